/*
 * Lists the cloud-storage products for a base station and passes the chosen one on to order
 * confirmation. create() builds the views first. It then reads the station from the application
 * cache and an optional trade order number from the intent, and asks CloudProductPresenter for
 * either the upgrade list or the full product list. The presenter reports back through the
 * ProductListView methods, where showProducts builds a CloudProductAdapter over the returned
 * pages. After that, child taps go to the presenter and currency buttons and the more text change
 * the adapter. The confirm button copies the selected product, and its price in the chosen
 * currency, into extras for ConfirmOrderActivity.
 */
package com.zendevo.cloudipc.module.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.entity.CaptureType;
import com.zendevo.cloudipc.entity.CloudAccount;
import com.zendevo.cloudipc.entity.CloudProductInfo;
import com.zendevo.cloudipc.entity.CurrencyCode;
import com.zendevo.cloudipc.entity.ProductPage;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.module.pay.adapter.CloudProductAdapter;
import com.zendevo.cloudipc.module.pay.presenter.CloudProductPresenter;
import com.zendevo.cloudipc.module.pay.view.ProductListView;
import com.myipc.xpgguard.R;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;

public class BaseStationProductActivity extends BaseActivity implements View.OnClickListener, ProductListView {
    
    private View headerView;
    private View footerView;
    
    private View          couponLayout;
    private RadioGroup    currencyGroup;
    private Button        confirmButton;
    private TextView      moreText;
    
    private ExpandableListView         productGroupList;
    private CloudProductPresenter      presenter;
    private CloudProductAdapter        adapter;
    private RelativeLayout             failedLayout;
    /**
     * Read from the application cache under "payment_station"; while it is null, requestProducts
     * sends no request at all.
     */
    private BaseStation                station;
    
    /**
     * Taken from the "upgrade_traorder_no" extra; when non-empty it switches the request to the
     * upgrade list and is forwarded to the order screen.
     */
    private String tradeOrderNo;
    
