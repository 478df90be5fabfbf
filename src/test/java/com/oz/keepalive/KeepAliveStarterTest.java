package com.oz.keepalive;

import android.app.Application;

import com.oz.dd.service.KeepAliveAidl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveStarterTest {

    @Test
    public void startsLocalServiceWhichStartsTheHiddenOneAndIsBoundFromRemoteWork() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.clearStartedServices();

        KeepAliveStarter.start(app);
        assertEquals(LocalService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertEquals(RemoteWork.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        LocalService local = Robolectric.buildService(LocalService.class).create().get();
        assertEquals(HideForegroundService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertSame(local.binder, KeepAliveAidl.Stub.asInterface(local.onBind(null)));

        Robolectric.buildService(RemoteWork.class).create();
        assertEquals(1, shadowApp.getBoundServiceConnections().size());
    }
}
