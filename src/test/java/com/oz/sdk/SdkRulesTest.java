package com.oz.sdk;

import android.Manifest;
import android.content.Context;

import com.oz.sdk.config.RemoteConfig;
import com.oz.sdk.permission.PermissionChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// The rules need the settings file, not the app's start.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdkRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SdkConfig.setContext(context);
    }

    @Test
    public void permissionIsAskedUntilTheDenialLimit() {
        String permission = Manifest.permission.READ_PHONE_STATE;
        for (int denied = 0; denied < 3; denied++) {
            assertTrue(PermissionChecker.shouldAsk(SdkUtils.getPermissionInfo(context, permission), 3));
            SdkUtils.markPermissionDenied(context, permission);
        }
        assertFalse(PermissionChecker.shouldAsk(SdkUtils.getPermissionInfo(context, permission), 3));
        // another permission keeps its own count
        assertTrue(PermissionChecker.shouldAsk(SdkUtils.getPermissionInfo(context, Manifest.permission.ACCESS_FINE_LOCATION), 3));
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), PermissionChecker.getKey());
    }

    @Test
    public void remoteConfigStoredValuesOverrideTheSettingsFile() {
        RemoteConfig config = RemoteConfig.getInstance();
        assertEquals(3, config.getInt("normal_limit"));
        assertEquals(0, config.getInt("wechat_enter_count"));
        assertEquals(-1, config.getInt("origin_system_visibility", -1));
        assertTrue(config.isMonitorEnabled());
        assertFalse(config.isSwitchOn("launcherDisable"));

        config.putInt("normal_limit", 5);
        config.putInt("origin_system_visibility", 0);
        config.putBoolean("monitor", false);
        config.putBoolean("launcherDisable", true);
        assertEquals(5, config.getInt("normal_limit"));
        assertEquals(0, config.getInt("origin_system_visibility", -1));
        assertFalse(config.isMonitorEnabled());
        assertTrue(config.isSwitchOn("launcherDisable"));
    }
}
