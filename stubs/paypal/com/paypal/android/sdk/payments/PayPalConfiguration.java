// Stand-in for the PayPal mobile SDK's PayPalConfiguration (billing; no such library is served).
// It only keeps the settings the app passes; nothing is sent anywhere.
package com.paypal.android.sdk.payments;

import android.net.Uri;

import java.io.Serializable;

public final class PayPalConfiguration implements Serializable {
    private String environment;
    private String clientId;
    private String privacyPolicyUri;
    private String userAgreementUri;
    private String languageOrLocale;
    private boolean acceptCreditCards = true;

    public PayPalConfiguration environment(String environment) {
        this.environment = environment;
        return this;
    }

    public PayPalConfiguration clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public PayPalConfiguration merchantPrivacyPolicyUri(Uri uri) {
        this.privacyPolicyUri = String.valueOf(uri);
        return this;
    }

    public PayPalConfiguration merchantUserAgreementUri(Uri uri) {
        this.userAgreementUri = String.valueOf(uri);
        return this;
    }

    public PayPalConfiguration languageOrLocale(String languageOrLocale) {
        this.languageOrLocale = languageOrLocale;
        return this;
    }

    public PayPalConfiguration acceptCreditCards(boolean accept) {
        this.acceptCreditCards = accept;
        return this;
    }
}
