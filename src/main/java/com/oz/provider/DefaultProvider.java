package com.oz.provider;

import com.oz.ad.AdConfig;
import com.oz.sdk.config.RemoteConfig;

/**
 * Feature switches (settings file defaults, stored values first).
 */
public class DefaultProvider {

    private boolean on(String key) {
        return RemoteConfig.getInstance().isSwitchOn(key);
    }

    public boolean isAdFree() {
        return on("ad_free");
    }

    public boolean isNotifyBlocked() {
        return on("notify_blocked");
    }

    public boolean isNotificationCancelable() {
        return on("notification_cancelable");
    }

    public boolean isCalendarPermissionDisabled() {
        return on("calendar_permission_disabled");
    }

    public boolean skipPermissionCheck() {
        return on("skip_permission_check");
    }

    public boolean isInitDone() {
        return on("init_done");
    }

    public String getBottomAdId() {
        return AdConfig.getValue("ad_p_done_ad");
    }
}
