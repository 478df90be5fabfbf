package com.notification;

import android.app.Activity;
import android.os.Bundle;

import com.news.NewsLauncher;

// 自定义通知点击后打开: 转到资讯页
public class NewsSplash extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsLauncher.launch(this);
        finish();
    }
}
