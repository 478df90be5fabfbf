package com.oz.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.oz.sdk.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's key/value store; values not stored yet come from the settings file.
 */
public class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();

    private long delay = -1;
    private int flags = 0;

    RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return SdkConfig.getContext().getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    private DisplayMetrics metrics() {
        return SdkConfig.getContext().getResources().getDisplayMetrics();
    }

    // ad size in dp, from the screen
    public int getAdWidth() {
        return (int) (metrics().widthPixels / metrics().density);
    }

    public int getAdHeight() {
        return (int) (metrics().heightPixels / metrics().density);
    }

    // no remote source: the stored values and the settings file are always current
    public void refresh() {
    }

    public void setBackground(boolean background) {
        putBoolean("background", background);
    }

    public void setActive(boolean active) {
        putBoolean("active", active);
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay >= 0 ? delay : SettingsFile.section("values").optLong("delay");
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    public int getInt(String key) {
        return getInt(key, SettingsFile.section("values").optInt(key));
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean isSwitchOn(String key) {
        return prefs().getBoolean(key, SettingsFile.section("switches").optBoolean(key));
    }

    public boolean isMonitorEnabled() {
        return isSwitchOn("monitor");
    }

    public long getMinLoadingTime() {
        return getInt("min_loading_time");
    }

    public JSONObject getLoadConfig() {
        return config("flags", flags);
    }

    public JSONObject getShowConfig() {
        return config("delay", getDelay());
    }

    private JSONObject config(String key, long value) {
        JSONObject config = new JSONObject();
        try {
            config.put(key, value);
        } catch (JSONException e) {
        }
        return config;
    }

    // nothing to prepare: the values are local
    public void prepareDone() {
    }

    public int getPlatformId() {
        return getInt("platform_id");
    }

    public int getPlatformSecret() {
        return getInt("platform_secret");
    }
}
