// Stand-in for the GDT ad SDK (com.qq.e; not served): the constructor fetches and shows. On the
// main looper it adds a green blank ad to the container and reports onADPresent, then after 3 s
// removes it and reports onADDismissed; or it reports onNoAD (4001 empty app id, 3003 empty
// placement id). A click reports onADClicked.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

public class SplashAD {
    public SplashAD(Activity activity, ViewGroup container, String appId, String posId, SplashADListener listener) {
        AdError error = StandIn.check(appId, posId);
        StandIn.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            TextView view = StandIn.blank(new TextView(activity), 0xFF2E9E5B, 0, 0);
            view.setOnClickListener(v -> listener.onADClicked());
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listener.onADPresent();
            StandIn.post(() -> {
                container.removeView(view);
                listener.onADDismissed();
            }, 3000);
        }, 0);
    }
}
