// Stand-in for the project's QR scanner screen com.zxing.activity.CaptureActivity, which read the
// code through the phone's camera. This one takes the code from the intent extra "scan_result"
// (a test sets it) or from a text field, then opens the screen the code leads to, with the extras
// that screen reads: for "capture_type" CAPTURE_NVR_UID an NVR with that UID in AddNVRControl, for
// CAPTURE_COUPON the coupon code as the cloud answers it (CouponCodeRequest) in the coupon screens,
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

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class CaptureActivity extends Activity {

    /** The code the camera would have read. */
    public static final String EXTRA_SCAN_RESULT = "scan_result";
    protected static final String APP = "com.zendevo.cloudipc.";
    /** CaptureType.CAPTURE_NVR_UID.ordinal(), the value the app sends in "capture_type". */
    private static final int CAPTURE_NVR_UID = 3;
    /** CaptureType.CAPTURE_COUPON.ordinal(). */
    private static final int CAPTURE_COUPON = 1;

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
        if (getIntent().getIntExtra("capture_type", 0) == CAPTURE_COUPON) {
            checkCoupon(code); // the screen closes once the cloud answers
            return;
        }
        if (isNvrScan()) {
            try {
                // new NvrDevice() with the UID and add type 5 (by UID), put where AddNVRControl reads it
                Object nvr = Class.forName(APP + "entity.nvr.NvrDevice").getConstructor().newInstance();
                nvr.getClass().getMethod("setUid", String.class).invoke(nvr, code);
                nvr.getClass().getMethod("setMode", int.class).invoke(nvr, 5);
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

    /**
     * Asks the cloud about the coupon code (CouponCodeRequest through RequestManager) and puts the
     * code and the answer where the coupon screens read them ("coupon_code", "coupon_code_info"):
     * a code the cloud takes (its errorCode, kept in pageCount, is 0) opens
     * CouponCodeActivateActivity, any other answer CouponErrorActivity.
     */
    private void checkCoupon(final String code) {
        try {
            Class<?> listenerType = Class.forName(APP + "common.net.ResponseListener");
            Class<?> requests = Class.forName(APP + "common.net.RequestManager");
            Object request = Class.forName(APP + "request.CouponCodeRequest").getConstructor(String.class).newInstance(code);
            Object listener = Proxy.newProxyInstance(getClassLoader(), new Class<?>[]{listenerType}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    // onResponseSucceed(response, info) or onResponseFailed(response, errorCode, message)
                    Object info = "onResponseSucceed".equals(method.getName()) ? args[1] : null;
                    putCache("coupon_code", code);
                    putCache("coupon_code_info", info);
                    boolean taken = info != null && info.getClass().getField("pageCount").getInt(info) == 0;
                    startActivity(screen(taken ? "module.pay.CouponCodeActivateActivity" : "module.pay.CouponErrorActivity"));
                    finish();
                    return null;
                }
            });
            Object built = requests.getMethod("newRequest", listenerType, request.getClass().getSuperclass())
                    .invoke(null, listener, request);
            built = built.getClass().getMethod("build").invoke(built);
            Object manager = requests.getMethod("getInstance").invoke(null);
            for (Method add : requests.getMethods()) {
                if ("add".equals(add.getName()) && add.getParameterTypes().length == 1) {
                    add.invoke(manager, built);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void putCache(String key, Object value) throws ReflectiveOperationException {
        getApplication().getClass().getMethod("putCache", String.class, Object.class).invoke(getApplication(), key, value);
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
