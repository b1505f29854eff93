/*
 * Shows the cloud plan status of a base station and lets the user subscribe, upgrade, manage
 * cameras, get help or activate a free service. create inflates the layout, binds the views, reads
 * the station from the application's global cache under "payment_station", and asks a
 * ServiceAuthPresenter to check the free service. The presenter reports back through the
 * RecordControlView callbacks. Five of those callbacks each show one of five panels (no
 * subscription, plan detail, pending activation, activation failed, load failed) and hide the
 * other four, while three others start queryValidService. Clicks are routed by view id through
 * onClick.
 */
package com.zendevo.cloudipc.module.setting;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.SerialInfo;
import com.zendevo.cloudipc.module.pay.BSCameraManageActivity;
import com.zendevo.cloudipc.module.pay.BaseStationProductActivity;
import com.zendevo.cloudipc.module.setting.presenter.ServiceAuthPresenter;
import com.zendevo.cloudipc.module.setting.view.RecordControlView;
import com.zendevo.cloudipc.module.support.SupportActivity;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 套餐订阅
 */
public class BaseStationMyPlanActivity extends BaseActivity implements View.OnClickListener, RecordControlView
{
	@BindView(R.id.btn_navigate_left)
	RelativeLayout mBtnNavigateLeft;
	@BindView(R.id.navigate_title)
	TextView mNavigateTitle;
	@BindView(R.id.bt_my_plan_subscribe)
	Button mBtMyPlanSubscribe;
	@BindView(R.id.rl_no_cloud_subscription)
	LinearLayout mRlNoCloudSubscription;
	@BindView(R.id.tv_my_plan_desc)
	TextView mTvMyPlanDesc;
	@BindView(R.id.tv_my_plan_detail_1)
	TextView mTvMyPlanDetail1;
	@BindView(R.id.tv_my_plan_detail_2)
	TextView mTvMyPlanDetail2;
	@BindView(R.id.tv_my_plan_detail_3)
	TextView mTvMyPlanDetail3;
	@BindView(R.id.bt_my_plan_need_upgrade)
	Button mBtMyPlanNeddUpgrade;
	@BindView(R.id.ll_my_plan_detail)
	LinearLayout mLlMyPlanDetail;
	@BindView(R.id.tv_my_plan_support_num)
	TextView mTvMyPlanSupportNum;
	@BindView(R.id.tv_my_plan_connected_num)
	TextView mTvMyPlanConnectedNum;
	@BindView(R.id.rl_my_plan_manage_camera)
	RelativeLayout mRlMyPlanManageCamera;
	@BindView(R.id.rl_my_plan_order_list)
	RelativeLayout mRlMyPlanOrderList;
	@BindView(R.id.tv_free_service_detail1)
	TextView mTvFreeServiceDetail1;
	@BindView(R.id.tv_free_service_detail2)
	TextView mTvFreeServiceDetail2;
	@BindView(R.id.tv_free_service_detail3)
	TextView mTvFreeServiceDetail3;
	@BindView(R.id.tv_free_service_tittle)
	TextView mTvFreeServiceTittle;
	@BindView(R.id.bt_free_service_active)
	Button mBtFreeServiceActive;
	@BindView(R.id.rl_order_need_active)
	LinearLayout mRlOrderNeedActive;
	@BindView(R.id.ll_order_active_fail)
	LinearLayout mOrderActiveFail;
	@BindView(R.id.rl_my_plan_load_fail)
	RelativeLayout mRlLoadFail;


