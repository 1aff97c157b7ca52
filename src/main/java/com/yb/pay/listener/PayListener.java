/*
 * Callbacks that report one PayOrder's progress, ending in success or in failure with an error
 * message.
 */
package com.yb.pay.listener;

import ybad.PayOrder;

public interface PayListener {
    void onPaySuccess(PayOrder order);

    void onPayFailure(PayOrder order, String error);

    /** The pay page has opened. */
    void onPayStart(PayOrder order);

    /** The order exists at the pay service and its page is being opened. */
    void onPayRequest(PayOrder order);
}
