/*
 * Hands out CpuAdView instances through one shared manager. If a view is held in the field, it is
 * detached from its parent and handed out once, and the field is cleared. Otherwise a new view is
 * built from the configured app id and a channel number.
 */
package com.news;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.CpuAdView;
import com.oz.sdk.SdkConfig;

public class CpuAdManager {
    private static CpuAdManager instance = new CpuAdManager();
    private CpuAdView cpuAdView;

    private CpuAdManager(){}

    public static CpuAdManager getInstance() {
        return instance;
    }

    public CpuAdView obtainAdView(Context context) {
        if (cpuAdView != null) {
            if (cpuAdView.getParent() != null) {
                ((ViewGroup) cpuAdView.getParent()).removeView(cpuAdView);
            }
            CpuAdView adView = cpuAdView;
            cpuAdView = null;
            return adView;
        }
        // The configured channel id must be a decimal integer, or Integer.parseInt throws
        // NumberFormatException.
        return new CpuAdView(context, SdkConfig.getCpuConfig().getAppId(), Integer.parseInt(SdkConfig.getCpuConfig().getChannelId()),null);
    }

    public CpuAdView obtainAdView(Context context, String slotId) {
        if (cpuAdView != null) {
            if (cpuAdView.getParent() != null) {
                ((ViewGroup) cpuAdView.getParent()).removeView(cpuAdView);
            }
            CpuAdView adView = cpuAdView;
            cpuAdView = null;
            return adView;
        }
        return new CpuAdView(context, SdkConfig.getCpuConfig().getAppId(), Integer.parseInt(slotId),null);
    }
}
