package com.oz.keepalive;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

// 运行在 :remote 进程, 绑定主进程的 LocalService: 主进程被杀后系统按这个绑定重新拉起它
public class RemoteWork extends Service {

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("RemoteWork", "onServiceConnected: " + name);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("RemoteWork", "onServiceDisconnected: " + name);
        }
    };

    public static void start(Context context) {
        ServiceStarter.startService(context, RemoteWork.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bindService(new Intent(this, LocalService.class), connection, BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        unbindService(connection);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
