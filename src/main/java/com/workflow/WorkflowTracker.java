package com.workflow;

import android.content.Context;

import com.oz.sdk.SdkConfig;

import org.greenrobot.eventbus.EventBus;

public class WorkflowTracker {
    private static final WorkflowTracker instance = new WorkflowTracker();

    public static WorkflowTracker getInstance() {
        return instance;
    }

    public void trackEvent(String event, Context context) {
        SdkConfig.getReporter().onEvent(context, event);
        if ("splash_load".equals(event)) {
            EventBus.getDefault().postSticky(new EventSplashLoad());
        }
    }
}
