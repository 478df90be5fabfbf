package com.oz.provider;

import com.oz.sdk.config.SettingsFile;

/**
 * News source and channels, content feed app id and channel, from the settings file.
 */
public class ExtraProvider {

    public int getNewsSource() {
        return SettingsFile.section("news").optInt("source");
    }

    private String channel(int index) {
        return SettingsFile.section("news").optJSONArray("channels").optString(index);
    }

    public String getFirstChannel() {
        return channel(0);
    }

    public String getSecondChannel() {
        return channel(1);
    }

    public String getThirdChannel() {
        return channel(2);
    }

    public String getFourthChannel() {
        return channel(3);
    }

    public String getFifthChannel() {
        return channel(4);
    }

    public String getSixthChannel() {
        return channel(5);
    }

    public String getSeventhChannel() {
        return channel(6);
    }

    public String getAppId() {
        return SettingsFile.section("cpu").optString("app_id");
    }

    public String getChannelId() {
        return SettingsFile.section("cpu").optString("channel_id");
    }
}
