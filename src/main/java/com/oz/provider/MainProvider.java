package com.oz.provider;

import com.oz.sdk.config.SettingsFile;

public class MainProvider {

    public String getMainActivityName() {
        return "com.orange.fm.MainActivity";
    }

    public String getVideoUrl() {
        return SettingsFile.get().optString("video_url");
    }
}
