/*
 * Base for fragment activities that, when the login check passes, join the global activity stack,
 * build their view through the subclass's initView, and react when the whole app goes to the
 * background. onStop marks the activity inactive once no screen of the app is in the foreground.
 * It then starts a background timer, cancels pending request tags, stops event polling and
 * schedules a delayed timeout message. If that message fires, the static needsUnlock flag makes
 * the next onResume open an unlock screen. Otherwise onResume undoes the background work: it
 * restarts discovery, stops the timer, drops the pending message and restarts polling.
 */
package com.zendevo.cloudipc.base;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.userwidget.ConfigDialog;
import com.zendevo.cloudipc.common.userwidget.TipPopup;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.event.dispatch.EventDispatcher;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.module.security.FingerprintUnlockActivity;
import com.zendevo.cloudipc.module.security.GestureUnlockActivity;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.myipc.xpgguard.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class BaseActivity2 extends FragmentActivity{

    /**
     * Starts true and is set false only in onStop when the app has left the foreground, so
     * onResume runs its resume work once per trip to the background.
     */
    private boolean isActive = true;

    /**
     * Created on the first showProgress call and reused after that; hideProgress does nothing
     * while it is still null.
     */
    private ConfigDialog progressDialog = null;

    /**
     * Set when onCreate returns early after the login check, so onDestroy skips deregistration and
     * releaseResources for an activity that never finished setup.
     */
    protected boolean shouldFinish = false;

    protected TipPopup dialogHelper;

    /**
     * Each tag in this list is cancelled through RequestManager in onStop when the app goes to the
     * background; a null list skips the loop.
     */
    private ArrayList<String> pendingRequests;

    /**
     * Static, so every instance shares it. TimeoutHandler sets it when the background delay
     * elapses, and the first activity whose onResume sees it resets it.
     */
    private static boolean needsUnlock;

    protected View includeView;

    /**
     * Holds the activity through a WeakReference so a queued delayed message does not keep a
     * destroyed activity reachable; messages that arrive after the activity is collected are
     * dropped.
     */
    private static class TimeoutHandler extends Handler {

        private WeakReference<BaseActivity2> activityRef;

        TimeoutHandler(BaseActivity2 activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity2 activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Only the timeout message raises the unlock flag; onStop uses the same value for both
            // the message code and its delay.
            if (120000 == msg.what) {
                needsUnlock = true;
            }

            super.handleMessage(msg);
        }

    }

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, which is
     * the main thread for an activity, so handleMessage runs there.
     */
    private TimeoutHandler timeoutHandler = new TimeoutHandler(this);

    /**
     * Called from onCreate after the activity joins the stack. It must set the content view,
     * because onCreate looks up ly_include right after it.
     */
    public abstract void initView();

    /**
     * Called from onDestroy only when onCreate completed its setup, that is, when shouldFinish is
     * false.
     */
    protected abstract void releaseResources();

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle arg0) {
        // When ensureLoggedIn returns true, the activity finishes at once and skips all setup,
        // including stack registration and initView.
        super.onCreate(arg0);
        // 确认登录
        if (com.zendevo.cloudipc.SessionGuard.getInstance().ensureLoggedIn(this)) {
            shouldFinish = true;
            finish();
            return;
        }

        dialogHelper = new TipPopup(this);
        // Added before initView runs; the matching removal is in onDestroy.
        AppGlobals.activityStack.add(BaseActivity2.this);
        CommonUtils.applyNotchStatusBar(this);
        initView();
        // Null when the layout has no ly_include view; onResume looks it up again, so a content
        // view swapped after onCreate is picked up there.
        includeView = findViewById(R.id.ly_include);
    }

    protected void exitWithAnimation()
    {
        // The transition override has to follow the finish call to replace the default exit
        // animation with left-in and right-out.
        ActivityUtil.finishActivity(this);
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onBackPressed()
    {
        // 当点击系统返回键的时候，隐藏提示框
        ToastUtils.cancelToast();
        // Replaces the default back handling, so every back press finishes with the animated exit.
        exitWithAnimation();
    }


    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        includeView = findViewById(R.id.ly_include);
        // The resume work runs only after onStop saw the whole app in the background; coming back
        // from another screen of this app keeps isActive true and skips it.
        if (!isActive)
        {
            isActive = true;
            // The return value of RestartDiscovery is only logged.
            int flag = EllaRaJNI.RestartDiscovery();
            Logger.debug("BaseFragmentActivity", "RestartDiscovery = " + flag);

            // 停止运行后台定时器
            CommonUtils.stopBackgroundTimer(this);

            // The flag means the background message already fired. It is cleared, and when
            // settings exist and the account matches, an unlock screen opens: fingerprint when the
            // security module is enabled, gesture otherwise.
            if (needsUnlock) {
                needsUnlock = false;
                if (AppSettings.getInstance() != null && AppSettings.getInstance().isAccountMatched()) {
                    if (CommonUtils.isSecurityModuleEnabled()) {
                        ActivityUtil.startActivity(BaseActivity2.this, FingerprintUnlockActivity.class, false);
                    } else {
                        ActivityUtil.startActivity(BaseActivity2.this, GestureUnlockActivity.class, false);
                    }
                }
            } else {
                // The app returned before the delay elapsed, so the pending timeout message is
                // removed and cannot set the flag later.
                timeoutHandler.removeMessages(120000);
            }

            // 如果有设备，则打开最后的事件轮询任务
            if (AppGlobals.deviceList.size() > 0)
            {
                EventDispatcher.getInstance().startPolling();
            }
        }
    }


    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // The tip popup is hidden on every stop, whether or not the app is leaving the foreground.
        if (dialogHelper != null) {
            dialogHelper.hideTip();
        }
        // A stop caused by opening another screen of this app leaves the foreground check true and
        // skips all background work.
        if (!CommonUtils.isAppInForeground(this))
        {
            isActive = false;

            // 运行后台定时器
            CommonUtils.startBackgroundTimer(this);
            if (null != pendingRequests) {
                for (String tag : pendingRequests) {
                    RequestManager.getInstance().cancelByTag(tag);
                }
            }

            // The delay is 120000 ms, two minutes, after which TimeoutHandler sets needsUnlock;
            // onResume either consumes the flag or removes this message.
            timeoutHandler.sendEmptyMessageDelayed(120000, 120000L);

            // 如果有设备，则停止事件轮询往后台上报事件
            if (AppGlobals.deviceList.size() > 0)
            {
                EventDispatcher.getInstance().stopPolling();
            }
        }
    }

    /**
     * Display progress
     */
    protected void showProgress() {

        try {
            if (progressDialog == null) {
                progressDialog = new ConfigDialog(this, false);
            }
            // The listener returns false for every key, back included, so the dialog's default key
            // handling still applies.
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    return false;
                }
            });
            // showConnecting prepares the connecting state before show makes the dialog visible;
            // any exception from these calls is only printed.
            progressDialog.showConnecting();
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param message dialog prompt message
     */
    protected void hideProgress(final String message) {

        try {
            // Posted through runOnUiThread so network callbacks can call it. The Thread object
            // serves only as a Runnable: its run is invoked on the UI thread and no new thread
            // starts.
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

                        // A non-empty message goes to showResultText instead of dismissing the
                        // dialog; null or empty dismisses it.
                        if (!TextUtils.isEmpty(message)) {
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back hides a showing tip popup, and the key still goes on to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (null != dialogHelper && dialogHelper.isShowing())) {
            dialogHelper.hideTip();
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// An activity that returned early in onCreate was never added to the stack or set up, so
		// cleanup is skipped.
		if (shouldFinish)
		{
			return;
		}
        AppGlobals.activityStack.remove(BaseActivity2.this);
        // Removing the pending timeout message clears the queue entry that targets this activity's
        // handler.
        timeoutHandler.removeMessages(120000);
        releaseResources();
	}

}
