// Stand-in for the GDT ad SDK (com.qq.e; an ad service, not served): a plain local imitation.
// Every load answers on the main looper: with blank ad views (a solid colour per ad kind and a
// small "AD" label) through the listener, or onNoAD: code 4001 when the app id is empty, code 3003
// when the placement id is empty. This class holds the helpers the stand-in classes share.
package com.qq.e.comm.util;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public final class StandIn {
    public static AdError check(String appId, String posId) {
        if (TextUtils.isEmpty(appId)) return new AdError(4001, "app id is empty");
        if (TextUtils.isEmpty(posId)) return new AdError(3003, "placement id is empty");
        return null;
    }

    public static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /** Makes the view a blank ad of the given colour and least size in dp. */
    public static <T extends TextView> T blank(T view, int color, int widthDp, int heightDp) {
        float density = view.getResources().getDisplayMetrics().density;
        view.setText("AD");
        view.setTextSize(10);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.TOP | Gravity.END);
        view.setBackgroundColor(color);
        view.setMinWidth((int) (widthDp * density));
        view.setMinHeight((int) (heightDp * density));
        return view;
    }
}
