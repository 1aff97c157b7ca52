/*
 * Walks the pay flow from the floating pay button to an unpaid end. It waits out the button's
 * delay across a second pay set-up and opens the pay screen. It then switches the pay type to ali,
 * checks the images swap, and confirms. Last, it reads the order back from the local pay service,
 * opens the pay page and waits until the listener receives the unpaid failure. Start-up, confirm,
 * order id and result recording come from PayEntryTest's helpers.
 */
package com.yb.pay;

import static com.yb.adsdk.Steps.idle;
import static com.yb.adsdk.Steps.nextStarted;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ybad.PayEntryTest.confirm;
import static ybad.PayEntryTest.get;
import static ybad.PayEntryTest.orderOf;
import static ybad.PayEntryTest.recorder;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.yb.adsdk.R;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.PayBtnManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ybad.PayEntryTest;
import ybad.PayManager;

/** Job 2: pay button -> pay screen -> order at the pay service -> pay page -> unpaid failure. */
@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {

    /**
     * Gives the resource id the image's drawable was created from, through Robolectric's shadow,
     * so the test can tell pay_btn_s (selected) from pay_btn_n.
     */
    static int imageRes(PayActivity pay, int id) {
        return shadowOf(((ImageView) pay.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void confirmCreatesOrderOpensPageAndEndsUnpaid() throws Exception {
        PayEntryTest.startGameWithSettingsAndCity();
        // A second pay set-up during the button's wait starts that wait again; only its own timer counts.
        idle(3000);
        PayManager.reinitPay();
        // Stops 1.5 s short of the full delay counted from reinitPay. E.g. with a 5 s delay, 3.5 s
        // pass here, 6.5 s after start-up, and still no button, because the first timer no longer
        // counts.
        idle(InitManager.PAYBTN_START_SHOW * 1000L - 1500);
        assertNull(PayBtnManager.mPayBtn);
        // The last 1.5 s complete the delay from reinitPay, so the button now exists.
        idle(1500);
        PayBtnManager.mPayBtn.getDragView().performClick();
        assertEquals("vip", nextStarted(PayActivity.class).getStringExtra("goods_id"));

        List<String> results = new ArrayList<>();
        // Opens a second pay screen with the recorder as listener; this is the one that is built
        // and used below.
        SDKBridge.openPayActivity(recorder(results));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, nextStarted(PayActivity.class)).setup().get();
        assertEquals("VIP免广告(无限奖励)", ((TextView) pay.findViewById(R.id.yl_text_goods_name)).getText().toString());
        assertEquals("¥9.9", ((TextView) pay.findViewById(R.id.yl_text_goods_price)).getText().toString());
        // The wx choice starts out selected.
        assertEquals(R.drawable.pay_btn_s, imageRes(pay, R.id.bg_xuanze_wx));
        // Tapping btnAliPay moves the selected image to the ali choice and resets wx.
        pay.findViewById(R.id.btnAliPay).performClick();
        assertEquals(R.drawable.pay_btn_s, imageRes(pay, R.id.bg_xuanze_ali));
        assertEquals(R.drawable.pay_btn_n, imageRes(pay, R.id.bg_xuanze_wx));

        Intent page = confirm(pay);
        assertTrue(pay.isFinishing());
        String orderId = orderOf(page);
        // The order body must carry channel ZYF, the goods name, price 9.9, pay type ali and the
        // unpaid status.
        String order = get("http://127.0.0.1:18086/pay/status?order=" + orderId);
        assertTrue(order, order.contains("\"channel\":\"ZYF\"") && order.contains("\"goods_name\":\"VIP免广告(无限奖励)\"")
                && order.contains("\"price\":\"9.9\"") && order.contains("\"pay_type\":\"ali\"") && order.contains("unpaid"));
        Robolectric.buildActivity(PayWebView.class, page).setup();

        // Up to 400 rounds, each sleeping 20 ms and advancing the clock by 1 s, so the page's
        // status checks can run while the service answers on another thread; the loop stops once a
        // result arrives.
        for (int i = 0; i < 400 && results.isEmpty(); i++) {
            Thread.sleep(20);
            idle(1000);
        }
        // Exactly one result: the unpaid failure with this order's id.
        assertEquals(List.of("failed " + orderId + " 未支付"), results);
        String events = String.join("\n", MobclickAgent.events);
        // Both the pay start and pay fail events were recorded, and the user stays non-VIP.
        assertTrue(events, events.contains("track_type=trackPayStart") && events.contains("track_type=trackPayFail"));
        assertFalse(InitManager.isVIPUser());
    }
}
