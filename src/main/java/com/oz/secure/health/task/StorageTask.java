/*
 * Takes a storage snapshot from StorageMonitor when executed, publishes it as a StorageResult, and
 * through onResultReady hands it to HealthChecker under task type 4.
 */
package com.oz.secure.health.task;

import android.content.Context;

import com.oz.andromeda.clean.task.CleanTask;
import com.oz.basefunction.monitor.StorageInfo;
import com.oz.basefunction.monitor.StorageMonitor;
import com.oz.secure.health.HealthChecker;

public class StorageTask extends CleanTask {
    @Override
    protected void onResultReady(CleanTask.Result result) {
        // The cast holds for results from execute here, which publishes only StorageResult
        // instances.
        reportResult((StorageResult) result);
    }

    public StorageTask(Context context, String label) {
        super(context, 4, label);
    }

    protected void reportResult(StorageResult result) {
        HealthChecker.getInstance(appContext).onTaskResult(getType(), this, result);
    }

    @Override
    public boolean execute() {
        super.execute();

        // Nothing is cleaned; the snapshot is stored in the inherited result field, then
        // published.
        result = new StorageResult(StorageMonitor.getInstance().getStorageInfo());

        publishResult(result);

        return true;
    }

    public static class StorageResult extends CleanTask.Result {
        public StorageInfo storageInfo;

        public StorageResult(StorageInfo storageInfo) {
            this.storageInfo = storageInfo;
        }
        @Override
        public String toString() {
            return "Result{" +
                    "storageInfo=" + storageInfo +
                    "} " + super.toString();
        }
    }
}
