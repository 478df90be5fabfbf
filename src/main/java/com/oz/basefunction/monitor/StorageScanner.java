/*
 * Walks external storage on a dedicated handler thread and sorts files into four categories:
 * screenshot PNGs, APKs, files of 50 MB or more, and empty folders, totalling bytes and paths for
 * each. A scan fills a fresh result and swaps it in under the instance monitor, so the
 * synchronized getters see either the previous or the new complete result, never a partial one.
 * After the swap, registered callbacks run once and are cleared, then a StorageScanEvent is posted
 * on the default EventBus.
 */
package com.oz.basefunction.monitor;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class StorageScanner {

    /**
     * Resolved once when the class loads; matching is by path prefix, so PNGs in subfolders of
     * Screenshots count too.
     */
    private static final String screenshotDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Screenshots").getAbsolutePath();
    private static final String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    private static StorageScanner instance = new StorageScanner();
    private long scanStartTime;
    private ScanResult result = new ScanResult();
    /**
     * Callbacks are one-shot because notifyCallbacks clears the set after calling them; the
     * copy-on-write set lets other threads add while it is being iterated.
     */
    private final CopyOnWriteArraySet<ScanCallback> callbacks = new CopyOnWriteArraySet<>();
    private final Object lock = new Object();
    /**
     * Set false under lock once a scan has published its result.
     */
    private boolean scanning = true;
    private Handler handler;

    /**
     * Every scan runs on the single ScanService thread, so scans posted by startScan run one at a
     * time in posting order.
     */
    private StorageScanner() {
        HandlerThread handlerThread = new HandlerThread("ScanService");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static StorageScanner getInstance() {
        return instance;
    }

    public void init(Context context) {

    }

    public void startScan() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                scan();
            }
        });
    }

    // a scan not yet begun is dropped
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    // category: 0 screenshots, 1 APKs, 2 files of 50 MB and more, 3 empty folders
    public synchronized long getSize(int category) {
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException; getSize(1), for example,
        // returns the APK byte total of the last finished scan.
        return new long[]{result.pngBytes, result.apkBytes, result.largeBytes, result.emptyBytes}[category];
    }

    /**
     * Returns a copy, so callers can't change the stored list; any category other than 0, 1 or 2
     * yields the empty-folder paths.
     */
    public synchronized List<String> getPaths(int category) {
        return new ArrayList<>(category == 0 ? result.pngPaths : category == 1 ? result.apkPaths
                : category == 2 ? result.largePaths : result.emptyPaths);
    }

    private void scan() {
        scanStartTime = System.currentTimeMillis();
        // Results accumulate in tmp rather than the live result, which is what keeps readers from
        // seeing a half-finished scan.
        ScanResult tmp = new ScanResult();
        File root = Environment.getExternalStorageDirectory();
        // A null listing leaves tmp empty, and that empty result still replaces the previous one
        // below.
        File[] files = root.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    scanDirectory(file, tmp);
                } else {
                    classifyFile(file, tmp);
                }
            }
        }
        synchronized (this) {
            result = tmp;
        }
        synchronized (lock) {
            scanning = false;
        }
        notifyCallbacks();
    }

    private void scanDirectory(File dir, ScanResult tmp) {
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            // A directory that can't be listed also counts as empty; the byte total adds
            // File.length of the directory entry itself.
            tmp.emptyBytes += dir.length();
            tmp.emptyPaths.add(dir.getAbsolutePath());
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scanDirectory(file, tmp);
            } else {
                classifyFile(file, tmp);
            }
        }
    }

    private void classifyFile(File file, ScanResult tmp) {
        String path = file.getAbsolutePath();
        if (path.startsWith(screenshotDir) && path.endsWith(".png")) {
            tmp.pngBytes += file.length();
            tmp.pngPaths.add(path);
        } else if (path.endsWith(".apk")) {
            tmp.apkBytes += file.length();
            tmp.apkPaths.add(path);
        } else if (file.length() >= (50 * 1024 * 1024)) {
            tmp.largeBytes += file.length();
            tmp.largePaths.add(path);
        }
    }

    private void notifyCallbacks() {
        for (ScanCallback callback : callbacks) {
            if (callback != null) {
                callback.onScanComplete();
            }
        }
        // The loop iterates a snapshot, so a callback added during it is cleared here without
        // having been called.
        callbacks.clear();
        EventBus.getDefault().post(new StorageScanEvent());

    }

    /**
     * Totals and path lists for one scan, filled on the scan thread and then published as a whole.
     */
    private static class ScanResult {
        long pngBytes;
        long apkBytes;
        long largeBytes;
        long emptyBytes;
        List<String> pngPaths = new ArrayList<>();
        List<String> apkPaths = new ArrayList<>();
        List<String> largePaths = new ArrayList<>();
        List<String> emptyPaths = new ArrayList<>();
        List<String> otherPaths = new ArrayList<>();
        List<String> skippedPaths = new ArrayList<>();
    }

    public interface ScanCallback {
        void onScanComplete();
    }

}
