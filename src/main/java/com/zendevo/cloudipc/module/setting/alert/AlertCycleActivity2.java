/*
 * Lets the user view and edit the weekly alarm schedule for one alert type of the cached current
 * camera, then writes it back through CameraApi. Each day is held twice: as a long built from a
 * 48-character bit string, one character per half-hour (schedule, savedSchedule), and as decoded
 * hour/minute quadruples for the ScheduleTable (slots, savedSlots). The saved pair holds the last
 * loaded or accepted state and the working pair holds the edits. loadSchedule reads the matching
 * detect config, rotates its days one place right and fills both pairs; save rotates them back
 * left, sends them, and copies working into saved only on success.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.common.userwidget.ScheduleTable;
import com.zendevo.cloudipc.common.userwidget.dialog.CustomDialog;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.setting.adapter.SchedulePanel;
import com.zendevo.cloudipc.module.setting.model.TimeSlotSchedule;
import com.zendevo.cloudipc.module.setting.view.ScheduleView;
import com.zendevo.cloudipc.util.BitUtils;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.DateUtils;
import com.myipc.xpgguard.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 报警周期设置Activity
 */
public class AlertCycleActivity2 extends BaseActivity implements View.OnClickListener,
        ScheduleTable.OnTableClickListener, ScheduleView {

    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.sche_tab_ipc)
    ScheduleTable mScheTab;          // 表格
    @BindView(R.id.tv_cancel_ipc)
    TextView mTvCancel;
    @BindView(R.id.tv_confirm_ipc)
    TextView mTvConfirm;
    @BindView(R.id.schedule_time_container_ipc)
    LinearLayout mLlScheduleTime;
    /**
     * Its visibility doubles as the edit-mode flag: onCellClick acts only while it is GONE, and
     * save and revertEdit hide it again.
     */
    @BindView(R.id.rl_schedule_select_ipc)
    RelativeLayout mScheduleSelect;
    @BindView(R.id.cb_sun)
    RadioButton mCbSun;
    @BindView(R.id.cb_mon)
    RadioButton mCbMon;
    @BindView(R.id.cb_tue)
    RadioButton mCbTue;
    @BindView(R.id.cb_wed)
    RadioButton mCbWed;
    @BindView(R.id.cb_thu)
    RadioButton mCbThu;
    @BindView(R.id.cb_fri)
    RadioButton mCbFri;
    @BindView(R.id.cb_sat)
    RadioButton mCbSat;
    @BindView(R.id.tv_schedule_add_ipc)
    TextView mAdd;
    @BindView(R.id.sv_schedule_time_ipc)
    ScrollView mSvScheduleTime;
    @BindView(R.id.ll_schedule_date_ipc)
    RadioGroup mScheduleDateGroup;
    private CameraApi settingApi;

    private String TAG = "AlertCycleActivity2";
    private SchedulePanel schedulePanel;

    /**
     * Per-day masks as last loaded or accepted by the camera, in display order: index i matches
     * dayCheckBoxIds[i].
     */
    private long[] savedSchedule;

    /**
     * Working masks that edits change; save sends a rotated copy and, on success, clones it into
     * savedSchedule.
     */
    private long[] schedule;

    /**
     * Decoded form of savedSchedule per day index: start hour, start minute, end hour and end
     * minute for each slot, as decodeTimeSlots builds them.
     */
    private SparseArray<int[]> savedSlots;

    /**
     * Working decoded slots that the table draws. Every edit method here updates both slots and
     * schedule, so the two stay in step.
     */
    private SparseArray<int[]> slots;

    /**
     * Maps day index 0..6 to its radio id, starting at cb_sun. onCellClick indexes it by table
     * column, and the radio listener maps back to an index.
     */
    private int[] dayCheckBoxIds;

    /**
     * Chooses which detect config loadSchedule reads and save writes; initData overrides it from
     * the intent.
     */
    private int alertType = AlertType.TYPE_MOTION;
    private IpcCamera camera;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void destroy() {

    }

    /**
     * initData touches bound views, so ButterKnife.bind must run before it.
     */
    @Override
    public void create() {
        setContentView(R.layout.activity_ipc_schedule);
        ButterKnife.bind(this);
        initData();

    }

    private void initData() {
        // Read as a short extra, so the caller must put a short; a value of another type falls
        // back to the motion default.
        alertType = getIntent().getShortExtra("alertType", AlertType.TYPE_MOTION);
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache(
                "global_current_camera", false);

        // Seven entries, one per day. loadSchedule later replaces savedSchedule with the config's
        // array when that config exists.
        savedSchedule = new long[7];
        schedule = new long[7];
        savedSlots = new SparseArray<int[]>();
        slots = new SparseArray<int[]>();
        dayCheckBoxIds = new int[]{
                R.id.cb_sun, R.id.cb_mon, R.id.cb_tue, R.id.cb_wed, R.id.cb_thu, R.id.cb_fri, R.id.cb_sat
        };
        settingApi = new EllaRaMethodImpl();
        mNavigateTitle.setText(getResources().getString(R.string.detection_schedule));
        schedulePanel = new SchedulePanel(this, mLlScheduleTime);
        mScheTab.setOnTableClickListener(this);
        // Without a camera, loadSchedule is skipped and the working schedule array stays all
        // zeros.
        if (camera != null)
            loadSchedule();
        else {
            if (popwindow != null) {
                popwindow.showTip(ly_include, R.string.failed_to_obtain_info);
            }
        }

        mScheduleDateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking a day radio moves the panel to that day's index, whether the user
                // checks it or onCellClick does.
                for (int i = 0; i < dayCheckBoxIds.length; i++) {
                    if (checkedId == dayCheckBoxIds[i]) {
                        schedulePanel.selectSchedule(i);
                    }
                }
            }
        });
    }

    /**
     * Single handler for the six views wired in the view binder; each branch keys off the view id.
     */
    @Override
    @OnClick({R.id.btn_navigate_left, R.id.tv_cancel_ipc, R.id.tv_confirm_ipc, R.id.tv_schedule_add_ipc,
            R.id.tv_schedule_clean_ipc, R.id.tv_schedule_default_ipc})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                // finish comes first, so the slide transition applies to this activity's exit.
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.tv_cancel_ipc:
                revertEdit();
                break;
            case R.id.tv_confirm_ipc:
                save();
                break;
            case R.id.tv_schedule_add_ipc:
                // Adds a row in the panel only; schedule and slots change when updateSchedule
                // runs.
                schedulePanel.addSlot();
                break;
            case R.id.tv_schedule_clean_ipc:
                clearSchedule();
                break;
            case R.id.tv_schedule_default_ipc:
                setDefaultSchedule();
                break;
            default:
                break;
        }
    }

    /**
     * An all-zero week is refused with the alarm-off dialog instead of being sent. Otherwise it
     * leaves edit mode, picks the config matching alertType (for motion, also the chip type),
     * writes the left-rotated working days into that config's schedule and sends it. Only the
     * success callback promotes the working copies to saved.
     */
    private void save() {
        if (isScheduleEmpty(schedule)) {
            showAlarmOffDialog();
            return;
        }
        mScheduleSelect.setVisibility(View.GONE);
        mScheTab.setBackgroundColor(getResources().getColor(R.color.white));
        // Re-enables the add button, the same reset that revertEdit does.
        showOff();
        if (alertType == AlertType.TYPE_MOTION) {
            // Motion has two config objects chosen by chip family; a chip type other than Amba or
            // Hisi matches no case and nothing is sent.
            switch (CommonUtils.getChipType(camera.getProductInfo())) {
                case Amba:
                    if (camera.getDetectConfig().getMotionDetectConfig1() != null) {
                        showProgress();
                        // 将计划表顺序向左平移一位
                        camera.getDetectConfig().getMotionDetectConfig1().schedule = shiftDaysLeft(schedule);
                        // 写入计划表
                        settingApi.setMotionDetectConfig1(camera, new ApiCallback() {

                            @Override
                            public void onResult(Object callbackObj) {
                                hideProgress("");
                                // Clones keep the saved copies independent, so later put calls or
                                // index writes on the working copies do not alter them.
                                savedSlots = slots.clone();
                                savedSchedule = schedule.clone();
                                showSchedule(savedSchedule);

                            }

                            @Override
                            public void onComplete() {
                                hideProgress("");

                            }

                            @Override
                            public void onResult(Object callbackObj, int errorId) {
                                hideProgress("");

                            }
                        });
                    } else {
                        // Without this config nothing is sent; a failure tip is shown when the
                        // popup exists.
                        if (popwindow != null) {
                            popwindow.showTip(ly_include, R.string.set_fail);
                        }
                    }
                    break;
                case Hisi:
                    if (camera.getDetectConfig().getMotionDetectConfig() != null) {
                        showProgress();
                        camera.getDetectConfig().getMotionDetectConfig().schedule = shiftDaysLeft(schedule);
                        settingApi.setMotionDetectConfig(camera, new ApiCallback() {

                            @Override
                            public void onResult(Object callbackObj) {
                                hideProgress("");
                                savedSlots = slots.clone();
                                savedSchedule = schedule.clone();


                                showSchedule(savedSchedule);
                            }

                            @Override
                            public void onComplete() {
                                hideProgress("");

                            }

                            @Override
                            public void onResult(Object callbackObj, int errorId) {
                                hideProgress("");

                            }
                        });
                    } else {
                        if (popwindow != null) {
                            popwindow.showTip(ly_include, R.string.set_fail);
                        }
                    }
                    break;
            }
        } else if (alertType == AlertType.TYPE_SOUND) {
            // Sound, temperature, TYPE_PIR (which uses the humidity config), IO and human follow
            // the same write-then-send pattern, each with its own config and setter.
            if (camera.getDetectConfig().getAudioDetectConfig() != null) {
                showProgress();
                camera.getDetectConfig().getAudioDetectConfig().schedule = shiftDaysLeft(schedule);
                settingApi.setAudioDetectConfig(camera, new ApiCallback() {

                    @Override
                    public void onResult(Object callbackObj) {
                        hideProgress("");
                        savedSlots = slots.clone();
                        savedSchedule = schedule.clone();


                        showSchedule(savedSchedule);
                    }

                    @Override
                    public void onComplete() {
                        hideProgress("");

                    }

                    @Override
                    public void onResult(Object callbackObj, int errorId) {
                        hideProgress("");

                    }
                });
            } else {
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.set_fail);
                }
            }
        } else if (alertType == AlertType.TYPE_TEMPERATURE) {
            if (camera.getDetectConfig().getTempDetectConfig() != null) {
                showProgress();
                camera.getDetectConfig().getTempDetectConfig().schedule = shiftDaysLeft(schedule);

                settingApi.setTemperatureAlarmConfig(camera, new ApiCallback() {

                    @Override
                    public void onResult(Object callbackObj) {
                        hideProgress("");
                        savedSlots = slots.clone();
                        savedSchedule = schedule.clone();
                        showSchedule(savedSchedule);
                    }

                    @Override
                    public void onComplete() {
                        hideProgress("");

                    }

                    @Override
                    public void onResult(Object callbackObj, int errorId) {
                        hideProgress("");

                    }
                });
            } else {
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.set_fail);
                }
            }
        } else if (alertType == AlertType.TYPE_PIR) {
            if (camera.getDetectConfig().getHumidityDetectConfig() != null) {
                showProgress();
                camera.getDetectConfig().getHumidityDetectConfig().schedule = shiftDaysLeft(schedule);

                settingApi.setHumidityAlarmConfig(camera, new ApiCallback() {

                    @Override
                    public void onResult(Object callbackObj) {
                        hideProgress("");
                        savedSlots = slots.clone();
                        savedSchedule = schedule.clone();
                        showSchedule(savedSchedule);
                    }

                    @Override
                    public void onComplete() {
                        hideProgress("");

                    }

                    @Override
                    public void onResult(Object callbackObj, int errorId) {
                        hideProgress("");

                    }
                });
            } else {
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.set_fail);
                }
            }
        } else if (alertType == AlertType.TYPE_IO) {
            if (camera.getDetectConfig().getIoAlarmConfig() != null) {
                showProgress();
                camera.getDetectConfig().getIoAlarmConfig().schedule = shiftDaysLeft(schedule);


                settingApi.setIoAlarmConfig(camera, new ApiCallback() {

                    @Override
                    public void onResult(Object callbackObj) {
                        hideProgress("");
                        savedSlots = slots.clone();
                        savedSchedule = schedule.clone();
                        showSchedule(savedSchedule);
                    }

                    @Override
                    public void onComplete() {
                        hideProgress("");

                    }

                    @Override
                    public void onResult(Object callbackObj, int errorId) {
                        hideProgress("");

                    }
                });
            } else {
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.set_fail);
                }
            }
        } else if (alertType == AlertType.TYPE_HUMAN) {
            if (camera.getDetectConfig().getHumanDetectConfig() != null) {
                showProgress();
                camera.getDetectConfig().getHumanDetectConfig().schedule = shiftDaysLeft(schedule);

                // Unlike the other setters, this one is also passed the human config object
                // itself.
                settingApi.setHumanDetectConfig(camera, camera.getDetectConfig().getHumanDetectConfig(), new ApiCallback() {

                    @Override
                    public void onResult(Object callbackObj) {
                        hideProgress("");
                        savedSlots = slots.clone();
                        savedSchedule = schedule.clone();
                        showSchedule(savedSchedule);
                    }

                    @Override
                    public void onComplete() {
                        hideProgress("");

                    }

                    @Override
                    public void onResult(Object callbackObj, int errorId) {
                        hideProgress("");

                    }
                });
            } else {
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.set_fail);
                }
            }
        }


    }

    /**
     * The table draws the working slots field, not the argument; only the panel is reloaded from
     * the given masks. Callers set slots first so the two agree.
     */
    private void showSchedule(long[] schedules) {
        mScheTab.setSchedule(slots);
        mScheTab.setVisibility(View.VISIBLE);
        schedulePanel.loadFromBits(schedules);
    }

    @Override
    public void showOn() {
        if (mAdd != null) {
            mAdd.setClickable(false);
            mAdd.setBackgroundResource(R.drawable.schedule_add_disable);
        }
    }

    @Override
    public void showOff() {
        if (mAdd != null) {
            mAdd.setClickable(true);
            mAdd.setBackgroundResource(R.drawable.schedule_add_nor);
        }
    }

    @Override
    public void showWarning() {
        updateSchedule();
    }

    /**
     * 更新计划表
     */
    public void updateSchedule() {
        TimeSlotSchedule item = schedulePanel.getSchedule();
        int[] ints = new int[item.timeSlots.size()];
        for (int i = 0; i < item.timeSlots.size(); i++) {
            // Null or empty strings leave 0 at their index: an empty end produces no bits, while
            // an empty start reads as 00:00.
            if (item.timeSlots.get(i) != null && !TextUtils.isEmpty(item.timeSlots.get(i))) {
                ints[i] = parseMinutes(item.timeSlots.get(i));
            }
        }
        if (!isValidSlots(ints)) {
            //时间非法，起始时间必须小于结束时间
            if (popwindow != null) {
                popwindow.showTip(ly_include, R.string.time_is_illegal);
            }
            return;
        }
        // This long shadows the schedule field; the array is reached below as this.schedule.
        long schedule = encodeTimeSlots(ints);
        // 把字符串表示的时间转换成最小粒度是半小时格式的时间段
        int[] ints1 = decodeTimeSlots(schedule);
        for (int i = 0; i < ints1.length; i++) {
            Logger.log("", "ints1[" + i + "]=" + ints1[i]);
        }
        // item.mode is used as the day index for both the mask array and slots.
        this.schedule[item.mode] = schedule;
        slots.put(item.mode, ints1);
        mScheTab.setSchedule(slots);

    }

    /**
     * 根据选中的一组日期，复制该日期的时间任务到其他同样被选中的日期当中去
     */
    private void copyDayToSelected(boolean[] flags, int source) {
        long value = schedule[source];
        int[] ints = slots.get(source).clone();
        for (int i = 0; i < flags.length; i++) {
            if (i != source && flags[i]) {
                schedule[i] = value;
                slots.put(i, ints);
            }
        }
        mScheTab.setSchedule(slots);
    }

    /**
     * 把schedule转换成时间段的形式
     *
     * @param Schedule 一天48位的二进制串的long型化
     */
    private int[] decodeTimeSlots(long Schedule) {
        // The list is read two entries at a time as start and end strings; a null list makes this
        // method return null.
        ArrayList<String> list = DateUtils.getScheduleTimes(Schedule);
        int[] ints = null;
        if (list != null) {
            //每个时间段两个时间，int数组大小是2倍集合size
            ints = new int[list.size() << 1];
            // Each slot fills four ints, so pair i writes from index 4i. The size check stops at
            // the end of the list, and the loop covers at most 24 pairs. Example: ["08:00",
            // "09:30"] gives {8, 0, 9, 30}.
            for (int i = 0; i < 24; i++) {
                if (list.size() > i * 2) {
                    String startTime = list.get(i << 1);
                    String endTime = list.get((i << 1) + 1);
                    String[] stst = startTime.split(":");
                    String[] ent = endTime.split(":");
                    ints[i << 2] = Integer.parseInt(stst[0]);
                    ints[(i << 2) + 1] = Integer.parseInt(stst[1]);
                    ints[(i << 2) + 2] = Integer.parseInt(ent[0]);
                    ints[(i << 2) + 3] = Integer.parseInt(ent[1]);
                }
            }
        }
        return ints;
    }

    /**
     * 开始时间小于结束时间且当 起始时间位0时 忽略
     */
    private boolean isValidSlots(int[] slots) {
        // A pair fails only when both values are positive and start is not before end, e.g. 540
        // and 480, or 480 and 480. A zero on either side skips the check, so 00:00 starts and
        // empty entries pass.
        for (int i = 0; i < slots.length / 2; i++) {
            if (slots[i << 1] > 0 && slots[(i << 1) + 1] > 0
                    && slots[i << 1] >= slots[(i << 1) + 1]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 把一个时间点翻译成以开始零点开始的分钟数
     *
     * @param time
     * @return 以分钟结束
     */
    private int parseMinutes(String time) {
        // Empty input counts as midnight.
        if (TextUtils.isEmpty(time)) return 0;
        // Handled first because a lenient HH:mm parse rolls 24:00 over to 00:00 of the next day,
        // which would read as 0 instead of the day-end value 1440.
        if (time.equals("24:00")) {
            return 24 * 60;
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
            Date date = null;
            try {
                date = simpleDateFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Hours and minutes come from the Date in the default time zone, the same zone the
            // formatter parsed in, so 09:30 gives 570.
            return date.getHours() * 60 + date.getMinutes();
        }
    }

    /**
     * @param slots 表格中的时间段
     * @return 以半小时为单位翻译成二进制串，再把二进制串翻译成long型号
     */
    private long encodeTimeSlots(int[] slots) {
        if (slots == null || slots.length == 0) return 0l;
        int[] temp = new int[slots.length];
        // temp holds pair i's character range at 2i and 2i+1, low bound first.
        for (int i = 0; i < slots.length / 2; i++) {
            temp[i << 1] = 47 - (slots[(i << 1) + 1] / 30 - 1);
            temp[(i << 1) + 1] = 47 - slots[i << 1] / 30;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 48; i++) {
            boolean placed = false;
            for (int j = 0; j < temp.length / 2; j++) {
                // A character is 1 when any slot's range covers it, so overlapping slots merge.
                if (i >= temp[j << 1] && i <= temp[(j << 1) + 1]) {
                    sb.append("1");
                    placed = true;
                    break;
                }
            }
            if (!placed) {
                sb.append("0");
            }
        }
        return BitUtils.binaryStringToLong(sb.toString());
    }

    /**
     * 清空表格
     */
    public void clearSchedule() {
        // Clears only the on-screen and working schedule and slots. Nothing is sent, and
        // savedSchedule is untouched, so Cancel still restores it.
        for (int i = 0; i < 7; i++) {
            // Empty arrays rather than removed keys, so every day index still has an entry for
            // later slots.get calls.
            slots.put(i, new int[0]);
        }
        mScheTab.setSchedule(slots);
        schedulePanel.loadFromBits(new long[7]);

        // A fresh zero array also makes save show the alarm-off dialog until something is added.
        schedule = new long[7];
    }

    /**
     * 恢复编辑到最初状态
     */
    private void revertEdit() {
        mScheduleSelect.setVisibility(View.GONE);
        mScheTab.setBackgroundColor(getResources().getColor(R.color.white));
        slots = savedSlots.clone();
        schedule = savedSchedule.clone();
        mScheTab.setSchedule(slots);
        showOff();
        schedulePanel.loadFromBits(savedSchedule);
    }

    /**
     * 将时间点恢复到默认情况(全天报警)并保存
     */
    private void setDefaultSchedule() {
        int[] temp = new int[]{
                0, 0, 24, 0
        };
        for (int i = 0; i < slots.size(); i++) {
            slots.put(i, temp);
            schedule[i] = 0xFFFFFFFFFFFFL;
        }
        save();
    }

    @Override
    public void onCellClick(ScheduleTable scheduleTab, int column) {
        if (mScheduleSelect.getVisibility() == View.GONE) {
            mScheduleSelect.setVisibility(View.VISIBLE);
            mScheTab.setBackgroundColor(getResources().getColor(R.color.schedule_tab_disable));
            mScheduleDateGroup.check(dayCheckBoxIds[column]);
        }
    }

    /**
     * Takes the schedule array of the config matching alertType (and the chip type for motion); if
     * that config is absent, savedSchedule keeps the zero array from initData. After rotating
     * right, config index 6 lands at display index 0 (cb_sun). Each day is decoded into
     * savedSlots, and both saved arrays are cloned into the working copies before drawing.
     */
    private void loadSchedule() {
        if (alertType == AlertType.TYPE_MOTION) {
            switch (CommonUtils.getChipType(camera.getProductInfo())) {
                case Amba:
                    if (camera.getDetectConfig().getMotionDetectConfig1() != null) {
                        savedSchedule = camera.getDetectConfig().getMotionDetectConfig1().schedule;
                    } else {
                        if (popwindow != null) {
                            popwindow.showTip(ly_include, R.string.failed_to_obtain_info);
                        }
                    }
                    break;
                case Hisi:
                    if (camera.getDetectConfig().getMotionDetectConfig() != null) {
                        savedSchedule = camera.getDetectConfig().getMotionDetectConfig().schedule;
                    } else {
                        if (popwindow != null) {
                            popwindow.showTip(ly_include, R.string.failed_to_obtain_info);
                        }
                    }
                    break;
            }
        } else if (alertType == AlertType.TYPE_SOUND) {
            if (camera.getDetectConfig().getAudioDetectConfig() != null) {
                savedSchedule = camera.getDetectConfig().getAudioDetectConfig().schedule;
            } else {
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.failed_to_obtain_info);
                }
            }
        } else if (alertType == AlertType.TYPE_TEMPERATURE) {
            if (camera.getDetectConfig().getTempDetectConfig() != null) {
                savedSchedule = camera.getDetectConfig().getTempDetectConfig().schedule;
            } else {
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.failed_to_obtain_info);
                }
            }
        } else if (alertType == AlertType.TYPE_PIR) {
            if (camera.getDetectConfig().getHumidityDetectConfig() != null) {
                savedSchedule = camera.getDetectConfig().getHumidityDetectConfig().schedule;
            } else {
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.failed_to_obtain_info);
                }
            }
        } else if (alertType == AlertType.TYPE_IO) {
            if (camera.getDetectConfig().getIoAlarmConfig() != null) {
                savedSchedule = camera.getDetectConfig().getIoAlarmConfig().schedule;
            } else {
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.failed_to_obtain_info);
                }
            }
        } else if (alertType == AlertType.TYPE_HUMAN) {
            if (camera.getDetectConfig().getHumanDetectConfig() != null) {
                savedSchedule = camera.getDetectConfig().getHumanDetectConfig().schedule;
            } else {
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.failed_to_obtain_info);
                }
            }
        }

        // Rotates a copy of the array taken from the config field, before it is cloned into the
        // working copy.
        savedSchedule = savedSchedule.clone();
        shiftDaysRight(savedSchedule);

        for (int i = 0; i < 7; i++) {
            int[] ints = decodeTimeSlots(savedSchedule[i]);
            savedSlots.put(i, ints);
        }
        schedule = savedSchedule.clone();
        slots = savedSlots.clone();
        showSchedule(savedSchedule);


    }

    /**
     * 右移
     */
    private void shiftDaysRight(long schedule[]) {
        // Rotates in place: [a,b,c,d,e,f,g] becomes [g,a,b,c,d,e,f].
        long temp = schedule[schedule.length - 1];
        for (int i = schedule.length - 1; i > 0; i--) {
            schedule[i] = schedule[i - 1];
        }
        schedule[0] = temp;
    }

    /**
     * 左移
     */
    private long[] shiftDaysLeft(long[] schedule) {
        // Returns a new array rotated the other way, [a..g] to [b,c,d,e,f,g,a], undoing
        // shiftDaysRight. The argument is left as it is, so the working schedule keeps display
        // order.
        long temp[] = new long[schedule.length];
        temp[schedule.length - 1] = schedule[0];
        for (int i = 0; i < schedule.length - 1; i++) {
            temp[i] = schedule[i + 1];
        }
        return temp;
    }


    @Override
    public void onRepeatClick() {
        // The panel's current day is both the source to copy from and the box checked in advance.
        final int position = schedulePanel.getSchedule().mode;

        final int[] repeatBoxIds = new int[]{
                R.id.schedule_repeat_cb_sun,
                R.id.schedule_repeat_cb_mon,
                R.id.schedule_repeat_cb_tue,
                R.id.schedule_repeat_cb_wed,
                R.id.schedule_repeat_cb_thu,
                R.id.schedule_repeat_cb_fri,
                R.id.schedule_repeat_cb_sat

        };

        // 300 dp converted to pixels for the dialog width.
        int dialogW = (int) (300 * getResources().getDisplayMetrics().density);
        final CustomDialog dialog = new CustomDialog.Builder(this)
                .setLayout(R.layout.dialog_schedule_repeat)
                .setSize(dialogW, ViewGroup.LayoutParams.WRAP_CONTENT).build();
        dialog.setChecked(repeatBoxIds[position], true);
        dialog.setClickListener(R.id.tv_schedule_repeat_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean[] flags = new boolean[7];
                for (int i = 0; i < flags.length; i++) {
                    flags[i] = dialog.isChecked(repeatBoxIds[i]);
                    // Runs on every pass with the flags read so far; the pass at i = 6 sees all
                    // seven flags.
                    copyDayToSelected(flags, position);
                }
                // Applies the same copy to the panel's data.
                schedulePanel.copyToSelected(flags);
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * True only when every day's mask is 0, and an empty array counts as empty; the scan stops at
     * the first non-zero day.
     */
    private boolean isScheduleEmpty(long[] schedulePlan) {
        boolean result = true;
        for (int i = 0; i < schedulePlan.length; i++) {
            Logger.log(TAG, "mScheduleDatasTmp.length--" + i + "-->" + schedulePlan[i]);
            if (schedulePlan[i] != 0L) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Shows the alarm-off warning with a single OK button. Back and outside taps do not close it,
     * and closing it saves nothing.
     */
    private void showAlarmOffDialog(){
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.setCancelable(false);
        dialog.show();
        //隐藏取消按钮
        dialog.findViewById(R.id.delete_cancel).setVisibility(View.GONE);
        //隐藏分割线
        dialog.findViewById(R.id.view_midd_line).setVisibility(View.GONE);
        TextView okView = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView titleView = (TextView) dialog.findViewById(R.id.tv_delete_title);
        okView.setText(R.string.s_ok);
        titleView.setText(R.string.alarm_off_warning_signal);
        okView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
