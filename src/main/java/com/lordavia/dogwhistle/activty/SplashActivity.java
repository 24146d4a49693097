/*
 * Shows a splash screen, optionally with a splash ad, and then starts MainActivity once. Startup
 * waits for the ad configuration, which is either already loaded or announced by a broadcast, may
 * then request runtime permissions, and then loads the ad through an AdSession. The exit paths all
 * end in launchMain: the fixed two-second delay, the five-second timeout, the ad's dismiss or
 * error callbacks and the permission dialog. Its launched flag makes any later call return at
 * once. Both delayed runnables are posted to one main-thread Handler, so they can be cancelled and
 * rescheduled from UI callbacks.
 */
package com.lordavia.dogwhistle.activty;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.lordavia.ad.AdConfig;
import com.lordavia.ad.AdSession;
import com.lordavia.ad.AdSessionFactory;
import com.lordavia.ad.view.AdView;
import com.lordavia.ad.view.BannerAdView;
import com.lordavia.ad.view.NativeAdView;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.core.CoreApplication;
import com.lordavia.core.base.PermissionDialog;
import com.lordavia.core.base.SplashCallback;
import com.lordavia.core.config.CoreConfig;
import com.lordavia.core.utils.PermissionUtil;
import com.lordavia.core.view.SkipCounterView;
import com.lordavia.dogwhistle.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements SplashCallback {

    private ShimmerFrameLayout shimmerLayout;
    private AdSession adController;
    private SkipCounterView skipCounter;
    /**
     * A weak reference: onAdShown checks that the view is still present, while loadSplashAd uses
     * get() directly.
     */
    private WeakReference<ViewGroup> adContainer;
    /**
     * Created only when the config had not loaded by onCreate, so onDestroy unregisters it only in
     * that case.
     */
    private BroadcastReceiver configReceiver;
    private LaunchState state;
    private boolean launchPending;

    /**
     * Bound to the main looper, so both runnables run on the UI thread, and removeCallbacks
     * cancels every pending post of a runnable.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            launchMain();
        }
    };

    private boolean checkingPermissions = false;

    /**
     * Set by the first launchMain call; it stops a later timer or callback from starting a second
     * MainActivity.
     */
    private boolean launched = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Asks the application to refresh its configuration on each start when it is a
        // CoreApplication; other Application classes are skipped.
        if (getApplication() instanceof CoreApplication) {
            ((CoreApplication) getApplication()).syncConfig();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        state = new LaunchState();
        shimmerLayout = findViewById(R.id.shimmer_layout);
        skipCounter = findViewById(R.id.skipCounter1);
        adContainer = new WeakReference<>(findViewById(R.id.splash_ad_container));
        // With the config already loaded, startup continues at once; otherwise it waits for the
        // load broadcast, with the timeout as a fallback if the broadcast never arrives.
        if (AdConfig.getInstance().isConfigLoaded()) {
            checkPermissionsThenAd();
        } else {
            if (configReceiver == null) {
                configReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        checkPermissionsThenAd();
                    }
                };
            }
            registerReceiver(configReceiver, new IntentFilter("com.lordavia.ad.action.configuration.load"));
            // may be configuration load is failed. prepare the timeout
            startTimeout();
        }
    }

    private void checkPermissionsThenAd() {
        // With ads turned off there is no ad and no permission request, and the main screen opens
        // after two seconds.
        if (!AdConfig.getInstance().isEnabled()) {
            // ad is disabled, just show splash
            scheduleLaunch(2000);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Outside the domestic setting, the permission request decides whether the ad loads
            // now or after the user answers.
            if (!CoreConfig.getInstance().isDomestic()) {
                requestRequiredPermissions();
            } else if (CoreConfig.getInstance().isDomestic()) {
                boolean needPermission = false;
                // shouldSkipSplash returns false here, so in this class the domestic path loads
                // the ad without asking for location.
                if (shouldSkipSplash()
                        && !PermissionUtil.hasPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    state.permissionPending = true;
                    needPermission = true;
                }
                loadSplashAd();
                // The location request is sent after the ad load starts, and its answer arrives as
                // request 1025.
                if (needPermission) {
                    String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                    requestPermissions(permissions, 1025);
                }
            }
        } else {
            // below 6.0, just try to load
            loadSplashAd();
        }
    }

    /**
     * Read from resources each time an ad load starts, and applied to the container once a native
     * ad shows.
     */
    private int adBackgroundColor = 0;

    private void loadSplashAd() {
        adBackgroundColor = ContextCompat.getColor(this, R.color.ad_background);
        AdStrategy strategy = AdConfig.getInstance().getStrategy("splash");
        if (strategy == null) {
            // Config is null, just show splash
            scheduleLaunch(2000L);
            return;
        }
        // A strategy that is not shown also falls through to the two-second launch.
        if (strategy.isShow()) {
            adController = AdSessionFactory.create(strategy);
            adController.setListener(new AdSession.AdControllerListener() {
                @Override
                public void onAdFailed() {
                    // A failed load waits the same two seconds as the no-ad paths; scheduleLaunch
                    // replaces any launch already pending.
                    scheduleLaunch(2000);
                }

                @Override
                public void onAdLoaded(AdView adView) {
                    if (adView instanceof BannerAdView) {
                        ((BannerAdView) adView).setStyle(1);
                    }
                    if (adView instanceof NativeAdView) {
                        NativeAdView nativeAdView = (NativeAdView) adView;
                        // A listener already set on the native view is kept; one is only added
                        // here when none is set.
                        if (nativeAdView.getAdListener() == null) {
                            nativeAdView.setAdListener(new NativeAdView.NativeAdListener() {
                                @Override
                                public void onAdDismissed() {
                                    // Cancelling the timeout keeps it from firing after the
                                    // hand-off to the main screen.
                                    cancelTimeout();
                                    launchMain();
                                }

                                @Override
                                public void onAdError(String message) {
                                    Log.e("SplashActivity", message);
                                    shimmerLayout.stopShimmerAnimation();
                                    cancelTimeout();
                                    launchMain();
                                }

                                @Override
                                public void onAdShown() {
                                    // Once the ad shows, onAdDismissed controls the exit, so the
                                    // timeout is cancelled rather than cutting the ad short.
                                    shimmerLayout.stopShimmerAnimation();
                                    cancelTimeout();
                                    // 只有adView显示了，才设置广告容器的背景色
                                    if (AdConfig.getInstance().isPlatformEnabled("facebook") &&
                                            adContainer != null && adContainer.get() != null) {
                                        adContainer.get().setBackgroundColor(adBackgroundColor);
                                    }
                                }
                            });
                        }
                    }
                }
            });
            // 放到外层ViewGroup，并非adContainer
            if (AdConfig.getInstance().isPlatformEnabled("tt")) {
                adController.show((ViewGroup) adContainer.get().getParent());
            } else {
                adController.show(adContainer.get());
            }
            // Starts a five-second limit on the ad; when it fires, timeoutRunnable decides whether
            // the limit still applies.
            startTimeout();
        } else {
            // no ad, just show splash here
            scheduleLaunch(2000);
        }
    }

    private void startTimeout() {
        // after five seconds without a loaded ad, go on to the main screen
        handler.postDelayed(timeoutRunnable, 5000L);
    }

    private void cancelTimeout() {
        // 取消超时队列
        handler.removeCallbacks(timeoutRunnable);
    }

    private void cancelLaunchDelay() {
        handler.removeCallbacks(launchRunnable);
    }

    /**
     * Removes any pending launch before posting, so repeated calls leave one launch timed from the
     * latest call: a 2000 ms call made at t=1000 ms launches at t=3000 ms.
     */
    private void scheduleLaunch(long delayMillis) {
        cancelLaunchDelay();
        handler.postDelayed(launchRunnable, delayMillis);
    }

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Launches while the config is still missing, or while an ad view exists that has not
            // loaded or has loaded with no dismissal to come (a splash that showed cancels this).
            // With no ad view this does nothing and the launch is left to the other paths.
            if (!AdConfig.getInstance().isConfigLoaded()
                    || (adController != null && adController.getAdView() != null)) {
                // 1. 广告配置还没有回来
                // 2. 或者广告View不为null，广告尚未加载或不会关闭
                // 执行超时操作
                cancelLaunchDelay();
                launchMain();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer runs only while the screen is visible; onPause stops it.
        shimmerLayout.startShimmerAnimation();
        if (launchPending) {
            launchMain();
        }
    }

    @Override
    public void onPause() {
        shimmerLayout.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the ad session when one was created; it stays null when no ad was set up.
        if (adController != null) {
            adController.destroy();
        }
        if (configReceiver != null) {
            unregisterReceiver(configReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // the back key is ignored on the splash screen
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Launch main activity
     */
    private void launchMain() {
        if (launched) {
            return;
        }
        // Set before the activity starts, so any callback that arrives during the hand-off returns
        // at the check above.
        launched = true;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing removes the splash from the back stack, so Back on the main screen does not
        // return here.
        finish();
    }

    @TargetApi(23)
    private void requestRequiredPermissions() {
        List<String> permissions = new ArrayList<>();
        // Phone state and storage are required outside the domestic setting; this method is only
        // reached from that branch of checkPermissionsThenAd.
        if (!CoreConfig.getInstance().isDomestic()) {
            permissions.addAll(Arrays.asList(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }
        // At most one location entry is added, because the platform checks are chained with
        // else-if.
        if (AdConfig.getInstance().isPlatformEnabled("gdt")) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        } else if (AdConfig.getInstance().isPlatformEnabled("oppo")) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        } else if (CoreConfig.getInstance().isDomestic()) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        } else if (AdConfig.getInstance().isPlatformEnabled("tt")) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        List<String> missingPermissions = new ArrayList<>();
        // Only permissions not yet granted are requested; with none missing, the ad loads at once.
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        if (missingPermissions.size() == 0) {
            loadSplashAd();
        } else {
            String[] missings = new String[missingPermissions.size()];
            missingPermissions.toArray(missings);
            requestPermissions(missings, 1024);
        }
    }

    /**
     * An empty results array counts as all granted, as does any value other than
     * PERMISSION_DENIED.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called through SplashCallback; it shows the settings prompt in its exit variant.
     */
    @Override
    public void onPermissionRequired() {
        showPermissionDialog(true);
    }

    @Override
    public void onSplashDismissed() {
        // Clears the pending flag and launches only if the launch state is already marked ready.
        state.permissionPending = false;
        // 到了跳转的条件才跳
        if (state.ready) {
            launchMain();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024) {
            // Request 1024 comes from requestRequiredPermissions: a full grant loads the ad, and
            // any denial shows the settings prompt.
            if (allGranted(grantResults)) {
                loadSplashAd();
            } else {
                // For example, when every required permission is denied with no rationale left to
                // show, exitApp is true; one permission that is still granted or still explainable
                // makes it false.
                if (hasPermanentlyDenied()) {
                    // 弹Dialog提醒要授权
                    showPermissionDialog(true);
                } else {
                    showPermissionDialog(false);
                }
            }
        } else if (requestCode == 1025) {
            // Request 1025 is the domestic location request; a denial shows PermissionDialog and
            // does not launch from here.
            if (!allGranted(grantResults)) {
                // 显示警告
                new PermissionDialog(this).show();
            } else {
                // 权限已经取得
                state.permissionPending = false;

                // 到了跳转的条件才跳
                if (state.ready) {
                    launchMain();
                }
            }
        }
    }

    /**
     * @return 所有权限是否都已经被永远拒绝
     */
    private boolean hasPermanentlyDenied() {
        // Starts true and turns false at the first permission that is granted or still shows a
        // rationale, so an empty list counts as permanently denied.
        boolean denied = true;
        for (String permission : getRequiredPermissions()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                    || PermissionUtil.hasPermission(this, permission)) {
                denied = false;
                break;
            }
        }
        return denied;
    }

    /**
     * Matches the list in requestRequiredPermissions, except that location is added only for the
     * gdt and oppo platforms.
     */
    private List<String> getRequiredPermissions() {
        List<String> permissions = new ArrayList<>();
        if (!CoreConfig.getInstance().isDomestic()) {
            permissions.addAll(Arrays.asList(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }
        if (AdConfig.getInstance().isPlatformEnabled("gdt")) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        } else if (AdConfig.getInstance().isPlatformEnabled("oppo")) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return permissions;
    }

    /**
     * Not cancelable, so the user must pick a button. OK opens this app's system settings page and
     * finishes without starting MainActivity; Cancel reaches launchMain in both exitApp branches.
     */
    void showPermissionDialog(final boolean exitApp) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.request_permissions)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 即便不允许，最好能启动起来
                        if (exitApp) {
                            finish();
                            launchMain();
                        } else {
                            launchMain();
                        }
                    }
                }).show();
    }

    /**
     * Returns false in this class; it gates the location request on the domestic path.
     */
    protected boolean shouldSkipSplash() {
        return false;
    }

    /**
     * Flags checked by onSplashDismissed and the 1025 permission result before they launch.
     */
    private static final class LaunchState {
        boolean ready = false;
        // waiting for the location permission result
        boolean permissionPending = false;
    }
}
