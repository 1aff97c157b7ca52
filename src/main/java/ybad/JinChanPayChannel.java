/*
 * Sends the JinChan order form: the shared order fields under JinChan's names, with method
 * "wechat" for the WeChatH5 ordinal and "alipay" for any other pay type.
 */
package ybad;

import com.yb.adsdk.polyutils.EnumUtil;

import okhttp3.FormBody;

/** The JinChan H5 pay service (PAY_CHANNEL "JinChan"). */
public class JinChanPayChannel extends PayChannel {
    @Override
    protected String orderPath() {
        return "/pay/jinchan/order";
    }

    @Override
    protected FormBody orderForm(int payType, PayOrder order) {
        // String.valueOf turns a null field into the text "null" rather than failing.
        return new FormBody.Builder()
                .add("appid", String.valueOf(appId))
                .add("out_channel", String.valueOf(otherChannel))
                .add("product_id", String.valueOf(order.goodsId))
                .add("subject", String.valueOf(order.payUrl))
                .add("total_fee", String.valueOf(order.goodsName))
                .add("method", payType == EnumUtil.PayType.WeChatH5.ordinal() ? "wechat" : "alipay")
                .build();
    }
}
