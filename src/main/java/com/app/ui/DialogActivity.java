package com.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.a.ui.R;

/**
 * A dialog as an activity (started by BaseActivity.startDialogActivity); its buttons answer with
 * RESULT_OK_BUTTON, RESULT_CANCEL_BUTTON or RESULT_NEUTRAL_BUTTON.
 */
public class DialogActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int RESULT_OK_BUTTON = 100;
    public static final int RESULT_CANCEL_BUTTON = 101;
    public static final int RESULT_NEUTRAL_BUTTON = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        Bundle data = getIntent().getBundleExtra("data");
        data.setClassLoader(DialogParams.class.getClassLoader());
        DialogParams params = data.getParcelable("params");

        setFinishOnTouchOutside(!params.verify);
        if (params.stretch) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.dialog_icon).setVisibility(params.appIcon ? View.VISIBLE : View.GONE);
        TextView title = findViewById(R.id.dialog_title);
        title.setText(params.title);
        title.setVisibility(params.showTitle ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.dialog_content)).setText(params.content);
        setupButton(R.id.dialog_ok, params.okText, params.showOkButton);
        setupButton(R.id.dialog_cancel, params.cancelText, params.showCancelButton);
        setupButton(R.id.dialog_neutral, params.neutralText, !TextUtils.isEmpty(params.neutralText));
    }

    private void setupButton(int id, String text, boolean shown) {
        Button button = findViewById(id);
        button.setText(text);
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_ok) {
            setResult(RESULT_OK_BUTTON);
        } else if (v.getId() == R.id.dialog_cancel) {
            setResult(RESULT_CANCEL_BUTTON);
        } else {
            setResult(RESULT_NEUTRAL_BUTTON);
        }
        finish();
    }
}
