/*
 * Steps through initialization with one static InitType cursor. next moves it forward by ordinal
 * and runs the new step, setType moves it without running anything, and onStateChange(InitType)
 * moves it and runs it. Each step hands its work to InitUtils or SDKBridge. The AntiAddict step
 * moves on by itself when anti-addiction is off.
 */
package com.yb.adsdk.process;

import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;

/**
 * <p>
 * 初始化流程
 */
public class InitProcess {

    /**
     * Shared cursor starting at PermissionChecker; calling next() first runs the step after it, so
     * the first step must be run through onStateChange(InitType).
     */
    private static InitType mType = InitType.PermissionChecker;

    private static boolean isFirst = false;

    public static void next() {
        next(0);
    }

    /**
     * 执行下一个
     * @param index 索引
     */
    public static void next(int index) {
        //超出上限 直接return
        if (mType.ordinal() + index + 1 >= InitType.values().length ) {
            // When the target ordinal would reach values().length, the cursor stays where it is
            // and nothing runs.
            LogUtil.e("初始化流程:超出上限");
            return;
        }
        // index is how many extra steps to skip: from ordinal 1, next() lands on 2 and next(1) on
        // 3.
        mType = InitType.values()[mType.ordinal() + index + 1];

        onStateChange();
    }
    /**
     * Stands the process on the given step without running it, for a step started from outside
     * (com.hf.sdk.Utils.startInitActivity opens the init screen itself).
     */
    public static void setType(InitType status) {
        mType = status;
    }

    public  static  void onStateChange(InitType status){
        mType = status;

        onStateChange();
    }

    private static  void  onStateChange(){
        LogUtil.d("初始化流程:"+mType.name());
        // Step values with no case only log their name.
        switch (mType){
            case PermissionChecker://执行权限验证

                InitUtils.startPermissionChecker();
                break;

            case ExecuteInitActivity://接着执行引导页

                InitUtils.startInitActivity(SDKBridge.getActivity(),"");
                break;

            case ShowSplash:

                InitUtils.showSplash();
                break;

            case AntiAddict:

                SDKBridge.regesiter();
                LogUtil.d("防沉迷设置等级："+ SettingManager.instance().getSettings().getAntiAddictLv().name());
                // Any level whose ordinal is above None's starts the check, so level strength
                // depends on declaration order.
                if (SettingManager.instance().getSettings().getAntiAddictLv().ordinal()>EnumUtil.AntiAddictLv.None.ordinal()){

                    LogUtil.d("防沉迷设置 > None 验证防沉迷");
                    InitUtils.startAntiAddict();
                }else {
                    LogUtil.d("防沉迷设置 = None 跳过防沉迷");
                    // Runs the step one ordinal after AntiAddict, or only logs the overflow if
                    // AntiAddict is last.
                    next();

                }
                break;

         
        }
    }
}
