/*
 * Static coordinator for in-app payment and for how payment changes ad behavior. initPay runs once
 * per activation, and only after remote config and city info are loaded, pay mode is on and the
 * region is flagged safe. It then picks a payment channel from the configured channel string and,
 * for non-VIP users, sets up the pay button and a hidden tip view. requestPay sends an order
 * through that channel and, on success, tracks it and unlocks VIP for VIP goods on the UI thread.
 * It then forwards the result to the listener stored by startPayActivity. reinitPay clears the
 * once-only flag so initPay can run again.
 */
package ybad;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yb.adsdk.R;
import com.yb.adsdk.analysis.AnalysisManager;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.dragview.PayDragView;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polybridge.WJADSBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.PayBtnManager;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.pay.PayActivity;
import com.yb.pay.listener.PayListener;

public class PayManager {
    private static ImageView payIcon;
    /**
     * Set by startPayActivity and read when requestPay's callbacks fire, so a result reaches
     * whichever listener was stored last; when null, results are only tracked and logged.
     */
    private static PayListener listener;

    private static FrameLayout tipsLayout;
    private static PayDragView dragView;
    /**
     * Set only after every check in initPay passes, so a call that returns early can be retried;
     * reinitPay clears it.
     */
    private static boolean initialized = false;
    /**
     * Null until initPayChannel matches a known channel string; the notify, requestPay and release
     * methods below expect it to be set first.
     */
    private static PayChannel payChannel;

    public static void activateUser(){
        InitManager.activePayUser();
        AnalysisManager.checkDeepActive();
    }

    public static void onTempVipLost(){
    	InitManager.loseTempVIPUser();
    	// Re-running initPay lets a pay button appear again; ads are reloaded and shown only when
    	// the host player activity exists.
    	reinitPay();
			if (SDKBridge.getUnityPlayerActivity() != null) {
                SDKBridge.loadBanner();
                SDKBridge.showBanner();
                SDKBridge.loadInterVideo();
                SDKBridge.loadRewardVideo();
            }
	}

	public static void onVipLost(){
    	InitManager.lostVIPUser();
    }

    //支付激活调用此入口
	public static void activateVipOnUiThread(){
		// Needs the host player activity; VIP activation changes views, so it is posted to the UI
		// thread.
		SDKBridge.getUnityPlayerActivity().runOnUiThread(PayManager::onVipActivated);
	}

	public static void hidePayIcon(){
        if (!InitManager.PAY_ICON_ENABLE) {
            return;
        }
    	// Clearing the reference after hiding makes repeat calls do nothing.
    	if(PayManager.payIcon != null){
    		PayManager.payIcon.setVisibility(View.INVISIBLE);
    		PayManager.payIcon = null;
    	}
	}

    static void addPayIcon(Activity activity){
        //支付条开关为假时不显示
        if (!InitManager.PAY_ICON_ENABLE) {
            return;
        }

        LayoutInflater inflater = activity.getLayoutInflater();
        // tipsLayout is taken out of its inflated parent so it has no parent when handed to the
        // drag view; Android throws when a view that already has a parent is added to another.
        View view = inflater.inflate(R.layout.yl_content_pay_tips, null);// 加载需要加载的布局
        tipsLayout = view.findViewById(R.id.yl_pay_tips);
        ViewGroup parent = (ViewGroup) tipsLayout.getParent();
        parent.removeView(tipsLayout);

        // Placed below the pay button position by the button size, fixed in place, and kept GONE
        // until showPayTip reveals it.
        dragView = new PayDragView.Builder().setActivity(activity)
                .setFullScreenScale(true).setDefaultLeft(InitManager.PAY_BTN_POS_LEFT).setDefaultTop(InitManager.PAY_BTN_POS_TOP+InitManager.PAY_BTN_SIZE)
                .setDragEnable(false)
                .setNeedNearEdge(false)
                .setHeight(0.1222F)
                .setWidth(0.42F)
                .setView(tipsLayout)
                .build();
        dragView.getDragView().setVisibility(View.GONE);
    }

