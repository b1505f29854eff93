package com.zendevo.cloudipc.module.setting.view;

/**
 * Network settings: connect or disconnect, show address, gateway, DNS and port.
 */
public interface NetworkConfigView {
    void onLoad();

    void onSave();

    void onConnect();

    void onDisconnect();

    void showLoading();

    void hideLoading();

    void showSuccess();

    void showFailure();

    void showAddress(String address);

    void showGateway(String address);

    void showDns(String address);

    void showPort(int port);
}
