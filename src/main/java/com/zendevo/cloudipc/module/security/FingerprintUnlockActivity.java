/*
 * Shows a lock screen that asks the logged-in user to unlock with a fingerprint, with password
 * login as the fallback. onCreate checks the session, binds views and calls initData, which reads
 * the stored user name and the returnToMain flag, builds the FingerprintAuthenticator and starts
 * authentication at once. Results come back through AuthCallback: success finishes or opens
 * MainActivity, a failure shakes the dialog title, and a lockout or start failure shows a dialog
 * that leads to password login. The three dialogs are created lazily and kept in fields so that
 * lifecycle methods can dismiss them, and back presses are swallowed throughout.
 */
package com.zendevo.cloudipc.module.security;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.module.security.fingerprint.FingerprintAuthenticator;
import com.zendevo.cloudipc.module.security.fingerprint.FingerprintListener;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.StrDesCipher;
import com.myipc.xpgguard.R;

public class FingerprintUnlockActivity extends Activity implements View.OnClickListener {
    @BindView(R.id.tv_finger_unlock_user)
    TextView tv_unlock_user;

    private FingerprintAuthenticator fingerprintManager;
    private Dialog fingerprintDialog;
    private Dialog lockedDialog;
    private Dialog notRegisteredDialog;
    private boolean returnToMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionGuard.getInstance().ensureLoggedIn(this);
        setContentView(R.layout.fingerprint_unlock_view);
        // Binding must follow setContentView, since the bound views are looked up in that layout;
        // tv_unlock_user is null until then.
        ButterKnife.bind(this);
        AppGlobals.activityStack.add(this);
        initData();
    }

    private void initData() {
        AppPreferences preferences = new AppPreferences(this);
        // The stored name is decrypted here, and an empty result leaves the layout's own text in
        // place.
        String userName = StrDesCipher.decrypt(preferences.getUserName());
        if (!TextUtils.isEmpty(userName))
            tv_unlock_user.setText(userName);
        Bundle extras = getIntent().getExtras();
        if (extras!=null){
            // Without extras or without the key, returnToMain stays false, so a successful unlock
            // just finishes this activity.
            returnToMain = extras.getBoolean(AppConstants.unlockStartLoadActivityKey, false);
        }
        fingerprintManager = new FingerprintAuthenticator(getApplicationContext(), new FingerprintListener.ErrorCallback() {
            @Override
            public void onError(Throwable exception) {
                com.zendevo.cloudipc.common.log.Logger.e("FingerprintUnlockActivity", "Exception："+ exception.getLocalizedMessage());
            }
        });
        startAuthentication();
    }

    private void startAuthentication() {
        // fingerprintManager is set in initData, so after onCreate the null test does not skip;
        // when isFingerprintAvailable is false, the not-registered dialog is shown and nothing
        // listens.
        if (fingerprintManager != null)
            if (fingerprintManager.isFingerprintAvailable()) {
                startFingerprintListening();
            } else {
                showNotRegisteredDialog();
            }
    }

    /**
     * 指纹扫描弹框
     */
    private void showFingerprintDialog() {
        // The dialog is built once and reused; back is blocked and it is not cancelable, so it
        // closes only through its buttons or through code.
        if (fingerprintDialog == null) {
            fingerprintDialog = new Dialog(this, R.style.myDialog);
            fingerprintDialog.setContentView(R.layout.fingerprint_unlock_dialog);
            fingerprintDialog.setOnKeyListener(blockBackKeyListener);
            fingerprintDialog.setCancelable(false);
        }
        TextView tv_cancel_fingerprint_input = (TextView) fingerprintDialog.findViewById(R.id.delete_cancel);
        TextView tv_enter_psw = (TextView) fingerprintDialog.findViewById(R.id.tv_fingerprint_enter_psw);
        // Listeners are reassigned on every call, replacing the previous ones on the reused views.
        // Cancelling stops authentication and leaves the activity's own buttons to retry or to
        // switch to a password.
        tv_cancel_fingerprint_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fingerprintDialog != null)
                    fingerprintDialog.dismiss();
                if (fingerprintManager != null)
                    fingerprintManager.cancelAuthentication();
            }
        });
        tv_enter_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fingerprintDialog != null)
                    fingerprintDialog.dismiss();
                if (fingerprintManager != null)
                    fingerprintManager.cancelAuthentication();
                goToPasswordLogin();
            }
        });
        fingerprintDialog.show();
    }

    /**
     * The view binder wires both ids to this one method, and the switch tells them apart.
     */
    @OnClick({R.id.ib_fingerprint_unlock, R.id.tv_sign_in_with_password})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_fingerprint_unlock:
                startAuthentication();
                break;
            case R.id.tv_sign_in_with_password:
                goToPasswordLogin();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the two confirm dialogs are closed on stop; cancelAuthentication is not called here
        // but in onDestroy.
        if (notRegisteredDialog != null)
            notRegisteredDialog.dismiss();
        if (lockedDialog != null)
            lockedDialog.dismiss();
    }

    private void goToPasswordLogin() {
        CommonUtils.logoutAndRestart(this,true);
    }

    public void startFingerprintListening() {
        showFingerprintDialog();
        // The dialog is shown first, so the callbacks below can expect it to exist.
        fingerprintManager.authenticate(5, new FingerprintListener.AuthCallback() {
            @Override
            public void onSucceeded() {
                if (fingerprintDialog != null)
                    fingerprintDialog.dismiss();

                AppSettings settings = AppSettings.getInstance();
                // If the user is logged in and returnToMain is set, MainActivity is opened; if
                // logged in without it, the activity simply finishes. Otherwise result code 2 is
                // returned to the caller before finishing.
                if (settings.isLoggedIn()) {
                    if (returnToMain) {
                        ActivityUtil.startActivity(FingerprintUnlockActivity.this, MainActivity.class, true);
                    } else {
                        finish();
                    }
                } else {
                    Intent data = new Intent();
                    setResult(2, data);
                    finish();
                }
            }

            @Override
            public void onFailed(int failTimes) {
                // failTimes is not read. Each failure swaps the title to the retry text, reveals
                // the password row and shakes the title.
                if (fingerprintDialog != null) {
                    TextView titleView = (TextView) fingerprintDialog.findViewById(R.id.tv_fingerprint_dialog_title);
                    titleView.setText(R.string.fingerprint_unlock_try_again);

                    LinearLayout linearLayout = (LinearLayout) fingerprintDialog.findViewById(R.id.ll_fingerprint_enter_psw);
                    linearLayout.setVisibility(View.VISIBLE);
                    // The keyframes swing left and right with shrinking amplitude, from 20 to 10
                    // to 5, and end at 0 so the title settles where it started.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(titleView, "translationX", -20, 20, -10, 10, -5, 5, 0);
                    animator.setDuration(1000);
                    animator.start();
                }
            }

            @Override
            public void onAuthenticationError(boolean isLocked) {
                com.zendevo.cloudipc.common.log.Logger.e("FingerprintUnlockActivity", "是否被锁住： "+ isLocked);

                // A non-lockout error restarts listening, which shows the same dialog again and
                // calls authenticate again.
                if (isLocked) {
                    showLockedDialog();
                } else {
                    startFingerprintListening();
                }
            }

            @Override
            public void onStartFailed() {
                com.zendevo.cloudipc.common.log.Logger.e("FingerprintUnlockActivity", "指纹解锁启动失败!");
                showLockedDialog();
            }
        });
    }


    /**
     * Left empty so the back key cannot leave the lock screen; the user must unlock or go through
     * password login.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // initData in onCreate sets fingerprintManager, so this call has no null check.
        fingerprintManager.cancelAuthentication();
        if (lockedDialog != null)
            lockedDialog.dismiss();
        if (fingerprintDialog != null)
            fingerprintDialog.dismiss();
    }

    private void showLockedDialog() {
        // The fingerprint dialog is closed first so that the two dialogs are not stacked.
        if (fingerprintDialog != null)
            fingerprintDialog.dismiss();
        if (lockedDialog == null)
            lockedDialog = new Dialog(this, R.style.myDialog);
        // setContentView runs on every call and replaces the views, so they are looked up again
        // after show and wired afresh.
        lockedDialog.setContentView(R.layout.common_confirm_dialog);
        lockedDialog.show();
        TextView deleteCancelButton = (TextView) lockedDialog.findViewById(R.id.delete_cancel);
        TextView deleteOKButton = (TextView) lockedDialog.findViewById(R.id.delete_ok);
        TextView deleteTitleView = (TextView) lockedDialog.findViewById(R.id.tv_delete_title);
        // Cancel is hidden and back is blocked, which leaves OK, and with it password login, as
        // the only way out.
        deleteCancelButton.setVisibility(View.GONE);
        lockedDialog.setOnKeyListener(blockBackKeyListener);
        lockedDialog.setCancelable(false);

        deleteOKButton.setText(R.string.s_ok);

        deleteTitleView.setText(R.string.fingerprint_unlock_locked_tip);

        deleteOKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lockedDialog != null)
                    lockedDialog.dismiss();
                goToPasswordLogin();
            }
        });

    }

    DialogInterface.OnKeyListener blockBackKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // A first back press has repeat count 0 on both its down and up events, so both are
            // consumed. Held-key repeats and other keys go to the dialog's default handling, which
            // does not close a non-cancelable dialog.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }

            return false;
        }
    };

    /**
     * Unlike the other two dialogs, this one gets no key listener; setCancelable(false) alone
     * keeps back from closing it.
     */
    private void showNotRegisteredDialog() {
        if (notRegisteredDialog == null)
            notRegisteredDialog = new Dialog(this, R.style.myDialog);
        notRegisteredDialog.setContentView(R.layout.common_confirm_dialog);
        notRegisteredDialog.show();
        TextView deleteCancelButton = (TextView) notRegisteredDialog.findViewById(R.id.delete_cancel);
        TextView deleteOKButton = (TextView) notRegisteredDialog.findViewById(R.id.delete_ok);
        TextView deleteTitleView = (TextView) notRegisteredDialog.findViewById(R.id.tv_delete_title);
        deleteCancelButton.setVisibility(View.GONE);
        notRegisteredDialog.setCancelable(false);

        deleteOKButton.setText(R.string.s_ok);

        deleteTitleView.setText(R.string.fingerprint_not_register);

        deleteOKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK writes an empty lock account and marks the account unmatched, then closes the
                // dialog, leaving the activity open with its own buttons.
                AppPreferences preferences = new AppPreferences(FingerprintUnlockActivity.this);
                preferences.setLockAccount("");
                AppSettings.getInstance().setAccountMatched(false);
                if (notRegisteredDialog != null)
                    notRegisteredDialog.dismiss();
            }
        });
    }
}
