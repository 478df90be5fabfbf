package com.oz.andromeda.item;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.oz.sdk.SdkConfig;

/**
 * A home-screen card: loadData runs on a worker thread, updateViews on the main thread.
 */
public abstract class BaseItem<T extends ItemInfo> implements View.OnClickListener {
    protected Context context;
    private T data;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseItem(Context context) {
        this.context = context;
    }

    protected abstract void loadData();

    protected abstract void updateViews();

    protected abstract String getClickEvent();

    public abstract void bindView(View view);

    public abstract void release();

    public T getData() {
        return data;
    }

    protected void setData(T data) {
        this.data = data;
    }

    /**
     * reload: load the data again before showing it; otherwise show what is loaded, if anything.
     */
    public void refresh(boolean reload) {
        if (!reload) {
            if (data != null) {
                updateViews();
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadData();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateViews();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        SdkConfig.getReporter().onEvent(context, getClickEvent());
    }
}
