/*
 * Maps each ad format the base factory asks for to this platform's adapter class, passing the
 * context or activity and the placement id straight through. Each call builds a new adapter, and
 * every adapter sets the same platform string that the factory sets on itself.
 */
package com.lordavia.ad.gdt;

import android.app.Activity;
import android.content.Context;

import com.lordavia.ad.base.BaseAdapterFactory;
import com.lordavia.ad.base.BaseBannerAd;
import com.lordavia.ad.base.BaseInterstitialAd;
import com.lordavia.ad.base.BaseNativeAd;
import com.lordavia.ad.base.BaseNativeAdList;
import com.lordavia.ad.base.BaseSplashAd;

public class GdtAdapterFactory extends BaseAdapterFactory {

    public GdtAdapterFactory() {
        setPlatform("gdt");
    }

    @Override
    public void init(Context context, String appId) {

    }

    @Override
    public BaseNativeAdList createNativeAdList(Context context, String placementId) {
        return new GdtNativeAdList(context, placementId);
    }
    @Override
    public BaseBannerAd createBannerAd(Context context, String placementId) {
        return new GdtBannerAd(context, placementId);
    }

    @Override
    public BaseInterstitialAd createInterstitialAd(Activity activity, String placementId) {
        return new GdtInterstitialAd(activity, placementId);
    }

    @Override
    public BaseNativeAd createNativeAd(Context context, String placementId) {
        return new GdtNativeAd(context, placementId);
    }

    @Override
    public BaseSplashAd createSplashAd(Activity activity, String placementId) {
        return new GdtSplashAd(activity, placementId);
    }
}
