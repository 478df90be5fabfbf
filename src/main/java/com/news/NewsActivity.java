package com.news;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.oz.news.R;

// The one news screen (NewsLauncher, action com.news.newsactivity): hosts NewsFragment.
public class NewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.news_fragment, new NewsFragment()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NewsHelper.show(this);
    }
}
