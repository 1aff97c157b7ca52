/*
 * Switches PAY_CHANNEL to "JinChan" after start-up and checks that the order created through the
 * pay screen records that channel, with the default wechat pay type. It then sends a request with
 * an empty goods id to reach the refused-order path, whose error reaches the listener. Last, it
 * sets an unknown channel so that initPayChannel shows its failure toast.
 */
package ybad;

import static com.yb.adsdk.Steps.await;
import static com.yb.adsdk.Steps.idle;
import static com.yb.adsdk.Steps.nextStarted;
import static org.junit.Assert.*;
import static ybad.PayEntryTest.get;

import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.pay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** PAY_CHANNEL picks the pay service; a refused order and an unknown channel take the code's failure paths. */
@RunWith(RobolectricTestRunner.class)
public class PayChannelChoiceTest {

    @Test
    public void payChannelSettingPicksServiceAndFailuresReachListenerOrToast() throws Exception {
        PayEntryTest.startGameWithSettingsAndCity();
        InitManager.PAY_CHANNEL = "JinChan";
        // The new setting takes effect through initPayChannel, called right after it is changed.
        PayManager.initPayChannel();
        List<String> results = new ArrayList<>();
        SDKBridge.openPayActivity(PayEntryTest.recorder(results));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, nextStarted(PayActivity.class)).setup().get();
        // Confirmed without changing the pay type, so the default type goes into the order.
        String order = get("http://127.0.0.1:18086/pay/status?order=" + PayEntryTest.orderOf(PayEntryTest.confirm(pay)));
        assertTrue(order, order.contains("\"channel\":\"JinChan\"") && order.contains("\"goods_name\":\"VIP免广告(无限奖励)\"")
                && order.contains("\"price\":\"9.9\"") && order.contains("\"pay_type\":\"wechat\""));

        // An empty goods id is refused by the service; the failure reaches the listener given to
        // openPayActivity, with a null order id and the service's message.
        PayManager.requestPay(EnumUtil.PayType.AliPayH5, new PayOrder().setGoodsId(""));
        await(() -> !results.isEmpty());
        assertEquals(List.of("failed null 下单失败:product_id missing"), results);

        InitManager.PAY_CHANNEL = "Other";
        PayManager.initPayChannel();
        // Gives the posted toast time to appear before it is read.
        idle(100);
        assertEquals("支付功能初始化失败!", ShadowToast.getTextOfLatestToast());
    }
}
