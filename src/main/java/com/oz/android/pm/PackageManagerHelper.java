/*
 * Keeps an in-memory catalogue of installed packages, leaving out this app, as a list plus lookup
 * maps by uid and by name. init must run first: it stores the application context and
 * PackageManager, registers a PackageReceiver for add, remove and replace broadcasts on the
 * "package" scheme, and starts a background load that includes sizes. getAllPackages builds the
 * list lazily under listLock and fills sizes once under sizeLock. onPackageBroadcast sends those
 * broadcasts to notify methods, which update all three indexes and then call each registered
 * PackageListener. Static helpers open the system install, uninstall and app-settings screens, and
 * two instance methods switch components on or off.
 */
package com.oz.android.pm;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;

public class PackageManagerHelper {
    private static final String TAG = "OzPackageManager";

    private static PackageManagerHelper instance = new PackageManagerHelper();
    private PackageManager packageManager;
    private Context context;
    private List<PackageItem> packages;
    /**
     * Guards the packages list and every change made to the two maps together with it.
     */
    private final Object listLock = new Object();
    /**
     * Makes size filling run in one thread at a time; a second caller waits until the first has
     * finished.
     */
    private final Object sizeLock = new Object();
    // 是否全部读取了
    private boolean allLoaded = false;

    /**
     * Packages that share a uid overwrite each other here, and the last one written wins.
     */
    private ConcurrentHashMap<Integer, PackageItem> packagesByUid = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, PackageItem> packagesByName = new ConcurrentHashMap<>();
    /**
     * Listeners are held in a copy-on-write set, so they may be added or removed while notify
     * methods loop over them, and adding the same listener twice keeps one entry.
     */
    private CopyOnWriteArraySet<PackageListener> listeners = new CopyOnWriteArraySet<>();

    private PackageManagerHelper() {
    }

    public static PackageManagerHelper getInstance() {
        return instance;
    }

    /**
     * Calling this more than once registers another receiver and starts another load.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.packageManager = this.context.getPackageManager();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        this.context.registerReceiver(new PackageReceiver(), filter);

        loadPackagesAsync();
    }

    private void loadPackagesAsync() {
        Log.d(TAG, "start() called" );

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run() called" );

                // Runs with sizes, so this thread does the blocking size queries in place of a
                // caller.
                PackageManagerHelper.this.getAllPackages(true);
            }
        });

        thread.start();
    }

    public void onPackageBroadcast(Intent intent) {
        String action = intent.getAction();
        // The data string looks like "package:com.example"; splitting on ":" gives parts[1] =
        // "com.example". With no data, pkg stays null.
        String[] parts = intent.getDataString() != null ? intent.getDataString().split(":") : null;
        String pkg = parts != null && parts.length > 1 ? parts[1] : null;

        boolean replace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

        if (action == null) {
            return;
        }

        // Actions other than these three are ignored.
        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED:
                notifyPackageAdded(replace, pkg);

                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                notifyPackageRemoved(replace, pkg);

                break;
            case Intent.ACTION_PACKAGE_REPLACED:
                notifyPackageReplaced(pkg);

                break;
        }
    }

    private void notifyPackageAdded(boolean replacing, String packageName) {
        Log.d(TAG, "notifyPackageAdded() called with: replacing = [" + replacing + "], packageName = [" + packageName + "]");

        // A replaced app also arrives as ACTION_PACKAGE_REPLACED, so the added and removed halves
        // of an update are skipped here.
        if (replacing) {
            return;
        }

        // The lookup, including sizes, runs on the calling thread and can block while sizes are
        // fetched.
        PackageItem item = this.loadPackage(context, packageName);

        if (item != null) {
            synchronized (listLock) {
                // If the list has not been built yet, this returns from the whole method, so
                // listeners are not told either. The later full load will include the package
                // anyway.
                if (packages == null) {
                    return;
                }
                packages.add(item);
                packagesByUid.put(item.getInfo().applicationInfo.uid, item);
                packagesByName.put(packageName, item);
            }
        }

        // Listeners are still called when the package could not be found, and then item is null.
        for (PackageListener listener : listeners) {
            listener.onPackageAdded(packageName, item);
        }
    }

    private void notifyPackageRemoved(boolean replacing, String packageName) {
        Log.d(TAG, "notifyPackageRemoved() called with: replacing = [" + replacing + "], packageName = [" + packageName + "]");

        if (replacing) {
            return;
        }

        synchronized (listLock) {
            if (packages != null && this.packageManager != null) {
                Iterator<PackageItem> iterator = packages.iterator();
                while (iterator.hasNext()) {
                    PackageItem item = iterator.next();
                    if (TextUtils.equals(packageName, item.getInfo().packageName)) {
                        iterator.remove();
                        packagesByUid.remove(item.getInfo().applicationInfo.uid, item);
                        // The two-argument remove deletes an entry only while it still maps to
                        // this item, so an entry for the same uid that another package overwrote
                        // is kept.
                        packagesByName.remove(packageName, item);
                    }
                }
            }
        }

        // Listeners are told even when the list had not been built and nothing was removed.
        for (PackageListener listener : listeners) {
            listener.onPackageRemoved(packageName);
        }
    }

    private void notifyPackageReplaced(String packageName) {
        Log.d(TAG, "notifyPackageReplaced() called with: packageName = [" + packageName + "]");

        // The cached item is not reloaded, so its info and sizes stay those from before the
        // update.
        for (PackageListener listener : listeners) {
            listener.onPackageReplaced(packageName);
        }
    }

    /**
     * The context argument is not used.
     */
    public void addListener(Context context, PackageListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Context context, PackageListener listener) {
        listeners.remove(listener);
    }

