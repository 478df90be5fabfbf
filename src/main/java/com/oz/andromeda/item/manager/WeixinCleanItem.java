/*
 * Home-screen card that summarises WeChat junk and opens the WeChat cleaner. loadData runs the
 * scanner and copies its totals into a WeixinCleanInfo, which is handed to BaseItem through
 * setData. Once a view has been bound, updateViews formats those values into the card's text
 * views. Clicks on the card or its button pass a storage-permission gate before the cleaner screen
 * is launched.
 */
package com.oz.andromeda.item.manager;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oz.andromeda.AndromedaUtils;
import com.oz.andromeda.R;
import com.oz.andromeda.item.BaseItem;
import com.oz.andromeda.item.ItemInfo;
import com.oz.basefunction.monitor.WechatJunkScanner;
import com.oz.sdk.SdkConfig;
import com.oz.util.SizeUtils;
import com.oz.util.StoragePermissionUtils;

import org.greenrobot.eventbus.EventBus;

public class WeixinCleanItem extends BaseItem<WeixinCleanItem.WeixinCleanInfo> implements View.OnClickListener {
    private ItemViews views;
    private View view;

    public WeixinCleanItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void loadData() {
        // scan(null) runs on the thread that calls loadData, and the getters below read what that
        // scan left in the singleton.
        WechatJunkScanner.getInstance().scan(null);
        WeixinCleanInfo info = new WeixinCleanInfo();
        info.junkSize = WechatJunkScanner.getInstance().getJunkSize();
        info.snsSize = WechatJunkScanner.getInstance().getSnsSize();
        // Emoji and cache sizes are combined into one "others" figure, while junk and sns keep
        // their own fields.
        info.othersSize = WechatJunkScanner.getInstance().getEmojiSize() +
                WechatJunkScanner.getInstance().getCacheSize();
        info.totalSize = WechatJunkScanner.getInstance().getTotalSize();
        setData(info);
    }

    @Override
    public void bindView(View view) {
        if (null == view) {
            Log.e("WeixinManager", "onBindView: view is null");
            return;
        }
        // Views are looked up and listeners attached only when a different view arrives, so
        // rebinding the same view just refreshes it.
        if (this.view != view) {
            this.view = view;
            views = new ItemViews(view);
            views.rootView.setOnClickListener(this);
            views.cleanButton.setOnClickListener(this);
        }
        refresh(false);
    }

    @Override
    protected void updateViews() {
        // Returns early until bindView has built the ItemViews, so data loaded before binding is
        // shown on the next refresh.
        if (null == views) {
            return;
        }
        WeixinCleanInfo info = getData();
        // totalSize is inherited from ItemInfo and fills the headline size field.
        views.junkFileSizeView.setText(SizeUtils.formatSize(info.totalSize));
        views.junkSizeView.setText(SizeUtils.formatSize(info.junkSize));
        views.snsSizeView.setText(SizeUtils.formatSize(info.snsSize));
        views.othersSizeView.setText(SizeUtils.formatSize(info.othersSize));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Without storage permission, and unless the SDK config skips the check, launching is
        // deferred to a StoragePermissionEvent posted on the EventBus, whose
        // run() opens the cleaner; context must be an Activity for either cast.
        if (!SdkConfig.skipPermissionCheck() && !StoragePermissionUtils.hasStoragePermission(context)) {
            EventBus.getDefault().post(new StoragePermissionEvent() {
                @Override
                public void run() {
                    AndromedaUtils.startWechatCleaner((Activity) context);
                }
            });
        } else {
            AndromedaUtils.startWechatCleaner((Activity) context);
        }
    }

    @Override
    protected String getClickEvent() {
        return "home_c_w_c_c";
    }

    @Override
    public void release() {

    }

    protected static class WeixinCleanInfo extends ItemInfo {
        long junkSize;
        long snsSize;
        long othersSize;
    }

    private static class ItemViews {
        View rootView;
        Button cleanButton;
        TextView junkFileSizeView;
        TextView junkSizeView;
        TextView snsSizeView;
        TextView othersSizeView;

        ItemViews(View rootView) {
            this.rootView = rootView;
            junkFileSizeView = rootView.findViewById(R.id.junk_file_size);
            cleanButton = rootView.findViewById(R.id.clean);
            junkSizeView = rootView.findViewById(R.id.junk_size);
            snsSizeView = rootView.findViewById(R.id.sns_size);
            othersSizeView = rootView.findViewById(R.id.others_size);
        }
    }
}
