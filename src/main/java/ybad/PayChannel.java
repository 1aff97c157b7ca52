/*
 * Drives one H5 payment through two asynchronous OkHttp stages whose results are posted to the
 * main thread. pay wraps the caller's listener in OnceListener and posts the subclass's order form
 * to orderPath. On the main thread it then reports onPayRequest, opens PayWebView with the
 * returned page address and starts polling. Polling reschedules itself on mainHandler, one status
 * request per step, and stops once any final result has passed the wrapper. The order and listener
 * fields expose the current payment to the page side until release clears them.
 */
package ybad;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.yb.adsdk.polynet.HttpUtils;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.pay.PayWebView;
import com.yb.pay.listener.PayListener;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * An H5 pay service. pay() creates the order at the service, opens its pay page in PayWebView and
 * then asks the service for the order's status every CHECK_GAP_MS: paid ends in onPaySuccess,
 * still unpaid after CHECK_TIMES asks ends in onPayFailure. Each order gets one final result,
 * whether it comes from here or from the page (PayManager.notifyPayFailure).
 */
public abstract class PayChannel {
    /**
     * With 20 checks 3 seconds apart, an unpaid order is given up after roughly a minute plus
     * request time.
     */
    static final long CHECK_GAP_MS = 3000;
    static final int CHECK_TIMES = 20;

    protected String appId, otherChannel, channelName;
    private PayOrder order;
    private PayListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void init(String appId, String otherChannel, String channelName) {
        this.appId = appId;
        this.otherChannel = otherChannel;
        this.channelName = channelName;
    }

    /** Path of the order request at the service. */
    protected abstract String orderPath();

    /**
     * The order request in this service's field names; payType is the EnumUtil.PayType ordinal. The
     * order is filled as PayActivity fills it and the analytics agents read it: the goods name in
     * payUrl, the price in goodsName.
     */
    protected abstract FormBody orderForm(int payType, PayOrder order);

    public void pay(int payType, PayOrder order, PayListener listener) {
        OnceListener result = new OnceListener(listener);
        // Each call replaces the current order and listener. The callbacks below use the order and
        // wrapper captured from this call, not the fields.
        this.order = order.setChannel(channelName);
        this.listener = result;
        Context context = InitManager.mContext;
        HttpUtils.enqueue(HttpUtils.url(context, orderPath()), orderForm(payType, order), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Also reached from onResponse when the reply cannot be parsed, so a bad reply
                // ends the order as a failure.
                mainHandler.post(() -> result.onPayFailure(order, "下单失败:" + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String pageUrl;
                // try-with-resources closes the response whether parsing succeeds or throws.
                try (Response r = response) {
                    JSONObject data = HttpUtils.data(r);
                    // payUrl keeps the goods name the analytics report; the page address goes to PayWebView only.
                    order.setOrderId(data.getString("order_id"));
                    pageUrl = data.getString("pay_url");
                } catch (Exception e) {
                    onFailure(call, new IOException(e.getMessage(), e));
                    return;
                }
                mainHandler.post(() -> {
                    result.onPayRequest(order);
                    Intent intent = new Intent(context, PayWebView.class);
                    intent.putExtra("url", pageUrl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Polling starts only after the page is launched, and the first status query
                    // goes out CHECK_GAP_MS later.
                    checkPaid(order, result, CHECK_TIMES);
                });
            }
        });
    }

    private void checkPaid(PayOrder order, OnceListener result, int timesLeft) {
        mainHandler.postDelayed(() -> {
            // Checked before each query, so once the page or an earlier poll has delivered a final
            // result no further requests are sent.
            if (result.done) {
                return;
            }
            String url = HttpUtils.url(InitManager.mContext, "/pay/status?order=" + order.orderId);
            HttpUtils.enqueue(url, null, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure counts as an unpaid answer and uses up one of the
                    // remaining checks.
                    onStatus(false);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    boolean paid = false;
                    try (Response r = response) {
                        paid = "paid".equals(HttpUtils.data(r).optString("status"));
                    } catch (Exception e) {
                        LogUtil.d("订单查询失败:" + e.getMessage());
                    }
                    onStatus(paid);
                }

                private void onStatus(boolean paid) {
                    if (paid) {
                        mainHandler.post(() -> result.onPaySuccess(order));
                    } else if (timesLeft > 1) {
                        checkPaid(order, result, timesLeft - 1);
                    } else {
                        mainHandler.post(() -> result.onPayFailure(order, "未支付"));
                    }
                }
            });
        }, CHECK_GAP_MS);
    }

    public PayListener getListener() {
        return listener;
    }

    public PayOrder getOrder() {
        return order;
    }

    /**
     * The pay page has handed over to a wallet app: it no longer reports through PayManager. The
     * status check of the order goes on.
     */
    public void release() {
        order = null;
        listener = null;
    }

    /** Passes on the first final result (success or failure) of an order and drops later ones. */
    private static class OnceListener implements PayListener {
        private final PayListener listener;
        volatile boolean done;

        OnceListener(PayListener listener) {
            this.listener = listener;
        }

        /**
         * Synchronized so that final results arriving from different threads let exactly one
         * through. done stays volatile for the unsynchronized read in checkPaid.
         */
        private synchronized boolean finish() {
            boolean first = !done;
            done = true;
            return first;
        }

        @Override
        public void onPaySuccess(PayOrder order) {
            if (finish()) listener.onPaySuccess(order);
        }

        @Override
        public void onPayFailure(PayOrder order, String error) {
            if (finish()) listener.onPayFailure(order, error);
        }

        @Override
        public void onPayStart(PayOrder order) {
            // Progress callbacks pass straight through and are not gated by done.
            listener.onPayStart(order);
        }

        @Override
        public void onPayRequest(PayOrder order) {
            listener.onPayRequest(order);
        }
    }
}
