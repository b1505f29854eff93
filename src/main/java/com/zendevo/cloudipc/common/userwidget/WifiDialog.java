package com.zendevo.cloudipc.common.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellara.sdk.ipc.WifiDetail;
import com.zendevo.cloudipc.module.setting.NetworkActivity;
import com.myipc.xpgguard.R;

/**
 * Asks for the password of the chosen network. Confirming hands the password to the network
 * screen and runs its add action (bn_wifi_add); cancelling only closes the dialog.
 */
public class WifiDialog extends Dialog implements View.OnClickListener {

    private final WifiDetail wifi;
    private NetworkActivity activity;
    private EditText passwordText;

    public WifiDialog(Context context, int theme, WifiDetail wifi) {
        super(context, theme);
        this.wifi = wifi;
    }

    public void setActivity(NetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_dialog);
        ((TextView) findViewById(R.id.tv_wifi_dialog_ssid)).setText(wifi.ssid);
        passwordText = (EditText) findViewById(R.id.et_wifi_dialog);
        findViewById(R.id.bn_wifi_add).setOnClickListener(this);
        findViewById(R.id.bn_wifi_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.bn_wifi_add && activity != null) {
            activity.password = wifi.isEncrypt == 1 ? passwordText.getText().toString() : "";
            activity.onClick(v);
        }
    }
}
