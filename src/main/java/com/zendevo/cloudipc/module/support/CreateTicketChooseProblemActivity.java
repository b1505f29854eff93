/*
 * First step of the support-ticket flow, showing six fixed problem categories. Tapping a row marks
 * it selected, caches its label under createTicketProblemKey and opens the camera-choice screen
 * with request code 1. When that screen returns, for any reason, this one finishes too, so the
 * whole flow closes together.
 */
package com.zendevo.cloudipc.module.support;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.module.support.adapter.ProblemAdapter;
import com.myipc.xpgguard.R;

import java.util.ArrayList;

public class CreateTicketChooseProblemActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 标题
	 */
	@BindView(R.id.navigate_title)
	TextView navigate_title;
	@BindView(R.id.lv_problem)
	ListView lv_problem;

	private ProblemAdapter problemAdapter;
	private ArrayList<String> problems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 显示界面
	 */
	@Override
	public void create() {
		this.setContentView(R.layout.create_ticket_choose_problem);
		ButterKnife.bind(this);
		setupProblemList();
	}

	/**
	 * 销毁操作
	 */
	@Override
	public void destroy() {

	}

	/**
	 * 设置对应的问题列表
	 */
	private void setupProblemList() {
		navigate_title.setText(R.string.create_ticket);
		// Capacity 6 matches the six labels added below.
		problems = new ArrayList<String>(6);
		problems.add(getResources().getString(
				R.string.create_ticket_problem_play));
		problems.add(getResources().getString(
				R.string.create_ticket_problem_playback));
		problems.add(getResources().getString(
				R.string.create_ticket_problem_purchase));
		problems.add(getResources().getString(
				R.string.create_ticket_problem_configurations));
		problems.add(getResources().getString(
				R.string.create_ticket_problem_suggestions));
		// The last entry reuses a string resource from the human-detection feature as the
		// catch-all category.
		problems.add(getResources().getString(R.string.human_detect_introduce_human_other));
		problemAdapter = new ProblemAdapter(this, problems);
		lv_problem.setAdapter(problemAdapter);
		lv_problem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				problemAdapter.setSelectedPosition(position);
				// The localized label itself is cached, and the email screen later sends it as the
				// mail topic.
				ZendevoApplication.getInstance().putCache(
						AppConstants.createTicketProblemKey,
						problems.get(position));
				Intent intent = new Intent(CreateTicketChooseProblemActivity.this,
						CreateTicketChooseCameraActivity.class);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is ignored; any return from request 1 ends this screen.
		if (requestCode == 1) {
			finish();
		}
	}

	@Override
	@OnClick
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			this.finish();
			break;
		}
	}
}
