/*
 * Robolectric tests that check each screen shows its ad in the expected container and that every
 * load reports its events in order. setUp installs a logger on the AdConfig singleton that copies
 * each "AdReport" debug message into reports. lines builds the expected "gdt <ad> <event>"
 * strings, and reported keeps only the messages for one ad kind. loadedAd checks that a container
 * holds a single loaded ad view of a given type. Tests run queued main-looper work with
 * StartTest.idle before checking results, and errorCodes also records listener callbacks in heard.
 */
package com.lordavia.dogwhistle;

import static com.lordavia.dogwhistle.StartTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lordavia.ad.AdConfig;
import com.lordavia.ad.AdSession;
import com.lordavia.ad.AdSessionFactory;
import com.lordavia.ad.DefaultAdProvider;
import com.lordavia.ad.base.BaseAd;
import com.lordavia.ad.base.BaseBannerAd;
import com.lordavia.ad.gdt.GdtAdapterFactory;
import com.lordavia.ad.gdt.GdtNativeAdList;
import com.lordavia.ad.log.AdLogger;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.ad.view.AdView;
import com.lordavia.ad.view.BannerAdView;
import com.lordavia.ad.view.NativeAdView;
import com.lordavia.dogwhistle.activty.MainActivity;
import com.lordavia.dogwhistle.activty.SettingActivity;
import com.lordavia.dogwhistle.activty.SplashActivity;

