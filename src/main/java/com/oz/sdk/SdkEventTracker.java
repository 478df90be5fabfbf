package com.oz.sdk;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners for SDK events by id.
 */
public class SdkEventTracker {
    public static final int EVENT_FINISH = 1;

    private static final SdkEventTracker instance = new SdkEventTracker();
    private final SparseArray<List<OnSdkEventListener>> listeners = new SparseArray<>();

    public static SdkEventTracker getInstance() {
        return instance;
    }

    public interface OnSdkEventListener {
        void onSdkEvent(int what);
    }

    public void register(int what, OnSdkEventListener listener) {
        if (listeners.get(what) == null) {
            listeners.put(what, new ArrayList<OnSdkEventListener>());
        }
        listeners.get(what).add(listener);
    }

    public void unregister(int what, OnSdkEventListener listener) {
        if (listeners.get(what) != null) {
            listeners.get(what).remove(listener);
        }
    }
}
