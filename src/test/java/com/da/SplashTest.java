package com.da;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.oz.sdk.SdkConfig;
import com.platform.ta.api.AdInfo;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private static final String DEST = "com.oz.andromeda.clean.ui.AntivirusActivity";

    private static LocalSplashActivity start(Intent intent) {
        return Robolectric.buildActivity(InnerSplashActivity.class, intent).setup().get();
    }

    private static Intent withDest() {
        return new Intent().putExtra("dest_activity", DEST).putExtra("deliver", "goto_video");
    }

    @Test
    public void transferHandsTheDestinationToTheSplash() {
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class,
                new Intent().putExtra("extra_dest_activity", DEST).putExtra("deliver", "goto_video")).setup().get();

        Intent splash = shadowOf(transfer).getNextStartedActivity();
        assertEquals(LocalSplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(DEST, splash.getStringExtra("dest_activity"));
        assertEquals("goto_video", splash.getStringExtra("deliver"));
        assertTrue(transfer.isFinishing());
    }

    @Test
    public void splashEndsAndForwardsTheDestinationThroughMain() {
        LocalSplashActivity splash = start(withDest());
        shadowOf(Looper.getMainLooper()).idle();

        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(SdkConfig.getActivityConfig().getMainActivityName(), main.getComponent().getClassName());
        assertEquals(DEST, main.getStringExtra("dest"));
        assertEquals("goto_video", main.getStringExtra("deliver"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutDestinationJustCloses() {
        LocalSplashActivity splash = start(new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void nativeAdShowsTheCountdownAndSkipEndsTheSplash() throws Exception {
        LocalSplashActivity splash = start(withDest());
        splash.showSkipForAd(new AdInfo(16));
        TextView skip = splash.findViewById(com.oz.notify.R.id.skip_view_1);
        assertEquals("跳过 5", skip.getText().toString());

        skip.performClick();
        assertTrue(splash.isFinishing());
        assertEquals(DEST, shadowOf(splash).getNextStartedActivity().getStringExtra("dest"));
        // the skip also stops the 15 s timeout
        Field timer = LocalSplashActivity.class.getDeclaredField("timeoutHandler");
        timer.setAccessible(true);
        assertFalse(((Handler) timer.get(splash)).hasMessages(1));
    }

    @Test
    public void timeoutEndsTheSplash() {
        LocalSplashActivity splash = start(withDest());
        splash.handleTimerMessage(Message.obtain(null, 1));

        assertTrue(splash.isFinishing());
        assertEquals(DEST, shadowOf(splash).getNextStartedActivity().getStringExtra("dest"));
    }
}
