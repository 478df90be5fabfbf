package com.oz.activity;

import android.content.Context;
import android.content.Intent;

public class ActivityStarter {

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
