package com.da.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.oz.andromeda.R;

/**
 * A plain two-button dialog (layout dialog_common).
 */
public class CommonDialog {
    private Dialog dialog;

    public void show(Activity activity, String title, String message, String detail, String tip,
                     String okText, View.OnClickListener okListener,
                     String cancelText, View.OnClickListener cancelListener, boolean cancelable) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_common);
        dialog.setCancelable(cancelable);
        setText(R.id.dialog_title, title);
        setText(R.id.dialog_message, message);
        setText(R.id.dialog_detail, detail);
        setText(R.id.dialog_tip, tip);
        setText(R.id.dialog_ok, okText);
        setText(R.id.dialog_cancel, cancelText);
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(okListener);
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(cancelListener);
        dialog.show();
    }

    private void setText(int id, String text) {
        TextView view = dialog.findViewById(id);
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss(Activity activity) {
        if (dialog != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
