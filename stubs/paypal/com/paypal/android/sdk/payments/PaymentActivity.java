// Stand-in for the PayPal mobile SDK's PaymentActivity (billing). No payment can be made here:
// the screen closes at once with RESULT_CANCELED. Only a test may make the next payment come back
// confirmed, by calling confirmNextPaymentForTest.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payment";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";

    private static String testPaymentId;
    private static String testCreateTime;

    /** For tests only: the next payment returns RESULT_OK with this id and time ("yyyy-MM-dd'T'HH:mm:ss'Z'"). */
    public static void confirmNextPaymentForTest(String paymentId, String createTime) {
        testPaymentId = paymentId;
        testCreateTime = createTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayPalPayment payment = (PayPalPayment) getIntent().getSerializableExtra(EXTRA_PAYMENT);
        if (testPaymentId != null && payment != null) {
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation(payment, testPaymentId, testCreateTime));
            testPaymentId = null;
            testCreateTime = null;
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
