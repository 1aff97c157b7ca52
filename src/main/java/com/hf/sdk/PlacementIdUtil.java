/*
 * Builds, for each ad format, an ordered map from set name to that set's id for that format. Each
 * getter picks one column of IDS, and column() walks the rows in SETS order, so row i of IDS must
 * belong to SETS[i]. A row with fewer than eight entries would throw when a higher column is read.
 * Every call returns a fresh map that the caller may change freely.
 */
package com.hf.sdk;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * Placement-id sets the test app offers in OptActivity. Every map has the same keys in the same
 * order; index 0 is the default set (OptActivity loads its own fixed ids for it).
 */
public class PlacementIdUtil {
    /**
     * These are the set names in the order the maps list them, and they must match IDS row for
     * row.
     */
    private static final String[] SETS = {"default", "set_a", "set_b"};
    // Columns: app id, reward video, inter video, banner, native, splash, inter image, banner special.
    private static final String[][] IDS = {
            {"topon_app_default", "topon_rv_default", "topon_iv_default", "topon_bn_default", "topon_na_default", "topon_sp_default", "topon_im_default", "topon_bs_default"},
            {"topon_app_a", "topon_rv_a", "topon_iv_a", "topon_bn_a", "topon_na_a", "topon_sp_a", "topon_im_a", "topon_bs_a"},
            {"topon_app_b", "topon_rv_b", "topon_iv_b", "topon_bn_b", "topon_na_b", "topon_sp_b", "topon_im_b", "topon_bs_b"},
    };

    /**
     * For c = 3 the result is {default=topon_bn_default, set_a=topon_bn_a, set_b=topon_bn_b}, in
     * that insertion order.
     */
    private static LinkedHashMap<String, String> column(int c) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < SETS.length; i++) map.put(SETS[i], IDS[i][c]);
        return map;
    }

    public static LinkedHashMap<String, String> getAppIds(Context context) { return column(0); }

    public static LinkedHashMap<String, String> getRewardedVideoPlacements(Context context) { return column(1); }

    public static LinkedHashMap<String, String> getInterstitialPlacements(Context context) { return column(2); }

    public static LinkedHashMap<String, String> getBannerPlacements(Context context) { return column(3); }

    public static LinkedHashMap<String, String> getNativePlacements(Context context) { return column(4); }

    public static LinkedHashMap<String, String> getSplashPlacements(Context context) { return column(5); }

    public static LinkedHashMap<String, String> getInterImagePlacements(Context context) { return column(6); }

    public static LinkedHashMap<String, String> getbannerSpecialPlacements(Context context) { return column(7); }
}