    public interface PackageListener {
        void onPackageAdded(String packageName, PackageItem item);
        void onPackageRemoved(String packageName);
        void onPackageReplaced(String packageName);
    }

    /**
     * getPackageArchiveInfo returns null for a file it cannot parse, and a PackageItem is still
     * returned wrapping that null.
     */
    public static PackageItem parsePackageArchive(Context context, String path) {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);

        if (info != null) {
            // With both paths pointing at the archive, a label or icon loaded through this
            // ApplicationInfo is read from the file, which is not installed.
            info.applicationInfo.sourceDir = path;
            info.applicationInfo.publicSourceDir = path;
        }

        return new PackageItem(info);
    }

    public List<PackageItem> getAllPackages() {
        return getAllPackages(false);
    }

    /**
     * Returns a fresh copy each time, so callers can iterate without holding the lock while
     * broadcasts change the list. Because sizes are stored on the shared PackageItem objects, a
     * list returned after filling also shows the sizes.
     */
    public List<PackageItem> getAllPackages(boolean containSize) {
        Log.d(TAG, "getAllPackages() called with: containSize = [" + containSize + "]");

        synchronized (listLock) {
            // An empty list is rebuilt as well, so if every package filtered out this would query
            // again on each call.
            if (packages == null || packages.isEmpty()) {
                // packageManager is only set by init; before that this line throws
                // NullPointerException.
                List<PackageInfo> infos = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

                packages = new ArrayList<>();

                for (PackageInfo info : infos) {
                    // 排除掉自己的包
                    if (TextUtils.equals(info.packageName, context.getPackageName())) {
                        continue;
                    }

                    PackageItem item = new PackageItem(info);
                    packages.add(item);

                    packagesByUid.put(info.applicationInfo.uid, item);
                    packagesByName.put(info.packageName, item);
                }
            }

            if (!containSize) {
                return new ArrayList<>(packages);
            }
        }

        synchronized (sizeLock) {
            if (!allLoaded) {
                // Sizes are filled on a snapshot outside listLock, so broadcasts can still change
                // the list meanwhile. Packages added after the snapshot get their sizes from
                // loadPackage.
                List<PackageItem> items = copyPackages();
                allLoaded = true;

                this.fillPackageSizes(items);

                synchronized (listLock) {
                    return new ArrayList<>(packages);
                }
            } else {
                synchronized (listLock) {
                    return new ArrayList<>(packages);
                }

            }
        }

    }

    private List<PackageItem> copyPackages() {
        synchronized (listLock) {
            List<PackageItem> items = new ArrayList<>();

            for (PackageItem item : packages) {
                items.add(item);
            }

            return items;
        }
    }

    /**
     * The reflective lookup gates both branches, so if getPackageSizeInfo cannot be found, no
     * sizes are filled even on O and later, where it is not called.
     */
    private void fillPackageSizes(List<PackageItem> packages) {
        final Method method = getPackageSizeMethod();

        if (method != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                for (final PackageItem item : packages) {
                    // Before O, each package is queried in turn: the latch makes the loop wait for
                    // the observer callback, so queries never overlap and the calling thread
                    // blocks for the whole run.
                    final CountDownLatch latch = new CountDownLatch(1);

                    try {
                        method.invoke(packageManager, item.getInfo().packageName, new IPackageStatsObserver.Stub() {
                            @Override
                            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
                                    throws RemoteException {
                                Log.d(TAG, "onGetStatsCompleted() called with: pStats = [" + pStats + "], succeeded = [" + succeeded + "]");

                                item.setStats(pStats);
                                latch.countDown();
                            }
                        });

                        latch.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        latch.countDown();
                    }
                }
            } else {
                StorageStatsManager manager = (StorageStatsManager) this.context.getSystemService(Context.STORAGE_STATS_SERVICE);

                for (PackageItem item : packages) {
                    try {
                        // Stats are read per uid on the default storage volume. Any exception is
                        // swallowed and that item keeps no stats.
                        StorageStats stats = manager.queryStatsForUid(StorageManager.UUID_DEFAULT, item.getInfo().applicationInfo.uid);

                        item.setStats(stats);
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            Log.e(TAG, "getInstalledPackages: can not get getPackageSizeInfo method");
        }
    }

    /**
     * Reads only the maps, so the result is null before the first load or for an unknown uid.
     */
    public PackageItem getPackageByUid(int uid) {
        Log.d(TAG, "getPackage() called with: uid = [" + uid + "]");

        return packagesByUid.get(uid);
    }

    public PackageItem getPackageByName(String pkg) {
        Log.d(TAG, "getPackage() called with: pkg = [" + pkg + "]");

        return packagesByName.get(pkg);
    }

    /**
     * 加载单个包
     */
    PackageItem loadPackage(final Context context, String pkg) {
        PackageInfo info;
        try {
            // Returns null when the package is not installed, for example if it was removed again
            // before this ran.
            info = packageManager.getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        final PackageItem item = new PackageItem(info);
        // Same size logic as fillPackageSizes, except that on O and later it does not depend on
        // the reflective lookup and uses the given context for the system service.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Method method = this.getPackageSizeMethod();

            if (method != null) {
                final CountDownLatch latch = new CountDownLatch(1);

                try {
                    method.invoke(packageManager, info.packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
                                throws RemoteException {
                            Log.d(TAG, "onGetStatsCompleted() called with: pStats = [" + pStats + "], succeeded = [" + succeeded + "]");

                            item.setStats(pStats);
                            latch.countDown();
                        }
                    });

                    latch.await();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    latch.countDown();
                }
            }
        } else {
            StorageStatsManager manager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);

            try {
                StorageStats stats = manager.queryStatsForUid(StorageManager.UUID_DEFAULT, info.applicationInfo.uid);

                item.setStats(stats);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return item;
    }

    private Method getPackageSizeMethod() {
        try {
            // Looks up the hidden getPackageSizeInfo(String, IPackageStatsObserver) on
            // PackageManager. Invoking it on the concrete packageManager instance runs that
            // class's implementation. Returns null if the class or method cannot be found.
            Class packageManagerClass = context.getClass().getClassLoader()
                    .loadClass("android.content.pm.PackageManager");

            return packageManagerClass.getDeclaredMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void installPackage(Context context, String path) {
        Log.d(TAG, "installPackage() called with: context = [" + context + "], path = [" + path + "]");

        File file = new File(path);
        // If the file is missing, nothing happens and no error is reported.
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //添加这一句表示对目标应用临时授权该Uri所代表的文件

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);

                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }
    }

    public static void uninstallPackage(Context context, String packageName) {
        Log.d(TAG, "uninstallPackage() called with: context = [" + context + "], packageName = [" + packageName + "]");

        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        // NEW_TASK is needed because the context may be an application context and not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        context.startActivity(intent);
    }

    public static void openAppSettings(Context context, String packageName) {
        Log.d(TAG, "clearCache() called with: context = [" + context + "], packageName = [" + packageName + "]");

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        context.startActivity(intent);
    }

    public void disableComponent(ComponentName componentName) {
        Log.d(TAG, "disableComponent() called with: componentName = [" + componentName + "]");

        if (this.packageManager != null) {
            // DONT_KILL_APP changes the state without stopping the app that owns the component.
            // Before init, packageManager is null and the call does nothing.
            this.packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    public void enableComponent(ComponentName componentName) {
        Log.d(TAG, "enableComponent() called with: componentName = [" + componentName + "]");

        if (this.packageManager != null) {
            this.packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }


}
