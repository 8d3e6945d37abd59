/*
 * Stand-in for Razorpay's checkout SDK (see Checkout): how a payment ended.
 */
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String response);
}
