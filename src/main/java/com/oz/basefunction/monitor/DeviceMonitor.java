package com.oz.basefunction.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

// 跟踪亮屏/灭屏与电量
public class DeviceMonitor {
    private static DeviceMonitor instance = new DeviceMonitor();
    private Context context;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("DeviceMonitor", intent.getAction() + " battery: " + intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
        }
    };

    public static DeviceMonitor getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void start() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(receiver, filter);
    }
}
