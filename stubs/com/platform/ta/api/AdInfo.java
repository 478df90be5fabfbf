// Stand-in for the ad network SDK's com.platform.ta.api.AdInfo: the loaded ad's type.
package com.platform.ta.api;

public class AdInfo {
    private final int adType;

    public AdInfo(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }
}
