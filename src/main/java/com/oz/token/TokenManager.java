package com.oz.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.oz.sdk.SdkConfig;

import java.util.UUID;

/**
 * The install token, kept locally: made on first use.
 */
public class TokenManager {
    public static final int RESULT_OK = 0;

    private static final TokenManager instance = new TokenManager();

    public static TokenManager getInstance() {
        return instance;
    }

    public interface TokenCallback {
        void onResult(int result);
    }

    public void register(TokenCallback callback) {
        SharedPreferences prefs = SdkConfig.getContext().getSharedPreferences("token", Context.MODE_PRIVATE);
        if (!prefs.contains("token")) {
            prefs.edit().putString("token", UUID.randomUUID().toString()).apply();
        }
        callback.onResult(RESULT_OK);
    }
}
