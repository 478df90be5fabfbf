/*
 * Shows a strip of news channel tabs and one NewsListView at a time in the container below it.
 * Tabs are added once, either 1500 ms after construction or on the first activate() call,
 * whichever comes first. The listener is attached before the first tab is added, so TabLayout's
 * automatic selection of that first tab builds and shows its page. Each page is built on first
 * selection from the SdkConfig channel matching the tab's tag, cached by tag, and swapped back
 * into the container on later selections.
 */
package com.oz.news;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.tabs.TabLayout;
import com.news.NewsListView;
import com.oz.sdk.SdkConfig;

import java.util.HashMap;
import java.util.Map;

public class NewsTabView extends RelativeLayout implements TabLayout.OnTabSelectedListener {
    /**
     * Keyed by tab tag, not tab position; a page is created once and reused on every later
     * selection of its tab.
     */
    private Map<Integer, NewsListView> tabViews = new HashMap<>();

    private LinearLayout containerLayout;
    /**
     * Handed to each page only when it is created, so pages built after activate() start active,
     * while earlier ones are only resumed by activate().
     */
    private boolean active = false;
    /**
     * Guards bindTabs so the delayed call and activate() cannot both add the tabs.
     */
    private boolean tabsBound = false;

    public NewsTabView(Context context) {
        this(context, null);
    }

    public NewsTabView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NewsTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_news_tab, this);
        initViews();
    }

    private void initViews() {
        containerLayout = findViewById(R.id.news_container_layout);
        // Binds even if activate() is never called; if activate() already ran, bindTabs returns at
        // once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                bindTabs();
            }
        }, 1500);
    }

    public void activate() {
        active = true;
        // When tabs are not yet bound, binding selects the first tab, whose page is built with
        // active already true. Once bound, only cached pages are resumed; tabs never selected have
        // no page yet.
        if (!tabsBound) {
            bindTabs();
        } else {
            for (NewsListView page : tabViews.values()) {
                page.resume();
            }
        }
    }

    private void bindTabs() {
        Log.d("NewsTabView", "bindTab() called");
        if (tabsBound) {
            return;
        }
        tabsBound = true;

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(this);
        // The tags pick the channel in onTabSelected; tag 6 comes before tag 4, so the fifth tab
        // shows the seventh channel and the sixth tab shows the fifth channel.
        tabLayout.addTab(tabLayout.newTab().setText("").setTag(0));
        tabLayout.addTab(tabLayout.newTab().setText("").setTag(1));
        tabLayout.addTab(tabLayout.newTab().setText("").setTag(2));
        tabLayout.addTab(tabLayout.newTab().setText("").setTag(3));
        tabLayout.addTab(tabLayout.newTab().setText("").setTag(6));
        tabLayout.addTab(tabLayout.newTab().setText("").setTag(4));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tags are set as Integer in bindTabs, so the cast unboxes; selecting the fifth tab gives
        // type 6 and getSeventhChannel().
        int type = (int) tab.getTag();
        NewsListView page = tabViews.get(type);
        if (page == null) {
            switch (type) {
                case 0:
                    page = new NewsListView(getContext(), null, SdkConfig.getNewsConfig().getFirstChannel(), active);
                    break;
                case 1:
                    page = new NewsListView(getContext(), null, SdkConfig.getNewsConfig().getSecondChannel(), active);
                    break;
                case 2:
                    page = new NewsListView(getContext(), null, SdkConfig.getNewsConfig().getThirdChannel(), active);
                    break;
                case 3:
                    page = new NewsListView(getContext(), null, SdkConfig.getNewsConfig().getFourthChannel(), active);
                    break;
                case 4:
                    page = new NewsListView(getContext(), null, SdkConfig.getNewsConfig().getFifthChannel(), active);
                    break;
                case 5:
                    page = new NewsListView(getContext(), null, SdkConfig.getNewsConfig().getSixthChannel(), active);
                    break;
                case 6:
                    page = new NewsListView(getContext(), null, SdkConfig.getNewsConfig().getSeventhChannel(), active);
                    break;
            }
        }
        // Null only for a tag with no case, and the container then keeps its current page.
        if (page != null) {
            tabViews.put(type, page);
            showPage(page);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void showPage(NewsListView page) {
        // Only one page is attached at a time; detached pages stay in tabViews and keep their
        // state.
        containerLayout.removeAllViews();
        containerLayout.addView(page);
    }

}
