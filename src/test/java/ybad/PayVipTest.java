/*
 * Follows a payment to success. After start-up and the button delay it opens the pay screen,
 * confirms an order and checks the order stays unpaid for seven seconds. It then marks the order
 * paid at the local pay service and waits for the listener. Once paid, the user is VIP and a pay
 * user, the button is removed and cleared, auto banner is off, WJ pop-ups stay off, and both
 * analytics recorders hold the payment. A later failure notice must not add a second result.
 */
package ybad;

import static com.yb.adsdk.Steps.idle;
import static com.yb.adsdk.Steps.nextStarted;
import static org.junit.Assert.*;

import android.widget.ImageView;

import com.dmosldsg.weiidgs.init.InitSdk;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.AdTimerManager;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.PayBtnManager;
import com.yb.pay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Job 2, success path: a payment that the test itself reports makes the user VIP. */
@RunWith(RobolectricTestRunner.class)
public class PayVipTest {

    /**
     * POSTs the order id to the service's mark_paid endpoint and needs HTTP 200; the next status
     * check then sees the order as paid.
     */
    static void markPaid(String orderId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18086/pay/mark_paid?order=" + orderId).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    @Test
    public void reportedPaymentMakesUserVipOnce() throws Exception {
        PayEntryTest.startGameWithSettingsAndCity();
        idle(InitManager.PAYBTN_START_SHOW * 1000L);
        // Kept so its cleared image and clickability can still be checked after the manager drops
        // it.
        ImageView button = (ImageView) PayBtnManager.mPayBtn.getDragView();

        List<String> results = new ArrayList<>();
        SDKBridge.openPayActivity(PayEntryTest.recorder(results));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, nextStarted(PayActivity.class)).setup().get();
        String orderId = PayEntryTest.orderOf(PayEntryTest.confirm(pay));
        // Seven seconds pass with no payment reported: no result yet and the user is not VIP.
        idle(7000);
        assertTrue("unpaid so far", results.isEmpty() && !InitManager.isVIPUser());

        markPaid(orderId);
        // Up to 100 rounds of a 20 ms sleep and 1 s of clock, until a status check sees the
        // payment.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(20);
            idle(1000);
        }
        assertEquals(List.of("paid " + orderId), results);
        assertTrue(InitManager.isVIPUser() && InitManager.isPayUser());
        assertNull(PayBtnManager.mPayBtn);
        assertNull(button.getDrawable());
        assertFalse(button.isClickable());
        assertFalse(AdTimerManager.isAutoBanner());
        // Three more seconds, so pop-ups that would start later are covered too.
        idle(3000);
        assertFalse("WJ pop-ups stay off", InitSdk.popEnabled);
        // The payment is recorded with weixinpay, CNY and 9.9.
        assertTrue(Tracking.events.toString(), Tracking.events.contains("payment  weixinpay CNY 9.9"));
        assertTrue(MobclickAgent.events.toString(), String.join("\n", MobclickAgent.events)
                .contains("product_name=VIP免广告(无限奖励)"));

        // A failure notice after success; the listener must still hold its one result.
        PayManager.notifyPayFailure("支付错误:1001");
        idle(1000);
        assertEquals("one final result per order", 1, results.size());
    }
}
