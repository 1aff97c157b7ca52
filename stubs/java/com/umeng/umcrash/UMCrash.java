/* Stand-in for the Umeng SDK's UMCrash: only the members this project calls. No network. */
package com.umeng.umcrash;

public class UMCrash {
    public static void generateCustomLog(String content, String type) {
    }
}
