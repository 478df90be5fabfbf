package com.app.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oz.action.ActionLogger;
import com.oz.android.app.AppStateUtils;
import com.oz.sdk.SdkConfig;
import com.oz.sdk.config.RemoteConfig;
import com.oz.sdk.shortcut.ShortcutManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

// 监听当前应用前后台状态
public class ForegroundMonitor {
    public boolean suppressed = false;

    private static ForegroundMonitor instance = new ForegroundMonitor();
    private Context context;

    private Set<ForegroundListener> listeners = new HashSet<>();
    private boolean foreground = false;

    private Handler pollHandler = new Handler(Looper.getMainLooper());

    private ForegroundMonitor() {
    }

    public static ForegroundMonitor getInstance() {
        return instance;
    }

    public void start(final Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context;

        pollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RemoteConfig.getInstance().isMonitorEnabled()) {
                    boolean isForeground = isAppForeground();
                    if (!isForeground && !suppressed && !SdkConfig.busy && !SdkConfig.idleAdEnabled && !SdkConfig.pending) {
                        ActionLogger.check(ForegroundMonitor.this.context, false);
                    }

                    if (foreground != isForeground) {
                        if (!isForeground) {
                            ActionLogger.onBackground();
                            reset();
                        } else {
                            ActionLogger.onForeground();
                            notifyActive();
                        }
                        foreground = isForeground;
                    }
                } else if (AppStateUtils.isBackgroundCheckEnabled() && !isAppForeground() && !suppressed && !SdkConfig.busy && !SdkConfig.idleAdEnabled && !SdkConfig.pending) {
                    ActionLogger.check(ForegroundMonitor.this.context, false);
                }
                pollHandler.postDelayed(this, 2000);
            }
        }, 2000);
    }

    public void stop() {
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    public boolean isAppForeground() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            List<ActivityManager.RunningTaskInfo> appTask = activityManager.getRunningTasks(1);
            if (appTask != null && !appTask.isEmpty()) {
                ComponentName componentName = appTask.get(0).topActivity;
                if (componentName.getClassName().equals("com.shihoo.daemon.singlepixel.SinglePixelActivity")) {
                    return false;
                }
                if (componentName.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
                if (componentName.getPackageName().equals("com.android.wallpaper.livepicker")) {
                    return true;
                }
                if (componentName.getPackageName().equals("com.android.permissioncontroller")) {
                    return true;
                }
                if (componentName.getPackageName().equals("com.bbk.theme")) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    public void reset() {
        SdkConfig.pending = false;
        SdkConfig.busy = false;
        SdkConfig.idleAdEnabled = false;

        if (foreground) {
            foreground = false;
            // 切换到后台，通知监听者
            for (ForegroundListener listener : listeners) {
                listener.onIdle();
            }
        }
        ShortcutManager.getInstance().update();
    }

    private void notifyActive() {
        for (ForegroundListener listener : listeners) {
            listener.onActive();
        }
    }

    public boolean isForeground() {
        return foreground;
    }

    public interface ForegroundListener {

        void onIdle();

        void onActive();
    }

}
