/*
 * Changes the account password. The user enters the old password and the new one twice, and a
 * submit tap checks the new password locally before sending a ModifyAccountPasswordRequest. create
 * sets the layout, binds the views and then wires listeners that clear error styling on the two
 * new-password fields. On a zero return code the stored login state is cleared and the app
 * restarts at the login screen. Return code 20030 marks the old-password field, while other
 * Integer codes and failed requests show a generic tip.
 */
package com.zendevo.cloudipc.module.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.module.login.LoginManagerActivity;
import com.zendevo.cloudipc.request.ModifyAccountPasswordRequest;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.StrDesCipher;
import com.myipc.xpgguard.R;

/**
 * 修改帐号密码
 */
public class ModifyAccountPasswordActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.et_account_old_password)
	CommonEditInputVisible  et_account_old_password;
	@BindView(R.id.et_account_new_password)
	CommonEditInputVisible  et_account_new_password;
	@BindView(R.id.et_account_reenter_new_password)
	CommonEditInputVisible  et_account_reenter_new_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setContentView(R.layout.modify_account_password);
		ButterKnife.bind(this);
		// This must run after ButterKnife.bind, because the listeners are set on the bound fields.
		initEditListeners();
	}

	/**
	 * Sets the title and links the two new-password fields, so typing in either field
	 * resets the error style of both.
	 */
	private void initEditListeners() {
		TextView title = (TextView) findViewById(R.id.navigate_title);
		title.setText(R.string.modify_account_change_password);
		et_account_new_password.setEditExpandFuncListener(new CommonEditInputVisible.EditExpandFuncListener() {
			@Override
			public void onTextChanged(boolean bExpand) {
				et_account_new_password.hideAlarm();
				et_account_reenter_new_password.hideAlarm();
			}

			@Override
			public void onFocusLost(String newString) {

			}

			// Focusing a field resets only the other field. Typing resets both.
			@Override
			public void onFocusGained() {
				et_account_reenter_new_password.hideAlarm();

			}
		});
		et_account_reenter_new_password.setEditExpandFuncListener(new CommonEditInputVisible.EditExpandFuncListener() {
			@Override
			public void onTextChanged(boolean bExpand) {

				et_account_new_password.hideAlarm();
				et_account_reenter_new_password.hideAlarm();
			}

			@Override
			public void onFocusLost(String newString) {

			}

			@Override
			public void onFocusGained() {
				et_account_new_password.hideAlarm();
			}
		});
	}

	@Override
	@OnClick
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_navigate_left:
				this.finish();
				break;

			case R.id.btn_submit_account:
				// If validation fails, nothing is sent and no progress is shown;
				// validateNewPassword has already marked the failing field.
				if (validateNewPassword()) {
					showProgress();

					// Only the old and new passwords are sent. The re-entered copy is used solely
					// for the match check.
					final String oldPassword = et_account_old_password.getText();

					final String newPassword = et_account_new_password.getText();
					ModifyAccountPasswordRequest request = new ModifyAccountPasswordRequest(oldPassword, newPassword);

					RequestManager.getInstance().add(
							RequestManager.newRequest(new ResponseListener() {

								@Override
								public void onResponseSucceed(Response2 response, Object object) {
									hideProgress(0);
									// A result that is not an Integer only hides the progress
									// indicator.
									if (object instanceof Integer) {
										int returnCode = ((Integer) object).intValue();
										// Success logs the user out locally. The account is read
										// from AppSettings before the reset at the end of this
										// block. The stored password and the logged-in flag are
										// then cleared and a cache flag is set for the login flow.
										// Finally, the login screen is started before all other
										// activities are finished.
										if (returnCode == 0) {
											// Clear stored credentials and force a new login
											if (!TextUtils.isEmpty(AppSettings.getInstance().getAccount())) {
												// Stores the account name encrypted with
												// StrDesCipher and sets its gesture password to an
												// empty string. Both steps are skipped when
												// AppSettings holds no account.
												new AppPreferences(ModifyAccountPasswordActivity.this)
														.setUserName(StrDesCipher.encrypt(AppSettings.getInstance().getAccount()));
												new AppPreferences(ModifyAccountPasswordActivity.this)
														.setGesturePassword(AppSettings.getInstance().getAccount(), "");
											}

											new AppPreferences(ModifyAccountPasswordActivity.this)
													.savePassword("");
											new AppPreferences(ModifyAccountPasswordActivity.this)
													.setLoggedIn(false);
											ZendevoApplication.getInstance().putCache(
													"is_from_forget_pwd_to_login", true);
											CommonUtils.logoutPush(null);

											ActivityUtil.startActivity(ModifyAccountPasswordActivity.this,LoginManagerActivity.class, true);
											CommonUtils.finishAllActivities();
											AppSettings.getInstance().reset(ZendevoApplication.getInstance());
										} else if (returnCode == 20030) {

											// Marks the old-password field as wrong and explains
											// why in a toast, leaving the screen open for another
											// try.
											et_account_old_password.requestFocus();
											et_account_old_password.showErrorBackground();
											ToastUtils.showCustomToast(
													ModifyAccountPasswordActivity.this,
													getString(R.string.old_password_error));
										} else {

											popwindow.showTip(ly_include, R.string.camera_list_update_dev_name_fail);
										}
									}
								}

								@Override
								public void onResponseFailed(Response2 response, int errMsg, String errMsgDesc) {
									hideProgress(0);

									popwindow.showTip(ly_include, R.string.camera_list_update_dev_name_fail);
								}
							}, request).build());
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Returns true only when the new password passes the format rules and equals the re-entered
	 * copy; otherwise it marks the failing field. Example: "abc123" is six allowed characters
	 * mixing letters and digits, so it passes. "123456" matches the digits-only pattern and
	 * "abc12" is too short, so both are rejected.
	 */
	private boolean validateNewPassword() {
		String password1 = et_account_new_password.getText();
		String password2 = et_account_reenter_new_password.getText();
		// 6-50 allowed characters, not only digits, only letters or only symbols
		if (!password1.matches("[0-9a-zA-Z~!@$#%^*()_+={}:\"|<>?`\\-;'\\,./]{6,50}")
				|| password1.matches("^[0-9]{1,}$")
				|| password1.matches("^[a-zA-Z]{1,}$")
				|| password1.matches("^[~!@$#%^*()_+={}:\"|<>?`\\-;'\\\\,./]{1,}$")) {
			et_account_new_password.requestFocus();
			et_account_new_password.setInputErrorEditStyle(R.string.password_regex);
			return false;

		}

		// The match check runs only after the format check has passed. A mismatch marks the new
		// field's background and puts the error text on the re-entered field.
		if (!password1.equals(password2)) {
			et_account_new_password.showErrorBackground();
			et_account_reenter_new_password.requestFocus();
			et_account_reenter_new_password.setInputErrorEditStyle(R.string.register_err_pwd_diffrent);
			return false;
		} else {
			// On a match, this removes any error background left on the new field by an earlier
			// mismatch.
			et_account_new_password.hideAlarm();
		}
		return true;
	}

	@Override
	public void destroy() {
	}
}
