package com.oz.android.pm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands package added/removed/replaced broadcasts to PackageManagerHelper (registered in its init).
 */
public class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PackageManagerHelper.getInstance().onPackageBroadcast(intent);
    }
}
