package com.da;

import android.content.Context;

import com.oz.sdk.config.RemoteConfig;

public class BackgroundManager {

    // the user closed a scene window: it is no longer active and the app is in the background
    public static void onWindowClosed(Context context) {
        RemoteConfig.getInstance().setActive(false);
        RemoteConfig.getInstance().setBackground(true);
    }
}
