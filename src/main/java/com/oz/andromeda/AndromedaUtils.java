package com.oz.andromeda;

import android.app.Activity;
import android.content.Intent;

import com.oz.andromeda.clean.ui.WechatCleanerActivity;
import com.oz.andromeda.item.manager.StoragePermissionEvent;
import com.oz.andromeda.ui.DiskCleanerActivity;
import com.oz.sdk.SdkConfig;
import com.oz.util.StoragePermissionUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Opens the cleaning screens; those that read storage wait for the storage permission first.
 */
public class AndromedaUtils {

    public static void startWechatCleaner(Activity activity) {
        activity.startActivity(new Intent(activity, WechatCleanerActivity.class));
    }

    public static void requestAllFiles(Activity activity) {
        request(activity, DiskCleanerActivity.class);
    }

    public static void requestLocalFiles(Activity activity) {
        request(activity, DiskCleanerActivity.class);
    }

    public static void requestWechatClean(Activity activity) {
        request(activity, WechatCleanerActivity.class);
    }

    private static void request(final Activity activity, final Class<?> screen) {
        StoragePermissionEvent event = new StoragePermissionEvent() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, screen));
            }
        };
        if (!SdkConfig.skipPermissionCheck() && !StoragePermissionUtils.hasStoragePermission(activity)) {
            EventBus.getDefault().post(event);
        } else {
            event.run();
        }
    }
}
