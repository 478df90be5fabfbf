package com.da.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.oz.ad.AdManager;
import com.oz.notify.R;
import com.oz.sdk.config.RemoteConfig;
import com.platform.ta.api.AdInfo;
import com.platform.ta.api.AdMore;
import com.platform.ta.api.AdRender;
import com.platform.ta.api.NativeAdRender;
import com.platform.ta.api.event.OnAdLoadListener;

// A dialog-like screen with an ad slot and a close button, started for result.
public class SignAdDialog extends Activity {

    public static void show(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SignAdDialog.class), requestCode);
    }

    protected String getAdPosition() {
        return "ad_p_s_m";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final FrameLayout container = findViewById(R.id.ad_container);
        final AdMore ad = new AdMore.Builder()
                .setAdId(AdManager.getInstance().getAdId(getAdPosition()))
                .setPosition(getAdPosition())
                .setAdTypes(16, 8)
                .setWidth(RemoteConfig.getInstance().getAdWidth() - 20)
                .setHeight(RemoteConfig.getInstance().getAdHeight())
                .build();
        ad.setLoadListener(new OnAdLoadListener() {
            @Override
            public void onAdLoadSuccess(AdInfo adInfo) {
                super.onAdLoadSuccess(adInfo);
                NativeAdRender nativeRender = new NativeAdRender();
                nativeRender.setLayoutId(R.layout.ad_gdt_beauty_item);
                nativeRender.addClickViewId(R.id.ad_subtitle, R.id.ad_button, R.id.ad_icon, R.id.ad_image);
                AdRender adRender = new AdRender();
                adRender.setAdContainer(container);
                adRender.setNativeAdRender(nativeRender);
                ad.showAd(SignAdDialog.this, adRender);
            }
        });
        ad.loadAd(this);
    }
}
