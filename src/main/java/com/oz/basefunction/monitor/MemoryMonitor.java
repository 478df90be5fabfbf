package com.oz.basefunction.monitor;

import android.app.ActivityManager;
import android.content.Context;

import com.oz.sdk.SdkConfig;

public class MemoryMonitor {
    private static MemoryMonitor instance = new MemoryMonitor();

    public static MemoryMonitor getInstance() {
        return instance;
    }

    public MemoryStatus getMemoryStatus() {
        ActivityManager am = (ActivityManager) SdkConfig.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return new MemoryStatus(info.totalMem, info.availMem, info.lowMemory);
    }
}
