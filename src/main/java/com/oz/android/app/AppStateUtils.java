package com.oz.android.app;

import com.oz.sdk.config.RemoteConfig;

public class AppStateUtils {

    /** Location is asked for on its own, after storage is granted. */
    public static boolean isRestricted() {
        return RemoteConfig.getInstance().isSwitchOn("restricted");
    }

    public static boolean isBackgroundCheckEnabled() {
        return RemoteConfig.getInstance().isSwitchOn("background_check");
    }
}
