package com.oz.basefunction.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

// 记录应用启动: 次数与最近一次的时间
public class StartupMonitor {
    private static StartupMonitor instance = new StartupMonitor();
    private Context context;

    public static StartupMonitor getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void start() {
        SharedPreferences sp = context.getSharedPreferences("startup_monitor", Context.MODE_PRIVATE);
        int count = sp.getInt("start_count", 0) + 1;
        sp.edit().putInt("start_count", count).putLong("last_start_time", System.currentTimeMillis()).apply();
        Log.d("StartupMonitor", "app start #" + count);
    }
}
