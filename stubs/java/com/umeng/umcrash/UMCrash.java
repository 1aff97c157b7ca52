/* Stand-in for the Umeng SDK's UMCrash: only the members this project calls. No network. */
package com.umeng.umcrash;

import java.util.ArrayList;
import java.util.List;

public class UMCrash {
    /** Test-readable record: "type: content" per custom log. */
    public static final List<String> logs = new ArrayList<>();

    public static void generateCustomLog(String content, String type) {
        logs.add(type + ": " + content);
    }
}
