/*
 * Drives a full-screen interstitial for an activity. load replaces any earlier SDK object and
 * starts a request. When the SDK reports an ad, it is shown at once, before the fill report and
 * the loaded notice reach the base class. Failures, impressions and clicks go to the same
 * reporting calls, and destroy frees the SDK object and drops the reference.
 */
package com.lordavia.ad.gdt;

import android.app.Activity;
import android.util.Log;

import com.lordavia.ad.base.BaseInterstitialAd;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class GdtInterstitialAd extends BaseInterstitialAd implements InterstitialADListener {
    private InterstitialAD interstitial;

    public GdtInterstitialAd(Activity activity, String placementId) {
        super(activity, placementId);
        setPlatform("gdt");
    }

    /**
     * Each call builds a fresh InterstitialAD, after destroying the previous one. The request is
     * counted as soon as loading starts, not when the SDK answers.
     */
    @Override
    public void load() {
        if(interstitial!=null){
            // The old object is destroyed and its listener cleared before the new one is made, so
            // this adapter stops listening to it before the replacement takes over.
            interstitial.destroy();
            interstitial.setADListener(null);
        }
        interstitial = new InterstitialAD(activity, getAppId(), placementId);
        interstitial.setADListener(this);
        interstitial.loadAD();
        reportRequest();
    }

    /***************************** ad callback **********************************/
    @Override
    public void onADReceive() {
        Log.i("GDTInterstitial", "onADReceive");
        // The ad is shown the moment it arrives. The null check covers a destroy that ran while
        // the request was pending.
        if(interstitial!=null){
            interstitial.show();
        }
        reportFill();
        notifyLoaded();
    }

    @Override
    public void onNoAD(AdError adError) {
        getLogger().error("GDTInterstitial", String.format(Locale.US, "%s code:%d, msg:%s", getName(), adError.getErrorCode(),
                adError.getErrorMsg()));
        // Only these two error codes add a failure report, while every error still reaches
        // notifyError.
        if (adError.getErrorCode() == 3001 || adError.getErrorCode() == 3003) {
            reportFailure();
        }
        notifyError(adError.getErrorMsg());
    }



    @Override
    public void onADExposure() {
        reportImpression();
    }

    @Override
    public void onADClicked() {
        reportClick();
    }

    /************************ unused ad callback ************************/

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void destroy() {
        super.destroy();
        if(interstitial!=null){
            interstitial.destroy();
            interstitial.setADListener(null);
            interstitial=null;
        }

    }
}
