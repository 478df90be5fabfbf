package com.oz.sdk;

import android.content.Context;

import com.oz.ad.AdManager;
import com.oz.provider.ChannelProvider;
import com.oz.provider.CoreProvider;
import com.oz.provider.DefaultProvider;
import com.oz.provider.ExtraProvider;
import com.oz.provider.MainProvider;

/**
 * The app's state flags and the SDK getters, answered by the providers the application hands in.
 */
public class SdkConfig {
    public static boolean appRunning;
    public static boolean activityAlive;
    public static boolean inBackground;
    public static boolean splashShowing;
    public static boolean wallpaperGuideShown;
    public static boolean idleAdEnabled;
    public static boolean busy;
    public static boolean pending;
    public static boolean active;

    private static Context context;
    private static MainProvider mainProvider;
    private static ChannelProvider channelProvider;
    private static ExtraProvider extraProvider;
    private static DefaultProvider defaultProvider;
    private static CoreProvider coreProvider;

    public static void setContext(Context context) {
        SdkConfig.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void init(MainProvider main, ChannelProvider channel, ExtraProvider extra, DefaultProvider defaults) {
        mainProvider = main;
        channelProvider = channel;
        extraProvider = extra;
        defaultProvider = defaults;
        idleAdEnabled = com.config.ConfigManager.getInstance().isIdleAdEnabled();
    }

    public static void setChannelProvider(ChannelProvider provider) {
        channelProvider = provider;
    }

    public static void setCoreProvider(CoreProvider provider) {
        coreProvider = provider;
    }

    public static MainProvider getActivityConfig() {
        return mainProvider;
    }

    public static MainProvider getConfig() {
        return mainProvider;
    }

    public static ExtraProvider getNewsConfig() {
        return extraProvider;
    }

    public static ExtraProvider getCpuConfig() {
        return extraProvider;
    }

    public static DefaultProvider getSettings() {
        return defaultProvider;
    }

    public static CoreProvider getReporter() {
        return coreProvider;
    }

    public static AdManager getAdLoader() {
        return AdManager.getInstance();
    }

    public static boolean isAdFree() {
        return defaultProvider.isAdFree();
    }

    public static boolean isAdEnabled() {
        return !isAdFree();
    }

    public static boolean isNotifyBlocked() {
        return defaultProvider.isNotifyBlocked();
    }

    public static boolean isNotificationCancelable() {
        return defaultProvider.isNotificationCancelable();
    }

    public static boolean isCalendarPermissionDisabled() {
        return defaultProvider.isCalendarPermissionDisabled();
    }

    public static boolean skipPermissionCheck() {
        return defaultProvider.skipPermissionCheck();
    }

    public static boolean isInitDone() {
        return defaultProvider.isInitDone();
    }

    public static boolean isOppoChannel() {
        return channelProvider.isOppoChannel();
    }

    public static boolean isBaiduEnabled() {
        return channelProvider.isBaiduEnabled();
    }

    public static boolean shouldActivate() {
        return channelProvider.shouldActivate();
    }
}
