package com.oz.andromeda.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.ui.BaseFragment;
import com.oz.andromeda.AndromedaUtils;
import com.oz.andromeda.R;
import com.oz.basefunction.monitor.StorageScanEvent;
import com.oz.basefunction.monitor.StorageScanner;
import com.oz.util.SizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The all-files tab: StorageScanner's categories with their sizes, and the way to the disk cleaner.
 */
public class AllFilesFragment extends BaseFragment {
    private TextView[] categoryViews;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_files;
    }

    @Override
    protected void bindView(View view) {
        categoryViews = new TextView[]{view.findViewById(R.id.all_files_screenshots), view.findViewById(R.id.all_files_apks),
                view.findViewById(R.id.all_files_large), view.findViewById(R.id.all_files_empty)};
        view.findViewById(R.id.all_files_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndromedaUtils.requestAllFiles(getActivity());
            }
        });
        showSizes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StorageScanEvent event) {
        if (categoryViews != null) {
            showSizes();
        }
    }

    private void showSizes() {
        for (int i = 0; i < categoryViews.length; i++) {
            categoryViews[i].setText(DiskCleanerActivity.TITLES[i] + "  " + SizeUtils.formatSize(StorageScanner.getInstance().getSize(i)));
        }
    }
}
