/*
 * Base for interstitial adapters, which need an Activity and load without a container.
 */
package com.lordavia.ad.base;

import android.app.Activity;

public abstract class BaseInterstitialAd extends BaseAd {
    public BaseInterstitialAd(Activity activity, String placementId) {
        super(activity, placementId, "interstitial");
    }

    public abstract void load();
}
