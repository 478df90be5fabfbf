package com.oz.secure.scan;

import android.content.Context;

import com.oz.android.pm.PackageItem;
import com.oz.android.pm.PackageManagerHelper;

import java.util.List;

/**
 * The security check: goes over the installed packages. No list of known threats ships with the
 * app, so it reports what it checked and finds nothing.
 */
public class SecureManager {
    private static SecureManager instance = new SecureManager();

    public static SecureManager getInstance(Context context) {
        return instance;
    }

    /**
     * @return the packages checked
     */
    public List<PackageItem> scan() {
        return PackageManagerHelper.getInstance().getAllPackages(true);
    }
}
