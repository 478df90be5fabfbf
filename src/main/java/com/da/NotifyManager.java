package com.da;

import android.content.Context;
import android.content.Intent;

import com.oz.ad.AdManager;

public class NotifyManager {
    // true from the start of a scene window until it has come up
    static boolean sceneActive = false;

    public static boolean launchAutoOptimize() {
        return AdManager.getInstance().isAdEnabled();
    }

    public static void triggerSceneDefault(Context context, int scene) {
        sceneActive = true;
        Intent intent = new Intent(context, SceneWindowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isSceneActive() {
        return sceneActive;
    }
}
