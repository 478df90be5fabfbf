package com.oz.android.process;

import com.oz.android.pm.PackageItem;

/**
 * A running process: its package (null when not installed as a package), state (1: in the
 * background, may be killed) and memory.
 */
public class ProcessInfo {
    private String processName;
    private PackageItem pkg;
    private int state;
    private int memorySize;

    public ProcessInfo(String processName, PackageItem pkg, int state, int memorySize) {
        this.processName = processName;
        this.pkg = pkg;
        this.state = state;
        this.memorySize = memorySize;
    }

    public String getProcessName() {
        return processName;
    }

    public PackageItem getPackage() {
        return pkg;
    }

    public int getProcessState() {
        return state;
    }

    // in KB
    public int getMemorySize() {
        return memorySize;
    }

    @Override
    public String toString() {
        return "ProcessInfo{" + processName + ", state=" + state + ", memory=" + memorySize + "}";
    }
}
