/*
 * Shows a full-screen splash ad and then leaves for the next screen. onCreate reads the routing
 * extras, starts a 15-second timeout, and registers with AdManager, whose ready or empty callback
 * loads the splash ad into the container. Every way out goes through finishSplash, which runs at
 * most once: ad load or show failure, ad skip or dismiss, skip-view taps, the end of the
 * countdown, the timeout, or ads being disabled. finishSplash stops both handlers and opens the
 * destination activity. Ad type picks the skip control: a view in this layout, a view injected
 * into the cached reward activity, or a separate overlay window.
 */
package com.da;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ad.lib.util.timer.MessageTimer;
import com.activate.core.ActivationManager;
import com.config.ConfigManager;
import com.bytedance.applog.GameReportHelper;
import com.helper.ActivityHelper;
import com.oz.ad.AdManager;
import com.oz.news.NewsManager;
import com.oz.notify.R;
import com.oz.sdk.SdkConfig;
import com.oz.sdk.config.RemoteConfig;
import com.oz.splash.LoadingSplashActivity;
import com.platform.ta.api.AdInfo;
import com.platform.ta.api.AdMore;
import com.platform.ta.api.AdRender;
import com.platform.ta.api.NativeAdRender;
import com.platform.ta.api.event.AdError;
import com.platform.ta.api.event.OnAdLoadListener;
import com.platform.ta.api.event.OnAdShowListener;
import com.workflow.WorkflowTracker;

