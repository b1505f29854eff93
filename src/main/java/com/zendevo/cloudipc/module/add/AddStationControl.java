/*
 * Runs the add-base-station screen. It reads which kind of add was requested, resets the station's
 * credentials and asks AddBaseStationPresenter to log in, then reacts through the
 * AddCameraVideoListener callbacks it implements. onSizeChanged drives the progress bar.
 * onStateChanged opens an account screen, the login screen or the failure panel, and onPlay shows
 * success and returns to MainActivity after two seconds. Credentials returned OK from either
 * account screen are written into deviceInfo and the add is retried; any non-OK result closes the
 * screen.
 */
package com.zendevo.cloudipc.module.add;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.base.BaseSimpleActivity;
import com.zendevo.cloudipc.entity.CaptureType;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.event.dispatch.EventDispatcher;
import com.zendevo.cloudipc.module.add.connect.AddBaseStationPresenter;
import com.zendevo.cloudipc.module.add.view.AddCameraVideoListener;
import com.zendevo.cloudipc.module.login.LoginManagerActivity;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;
import com.zxing.activity.BaseStationCaptureActivity;

public class AddStationControl extends BaseSimpleActivity implements AddCameraVideoListener {

    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.tv_add_station_tip)
    TextView mTvAddStationTip;
    @BindView(R.id.tv_add_station_success)
    TextView mTvAddStationSuccess;
    @BindView(R.id.iv_add_station)
    ImageView mIvAddStation;
    @BindView(R.id.tv_login_tip)
    TextView mTvLoginTip;
    @BindView(R.id.pb_add_station)
    ProgressBar mPbAddStation;
    @BindView(R.id.tv_station_info_title)
    TextView mTvStationInfoTitle;
    @BindView(R.id.rl_ad_station_first)
    RelativeLayout mRlAdStationFirst;
    @BindView(R.id.tv_add_station_failed_title)
    TextView mTvAddStationFailedTitle;
    @BindView(R.id.tv_add_station_failed_des)
    TextView mTvAddStationFailedDes;
    @BindView(R.id.btn_add_station_try_again)
    Button mBtnAddStationTryAgain;
    @BindView(R.id.btn_add_station_cancel)
    Button mBtnAddStationCancel;
    @BindView(R.id.rl_add_station_fail)
    RelativeLayout mRlAddStationFail;
    @BindView(R.id.tv_add_station_progress)
    TextView mTvAddStationProgress;
    @BindView(R.id.rl_progress)
    RelativeLayout mRlProgress;
    @BindView(R.id.tv_entip)
    TextView mTvEntip;
    @BindView(R.id.iv_add_station_succ)
    ImageView mIvAddStationSucc;

    /**
     * 账号页面返回结果
     */
    private final int accountRequestCode = 1000;
    /**
     * 修改密码返回结果
     */
    private final int modifyAccountRequestCode = 2000;
    /**
     * 页面是否处于前台
     */
    private boolean isResumed = false;
    /**
     * 添加的基站信息
     */
    private BaseStation deviceInfo;

    /**
     * 添加基站方式
     */
    private int addStationType = -1;

    /**
     * Created in readIntent before the network check, so it exists even when no add is started;
     * onClose relies on it.
     */
    private AddBaseStationPresenter presenter;


    /**
     * 是否可以点击返回按钮
     */
    private boolean canGoBack = true;

    /**
     * 是否已经显示过连接错误
     */
    private boolean showErrorTip = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_add_station_control);
        ButterKnife.bind(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initTitle();
        readIntent();
    }

    private void readIntent() {
        deviceInfo = null;
        Intent intent = getIntent();
        // The intent must carry an Integer under "addStationType", since the cast unboxes it. Type
        // 3 builds a new station from the "uid_result" string, type 8 reuses
        // AppGlobals.currentDevice, and any other type leaves deviceInfo null so that startAdd
        // does nothing.
        addStationType = (Integer) intent.getSerializableExtra("addStationType");
        if (3 == addStationType) {
            deviceInfo = new BaseStation();
            deviceInfo.setUid(intent.getStringExtra("uid_result"));
        } else if (8 == addStationType) {
            deviceInfo = AppGlobals.currentDevice;
        }

        if (deviceInfo != null) {
            // For type 8 this changes the shared AppGlobals.currentDevice object itself, since
            // deviceInfo holds the same reference.
            deviceInfo.setUsername("admin");
            deviceInfo.setPassword("");
        }


        presenter = new AddBaseStationPresenter(this);
        if (isNetworkConnected()) {
            startAdd();
        } else {
            // The no-network string id is not 0, 1 or 2, so onStateChanged shows its text on the
            // failure panel.
            onStateChanged(R.string.add_camera_no_net_tip);
        }
    }

    private void startAdd() {
        // Returns before touching the presenter when readIntent found no usable station, so
        // canGoBack stays true.
        if (deviceInfo == null || addStationType == -1) {
            return;
        }
        presenter.setup(deviceInfo, addStationType, System.currentTimeMillis());

        // The back key is blocked from here until onStateChanged or onPlay sets canGoBack again.
        canGoBack = false;
        presenter.login();
    }

    private void initTitle() {
        mNavigateTitle.setText(getString(R.string.tittle_add_device));
    }


    /**
     * 添加基站状态回掉
     *
     * @param state 状态
     */
    @Override
    public void onStateChanged(int state) {
        // state is either a code 0, 1 or 2, or a string resource id that is shown as the failure
        // text. Every outcome re-enables the back key.
        canGoBack = true;
        switch (state) {
            case 0:
                openModifyAccount();
                break;
            case 1:
                openStationAccountModify();
                break;
            case 2:
                ActivityUtil.startActivity(this, LoginManagerActivity.class, true);
                break;
            default:
                //显示失败界面
                mRlAdStationFirst.setVisibility(View.GONE);
                mRlAddStationFail.setVisibility(View.VISIBLE);
                mTvAddStationFailedDes.setText(getString(state));
                break;
        }
    }

    /**
     * 修改基站帐号密码页面
     */
    private void openStationAccountModify() {
        //当前页面显示时才执行跳转
        if (isResumed) {
            // Uses modifyAccountRequestCode, so the credentials it returns are handled in
            // onActivityResult the same way as those from the account page.
            Intent accountIntent = new Intent(this, ModifyStationAccountActivity.class);
            startActivityForResult(accountIntent, modifyAccountRequestCode);
        }
    }

    /**
     * 添加基站成功
     */
    @Override
    public void onPlay() {
        canGoBack = true;
        mIvAddStationSucc.setVisibility(View.VISIBLE);
        mIvAddStation.setVisibility(View.INVISIBLE);
        mTvAddStationSuccess.setVisibility(View.VISIBLE);
        mTvAddStationTip.setVisibility(View.GONE);
        mTvAddStationTip.setText(getString(R.string.add_station_success));
        mRlProgress.setVisibility(View.GONE);


        mTvStationInfoTitle.setVisibility(View.VISIBLE);
        mTvStationInfoTitle.setText(getString(R.string.station_information_text) + "\n" + deviceInfo.getUid());
        mTvEntip.setVisibility(View.GONE);

        // After 2000 ms, MainActivity is brought to the front with REORDER_TO_FRONT, reusing an
        // instance already in the task, and this screen finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent resultIntent = new Intent(AddStationControl.this, MainActivity.class);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(resultIntent);
                AddStationControl.this.finish();
            }
        }, 2000);

    }


    @Override
    public void onSizeChanged(int size, int tip) {
        // size is a percentage: 40 sets the bar to 40 and the label to "40%". tip is a string
        // resource id. The null checks skip any view that is not bound.
        if (mPbAddStation != null) {
            mPbAddStation.setProgress(size);
        }

        if (mTvLoginTip != null) {
            mTvLoginTip.setText(tip);
        }
        if (mTvAddStationProgress != null) {
            mTvAddStationProgress.setText(size + "%");
        }

    }

    /**
     * 打开修改账号密码
     */
    public void openModifyAccount() {
        //仅当页面显示时打开修改密码页面
        if (isResumed) {
            Intent accountIntent = new Intent(this, AddCameraModifyAccount.class);
            // showErrorTip is false on the first opening and true on every later one, so only a
            // repeat visit asks the account page to show the error tip.
            accountIntent.putExtra("show_error_tip", showErrorTip);
            accountIntent.putExtra("device_type", deviceInfo.getDeviceType().getCode());
            startActivityForResult(accountIntent, accountRequestCode);
            showErrorTip = true;
        }
    }

    @Override
    public void onClose() {
        presenter.deleteStation();
        presenter.syncStation();
        presenter.sendUploadRequest();

    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_add_station_try_again:
                // All other activities are finished first, then the base-station UID scanner opens
                // with the capture type passed as its ordinal.
                CommonUtils.finishAllActivities();
                Intent intent = new Intent(this, BaseStationCaptureActivity.class);
                intent.putExtra("capture_type", CaptureType.CAPTURE_BASESTATION_UID.ordinal());
                startActivity(intent);
                break;

            case R.id.btn_add_station_cancel:
                // Cancel calls finish on this screen before finishAllActivities; try-again does
                // not finish it directly.
                finish();
                CommonUtils.finishAllActivities();
                break;
            default:
                break;
        }
    }

    private boolean isNetworkConnected() {

        // Returns true only when an active network exists and reports itself connected; a missing
        // ConnectivityManager counts as offline.
        ConnectivityManager conn = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (null != conn) {
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            if (null != networkInfo && networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        isResumed = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        // isResumed is cleared in onStop, not onPause, so a page that is partly covered but still
        // visible can still open the account screens.
        isResumed = false;
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (RESULT_OK == resultCode) {
            if (requestCode == accountRequestCode || requestCode == modifyAccountRequestCode) {
                // data must be non-null and hold the username at index 0 and the password at index
                // 1. These update deviceInfo, and the add restarts.
                String[] addDeviceNewUsrPwd = data.getStringArrayExtra("add_device_new_usrpwd");
                if (deviceInfo != null) {
                    deviceInfo.setUsername(addDeviceNewUsrPwd[0]);
                    deviceInfo.setPassword(addDeviceNewUsrPwd[1]);
                    startAdd();
                }
            }
        } else {
            // Any non-OK result, from any request, ends this screen.
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果登陆中，禁止返回退出
        if (keyCode == KeyEvent.KEYCODE_BACK && !canGoBack) {
            // Returning true consumes the key so the activity is not finished. Other keys, and
            // back while it is allowed, go to the superclass; the left navigation button is not
            // affected by this check.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // The event dispatcher is stopped and released only when AppGlobals.deviceList is empty;
        // otherwise it is left as it is.
        if (AppGlobals.deviceList.size() == 0) {
            EventDispatcher.getInstance().stopThread();
            EventDispatcher.getInstance().release();
        }
    }
}