	/**
	 * Read from the global cache in initData and may be null. Most click actions are skipped when
	 * it is null, but hideBusy, showIdle and refresh pass it to the presenter without checking.
	 */
	private BaseStation station;
	private ServiceAuthPresenter presenter;
	/**
	 * The upgrade button does nothing unless this and station are both non-null.
	 */
	private String upgradeOrderNo;

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
	}

	@Override
	public void create()
	{
		// The order matters. Views must be bound before initData starts the presenter, whose
		// callbacks write to them. refreshHeader reads the station that initData loads.
		setContentView(R.layout.activity_bpi_myplan);
		ButterKnife.bind(this);
		initData();
		refreshHeader();
	}

	private void refreshHeader()
	{
		mNavigateTitle.setText(getResources().getString(R.string.my_plan_tittle));
		if (station != null)
		{
			// Concatenating with an empty string turns the value into text, so setText gets a
			// CharSequence. This puts the station's getAlarmStatus value into the connected-count
			// field.
			mTvMyPlanConnectedNum.setText("" + station.getAlarmStatus());
		}
	}

	private void initData()
	{
		// The cast throws ClassCastException if an object of another type is cached under this
		// key.
		station = (BaseStation) ZendevoApplication.getInstance().getCache("payment_station");
		presenter = new ServiceAuthPresenter(this); //初始化service presenter
		presenter.checkFreeService(station);
	}

	@Override
	@OnClick
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_navigate_left: // 返回
				finish();
				// Called right after finish to replace the default exit animation with a slide to
				// the right.
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				break;
			case R.id.bt_my_plan_subscribe: //订阅
				if (station != null)
				{
					// Stores the station again under the same key initData read it from, before
					// opening the product screen.
					ZendevoApplication.getInstance().putCache("payment_station", station); //设置当前要处理的IPC或BaseStaion到全局缓存
					ActivityUtil.startActivityWithTransition(this, BaseStationProductActivity.class, false, true); //进入商品主页面
				}
				break;
			case R.id.bt_my_plan_need_upgrade: //套餐升级
				// Both values must be non-null. The order number goes to the product screen as the
				// "upgrade_traorder_no" extra.
				if (station != null && upgradeOrderNo != null)
				{
					ZendevoApplication.getInstance().putCache("payment_station", station); //设置当前要处理的IPC或BaseStaion到全局缓存
					HashMap<String, Serializable> subMaps = new HashMap<>();
					subMaps.put("upgrade_traorder_no", upgradeOrderNo);
					ActivityUtil.startActivityWithExtrasAndTransition(this, BaseStationProductActivity.class, false, subMaps, true); //进入商品主页面
				}
				break;
			case R.id.rl_my_plan_manage_camera: //设备列表
				if (station != null)
				{
					ZendevoApplication.getInstance().putCache("payment_station", station); //设置当前要处理的IPC或BaseStaion到全局缓存
					ActivityUtil.startActivityWithTransition(this, BSCameraManageActivity.class, false, true);
				}
				break;
			case R.id.bt_my_plan_get_help:
				ActivityUtil.startActivityWithTransition(this, SupportActivity.class, false, true);
				break;
			// Tapping the load-failure icon runs the initial free-service check again.
			case R.id.iv_my_plan_load_fail:
				if (station != null)
				{
					presenter.checkFreeService(station);
				}
				break;
			case R.id.bt_free_service_active:
				if (station != null)
				{
					presenter.dispatchServiceRequest(station);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onStartRecord()
	{
		// Only shows progress. The panel to show is chosen by whichever display callback arrives
		// later.
		showProgress();
	}

	@Override
	public void onStopRecord()
	{
		hideProgress(0);
		// Shows the load-failure panel, whose icon retries through onClick.
		mRlLoadFail.setVisibility(View.VISIBLE);
		mRlNoCloudSubscription.setVisibility(View.GONE);
		mLlMyPlanDetail.setVisibility(View.GONE);
		mRlOrderNeedActive.setVisibility(View.GONE);
		mOrderActiveFail.setVisibility(View.GONE);
	}

	@Override
	public void showBusy()
	{
		hideProgress(0);
		// Shows the no-subscription panel, whose subscribe button opens the product screen.
		mRlNoCloudSubscription.setVisibility(View.VISIBLE);
		mLlMyPlanDetail.setVisibility(View.GONE);
		mRlOrderNeedActive.setVisibility(View.GONE);
		mRlLoadFail.setVisibility(View.GONE);
		mOrderActiveFail.setVisibility(View.GONE);
	}

	@Override
	public void showRecord(SerialInfo info)
	{
		hideProgress(0);
		mRlNoCloudSubscription.setVisibility(View.GONE);
		mLlMyPlanDetail.setVisibility(View.GONE);
		mRlOrderNeedActive.setVisibility(View.VISIBLE);
		mRlLoadFail.setVisibility(View.GONE);
		mOrderActiveFail.setVisibility(View.GONE);
		// Fills the pending-activation panel. Each line is a label plus a value, with a bold span
		// from the end of the label to the end of the string, so only the value is bold.
		mTvFreeServiceTittle.setText(info.getPlanName());
		String cameraStr = getResources().getString(R.string.support_camera);
		SpannableString supportCamera = new SpannableString(cameraStr + info.getSupportCameraCount());
		StyleSpan oStyleSpan = new StyleSpan(Typeface.BOLD);
		supportCamera.setSpan(oStyleSpan, cameraStr.length(), supportCamera.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		mTvFreeServiceDetail1.setText(supportCamera);
		String timeStr = getResources().getString(R.string.service_valid);
		SpannableString validTime = null;
		// Service type 1 shows the unlimited text. Any other type turns days into whole months by
		// integer division: 75 days gives 2 with the plural unit, 45 gives 1 with the singular,
		// and 20 gives 0, still singular because 0 < 2. parseInt throws NumberFormatException if
		// the days string is not an integer.
		if (info.getServiceType() != 1)
		{
			// days converted to months
			int days = Integer.parseInt(info.getServiceDays());
			days = days / 30;
			String endStr;
			if (days < 2)
			{
				endStr = getString(R.string.month);
			}
			else
			{
				endStr = getString(R.string.monthes);
			}
			validTime = new SpannableString(timeStr + days + endStr);
		}
		else
		{
			String noLimited = getResources().getString(R.string.storage_no_limited);
			validTime = new SpannableString(timeStr + noLimited);
		}
		StyleSpan oStyleSpan2 = new StyleSpan(Typeface.BOLD);
		validTime.setSpan(oStyleSpan2, timeStr.length(), validTime.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		mTvFreeServiceDetail3.setText(validTime);

		String storageStr = getResources().getString(R.string.support_storage);
		// Division binds tighter than concatenation, so the size is divided by 1024 before it is
		// appended. For example, 2048 gives a quotient of 2, followed by "GB".
		SpannableString supportStorage = new SpannableString(storageStr + info.getStorageSize() / 1024 + "GB");
		StyleSpan oStyleSpan3 = new StyleSpan(Typeface.BOLD);
		supportStorage.setSpan(oStyleSpan3, storageStr.length(), supportStorage.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		mTvFreeServiceDetail2.setText(supportStorage);
	}

	@Override
	public void showSnapshot(SerialInfo info)
	{
		// Uses the same formatting as showRecord but fills the plan-detail panel. It also hides
		// the upgrade button and writes the supported-camera count.
		hideProgress(0);
		mRlNoCloudSubscription.setVisibility(View.GONE);
		mLlMyPlanDetail.setVisibility(View.VISIBLE);
		mRlOrderNeedActive.setVisibility(View.GONE);
		mBtMyPlanNeddUpgrade.setVisibility(View.GONE);
		mRlLoadFail.setVisibility(View.GONE);
		mOrderActiveFail.setVisibility(View.GONE);
		mTvMyPlanDesc.setText(info.getPlanName());
		String cameraStr = getResources().getString(R.string.support_camera);
		SpannableString supportCamera = new SpannableString(cameraStr + info.getSupportCameraCount());
		StyleSpan oStyleSpan = new StyleSpan(Typeface.BOLD);
		supportCamera.setSpan(oStyleSpan, cameraStr.length(), supportCamera.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		mTvMyPlanDetail1.setText(supportCamera);
		String timeStr = getResources().getString(R.string.service_valid);
		SpannableString validTime = null;
		if (info.getServiceType() != 1)
		{
			// days converted to months
			int days = Integer.parseInt(info.getServiceDays());
			days = days / 30;
			String endStr;
			if (days < 2)
			{
				endStr = getString(R.string.month);
			}
			else
			{
				endStr = getString(R.string.monthes);
			}
			validTime = new SpannableString(timeStr + days + endStr);
		}
		else
		{
			String noLimited = getResources().getString(R.string.storage_no_limited);
			validTime = new SpannableString(timeStr + noLimited);
		}
		StyleSpan oStyleSpan2 = new StyleSpan(Typeface.BOLD);
		validTime.setSpan(oStyleSpan2, timeStr.length(), validTime.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		mTvMyPlanDetail3.setText(validTime);

		String storageStr = getResources().getString(R.string.support_storage);
		SpannableString supportStorage = new SpannableString(storageStr + info.getStorageSize() / 1024 + "GB");
		StyleSpan oStyleSpan3 = new StyleSpan(Typeface.BOLD);
		supportStorage.setSpan(oStyleSpan3, storageStr.length(), supportStorage.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		mTvMyPlanDetail2.setText(supportStorage);

		// Appending an empty string makes the count text, rather than an int that setText would
		// read as a resource id.
		mTvMyPlanSupportNum.setText(info.getSupportCameraCount() + "");
	}

	@Override
	public void showError()
	{
		hideProgress(0);
		// Shows the activation-failed panel and hides the other four.
		mOrderActiveFail.setVisibility(View.VISIBLE);
		mRlNoCloudSubscription.setVisibility(View.GONE);
		mLlMyPlanDetail.setVisibility(View.GONE);
		mRlOrderNeedActive.setVisibility(View.GONE);
		mRlLoadFail.setVisibility(View.GONE);
	}

	@Override
	public void hideBusy()
	{
		// hideBusy, showIdle and refresh all query the valid service again, and the result comes
		// back through the display callbacks above. station is passed even when it is null.
		presenter.queryValidService(station);
	}

	@Override
	public void showIdle()
	{
		presenter.queryValidService(station);

	}

	@Override
	public void refresh()
	{
		presenter.queryValidService(station);
	}

	@Override
	public void destroy()
	{

	}

}
