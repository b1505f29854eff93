/*
 * Abstract base for most screens. onCreate runs the session check, registers the activity in
 * AppGlobals.activityStack and calls the subclass's create(); onDestroy undoes this and calls
 * destroy(). When onStop finds the whole app no longer in the foreground, it starts the background
 * timer, cancels the network requests registered through registRequest, stops event polling and
 * posts a 120-second message. If that message fires before the same activity resumes, the shared
 * unlock flag is set and the next resume starts the fingerprint or gesture unlock screen. The
 * progress helpers share one ConfigDialog per activity and always update it on the UI thread.
 */
package com.zendevo.cloudipc.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.userwidget.ConfigDialog;
import com.zendevo.cloudipc.common.userwidget.TipPopup;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.event.dispatch.EventDispatcher;
import com.zendevo.cloudipc.module.security.FingerprintUnlockActivity;
import com.zendevo.cloudipc.module.security.GestureUnlockActivity;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.myipc.xpgguard.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class BaseActivity extends Activity {

    private static final String TAG = "BaseActivity";

    protected TipPopup popwindow;
    protected View ly_include;

    /**
     * Set when onCreate bailed out at the session check; create() never ran, so onDestroy must
     * skip unregistering and destroy().
     */
    protected boolean mOccurGc;

    /**
     * Per instance: only the activity that saw the app go to the background in onStop does the
     * return-to-foreground work in onResume.
     */
    private boolean is_app_frontground = true;
    /**
     * Static, so a timeout set by one BaseActivity's handler is consumed by whichever BaseActivity
     * resumes from the background first; BaseSimpleActivity keeps a separate flag of its own.
     */
    private static boolean is_need_unlock;
    public ConfigDialog connectionProgress = null;

    /**
     * Called when the activity is created.Initialize some initial data
     *
     * @param savedInstanceState   传入参数
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // true means a redirect to LoadActivity was started (or the activity was null); nothing
        // else in onCreate may run.
        if (SessionGuard.getInstance().ensureLoggedIn(this)) {
            mOccurGc = true;
            finish();
            return;
        }

        // The tip popup exists before create() so subclasses can use it; ly_include is looked up
        // after create() because the subclass sets the content view there, and it stays null if
        // the layout has no such id.
        popwindow = new TipPopup(this);
        AppGlobals.activityStack.add(this);
        CommonUtils.applyNotchStatusBar(this);

        create();
        ly_include = findViewById(R.id.ly_include);
    }


    /**
     * Reads the platform dimension "status_bar_height" and returns 0 when the resource id is not
     * found.
     */
    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height","dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    public void onBackPressed() {
        ToastUtils.cancelToast();
        doBack();
    }

    /**
     * Subclasses may override this to change back navigation; the default finishes through
     * ActivityUtil with a slide-in-from-left animation.
     */
    protected void doBack() {
        ActivityUtil.finishActivity(this);
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Called from onDestroy.
     */
    public abstract void destroy();

    public abstract void create();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lookup is repeated on every resume, so a subclass that changes its content view
        // after create() still gets the current view.
        ly_include = findViewById(R.id.ly_include);
        // Skipped on ordinary navigation between screens; it runs only when this activity had seen
        // the app leave the foreground.
        if (!is_app_frontground) {
            is_app_frontground = true;

            Logger.debug(TAG, "RestartDiscovery = " + EllaRaJNI.RestartDiscovery());

            CommonUtils.stopBackgroundTimer(this);
            // The flag is cleared before use so only one unlock screen starts; fingerprint unlock
            // is used when the security module is enabled and gesture unlock otherwise, and both
            // require a matched account.
            if (is_need_unlock) {
                is_need_unlock = false;
                if (AppSettings.getInstance() != null && AppSettings.getInstance().isAccountMatched()) {
                    if (CommonUtils.isSecurityModuleEnabled()) {
                        ActivityUtil.startActivity(this, FingerprintUnlockActivity.class, false);
                    } else {
                        ActivityUtil.startActivity(this, GestureUnlockActivity.class, false);
                    }
                }

            } else {
                // The user came back before the 120-second message fired, so it is dropped and no
                // unlock is required. For example, leaving at 0 s and returning at 60 s removes
                // the message, while returning at 150 s finds the flag already set.
                currHandler.removeMessages(120000);
            }
            // Polling resumes only when at least one base station is known, mirroring the stop in
            // onStop.
            if (AppGlobals.deviceList.size() > 0) {
                EventDispatcher.getInstance().startPolling();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (popwindow != null) {
            popwindow.hideTip();
        }
        // isAppInForeground tells a switch to another app apart from moving between this app's own
        // screens, which also stops the previous activity.
        if (!CommonUtils.isAppInForeground(this)) {
            is_app_frontground = false;
            CommonUtils.startBackgroundTimer(this);

            // Every tag registered through registRequest is cancelled; the list itself is kept, so
            // the same tags are cancelled again on a later trip to the background.
            if (mRequestTags != null) {
                for (String tag : mRequestTags) {
                    RequestManager.getInstance().cancelByTag(tag);
                }
            }

            // The value 120000 serves both as the message id and as the delay in milliseconds, so
            // the lock arms two minutes after the app leaves the foreground.
            currHandler.sendEmptyMessageDelayed(120000, 120000);
            if (AppGlobals.deviceList.size() > 0) {
                EventDispatcher.getInstance().stopPolling();
            }
        }
    }

    private ArrayList<String> mRequestTags;

    /**
     * Tags are stored lazily and without duplicates; they are only used to cancel requests when
     * the app goes to the background.
     */
    public void registRequest(String tag) {
        if (mRequestTags == null) {
            mRequestTags = new ArrayList<>();
        }

        if (!mRequestTags.contains(tag)) {
            mRequestTags.add(tag);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An activity rejected by the session check was never added to activityStack and never ran
        // create(), so it skips all cleanup.
        if (mOccurGc) {
            return;
        }
        AppGlobals.activityStack.remove(this);
        // Any destroyed activity removes its own pending unlock message.
        currHandler.removeMessages(120000);

        // The subclass cleanup runs after the unlock message is removed and the activity has left
        // the stack.
        destroy();
    }

    /**
     * One dialog is reused for the activity's lifetime and switched to its connecting state on
     * each call; any exception while showing it is printed and swallowed.
     */
    protected void showProgress() {
        try {
            if (connectionProgress == null) {
                connectionProgress = new ConfigDialog(this, false);
            }

            connectionProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    // Both branches return false, so every key, back included, goes to the
                    // dialog's default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    return false;
                }
            });
            connectionProgress.showConnecting();
            connectionProgress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void hideProgress(final String message) {
        try {
            // The Thread object is used only as a Runnable; runOnUiThread runs its run() on the UI
            // thread and no new thread is started, so this method may be called from a background
            // thread.
            runOnUiThread(new Thread(new Runnable() {

                @Override
                public void run() {
                    if (connectionProgress != null) {
                        connectionProgress.setOnKeyListener(null);
                        connectionProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return false;
                            }
                        });
                        // A non-empty message shows it as a failure result; a null or empty
                        // message just dismisses the dialog.
                        if (TextUtils.isEmpty(message) == false) {
                            connectionProgress.showResultText(false, message);
                        } else {
                            connectionProgress.dismiss();
                        }
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void hideProgress(final int resouceId) {
        try {
            runOnUiThread(new Thread(new Runnable() {

                @Override
                public void run() {
                    if (connectionProgress != null) {
                        connectionProgress.setOnKeyListener(null);
                        connectionProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return false;
                            }
                        });
                        // A resource id of 0 means no message, and the dialog is dismissed.
                        if (resouceId != 0) {
                            connectionProgress.showResultRes(false, resouceId);
                        } else {
                            connectionProgress.dismiss();
                        }
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 带成功失败提示框
     */
    protected void hideProgress(final int resId, final boolean result) {
        try {
            runOnUiThread(new Thread(new Runnable() {

                @Override
                public void run() {
                    if (connectionProgress != null) {
                        connectionProgress.setOnKeyListener(null);
                        connectionProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return false;
                            }
                        });
                        // resId 0 dismisses; otherwise result chooses between the success and
                        // failure presentation of the same text resource.
                        if (resId != 0) {
                            if (result) {
                                connectionProgress.showResultRes(true, resId);
                            } else {
                                connectionProgress.showResultRes(false, resId);
                            }
                        } else {
                            connectionProgress.dismiss();
                        }
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the dialog's confirm button on the UI thread; it does nothing if showProgress was
     * never called.
     */
    public void dismissClickButton() {
        try {
            runOnUiThread(new Thread(new Runnable() {

                @Override
                public void run() {
                    if (connectionProgress != null) {
                        connectionProgress.hideSureButton();
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first hides a visible tip popup and then still goes through the default handling,
        // which calls onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popwindow != null && popwindow.isShowing()) {
                popwindow.hideTip();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected float getDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.density;
    }

    /**
     * A static class holding only a weak reference, so a pending two-minute message does not keep
     * a destroyed activity in memory; it is created on the main thread and handles messages there.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<BaseActivity> activityRef;

        ActivityHandler(BaseActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = activityRef.get();
            if (activity == null) {
                // activity has been garbage collected, nothing to do here
                return;
            }
            // The flag is set only while the posting activity is still reachable; a message left
            // for a collected activity is ignored.
            if (120000 == msg.what) {
                is_need_unlock = true;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Initialized at construction, before onCreate, so the handler exists for onStop and onDestroy
     * even when create() was skipped.
     */
    private ActivityHandler currHandler = new ActivityHandler(this);

}
