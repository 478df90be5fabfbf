// Stand-in for the JPush push SDK's cn.jpush.android.api.JPushInterface (not served here):
// only the members the app calls; it logs what it is given.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static void setDebugMode(boolean debugMode) {
        Log.d(TAG, "setDebugMode: " + debugMode);
    }

    public static void init(Context context) {
        Log.d(TAG, "init: " + context.getPackageName());
    }
}
