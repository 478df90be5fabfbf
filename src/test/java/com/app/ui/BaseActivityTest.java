package com.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.a.ui.R;
import com.oz.provider.CoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
        String position = "ad_p_s_m";
        FrameLayout adContainer;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            adContainer = new FrameLayout(this);
            setContentView(adContainer);
        }

        @Override
        protected FrameLayout findNativeAdContainer() {
            return adContainer;
        }

        @Override
        protected String getNativeAdPosition() {
            return position;
        }

        @Override
        protected String getShowEventName() {
            return "screen_ad_s";
        }

        @Override
        protected String getClickEventName() {
            return "screen_ad_c";
        }
    }

    private Screen screen;

    @Before
    public void setUp() {
        ShadowLog.clear();
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CoreProvider.TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void touch(int action) {
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void idleAdShowsAfter20sWithoutTouch() {
        wait(19);
        assertFalse(events().contains("idle_ad_s"));
        wait(2);
        assertTrue(events().toString(), events().contains("idle_ad_s"));
    }

    @Test
    public void touchRestartsTheIdleWait() {
        wait(15);
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        wait(15);
        assertFalse(events().contains("idle_ad_s"));
        wait(6);
        assertTrue(events().contains("idle_ad_s"));
    }

    @Test
    public void nativeAdSlotShowsAndReportsClicks() {
        screen.showNativeAd();
        wait(1);
        assertEquals(1, screen.adContainer.getChildCount());
        assertTrue(events().contains("screen_ad_s"));

        screen.adContainer.findViewById(R.id.ad_button).performClick();
        assertTrue(events().contains("screen_ad_c"));
    }

    @Test
    public void positionWithoutAdIdFails() {
        screen.position = "ad_p_outer_insert_g"; // empty in the settings file
        screen.showNativeAd();
        wait(1);
        assertEquals(0, screen.adContainer.getChildCount());
        assertFalse(events().contains("screen_ad_s"));
    }

    @Test
    public void dialogButtonsReturn100To102() {
        int[] buttons = {R.id.dialog_ok, R.id.dialog_cancel, R.id.dialog_neutral};
        for (int i = 0; i < buttons.length; i++) {
            screen.startDialogActivity(7, "标题", "内容", "确定", "取消", "稍后", false, true, true, true, true, false);
            ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(7, request.requestCode);
            DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, request.intent).setup().get();

            dialog.findViewById(buttons[i]).performClick();
            assertTrue(dialog.isFinishing());
            assertEquals(100 + i, shadowOf(dialog).getResultCode());
        }
    }
}
