/*
 * Edits the weekly alert schedule of the cached current camera for one alert type. loadSchedule
 * takes the seven-entry long array from the detect config that matches alertType, and a
 * WeekCycleAdapter shows it in a list stretched to full height. Four rows hold the start and end
 * of two daily time windows, each chosen through one shared popup of an hour wheel and a half-hour
 * wheel. Saving parses the four row texts back to minutes and folds them through buildBitmask into
 * one 48-bit half-hour mask. That mask goes to each day the adapter marks as selected, zero goes
 * to the rest, and the array is written into the config and sent through EllaRaMethodImpl.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.common.userwidget.pickview.NumericWheelAdapter;
import com.zendevo.cloudipc.common.userwidget.pickview.OnWheelChangedListener;
import com.zendevo.cloudipc.common.userwidget.pickview.WheelView;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the click listener both for the bound rows and navigation views and for the two popup
 * buttons, telling them apart by view ID in onClick.
 */
public class AlertCycleActivity extends BaseActivity implements View.OnClickListener, TimePicker.OnTimeChangedListener {

    @BindView(R.id.lv_cycle_weekday)
    ListView lv_cycle_weekday;
    @BindView(R.id.rl_alert_start)
    TableRow rl_alert_start;
    @BindView(R.id.rl_cycle_end)
    TableRow rl_cycle_end;
    @BindView(R.id.rl_alert_start1)
    TableRow rl_alert_start1;
    @BindView(R.id.rl_cycle_end1)
    TableRow rl_cycle_end1;
    @BindView(R.id.tv_alert_cycle_start)
    TextView tv_alert_cycle_start;
    @BindView(R.id.tv_alert_cycle_end)
    TextView tv_alert_cycle_end;
    @BindView(R.id.tv_alert_cycle_start1)
    TextView tv_alert_cycle_start1;
    @BindView(R.id.tv_alert_cycle_end1)
    TextView tv_alert_cycle_end1;

    /**
     * Built once in initView and reused by all four rows; editTarget tells the OK button which row
     * opened it.
     */
    public PopupWindow popupWindow;
    public View popupView;

    private IpcCamera currentCamera;
    private final String tag = "AlertCycleActivity";

    /**
     * Minutes since midnight, from 0 to 1440 for 24:00. The popup sets them, but saveSchedule
     * recomputes all four from the row texts, so the texts are what gets saved.
     */
    private int cycleStartMinute;
    private int cycleEndMinute;
    private int cycleStartMinute1;
    private int cycleEndMinute1;

    private LayoutInflater layoutInflater;
    private WeekCycleAdapter weekdayAdapter;

    private WheelView hourWheel;
    private WheelView minuteWheel;

    /**
     * Set by each row click and read by the OK button; the four values map one to one onto the
     * four row texts.
     */
    private enum EditTarget {start, end, start_1, end_1}

    private EditTarget editTarget;
    /**
     * One long per day, seven in all. After loadSchedule this can be the very array held by the
     * camera's config, and it stays all zero when no config was found.
     */
    private long[] schedule = new long[7];

    /**
     * Chooses which detect config loadSchedule and sendSchedule use; it stays TYPE_MOTION unless
     * the starting intent carries a short extra named alertType.
     */
    private int alertType = AlertType.TYPE_MOTION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        alertType = getIntent().getShortExtra("alertType", AlertType.TYPE_MOTION);
        // The camera comes from the application cache, so a missing entry leaves currentCamera
        // null, after which loadSchedule keeps the zero schedule and sendSchedule does nothing.
        currentCamera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        // Content must be set before ButterKnife.bind, which looks the views up, and initView must
        // follow the bind because it uses the bound fields.
        setContentView(R.layout.alert_cycle_activity);
        ButterKnife.bind(this);

