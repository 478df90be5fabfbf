/*
 * Hosts a WebView that shows a video page, loaded once either 2 seconds after the view is bound or
 * on the first visible resume, whichever comes first, from the URL given to setVideoUrl or else
 * the SdkConfig video URL. The base fragment's visibility callbacks pause and resume the WebView,
 * log a show event at most once per 10-second window and may raise a guide dialog chosen by a
 * RemoteConfig value. An ad container overlaid on the page is dismissed by back press or a
 * vertical swipe, and each dismissal resumes the WebView. The static helpers put the window into
 * immersive mode, saving the original system UI flags in RemoteConfig so that showSystemUi can
 * restore them.
 */
package com.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.app.ui.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.oz.news.R;
import com.oz.sdk.SdkConfig;
import com.oz.sdk.config.RemoteConfig;

public class VideoFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    private WebView webView;
    /**
     * Substring that a lowercased request URL must contain to pass when filterEnabled is true;
     * other requests get an empty response.
     */
    private String urlFilter = "";
    /**
     * Starts at 1 and goes up on each finished page load while countPages is true, so it reads 2
     * after the first page finishes.
     */
    private int pageCount = 1;
    private boolean countPages = true;
    private boolean filterEnabled;
    private boolean pendingAd = false;
    private FrameLayout adContainer;
    private String title = "";
    private String initialUrl = "";
    /**
     * Guards loadInitialPage so the delayed runnable and onVisibleResume together load the page
     * only once.
     */
    private boolean loaded = false;
    /**
     * Time in ms of the last trigger that was let through; 0 means none yet.
     */
    private long lastTriggerTime = 0;

    /**
     * Its default callback does nothing, so a subclass must override onCountChanged to receive
     * counts.
     */
    public static class PageCountListener {
        public void onCountChanged(int count) {
        }
    }

    private PageCountListener listener;

    /**
     * Takes effect only if called before loadInitialPage runs; once loaded is set, a new URL is
     * never loaded through this path.
     */
    public void setVideoUrl(String url) {
        this.initialUrl = url;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    /**
     * Returns true when it consumed the back press: it first closes a visible ad, otherwise it
     * steps back in the WebView history; false leaves the press to the caller.
     */
    public boolean handleBackPress() {
        if (this.adContainer != null && this.adContainer.getVisibility() == View.VISIBLE) {
            this.adContainer.removeAllViews();
            this.adContainer.setVisibility(View.GONE);
            this.webView.onResume();
            return true;
        }
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return false;
    }

    private boolean resumed = false;
    private boolean wasHidden = false;

    /**
     * Returns true if the last accepted call was at most 10 s ago; only a false result records the
     * time, so calls at 0 s, 5 s and 11 s return false, true and false, and the window then
     * restarts at 11 s.
     */
    private boolean isRecentlyTriggered() {
        long now = System.currentTimeMillis();
        if (lastTriggerTime != 0 && now - lastTriggerTime <= 10 * 1000) {
            return true;
        }
        lastTriggerTime = now;
        return false;
    }

    @Override
    protected void bindView(View view) {
        webView = view.findViewById(R.id.web_view);
        adContainer = view.findViewById(R.id.ad_video);
        // If the fragment becomes visible before the 2000 ms pass, onVisibleResume loads the page
        // first and this runnable stops at the loaded guard.
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadInitialPage();
                    }
                }, 2000);
    }

    private void loadInitialPage() {
        if (loaded) return;
        loaded = true;
        if (!TextUtils.isEmpty(initialUrl)) {
            loadWebPage(webView, initialUrl);
        } else {
            loadWebPage(webView, SdkConfig.getConfig().getVideoUrl());
        }
    }

    private float downX;
    private float downY;
    private float upX;
    private float upY;

    /**
     * Acts only while the ad is visible: it stores the down point, and on release it dismisses the
     * ad when the finger moved over 200 px up or down and under 300 px sideways, e.g. down
     * (100,500) and up (150,800) gives dy 300 and dx 50, so the ad closes; up at (500,800) gives
     * dx 400 and nothing happens. Every other event returns false, including the down event.
     */
    public boolean dismissAdOnSwipe(final MotionEvent event) {
        if (adContainer.getVisibility() == View.VISIBLE) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    upX = event.getX();
                    upY = event.getY();
                    if (upY - downY > 200 && Math.abs(upX - downX) < 300) {
                        adContainer.removeAllViews();
                        adContainer.setVisibility(View.GONE);
                        webView.onResume();
                        return true;
                    } else if (upY - downY < -200 && Math.abs(upX - downX) < 300) {
                        adContainer.removeAllViews();
                        adContainer.setVisibility(View.GONE);
                        webView.onResume();
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    protected void onVisibleResume() {
        super.onVisibleResume();
        // Covers the case where the fragment is shown before the delayed load has run.
        if (!loaded) loadInitialPage();
        webView.onResume();
        // onPageFinished reports counts to the listener only while this flag is set.
        resumed = true;
        // The WebView is resumed on every call, but the log event and the dialog below run at most
        // once per 10-second window.
        if (isRecentlyTriggered()) return;
        postLog("home_video_s");
        // The dialog appears only when the remote value equals 50; it cannot be cancelled, so the
        // user must press its button, which hides the system bars.
        if (RemoteConfig.getInstance().getInt("show_guide_step") == 50)
            new AlertDialog.Builder(getActivity(), R.style.AppDialogTheme).setCancelable(false)
                    .setTitle("最后一步了").setMessage("观看五个视频，即可提现.")
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideSystemUi(getActivity());
                        }
                    }).show();
    }

    @Override
    protected void onInvisiblePause() {
        // The WebView is paused and the resumed flag cleared before the base class runs, and the
        // system bars are restored whenever the fragment is hidden.
        webView.onPause();
        resumed = false;
        super.onInvisiblePause();
        showSystemUi(getActivity());
    }

    /**
     * Between Honeycomb and KitKat it only hides the navigation bar; from KitKat on it sets
     * immersive mode with layout flags and a translucent navigation bar. Any exception is printed
     * and swallowed, so the caller carries on.
     */
    public static void hideSystemUi(Activity activity) {
        Log.d("VideoFragment", "hideBottomUIMenu() called with: activity = [" + activity + "]");
        if (activity == null) return;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
                View v = activity.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for new api versions.
                View decorView = activity.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE;
                // remember the original flags once so they can be restored later
                if (RemoteConfig.getInstance().getInt("origin_system_visibility", -1) == -1) {
                    RemoteConfig.getInstance().putInt("origin_system_visibility", decorView.getSystemUiVisibility());
                }
                // The layout flags let content lay out behind the hidden navigation bar so the
                // page does not jump when the bars change.
                uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below KitKat it clears all flags by setting View.VISIBLE, which is 0. From KitKat on it
     * restores the flags saved by hideSystemUi; if none were saved it returns and leaves the
     * translucent flag unchanged.
     */
    public static void showSystemUi(Activity activity) {
        Log.d("VideoFragment", "showBottomUIMenu() called with: activity = [" + activity + "]");
        if (activity == null) return;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
                View v = activity.getWindow().getDecorView();
                v.setSystemUiVisibility(View.VISIBLE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for new api versions.
                int origin = RemoteConfig.getInstance().getInt("origin_system_visibility", -1);
                // The saved value is never cleared here, so the first original flags stored stay
                // in use for every later restore.
                if (origin == -1) return;
                activity.getWindow().getDecorView().setSystemUiVisibility(origin);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three tab callbacks are required by the interface and do nothing.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Applies the settings, the download listener and the client to the given WebView on every
     * call, then loads the URL.
     */
    public void loadWebPage(WebView webView, String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheMaxSize(1024 * 1024);
        settings.setDatabasePath(SdkConfig.getContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setSupportMultipleWindows(true);
        settings.setSavePassword(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // A download is not fetched inside the WebView; its URL goes to an ACTION_VIEW intent so
        // another app can open it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onPageFinished(WebView view, String url) {
                if (countPages) {
                    pageCount++;
                }

                // The count changes even while paused, but the listener hears of it only while the
                // fragment is resumed.
                if (resumed && listener != null) listener.onCountChanged(pageCount);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // With filtering off, every request passes through. With it on, a request is
                // blocked by an empty response with null type, encoding and data when its URL
                // lacks urlFilter or contains the blocked host.
                if (!filterEnabled)
                    return super.shouldInterceptRequest(view, request);
                // The URL is lowercased before matching, so a urlFilter containing capitals never
                // matches here.
                String url = request.getUrl().toString().toLowerCase();
                if (!url.contains(urlFilter))
                    return new WebResourceResponse(null, null, null);
                if (url.contains("http://m.jm.wapzk.net"))
                    return new WebResourceResponse(null, null, null);
                return super.shouldInterceptRequest(view, url);
            }

            // Older WebViews call this string overload instead; it applies the same rules but does
            // not lowercase the URL.
            @SuppressWarnings("deprecation")
            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              String url) {
                if (!filterEnabled)
                    return super.shouldInterceptRequest(view, url);
                if (!url.contains(urlFilter))
                    return new WebResourceResponse(null, null, null);
                if (url.contains("http://m.jm.wapzk.net"))
                    return new WebResourceResponse(null, null, null);
                return super.shouldInterceptRequest(view, url);
            }
        });

        // The load comes last so the first page already uses the settings and client set above.
        webView.loadUrl(url);
    }

    @Override
    protected String getLogTag() {
        return "VideoFragment";
    }
}
