// Stand-in for the project's QR scanner screen com.zxing.activity.CaptureActivity, which read the
// code through the phone's camera. This one takes the code from the intent extra "scan_result"
// (a test sets it) or from a text field, then opens the screen the code leads to, with the extras
// that screen reads: for "capture_type" CAPTURE_NVR_UID an NVR with that UID in AddNVRControl,
// otherwise the camera UID ("add_device_uid") in ScanAddChooseWay for the cameras that pair from
// the phone's screen or sound, else in AddCameraChooseWay. Those cameras are told by UID character
// 20 as the add screens read it: D and H pair only through EZLinkService's Cooee, F, I and 9 by
// sound wave (ScanGenerateQRActivity, AddCameraWifiConfig). "Other ways" opens AddCameraOtherWay.
// The app's classes are named by string so that this folder compiles on its own.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    /** The code the camera would have read. */
    public static final String EXTRA_SCAN_RESULT = "scan_result";
    protected static final String APP = "com.zendevo.cloudipc.";
    /** CaptureType.CAPTURE_NVR_UID.ordinal(), the value the app sends in "capture_type". */
    private static final int CAPTURE_NVR_UID = 3;

    private EditText codeField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra(EXTRA_SCAN_RESULT);
        if (!TextUtils.isEmpty(code)) {
            onCodeRead(code.trim());
            return;
        }
        setContentView(buildForm());
    }

    private View buildForm() {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(32, 32, 32, 32);
        TextView title = new TextView(this);
        title.setText("Scan the code on the device");
        form.addView(title);
        codeField = new EditText(this);
        codeField.setHint("Code");
        codeField.setSingleLine(true);
        form.addView(codeField);
        Button read = new Button(this);
        read.setText("OK");
        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeField.getText().toString().trim();
                if (!code.isEmpty()) {
                    onCodeRead(code);
                }
            }
        });
        form.addView(read);
        Button other = new Button(this);
        other.setText("Other ways");
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOtherWays();
            }
        });
        form.addView(other);
        return form;
    }

    private boolean isNvrScan() {
        return getIntent().getIntExtra("capture_type", 0) == CAPTURE_NVR_UID;
    }

    protected Intent screen(String name) {
        return new Intent().setClassName(this, APP + name);
    }

    protected void onCodeRead(String code) {
        if (isNvrScan()) {
            try {
                // new NvrDevice() with the UID and add type 5 (by UID), put where AddNVRControl reads it
                Object nvr = Class.forName(APP + "entity.nvr.NvrDevice").getConstructor().newInstance();
                nvr.getClass().getMethod("setUid", String.class).invoke(nvr, code);
                nvr.getClass().getMethod("setChannel", int.class).invoke(nvr, 5);
                getApplication().getClass().getMethod("putCache", String.class, Object.class)
                        .invoke(getApplication(), "add_nvr_type_method_info", nvr);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            startActivity(screen("module.add.AddNVRControl"));
        } else {
            boolean scanPairing = code.length() > 20 && "DdFfHhIi9".indexOf(code.charAt(20)) >= 0;
            startActivity(screen(scanPairing ? "module.add.ScanAddChooseWay" : "module.add.AddCameraChooseWay")
                    .putExtra("add_device_uid", code));
        }
        finish();
    }

    protected void openOtherWays() {
        Intent intent = screen("module.add.AddCameraOtherWay");
        if (isNvrScan()) {
            intent.putExtra("from", "capture_nvr_uid");
        }
        startActivity(intent);
        finish();
    }
}
