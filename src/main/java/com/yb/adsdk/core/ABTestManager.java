/*
 * Assigns a device to a weighted A/B test group once and keeps it in SharedPreferences. getGroupId
 * draws a group with genRandomGroupId on the first call that produces one, stores it, and returns
 * the stored value on each later call whatever testGroup is then.
 */
package com.yb.adsdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Random;

public class ABTestManager {

    private static final String CONFIG = "ab_test_manager_config";
    private static final String GROUP_ID = "group_id";
    private static final String TEST_FIRST_BLOOD = "test_first_blood";

    /**
     * Takes comma-separated integer weights and returns "_" plus the 1-based index drawn, or "".
     * For "30,70" the sum is 100 and the hit falls in 1..100: 1–30 gives "_1" and 31–100 gives
     * "_2". A bad number or a zero sum throws, is logged and yields "".
     */
    private static String genRandomGroupId(String testGroup) {

        int groupIdToReturn = 0;

        try {
            if (testGroup == null || "".equals(testGroup)) {

                return "";
            }

            String[] groups = testGroup.split(",");
            int[] intGroups = new int[groups.length];

            int ratioSum = 0;

            for (int i = 0; i < intGroups.length; i++) {

                intGroups[i] = Integer.parseInt(groups[i]);
                ratioSum += intGroups[i];
            }

            // 生成随机数
            Random random = new Random();
            int hitRatio = random.nextInt(ratioSum) + 1;

            int tempRationSum = 0;
            for (int j = 0; j < intGroups.length; j++) {

                tempRationSum += intGroups[j];
                if (hitRatio <= tempRationSum) {

                    groupIdToReturn = 1 + j;
                    break;
                }
            }

            if (groupIdToReturn == 0) {
                return "";
            }

            return "_" + Integer.valueOf(groupIdToReturn).toString();
        } catch (Exception e) {
            Log.e("ABTest", "genRandomGroupId: ", e);
        }

        return "";
    }


    public static String getGroupId(Context context, String testGroup) {

        SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        boolean firstBlood = sp.getBoolean(TEST_FIRST_BLOOD, true);

        // testGroup must not be null. An empty value skips the draw and returns whatever was
        // stored.
        if (firstBlood && !testGroup.equals("")) {

            String groupId = genRandomGroupId(testGroup);
            // The flag stays set, so a failed draw is retried on the next call.
            if (groupId.equals("")) {
                return "";
            }

            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(TEST_FIRST_BLOOD, false);
            editor.putString(GROUP_ID, groupId);
            // commit writes synchronously, so the group is saved before it is returned.
            editor.commit();

            return groupId;
        }
        return sp.getString(GROUP_ID, "");
    }
}
