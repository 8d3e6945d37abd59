/*
 * Stand-in for Razorpay's checkout (com.razorpay:checkout), the payment gateway's SDK: its real
 * checkout takes the money through Razorpay's servers, which cannot be had here. This one takes
 * none: every payment ends unpaid, unless a test has called payNextWith.
 */
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    public static final int PAYMENT_CANCELED = 0;

    private static String nextPaymentId;

    private String keyId;

    /** For tests only: the next payment is made, with this payment id. */
    public static void payNextWith(String paymentId) {
        nextPaymentId = paymentId;
    }

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    /** Tells the activity (a PaymentResultListener) how the payment of the order in options ended. */
    public void open(Activity activity, JSONObject options) {
        PaymentResultListener listener = (PaymentResultListener) activity;
        String paymentId = nextPaymentId;
        nextPaymentId = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paymentId != null && keyId != null && options.has("order_id")) listener.onPaymentSuccess(paymentId);
            else listener.onPaymentError(PAYMENT_CANCELED, "Payment not completed");
        });
    }
}
