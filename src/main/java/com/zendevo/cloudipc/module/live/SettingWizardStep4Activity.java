/*
 * Shows the service plan carried in the intent's "serialinfo" extra and, when the user goes on,
 * runs a chain of requests for the current device before opening the live video screen. create
 * binds the views and, only when serial info is present, fills the plan name, camera count,
 * storage and validity lines with the value part in bold. The next button shows progress and
 * starts grantBpiFree, whose success calls queryStationGrant, whose success calls grantStation. A
 * failure at any step hides progress and opens BpiLiveVideoActivity, which the skip view and both
 * activator callbacks also open.
 */
package com.zendevo.cloudipc.module.live;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.net.ActivationCallback;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.RichMediaActivator;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.SerialInfo;
import com.zendevo.cloudipc.request.GrantBpiFreeRequest;
import com.zendevo.cloudipc.request.IpcValidGrantQuery;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

public class SettingWizardStep4Activity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.tv_free_service_detail1)
    TextView mTvFreeServiceDetail1;
    @BindView(R.id.tv_free_service_detail2)
    TextView mTvFreeServiceDetail2;
    @BindView(R.id.tv_free_service_detail3)
    TextView mTvFreeServiceDetail3;
    @BindView(R.id.tv_free_service_tittle)
    TextView mTvFreeServiceTittle;
    /**
     * Captured from AppGlobals.currentDevice in create; when it is null the grant chain is
     * skipped.
     */
    private BaseStation station;
    private SerialInfo serialInfo;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void create() {
        setContentView(R.layout.activity_setting_wizard4);
        ButterKnife.bind(this);
        mNavigateTitle.setText(getString(R.string.setting_wizard_tittle));
        station = AppGlobals.currentDevice;
        // Without the extra, the detail views keep whatever the layout gives them.
        serialInfo = (SerialInfo) getIntent().getSerializableExtra("serialinfo");
        if (serialInfo != null) {
            showServiceInfo();
        }
    }

    private void showServiceInfo() {
        mTvFreeServiceTittle.setText(serialInfo.getPlanName());
        String cameraCountLabel = getResources().getString(R.string.support_camera);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(cameraCountLabel);
        stringBuilder.append(serialInfo.getSupportCameraCount());
        SpannableString spannableString1 = new SpannableString(stringBuilder.toString());
        // Bolds only the value after the label: with a label of 10 characters, the span runs from
        // index 10 to the end.
        spannableString1.setSpan(new StyleSpan(Typeface.BOLD), cameraCountLabel.length(), spannableString1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTvFreeServiceDetail1.setText(spannableString1);
        String storageLabel = getResources().getString(R.string.support_storage);
        stringBuilder = new StringBuilder();
        stringBuilder.append(storageLabel);
        // Integer division of the stored size: 2048 shows as 2GB and 1536 as 1GB.
        stringBuilder.append(serialInfo.getStorageSize() / 1024);
        stringBuilder.append("GB");
        SpannableString spannableString2 = new SpannableString(stringBuilder.toString());
        spannableString2.setSpan(new StyleSpan(Typeface.BOLD), storageLabel.length(), spannableString2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTvFreeServiceDetail2.setText(spannableString2);

        String validityLabel =  getResources().getString(R.string.service_valid);
        String month_str = null;
        // Service type 1 is shown as unlimited; any other type converts days to whole months.
        if (serialInfo.getServiceType() != 1) {
            // the validity is given in days
            int month = Integer.parseInt(serialInfo.getServiceDays());
            // Truncates: "75" gives 2 and the plural label, "45" gives 1 and the singular one, and
            // "20" gives 0, which also takes the singular label because only values of 2 or more
            // use the plural. A non-numeric day string throws NumberFormatException at the parse.
            month = month / 30;
            month_str = month < 2 ? getString(R.string.month):getString(R.string.monthes);
            SpannableString  serviceValidStr = new SpannableString(validityLabel + month + month_str);
            serviceValidStr.setSpan(new StyleSpan(Typeface.BOLD), validityLabel.length(), serviceValidStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTvFreeServiceDetail3.setText(serviceValidStr);
        }else {
            SpannableString  noValiddStr = new SpannableString(validityLabel+getResources().getString(R.string.storage_no_limited));
            noValiddStr.setSpan(new StyleSpan(Typeface.BOLD), validityLabel.length(), noValiddStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTvFreeServiceDetail3.setText(noValiddStr);
        }
    }

    @Override public void destroy() {

    }

    /**
     * Debounced clicks from the binder land here; unknown ids are ignored.
     */
    @Override @OnClick public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                // Called right after finish so this exit uses the slide animations instead of the
                // default.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.btn_setting_wizard_next:
                // Progress stays visible until a failure path hides it; the fully successful chain
                // opens live video without hiding it.
                showProgress();
                grantBpiFree();
                break;
            case R.id.tv_active_skip:
                ActivityUtil.startActivity(this, BpiLiveVideoActivity.class, true);
                break;
            default:
                break;
        
        }
    }

    /**
     * Sends a grant request for the station's device id, added to RequestManager under the
     * "grant_bpi_free" tag.
     */
    private void grantBpiFree() {
        // With no current device, no request is sent; progress hides and live video opens.
        if (station == null) {
            hideProgress(0);
            ActivityUtil.startActivity(this, BpiLiveVideoActivity.class, true);
            return;
        }
        GrantBpiFreeRequest request = new GrantBpiFreeRequest(station.getDeviceId());
        RequestManager.getInstance().addWithTag(RequestManager.newRequest(new ResponseListener() {
            @Override public void onResponseSucceed(Response2 response, Object content) {
                // The field is read again when the response arrives, before the chain continues.
                if (station != null) {
                    queryStationGrant(station);
                }
            
            }
        
            @Override public void onResponseFailed(Response2 response, int errorType, String error) {
                hideProgress(0);
                ActivityUtil.startActivity(SettingWizardStep4Activity.this, BpiLiveVideoActivity.class, true);
            
            }
        }, request).build(), "grant_bpi_free");
    
    }

    /**
     * Second step of the chain: queries the station's valid grant and, on success, passes the same
     * station to grantStation; being public, it checks for a null station itself.
     */
    public void queryStationGrant(final BaseStation station) {
        if (station == null) {
            return;
        }
        
        IpcValidGrantQuery request = new IpcValidGrantQuery(station);
        RequestManager.getInstance().addWithTag(RequestManager.newRequest(new ResponseListener() {
            @Override public void onResponseSucceed(Response2 response, Object content) {
                if (station != null) {
                    grantStation(station);
                }
            
            }
        
            @Override public void onResponseFailed(Response2 response, int errorType, String error) {
                hideProgress(0);
                ActivityUtil.startActivity(SettingWizardStep4Activity.this, BpiLiveVideoActivity.class, true);
            
            }
        }, request).build(), "querry_station_grant");
    
    }

    /**
     * Final step: activation success opens live video, while failure hides progress first and then
     * opens it.
     */
    private void grantStation(BaseStation station) {
        RichMediaActivator activator = new RichMediaActivator();
        activator.activate(station, new ActivationCallback() {
            @Override
            public void onSuccess() {
                ActivityUtil.startActivity(SettingWizardStep4Activity.this, BpiLiveVideoActivity.class, true);
            }
        
            @Override
            public void onFailure() {
                hideProgress(0);
                ActivityUtil.startActivity(SettingWizardStep4Activity.this, BpiLiveVideoActivity.class, true);
            }
        });
        // The push settings are written right after the channel write starts, not from its callbacks.
        activator.activate(station, false, null);
    }
}
