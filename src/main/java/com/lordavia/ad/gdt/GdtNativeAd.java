/*
 * Shows a single native express ad inside a container the base class remembers. load picks a size
 * from the screen width or the ad style, requests one ad and marks loading; onADLoaded then swaps
 * the received view into the container and renders it. The loading state set by startLoading and
 * stopLoading keeps requests from overlapping. resume repeats load on the saved container, so
 * coming back to the screen fetches a new ad. Closing the ad empties and hides the container.
 */
package com.lordavia.ad.gdt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lordavia.ad.base.BaseNativeAd;
import com.lordavia.ad.util.ScreenUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Locale;

public class GdtNativeAd extends BaseNativeAd implements NativeExpressAD.NativeExpressADListener {
    private NativeExpressAD nativeAd;

    private NativeExpressADView adView;

    public GdtNativeAd(Context context, String placementId) {
        super(context, placementId);
        setPlatform("gdt");
    }

    @Override
    public void load(ViewGroup container) {
        super.load(container);
        // When canLoad refuses, no request is made, but listeners still get a loaded notice. A
        // request already in flight makes the call return with nothing.
        if (canLoad()) {
            if (isLoading()) return;

            float density = context.getResources().getDisplayMetrics().density;
            // The width is in dp: the screen width in pixels divided by the density. For example,
            // 1080 px at density 3.0 gives 360, unless a width was set through getAdWidth.
            int width = getAdWidth()==0?(int) (ScreenUtils.getScreenWidth(context) / density):getAdWidth(); // 广告的宽度一般全屏显示
            int height = 100;
            // 根据广告在界面的位置，获取广告的实际高度
            if(adStyle == 3){
                width = 300 ;
                height = 260 ;
                setStyleName("native_middle");
            }else if(adStyle==1){
                width = 300;
                height = 340 ;
                setStyleName("native_big");
            }
            ADSize adSize = new ADSize(width, height);
            nativeAd = new NativeExpressAD(context, adSize, getAppId(), placementId, this);
            nativeAd.loadAD(1);
            startLoading();
            reportRequest();
        } else {
            notifyLoaded();
        }

    }

    @Override
    public void onNoAD(AdError adError) {
        stopLoading();
        getLogger().error("GDTNative", String.format(Locale.US, "%s code:%d, msg:%s", getName(), adError.getErrorCode(),
                adError.getErrorMsg()));
        if (adError.getErrorCode() == 3001 || adError.getErrorCode() == 3003) {
            reportFailure();
        }
        notifyError(adError.getErrorMsg());
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        getLogger().info("GDTNative", "onADLoaded: " + list.size());
        stopLoading();

        reportFill();
        notifyLoaded();
        // 释放前一个广告展示
        if (adView != null) {
            adView.destroy();
        }

        if (getContainer() == null) {
            return;
        }

        if (getContainer().getVisibility() != View.VISIBLE) {
            getContainer().setVisibility(View.VISIBLE);
        }

        if (getContainer().getChildCount() > 0)  {
            getContainer().removeAllViews();
        }

        // Only the first view is used, since load asks the SDK for one ad.
        adView = list.get(0);
        getContainer().removeAllViews();
        getContainer().addView(adView);
        adView.render();
        onAdShown();
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        reportImpression();
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        reportClick();
    }


    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // The container is emptied and hidden only if it still holds a child. onADLoaded makes it
        // visible again for the next ad.
        if (getContainer() != null && getContainer().getChildCount() > 0) {
            getContainer().removeAllViews();
            getContainer().setVisibility(View.GONE);
        }
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void destroy() {
        super.destroy();
        stopLoading();
        if (adView != null) {
            adView.destroy();
            nativeAd = null;
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void resume() {
        super.resume();
        if (getContainer() != null) {
            getLogger().info("GDTNative", " resume request again");
            try {
                // Exceptions from the repeated load are caught and printed, so resume does not
                // throw to its caller.
                load(getContainer());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
