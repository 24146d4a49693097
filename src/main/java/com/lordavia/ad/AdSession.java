/*
 * Puts one ad place on screen. show looks up the platform's factory in AdConfig, creates the
 * adapter and host view for the strategy's type, copies style and width, attaches the view to the
 * container and starts the load. The load listener marks the view loaded and forwards success or
 * failure to the AdControllerListener; set that listener before show, since a missing factory or
 * unknown type fails synchronously inside show. resume, pause and destroy pass through to the
 * adapter once show has made one.
 */
package com.lordavia.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.lordavia.ad.base.BaseAd;
import com.lordavia.ad.base.BaseAdapterFactory;
import com.lordavia.ad.base.BaseSplashAd;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.ad.view.AdView;
import com.lordavia.ad.view.BannerAdView;
import com.lordavia.ad.view.NativeAdView;

/**
 * Shows the ad of one strategy: makes the adapter through the platform's factory and the view
 * that hosts it, loads it, and tells the listener.
 */
public class AdSession {
    /**
     * Results of show; onAdLoaded hands over the view already attached to the container.
     */
    public interface AdControllerListener {
        void onAdFailed();

        void onAdLoaded(AdView adView);
    }

    private final AdStrategy strategy;
    private AdControllerListener listener;
    private BaseAd adapter;
    private AdView adView;

    /**
     * Package-private, so code outside this package creates sessions through AdSessionFactory.
     */
    AdSession(AdStrategy strategy) {
        this.strategy = strategy;
    }

    public void setListener(AdControllerListener listener) {
        this.listener = listener;
    }

    public AdView getAdView() {
        return adView;
    }

    /**
     * Type "banner", "native" or "splash". An unknown type or platform fails at once.
     */
    public void show(ViewGroup container) {
        Context context = container.getContext();
        // Null when the platform is disabled or unknown to the provider, which sends every type to
        // the failure branch.
        BaseAdapterFactory factory = AdConfig.getInstance().getFactory(strategy.getPlatform());
        String type = strategy.getType();
        String placementId = strategy.getPlacementId();
        if (factory != null && "banner".equals(type)) {
            adapter = factory.createBannerAd(context, placementId);
            adView = new BannerAdView(context);
        } else if (factory != null && "native".equals(type)) {
            adapter = factory.createNativeAd(context, placementId);
            adView = new NativeAdView(context);
        } else if (factory != null && "splash".equals(type)) {
            // A splash needs an Activity, unwrapped from the container's context; the NativeAdView
            // both hosts the splash and receives its events.
            Activity activity = BaseAd.getActivity(context);
            NativeAdView view = new NativeAdView(activity);
            BaseSplashAd splash = factory.createSplashAd(activity, placementId);
            splash.setSplashListener(view);
            adapter = splash;
            adView = view;
        } else {
            // Fails at once, with no view added to the container.
            if (listener != null) listener.onAdFailed();
            return;
        }
        adapter.setAdStyle(strategy.getStyle());
        adapter.setAdWidth(strategy.getWidth());
        adapter.setLoadListener(new BaseAd.LoadListener() {
            @Override
            public void onLoaded() {
                adView.setLoaded(true);
                if (listener != null) listener.onAdLoaded(adView);
            }

            @Override
            public void onError(String message) {
                if (listener != null) listener.onAdFailed();
            }
        });
        // Width always matches the parent; a splash also fills the height, while banner and native
        // wrap their content.
        container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, "splash".equals(type)
                ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        // The view is attached before the load starts, so the adapter loads into a view already in
        // the hierarchy.
        adapter.load(adView);
    }

    /**
     * Null-checked because show may not have run, or may have failed before creating an adapter.
     */
    public void resume() {
        if (adapter != null) adapter.resume();
    }

    public void pause() {
        if (adapter != null) adapter.pause();
    }

    public void destroy() {
        if (adapter != null) adapter.destroy();
    }
}
