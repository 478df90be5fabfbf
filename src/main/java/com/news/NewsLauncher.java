/*
 * Opens the news screen from any context, in a new task, through ActivityStarter. NewsActivity is
 * chosen when the BaiduMobAd_APP_ID metadata is set or the news source is 1. Otherwise an implicit
 * intent with the com.news.newsactivity action is sent, to be resolved by whichever activity
 * declares that action.
 */
package com.news;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oz.activity.ActivityStarter;
import com.oz.news.NewsConfig;
import com.oz.util.MetaDataUtils;

public class NewsLauncher {

    public static void launch(Context context) {
        if (!TextUtils.isEmpty(MetaDataUtils.getMetaData(context, "BaiduMobAd_APP_ID"))) {
            Intent intent = new Intent();
            intent.setClass(context, NewsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityStarter.startActivity(context, intent);
            return;
        }
        if (NewsConfig.getNewsSource() == 1) {
            Intent intent = new Intent();
            intent.setClass(context, NewsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityStarter.startActivity(context, intent);
        } else {
            Intent intent = new Intent("com.news.newsactivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityStarter.startActivity(context, intent);
        }
    }
}
