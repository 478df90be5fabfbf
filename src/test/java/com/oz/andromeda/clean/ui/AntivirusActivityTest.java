package com.oz.andromeda.clean.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.oz.andromeda.R;
import com.oz.andromeda.TestStorage;
import com.oz.android.pm.PackageManagerHelperTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AntivirusActivityTest {

    @Test
    public void listsTheInstalledPackagesItChecked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManagerHelperTest.install(app, "com.scan.one");
        PackageManagerHelperTest.install(app, "com.scan.two");

        final AntivirusActivity activity = Robolectric.buildActivity(AntivirusActivity.class).setup().get();
        TestStorage.waitFor(() -> activity.findViewById(R.id.header_loading_view).getVisibility() == View.GONE);

        String text = ((TextView) activity.findViewById(R.id.antivirus_result)).getText().toString();
        assertTrue(text, text.startsWith("已检查 "));
        assertTrue(text.contains("\ncom.scan.one  ") && text.contains("\ncom.scan.two  "));
        assertFalse(text.contains(app.getPackageName()));
    }
}
