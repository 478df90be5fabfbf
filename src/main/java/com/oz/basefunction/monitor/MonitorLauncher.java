package com.oz.basefunction.monitor;

import android.content.Context;

public class MonitorLauncher {

    public static void start(Context context) {
        StartupMonitor.getInstance().init(context);
        StorageScanner.getInstance().init(context);
        BackgroundMonitor.getInstance().init(context);
        DeviceMonitor.getInstance().init(context);
        TimeWindowScheduler.getInstance().setContext(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StartupMonitor.getInstance().start();
                StorageScanner.getInstance().startScan();
                BackgroundMonitor.getInstance().start();
                DeviceMonitor.getInstance().start();
                TimeWindowScheduler.getInstance().start();
            }
        }).start();
    }

}
