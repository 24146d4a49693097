package com.lordavia.core;

import android.app.Application;

public class CoreApplication extends Application {

    /** Called by the splash screen on start; applies the app's ad strategy. */
    public void syncConfig() {
        initAdStrategy();
    }

    /** Hook for the app to set up its ad strategy; does nothing here. */
    public void initAdStrategy() {
    }
}
