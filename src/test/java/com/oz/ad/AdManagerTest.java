package com.oz.ad;

import com.oz.sdk.SdkConfig;
import com.oz.sdk.config.SettingsFile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

// The rules need the settings file, not the app's start.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdManagerTest {

    static class Listener implements AdManager.AdManagerListener {
        int ready;
        int empty;

        @Override
        public void onReady() {
            ready++;
        }

        @Override
        public void onAdEmpty() {
            empty++;
        }
    }

    private static void setSettings(JSONObject settings) throws Exception {
        Field field = SettingsFile.class.getDeclaredField("settings");
        field.setAccessible(true);
        field.set(null, settings);
    }

    @Before
    public void setUp() {
        SdkConfig.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void rereadSettings() throws Exception {
        setSettings(null);
    }

    @Test
    public void listenersHearReadyOnceTheSdkIsSetUpOrAtOnceAfter() {
        AdManager manager = new AdManager();
        Listener before = new Listener();
        Listener removed = new Listener();
        manager.addListener(before);
        manager.addListener(removed);
        manager.removeListener(removed);
        assertEquals(0, before.ready);

        manager.init(RuntimeEnvironment.getApplication());
        assertEquals(1, before.ready);
        assertEquals(0, removed.ready);

        Listener after = new Listener();
        manager.addListener(after);
        assertEquals(1, after.ready);
        assertEquals(0, after.empty);
        assertEquals("1001", manager.getAdId("ad_p_splash"));
        assertEquals("", manager.getAdId("ad_p_outer_insert_g"));
    }

    @Test
    public void listenersHearEmptyWhenNoAdIsConfigured() throws Exception {
        setSettings(new JSONObject("{\"ad_ids\": {\"ad_p_splash\": \"\"}}"));
        AdManager manager = new AdManager();
        Listener listener = new Listener();
        manager.addListener(listener);
        manager.init(RuntimeEnvironment.getApplication());
        assertEquals(0, listener.ready);
        assertEquals(1, listener.empty);
    }
}
