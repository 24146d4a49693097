/*
 * App settings keyed by the distribution channel, plus store links. init must run before
 * getInstance, which returns null until then. The "_free" suffix decides both ads and the pro
 * offer, while isAdAvailable needs AdConfig loaded and enabled.
 */
package com.lordavia.core.config;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lordavia.ad.AdConfig;

import java.util.Locale;

public class CoreConfig {
    private static CoreConfig instance;

    private final String channel;

    private CoreConfig(String channel) {
        this.channel = channel;
    }

    public static void init(String channel) {
        instance = new CoreConfig(channel);
    }

    public static CoreConfig getInstance() {
        return instance;
    }

    public String getChannel() {
        return channel;
    }

    /** A free edition (channel "<store>_free") shows ads. */
    public boolean isAdEnabled() {
        // Example: "store_free" ends with "_free", so ads are on; "store" does not.
        return channel.endsWith("_free");
    }

    /** A free edition offers the pro edition for sale. */
    public boolean isProEnabled() {
        return channel.endsWith("_free");
    }

    public boolean isAdAvailable() {
        return AdConfig.getInstance().isConfigLoaded() && AdConfig.getInstance().isEnabled();
    }

    public boolean isDomestic() {
        // Uses the default locale's country, not the device's location.
        return "CN".equals(Locale.getDefault().getCountry());
    }

    public void openStoreApp(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public void openMoreApp(Activity activity, String developer) {
        // Uri.encode keeps spaces and symbols in the developer name from breaking the query.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + Uri.encode(developer))));
    }
}
