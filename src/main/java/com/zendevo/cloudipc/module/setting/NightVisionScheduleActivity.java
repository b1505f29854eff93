/*
 * Lets the user view and edit three night-vision time ranges for the current camera and send them
 * back through InfraredSchedulePresenter. On every resume the presenter loads the schedule. Its
 * callbacks pass results to showConfig, which writes the six HH:MM labels and copies hours and
 * minutes into four parallel arrays indexed by range. Tapping a label stores a slot number and
 * opens a full-screen hour/minute wheel popup, and confirming writes the pick into the label and
 * the arrays. Save checks the labels with validateTimes, then saveConfig copies the arrays into
 * config for the presenter.
 */
package com.zendevo.cloudipc.module.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.userwidget.pickview.NumericWheelAdapter;
import com.zendevo.cloudipc.common.userwidget.pickview.OnWheelChangedListener;
import com.zendevo.cloudipc.common.userwidget.pickview.WheelView;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.setting.presenter.InfraredSchedulePresenter;
import com.zendevo.cloudipc.module.setting.view.InfraredScheduleView;
import com.ellara.sdk.ipc.ScheduleInfraledConfig;
import com.myipc.xpgguard.R;

/**
 * 夜视设置
 * 
 */
public class NightVisionScheduleActivity extends BaseActivity implements View.OnClickListener, InfraredScheduleView {

    private final String tag = "NightVisionScheduleActivity";
    /**
     * Taken from the application cache in initViews and passed to every presenter call; nothing
     * here checks it for null.
     */
    private IpcCamera camera;
    private LayoutInflater inflater;
    /**
     * Created once in initViews and reused for all six time slots. pickerView is its content and
     * holds the two wheels and the OK and cancel buttons.
     */
    public PopupWindow timePickerPopup;
    public View pickerView;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    private InfraredSchedulePresenter presenter;

    @BindView(R.id.night_vision_start_time_1)
    TextView night_vision_start_time_1;

    @BindView(R.id.night_vision_start_time_2)
    TextView night_vision_start_time_2;

    @BindView(R.id.night_vision_start_time_3)
    TextView night_vision_start_time_3;

    @BindView(R.id.night_vision_end_time_1)
    TextView night_vision_end_time_1;

    @BindView(R.id.night_vision_end_time_2)
    TextView night_vision_end_time_2;

    @BindView(R.id.night_vision_end_time_3)
    TextView night_vision_end_time_3;

    /**
     * The schedule sent on save. showSchedule replaces it when given a non-null object, and
     * saveConfig overwrites its four arrays with copies of the screen's arrays.
     */
    private ScheduleInfraledConfig config = new ScheduleInfraledConfig();

    // 本地无配置，默认值
    private ScheduleInfraledConfig defaultConfig = new ScheduleInfraledConfig();
    /**
     * Parallel arrays where indices 0 to 2 are the first to third range;
     * startHours[i]:startMinutes[i] to endHours[i]:endMinutes[i] mirror the labels. They start as
     * zeros and are replaced by clones whenever showConfig accepts a schedule.
     */
    private int[] startHours = new int[3];
    public int[] startMinutes = new int[3];
    public int[] endHours = new int[3];
    public int[] endMinutes = new int[3];

    // 点击的是哪个时间
    private int selectedSlot = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void create() {
        // Order matters: bind looks up the annotated views in the content just set, and a missing
        // id throws there.
        setContentView(R.layout.night_vision_setting);
        ButterKnife.bind(this);
        // The contains check keeps the activity from entering the shared foreground list twice;
        // destroy removes it again.
        if (!AppGlobals.foregroundActivities.contains(this)) {
            AppGlobals.foregroundActivities.add(this);
        }
        initViews();
    }

    private void initViews() {

        // The presenter gets this view here, before onResume makes the first load request.
        presenter = new InfraredSchedulePresenter();
        presenter.setView(this);
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        ((TextView) findViewById(R.id.navigate_title)).setText(getResources().getString(R.string.ir_schedule_setting));
        findViewById(R.id.ly_navigate_rightsave).setVisibility(View.VISIBLE);
        // 时间选择控件
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pickerView = inflater.inflate(R.layout.alert_cycle_schedule, null, true);
        // MATCH_PARENT in both directions makes the popup cover the window. The final true makes
        // it focusable, so it takes input while shown.
        timePickerPopup = new PopupWindow(pickerView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        timePickerPopup.setAnimationStyle(R.style.animFade);
        timePickerPopup.setOutsideTouchable(true);
        pickerView.findViewById(R.id.btn_plan_day_cancel).setOnClickListener(this);
        pickerView.findViewById(R.id.btn_plan_day_ok).setOnClickListener(this);
        hourWheel = (WheelView) pickerView.findViewById(R.id.wv_hour);
        // Adapters start at 0 with step 1, so a wheel's current item index equals the value
        // itself: hours 0 to 23, minutes 0 to 59. For example, item 7 means 7, shown on the minute
        // wheel as 07 by "%02d". onClick and applyPickedTime rely on this.
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23, 1));
        hourWheel.setLabel("");
        hourWheel.setCyclic(false);

