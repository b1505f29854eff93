/*
 * Settings screen for one channel of a base station, chosen by the "setting_bpi_channel" intent
 * extra and the station held in the application cache. Setup resolves the channel, registers a
 * DeviceSettingPresenter with CgiManager and asks it for the current settings. The presenter
 * answers through the SettingsPanelView callbacks. A click either toggles a panel locally, sends a
 * setting through the presenter, or re-caches the station and opens a sub-screen. Most actions
 * first require the station, the channel index and the channel to be set. Deleting the channel
 * goes through a confirmation dialog, and onLoad closes every activity.
 */
package com.zendevo.cloudipc.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.common.userwidget.dialog.CustomDialog;
import com.zendevo.cloudipc.entity.UpdateStatus;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.event.bus.CgiManager;
import com.zendevo.cloudipc.module.setting.presenter.DeviceSettingPresenter;
import com.zendevo.cloudipc.module.setting.view.SeekbarTextView;
import com.zendevo.cloudipc.module.setting.view.SettingsPanelView;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Implementing View.OnClickListener lets the single onClick serve every bound view;
 * SettingsPanelView supplies the callbacks the presenter reports through.
 */
public class BpiSettingActivity extends BaseActivity implements View.OnClickListener, SettingsPanelView {

    @BindView(R.id.btn_navigate_left)
    View mBtnNavigateLeft;
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.ly_bpiInfo)
    View mLyBpiInfo;
    @BindView(R.id.ly_volume_of_bpi)
    View mLyVolumeOfBpi;
    @BindView(R.id.ly_volume_of_bpi_progress)
    View mLyVolumePregress;
    @BindView(R.id.ly_video_setting_bpi)
    View mLyVideoSettingBpi;
    @BindView(R.id.ly_prompt_setting)
    View mLyPromptSetting;
    @BindView(R.id.imgv_firmware_new_bpi)
    ImageView mImgvFirmwareNew;
    @BindView(R.id.ly_firmwareUpgrade_bpi)
    View mLyFirmwareUpgradeBpi;
    @BindView(R.id.ly_delete_bpi)
    View mLyDeleteBpi;
    @BindView(R.id.rl_prompt_seting_led)
    RelativeLayout mPromptLed;
    @BindView(R.id.rl_prompt_seting_voice)
    RelativeLayout mPromptVoice;
    @BindView(R.id.sb_volume)
    SeekBar mSbVolume;
    @BindView(R.id.tvlayout_seekbar_value)
    SeekbarTextView mSeekbarValue;
    @BindView(R.id.tb_status_led)
    ToggleButton mTbLedStatus;
    @BindView(R.id.tb_prompt_voice)
    ToggleButton mTbPromptVoice;
    /**
     * Read from the cache in initStation and put back before sub-screens open; channel is its
     * channels[channelIndex] entry.
     */
    private BaseStation station;
    private DeviceSettingPresenter presenter;
    private HashMap<String, Serializable> params;
    /**
     * True between onResume and onPause; showDeleteDialog refuses to open a dialog while it is
     * false.
     */
    private boolean resumed;
    private String logTag = BpiSettingActivity.class.getSimpleName();
    /**
     * -1 stands for "no channel", and the guards in onClick and initViews skip their work on it.
     */
    private int channelIndex = -1;
    private BpiInfo channel;
    private float density;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout must be set and the views bound first. initViews needs both the bound views and
     * the presenter that initStation creates, so initStation must run before it.
     */
    @Override
    public void create() {
        setContentView(R.layout.activity_bpi_setting);
        ButterKnife.bind(this);

        initStation();
        initViews();
    }

    private void initStation() {
        Intent intent = getIntent();
        // Without the extra the index stays at -1, and channel then stays null, which disables the
        // guarded actions in onClick.
        channelIndex = intent.getIntExtra("setting_bpi_channel", -1);
        station = (BaseStation) ZendevoApplication.getInstance().takeCache("global_current_station", false);
        if (station != null && channelIndex != -1) {
            // The index must lie inside the station's channels array, or this line throws
            // ArrayIndexOutOfBoundsException.
            channel = station.getChannels()[channelIndex];
        }

        presenter = new DeviceSettingPresenter(this);
        // The registration lasts until destroy unregisters the same presenter.
        CgiManager.getInstance().register(presenter);
        density = getDensity(this);

        // These shared extras are reused by the info, video, schedule and alarm screens and carry
        // only the channel index. The station travels through the application cache instead, via
        // putCache before each start.
        params = new HashMap<>();
        params.put("setting_bpi_channel", channelIndex);
    }

    private void initViews() {
        ButterKnife.bind(this);
        mNavigateTitle.setText(getResources().getString(R.string.setting));
        // The volume is sent only when the drag ends; during the drag, the label just follows the
        // thumb.
        mSbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (mSeekbarValue != null) {
                    // Hides the floating value label once the finger lifts; the null check covers
                    // a callback after unbind cleared the field.
                    mSeekbarValue.setVisibility(View.GONE);
                }
                if (station != null && channelIndex != -1) {
                    // For example, releasing at 45 calls applyRecordSettings(handle, channelIndex,
                    // 45). Without a station or channel index nothing is sent, and the bar keeps
                    // the unsent position.
                    presenter.applyRecordSettings(station.getHandle(), channelIndex, seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Passes the progress both as a number and as text, so at 45 it receives 45 and
                // "45".
                if (mSeekbarValue != null) {
                    mSeekbarValue.setVisibility(View.VISIBLE);
                    mSeekbarValue.setProgressText(progress, progress + "");
                }

            }
        });
        // Requests the current values. The results come back through the SettingsPanelView callbacks below,
        // which set the toggles, seek bar and firmware badge.
        if (station != null && channelIndex != -1) {
            presenter.loadLedEnableState(station.getHandle(), channelIndex);
            presenter.loadVoiceEnableState(station.getHandle(), channelIndex);
            presenter.loadAudioVolume(station.getHandle(), channelIndex);

            presenter.fetchMotionConfig(station, channelIndex);
            presenter.checkFirmwareUpdate(station, channelIndex);
            presenter.loadMainVideoStreamType(station, channelIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the screen as able to show the delete dialog until onPause clears the flag.
        resumed = true;
        refreshChannelInfo();
        refreshChannelStatus();
        refreshSettingViews();
        refreshStatusViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // Each case matches one bound id; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                // Replaces the default exit transition with the slide animations; the call has to
                // follow finish to take effect.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.ly_bpiInfo:
                if (station != null && channelIndex != -1 && channel != null) {
                    // The station goes back into the cache under the same key initStation read, so
                    // the cache holds it when the next screen starts.
                    ZendevoApplication.getInstance().putCache("global_current_station", station);
                    ActivityUtil.startActivityWithExtrasAndTransition(this, BpiInfoActivity.class, false, params, true);
                } else {
                    Logger.log(logTag, " station is null");
                }
                break;
            case R.id.ly_volume_of_bpi:
                // Toggles the volume panel: VISIBLE becomes GONE, while GONE or INVISIBLE becomes
                // VISIBLE.
                mLyVolumePregress.setVisibility(mLyVolumePregress.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // The value label stays hidden until the next drag makes it visible in
                // onProgressChanged.
                mSeekbarValue.setVisibility(View.INVISIBLE);
                break;

            case R.id.ly_video_setting_bpi:

                if (station != null && channelIndex != -1 && channel != null) {
                    // A true return means a login was just started, so the click ends here and the
                    // user must tap again once the station is logged in.
                    if (ensureLoggedIn())
                        return;
                    ZendevoApplication.getInstance().putCache("global_current_station", station);
                    ActivityUtil.startActivityWithExtrasAndTransition(this, BpiVideoSettingActivity.class, false, params, true);
                } else {
                    Logger.log(logTag, " station is null");
                }
                break;
            case R.id.ly_power_frequency:
                if (station != null && channelIndex != -1 && channel != null) {
                    if (ensureLoggedIn())
                        return;
                    // A separate map that also carries the station handle; the station itself is
                    // not re-cached for this screen.
                    HashMap<String, Serializable> tmp = new HashMap<>();
                    tmp.put("setting_bpi_channel", channelIndex);
                    tmp.put("setting_station_handler", station.getHandle());
                    ActivityUtil.startActivityWithExtrasAndTransition(this, BpiPowerFrequencyActivity.class, false, tmp, true);
                } else {
                    Logger.log(logTag, " station is null");
                }
                break;
            case R.id.ly_prompt_setting:
                // The two prompt rows flip independently, so they stay in step only if they start
                // with the same visibility.
                mPromptLed.setVisibility(mPromptLed.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                mPromptVoice.setVisibility(mPromptVoice.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                break;
            case R.id.ly_firmwareUpgrade_bpi:
                if (station != null && channelIndex != -1 && channel != null) {
                    if (ensureLoggedIn())
                        return;
                    ZendevoApplication.getInstance().putCache("global_current_station", station);
                    HashMap<String, Serializable> params = new HashMap<>();
                    params.put("setting_bpi_channel", channelIndex);

                    ActivityUtil.startActivityWithExtrasAndTransition(this, BpiFirmwareUpgradeActivity.class, false, params, true);
                } else {
                    Logger.log(logTag, " station is null");
                }
                break;
            case R.id.ly_delete_bpi:
                if (station != null && channelIndex != -1 && channel != null) {
                    showDeleteDialog();
                } else {
                    Logger.log(logTag, " station is null");
                }
                break;
            case R.id.tb_status_led:
                if (station != null && channelIndex != -1 && channel != null) {
                    // A ToggleButton flips its checked state before its click listener runs, so
                    // isChecked gives the new state: switching it on sends 1 and switching it off
                    // sends 0.
                    int value = mTbLedStatus.isChecked() ? 1 : 0;
                    presenter.applyMotionSettings(station.getHandle(), channelIndex, value);
                } else {
                    Logger.log(logTag, " station is null");
                }
                break;
            case R.id.tb_prompt_voice:

                if (station != null && channelIndex != -1 && channel != null) {
                    int value = mTbPromptVoice.isChecked() ? 1 : 0;
                    // The same 1/0 mapping applies to the prompt voice toggle, sent through
                    // applyAudioSettings.
                    presenter.applyAudioSettings(station.getHandle(), channelIndex, value);
                } else {
                    Logger.log(logTag, " station is null");
                }
                break;
            case R.id.rl_alarm_setting_schedule:
                if (station != null && channelIndex != -1 && channel != null) {
                    if (ensureLoggedIn())
                        return;
                    ZendevoApplication.getInstance().putCache("global_current_station", station);
                    ActivityUtil.startActivityWithExtrasAndTransition(this, BpiScheduleActivity.class, false, params, true);
                } else {
                    Logger.log(logTag, " station is null");
                }
                break;
            case R.id.tv_alarm:
                if (station != null && channelIndex != -1 && channel != null) {
                    if (ensureLoggedIn())
                        return;
                    ZendevoApplication.getInstance().putCache("global_current_station", station);
                    ActivityUtil.startActivityWithExtrasAndTransition(this, BpiAlarmSettingActivity.class, false, params, true);
                } else {
                    Logger.log(logTag, " station is null");
                }
                break;
        }
    }

    // Starts a login and returns true while the station is not logged in.
    private boolean ensureLoggedIn() {
        if (!station.isLoggedIn()) {
            // popwindow and ly_include are inherited from BaseActivity.
            popwindow.showTip(ly_include, R.string.setting_logining_device);
            presenter.refresh(station);
            return true;
        }
        return false;
    }

    private void showDeleteDialog() {
        // On a paused screen no dialog appears, and the delete request is silently dropped.
        if (!resumed) {
            return;
        }

        // Width is 300 scaled by density; for example, a density of 2.0 gives 600 pixels. The
        // checkbox starts from AppGlobals.isDeleteFileChecked, so it reopens as last left.
        final CustomDialog dialog = new CustomDialog.Builder(this).setLayout(R.layout.delete_camera).setSize((int) (density * 300), WindowManager.LayoutParams.WRAP_CONTENT)
                .setChecked(R.id.checkBox_delete_file, AppGlobals.isDeleteFileChecked).build();

        dialog.setClickListener(R.id.checkBox_delete_file, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckedTextView tv_checkbox = (CheckedTextView) v;
                // A CheckedTextView does not toggle itself on click, so the state is flipped here
                // before it is read.
                tv_checkbox.setChecked(!tv_checkbox.isChecked());
                AppPreferences preferences = new AppPreferences(BpiSettingActivity.this);
                // The choice is saved to preferences and mirrored into AppGlobals.isDeleteFileChecked. The
                // dialog reads that field to set its checkbox the next time it opens.
                preferences.saveDeleteFileChecked(tv_checkbox.isChecked());
                AppGlobals.isDeleteFileChecked = tv_checkbox.isChecked();
            }
        });
        dialog.setClickListener(R.id.delete_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any toast still showing is cancelled before the dialog closes, on both the
                // confirm and the cancel path.
                ToastUtils.cancelToast();
                dialog.dismiss();

                // Progress is shown before the request. onLoad or onSave
                // hides it.
                if (station != null) {
                    showProgress();
                    // channelIndex is not rechecked here, but the dialog opens only after onClick
                    // has checked the station, the index and the channel.
                    presenter.removeDevice(station, channelIndex);
                }
            }
        });
        dialog.setClickListener(R.id.delete_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ToastUtils.cancelToast();
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    @Override
    public void onLoad() {
        // Closes all activities through CommonUtils, hides the progress, and finishes this one
        // with the slide-out animation.
        CommonUtils.finishAllActivities();
        hideProgress(0);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onSave() {
        // Hides the progress started for the delete and shows a failure toast; the screen stays
        // open.
        hideProgress(0);
        ToastUtils.showCustomToast(this, getResources().getString(R.string.general_getusertag_status_fail));
    }

    @Override
    public void showLoading() {
        popwindow.showTip(ly_include, R.string.set_fail);
    }

    @Override
    public void setEnabledState(boolean isOn) {
        // setEnabledState drives the voice toggle and setChecked drives the LED toggle. Calling
        // setChecked from code does not fire onClick, so no setting is sent back.
        mTbPromptVoice.setChecked(isOn);
    }

    @Override
    public void setChecked(boolean isOn) {
        mTbLedStatus.setChecked(isOn);
    }

    @Override
    public void showValue(int value) {
        // If the value changes, this fires onProgressChanged with fromUser false, which shows the
        // value label. Nothing is sent, because only onStopTrackingTouch sends.
        mSbVolume.setProgress(value);
    }

    @Override
    public void showFailure() {
        // Returns early after unbind, or when no channel was resolved.
        if (mImgvFirmwareNew == null || channel == null) {
            return;
        }
        // The badge follows the status already stored on the channel: HASNEWVERSION shows it, and
        // any other status hides it.
        if (channel.getUpdateStatus() == UpdateStatus.HASNEWVERSION) {

            mImgvFirmwareNew.setVisibility(View.VISIBLE);

        } else {
            mImgvFirmwareNew.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Balances the register call in initStation; presenter is null only if initStation never
        // ran.
        if (presenter != null) {
            CgiManager.getInstance().unregister(presenter);
        }
    }

    public void refreshChannelInfo() {
    }

    public void refreshChannelStatus() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showSuccess() {
    }

    public void refreshSettingViews() {

    }

    public void refreshStatusViews() {

    }
}
