/*
 * Loads a batch of native express ad views for a list. load asks the SDK for up to ten ads and
 * counts one request per ad asked. onADLoaded keeps the returned views and counts one fill for
 * each before notifying listeners. Impressions and clicks are capped per batch at the number of
 * views received, and destroy frees every kept view.
 */
package com.lordavia.ad.gdt;

import android.content.Context;
import android.view.ViewGroup;

import com.lordavia.ad.base.BaseNativeAdList;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class GdtNativeAdList extends BaseNativeAdList implements NativeExpressAD.NativeExpressADListener{
    private NativeExpressAD nativeAd;

    private List<NativeExpressADView> adViews;

    private HashMap<NativeExpressADView, Integer> adPositions = new HashMap<>();

    private int adCount = 0;
    private int pendingCount = 0;
    //广告曝光计数
    private int exposureCount = 0;
    //广告点击计数
    private int clickCount = 0;
    //已经关闭掉的广告位置
    private Set<Integer> closedPositions = new HashSet<>();


    public GdtNativeAdList(Context context, String placementId) {
        super(context, placementId);


        setPlatform("gdt");
    }

    @Override
    public void load(ViewGroup container, int count) {
        // A zero or negative count does nothing at all, not even a loaded notice.
        if (count <= 0) return;
        if (canLoad()) {
            if(isLoading()) return;
            // For example, a count of 15 requests 10 ads and reports 10 requests, while a count of
            // 4 requests and reports 4.
            adCount = count>10?10:count; // 广告数量上限为10
            ADSize adSize = buildAdSize(context); // 根据广告在界面的位置，获取广告的实际尺寸
            nativeAd = new NativeExpressAD(context, adSize, getAppId(), placementId, this);
            nativeAd.loadAD(adCount); // 请求广告
            startLoading();
            for(int i=0;i<adCount;i++){
                reportRequest();
            }
        } else {
            // When canLoad refuses, listeners are told the load finished, and no request is made.
            notifyLoaded();
        }
    }

    /**
     * 根据广告位设置来获取广点通的广告尺寸
     */

    protected ADSize buildAdSize(Context context) {
        // Without a set width the default is 320. Styles 3 and 1 replace both sides, so only other
        // styles use the default height of 100.
        int width = getAdWidth()==0?320:getAdWidth();
        int height = 100;
        if(adStyle == 3){
            width = 300 ;
            height = 260 ;
            setStyleName("native_middle");
        }else if(adStyle==1){
            width = 300;
            height = 340 ;
            setStyleName("native_big");
        }
        return new ADSize(width, height);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        stopLoading();
        // The list is kept so destroy can free each view and the caps know the batch size. One
        // fill is reported per view received, and none for a null list. The caps count afresh for
        // each batch.
        adViews = list;
        exposureCount = 0;
        clickCount = 0;
        if(list!=null)
            for(int i=0;i<list.size();i++){
                reportFill();
            }
        notifyLoaded();
    }


    @Override
    public void onNoAD(AdError adError) {
        stopLoading();
        getLogger().error("GDTNativeAdListAdapter", String.format(Locale.US, "%s code:%d, msg:%s", getName(), adError.getErrorCode(),
                adError.getErrorMsg()));
        // The check repeats once per ad asked. With adCount 5 and one of the two codes, five
        // failures are reported; other codes report none.
        for(int i=0;i<adCount;i++) {
            if (adError.getErrorCode() == 3001 || adError.getErrorCode() == 3003) {
                reportFailure();
            }
        }
        notifyError(adError.getErrorMsg());
    }


    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // A view that has a parent is removed together with any siblings in that parent. Its
        // position is recorded only if adPositions holds an entry for it.
        if (nativeExpressADView.getParent() != null) {
            if(adPositions.get(nativeExpressADView)!=null){
                closedPositions.add(adPositions.get(nativeExpressADView));
            }
            ((ViewGroup) nativeExpressADView.getParent()).removeAllViews();
        }
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void destroy() {
        super.destroy();
        // Each kept view is destroyed and the list is cleared, while nativeAd and the counters are
        // left as they are.
        if (adViews != null) {
            for (NativeExpressADView adView : adViews) {
                adView.destroy();
            }
            adViews.clear();
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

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
    protected void reportImpression() {
        //广告已经全部曝光完毕，不再上报
        if(adViews!=null && exposureCount>=adViews.size()) return;

        super.reportImpression();
        exposureCount++;
    }

    @Override
    protected void reportClick() {
        //广告已经全部点击完毕，不再上报
        if(adViews!=null && clickCount>=adViews.size()) return;

        super.reportClick();
        clickCount++;
    }


}
