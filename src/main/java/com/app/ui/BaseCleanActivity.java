package com.app.ui;

import android.view.View;

import com.a.ui.R;
import com.da.ui.dialog.CommonDialog;

/**
 * A cleaning screen: a header loading view while it works, then its result.
 */
public abstract class BaseCleanActivity extends BaseActivity {
    protected long startTime;
    protected CommonDialog confirmDialog = new CommonDialog();

    // a screen without its own title or subtitle keeps the layout's
    protected String getTitleText() {
        return null;
    }

    protected String getSubtitleText() {
        return null;
    }

    // the top bar's back button leaves the screen
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        appBarView = findViewById(R.id.app_bar_view);
        if (appBarView != null) {
            appBarView.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    // the header loading view is gone once the work is done
    @Override
    protected void onHeaderHidden() {
        showResult();
    }

    protected void showResult() {
        if (appBarView != null && getTitleText() != null) {
            appBarView.setTitle(getTitleText());
        }
        if (appBarView != null && getSubtitleText() != null) {
            appBarView.setSubtitle(getSubtitleText());
        }
    }

    protected void dismissDialog(CommonDialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss(this);
        }
    }

    // what the confirm dialog's ok button starts; a screen that deletes overrides it
    protected void startClean() {
    }

    protected void showConfirmDialog() {
        // Any dialog already showing is dismissed first, so only one confirm dialog is on screen.
        dismissDialog(confirmDialog);
        confirmDialog.show(this, "确认删除？", null, null, null, "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(confirmDialog);
                startClean();
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(confirmDialog);
            }
        }, false);
    }

    @Override
    protected String getShowEventName() {
        return null;
    }

    @Override
    protected String getClickEventName() {
        return null;
    }
}
