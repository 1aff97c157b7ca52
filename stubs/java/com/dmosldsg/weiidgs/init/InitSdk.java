/* Stand-in for the WJ pop-up ad SDK's InitSdk: only the members this project calls. No network. */
package com.dmosldsg.weiidgs.init;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class InitSdk {
    /** Test-readable state. */
    public static Application app;
    public static String channel;
    public static Class<?> mainActivity;
    public static boolean popEnabled;
    private static final MutableLiveData<Boolean> popConfigured = new MutableLiveData<>();

    public static void attachApp(Application application) {
        app = application;
    }

    public static void setChannel(String c) {
        channel = c;
    }

    public static void init(Class mainActivityClass, boolean debug) {
        mainActivity = mainActivityClass;
        popConfigured.setValue(true);
    }

    public static LiveData<Boolean> isPopConfigured() {
        return popConfigured;
    }

    public static void setPopEnable(boolean enabled) {
        popEnabled = enabled;
    }
}
