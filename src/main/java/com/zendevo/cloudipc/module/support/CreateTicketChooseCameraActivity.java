/*
 * Second step of a support-ticket flow. It lists every known camera and device by name, plus a
 * final entry for problems not tied to a camera, and passes the chosen device IDs onward. create
 * sets the layout, binds views and fills the list from AppGlobals.cameraList followed by
 * deviceList. The next button joins the adapter's chosen non-empty IDs with commas, caches them
 * under createTicketModelKey and opens the email screen with request code 2. When that screen
 * returns, this one sets result 4 and finishes.
 */
package com.zendevo.cloudipc.module.support;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.module.support.adapter.CameraAdapter;
import com.myipc.xpgguard.R;

import java.util.ArrayList;

public class CreateTicketChooseCameraActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 标题
	 */
	@BindView(R.id.navigate_title)
	TextView	navigate_title;
	@BindView(R.id.lv_camera_model)
	ListView	lv_camera_model;
	@BindView(R.id.btn_camera_next)
	Button		btn_camera_next;
	/**
	 * Index-aligned with cameraMacs for device rows; the extra last entry has no matching ID.
	 */
	private ArrayList<String>	cameraNames;
	/**
	 * Stays null when neither global list has entries, and is then passed to the adapter as null.
	 */
	private ArrayList<String>	cameraMacs;

	private CameraAdapter		cameraAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	/**
	 * 显示界面
	 */
	public void create() {
		this.setContentView(R.layout.create_ticket_choose_camera);
		ButterKnife.bind(this);
		setupCameraList();
	}
	@Override
	/**
	 * 销毁操作
	 */
	public void destroy() {
	}
	/**
	 * 设置对应的摄像头
	 */
	private void setupCameraList() {
		navigate_title.setText(R.string.create_ticket);
		//初始化
		if (AppGlobals.cameraList.size() > 0 || AppGlobals.deviceList.size()>0){
			// Capacity is one more than the combined device count, leaving room for the
			// camera-independent entry added afterwards.
			cameraNames = new ArrayList<String>(1 + AppGlobals.cameraList.size() + AppGlobals.deviceList.size());
			cameraMacs = new ArrayList<String>(1 + AppGlobals.cameraList.size() + AppGlobals.deviceList.size());
			// Cameras are merged first and devices second, so row i in cameraNames matches ID i in
			// cameraMacs.
			ArrayList<DeviceBase> deviceList = new ArrayList<>();
			deviceList.clear();
			if(AppGlobals.cameraList !=null && AppGlobals.cameraList.size()>0){
				deviceList.addAll(AppGlobals.cameraList);
			}
			if(AppGlobals.deviceList !=null && AppGlobals.deviceList.size()>0){
				deviceList.addAll(AppGlobals.deviceList);
			}
			//添加数据
			for(DeviceBase baseDevice : deviceList){
				cameraNames.add(baseDevice.getName());
				cameraMacs.add(baseDevice.getDeviceId());
			}
		}else{
			// With no devices, the list holds only the camera-independent entry.
			cameraNames = new ArrayList<String>(1);
		}
		//添加与摄像头无关的选项
		cameraNames.add(getResources().getString(R.string.create_ticket_camera_independent));
		// The camera-independent entry was appended last, so its index equals the device count.
		// That index is past the end of cameraMacs.
		cameraAdapter = new  CameraAdapter(this, cameraNames, cameraMacs);
		lv_camera_model.setAdapter(cameraAdapter);
	}
	@Override
	@OnClick
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_navigate_left:
			finish();
		break;
		case R.id.btn_camera_next:
			// With nothing chosen, the tap does nothing.
			ArrayList<String> list =cameraAdapter.getChosenList();
			if(list==null || list.size()==0){
				return;
			}
			StringBuilder choseMacResult = new StringBuilder();
			for(String chose:list){
				if(TextUtils.isEmpty(chose)){//判断如果所选的Mac为空的话就不添加
					continue;
				}
				choseMacResult.append(chose);
				choseMacResult.append(",");
			}
			// Example: chosen ["A1", "", "B2"] builds "A1,B2,", and removing the last character
			// gives "A1,B2". If every chosen ID is empty, the string stays empty and is cached as
			// such.
			if(choseMacResult.length()>0){
				choseMacResult= choseMacResult.deleteCharAt(choseMacResult.length() -1);//如果不为空，则去掉最后一个逗号
			}
			Logger.debug("getChoseList", "choseMacResult--->" + choseMacResult);
			// Read back with takeCache by CreateTicketSendEmailActivity as the device list for the
			// request.
			ZendevoApplication.getInstance().putCache(AppConstants.createTicketModelKey, choseMacResult.toString());
			Intent intent= new Intent(CreateTicketChooseCameraActivity.this, CreateTicketSendEmailActivity.class);
			startActivityForResult(intent,2);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);	
		break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked, so leaving the email screen in any way also closes
		// this screen and reports result 4 to the problem screen.
		if(requestCode == 2){
			setResult(4);
			finish();
		}
	}
}
