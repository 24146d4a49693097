// Stand-in for the GDT ad SDK (com.qq.e; not served): a purple blank express ad of the asked size.
// render() reports onRenderSuccess and onADExposure on the main looper; a click onADClicked.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.TextView;

import com.qq.e.comm.util.StandIn;

public class NativeExpressADView extends TextView {
    private NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        StandIn.blank(this, 0xFF8E44AD, Math.max(size.width, 0), Math.max(size.height, 0));
        setOnClickListener(v -> {
            if (this.listener != null) this.listener.onADClicked(this);
        });
    }

    public void render() {
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        }, 0);
    }

    public void destroy() {
        listener = null;
    }
}
