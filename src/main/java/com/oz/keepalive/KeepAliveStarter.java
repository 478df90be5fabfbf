/*
 * Starts ServiceStarter, then RemoteWork, with the given context.
 */
package com.oz.keepalive;

import android.content.Context;

public class KeepAliveStarter {
    public static void start(Context context) {
        ServiceStarter.start(context);
        RemoteWork.start(context);
    }
}
