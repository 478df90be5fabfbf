package com.oz.sdk.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.os.Build;

import com.da.TransferActivity;
import com.orange.fm.MainActivity;
import com.orange.fm.R;
import com.oz.andromeda.clean.ui.AccelerateActivity;
import com.oz.andromeda.clean.ui.AntivirusActivity;
import com.oz.andromeda.ui.DiskCleanerActivity;
import com.oz.sdk.SdkConfig;

import java.util.Arrays;

// 应用的动态快捷方式: 与常驻通知的四个按钮相同, 经 TransferActivity 打开
public class ShortcutManager {
    private static ShortcutManager instance = new ShortcutManager();

    public static ShortcutManager getInstance() {
        return instance;
    }

    public void update() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        Context context = SdkConfig.getContext();
        android.content.pm.ShortcutManager manager = context.getSystemService(android.content.pm.ShortcutManager.class);
        manager.setDynamicShortcuts(Arrays.asList(
                build(context, "security_check", R.string.notify_security_check, AntivirusActivity.class, null),
                build(context, "disk_cleaner", R.string.notify_disk_cleaner, DiskCleanerActivity.class, null),
                build(context, "memory_accelerate", R.string.notify_memory_accelerate, AccelerateActivity.class, null),
                build(context, "video", R.string.notify_video, MainActivity.class, "goto_video")));
    }

    private ShortcutInfo build(Context context, String id, int label, Class<?> dest, String deliver) {
        Intent intent = new Intent(context, TransferActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("extra_dest_activity", dest.getName());
        if (deliver != null) {
            intent.putExtra("deliver", deliver);
        }
        return new ShortcutInfo.Builder(context, id)
                .setShortLabel(context.getString(label))
                .setIntent(intent)
                .build();
    }
}
