package com.lordavia.ad.view;

import android.content.Context;

import com.lordavia.ad.base.BaseSplashAd;

/**
 * Hosts native and splash ads. As a splash listener it relays the splash events to its
 * NativeAdListener, when one is set; a listener set after the ad was presented hears onAdShown
 * at once (a splash presents before it reports loaded).
 */
public class NativeAdView extends AdView implements BaseSplashAd.SplashListener {
    public interface NativeAdListener {
        void onAdDismissed();

        void onAdError(String message);

        void onAdShown();
    }

    private NativeAdListener adListener;
    private boolean shown;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
        if (shown && adListener != null) adListener.onAdShown();
    }

    @Override
    public void onDismissed() {
        if (adListener != null) adListener.onAdDismissed();
    }

    @Override
    public void onPresented() {
        shown = true;
        if (adListener != null) adListener.onAdShown();
    }

    @Override
    public void onFailed(String message) {
        if (adListener != null) adListener.onAdError(message);
    }
}
