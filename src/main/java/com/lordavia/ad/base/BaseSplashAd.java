/*
 * Base for splash adapters, which need an Activity. The SplashListener receives dismissal,
 * presentation and failure; AdSession sets it to the NativeAdView hosting the splash, and
 * subclasses reach it through getSplashListener.
 */
package com.lordavia.ad.base;

import android.app.Activity;

public abstract class BaseSplashAd extends BaseAd {
    public interface SplashListener {
        void onDismissed();

        void onPresented();

        void onFailed(String message);
    }

    private SplashListener splashListener;

    public BaseSplashAd(Activity activity, String placementId) {
        super(activity, placementId, "splash");
    }

    public void setSplashListener(SplashListener splashListener) {
        this.splashListener = splashListener;
    }

    protected SplashListener getSplashListener() {
        return splashListener;
    }
}
