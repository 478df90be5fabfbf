package com.oz.tab;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.orange.fm.R;

public class TabItem {
    public int position;
    public View view;
    public Fragment fragment;
    private final String title;

    public TabItem(int position, View view, int arrayId) {
        this.position = position;
        this.view = view;
        this.title = view.getResources().getStringArray(arrayId)[0];
        ((TextView) view.findViewById(R.id.tab_title)).setText(title);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public void setSelected(boolean selected) {
        view.setSelected(selected);
    }
}
