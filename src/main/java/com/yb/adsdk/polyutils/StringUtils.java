/*
 * String helpers for settings keys and package names: a null-safe emptiness check, picking one
 * "|"-separated field, and cutting a store channel suffix off a package name.
 */
package com.yb.adsdk.polyutils;

public class StringUtils {
    // Channel builds carry the store's package suffix; the project name on the settings server is
    // the package without it.
    private static final String[] CHANNEL_SUFFIXES = {".nearme.gamecenter", ".vivo", ".huawei", ".mi"};

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The i-th "|"-separated part of src, or "" when there is none. */
    public static String getSplitKey(String src, int i) {
        if (isEmpty(src) || i < 0) return "";
        // The -1 limit keeps trailing empty parts, so "a|b|" has three parts; "a|b|c" gives "c"
        // for i 2 and "" for i 3.
        String[] parts = src.split("\\|", -1);
        return i < parts.length ? parts[i] : "";
    }

    public static String getMainPackageName(String packageName) {
        if (packageName == null) return "";
        // Only the first listed suffix that matches is removed, so "com.x.game.vivo" becomes
        // "com.x.game". A name matching none comes back unchanged.
        for (String suffix : CHANNEL_SUFFIXES) {
            if (packageName.endsWith(suffix)) return packageName.substring(0, packageName.length() - suffix.length());
        }
        return packageName;
    }
}
