package com.oz.andromeda.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.app.ui.BaseCleanActivity;
import com.da.CleanResult;
import com.oz.andromeda.R;
import com.oz.andromeda.clean.ui.JunkItem;
import com.oz.andromeda.clean.ui.JunkItemView;
import com.oz.basefunction.monitor.StorageScanEvent;
import com.oz.basefunction.monitor.StorageScanner;
import com.oz.util.SizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans the storage (StorageScanner's four categories) and deletes the categories the user picks.
 */
public class DiskCleanerActivity extends BaseCleanActivity implements View.OnClickListener {
    // in StorageScanner's category order
    private int[] viewIds = {R.id.disk_screenshots, R.id.disk_apks, R.id.disk_large, R.id.disk_empty};
    private int[] iconIds = {R.drawable.clean_wxclean_face, R.drawable.clean_wxclean_others,
            R.drawable.clean_wxclean_friend, R.drawable.clean_wxclean_garbage_file};
    static final String[] TITLES = {"截图", "安装包", "大文件", "空文件夹"};
    private String[] subtitles = {"屏幕截图", "APK 安装包", "50M 及以上的文件", "没有内容的文件夹"};

    private List<JunkItem> junkItems = new ArrayList<>();
    private List<JunkItemView> junkItemViews = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_cleaner);
        for (int i = 0; i < viewIds.length; i++) {
            JunkItem item = new JunkItem(iconIds[i], TITLES[i], subtitles[i], 0L, 0L, false, null);
            junkItems.add(item);
            JunkItemView view = new JunkItemView(item, findViewById(viewIds[i]));
            junkItemViews.add(view);
            view.setOnClickListener(this);
        }
        findViewById(R.id.disk_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSelectedSize() <= 0) {
                    Toast.makeText(DiskCleanerActivity.this, "您还未选择哦", Toast.LENGTH_SHORT).show();
                } else {
                    showConfirmDialog();
                }
            }
        });
        showLoading("正在扫描...");
        EventBus.getDefault().register(this);
        StorageScanner.getInstance().startScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StorageScanEvent event) {
        for (int i = 0; i < junkItems.size(); i++) {
            JunkItem item = junkItems.get(i);
            item.scanned = true;
            item.size = StorageScanner.getInstance().getSize(i);
            item.paths = StorageScanner.getInstance().getPaths(i);
            junkItemViews.get(i).refresh();
        }
        hideHeaderLoading(true);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < junkItemViews.size(); i++) {
            if (v == junkItemViews.get(i).rootView) {
                junkItems.get(i).setSelected(!junkItems.get(i).selected);
                junkItemViews.get(i).refresh();
            }
        }
    }

    private long getSelectedSize() {
        long size = 0;
        for (JunkItem item : junkItems) {
            if (item.selected) {
                size += item.size;
            }
        }
        return size;
    }

    @Override
    protected void startClean() {
        showLoadingOverlay(null);
        final long size = getSelectedSize();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (JunkItem item : junkItems) {
                    if (item.selected && item.paths != null) {
                        for (String path : item.paths) {
                            new File(path).delete();
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingOverlay();
                        StorageScanner.getInstance().startScan();
                        CleanResult.show(DiskCleanerActivity.this, "磁盘清理", "清理完毕", "为您清理出" + SizeUtils.formatSize(size) + "的空间", 1);
                        finish();
                    }
                });
            }
        }).start();
    }
}
