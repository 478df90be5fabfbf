package com.orange.fm.core.app;

import android.content.Context;

import com.orange.fm.core.notification.NotificationHelper;

public class FmSdk {
    private static FmSdk instance = new FmSdk();

    public static FmSdk getInstance() {
        return instance;
    }

    // 先创建通知渠道, 再发出常驻通知
    public void init(Context context) {
        com.da.NotificationHelper.getInstance().init(context);
        NotificationHelper.getInstance().init(context);
    }
}
