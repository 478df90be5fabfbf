package com.da.dialog;

import android.app.Activity;
import android.content.Intent;

public class SuggestAdDialog extends SignAdDialog {

    public static void show(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SuggestAdDialog.class), requestCode);
    }

    @Override
    protected String getAdPosition() {
        return "ad_draw_dialog";
    }
}
