/*
 * Splash-screen events: a permission is required, or the splash closed.
 */
package com.lordavia.core.base;

public interface SplashCallback {
    void onPermissionRequired();

    void onSplashDismissed();
}
