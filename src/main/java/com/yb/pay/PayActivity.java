/*
 * Shows a full-screen purchase panel built from the goods extras in the launching intent. The user
 * picks between two payment types, and confirming hands a PayOrder to PayManager. Other buttons
 * open the user agreement or close the panel, which first calls an optional host hook by
 * reflection. onClick reads payType and orderInfo, which onCreate must have set first. The panel
 * is scaled to the screen's short side in dp.
 */
package com.yb.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yb.adsdk.R;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.UnclockSplashManager;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.UIUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ybad.PayManager;
import ybad.PayOrder;

public class PayActivity extends Activity implements View.OnClickListener {

    View payPanel;
    View closeButton;
    ImageView ivAliPay;
    ImageView ivWxPay;
    /**
     * Derived in onCreate; only shortSide feeds the panel scale.
     */
    int longSide;
    int shortSide;

    PayOrder orderInfo;
    EnumUtil.PayType payType;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Selecting a method swaps the two selection images and sets payType, which confirm later
        // reads.
        if (id == R.id.btnAliPay) {
            ivAliPay.setImageResource(R.drawable.pay_btn_s);
            ivWxPay.setImageResource(R.drawable.pay_btn_n);
            payType = EnumUtil.PayType.AliPayH5;
        } else if (id == R.id.btnWxPay) {
            ivAliPay.setImageResource(R.drawable.pay_btn_n);
            ivWxPay.setImageResource(R.drawable.pay_btn_s);
            payType = EnumUtil.PayType.WeChatH5;
        } else if (id == R.id.btnConfirm) {
            // An exception from unlocking or requesting is printed and swallowed, and the activity
            // stays open because finish is skipped.
            try {
                //充值前先解锁开屏广告
                UnclockSplashManager.IsPay();

                PayManager.requestPay(payType, orderInfo);
                this.finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (id == R.id.agreement) {
            Uri uri = Uri.parse(InitManager.USER_AGREEMENT_URL);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // The agreement opens from the activity returned by SDKBridge, not from this one.
            SDKBridge.getUnityPlayerActivity().startActivity(it);

        } else if (id == R.id.btn_close) {
            try {
                Class<?> hCompatClass = Class.forName("com.mobbanana.host.HCompat");
                Method payBtnClose = hCompatClass.getMethod("payBtnClose");
                payBtnClose.invoke(null);
                LogUtil.d("h--关闭调用反射方法", "com.mobbanana.host.HCompat::payBtnClose");
            } catch (ClassNotFoundException e) {
                LogUtil.d("h--com.mobbanana.host.HCompat::payBtnClose方法不存在");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            this.finish();
            overridePendingTransition(0, 0); //清除退出动画
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.yl_activity_pay);

        closeButton = findViewById(R.id.btn_close);
        payPanel = findViewById(R.id.yl_pay_panel);
        ivAliPay = findViewById(R.id.bg_xuanze_ali);
        ivWxPay = findViewById(R.id.bg_xuanze_wx);
        ivWxPay.setImageResource(R.drawable.pay_btn_s);

        // The default matches the WeChat image highlighted just above, so confirming with no
        // choice pays with WeChatH5.
        payType = EnumUtil.PayType.WeChatH5;

        TextView tViewGoodName = findViewById(R.id.yl_text_goods_name);
        TextView tViewGoodPrice = findViewById(R.id.yl_text_goods_price);
        TextView tViewGoodHighPrice = findViewById(R.id.yl_text_goods_high_price);
        tViewGoodHighPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        Intent intent = getIntent();
        String goodsId = intent.getStringExtra("goods_id");
        String goodsName = intent.getStringExtra("goods_name");
        String goodsPrice = intent.getStringExtra("goods_price");
        // goods_price must be a numeric string, or this throws and onCreate fails. For example,
        // "6" gives 12.0, which is shown struck through as "12.0".
        double goodsHighPrice = Double.parseDouble(goodsPrice) * 2;

        orderInfo = new PayOrder()
                .setGoodsId(goodsId)
                .setPayUrl(goodsName)
                .setGoodsName(goodsPrice);

        tViewGoodName.setText(intent.getStringExtra("goods_name"));
        tViewGoodPrice.setText("¥" + goodsPrice);
        tViewGoodHighPrice.setText(String.valueOf(goodsHighPrice));

        //屏幕大小的自适应
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // If wm is null, both sides stay 0, so the scale below is 0.
        if (wm != null) {
            DisplayMetrics metrics = this.getResources().getDisplayMetrics();
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;
            shortSide = width;
            longSide = height;
            if (width > height) {
                shortSide = height;
                longSide = width;
            }
        }
        float screenWidth = UIUtils.px2dip(this, shortSide);
        // The panel is scaled evenly so that 420 dp spans the short side. For example, if px2dip
        // yields 360, the scale is 360 / 420 ≈ 0.857.
        float scaleX = screenWidth / 420;
        payPanel.setScaleX(scaleX);
        payPanel.setScaleY(scaleX);
    }

}
