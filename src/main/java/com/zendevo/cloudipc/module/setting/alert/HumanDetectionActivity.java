/*
 * Screen for a camera's human-detection alert settings. create binds the layout and takes the
 * current IpcCamera from the application cache, and each onResume asks HumanDetectPresenter to
 * load the config. The HumanDetectView callbacks (showConfig, showLoading, onLoad, onSave) then
 * update the toggles and the cached camera config. Tapping one of the three toggles records which
 * one in currentType and sends a config built from all toggles; the callbacks use currentType to
 * pick which toggle and section to update or flip back. Other taps open the interval, schedule or
 * advanced screens, or close this one.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.setting.presenter.HumanDetectPresenter;
import com.zendevo.cloudipc.module.setting.view.HumanDetectView;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.HumanDetectConfig;
import com.myipc.xpgguard.R;

public class HumanDetectionActivity extends BaseActivity implements View.OnClickListener, HumanDetectView {
    @BindView(R.id.tb_detection) ToggleButton tb_detection;
    @BindView(R.id.ll_alert_setting) View ll_alert_setting;
    @BindView(R.id.ll_daily_people_count) View ll_daily_people_count;
    @BindView(R.id.tb_bounding_box) ToggleButton tb_bounding_box;
    @BindView(R.id.tb_people_counting) ToggleButton tb_people_counting;
    @BindView(R.id.tv_people_count) TextView tv_people_count;
    @BindView(R.id.tv_triggered_interval) TextView tv_triggered_interval;
    @BindView(R.id.tv_schedule_time) TextView tv_schedule_time;
    @BindView(R.id.ly_advanced_setting) View ly_advanced_setting;

    private HumanDetectPresenter presenter;
    private IpcCamera camera;
    private final String TAG = "HumanDetectionActivity";

    /**
     * currentType holds one of these codes between a toggle tap and the presenter's reply.
     * onResume resets it to 0, the default, for which onLoad and revertToggle do nothing.
     */
    private int defaultType = 0;
    //开启侦测
    private final int TYPE_DETECTION = 1;
    //人数统计
    private final int TYPE_PEOPLE_COUNTING = 2;
    //人形框
    private final int TYPE_BOUNDING_BOX = 10;

    private int currentType = defaultType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // ButterKnife.bind must follow setContentView because it looks the views up in the layout
        // just set, and initData relies on those bound views.
        setContentView(R.layout.human_detect_one);
        ButterKnife.bind(this);

        initData();

    }

    private void initData(){
        // The presenter is created here and then used by onResume and saveConfig.
        presenter = new HumanDetectPresenter(this);
        // camera is null when nothing is cached under this key; saveConfig then returns without
        // sending anything.
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        TextView navigate_title = (TextView) findViewById(R.id.navigate_title);
        navigate_title.setText(getResources().getString(R.string.human_detection));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset so that a reply to this fresh load is not handled as the answer to an earlier
        // toggle tap.
        currentType = 0;
        showProgress();
        presenter.loadHumanDetectConfig(camera);
    }

    @Override
    @OnClick({R.id.btn_navigate_left, R.id.tb_detection, R.id.item_hm_triggered_interval,
            R.id.rl_hm_schedule, R.id.ly_advanced_setting, R.id.tb_bounding_box, R.id.tb_people_counting})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // A ToggleButton has already flipped its checked state when the click listener runs,
            // so saveConfig reads the new value.
            case R.id.tb_detection:
                currentType = TYPE_DETECTION;
                saveConfig();
                break;
            case R.id.item_hm_triggered_interval:
                // 报警间隔设置
                intent = new Intent(this, TriggerIntervalActivity.class);
                intent.putExtra("alertType", AlertType.TYPE_HUMAN);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.rl_hm_schedule:
                // 报警时间表
                intent = new Intent(this, AlertCycleActivity2.class);
                intent.putExtra("alertType", AlertType.TYPE_HUMAN);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.ly_advanced_setting:
                // Puts the camera back under the same key initData reads from, before the advanced
                // screen starts.
                ZendevoApplication.getInstance().putCache("global_current_camera", camera);
                ActivityUtil.startActivityWithTransition(this, HumanDetecionAdvanceActivity.class, false, true);
                break;

            case R.id.tb_people_counting:
                currentType = TYPE_PEOPLE_COUNTING;
                saveConfig();
                break;
            case R.id.tb_bounding_box:
                currentType = TYPE_BOUNDING_BOX;
                saveConfig();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the config from all three toggles, not only the one tapped. It edits the cached
     * config object in place when one exists, so fields this screen does not touch, such as
     * triggerInterval and schedule, go out unchanged. A fresh HumanDetectConfig is used only when
     * the camera has none cached.
     */
    private void saveConfig(){
        if (null == camera) {
            return;
        }
        showProgress();
        HumanDetectConfig humanDetectConfig;
        if (camera.getDetectConfig().getHumanDetectConfig() != null) {
            humanDetectConfig = camera.getDetectConfig().getHumanDetectConfig();
        } else {
            humanDetectConfig = new HumanDetectConfig();
        }
        humanDetectConfig.enable = tb_detection.isChecked() ? 1 : 0;
        int linkage = humanDetectConfig.linkage;
        // 补开第3位和第7位联动
        if(CommonUtils.getBit(linkage,3)==0 || CommonUtils.getBit(linkage,7)==0){
            if(CommonUtils.getBit(linkage,3)==0 ){
                linkage += 8;
            }
            if(CommonUtils.getBit(linkage,7)==0 ){
                linkage += 128;
            }
            humanDetectConfig.linkage = linkage;
        }
        humanDetectConfig.humanCountEnable = tb_people_counting.isChecked() ? 1 : 0;
        humanDetectConfig.isHumanBoxingEnable = tb_bounding_box.isChecked() ? 1 : 0;
        presenter.saveHumanDetectConfig(camera, humanDetectConfig);
    }


    @Override
    public void onLoad() {
        hideProgress("");
        switch (currentType){
            case TYPE_BOUNDING_BOX:
                camera.getDetectConfig().getHumanDetectConfig().isHumanBoxingEnable = tb_bounding_box.isChecked() ? 1 : 0;
                break;
            case TYPE_DETECTION:
                ll_alert_setting.setVisibility(tb_detection.isChecked() ? View.VISIBLE : View.GONE);
                camera.getDetectConfig().getHumanDetectConfig().enable = tb_detection.isChecked()? 1:0;
                bindConfig(camera.getDetectConfig().getHumanDetectConfig());
                break;
            case TYPE_PEOPLE_COUNTING:
                ll_daily_people_count.setVisibility(tb_people_counting.isChecked() ? View.VISIBLE : View.GONE);
                camera.getDetectConfig().getHumanDetectConfig().humanCountEnable = tb_people_counting.isChecked()? 1:0;
                break;
            default:
                break;
        }
    }

    /**
     * Hides progress, flips back whichever toggle currentType names, and puts the cached config
     * (edited before sending) back in step with the toggles.
     */
    @Override
    public void onSave() {
        hideProgress("");
        revertToggle();
        HumanDetectConfig config = camera.getDetectConfig().getHumanDetectConfig();
        if (config != null) {
            config.enable = tb_detection.isChecked() ? 1 : 0;
            config.humanCountEnable = tb_people_counting.isChecked() ? 1 : 0;
            config.isHumanBoxingEnable = tb_bounding_box.isChecked() ? 1 : 0;
        }
    }

    @Override
    public void showLoading() {
        hideProgress("");
        if(popwindow != null){
            popwindow.showTip(ly_include, R.string.s_dev_info_mac_is_null);
        }
        ll_alert_setting.setVisibility(View.GONE);
        tb_detection.setChecked(false);
    }

    @Override
    public void showConfig(HumanDetectConfig humanDetectConfig) {
        hideProgress("");
        bindConfig(humanDetectConfig);
    }


    /**
     * Sets every widget from the config. The people-count section shows only when both detection
     * and people counting are on; for example, enable 1 with humanCountEnable 0 hides it.
     */
    private void bindConfig(HumanDetectConfig humanDetectConfig){
        if (humanDetectConfig != null) {
            tb_detection.setChecked(humanDetectConfig.enable == 1);
            ll_alert_setting.setVisibility(humanDetectConfig.enable == 1 ? View.VISIBLE : View.GONE);

            // Only 5, 10, 15, 30 and 60 seconds are kept. Any other value, including 0, is
            // replaced by 15 in the passed config object itself, not just on screen.
            switch (humanDetectConfig.triggerInterval) {
                case 15:
                case 5:
                case 30:
                case 60:
                case 10:
                    break;
                default:
                    humanDetectConfig.triggerInterval = 15;
                    break;
            }
            // Evaluated left to right, triggerInterval + 0 is integer addition before the string
            // is joined, so 30 gives "30" followed by the seconds label.
            tv_triggered_interval.setText(humanDetectConfig.triggerInterval + 0 + getResources().getString(R.string.second));
            tv_schedule_time.setText(CommonUtils.getScheduleText(this, humanDetectConfig.schedule));
            // Appending "" turns the count into text, since setText with a bare int would treat it
            // as a resource id.
            tv_people_count.setText(humanDetectConfig.humanNumber + "");
            tb_people_counting.setChecked(humanDetectConfig.humanCountEnable == 1);

            if(humanDetectConfig.enable == 1){
                ll_daily_people_count.setVisibility(humanDetectConfig.humanCountEnable == 1 ? View.VISIBLE : View.GONE);
            }else {
                ll_daily_people_count.setVisibility(View.GONE);
            }


            tb_bounding_box.setChecked(humanDetectConfig.isHumanBoxingEnable == 1);
        }

    }

    /**
     * Flips back the toggle named by currentType and, for detection and people counting, resyncs
     * its section's visibility. With currentType 0 nothing changes.
     */
    private void revertToggle(){
        switch (currentType){
            case TYPE_BOUNDING_BOX:
                tb_bounding_box.setChecked(!tb_bounding_box.isChecked());
                break;
            case TYPE_DETECTION:
                tb_detection.setChecked(!tb_detection.isChecked());
                ll_alert_setting.setVisibility(tb_detection.isChecked() ? View.VISIBLE : View.GONE);
                break;
            case TYPE_PEOPLE_COUNTING:
                tb_people_counting.setChecked(!tb_people_counting.isChecked());
                ll_daily_people_count.setVisibility(tb_people_counting.isChecked() ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy() {
    }
}