        initView();
    }

    @Override
    public void destroy() {
    }

    private void initView() {
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.detection_schedule);
        findViewById(R.id.ly_navigate_rightsave).setVisibility(View.VISIBLE);

        // Runs before the adapter is built because the adapter is handed the schedule array as it
        // stands at that moment; reassigning the field afterwards would not reach the adapter.
        loadSchedule();

        weekdayAdapter = new WeekCycleAdapter(this, schedule);
        lv_cycle_weekday.setAdapter(weekdayAdapter);
        weekdayAdapter.notifyDataSetChanged();
        // Sets the list's height to fit every row, so the list itself never needs to scroll.
        setListViewHeight(lv_cycle_weekday);
        // Pre-fills the row texts from selectedDayNames. Two entries fill the first window, four
        // or more fill both, and exactly three fills only the first.
        if (weekdayAdapter.selectedDayNames != null && weekdayAdapter.selectedDayNames.size() >= 2) {
            tv_alert_cycle_start.setText(weekdayAdapter.selectedDayNames.get(0));
            tv_alert_cycle_end.setText(weekdayAdapter.selectedDayNames.get(1));
            if (weekdayAdapter.selectedDayNames.size() > 3) {
                tv_alert_cycle_start1.setText(weekdayAdapter.selectedDayNames.get(2));
                tv_alert_cycle_end1.setText(weekdayAdapter.selectedDayNames.get(3));
            }
        }

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.alert_cycle_schedule, null, true);
        // Full-screen and focusable so it receives input while shown; Cancel and OK, both routed
        // to onClick, dismiss it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setAnimationStyle(R.style.animFade);
        popupWindow.setOutsideTouchable(true);
        popupView.findViewById(R.id.btn_plan_day_cancel).setOnClickListener(this);
        popupView.findViewById(R.id.btn_plan_day_ok).setOnClickListener(this);

        hourWheel = (WheelView) popupView.findViewById(R.id.wv_hour);
        // onClick multiplies the current item by 60, so the item index is read as the hour, 0 to
        // 24.
        hourWheel.setAdapter(new NumericWheelAdapter(0, 24, 1));
        hourWheel.setLabel("");// 添加文字
        hourWheel.setCyclic(false);

        minuteWheel = (WheelView) popupView.findViewById(R.id.wv_mins);
        // onClick multiplies the current item by 30, so item 0 means :00 and item 1 means :30.
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 1, 30, "%02d"));
        minuteWheel.setLabel("");
        minuteWheel.setCyclic(false);

        // Together with the minute listener this keeps hour 24 paired only with :00, so the
        // largest pick is 24:00, or 1440 minutes.
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // 设置分钟的显示数据
                if (newValue == 24) {
                    minuteWheel.setCurrentItem(0);
                }
            }
        });

        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (hourWheel.getCurrentItem() == 24) {
                    minuteWheel.setCurrentItem(0);
                }
            }
        });

    }

    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.ly_navigate_rightsave:
                saveSchedule();
                break;

            // Each row records which value OK should write and sets both wheels from the row's
            // current text before showing the popup; for 07:30 that is hour item 7 and minute item
            // 1.
            case R.id.rl_alert_start:
                editTarget = EditTarget.start;
                hourWheel.setCurrentItem(parseTimePart(tv_alert_cycle_start.getText().toString(), true));
                minuteWheel.setCurrentItem(parseTimePart(tv_alert_cycle_start.getText().toString(), false));
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                break;

            case R.id.rl_alert_start1:
                editTarget = EditTarget.start_1;
                hourWheel.setCurrentItem(parseTimePart(tv_alert_cycle_start1.getText().toString(), true));
                minuteWheel.setCurrentItem(parseTimePart(tv_alert_cycle_start1.getText().toString(), false));
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                break;

            case R.id.rl_cycle_end:
                editTarget = EditTarget.end;
                hourWheel.setCurrentItem(parseTimePart(tv_alert_cycle_end.getText().toString(), true));
                minuteWheel.setCurrentItem(parseTimePart(tv_alert_cycle_end.getText().toString(), false));
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                break;

            case R.id.rl_cycle_end1:
                editTarget = EditTarget.end_1;
                hourWheel.setCurrentItem(parseTimePart(tv_alert_cycle_end1.getText().toString(), true));
                minuteWheel.setCurrentItem(parseTimePart(tv_alert_cycle_end1.getText().toString(), false));
                popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                break;

            case R.id.btn_plan_day_cancel:
                if (popupWindow != null)
                    popupWindow.dismiss();
                break;
            // Writes both the minute field and the row text for the row that opened the popup. For
            // example, hour 7 with minute item 1 gives 7*60+1*30 = 450 and the text 07:30.
            case R.id.btn_plan_day_ok:
                switch (editTarget) {
                    case start:
                        cycleStartMinute = hourWheel.getCurrentItem() * 60 + minuteWheel.getCurrentItem() * 30;
                        tv_alert_cycle_start.setText(padTwoDigits(hourWheel.getCurrentItem()) + ":" + padTwoDigits(minuteWheel.getCurrentItem() * 30));
                        break;
                    case end:
                        cycleEndMinute = hourWheel.getCurrentItem() * 60 + minuteWheel.getCurrentItem() * 30;
                        tv_alert_cycle_end.setText(padTwoDigits(hourWheel.getCurrentItem()) + ":" + padTwoDigits(minuteWheel.getCurrentItem() * 30));
                        break;
                    case start_1:
                        cycleStartMinute1 = hourWheel.getCurrentItem() * 60 + minuteWheel.getCurrentItem() * 30;
                        tv_alert_cycle_start1.setText(padTwoDigits(hourWheel.getCurrentItem()) + ":" + padTwoDigits(minuteWheel.getCurrentItem() * 30));
                        break;
                    case end_1:
                        cycleEndMinute1 = hourWheel.getCurrentItem() * 60 + minuteWheel.getCurrentItem() * 30;
                        tv_alert_cycle_end1.setText(padTwoDigits(hourWheel.getCurrentItem()) + ":" + padTwoDigits(minuteWheel.getCurrentItem() * 30));
                        break;
                }
                if (popupWindow != null)
                    popupWindow.dismiss();
                break;

        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

    }

    //获取报警计划
    private void loadSchedule() {
        // Leaves schedule untouched, all zero or as last loaded, whenever the camera or the
        // matching config is missing.
        if (null == currentCamera) {
            return;
        }
        if (alertType == AlertType.TYPE_MOTION) {
            // Motion schedules live in one of two configs picked by chip type; a chip type other
            // than Hisi or Amba matches no case and loads nothing.
            switch (CommonUtils.getChipType(currentCamera.getProductInfo())) {
                case Hisi:
                    if (null != currentCamera.getDetectConfig().getMotionDetectConfig()) {
                        schedule = currentCamera.getDetectConfig().getMotionDetectConfig().schedule;
                    }
                    break;
                case Amba:
                    if (null != currentCamera.getDetectConfig().getMotionDetectConfig1()) {
                        schedule = currentCamera.getDetectConfig().getMotionDetectConfig1().schedule;
                    }
                    break;
            }
        } else if (alertType == AlertType.TYPE_SOUND) {
            if (null != currentCamera.getDetectConfig().getAudioDetectConfig()) {
                schedule = currentCamera.getDetectConfig().getAudioDetectConfig().schedule;
            }
        } else if (alertType == AlertType.TYPE_TEMPERATURE) {
            if (null != currentCamera.getDetectConfig().getTempDetectConfig()) {
                schedule = currentCamera.getDetectConfig().getTempDetectConfig().schedule;
            }
        } else if (alertType == AlertType.TYPE_PIR) {
            if (null != currentCamera.getDetectConfig().getHumidityDetectConfig()) {
                schedule = currentCamera.getDetectConfig().getHumidityDetectConfig().schedule;
            }
        } else if (alertType == AlertType.TYPE_IO) {
            if (null != currentCamera.getDetectConfig().getIoAlarmConfig()) {
                schedule = currentCamera.getDetectConfig().getIoAlarmConfig().schedule;
            }
        } else if (alertType == AlertType.TYPE_HUMAN) {
            if (null != currentCamera.getDetectConfig().getHumanDetectConfig()) {
                schedule = currentCamera.getDetectConfig().getHumanDetectConfig().schedule;
            }
        }

    }

    //保存报警计划
    private void saveSchedule() {
        // Re-parses every row, so a row never set through the popup counts by its pre-filled text,
        // and an empty or unparseable text counts as 0.
        cycleStartMinute = timeToMinutes(tv_alert_cycle_start.getText().toString());
        cycleEndMinute = timeToMinutes(tv_alert_cycle_end.getText().toString());
        cycleStartMinute1 = timeToMinutes(tv_alert_cycle_start1.getText().toString());
        cycleEndMinute1 = timeToMinutes(tv_alert_cycle_end1.getText().toString());

        // A window is rejected only when both ends are non-zero and the start is not before the
        // end. For example, 18:00 to 08:00 shows the tip and saves nothing, while a 00:00 start
        // skips the check.
        if (cycleStartMinute > 0 && cycleEndMinute > 0 && cycleStartMinute >= cycleEndMinute) {
            if (popwindow != null) {
                popwindow.showTip(ly_include, R.string.time_is_illegal);
            }
            return;
        }
        if (cycleStartMinute1 > 0 && cycleEndMinute1 > 0 && cycleStartMinute1 >= cycleEndMinute1) {
            if (popwindow != null) {
                popwindow.showTip(ly_include, R.string.time_is_illegal);
            }
            return;
        }
        long daySchedule = buildBitmask(cycleStartMinute, cycleEndMinute, cycleStartMinute1, cycleEndMinute1);
        long[] weekSchedule = new long[7];
        // Every selected day gets the same daily mask and every other day gets 0.
        for (int i = 0; i < 7; i++) {
            if (weekdayAdapter.daySelected[i]) {
                weekSchedule[i] = daySchedule;
            } else {
                weekSchedule[i] = 0;
            }
        }

        sendSchedule(weekSchedule);
    }

    //构建时间计划
    private long buildBitmask(int startMinute, int endMinute, int startMinute1, int endMinute1) {
        // Builds a 48-character string where index i stands for bit 47-i of the result, so bit k
        // covers the half hour starting at minute 30*k. A window from startMinute to endMinute
        // sets bits startMinute/30 up to endMinute/30 - 1.
        String schedule = "";
        // Example: 08:00 to 18:00 gives mStart = 47-16 = 31 and mEnd = 47-35 = 12. Indices 12 to
        // 31 become 1, which sets bits 16 to 35, the twenty half hours from 08:00 to 17:30.
        int mEnd = 47 - (endMinute / 30 - 1);
        int mStart = 47 - startMinute / 30;

        // An unused window of 0 to 0 gives mEnd1 = 48 and mStart1 = 47, an empty range, so it adds
        // no bits.
        int mEnd1 = 47 - (endMinute1 / 30 - 1);
        int mStart1 = 47 - startMinute1 / 30;
        for (int i = 0; i < 48; i++) {
            if (i >= mEnd && i <= mStart) {
                schedule += "1";
            } else if (i >= mEnd1 && i <= mStart1) {
                schedule += "1";
            } else {
                schedule += "0";
            }
        }
        return binaryToLong(schedule);
    }

    /**
     * Reads the string as an unsigned binary number with the rightmost character worth 1. For
     * example, 101 gives 5, and 48 characters fit inside a long.
     */
    private long binaryToLong(String binaryString) {
        long temp = 0;
        int m = binaryString.length() - 1;
        for (; m >= 0; m--) {
            if (binaryString.charAt(m) == '1') {
                long weight = 1;
                for (int j = 0; j < binaryString.length() - m - 1; j++) {
                    weight *= 2;
                }
                temp += weight;
            }
        }
        return temp;
    }

    /**
     * Pads a single-digit number with a leading zero: 7 gives 07, while 30 stays 30.
     */
    private String padTwoDigits(int num) {
        String sNum = String.valueOf(num);
        if (sNum.length() == 1) {
            return "0" + num;
        }
        return sNum;
    }

    private int timeToMinutes(String time) {
        if (!TextUtils.isEmpty(time)) {
            // 24:00 is matched first because lenient HH:mm parsing would roll it over to hour 0
            // and so give 0 minutes; this lets an end of day picked in the popup round-trip as
            // 1440.
            if (time.equals("24:00")) {
                return 1440;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
            Date date = null;
            try {
                date = sdf.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
                return 0;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Hours and minutes come from the parsed Date, so for example 07:30 gives 450.
            return date.getHours() * 60 + date.getMinutes();
        } else {
            return 0;
        }
    }

    private void sendSchedule(long[] daySchedule) {
        if (null == currentCamera) {
            return;
        }
        // Writes daySchedule into the config chosen the same way as in loadSchedule and sends that
        // config to the camera. With no camera or no matching config it returns without showing
        // progress or sending.
        if (alertType == AlertType.TYPE_MOTION) {
            switch (CommonUtils.getChipType(currentCamera.getProductInfo())) {
                case Hisi:
                    if (null != currentCamera.getDetectConfig().getMotionDetectConfig()) {
                        showProgress();
                        // The schedule is assigned on the config returned by the getter before the
                        // send, and a failed send does not undo that assignment.
                        currentCamera.getDetectConfig().getMotionDetectConfig().schedule = daySchedule;
                        new EllaRaMethodImpl().setMotionDetectConfig(currentCamera, new ApiCallback() {
                            @Override
                            public void onResult(Object o) {
                                // Only the single-argument onResult closes the screen. The
                                // error-code variant and onComplete just hide the progress,
                                // leaving the user on the page to retry.
                                dismissProgress();
                                finish();
                                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                            }

                            @Override
                            public void onResult(Object o, int errorCode) {
                                dismissProgress();
                            }

                            @Override
                            public void onComplete() {
                                dismissProgress();
                            }
                        });
                    }
                    break;
                case Amba:
                    if (null != currentCamera.getDetectConfig().getMotionDetectConfig1()) {
                        showProgress();
                        currentCamera.getDetectConfig().getMotionDetectConfig1().schedule = daySchedule;
                        new EllaRaMethodImpl().setMotionDetectConfig1(currentCamera, new ApiCallback() {
                            @Override
                            public void onResult(Object o) {
                                dismissProgress();
                                finish();
                                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                            }

                            @Override
                            public void onResult(Object o, int errorCode) {
                                dismissProgress();
                            }

                            @Override
                            public void onComplete() {
                                dismissProgress();
                            }
                        });
                    }
                    break;
            }
        } else if (alertType == AlertType.TYPE_SOUND) {
            if (null != currentCamera.getDetectConfig().getAudioDetectConfig()) {
                showProgress();
                currentCamera.getDetectConfig().getAudioDetectConfig().schedule = daySchedule;
                new EllaRaMethodImpl().setAudioDetectConfig(currentCamera, new ApiCallback() {
                    @Override
                    public void onResult(Object o) {
                        dismissProgress();
                        finish();
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    }

                    @Override
                    public void onResult(Object o, int errorCode) {
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                    }
                });
            }
        } else if (alertType == AlertType.TYPE_TEMPERATURE) {
            if (null != currentCamera.getDetectConfig().getTempDetectConfig()) {
                showProgress();
                currentCamera.getDetectConfig().getTempDetectConfig().schedule = daySchedule;
                new EllaRaMethodImpl().setTemperatureAlarmConfig(currentCamera, new ApiCallback() {
                    @Override
                    public void onResult(Object o) {
                        dismissProgress();
                        finish();
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    }

                    @Override
                    public void onResult(Object o, int errorCode) {
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                    }
                });
            }
        } else if (alertType == AlertType.TYPE_PIR) {
            if (null != currentCamera.getDetectConfig().getHumidityDetectConfig()) {
                showProgress();
                currentCamera.getDetectConfig().getHumidityDetectConfig().schedule = daySchedule;
                new EllaRaMethodImpl().setHumidityAlarmConfig(currentCamera, new ApiCallback() {
                    @Override
                    public void onResult(Object o) {
                        dismissProgress();
                        finish();
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    }

                    @Override
                    public void onResult(Object o, int errorCode) {
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                    }
                });
            }
        } else if (alertType == AlertType.TYPE_IO) {
            if (null != currentCamera.getDetectConfig().getIoAlarmConfig()) {
                showProgress();
                currentCamera.getDetectConfig().getIoAlarmConfig().schedule = daySchedule;
                new EllaRaMethodImpl().setIoAlarmConfig(currentCamera, new ApiCallback() {
                    @Override
                    public void onResult(Object o) {
                        dismissProgress();
                        finish();
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    }

                    @Override
                    public void onResult(Object o, int errorCode) {
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                    }
                });
            }
        } else if (alertType == AlertType.TYPE_HUMAN) {
            if (null != currentCamera.getDetectConfig().getHumanDetectConfig()) {
                showProgress();
                currentCamera.getDetectConfig().getHumanDetectConfig().schedule = daySchedule;
                // Unlike the other sends, this call also takes the human detect config as its own
                // argument.
                new EllaRaMethodImpl().setHumanDetectConfig(currentCamera, currentCamera.getDetectConfig().getHumanDetectConfig(), new ApiCallback() {
                    @Override
                    public void onResult(Object o) {
                        dismissProgress();
                        finish();
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    }

                    @Override
                    public void onResult(Object o, int errorCode) {
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                    }
                });
            }
        }
    }

    /**
     * Forces the list height to the sum of every item's measured height plus the dividers between
     * them. For example, seven 120-pixel rows with 2-pixel dividers give 7*120 + 6*2 = 852.
     */
    public void setListViewHeight(ListView listView) {
        // 获取listView的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // 固定listview的高度（多个item的高度累加）
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listViewItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED in both directions, so each row reports its natural
            // size.
            listViewItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listViewItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Every callback branch in sendSchedule calls this, so the progress indicator is hidden on
     * success, error and completion alike.
     */
    private void dismissProgress() {
        hideProgress("");
    }

    /**
     * Maps HH:mm text to a wheel index. With h true it returns the hour, so 07:30 gives 7.
     * Otherwise it returns 1 when the minutes begin with 3 and 0 for anything else, and text that
     * is not five characters long gives 0 either way.
     */
    private int parseTimePart(String time, boolean h) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        if (time.length() == 5) {
            if (h) {
                return Integer.parseInt(time.substring(0,2));
            }
            if (time.substring(3).startsWith("3")) {
                return 1;
            }
        }
        return 0;
    }
}
