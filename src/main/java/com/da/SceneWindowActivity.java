package com.da;

import com.oz.notify.R;
import com.platform.ta.api.AdRender;
import com.platform.ta.api.NativeAdRender;

// The scene window NotifyManager.triggerSceneDefault starts: a native ad, a close button, the bottom ad,
// and the outer insert ad when the user leaves it.
public class SceneWindowActivity extends NotifyShowActivity {

    @Override
    protected void prepare() {
        NotifyManager.sceneActive = false;
    }

    @Override
    protected void setup() {
        setContentView(R.layout.activity_scene_window);
    }

    @Override
    protected void initContent() {
    }

    @Override
    protected String getShowEventName() {
        return "scene_ad_s";
    }

    @Override
    protected String getClickEventName() {
        return "scene_ad_c";
    }

    @Override
    protected String getResumeEventName() {
        return "scene_r";
    }

    @Override
    protected String getFailEventName() {
        return "scene_ad_e";
    }

    @Override
    protected String getAdSlot() {
        return "ad_p_s_m";
    }

    @Override
    protected int[] getAdTypes() {
        return new int[]{16, 8};
    }

    @Override
    protected AdRender createAdRender() {
        NativeAdRender nativeRender = new NativeAdRender();
        nativeRender.setLayoutId(R.layout.ad_gdt_beauty_item);
        nativeRender.addClickViewId(R.id.ad_subtitle, R.id.ad_button, R.id.ad_icon, R.id.ad_image);
        AdRender adRender = new AdRender();
        adRender.setAdContainer(notifyAdLayout);
        adRender.setNativeAdRender(nativeRender);
        return adRender;
    }

    @Override
    protected boolean isBackAllowed() {
        return true;
    }

    @Override
    protected boolean shouldShowInsertOnPause() {
        return true;
    }
}
