/*
 * Shows which detection and alarm options a camera supports as rows with an on/off label each, and
 * opens the matching settings screen when a row is tapped. initialize must store the camera before
 * onActivityCreated; that callback creates the CameraApi loader and draws the rows from the stored
 * camera, and a null camera leaves the rows as laid out. showDetectSwitches shows or hides each
 * row from CommonUtils capability checks, and setRowVisible starts a config request for every
 * shown row. Each request writes on or off into its label from a callback, checking the label for
 * null first. A tap puts the camera in the application cache under global_current_camera and then
 * starts the matching activity.
 */
package com.zendevo.cloudipc.module.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.live.callback.LiveStreamListener;
import com.zendevo.cloudipc.module.setting.alert.HumanDetectionActivity;
import com.zendevo.cloudipc.module.setting.alert.HumidityDetectionActivity;
import com.zendevo.cloudipc.module.setting.alert.IODetectionActivity;
import com.zendevo.cloudipc.module.setting.alert.MotionDetectionActivity;
import com.zendevo.cloudipc.module.setting.alert.SoundDetectionActivity;
import com.zendevo.cloudipc.module.setting.alert.TemperatueDetectionActivity;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.AudioDetectConfig;
import com.ellara.sdk.ipc.CameraDetectConfig;
import com.ellara.sdk.ipc.HumanDetectConfig;
import com.ellara.sdk.ipc.HumidityAlarmConfig;
import com.ellara.sdk.ipc.IOAlarmConfig;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.MotionDetectConfig1;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ellara.sdk.ipc.TempAlarmConfig;
import com.myipc.xpgguard.R;

/**
 * 功能描述:（开关切换页面）<br>
 */
public class DetectSwitchFragment extends BaseFragment {
    /**
     * Created in initLoader, so it is null until onActivityCreated; every load method dereferences
     * it without a check.
     */
    CameraApi detectConfigLoader;
    /**
     * Label on the motion row whose wording switches between activity and motion depending on
     * hasPirDetect.
     */
    @BindView(R.id.tv_motion_detection)
    TextView tv_motion_detection;
    //移动侦测开关
    @BindView(R.id.tv_live_detect_motion_switch)
    TextView live_detect_motion_switch;
    /**
     * Human detection switch label; its row is shown only when hasReserve1Bit5 is true for the
     * camera.
     */
    @BindView(R.id.tv_live_detect_human_switch)
    TextView live_detect_human_switch;
    //声音侦测开关
    @BindView(R.id.tv_live_detect_sound_switch)
    TextView live_detect_sound_switch;
    //温度告警开关
    @BindView(R.id.tv_live_detect_temperature_switch)
    TextView live_detect_temperature_switch;
    //湿度告警开关
    @BindView(R.id.tv_live_detect_humidity_switch)
    TextView live_detect_humidity_switch;
    //IO告警开关
    @BindView(R.id.tv_live_detect_io_switch)
    TextView live_detect_io_switch;
    private LiveStreamListener livePresenter;
    /**
     * Camera whose configs are shown. Every load method, the row lookups and onclick read this
     * field, and only initialize sets it.
     */
    private IpcCamera camera;
    /**
     * Handle returned by ButterKnife.bind in onCreateView and released in onDestroy.
     */
    private Unbinder unbinder;