    /**
     * Adds nothing beyond the superclass; layout and data setup happen in create().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void create() {
        setContentView(R.layout.activity_station_cloud_product_list);
        // Registered here and removed again in destroy().
        AppGlobals.foregroundActivities.add(this);
        // initViews must run before initData, because initData issues the product request at once
        // and the presenter's callbacks draw into these views.
        initViews();
        initData();
    }
    
    private void initData() {
        station = (BaseStation) ZendevoApplication.getInstance().getCache("payment_station");
        tradeOrderNo = (String) getIntent().getSerializableExtra("upgrade_traorder_no");
        // The presenter gets this activity as its ProductListView, so its results come back
        // through showProducts, showLoading and the other overrides below.
        presenter = new CloudProductPresenter(this);
        requestProducts(tradeOrderNo);
    }
    
    private void initViews() {
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.cloud_product_group_list);
        findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        productGroupList = (ExpandableListView) findViewById(R.id.product_group_list_bpi);
        failedLayout = (RelativeLayout) findViewById(R.id.rl_requst_faild_bpi);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent and attached to the list before showProducts sets any adapter
        // on it.
        headerView = inflater.inflate(R.layout.cloud_service_product_header_bpi, null);
        footerView = inflater.inflate(R.layout.cloud_service_product_footer_bpi, null);
        productGroupList.addHeaderView(headerView);
        productGroupList.addFooterView(footerView);
        currencyGroup = (RadioGroup) findViewById(R.id.rg_product_currency_bpi);
        confirmButton = (Button) findViewById(R.id.btn_confirm_purchase_bpi);
        moreText      = (TextView) findViewById(R.id.cloud_product_more_bpi);
        couponLayout  = findViewById(R.id.rl_coupon_codes_bpi);
        confirmButton.setOnClickListener(this);
        moreText.setOnClickListener(this);
        failedLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        productGroupList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Returning true consumes group clicks, so tapping a group header neither
                // collapses nor expands it; groups stay as expandAllGroups left them.
                return true;
            }
        });
        productGroupList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                long id) {
                // The selection is kept in the presenter; the confirm button later reads it back
                // through getSelectedProduct.
                presenter.selectProduct(groupPosition, childPosition);
                return true;
            }
        });
        currencyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Before the first product list arrives there is no adapter, so a currency change
                // is ignored; an id outside the three cases also leaves the currency unchanged.
                if (adapter != null) {
                    switch (checkedId) {
                        case R.id.rb_currency_eur_bpi:
                            adapter.setCurrency(CurrencyCode.EUR.toString());
                            adapter.notifyDataSetChanged();
                            break;
                        case R.id.rb_currency_gbp_bpi:
                            adapter.setCurrency(CurrencyCode.GBP.toString());
                            adapter.notifyDataSetChanged();
                            break;
                        case R.id.rb_currency_usd_bpi:
                            adapter.setCurrency(CurrencyCode.USD.toString());
                            adapter.notifyDataSetChanged();
                            break;
                    }
                }
            }
        });
    }
    
    @Override
    public void showLoading() {
        // Makes the failure layout the list's empty view, so with no rows it is what the user
        // sees, and tapping it calls requestProducts again.
        hideProgress("");
        if (productGroupList != null) {
            productGroupList.setEmptyView(failedLayout);
        }
        if (moreText != null) {
            moreText.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void hideLoading() {
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void showProducts(ArrayList<ProductPage> datas) {
        hideProgress("");
        // More than one page shows the more text, labelled with the last page's cursor; with three
        // pages, for example, index is 2.
        if (datas != null && datas.size() > 1 && moreText != null) {
            int index = datas.size() - 1;
            moreText.setVisibility(View.VISIBLE);
            moreText.setText(datas.get(index).getCursor());
        }
        // Each call replaces any earlier adapter; setGroupCount(1) is applied before it is
        // attached, and all groups are expanded afterwards.
        adapter = new CloudProductAdapter(this, datas, productGroupList);
        adapter.setGroupCount(1);
        productGroupList.setAdapter(adapter);
        adapter.expandAllGroups();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm_purchase_bpi:
                CloudProductInfo selectedProduct = presenter.getSelectedProduct();
                // Nothing happens until a child row has been tapped, since only then does the
                // presenter hold a selection.
                if (selectedProduct != null) {
                    Intent intent = new Intent();
                    intent.setClass(BaseStationProductActivity.this, ConfirmOrderActivity.class);
                    intent.putExtra("deviceType", DeviceType.BPI.getValue());
                    intent.putExtra("product_name", selectedProduct.getName());
                    intent.putExtra("serialNo", selectedProduct.getSerialNo());
                    intent.putExtra("valid_desc", selectedProduct.getValidDesc());
                    intent.putExtra("recurring", selectedProduct.getRecurring());
                    if (tradeOrderNo != null && !TextUtils.isEmpty(tradeOrderNo)) {
                        intent.putExtra("tradeOrderNo", tradeOrderNo);
                    }
                    if (adapter != null) {
                        // Pass on the prices of the currency currently chosen in the list
                        for (CloudAccount currencyPrice : selectedProduct.getCurrencys()) {
                            // The first entry whose getUsername equals the adapter's currency
                            // supplies all three price extras; if none matches, the order screen
                            // receives no price extras.
                            if (currencyPrice.getUsername().equals(adapter.getCurrency())) {
                                intent.putExtra("recurringPrice", currencyPrice.getEmail());
                                intent.putExtra("product_currency", currencyPrice.getUsername());
                                intent.putExtra("product_price", currencyPrice.getPassword());
                                break;
                            }
                        }
                    }
                    // The station is put back into the cache under the same key before the next
                    // screen starts.
                    if (station != null){
                        ZendevoApplication.getInstance().putCache("payment_station", station);
                    }
                    startActivity(intent);
                }
                
                break;
            case R.id.btn_navigate_left:
                finish();
                // Called right after finish() so that the closing slide uses these animations
                // instead of the default ones.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.cloud_product_more_bpi:
                if (moreText != null) {
                    // The more text is hidden so this runs once per loaded list; setGroupCount(0)
                    // replaces the value set in showProducts, and the groups are expanded and
                    // redrawn again.
                    moreText.setVisibility(View.GONE);
                }
                if (adapter != null) {
                    adapter.setGroupCount(0);
                    adapter.expandAllGroups();
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.rl_requst_faild_bpi:
                // The retry repeats the same kind of request, upgrade or full list, depending on
                // tradeOrderNo.
                requestProducts(tradeOrderNo);
                break;
            case R.id.rl_coupon_codes_bpi:
                Intent scan = new Intent(BaseStationProductActivity.this, CaptureActivity.class);
                // The capture screen receives the coupon mode as an enum ordinal, not as the enum
                // itself.
                scan.putExtra("capture_type", CaptureType.CAPTURE_COUPON.ordinal());
                startActivity(scan);
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void destroy() {
        // Undoes the registration made in create().
        AppGlobals.foregroundActivities.remove(this);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    public void showNoData() {
        showProgress();
    }
    
    // Loads nothing without a station; with a trade order number the upgrade list is loaded instead
    private void requestProducts(String tradeOrderNo) {
        if (station != null) {
            if (tradeOrderNo != null && !TextUtils.isEmpty(tradeOrderNo)) {
                presenter.fetchUpgradeList(tradeOrderNo);
            } else {
                presenter.fetchProductList();
            }
        }
    }
}
