/*
 * Shows a full-screen splash ad with the app icon and name while SDKBridge loads it into this
 * activity's container. A countdown polls SDKBridge.isSplashReady() and shows the ad as soon as it
 * is ready. When time runs out, it shows the ad if ready and otherwise leaves. goToMainActivity
 * ends the screen and calls InitProcess.next(). It runs when the ad finishes, when every ad source
 * has failed, on timeout without an ad, or when the screen resumes after having been stopped.
 */
package com.yb.adsdk.polyactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yb.adsdk.R;
import com.yb.adsdk.listener.ChannelSDKListener;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdUnitPropS;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.PolyManager;
import com.yb.adsdk.polysdk.RemoteConfig;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.process.InitProcess;

public class SplashActivity extends Activity {
	private static final String TAG = "SplashActivity";

	private FrameLayout mSplashContainer;

	/**
	 * Null after stopCountDown, so later calls to stopCountDown do nothing.
	 */
	private CountDownTimer mTimer;

	/**
	 * Set in onStop and read in onResume, so returning from the background skips the ad and moves
	 * on.
	 */
	private boolean mForceGoMain;

	/**
	 * Milliseconds; with the 500 ms tick this gives about twelve readiness checks before onFinish.
	 */
	private static final int AD_TIME_OUT = 6000;

	/**
	 * Failed ad requests counted against SDKBridge.getSplashAdAgetCount() to tell when every
	 * source has failed.
	 */
	private int loadErrorCount = 0;

	@Override
	public void finish() {
		super.finish();
		// No exit animation when the screen closes.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKBridge.pushAgent_onAppStart(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash_ad_show);

		//开屏容器
		mSplashContainer = findViewById(R.id.splash_ad_container);

		ImageView app_logo = findViewById(R.id.app_logo);
		TextView app_name = findViewById(R.id.app_name);
		app_logo.setImageResource(getApplicationInfo().icon);
		app_name.setText(getResources().getString(getApplicationInfo().labelRes));

		SDKBridge.setSplashContainer(mSplashContainer);
		SDKBridge.setSplashActivity(this);
		// Reset before loading so failures are counted from zero.
		loadErrorCount = 0;
		// The listener is registered before loadSplash so that failures reported during loading
		// reach it.
		setListener();
		SDKBridge.loadSplash();

		mTimer = new CountDownTimer(AD_TIME_OUT, 500) {
			@Override
			public void onFinish() {
				LogUtil.d("开屏超时");
				SplashActivity.this.stopCountDown();
				if (!SDKBridge.isSplashReady()) {
					goToMainActivity();
				} else if (SDKBridge.isSplashReady()) {
					SDKBridge.showSplash();
				}
			}

			@Override
			public void onTick(long millisUntilFinished) {
				if (SDKBridge.isSplashReady()) {
					SplashActivity.this.stopCountDown();
					SDKBridge.showSplash();
				}
			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			// 开屏页面屏蔽返回键和按Home键进入后台
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		//从后台返回时直接进入主流程
		if (mForceGoMain) {
			goToMainActivity();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		//切换后台必须要主动调用跳转
		super.onStop();
		mForceGoMain = true;
	}

	/**
	 * 设置广告监听
	 */
	private void setListener() {
		SDKBridge.setAdListener(createListener(), EnumUtil.AdType.Splash);
	}

	private ChannelSDKListener createListener() {
		ChannelSDKListener listener = new ChannelSDKListener() {
			@Override
			public void onChannelRequestVideoFailure(final String flagId, final String errorMsg) {
				// With count 3, the third failure leaves the screen; with count 0, the first
				// failure does.
				int count = SDKBridge.getSplashAdAgetCount();
				loadErrorCount++;
				if (count == 0 || count == loadErrorCount) {
					goToMainActivity();
				}
			}

			@Override
			public void onAdClose() {

			}

			@Override
			public void onChannelRequestVideoSuccess() {

			}

			@Override
			public void onChannelShowSplashFinished() {
				Log.d(TAG, "onChannelShowSplashFinished");
				goToMainActivity();
			}

			@Override
			public void onChannelRewarded(boolean awarded) {

			}
		};
		return listener;
	}

	private void firstLoadSplash() {
		AdUnitPropS mAdUnitProp;
		// The topon network takes its IDs from InitManager's first-splash fields, while any other
		// network name is parsed with valueOf and uses RemoteConfig keys.
		if (InitManager.NETWORK.equals(EnumUtil.NetWork.topon.name())) {
			mAdUnitProp = new AdUnitPropS(EnumUtil.NetWork.topon, EnumUtil.AdType.Splash,
					InitManager.FIRST_SPLASH_APP_ID, InitManager.FIRST_SPLASH_AD_KEY, InitManager.FIRST_SPLASH_SOURCE_ID,
					RemoteConfig.SK, EnumUtil.AdType.Splash);
		} else {
			mAdUnitProp = new AdUnitPropS(EnumUtil.NetWork.valueOf(InitManager.NETWORK), EnumUtil.AdType.Splash,
					RemoteConfig.NAK, RemoteConfig.SK, "", "", EnumUtil.AdType.Splash);
		}

		ChannelSDKListener sdkListener = createListener();
		Log.d(TAG, sdkListener.toString());
		PolyManager.Instance().loadFirstSplash(mAdUnitProp, sdkListener);
	}

	private void stopCountDown() {
		if (mTimer != null) {
			// Cancel, then drop the reference, so a repeat call has nothing to cancel.
			mTimer.cancel();
			mTimer = null;
		}
	}

	private void goToMainActivity()
	{
		Log.d(TAG, "goToMainActivity");
		// The countdown ends with the screen, so its timeout cannot move the process on again.
		stopCountDown();
		loadErrorCount = 0;
		// The ad views are cleared before finishing, then the start-up sequence is advanced.
		mSplashContainer.removeAllViews();
		this.finish();
		InitProcess.next();
	}
}
