/*
 * Screen measurements read from the context's current display metrics.
 */
package com.lordavia.ad.util;

import android.content.Context;

public class ScreenUtils {
    /**
     * Display width in px.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
