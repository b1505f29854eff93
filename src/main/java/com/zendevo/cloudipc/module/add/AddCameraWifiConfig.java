/*
 * Collects the Wi-Fi name and password that a camera needs, then passes them on to the next setup
 * screen along with the camera's UID and type. create reads the UID and type from the intent and
 * derives soundWaveMode from the UID. It then picks the guide image and tip in setupViews and, on
 * Android O and later, asks for fine location and checks GPS. checkWifiAndFillSsid runs on every
 * resume and again on the connect tap: it fills the SSID from the current connection and records
 * wifiEncryptType from the matching scan result. After validateInput passes, type 2 goes to
 * ScanGenerateQRActivity and any other type goes to AddCameraControl.
 */
package com.zendevo.cloudipc.module.add;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseSimpleActivity;
import com.zendevo.cloudipc.common.network.NetworkUtils;
import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.util.PermissionUtil;
import com.zendevo.cloudipc.util.PreferenceUtil;
import com.myipc.xpgguard.R;

import java.util.List;

/**
 * Implements View.OnClickListener so the binder's forwarded taps on the left navigation view and
 * the connect button both land in the one onClick.
 */
public class AddCameraWifiConfig extends BaseSimpleActivity implements View.OnClickListener {

    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.et_ssid)
    CommonEditInputVisible et_ssid;
    /**
     * Bound from the et_wifi_pwd id, not an id matching the field name.
     */
    @BindView(R.id.et_wifi_pwd)
    CommonEditInputVisible pwi_wifi_pwd;
    @BindView(R.id.ly_include)
    View ly_include;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.iv_wifi_config_guide)
    ImageView iv_wifi_config_guide;
    @BindView(R.id.tv_add_camera_tip)
    TextView tv_add_camera_tip;
    @BindView(R.id.tv_sound_wave_note)
    TextView tv_sound_wave_note;

    /**
     * Falls back to 2 when the intent carries no type. Type 2 selects the QR screen and is the
     * only type that updates the first-enter flag.
     */
    private int deviceType;
    private String deviceUid;
    /**
     * Stays -1 until a scan result matches the connected SSID. Later checks that find no match
     * keep the last value.
     */
    private byte wifiEncryptType = (byte) -1;
    private boolean soundWaveMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.add_camera_wifi_config);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The UID must be read before setupViews, which depends on it and on soundWaveMode.
        deviceUid = getIntent().getStringExtra("add_device_uid");
        if (TextUtils.isEmpty(deviceUid)) {
            ToastUtils.showLongToastRes(R.string.add_camera_uid_blank);
        } else {
            soundWaveMode = deviceUid.length() > 20
                    && ((deviceUid.charAt(20) == 'F'
                            || deviceUid.charAt(20) == 'f')
                            || (deviceUid.charAt(20) == 'I'
                                    || deviceUid.charAt(20) == 'i'));
        }
        // Paired with the remove in destroy.
        AppGlobals.foregroundActivities.add(this);
        deviceType = getIntent().getIntExtra("add_device_type", 2);
        setupViews();

        // Request code 2 is the one onRequestPermissionsResult handles. The GPS check runs here
        // only on API 26 and later when the helper returns true. Its return value is ignored; what
        // matters is the dialog it may show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && PermissionUtil.requestPermissionsIfNeeded(this,
                        new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 2)) {
            isGpsEnabled();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume refreshes the SSID and encryption type when the user returns
        // from another screen, such as location settings.
        checkWifiAndFillSsid();
        pwi_wifi_pwd.showPassword();
    }

    /**
     * Clears isFirstEnterWiFi only when three conditions hold: the type is 2, the flag still reads
     * its default true, and the trimmed SSID is at most 31 characters. It is called after the
     * permission result, and only when GPS is on.
     */
    private void saveFirstEnterFlag() {
        if (2 == deviceType
                && PreferenceUtil.getBooleanPreference(this,
                        "isFirstEnterWiFi", true)
                && et_ssid.getText().trim().length() <= 31) {
            PreferenceUtil.savePreferences(this,
                    new String[] { "isFirstEnterWiFi" },
                    new Object[] { false });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStop() {
        // Cancels the current toast so a message from this screen is not left showing after it
        // stops.
        ToastUtils.cancelToast();
        super.onStop();
    }

    private void setupViews() {

        // Must run before any bound field is used; until then every @BindView field is null.
        ButterKnife.bind(this);

        navigate_title.setText(R.string.add_camera_wifi_config);
        btn_navigate_right.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(deviceUid)) {
            // uid 第21个字母是 H或者I 的设备需要显示5G配图
            if (deviceUid.length() > 20
                    && ((deviceUid.charAt(20) == 'H'
                            || deviceUid.charAt(20) == 'h')
                            || (deviceUid.charAt(20) == 'I'
                                    || deviceUid.charAt(20) == 'i'))) {
                iv_wifi_config_guide
                        .setBackgroundResource(R.drawable.wifi_connection_step2_5g);
                tv_add_camera_tip.setText(R.string.add_camera_wifi_config_tip_5g);
            }
        }
        if (soundWaveMode) {
            iv_wifi_config_guide
                    .setBackgroundResource(R.drawable.wifi_connection_step2_soundwave);
            tv_add_camera_tip
                    .setText(R.string.add_camera_sound_wave_wifi_config_tip);
            tv_sound_wave_note.setVisibility(View.VISIBLE);
        }

    }

    private boolean validateInput() {

        // An empty SSID only moves focus; no toast is shown.
        if (TextUtils.isEmpty(et_ssid.getText().trim())) {// ssid check
            et_ssid.requestFocus();
            return false;
        }

        // The password is checked only while its field is visible. An empty password is accepted,
        // while 1 to 7 characters or more than 63 is rejected. For example, "abc" (3 characters)
        // fails and a 63-character password passes.
        if (pwi_wifi_pwd.getVisibility() == View.VISIBLE) {// wifi validate
            String wifiPwd = pwi_wifi_pwd.getText().trim();
            if ((wifiPwd.length() > 0 && wifiPwd.length() < 8)// WIFI PASSWORD
                    || wifiPwd.length() > 63) {
                ToastUtils.showLongToastRes(R.string.wifi_pwd_format_error);
                return false;
            }
            // The pattern needs at least 20 letters or digits, then one of A, a, C, c, E, e or 5,
            // then exactly 3 more letters or digits. That puts the special character fourth from
            // the end of a UID of 24 or more characters, and only such UIDs reject a ] in the
            // password.
            if (!TextUtils.isEmpty(deviceUid)// 该格式的uid，密码里不能有 ]
                    && deviceUid
                            .matches("[a-zA-Z0-9]{20,}[AaCcEe5][a-zA-Z0-9]{3}")
                    && wifiPwd.contains("]")) {
                pwi_wifi_pwd.requestFocus();
                ToastUtils.showLongToastRes(
                        R.string.add_wifi_pwd_format_err_mtkezlink);
                return false;
            }
        }

        return true;
    }

    /**
     * Returns whether Wi-Fi is connected, with one exception: a connected SSID longer than 31
     * characters shows a dialog and returns false. When Wi-Fi is connected but there is no
     * connection info, it returns true without filling anything. The false return is what stops
     * the connect tap.
     */
    private boolean checkWifiAndFillSsid() {

        boolean isConnected = NetworkUtils.isWifiConnected(this);
        if (isConnected) {
            WifiInfo info = NetworkUtils.getConnectionInfo(this);
            if (info != null) {
                String ssid = info.getSSID();
                // Android reports a UTF-8 SSID wrapped in double quotes, but ScanResult.SSID has
                // none, so the quotes are stripped before comparing.
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);// strip the quotes
                }
                List<ScanResult> scanResults = NetworkUtils.getScanResults(this);
                if (scanResults != null) {
                    // Only the first scan result with the same name is used. WEP is tested first,
                    // and the case with both WPA markers is tested before either alone. For
                    // example, "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" gives 4, "[WPA2-PSK-CCMP]" gives 3
                    // and "[ESS]" gives 0.
                    for (ScanResult scanResult : scanResults) {
                        if (scanResult.SSID.equals(ssid)) {
                            String cap = scanResult.capabilities;
                            if (cap.contains("WEP")) {
                                wifiEncryptType = 1;
                            } else if (cap.contains("WPA2-")
                                    && cap.contains("WPA-")) {
                                wifiEncryptType = 4;
                            } else if (cap.contains("WPA2-")) {
                                wifiEncryptType = 3;
                            } else if (cap.contains("WPA-")) {
                                wifiEncryptType = 2;
                            } else {
                                wifiEncryptType = 0;
                            }
                            break;
                        }
                    }
                }
                // 得到的ssid可能是<unknown ssid>，此时允许手动输入
                if (!"<unknown ssid>".equals(ssid)) {
                    et_ssid.setText(ssid);
                } else {
                    // The field keeps whatever text it already had, and the user can now edit it.
                    et_ssid.setEnabled(true);
                }

                // The field is already filled at this point. The literal <unknown ssid> is short
                // enough to pass this length test.
                if (ssid.length() > 31) {
                    showSsidTooLongDialog();
                    return false;
                }
            }
        } else {
            // Both branches return false; the toast differs depending on whether the user has
            // typed an SSID.
            if (TextUtils.isEmpty(et_ssid.getText().trim())) {
                et_ssid.requestFocus();
                ToastUtils.showToast(
                        getResources().getString(R.string.camera_list_no_open_wifi));
            } else {
                ToastUtils.showToast(
                        getResources().getString(R.string.add_camera_no_net_tip));
            }
        }
        return isConnected;
    }

    @OnClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_conn:
                // Rechecked at tap time so the sent SSID and encryption type match the current
                // connection. Validation is skipped when Wi-Fi is off or the name is too long.
                if (!checkWifiAndFillSsid())
                    return;
                if (validateInput()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("add_device_type", deviceType);
                    // A blank UID is left out, so the next screen receives no add_device_uid key
                    // rather than an empty one.
                    if (!TextUtils.isEmpty(deviceUid)) {
                        bundle.putString("add_device_uid", deviceUid);
                    }
                    bundle.putString("add_wifi_ssid", et_ssid.getText().trim());
                    bundle.putString("add_wifi_pwd",
                            pwi_wifi_pwd.getText().trim());
                    // Sent as -1 when no scan result matched.
                    bundle.putByte("add_wifi_encrypt_type", wifiEncryptType);
                    intent.putExtras(bundle);
                    if (2 == deviceType) {
                        intent.setClass(this, ScanGenerateQRActivity.class);
                    } else {
                        intent.setClass(this, AddCameraControl.class);
                    }
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        AppGlobals.foregroundActivities.remove(this);
    }

    private void showSsidTooLongDialog() {
        // Reuses the shared confirm layout. Hiding the cancel button and the middle divider leaves
        // a single yes button that only dismisses the dialog.
        final Dialog dialog = new Dialog(AddCameraWifiConfig.this,
                R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView delete_cancel = (TextView) dialog
                .findViewById(R.id.delete_cancel);
        TextView delete_ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_delete_title = (TextView) dialog
                .findViewById(R.id.tv_delete_title);
        delete_cancel.setVisibility(View.GONE);
        dialog.findViewById(R.id.view_midd_line).setVisibility(View.GONE);

        delete_ok.setText(R.string.s_yes);
        tv_delete_title.setText(R.string.wifi_ssid_too_long);

        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Handles request code 2 from create. On grant, the SSID is refilled, since Android withholds
     * the SSID and scan results without location permission; on denial, a toast is shown. GPS is
     * checked in both cases, and the first-enter flag is saved only when GPS is on.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] fileds,
            int[] results) {
        if (i == 2) {
            if (results.length == 1 && results[0] == PackageManager.PERMISSION_GRANTED) {
                checkWifiAndFillSsid();
            } else {
                ToastUtils.showToast(
                            "Permissions were not granted.");
            }
            if (isGpsEnabled()) {
                saveFirstEnterFlag();
            }
        } else {
            super.onRequestPermissionsResult(i, fileds, results);
        }
    }

    /**
     * Returns false when there is no LocationManager. When GPS is off, it also shows the GPS
     * dialog before returning false.
     */
    private boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) getSystemService(
                Context.LOCATION_SERVICE);
        if (manager != null) {
            boolean gpsEnabled = false;
            gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsEnabled) {
                showGpsDialog();
            }
            return gpsEnabled;
        }
        return false;
    }

    private void showGpsDialog() {
        final Dialog dialog = new Dialog(AddCameraWifiConfig.this,
                R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView delete_cancel = (TextView) dialog
                .findViewById(R.id.delete_cancel);
        TextView delete_ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_delete_title = (TextView) dialog
                .findViewById(R.id.tv_delete_title);

        delete_ok.setText(R.string.setting);
        delete_cancel.setText(R.string.s_cancel);
        tv_delete_title.setText(R.string.add_camera_wifi_config_gps_open_tip);

        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                // Opens the system location screen with request code 2. No result is read here;
                // onResume refreshes the SSID when the user returns.
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 2);
            }
        });

        delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
