package com.app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.oz.sdk.SdkConfig;

public abstract class BaseFragment extends Fragment {
    private boolean visible;

    protected abstract int getLayoutId();

    protected abstract void bindView(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        bindView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setPageVisible(getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        setPageVisible(false);
    }

    // In a ViewPager the page that becomes current gets the user-visible hint
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            setPageVisible(isVisibleToUser);
        }
    }

    private void setPageVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        Log.d(getLogTag(), "page visible: " + visible);
        if (visible) {
            onVisibleResume();
        } else {
            onInvisiblePause();
        }
    }

    protected void onVisibleResume() {
    }

    protected void onInvisiblePause() {
    }

    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    protected void postLog(String event) {
        SdkConfig.getReporter().onEvent(getContext(), event);
    }
}
