/*
 * Shows a scrolling feed of CpuAdView items and native ad items, and paces native ad loading. Each
 * ad ListItem keeps the view built on its first bind, so when RecyclerView rebinds it to another
 * holder, that view is moved rather than rebuilt. Native slots bound before resume() are queued,
 * except the very first, which loads after a 1.5 s delay. resume() then drains the queue one slot
 * at a time, 1.5 s apart, newest first. Scrolling to the end while idle appends two items until
 * the list passes 100 entries.
 */
package com.news;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.lib.R;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.oz.ad.AdManager;
import com.oz.sdk.SdkConfig;
import com.platform.ta.api.AdInfo;
import com.platform.ta.api.AdMore;
import com.platform.ta.api.AdRender;
import com.platform.ta.api.NativeAdRender;
import com.platform.ta.api.event.AdError;
import com.platform.ta.api.event.OnAdLoadListener;
import com.platform.ta.api.event.OnAdShowListener;

import java.util.ArrayList;
import java.util.List;

// 未打开Activity，即create的时候广告不加载，先创建好广告builder，onresume后再拉取广告
public class NewsListView extends RelativeLayout {
    /**
     * Resolved lazily by getActivity() and then reused; it stays null, and is searched again on
     * the next call, when no Activity is found in the context chain.
     */
    private Activity activity;
    private RecyclerView recyclerView;
    private NewsAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Same list object the adapter holds, so adapter.addItem() changes it too and items.size()
     * matches the adapter count.
     */
    private List<ListItem> items;

    /**
     * Set once the first pre-resume slot is scheduled for a delayed load; nothing here clears it,
     * so later pre-resume slots go to pendingSlots.
     */
    private boolean preloading = false;
    /**
     * Gate for native ad loads: while false, load() without retry queues the slot instead of
     * fetching. Starts as the constructor's visible flag.
     */
    private boolean resumed;
    /**
     * Slots waiting for resume(); they are taken from the end, so the most recently bound slot
     * loads first.
     */
    private List<AdSlot> pendingSlots = new ArrayList<>();
    /**
     * When empty, CPU views use the configured channel id; otherwise CpuAdManager parses this
     * value as the channel number.
     */
    private String cpuSlotId;

    public NewsListView(Context context, String slotId, String cpuSlotId, boolean visible) {
        super(context);
        resumed = visible;
        this.cpuSlotId = cpuSlotId;
        // Inflation attaches list_news to this layout; bindViews must run before setupRecycler,
        // which uses recyclerView.
        View view = inflate(getContext(), com.ad.lib.R.layout.list_news, this);
        bindViews(view);
        setupRecycler(context);
    }

    public void resume() {
        // Only the first call does anything; a view constructed as visible never queued slots,
        // since its loads went straight through.
        if (resumed) {
            return;
        }
        resumed = true;
        // 一次只拉一个广告
        if (pendingSlots != null && !pendingSlots.isEmpty()) {
            // Only one slot is started here; loadSlot chains the rest.
            AdSlot slot = pendingSlots.remove(pendingSlots.size() - 1);
            loadSlot(slot);
        }
    }

