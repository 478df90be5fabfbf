package com.oz.basefunction.monitor;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonitorLauncherTest {

    @Test
    public void appStartRecordsTheStartFollowsTheDeviceAndSetsTheTimeWindowAlarms() throws Exception {
        // the application's start ran MonitorLauncher.start, whose worker thread sets the alarms
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (int i = 0; i < 100 && alarms.getScheduledAlarms().size() < 2; i++) {
            Thread.sleep(50);
        }

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            calendar.setTimeInMillis(alarm.getTriggerAtMs());
            boolean enter = calendar.get(Calendar.HOUR_OF_DAY) == 15;
            assertEquals(enter ? 15 : 16, calendar.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, calendar.get(Calendar.MINUTE));
            assertEquals(enter ? AlarmManager.INTERVAL_FIFTEEN_MINUTES : AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            assertEquals("com.oz.secure.TIME_WINDOW", shadowOf(alarm.operation).getSavedIntent().getAction());
        }

        assertEquals(1, app.getSharedPreferences("startup_monitor", 0).getInt("start_count", 0));
        boolean screenFollowed = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            screenFollowed |= wrapper.getIntentFilter().hasAction(Intent.ACTION_SCREEN_OFF);
        }
        assertTrue(screenFollowed);
    }
}
