package com.da;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.orange.fm.R;

/**
 * The screen shown after a clean: what was cleaned and how much.
 */
public class CleanResult extends Activity {

    // type: which clean it was (3 WeChat); the screen looks the same for all
    public static void show(Activity activity, String title, String subtitle, String message, int type) {
        Intent intent = new Intent(activity, CleanResult.class);
        intent.putExtra("title", title);
        intent.putExtra("subtitle", subtitle);
        intent.putExtra("message", message);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_result);
        ((TextView) findViewById(R.id.result_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.result_subtitle)).setText(getIntent().getStringExtra("subtitle"));
        ((TextView) findViewById(R.id.result_message)).setText(getIntent().getStringExtra("message"));
        findViewById(R.id.result_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
