/*
 * Test screen for the channel ad SDK. onCreate sets up a full-screen window, reports app start,
 * runs activity-level init and writes device and app identifiers into InitManager. Most buttons in
 * onClick map to one or two SDKBridge load, show or close calls; the splash button opens
 * SplashActivity, and the cooldown button resets ExShowManager. Lifecycle hooks pass pause and
 * resume to AdTimerManager and start and stop to UnclockSplashManager. Back is routed through an
 * exit callback of a game-center SDK that is reached by reflection.
 */
package com.hf.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.listener.ChannelSDKListener;
import com.yb.adsdk.polyactivity.SplashActivity;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdTimerManager;
import com.yb.adsdk.polysdk.ExShowManager;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polysdk.UnclockSplashManager;
import com.yb.adsdk.polyutils.BaiduZixunRenderType;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.core.AppMonitor;
import com.yl.jcccc.normalsd.R;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import ybad.RomUtil;

/*
 * 主要集中了渠道接入的测试，包含激励广告测试，插屏广告测试，Banner广告测试，全屏视频广告测试，开屏广告测试
 */
public class MainActivity extends Activity {
    private boolean isNeedShowSplash = false;
    private int COOL_DOWN_TIME = 10000;
    private long lastShowTime = 0;

    View baiduInfomationview = null;
    View baiduInfomationviewSelf = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags and the no-title feature are applied before super.onCreate and
        // setContentView, because requestWindowFeature throws once the content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        SDKBridge.pushAgent_onAppStart(this);

        InitUtils.needActivityInit(this);

        LogUtil.setToastEnable(true);

        LogUtil.d("初始化完成");
        Toast.makeText(this, "初始化完成", Toast.LENGTH_LONG).show();
        // Shows the raw Build.BRAND next to the ROM type that RomUtil.getRomType detects, so the
        // two can be compared on the device.
        Toast.makeText(this, "手机品牌：" + Build.BRAND + " 我的判定：" + RomUtil.getRomType(), Toast.LENGTH_LONG).show();

        // All three static InitManager fields are assigned before saveGBDeviceID is called, so
        // that call sees the values set here.
        InitManager.GB_DEVICE_ID = "YOUR_GB_DEVICE_ID";
        InitManager.GB_AD_USER_API_LAST_TIME = 10;
        InitManager.GB_APP_ID = "YOUR_GB_APP_ID";
        InitManager.saveGBDeviceID();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passes whether the whole app is in the background, as AppMonitor reports it, rather than
        // whether only this activity stopped; it pairs with UnclockSplashManager.onStart in
        // onStart.
        UnclockSplashManager.onStop(AppMonitor.get().isAppBackground());
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("MainActivity被销毁了");
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up. In every case it is consumed here and never reaches super.
        // The activity closes through the exit callback below, or at once when that cannot run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            try {
                // The game-center SDK is loaded by name, so the app builds and runs without it; if
                // the class is absent, ClassNotFoundException leads to the plain finish below.
                Class<?> gameCenterClass = Class.forName("com.nearme.game.sdk.GameCenterSDK");
                Method getInstance = gameCenterClass.getDeclaredMethod("getInstance");
                Object gameCenter = getInstance.invoke(null);

