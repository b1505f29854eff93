/*
 * Contract for a network configuration screen. It covers delete-check outcomes, connect and
 * disconnect events, and loading, success and failure feedback. It also displays address, gateway
 * and DNS strings, and reports a failed delete with an int port.
 */
package com.zendevo.cloudipc.module.setting.view;

public interface NetworkConfigView {
    void onDeleteCheckPassed();

    void onDeleteCheckRejected();

    void onConnect();

    void onDisconnect();

    void showLoading();

    void hideLoading();

    void showSuccess();

    void showFailure();

    void showAddress(String address);

    void showGateway(String address);

    void showDns(String address);

    void showDeleteFailed(int port);
}
