/*
 * Edits the weekly motion-detection schedule of one channel on a base station and writes it back
 * to the device. On start it fetches the channel's config asynchronously and decodes each of the 7
 * per-day bit masks into slot arrays. It keeps two copies of the masks and slot arrays: a saved
 * copy that matches the device and a working copy that edits change. ScheduleTable shows the
 * working slots, and SchedulePanel edits one day's times. Saving sends the working masks and, on
 * success, copies them into the saved state, while cancel or a failed save restores the working
 * state from the saved copies. The working `schedules` array exists only after the config load
 * succeeds, so edits and saves depend on that callback having run.
 */
package com.zendevo.cloudipc.module.setting;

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
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.DeviceCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.common.userwidget.ScheduleTable;
import com.zendevo.cloudipc.common.userwidget.dialog.CustomDialog;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.module.setting.adapter.SchedulePanel;
import com.zendevo.cloudipc.module.setting.model.TimeSlotSchedule;
import com.zendevo.cloudipc.module.setting.view.ScheduleView;
import com.zendevo.cloudipc.util.BitUtils;
import com.zendevo.cloudipc.util.DateUtils;
import com.zendevo.cloudipc.motion.MotionConfigParser;
import com.ellara.sdk.nvr.MotionDetectConfig1;
import com.myipc.xpgguard.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BpiScheduleActivity extends BaseActivity implements View.OnClickListener, ScheduleTable.OnTableClickListener, ScheduleView {


    @BindView(value = R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(value = R.id.sche_tab)
    ScheduleTable mScheTab;
    @BindView(value = R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(value = R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(value = R.id.schedule_time_container)
    LinearLayout mLlScheduleTime;
    @BindView(value = R.id.rl_schedule_select)
    RelativeLayout mScheduleSelect;
    @BindView(value = R.id.cb_sun)
    RadioButton mCbSun;
    @BindView(value = R.id.cb_mon)
    RadioButton mCbMon;
    @BindView(value = R.id.cb_tue)
    RadioButton mCbTue;
    @BindView(value = R.id.cb_wed)
    RadioButton mCbWed;
    @BindView(value = R.id.cb_thu)
    RadioButton mCbThu;
    @BindView(value = R.id.cb_fri)
    RadioButton mCbFri;
    @BindView(value = R.id.cb_sat)
    RadioButton mCbSat;
    @BindView(value = R.id.tv_schedule_add)
    TextView mAdd;
    @BindView(value = R.id.tb_schedule_enable)
    ToggleButton mTbDetectEnable;
    @BindView(value = R.id.sv_schedule_time)
    ScrollView mSvScheduleTime;
    @BindView(value = R.id.ll_schedule_date)
    RadioGroup mScheduleDateGroup;

    /**
     * -1 means no channel was passed; initData and destroy both treat a negative value as "nothing
     * to load or write".
     */
    private int channel = -1;
    private BaseStation station;
    private SchedulePanel timeAdapter;
    /**
     * Null until loadConfig's callback parses a config. saveSchedule, refreshView and destroy all
     * check it before touching the device or the view.
     */
    private MotionDetectConfig1 config;
    /**
     * Last state confirmed by the device, indexed by day 0 (Sunday) to 6 (Saturday). It is the
     * source for cancel and for a failed save.
     */
    private long[] savedSchedules;
    /**
     * Working masks that edits change. It is null until the config loads, so edit paths that index
     * it need that load to have happened.
     */
    private long[] schedules;
    /**
     * Maps a day index to its radio button id, so position in this array is the day number used
     * everywhere else.
     */
    private int[] dayCheckIds;
    /**
     * Keyed by day index. Each value holds start hour, start minute, end hour, end minute
     * quadruples, as produced by decodeSlots.
     */
    private SparseArray<int[]> savedSlots;
    private SparseArray<int[]> slots;
    private DeviceCommands configSender;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_bpi_schedule);
        ButterKnife.bind(this);
        initData();
    }


    private void initData() {
        savedSchedules = new long[7];
        savedSlots = new SparseArray<int[]>();
        slots = new SparseArray<int[]>();
        dayCheckIds = new int[]{
                R.id.cb_sun, R.id.cb_mon, R.id.cb_tue,
                R.id.cb_wed, R.id.cb_thu, R.id.cb_fri, R.id.cb_sat
        };
        configSender = new NvrMethodImpl();
        // A missing extra yields -1, which skips the load below.
        channel = getIntent().getIntExtra("setting_bpi_channel", -1);
        station = (BaseStation) ZendevoApplication.getInstance().takeCache("global_current_station", false);
        // Both a channel and a cached station are needed to address the device. Without them, only
        // an error tip is shown and config stays null.
        if (channel >= 0 && station != null) {
            loadConfig();
        } else {
            if (popwindow != null) {
                popwindow.showTip(ly_include, R.string.failed_to_obtain_info);
            }
        }
        mNavigateTitle.setText(getResources().getString(R.string.alarm_setting_schedule));
        timeAdapter = new SchedulePanel(this, mLlScheduleTime);
        mScheTab.setOnTableClickListener(this);
        // Translates the checked radio id back to a day index and points the panel at that day.
        // onCellClick relies on this by checking a radio button.
        mScheduleDateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < dayCheckIds.length; i++) {
                    if (checkedId == dayCheckIds[i]) {
                        timeAdapter.selectSchedule(i);
                    }
                }
            }
        });
    }

    @OnClick
    @Override
    public void onClick(View v) {
        // The enable toggle saves straight away. Confirm saves the panel's edits, and cancel
        // reverts them without contacting the device.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.tb_schedule_enable:
                mScheTab.setDectedEnable(mTbDetectEnable.isChecked());
                saveSchedule();
                break;
            case R.id.tv_cancel:
                cancelChanges();
                break;
            case R.id.tv_confirm:
                saveSchedule();
                break;
            case R.id.tv_schedule_add:
                timeAdapter.addSlot();
                break;
            case R.id.tv_schedule_clean:
                clearSchedules();
                break;
            case R.id.tv_schedule_default:
                resetToDefault();
                break;
        }
    }

    /**
     * Uploads the schedule to the device. On success stores it as the saved state;
     * on failure restores the previous schedule from saved state and shows an error.
     */
    private void saveSchedule() {
        // With no config there is nothing to merge the new schedule into, so the save is refused
        // with an error tip.
        if (config != null) {
            showProgress();
            // Leaving edit mode undoes what `onCellClick` set up: the panel is hidden, the
            // table background is restored and the add button is unlocked.
            mScheduleSelect.setVisibility(View.GONE);
            mScheTab.setBackgroundColor(getResources().getColor(R.color.white));
            showOff();
            // The device receives 1 or 0 for enabled, taken from the toggle's state at the moment
            // of saving.
            final int enable = mTbDetectEnable.isChecked() ? 1 : 0;
            // Only the working masks are sent. Sensitivity and alarm type are reused from the
            // loaded config, so this screen changes only the schedule and the enable flag.
            configSender.setMotionConfig(station.getHandle(), channel, config.sensitivity[0], enable, schedules, config.alarmType, config, new ResultCallback() {
                @Override
                public void onSuccess(Object data, int cmd) {

                }

                @Override
                public void onSuccess(Object data) {
                    hideProgress("");
                    // Clones keep later edits to the working arrays from silently changing the
                    // config and saved state that were just confirmed.
                    config.schedules = schedules.clone();
                    config.isEnable = enable;
                    savedSlots = slots.clone();
                    savedSchedules = schedules.clone();
                    refreshView(config.schedules);
                }

                @Override
                public void onError(Object data, int errorCode) {
                    hideProgress(0);
                    // Rolls the working state back to the last confirmed copies, so the table and
                    // panel again match what the device holds.
                    schedules = savedSchedules.clone();
                    slots = savedSlots.clone();
                    refreshView(savedSchedules);
                    if (popwindow != null) {
                        popwindow.showTip(ly_include, R.string.set_fail);
                    }
                }
            });

        } else {
            popwindow.showTip(ly_include, R.string.set_fail);
        }
    }


    private void refreshView(long[] schedules) {
        // The parameter shadows the field: the table is drawn from the `slots` field, while the
        // panel is loaded from whichever masks were passed in.
        if (config == null || config.schedules == null) return;
        mScheTab.setSchedule(slots);
        mTbDetectEnable.setChecked(config.isEnable == 1);
        mScheTab.setDectedEnable(config.isEnable == 1);
        // The table is hidden only when detection is off and every day's mask sums to zero.
        // Enabled detection with an empty schedule still shows the table.
        if (config.isEnable == 0 && sumSchedules(config.schedules) == 0) {
            mScheTab.setVisibility(View.GONE);
        } else {
            mScheTab.setVisibility(View.VISIBLE);
        }
        timeAdapter.loadFromBits(schedules);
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
        applyTimeSelection();
    }


    /**
     * Turns the panel's time strings for the selected day into a mask. For example, "01:00" and
     * "02:00" become {60, 120}, are checked, and are encoded; then both schedules[mode] and
     * slots[mode] are updated. Blank entries stay 0 minutes.
     */
    public void applyTimeSelection() {
        TimeSlotSchedule schedule = timeAdapter.getSchedule();
        int[] ints = new int[schedule.timeSlots.size()];
        for (int i = 0; i < schedule.timeSlots.size(); i++) {
            if (schedule.timeSlots.get(i) != null && !TextUtils.isEmpty(schedule.timeSlots.get(i))) {
                ints[i] = timeToMinutes(schedule.timeSlots.get(i));
            }
        }
        if (!isValidSlots(ints)) {
            if (popwindow != null) {
                popwindow.showTip(ly_include, R.string.time_is_illegal);
            }
            return;
        }
        long newSchedule = encodeSlots(ints);
        // Rebuilds the slot array from the encoded mask rather than from the typed times, so slots
        // and schedules describe the same mask. The loop below only logs the result.
        int[] ints1 = decodeSlots(newSchedule);
        for (int j = 0; j < ints1.length; j++) {
            Logger.log("", "ints1[" + j + "]=" + ints1[j]);
        }
        schedules[schedule.mode] = newSchedule;
        slots.put(schedule.mode, ints1);
        mScheTab.setSchedule(slots);
    }

    /**
     * Copies the given day's mask, and a clone of its slot array, to every other checked day, then
     * redraws the table. Unchecked days and the source day are left as they are.
     */
    private void copyToSelectedDays(boolean[] checked, int realmode) {
        long currentSchedule = schedules[realmode];
        int[] currentSlot = slots.get(realmode) != null ? slots.get(realmode).clone() : null;
        for (int i = 0; i < checked.length; i++) {
            if (i == realmode) continue;
            if (checked[i]) {
                schedules[i] = currentSchedule;
                slots.put(i, currentSlot);
            }
        }
        mScheTab.setSchedule(slots);
    }


    private int[] decodeSlots(long schedule) {
        // DateUtils.getScheduleTimes yields alternating start and end "HH:mm" strings. Each
        // start/end pair fills four ints: start hour, start minute, end hour, end minute. A null
        // list gives a null result.
        ArrayList<String> timePeriod = DateUtils.getScheduleTimes(schedule);
        int[] ints = null;
        if (timePeriod != null) {
            ints = new int[timePeriod.size() << 1];
            for (int i = 0; i < 24; i++) {
                if (timePeriod.size() > (i << 1)) {
                    String[] startSplit = timePeriod.get(i << 1).split(":");
                    String[] endSplit = timePeriod.get((i << 1) + 1).split(":");
                    int index = i << 2;
                    ints[index] = Integer.parseInt(startSplit[0]);
                    ints[index + 1] = Integer.parseInt(startSplit[1]);
                    ints[index + 2] = Integer.parseInt(endSplit[0]);
                    ints[index + 3] = Integer.parseInt(endSplit[1]);
                }
            }
        }
        return ints;
    }

    /**
     * Input is start/end minute pairs. A pair is rejected when its start is not before its end,
     * for example {120, 60} or {60, 60}. Pairs with a 0 on either side are not compared.
     */
    private boolean isValidSlots(int[] slots) {
        for (int i = 0; i < slots.length / 2; i++) {
            if (slots[i << 1] > 0 && slots[(i << 1) + 1] > 0) {
                if (slots[i << 1] >= slots[(i << 1) + 1]) {
                    return false;
                }
            }
        }
        return true;
    }

    private int timeToMinutes(String time) {
        if (!TextUtils.isEmpty(time)) {
            // Handled separately because "24:00" parsed as a time of day would read back with hour
            // 0, turning a midnight end into 0 minutes.
            if (time.equals("24:00")) {
                return (24 * 60);
            }
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
            Date date = null;
            try {
                date = format.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int hour = date.getHours();
            int minute = date.getMinutes();
            hour *= 60;
            // For example, "07:30" gives 7 * 60 + 30 = 450. A null or empty string gives 0.
            return hour + minute;
        }

        return 0;
    }


    /**
     * Converts minute ranges into a mask of 48 half-hour slots; the bit string lists the
     * day's slots from last to first.
     */
    private long encodeSlots(int[] minutes) {
        int i;
        if (minutes == null || minutes.length == 0) {
            return 0;
        }
        int[] slotRanges = new int[minutes.length];

        for (i = 0; i < minutes.length / 2; i++) {
            // Worked example for {60, 120}: the first position is 48 - 1 - 120/30 + 1 = 44 and the
            // last is 47 - 60/30 = 45, so positions 44 and 45 are set. A full day, {0, 1440},
            // spans positions 0 to 47.
            slotRanges[i << 1] = 48 - 1 - ((minutes[(i << 1) + 1]) / (60 / (48 / 24))) + 1;
            slotRanges[(i << 1) + 1] = (48 - 1) - (minutes[i << 1]) / (60 / (48 / 24));
        }
        StringBuilder builder = new StringBuilder();
        // Writes 48 characters, a '1' where the position falls in any range and a '0' otherwise.
        // Overlapping ranges simply set the same position twice.
        for (i = 0; i < 48; i++) {
            int j;
            for (j = 0; j < slotRanges.length / 2; j++) {
                if (i >= slotRanges[j << 1] && i <= slotRanges[(j << 1) + 1]) {
                    builder.append("1");
                    break;
                }
            }
            if (j == slotRanges.length / 2) {
                builder.append("0");
            }
        }
        return BitUtils.binaryStringToLong(builder.toString());
    }

    /**
     * Zeroes all slots and saves.
     */
    public void clearSchedules() {
        // Walks as many day indexes as `slots` holds, which is 7 after a load. Each slot array is
        // nulled and its mask zeroed, and then the save is sent.
        for (int i = 0; i < slots.size(); i++) {
            slots.put(i, null);
            schedules[i] = 0;
        }
        saveSchedule();
    }

    /**
     * Restores schedules from the last saved state, discarding unsaved edits.
     */
    private void cancelChanges() {
        mScheduleSelect.setVisibility(View.GONE);
        mScheTab.setBackgroundColor(getResources().getColor(R.color.white));
        // Clones again, so edits made after cancelling cannot change the saved copies.
        slots = savedSlots.clone();
        schedules = savedSchedules.clone();
        mScheTab.setSchedule(slots);
        showOff();
        timeAdapter.loadFromBits(savedSchedules);
    }

    /**
     * Sets each day to 00:00–24:00 (all 48 half-hour slots active) and saves.
     */
    private void resetToDefault() {
        // Uses the same hour/minute layout as decodeSlots: from 00:00 to 24:00.
        final int[] ints = {0, 0, 24, 0};
        for (int i = 0; i < slots.size(); i++) {
            slots.put(i, ints);
            schedules[i] = 0xFFFFFFFFFFFFL;
        }
        saveSchedule();
    }

    /**
     * Opens the day-selection panel when a day in the table is tapped.
     */
    @Override
    public void onCellClick(ScheduleTable v, int day) {
        // Acts only when the panel is closed, so taps on the table during an edit are ignored.
        // Checking the radio button fires the listener from initData, which loads that day into
        // the panel.
        if (mScheduleSelect.getVisibility() == View.GONE) {
            mScheduleSelect.setVisibility(View.VISIBLE);
            mScheTab.setBackgroundColor(getResources().getColor(R.color.schedule_tab_disable));
            mScheduleDateGroup.check(dayCheckIds[day]);
        }
    }

    /**
     * Lazy-loads the motion detection config (cached for subsequent calls) and initialises
     * {@code savedSlots} and {@code savedSchedules} from it.
     */
    private void loadConfig() {
        // The config is fetched at most once; after it has loaded, this call does nothing.
        if (config != null) return;
        configSender.getMotionConfig(station.getHandle(), channel, new ResultCallback() {
            @Override
            public void onSuccess(Object data, int cmd) {

            }

            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    // An unparseable reply returns early and leaves config null, so the screen
                    // stays read-only and saves are refused.
                    MotionDetectConfig1 config1 = MotionConfigParser.parseMotionConfig(object.toString());
                    if (config1 == null) return;
                    // Also stores the parsed config on the station's channel object, next to this
                    // activity's own reference.
                    station.getChannels()[channel].setMotionConfig(config1);
                    config = config1;
                    // Reads exactly 7 days, so the parsed config must carry at least 7 masks. The
                    // working copies are then cloned from the saved ones.
                    for (int i = 0; i < 7; i++) {
                        int[] ints = decodeSlots(config.schedules[i]);
                        savedSlots.put(i, ints);
                        savedSchedules[i] = config.schedules[i];
                    }
                    schedules = savedSchedules.clone();
                    slots = savedSlots.clone();
                    refreshView(savedSchedules);
                }
            }

            @Override
            public void onError(Object data, int errorCode) {
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.failed_to_obtain_info);
                }
            }
        });
    }


    public long sumSchedules(long[] values) {
        // Used as an "is everything empty" test. A null array counts as empty.
        long sum = 0;
        if (values == null) return sum;
        for (long v : values) {
            sum += v;
        }
        return sum;
    }

    @Override
    public void onRepeatClick() {
        // The day currently open in the panel is the source of the copy, and its box is
        // pre-checked in the dialog.
        final int realmode = timeAdapter.getSchedule().mode;
        final int[] ids = new int[]{
                R.id.schedule_repeat_cb_sun, R.id.schedule_repeat_cb_mon,
                R.id.schedule_repeat_cb_tue, R.id.schedule_repeat_cb_wed,
                R.id.schedule_repeat_cb_thu, R.id.schedule_repeat_cb_fri,
                R.id.schedule_repeat_cb_sat
        };
        final CustomDialog dialog = new CustomDialog.Builder(this)
                .setLayout(R.layout.dialog_schedule_repeat)
                .setSize((int) (300 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();
        dialog.setChecked(ids[realmode], true);
        dialog.setClickListener(R.id.tv_schedule_repeat_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, reads each day's checkbox. The model copy runs on every loop pass,
                // and the panel copy runs once afterwards with the full selection.
                boolean[] check = new boolean[7];
                for (int i = 0; i < check.length; i++) {
                    check[i] = dialog.isChecked(ids[i]);
                    copyToSelectedDays(check, realmode);
                }
                timeAdapter.copyToSelected(check);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * On exit, if all slots are zero but the user left detection enabled, silently disables it.
     */
    @Override
    public void destroy() {
        // Skips the check when nothing was loaded, because there is no station, channel or config
        // to write to.
        if (station == null || channel < 0 || config == null) return;
        // Tests the last config confirmed by the device rather than the working masks, together
        // with the toggle's current state.
        if (sumSchedules(config.schedules) == 0 && mTbDetectEnable.isChecked()) {
            // Sent with a null callback, so the result is not reported and the screen is not
            // updated.
            configSender.setMotionConfig(station.getHandle(), channel, config.sensitivity[0], 0, config.schedules, config.alarmType, config, null);
        }
    }
}
