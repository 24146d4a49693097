package com.lordavia.ad.strategy;

import android.content.Context;

import com.lordavia.ad.AdConfig;

import org.json.JSONObject;

/**
 * How one ad place is served: whether it shows, through which platform, the ad type
 * ("banner", "native", "splash", "interstitial"), the placement id, style and width (0 = auto).
 */
public class AdStrategy {
    private final boolean show;
    private final String platform;
    private final String type;
    private final String placementId;
    private final int style;
    private final int width;

    public AdStrategy(JSONObject json) {
        show = json.optBoolean("show");
        platform = json.optString("platform");
        type = json.optString("type");
        placementId = json.optString("placement_id");
        style = json.optInt("style");
        width = json.optInt("width");
    }

    /**
     * Reloads the strategies of the channel from the config file AdConfig.init read.
     */
    public static void init(Context context, String version, String channel) {
        try {
            AdConfig.getInstance().loadStrategies(context, channel);
        } catch (Exception e) {
            AdConfig.getInstance().getLogger().error("AdStrategy", "strategies " + version + " not loaded: " + e);
        }
    }

    public boolean isShow() {
        return show;
    }

    public String getPlatform() {
        return platform;
    }

    public String getType() {
        return type;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getStyle() {
        return style;
    }

    public int getWidth() {
        return width;
    }
}
