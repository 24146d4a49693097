package com.lordavia.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view an AdSession adds to its container; the adapter loads its ad into it.
 */
public class AdView extends FrameLayout {
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
