// Stand-in for the GDT ad SDK (com.qq.e; not served): loadAD answers on the main looper with
// onADReceive, or onNoAD (4001 empty app id, 3003 empty placement id). show() opens a Dialog
// holding an orange blank ad and reports onADOpened and onADExposure; closing it reports
// onADClosed, a click onADClicked.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

public class InterstitialAD {
    private final Activity activity;
    private final AdError error;
    private InterstitialADListener listener;
    private Dialog dialog;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
        error = StandIn.check(appId, posId);
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.post(() -> {
            if (listener == null) return;
            if (error != null) {
                listener.onNoAD(error);
            } else {
                listener.onADReceive();
            }
        }, 0);
    }

    public void show() {
        TextView view = StandIn.blank(new TextView(activity), 0xFFE08A2E, 300, 300);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onADClicked();
        });
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onADClosed();
        });
        dialog.show();
        if (listener != null) {
            listener.onADOpened();
            listener.onADExposure();
        }
    }

    public void destroy() {
        if (dialog != null) dialog.dismiss();
    }
}
