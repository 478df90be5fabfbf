package com.oz.andromeda.clean.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.ui.BaseCleanActivity;
import com.oz.andromeda.R;
import com.oz.andromeda.clean.task.CleanTask;
import com.oz.andromeda.clean.task.MemoryTask;
import com.oz.basefunction.monitor.MemoryStatus;
import com.oz.util.SizeUtils;

/**
 * Memory accelerate: kills the background packages (MemoryTask outside state 1), showing its
 * progress, then the memory status after.
 */
public class AccelerateActivity extends BaseCleanActivity {
    private TextView resultView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accelerate);
        resultView = findViewById(R.id.accelerate_result);
        showLoading("正在加速...");

        final MemoryTask task = new MemoryTask(this, "accelerate");
        // state 2: kill, and hold the result until the task has shown its progress for a while
        task.setState(2);
        task.setProgressListener(new MemoryTask.ProgressListener() {
            @Override
            public void onProgress(final int totalAppCount, final int endAppCount, final String currentPackageName, int currentMemory) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingProgress(endAppCount * 100 / totalAppCount);
                        setLoadingHint("正在加速 " + currentPackageName);
                    }
                });
            }
        });
        task.setListener(new CleanTask.Listener() {
            @Override
            public void onComplete(CleanTask.Result result) {
                MemoryStatus status = ((MemoryTask.MemoryResult) result).memoryInfo;
                resultView.setText("加速完成\n可用内存 " + SizeUtils.formatSize(status.available) + " / 共 " + SizeUtils.formatSize(status.total));
                setLoadingProgress(100);
                hideHeaderLoading(true);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        }).start();
    }

    @Override
    protected void showResult() {
        super.showResult();
        resultView.setVisibility(View.VISIBLE);
    }
}
