/*
 * Last step of the support-ticket flow: collects a problem description and a reply address, then
 * sends them as a feedback request together with the topic and device IDs cached by the earlier
 * screens. setupViews prefills the address from the account and reads both cache entries. Send
 * checks the input, shows progress and queues a FeedBackSendEmailEntity request tagged with
 * requestTag; destroy cancels any request still carrying that tag. On success the screen sets
 * result 3 and finishes after one second; other outcomes show a message and dismiss the dialog
 * after one second.
 */
package com.zendevo.cloudipc.module.support;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.userwidget.InputWatcher;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.request.FeedBackSendEmailEntity;
import com.myipc.xpgguard.R;

public class CreateTicketSendEmailActivity extends BaseActivity
	implements View.OnClickListener {

	/**TAG*/
	private String					logTag = "CreateTicketSendEmailActivity";
	/**
	 * The same tag is used by addWithTag and cancelByTag, which lets destroy cancel a request
	 * still in flight.
	 */
	private String					requestTag = "getFeedBackSendEmail";
	/**
	 * Both start empty and are replaced in setupViews with the values cached by the problem and
	 * camera screens.
	 */
	private String					mailTopic	= "";
	private String					mailMacs	= "";
	/**
	 * 标题
	 */
	@BindView(R.id.navigate_title)
	TextView						navigate_title;
	/** 问题描述 */
	@BindView(R.id.et_create_ticket_input_problem)
	EditText						et_create_ticket_input_problem;
	/** 邮箱地址 */
	@BindView(R.id.et_create_ticket_input_email)
	EditText						et_create_ticket_input_email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	/**
	 * 显示界面
	 */
	public void create() {
		this.setContentView(R.layout.create_ticket_send_email);
		ButterKnife.bind(this);
		setupViews();		 
	}
	/**
	 * 销毁操作
	 */
	@Override
	public void destroy() {
		// 取消请求
		RequestManager.getInstance()
				.cancelByTag(requestTag);
	}
	
	private void setupViews() {
		navigate_title.setText(R.string.create_ticket);
		// Prefilled with the signed-in account; the user can edit it before sending.
		et_create_ticket_input_email.setText(AppSettings.getInstance()
				.getAccount());
		et_create_ticket_input_problem.addTextChangedListener(new InputWatcher(
				et_create_ticket_input_problem));
		// Cast to String because the problem and camera screens store plain strings under these
		// keys.
		mailTopic = (String) ZendevoApplication.getInstance().takeCache(
				AppConstants.createTicketProblemKey, false);
		mailMacs = (String) ZendevoApplication.getInstance().takeCache(
				AppConstants.createTicketModelKey, false);
	}
	@Override
	@OnClick
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_navigate_left:
			this.finish();
			break;
		case R.id.btn_send_email:
			String emailInput =et_create_ticket_input_problem.getText().toString();
			String emailTo = et_create_ticket_input_email.getText().toString();
			// An empty reply address makes send do nothing, while an empty description is still
			// allowed.
			if(TextUtils.isEmpty(emailTo)){
				return;
			}
			// Descriptions of 3000 characters or more are refused before any request is made, so
			// 2999 passes and 3000 fails. The progress dialog is opened only to show the
			// over-limit message at once.
			if(emailInput.length()>=3000){
				showProgress();
				hideProgress(R.string.create_ticket_sendemail_over_numbers, false);
				dismissClickButton();
				// Created in a click handler, so the Handler posts to the main thread, which then
				// dismisses the dialog after 1000 ms.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						connectionProgress.dismiss();
					}
				}, 1000);
				return;
			}
			showProgress();
			Logger.debug(logTag, "btn_send_email--mailTo->"+ emailTo);
			Logger.debug(logTag, "btn_send_email--mailTopic->"+ mailTopic);
			Logger.debug(logTag, "btn_send_email--mailContent->"+ emailInput);
			Logger.debug(logTag, "btn_send_email--mailMacs->"+ mailMacs);
			sendFeedbackEmail(emailTo, mailTopic, emailInput, mailMacs);
		break;
		}
	}
	
	private void sendFeedbackEmail(String emailTo, String emailTopic, String emailContent, String emailMacs) {
		// The constructor takes the device IDs first, in a different order from
		// sendFeedbackEmail's parameters.
		FeedBackSendEmailEntity request = new FeedBackSendEmailEntity(emailMacs, emailTo, emailTopic, emailContent);
		RequestManager.getInstance()
				.addWithTag(
						(RequestManager.newRequest(new ResponseListener() {
							@Override
							public void onResponseSucceed(Response2 response,
									Object userParam) {
								// userParam carries the server result code as a string. "0" means
								// sent; "001701" shows the over-times message; any other code fails
								// as a failed request does.
								String result = (String) userParam;
								if(result.equals("0")){
									hideProgress(
											R.string.create_ticket_sendemail_submit_success,
											true);
									// The one-second delay leaves the success message visible
									// before the screen closes; the camera screen finishes on any
									// result code.
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											setResult(3);
											finish();
										}
									}, 1000);
								}else if(result.equals("001701")){
									hideProgress(R.string.create_ticket_sendemail_over_times, false);
									dismissClickButton();
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											connectionProgress.dismiss();
										}
									}, 1000);
								}else{
									// An unknown result code goes through the failure path with
									// error code 0 and the code as the message.
									onResponseFailed(response, 0, result);
								}
							}

							@Override
							public void onResponseFailed(Response2 response,
									int errorCode, String errorMsg) {
								// The same failure message is shown whatever the error code or
								// message.
								hideProgress(
										R.string.about_check_app_version_faild,
										false);
								dismissClickButton();
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										connectionProgress.dismiss();
									}
								}, 1000);
							}

						}, request)).build(), requestTag);
	}
}
