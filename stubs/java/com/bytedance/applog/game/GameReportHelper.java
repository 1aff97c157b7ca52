/* Stand-in for the ByteDance AppLog SDK's GameReportHelper: only the members this project calls. No network. */
package com.bytedance.applog.game;

import java.util.ArrayList;
import java.util.List;

public class GameReportHelper {
    /** Test-readable record: "register <method> <success>" per call. */
    public static final List<String> events = new ArrayList<>();

    /**
     * The call is only recorded locally; the real helper reports it as an analytics event.
     */
    public static void onEventRegister(String method, boolean success) {
        events.add("register " + method + " " + success);
    }
}
