package com.notification;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.da.NotificationHelper;
import com.news.NewsActivity;
import com.orange.fm.R;
import com.orange.fm.core.app.FmSdk;
import com.orange.fm.core.notification.AppNotificationTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void customNotificationOpensNewsSplashWithoutSoundOrVibrationInEveryRingerMode() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        for (int mode : new int[]{AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL}) {
            audio.setRingerMode(mode);
            Notification notification = NotificationHelper.getInstance().sendNotification(app, "message", "title",
                    Collections.singletonMap("news_id", "42"));

            // no sound/vibrate choice is passed in, so no mode gives either
            assertNull(notification.sound);
            assertNull(notification.vibrate);
            assertEquals(0, notification.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
            for (RemoteViews remoteViews : new RemoteViews[]{notification.bigContentView, notification.contentView}) {
                View view = remoteViews.apply(app, new FrameLayout(app));
                assertEquals("title", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
                assertEquals("message", ((TextView) view.findViewById(R.id.notification_subtitle)).getText().toString());
            }
            Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(NewsSplash.class.getName(), intent.getComponent().getClassName());
            assertEquals("42", intent.getStringExtra("news_id"));
        }
        // a later notification with other extras leaves the earlier one's
        Notification first = NotificationHelper.getInstance().sendNotification(app, "a", "t", Collections.singletonMap("news_id", "1"));
        NotificationHelper.getInstance().sendNotification(app, "b", "t", Collections.singletonMap("news_id", "2"));
        assertEquals("1", shadowOf(first.contentIntent).getSavedIntent().getStringExtra("news_id"));
    }

    @Test
    public void buildNotificationTakesTheIconConfigOnceSet() throws Exception {
        AppNotificationTest.fresh(NotificationHelper.class);
        AppNotificationTest.fresh(com.orange.fm.core.notification.NotificationHelper.class);
        NotificationHelper.getInstance().init(app);
        assertEquals(R.mipmap.ic_launcher, NotificationHelper.getInstance().buildNotification("i", "t", "s").build().getSmallIcon().getResId());

        FmSdk.getInstance().init(app);
        Notification notification = NotificationHelper.getInstance().buildNotification("info", "title", "text").build();
        assertEquals(R.drawable.ic_notification_no_sign, notification.getSmallIcon().getResId());
        assertTrue(notification.getLargeIcon() != null);
    }

    @Test
    public void newsSplashPassesOnToTheNewsScreen() {
        Intent intent = NotificationHelper.createIntent(app, NewsSplash.class).putExtra("news_id", "42");
        Activity splash = Robolectric.buildActivity(NewsSplash.class, intent).setup().get();

        assertEquals(NewsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
