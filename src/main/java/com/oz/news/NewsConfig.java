package com.oz.news;

import com.oz.sdk.SdkConfig;

public class NewsConfig {

    public static int getNewsSource() {
        return SdkConfig.getNewsConfig().getNewsSource();
    }
}
