package com.oz.auto;

import android.content.Context;
import android.content.Intent;

import com.oz.andromeda.clean.ui.AccelerateActivity;
import com.oz.secure.health.HealthChecker;
import com.oz.secure.health.task.MemoryTask;

/**
 * Opens the memory accelerate screen when the health check finds the memory low.
 */
public class AutoOptimizeService {
    private static AutoOptimizeService instance = new AutoOptimizeService();
    private Context context;
    private HealthChecker checker;

    public static AutoOptimizeService getInstance() {
        return instance;
    }

    public void start(Context context, HealthChecker checker) {
        this.context = context.getApplicationContext();
        this.checker = checker;
    }

    /**
     * @param source where it was asked (2: leaving the home screen)
     * @return whether the accelerate screen was opened
     */
    public boolean optimize(int source) {
        if (checker == null) {
            return false;
        }
        MemoryTask.MemoryResult result = (MemoryTask.MemoryResult) checker.check().getResult(0);
        if (result == null || !result.memoryInfo.low) {
            return false;
        }
        Intent intent = new Intent(context, AccelerateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
