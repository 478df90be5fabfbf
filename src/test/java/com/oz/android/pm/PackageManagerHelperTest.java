package com.oz.android.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageManagerHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageManagerHelper helper = PackageManagerHelper.getInstance();

    // installs as the system does: the package, then its broadcast
    public static void install(Application app, String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.uid = 10000 + Math.abs(name.hashCode() % 10000);
        shadowOf(app.getPackageManager()).installPackage(info);
        broadcast(app, Intent.ACTION_PACKAGE_ADDED, name);
    }

    private static void broadcast(Application app, String action, String name) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + name)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsPackagesWithoutItselfAndFollowsBroadcasts() {
        final List<String> replaced = new ArrayList<>();
        helper.addListener(app, new PackageManagerHelper.PackageListener() {
            public void onPackageAdded(String packageName, PackageItem item) {
            }

            public void onPackageRemoved(String packageName) {
            }

            public void onPackageReplaced(String packageName) {
                replaced.add(packageName);
            }
        });
        install(app, "com.test.one");
        install(app, "com.test.two");
        assertTrue(names().contains("com.test.one"));
        assertFalse(names().contains(app.getPackageName()));

        int uid = helper.getPackageByName("com.test.one").getInfo().applicationInfo.uid;
        shadowOf(app.getPackageManager()).deletePackage("com.test.one");
        broadcast(app, Intent.ACTION_PACKAGE_REMOVED, "com.test.one");
        assertFalse(names().contains("com.test.one"));
        assertTrue(names().contains("com.test.two"));
        assertNull(helper.getPackageByName("com.test.one"));
        assertNull(helper.getPackageByUid(uid));

        broadcast(app, Intent.ACTION_PACKAGE_REPLACED, "com.test.two");
        assertEquals("com.test.two", replaced.get(0));
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (PackageItem item : helper.getAllPackages()) {
            names.add(item.getInfo().packageName);
        }
        return names;
    }
}
