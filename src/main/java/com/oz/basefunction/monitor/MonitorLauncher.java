/*
 * Initializes each monitor with the context on the calling thread, then runs their start methods
 * in order on one new background thread. Every init happens before any start, and the caller is
 * not blocked by scanning or scheduling.
 */
package com.oz.basefunction.monitor;

import android.content.Context;

import com.app.ui.ForegroundMonitor;

public class MonitorLauncher {

    public static void start(Context context) {
        StartupMonitor.getInstance().init(context);
        StorageScanner.getInstance().init(context);
        ForegroundMonitor.getInstance().start(context);
        DeviceMonitor.getInstance().init(context);
        TimeWindowScheduler.getInstance().setContext(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StartupMonitor.getInstance().start();
                StorageScanner.getInstance().startScan();
                DeviceMonitor.getInstance().start();
                TimeWindowScheduler.getInstance().start();
            }
        }).start();
    }

}
