package com.oz.secure.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.oz.andromeda.clean.ui.AccelerateActivity;
import com.oz.auto.AutoOptimizeService;
import com.oz.secure.health.task.MemoryTask;
import com.oz.secure.health.task.StorageTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
public class HealthCheckerTest {

    @Test
    public void checkKeepsTheResultsAndOptimizeOpensAccelerateOnlyWhenMemoryIsLow() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 100;
        memory.lowMemory = true;
        am.setMemoryInfo(memory);

        HealthChecker checker = HealthChecker.getInstance(app).check();
        assertEquals(100, ((MemoryTask.MemoryResult) checker.getResult(0)).memoryInfo.available);
        assertNotNull(((StorageTask.StorageResult) checker.getResult(4)).storageInfo);

        AutoOptimizeService.getInstance().start(app, checker);
        shadowOf(app).clearNextStartedActivities();
        assertTrue(AutoOptimizeService.getInstance().optimize(2));
        assertEquals(AccelerateActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        memory.lowMemory = false;
        am.setMemoryInfo(memory);
        assertFalse(AutoOptimizeService.getInstance().optimize(2));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
