package com.app.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ContentLoadingProgressBar;

import com.a.ui.R;
import com.config.ConfigManager;
import com.oz.ad.AdManager;
import com.oz.sdk.SdkConfig;
import com.oz.sdk.config.RemoteConfig;
import com.oz.view.AppBarView;
import com.platform.ta.api.AdInfo;
import com.platform.ta.api.AdMore;
import com.platform.ta.api.AdRender;
import com.platform.ta.api.NativeAdRender;
import com.platform.ta.api.event.AdError;
import com.platform.ta.api.event.OnAdLoadListener;
import com.platform.ta.api.event.OnAdShowListener;
import com.oz.sdk.f.NetworkUtil;

public abstract class BaseActivity extends AppCompatActivity {
    private View loadingOverlay;
    private ContentLoadingProgressBar progressBar;
    private ContentLoadingProgressBar loadingBar;
    private RelativeLayout headerLoadingView;
    private TextView loadingHint;

    protected Context context;
    protected long timestamp;
    protected AppBarView appBarView;
    protected Handler handler = new Handler();

    /* idle ad */
    public boolean idle = false;
    protected boolean idleAdShowing = false;
    private boolean idleAdScheduled = false;
    private Handler idleHandler;

    protected void setTranslucentWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        context = this;

        if (!TextUtils.isEmpty(getLaunchEvent())) {
            reportEvent(getLaunchEvent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        RemoteConfig.getInstance().refresh();
        RemoteConfig.getInstance().setBackground(false);

        notifyIdle(true);
    }

    @Override
    protected void onStop() {
        super.onStop();

        notifyIdle(false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        notifyIdle(false);
    }

    protected String getLaunchEvent() {
        return null;
    }

    protected void onAdPause() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                notifyIdle(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                notifyIdle(true);
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    public void notifyIdle(boolean isIdle) {
        if (!isIdleEnabled()) {
            return;
        }
        Log.d("BaseActivity", "notifyIdle() called with: isIdle = [" + isIdle + "]");
        if (isIdle) {
            if (idleHandler == null) {
                idleHandler = new Handler(Looper.getMainLooper());
            }

            scheduleIdleAd(true);
        } else {
            cancelIdleAd();
        }
    }

    private void scheduleIdleAd(boolean schedule) {
        if (!idleAdScheduled) {
            if (!schedule) {
                // has been cancel
                Log.e("BaseActivity", "scheduleIdleAd: has been cancel");
                return;
            }
            idleAdScheduled = true;
        } else {
            if (schedule) {
                // has scheduled
                Log.d("BaseActivity", "scheduleIdleAd: has scheduled");
                return;
            }
        }
        idleHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!idleAdScheduled) {
                    Log.e("BaseActivity", "scheduleIdleAd. run: has been cancel");
                    return;
                }
                showIdleAd();
            }
        }, 20000); // 20s
    }

    private void cancelIdleAd() {
        Log.e("BaseActivity", "cancelIdleAd() called");
        if (idleHandler != null) {
            idleHandler.removeCallbacksAndMessages(null);
        }
        idleAdScheduled = false;
    }

    protected void showIdleAd() {
        if (!SdkConfig.isAdEnabled()) {
            return;
        }
        if (!SdkConfig.idleAdEnabled) {
            return;
        }
        if (idleAdShowing) {
            return;
        }
        idleAdShowing = true;

        Log.d("BaseActivity", "showIdleAd() called");

        if (!ConfigManager.getInstance().isIdleAdEnabled()) {
            return;
        }

        final AdMore ad = new AdMore.Builder()
                .setAdId(AdManager.getInstance().getAdId("ad_p_idle"))
                .setPosition("ad_p_idle")
                .setAdTypes(4, 512)
                .setWidth(RemoteConfig.getInstance().getAdWidth() - 20)
                .setHeight(RemoteConfig.getInstance().getAdWidth() - 20)
                .build();

        ad.setLoadListener(new OnAdLoadListener() {
            @Override
            public void onAdLoadSuccess(AdInfo info) {
                super.onAdLoadSuccess(info);
                AdRender adRender = new AdRender();
                ad.showAd(BaseActivity.this, adRender);
            }

            @Override
            public void onAdLoadFail(AdError error) {
                super.onAdLoadFail(error);
                idleAdShowing = false;
                scheduleIdleAd(false);
                reportEvent("idle_ad_e");
            }
        });

        ad.setShowListener(new OnAdShowListener() {
            boolean succeeded = false;
            boolean clicked = false;

            @Override
            public void onAdShowSucceed(AdInfo info) {
                super.onAdShowSucceed(info);
                if (!succeeded) {
                    succeeded = true;
                    reportEvent("idle_ad_s");
                }
            }

            @Override
            public void onAdShowFail(AdInfo info, AdError error) {
                super.onAdShowFail(info, error);
                idleAdShowing = false;
                scheduleIdleAd(false);
                reportEvent("idle_ad_e");
            }

            @Override
            public void onAdClick(AdInfo info) {
                super.onAdClick(info);
                scheduleIdleAd(false);
                if (!clicked) {
                    clicked = true;
                    reportEvent("idle_ad_c");
                }
            }

            @Override
            public void onAdDismiss(AdInfo info) {
                super.onAdDismiss(info);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        idleAdShowing = false;
                    }
                }, 1000);

                scheduleIdleAd(false);
            }
        });

        ad.loadAd(BaseActivity.this);
    }

    protected boolean isIdleEnabled() {
        return true;
    }

    public void startDialogActivity(int requestCode, String title, String content, String okText, String cancelText, String neutralText, boolean verify, boolean appIcon, boolean showOkButton, boolean showCancelButton, boolean showTitle, boolean stretch) {
        Intent intent = new Intent(this, DialogActivity.class);
        Bundle data = new Bundle();
        DialogParams param = new DialogParams(title, content, okText, cancelText, neutralText, verify, appIcon, showOkButton, showCancelButton, showTitle, stretch);
        data.putParcelable("params", param);
        intent.setExtrasClassLoader(DialogParams.class.getClassLoader());
        intent.putExtra("data", data);
        startActivityForResult(intent, requestCode);
    }

    public void onDialogResult(int resultCode) {

    }

    protected void showLoading(String hint) {
        if (headerLoadingView == null) {
            headerLoadingView = findViewById(R.id.header_loading_view);
            progressBar = findViewById(R.id.progress);
            loadingBar = findViewById(R.id.loading);
            loadingHint = findViewById(R.id.loading_hint);
            progressBar.setProgress(0);
        }
        loadingHint.setText(hint);
    }

    protected void hideHeaderLoading(boolean animated) {
        hideWithAnimation(animated, headerLoadingView);
    }

    protected void hideWithAnimation(boolean animated, View view) {
        if (animated) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, -view.getHeight());
            animator.setDuration(500);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                    onHeaderHidden();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } else {
            view.setVisibility(View.GONE);
            onHeaderHidden();
        }
    }

    protected void onHeaderHidden() {

    }

    protected void setLoadingHint(String hint) {
        if (loadingHint != null) {
            loadingHint.setText(hint);
        }
    }

    protected void setLoadingProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    protected void showLoadingOverlay(String hint) {
        if (loadingOverlay != null) {
            Log.e("BaseActivity", "show: is showing");
            return;
        }
        loadingOverlay = getLayoutInflater().inflate(R.layout.view_loading, null);
        ((TextView) loadingOverlay.findViewById(R.id.hint)).setText(hint);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.CENTER;
        params.width = getResources().getDimensionPixelSize(R.dimen.loading_bg_size);
        params.height = getResources().getDimensionPixelSize(R.dimen.loading_bg_size);
        params.format = PixelFormat.RGBA_8888;
        try {
            getWindowManager().addView(loadingOverlay, params);
        } catch (Exception e) {
        }
    }

    protected void hideLoadingOverlay() {
        if (loadingOverlay != null) {
            try {
                getWindowManager().removeView(loadingOverlay);
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingOverlay = null;
        }
    }

    protected String getNativeAdPosition() {
        return "ad_p_s_m";
    }

    protected boolean isAdReady() {
        return NetworkUtil.isNetworkAvailable(this) && AdManager.getInstance().isAdEnabled();
    }

    protected int getAdWidth() {
        return RemoteConfig.getInstance().getAdWidth();
    }

    protected int getAdHeight() {
        return RemoteConfig.getInstance().getAdHeight() - 10;
    }

    protected FrameLayout findNativeAdContainer() {
        return findViewById(R.id.big_layout_gdt);
    }

    FrameLayout nativeAdContainer;
    boolean nativeAdShown = false;

    protected void showNativeAd() {
        nativeAdContainer = findNativeAdContainer();
        if (nativeAdContainer == null) {
            return;
        }
        nativeAdShown = true;

        final AdMore ad = new AdMore.Builder()
                .setAdId(AdManager.getInstance().getAdId(getNativeAdPosition()))
                .setPosition(getNativeAdPosition())
                .setAdTypes(16, 8)
                .setWidth(getAdWidth())
                .setHeight(getAdHeight())
                .build();

        ad.setLoadListener(new OnAdLoadListener() {
            @Override
            public void onAdLoadSuccess(AdInfo info) {
                super.onAdLoadSuccess(info);

                NativeAdRender nativeAdRender = new NativeAdRender();
                nativeAdRender.setLayoutId(R.layout.gdt_native_ad_match);
                nativeAdRender.setTitleId(R.id.ad_title);
                nativeAdRender.setDescriptionTextId(R.id.ad_subtitle);
                nativeAdRender.setCallToActionId(R.id.ad_button);
                nativeAdRender.setIconImageId(R.id.ad_icon);
                nativeAdRender.setMainImageId(R.id.ad_image);
                nativeAdRender.setMediaViewId(R.id.ad_video_wrapper);
                nativeAdRender.setLogoLayoutId(R.id.logo_layout);
                nativeAdRender.addClickViewId(
                        R.id.ad_title,
                        R.id.ad_subtitle,
                        R.id.ad_button,
                        R.id.ad_icon,
                        R.id.ad_image,
                        R.id.ad_video_wrapper,
                        R.id.logo_layout);
                // 设置广告数据绑定所需的View
                AdRender adRender = new AdRender();
                adRender.setAdContainer(nativeAdContainer);
                adRender.setNativeAdRender(nativeAdRender);
                // 开始把广告内容显示到界面上
                ad.showAd(BaseActivity.this, adRender);
            }
        });

        ad.setShowListener(new OnAdShowListener() {
            boolean succeeded = false;
            boolean clicked = false;

            @Override
            public void onAdShowSucceed(AdInfo info) {
                super.onAdShowSucceed(info);

                if (!succeeded) {
                    succeeded = true;
                    onAdShown();
                    reportEvent(getShowEventName());
                }
            }

            @Override
            public void onAdClick(AdInfo info) {
                super.onAdClick(info);
                if (!clicked) {
                    clicked = true;
                    reportEvent(getClickEventName());
                }
            }
        });

        ad.loadAd(BaseActivity.this);
    }

    protected abstract String getShowEventName();

    protected abstract String getClickEventName();

    protected void onAdShown() {

    }

    protected void hideNativeAd() {
        nativeAdShown = false;

        if (nativeAdContainer != null) {
            nativeAdContainer.removeAllViews();
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    protected void reportEvent(String event) {
        SdkConfig.getReporter().onEvent(BaseActivity.this, event);
    }

    protected void reportEventWithValue(String event, String value) {
        SdkConfig.getReporter().onEvent(BaseActivity.this, event, value);
    }
}
