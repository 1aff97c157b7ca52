/*
 * Finds the current process name by matching Process.myPid() against ActivityManager's list of
 * running processes.
 */
package com.yb.adsdk.polyutils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ProcessUtil {
    /** The name of the process this code runs in; the package name when it cannot be found. */
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list can be null; newer Android versions list only the caller's own processes, which
        // still include this one.
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) return info.processName;
            }
        }
        // The package name is also the default name of an app's main process.
        return context.getPackageName();
    }
}
