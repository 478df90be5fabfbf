package com.orange.fm.event;

import java.util.concurrent.CopyOnWriteArrayList;

public class TabEventManager {
    private static final TabEventManager instance = new TabEventManager();
    private final CopyOnWriteArrayList<TabEventListener> listeners = new CopyOnWriteArrayList<>();

    public interface TabEventListener {
        void onNavigationAction(int action);
    }

    public static TabEventManager getInstance() {
        return instance;
    }

    public void register(TabEventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregister(TabEventListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(int action) {
        for (TabEventListener listener : listeners) {
            listener.onNavigationAction(action);
        }
    }
}
