/*
 * Callbacks through which a cloud-service screen is told to show or hide loading, offer a retry,
 * report a network error, or display a ChannelServerInfo order.
 */
package com.zendevo.cloudipc.module.pay.view;

import com.zendevo.cloudipc.entity.device.ChannelServerInfo;

public interface CloudServiceView {
    void showLoading();

    void showRetry();

    void showOrder(ChannelServerInfo info);

    void showNetworkError();

    void hideLoading();
}