    public static void hidePayDragView()
    {
        // Nothing to hide unless the pay icon and pay mode are on and addPayIcon has built both
        // views.
        if(!InitManager.PAY_ICON_ENABLE || !SettingManager.instance().getSettings().PAY_MODE){
            return;
        }

        if(tipsLayout == null){
            return;
        }

        if(dragView == null){
            return;
        }

        dragView.getDragView().setVisibility(View.GONE);
    }

    /**
     * synchronized so two callers cannot both pass the initialized check and set up twice.
     */
    public static synchronized void initPay(Activity activity){
        if(initialized){
            return;
        }

        // Each early return leaves initialized false, so a later call retries once config, city
        // info and an activity are all available.
        if(!InitManager.isRemoteConfig || !InitManager.haveGetCityMsg || activity == null){
            return;
        }

        if (!SettingManager.instance().getSettings().PAY_MODE) {
            //不开启支付模式直接返回
            return;
        }

        if (!InitManager.SAFE_CITY) {
            //非安全区域直接返回
            return;
        }

        initPayChannel();

        // VIP users still get a channel but no pay button or tip view.
        if(!InitManager.isVIPUser()) {

            PayBtnManager.init(activity);
            addPayIcon(activity);
        }

        initialized = true;
    }

    public static void initPayChannel(){
            // Exact string match; any other value leaves payChannel as it was and shows a failure
            // toast.
            if(InitManager.PAY_CHANNEL.equals("ZYF")){
                payChannel = new ZyfPayChannel();
                payChannel.init(InitManager.PAY_APP_ID,InitManager.PAY_OTHER_CHANNEL,InitManager.PAY_CHANNEL);
                LogUtil.d("支付功能初始化成功:" + InitManager.PAY_CHANNEL);
            }else if(InitManager.PAY_CHANNEL.equals("JinChan")) {
                payChannel = new JinChanPayChannel();
                payChannel.init(InitManager.PAY_APP_ID,InitManager.PAY_OTHER_CHANNEL,InitManager.PAY_CHANNEL);
                LogUtil.d("支付功能初始化成功:" + InitManager.PAY_CHANNEL);
            }
            else{
                LogUtil.e("支付功能初始化失败!");
                LogUtil.exShowToast(SDKBridge.getActivity().getApplicationContext(),"支付功能初始化失败!");
            }
    }

    /**
     * Marks VIP, then removes every paid-off ad surface: pay icon, banner, the ad bridge and the
     * pay button.
     */
    private static void onVipActivated(){
		//付费用户没有VIP标志的，添加VIP标志
		InitManager.activeVIPUser();//设置VIP激活标志
        hidePayIcon();//隐藏支付条
		SDKBridge.stopBanner();//停止banner
		WJADSBridge.setEnable(false);//停止广告功能
        //同时隐藏支付按钮
        PayBtnManager.DelPayBtn();
	}

    public static void reinitPay(){
        initialized = false;
        PayBtnManager.resetPaybtnShowSecond();
        // If the host player activity is null, initPay returns early and initialized stays false.
        initPay(SDKBridge.getUnityPlayerActivity());
    }

