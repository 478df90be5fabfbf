package com.oz.alarm;

import android.app.AlarmManager;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeWindowMonitorTest {

    @Test
    public void windowEndingBeforeItStartsSetsNoAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        new TimeWindowMonitor().scheduleWindows(app, Collections.singletonList(new TimeWindow("16:00", "15:30")), "test.invalid");
        new TimeWindowMonitor().scheduleWindows(app, Collections.<TimeWindow>emptyList(), "test.invalid");
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            assertNotEquals("test.invalid", shadowOf(alarm.operation).getSavedIntent().getAction());
        }
    }

    @Test
    public void eachWindowKeepsItsEnterAndExitAlarms() {
        Application app = RuntimeEnvironment.getApplication();
        new TimeWindowMonitor().scheduleWindows(app, Arrays.asList(new TimeWindow("08:00", "09:00"), new TimeWindow("20:00", "21:00")), "test.windows");
        int count = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if ("test.windows".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                count++;
            }
        }
        assertEquals(4, count);
    }
}