import org.json.JSONObject;
import com.facebook.shimmer.ShimmerFrameLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the logger in the order messages arrive, so the tests can compare the whole
     * sequence with assertEquals.
     */
    private final List<String> reports = new ArrayList<>();
    /**
     * Collects the callbacks reported by the session and ad listeners in errorCodes, in the order
     * they fire.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // Pauses Robolectric's choreographer for the test, so frame callbacks do not run on their
        // own outside the looper steps the test drives.
        ShadowChoreographer.setPaused(true);
        // The logger is reinstalled before every test on the shared AdConfig instance, so each
        // test's reports list starts empty. Error messages are dropped.
        AdConfig.getInstance().setLogger(new AdLogger() {
            @Override
            public void debug(String tag, String message) {
                if ("AdReport".equals(tag)) reports.add(message);
            }

            @Override
            public void error(String tag, String message) {
            }
        });
    }

    /**
     * Example: lines("banner 2000000002", "request") gives ["gdt banner 2000000002 request"].
     */
    private List<String> lines(String ad, String... events) {
        List<String> out = new ArrayList<>();
        for (String e : events) out.add("gdt " + ad + " " + e);
        return out;
    }

    private List<String> reported(String ad) {
        List<String> out = new ArrayList<>();
        // The trailing space in the prefix makes the ad kind match as a whole word. For example,
        // "gdt native " matches "gdt native 2000000003 fill".
        for (String r : reports) if (r.startsWith("gdt " + ad + " ")) out.add(r);
        return out;
    }

    /**
     * Passes only if the container is visible, its first child is a loaded AdView of the given
     * type, and that view holds exactly one child, the rendered ad.
     */
    private static AdView loadedAd(ViewGroup container, Class<? extends AdView> type) {
        assertEquals(View.VISIBLE, container.getVisibility());
        AdView v = (AdView) container.getChildAt(0);
        assertTrue(type.isInstance(v));
        assertTrue(v.isLoaded());
        assertEquals(1, v.getChildCount());
        return v;
    }

    // Job: the splash ad is presented in SplashActivity's container and its dismissal is relayed to the activity.
    @Test
    public void splashPresentedThenDismissed() {
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION");
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(100);
        NativeAdView v = (NativeAdView) loadedAd(a.findViewById(R.id.splash_ad_container), NativeAdView.class);
        // Compares the complete report list, so it also shows that no other ad was requested while
        // the splash loaded.
        assertEquals(lines("splash 2000000001", "request", "fill", "impression"), reports);
        assertFalse(((ShimmerFrameLayout) a.findViewById(R.id.shimmer_layout)).isAnimationStarted());
        assertFalse(a.isFinishing());
        // After three more seconds the ad view has been emptied and the activity is finishing,
        // which is how the dismissal shows up on the activity.
        idle(3000);
        assertEquals(0, v.getChildCount());
        assertTrue(a.isFinishing());
    }

    // Job: MainActivity shows the main banner in lv_ads_main, and its ad button shows the interstitial dialog.
    @Test
    public void mainBannerAndInterstitial() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        loadedAd(a.findViewById(R.id.lv_ads_main), BannerAdView.class);
        assertEquals(lines("banner 2000000002", "request", "fill", "impression"), reports);
        assertNull(ShadowDialog.getLatestDialog());
        // performClick returns true only when a click listener is attached, so this also checks
        // that the ad button is wired.
        assertTrue(a.findViewById(R.id.img_btn_ad).performClick());
        idle(100);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        List<String> shown = reported("interstitial");
        // The interstitial's events are sorted before comparing, so the check does not depend on
        // their arrival order. Sorted alphabetically they read fill, impression, request.
        shown.sort(null);
        assertEquals(lines("interstitial 2000000004", "fill", "impression", "request"), shown);
    }

    // Job: the settings page shows its native ad in ll_ads.
    @Test
    public void settingsNativeAd() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle(100);
        loadedAd(a.findViewById(R.id.ll_ads), NativeAdView.class);
        assertEquals(lines("native 2000000003", "request", "fill", "impression"), reported("native"));
    }

    // Job: a native ad list asks for at most ten ads; impressions are capped at each batch's size.
    @Test
    public void nativeListCapsAtTen() {
        GdtNativeAdList list = (GdtNativeAdList) AdConfig.getInstance().getFactory("gdt").createNativeAdList(app, "2000000005");
        // Asks for 15 ads, but the two assertions below expect exactly 10 requests and 10 fills.
        list.load(new FrameLayout(app), 15);
        idle(100);
        assertEquals(10, reports.stream().filter(r -> r.endsWith(" request")).count());
        assertEquals(10, reports.stream().filter(r -> r.endsWith(" fill")).count());
        // Eleven exposures against a batch of ten should count ten impressions. The next batch of
        // one then takes two exposures and counts one, giving the total of 11.
        for (int i = 0; i < 11; i++) list.onADExposure(null);
        list.load(new FrameLayout(app), 1);
        idle(100);
        for (int i = 0; i < 2; i++) list.onADExposure(null);
        assertEquals(11, reports.stream().filter(r -> r.endsWith(" impression")).count());
    }

    // Job: load errors: an empty placement id (3003) is reported as a failure, an empty app id (4001) is not; both reach the listener.
    @Test
    public void errorCodes() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty placement_id leaves the ad id blank. lines("banner ", ...) therefore expects
        // "gdt banner  request", with two spaces, followed by a failure line.
        AdSession s = AdSessionFactory.create(new AdStrategy(new JSONObject(
                "{show:true, platform:'gdt', type:'banner', placement_id:''}")));
        s.setListener(new AdSession.AdControllerListener() {
            @Override
            public void onAdFailed() {
                heard.add("failed");
            }

            @Override
            public void onAdLoaded(AdView adView) {
                heard.add("loaded");
            }
        });
        s.show(new FrameLayout(act));
        idle(100);
        assertEquals(Arrays.asList("failed"), heard);
        assertEquals(lines("banner ", "request", "failure"), reports);

        reports.clear();
        heard.clear();
        // Re-initialises AdConfig with a channel that has no gdt app id, so getAppId returns null
        // before the banner is built.
        AdConfig.init(app, "config.json", "no_such_channel", new DefaultAdProvider());
        assertNull(AdConfig.getInstance().getAppId("gdt"));
        BaseBannerAd banner = new GdtAdapterFactory().createBannerAd(act, "2000000002");
        banner.setLoadListener(new BaseAd.LoadListener() {
            @Override
            public void onLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onError(String message) {
                heard.add(message);
            }
        });
        banner.load(new FrameLayout(act));
        idle(100);
        // The missing app id reaches the load listener as the message "app id is empty". The
        // reports stop after "request", with no failure line.
        assertEquals(Arrays.asList("app id is empty"), heard);
        assertEquals(lines("banner 2000000002", "request"), reports);
    }
}
