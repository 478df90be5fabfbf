package com.oz.sdk.permission;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PermissionChecker {

    /** Ask again until the user has denied maxDenials times (SdkUtils.getPermissionInfo gives the count). */
    public static boolean shouldAsk(int deniedCount, int maxDenials) {
        return deniedCount < maxDenials;
    }

    /** Today's key, so counters stored under it start again each day. */
    public static String getKey() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
