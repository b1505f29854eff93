/*
 * Shows a promotion banner image and turns a tap on it into navigation chosen by the product's
 * flags. The host supplies the product with setProduct and the image URL with setImageUrl. The URL
 * is kept so onActivityCreated can load it again once the image view is bound. Images come through
 * a Volley queue held in a static field. On a tap, getDefaultFlag selects the third-party or the
 * internal route, and getForwardType together with the code in getForwardUrl picks the screen that
 * route opens.
 */
package com.zendevo.cloudipc.module.pay.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.CloudAccount;
import com.zendevo.cloudipc.entity.CloudProductInfo;
import com.zendevo.cloudipc.module.pay.CloudServiceProductH5Activity;
import com.zendevo.cloudipc.module.pay.ConfirmOrderActivity;
import com.zendevo.cloudipc.module.pay.PromotionWebActivity;
import com.zendevo.cloudipc.module.pay.ThirdWebActivity;
import com.zendevo.cloudipc.module.pay.adapter.BitmapLruCache;
import com.zendevo.cloudipc.module.setting.FirmwareUpgradeActivity;
import com.myipc.xpgguard.R;

import java.util.List;

public class PromotionAdFragment extends BaseFragment {
    private CloudProductInfo product;
    private String imageUrl = "";
    @BindView(R.id.iv_promotion_ad)
    ImageView iv_promotion_ad;
    private Bitmap bitmap = null;
    /**
     * Static, so the queue created by the first load is reused by every instance; onDestroy does
     * not stop it.
     */
    private static RequestQueue sRequestQueue;

    private Unbinder unbinder;

    public void setProduct(CloudProductInfo product) {
        this.product = product;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.promotion_ad_view, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadCurrentImage();
    }
    /**
     * May run before the view exists. If the response arrives before the image view is bound the
     * image is dropped, but the stored URL is loaded again in onActivityCreated.
     */
    public void setImageUrl(String url) {

        if(TextUtils.isEmpty(url)) {
            return;
        }
        this.imageUrl = url;
        loadImage(imageUrl);
    }

    /**
     * Unlike setImageUrl this does not store the URL, so onActivityCreated will not reload it.
     */
    public void loadImage(String url ) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(ZendevoApplication.getInstance());
        }
        RequestQueue mRequestQueue = sRequestQueue;
        ImageLoader mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache());
        mImageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                // Volley's ImageLoader may first call back with a null bitmap while the download
                // is in flight. That call, and any arriving after unbind, is skipped.
                bitmap  = response.getBitmap();
                if(bitmap != null && iv_promotion_ad != null) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),bitmap);
                    iv_promotion_ad.setBackground(bitmapDrawable);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadCurrentImage() {
        setImageUrl(imageUrl);
    }


    @OnClick
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.iv_promotion_ad:
                if(product == null) {
                    return;
                }

                // A default flag of 1 selects the third-party route; any other value selects the
                // internal one.
                if(1 == product.getDefaultFlag()) {
                    openThirdPartyPage(product);
                }else {
                    openInternalPage(product);
                }


                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are unbound before the bitmap they display is recycled.
        if(unbinder != null) {
            unbinder.unbind();
        }

        if(bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    private void openInternalPage(CloudProductInfo product) {
        if(product == null) {
            return;
        }

        if(getActivity() == null) {
            return;
        }
        // Forward type 2 opens getForwardUrl in PromotionWebActivity along with getIpcMac,
        // getIpcName and getActivityCode. Forward type 1 treats getForwardUrl as a page code: "3",
        // "2" and "1" each open a screen. Any other code or forward type does nothing.
        Intent intent = new Intent();
        //internal web page
        if(2 == product.getForwardType()) {
            intent.setClass(getActivity(), PromotionWebActivity.class);
            intent.putExtra("redirectUrl",product.getForwardUrl());
            intent.putExtra("promotion_ipc_mac",product.getIpcMac());
            intent.putExtra("activity_code",product.getActivityCode());
            intent.putExtra("promotion_ipc_name",product.getIpcName());
            startActivity(intent);
        }

        //internal page
        if(1 == product.getForwardType()) {
            //start firmware upgrade page
            if("3".equals(product.getForwardUrl())) {
                intent.setClass(getActivity(), FirmwareUpgradeActivity.class);
                startActivity(intent);
            }
            //start confirm order
            else if("2".equals(product.getForwardUrl())) {
                intent.setClass(getActivity(), ConfirmOrderActivity.class);
                intent.putExtra("product_name", product.getName());
                intent.putExtra("serialNo", product.getSerialNo());
                intent.putExtra("valid_desc",product.getValidDesc());
                intent.putExtra("recurring",product.getRecurring());

                // Price extras come from the entry whose getUsername is "USD"; without one, the
                // order screen starts with no price extras.
                List<CloudAccount> currencys = product.getCurrencys();
                for(CloudAccount item : currencys) {
                    if("USD".equals(item.getUsername())) {
                        intent.putExtra("recurringPrice",item.getEmail());
                        //cloud currency
                        intent.putExtra("product_currency", item.getUsername());
                        intent.putExtra("product_price", item.getPassword());
                        break;
                    }
                }

                startActivity(intent);
            }
            //start cloud product list page
            else if("1".equals(product.getForwardUrl())) {
                intent.setClass(getActivity(), CloudServiceProductH5Activity.class);
                // fromPg is fixed, whichever activity hosts this fragment.
                intent.putExtra("fromPg","LiveVideoActivity");
                startActivity(intent);
            }
        }

    }

    private void openThirdPartyPage(CloudProductInfo product) {
        if(product == null) {
            return;
        }

        if(getActivity() == null) {
            return;
        }

        // Forward type 2 opens getForwardUrl in ThirdWebActivity. With forward type 1 only code
        // "3" opens a screen, while "2" and "1" show a fixed toast instead.
        Intent intent = new Intent();
        if(2 == product.getForwardType()) {
            intent.setClass(getActivity(), ThirdWebActivity.class);
            intent.putExtra("redirectUrl",product.getForwardUrl());
            startActivity(intent);
        }
        if(1 == product.getForwardType()) {
            //start firmware upgrade page
            if("3".equals(product.getForwardUrl())) {
                intent.setClass(getActivity(), FirmwareUpgradeActivity.class);
                startActivity(intent);
            }
            else if("2".equals(product.getForwardUrl())) {
                ToastUtils.showToast("敬请期待");
            }
            else if("1".equals(product.getForwardUrl())) {
                ToastUtils.showToast("敬请期待");
            }
        }


    }

}
