/*
 * Shows a loading screen whose progress bar climbs one percent every 200 ms and moves to the main
 * activity at 100 percent, unless a splash ad ends it first. When AdManager calls onReady, a
 * splash ad is loaded and shown in the ad container, and any load or show failure, skip or dismiss
 * jumps to main. After a successful show a skip control suited to the ad type is attached: the
 * layout's own view for types 16 and 8, a view added to a separately cached activity for 512, a
 * floating window for 4. One shared countdown drives that control, and jumpToMain is guarded so
 * the many paths into it open the main activity only once.
 */
package com.oz.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.oz.ad.AdManager;
import com.oz.base.BaseApplication;
import com.oz.sdk.SdkConfig;
import com.oz.sdk.SdkUtils;
import com.oz.sdk.config.RemoteConfig;
import com.platform.ta.api.AdInfo;
import com.platform.ta.api.AdMore;
import com.platform.ta.api.AdRender;
import com.platform.ta.api.AnalyticsApi;
import com.platform.ta.api.NativeAdRender;
import com.platform.ta.api.event.AdError;
import com.platform.ta.api.event.OnAdLoadListener;
import com.platform.ta.api.event.OnAdShowListener;
import com.workflow.WorkflowTracker;

import java.util.ArrayList;
import java.util.List;

public class LoadingSplashActivity extends FragmentActivity implements AdManager.AdManagerListener {

    private FrameLayout adContainer;
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Percent shown on the bar, 0 to 100; reset in onCreate just before the first tick.
     */
    private int progress = 0;

    /**
     * Set once an ad has shown and passed to the main activity as the "splash_show" extra.
     */
    private boolean splashShown;

    private boolean outerLaunch;

    /**
     * Each message adds one percent and reposts itself after 200 ms, so the 100 steps take about
     * 20 s; the message after reaching 100 calls jumpToMain. It stops by itself once jumpedToMain
     * is set, and onDestroy clears its queue.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (jumpedToMain) {
                return;
            }
            if (progress >= 100) {
                jumpToMain();
                return;
            }
            progress += 1;
            progressBar.setProgress(progress);
            progressText.setText(progress + "%");

            progressHandler.sendEmptyMessageDelayed(0, 200);
        }
    };

    private boolean jumpedToMain = false;

    private void jumpToMain() {
        // Reached from the end of progress, the end of the countdown, skip clicks, and ad failure,
        // skip or dismiss; the flag lets only the first call start the main activity.
        if (jumpedToMain) {
            return;
        }
        AnalyticsApi.logEvent("", "");
        // Closes the activity taken over by resolveActivity for the reward skip; errors from
        // finishing it are ignored.
        if (rewardActivity != null) {
            try {
                rewardActivity.finish();
            } catch (Exception e) {
            }
        }
        // Clears pending countdown ticks so they cannot call back after leaving; progress ticks
        // stop through the flag instead.
        stopCountdown();
        jumpedToMain = true;
        Intent intent = new Intent();
        // The target class name comes from SdkConfig; "from" is always 1 on this path.
        intent.setClassName(this, SdkConfig.getActivityConfig().getMainActivityName());
        intent.putExtra("from", 1);
        intent.putExtra("splash_show", splashShown);
        startActivity(intent);
        // Cleared here and again in onDestroy, undoing the true set in onCreate.
        SdkConfig.splashShowing = false;
        finish();
    }

    private TextView skipView;

    /**
     * Set on an ad click; allows the countdown to pause while the window lacks focus.
     */
    private boolean adClicked;

