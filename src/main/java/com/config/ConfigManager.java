package com.config;

import com.oz.sdk.config.RemoteConfig;

/**
 * Ad switches from the settings file (stored values first).
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public boolean isIdleAdEnabled() {
        return RemoteConfig.getInstance().isSwitchOn("idle_ad");
    }

    public boolean isAdEnabled() {
        return RemoteConfig.getInstance().isSwitchOn("ad");
    }

    public boolean isInsertEnabled() {
        return RemoteConfig.getInstance().isSwitchOn("insert_ad");
    }
}
