package com.oz.ad;

import com.oz.sdk.config.SettingsFile;

public class AdConfig {

    /** The ad id the settings file gives a position, or "". */
    public static String getValue(String position) {
        return SettingsFile.section("ad_ids").optString(position);
    }
}
