/*
 * Lists system messages fetched from the server, reloading on every resume, on pull-down and on a
 * tap of the failure panel. Each load queues a GetSystemMessageRequest under one tag. On success,
 * the global system message list is shown through a single adapter created on the first success.
 * On failure, the failure panel becomes the list's empty view. destroy() cancels any request still
 * queued under the tag.
 */
package com.zendevo.cloudipc.module.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.userwidget.pulltorefresh.PullToRefreshHelper;
import com.zendevo.cloudipc.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.zendevo.cloudipc.module.message.adapter.SystemMessageAdapter;
import com.zendevo.cloudipc.request.GetSystemMessageRequest;
import com.myipc.xpgguard.R;

/**
 * 系统消息页面
 */
public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {

	/** 列表 */
	@BindView(R.id.lv_sys_msglist)
	PullToRefreshListView lv_sys_msglist;

	/** 提示暂无消息 */
	@BindView(R.id.tv_empty_msg_notice)
	TextView tv_empty_msg_notice;

	/** 请求失败 */
	@BindView(R.id.rl_requst_faild)
	View rl_requst_faild;

	private SystemMessageAdapter messageAdapter;

	/**
	 * Shared by every load so destroy() can cancel them all by tag.
	 */
	private String requestTag = "getSystemMessageResult";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void create() {
		setContentView(R.layout.system_message_list);
		ButterKnife.bind(this);
		initViews();
	}

	private void initViews() {

		((TextView) findViewById(R.id.navigate_title)).setText(R.string.slide_message);
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);

		lv_sys_msglist.setOnRefreshListener(new PullToRefreshHelper.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshHelper<ListView> refreshView) {
				// Pull-down reloads without calling showProgress(), unlike the resume and retry
				// paths.
				loadMessages();

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume shows progress and reloads, so returning to this screen refreshes the list.
		showProgress();
		loadMessages();
	}

	/**
	 * 请求网络获取系统消息
	 */
	private void loadMessages() {
		GetSystemMessageRequest request = new GetSystemMessageRequest();
		RequestManager.getInstance().addWithTag(
				RequestManager.newRequest(new ResponseListener() {

					@Override
					public void onResponseSucceed(Response2 response, Object data) {
						// The list shown is AppGlobals.systemMessageList, not the data argument.
						hideProgress(0);

						// The adapter is built once; later successes only hand it the current
						// list.
						if (messageAdapter == null) {
							messageAdapter = new SystemMessageAdapter(SystemMessageActivity.this,
									AppGlobals.systemMessageList);
							lv_sys_msglist.setAdapter(messageAdapter);
							messageAdapter.notifyDataSetChanged();

						} else {
							// 调用数据更新，更新列表
							messageAdapter.setMessages(AppGlobals.systemMessageList);

						}
						if (lv_sys_msglist != null) {
							lv_sys_msglist.onRefreshComplete();
							// A success hides the failure panel and makes the empty notice the
							// list's empty view.
							rl_requst_faild.setVisibility(View.GONE);
							if (tv_empty_msg_notice != null) {
								lv_sys_msglist.setEmptyView(tv_empty_msg_notice);
							}
						}

					}

					@Override
					public void onResponseFailed(Response2 response, int errorCode, String msg) {
						if (lv_sys_msglist != null) {
							lv_sys_msglist.onRefreshComplete();

							// On failure the empty notice is hidden and the failure panel takes
							// its place as the empty view.
							tv_empty_msg_notice.setVisibility(View.GONE);
							lv_sys_msglist.setEmptyView(rl_requst_faild);
						}
						hideProgress(0);
					}
				}, request).build(), requestTag);
	}


	@Override
	@OnClick
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left: // 返回
			finish();
			break;
		case R.id.rl_requst_faild:
			// Tapping the failure panel retries with the progress indicator, as a resume does.
			showProgress();
			loadMessages();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the indicator when leaving. A request still in flight is cancelled only by
		// destroy().
		hideProgress(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void destroy() {
		RequestManager.getInstance().cancelByTag(requestTag);
	}

}