        minuteWheel = (WheelView) pickerView.findViewById(R.id.wv_mins);
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, 1, "%02d"));
        minuteWheel.setLabel("");
        minuteWheel.setCyclic(false);

        // Any change on either wheel installs a new 0 to 59 minute adapter; the hour wheel's
        // adapter is never replaced.
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, 1, "%02d"));
            }
        });
        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, 1, "%02d"));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading runs on each resume, so returning to this screen reloads the schedule from the
        // camera. Each presenter callback below starts by hiding the progress.
        showProgress();
        presenter.loadInfraredSchedule(camera);
    }

    @OnClick
    @Override
    public void onClick(View menu_btn_View) {
        switch (menu_btn_View.getId()) {
            case R.id.btn_navigate_left:
                finish();
                // 退出动画
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.btn_plan_day_cancel: {
                if (null != timePickerPopup) {
                    timePickerPopup.dismiss();
                }
                break;
            }
            case R.id.btn_plan_day_ok: {
                // 设置时间
                applyPickedTime(hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
                if (null != timePickerPopup) {
                    timePickerPopup.dismiss();
                }
                break;
            }
            // Slot numbers interleave starts and ends: even slots are starts, odd slots are ends,
            // and slot / 2 is the range index. For example, slot 3 is the end of the second range
            // (index 1), and applyPickedTime uses the same mapping. The wheels are preset from the
            // arrays before the popup shows.
            case R.id.night_vision_start_1:
                selectedSlot = 0;
                if ((startHours != null) && (startMinutes != null)) {
                    hourWheel.setCurrentItem(startHours[0]);
                    minuteWheel.setCurrentItem(startMinutes[0]);
                }
                timePickerPopup.showAtLocation(pickerView, Gravity.CENTER, 0, 0);
                break;
            case R.id.night_vision_start_2:
                selectedSlot = 2;
                if ((startHours != null) && (startMinutes != null)) {
                    hourWheel.setCurrentItem(startHours[1]);
                    minuteWheel.setCurrentItem(startMinutes[1]);
                }
                timePickerPopup.showAtLocation(pickerView, Gravity.CENTER, 0, 0);
                break;
            case R.id.night_vision_start_3:
                selectedSlot = 4;
                if ((startHours != null) && (startMinutes != null)) {
                    hourWheel.setCurrentItem(startHours[2]);
                    minuteWheel.setCurrentItem(startMinutes[2]);
                }
                timePickerPopup.showAtLocation(pickerView, Gravity.CENTER, 0, 0);
                break;
            case R.id.night_vision_end_1:
                selectedSlot = 1;
                if ((startHours != null) && (startMinutes != null)) {
                    hourWheel.setCurrentItem(endHours[0]);
                    minuteWheel.setCurrentItem(endMinutes[0]);
                }
                timePickerPopup.showAtLocation(pickerView, Gravity.CENTER, 0, 0);
                break;
            case R.id.night_vision_end_2:
                selectedSlot = 3;
                if ((startHours != null) && (startMinutes != null)) {
                    hourWheel.setCurrentItem(endHours[1]);
                    minuteWheel.setCurrentItem(endMinutes[1]);
                }
                timePickerPopup.showAtLocation(pickerView, Gravity.CENTER, 0, 0);
                break;
            case R.id.night_vision_end_3:
                selectedSlot = 5;
                if ((startHours != null) && (startMinutes != null)) {
                    hourWheel.setCurrentItem(endHours[2]);
                    minuteWheel.setCurrentItem(endMinutes[2]);
                }
                timePickerPopup.showAtLocation(pickerView, Gravity.CENTER, 0, 0);
                break;
            case R.id.ly_navigate_rightsave:
                // Saving runs only when validation passes; on failure validateTimes shows the
                // reason as a tip itself.
                if (validateTimes()) {
                    showProgress();
                    saveConfig();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 应用选择的时间
     *
     * @param modifiedHour    小时
     * @param modifiedMinutes 分钟
     */
    private void applyPickedTime(int modifiedHour, int modifiedMinutes) {
        // Builds the HH:MM text once, for example hour 7 and minute 5 give 07:05. It then writes
        // that text to the label and both arrays for the slot chosen in onClick; a slot outside 0
        // to 5 changes nothing.
        String startTime = formatTwoDigits(modifiedHour) + ":" + formatTwoDigits(modifiedMinutes);
        switch (selectedSlot) {
            case 0:
                night_vision_start_time_1.setText(startTime);
                startHours[0] = modifiedHour;
                startMinutes[0] = modifiedMinutes;
                break;
            case 1:
                night_vision_end_time_1.setText(startTime);
                endHours[0] = modifiedHour;
                endMinutes[0] = modifiedMinutes;
                break;
            case 2:
                night_vision_start_time_2.setText(startTime);
                startHours[1] = modifiedHour;
                startMinutes[1] = modifiedMinutes;
                break;
            case 3:
                night_vision_end_time_2.setText(startTime);
                endHours[1] = modifiedHour;
                endMinutes[1] = modifiedMinutes;
                break;
            case 4:
                night_vision_start_time_3.setText(startTime);
                startHours[2] = modifiedHour;
                startMinutes[2] = modifiedMinutes;
                break;
            case 5:
                night_vision_end_time_3.setText(startTime);
                endHours[2] = modifiedHour;
                endMinutes[2] = modifiedMinutes;
                break;
            default:
                break;
        }
    }

    /**
     * Checks the label texts, not the arrays, converted to HHMM integers by parseTime. Each range
     * must end after it starts unless its start is 00:00 (value 0), which passes with any end.
     * Each pair of ranges is then tested for overlap, and the first failure shows a tip and
     * returns false.
     */
    private boolean validateTimes() {
        if (null != config) {
            int startTime1 = parseTime(night_vision_start_time_1.getText().toString());
            int endTime1 = parseTime(night_vision_end_time_1.getText().toString());
            int startTime2 = parseTime(night_vision_start_time_2.getText().toString());
            int endTime2 = parseTime(night_vision_end_time_2.getText().toString());
            int startTime3 = parseTime(night_vision_start_time_3.getText().toString());
            int endTime3 = parseTime(night_vision_end_time_3.getText().toString());

            // For example, 22:00 to 06:00 gives 2200 >= 600 with 2200 > 0, so a range crossing
            // midnight is rejected.
            if (startTime1 >= endTime1 && startTime1 > 0) {
                if (null != popwindow) {
                    popwindow.showTip(ly_include, R.string.night_vision_setting_time_validate_1);
                }
                return false;
            }
            if (startTime2 >= endTime2 && startTime2 > 0) {
                if (null != popwindow) {
                    popwindow.showTip(ly_include, R.string.night_vision_setting_time_validate_2);
                }
                return false;
            }
            if (startTime3 >= endTime3 && startTime3 > 0) {
                if (null != popwindow) {
                    popwindow.showTip(ly_include, R.string.night_vision_setting_time_validate_3);
                }
                return false;
            }
            // Ranges i and j overlap when start_i < end_j and end_i > start_j. For example, 01:00
            // to 03:00 and 02:00 to 04:00 give 100 < 400 and 300 > 200, so the check fails.
            // Touching ranges such as 01:00 to 02:00 and 02:00 to 03:00 pass because 200 > 200 is
            // false.
            if (startTime1 < endTime2) {
                if (endTime1 > startTime2) {
                    if (null != popwindow) {
                        popwindow.showTip(ly_include, R.string.night_vision_setting_time_overlap);
                    }
                    return false;
                }
            }
            if (startTime2 < endTime3) {
                if (endTime2 > startTime3) {
                    if (null != popwindow) {
                        popwindow.showTip(ly_include, R.string.night_vision_setting_time_overlap);
                    }
                    return false;
                }
            }
            if (startTime1 < endTime3) {
                if (endTime1 > startTime3) {
                    if (null != popwindow) {
                        popwindow.showTip(ly_include, R.string.night_vision_setting_time_overlap);
                    }
                    return false;
                }
            }
            return true;
        }
        // Reached only when config is null.
        if (null != popwindow) {
            popwindow.showTip(ly_include, R.string.set_fail);
        }
        return false;
    }

    /**
     * 保存配置
     */
    private void saveConfig() {
        // Each array is copied by clone, so later picks on screen cannot change the object handed
        // to the presenter.
        if (null != config) {
            if (null == startHours) {
                if (null != popwindow) {
                    popwindow.showTip(ly_include, R.string.set_fail);
                }
                return;
            }
            config.startHour = (int[]) startHours.clone();
            if (null == startMinutes) {
                if (null != popwindow) {
                    popwindow.showTip(ly_include, R.string.set_fail);
                }
                return;
            }
            config.startMin = (int[]) startMinutes.clone();
            if (null == endHours) {
                if (null != popwindow) {
                    popwindow.showTip(ly_include, R.string.set_fail);
                }
                return;
            }
            config.endHour = (int[]) endHours.clone();
            if (null == endMinutes) {
                if (null != popwindow) {
                    popwindow.showTip(ly_include, R.string.set_fail);
                }
                return;
            }
            config.endMin = (int[]) endMinutes.clone();
            showProgress();
            // The presenter reports the outcome through one of the view callbacks below.
            presenter.saveInfraredSchedule(camera, config);
        } else {
            if (null != popwindow) {
                popwindow.showTip(ly_include, R.string.set_fail);
            }
        }
    }



    @Override
    public void showSchedule(ScheduleInfraledConfig config) {
        // A null config keeps the current one and leaves the labels untouched; only the progress
        // is hidden.
        hideProgress(0);
        if (null != config) {
            this.config = config;
            showConfig(this.config);
        }
    }

    @Override
    public void onLoad() {
        hideProgress(0);
        // Redisplays the current config, which before any successful load is the object created
        // with the field, and then shows a tip.
        showConfig(config);
        if (null != popwindow) {
            popwindow.showTip(ly_include, R.string.failed_get_device_info);
        }
    }

    @Override
    public void onSave() {
        hideProgress(0);
        // The screen closes only when config is non-null; otherwise only the progress is hidden.
        if (null != config) {
            showConfig(config);
            finish();
            // 退出动画
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    @Override
    public void showLoading() {
        // Shows a tip and falls back to defaultConfig, which holds copies of the last schedule
        // that showConfig accepted.
        hideProgress(0);
        if (null != popwindow) {
            popwindow.showTip(ly_include, R.string.set_fail);
        }
        if (null != defaultConfig) {
            showConfig(defaultConfig);
        }
    }

    private void showConfig(ScheduleInfraledConfig nightConfig) {
        // All four arrays must be non-null, and each is read at indices 0 to 2, so each needs at
        // least three entries.
        if (nightConfig != null && nightConfig.startHour != null && nightConfig.startMin != null
                && nightConfig.endHour != null && nightConfig.endMin != null) {
            Logger.log("NightVisionScheduleActivity", "nightConfig.startHour[0]--------->" + nightConfig.startHour[0]);
            // A first start hour of -1 leaves the labels, the arrays and defaultConfig unchanged.
            if (nightConfig.startHour[0] == -1) {
                return;
            }
            night_vision_start_time_1
                    .setText(formatTwoDigits(nightConfig.startHour[0]) + ":" + formatTwoDigits(nightConfig.startMin[0]));
            night_vision_end_time_1
                    .setText(formatTwoDigits(nightConfig.endHour[0]) + ":" + formatTwoDigits(nightConfig.endMin[0]));
            night_vision_start_time_2
                    .setText(formatTwoDigits(nightConfig.startHour[1]) + ":" + formatTwoDigits(nightConfig.startMin[1]));
            night_vision_end_time_2
                    .setText(formatTwoDigits(nightConfig.endHour[1]) + ":" + formatTwoDigits(nightConfig.endMin[1]));
            night_vision_start_time_3
                    .setText(formatTwoDigits(nightConfig.startHour[2]) + ":" + formatTwoDigits(nightConfig.startMin[2]));
            night_vision_end_time_3
                    .setText(formatTwoDigits(nightConfig.endHour[2]) + ":" + formatTwoDigits(nightConfig.endMin[2]));
            // Clones keep the screen's arrays separate from nightConfig, so later picks alter
            // neither config nor defaultConfig.
            startHours = (int[]) nightConfig.startHour.clone();
            startMinutes = (int[]) nightConfig.startMin.clone();
            endHours = (int[]) nightConfig.endHour.clone();
            endMinutes = (int[]) nightConfig.endMin.clone();

            // 设置本地默认配置值
            defaultConfig.startHour = (int[]) nightConfig.startHour.clone();
            defaultConfig.startMin = (int[]) nightConfig.startMin.clone();
            defaultConfig.endHour = (int[]) nightConfig.endHour.clone();
            defaultConfig.endMin = (int[]) nightConfig.endMin.clone();

        }
    }

    /**
     * Pads only one-character strings: 5 gives 05, 12 stays 12, and -1 stays -1 because it already
     * has two characters.
     */
    private String formatTwoDigits(int value) {
        String valueStr = String.valueOf(value);
        if (valueStr.length() == 1) {
            return "0" + value;
        } else {
            return valueStr;
        }
    }

    /**
     * Removes the first colon and parses the rest, so 22:30 becomes 2230 and 07:05 becomes 705.
     * For zero-padded HH:MM text, ordering these numbers matches time order. Empty or null text
     * gives 0. The text is expected to contain a colon.
     */
    public Integer parseTime(String str) {
        if (!TextUtils.isEmpty(str)) {
            int index = str.indexOf(":");
            return Integer.parseInt(str.substring(0, index) + str.substring(index + 1, str.length()));
        } else {
            return 0;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches this view from the presenter before the activity's own teardown runs.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Counterpart of create(): removes the activity from the shared foreground list.
        if (AppGlobals.foregroundActivities.contains(this)) {
            AppGlobals.foregroundActivities.remove(this);
        }
    }
}
