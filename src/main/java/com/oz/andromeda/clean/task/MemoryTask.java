/*
 * Reports memory status and, outside state 1, frees memory by killing background packages.
 * execute() walks the running-process list from ProcessUtils and skips entries with no package, an
 * empty package name or this app's own package. It kills packages whose process state is 1 and
 * reports each step to an optional ProgressListener. Either path ends by snapshotting
 * MemoryMonitor's status into a MemoryResult and handing it to CleanTask.publishResult, which
 * delivers it to the listener on the main thread.
 */
package com.oz.andromeda.clean.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oz.android.pm.PackageItem;
import com.oz.android.process.ProcessInfo;
import com.oz.android.process.ProcessUtils;
import com.oz.basefunction.monitor.MemoryMonitor;
import com.oz.basefunction.monitor.MemoryStatus;
import com.oz.util.SizeUtils;

import java.util.List;

public class MemoryTask extends CleanTask<MemoryTask.MemoryResult> {

    private Context context;
    ProgressListener progressListener;

    /**
     * The tag argument is stored as the task's name, not its tag, so getTag() stays null until
     * setTag is called; the type is always -1.
     */
    public MemoryTask(Context context, String tag) {
        super(context, -1, tag);
        this.context = context;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public boolean execute() {
        // Records startTime in the base class, which publishResult uses for its state-2 delay.
        super.execute();
        // in state 1 only the current memory status is reported, no process is killed
        if (getState() == 1) {
            publishResult(buildResult());
        } else {
            long startTime = System.currentTimeMillis();
            List<ProcessInfo> list = ProcessUtils.getRunningProcesses(context);
            int size = 0;
            if (null != list) {
                int total = list.size();
                // index counts every process, including those skipped for having no package, so
                // onProgress can see gaps, e.g. 2 then 4 out of a total of 5.
                int index = 0;
                for (ProcessInfo processInfo : list) {
                    index++;
                    PackageItem pkg = processInfo.getPackage();
                    // Entries without a package are skipped before the listener call, so no
                    // progress is reported for them.
                    if (null == pkg) {
                        continue;
                    }
                    if (TextUtils.isEmpty(pkg.getInfo().packageName) || TextUtils.equals(context.getPackageName(), pkg.getInfo().packageName)) {
                        Log.e("MemoryTask", "execute: invalid pkg :" + pkg.getInfo().packageName + ", process: " + processInfo.getProcessName());
                    } else {
                        // Only state 1 is treated as killable; any other state is logged and left
                        // running, though progress is still reported for it.
                        if (processInfo.getProcessState() != 1) {
                            Log.e("MemoryTask", "fg process: " + processInfo);
                        } else {
                            Log.d("MemoryTask", "execute: kill pkg: " + pkg.getInfo().packageName + ", process: " + processInfo.getProcessName());
                            // Memory is summed as an int from getMemorySize before the kill and
                            // only feeds the log line below.
                            size += processInfo.getMemorySize();
                            ProcessUtils.killPackage(context, pkg.getInfo().packageName);
                        }
                    }
                    if (null != progressListener) {
                        progressListener.onProgress(total, index, pkg.getInfo().packageName, processInfo.getMemorySize());
                    }
                }
            }
            Log.d("MemoryTask", "execute: release memory: " + SizeUtils.formatSize(size * 1024));
            result = buildResult();
            publishResult(result);
        }
        return true;
    }

    private MemoryResult buildResult() {
        return new MemoryResult(MemoryMonitor.getInstance().getMemoryStatus());
    }

    public static class MemoryResult extends Result {
        public MemoryStatus memoryInfo;

        public MemoryResult(MemoryStatus memoryInfo) {
            this.memoryInfo = memoryInfo;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "memoryInfo=" + memoryInfo +
                    "} " + super.toString();
        }
    }


    public interface ProgressListener {
        void onProgress(int totalAppCount, int endAppCount, String currentPackageName, int currentMemory);
    }
}
