// Stand-in for bytedance applog's GameReportHelper (analytics): logs what it is given.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        Log.d("GameReportHelper", "register " + method + " " + success);
    }
}
