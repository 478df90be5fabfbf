package com.oz.keepalive;

import android.content.Context;
import android.content.Intent;

public class ServiceStarter {

    public static void start(Context context) {
        LocalService.start(context);
    }

    public static void startService(Context context, Class<?> cls) {
        try {
            context.startService(new Intent(context, cls));
        } catch (Exception e) {

        }
    }
}
