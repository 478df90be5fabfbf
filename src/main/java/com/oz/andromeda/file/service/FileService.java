package com.oz.andromeda.file.service;

import android.os.Environment;
import android.os.FileObserver;

import com.oz.basefunction.monitor.StorageScanner;

/**
 * Watches the top of the external storage and asks StorageScanner for a new scan when it changes.
 */
public class FileService {
    private static FileService instance = new FileService();
    private FileObserver observer;

    public static FileService getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (observer != null) {
            return;
        }
        observer = new FileObserver(Environment.getExternalStorageDirectory().getAbsolutePath(),
                FileObserver.CREATE | FileObserver.DELETE | FileObserver.MOVED_FROM | FileObserver.MOVED_TO) {
            @Override
            public void onEvent(int event, String path) {
                StorageScanner.getInstance().startScan();
            }
        };
        observer.startWatching();
    }
}
