package com.oz.andromeda.clean.ui;

import java.util.List;

/**
 * One cleanable category: its icon, texts, scanned size and the paths behind it.
 */
public class JunkItem {
    public int icon;
    public String title;
    public String subtitle;
    public long size;
    public List<String> paths;
    public boolean selected;
    public boolean scanned;

    // the second size (cleaned) is not read by any screen
    public JunkItem(int icon, String title, String subtitle, long size, long cleanedSize, boolean selected, List<String> paths) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.size = size;
        this.selected = selected;
        this.paths = paths;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
