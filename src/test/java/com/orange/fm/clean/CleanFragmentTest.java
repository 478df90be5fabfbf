package com.orange.fm.clean;

import static com.oz.andromeda.TestStorage.MB;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.orange.fm.R;
import com.oz.andromeda.TestStorage;
import com.oz.andromeda.clean.ui.WechatCleanerActivity;
import com.oz.andromeda.item.manager.StoragePermissionEvent;
import com.oz.util.SizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CleanFragmentTest {
    private StoragePermissionEvent posted;

    @Subscribe
    public void onEvent(StoragePermissionEvent event) {
        posted = event;
    }

    @Test
    public void cardShowsWechatSizesAndOpensCleanerOrAsksPermission() throws Exception {
        TestStorage.wechat();
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CleanFragment()).commitNow();
        final View card = host.findViewById(R.id.weixin_card);
        TestStorage.waitFor(() -> text(card, R.id.junk_file_size).equals(SizeUtils.formatSize(23 * MB)));

        assertEquals(SizeUtils.formatSize(23 * MB), text(card, R.id.junk_file_size));
        assertEquals(SizeUtils.formatSize(4 * MB), text(card, R.id.junk_size));
        assertEquals(SizeUtils.formatSize(11 * MB), text(card, R.id.sns_size)); // both user folders
        assertEquals(SizeUtils.formatSize(8 * MB), text(card, R.id.others_size)); // emoji + cache

        // without storage permission the tap waits for MainActivity's grant
        EventBus.getDefault().register(this);
        card.findViewById(R.id.clean).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        posted.run();
        assertEquals(WechatCleanerActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        card.performClick();
        assertEquals(WechatCleanerActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
