/*
 * Lets the user edit a first name, a last name, a sex choice and a phone number, and save them
 * through a server request. create sets the layout, binds the views and then fills them from
 * AppSettings, keeping copies in the saved fields. A tap on save compares the form with those
 * copies and sends a ModifyAccountInfoRequest only when something differs. On a zero return code
 * it writes the new values back into AppSettings and closes the screen.
 */
package com.zendevo.cloudipc.module.main;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.request.ModifyAccountInfoRequest;
import com.myipc.xpgguard.R;

/**
 * 修改帐号名称
 */
public class ModifyAccountNameActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.et_first_name)
	EditText et_first_name;
	@BindView(R.id.et_last_name)
	EditText et_last_name;
	@BindView(R.id.rb_male)
	RadioButton rb_male;
	@BindView(R.id.rb_female)
	RadioButton rb_female;
	@BindView(R.id.et_phone_number)
	EditText et_phone_number;

	/**
	 * Snapshot of the values shown at load time. saveAccountName compares the form against these
	 * so that it skips the request when nothing was edited.
	 */
	private String savedFirstName = "";
	private String savedLastName = "";
	private int savedSex = 0;
	private String savedPhone = "";
	/**
	 * saveAccountName only ever sets this to 1 or 2 and never resets it. If neither radio button
	 * is checked, it keeps its previous value, which starts at 0.
	 */
	private int selectedSex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setContentView(R.layout.modify_account_name);
		// Binding must come before loadAccountInfo, because loadAccountInfo writes into the bound
		// fields.
		ButterKnife.bind(this);
		loadAccountInfo();

	}

	private void loadAccountInfo() {
		TextView title = (TextView) findViewById(R.id.navigate_title);
		title.setText(R.string.modify_account_account_infomation);
		findViewById(R.id.ly_navigate_rightsave).setVisibility(View.VISIBLE);
		savedFirstName = AppSettings.getInstance().getPhoneNumber();
		savedLastName = AppSettings.getInstance().getVerifyCode();
		savedSex = AppSettings.getInstance().getAccountType();
		savedPhone = AppSettings.getInstance().getAuthCode();
		et_first_name.setText(savedFirstName);
		et_last_name.setText(savedLastName);
		// Any code other than 1 or 2 leaves both radio buttons unchecked.
		if (savedSex == 1) {
			rb_male.setChecked(true);
		} else if (savedSex == 2) {
			rb_female.setChecked(true);
		}
		et_phone_number.setText(savedPhone);
	}

	@Override
	@OnClick
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_navigate_left:
				this.finish();
				break;

			case R.id.ly_navigate_rightsave:
				saveAccountName();
				break;
			default:
				break;
		}
	}

	private void saveAccountName() {

		final String firstName = et_first_name.getText().toString();
		final String lastName = et_last_name.getText().toString();
		if (rb_male.isChecked()) {
			selectedSex = 1;
		} else if (rb_female.isChecked()) {
			selectedSex = 2;
		}
		// Example: the saved sex is 0, neither button is checked and the other fields are
		// untouched. selectedSex stays 0, the comparison below matches, and no request is sent.
		final int sex = selectedSex;
		final String phone = et_phone_number.getText().toString();

		// Nothing changed, no request needed
		if (firstName.equals(savedFirstName) && lastName.equals(savedLastName) && selectedSex == savedSex
				&& phone.equals(savedPhone)) {
			return;
		}

		showProgress();
		// The callback captures these final locals, so the values written to AppSettings on
		// success are exactly the ones sent, even if the form changes meanwhile.
		ModifyAccountInfoRequest request = new ModifyAccountInfoRequest(firstName, lastName, selectedSex, phone);

		RequestManager.getInstance().add(
				RequestManager.newRequest(new ResponseListener() {

					@Override
					public void onResponseSucceed(Response2 response, Object object) {
						hideProgress(0);
						// A result that is not an Integer only hides the progress indicator. No
						// tip is shown and the screen stays open.
						if (object instanceof Integer) {
							int returnCode = ((Integer) object).intValue();
							if (returnCode == 0) {
								AppSettings settings = AppSettings.getInstance();
								settings.setPhoneNumber(firstName);
								settings.setVerifyCode(lastName);
								settings.setAccountType(sex);
								settings.setAuthCode(phone);
								// saveToPrefs persists the updated values, and finish runs only
								// after that.
								settings.saveToPrefs(ModifyAccountNameActivity.this);
								ModifyAccountNameActivity.this.finish();
							} else if (returnCode == 20013) {

								popwindow
										.showTip(ly_include,  R.string.modify_account_nickname_already_exist);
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

	@Override
	public void destroy() {
	}
}
