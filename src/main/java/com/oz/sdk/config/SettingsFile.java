package com.oz.sdk.config;

import com.oz.sdk.SdkConfig;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The one settings file, assets/sdk_settings.json: ad ids, video url, news, content feed, switches, values.
 */
public class SettingsFile {
    private static JSONObject settings;

    public static synchronized JSONObject get() {
        if (settings == null) {
            try (InputStream in = SdkConfig.getContext().getAssets().open("sdk_settings.json")) {
                settings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                throw new IllegalStateException("assets/sdk_settings.json unreadable", e);
            }
        }
        return settings;
    }

    public static JSONObject section(String name) {
        JSONObject section = get().optJSONObject(name);
        return section != null ? section : new JSONObject();
    }
}
