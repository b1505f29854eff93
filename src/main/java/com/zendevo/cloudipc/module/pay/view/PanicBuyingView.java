/*
 * Callbacks for showing a product with its image URL, panic-buying details, or an empty state.
 */
package com.zendevo.cloudipc.module.pay.view;

import com.zendevo.cloudipc.entity.CloudProductInfo;
import com.zendevo.cloudipc.entity.PanicBuyingInfo;

public interface PanicBuyingView {
    void showProductInfo(CloudProductInfo product, String imageUrl);

    void showPanicBuying(PanicBuyingInfo panicBuyingInfo);

    void showEmpty();
}
