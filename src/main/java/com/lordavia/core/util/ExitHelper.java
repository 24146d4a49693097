/*
 * Asks for confirmation before leaving an activity, using the library's message and yes/no
 * strings.
 */
package com.lordavia.core.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lordavia.core.R;

public class ExitHelper {

    /** Asks whether to leave: yes finishes the activity, no just closes the dialog. */
    public static void confirmExit(final Activity activity) {
        // activity is final so the click listener can finish it; the dialog needs a running
        // activity window to show.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.core_exit_message)
                .setPositiveButton(R.string.core_exit_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.core_exit_no, null)
                .show();
    }
}
