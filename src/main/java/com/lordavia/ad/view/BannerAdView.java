/*
 * The host view AdSession creates for banner ads; it keeps a style value.
 */
package com.lordavia.ad.view;

import android.content.Context;

public class BannerAdView extends AdView {
    private int style;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
