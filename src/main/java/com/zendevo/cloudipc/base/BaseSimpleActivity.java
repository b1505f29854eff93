/*
 * Lighter counterpart of BaseActivity: the same session check, activityStack registration,
 * two-minute background lock and device polling, but with no tip popup, no request cancellation
 * and a single hideProgress variant. It applies the notch handling before the session check and
 * dismisses its progress dialog in onDestroy even after an early finish. Unlike BaseActivity, it
 * starts polling on every resume while devices exist, not only on a return from the background.
 */
package com.zendevo.cloudipc.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.userwidget.ConfigDialog;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.event.dispatch.EventDispatcher;
import com.zendevo.cloudipc.module.security.FingerprintUnlockActivity;
import com.zendevo.cloudipc.module.security.GestureUnlockActivity;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.EllaRaJNI;

import java.lang.ref.WeakReference;

public abstract class BaseSimpleActivity extends Activity {

    /**
     * true when onCreate finished the activity at the session check, so create() never ran and
     * onDestroy must not unregister it or call destroy().
     */
    protected boolean isFinishedEarly;

    private boolean isAppForeground = true;
    /**
     * Static and separate from BaseActivity's flag: a lock timeout set here triggers the unlock
     * screen only in activities built on this class.
     */
    private static boolean needUnlock;
    /**
     * Built with the activity, so it is available in onStop and onDestroy even if create() was
     * skipped.
     */
    private SimpleActivityHandler unlockHandler = new SimpleActivityHandler(this);

    public abstract void destroy();

    public abstract void create();

    private ConfigDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the session check, so the status bar is adjusted even on an activity that is
        // about to be finished.
        CommonUtils.applyNotchStatusBar(this);
        if (SessionGuard.getInstance().ensureLoggedIn(this)) {
            isFinishedEarly = true;
            finish();
            return;
        }
        AppGlobals.activityStack.add(BaseSimpleActivity.this);
        create();
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity with the system animation, unlike
        // BaseActivity's custom slide.
        super.onBackPressed();
        ToastUtils.cancelToast();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!isAppForeground) {
            isAppForeground = true;

            Logger.debug("BaseActivity_Add", "RestartDiscovery = " + EllaRaJNI.RestartDiscovery());
            CommonUtils.stopBackgroundTimer(BaseSimpleActivity.this);
            // The flag is consumed once; the unlock screen needs a matched account, and the
            // security module setting picks fingerprint over gesture.
            if (needUnlock) {
                needUnlock = false;
                if (AppSettings.getInstance() != null && AppSettings.getInstance().isAccountMatched()) {
                    if (CommonUtils.isSecurityModuleEnabled()) {
                        ActivityUtil.startActivity(BaseSimpleActivity.this, FingerprintUnlockActivity.class, false);
                    } else {
                        ActivityUtil.startActivity(BaseSimpleActivity.this, GestureUnlockActivity.class, false);
                    }
                }
            } else {
                // Returned within two minutes, so the pending lock message is dropped.
                unlockHandler.removeMessages(120000);
            }
        }
        // Sitting outside the foreground check, this calls startPolling on every resume while at
        // least one base station is known.
        if (AppGlobals.deviceList.size() > 0) {
            EventDispatcher.getInstance().startPolling();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a move of the whole app to the background arms the lock; switching between the
        // app's own screens does not.
        if (!CommonUtils.isAppInForeground(BaseSimpleActivity.this)) {
            isAppForeground = false;
            CommonUtils.startBackgroundTimer(BaseSimpleActivity.this);
            // Message id 120000 with a 120000 ms delay: two minutes in the background sets
            // needUnlock.
            unlockHandler.sendEmptyMessageDelayed(120000, 120000);

            if (AppGlobals.deviceList.size() > 0) {
                EventDispatcher.getInstance().stopPolling();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed before the early-return check; after an early finish the dialog was never
        // created and the field is still null.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (isFinishedEarly) return;

        AppGlobals.activityStack.remove(BaseSimpleActivity.this);
        unlockHandler.removeMessages(120000);

        destroy();
    }

    /**
     * One dialog is reused per activity; the key listener returns false for every key, leaving the
     * back key to the dialog's default handling.
     */
    protected void showProgress() {
        try {
            if (progressDialog == null) {
                progressDialog = new ConfigDialog(BaseSimpleActivity.this, false);
            }

            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    return false;
                }
            });
            progressDialog.showConnecting();
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void hideProgress(final String message) {
        try {
            // The Thread is only a Runnable here; its run() executes on the UI thread, so callers
            // on worker threads can hide the dialog.
            runOnUiThread(new Thread(new Runnable() {

                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.setOnKeyListener(null);
                        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return false;
                            }
                        });
                        // A non-empty message is shown as a failure result; null or empty
                        // dismisses the dialog.
                        if (TextUtils.isEmpty(message) == false) {
                            progressDialog.showResultText(false, message);
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Holds the activity weakly so a pending two-minute message cannot keep it alive after
     * destruction.
     */
    private static class SimpleActivityHandler extends Handler {

        private WeakReference<BaseSimpleActivity> activityRef;

        SimpleActivityHandler(BaseSimpleActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseSimpleActivity activity = activityRef.get();
            if (activity == null) {
                // activity has been garbage collected, nothing to do here
                return;
            }
            // Only message 120000 sets the flag, and only while the activity is still reachable;
            // the next resume from the background consumes it.
            if (120000 == msg.what) {
                needUnlock = true;
            }

            super.handleMessage(msg);
        }
    }
}
