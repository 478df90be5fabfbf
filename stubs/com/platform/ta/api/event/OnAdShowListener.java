// Stand-in for the ad network SDK's com.platform.ta.api.event.OnAdShowListener (callers override and call super).
package com.platform.ta.api.event;

import com.platform.ta.api.AdInfo;

public class OnAdShowListener {
    public void onAdShowSucceed(AdInfo adInfo) {
    }

    public void onAdShowFail(AdInfo adInfo, AdError adError) {
    }

    public void onAdClick(AdInfo adInfo) {
    }

    public void onAdSkip(AdInfo adInfo) {
    }

    public void onAdDismiss(AdInfo adInfo) {
    }
}
