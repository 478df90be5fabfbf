package com.orange.fm.core.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.da.TransferActivity;
import com.orange.fm.MainActivity;
import com.orange.fm.R;
import com.orange.fm.core.app.FmSdk;
import com.oz.andromeda.clean.ui.AccelerateActivity;
import com.oz.andromeda.clean.ui.AntivirusActivity;
import com.oz.andromeda.ui.DiskCleanerActivity;
import com.oz.sdk.config.RemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppNotificationTest {
    private Application app;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    /** The singletons outlive Robolectric's per-test application: give a test fresh ones, as a new process has. */
    public static void fresh(Class<?> singleton) throws Exception {
        Constructor<?> constructor = singleton.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field field = singleton.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, constructor.newInstance());
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        fresh(com.da.NotificationHelper.class);
        fresh(NotificationHelper.class);
        manager = app.getSystemService(NotificationManager.class);
        notifications = shadowOf(manager);
        manager.cancelAll();
    }

    @Test
    public void initPostsTheAppNotificationWhoseButtonsOpenTheirScreens() {
        FmSdk.getInstance().init(app);

        assertNotNull(manager.getNotificationChannel("systemmsg"));
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(1);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View view = notification.contentView.apply(app, new FrameLayout(app));
        int[] buttons = {R.id.security_check, R.id.disk_cleaner, R.id.memory_accelerate, R.id.app_manager};
        Class<?>[] screens = {AntivirusActivity.class, DiskCleanerActivity.class, AccelerateActivity.class, MainActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            view.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(TransferActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(screens[i].getName(), intent.getStringExtra("extra_dest_activity"));
            assertEquals(i == 3 ? "goto_video" : null, intent.getStringExtra("deliver"));
        }
        Intent content = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TransferActivity.class.getName(), content.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), content.getStringExtra("extra_dest_activity"));
    }

    @Test
    public void switchesBlockOrLoosenTheNotification() throws Exception {
        for (String key : new String[]{"notify_blocked", "launcherDisable"}) {
            setUp();
            RemoteConfig.getInstance().putBoolean(key, true);
            FmSdk.getInstance().init(app);
            assertEquals(key, 0, notifications.size());
            RemoteConfig.getInstance().putBoolean(key, false);
        }
        setUp();
        RemoteConfig.getInstance().putBoolean("notification_cancelable", true);
        FmSdk.getInstance().init(app);
        assertEquals(0, notifications.getNotification(1).flags & Notification.FLAG_ONGOING_EVENT);
    }

    @Test
    public void theNotificationIsPostedOnce() {
        FmSdk.getInstance().init(app);
        manager.cancelAll();

        FmSdk.getInstance().init(app);
        com.da.NotificationHelper.getInstance().showNotification(new Notification());
        assertEquals(0, notifications.size());
    }
}
