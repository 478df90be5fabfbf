// Stand-in for the ad network SDK's com.platform.ta.api.event.OnAdLoadListener (callers override and call super).
package com.platform.ta.api.event;

import com.platform.ta.api.AdInfo;

public class OnAdLoadListener {
    public void onAdLoadSuccess(AdInfo adInfo) {
    }

    public void onAdLoadFail(AdError adError) {
    }
}
