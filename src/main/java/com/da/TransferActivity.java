package com.da;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry from the notification: hands the destination on to the splash, which forwards it to the home screen.
 */
public class TransferActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, LocalSplashActivity.class);
        intent.putExtra("dest_activity", getIntent().getStringExtra("extra_dest_activity"));
        intent.putExtra("deliver", getIntent().getStringExtra("deliver"));
        startActivity(intent);
        finish();
    }
}
