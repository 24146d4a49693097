package com.lordavia.ad.gdt;

import android.app.Activity;
import android.content.Context;

import com.lordavia.ad.base.BaseAdapterFactory;
import com.lordavia.ad.base.BaseBannerAd;
import com.lordavia.ad.base.BaseInterstitialAd;
import com.lordavia.ad.base.BaseNativeAd;
import com.lordavia.ad.base.BaseNativeAdList;
import com.lordavia.ad.base.BaseSplashAd;

/**
 * Returns the gdt adapter for each ad type, tagged with platform "gdt". Every call builds a new
 * instance.
 */
public class GdtAdapterFactory extends BaseAdapterFactory {

    public GdtAdapterFactory() {
        setPlatform("gdt");
    }

    /**
     * No SDK setup is done here. Each ad passes getAppId() to the SDK object it creates.
     */
    @Override
    public void init(Context activity, String appId) {

    }

    @Override
    public BaseNativeAdList createNativeAdList(Context activity, String placementId) {
        return new GdtNativeAdList(activity, placementId);
    }
    @Override
    public BaseBannerAd createBannerAd(Context activity, String placementId) {
        return new GdtBannerAd(activity, placementId);
    }

    /**
     * Interstitial and splash take an Activity rather than a Context, to match their constructors.
     */
    @Override
    public BaseInterstitialAd createInterstitialAd(Activity activity, String placementId) {
        return new GdtInterstitialAd(activity, placementId);
    }

    @Override
    public BaseNativeAd createNativeAd(Context activity, String placementId) {
        return new GdtNativeAd(activity, placementId);
    }

    @Override
    public BaseSplashAd createSplashAd(Activity activity, String placementId) {
        return new GdtSplashAd(activity, placementId);
    }
}
