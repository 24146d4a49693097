/*
 * Base for adapters that load several native ads into one container; load also takes a count.
 */
package com.lordavia.ad.base;

import android.content.Context;
import android.view.ViewGroup;

public abstract class BaseNativeAdList extends BaseAd {
    public BaseNativeAdList(Context context, String placementId) {
        super(context, placementId, "native_list");
    }

    public abstract void load(ViewGroup container, int count);
}
