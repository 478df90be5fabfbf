// Stand-in for Baidu's content feed view (com.baidu.mobads.sdk.api.CpuAdView): a plain placeholder
// that shows its channel; it loads nothing.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.TextView;

public class CpuAdView extends TextView {

    public CpuAdView(Context context, String appId, int channel, Object requestParams) {
        super(context);
        setText("资讯频道 " + channel);
        setPadding(24, 24, 24, 24);
    }
}
