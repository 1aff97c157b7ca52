/* Stand-in for the ByteDance AppLog SDK's AppLog: only the members this project calls. No network. */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AppLog {
    /** Test-readable records: the config given to init (null before) and "event {params}" per event. */
    public static InitConfig config;
    public static final List<String> events = new ArrayList<>();
    private static final String DID = UUID.randomUUID().toString();
    private static final String OAID = UUID.randomUUID().toString();

    public static void init(Context context, InitConfig initConfig, Activity activity) {
        config = initConfig;
        if (initConfig.logger != null) initConfig.logger.log("AppLog init " + initConfig.appId + " " + initConfig.channel, null);
    }

    /** A device id generated once per process. */
    public static String getDid() {
        return DID;
    }

    /**
     * The event is only kept in the local list; the real AppLog reports it to its analytics
     * service.
     */
    public static void onEventV3(String event, JSONObject params) {
        events.add(event + " " + params);
    }

    /** Hands a locally generated, stable OAID to the observer on the main looper. */
    public static void setOaidObserver(IOaidObserver observer) {
        new Handler(Looper.getMainLooper()).post(() -> observer.onOaidLoaded(new IOaidObserver.Oaid(OAID)));
    }
}
