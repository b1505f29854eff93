// Stand-in for the PayPal mobile SDK's PaymentConfirmation (billing): the payment and the id and
// time PayPal gave it. Only PaymentActivity makes one, and only after a test confirmed the payment.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentConfirmation implements Parcelable {
    private final PayPalPayment payment;
    private final String paymentId;
    private final String createTime;

    PaymentConfirmation(PayPalPayment payment, String paymentId, String createTime) {
        this.payment = payment;
        this.paymentId = paymentId;
        this.createTime = createTime;
    }

    public PayPalPayment getPayment() {
        return payment;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("response", new JSONObject().put("id", paymentId).put("create_time", createTime));
        } catch (JSONException e) {
            // put only fails on non-finite numbers, and none are put here
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(payment);
        dest.writeString(paymentId);
        dest.writeString(createTime);
    }

    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel in) {
            return new PaymentConfirmation((PayPalPayment) in.readSerializable(), in.readString(), in.readString());
        }

        @Override
        public PaymentConfirmation[] newArray(int size) {
            return new PaymentConfirmation[size];
        }
    };
}
