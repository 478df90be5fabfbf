/*
 * Fills in the BaseApplication hooks. Channel setup registers the SdkConfig providers and tunes
 * RemoteConfig, notification setup starts FmSdk with this application, and core setup registers
 * the CoreProvider.
 */
package com.oz.secure;

import com.orange.fm.core.app.FmSdk;
import com.oz.provider.ChannelProvider;
import com.oz.provider.CoreProvider;
import com.oz.provider.DefaultProvider;
import com.oz.provider.ExtraProvider;
import com.oz.provider.MainProvider;
import com.oz.sdk.SdkConfig;
import com.oz.sdk.config.RemoteConfig;
import com.oz.base.BaseApplication;

public class OzApplication extends BaseApplication {
    
    @Override
    protected void onInitChannel() {
        SdkConfig.init(new MainProvider(), null, new ExtraProvider(), new DefaultProvider());

        SdkConfig.setChannelProvider(new ChannelProvider());

        // The delay is set in every case; flags 16 and 2048 are added only when SdkConfig reports
        // ad-free mode.
        RemoteConfig.getInstance().setDelay(3500L);
        if (SdkConfig.isAdFree()) {
            RemoteConfig.getInstance().addFlag(16);
            RemoteConfig.getInstance().addFlag(2048);
        }
    }

    @Override
    protected void onInitNotification() {
        FmSdk.getInstance().init(this);
    }
    
    @Override
    protected void onInitCore() {
        SdkConfig.setCoreProvider(new CoreProvider());
    }
}
