/*
 * Launches the app's launcher activity and follows it through at most five screens. Each screen is
 * built with Robolectric, then the main looper is advanced in 250 ms steps while the loop waits
 * for the screen to start an explicit next activity, finish, or reach 15 s. Any new permission
 * request met along the way is granted. After that wait the screen's name and the texts of its
 * visible views are printed, and the next intent found, if any, becomes the next screen.
 */
package com.lordavia.dogwhistle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/**
 * The README's start command: runs the app under Robolectric from what its manifest declares (the
 * application class, then the launcher activity), answers permission requests as a user who
 * grants them, and prints each screen it reaches with that screen's visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Robolectric builds this instance from the application class the manifest names, so the
        // printed name shows which class the app really runs.
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The cap of five ends a chain of screens that keep starting one another. A null intent,
        // meaning the last screen started nothing explicit, ends the run early.
        for (int screen = 0; intent != null && screen < 5; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start and resume and makes it visible,
            // so permission requests and posted tasks from those callbacks are already queued.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowActivity shadow = shadowOf(activity);
            // Cleared so the wait loop below can tell whether this screen started another one.
            intent = null;
            ShadowActivity.PermissionsRequest answered = null;
            // At most 60 polls of 250 ms each (15000 / 250). A screen that calls finish() stops
            // the wait at once, even if it started nothing.
            for (int waited = 0; intent == null && waited < 15000 && !activity.isFinishing(); waited += 250) {
                ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
                // This is a reference comparison: the shadow keeps returning the same last request
                // object until a new one is made, so each request is answered only once.
                if (request != null && request != answered) {
                    answered = request;
                    System.out.println("  permissions asked, granted: " + Arrays.toString(request.requestedPermissions));
                    // Granting on the application shadow comes before the callback, so permission
                    // checks made inside onRequestPermissionsResult already see the grant.
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    int[] results = new int[request.requestedPermissions.length];
                    Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                }
                // Runs the main-looper tasks that fall due within this 250 ms, such as delayed
                // navigation.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                // The permission request is an intent too: only an explicit one opens a screen.
                for (Intent next; intent == null && (next = shadow.getNextStartedActivity()) != null; ) {
                    // Draining stops at the first explicit intent; any intents queued after it
                    // stay in the shadow.
                    intent = next.getComponent() != null ? next : null;
                }
            }
            System.out.println("screen: " + type.getSimpleName());
            // Printed after the wait, so the texts show the screen as it was when it moved on or
            // timed out.
            printTexts(activity.getWindow().getDecorView());
        }
    }

    /**
     * Walks the tree depth-first, parent before children. isShown() is false when the view or any
     * ancestor is hidden, so a hidden subtree is skipped whole.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        // TextViews with empty text are skipped, which leaves out blank labels and buttons.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
