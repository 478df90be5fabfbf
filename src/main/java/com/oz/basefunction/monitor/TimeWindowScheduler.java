/*
 * Singleton that hands a TimeWindowMonitor a single window from 15:00 to 16:00 together with the
 * action string com.oz.secure.TIME_WINDOW. setContext has to be called before start, because
 * scheduleWindows receives whatever context is stored, null otherwise.
 */
package com.oz.basefunction.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oz.alarm.TimeWindow;
import com.oz.alarm.TimeWindowMonitor;

import java.util.ArrayList;

public class TimeWindowScheduler {

    private static TimeWindowScheduler instance = new TimeWindowScheduler();
    private Handler mainHandler;
    private TimeWindowMonitor alarmScheduler;
    private Context context;

    private TimeWindowScheduler() {
        mainHandler = new Handler(Looper.getMainLooper());
        alarmScheduler = new TimeWindowMonitor();
    }

    public static TimeWindowScheduler getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void start() {
        scheduleTimeWindow();
    }

    private void scheduleTimeWindow() {
        // The window list is built as a double-brace anonymous ArrayList holding one entry.
        alarmScheduler.scheduleWindows(context, new ArrayList<TimeWindow>() {{
            add(new TimeWindow("15:00", "16:00"));
        }}, "com.oz.secure.TIME_WINDOW");
    }
}
