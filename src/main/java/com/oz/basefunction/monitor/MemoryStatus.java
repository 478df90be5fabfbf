package com.oz.basefunction.monitor;

/**
 * Memory of the device in bytes; low is the system's own low-memory verdict.
 */
public class MemoryStatus {
    public final long total;
    public final long available;
    public final boolean low;

    public MemoryStatus(long total, long available, boolean low) {
        this.total = total;
        this.available = available;
        this.low = low;
    }

    @Override
    public String toString() {
        return "MemoryStatus{total=" + total + ", available=" + available + ", low=" + low + "}";
    }
}
