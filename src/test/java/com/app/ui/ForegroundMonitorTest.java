package com.app.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;

import com.da.TransferActivity;
import com.orange.fm.MainActivity;
import com.orange.fm.core.notification.AppNotificationTest;
import com.oz.andromeda.clean.ui.AntivirusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForegroundMonitorTest {

    @Test
    public void switchingTellsActionLoggerAndUpdatesTheShortcuts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppNotificationTest.fresh(ForegroundMonitor.class);
        ForegroundMonitor monitor = ForegroundMonitor.getInstance();
        monitor.start(app);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(monitor.isForeground());
        assertEquals("onForeground", lastLog());
        assertTrue(app.getSystemService(ShortcutManager.class).getDynamicShortcuts().isEmpty());

        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(monitor.isForeground());
        assertEquals("onBackground", lastLog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(lastLog().startsWith("check: in background for"));

        List<ShortcutInfo> shortcuts = app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(4, shortcuts.size());
        for (ShortcutInfo shortcut : shortcuts) {
            assertEquals(TransferActivity.class.getName(), shortcut.getIntent().getComponent().getClassName());
            if (shortcut.getId().equals("security_check")) {
                assertEquals(AntivirusActivity.class.getName(), shortcut.getIntent().getStringExtra("extra_dest_activity"));
            }
            assertEquals(shortcut.getId().equals("video") ? "goto_video" : null, shortcut.getIntent().getStringExtra("deliver"));
        }
    }

    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ActionLogger");
        return logs.get(logs.size() - 1).msg;
    }
}
