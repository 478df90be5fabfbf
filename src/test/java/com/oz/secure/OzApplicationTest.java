package com.oz.secure;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.oz.ad.AdManager;
import com.oz.keepalive.LocalService;
import com.oz.provider.CoreProvider;
import com.oz.sdk.SdkConfig;
import com.oz.sdk.config.RemoteConfig;
import com.oz.splash.LoadingSplashActivity;
import com.workflow.EventSplashLoad;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OzApplicationTest {

    @Test
    public void startRunsTheHooksAndStartsTheServices() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof OzApplication);
        assertSame(app, SdkConfig.getContext());
        // onInitChannel: providers and the splash delay
        assertEquals("com.orange.fm.MainActivity", SdkConfig.getActivityConfig().getMainActivityName());
        assertEquals("1022", SdkConfig.getCpuConfig().getChannelId());
        assertEquals(3500L, RemoteConfig.getInstance().getDelay());
        // onInitCore: the reporter
        assertNotNull(SdkConfig.getReporter());
        // onInitNotification: the notification channel
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(notifications.getNotificationChannels().isEmpty());
        // what nothing else starts: the ad SDK, keep-alive, push, the package receiver
        assertTrue(AdManager.getInstance().isAdEnabled());
        assertEquals(LocalService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(ShadowLog.getLogsForTag("JPushInterface").isEmpty());
        boolean packageReceiver = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            packageReceiver |= wrapper.getIntentFilter().hasAction(Intent.ACTION_PACKAGE_ADDED);
        }
        assertTrue(packageReceiver);
    }

    @Test
    public void splashLoadReachesTheReporterAndPostsEventSplashLoad() {
        EventBus.getDefault().removeAllStickyEvents();
        ShadowLog.clear();
        ActivityController<LoadingSplashActivity> splash = Robolectric.buildActivity(LoadingSplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(EventBus.getDefault().getStickyEvent(EventSplashLoad.class));
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CoreProvider.TAG)) {
            events.add(item.msg);
        }
        assertTrue(events.toString(), events.contains("splash_load"));
        assertTrue(events.toString(), events.contains("splash_show"));
        splash.destroy();
    }
}
