package com.oz.splash;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.oz.sdk.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingSplashActivityTest {

    @Test
    public void launchShowsTheSplashAdThenGoesToMainWithFrom1() {
        LoadingSplashActivity splash = Robolectric.buildActivity(LoadingSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the splash ad was loaded once AdManager was ready and drawn into the splash container
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container_first)).getChildCount());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(SdkConfig.getActivityConfig().getMainActivityName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("from", 0));
        assertTrue(main.getBooleanExtra("splash_show", false));
        assertTrue(splash.isFinishing());
    }
}
