/*
 * Lets the user choose between two recording modes for the current camera and, in the second mode,
 * a recording length set with a seek bar. create binds the views, wires the seek bar, takes the
 * camera from the application cache and asks ParamSettingPresenter to load its settings. The
 * presenter answers through the AlarmRecordView callbacks showRecord or onLoad. Every change goes
 * through saveRecordMode, which disables the controls until saveRecord or onSave enables them
 * again. Seek-bar progress is the length in seconds minus 10, so progressToSeconds and showRecord
 * must keep the same offset.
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
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.device.Span;
import com.zendevo.cloudipc.module.setting.presenter.ParamSettingPresenter;
import com.zendevo.cloudipc.module.setting.view.AlarmRecordView;
import com.zendevo.cloudipc.module.setting.view.SeekbarTextView;
import com.myipc.xpgguard.R;

/**
 * 录像模式设置
 */
public class IPCRecordModeSettingActivity extends BaseActivity implements View.OnClickListener, AlarmRecordView {
	/** 录像模式1 */
	@BindView(R.id.tb_manage_subs_mode_1) ToggleButton mTbManageSubsMode1;
	/** 录像模式2 */
	@BindView(R.id.tb_manage_subs_mode_2) ToggleButton mTbManageSubsMode2;
	/** 标题 */
	@BindView(R.id.navigate_title) TextView mNavigateTitle;
	/** 拖动条 */
	@BindView(R.id.record_duration_progress) SeekBar mRecordDurationProgress;
	/** 拖动条对应数值 */
	@BindView(R.id.tv_record_duration_progress) SeekbarTextView mTvRecordDurationProgress;
	/** 录像时长拖动条 */
	@BindView(R.id.ll_record_duration_progress) LinearLayout mProgressContainer;

	/**
	 * Stays null when the cache has no current camera. In that case nothing is loaded, and
	 * saveRecordMode does nothing.
	 */
	private IpcCamera camera;
	private ParamSettingPresenter presenter;

    /**
     * 初始化Activity.
     */
	@Override
	public void create() {
		setContentView(R.layout.activity_ipc_record_mode_setting);
		ButterKnife.bind(this);
		mNavigateTitle.setText(R.string.manage_subscription_tittle);
		// 设置拖动条拖动时的监听
		setupDurationSeekBar();
        loadCameraSettings();
	}

    private void loadCameraSettings() {
        // 获取当前设备
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        presenter = new ParamSettingPresenter(this);

        if (camera != null) {
            // 发送加载指令
            presenter.loadParams(camera.getHandlerId());
        }
    }

    @Override
    public void showRecord(Span recordSetting) {
        // 显示当前录像配置
        mTbManageSubsMode2.setChecked(recordSetting.getStart() == 1);
        mTbManageSubsMode1.setChecked(recordSetting.getStart() == 0);
        mProgressContainer.setVisibility(recordSetting.getStart() == 1 ? View.VISIBLE : View.GONE);
        // Converts seconds back to progress, e.g. a length of 30 gives progress 20. setProgress
        // can also fire onProgressChanged, which writes "30s". The next line then overwrites that
        // label, and blanks its text while mode 1 is active.
        mRecordDurationProgress.setProgress(recordSetting.getLength() - 10);
        // 显示虚拟刻度值
        mTvRecordDurationProgress.setProgressText(recordSetting.getLength() - 10, recordSetting.getStart() == 1 ? recordSetting.getLength() + "s" : "");
    }

    @Override
    public void onLoad() {
        // 弹出无法获取信息对话框
        if (popwindow != null) {
            // Shown when loading the record settings fails. popwindow may be null, so it is
            // checked first.
            popwindow.showTip(ly_include, R.string.failed_to_obtain_info);
        }
    }

    @Override
    public void saveRecord(Span recordSetting) {
        // 保存成功，恢复控件
        hideProgress(0);
        // Undoes the disabling done in saveRecordMode so the user can change the mode again.
        mTbManageSubsMode1.setEnabled(true);
        mTbManageSubsMode2.setEnabled(true);
        mRecordDurationProgress.setEnabled(true);
        // 显示虚拟刻度值
        mTvRecordDurationProgress.setProgressText(mRecordDurationProgress.getProgress(), progressToSeconds(mRecordDurationProgress.getProgress()) + "s");
    }

    @Override
    public void onSave() {
        // 保存失败
        hideProgress(0);
        mTbManageSubsMode1.setEnabled(true);
        mTbManageSubsMode2.setEnabled(true);
        mRecordDurationProgress.setEnabled(true);
        // 弹出设置失败提示
        if (popwindow != null) {
            popwindow.showTip(ly_include, R.string.set_fail);
        }
    }

    /**
     * 设置SeekBar拖动条滑动时的监听.
     */
	private void setupDurationSeekBar() {
		mRecordDurationProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only releasing the bar saves, and always as mode 1, because the bar is visible
				// only while mode 2 is checked. Dragging itself updates just the label.
				saveRecordMode(1, progressToSeconds(seekBar.getProgress()));
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean single) {
				// 显示虚拟刻度值
				mTvRecordDurationProgress.setProgressText(progress, progressToSeconds(progress) + "s");
			}
		});
	}

	@OnClick
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_manage_subs_mode_1:
			// A ToggleButton has already flipped its own state when the click arrives, so
			// isChecked returns the new value. The other toggle is set to the opposite so that
			// exactly one stays selected.
			mTbManageSubsMode2.setChecked(!mTbManageSubsMode1.isChecked());
			mProgressContainer.setVisibility(mTbManageSubsMode1.isChecked() ? View.GONE : View.VISIBLE);
			// Checking mode 1 saves mode 0 with a length of 0. Unchecking it switches to mode 1
			// with the bar's current length, e.g. progress 20 saves 30 seconds.
			saveRecordMode(mTbManageSubsMode1.isChecked() ? 0 : 1, mTbManageSubsMode1.isChecked() ? 0 : progressToSeconds(mRecordDurationProgress.getProgress()));
			break;
		case R.id.tb_manage_subs_mode_2:
			mTbManageSubsMode1.setChecked(!mTbManageSubsMode2.isChecked());
			mProgressContainer.setVisibility(mTbManageSubsMode2.isChecked() ? View.VISIBLE : View.GONE);
			// Mirror of the mode-1 case: checking mode 2 saves mode 1 with the bar's length, and
			// unchecking it saves mode 0 with 0 seconds.
			saveRecordMode(mTbManageSubsMode2.isChecked() ? 1 : 0, mTbManageSubsMode2.isChecked() ? progressToSeconds(mRecordDurationProgress.getProgress()) : 0);
			break;
		case R.id.btn_navigate_left:
			finish();
			// Applied right after finish so the closing screen slides out to the right.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		}
	}

    /**
     * 保存录像配置
     */
    private void saveRecordMode(int mode, int secondLong) {
        if (camera == null) {
            // Without a camera there is no handler id to send to, so no progress is shown and
            // nothing is sent.
            return;
        }
        // 显示进度并禁用控件
        showProgress();
        // The controls stay disabled until the presenter reports back through saveRecord or
        // onSave, and both of those enable them again.
        mTbManageSubsMode1.setEnabled(false);
        mTbManageSubsMode2.setEnabled(false);
        mRecordDurationProgress.setEnabled(false);
        presenter.saveParams(camera.getHandlerId(), mode, secondLong);
    }

    /**
     * 将拖动条进度转换为秒.
     */
	private int progressToSeconds(int progress) {
		// Progress 0 maps to 10 seconds. showRecord applies the inverse, length minus 10.
		return progress + 10;
	}

    @Override
    public void destroy() {
    }
}
