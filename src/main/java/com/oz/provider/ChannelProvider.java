package com.oz.provider;

import com.oz.sdk.SdkConfig;
import com.oz.sdk.config.RemoteConfig;
import com.oz.util.MetaDataUtils;

/**
 * The install channel, from the manifest's CHANNEL meta-data.
 */
public class ChannelProvider {

    private String getChannel() {
        return MetaDataUtils.getMetaData(SdkConfig.getContext(), "CHANNEL");
    }

    public boolean isOppoChannel() {
        return "oppo".equals(getChannel());
    }

    public boolean isBaiduEnabled() {
        return "baidu".equals(getChannel());
    }

    public boolean shouldActivate() {
        return RemoteConfig.getInstance().isSwitchOn("activate");
    }
}
