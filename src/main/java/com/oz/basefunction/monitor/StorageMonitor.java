package com.oz.basefunction.monitor;

import android.os.Environment;
import android.os.StatFs;

public class StorageMonitor {
    private static StorageMonitor instance = new StorageMonitor();

    public static StorageMonitor getInstance() {
        return instance;
    }

    public StorageInfo getStorageInfo() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return new StorageInfo(statFs.getTotalBytes(), statFs.getAvailableBytes());
    }
}
