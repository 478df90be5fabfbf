package com.oz.andromeda.ui;

import static com.oz.andromeda.TestStorage.MB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.da.CleanResult;
import com.oz.andromeda.R;
import com.oz.andromeda.TestStorage;
import com.oz.basefunction.monitor.StorageScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DiskCleanerActivityTest {
    @Test
    public void scanFindsTheCategoriesAndDeletesTheChosenOnes() throws Exception {
        File root = TestStorage.root(StorageScanner.class, "screenshotDir", "/Pictures/Screenshots");
        File shot = TestStorage.file(root, "Pictures/Screenshots/s1.png", 100 * 1024);
        TestStorage.file(root, "Pictures/photo.png", 100 * 1024);
        File apk = TestStorage.file(root, "Download/app.apk", 2 * MB);
        File large = TestStorage.file(root, "Movies/big.mp4", 50 * MB);
        TestStorage.file(root, "Movies/almost.mp4", 50 * MB - 1);
        File empty = new File(root, "Download/empty");
        empty.mkdirs();

        final DiskCleanerActivity activity = Robolectric.buildActivity(DiskCleanerActivity.class).setup().get();
        TestStorage.waitFor(() -> rowSize(activity, R.id.disk_large).equals("50.0MB"));

        StorageScanner scanner = StorageScanner.getInstance();
        assertEquals(Arrays.asList(shot.getPath()), scanner.getPaths(0));
        assertEquals(Arrays.asList(apk.getPath()), scanner.getPaths(1));
        assertEquals(Arrays.asList(large.getPath()), scanner.getPaths(2));
        assertEquals(Arrays.asList(empty.getPath()), scanner.getPaths(3));

        // the all-files tab shows the same categories
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AllFilesFragment()).commitNow();
        assertEquals("大文件  50.0MB", ((TextView) host.findViewById(R.id.all_files_large)).getText().toString());

        activity.findViewById(R.id.disk_screenshots).performClick();
        activity.findViewById(R.id.disk_empty).performClick();
        activity.findViewById(R.id.disk_clean).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        TestStorage.waitFor(() -> activity.isFinishing());

        assertEquals(CleanResult.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(shot.exists() || empty.exists());
        assertTrue(apk.exists() && large.exists());
    }

    private static String rowSize(DiskCleanerActivity activity, int row) {
        return ((TextView) activity.findViewById(row).findViewById(R.id.junk_size)).getText().toString();
    }
}
