/*
 * Edits a do-not-disturb window: an enable toggle plus start and end hour wheels, filled in from a
 * DisturbInfo passed in the intent. Toggling sends the current settings at once. Confirming first
 * rejects equal start and end hours, then sends them and finishes on success. While a request is
 * pending the toggle and confirm button are disabled; the response re-enables them, replaces
 * disturbInfo on success and, on one error code, also reports the phone's default time zone. Every
 * exit path, including back, returns disturbInfo to the caller under the same extra key it was
 * read from.
 */
package com.zendevo.cloudipc.module.about;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.common.userwidget.pickview.NumericWheelAdapter;
import com.zendevo.cloudipc.common.userwidget.pickview.WheelView;
import com.zendevo.cloudipc.entity.DisturbInfo;
import com.zendevo.cloudipc.request.ReportDisturbTimeRequest;
import com.zendevo.cloudipc.request.ReportInfoRequest2;
import com.myipc.xpgguard.R;

import java.util.Date;
import java.util.TimeZone;

public class ReportDisturbTimeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;

    @BindView(R.id.tb_report_disturb_enable)
    ToggleButton mTbReportDisturbEnable;

    @BindView(R.id.wv_from)
    WheelView mWvFrom;

    @BindView(R.id.wv_to)
    WheelView mWvTo;

    @BindView(R.id.bt_report_disturb_cancel)
    Button mBtReportDisturbCancel;

    @BindView(R.id.bt_report_disturb_confirm)
    Button mBtReportDisturbConfirm;

    @BindView(R.id.ll_report_time_setting)
    LinearLayout mReportTimeSetting;

    /**
     * Starts as the intent's value, which may be null, and is replaced only after a successful
     * save; finishWithResult returns it.
     */
    private DisturbInfo disturbInfo;

    @Override
    public void create() {
        setContentView(R.layout.activity_report_disturb_time);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mNavigateTitle.setText(R.string.report_disturb_tittle);
        disturbInfo = getIntent().getParcelableExtra("extra_disturb_info");
        // The format shows each value as a two-digit hour followed by ":00", and getMaxLength is
        // fixed at the five characters of "00:00".
        mWvFrom.setAdapter(new NumericWheelAdapter(0, 24, 1, "%02d:00") {
            @Override
            public int getMaxLength() {
                return "00:00".length();
            }
        });
        mWvFrom.setLabel("");
        mWvFrom.setCyclic(false);
        mWvTo.setAdapter(new NumericWheelAdapter(0, 24, 1, "%02d:00") {
            @Override
            public int getMaxLength() {
                return "00:00".length();
            }
        });
        mWvTo.setLabel("");
        mWvTo.setCyclic(false);
        // Without incoming info, the wheels and toggle keep their initial positions.
        if (disturbInfo != null) {
            mReportTimeSetting.setVisibility(disturbInfo.enabled ? View.VISIBLE : View.GONE);
            mTbReportDisturbEnable.setChecked(disturbInfo.enabled);
            if (!TextUtils.isEmpty(disturbInfo.startTime)) {
                // Only the text before the first colon is parsed, and that hour is used directly
                // as the item index, the same index saveSettings turns back into an hour:
                // "22:00:00" selects item 22. A non-numeric hour makes parseInt throw.
                mWvFrom.setCurrentItem(Integer.parseInt(disturbInfo.startTime.split(":")[0]));
            }
            if (!TextUtils.isEmpty(disturbInfo.endTime)) {
                mWvTo.setCurrentItem(Integer.parseInt(disturbInfo.endTime.split(":")[0]));
            }
        }
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_report_disturb_enable:
                // The toggle's new state sets the time section's visibility and is sent at once;
                // finish is false, so the screen stays open.
                mReportTimeSetting.setVisibility(mTbReportDisturbEnable.isChecked() ? View.VISIBLE : View.GONE);
                saveSettings(false);
                // Controls are disabled right after the request is queued, and both response
                // branches re-enable them.
                setControlsEnabled(false);
                break;
            case R.id.bt_report_disturb_cancel:
                finishWithResult();
                break;
            case R.id.bt_report_disturb_confirm:
                // Equal times only show a toast, and nothing is sent.
                if (isTimeValid()) {
                    saveSettings(true);
                    setControlsEnabled(false);
                }
                break;
            case R.id.btn_navigate_left:
                finishWithResult();
                break;
            default:
                break;
        }
    }

    private void saveSettings(final boolean finish) {
        // Times are sent as HH:00:00 built from the wheel positions: item 7 becomes "07:00:00" and
        // item 23 becomes "23:00:00".
        final String startTime = String.format("%s:00:00", formatHour(mWvFrom.getCurrentItem()));
        final String endTime = String.format("%s:00:00", formatHour(mWvTo.getCurrentItem()));
        final DisturbInfo info = new DisturbInfo("", startTime, endTime, mTbReportDisturbEnable.isChecked());
        ReportDisturbTimeRequest request = new ReportDisturbTimeRequest(info);
        RequestManager.getInstance().add(RequestManager.newRequest(
                new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Response2 response, Object last) {
                        setControlsEnabled(true);
                        // Only a successful save replaces disturbInfo, so after a failure the
                        // returned result is unchanged.
                        disturbInfo = info;
                        if (finish) {
                            finishWithResult();
                        }
                    }

                    @Override
                    public void onResponseFailed(Response2 response, int errorCode, String errorDesc) {
                        setControlsEnabled(true);
                        // This one error code also triggers a time-zone report; the failure tip is
                        // shown on every failure whenever popwindow is non-null.
                        if (errorCode == 0x11c0) {
                            syncTimeZone();
                        }
                        if (popwindow != null) {
                            popwindow.showTip(ly_include, R.string.set_fail);
                        }
                    }
                }
                , request).build());
    }

    /**
     * Only the toggle and confirm button are switched, so cancel and back stay usable during a
     * request.
     */
    private void setControlsEnabled(boolean enabled) {
        mTbReportDisturbEnable.setEnabled(enabled);
        mBtReportDisturbConfirm.setEnabled(enabled);
    }

    /**
     * 上报当前时区及夏令时信息。
     */
    private void syncTimeZone(){
        TimeZone tz = TimeZone.getDefault();
        // Integer division keeps whole hours of the raw offset: UTC+5:30 (19,800,000 ms) becomes
        // 5, and UTC−3 becomes −3.
        int gmtOffset = tz.getRawOffset() / 3600000;
        int dst = 0;
        // DST is sent in seconds and only while daylight time is in effect right now: a one-hour
        // saving gives 3600, otherwise 0.
        if(tz.inDaylightTime(new Date(System.currentTimeMillis()))){
            dst = tz.getDSTSavings() / 1000;
        }
        ReportInfoRequest2 reportInfoRequest2 = new ReportInfoRequest2(gmtOffset, dst);
        // Sent with a null listener, so its outcome is not handled here.
        RequestManager.getInstance().add(RequestManager.newRequest(
                null, reportInfoRequest2).build());
    }

    private String formatHour(int hour) {
        // Pads to two digits: 7 gives "07" and 10 gives "10".
        return hour < 10 ? "0" + hour : "" + hour;
    }

    @Override
    public void onBackPressed() {
        // Back returns the result the same way cancel does, instead of finishing without one.
        finishWithResult();
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("extra_disturb_info", disturbInfo);
        // Result code 1 carries disturbInfo, which may be the unchanged input or null.
        setResult(1, data);
        finish();
        // The slide animation is applied right after finish.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private boolean isTimeValid() {
        // Comparing the formatted strings is the same as comparing the two wheel positions, so any
        // other pair, even a start later than the end, is accepted.
        String startTime = String.format("%s:00:00", formatHour(mWvFrom.getCurrentItem()));
        String endTime = String.format("%s:00:00", formatHour(mWvTo.getCurrentItem()));
        if (startTime.equals(endTime)) {
            ToastUtils.showToastRes(R.string.time_is_illegal);
            return false;
        }
        return true;
    }

    @Override
    public void destroy() {
    }
}
