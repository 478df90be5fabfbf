package com.oz.andromeda.clean.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oz.andromeda.R;
import com.oz.util.SizeUtils;

/**
 * Shows a JunkItem in a row of the layout (view_junk_item): icon, texts, size and check state.
 */
public class JunkItemView {
    public View rootView;
    private JunkItem item;

    public JunkItemView(JunkItem item, View rootView) {
        this.item = item;
        this.rootView = rootView;
        refresh();
    }

    public void refresh() {
        ((ImageView) rootView.findViewById(R.id.junk_icon)).setImageResource(item.icon);
        ((TextView) rootView.findViewById(R.id.junk_title)).setText(item.title);
        ((TextView) rootView.findViewById(R.id.junk_subtitle)).setText(item.subtitle);
        ((TextView) rootView.findViewById(R.id.junk_size)).setText(item.scanned ? SizeUtils.formatSize(item.size) : "扫描中...");
        rootView.findViewById(R.id.junk_check).setSelected(item.selected);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        rootView.setOnClickListener(listener);
    }
}
