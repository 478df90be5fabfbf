/*
 * Turns off the push SDK's debug mode, then initializes JPush with the supplied context.
 */
package com.oz.jiguang;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JPushInitializer {
    public static void initJPush(Context context) {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
    }

}
