/*
 * Abstract Application base: onCreate first gives SdkConfig the context, then runs the channel,
 * notification and core hooks in that order, then starts the shared services and the package
 * catalogue. It also keeps a last-active timestamp, a table of named pending tasks with a 3-second
 * timeout, and Activity fields for subclasses to fill.
 */
package com.oz.base;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.oz.ad.AdManager;
import com.oz.android.pm.PackageManagerHelper;
import com.oz.basefunction.monitor.MonitorLauncher;
import com.oz.jiguang.JPushInitializer;
import com.oz.keepalive.KeepAliveStarter;
import com.oz.sdk.SdkConfig;
import com.oz.watchdog.UiBlockWatchdog;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before the subclass hooks and services so that they can read SdkConfig.
        SdkConfig.setContext(this);
        onInitChannel();
        onInitNotification();
        onInitCore();
        AdManager.getInstance().init(this);
        MonitorLauncher.start(this);
        KeepAliveStarter.start(this);
        JPushInitializer.initJPush(this);
        new UiBlockWatchdog().start();
        PackageManagerHelper.getInstance().init(this);
    }

    protected abstract void onInitChannel();

    protected abstract void onInitNotification();

    protected abstract void onInitCore();

    /**
     * Stays 0 until markActive is first called.
     */
    protected long lastActiveTime = 0;

    public void markActive() {
        this.lastActiveTime = System.currentTimeMillis();
    }

    public void onAppBackground() {

    }

    public static class PendingTask {
        public void onFinish() {

        }

        public void onTimeout() {

        }
    }

    /**
     * Created with no Looper argument while the Application is constructed, so timeouts run on
     * that thread. The map is a plain HashMap, so it stays consistent only if scheduleTask and
     * finishTask are also called on that thread.
     */
    private Handler handler = new Handler();
    private Map<String, PendingTask> pendingTasks = new HashMap<>();

    /**
     * A second task under the same name replaces the first. When each 3000 ms timer fires, it acts
     * only if its own task is still registered. Example: scheduling "ad" as t1 at 0 s and as t2 at
     * 1 s means t1's timer at 3 s does nothing, and t2 times out at 4 s.
     */
    public void scheduleTask(final String name, final PendingTask task) {
        pendingTasks.put(name, task);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pendingTasks.get(name) == task) {
                    finishTask(name);
                    task.onTimeout();
                }
            }
        }, 3000);
    }

    /**
     * Finishing "splash" also runs and removes the task registered as "splash_launch", if there is
     * one. Timeouts go through this path as well.
     */
    public void finishTask(String name) {
        if (pendingTasks.containsKey(name)) {
            pendingTasks.remove(name);
        }

        if (pendingTasks.containsKey(name + "_launch")) {
            pendingTasks.get(name + "_launch").onFinish();
            pendingTasks.remove(name + "_launch");
        }
    }

    /**
     * Nothing in this class assigns these fields, so they stay null unless a subclass sets them.
     */
    protected Activity topActivity = null;
    protected Activity lastActivity = null;

    public Activity getTopActivity() {
        return topActivity;
    }

    protected Activity previousActivity = null;

    public Activity getPreviousActivity() {
        return previousActivity;
    }
}