                Class<?> gameExitCallbackClass = Class.forName("com.nearme.game.sdk.callback.GameExitCallback");
                // A dynamic proxy implements the callback interface without compiling against it;
                // every method called on the proxy, whatever its name, logs, finishes this
                // activity and returns null.
                Object gameExitCallback = Proxy.newProxyInstance(getClassLoader(), new Class[]{gameExitCallbackClass}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        LogUtil.d("GameExitCallback");
                        finish();
                        return null;
                    }
                });

                // onExit is looked up with the exact parameter types Activity and the callback
                // interface; if the signature differs, NoSuchMethodException sends control to the
                // direct finish.
                Method exit = gameCenter.getClass().getDeclaredMethod("onExit", Activity.class, gameExitCallbackClass);
                exit.invoke(gameCenter, this, gameExitCallback);
                LogUtil.d("执行完成");
                return true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // Reached only after one of the four caught reflection exceptions, so the activity
            // still closes without the SDK's exit flow.
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        LogUtil.d("MainActivity暂停了");
        super.onPause();
        // AdTimerManager is told of the pause here and of the resume in onResume, which keeps it
        // in step with whether this activity is in the foreground.
        AdTimerManager.onPause();
    }

    @Override
    public void onResume() {
        LogUtil.d("MainActivity重新启动了");
        super.onResume();
        AdTimerManager.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Hands this activity to UnclockSplashManager each time it becomes visible; it is paired
        // with the onStop call above.
        UnclockSplashManager.onStart(this);
    }


    //激励广告回调用示例
    private void setRewardAdListenser() {
        // Replaces the bridge's reward listener with one that only logs and shows a toast when a
        // reward is granted; the other four callbacks do nothing.
        SDKBridge.setRewardAdListener(new ChannelSDKListener() {
            @Override
            public void onChannelRewarded(boolean alreadyVerified) {
                LogUtil.d("成功领取奖励");
                LogUtil.showToast(MainActivity.this, "成功领取奖励");
            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onChannelRequestVideoSuccess() {

            }

            @Override
            public void onChannelRequestVideoFailure(String materialName, String unitId) {

            }

            @Override
            public void onChannelShowSplashFinished() {

            }
        });
    }


    public void onClick(View v) {

        // Dispatches on the clicked view's id; an id not listed matches no case and does nothing.
        switch (v.getId()) {
            case R.id.btn_reward_video_load://激励video-加载广告
                SDKBridge.loadRewardVideo();
                break;
            case R.id.btn_reward_video_show://激励video-展示广告
                // The listener is set again right before each show, so the reward callback for
                // this show reaches this activity's handler.
                setRewardAdListenser();
                SDKBridge.showRewardVideo();
                break;
            case R.id.btn_inter_video_load://插屏video-加载广告
                SDKBridge.loadInterVideo();
                break;
            case R.id.btn_inter_video_show://插屏video-展示广告
                SDKBridge.showInterVideo();
                break;
            case R.id.btn_banner_load://banner-加载广告
                SDKBridge.loadBanner();
                break;
            case R.id.btn_banner_show://banner-展示广告
                // Show and close act on the regular banner and the ex banner together.
                SDKBridge.showBanner();
                SDKBridge.showExBanner();
                break;
            case R.id.btn_banner_close://banner-关闭广告
                SDKBridge.closeBanner();
                SDKBridge.closeExBanner();
                break;
            case R.id.btn_splash_show://开屏-展示广告
                // The splash is shown in its own activity with the current static RemoteConfig.SK,
                // so a placement chosen in OptActivity applies here; 0x64 is request code 100, and
                // the zero transition makes the switch instant.
                Intent intent = new Intent(this, SplashActivity.class);
                intent.putExtra("splashKey", RemoteConfig.SK);
                startActivityForResult(intent, 0x64);
                overridePendingTransition(0, 0);
                break;
            case R.id.btn_native_load:
                SDKBridge.loadNative(85);
                break;
            case R.id.btn_native_show:
                SDKBridge.showNative();
                break;
            case R.id.btn_native_close:
                SDKBridge.closeNative();
                break;
            case R.id.btn_cooldown_reset:
                ExShowManager.resetCoolDown();
                break;
            case R.id.btn_baidu_zixun_template:

                // An earlier template view is removed from its parent before a new one is loaded,
                // so repeated taps leave one template view on screen instead of stacking them.
                if (baiduInfomationview != null)
                    ((ViewGroup) baiduInfomationview.getParent()).removeView(baiduInfomationview);
                baiduInfomationview = SDKBridge.LoadBaiduZixunView(this, BaiduZixunRenderType.TemplateRender);
                addContentView(baiduInfomationview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                break;
            case R.id.btn_baidu_zixun_self:

                // The self-render view follows the same replace-then-add cycle but is kept in its
                // own field, so one template view and one self-render view can be shown at the
                // same time.
                if (baiduInfomationviewSelf != null)
                    ((ViewGroup) baiduInfomationviewSelf.getParent()).removeView(baiduInfomationviewSelf);
                baiduInfomationviewSelf = SDKBridge.LoadBaiduZixunView(this, BaiduZixunRenderType.SelfRender);
                addContentView(baiduInfomationviewSelf, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                break;

            case R.id.btn_dragnative_load:
                SDKBridge.loadDrawNative();
                break;
            case R.id.btn_dragnative_show:
                SDKBridge.showDrawNative();
                break;
            case R.id.btn_inter_image_load:
                SDKBridge.loadInterImage();
                break;

            case R.id.btn_inter_image_show:
                SDKBridge.showInterImage();
                break;
            case R.id.btn_ex_reward_show:
                // The ex reward show uses the same reward listener as the regular reward video.
                setRewardAdListenser();
                SDKBridge.showExRewardVideo();
                break;
        }
    }
}
