/*
 * Checks the launch flow of SplashActivity under Robolectric. Each test builds the splash from the
 * manifest's launch intent, answers its permission request, then advances the main looper in 10 ms
 * steps and counts the MainActivity starts inside a ±100 ms window around the expected time.
 * Helpers drain each activity's started-intent queue, so every count covers only the starts since
 * the previous count. Later idles of 10 s check that no second launch follows. The last test reads
 * the database rows that MainActivity seeds.
 */
package com.lordavia.dogwhistle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.lordavia.ad.AdConfig;
import com.lordavia.ad.DefaultAdProvider;
import com.lordavia.ad.base.BaseAdapterFactory;
import com.lordavia.ad.base.BaseSplashAd;
import com.lordavia.ad.gdt.GdtAdapterFactory;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.dogwhistle.activty.MainActivity;
import com.lordavia.dogwhistle.activty.SplashActivity;
import com.lordavia.dogwhistle.application.BaseApplication;
import com.lordavia.dogwhistle.javabean.Rater;
import com.lordavia.dogwhistle.javabean.RaterDao;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The application Robolectric built from the manifest; the first test asserts it is a
     * BaseApplication.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pauseFrames() {
        // Runs before each test and ahead of any activity setup, so every activity built here sees
        // the paused choreographer.
        ShadowChoreographer.setPaused(true);
    }

    // Steps the clock 10 ms at a time, so each task runs near its own time (idleFor runs them all at the end).
    static void idle(long ms) {
        // Math.max makes at least one 10 ms step, so idle(0) or a negative value still advances 10
        // ms. A value that is not a multiple of 10 rounds up: idle(25) steps at 0, 10 and 20,
        // advancing 30 ms.
        for (long t = 0; t < Math.max(ms, 10); t += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private SplashActivity splash() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher is no longer SplashActivity.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    private void answer(SplashActivity a, boolean grant) {
        // A null here, meaning no request was made, makes the next line throw and the test error
        // out.
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(1024, r.requestCode);
        assertEquals(Arrays.asList("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION"), Arrays.asList(r.requestedPermissions));
        // Granting on the application shadow happens before the callback, so any permission check
        // made in the callback sees the grant. Refusing only sends denied results.
        if (grant) shadowOf(app).grantPermissions(r.requestedPermissions);
        int[] results = new int[r.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(1024, r.requestedPermissions, results);
    }

    /**
     * getNextStartedActivity removes each intent it returns, so an intent is counted only once
     * across calls. Robolectric records requestPermissions as a started intent with this action,
     * and those are skipped.
     */
    private static List<Intent> started(Activity a) {
        List<Intent> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) out.add(i);
        }
        return out;
    }

    private static int mains(Activity a) {
        List<Intent> s = started(a);
        // Fails if any screen other than MainActivity was started. The return value counts only
        // the starts since the last drain.
        for (Intent i : s) assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        return s.size();
    }

    // MainActivity opens once at ms from now: not 100 ms before, and by 100 ms after.
    private static void assertMainOpensAt(Activity a, long ms) {
        // For ms = 3000: idle(2900) must show no start, then idle(200) reaches 3100 and must show
        // exactly one. The clock starts at the permission answer, since no idling happens before
        // it.
        idle(ms - 100);
        assertEquals(0, mains(a));
        idle(200);
        assertEquals(1, mains(a));
    }

    // Job: start with permissions granted; the splash ad's dismissal (3 s) opens MainActivity once.
    @Test
    public void splashDismissedLaunchesMainOnce() {
        assertTrue(app instanceof BaseApplication);
        SplashActivity a = splash();
        answer(a, true);
        assertMainOpensAt(a, 3000);
        assertTrue(a.isFinishing());
        // A further 10 s passes every pending timer, including the 5 s timeout, and no second
        // MainActivity may appear.
        idle(10000);
        assertEquals(0, mains(a));
    }

    // Job: a failed splash ad (empty placement id -> 3003) opens MainActivity once, 2 s later.
    @Test
    public void adFailureLaunchesMainAfterTwoSeconds() {
        // Every platform gets a GDT factory whose splash ad is created with an empty placement id,
        // so the ad answers onNoAD with code 3003.
        AdConfig.init(app, "config.json", "vivo_free", new DefaultAdProvider() {
            @Override
            public BaseAdapterFactory getFactory(String platform) {
                return new GdtAdapterFactory() {
                    @Override
                    public BaseSplashAd createSplashAd(Activity activity, String placementId) {
                        return super.createSplashAd(activity, "");
                    }
                };
            }
        });
        SplashActivity a = splash();
        answer(a, true);
        assertMainOpensAt(a, 2000);
        idle(10000);
        assertEquals(0, mains(a));
    }

    // Job: config never loads; the 5 s timeout opens MainActivity once, without asking permissions.
    @Test
    public void configMissingTimesOutAfterFiveSeconds() {
        // With a config file that is not there, the splash never asks for permissions, so no
        // answer() is given; this is checked on the next line but one.
        AdConfig.init(app, "missing.json", "vivo_free", new DefaultAdProvider());
        SplashActivity a = splash();
        assertMainOpensAt(a, 5000);
        assertNull(shadowOf(a).getLastRequestedPermission());
        idle(10000);
        assertEquals(0, mains(a));
    }

    // A splash strategy that yields a banner, which has no dismissal, opens MainActivity at the 5 s timeout.
    @Test
    public void bannerSplashTimesOutAfterFiveSeconds() throws Exception {
        // Edits in place the strategies map held by the AdConfig instance, so the splash built
        // next gets a banner for its splash slot.
        Map<String, AdStrategy> strategies = MainScreenTest.field(AdConfig.getInstance(), "strategies");
        strategies.put("splash", new AdStrategy(new JSONObject(
                "{show:true, platform:'gdt', type:'banner', placement_id:'2000000002'}")));
        SplashActivity a = splash();
        answer(a, true);
        assertMainOpensAt(a, 5000);
    }

    // Job: refused permissions show the dialog; Cancel opens MainActivity, OK opens app settings only.
    @Test
    public void refusedPermissionsDialog() {
        SplashActivity a = splash();
        answer(a, false);
        // The latest dialog shown, here the one the refusal opened.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(app.getString(R.string.request_permissions),
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // Cancel must open MainActivity within 100 ms.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertEquals(1, mains(a));

        // A second splash in the same test. Its started intents sit in its own shadow, apart from
        // those already drained from a.
        SplashActivity b = splash();
        answer(b, false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        List<Intent> s = started(b);
        assertEquals(1, s.size());
        Intent settings = s.get(0);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI is the app's own package, so OK leads to this app's detail settings.
        assertEquals("package:com.lordavia.dogwhistle", settings.getDataString());
        // OK finishes the splash without opening MainActivity, and the next two lines check that
        // none follows later.
        assertTrue(b.isFinishing());
        idle(10000);
        assertEquals(0, mains(b));
    }

    // Job: the first MainActivity start seeds the eight default commands; a second start does not repeat them.
    @Test
    public void firstStartSeedsDefaultCommandsOnce() {
        // Two starts within one test share the same database, so the second start would add
        // duplicate rows if it seeded again.
        Robolectric.buildActivity(MainActivity.class).setup();
        List<String> want = Arrays.asList("Sit Down 5000", "Jump 6000", "Sit Up 7000", "Roll about 8000",
                "Get down 9000", "Go Far away 10000", "Follow 11000", "Come Here 12000");
        assertEquals(want, rows());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(want, rows());
    }

    private static List<String> rows() {
        List<String> out = new ArrayList<>();
        // Ordering by id makes the list follow id order. Each row becomes action, space, rate, as
        // in "Sit Down 5000".
        for (Rater r : BaseApplication.getRaterDao().queryBuilder().orderAsc(RaterDao.Properties.id).list()) {
            out.add(r.getAction() + " " + r.getRate());
        }
        return out;
    }
}
