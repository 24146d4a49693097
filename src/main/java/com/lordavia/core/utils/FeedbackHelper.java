/*
 * Starts a feedback e-mail whose subject names the app.
 */
package com.lordavia.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lordavia.core.R;

public class FeedbackHelper {

    /** Opens an e-mail app with a subject naming this app. */
    public static void sendFeedback(Activity activity) {
        // The label comes from the manifest's application entry and is formatted into the subject
        // string.
        CharSequence label = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        // ACTION_SENDTO with a bare mailto: URI limits handlers to e-mail apps and leaves the
        // recipient empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.core_feedback_subject, label));
        activity.startActivity(intent);
    }
}