    private void loadSlot(final AdSlot slot) {
        // retry=true lets load() bypass the resume gate.
        load(slot, 0, true);
        // After 1.5 s the next queued slot is taken, so each slot starts 1500 ms after the
        // previous one, whether or not that ad has loaded yet.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!pendingSlots.isEmpty()) {
                    AdSlot slot = pendingSlots.remove(pendingSlots.size() - 1);
                    loadSlot(slot);
                }
            }
        }, 1500);
    }

    private void setupRecycler(Context context) {
        createItems();

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new NewsAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the last onScrolled delta; a dy of 0 counts as forward.
            boolean scrollForward = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (!scrollForward) {
                    return;
                }
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                // 更多刷新；
                if (totalItemCount > 100) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();
                // Appends only when scrolling has stopped with the last adapter position visible
                // and at least one child laid out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount - 1 && childCount > 0) {
                    // Taken before appendItems, so it is the index of the first new item; with 5
                    // items, the new ones land at 5 and 6.
                    int position = items.size();
                    appendItems();
                    SdkConfig.getReporter().onEvent(getContext(), "news_refresh");
                    // The count 2 must match the number of items appendItems adds.
                    adapter.notifyItemRangeInserted(position, 2);
                    adapter.notifyItemRangeChanged(position, 2);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollForward = dy >= 0;
            }
        });
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(com.ad.lib.R.id.list_news);
    }

    /**
     * Initial feed is CPU, native ad, CPU; only types 0 and 1 are created here and in appendItems.
     */
    private void createItems() {
        items = new ArrayList<>();
        items.add(new ListItem(ListItem.AD_CPU));
        items.add(new ListItem(ListItem.AD_GDT));
        items.add(new ListItem(ListItem.AD_CPU));
    }

    /**
     * Adds through the adapter, which writes into the shared items list; the caller must notify
     * the adapter afterwards.
     */
    private void appendItems() {
        adapter.addItem(new ListItem(ListItem.AD_GDT));
        adapter.addItem(new ListItem(ListItem.AD_CPU));
    }

    /**
     * Requests another native ad for the same position and size but sets no listener and gives no
     * container; nothing in this class shows it.
     */
    private void loadPrefetchAd() {
        AdMore nativeAd = new AdMore.Builder().setAdId(AdManager.getInstance().getAdId("ad_p_news")).setPosition(
                "ad_p_news").setAdTypes(16, 8).setWidth(com.oz.sdk.config.RemoteConfig.getInstance().getAdWidth() - 30)
                .setHeight(300).build();
        nativeAd.loadAd(getActivity());
    }


    /**
     * Pairs an unbuilt ad request with the container its ad renders into; load() builds a fresh
     * request from it on each attempt.
     */
    private class AdSlot {
        AdMore.Builder builder;
        FrameLayout container;
    }

    /**
     * retryCount counts failed attempts. retry=true marks calls that bypass the resume gate: the
     * delayed preload, the queue drain and their retries.
     */
    private void load(final AdSlot slot, final int retryCount, final boolean retry) {
        Log.d("NewsListView", "load() called with: slot = [" + slot + "], retryCount = [" + retryCount + "]");

        Log.d("NewsListView", "load: resume: " + resumed + ", preload: " + preloading + ", size: " + pendingSlots.size());
        // Before resume, the first slot is rescheduled for 1.5 s later with retry=true, so it
        // loads even if still not resumed; every other slot waits in pendingSlots.
        if (!resumed && !retry) {
            if (pendingSlots.isEmpty() && !preloading) {
                Log.e("NewsListView", "load: preload");
                preloading = true;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        load(slot, retryCount, true);
                    }
                }, 1500);
            } else {
                this.pendingSlots.add(slot);
            }
            return;
        }
        // Attempts run with retryCount 0 and 1, so a slot gets at most two loads and the third
        // call ends here.
        if (retryCount > 1) {
            Log.e("NewsListView", "load: max retry count, ignore");
            return;
        }
        final long token = System.currentTimeMillis();
        Log.d("NewsListView", "load: token: " + token);

        final AdMore more = slot.builder.build();
        more.setLoadListener(new OnAdLoadListener() {
            @Override
            public void onAdLoadSuccess(AdInfo adInfo) {
                super.onAdLoadSuccess(adInfo);

                // Maps the ad fields onto the ad_gdt_beauty_item layout; all six listed views
                // respond to clicks.
                NativeAdRender nativeRender = new NativeAdRender();
                nativeRender.setLayoutId(com.oz.news.R.layout.ad_gdt_beauty_item);
                nativeRender.setDescriptionTextId(com.oz.news.R.id.ad_subtitle);
                nativeRender.setCallToActionId(com.oz.news.R.id.ad_button);
                nativeRender.setIconImageId(com.oz.news.R.id.ad_icon);
                nativeRender.setMainImageId(com.oz.news.R.id.ad_image);
                nativeRender.setMediaViewId(com.oz.news.R.id.ad_video_wrapper);
                nativeRender.setLogoLayoutId(com.oz.news.R.id.logo_layout);
                nativeRender.addClickViewId(com.oz.news.R.id.ad_subtitle, com.oz.news.R.id.ad_button, com.oz.news.R.id.ad_icon, com.oz.news.R.id.ad_image, com.oz.news.R.id.ad_video_wrapper, com.oz.news.R.id.logo_layout);
                AdRender adRender = new AdRender();
                // The ad is drawn into the slot's own FrameLayout, which bindAdItem placed inside
                // the list row.
                adRender.setAdContainer(slot.container);
                adRender.setNativeAdRender(nativeRender);
                more.showAd(getActivity(), adRender);
            }

            @Override
            public void onAdLoadFail(AdError adError) {
                super.onAdLoadFail(adError);
                // Retries after 2 s with the count raised by one and the same retry flag.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        load(slot, retryCount + 1, retry);
                    }
                }, 2000);
            }
        });
        more.setShowListener(new OnAdShowListener() {
            // Per-load flag, so repeated show callbacks trigger loadPrefetchAd only once.
            boolean shown = false;

            @Override
            public void onAdShowSucceed(AdInfo adInfo) {
                super.onAdShowSucceed(adInfo);
                if (!shown) {
                    shown = true;
                    loadPrefetchAd();
                }
            }

            @Override
            public void onAdShowFail(AdInfo adInfo, AdError adError) {
                super.onAdShowFail(adInfo, adError);

            }

            @Override
            public void onAdClick(AdInfo adInfo) {
                super.onAdClick(adInfo);
            }
        });
        more.loadAd(getActivity());
    }


    /**
     * Adapter over the shared feed list; each item's type is its view type, and a row shows
     * whichever view its item currently owns.
     */
    class NewsAdapter extends RecyclerView.Adapter {
        private List<ListItem> items;

        NewsAdapter(List<ListItem> items) {
            this.items = items;
        }

        void addItem(ListItem item) {
            this.items.add(item);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @NonNull
        @Override
        public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
            // Type 0 (AD_CPU) uses news_items and every other type uses ad_items; the bind methods
            // add views into the new_item frame found in either layout.
            if (type == 0) {
                return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_items, parent, false));
            } else {
                return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_items, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((NewsViewHolder) holder, position);
        }

        public void bindItem(@NonNull NewsViewHolder holder, final int position) {
            ListItem item = items.get(position);
            if (item.getType() == ListItem.AD_CPU) {
                bindCpuItem(item, holder);
            } else if (item.getType() == ListItem.AD_GDT) {
                bindAdItem(item, holder);
            } else {
                View view = inflate(getContext(), R.layout.function_news_layout, holder.newItemLayout);
                bindFunctionView(view, item.getType());
            }
        }

        class NewsViewHolder extends RecyclerView.ViewHolder {
            /**
             * View currently placed in newItemLayout for this holder; it starts as the layout's
             * ad_container child, if any, and is swapped as items are rebound.
             */
            View adContainer;
            FrameLayout newItemLayout;

            NewsViewHolder(View view) {
                super(view);
                adContainer = view.findViewById(R.id.ad_container);
                newItemLayout = view.findViewById(R.id.new_item);
            }
        }
    }

    /**
     * Moves the item's cached ad container into this holder, or on first bind creates one and
     * starts an ad load into it.
     */
    protected void bindAdItem(ListItem item, final NewsAdapter.NewsViewHolder holder) {
        // The holder already shows this item's view, so rebinding the same row doesn't reload.
        if (item.view != null && item.view == holder.adContainer) {
            return;
        }
        // Removes what the holder showed for a previous item; that view stays cached on its own
        // ListItem.
        if (holder.adContainer != null) {
            holder.newItemLayout.removeView(holder.adContainer);
        }
        if (item.view != null) {
            // A view can have only one parent, so it is detached from its old row before being
            // added here.
            if (item.view.getParent() != null) {
                ((ViewGroup) item.view.getParent()).removeView(item.view);
            }
            holder.newItemLayout.addView(item.view);
            holder.adContainer = item.view;
            return;
        }
        AdMore.Builder adBuilder = new AdMore.Builder().setAdId(AdManager.getInstance().getAdId("ad_p_news")).setPosition(
                "ad_p_news").setAdTypes(16, 8).setWidth(com.oz.sdk.config.RemoteConfig.getInstance().getAdWidth() - 30)
                .setHeight(300);
        FrameLayout adView = new FrameLayout(getContext());
        holder.newItemLayout.addView(adView);
        holder.adContainer = adView;
        AdSlot slot = new AdSlot();
        slot.builder = adBuilder;
        slot.container = adView;
        // Goes through the resume gate with retry=false, so before resume the ad is queued rather
        // than fetched.
        load(slot, 0, false);
        item.view = adView;
    }


    /**
     * Same move-or-create scheme as bindAdItem, but with a CpuAdView that needs no load call here,
     * and with its layout params kept on the item for re-adding.
     */
    private void bindCpuItem(ListItem item, NewsAdapter.NewsViewHolder holder) {
        if (item.view != null && item.view == holder.adContainer) {
            return;
        }
        if (holder.adContainer != null) {
            holder.newItemLayout.removeView(holder.adContainer);
        }
        if (item.view != null) {
            if (item.view.getParent() != null) {
                ((ViewGroup) item.view.getParent()).removeView(item.view);
            }
            holder.newItemLayout.addView(item.view, item.layoutParams);
            holder.adContainer = item.view;
            return;
        }

        CpuAdView view;
        // An empty cpuSlotId falls back to the configured channel id.
        if (TextUtils.isEmpty(cpuSlotId)) {
            view = CpuAdManager.getInstance().obtainAdView(getContext());
        } else {
            view = CpuAdManager.getInstance().obtainAdView(getContext(), cpuSlotId);
        }
        // Wrap-content and centred in the row frame; the params are stored on the item so a moved
        // view keeps them.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        holder.newItemLayout.addView(view, params);

        Log.d("NewsListView", "showSelectedCpuWebPageBlock: height: " + view.getHeight());
        holder.adContainer = view;
        item.view = view;
        item.layoutParams = params;
    }

    /**
     * Fills the function card and makes the title, subtitle, button and image all call
     * onFunctionClick with this type.
     */
    private void bindFunctionView(View view, final int type) {
        TextView titleTextView = view.findViewById(R.id.function_title);
        TextView subTitle = view.findViewById(R.id.function_subtitle);
        Button button = view.findViewById(R.id.function_btn);
        ImageView imageView = view.findViewById(R.id.function_image);
        final FunctionItem functionItem = createFunctionItem(type);
        titleTextView.setText(functionItem.getTitle());
        subTitle.setText(functionItem.getSubtitle());
        button.setText(functionItem.getButtonText());
        imageView.setImageResource(functionItem.getImageRes());
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFunctionClick(type);
            }
        };

        titleTextView.setOnClickListener(onClickListener);
        subTitle.setOnClickListener(onClickListener);
        button.setOnClickListener(onClickListener);
        imageView.setOnClickListener(onClickListener);
    }


    /**
     * Only AD_FUNCTION_SECURE gets text and an image; any other type returns an item with null
     * texts and image 0.
     */
    private FunctionItem createFunctionItem(int type) {
        FunctionItem functionItem = new FunctionItem();
        if (type == ListItem.AD_FUNCTION_SECURE) {
            functionItem.setTitle("担心支付账户被盗？");
            functionItem.setSubtitle("安全检查，保证账号安全,解决您的后顾之忧");
            functionItem.setImageRes(R.drawable.function_secury);
            functionItem.setButtonText("立即检查");
        }
        return functionItem;
    }

    class FunctionItem {
        private String title;
        private String subtitle;
        private String buttonText;
        private int imageRes;

        public FunctionItem() {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public int getImageRes() {
            return imageRes;
        }

        public void setImageRes(int imageRes) {
            this.imageRes = imageRes;
        }
    }


    /**
     * Opens the activity by its class name string; other types do nothing.
     */
    private void onFunctionClick(int type) {
        if (type == ListItem.AD_FUNCTION_SECURE) {
            Intent intent = new Intent();
            intent.setClassName(getContext(), "com.oz.secure.ui.security.SecurityActivity");
            getContext().startActivity(intent);
        }
    }

    class ListItem {

        private int type;
        private View view;
        private ViewGroup.LayoutParams layoutParams;

        /**
         * These values double as adapter view types; AD_CPU being 0 selects news_items in
         * onCreateViewHolder.
         */
        public static final int AD_CPU = 0;
        public static final int AD_GDT = 1;
        public static final int AD_FUNCTION_SECURE = 2;

        public ListItem(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private Activity getActivity() {
        if (activity == null) {
            activity = findActivity(this);
        }
        return activity;
    }

    /**
     * Walks getBaseContext() down the ContextWrapper chain until an Activity appears; returns null
     * if the chain ends first.
     */
    private static Activity findActivity(View view) {
        Context c = view.getContext();
        if (c instanceof Activity) {
            return (Activity) c;
        }

        for (; ; ) {
            if (!(c instanceof ContextWrapper)) {
                break;
            }
            c = ((ContextWrapper) c).getBaseContext();
            if (c instanceof Activity) {
                return (Activity) c;
            }
        }

        return null;
    }

}
