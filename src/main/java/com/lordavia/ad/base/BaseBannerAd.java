/*
 * Base for banner adapters; their report lines carry the style name "banner".
 */
package com.lordavia.ad.base;

import android.content.Context;

public abstract class BaseBannerAd extends BaseAd {
    public BaseBannerAd(Context context, String placementId) {
        super(context, placementId, "banner");
    }
}
