package com.oz.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.oz.sdk.config.RemoteConfig;

/**
 * Stored counters: shown ads, permission requests and denials.
 */
public class SdkUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sdk_counts", Context.MODE_PRIVATE);
    }

    public static void increaseCount(Context context, String key) {
        prefs(context).edit().putInt(key, prefs(context).getInt(key, 0) + 1).apply();
    }

    public static boolean isCountBelow(Context context, String key, int max) {
        return prefs(context).getInt(key, 0) < max;
    }

    public static void recordShown(Context context) {
        increaseCount(context, "ad_shown");
    }

    public static void markPermissionDenied(Context context, String permission) {
        increaseCount(context, "denied_" + permission);
    }

    /** How often the user has denied the permission. */
    public static int getPermissionInfo(Context context, String permission) {
        return prefs(context).getInt("denied_" + permission, 0);
    }

    public static boolean isFeatureEnabled(Context context, String feature) {
        return RemoteConfig.getInstance().isSwitchOn(feature);
    }
}
