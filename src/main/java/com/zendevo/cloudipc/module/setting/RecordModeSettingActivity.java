/*
 * Lets the user switch one camera channel's recording between two modes and, in the second mode,
 * choose a recording duration with a seek bar. create inflates and binds the layout, wires the
 * seek bar and loads the channel from the cached current station, using the index passed in the
 * intent. A Span already cached on the channel is shown at once; otherwise the presenter is asked
 * for it. Every change goes through sendRecordMode, which disables the controls until the
 * presenter calls back saveRecord on success or onSave on failure. Seek bar progress p maps to a
 * duration of p + 10 seconds.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.entity.device.Span;
import com.zendevo.cloudipc.event.bus.CgiManager;
import com.zendevo.cloudipc.module.setting.presenter.RecordModePresenter;
import com.zendevo.cloudipc.module.setting.view.AlarmRecordView;
import com.zendevo.cloudipc.module.setting.view.SeekbarTextView;
import com.myipc.xpgguard.R;

public class RecordModeSettingActivity extends BaseActivity implements View.OnClickListener, AlarmRecordView {
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.tb_manage_subs_mode_1)
    ToggleButton mTbManageSubsMode1;
    @BindView(R.id.tb_manage_subs_mode_2)
    ToggleButton mTbManageSubsMode2;
    @BindView(R.id.record_duration_progress)
    SeekBar mRecordDurationProgress;
    @BindView(R.id.tv_record_duration_progress)
    SeekbarTextView mTvRecordDurationProgress;
    @BindView(R.id.ll_record_duration_progress)
    LinearLayout mProgressContainer;
    private RecordModePresenter presenter;

    private BaseStation station;
    private BpiInfo channel;
    private int channelIndex;


    @Override
    public void create() {
        setContentView(R.layout.activity_record_mode_setting);
        ButterKnife.bind(this);
        mNavigateTitle.setText(R.string.manage_subscription_tittle);
        initSeekBar();
        loadChannel();
    }

    private void loadChannel() {
        // Defaults to -1 when the extra is absent, which sends the method to the branch that
        // disables the controls.
        channelIndex = getIntent().getIntExtra("setting_bpi_channel", -1);
        station = (BaseStation) ZendevoApplication
                .getInstance().takeCache("global_current_station", false);
        presenter = new RecordModePresenter(this);
        // The presenter is registered before any request is made, and destroy unregisters it.
        CgiManager.getInstance().register(presenter);
        if (channelIndex >= 0 && station != null) {
            channel = station.getChannels()[channelIndex];
            if (channel.getSpan() != null) {
                showRecord(channel.getSpan());
            } else {
                presenter.getRecordMode(station, channelIndex);
            }
        } else {
            // Disabled views take no clicks, so sendRecordMode, which dereferences station, cannot
            // be reached from these controls.
            mTbManageSubsMode1.setEnabled(false);
            mTbManageSubsMode2.setEnabled(false);
            mRecordDurationProgress.setEnabled(false);
        }
    }

    @Override
    public void showRecord(Span record) {
        // A start of 1 checks the second toggle and shows the duration row, and 0 checks the
        // first. Any other value unchecks both toggles and hides the row.
        mTbManageSubsMode2.setChecked(record.getStart() == 1);
        mTbManageSubsMode1.setChecked(record.getStart() == 0);
        mProgressContainer.setVisibility(record.getStart() == 1 ? View.VISIBLE : View.GONE);
        // This is the inverse of durationFromProgress: a length of 30 becomes progress 20. The
        // label text is empty in the first mode.
        mRecordDurationProgress.setProgress(record.getLength() - 10);
        mTvRecordDurationProgress.setProgressText(record.getLength() - 10,
                record.getStart() == 1 ? record.getLength() + "s" : "");
        // Caching the span on the channel lets loadChannel show it next time without a request.
        if (channel != null) {
            channel.setSpan(record);
        }
    }


    @Override
    public void onLoad() {
        // popwindow comes from the base class; the read-failure tip appears only when it exists.
        if (popwindow != null) {
            popwindow.showTip(ly_include, R.string.failed_to_obtain_info);
        }
    }

    @Override
    public void saveRecord(Span span) {
        // Re-enables the controls that sendRecordMode disabled and refreshes the label from the
        // current seek bar position, so progress 5 shows "15s".
        hideProgress(0);
        mTbManageSubsMode1.setEnabled(true);
        mTbManageSubsMode2.setEnabled(true);
        mRecordDurationProgress.setEnabled(true);
        mTvRecordDurationProgress.setProgressText(mRecordDurationProgress.getProgress(),
                durationFromProgress(mRecordDurationProgress.getProgress()) + "s");
        if (channel != null) {
            channel.setSpan(span);
        }
    }

    @Override
    public void onSave() {
        // On failure the controls are re-enabled, but the toggles keep the choice the user made in
        // onClick, even though it was not applied.
        hideProgress(0);
        mTbManageSubsMode1.setEnabled(true);
        mTbManageSubsMode2.setEnabled(true);
        mRecordDurationProgress.setEnabled(true);
        if (popwindow != null) {
            popwindow.showTip(ly_include, R.string.set_fail);
        }
    }

    private void initSeekBar() {
        mRecordDurationProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A request is sent only when the thumb is released, so one drag sends one
                // request, always with enable 1.
                sendRecordMode(1, durationFromProgress(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows the thumb while dragging, but nothing is sent until
                // onStopTrackingTouch.
                mTvRecordDurationProgress.setProgressText(progress,
                        durationFromProgress(progress) + "s");
            }
        });
    }

    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_manage_subs_mode_1:
                // Keeps the two toggles mutually exclusive. Checking the first toggle sends (0,
                // 0); unchecking it switches to the second mode and sends 1 with the current
                // duration, for example progress 20 gives 30.
                mTbManageSubsMode2.setChecked(!mTbManageSubsMode1.isChecked());
                mProgressContainer.setVisibility(
                        mTbManageSubsMode1.isChecked() ? View.GONE : View.VISIBLE);
                sendRecordMode(mTbManageSubsMode1.isChecked() ? 0 : 1, mTbManageSubsMode1.isChecked() ? 0 : durationFromProgress(mRecordDurationProgress.getProgress()));
                break;
            case R.id.tb_manage_subs_mode_2:
                // This mirrors the first case: the second toggle being checked means enable 1 with
                // the seek bar duration, and being unchecked means (0, 0).
                mTbManageSubsMode1.setChecked(!mTbManageSubsMode2.isChecked());
                mProgressContainer.setVisibility(
                        mTbManageSubsMode2.isChecked() ? View.VISIBLE : View.GONE);
                sendRecordMode(mTbManageSubsMode2.isChecked() ? 1 : 0, mTbManageSubsMode2.isChecked() ? durationFromProgress(mRecordDurationProgress.getProgress()) : 0);
                break;
            case R.id.btn_navigate_left:
                finish();
                // The slide-out animation has to be set right after finish to replace the default
                // exit transition.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            default:
        }

    }

    /**
     * All three inputs stay disabled until saveRecord or onSave re-enables them, so no second
     * request can start while one is pending.
     */
    private void sendRecordMode(int enable, int duration) {
        showProgress();
        mTbManageSubsMode1.setEnabled(false);
        mTbManageSubsMode2.setEnabled(false);
        mRecordDurationProgress.setEnabled(false);
        presenter.setRecordMode(station.getSdkHandle(), channelIndex, enable, duration);
    }

    @Override
    public void destroy() {
        // presenter is null if create never reached loadChannel, so the check avoids unregistering
        // nothing.
        if (presenter != null) {
            CgiManager.getInstance().unregister(presenter);
        }
    }

    // Seek bar progress 0 stands for the 10 second minimum duration
    private int durationFromProgress(int progress) {
        return progress + 10;
    }

}
