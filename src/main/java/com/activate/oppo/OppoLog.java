package com.activate.oppo;

import com.oz.sdk.SdkConfig;

/** The oppo channel's report. */
public class OppoLog {

    public static void report() {
        SdkConfig.getReporter().onEvent(SdkConfig.getContext(), "oppo_report");
    }
}
