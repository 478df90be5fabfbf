package com.oz.news;

import com.oz.sdk.SdkConfig;

public class NewsManager {

    // preloads the news list's ad so the news tab has one ready
    public static void refresh() {
        SdkConfig.getAdLoader().load(SdkConfig.getContext(), "ad_p_news");
    }
}
