/*
 * Hosts the home screen: a tabbed pager of clean and all-files pages, plus news and video pages
 * when news ads are configured, together with the splash, permission and insert-ad flows around
 * it. onCreate may start a splash activity and defers inflating the layout. The layout is inflated
 * once, by whichever comes first: a 5-second timer, a splash-load event, or a later onResume.
 * Resume tasks then request storage permission or start the storage scanner, forward a "dest"
 * intent and report the home-show event. Tab changes, activity results and navigation actions all
 * lead into tryShowInsertAd, which uses the inherited idleAdShowing flag so that a second insert
 * ad is not started while one is in flight.
 */
package com.orange.fm;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.activate.core.ActivationManager;
import com.activate.oppo.OppoLog;
import com.baidu.mobads.action.BaiduAction;
import com.da.InnerSplashActivity;
import com.da.NotifyManager;
import com.da.SplashFormMainActivity;
import com.da.activity.WifiSettingsActivity;
import com.da.dialog.SignAdDialog;
import com.da.dialog.SuggestAdDialog;
import com.app.ui.BaseActivity;
import com.app.ui.IdleAdSupport;
import com.google.android.material.tabs.TabLayout;
import com.news.NewsFragment;
import com.news.VideoFragment;
import com.orange.fm.clean.CleanFragment;
import com.orange.fm.event.TabEventManager;
import com.oz.ad.AdConfig;
import com.oz.ad.AdManager;
import com.oz.android.app.AppStateUtils;
import com.oz.andromeda.AndromedaUtils;
import com.oz.andromeda.file.service.FileService;
import com.oz.andromeda.item.manager.StoragePermissionEvent;
import com.oz.andromeda.ui.AllFilesFragment;
import com.oz.auto.AutoOptimizeService;
import com.oz.basefunction.monitor.StorageScanner;
import com.oz.sdk.SdkConfig;
import com.oz.sdk.SdkUtils;
import com.oz.sdk.config.RemoteConfig;
import com.oz.sdk.permission.PermissionChecker;
import com.oz.secure.health.HealthChecker;
import com.oz.secure.scan.SecureManager;
import com.oz.tab.TabItem;
import com.oz.tab.TabPagerAdapter;
import com.oz.token.TokenManager;
import com.oz.util.StoragePermissionUtils;
import com.oz.wallpaper.WallPaperGuide;
import com.oz.wallpaper.wpservice;
import com.platform.ta.api.AdInfo;
import com.platform.ta.api.AdMore;
import com.platform.ta.api.AdRender;
import com.platform.ta.api.event.AdError;
import com.platform.ta.api.event.OnAdLoadListener;
import com.platform.ta.api.event.OnAdShowListener;
import com.workflow.EventSplashLoad;
import com.workflow.WorkflowTracker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, TabEventManager.TabEventListener {
    /**
     * Built once, when the class loads. The news and video tabs are added only if "ad_p_news" is
     * non-empty at that moment. This gives positions 0 clean, 1 all files, 2 news and 3 video, and
     * other code relies on position 3 being the video tab. With an empty config there are only two
     * tabs, at positions 0 and 1.
     */
    private static final ArrayList<Integer> tabIds = new ArrayList<Integer>() {{
        add(R.array.home_tab_clean);
        add(R.array.home_tab_all_files);
        if (!TextUtils.isEmpty(AdConfig.getValue("ad_p_news"))) {
            add(R.array.home_tab_news);
            add(R.array.home_tab_video);
        }
    }};
    /**
     * Looks up the tab strip and pager. It must be constructed after setContentView, because
     * findViewById returns null before the layout exists; initTabs creates it inside showContent
     * for that reason.
     */
    private class TabViews {
        TabLayout tabLayout = null;
        ViewPager viewPager = null;
        TabViews() {
            tabLayout = findViewById(R.id.tab_layout);
            viewPager = findViewById(R.id.tab_pager);
        }
    }

    /**
     * Set when a StoragePermissionEvent arrives without storage permission. It is run once
     * permission is granted and cleared after every permission result.
     */
    private StoragePermissionEvent pendingPermissionEvent;
    private List<TabItem> tabItems = new ArrayList<>();

    /**
     * storageRequested limits checkStorageAndLoad to one permission request per activity instance.
     * splashLaunched makes the first onResume after the splash starts return early.
     * homeShowPending is re-armed in onStop, so "home_show" is tracked once per foreground stay.
     */
    boolean storageRequested = false;
    boolean splashLaunched = false;
    boolean homeShowPending = true;


    private TabViews tabViews;
    private TabItem currentTab;

    private StorageScanner storageMonitor;

    /**
     * Copied from the "from" and "splash_show" extras in onCreate. A source of 1 skips the splash.
     * A showSplash of false triggers the inner splash ad instead.
     */
    private int launchSource;
    private boolean showSplash;

    /**
     * Guards showContent so that the timer, the splash event and onResume inflate the layout only
     * once between them.
     */
    private boolean contentInflated = false;

    boolean unusedFlag = false;

    /**
     * Each flag lets its tab trigger tryShowInsertAd only on its first selection in this activity
     * instance.
     */
    private boolean cleanTabShown;
    private boolean allFilesTabShown;
    private boolean newsTabShown;
    private boolean videoTabShown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering the sticky subscribers delivers any previously posted sticky
        // StoragePermissionEvent or EventSplashLoad right away, so an earlier splash-load event
        // can already schedule showContent.
        SdkConfig.appRunning = true;
        SdkConfig.activityAlive = true;

        EventBus.getDefault().register(this);
        TabEventManager.getInstance().register(this);

        launchSource = getIntent().getIntExtra("from", 0);
        showSplash = getIntent().getBooleanExtra("splash_show", true);

        // Any source other than 1, including the default 0, starts SplashFormMainActivity over
        // this activity.
        if (launchSource != 1) {
            launchSplash();
        }
        // The 5-second fallback still inflates the layout if neither the splash event nor onResume
        // gets to it first.
        showContentLater();

        TokenManager.getInstance().register(new TokenManager.TokenCallback() {
            @Override
            public void onResult(int result) {

            }
        });

        // Starts the auto-optimize service using the result of the health check.
        AutoOptimizeService.getInstance().start(MainActivity.this, HealthChecker.getInstance(this).check());

        // Keeps the screen on while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void showContentLater() {
        // Runs on the inherited handler. Because showContent returns early once the layout is
        // inflated, the timer firing late does no harm.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showContent();
            }
        }, 5000);
    }

    private void showContent() {
        if (contentInflated) {
            return;
        }
        // The flag is set before inflation, so a nested or later call cannot inflate the layout a
        // second time. initTabs needs the layout, and selectVideoTabFromIntent needs the tab views
        // that initTabs creates.
        contentInflated = true;
        setContentView(R.layout.activity_orange);

        initTabs();

        selectVideoTabFromIntent();
    }

    private void launchSplash() {
        // Marks the splash as started, so the next onResume returns without running the resume
        // tasks.
        splashLaunched = true;
        Intent intent = new Intent(this, SplashFormMainActivity.class);
        startActivity(intent);
    }

    private void selectVideoTabFromIntent() {
        if ("goto_video".equals(getIntent().getStringExtra("deliver"))) {
            // Index 3 exists only when the news and video tabs were added. With two tabs, a
            // "goto_video" deliver extra is ignored.
            if (tabViews.tabLayout.getTabCount() > 3) {
                tabViews.tabLayout.getTabAt(3).select();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        SdkConfig.appRunning = true;
        SdkConfig.inBackground = false;

        // Consumes the flag on the first resume after launchSplash. The resume after the splash
        // closes then runs the full path.
        if (splashLaunched) {
            splashLaunched =false;
            return;
        }

        // A false "splash_show" extra schedules the inner splash ad; handleSplashInnerIntent lets
        // this happen only once.
        if (!showSplash) {
            handleSplashInnerIntent();
        }

        // Inflates now rather than waiting for the 5-second timer or the splash event.
        if (!contentInflated) {
            showContent();
        }

        runResumeTasks();

    }

    private void runResumeTasks() {
        if (!contentInflated) {
            return;
        }
        // The storage check keeps running on each resume until the SDK reports that init is done.
        if (!SdkConfig.isInitDone()) {
            checkStorageAndLoad();
        }
        forwardDestIntent();

        // onStop sets refreshNewsAdOnResume, so returning from the background tries one insert ad
        // if news ads are configured.
        if (refreshNewsAdOnResume && !TextUtils.isEmpty(AdConfig.getValue("ad_p_news"))) {
            refreshNewsAdOnResume = false;
            tryShowInsertAd();
        }

        reportHomeShow();

        requestPhoneStatePermission();

    }

    private void reportHomeShow() {
        // homeShowPending is cleared after the first report. Example: stop sets it true, the next
        // resume tracks "home_show" and clears it, and further resumes without a stop track
        // nothing.
        if (splashLaunched) {
            return;
        }

        if (homeShowPending) {
            homeShowPending = false;
            WorkflowTracker.getInstance().trackEvent("home_show", this);
        }
    }

    /**
     * Requests nothing itself. When the SDK flag is on, READ_PHONE_STATE is already granted and
     * activation is done, it passes a synthetic granted result with request code 100 to
     * BaiduAction.onRequestPermissionsResult on API 23 and above.
     */
    private void requestPhoneStatePermission() {
        if (!SdkConfig.isBaiduEnabled()) {
            return;
        }
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            return;
        }

        if (!ActivationManager.isActivated()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BaiduAction.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
    }

    private void checkStorageAndLoad() {
        // After the first decision, later calls only start the monitor once permission has been
        // granted; startStorageMonitor ignores repeat calls.
        if (storageRequested) {
            if (hasStoragePermission()) {
                startStorageMonitor();
            }
            return;
        }
        // With no news config the method returns without setting storageRequested, so the check
        // runs again on the next resume.
        if (TextUtils.isEmpty(AdConfig.getValue("ad_p_news"))) {
            return;
        }
        if (hasStoragePermission()) {
            storageRequested = true;
            startStorageMonitor();
        } else {
            // While a splash is pending, the dialog is not shown and storageRequested stays false,
            // so a later resume retries the request.
            if (splashLaunched) {
                return;
            }
            storageRequested = true;
            requestStoragePermission();
        }
    }

    private void startStorageMonitor() {
        // A non-null monitor means scanning has already started. This also keeps
        // onRequestPermissionsResult from starting it twice.
        if (storageMonitor != null) {
            return;
        }
        storageMonitor = StorageScanner.getInstance();
        storageMonitor.startScan();
        // Bound to the calling thread's looper. FileService starts 5 seconds after the scan
        // begins.
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FileService.getInstance().start();
            }
        }, 5000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(StoragePermissionEvent event) {
        // If permission is already held, this handler does nothing with the event. Otherwise the
        // event is stored, and storage alone is requested with forceRequest true, so the shouldAsk
        // check is bypassed for storage.
        if (!hasStoragePermission()) {
            pendingPermissionEvent = event;
            requestPermissionsFor(false, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EventSplashLoad event) {
        // Inflates the layout 300 ms after the splash reports that it has loaded. Because the
        // subscription is sticky, this also fires on registration for an event posted earlier.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showContent();
            }
        }, 300);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The clean fragment is told about every touch event, including moves.
        if ((currentTab != null) && (currentTab.fragment instanceof CleanFragment)) {
            ((CleanFragment)currentTab.fragment).onUserTouch();
        }
        if ((currentTab != null) && (currentTab.fragment instanceof VideoFragment)) {
            // On the video tab the fragment may consume the event. A true return stops normal
            // dispatch, for example when a swipe dismisses its ad.
            if(((VideoFragment)currentTab.fragment).dismissAdOnSwipe(ev)){
                return true;
            }else{
                return super.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Used as the success callback of the inner splash ad: it opens InnerSplashActivity. emptyTask
     * is the failure callback and does nothing.
     */
    Runnable launchSplashInnerTask = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(MainActivity.this, InnerSplashActivity.class);
            startActivity(intent);
        }
    };
    Runnable emptyTask = new Runnable() {
        @Override
        public void run() {

        }
    };
    private boolean splashInnerShown = false;
    private boolean handleSplashInnerIntent() {
        // Runs only once per instance and only when the intent exists with "splash_show" set to
        // false. The load is posted, so it starts after the current onResume finishes. Callers
        // ignore the return value.
        if (!splashInnerShown && getIntent() != null && !getIntent().getBooleanExtra("splash_show", true)) {
            splashInnerShown = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadSplashInnerAd("ad_p_splash_inner", launchSplashInnerTask, emptyTask);
                }
            });
            return true;
        }

        return false;
    }

    private void loadSplashInnerAd(String position, Runnable success, Runnable fail) {
            // The ad ID and position come from "ad_p_splash_inner". The width and height come from
            // remote config, and the type list is passed to the builder as given.
            AdMore ad = new AdMore.Builder()
                    .setAdId(AdManager.getInstance().getAdId("ad_p_splash_inner"))
                    .setPosition("ad_p_splash_inner")
                    .setAdTypes(128, 4, 512, 16, 8)
                    .setWidth(RemoteConfig.getInstance().getAdWidth())
                    .setHeight(RemoteConfig.getInstance().getAdHeight())
                    .build();


            ad.setLoadListener(new OnAdLoadListener() {
                // Shared by both callbacks, so only the first load result runs a runnable. A
                // success followed by a failure runs only success.
                boolean loaded = false;
                @Override
                public void onAdLoadSuccess(AdInfo adInfo) {
                    super.onAdLoadSuccess(adInfo);
                    if (!loaded) {
                        if (success != null) {
                            success.run();
                        }
                    }
                    loaded = true;
                }

                @Override
                public void onAdLoadFail(AdError ae) {
                    super.onAdLoadFail(ae);
                    if (!loaded) {
                        if (fail != null) {
                            fail.run();
                        }
                    }
                    loaded = true;
                }
            });

            ad.loadAd(MainActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private boolean hasStoragePermission() {
        // Every check is logged at error level, including successful ones.
        boolean result = StoragePermissionUtils.hasStoragePermission(this);
        Log.e("RealMainActivity", "hasStoragePermission: has storage permission: " + result);
        return result;
    }

    private void requestStoragePermission() {
        // Asks for storage together with phone state and location, each subject to the shouldAsk
        // check.
        requestPermissionsFor(true, false);
    }

    private void requestPermissionsFor(boolean withPhoneState, boolean forceRequest) {
        Log.e("RealMainActivity", "requestStoragePermission: no storage permission");
        // The log and the "no_storage_permission" event are emitted on every call, even below API
        // 23 where no dialog is shown.
        reportEvent("no_storage_permission");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Storage is added when it is missing and either forceRequest is set or shouldAsk
                // allows it for its recorded permission info and the argument 48.
                if (forceRequest || PermissionChecker.shouldAsk(SdkUtils.getPermissionInfo(this, Manifest.permission.READ_EXTERNAL_STORAGE), 48)) {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
            if (withPhoneState) {
                if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                    if (PermissionChecker.shouldAsk(SdkUtils.getPermissionInfo(this, Manifest.permission.READ_PHONE_STATE), 48)) {
                        permissions.add(Manifest.permission.READ_PHONE_STATE);
                    }
                }

                // Location is asked for here only when the app is not restricted. In the
                // restricted case, onRequestPermissionsResult may ask for it separately after
                // storage is granted.
                if (!AppStateUtils.isRestricted() &&
                        PermissionChecker.shouldAsk(SdkUtils.getPermissionInfo(this, Manifest.permission.ACCESS_FINE_LOCATION), 48) &&
                        PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
            // An empty list shows no dialog, so onRequestPermissionsResult is not called for this
            // attempt.
            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[]{}), 100);
            }
        }
    }

    private void forwardDestIntent() {
        if (splashLaunched) return;

        Intent originIntent = getIntent();
        if (originIntent == null) {
            return;
        }
        String destPage = originIntent.getStringExtra("dest");
        // The extra is removed before the activity is started, so a later resume with the same
        // intent does not forward again.
        originIntent.removeExtra("dest");
        if (!TextUtils.isEmpty(destPage)) {
            String deliverMsg = originIntent.getStringExtra("deliver");
            Intent destIntent = new Intent();
            // Builds an explicit intent by class name inside this package, passing on "deliver"
            // and "from", with "from" defaulting to -1.
            destIntent.setClassName(getPackageName(), destPage);
            destIntent.putExtra("deliver", deliverMsg);
            destIntent.putExtra("from", originIntent.getIntExtra("from", -1));
            startActivity(destIntent);
        }

    }

    private void initTabs() {
        if (tabViews == null) {
            tabViews = new TabViews();
        }
        tabViews.tabLayout.addOnTabSelectedListener(this);
        for (int i = 0; i < tabIds.size(); i++) {
            // One custom tab view per entry in tabIds. The fragment is chosen by the item's title,
            // so the title strings must match those compared in createTabFragment.
            View view = getLayoutInflater().inflate(R.layout.view_tab_item, null, false);
            TabItem item = new TabItem(i, view, tabIds.get(i));
            item.setFragment(createTabFragment(item.getTitle()));
            tabItems.add(item);
        }
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabItems);
        tabViews.viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the tab count keeps every tab fragment alive, which keeps
        // currentTab.fragment usable in the touch, back and idle checks.
        tabViews.viewPager.setOffscreenPageLimit(tabItems.size());

        // setupWithViewPager builds the tabs from the adapter, so custom views and TabItem tags
        // are attached only after this call.
        tabViews.tabLayout.setupWithViewPager(tabViews.viewPager);

        int curTabPosition = tabViews.tabLayout.getSelectedTabPosition();
        for (int i = 0; i < tabItems.size(); i++) {
            TabItem item = tabItems.get(i);
            TabLayout.Tab tab = tabViews.tabLayout.getTabAt(i);
            tab.setTag(item);
            tab.setCustomView(item.view);
            if (i == curTabPosition) {
                item.setSelected(true);
            }
        }
        // The first item becomes current directly; the selection callbacks use null checks for
        // tabs whose tag is not set.
        currentTab = tabItems.get(0);
    }

    private Fragment createTabFragment(String title) {
        // Returns null for a title that matches none of the four strings. The video fragment also
        // receives its URL from SDK config.
        Fragment fragment = null;
        if (TextUtils.equals(title, getString(R.string.home_tab_clean))) {
            fragment = new CleanFragment();
        } else if (TextUtils.equals(title, getString(R.string.home_tab_all_files))) {
            fragment = new AllFilesFragment();
        } else if (TextUtils.equals(title, getString(R.string.home_tab_news))) {
            fragment = new NewsFragment();
        } else if (TextUtils.equals(title, getString(R.string.home_tab_video))) {
            VideoFragment videoFragment = new VideoFragment();
            videoFragment.setVideoUrl(SdkConfig.getConfig().getVideoUrl());
            fragment = videoFragment;
        }
        return fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TabItem item = (TabItem) tab.getTag();
        // currentTab is replaced even when the tag is null, and onTabItemChanged accepts null.
        currentTab = item;
        if (item != null) {
            item.setSelected(true);
        }
        onTabItemChanged(item);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TabItem item = (TabItem) tab.getTag();
        if (item != null) {
            item.setSelected(false);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onBackPressed() {
        boolean leave = true;
        if (currentTab != null) {
            // On position 3 the video fragment can consume back. On any other non-first tab, back
            // switches to the first tab instead of leaving.
            if (currentTab.position == 3 && ((VideoFragment)currentTab.fragment).handleBackPress()) {
                return;
            } else if (currentTab.position != 0) {
                tabViews.tabLayout.getTabAt(0).select();
                leave = false;
            }
        }

        if (leave) {
            // Leaving runs optimize(2) and finishes. Only when that returns false may scene 41 be
            // triggered. Example: not ad-free and launchAutoOptimize returns false, so no scene is
            // triggered. When ad-free, canShowAd stays true and the scene is triggered.
            boolean toOptimize = AutoOptimizeService.getInstance().optimize(2);
            reportEvent("home_exit");
            super.onBackPressed();

            if (!toOptimize) {
                boolean canShowAd = true;
                if (!SdkConfig.isAdFree()) {
                    canShowAd = NotifyManager.launchAutoOptimize();
                }

                if (canShowAd) {
                    SdkConfig.appRunning = false;
                    NotifyManager.triggerSceneDefault(this, 41);
                }

            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 103, 104 and 105 share a pattern: results 100 or 101 report "h_b_c_c" and
        // optimize, while 102 opens all files, local files or the chat cleaner respectively.
        if (requestCode == 103) {
            if (resultCode == 100 || resultCode == 101) {//优化
                reportEvent("h_b_c_c");
                runAutoOptimize();
            } else if (resultCode == 102) {
                AndromedaUtils.requestAllFiles(this);
                reportEvent("h_b_c_a_n");
            }
        } else if (requestCode == 104) {
            if (resultCode == 100 || resultCode == 101) {
                reportEvent("h_b_c_c");
                runAutoOptimize();
            } else if (resultCode == 102) {
                AndromedaUtils.requestLocalFiles(this);
                reportEvent("h_b_c_l_n");
            }
        } else if (requestCode == 105) {
            if (resultCode == 100 || resultCode == 101) {//优化
                reportEvent("h_b_c_c");
                runAutoOptimize();
            } else if (resultCode == 102) {
                AndromedaUtils.requestWechatClean(this);
                reportEvent("h_b_c_wechat_n");
            }
        }  else if (requestCode == 106) {
            // 106 comes back from the sign dialog and may chain to the suggest dialog, whose
            // result comes back as 107 and then re-enables and tries the insert ad.
            if (!TextUtils.isEmpty(AdConfig.getValue("ad_draw_dialog"))) {
                SuggestAdDialog.show(this, 107);
            }
        } else if (requestCode == 107) {
            insertAdAllowed = true;
            tryShowInsertAd();
        } else if (requestCode == 10007) {
            // 10007 comes back from the wallpaper guide. It opens wifi settings as 10008 when the
            // feature is enabled; otherwise it marks wifi settings done.
            wpservice.enabled = false;
            SdkConfig.wallpaperGuideShown = false;
            if (SdkUtils.isFeatureEnabled(this, "wifi_auto_booster")) {
                Intent intent = new Intent();
                intent.putExtra("home_init", true);
                intent.setClass(context, WifiSettingsActivity.class);
                startActivityForResult(intent, 10008);
            } else {
                wifiSettingsDone = true;
            }
        } else if (requestCode == 10008) {
            wifiSettingsDone = true;
            insertAdAllowed = true;
        }
    }

    private void runAutoOptimize() {
        // The result of optimize is ignored here, unlike in onBackPressed.
        AutoOptimizeService.getInstance().optimize(2);
    }

    private boolean spareFlag = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the scanner only if this instance started it. The unregistering below matches the
        // registration in onCreate.
        if (storageMonitor != null) {
            storageMonitor.stop();
        }

        SdkConfig.activityAlive = false;
        SdkConfig.inBackground = true;
        TabEventManager.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
    }

    private boolean sdkReported = false;

    @Override
    protected void onStop() {
        super.onStop();

        SdkConfig.inBackground = true;
        // Arms the insert-ad refresh and the home_show report for the next resume.
        refreshNewsAdOnResume = true;
        homeShowPending = true;

        // The one-time foreground report is skipped while a splash is pending or before the layout
        // has been inflated.
        if (!splashLaunched) {
            if (contentInflated) {
                reportAppInForeground();
            }
        }
    }

    private void reportAppInForeground() {
        // Runs at most once per activity instance. The remote config write and the secure scan run
        // on a new background thread.
        if (sdkReported) {
            return;
        }
        sdkReported = true;
        new Thread(){
            @Override
            public void run() {
                RemoteConfig.getInstance().putBoolean("is_app_main_in", true);
                SecureManager.getInstance(MainActivity.this).scan();
            }
        }.start();
    }

    private boolean refreshNewsAdOnResume = false;

    private boolean wifiSettingsDone = true;
    private int tabSwitchCount = 0;

    private void onTabItemChanged(TabItem tab) {
        // While an insert ad is flagged as in flight, the second tab change clears the flag.
        // Example: change 1 sets the count to 1, change 2 sets it to 2 and clears idleAdShowing.
        // Any change with the flag already false resets the count to 0.
        if (idleAdShowing) {
            tabSwitchCount++;
            if (tabSwitchCount > 1) {
                idleAdShowing = false;
            }
        } else {
            tabSwitchCount = 0;
        }

        if (tab != null) {
            switch (tab.position) {
                case 0:
                    // Each position tries the insert ad only on its first visit, and never when
                    // ad-free, but reports its event on every visit.
                    if (!SdkConfig.isAdFree()) {
                        if (!cleanTabShown) {
                            cleanTabShown = true;
                            tryShowInsertAd();
                        }
                    }
                    reportEvent("home_s_c");
                    break;
                case 1:
                    if (!SdkConfig.isAdFree()) {
                        if (!allFilesTabShown) {
                            allFilesTabShown = true;
                            tryShowInsertAd();
                        }
                    }
                    reportEvent("home_s_a");
                    break;
                case 2:
                    if (!SdkConfig.isAdFree()) {
                        if (!newsTabShown) {
                            newsTabShown = true;
                            tryShowInsertAd();
                        }
                    }
                    reportEvent("home_s_n");
                    break;
                case 3:
                    if (!SdkConfig.isAdFree()) {
                        if (!videoTabShown) {
                            videoTabShown = true;
                            tryShowInsertAd();
                        }
                    }
                    reportEvent("home_s_v");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected boolean isIdleEnabled() {
        // The current fragment decides when it implements IdleAdSupport. Otherwise, including
        // before any tab exists, the idle ad is enabled.
        if ((currentTab != null) && (currentTab.fragment instanceof IdleAdSupport)) {
            return ((IdleAdSupport)currentTab.fragment).enableIdleAd();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each denied permission is recorded through markPermissionDenied. The storage check below
        // reads the actual current state rather than these results.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int result = grantResults[i];
            if (result == PackageManager.PERMISSION_DENIED) {
                SdkUtils.markPermissionDenied(this, permission);
            }
        }
        boolean granted = hasStoragePermission();
        if (granted) {
            if (storageMonitor == null) {
                // Location is requested alone only on API 23 and above when the app is restricted,
                // no event is pending and location is missing. Its own result comes back here with
                // the monitor already started, so it is not asked again.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (AppStateUtils.isRestricted()) && (pendingPermissionEvent == null) && (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION))) {
                    List<String> locationPermissions = new ArrayList<>();
                    locationPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    requestPermissions(locationPermissions.toArray(new String[]{}), 100);
                }
                startStorageMonitor();
            }
            // The stored event runs only after storage is granted. On denial, a toast is shown
            // whose text depends on whether an event was pending.
            if (pendingPermissionEvent != null) {
                pendingPermissionEvent.run();
            }
        } else if (pendingPermissionEvent != null) {
            Toast.makeText(this, "您未授予手机读取权限，该功能还无法使用哦", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "您未授予手机读取权限，功能将受到限制", Toast.LENGTH_SHORT).show();
        }

        // Cleared after every result, so a denied event is dropped rather than retried.
        pendingPermissionEvent = null;

        // On the oppo channel OppoLog reports. Otherwise the real results go to BaiduAction only
        // when its SDK flag is on and activation is done.
        if (SdkConfig.isOppoChannel()) {
            OppoLog.report();
        } else {
            if (SdkConfig.isBaiduEnabled() && ActivationManager.isActivated()) {
                BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * insertAdAllowed gates tryShowInsertAd and is set again by results 107 and 10008. When
     * insertRetryPending is set, one load or show failure makes one more attempt.
     */
    boolean insertAdAllowed = true;
    boolean insertRetryPending = false;

    private void tryShowInsertAd() {
        if (SdkConfig.isAdFree()) {
            return;
        }
        if (TextUtils.isEmpty(AdConfig.getValue("ad_p_news_insert"))) {
            return;
        }
        // The checks run in order: ad-free, missing config, not allowed, already in flight.
        // Setting idleAdShowing before loading makes overlapping calls return early.
        if (!insertAdAllowed) {
            return;
        }
        if (idleAdShowing) {
            return;
        }
        idleAdShowing = true;
        loadInsertAd();
    }

    private void loadInsertAd() {

        // The size is derived from the remote ad width. Example: a width of 360 gives 340 by 408,
        // since (int)(1.2 × 340) is 408.
        AdMore ad = new AdMore.Builder()
                    .setAdId(AdManager.getInstance().getAdId("ad_p_news_insert"))
                    .setPosition("ad_p_news_insert")
                    .setAdTypes(4, 512)
                .setWidth(RemoteConfig.getInstance().getAdWidth() - 20)
                .setHeight((int)(1.2 * (RemoteConfig.getInstance().getAdWidth() - 20)))
                    .build();

            ad.setLoadListener(new OnAdLoadListener() {
                @Override
                public void onAdLoadSuccess(AdInfo adInfo) {
                    super.onAdLoadSuccess(adInfo);
                    AdRender adRender = new AdRender();
                    // The ad is shown as soon as it loads.
                    ad.showAd(MainActivity.this, adRender);
                }

                @Override
                public void onAdLoadFail(AdError ae) {
                    super.onAdLoadFail(ae);
                    Log.d("RealMainActivity", "showTabInsert() failed");
                    // Clears the in-flight flag so a later trigger can try again, and reports
                    // "tab_i_ad_e".
                    idleAdShowing = false;
                    reportEvent("tab_i_ad_e");
                    if (insertRetryPending) {
                        insertRetryPending = false;
                        tryShowInsertAd();
                    }
                }
            });

            ad.setShowListener(new OnAdShowListener() {
                // Per-ad flags, so the show report and tracking happen once and the click is
                // reported once, even if callbacks repeat.
                boolean shown = false;
                boolean clicked = false;
                @Override
                public void onAdShowSucceed(AdInfo adInfo) {
                    super.onAdShowSucceed(adInfo);
                    if (!shown) {
                        shown = true;
                        notifyIdle(false);
                        reportEvent("tab_i_ad_s");
                        WorkflowTracker.getInstance().trackEvent("tab_show", MainActivity.this);
                    }
                }

                @Override
                public void onAdShowFail(AdInfo adInfo, AdError ae) {
                    super.onAdShowFail(adInfo, ae);
                    idleAdShowing = false;
                    reportEvent("tab_i_ad_e");
                    if (insertRetryPending) {
                        insertRetryPending = false;
                        tryShowInsertAd();
                    }

                }

                @Override
                public void onAdClick(AdInfo adInfo) {
                    super.onAdClick(adInfo);
                    if (!clicked) {
                        clicked = true;
                        reportEvent("tab_i_ad_c");
                    }
                }

                @Override
                public void onAdDismiss(AdInfo adInfo) {
                    super.onAdDismiss(adInfo);
                    // notifyIdle(true) runs immediately, but the in-flight flag stays set for one
                    // more second. tryShowInsertAd calls in that window return without loading.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            idleAdShowing = false;
                        }
                    }, 1000);

                    notifyIdle(true);
                }
            });

            ad.loadAd(MainActivity.this);
    }

    @Override
    public void onNavigationAction(int action) {
        // Action 7 asks for storage. Action 3 opens the sign dialog, whose result 106 starts the
        // dialog chain in onActivityResult. Action 5 opens the wallpaper guide as 10007 and
        // dispatches 6 to tab listeners. Other actions are ignored.
        if (action == 7) {
            requestStoragePermission();
        } else if (action == 3) {
            SignAdDialog.show(this, 106);
            WorkflowTracker.getInstance().trackEvent("sign_show", this);
        } else if (action == 5) {
            Intent intent = new Intent();
            intent.setClass(this, WallPaperGuide.class);
            startActivityForResult(intent, 10007);
            TabEventManager.getInstance().dispatch(6);
        }
    }

    /**
     * Both return null, so this activity supplies no show or click event names to the base class.
     */
    @Override
    protected String getShowEventName() {
        return null;
    }

    @Override
    protected String getClickEventName() {
        return null;
    }

}