public class LocalSplashActivity extends FragmentActivity implements MessageTimer.MessageTimerListener, AdManager.AdManagerListener {
    /**
     * Carries the what=1 timeout message posted in onCreate and is cleared in finishSplash,
     * onResume and onDestroy.
     */
    private final MessageTimer timeoutHandler = new MessageTimer(this);
    private boolean timeoutReached = false;
    private boolean adClicked;
    private boolean finished;
    private boolean finishOnPause = false;
    private boolean shouldFinishOnResume;
    protected FrameLayout splashContainer;
    protected boolean dontShowMain = false;
    private TextView interstitialSkipView;
    private TextView rewardSkipView;
    private int focusRetries = 0;
    private TextView skipView;
    /**
     * The countdown treats 100000 as zero, so 105000 starts at 5 seconds and the handler finishes
     * once the value drops below 100000.
     */
    private long countdownMillis = 105000L;
    /**
     * Stays non-null after cancelCountdown, so only the first startCountdown in this activity ever
     * runs a countdown.
     */
    private Handler countdownHandler;
    /**
     * Taken once from LoadingSplashActivity's cache and finished together with the splash.
     */
    private Activity rewardActivity;
    private boolean splashShown = false;
    private String destActivity;
    private int fromSource;
    private boolean messageBlocked;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A null destination makes finishSplash just close this screen without starting anything.
        destActivity = getIntent().getStringExtra("dest_activity");
        fromSource = getIntent().getIntExtra("extra_from", -1);
        dontShowMain = getIntent().getBooleanExtra("extra_dont_show_main", false);
        SdkConfig.splashShowing = true;
        // Warms up the display placement before the layout is set; getDisplayPlacement can be
        // overridden to change it.
        SdkConfig.getAdLoader().load(SdkConfig.getContext(), getDisplayPlacement());
        setContentView(R.layout.activity_splash_tt);
        splashContainer = findViewById(R.id.splash_container_first);
        skipView = findViewById(R.id.skip_view_1);
        GameReportHelper.onEventRegister("inner", true);
        // With ads disabled there is no timeout and no listener, and onResume exits at once.
        if (!ConfigManager.getInstance().isAdEnabled()) {
            shouldFinishOnResume = true;
        } else {
            timeoutHandler.sendEmptyMessageDelayed(1, 15000L);
            AdManager.getInstance().addListener(this);
        }
        // Runs even when ads are disabled.
        ActivityHelper.attach(this);
    }

    protected String getDestActivity() {
        return destActivity;
    }

    protected String getDefaultDestActivity() {
        return SdkConfig.getActivityConfig().getMainActivityName();
    }

    protected int getFromSource() {
        return fromSource;
    }

    @Override
    protected void onResume() {
        if (SdkConfig.shouldActivate()) {
            ActivationManager.getInstance().activate(1);
        }
        RemoteConfig.getInstance().refresh();
        // Checked before super.onResume, so a disabled or paused-out splash leaves before it is
        // shown again.
        if (shouldFinishOnResume) {
            timeoutHandler.removeCallbacksAndMessages(null);
            finishSplash();
        }
        super.onResume();
        NewsManager.refresh();
    }

    private void applySplashBackground(int adType) {
        // Only ad types 16 and 8 get the black background. On API 17 and later a destroyed
        // activity is also skipped, not just a finishing one.
        if (adType == 16 || adType == 8) {
            boolean canShow = !isFinishing();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (canShow && !isDestroyed()) {
                    canShow = true;
                } else {
                    canShow = false;
                }
            }
            if (canShow) {
                View view = findViewById(com.oz.splash.R.id.splash_first);
                if (view != null) {
                    view.setBackgroundColor(Color.BLACK);
                }
            }
        }
    }

    private void loadSplashAd() {
        // The ad id is looked up by the same position key the builder sends. Width and height come
        // from remote config.
        AdMore adMore = new AdMore.Builder()
                .setAdId(AdManager.getInstance().getAdId("ad_p_splash"))
                .setPosition("ad_p_splash")
                .setAdTypes(128, 4, 512, 16, 8)
                .setWidth(RemoteConfig.getInstance().getAdWidth())
                .setHeight(RemoteConfig.getInstance().getAdHeight())
                .build();
        // Load success shows the ad at once, and load failure exits, so the splash never waits on
        // a failed load.
        adMore.setLoadListener(new OnAdLoadListener() {
            @Override
            public void onAdLoadSuccess(AdInfo adInfo) {
                super.onAdLoadSuccess(adInfo);
                applySplashBackground(adInfo.getAdType());
                NativeAdRender nativeAdRender = new NativeAdRender();
                nativeAdRender.setLayoutId(R.layout.native_splash_custom);
                nativeAdRender.setTitleId(R.id.ad_title);
                nativeAdRender.setDescriptionTextId(R.id.ad_subtitle);
                nativeAdRender.setCallToActionId(R.id.ad_button);
                nativeAdRender.setIconImageId(R.id.ad_icon);
                nativeAdRender.setMainImageId(R.id.ad_image);
                nativeAdRender.setMediaViewId(R.id.ad_video_wrapper);
                nativeAdRender.setLogoLayoutId(R.id.logo_layout);
                // Taps on any of these views count as ad clicks.
                nativeAdRender.addClickViewId(new int[]{
                        R.id.ad_title,
                        R.id.ad_subtitle,
                        R.id.ad_button,
                        R.id.ad_icon,
                        R.id.ad_image,
                        R.id.ad_video_wrapper,
                        R.id.logo_layout
                });
                AdRender adRender = new AdRender();
                adRender.setAdContainer(splashContainer);
                adRender.setNativeAdRender(nativeAdRender);
                adMore.showAd(LocalSplashActivity.this, adRender);
                WorkflowTracker.getInstance().trackEvent("splash_load", LocalSplashActivity.this);
            }

            @Override
            public void onAdLoadFail(AdError adError) {
                super.onAdLoadFail(adError);
                finishSplash();
            }
        });
        adMore.setShowListener(new OnAdShowListener() {
            @Override
            public void onAdShowSucceed(AdInfo adInfo) {
                super.onAdShowSucceed(adInfo);
                // Forwarded as the splash_show extra when finishSplash starts the next screen.
                splashShown = true;
                showSkipForAd(adInfo);
            }

            @Override
            public void onAdShowFail(AdInfo adInfo, AdError adError) {
                super.onAdShowFail(adInfo, adError);
                finishSplash();
            }

            @Override
            public void onAdClick(AdInfo adInfo) {
                super.onAdClick(adInfo);
                // The countdown uses this flag to pause while focus is away.
                markAdClicked(adInfo);
            }

            @Override
            public void onAdSkip(AdInfo adInfo) {
                super.onAdSkip(adInfo);
                finishSplash();
            }

            @Override
            public void onAdDismiss(AdInfo adInfo) {
                super.onAdDismiss(adInfo);
                finishSplash();
            }
        });
        adMore.loadAd(this);
    }

    private void markAdClicked(AdInfo adInfo) {
        adClicked = true;
    }

    protected void showSkipForAd(AdInfo adInfo) {
        // Types 16 and 8 use the skip view in this layout, 512 the reward-activity view, and 4 the
        // overlay window. Any other type gets no skip control and ends only through ad callbacks
        // or the timeout.
        if (adInfo.getAdType() == 16 || adInfo.getAdType() == 8) {
            setupSkipView(skipView);
        } else if (adInfo.getAdType() == 512) {
            showRewardSkip();
        } else if (adInfo.getAdType() == 4) {
            showInterstitialSkip();
        }
    }

    private void showRewardSkip() {
        final Activity activity = getRewardActivity();
        if (activity == null) {
            return;
        }
        if (rewardSkipView == null) {
            // Searches the reward activity's window by resource entry name, because that view
            // belongs to another layout and has no id in this app's R class.
            View rootView = findViewByResourceName((ViewGroup) activity.getWindow().getDecorView(), "tt_reward_full_root");
            if (rootView instanceof FrameLayout) {
                FrameLayout rootLayout = (FrameLayout) rootView;
                // Inflated with attachToRoot false and then added by hand, so the returned object
                // is the TextView itself.
                rewardSkipView = (TextView) LayoutInflater.from(rootLayout.getContext()).inflate(com.ad.lib.R.layout.skip_layout, rootLayout, false);
                if (rewardSkipView != null) {
                    rewardSkipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Closes the reward screen before leaving the splash. Exceptions
                                // from either call are swallowed.
                                activity.finish();
                                finishSplash();
                            } catch (Exception e) {
                            }

                        }
                    });
                }
                rootLayout.addView(rewardSkipView);
            }
        }
        if (rewardSkipView != null) {
            startCountdown(rewardSkipView);
        }
    }

    private void showInterstitialSkip() {
        if (interstitialSkipView == null) {
            // The overlay goes into this activity's own window manager, not into the ad's view
            // tree.
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            View overlayView = LayoutInflater.from(this).inflate(R.layout.skip_layout_interstitial, null);
            TextView skipText = overlayView.findViewById(R.id.tt_top_skip_2);
            if (skipText != null) {
                skipText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            finishSplash();
                        } catch (Exception e) {
                        }

                    }
                });
            }
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // An application window anchored top-right. FLAG_NOT_FOCUSABLE is added to the default
            // flags of 0, so the overlay never takes key focus.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            layoutParams.flags += WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            windowManager.addView(overlayView, layoutParams);
            // Keeps the text view, not the overlay root. onDestroy reaches the root through
            // getRootView to remove the window.
            interstitialSkipView = skipText;
        }
        if (interstitialSkipView != null) {
            startCountdown(interstitialSkipView);
        }
    }

    private View findViewByResourceName(ViewGroup group, String entryName) {
        View found = null;
        try {
            // Resource ids carry a package byte in their top eight bits. Checking it skips NO_ID
            // and generated ids, which have no entry name.
            if (group.getId() != -1 && (group.getId() >>> 24) != 0 && TextUtils.equals(entryName, group.getResources().getResourceEntryName(group.getId()))) {
                return group;
            } else {
                // Depth-first search that returns the first match in child order.
                for (int index = 0; index < group.getChildCount(); ++index) {
                    View child = group.getChildAt(index);
                    if (child instanceof ViewGroup) {
                        found = findViewByResourceName((ViewGroup) child, entryName);
                    } else if (child.getId() != -1 && (child.getId() >>> 24) != 0 && TextUtils.equals(entryName, child.getResources().getResourceEntryName(child.getId()))) {
                        found = child;
                    }
                    if (found != null) {
                        return found;
                    }
                }
                return found;
            }
        } catch (Exception e) {
            // A failed name lookup ends the whole search. At that point found is still null,
            // because any match returns at once.
            return found;
        }
    }

    private void setupSkipView(TextView textview) {
        if (textview == null) {
            return;
        }
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSplash();
            }
        });
        startCountdown(textview);
    }

    // 剩余秒数以 100000 毫秒为零点计算
    private void updateCountdown(long millis, TextView view) {
        view.setVisibility(View.VISIBLE);
        String format = "跳过 %d";
        // Math.round is applied to float seconds, so a value that is not a whole second rounds to
        // the nearest second.
        int seconds = Math.round((float) (millis - 100000L) / 1000.0F);
        view.setText(String.format(format, seconds));
    }

    private void startCountdown(final TextView textview) {
        if (countdownHandler != null) {
            return;
        }
        // Runs on the main looper because it touches views and may call finishSplash.
        countdownHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Trace from 105000: the first message shows 5 and stores 104000. Later ticks show
                // 4, 3, 2, 1 and 0 and leave 99000, so the next tick exits, about six seconds
                // after the start.
                if (countdownMillis < 100000L) {
                    finishSplash();
                    return;
                }
                // After an ad click, the countdown holds while this window lacks focus, for
                // example while the ad's landing page is open. It holds for up to ten one-second
                // ticks, then counts down regardless.
                if (adClicked && focusRetries < 10 && !hasWindowFocus()) {
                    ++focusRetries;
                    this.sendEmptyMessageDelayed(0, 1000L);
                } else {
                    this.sendEmptyMessageDelayed(0, 1000L);
                    updateCountdown(countdownMillis, textview);
                    countdownMillis -= 1000L;
                }
            }
        };
        // Text is set before the first tick, so the view never shows empty.
        updateCountdown(countdownMillis, textview);
        textview.setVisibility(View.VISIBLE);
        // The first tick runs at once and shows the same number again before the first decrement.
        countdownHandler.sendEmptyMessage(0);
    }

    private void cancelCountdown() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    private Activity getRewardActivity() {
        if (rewardActivity == null) {
            // Clearing the cache right after reading it means only this screen keeps and finishes
            // that activity.
            rewardActivity = LoadingSplashActivity.getCachedActivity();
            LoadingSplashActivity.clearCachedActivity(rewardActivity);
        }
        return rewardActivity;
    }

    protected void finishSplash() {
        // Many callbacks can race to exit. This guard makes the navigation and finish happen only
        // once.
        if (finished) {
            return;
        }
        if (rewardActivity != null) {
            try {
                rewardActivity.finish();
            } catch (Exception e) {
            }
        }
        cancelCountdown();
        timeoutHandler.removeCallbacksAndMessages(null);
        WorkflowTracker.getInstance().trackEvent("splash_exit", this);
        // Without a destination the timeout and countdown are still stopped, so no later tick
        // calls back in.
        if (getDestActivity() == null) {
            finish();
            finished = true;
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("extra_from", getIntent().getIntExtra("extra_from", -1));
        String dest = getDestActivity();
        String target = getDefaultDestActivity();
        // Normally the main activity opens and receives the real destination as the dest extra.
        // Example: dest X and main M start M with dest=X. With dontShowMain set, X opens directly
        // with no dest extra.
        if (isDontShowMain()) {
            target = dest;
        }
        if (!TextUtils.equals(dest, target)) {
            intent.putExtra("dest", dest);
        }
        intent.setClassName(this, target);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("deliver"))) {
            intent.putExtra("deliver", getIntent().getStringExtra("deliver"));
        }
        // The source is sent under both extra_from and from when present.
        if (getFromSource() != -1) {
            intent.putExtra("from", getFromSource());
        }
        intent.putExtra("splash_show", splashShown);
        startActivity(intent);
        finish();
        finished = true;
    }

    protected boolean isDontShowMain() {
        return dontShowMain;
    }

    @Override
    public void handleTimerMessage(Message message) {
        // Only the 15-second timeout message (what 1) triggers this exit. It also asks for the
        // timeout placement before leaving.
        if (message.what == 1 && !messageBlocked) {
            timeoutReached = true;
            loadAdForPlacement(getTimeoutPlacement());
            finishSplash();
        }
    }

    @Override
    protected void onPause() {
        // When finishOnPause is set, leaving the screen means the next onResume exits.
        if (finishOnPause) {
            shouldFinishOnResume = true;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkConfig.splashShowing = false;
        // Unregisters so that AdManager ready callbacks cannot load an ad into a destroyed
        // activity.
        AdManager.getInstance().removeListener(this);
        cancelCountdown();
        timeoutHandler.removeCallbacksAndMessages(null);
        // The overlay window outlives the activity unless it is removed here.
        if (interstitialSkipView != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(interstitialSkipView.getRootView());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed, so the splash ends only through its own exit paths. All
        // other keys get default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void loadAdForPlacement(String placement) {
        SdkConfig.getAdLoader().load(this, placement);
    }

    @Override
    public void onReady() {
        // 在主线程加载开屏广告
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // loadSplashAd builds and shows views, so it must run on the UI thread.
                loadSplashAd();
            }
        });
    }

    @Override
    public void onAdEmpty() {
        // 与 onReady 相同处理
        onReady();
    }

    /**
     * Subclasses can override this placement name; it is loaded in onCreate.
     */
    protected String getDisplayPlacement() {
        return "splash_display";
    }

    /**
     * Subclasses can override this placement name; it is loaded when the 15-second timeout fires.
     */
    protected String getTimeoutPlacement() {
        return "splash_timeout";
    }
}
