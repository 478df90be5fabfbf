/*
 * Turns a list of TimeWindow objects into AlarmManager alarms that all broadcast one
 * caller-supplied action. Each window gets an alarm at today's start that repeats every fifteen
 * minutes and an alarm at today's end that repeats daily. Times are computed in GMT+08:00 whatever
 * the device zone is.
 */
package com.oz.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class TimeWindowMonitor {
    private static final String TAG = "TimeWindowMonitor";

    public void scheduleWindows(Context context, List<TimeWindow> windows, String action) {
        if (windows == null || windows.isEmpty()) {
            Log.e(TAG, "monitor: no time windows");
            return;
        }


        TimeZone timeZone = TimeZone.getTimeZone("GMT+08:00");
        Calendar calendar = Calendar.getInstance(timeZone);
        // Only hour and minute are overwritten for each window, so the date, seconds and
        // milliseconds stay those of now, and every window falls on today.
        calendar.setTimeInMillis(System.currentTimeMillis());

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            Log.e(TAG, "monitor: can not get AlarmManager");
            return;
        }

        for (TimeWindow timeWindow : windows) {
            // 设置开始时间
            calendar.set(Calendar.HOUR_OF_DAY, timeWindow.getStartHour());
            calendar.set(Calendar.MINUTE, timeWindow.getStartMinute());
            long enterTime = calendar.getTimeInMillis();
            Log.d(TAG, "TimeWindowMonitor: enter time: " + calendar);

            // 设置结束时间
            calendar.set(Calendar.HOUR_OF_DAY, timeWindow.getEndHour());
            calendar.set(Calendar.MINUTE, timeWindow.getEndMinute());
            long exitTime = calendar.getTimeInMillis();
            Log.d(TAG, "TimeWindowMonitor: exist time: " + calendar);

            try {
                // A window that crosses midnight or has equal ends, such as 22:00 to 02:00, gives
                // exitTime <= enterTime and is logged and skipped. A start that has already passed
                // today is still passed on, and AlarmManager treats a past trigger time as due at
                // once.
                if (exitTime > enterTime) {
                    // 进入时间
                    // 间隔15分钟
                    Intent enterIntent = new Intent();
                    enterIntent.setAction(action);

                    // Request codes 2i and 2i+1 keep a window's two PendingIntents apart, because
                    // both intents carry only the same action; window 1 uses codes 2 and 3.
                    // FLAG_CANCEL_CURRENT replaces an earlier PendingIntent with that code, so
                    // calling again overwrites instead of adding.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, enterTime, AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                            PendingIntent.getBroadcast(context, 2 * windows.indexOf(timeWindow), enterIntent,
                                    PendingIntent.FLAG_CANCEL_CURRENT));

                    // 退出时间
                    Intent exitIntent = new Intent();
                    exitIntent.setAction(action);

                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, exitTime, AlarmManager.INTERVAL_DAY,
                            PendingIntent.getBroadcast(context, 2 * windows.indexOf(timeWindow) + 1, exitIntent,
                                    PendingIntent.FLAG_CANCEL_CURRENT));

                } else {
                    // 错误的时间，开始时间>结束时间
                    Log.e(TAG, "TimeWindowMonitor: invalid time window: " + timeWindow);
                }
            } catch (Exception e) {
                Log.e(TAG, "TimeWindowMonitor: can not schedule time window: " + timeWindow, e);
            }

        }
    }
}
