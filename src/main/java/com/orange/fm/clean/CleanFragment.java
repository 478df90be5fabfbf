package com.orange.fm.clean;

import android.view.View;

import com.app.ui.BaseFragment;
import com.orange.fm.R;
import com.oz.andromeda.item.manager.WeixinCleanItem;

/**
 * The clean tab: the WeChat card, rescanned each time the tab is shown.
 */
public class CleanFragment extends BaseFragment {
    private WeixinCleanItem weixinCleanItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clean;
    }

    @Override
    protected void bindView(View view) {
        weixinCleanItem = new WeixinCleanItem(getActivity());
        weixinCleanItem.bindView(view.findViewById(R.id.weixin_card));
    }

    @Override
    protected void onVisibleResume() {
        weixinCleanItem.refresh(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        weixinCleanItem.release();
    }

    // MainActivity calls this on every touch while the tab is current; the tab has nothing to do then
    public void onUserTouch() {
    }
}
