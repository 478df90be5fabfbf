package com.oz.keepalive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// 无通知的常驻服务: 被系统回收后会重新启动
public class HideForegroundService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
