// Stand-in for the ad network SDK's com.platform.ta.api.AnalyticsApi: logs the events it is given.
package com.platform.ta.api;

import android.util.Log;

public class AnalyticsApi {
    public static void logEvent(String event, String value) {
        Log.d("AnalyticsApi", "logEvent: " + event + " = " + value);
    }
}
