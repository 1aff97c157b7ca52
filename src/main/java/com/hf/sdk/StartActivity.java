/*
 * Launch screen that finishes at once when it was brought to the front of an existing task;
 * otherwise it registers itself with the bridge and starts the SDK init flow. Results from
 * activities started during that flow come back to onActivityResult and are passed to InitUtils
 * together with UnityPlayerActivity.
 */
package com.hf.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.shanwan.virtual.VirtualHook;
import com.unity3d.player.UnityPlayerActivity;
import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.LogUtil;

/*
 * 启动页面，负责SDK初始化
 */
public class StartActivity extends Activity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode, resultCode and data are ignored, so every result is routed the same way.
        InitUtils.onActivityResult(this, UnityPlayerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        VirtualHook.onPreCreate(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        super.onCreate(savedInstanceState);
        SDKBridge.pushAgent_onAppStart(this);
        LogUtil.d("StartActivity我进来啦");
        //被带到前台时直接结束，否则启动初始化
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
        else {
            SDKBridge.setActivity(this);

            LogUtil.d(SettingManager.instance().getSettings().getAntiAddictLv().name());
            //启动初始化
            InitUtils.start(this);
        }
    }


}
