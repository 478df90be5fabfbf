package com.oz.andromeda.clean.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.ui.BaseCleanActivity;
import com.oz.android.pm.PackageItem;
import com.oz.andromeda.R;
import com.oz.secure.scan.SecureManager;
import com.oz.util.SizeUtils;

import java.util.List;

/**
 * Security check: runs SecureManager's scan over the installed packages and lists what it checked.
 */
public class AntivirusActivity extends BaseCleanActivity {
    private TextView resultView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antivirus);
        resultView = findViewById(R.id.antivirus_result);
        showLoading("正在检查...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PackageItem> packages = SecureManager.getInstance(AntivirusActivity.this).scan();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StringBuilder text = new StringBuilder("已检查 " + packages.size() + " 个应用");
                        for (PackageItem item : packages) {
                            text.append("\n").append(item.getInfo().packageName).append("  ").append(SizeUtils.formatSize(item.getSize()));
                        }
                        resultView.setText(text);
                        hideHeaderLoading(true);
                    }
                });
            }
        }).start();
    }
}
