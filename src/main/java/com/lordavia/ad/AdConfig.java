/*
 * Holds the process-wide ad settings in one shared instance. init reads one channel's section of a
 * JSON asset, records each platform's flag and app id, initialises the factory the provider
 * supplies for each enabled platform, and builds one AdStrategy per ad place. AdSession, showAd
 * and the adapters then query it for strategies, factories, app ids and the enabled check, and
 * every log line goes through the level filter from getLogger. Before init the maps are empty and
 * isConfigLoaded is false; a failed read sets enabled to false, so isAdEnabled rejects every
 * platform.
 */
package com.lordavia.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lordavia.ad.base.BaseAdapterFactory;
import com.lordavia.ad.base.BaseInterstitialAd;
import com.lordavia.ad.log.AdLogger;
import com.lordavia.ad.strategy.AdStrategy;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

/**
 * The ad settings of one channel, read from a JSON file in assets:
 * { "<channel>": { "enabled": bool, "platforms": { "<name>": { "enabled": bool, "app_id": "..." } },
 * "strategies": { "<place>": { "show", "platform", "type", "placement_id", "style", "width" } } } }
 */
public class AdConfig {
    /**
     * Broadcast once init has read the whole section, so receivers can query strategies and
     * factories.
     */
    public static final String ACTION_CONFIG_LOAD = "com.lordavia.ad.action.configuration.load";

    /**
     * Created eagerly, so getInstance never returns null, even before init.
     */
    private static final AdConfig instance = new AdConfig();

    /**
     * Asset path kept by init so loadStrategies rereads the same file.
     */
    private String configFile;
    private boolean loaded;
    private boolean enabled;
    /**
     * Platform name to its "enabled" flag; a name absent from the file counts as disabled in
     * isPlatformEnabled.
     */
    private Map<String, Boolean> platforms = new HashMap<>();
    private Map<String, String> appIds = new HashMap<>();
    /**
     * Holds only platforms that are enabled and known to the provider, each already initialised
     * with its app id.
     */
    private Map<String, BaseAdapterFactory> factories = new HashMap<>();
    private Map<String, AdStrategy> strategies = new HashMap<>();
    /**
     * VERBOSE is the lowest Log priority, so by default every debug, info and error line passes
     * the filter.
     */
    private int logLevel = Log.VERBOSE;
    /**
     * Default sink writing to android.util.Log; setLogger replaces it.
     */
    private AdLogger logger = new AdLogger() {
        @Override
        public void debug(String tag, String message) {
            Log.d(tag, message);
        }

        @Override
        public void error(String tag, String message) {
            Log.e(tag, message);
        }

        @Override
        public void info(String tag, String message) {
            Log.i(tag, message);
        }
    };
    // Hands lines at or above logLevel to the current logger.
    private final AdLogger levelLogger = new AdLogger() {
        @Override
        public void debug(String tag, String message) {
            // Example: after setLogLevel(Log.INFO), debug lines are dropped because INFO (4) <=
            // DEBUG (3) is false, while info and error lines pass.
            if (logLevel <= Log.DEBUG) logger.debug(tag, message);
        }

        @Override
        public void error(String tag, String message) {
            if (logLevel <= Log.ERROR) logger.error(tag, message);
        }

        @Override
        public void info(String tag, String message) {
            if (logLevel <= Log.INFO) logger.info(tag, message);
        }
    };

    public static AdConfig getInstance() {
        return instance;
    }

