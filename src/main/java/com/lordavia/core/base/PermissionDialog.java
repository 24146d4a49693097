package com.lordavia.core.base;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.lordavia.core.R;

/** Tells the user the app's permissions are needed; OK just dismisses it. */
public class PermissionDialog {
    private final Activity activity;

    public PermissionDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.request_permissions)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
