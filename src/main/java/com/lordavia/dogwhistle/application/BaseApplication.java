/*
 * Application entry point that, at process start, configures the core and ad libraries and opens
 * the greenDAO database, then exposes the context, the DAO session and a shared typeface through
 * static fields. onCreate runs its steps in order: statics, core channel, ad config and logger,
 * then initDatabase, which itself loads the typeface. The static getters return null before
 * onCreate has run, and getRaterDao throws in that case.
 */
package com.lordavia.dogwhistle.application;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.util.Log;

import com.lordavia.ad.AdConfig;
import com.lordavia.ad.DefaultAdProvider;
import com.lordavia.ad.log.AdLogger;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.core.CoreApplication;
import com.lordavia.core.config.CoreConfig;
import com.lordavia.dogwhistle.javabean.DaoMaster;
import com.lordavia.dogwhistle.javabean.DaoSession;
import com.lordavia.dogwhistle.javabean.RaterDao;

public class BaseApplication extends CoreApplication {
	private static Context appContext;

	private static BaseApplication instance;

	public static int counter = 0;
	public static int maxItems = 10;
	public static Typeface appTypeface;

	private boolean initialized = true;

	private static SQLiteDatabase database;
	private static DaoMaster daoMaster;
	private static DaoSession daoSession;

	
	@Override
	public void onCreate() {
		super.onCreate();

		appContext = this;
		instance = this;
		// The channel set here is what AdConfig and initAdStrategy later read back through
		// CoreConfig.getInstance().getChannel().
		CoreConfig.init("vivo_free");
		AdConfig.init(this,"config.json",CoreConfig.getInstance().getChannel(),new DefaultAdProvider());
		// Ad library messages are routed to logcat, with debug going to Log.d and errors to Log.e.
		AdConfig.getInstance().setLogger(new AdLogger() {
			@Override
			public void debug(String tag, String message) {
				Log.d(tag,message);
			}

			@Override
			public void error(String tag, String message) {
				Log.e(tag,message);
			}
		});
		AdConfig.getInstance().setLogLevel(Log.INFO);
		initDatabase();
	}

	private void initDatabase() {
		// DevOpenHelper drops and recreates the RATER table on any schema upgrade; the database
		// file is named rate_db.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "rate_db", null);
		database = helper.getWritableDatabase();
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		// appTypeface is set only after the database and session are ready.
		loadTypeface();
	}

	private void loadTypeface() {
		appTypeface = Typeface.createFromAsset(getAssets(), "fonts/canaro_extra_bold.otf");

	}
	public static Application getInstance() {
		return instance;
	}
	public static DaoSession getDaoSession(){
		return daoSession;
	}
	public static RaterDao getRaterDao(){
		// Throws NullPointerException while daoSession is unset, that is, before onCreate has run.
		return daoSession.getRaterDao();
	}

	@Override
	public void initAdStrategy() {
		String channel =  CoreConfig.getInstance().getChannel();
		// The ad strategy starts only when the named ad source is enabled or the channel equals
		// one fixed value; otherwise nothing is initialised.
		if (AdConfig.getInstance().isAdEnabled("tt") || "flyme".equals(channel)) {
			AdStrategy.init(this,"v2",channel);
		}
	}
}
