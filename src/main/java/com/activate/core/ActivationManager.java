package com.activate.core;

import android.content.SharedPreferences;

import com.oz.sdk.SdkConfig;

/**
 * Reports the install's activation once and remembers it.
 */
public class ActivationManager {
    private static final ActivationManager instance = new ActivationManager();

    public static ActivationManager getInstance() {
        return instance;
    }

    private static SharedPreferences prefs() {
        return SdkConfig.getContext().getSharedPreferences("activation", 0);
    }

    public static boolean isActivated() {
        return prefs().getBoolean("activated", false);
    }

    public void activate(int type) {
        if (!isActivated()) {
            prefs().edit().putBoolean("activated", true).apply();
            SdkConfig.getReporter().onEvent(SdkConfig.getContext(), "activate", String.valueOf(type));
        }
    }
}