    /**
     * Countdown ticks spent paused so far, capped at 10.
     */
    private int extendCount = 0;
    /**
     * Built once by the first startCountdown call; stopCountdown only clears its messages, so the
     * countdown can never be started a second time.
     */
    private Handler countdownHandler;
    // 100 s offset plus a 5 s visible countdown
    private long countdownMillis = 100 * 1000L + 5 * 1000;
    /**
     * Kept after the first reward show so later shows reuse the same view instead of inflating
     * another.
     */
    private TextView rewardSkipView;
    /**
     * Kept after the first interstitial show so later shows reuse the same view instead of adding
     * another window.
     */
    private TextView interstitialSkipView;
    /**
     * Taken from cachedActivity on the first reward skip and finished in jumpToMain.
     */
    private Activity rewardActivity;
    private boolean shouldInit = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_activity_layout);
        progressBar = findViewById(R.id.progressbar);
        progressText = findViewById(R.id.process_tv);
        adContainer = findViewById(R.id.splash_container_first);
        skipView = findViewById(R.id.skip_view_1);
        // With "should_init" set, the application's onAppBackground runs before the progress
        // starts.
        shouldInit = getIntent().getBooleanExtra("should_init", false);
        outerLaunch = getIntent().getBooleanExtra("outer_com", false);
        if (shouldInit) {
            BaseApplication app = (BaseApplication) getApplication();
            app.onAppBackground();
        }

        progress = 0;
        // The first tick runs at once, so the bar shows 1 percent almost immediately.
        progressHandler.sendEmptyMessage(0);

        // Registration is what later brings the onReady call that loads the ad; onDestroy removes
        // it.
        AdManager.getInstance().addListener(this);

        SdkConfig.splashShowing = true;

        requestPhonePermissions();

        // Launches marked "outer_com" raise two SdkUtils counters.
        if (outerLaunch) {
            SdkUtils.increaseCount(this, "outer_loading");
            SdkUtils.increaseCount(this, "outer_a_n");
        }

        AnalyticsApi.logEvent("", "");
    }

    private void loadSplashAd() {
        // In ad-free mode no ad is requested and the screen leaves straight away.
        if (SdkConfig.isAdFree()) {
            jumpToMain();
            return;
        }
        // The ad id is looked up from AdManager for the "ad_p_splash" position, load and show
        // settings come from RemoteConfig, and five ad types are accepted.
        AdMore adMore = new AdMore.Builder()
                .setAdId(AdManager.getInstance().getAdId("ad_p_splash"))
                .setPosition("ad_p_splash")
                .setAdTypes(128, 4, 16, 8, 512)
                .setLoadConfig(RemoteConfig.getInstance().getLoadConfig())
                .setShowConfig(RemoteConfig.getInstance().getShowConfig())
                .build();

        adMore.setLoadListener(new OnAdLoadListener() {
            @Override
            public void onAdLoadSuccess(AdInfo adInfo) {
                super.onAdLoadSuccess(adInfo);
                // Types 16 and 8 darken the screen behind the ad before it renders.
                setSplashBackground(adInfo.getAdType());
                // Maps the custom layout's view ids onto the native ad fields.
                NativeAdRender nativeAdRender = new NativeAdRender();
                nativeAdRender.setLayoutId(R.layout.native_splash_custom);
                nativeAdRender.setTitleId(R.id.ad_title);
                nativeAdRender.setDescriptionTextId(R.id.ad_subtitle);
                nativeAdRender.setCallToActionId(R.id.ad_button);
                nativeAdRender.setIconImageId(R.id.ad_icon);
                nativeAdRender.setMainImageId(R.id.ad_image);
                nativeAdRender.setMediaViewId(R.id.ad_video_wrapper);
                nativeAdRender.setLogoLayoutId(R.id.logo_layout);
                nativeAdRender.addClickViewId(R.id.ad_title, R.id.ad_subtitle, R.id.ad_button, R.id.ad_icon, R.id.ad_image,
                        R.id.ad_video_wrapper, R.id.logo_layout); // Click events for custom buttons.
                AdRender splashRender = new AdRender();
                splashRender.setAdContainer(adContainer);
                splashRender.setNativeAdRender(nativeAdRender);
                // The ad is shown straight from the load callback, so load and show failures both
                // end in jumpToMain.
                adMore.showAd(LoadingSplashActivity.this, splashRender);
                WorkflowTracker.getInstance().trackEvent("splash_load", LoadingSplashActivity.this);
            }

            @Override
            public void onAdLoadFail(AdError adError) {
                super.onAdLoadFail(adError);
                jumpToMain();
            }
        });

        adMore.setShowListener(new OnAdShowListener() {
            @Override
            public void onAdShowSucceed(AdInfo adInfo) {
                super.onAdShowSucceed(adInfo);
                // The skip control and its countdown start as soon as the ad is shown.
                showSkipView(adInfo);
                splashShown = true;
                AnalyticsApi.logEvent("", "");
                WorkflowTracker.getInstance().trackEvent("splash_show", LoadingSplashActivity.this);
            }

            @Override
            public void onAdShowFail(AdInfo adInfo, AdError error) {
                super.onAdShowFail(adInfo, error);
                jumpToMain();
            }

            @Override
            public void onAdClick(AdInfo adInfo) {
                super.onAdClick(adInfo);
                AnalyticsApi.logEvent("", "");
                // A click only sets adClicked; the countdown handler reads it.
                markClicked(adInfo);
            }

            @Override
            public void onAdSkip(AdInfo adInfo) {
                super.onAdSkip(adInfo);
                jumpToMain();
            }

            @Override
            public void onAdDismiss(AdInfo adInfo) {
                super.onAdDismiss(adInfo);
                jumpToMain();
            }
        });
        adMore.loadAd(this);
    }

    private void markClicked(AdInfo adInfo) {
        adClicked = true;
    }

    private void showSkipView(AdInfo adInfo) {
        // Types 16 and 8 use the layout's skip view; types other than these, 512 and 4 get no skip
        // control and end through the ad's own skip or dismiss callbacks or the progress bar.
        if (adInfo.getAdType() == 16 || adInfo.getAdType() == 8) {
            bindSkip(skipView);
            return;
        }
        if (adInfo.getAdType() == 512) {
            showRewardSkip();
            return;
        }
        if (adInfo.getAdType() == 4) {
            showInterstitialSkip();
            return;
        }
    }

    private void showRewardSkip() {
        // Needs an activity stored earlier through setCachedActivity; without one, no skip view
        // appears and no countdown starts.
        Activity activity = resolveActivity();
        if (activity == null) {
            return;
        }

        TextView skipView = rewardSkipView;
        if (skipView == null) {
            // Searches the other activity's window for a FrameLayout with this resource entry
            // name; if none is found, rewardSkipView stays null and a later call searches again.
            View view = findViewByResName((ViewGroup) activity.getWindow().getDecorView(), "tt_reward_full_root");
            if (view instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) view;

                // The frame is passed only to get layout params; the view is attached by the
                // addView below.
                skipView = (TextView) LayoutInflater.from(frameLayout.getContext()).inflate(com.ad.lib.R.layout.skip_layout, frameLayout, false);
                if (skipView != null) {
                    skipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Finishes the ad activity first, then leaves; jumpToMain finishes
                                // the same activity again, and any exception is ignored.
                                activity.finish();
                                jumpToMain();
                            } catch (Exception e) {
                            }
                        }
                    });
                }
                frameLayout.addView(skipView);
            }
        }
        rewardSkipView = skipView;
        if (rewardSkipView != null) {
            startCountdown(rewardSkipView);
        }
    }

    private void showInterstitialSkip() {
        TextView skipView = interstitialSkipView;
        // On the first show the skip layout is inflated and added as its own window; later shows
        // reuse that view.
        if (skipView == null) {
            try {
                WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                View view = LayoutInflater.from(this).inflate(R.layout.skip_layout_interstitial, null);
                skipView = view.findViewById(R.id.tt_top_skip_2);
                if (skipView != null) {
                    skipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                jumpToMain();
                            } catch (Exception e) {
                            }
                        }
                    });
                }

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // An application window in the top-right corner that does not take key focus.
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                lp.format = PixelFormat.RGBA_8888;
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.flags += WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

                manager.addView(view, lp);
            } catch (Exception e) {
            }
        }
        interstitialSkipView = skipView;
        if (interstitialSkipView != null) {
            startCountdown(interstitialSkipView);
        }
    }

    /**
     * Depth-first search for the first view whose resource entry name equals resName, checking the
     * given group itself first.
     */
    private View findViewByResName(ViewGroup view, String resName) {
        View result = null;
        try {
            // Ids whose top byte is 0, such as NO_ID or those from View.generateViewId, have no
            // resource entry and getResourceEntryName would throw for them, so they are skipped.
            if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0 && TextUtils.equals(resName, view.getResources().getResourceEntryName(view.getId()))) {
                return view;
            }

            for (int i = 0; i < view.getChildCount(); i++) {
                View child = view.getChildAt(i);
                if (child instanceof ViewGroup) {
                    // A child group is matched by the recursive call, which checks the group's own
                    // id first; the loop stops at the first non-null result.
                    result = findViewByResName((ViewGroup) child, resName);
                } else if (child.getId() != View.NO_ID && (child.getId() >>> 24) != 0 && TextUtils.equals(resName, child.getResources().getResourceEntryName(child.getId()))) {
                    result = child;
                }
                if (result != null) {
                    break;
                }
            }
        } catch (Exception e) {
        }
        // An exception anywhere in the walk ends it and returns whatever was found before it,
        // usually null.
        return result;
    }

    /**
     * Wires the layout's skip view to jumpToMain and starts the shared countdown.
     */
    private void bindSkip(TextView skipView) {
        if (skipView == null) {
            return;
        }
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToMain();
            }
        });
        startCountdown(skipView);
    }

    private void updateCountdown(long millis, TextView view) {
        view.setVisibility(View.VISIBLE);
        // Seconds left above the 100000 ms floor are formatted into the view; for 105000 ms this
        // is round(5000 / 1000f) = 5.
        view.setText(String.format("", Math.round((millis - 100000L) / 1000f)));
    }

    private void startCountdown(TextView skipView) {
        // Only the first call builds the handler; later calls, even for another view, return
        // without restarting it.
        if (countdownHandler != null) {
            return;
        }
        countdownHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // From 105000 ms the ticks show 5, 4, 3, 2, 1 and 0 one second apart, and the tick
                // after 0 finds 99000 and jumps, about 6 s after the start.
                if (countdownMillis < 100000L) {
                    jumpToMain();
                    return;
                }
                // After a click, pause the countdown while the window has no focus, at most 10 times
                if (adClicked && extendCount < 10) {
                    // With focus the count goes on normally; without focus the tick is spent
                    // without counting down, and after 10 such ticks or with no click the plain
                    // branch below applies.
                    if (hasWindowFocus()) {
                        sendEmptyMessageDelayed(0, 1000);
                        updateCountdown(countdownMillis, skipView);
                        countdownMillis -= 1000;
                    } else {
                        extendCount += 1;
                        sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    sendEmptyMessageDelayed(0, 1000);
                    updateCountdown(countdownMillis, skipView);
                    countdownMillis -= 1000;
                }
            }
        };
        // Shows 5 before the first tick; the immediate message shows 5 again and begins counting
        // down.
        updateCountdown(countdownMillis, skipView);
        skipView.setVisibility(View.VISIBLE);
        countdownHandler.sendEmptyMessage(0);
    }

    private void stopCountdown() {
        if (countdownHandler != null) {
            // Only pending ticks are removed; the handler stays set, which blocks any restart.
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onAdEmpty() {

    }

    /**
     * Moves the static cached activity into rewardActivity on first use and clears the static
     * slot, so later calls return the same activity.
     */
    private Activity resolveActivity() {
        if (rewardActivity == null) {
            rewardActivity = cachedActivity;
            cachedActivity = null;
        }
        return rewardActivity;
    }

    /**
     * Filled through setCachedActivity; clearCachedActivity empties it only while it still holds
     * that same instance.
     */
    private static Activity cachedActivity;

    public static Activity getCachedActivity() {
        return cachedActivity;
    }

    public static void setCachedActivity(Activity activity) {
        cachedActivity = activity;
    }

    public static void clearCachedActivity(Activity activity) {
        if (activity == cachedActivity) {
            cachedActivity = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkConfig.splashShowing = false;
        AdManager.getInstance().removeListener(this);
        progressHandler.removeCallbacksAndMessages(null);
        stopCountdown();
        // The floating skip window is removed only while its root still has a parent.
        if (interstitialSkipView != null && interstitialSkipView.getRootView().getParent() != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(interstitialSkipView.getRootView());
        }
    }

    @Override
    public void onBackPressed() {
    }

    private boolean requestPhonePermissions() {
        // Asks only while SdkUtils reports the "phone_state_p" count below 3 and on Android 6.0 or
        // later; each request raises that count.
        if (SdkUtils.isCountBelow(SdkConfig.getContext(), "phone_state_p", 3) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> lackedPermission = new ArrayList<String>();
            if (!(PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE))) {
                lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
            }
            // Calendar read and write are requested as a pair unless SdkConfig disables calendar
            // permissions.
            if (!SdkConfig.isCalendarPermissionDisabled() && !(PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR))) {
                lackedPermission.add(Manifest.permission.WRITE_CALENDAR);
                lackedPermission.add(Manifest.permission.READ_CALENDAR);
            }
            if (!lackedPermission.isEmpty()) {
                requestPermissions(lackedPermission.toArray(new String[0]), 100);
                SdkUtils.increaseCount(SdkConfig.getContext(), "phone_state_p");
                return true;
            }
        }
        return false;
    }

    private void setSplashBackground(int adType) {
        if (adType == 16 || adType == 8) {
            // isDestroyed exists only from API 17, so older versions check isFinishing alone.
            boolean available = !isFinishing();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                available = available && !isDestroyed();
            }
            if (available) {
                View splashContainer = findViewById(R.id.splash_first);
                if (splashContainer != null) {
                    splashContainer.setBackgroundColor(Color.BLACK);
                }
            }
        }
    }

    @Override
    public void onReady() {
        loadSplashAd();
    }
}
