package ybad;

import com.yb.adsdk.polyutils.EnumUtil;

import okhttp3.FormBody;

/** The ZYF H5 pay service (PAY_CHANNEL "ZYF"). */
public class ZyfPayChannel extends PayChannel {
    @Override
    protected String orderPath() {
        return "/pay/zyf/order";
    }

    @Override
    protected FormBody orderForm(int payType, PayOrder order) {
        return new FormBody.Builder()
                .add("app_id", String.valueOf(appId))
                .add("channel", String.valueOf(otherChannel))
                .add("goods_id", String.valueOf(order.goodsId))
                .add("goods_name", String.valueOf(order.payUrl))
                .add("amount", String.valueOf(order.goodsName))
                .add("pay_type", payType == EnumUtil.PayType.WeChatH5.ordinal() ? "wx" : "ali")
                .build();
    }
}
