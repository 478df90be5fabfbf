package com.oz.android.pm;

import android.app.usage.StorageStats;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Build;

/**
 * An installed package and, once read, its size in bytes.
 */
public class PackageItem {
    private PackageInfo info;
    private long size;

    public PackageItem(PackageInfo info) {
        this.info = info;
    }

    public PackageInfo getInfo() {
        return info;
    }

    public long getSize() {
        return size;
    }

    public void setStats(PackageStats stats) {
        size = stats.codeSize + stats.dataSize + stats.cacheSize;
    }

    public void setStats(StorageStats stats) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            size = stats.getAppBytes() + stats.getDataBytes();
        }
    }
}
