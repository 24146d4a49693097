// Stand-in for the GDT ad SDK (com.qq.e; not served): a blue blank banner. loadAD answers on the
// main looper with onADReceiv then onADExposure, or onNoAD (4001 empty app id, 3003 empty
// placement id). A click reports onADClicked. Auto refresh is not imitated.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

public class BannerView extends TextView {
    private final AdError error;
    private BannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        error = StandIn.check(appId, posId);
        StandIn.blank(this, 0xFF3F7FD0, 320, 50);
        setOnClickListener(v -> {
            if (listener != null) listener.onADClicked();
        });
    }

    public void setRefresh(int seconds) {
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.post(() -> {
            if (listener == null) return;
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            listener.onADReceiv();
            if (listener != null) listener.onADExposure();
        }, 0);
    }

    public void destroy() {
        listener = null;
    }
}
