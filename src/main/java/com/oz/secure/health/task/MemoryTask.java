/*
 * Frees memory by killing other apps' packages whose running processes report state 1, then
 * publishes the memory status read afterwards as a MemoryResult. The CleanTask base passes the
 * published result to onResultReady, which forwards it to HealthChecker under this task's type. If
 * the base state is already 1 after super.execute(), nothing is killed and only the current status
 * is published.
 */
package com.oz.secure.health.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oz.andromeda.clean.task.CleanTask;
import com.oz.android.pm.PackageItem;
import com.oz.android.process.ProcessInfo;
import com.oz.android.process.ProcessUtils;
import com.oz.basefunction.monitor.MemoryStatus;
import com.oz.basefunction.monitor.MemoryMonitor;
import com.oz.secure.health.HealthChecker;
import com.oz.util.SizeUtils;

import java.util.List;

public class MemoryTask extends CleanTask {
    private Context context;

    /**
     * Optional and package-private; when set, it is called once for every process that has a
     * package, whether or not that package was killed.
     */
    MemoryTaskListener progressListener;
    
    @Override
    protected void onResultReady(CleanTask.Result result) {
        reportResult((MemoryResult) result);
    }


    public interface MemoryTaskListener {

        void onProgress(int total, int progress, String info, int memory);
    }

    public MemoryTask(Context context, String label) {
        super(context, 0, label);
        this.context = context;
    }

    protected void reportResult(MemoryResult result) {
        HealthChecker.getInstance(appContext).onTaskResult(getType(), this, result);
    }

    @Override
    public boolean execute() {
        super.execute();

        // The state is read after super.execute() has run.
        if (getState() == 1) {
            publishResult(buildResult());

        } else {
            long startTime = System.currentTimeMillis();

            List<ProcessInfo> taskList = ProcessUtils.getRunningProcesses(context);

            int memory = 0;

            if (taskList != null) {

                int total = taskList.size();
                int progress = 0;

                for (ProcessInfo task : taskList) {
                    // Counted before the null check, so a process without a package uses up its
                    // number without a callback; with 5 processes where the third lacks a package,
                    // callbacks report progress 1, 2, 4 and 5 of total 5.
                    progress += 1;

                    PackageItem pkg = task.getPackage();
                    if (pkg == null) {
                        continue;
                    }

                    // The app's own package and entries without a package name are never killed;
                    // they are only logged, and are still reported to the listener.
                    if (TextUtils.isEmpty(pkg.getInfo().packageName) || TextUtils.equals(context.getPackageName(), pkg.getInfo().packageName)) {
                        Log.e("MemoryTask", "execute: invalid pkg :" + pkg.getInfo().packageName + ", process: " + task.getProcessName());
                    } else if (task.getProcessState() == 1){
                        Log.d("MemoryTask", "execute: kill pkg: " + pkg.getInfo().packageName + ", process: " + task.getProcessName());
                        // Counted per process, so a package with two background processes is
                        // killed twice and both sizes are added.
                        memory += task.getMemorySize();
                        ProcessUtils.killPackage(context, pkg.getInfo().packageName);
                    } else {
                        Log.e("MemoryTask", "fg process: " + task);
                    }

                    if (progressListener != null) {
                        // Reports this process's own size even when it was not killed.
                        progressListener.onProgress(total, progress, pkg.getInfo().packageName, task.getMemorySize());
                    }
                }
            }


            // The sum is multiplied by 1024 before formatting, and it is only logged.
            Log.d("MemoryTask", "execute: release memory: " + SizeUtils.formatSize(memory * 1024));

            // The status is read after all kills have finished and is kept in the inherited result
            // field before it is published.
            result = buildResult();
            publishResult(result);
        }

        return true;
    }

    private MemoryResult buildResult() {
        return new MemoryResult(MemoryMonitor.getInstance().getMemoryStatus());
    }

    public static class MemoryResult extends CleanTask.Result {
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
}
