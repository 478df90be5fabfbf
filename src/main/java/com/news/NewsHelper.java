/*
 * Requests an insert ad for an activity when SdkConfig has ads enabled. It builds the ad and
 * attaches a listener that shows it on load success. It then starts the load and reports an event
 * at that moment, before any result arrives.
 */
package com.news;

import android.app.Activity;

import com.oz.ad.AdManager;
import com.oz.sdk.SdkConfig;
import com.platform.ta.api.AdInfo;
import com.platform.ta.api.AdMore;
import com.platform.ta.api.AdRender;
import com.platform.ta.api.event.OnAdLoadListener;

import java.util.HashSet;
import java.util.Set;

public class NewsHelper {

    /**
     * Keyed by the activity's toString(); entries are only added here, never removed.
     */
    private static Set<String> shownActivities = new HashSet<>();
    private static int insertCount = 0;

    // Shows the news insert ad at most once per activity instance
    public static void show(final Activity activity) {
        if (!SdkConfig.isAdEnabled()) {
            return;
        }
        if (shownActivities.contains("" + activity)) {
            return;
        }
        shownActivities.add("" + activity);
        // Width and height both use the remote ad width minus 20, giving a square; for example,
        // 700 becomes 680 by 680.
        final AdMore insertAd = new AdMore.Builder()
                .setAdId(AdManager.getInstance().getAdId("ad_p_news_insert"))
                .setPosition("ad_p_news_insert")
                .setAdTypes(4, 512)
                .setWidth(com.oz.sdk.config.RemoteConfig.getInstance().getAdWidth() - 20)
                .setHeight(com.oz.sdk.config.RemoteConfig.getInstance().getAdWidth() -20).build();

        insertAd.setLoadListener(new OnAdLoadListener() {
            @Override
            public void onAdLoadSuccess(AdInfo adInfo) {
                super.onAdLoadSuccess(adInfo);
                insertAd.showAd(activity, new AdRender());
            }
        });
        insertAd.loadAd(activity);
        insertCount ++;
        SdkConfig.getReporter().onEvent(activity, "new_ad_open");
    }

}
