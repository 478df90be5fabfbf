package com.oz.adwrapper;

import android.view.ViewGroup;

/**
 * Holds where and at what size an ad slot is shown.
 */
public class AdWrapper {
    private ViewGroup container;
    private int width;
    private int height;
    private int paddingTop;
    private int paddingBottom;
    private String adSlot;

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setAdSlot(String adSlot) {
        this.adSlot = adSlot;
    }
}
