package com.oz.action;

import android.content.Context;
import android.util.Log;

// 记录应用前后台切换, 以及在后台停留的时长
public class ActionLogger {
    private static final String TAG = "ActionLogger";
    private static long backgroundTime = 0;

    public static void onBackground() {
        backgroundTime = System.currentTimeMillis();
        Log.d(TAG, "onBackground");
    }

    public static void onForeground() {
        backgroundTime = 0;
        Log.d(TAG, "onForeground");
    }

    public static void check(Context context, boolean force) {
        if (backgroundTime > 0) {
            Log.d(TAG, "check: in background for " + (System.currentTimeMillis() - backgroundTime) + "ms, force: " + force);
        }
    }

    public static void report(Context context, boolean force) {
        Log.d(TAG, "report: force: " + force);
    }
}
