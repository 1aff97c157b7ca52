/*
 * Mutable payment order. Each setter stores one field and returns the same object, so calls chain
 * or nest inside another call, as setFailReason does inside a tracking call. Fields are public and
 * may also be written directly.
 */
package ybad;

import com.yb.adsdk.polyutils.EnumUtil;

public class PayOrder {
    public String channel;
    public String orderId;
    public String goodsId;
    public String goodsName;
    public String payUrl;//支付页地址
    public String failReason;
    public int amount;//金额
    /**
     * No setter exists; the payment success handler writes it from the requested type.
     */
    public EnumUtil.PayType payType;

    public PayOrder setChannel(String channel){
        this.channel = channel;
        return this;
    }
    public PayOrder setOrderId(String orderId){
        this.orderId = orderId;
        return this;
    }
    public PayOrder setFailReason(String failReason){
        this.failReason = failReason;
        return this;
    }

    public PayOrder setGoodsName(String goodsName){
        this.goodsName = goodsName;
        return this;
    }

    public PayOrder setPayUrl(String payUrl){
        this.payUrl = payUrl;
        return this;
    }

    public PayOrder setGoodsId(String goodsId){
        this.goodsId = goodsId;
        return this;
    }

    public PayOrder setAmount(int amount){
        this.amount = amount;
        return this;
    }
}
