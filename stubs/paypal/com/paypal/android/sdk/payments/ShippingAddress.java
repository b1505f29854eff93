// Stand-in for the PayPal mobile SDK's ShippingAddress (billing): the address fields the app sets.
package com.paypal.android.sdk.payments;

import java.io.Serializable;

public final class ShippingAddress implements Serializable {
    private String recipientName;
    private String line1;
    private String city;
    private String state;
    private String postalCode;
    private String countryCode;

    public ShippingAddress recipientName(String recipientName) {
        this.recipientName = recipientName;
        return this;
    }

    public ShippingAddress line1(String line1) {
        this.line1 = line1;
        return this;
    }

    public ShippingAddress city(String city) {
        this.city = city;
        return this;
    }

    public ShippingAddress state(String state) {
        this.state = state;
        return this;
    }

    public ShippingAddress postalCode(String postalCode) {
        this.postalCode = postalCode;
        return this;
    }

    public ShippingAddress countryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }
}
