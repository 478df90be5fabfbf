package com.oz.secure.health;

import android.content.Context;

import com.oz.andromeda.clean.task.CleanTask;
import com.oz.secure.health.task.MemoryTask;
import com.oz.secure.health.task.StorageTask;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Checks the device's memory and storage; each task hands its result to onTaskResult, kept by type
 * (0 memory, 4 storage).
 */
public class HealthChecker {
    private static HealthChecker instance;
    private Context context;
    private final ConcurrentHashMap<Integer, CleanTask.Result> results = new ConcurrentHashMap<>();

    private HealthChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized HealthChecker getInstance(Context context) {
        if (instance == null) {
            instance = new HealthChecker(context);
        }
        return instance;
    }

    // both tasks only read the current state (state 1), so they run on the calling thread
    public HealthChecker check() {
        new MemoryTask(context, "health_memory").execute();
        new StorageTask(context, "health_storage").execute();
        return this;
    }

    public void onTaskResult(int type, CleanTask task, CleanTask.Result result) {
        results.put(type, result);
    }

    public CleanTask.Result getResult(int type) {
        return results.get(type);
    }
}