    /**
     * Reads the channel's section of assets/assetFile, inits the factory of each enabled platform,
     * then marks the config loaded and broadcasts ACTION_CONFIG_LOAD. Runs on the calling thread.
     */
    public static void init(Context context, String assetFile, String channel, DefaultAdProvider provider) {
        // Fresh maps replace the old ones, so a second init drops the previous channel's
        // platforms, factories and strategies; loaded stays false until the whole read succeeds.
        AdConfig config = instance;
        config.configFile = assetFile;
        config.loaded = false;
        config.platforms = new HashMap<>();
        config.appIds = new HashMap<>();
        config.factories = new HashMap<>();
        config.strategies = new HashMap<>();
        try {
            // A channel missing from the file yields an empty object, so the result is disabled
            // with no platforms or strategies rather than an error.
            JSONObject section = config.readChannel(context, channel);
            config.enabled = section.optBoolean("enabled");
            JSONObject platforms = section.optJSONObject("platforms");
            if (platforms != null) {
                for (Iterator<String> it = platforms.keys(); it.hasNext(); ) {
                    String name = it.next();
                    // getJSONObject throws if an entry is not an object, which ends the whole init
                    // in the catch below.
                    JSONObject platform = platforms.getJSONObject(name);
                    boolean on = platform.optBoolean("enabled");
                    String appId = platform.optString("app_id");
                    config.platforms.put(name, on);
                    config.appIds.put(name, appId);
                    // The provider is asked only for enabled platforms; a name it does not know
                    // gives null and gets no factory, so getFactory returns null for it.
                    BaseAdapterFactory factory = on ? provider.getFactory(name) : null;
                    if (factory != null) {
                        // init runs before the factory is registered, so every factory in the map
                        // has received its app id.
                        factory.init(context, appId);
                        config.factories.put(name, factory);
                    }
                }
            }
            config.setStrategies(section);
            // Set only after the strategies parse, so isConfigLoaded means the whole section was
            // read.
            config.loaded = true;
            context.sendBroadcast(new Intent(ACTION_CONFIG_LOAD));
        } catch (IOException | JSONException e) {
            // Entries read before the error stay in the maps, but with enabled false isAdEnabled
            // rejects them all.
            config.enabled = false;
            config.getLogger().error("AdConfig", "config " + assetFile + " not loaded: " + e);
        }
    }

    private JSONObject readChannel(Context context, String channel) throws IOException, JSONException {
        try (InputStream in = context.getAssets().open(configFile)) {
            // The \A delimiter makes the first token the whole stream, so next() returns the
            // entire file text.
            JSONObject section = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .optJSONObject(channel);
            return section == null ? new JSONObject() : section;
        }
    }

    private void setStrategies(JSONObject section) throws JSONException {
        // Built locally and assigned at the end, so a JSONException partway leaves the current
        // strategies as they were.
        Map<String, AdStrategy> map = new HashMap<>();
        JSONObject places = section.optJSONObject("strategies");
        if (places != null) {
            for (Iterator<String> it = places.keys(); it.hasNext(); ) {
                String name = it.next();
                map.put(name, new AdStrategy(places.getJSONObject(name)));
            }
        }
        strategies = map;
    }

    /**
     * Reloads the strategies of a channel from the config file init read.
     */
    public void loadStrategies(Context context, String channel) throws IOException, JSONException {
        // Platforms, factories and the enabled flag stay as init set them; only the place map is
        // replaced.
        setStrategies(readChannel(context, channel));
    }

    public boolean isConfigLoaded() {
        return loaded;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPlatformEnabled(String platform) {
        // Boolean.TRUE.equals treats an unknown platform, whose lookup is null, as disabled
        // instead of failing on unboxing.
        return Boolean.TRUE.equals(platforms.get(platform));
    }

    public boolean isAdEnabled(String platform) {
        // Needs both the channel switch and the platform's own flag.
        return enabled && isPlatformEnabled(platform);
    }

    public String getAppId(String platform) {
        return appIds.get(platform);
    }

    /**
     * The factory of an enabled platform the provider knows; null otherwise.
     */
    public BaseAdapterFactory getFactory(String platform) {
        return factories.get(platform);
    }

    public AdStrategy getStrategy(String name) {
        // Null for a place name the file does not define.
        return strategies.get(name);
    }

    /**
     * Loads the interstitial ad of the "interstitial" place; the adapter shows it when it arrives.
     */
    public void showAd(Activity activity) {
        AdStrategy strategy = getStrategy("interstitial");
        // Returns without effect when the place is missing, switched off, or its platform or the
        // channel is disabled.
        if (strategy == null || !strategy.isShow() || !isAdEnabled(strategy.getPlatform())) {
            return;
        }
        BaseAdapterFactory factory = getFactory(strategy.getPlatform());
        // An enabled platform without a provider factory shows nothing.
        if (factory != null) {
            BaseInterstitialAd ad = factory.createInterstitialAd(activity, strategy.getPlacementId());
            ad.setAdStyle(strategy.getStyle());
            ad.setAdWidth(strategy.getWidth());
            ad.load();
        }
    }

    public AdLogger getLogger() {
        // Returns the filtering wrapper, not the raw logger, so setLogLevel applies to every
        // caller.
        return levelLogger;
    }

    public void setLogger(AdLogger logger) {
        // The wrapper reads this field on each call, so loggers obtained earlier from getLogger
        // also reach the new one.
        this.logger = logger;
    }

    /**
     * An android.util.Log priority; lines below it are dropped.
     */
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
