package com.oz.base;

import android.os.Looper;

import com.oz.watchdog.UiBlockWatchdog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
    private final List<String> calls = new ArrayList<>();

    private BaseApplication.PendingTask task(final String name) {
        return new BaseApplication.PendingTask() {
            @Override
            public void onFinish() {
                calls.add(name + " finished");
            }

            @Override
            public void onTimeout() {
                calls.add(name + " timed out");
            }
        };
    }

    @Test
    public void scheduledTaskTimesOutAfterThreeSecondsUnlessFinished() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.scheduleTask("late", task("late"));
        app.scheduleTask("done", task("done"));
        app.scheduleTask("done_launch", task("launch"));

        app.finishTask("done");
        assertEquals(List.of("launch finished"), calls);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(1, calls.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("launch finished", "late timed out"), calls);
    }

    @Test
    public void watchdogStartedTwiceRunsOneWatchThread() throws InterruptedException {
        Thread.sleep(200);
        int before = watchThreads();
        UiBlockWatchdog watchdog = new UiBlockWatchdog();
        watchdog.start();
        watchdog.start();
        Thread.sleep(200);
        assertEquals(before + 1, watchThreads());
    }

    private static int watchThreads() {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(UiBlockWatchdog.class.getName() + "$")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }
}
