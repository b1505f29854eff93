package com.zendevo.cloudipc.module.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.database.AlarmMsgSql;
import com.zendevo.cloudipc.common.database.DatabaseHelper;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.DeviceInfo;
import com.zendevo.cloudipc.entity.SimpleDate;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.module.cloudvideo.view.CalendarUtil;
import com.zendevo.cloudipc.module.message.adapter.AlarmCameraAdapter;
import com.zendevo.cloudipc.module.message.adapter.AlarmMessageAdapter;
import com.zendevo.cloudipc.module.message.adapter.AlertTypeAdapter;
import com.zendevo.cloudipc.request.CloudSystemTimeRequest;
import com.myipc.xpgguard.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 告警消息列表
 * <p>
 * The alarms stored on the phone for one day, newest first, for one device or all of them and
 * one alarm type or all. Opened from a device's message button (the device comes through the
 * application cache) or after a one-touch call. In edit mode rows are picked to be deleted.
 */
public class AlarmMessageActivity2 extends BaseActivity implements View.OnClickListener,
		CalendarCardView.DateSelectListener {

	/** Rows toggle their delete mark instead of opening the picture. */
	public static boolean isEditMode = false;
	/** Set by the one-touch call screen: a call message changed, so the list is read again. */
	public static boolean isFromOneTouchCall = false;
	/** The picture detail opened from this list is on screen. */
	public static boolean isPicDetailShowing = false;
	/** The days ("yyyyMMdd") that hold alarms of the chosen device and type; the calendar marks them. */
	public static List<String> videoDateList = new ArrayList<String>();

	/** Alarm type of each entry of alarm_message_types; 0 is every type. */
	private static final int[] TYPE_CODES = {0, 1, 2, 7, 3, 4, 5, 17};

	private ListView lv_alarm_message;
	private ListView lv_alarm_filter;
	private View ly_alarm_filter;
	private View ly_alarm_calendar;
	private View ly_alarm_edit;
	private TextView tv_navigate_rightselect;
	private TextView tv_alarm_device;
	private TextView tv_alarm_type;
	private TextView tv_alarm_date;
	private TextView tv_alarm_month;
	private TextView tv_alarm_select_all;

	private AlarmMessageAdapter messageAdapter;
	private AlarmCameraAdapter cameraAdapter;
	private AlertTypeAdapter typeAdapter;
	private CalendarCardView calendarView;

	private final List<DeviceBase> devices = new ArrayList<DeviceBase>();
	private List<String> typeNames;
	/** null: every device. */
	private DeviceBase selectedDevice;
	private int typeIndex = 0;
	private SimpleDate selectedDate = new SimpleDate();
	private boolean loaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setContentView(R.layout.alarm_message_activity);
		isEditMode = false;
		lv_alarm_message = (ListView) findViewById(R.id.lv_alarm_message);
		lv_alarm_filter = (ListView) findViewById(R.id.lv_alarm_filter);
		ly_alarm_filter = findViewById(R.id.ly_alarm_filter);
		ly_alarm_calendar = findViewById(R.id.ly_alarm_calendar);
		ly_alarm_edit = findViewById(R.id.ly_alarm_edit);
		tv_navigate_rightselect = (TextView) findViewById(R.id.tv_navigate_rightselect);
		tv_alarm_device = (TextView) findViewById(R.id.tv_alarm_device);
		tv_alarm_type = (TextView) findViewById(R.id.tv_alarm_type);
		tv_alarm_date = (TextView) findViewById(R.id.tv_alarm_date);
		tv_alarm_month = (TextView) findViewById(R.id.tv_alarm_month);
		tv_alarm_select_all = (TextView) findViewById(R.id.tv_alarm_select_all);
		((TextView) findViewById(R.id.navigate_title)).setText(R.string.alarm_message_title);
		lv_alarm_message.setEmptyView(findViewById(R.id.tv_alarm_empty));
		for (int id : new int[]{R.id.btn_navigate_left, R.id.tv_navigate_rightselect, R.id.tv_alarm_device,
				R.id.tv_alarm_type, R.id.tv_alarm_date, R.id.ly_alarm_filter, R.id.tv_alarm_all_devices,
				R.id.iv_alarm_prev_month, R.id.iv_alarm_next_month, R.id.tv_alarm_select_all,
				R.id.tv_alarm_mark_read, R.id.tv_alarm_delete}) {
			findViewById(id).setOnClickListener(this);
		}

		devices.addAll(AppGlobals.cameraList);
		devices.addAll(AppGlobals.bpiList);
		devices.addAll(AppGlobals.nvrList);
		cameraAdapter = new AlarmCameraAdapter(this, devices);
		typeNames = Arrays.asList(getResources().getStringArray(R.array.alarm_message_types));
		typeAdapter = new AlertTypeAdapter(this, typeNames);
		typeAdapter.setSelectedName(typeNames.get(typeIndex));

		// The device whose message button opened the list is chosen; otherwise every device.
		String from = getIntent().getStringExtra("alarmmessage_from");
		ZendevoApplication app = ZendevoApplication.getInstance();
		if ("ipc_meaasge".equals(from)) {
			selectedDevice = (DeviceBase) app.getCache(AppConstants.alarmMessageCameraKey);
		} else if ("nvr_meaasge".equals(from)) {
			selectedDevice = (DeviceBase) app.getCache(AppConstants.alarmMessageNvrKey);
		} else if ("bpi_meaasge".equals(from)) {
			selectedDevice = (DeviceBase) app.getCache(AppConstants.alarmMessageStationKey);
		}
		cameraAdapter.setSelectedCamera(selectedDevice);

		lv_alarm_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (parent.getAdapter() == cameraAdapter) {
					selectDevice(devices.get(position));
				} else {
					typeIndex = position;
					typeAdapter.setSelectedName(typeNames.get(position));
					hideFilters();
					updateFilterLabels();
					loadAlarms();
				}
			}
		});

		calendarView = new CalendarCardView(this, this);
		((FrameLayout) findViewById(R.id.fl_alarm_calendar)).addView(calendarView);
		updateFilterLabels();
		// The cloud's time, against which the adapter measures a message's age for its plan's period.
		RequestManager.getInstance().add(RequestManager.newRequest(null, new CloudSystemTimeRequest()).build());
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPicDetailShowing = false;
		if (!loaded || isFromOneTouchCall) {
			isFromOneTouchCall = false;
			loadAlarms();
		} else if (messageAdapter != null) {
			// Back from the picture: rows opened there are read now.
			messageAdapter.notifyDataSetChanged();
		}
	}

	/** A second tap while the picture detail is opening does not open it twice. */
	@Override
	public void startActivity(Intent intent) {
		if (intent.getComponent() != null && MessagePicDetailActivity.class.getName().equals(intent.getComponent().getClassName())) {
			if (isPicDetailShowing) {
				return;
			}
			isPicDetailShowing = true;
		}
		super.startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (messageAdapter != null) {
			messageAdapter.cancelPicTasks();
		}
	}

	/** Whether the list shows every device rather than one. */
	public boolean isSelectAllDevice() {
		return selectedDevice == null;
	}

	/** The mac and the station mac the alarm table is filtered on for the chosen device. */
	private String[] deviceFilter() {
		if (selectedDevice == null) {
			return new String[]{"", ""};
		}
		if (selectedDevice.getChannel() == DeviceType.NVR) {
			return new String[]{"", selectedDevice.getDeviceId()};
		}
		return new String[]{selectedDevice.getDeviceId(), ""};
	}

	private String dateKey() {
		return selectedDate.year + CalendarUtil.twoDigits(selectedDate.month) + CalendarUtil.twoDigits(selectedDate.day);
	}

	private void loadAlarms() {
		loaded = true;
		String[] filter = deviceFilter();
		int type = TYPE_CODES[typeIndex];
		videoDateList = DatabaseOps.queryAlarmMsgDates(filter[0], filter[1], type);
		calendarView.refresh();
		DeviceInfo[] alarms = DatabaseOps.queryAlarmMsgs(filter[0], filter[1], dateKey(), type);
		if (alarms == null) {
			alarms = new DeviceInfo[0];
		}
		// Pictures load with the first scroll callback of the new list.
		AppConstants.autoLogin = true;
		if (messageAdapter == null) {
			messageAdapter = new AlarmMessageAdapter(this, alarms, lv_alarm_message);
			lv_alarm_message.setAdapter(messageAdapter);
		} else {
			messageAdapter.cancelPicTasks();
			messageAdapter.setAlarms(alarms);
			messageAdapter.setDeleteCount(0);
		}
	}

	private void selectDevice(DeviceBase device) {
		selectedDevice = device;
		cameraAdapter.setSelectedCamera(device);
		hideFilters();
		updateFilterLabels();
		loadAlarms();
	}

	private void updateFilterLabels() {
		tv_alarm_device.setText(selectedDevice == null ? getString(R.string.alarm_message_all_devices) : selectedDevice.getName());
		tv_alarm_type.setText(typeNames.get(typeIndex));
		tv_alarm_date.setText(CalendarUtil.formatDate(selectedDate));
	}

	private void showList(BaseAdapter adapter) {
		lv_alarm_filter.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		findViewById(R.id.tv_alarm_all_devices).setVisibility(adapter == cameraAdapter ? View.VISIBLE : View.GONE);
		lv_alarm_filter.setVisibility(View.VISIBLE);
		ly_alarm_calendar.setVisibility(View.GONE);
		ly_alarm_filter.setVisibility(View.VISIBLE);
	}

	private void hideFilters() {
		ly_alarm_filter.setVisibility(View.GONE);
	}

	private void setEditMode(boolean edit) {
		isEditMode = edit;
		tv_navigate_rightselect.setText(edit ? R.string.s_cancel : R.string.alarm_message_edit);
		ly_alarm_edit.setVisibility(edit ? View.VISIBLE : View.GONE);
		tv_alarm_select_all.setText(R.string.s_all_selected);
		if (messageAdapter != null) {
			messageAdapter.selectAll(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_navigate_left:
				finish();
				break;
			case R.id.tv_navigate_rightselect:
				setEditMode(!isEditMode);
				break;
			case R.id.tv_alarm_device:
				showList(cameraAdapter);
				break;
			case R.id.tv_alarm_type:
				showList(typeAdapter);
				break;
			case R.id.tv_alarm_date:
				CalendarCardView.displayDate = new SimpleDate(selectedDate.year, selectedDate.month, 1);
				calendarView.refresh();
				lv_alarm_filter.setVisibility(View.GONE);
				findViewById(R.id.tv_alarm_all_devices).setVisibility(View.GONE);
				ly_alarm_calendar.setVisibility(View.VISIBLE);
				ly_alarm_filter.setVisibility(View.VISIBLE);
				break;
			case R.id.ly_alarm_filter:
				hideFilters();
				break;
			case R.id.tv_alarm_all_devices:
				selectDevice(null);
				break;
			case R.id.iv_alarm_prev_month:
				calendarView.prevMonth();
				break;
			case R.id.iv_alarm_next_month:
				calendarView.nextMonth();
				break;
			case R.id.tv_alarm_select_all:
				if (messageAdapter != null) {
					boolean all = messageAdapter.getDeleteCount() < messageAdapter.getCount();
					messageAdapter.selectAll(all);
					tv_alarm_select_all.setText(all ? R.string.s_none_selected : R.string.s_all_selected);
				}
				break;
			case R.id.tv_alarm_mark_read:
				String[] filter = deviceFilter();
				if (DatabaseHelper.getInstance().execRawSql(AlarmMsgSql.markAlarmsRead(filter[0], filter[1], dateKey(),
						TYPE_CODES[typeIndex])) && messageAdapter != null) {
					messageAdapter.markAllRead();
				}
				setEditMode(false);
				break;
			case R.id.tv_alarm_delete:
				if (messageAdapter != null && messageAdapter.getDeleteCount() > 0) {
					messageAdapter.deleteSelected();
					setEditMode(false);
					loadAlarms();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onMonthChanged(SimpleDate displayDate) {
		if (tv_alarm_month != null) {
			tv_alarm_month.setText(displayDate.year + "-" + CalendarUtil.twoDigits(displayDate.month));
		}
	}

	@Override
	public void onDateSelected(SimpleDate date, int value) {
		if (!CalendarUtil.isSelectable(date)) {
			return;
		}
		selectedDate = new SimpleDate(date.year, date.month, date.day);
		if (value != 0) {
			CalendarCardView.displayDate = new SimpleDate(date.year, date.month, 1);
		}
		hideFilters();
		updateFilterLabels();
		loadAlarms();
	}

	@Override
	public SimpleDate getSelectedDate() {
		return selectedDate;
	}

	@Override
	protected void doBack() {
		if (ly_alarm_filter.getVisibility() == View.VISIBLE) {
			hideFilters();
		} else if (isEditMode) {
			setEditMode(false);
		} else {
			super.doBack();
		}
	}

	@Override
	public void destroy() {
		isEditMode = false;
		if (messageAdapter != null) {
			messageAdapter.cancelPicTasks();
			messageAdapter.shutdown();
		}
	}
}
