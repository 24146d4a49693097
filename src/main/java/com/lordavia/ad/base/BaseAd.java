package com.lordavia.ad.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;

import com.lordavia.ad.AdConfig;
import com.lordavia.ad.log.AdLogger;

/**
 * What every platform adapter shares: its placement, style and width, the load state, the
 * report lines ("<platform> <style name> <placement id> <event>", logged at info under the tag
 * "AdReport") and the load listener the AdSession hears through.
 */
public abstract class BaseAd {
    public interface LoadListener {
        void onLoaded();

        void onError(String message);
    }

    protected final Context context;
    protected final Activity activity;
    protected final String placementId;
    protected int adStyle;
    private int adWidth;
    private String platform;
    private String styleName;
    private ViewGroup container;
    private LoadListener loadListener;
    private boolean loading;
    private boolean destroyed;

    protected BaseAd(Context context, String placementId, String styleName) {
        this.context = context;
        this.activity = getActivity(context);
        this.placementId = placementId;
        this.styleName = styleName;
    }

    /**
     * The Activity behind a context, unwrapping ContextWrappers; null if there is none.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) (context instanceof Activity ? context : null);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getName() {
        return platform + " " + styleName + " " + placementId;
    }

    protected void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    protected int getAdWidth() {
        return adWidth;
    }

    protected String getAppId() {
        return AdConfig.getInstance().getAppId(platform);
    }

    protected AdLogger getLogger() {
        return AdConfig.getInstance().getLogger();
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    protected void notifyLoaded() {
        if (loadListener != null) loadListener.onLoaded();
    }

    protected void notifyError(String message) {
        if (loadListener != null) loadListener.onError(message);
    }

    /**
     * Ads and this platform are enabled in AdConfig, and the adapter is not destroyed.
     */
    protected boolean canLoad() {
        return !destroyed && AdConfig.getInstance().isAdEnabled(platform);
    }

    protected boolean isLoading() {
        return loading;
    }

    protected void startLoading() {
        loading = true;
    }

    protected void stopLoading() {
        loading = false;
    }

    protected ViewGroup getContainer() {
        return container;
    }

    /**
     * Loads an ad into the container; this base only keeps the container.
     */
    public void load(ViewGroup container) {
        this.container = container;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        destroyed = true;
    }

    private void report(String event) {
        getLogger().info("AdReport", getName() + " " + event);
    }

    protected void reportRequest() {
        report("request");
    }

    protected void reportFill() {
        report("fill");
    }

    protected void reportImpression() {
        report("impression");
    }

    protected void reportClick() {
        report("click");
    }

    protected void reportFailure() {
        report("failure");
    }
}
