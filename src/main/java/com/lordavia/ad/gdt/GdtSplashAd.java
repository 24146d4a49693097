/*
 * Builds an SDK splash ad over a container in load, with no further call to start it. Present,
 * dismiss and failure events go to the optional splash listener as well as to the base class's
 * reports and notices.
 */
package com.lordavia.ad.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.lordavia.ad.base.BaseSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class GdtSplashAd extends BaseSplashAd implements SplashADListener {
    private SplashAD splashAd;

    public GdtSplashAd(Activity activity, String placementId) {
        super(activity, placementId);
        setPlatform("gdt");
    }

    @Override
    public void load(ViewGroup container) {
        splashAd = new SplashAD(activity, container,getAppId(), placementId, this);
        // The request is counted right after construction, since no separate fetch call follows.
        reportRequest();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void onADDismissed() {
        if (getSplashListener() != null) {
            getSplashListener().onDismissed();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        getLogger().error("GDTSplash", String.format(Locale.US, "%s code:%d, msg:%s", getName(), adError.getErrorCode(),
                adError.getErrorMsg()));
        // The listener hears of the failure before the base reports and the error notice run.
        if (getSplashListener() != null) {
            getSplashListener().onFailed(adError.getErrorMsg());
        }
        if (adError.getErrorCode() == 3001 || adError.getErrorCode() == 3003) {
            reportFailure();
        }
        notifyError(adError.getErrorMsg());
    }

    @Override
    public void onADPresent() {
        getLogger().info("GDTSplash", "SplashADPresent");
        if (getSplashListener() != null) {
            getSplashListener().onPresented();
        }
        // Presentation counts as both fill and impression, since onADExposure reports nothing.
        reportFill();
        reportImpression();
        notifyLoaded();
    }

    @Override
    public void onADClicked() {
        reportClick();
    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }

    @Override
    public void onADExposure() {

    }


}
