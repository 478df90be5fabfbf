/*
 * Screen that scans WeChat junk, lets the user pick categories and deletes the files behind them.
 * Four parallel resource arrays build one JunkItem model and one JunkItemView per category.
 * onCreate bumps a persisted visit counter and starts a background scan, whose results fill the
 * models on the UI thread. selectedSize is the running total of checked categories, kept in step
 * by onClick and used for the button label, the select-all indicator and the final report.
 * Cleaning deletes the selected items' paths on a worker thread, then shows CleanResult and
 * finishes the activity.
 */
package com.oz.andromeda.clean.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.da.CleanResult;
import com.app.ui.BaseCleanActivity;
import com.oz.andromeda.R;
import com.oz.basefunction.monitor.WechatJunkScanner;
import com.oz.sdk.config.RemoteConfig;
import com.oz.util.FileSizeUtil;
import com.oz.util.MetaDataUtils;
import com.oz.util.SizeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WechatCleanerActivity extends BaseCleanActivity implements View.OnClickListener {

    private ImageView selectAllCheckbox;
    private TextView selectedSizeText;
    private View resultView;
    private TextView totalSizeText;
    private Button cleanButton;
    private int enterCount = 0;
    private long selectedSize = 0;
    
    private List<JunkItemView> junkItemViews = new ArrayList<>();
    private List<JunkItem> junkItems = new ArrayList<>();

    
    /**
     * viewIds, titleArrayIds and iconIds are read by the same index, so they must keep the same
     * length and order; onScanFinished and onClick also assume exactly four categories in this
     * order.
     */
    private int[] viewIds = {
    		R.id.junk_file,
    		R.id.emoji_file,
    		R.id.cache_file,
    		R.id.sns_file,
    };
    
    /**
     * Each referenced string array must hold at least two entries, because initViews reads
     * elements 0 and 1.
     */
    private int[] titleArrayIds = {
    		R.array.wx_clean_junk,
    		R.array.wx_clean_emoji,
    		R.array.wx_clean_cache,
    		R.array.wx_clean_sns,
    };
    
    private int[] iconIds = {
    		R.drawable.clean_wxclean_garbage_file,
    		R.drawable.clean_wxclean_face,
    		R.drawable.clean_wxclean_others,
    		R.drawable.clean_wxclean_friend,
    };
    
    @Override
    protected String getSubtitleText() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_cleaner);
        initViews();
        incrementEnterCount();
        updateEnterHint();
        startScan();
        reportEvent("wechat_clean_display");
    }

    private void initViews() {
        appBarView = findViewById(R.id.app_bar_view);
        appBarView.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        selectAllCheckbox = findViewById(R.id.select_all_checkbox);
        selectedSizeText = findViewById(R.id.sm_selected_size);
        resultView = findViewById(R.id.result);
        totalSizeText = findViewById(R.id.total_size);
        cleanButton = findViewById(R.id.clean_file);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedSize is zero or less when nothing is checked or every checked category
                // scanned as empty, so a toast is shown instead of the confirm dialog.
                if (selectedSize <= 0) {
                    Toast.makeText(WechatCleanerActivity.this, "您还未选择哦", Toast.LENGTH_SHORT).show();
                } else {
                    showConfirmDialog();
                }
            }
        });
        
        for (int i = 0; i < viewIds.length; i++) {
        	int viewId = viewIds[i];
        	int titleArrayId = titleArrayIds[i];
        	int iconId = iconIds[i];
        	
        	String[] itemInfo = getResources().getStringArray(titleArrayId);
			// Items start unselected with no paths; their sizes and paths are filled in only after
			// the scan finishes.
			JunkItem item = new JunkItem(iconId, itemInfo[0], itemInfo[1], 0L, 0L, false, null);
			junkItems.add(item);
			// The view wraps the layout's own row, and this activity is its click listener, so
			// every toggle is routed through onClick.
			JunkItemView view = new JunkItemView(item, findViewById(viewId));
			junkItemViews.add(view);
			view.setOnClickListener(this);
		}
    }

    private void incrementEnterCount() {
        // Reads the stored count, adds one and writes it back, so the first visit yields 1.
        enterCount = RemoteConfig.getInstance().getInt("wechat_enter_count");
        enterCount++;
        RemoteConfig.getInstance().putInt("wechat_enter_count", enterCount);
    }

    private void updateEnterHint() {
        if (enterCount != 1) {
            int remainder = enterCount % 5;
        }
    }

    private void startScan() {
        showLoading("正在扫描...");
        startTime = System.currentTimeMillis();
        // The scan runs off the UI thread, and its results are read from the WechatJunkScanner
        // singleton afterwards rather than passed back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 真正在扫描
                WechatJunkScanner.getInstance().scan(null);
                final long cost = System.currentTimeMillis() - startTime;
                // Pads the wait up to the remote minimum loading time: with a 2000 ms minimum and
                // a 600 ms scan the thread sleeps 1400 ms, while a longer scan adds no delay.
                long remainTime = RemoteConfig.getInstance().getMinLoadingTime() - cost;
                if (remainTime > 0) {
                    try {
                        Thread.sleep(remainTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onScanFinished();
                    }
                });
            }
        }).start();
    }

    private void onScanFinished() {
        hideHeaderLoading(true);

        JunkItem item;
        JunkItemView view;
        
        item = junkItems.get(0);
        item.scanned = true;
        // The size is assigned before the click below, so that click adds this category's size to
        // selectedSize.
        item.size = WechatJunkScanner.getInstance().getJunkSize();
        item.paths = WechatJunkScanner.getInstance().getJunkPaths();
        if (item.size > 0) {
        	view = junkItemViews.get(0);
        	// performClick runs onClick synchronously, which selects the first category and
        	// updates the labels; an empty first category stays unselected.
        	view.rootView.performClick(); // 默认选中第1个
        }
        
        item = junkItems.get(1);
        item.scanned = true;
        item.size = WechatJunkScanner.getInstance().getEmojiSize();
        item.paths = WechatJunkScanner.getInstance().getEmojiPaths();
        
        item = junkItems.get(2);
        item.scanned = true;
        item.size = WechatJunkScanner.getInstance().getCacheSize();
        item.paths = WechatJunkScanner.getInstance().getCachePaths();
        
        item = junkItems.get(3);
        item.scanned = true;
        item.size = WechatJunkScanner.getInstance().getSnsSize();
        item.paths = WechatJunkScanner.getInstance().getSnsPaths();
        
        // Every row is refreshed once all four models hold their scanned sizes; the earlier click
        // refreshed only the first row.
        for (JunkItemView junkItemView : junkItemViews) {
        	junkItemView.refresh();
		}
        
        totalSizeText.setText(MetaDataUtils.formatDecimal(SizeUtils.toMegabytes(WechatJunkScanner.getInstance().getTotalSize())));
    }

    @Override
    protected void showResult() {
        super.showResult();
        resultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // A back press while the confirm dialog is open only closes the dialog.
        if (confirmDialog.isShowing()) {
            confirmDialog.dismiss(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void startClean() {
        reportEvent("w_c_c_c");
        showLoadingOverlay(null);
        startTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (JunkItem item : junkItems) {
                	// Only selected items with a non-empty path list are touched; a folder path goes
                	// with its content. The return value of delete() is ignored, and the size reported
                	// afterwards is selectedSize rather than a count of removed bytes.
                	if (item.selected && null != item.paths && !item.paths.isEmpty()) {
                		for (String path : item.paths) {
                			File file = new File(path);
                			if (file.exists()) {
                				FileSizeUtil.delete(file);
                			}
                		}
                	}
                }
                long cost = System.currentTimeMillis() - startTime;
                long remainTime = RemoteConfig.getInstance().getMinLoadingTime() - cost;
                if (remainTime > 0) {
                    try {
                        Thread.sleep(remainTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCleanFinished();
                    }
                });
            }
        }).start();
    }

    private void onCleanFinished() {
        // The message uses selectedSize converted to megabytes, and the activity finishes right
        // after showing it.
        CleanResult.show(this, "微信清理", "清理完毕", "为您清理出" + MetaDataUtils.formatDecimal(SizeUtils.toMegabytes(selectedSize)) + "M的空间", 3);
        hideLoadingOverlay();
        finish();
    }

    @Override
    public void onClick(View v) {
    	// A view that matches none of the four rows falls back to index 0.
    	int index = 0;
    	if (v == junkItemViews.get(0).rootView) {
    		index = 0;
    	} else if (v == junkItemViews.get(1).rootView) {
    		index = 1;
    	} else if (v == junkItemViews.get(2).rootView) {
    		index = 2;
    	} else if (v == junkItemViews.get(3).rootView) {
    		index = 3;
    	}
    	
    	JunkItem item = junkItems.get(index);
        // Toggling adds or subtracts the item's scanned size, which keeps selectedSize equal to
        // the sum of the selected items.
        if (item.selected) {
            item.setSelected(false);
            selectedSize -= item.size;
        } else {
            item.setSelected(true);
            selectedSize += item.size;
        }
        junkItemViews.get(index).refresh();
        if (selectedSize > 0) {
            cleanButton.setText("立即清理" + MetaDataUtils.formatDecimal(SizeUtils.toMegabytes(selectedSize)) + "M");
            selectedSizeText.setText("已选择" + MetaDataUtils.formatDecimal(SizeUtils.toMegabytes(selectedSize)) + "M");
            // Select-all is shown only when the selection equals the scanner's total, e.g. 10 MB
            // of junk selected out of a 10 MB total.
            if (selectedSize == WechatJunkScanner.getInstance().getTotalSize()) {
                selectAllCheckbox.setSelected(true);
            } else {
                selectAllCheckbox.setSelected(false);
            }
        } else {
            selectedSizeText.setText("已选择0M");
            selectAllCheckbox.setSelected(false);
            cleanButton.setText("未选择");
        }
    }

	@Override
	protected String getTitleText() {
		return null;
	}
}
