/*
 * Shows a full-screen, title-less pause screen whose resume view starts hidden, appears after a
 * countdown of about 1.4 seconds, and finishes the activity when tapped. While the screen is open
 * it stores itself in SDKBridge.mAdActivity, and finish() clears that field, so the field refers
 * to this screen only while it is showing. Back key presses are consumed, so the resume view is
 * the way out that this code provides. The requested orientation copies the Unity player
 * activity's current orientation on every API level except 26.
 */
package com.yb.adsdk.polysdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yb.adsdk.R;
import com.yb.adsdk.polybridge.SDKBridge;

/**
 * 全屏暂停页：屏蔽返回键，恢复按钮延时显示，点击后关闭。
 */
public class AdPauseActivity extends Activity {
    @Override
    public void finish() {
        // Clearing the shared reference in finish rather than in onDestroy means the bridge stops
        // seeing this screen as soon as any close path calls finish, including the resume tap.
        SDKBridge.mAdActivity = null;
        // Zero resource ids suppress the closing transition animation.
        overridePendingTransition(0, 0);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is added, so these two calls
        // come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // On API level 26 no orientation is requested at all; every other level copies the Unity
        // activity's orientation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (unityActivityIsLand()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(R.layout.ad_pause_activity);
        SDKBridge.mAdActivity = this;
        AdPauseActivity.this.findViewById(R.id.ad_pause_activity_onresume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdPauseActivity.this.finish();
            }
        });
        // INVISIBLE rather than GONE keeps the view's layout space, so nothing shifts when it
        // appears.
        AdPauseActivity.this.findViewById(R.id.ad_pause_activity_onresume)
                .setVisibility(View.INVISIBLE);
        // The timer runs for 1400 ms with 500 ms ticks, and onTick does nothing, so only onFinish
        // matters: the resume view appears roughly 1.4 s after creation.
        new CountDownTimer(1400, 500) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // Any exception thrown while finding or showing the view is swallowed, so a
                // callback that arrives after the screen has closed does not crash.
                try {
                    AdPauseActivity.this.findViewById(R.id.ad_pause_activity_onresume).setVisibility(View.VISIBLE);
                } catch (Exception ignored) {
                }
            }
        }.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监控/拦截/屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key so the system does not close the activity;
            // every other key goes to the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the Unity player activity's configuration and returns false for portrait, for an
     * undefined orientation, or when anything throws, for example when the activity lookup yields
     * null and the chained call fails.
     */
    public boolean unityActivityIsLand() {
        try {
            Configuration mConfiguration = SDKBridge.getUnityPlayerActivity().getResources().getConfiguration(); //获取设置的配置信息
            int ori = mConfiguration.orientation; //获取屏幕方向

            return ori == Configuration.ORIENTATION_LANDSCAPE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