    /**
     * This only stores references; nothing is drawn until initLoader runs, so it must be called
     * before the activity is created.
     */
    public void initialize(LiveStreamListener vp, IpcCamera p) {
        livePresenter = vp;
        camera = p;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.live_video_more_detect_switch, container, false);
        // Binding straight after inflation fills the @BindView fields and attaches the row click
        // handlers; the handle is kept for onDestroy.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the bound labels exist by the time showDetectSwitches
        // checks them.
        initLoader();
    }


    private void initLoader() {
        // A new loader is made each time the activity is created, replacing any earlier one.
        detectConfigLoader = new EllaRaMethodImpl();
        onCameraReady(camera);
    }

    /**
     * A null camera means initialize was not called or was given null. Then no row is shown,
     * hidden or loaded.
     */
    private void onCameraReady(IpcCamera p) {
        if (p == null) {
            return;
        }
        showDetectSwitches(p);
    }

    // ui 展示开关信息
    public void showDetectSwitches(IpcCamera camera) {
        // tv_motion_detection stands in as the views-are-bound check for the whole method. Before
        // onCreateView or after unbind it is null, and no row is touched.
        if (tv_motion_detection != null) {
            // PIR-capable cameras get the activity wording on the motion row; all others get the
            // motion wording.
            tv_motion_detection.setText(CommonUtils.hasPirDetect(camera) ? R.string.live_video_detect_activity : R.string.live_video_detect_motion);
            Logger.log("DetectSwitchFragment", "是否支持人体侦测-->" + CommonUtils.hasReserve1Bit5(camera));
            // The motion row is always shown, so loadMotionSwitch runs whenever the method gets
            // past the null check. The calls below issue requests in this order: motion, human,
            // sound, temperature, humidity, IO.
            setRowVisible(true, R.id.tr_live_detect_motion);
            // Capability checks use the camera parameter, but the loads started from setRowVisible
            // read the camera field, so the two need to be the same object.
            setRowVisible(CommonUtils.hasReserve1Bit5(camera), R.id.tr_live_detect_human);//人体侦测
            setRowVisible(CommonUtils.hasAudioDetect(camera), R.id.tr_live_detect_sound);
            setRowVisible(CommonUtils.hasTemperatureDetect(camera), R.id.tr_live_detect_temperature);
            setRowVisible(CommonUtils.hasHumidityDetect(camera), R.id.tr_live_detect_humidity);
            setRowVisible(CommonUtils.hasIoAlarm(camera), R.id.tr_live_detect_io);
        }
    }

    /**
     * Shows or hides one row by id and, when the row is shown, fetches that row's switch state; a
     * hidden row never issues a request.
     */
    private void setRowVisible(boolean visible, int rowResId) {
        // With no attached activity there is nothing to look rows up in, so the row is neither
        // shown, hidden nor loaded.
        if (getActivity() == null) {
            return;
        }
        if (visible) {
            // The row is looked up in the activity's whole view tree. findViewById returns the
            // first match there, so the id must resolve to this fragment's row.
            getActivity().findViewById(rowResId).setVisibility(View.VISIBLE);
            // An id matching none of the cases falls to default, and only its visibility changes.
            switch (rowResId) {
                case R.id.tr_live_detect_motion://移动侦测
                    loadMotionSwitch(camera);
                    break;
                case R.id.tr_live_detect_sound://声音侦测
                    loadSoundSwitch(camera);
                    break;
                case R.id.tr_live_detect_temperature://温度侦测
                    loadTemperatureSwitch(camera);
                    break;
                case R.id.tr_live_detect_humidity://湿度侦测
                    loadHumiditySwitch(camera);
                    break;
                case R.id.tr_live_detect_io://IO侦测
                    loadIoSwitch(camera);
                    break;
                case R.id.tr_live_detect_human://人侦测
                    loadHumanSwitch(camera);
                    break;
                default:
                    break;
            }
        } else {
            // Rows set to GONE take no space, so the remaining rows close up.
            getActivity().findViewById(rowResId).setVisibility(View.GONE);
        }
    }

    /**
     * All six rows share this handler. Each branch opens its screen only when the camera's
     * CameraDetectConfig already holds the matching config; otherwise the tap does nothing.
     */
    @OnClick({R.id.tr_live_detect_motion, R.id.tr_live_detect_sound, R.id.tr_live_detect_temperature, R.id.tr_live_detect_humidity, R.id.tr_live_detect_io, R.id.tr_live_detect_human})
    public void onclick(View view) {
        if (camera == null) {
            return;
        }
        // Without a CameraDetectConfig no row can open anything, so the method exits before
        // looking at the id.
        CameraDetectConfig config = camera.getDetectConfig();
        if (config == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tr_live_detect_motion:
                ProductAllInfo productAllInfo = camera.getProductInfo();
                if (productAllInfo == null) {
                    return;
                }
                // platType decides which motion config must be present. Values 0, 2 and 3 need
                // getMotionDetectConfig and value 1 needs getMotionDetectConfig1; both open
                // MotionDetectionActivity. Any other value ignores the tap.
                switch (productAllInfo.platType) {
                    case 0:
                    case 2:
                    case 3:
                        if (config.getMotionDetectConfig() == null) {
                            return;
                        }
                        // The camera is not passed in the intent. It is put in the
                        // application-wide cache under this key before the start call, and every
                        // branch below repeats this put-then-start order.
                        ZendevoApplication.getInstance().putCache(
                                "global_current_camera", camera);
                        ActivityUtil.startActivityWithTransition(getActivity(),
                                MotionDetectionActivity.class, false, true);
                        break;
                    case 1:
                        if (config.getMotionDetectConfig1() == null) {
                            return;
                        }
                        ZendevoApplication.getInstance().putCache(
                                "global_current_camera", camera);
                        ActivityUtil.startActivityWithTransition(getActivity(),
                                MotionDetectionActivity.class, false, true);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tr_live_detect_sound:
                if (config.getAudioDetectConfig() == null) {
                    return;
                }
                ZendevoApplication.getInstance().putCache(
                        "global_current_camera", camera);
                ActivityUtil.startActivityWithTransition(getActivity(),
                        SoundDetectionActivity.class, false, true);
                break;
            case R.id.tr_live_detect_temperature:
                if (config.getTempDetectConfig() == null) {
                    return;
                }
                ZendevoApplication.getInstance().putCache(
                        "global_current_camera", camera);
                ActivityUtil.startActivityWithTransition(getActivity(),
                        TemperatueDetectionActivity.class, false, true);
                break;
            case R.id.tr_live_detect_humidity:
                if (config.getHumidityDetectConfig() == null) {
                    return;
                }
                ZendevoApplication.getInstance().putCache(
                        "global_current_camera", camera);
                ActivityUtil.startActivityWithTransition(getActivity(),
                        HumidityDetectionActivity.class, false, true);
                break;
            case R.id.tr_live_detect_human:
                if (config.getHumanDetectConfig() == null) {
                    return;
                }
                ZendevoApplication.getInstance().putCache(
                        "global_current_camera", camera);
                ActivityUtil.startActivityWithTransition(getActivity(),
                        HumanDetectionActivity.class, false, true);
                break;
            case R.id.tr_live_detect_io:
                if (config.getIoAlarmConfig() == null) {
                    return;
                }
                ZendevoApplication.getInstance().putCache(
                        "global_current_camera", camera);
                ActivityUtil.startActivityWithTransition(getActivity(),
                        IODetectionActivity.class, false, true);
                break;
            default:
                break;
        }
    }

    // 加载移动侦测开关
    private void loadMotionSwitch(IpcCamera camera) {
        // Uses the same platType split as onclick, so the request sent matches the config that a
        // later tap checks for.
        if (camera == null) {
            return;
        }
        camera.getDetectConfig();
        ProductAllInfo productAllInfo = camera.getProductInfo();
        if (productAllInfo == null) {
            return;
        }

        switch (productAllInfo.platType) {
            case 0:
            case 2:
            case 3:
                // onComplete and the two-argument onResult both reset the label to off and
                // unselected; only the one-argument onResult reads enable.
                detectConfigLoader.getMotionDetectConfig(camera, new ApiCallback() {
                    @Override
                    public void onComplete() {
                        if (live_detect_motion_switch != null) {
                            live_detect_motion_switch.setText(R.string.s_off);
                            live_detect_motion_switch.setSelected(false);
                        }
                    }

                    @Override
                    public void onResult(Object result, int code) {
                        if (live_detect_motion_switch != null) {
                            live_detect_motion_switch.setText(R.string.s_off);
                            live_detect_motion_switch.setSelected(false);
                        }
                    }

                    @Override
                    public void onResult(Object result) {
                        // An enable of 1 shows on; any other value, such as 0 or 2, shows off. The
                        // selected state follows the same test, so the label's styling matches its
                        // text.
                        MotionDetectConfig data = (MotionDetectConfig) result;
                        // The label can be null here because the callback may arrive after unbind
                        // has cleared the field.
                        if (data != null && live_detect_motion_switch != null) {
                            live_detect_motion_switch.setText(1 == data.enable ? R.string.s_on
                                    : R.string.s_off);
                            live_detect_motion_switch.setSelected(1 == data.enable);
                        }
                    }
                });
                break;
            case 1:
                // For platType 1 the result is cast to MotionDetectConfig1, so the loader must
                // deliver that class on this path.
                detectConfigLoader.getMotionDetectConfig1(camera, new ApiCallback() {
                    @Override
                    public void onComplete() {
                        if (live_detect_motion_switch != null) {
                            live_detect_motion_switch.setText(R.string.s_off);
                            live_detect_motion_switch.setSelected(false);
                        }
                    }

                    @Override
                    public void onResult(Object result, int code) {
                        if (live_detect_motion_switch != null) {
                            live_detect_motion_switch.setText(R.string.s_off);
                            live_detect_motion_switch.setSelected(false);
                        }
                    }

                    @Override
                    public void onResult(Object result) {
                        MotionDetectConfig1 data = (MotionDetectConfig1) result;
                        if (data != null && live_detect_motion_switch != null) {
                            live_detect_motion_switch.setText(1 == data.enable ? R.string.s_on
                                    : R.string.s_off);
                            live_detect_motion_switch.setSelected(1 == data.enable);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    //加载声音侦测开关
    private void loadSoundSwitch(IpcCamera camera) {
        if (camera == null) {
            return;
        }
        camera.getDetectConfig();
        // Unlike the motion callbacks, these empty onComplete and coded onResult methods leave the
        // label as it was. A failed load therefore keeps the layout's text or an earlier result.
        detectConfigLoader.getAudioDetectConfig(camera, new ApiCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onResult(Object result, int code) {
            }

            @Override
            public void onResult(Object result) {
                AudioDetectConfig data = (AudioDetectConfig) result;
                if (data != null && live_detect_sound_switch != null) {
                    live_detect_sound_switch.setText(1 == data.enable ? R.string.s_on
                            : R.string.s_off);
                    live_detect_sound_switch.setSelected(1 == data.enable);
                }
            }
        });
    }

    //加载温度侦测开关
    private void loadTemperatureSwitch(IpcCamera camera) {
        if (camera == null) {
            return;
        }
        camera.getDetectConfig();
        // Same pattern as the sound switch: only a result with data changes the label.
        detectConfigLoader.getTemperatureAlarmConfig(camera, new ApiCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onResult(Object result, int code) {
            }

            @Override
            public void onResult(Object result) {
                TempAlarmConfig data = (TempAlarmConfig) result;
                if (data != null && live_detect_temperature_switch != null) {
                    live_detect_temperature_switch.setText(1 == data.enable ? R.string.s_on
                            : R.string.s_off);
                    live_detect_temperature_switch.setSelected(1 == data.enable);
                }
            }
        });
    }

    // 加载湿度侦测开关
    private void loadHumiditySwitch(IpcCamera camera) {
        if (camera == null) {
            return;
        }
        camera.getDetectConfig();
        // Only the one-argument onResult touches the humidity label; the other two callbacks do
        // nothing.
        detectConfigLoader.getHumidityAlarmConfig(camera, new ApiCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onResult(Object result, int code) {
            }

            @Override
            public void onResult(Object result) {
                HumidityAlarmConfig data = (HumidityAlarmConfig) result;
                if (data != null && live_detect_humidity_switch != null) {
                    live_detect_humidity_switch.setText(1 == data.enable ? R.string.s_on
                            : R.string.s_off);
                    live_detect_humidity_switch.setSelected(1 == data.enable);
                }
            }
        });
    }

    //人形侦测开关
    private void loadHumanSwitch(IpcCamera camera) {
        if (camera == null) {
            return;
        }
        camera.getDetectConfig();
        // Shown only for cameras passing hasReserve1Bit5. As with sound, only a delivered config
        // changes the label.
        detectConfigLoader.getHumanDetectConfig(camera, new ApiCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onResult(Object result, int code) {
            }

            @Override
            public void onResult(Object result) {
                HumanDetectConfig data = (HumanDetectConfig) result;
                if (data != null && live_detect_human_switch != null) {
                    live_detect_human_switch.setText(1 == data.enable ? R.string.s_on
                            : R.string.s_off);
                    live_detect_human_switch.setSelected(1 == data.enable);
                }
            }
        });
    }

    // uses the cached IO alarm config if present, else loads it
    private void loadIoSwitch(IpcCamera camera) {
        if (camera == null) {
            return;
        }
        // getDetectConfig() is dereferenced directly, so it must be non-null whenever the IO row
        // is shown.
        IOAlarmConfig iOAlarmConfig = camera.getDetectConfig().getIoAlarmConfig();
        if (iOAlarmConfig == null) {
            // The request goes out only when nothing is cached. A cached value is shown without
            // any request, so it is not refreshed from the camera here.
            detectConfigLoader.getIoAlarmConfig(camera, new ApiCallback() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onResult(Object result, int code) {
                }

                @Override
                public void onResult(Object result) {
                    IOAlarmConfig data = (IOAlarmConfig) result;
                    if (data != null && live_detect_io_switch != null) {
                        live_detect_io_switch.setText(1 == data.enable ? R.string.s_on
                                : R.string.s_off);
                        live_detect_io_switch.setSelected(1 == data.enable);
                    }
                }
            });
        } else {
            // Reads the cached config again and applies the same rule: an enable of 1 shows on,
            // anything else shows off.
            iOAlarmConfig = camera.getDetectConfig().getIoAlarmConfig();
            if (iOAlarmConfig != null && live_detect_io_switch != null) {
                live_detect_io_switch.setText(1 == iOAlarmConfig.enable ? R.string.s_on
                        : R.string.s_off);
                live_detect_io_switch.setSelected(1 == iOAlarmConfig.enable);
            }
        }
    }

    /**
     * Unbinding here nulls the labels, so the null checks in late callbacks and in
     * showDetectSwitches skip the UI afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null if onCreateView never ran, and unbind would throw if called twice,
        // so this is the single release point.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
