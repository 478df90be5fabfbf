package com.oz.util;

import java.util.Locale;

public class SizeUtils {

    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", toMegabytes(size));
        }
        return String.format(Locale.US, "%.1fGB", toMegabytes(size) / 1024);
    }

    public static double toMegabytes(long size) {
        return size / 1024.0 / 1024.0;
    }
}
