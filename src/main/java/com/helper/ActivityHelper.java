package com.helper;

import android.app.Activity;
import android.view.WindowManager;

public class ActivityHelper {

    /** Screens the SDK opens from the background also show over the lock screen. */
    public static void attach(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }
}
