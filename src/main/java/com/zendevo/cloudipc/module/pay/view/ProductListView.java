/*
 * Callbacks for toggling loading and for showing a list of product pages or a no-data state.
 */
package com.zendevo.cloudipc.module.pay.view;

import com.zendevo.cloudipc.entity.ProductPage;

import java.util.ArrayList;

public interface ProductListView {
    void showLoading();

    void showProducts(ArrayList<ProductPage> productPageList);

    void hideLoading();

    void showNoData();
}
