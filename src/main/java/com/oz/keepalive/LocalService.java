/*
 * Service that, when created, builds a binder implementing KeepAliveAidl and starts
 * HideForegroundService. Clients that bind receive that binder, whose call method does nothing.
 */
package com.oz.keepalive;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.oz.dd.service.KeepAliveAidl;

public class LocalService extends Service {

    public KeepAliveBinder binder;

    public LocalService() {
    }

    public static void start(Context context) {
        ServiceStarter.startService(context, LocalService.class);
    }

    public final void startHideForegroundService() {
        // Any exception from startService is swallowed, so a refused start leaves this service
        // running without the hidden one.
        try {
            Intent intent = new Intent();
            intent.setClass(this, HideForegroundService.class);
            startService(intent);
        } catch (Exception e) {

        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The binder is built once per service instance, so every bind returns the same object.
        if (null == binder) {
            binder = new KeepAliveBinder(this);
        }
        startHideForegroundService();

    }

    @Override
    public void onDestroy() {
        stopSelf();
    }

    public final class KeepAliveBinder extends KeepAliveAidl.Stub {

        public KeepAliveBinder(LocalService service) {
        }

        @Override
        public void call(String id, String fileName, int index) {

        }
    }


}
