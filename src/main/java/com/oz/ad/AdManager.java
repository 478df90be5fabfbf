package com.oz.ad;

import android.content.Context;
import android.text.TextUtils;

import com.oz.sdk.SdkConfig;
import com.oz.sdk.config.RemoteConfig;
import com.oz.sdk.config.SettingsFile;
import com.platform.ta.api.AdMore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sets up the ad SDK and answers ad ids per position; tells listeners when ads can be loaded.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    private final List<AdManagerListener> listeners = new ArrayList<>();
    private boolean ready = false;

    AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    public interface AdManagerListener {
        void onReady();

        default void onAdEmpty() {
        }
    }

    // The stand-in ad SDK needs no set-up call: ready once the settings are read.
    public void init(Context context) {
        if (ready) {
            return;
        }
        SettingsFile.get();
        ready = true;
        for (AdManagerListener listener : new ArrayList<>(listeners)) {
            notifyReady(listener);
        }
    }

    private boolean hasAds() {
        Iterator<String> positions = SettingsFile.section("ad_ids").keys();
        while (positions.hasNext()) {
            if (!TextUtils.isEmpty(getAdId(positions.next()))) {
                return true;
            }
        }
        return false;
    }

    private void notifyReady(AdManagerListener listener) {
        if (hasAds()) {
            listener.onReady();
        } else {
            listener.onAdEmpty();
        }
    }

    public void addListener(AdManagerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (ready) {
            notifyReady(listener);
        }
    }

    public void removeListener(AdManagerListener listener) {
        listeners.remove(listener);
    }

    public String getAdId(String position) {
        return AdConfig.getValue(position);
    }

    public boolean isAdEnabled() {
        return ready && !SdkConfig.isAdFree();
    }

    public int getNormalLimit() {
        return RemoteConfig.getInstance().getInt("normal_limit");
    }

    public int getGdtLimit() {
        return RemoteConfig.getInstance().getInt("gdt_limit");
    }

    /** Preloads the ad of a position, when the settings file gives it an id. */
    public void load(Context context, String position) {
        String adId = getAdId(position);
        if (!TextUtils.isEmpty(adId)) {
            new AdMore.Builder().setAdId(adId).setPosition(position).build().loadAd(context);
        }
    }
}
