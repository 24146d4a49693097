/*
 * Makes one ad platform's adapters: AdConfig calls init once with the platform's app id, then
 * AdSession and AdConfig.showAd ask for banner, native, splash or interstitial adapters by
 * placement id.
 */
package com.lordavia.ad.base;

import android.app.Activity;
import android.content.Context;

/**
 * Makes the adapters of one ad platform.
 */
public abstract class BaseAdapterFactory {
    private String platform;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public abstract void init(Context context, String appId);

    public abstract BaseNativeAdList createNativeAdList(Context context, String placementId);

    public abstract BaseBannerAd createBannerAd(Context context, String placementId);

    public abstract BaseInterstitialAd createInterstitialAd(Activity activity, String placementId);

    public abstract BaseNativeAd createNativeAd(Context context, String placementId);

    public abstract BaseSplashAd createSplashAd(Activity activity, String placementId);
}
