// Stand-in for the ad network SDK's com.platform.ta.api.NativeAdRender: the layout of a native ad and
// its clickable views (a blank ad has no text or images, so the other view ids are only taken).
package com.platform.ta.api;

public class NativeAdRender {
    private int layoutId;
    private int[] clickViewIds = new int[0];

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setTitleId(int id) {
    }

    public void setDescriptionTextId(int id) {
    }

    public void setCallToActionId(int id) {
    }

    public void setIconImageId(int id) {
    }

    public void setMainImageId(int id) {
    }

    public void setMediaViewId(int id) {
    }

    public void setLogoLayoutId(int id) {
    }

    public void addClickViewId(int... ids) {
        clickViewIds = ids;
    }

    public int[] getClickViewIds() {
        return clickViewIds;
    }
}
