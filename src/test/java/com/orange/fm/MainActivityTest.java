package com.orange.fm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobads.sdk.api.CpuAdView;
import com.da.InnerSplashActivity;
import com.da.NotifyManager;
import com.da.SceneWindowActivity;
import com.da.SplashFormMainActivity;
import com.da.activity.WifiSettingsActivity;
import com.da.dialog.SignAdDialog;
import com.da.dialog.SuggestAdDialog;
import com.google.android.material.tabs.TabLayout;
import com.news.NewsActivity;
import com.news.NewsLauncher;
import com.news.VideoFragment;
import com.orange.fm.event.TabEventManager;
import com.oz.andromeda.item.manager.StoragePermissionEvent;
import com.oz.sdk.SdkConfig;
import com.oz.sdk.config.RemoteConfig;
import com.oz.sdk.permission.PermissionChecker;
import com.oz.wallpaper.WallPaperGuide;
import com.oz.wallpaper.wpservice;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};
    private ActivityController<MainActivity> controller;

    private static Intent main() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("from", 1);
    }

    private MainActivity open(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle(100);
        return controller.get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int count(String event) {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SdkEvent")) {
            list.add(item.msg);
        }
        return Collections.frequency(list, event);
    }

    private static List<Intent> started(Activity a) {
        List<Intent> list = new ArrayList<>();
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            list.add(i);
        }
        return list;
    }

    private static Intent started(Activity a, Class<?> cls) {
        return find(started(a), cls);
    }

    private static Intent find(List<Intent> intents, Class<?> cls) {
        for (Intent i : intents) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    // the user answers the permission dialog that is showing
    private static void answerPermission(Activity a, int result) {
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        for (Intent i : started(a)) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
                shadowOf(a).receiveResult(i, Activity.RESULT_OK, data);
            }
        }
    }

    private static void answer(ShadowActivity sa, Class<?> expected, int requestCode) {
        ShadowActivity.IntentForResult r = sa.getNextStartedActivityForResult();
        assertEquals(expected.getName(), r.intent.getComponent().getClassName());
        assertEquals(requestCode, r.requestCode);
        sa.receiveResult(r.intent, Activity.RESULT_OK, null);
        idle(100);
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void tabsShowTitlesAndSelectionBackReturnsToFirstThenLeaves() {
        MainActivity a = open(main());
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        String[] titles = {"清理", "文件", "资讯", "视频"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_title)).getText());
        }
        assertTrue(tabs.getTabAt(0).getCustomView().isSelected());

        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.tab_pager)).getCurrentItem());
        assertTrue(tabs.getTabAt(1).getCustomView().isSelected());
        assertFalse(tabs.getTabAt(0).getCustomView().isSelected());
        assertEquals(1, count("home_s_a"));

        a.onBackPressed();
        assertEquals(0, tabs.getSelectedTabPosition());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(1, count("home_exit"));
        assertFalse(SdkConfig.appRunning);
        assertNotNull(started(a, SceneWindowActivity.class));
    }

    @Test
    public void sceneWindowShowsItsAdClosesAndLeavesAfterTheirDelaysAndCountsTheExitInsert() {
        MainActivity a = open(main());
        a.onBackPressed();
        Intent scene = started(a, SceneWindowActivity.class);
        assertTrue(NotifyManager.isSceneActive());
        ActivityController<SceneWindowActivity> w = Robolectric.buildActivity(SceneWindowActivity.class, scene).setup();
        idle(100);
        assertFalse(NotifyManager.isSceneActive());
        assertEquals(1, ((ViewGroup) w.get().findViewById(R.id.notify_ad_layout)).getChildCount());
        assertEquals(1, count("scene_ad_s"));
        // a click on the ad does not load another one into the window
        w.get().findViewById(R.id.notify_ad_layout).findViewById(R.id.ad_button).performClick();
        idle(100);
        assertEquals(1, ((ViewGroup) w.get().findViewById(R.id.notify_ad_layout)).getChildCount());
        w.get().findViewById(R.id.close_window).performClick();
        idle(500);
        assertFalse(w.get().isFinishing());
        idle(600);
        assertTrue(w.get().isFinishing());
        w.pause().stop().destroy();
        assertEquals(0, w.get().getSharedPreferences("exit_notify", 0).getInt(PermissionChecker.getKey(), 0));

        w = Robolectric.buildActivity(SceneWindowActivity.class, scene).setup();
        idle(100);
        w.get().onBackPressed();
        idle(RemoteConfig.getInstance().getDelay() - 200);
        assertFalse(w.get().isFinishing());
        idle(300);
        assertTrue(w.get().isFinishing());
        w.pause().stop().destroy();

        w = Robolectric.buildActivity(SceneWindowActivity.class, scene).setup();
        idle(100);
        w.pause();
        idle(100);
        assertTrue(w.get().isFinishing());
        assertEquals(1, w.get().getSharedPreferences("exit_notify", 0).getInt(PermissionChecker.getKey(), 0));
        w.stop().destroy();
    }

    @Test
    public void destAndDeliverExtrasOpenTheScreenTheVideoTabAndTheInnerSplash() {
        MainActivity a = open(main().putExtra("dest", WifiSettingsActivity.class.getName())
                .putExtra("deliver", "goto_video").putExtra("splash_show", false));
        List<Intent> all = started(a);
        Intent dest = find(all, WifiSettingsActivity.class);
        assertEquals("goto_video", dest.getStringExtra("deliver"));
        assertEquals(1, dest.getIntExtra("from", -1));
        assertNotNull(find(all, InnerSplashActivity.class));
        assertEquals(3, ((TabLayout) a.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        controller.pause().resume();
        assertNull(started(a, WifiSettingsActivity.class));
    }

    @Test
    public void withoutFromTheSplashComesFirstAndDestIsForwardedAfterIt() {
        MainActivity a = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("dest", WifiSettingsActivity.class.getName()));
        assertEquals(SplashFormMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(started(a, WifiSettingsActivity.class));
        controller.pause().resume();
        assertNotNull(started(a, WifiSettingsActivity.class));
    }

    @Test
    public void tabEventActionsReachMainActivity() {
        MainActivity a = open(main());
        ShadowActivity sa = shadowOf(a);
        int asked = count("no_storage_permission");
        assertEquals(1, asked);
        TabEventManager.getInstance().dispatch(7);
        assertEquals(asked + 1, count("no_storage_permission"));

        TabEventManager.getInstance().dispatch(3);
        answer(sa, SignAdDialog.class, 106);
        answer(sa, SuggestAdDialog.class, 107);
        assertEquals(1, count("tab_i_ad_s"));

        TabEventManager.getInstance().dispatch(5);
        answer(sa, WallPaperGuide.class, 10007);
        assertFalse(wpservice.enabled);
        answer(sa, WifiSettingsActivity.class, 10008);
    }

    @Test
    public void storagePermissionEventRunsWhenGrantedAndDenialShowsToast() {
        MainActivity a = open(main());
        final int[] runs = {0};
        StoragePermissionEvent event = new StoragePermissionEvent() {
            @Override
            public void run() {
                runs[0]++;
            }
        };
        assertEquals(STORAGE[0], shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        answerPermission(a, PackageManager.PERMISSION_DENIED);
        assertEquals("您未授予手机读取权限，功能将受到限制", ShadowToast.getTextOfLatestToast());

        EventBus.getDefault().post(event);
        answerPermission(a, PackageManager.PERMISSION_DENIED);
        assertEquals("您未授予手机读取权限，该功能还无法使用哦", ShadowToast.getTextOfLatestToast());
        assertEquals(0, runs[0]);

        EventBus.getDefault().post(event);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        answerPermission(a, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, runs[0]);
    }

    @Test
    public void newsTabListsFeedAndAdItemsAndAppendsTwoAtTheEnd() {
        MainActivity a = open(main());
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(2).select();
        idle(100);
        RecyclerView list = a.findViewById(R.id.list_news);
        assertEquals(3, list.getAdapter().getItemCount());
        ViewGroup first = (ViewGroup) list.getChildAt(0);
        assertEquals("资讯频道 1022", ((CpuAdView) first.getChildAt(first.getChildCount() - 1)).getText());
        assertNotNull(list.getChildAt(1).findViewById(R.id.ad_button));

        touch(list, MotionEvent.ACTION_DOWN, 300);
        touch(list, MotionEvent.ACTION_MOVE, 200);
        idle(500);
        touch(list, MotionEvent.ACTION_UP, 200);
        idle(100);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(3));
        assertEquals(0, list.getAdapter().getItemViewType(4));
        assertEquals(1, count("news_refresh"));

        NewsLauncher.launch(a);
        assertNotNull(started(a, NewsActivity.class));

        // a row recycled to another ad item shows that item's ad alone, and the first ad again when rebound
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        ViewGroup row = (ViewGroup) holder.itemView;
        View firstAd = row.getChildAt(0);
        list.getAdapter().bindViewHolder(holder, 3);
        idle(100);
        assertEquals(1, row.getChildCount());
        assertNotNull(row.findViewById(R.id.ad_button));
        assertNotSame(firstAd, row.getChildAt(0));
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals(1, row.getChildCount());
        assertSame(firstAd, row.getChildAt(0));

        // the fourth channel tab opens the fourth channel
        TabLayout channels = (TabLayout) ((ViewGroup) a.findViewById(R.id.news_container_layout).getParent()).findViewById(R.id.tab_layout);
        channels.getTabAt(3).select();
        idle(100);
        ViewGroup cpuRow = (ViewGroup) ((RecyclerView) a.findViewById(R.id.news_container_layout).findViewById(R.id.list_news)).getChildAt(0);
        assertEquals("资讯频道 " + SdkConfig.getNewsConfig().getFourthChannel(), ((CpuAdView) cpuRow.getChildAt(cpuRow.getChildCount() - 1)).getText());
    }

    @Test
    public void videoFragmentLoadsTheUrlItIsGiven() {
        VideoFragment f = new VideoFragment();
        f.setVideoUrl("https://example.com/video");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle(2100);
        assertEquals("https://example.com/video", shadowOf((WebView) f.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void videoTabLoadsUrlBacksInWebViewDismissesAdOnSwipeAndRestoresSystemUi() {
        RemoteConfig.getInstance().putInt("show_guide_step", 50);
        MainActivity a = open(main());
        View decor = a.getWindow().getDecorView();
        int origin = decor.getSystemUiVisibility();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        tabs.getTabAt(3).select();
        idle(100);
        WebView web = a.findViewById(R.id.web_view);
        assertEquals(SdkConfig.getConfig().getVideoUrl(), shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        shadowOf(web).setCanGoBack(true);
        a.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(3, tabs.getSelectedTabPosition());

        View ad = a.findViewById(R.id.ad_video);
        ad.setVisibility(View.VISIBLE);
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 400, 0));
        assertEquals(View.GONE, ad.getVisibility());

        tabs.getTabAt(0).select();
        idle(100);
        assertEquals(origin, decor.getSystemUiVisibility());
    }

    @Test
    public void onStopReportsTheAppWasInTheForeground() throws InterruptedException {
        open(main());
        controller.pause().stop();
        for (int i = 0; i < 100 && !RemoteConfig.getInstance().isSwitchOn("is_app_main_in"); i++) {
            Thread.sleep(20);
        }
        assertTrue(RemoteConfig.getInstance().isSwitchOn("is_app_main_in"));
        assertTrue(SdkConfig.inBackground);
        controller.destroy();
        controller = null;
    }

    @Test
    public void insertAdShowsOnceWhileShowingAndOncePerTab() {
        MainActivity a = open(main());
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select();
        idle(100);
        assertEquals(1, count("tab_i_ad_s"));
        idle(1100);
        tabs.getTabAt(3).select();
        idle(100);
        assertEquals(2, count("tab_i_ad_s"));
        idle(1100);
        tabs.getTabAt(1).select();
        idle(100);
        assertEquals(2, count("tab_i_ad_s"));
    }
}

