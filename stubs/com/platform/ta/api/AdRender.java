// Stand-in for the ad network SDK's com.platform.ta.api.AdRender: where and how an ad is shown.
package com.platform.ta.api;

import android.view.ViewGroup;

public class AdRender {
    private ViewGroup adContainer;
    private NativeAdRender nativeAdRender;

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void setNativeAdRender(NativeAdRender nativeAdRender) {
        this.nativeAdRender = nativeAdRender;
    }

    public NativeAdRender getNativeAdRender() {
        return nativeAdRender;
    }
}
