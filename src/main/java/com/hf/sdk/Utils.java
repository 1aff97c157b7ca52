/*
 * Lets any activity start the init screen. It repeats the first-splash network check, registers
 * the caller with the bridge and sets the init type to ExecuteInitActivity. It then launches
 * ExcuteInitActivity for a result, passing the given name as an extra.
 */
package com.hf.sdk;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;

import com.yb.adsdk.polyactivity.ExcuteInitActivity;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.process.InitProcess;
import com.yb.adsdk.process.InitType;

//用于从指定界面启动初始化界面
@Keep
public class Utils {

    public static void startInitActivity(Activity act, String act_name) {
        LogUtil.d("startInitActivity");
        // Same check as in MainApplication.init; it only shows a warning and never stops the
        // launch.
        if(InitManager.HAS_FIRST_SPLASH_AD &&
                InitManager.HAS_SPLASH_AD &&
                !InitManager.FIRST_SPLASH_NET_WORK.equals(EnumUtil.NetWork.bytedance.name()) &&
                !InitManager.FIRST_SPLASH_NET_WORK.equals(EnumUtil.NetWork.qq.name())
        ){
            LogUtil.exShowToast(act,"首次开屏广告平台配置错误");
        }
        SDKBridge.setActivity(act);
        // The init type is set before the intent is sent.
        InitProcess.setType(InitType.ExecuteInitActivity);
        Intent intent = new Intent(act, ExcuteInitActivity.class);
        intent.putExtra("name",act_name);
        act.overridePendingTransition(0,0);
        act.startActivityForResult(intent, 0);
    }

}