    public static void showPayTip()
    {
        if (!InitManager.PAY_ICON_ENABLE || !SettingManager.instance().getSettings().PAY_MODE || InitManager.isVIPUser()) {
            return;
        }

        PayBtnManager.payBtnTip();
        if (tipsLayout == null || dragView == null) {
            return;
        }


        // A one-element array lets the anonymous timer change the count, because captured locals
        // must be effectively final.
        final int[] count = {0};
        // A five-second countdown ticking every 100 ms. On the tenth tick, about a second in, it
        // freezes the pay button and shows the tip below it. onFinish unfreezes the button and
        // hides the tip.
        CountDownTimer timer = new CountDownTimer(5000, 100) {
            @Override
            public void onFinish() {
                count[0] = 0;
                PayBtnManager.mPayBtn.canMove = true;
                hidePayDragView();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                count[0]++;
                if (count[0] == 10) {
                    PayBtnManager.mPayBtn.canMove =false;
                    dragView.getDragView().setVisibility(View.VISIBLE);
                    // The tip's top is the button's top plus the button's width, putting it just
                    // below the button.
                    int top = PayBtnManager.mPayBtn.getDragView().getTop() + PayBtnManager.mPayBtn.getDragView().getWidth();
                    dragView.getDragView().setLayoutParams(dragView.createLayoutParams(0, top, 0,0));
                }
            }
        };
        timer.start();
    }

    public static void notifyPayFailure(String err){
        // Only the channel's own listener is told, and only while the channel holds an order.
        if(payChannel.getListener() != null && payChannel.getOrder() != null) {
            payChannel.getListener().onPayFailure(payChannel.getOrder(),err);
        }
    }

    public static void notifyPayStart(){
        if(payChannel.getListener() != null && payChannel.getOrder() != null) {
            payChannel.getListener().onPayStart(payChannel.getOrder());
        }
    }

    public static void startVipPay(Activity activity, PayListener listener){
        // Fixed VIP goods ID, display name and price string.
        startPayActivity(activity,listener,"vip","VIP免广告(无限奖励)","9.9");
    }

    public static void startPayActivity(Activity activity , PayListener listener , String goodsId , String goodsName , String goodsPrice){

        // Returning here leaves the stored listener unchanged, so an earlier one may still receive
        // later results.
        if (!InitManager.SAFE_CITY) {
            //非安全区域直接返回
            return;
        }

        if (!SettingManager.instance().getSettings().PAY_MODE) {
            //不开启支付模式直接返回
            return;
        }

        PayManager.listener = listener;
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("goods_name", goodsName);
        intent.putExtra("goods_price", goodsPrice);
        activity.startActivityForResult(intent,0);
        activity.overridePendingTransition(0, 0);//跳转界面没有动画
    }

    public static void requestPay(EnumUtil.PayType type, PayOrder order){
        // The channel gets the enum ordinal, so reordering PayType changes the code each channel
        // receives.
        payChannel.pay(type.ordinal(), order, new PayListener() {
            @Override
            public void onPaySuccess(PayOrder suc) {
                suc.payType = type;
                AnalysisManager.trackPay("trackPaySuccess",suc);
                //支付以后的处理：
                LogUtil.d("支付成功!");
                LogUtil.d(suc.goodsId);
                LogUtil.d(suc.goodsName);
                //付费用户没有VIP标志的，添加VIP标志
                if(suc.goodsId.equals("vip") || suc.goodsId.equals("gb_vip")) {
                    activateVipOnUiThread();
                }
                //用户付费的逻辑
                activateUser();

                //回调
                if(listener != null){
                    listener.onPaySuccess(suc);
                }
            }

            @Override
            public void onPayFailure(PayOrder fail,String error) {
                AnalysisManager.trackPay("trackPayFail",fail.setFailReason(error));
                //支付失败的处理
                LogUtil.d("支付失败:"+error);

                //回调
                if(listener != null){
                    listener.onPayFailure(fail,error);
                }
            }

            @Override
            public void onPayStart(PayOrder start) {
                AnalysisManager.trackPay("trackPayStart",start);
                //内部支付发起
                LogUtil.d("内部支付发起");
            }

            @Override
            public void onPayRequest(PayOrder request) {
                // An externally started payment is tracked under "trackPayFinish".
                AnalysisManager.trackPay("trackPayFinish",request);
                //外部支付发起
                LogUtil.d("外部支付发起");
            }
        });
    }

    public static void releasePayChannel(){
        // Expects initPayChannel to have set a channel.
        payChannel.release();
    }
}
