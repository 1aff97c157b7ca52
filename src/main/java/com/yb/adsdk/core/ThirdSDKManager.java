/*
 * Loads optional ad plug-ins at run time. For a network or platform enum value, it finds the class
 * com.yb.adsdk.<value>.Interface by reflection and calls its static init or initPlatform method
 * with the stored Context. A call that returns normally records an entry in one of two EnumMaps,
 * and later calls for the same key return early while that entry reports isInit. A failed call is
 * only logged, so a later call tries again. init(Context) must run before either loader, or the
 * plug-in receives a null Context.
 */
package com.yb.adsdk.core;

import android.content.Context;
import android.util.Log;

import com.yb.adsdk.polyutils.EnumUtil.NetWork;
import com.yb.adsdk.polyutils.EnumUtil.Platform;
import com.yb.adsdk.polyutils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.EnumMap;

public class ThirdSDKManager {
    private final String TAG = "ADSDK";
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls share one object.
     */
    private static ThirdSDKManager instance = null;
    /**
     * Holds entries for networks whose plug-in init call returned without throwing; because it is
     * keyed by enum, each network has at most one entry. PlatformMap does the same for
     * initSubPlatform.
     */
    private EnumMap<NetWork, SDK> SDKMap = new EnumMap<>(NetWork.class);
    private EnumMap<Platform, SDK> PlatformMap = new EnumMap<>(Platform.class);
    /**
     * Set by init and passed to every plug-in; it stays null until init runs.
     */
    private Context mContext;

    public synchronized static ThirdSDKManager getInstance() {
        if (instance == null) {
            instance = new ThirdSDKManager();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        mContext = context;
    }

    public void initSubPlatform(Platform platform, boolean isDebugMode, String rootPath, String psPath, String filesPath, String topOnId) {
        // Locks the same monitor as the synchronized methods, so the check below and the map
        // update cannot interleave with another loader call.
        synchronized (this) {
            if (isSubSDKInit(platform)) {
                return;
            }
            // Uses the enum's string form as a package segment, so a constant printing as X looks
            // for com.yb.adsdk.X.Interface.
            String class_name = "com.yb.adsdk." + platform + ".Interface";
            // Joined with '|' only for the error log written by the last two catch blocks.
            String param = platform + "|" + isDebugMode + "|" + rootPath + "|" + psPath + "|" + filesPath + "|" + topOnId;
            try {
                Class clazz = Class.forName(class_name);
                // Invoked with a null receiver, so the plug-in's initPlatform must be static and
                // take exactly these six parameter types in this order.
                clazz.getDeclaredMethod("initPlatform", Context.class, boolean.class, String.class, String.class, String.class, String.class).invoke(null, mContext, isDebugMode, rootPath, psPath, filesPath, topOnId);
                // Recorded only after invoke returns normally; any exception caught below skips
                // this line.
                PlatformMap.put(platform, new SDK(platform));
                LogUtil.d("initSubPlatform:" + class_name);
            } catch (ClassNotFoundException e) {
                Log.e("ThirdSDKManager", class_name + "|" + e.getMessage());
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                Log.e("ThirdSDKManager", class_name + "|" + e.getMessage());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                Log.e("ThirdSDKManager", class_name + "|" + e.getMessage());
                Log.e("ThirdSDKManager", param);
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                Log.e("ThirdSDKManager", class_name + "|" + e.getMessage());
                Log.e("ThirdSDKManager", param);
                e.printStackTrace();
            }
        }
    }

    //加载插件
    public void initSubSDK(NetWork network, boolean isDebugMode, String appId, String appKey, String topOnId) {
        synchronized (this) {
            if (isSubSDKInit(network)) {
                return;
            }
            String class_name = "com.yb.adsdk." + network + ".Interface";
            try {
                Class clazz = Class.forName(class_name);
                // Calls a static init taking the Context, the debug flag, appId, appKey and
                // topOnId, in that order.
                clazz.getDeclaredMethod("init", Context.class, boolean.class, String.class, String.class, String.class).invoke(null, mContext, isDebugMode, appId, appKey, topOnId);
                SDKMap.put(network, new SDK(network));
                LogUtil.d("initSubSDK:" + class_name);
            } catch (ClassNotFoundException e) {
                Log.e("ThirdSDKManager", class_name + "|" + e.getMessage());
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                Log.e("ThirdSDKManager", class_name + "|" + e.getMessage());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                Log.e("ThirdSDKManager", class_name + "|" + e.getMessage());
                Log.e("ThirdSDKManager", network + "|" + isDebugMode + "|" + appId + "|" + appKey + "|" + topOnId);
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                Log.e("ThirdSDKManager", class_name + "|" + e.getMessage());
                Log.e("ThirdSDKManager", network + "|" + isDebugMode + "|" + appId + "|" + appKey + "|" + topOnId);
                e.printStackTrace();
            }
        }
    }

    public synchronized boolean isSubSDKInit(NetWork network) {
        if (SDKMap.containsKey(network)) {
            return SDKMap.get(network).isInit;
        }
        return false;
    }

    /**
     * Calls the static setChannel(String) of com.anythink.core.api.ATSDK through reflection, so
     * this class compiles without that library. If the class or method is absent, the error is
     * logged and nothing else happens.
     */
    public synchronized void resetSubSDKChannel(NetWork network, String channel) {
        try {
            Class clazz = Class.forName("com.anythink.core.api.ATSDK");
            clazz.getDeclaredMethod("setChannel", String.class).invoke(null, channel);
            LogUtil.d("设置topon渠道");
            LogUtil.d("resetSubSDKChannel:" + "com.anythink.core.api.ATSDK");
        } catch (ClassNotFoundException e) {
            Log.e("ThirdSDKManager", "com.anythink.core.api.ATSDK" + "|" + e.getMessage());
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.e("ThirdSDKManager", "com.anythink.core.api.ATSDK" + "|" + e.getMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e("ThirdSDKManager", "com.anythink.core.api.ATSDK" + "|" + e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e("ThirdSDKManager", "com.anythink.core.api.ATSDK" + "|" + e.getMessage());
            e.printStackTrace();
        }
    }

    public synchronized boolean isSubSDKInit(Platform platform) {
        if (PlatformMap.containsKey(platform)) {
            return PlatformMap.get(platform).isInit;
        }
        return false;
    }

    /**
     * NetWork.valueOf throws IllegalArgumentException for a name that matches no constant, before
     * any reflection work starts.
     */
    public synchronized void initSubSDK(String network, boolean isDebugMode, String appId, String appKey, String topOnId) {
        initSubSDK(NetWork.valueOf(network), isDebugMode, appId, appKey, topOnId);
    }
}
