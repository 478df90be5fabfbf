package com.oz.provider;

import android.content.Context;
import android.util.Log;

/**
 * The one event reporter.
 */
public class CoreProvider {
    public static final String TAG = "SdkEvent";

    public void onEvent(Context context, String event) {
        Log.i(TAG, event);
    }

    public void onEvent(Context context, String event, String value) {
        Log.i(TAG, event + "=" + value);
    }
}
