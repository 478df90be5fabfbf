/*
 * Hosts a NewsTabView in a BaseFragment layout and activates it each time the fragment becomes
 * visible. bindView creates the TabHolder that onVisibleResume reads, so it must run first or the
 * holder is null.
 */
package com.news;

import android.util.Log;
import android.view.View;

import com.app.ui.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.oz.news.NewsTabView;
import com.oz.news.R;

public class NewsFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    private TabHolder holder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void bindView(View view) {
        Log.d("NewsFragment", "bindView() called with: view = [" + view + "]");
        holder = new TabHolder(view);
    }

    @Override
    protected void onVisibleResume() {
        super.onVisibleResume();
        Log.d("NewsFragment", "onVisibleResume() called");
        holder.tabView.activate();
    }

    /**
     * Keeps the looked-up tab view, so it is found once per bound view rather than on every
     * resume.
     */
    private class TabHolder {
        NewsTabView tabView;

        TabHolder(View view) {
            tabView = view.findViewById(R.id.news_tab_view);
        }

    }

    @Override
    protected String getLogTag() {
        return "NewsFragment";
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
