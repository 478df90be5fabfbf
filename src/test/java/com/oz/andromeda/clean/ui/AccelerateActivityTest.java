package com.oz.andromeda.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oz.android.pm.PackageManagerHelperTest;
import com.oz.andromeda.R;
import com.oz.andromeda.TestStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AccelerateActivityTest {

    @Test
    public void killsBackgroundPackagesOnlyAndShowsTheMemoryAfter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManagerHelperTest.install(app, "com.bg.a");
        PackageManagerHelperTest.install(app, "com.fg.b");
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // the last kill is com.bg.a: none after it was killed
        am.setProcesses(Arrays.asList(
                process("com.bg.a", RunningAppProcessInfo.IMPORTANCE_CACHED),
                process("com.not.installed", RunningAppProcessInfo.IMPORTANCE_CACHED),
                process(app.getPackageName(), RunningAppProcessInfo.IMPORTANCE_CACHED),
                process("com.fg.b", RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096L * 1024 * 1024;
        memory.availMem = 1024L * 1024 * 1024;
        am.setMemoryInfo(memory);

        final AccelerateActivity activity = Robolectric.buildActivity(AccelerateActivity.class).setup().get();
        final TextView result = activity.findViewById(R.id.accelerate_result);
        TestStorage.waitFor(() -> result.getVisibility() == View.VISIBLE);

        assertEquals("com.bg.a", am.getBackgroundPackage());
        assertEquals("加速完成\n可用内存 1.0GB / 共 4.0GB", result.getText().toString());
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progress)).getProgress());
        assertEquals(View.GONE, activity.findViewById(R.id.header_loading_view).getVisibility());
    }

    private static RunningAppProcessInfo process(String name, int importance) {
        RunningAppProcessInfo info = new RunningAppProcessInfo(name, name.hashCode(), new String[]{name});
        info.importance = importance;
        return info;
    }
}
