package com.zendevo.cloudipc.module.login;

import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.module.pay.ThirdWebActivity;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

/**
 * 协议: the user registration terms, or with the boolean extra "isProductProtocol" the terms of a
 * product service (human detection), shown in the in-app web page.
 */
public class Register_protocol extends ThirdWebActivity {

    @Override
    public void create() {
        boolean productProtocol = getIntent().getBooleanExtra("isProductProtocol", false);
        getIntent().putExtra("redirectUrl", ApiUrls.baseUrl + ":" + ApiUrls.httpsPort + "/mobile/ivy_protocol?type="
                + (productProtocol ? "product" : "register") + "&oemCode=6157&lang=" + CommonUtils.getLanguageCode());
        getIntent().putExtra("extar_third_web_tittle", getString(productProtocol ? R.string.label_tv_human_detect_protocol : R.string.terms_of_service_tittle));
        super.create();
    }
}
