package com.oz.basefunction.monitor;

/**
 * Space of the external storage in bytes.
 */
public class StorageInfo {
    public final long total;
    public final long available;

    public StorageInfo(long total, long available) {
        this.total = total;
        this.available = available;
    }

    @Override
    public String toString() {
        return "StorageInfo{total=" + total + ", available=" + available + "}";
    }
}
