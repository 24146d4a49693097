/*
 * Wraps an SDK banner view for a container. load builds the banner once per adapter, makes it the
 * container's only child and starts a request. The SDK callbacks then drive the base class's
 * request, fill, failure, impression and click reports and its loaded or error notices. destroy
 * frees the SDK view and detaches it, so a later load builds a new one.
 */
package com.lordavia.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.lordavia.ad.base.BaseBannerAd;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class GdtBannerAd extends BaseBannerAd implements BannerADListener {
    private BannerView banner;

    public GdtBannerAd(Context context, String placementId) {
        super(context, placementId);
        setPlatform("gdt");
    }

    @Override
    public void load(ViewGroup container) {
        // The SDK banner is built from an Activity, so the container's context is resolved to one
        // first.
        Activity activity = getActivity(container.getContext());
        createBanner(activity);

        // Clearing the container first leaves the banner as its only child. It also detaches the
        // banner if an earlier load already added it here.
        container.removeAllViews();
        container.addView(banner);
        //noinspection ConstantConditions
        banner.loadAD();
    }

    private void createBanner(Activity activity) {
        // Only the first call builds the view. Later loads reuse it with its refresh value of 30
        // and this listener.
        if (banner == null) {
            //noinspection ConstantConditions
            banner = new BannerView(activity, ADSize.BANNER, getAppId(), placementId);
            banner.setRefresh(30);
            banner.setADListener(this);
        }
    }


    /*******************ad callback********************/
    @Override
    public void onNoAD(AdError adError) {
        getLogger().error("GDTBanner", String.format(Locale.US, "%s code:%d, msg:%s", getName(), adError.getErrorCode(),
                adError.getErrorMsg()));
        // A request is counted only when the SDK answers, either here or in onADReceiv, so each
        // answer adds exactly one.
        reportRequest();
        if (adError.getErrorCode() == 3001 || adError.getErrorCode() == 3003) {
            reportFailure();
        }
        notifyError(adError.getErrorMsg());
    }

    @Override
    public void onADReceiv() {
        reportRequest();
        reportFill();
        notifyLoaded();
    }

    @Override
    public void onADExposure() {
        reportImpression();
    }

    @Override
    public void onADClicked() {
        reportClick();
    }


    /**********************ad callback ****************************/

    @Override
    public void onADClosed() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }

    @Override
    public void destroy() {
        super.destroy();

        if (banner != null) {
            banner.destroy();
            banner.setADListener(null);
            if (banner.getParent() != null) {
                ((ViewGroup) banner.getParent()).removeAllViews();
            }
            banner = null;
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }
}
