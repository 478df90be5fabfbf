// Stand-in for the ad network SDK's com.platform.ta.api.AdMore (no network): answers on the main looper.
package com.platform.ta.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.platform.ta.api.event.AdError;
import com.platform.ta.api.event.OnAdLoadListener;
import com.platform.ta.api.event.OnAdShowListener;

public class AdMore {
    private final Builder builder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAdLoadListener loadListener = new OnAdLoadListener();
    private OnAdShowListener showListener = new OnAdShowListener();

    private AdMore(Builder builder) {
        this.builder = builder;
    }

    public void setLoadListener(OnAdLoadListener listener) {
        loadListener = listener != null ? listener : new OnAdLoadListener();
    }

    public void setShowListener(OnAdShowListener listener) {
        showListener = listener != null ? listener : new OnAdShowListener();
    }

    private AdInfo blankAd() {
        return new AdInfo(builder.adTypes.length > 0 ? builder.adTypes[0] : 0);
    }

    // An empty ad id fails; otherwise a blank ad of the first requested type loads.
    public void loadAd(Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(builder.adId)) {
                    loadListener.onAdLoadFail(new AdError(-1, "no ad id for " + builder.position));
                } else {
                    loadListener.onAdLoadSuccess(blankAd());
                }
            }
        });
    }

    public void showAd(final Activity activity, final AdRender render) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final AdInfo info = blankAd();
                NativeAdRender nativeRender = render != null ? render.getNativeAdRender() : null;
                if (nativeRender != null && render.getAdContainer() != null) {
                    View ad = LayoutInflater.from(activity).inflate(nativeRender.getLayoutId(), render.getAdContainer(), false);
                    render.getAdContainer().addView(ad);
                    for (int id : nativeRender.getClickViewIds()) {
                        View view = ad.findViewById(id);
                        if (view != null) {
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showListener.onAdClick(info);
                                }
                            });
                        }
                    }
                }
                showListener.onAdShowSucceed(info);
                if (info.getAdType() != 16 && info.getAdType() != 8) {
                    showListener.onAdDismiss(info);
                }
            }
        });
    }

    public static class Builder {
        private String adId;
        private String position;
        private int[] adTypes = new int[0];

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setPosition(String position) {
            this.position = position;
            return this;
        }

        public Builder setAdTypes(int... adTypes) {
            this.adTypes = adTypes != null ? adTypes : new int[0];
            return this;
        }

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public Builder setLoadConfig(Object loadConfig) {
            return this;
        }

        public Builder setShowConfig(Object showConfig) {
            return this;
        }

        public AdMore build() {
            return new AdMore(this);
        }
    }
}
