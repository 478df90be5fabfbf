package com.oz.andromeda.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.da.CleanResult;
import com.oz.andromeda.R;
import com.oz.andromeda.TestStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WechatCleanerActivityTest {
    private WechatCleanerActivity activity;

    @Test
    public void scanSelectConfirmAndDeleteOnlyTheSelectedRows() throws Exception {
        File wechat = new File(TestStorage.wechat(), "Tencent/MicroMsg");
        activity = Robolectric.buildActivity(WechatCleanerActivity.class).setup().get();
        TestStorage.waitFor(() -> text(R.id.total_size).equals("23.00"));

        // the scan fills the rows and pre-selects junk
        assertEquals("4.0MB", rowSize(R.id.junk_file));
        assertEquals("11.0MB", rowSize(R.id.sns_file));
        assertTrue(activity.findViewById(R.id.junk_file).findViewById(R.id.junk_check).isSelected());
        assertEquals("已选择4.00M", text(R.id.sm_selected_size));
        assertEquals("立即清理4.00M", text(R.id.clean_file));

        // toggling rows keeps the sum; all four selected is select-all
        click(R.id.emoji_file);
        assertEquals("已选择7.00M", text(R.id.sm_selected_size));
        assertFalse(activity.findViewById(R.id.select_all_checkbox).isSelected());
        click(R.id.cache_file);
        click(R.id.sns_file);
        assertEquals("立即清理23.00M", text(R.id.clean_file));
        assertTrue(activity.findViewById(R.id.select_all_checkbox).isSelected());
        for (int row : new int[]{R.id.junk_file, R.id.emoji_file, R.id.cache_file, R.id.sns_file}) {
            click(row);
        }
        assertEquals("未选择", text(R.id.clean_file));
        assertEquals("已选择0M", text(R.id.sm_selected_size));

        // nothing selected: a toast, no dialog
        click(R.id.clean_file);
        assertEquals("您还未选择哦", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // junk and sns selected: confirm, then only they are deleted
        click(R.id.junk_file);
        click(R.id.sns_file);
        click(R.id.clean_file);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        TestStorage.waitFor(() -> activity.isFinishing());

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CleanResult.class.getName(), result.getComponent().getClassName());
        assertEquals("为您清理出15.00M的空间", result.getStringExtra("message"));
        for (String gone : new String[]{"Cache", "user1/avatar", "user2/bizmsg", "user1/sns", "user2/sns"}) {
            assertFalse(gone, new File(wechat, gone).exists());
        }
        for (String kept : new String[]{"user1/emoji/e", "user1/image/i", "wxacache/w"}) {
            assertTrue(kept, new File(wechat, kept).exists());
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String rowSize(int row) {
        return ((TextView) activity.findViewById(row).findViewById(R.id.junk_size)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
