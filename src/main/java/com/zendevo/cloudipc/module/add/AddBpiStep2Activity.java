/*
 * Drives a device-adding screen through searching, connecting, failure and success panels, then
 * lets the user name the new channel. After create() binds the views, a listener registered with
 * EventDispatcher receives device events and switches panels by action type. Meanwhile two tasks
 * on a single-thread scheduler post once-a-second countdown and progress updates to the UI thread
 * and declare failure on timeout. A Handler delays the move from search success to connecting by
 * three seconds; connect success and every failure cancel both futures and that Handler's
 * callbacks, so no stale step can switch panels afterwards. Committing a name sends it through
 * NvrMethodImpl, saves it locally and closes the flow; destroy() unregisters the listener and
 * shuts the scheduler down.
 */
package com.zendevo.cloudipc.module.add;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.common.userwidget.FlowLayout;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.event.dispatch.EventAdapter;
import com.zendevo.cloudipc.event.dispatch.EventDispatcher;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AddBpiStep2Activity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_add_bpi_searching)
    ImageView mIvAddBpiSearching;
    @BindView(R.id.tv_add_bpi_searching)
    TextView mTvAddBpiSearching;
    @BindView(R.id.et_add_bpi_set_name)
    EditText mEtAddBpiSetName;
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.ll_add_bpi_searching)
    LinearLayout mLlAddBpiSearching;
    @BindView(R.id.ll_add_bpi_connecting)
    LinearLayout mLlAddBpiConnecting;
    @BindView(R.id.pb_add_bpi)
    ProgressBar mPbAddBpi;
    @BindView(R.id.tv_add_station_progress)
    TextView mTvAddStationProgress;
    @BindView(R.id.ll_add_bpi_success)
    LinearLayout mLlAddBpiSuccess;
    @BindView(R.id.ll_add_bpi_search_fail)
    LinearLayout mLlAddBpiSearchFail;
    @BindView(R.id.tv_add_bpi_search_fail)
    TextView mTvSearchFail;
    @BindView(R.id.tv_add_bpi_fail_reason)
    TextView mTvSearchFailReason;
    @BindView(R.id.fl_camera_name)
    FlowLayout mFlCameraName;

    /**
     * Filled lazily from the MAC in the first device event and kept afterwards, so later events
     * for other MACs are ignored. It is null until then.
     */
    private BaseStation device;

    /**
     * Non-null exactly while registered with EventDispatcher; registerListener and
     * unregisterListener use it as their flag.
     */
    private EventAdapter deviceListener;
    /**
     * One worker thread runs both tasks, and their run methods only post work to the UI thread.
     */
    private ScheduledThreadPoolExecutor scheduler;

    /**
     * A new instance is created on every startSearching call, so each search counts down from 60
     * again.
     */
    private CountdownTask countdownTask;
    private ScheduledFuture<?> countdownFuture;

    private ProgressTask progressTask;
    private ScheduledFuture<?> progressFuture;

    /**
     * Created in initView on the calling thread's looper. It carries only the delayed
     * startConnecting post.
     */
    private Handler handler;
    /**
     * The channel index from the event that reports connect success. It stays -1 until then and
     * indexes device.getChannels() when a name is committed.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // setContentView must come before ButterKnife.bind, and bind before initView, because the
        // binder looks views up in the inflated layout and initView uses the bound fields.
        setContentView(R.layout.activity_add_bpi_step2);
        ButterKnife.bind(this);
        // Added here and removed again in destroy().
        AppGlobals.foregroundActivities.add(this);
        initView();
    }

    private void initView() {
        handler = new Handler();
        scheduler = new ScheduledThreadPoolExecutor(1);

        mNavigateTitle.setText(R.string.tittle_add_device);
        // The listener is registered before searching starts, so events that arrive once the
        // countdown runs are not missed.
        registerListener();
        startSearching();

        // Tapping a suggested name copies the CheckBox label into the name field, where the user
        // can still edit it.
        mFlCameraName.setOnCheckChangeListener(new FlowLayout.OnCheckChangeListener() {
            @Override
            public void onItemChecked(View view) {
                mEtAddBpiSetName.setText(((CheckBox) view).getText());
            }
        });
    }

    private void startSearching() {
        mLlAddBpiSearching.setVisibility(View.VISIBLE);
        mLlAddBpiConnecting.setVisibility(View.GONE);
        mLlAddBpiSearchFail.setVisibility(View.GONE);
        mLlAddBpiSuccess.setVisibility(View.GONE);

        // The image is set to an animation resource first so that getDrawable returns something
        // castable to AnimationDrawable that can be started.
        mIvAddBpiSearching.setImageResource(R.drawable.animate_add_bpi_searching);
        AnimationDrawable animationDrawable = (AnimationDrawable) mIvAddBpiSearching.getDrawable();
        animationDrawable.start();
        mTvAddBpiSearching.setText(R.string.add_bpi_searching_tip);

        countdownTask = new CountdownTask(this);
        // With zero initial delay, the first tick shows the full 60 seconds at once. Each later
        // tick follows one second after the previous run returns.
        countdownFuture = scheduler.scheduleWithFixedDelay(countdownTask, 0, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Keeps the searching panel shown but swaps in a success image and text, then waits three
     * seconds before startConnecting. Only the countdown is cancelled here.
     */
    private void showSearchSuccess() {
        if (countdownFuture != null) {
            countdownFuture.cancel(true);
        }

        mLlAddBpiSearching.setVisibility(View.VISIBLE);
        mLlAddBpiConnecting.setVisibility(View.GONE);
        mLlAddBpiSearchFail.setVisibility(View.GONE);
        mLlAddBpiSuccess.setVisibility(View.GONE);

        mIvAddBpiSearching.setImageResource(R.drawable.add_battery_camera_succeed_pic);
        mTvAddBpiSearching.setText(R.string.add_bpi_search_succ);

        // The delayed post goes through handler so that showSearchFailure and showConnectSuccess
        // can drop it with removeCallbacksAndMessages.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startConnecting();
            }
        }, 3000);
    }

    /**
     * searching selects the message pair: true gives the search-failure texts, false the
     * connect-failure texts.
     */
    private void showSearchFailure(boolean searching) {
        if (countdownFuture != null) {
            countdownFuture.cancel(true);
        }

        if (progressFuture != null) {
            progressFuture.cancel(true);
        }
        // Drops a pending startConnecting, which would otherwise bring the connecting panel back
        // over the failure panel.
        handler.removeCallbacksAndMessages(null);

        mLlAddBpiSearching.setVisibility(View.GONE);
        mLlAddBpiConnecting.setVisibility(View.GONE);
        mLlAddBpiSearchFail.setVisibility(View.VISIBLE);
        mLlAddBpiSuccess.setVisibility(View.GONE);

        // Resets the bar and its label to 0% so that a retry does not start from the old value.
        updateProgress(0);

        mTvSearchFail.setText(searching ? R.string.add_bpi_search_fail : R.string.add_bpi_connecting_fail);
        mTvSearchFailReason.setText(searching ? R.string.add_bpi_search_fail_reason : R.string.add_bpi_connecting_fail_reason);
    }

    private void startConnecting() {
        mLlAddBpiSearching.setVisibility(View.GONE);
        mLlAddBpiConnecting.setVisibility(View.VISIBLE);
        mLlAddBpiSearchFail.setVisibility(View.GONE);
        mLlAddBpiSuccess.setVisibility(View.GONE);

        progressTask = new ProgressTask(this);
        // The progress task starts at tick 0 with no delay. It reports failure only if no success
        // or failure event has cancelled it first.
        progressFuture = scheduler.scheduleWithFixedDelay(progressTask, 0, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Cancels both tasks and the pending Handler post, so neither a timeout nor the delayed
     * connect step can replace the success panel.
     */
    private void showConnectSuccess() {
        if (progressFuture != null) {
            progressFuture.cancel(true);
        }

        if (countdownFuture != null) {
            countdownFuture.cancel(true);
        }
        handler.removeCallbacksAndMessages(null);

        mLlAddBpiSearching.setVisibility(View.GONE);
        mLlAddBpiConnecting.setVisibility(View.GONE);
        mLlAddBpiSearchFail.setVisibility(View.GONE);
        mLlAddBpiSuccess.setVisibility(View.VISIBLE);
    }

    @Override
    @OnClick({R.id.btn_navigate_left, R.id.btn_add_bpi_try_again, R.id.btn_add_bpi_cancel, R.id.btn_add_bpi_name_commit})
    public void onClick(View view) {
        int id = view.getId();
        // Cancel closes this screen and then calls CommonUtils.finishAllActivities.
        if (id == R.id.btn_add_bpi_cancel) {
            ActivityUtil.finishActivity(this);
            CommonUtils.finishAllActivities();

        } else if (id == R.id.btn_add_bpi_name_commit) {
            // A blank name falls back to the default name resource, which then goes through the
            // same pattern check.
            String str = mEtAddBpiSetName.getText().toString().trim();
            if (TextUtils.isEmpty(str)) {
                str = getString(R.string.add_bpi_default_name);
            }
            // Accepts 1 to 20 characters from digits, ASCII letters, + _ - @ $ *, whitespace and
            // the common CJK ideograph range. For example, "Front door" passes, "door#1" fails on
            // '#', and a 25-character name fails on length; a rejected name shows a toast and
            // stops here.
            if (!str.matches("[0-9a-zA-Z+_\\-@$*\\s\u4e00-\u9fa5]{1,20}")) {
                ToastUtils.showLongToastRes(R.string.security_username_tip);
                return;
            }

            final String deviceName = str;
            // The name is sent for channel selectedIndex, as reported by the connect-success
            // event.
            new NvrMethodImpl().setCameraName(device.getHandle(), selectedIndex, deviceName, new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    BpiInfo bpi = device.getChannels()[selectedIndex];
                    // If the channel slot is empty or already has this name, the callback returns
                    // without saving or closing the screen.
                    if (bpi == null || deviceName.equals(bpi.getName())) return;
                    bpi.setName(deviceName);
                    // The database write runs on the shared thread pool so it stays off the UI
                    // thread; the screen closes without waiting for it.
                    AppGlobals.threadPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            DatabaseOps.updateBpi(bpi, AppSettings.getInstance().getAccount());
                        }
                    });
                    CommonUtils.reloadCameraList();
                    AddBpiStep2Activity.this.finish();
                    CommonUtils.finishAllActivities();
                }

                @Override
                public void onSuccess(Object o, int i) {
                    // This overload and onError both count as failure and show the set_fail tip
                    // only when popwindow exists.
                    if (popwindow != null) {
                        popwindow.showTip(ly_include, R.string.set_fail);
                    }
                }

                @Override
                public void onError(Object o, int i) {
                    if (popwindow != null) {
                        popwindow.showTip(ly_include, R.string.set_fail);
                    }
                }
            });

        } else if (id == R.id.btn_navigate_left) {
            ActivityUtil.finishActivity(this);
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

        } else if (id == R.id.btn_add_bpi_try_again) {
            // A failure removes the listener, so it is registered again before the new search.
            // registerListener does nothing if the listener is still present.
            registerListener();
            startSearching();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Undoes what create and initView set up: the foreground entry, the event listener, any
        // pending Handler post, and the scheduler. Shutting the scheduler down stops further
        // periodic runs.
        AppGlobals.foregroundActivities.remove(this);

        unregisterListener();
        handler.removeCallbacksAndMessages(null);
        scheduler.remove(countdownTask);
        scheduler.remove(progressTask);
        scheduler.shutdown();
    }

    private void registerListener() {
        if (deviceListener == null) {
            deviceListener = new EventAdapter() {
                @Override
                public void onDeviceEvent(int actionType, int index, String deviceCode) {
                    // The first event fixes the device by MAC lookup. If no group matches, device
                    // stays null and the event is dropped.
                    if (device == null) {
                        device = CommonUtils.findGroupByMac(deviceCode);
                    }

                    if (device == null || !device.getMac().equals(deviceCode)) return;

                    // Type 1 restarts the countdown at 60 and type 2 shows search success. Type 4
                    // is a search failure and types 6 and 8 are connect failures; these also
                    // unregister the listener so no later event can change the failure panel. Type
                    // 7 records the channel index and shows success, and other types are ignored.
                    switch (actionType) {
                        case 1:
                            if (countdownTask != null) {
                                countdownTask.reset();
                            }
                            break;

                        case 2:
                            showSearchSuccess();
                            break;

                        case 4:
                            showSearchFailure(true);
                            unregisterListener();
                            break;

                        case 6:
                        case 8:
                            showSearchFailure(false);
                            unregisterListener();
                            break;

                        case 7:
                            selectedIndex = index;
                            showConnectSuccess();
                            break;
                    }
                }
            };

            EventDispatcher.getInstance().addCommand(deviceListener);
        }
    }

    public void setSearchingText(String text) {
        mTvAddBpiSearching.setText(text);
    }

    // Counts down the search time once a second; reports a search failure when it runs out.
    static class CountdownTask extends TimerTask {

        /**
         * Shows 60, 59 … 0 on screen. The run after 0, about 61 seconds in if there are no resets,
         * sees -1 and reports failure, which also cancels this task's future.
         */
        int secondsLeft = 60;

        /**
         * Held weakly so the scheduled task does not keep a closed activity reachable; run returns
         * once the reference has been cleared.
         */
        WeakReference<Activity> activityRef;

        CountdownTask(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (activityRef.get() == null) return;
            // The check, the text update and the decrement all run inside the posted Runnable on
            // the UI thread.
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (secondsLeft >= 0) {
                        // For example, with secondsLeft 42 the label reads the search tip followed
                        // by "(42s)".
                        String text = activityRef.get().getString(R.string.add_bpi_searching_tip) + "("
                                + secondsLeft + "s)";
                        ((AddBpiStep2Activity) activityRef.get()).setSearchingText(text);
                        secondsLeft--;
                    } else {
                        ((AddBpiStep2Activity) activityRef.get()).showSearchFailure(true);
                        ((AddBpiStep2Activity) activityRef.get()).unregisterListener();
                    }
                }
            });
        }

        /**
         * Called on type 1 device events, which pushes the timeout back to a full 60 seconds.
         */
        public void reset() {
            secondsLeft = 60;
        }
    }

    // Steps the connecting progress bar at fixed ticks; reports a connect failure after 180 ticks.
    static class ProgressTask extends TimerTask {

        /**
         * Counts runs, one per second. The bar jumps to 10% at tick 5, 20% at 20, 40% at 45, 60%
         * at 80, 80% at 100 and 95% at 120, and stays put between those ticks.
         */
        int tick = 0;

        WeakReference<Activity> activityRef;

        ProgressTask(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (activityRef.get() == null) return;
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Ticks 0 through 180 only advance the count. The run that finds tick 181,
                    // about 181 seconds after connecting starts, reports a connect failure, and
                    // showSearchFailure cancels the future so that run is the last.
                    if (tick <= 180) {
                        switch (tick) {
                            case 120:
                                ((AddBpiStep2Activity) activityRef.get()).updateProgress(95);
                                break;
                            case 100:
                                ((AddBpiStep2Activity) activityRef.get()).updateProgress(80);
                                break;
                            case 80:
                                ((AddBpiStep2Activity) activityRef.get()).updateProgress(60);
                                break;
                            case 45:
                                ((AddBpiStep2Activity) activityRef.get()).updateProgress(40);
                                break;
                            case 20:
                                ((AddBpiStep2Activity) activityRef.get()).updateProgress(20);
                                break;
                            case 5:
                                ((AddBpiStep2Activity) activityRef.get()).updateProgress(10);
                                break;
                        }
                        tick++;
                    } else {
                        ((AddBpiStep2Activity) activityRef.get()).showSearchFailure(false);
                        ((AddBpiStep2Activity) activityRef.get()).unregisterListener();
                    }
                }
            });
        }
    }

    /**
     * For example, 40 sets the bar to 40 and the label to "40%"; Locale.US keeps the digits ASCII
     * whatever the device locale is.
     */
    private void updateProgress(int progress) {
        mPbAddBpi.setProgress(progress);
        mTvAddStationProgress.setText(String.format(Locale.US, "%d%%", progress));
    }

    /**
     * Nulling the field lets registerListener add a fresh listener on retry; a second call here
     * does nothing.
     */
    private void unregisterListener() {
        if (deviceListener != null) {
            EventDispatcher.getInstance().removeCommand(deviceListener);
            deviceListener = null;
        }
    }
}
