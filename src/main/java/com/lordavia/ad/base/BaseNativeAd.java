package com.lordavia.ad.base;

import android.content.Context;

import com.lordavia.ad.view.NativeAdView;

public abstract class BaseNativeAd extends BaseAd {
    public BaseNativeAd(Context context, String placementId) {
        super(context, placementId, "native");
    }

    /**
     * Tells the listener of the NativeAdView the ad was loaded into that the ad shows.
     */
    protected void onAdShown() {
        if (getContainer() instanceof NativeAdView) {
            NativeAdView view = (NativeAdView) getContainer();
            if (view.getAdListener() != null) view.getAdListener().onAdShown();
        }
    }
}
