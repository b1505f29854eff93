// Stand-in for the PayPal mobile SDK's PayPalPayment (billing): what is to be paid, as the app
// describes it.
package com.paypal.android.sdk.payments;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.math.BigDecimal;

public final class PayPalPayment implements Serializable {
    private final BigDecimal amount;
    private final String currencyCode;
    private final String shortDescription;
    private final String intent;
    private String invoiceNumber;
    private ShippingAddress shippingAddress;

    public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription, String intent) {
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.shortDescription = shortDescription;
        this.intent = intent;
    }

    public PayPalPayment invoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
        return this;
    }

    public PayPalPayment providedShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
        return this;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("amount", amount.toPlainString()).put("currency", currencyCode)
                    .put("description", shortDescription).put("intent", intent).put("invoice", invoiceNumber)
                    .put("shipping", shippingAddress != null);
        } catch (JSONException e) {
            // put only fails on non-finite numbers, and none are put here
        }
        return json;
    }
}
