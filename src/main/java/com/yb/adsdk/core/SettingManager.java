/*
 * Loads the per-version Settings from a JSON file and keeps them in a lazily created singleton.
 * The constructor tries three sources in turn and stops at the first non-empty one: the downloaded
 * file in app storage, the same name in assets, then the channel-only name in assets.
 * downloadSettingFile replaces the settings from the network and saves the body under the
 * downloaded-file name, so the next start reads it first; it can also request one follow-up A/B
 * group file. Every parse copies some fields into InitManager statics and reruns payment setup.
 */
package com.yb.adsdk.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polynet.DownloadLinstener;
import com.yb.adsdk.polynet.DownloadUtils;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.FileUtils;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.StringUtils;
import com.yb.adsdk.polyutils.Utils;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import okhttp3.Response;
import okhttp3.ResponseBody;

import ybad.PayManager;

public class SettingManager {
    /**
     * Both names are fixed at construction from the InitManager values current at that moment;
     * only this one includes GB_PLAN_ID.
     */
    private final String fileName = InitManager.um_app_channel + InitManager.GB_PLAN_ID + "_setting.json";
    private final String fileStableName = InitManager.um_app_channel + "_setting.json";
    private static SettingManager mInstance;
    /**
     * Static, so the A/B follow-up download happens at most once per process.
     */
    private static boolean abTestLoaded = false;
    private Map<String, Settings> localDicSettings;
    /**
     * Starts as a default Settings, so getSettings has a value before any file loads and when no
     * file is found.
     */
    private Settings localSettings = new Settings();


    /**
     * The first call reads files on the caller's thread and needs SDKBridge.getContext() to be
     * ready.
     */
    public static synchronized SettingManager instance() {
        if (mInstance == null) {
            mInstance = new SettingManager();
        }

        return mInstance;
    }

    public SettingManager() {

        String content = "";

        try {
            //优先使用远端文件
            content = FileUtils.loadFile(SDKBridge.getContext(), fileName);
            if (!content.equals("")) {
                // Only the downloaded file counts as remote config, and the flag must be set
                // before parsing because payInit runs inside the parser. The asset sources leave
                // it false, so payInit turns PAY_MODE off for them.
                InitManager.isRemoteConfig = true;
                dicSettingParser(content);
                LogUtil.d("setting初始化成功:" + "下载文件");
                dumpSetting();
                return;
            }

            content = FileUtils.loadFileFromAssets(SDKBridge.getContext(), fileName);
            if (!content.equals("")) {
                dicSettingParser(content);
                LogUtil.d("setting初始化成功:" + "assets");
                dumpSetting();
                return;
            }

            LogUtil.d("setting初始化失败,本地没有文件");

            content = FileUtils.loadFileFromAssets(SDKBridge.getContext(), fileStableName);
            if (!content.equals("")) {
                dicSettingParser(content);
                LogUtil.d("setting保底初始化成功:" + "assets");
                dumpSetting();
                return;
            }
            LogUtil.d("setting保底初始化失败,本地没有文件");

        } catch (Exception e) {
            LogUtil.e("settings初始化错误,content:\n" + content, e);
            LogUtil.logShowToast(SDKBridge.getContext(), "settings初始化错误,content:\n" + content);
        }
    }

    /**
     * The JSON maps app version names to Settings, falling back to the "default" entry; with
     * neither, the settings stay as they were. A COUNT_DOWN of zero or less becomes Integer.MAX_VALUE. payInit runs last, so callers must set
     * isRemoteConfig before parsing.
     */
    public Map<String, Settings> dicSettingParser(String content) {
        Gson gson = new Gson();
        localDicSettings = gson.fromJson(content, new TypeToken<Map<String, Settings>>() {
        }.getType());
        String versionName = Utils.getVersionName(SDKBridge.getContext());
        if (localDicSettings.containsKey(versionName)) {
            localSettings = localDicSettings.get(versionName);
        } else if (localDicSettings.containsKey("default")) {
            localSettings = localDicSettings.get("default");
        }
        if (localSettings.COUNT_DOWN <= 0) {
            localSettings.COUNT_DOWN = Integer.MAX_VALUE;
        }
        InitManager.setting_baidu_inter_count = localSettings.BAIDU_INTER_COUNT;
        LogUtil.d("本地setting:" + gson.toJson(localSettings));
        InitManager.native_no_close = localSettings.NATIVE_NO_CLOSEBTN;
        InitManager.native_huge = localSettings.NATIVE_HUGE;

        // 支付配置初始化
        payInit();
        return localDicSettings;
    }

    public void downloadSettingFile(String projectName, String channel) {
        DownloadUtils.instance().downloadSetting(projectName, channel, new DownloadLinstener() {
            @Override
            public void onDownloadSuccess(Response response) {
                try {
                    LogUtil.d("onDownloadSuccess");
                    ResponseBody body = response.body();
                    // A missing body throws NullPointerException, which the RuntimeException
                    // branch catches, so nothing is parsed or saved.
                    String content = Objects.requireNonNull(body).string();
                    InitManager.isRemoteConfig = true;
                    dicSettingParser(content);
                    // Saving happens only after a successful parse, so an unparsable body is never
                    // written over the previous file.
                    FileUtils.SaveFile(SDKBridge.getContext(), fileName, content);
                    LogUtil.d("setting初始化成功:" + "远端");
                    dumpSetting();
                    //开启AB测试分组
                    String testPlan = localSettings.AB_SETTING;
                    String groupId = SDKBridge.getABGroupId(SDKBridge.getContext(), "");

                    // A follow-up runs only when the settings name a plan, no group id is stored
                    // yet, and none has run before. Its channel is um_app_channel, then the group
                    // id for that plan, then GB_PLAN_ID. When that follow-up succeeds,
                    // abTestLoaded is true, so it takes the else branch and resets the Topon
                    // channel.
                    if (!testPlan.equals("") && groupId.equals("") && !abTestLoaded) {
                        abTestLoaded = true;
                        LogUtil.d("setting 加载AB测试分组配置");
                        instance().downloadSettingFile(StringUtils.getMainPackageName(SDKBridge.getActivity().getPackageName()),
                                InitManager.um_app_channel + SDKBridge.getABGroupId(SDKBridge.getContext(), testPlan) + InitManager.GB_PLAN_ID);
                    } else {
                        SDKBridge.resetToponChannel();
                    }
                } catch (IOException | RuntimeException e) {
                    // A body that does not parse leaves the settings as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onDownloadFailure(Response response) {
                // Failure only logs and reports to Umeng; the current settings stay as they are.
                if (response != null) {
                    LogUtil.d("downloadSettingFile.onDownloadFailure:" + response.toString());
                    MobclickAgent.reportError(SDKBridge.getContext(), "downloadSettingFile.onDownloadFailure:" + response.toString());
                } else {
                    LogUtil.d("downloadSettingFile.onDownloadFailure: response is null");
                    MobclickAgent.reportError(SDKBridge.getContext(), "downloadSettingFile.onDownloadFailure: response is null");
                }

            }
        });
    }

    public void dumpSetting() {
        LogUtil.d(new Gson().toJson(localSettings));
    }

    public Settings getSettings() {
        return localSettings;
    }

    /**
     * Runs after every parse, so payment is reinitialized with the latest PAY_MODE, against the
     * Unity player activity.
     */
    public void payInit() {
        if (!InitManager.isRemoteConfig) {//非远端配置时关闭支付
            localSettings.PAY_MODE = false;
        }
        PayManager.initPay(SDKBridge.getUnityPlayerActivity());
    }

    public void Test() {
    }
}
