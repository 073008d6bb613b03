/*
 * Reports a payment's outcome to an implementer, passing the order id in both the success and the
 * failure case.
 */
package com.cn.garbemex.eflow.interfaces;

public interface PayListener {

    void paySuccess(String orderId);

    void payFailed(String orderId);
}
