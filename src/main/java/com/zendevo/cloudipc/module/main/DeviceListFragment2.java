/*
 * Shows the user's cameras, stations and NVRs as one pull-to-refresh list and lets the user rename
 * or delete them. After binding the views it builds the adapter from the three global device lists
 * and loads the list from the server. Each successful load merges those lists again and sends a
 * batch of status and account queries. Station and NVR event listeners stay registered only while
 * their list holds devices, and a handler ticks the adapter's status every second while the
 * fragment is resumed. Row actions arrive on UiHandler and pass through confirm dialogs to server
 * requests, then local cleanup.
 */
package com.zendevo.cloudipc.module.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendevo.apppush.PushService;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.database.DatabaseHelper;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.database.SystemMsgSql;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.net.SslSocketFactoryProvider;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.sdk.DeviceCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.common.userwidget.ConfigDialog;
import com.zendevo.cloudipc.common.userwidget.TitleErrorTipText;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.common.userwidget.dialog.CustomDialog;
import com.zendevo.cloudipc.common.userwidget.pulltorefresh.PullToRefreshHelper;
import com.zendevo.cloudipc.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.Contact;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.KeyValue;
import com.zendevo.cloudipc.entity.ShareStatus;
import com.zendevo.cloudipc.entity.UpdateState;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.entity.device.ParamSet;
import com.zendevo.cloudipc.entity.device.SlotArrays;
import com.zendevo.cloudipc.entity.nvr.NvrChannel;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.event.dispatch.EventAdapter;
import com.zendevo.cloudipc.event.dispatch.EventDispatcher;
import com.zendevo.cloudipc.event.poll.EventListenerAdapter;
import com.zendevo.cloudipc.event.poll.EventManager;
import com.zendevo.cloudipc.module.add.AddCameraGuide;
import com.zendevo.cloudipc.module.add.AddDeviceChoiceActivity;
import com.zendevo.cloudipc.module.main.adapter.DeviceListAdapter;
import com.zendevo.cloudipc.module.main.guide.GuideDialogManager;
import com.zendevo.cloudipc.module.pay.PurchaseCloudRecording;
import com.zendevo.cloudipc.module.pay.ThirdWebActivity;
import com.zendevo.cloudipc.request.AllCopyrightContentRequest;
import com.zendevo.cloudipc.request.CheckSupport24HRequest;
import com.zendevo.cloudipc.request.CheckSupportCrvRequest;
import com.zendevo.cloudipc.request.ClientSecretRequest;
import com.zendevo.cloudipc.request.CloudSignRequest;
import com.zendevo.cloudipc.request.DeleteCameraCheckRequest;
import com.zendevo.cloudipc.request.DeleteCameraRequest;
import com.zendevo.cloudipc.request.DeleteSharedCameraRequest;
import com.zendevo.cloudipc.request.DeleteStationEntity;
import com.zendevo.cloudipc.request.DeleteStationRequest;
import com.zendevo.cloudipc.request.DevDebugListRequest;
import com.zendevo.cloudipc.request.DeviceListQueryTask;
import com.zendevo.cloudipc.request.PushSubscribeStatusRequest;
import com.zendevo.cloudipc.request.GetUserStorageRequest;
import com.zendevo.cloudipc.request.LabelPair;
import com.zendevo.cloudipc.request.PopupBanlistRequest;
import com.zendevo.cloudipc.request.RichMediaServerRequest;
import com.zendevo.cloudipc.request.SecretKeyRequest;
import com.zendevo.cloudipc.request.SecureServerInfoRequest;
import com.zendevo.cloudipc.request.TextPair;
import com.zendevo.cloudipc.request.UpdateDeviceNameRequest;
import com.zendevo.cloudipc.request.UpdateStationNameRequest;
import com.zendevo.cloudipc.request.UserAllServicesQuery;
import com.zendevo.cloudipc.request.UserNotGrantQuery;
import com.zendevo.cloudipc.request.UserValidGrantQuery;
import com.zendevo.cloudipc.service.DeviceDebugService;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.AesUtils;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.zendevo.cloudipc.util.HashUtils;
import com.zendevo.cloudipc.util.RsaUtil;
import com.myipc.xpgguard.R;
import com.zxing.activity.CaptureActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 设备列表
 */
public class DeviceListFragment2 extends BaseFragment {

    /**
     * These three fields are package-private, not private, because DeviceListFragment2$$ViewBinder
     * assigns them directly and sets them to null on unbind. After onDestroy they are null, which
     * is why later callbacks check lv_mycameras, tv_title_error_tip and tv_title_ad before using
     * them.
     */
    @BindView(R.id.lv_mycameras)
    PullToRefreshListView lv_mycameras;
    @BindView(R.id.tv_title_errortip)
    TitleErrorTipText tv_title_error_tip;
    @BindView(R.id.tv_title_ad)
    TitleErrorTipText tv_title_ad;
    /**
     * Created once in setupAdapter during onActivityCreated. refreshList calls it without a null
     * check, so no refresh may run before setupAdapter has set it. The other callers do check it,
     * because they can run while it is still null.
     */
    DeviceListAdapter adapter = null;

    private Unbinder unbinder;
    /**
     * One dialog is reused across showProgress calls and forgotten on hideProgress. Two shows
     * followed by one hide therefore leave no dialog open, and a hide with no open dialog does
     * nothing.
     */
    private ConfigDialog progressDialog;
    TextView emptyAddView;
    LinearLayout emptyMallLayout;
    /**
     * Inflated in initViews without a parent and passed to the list only in onDeviceListLoaded,
     * after a successful load.
     */
    View emptyView;
    ImageView slideLeftRedDot;
    ImageView messageRedDot;
    private WarningReceiver warningReceiver;
    private GuideDialogManager cloudBannerManager;
    private EventAdapter upgradeListener;
    private EventListenerAdapter cameraStatusListener;
    /**
     * Screen density captured in initViews, used to make the station delete dialog 300 dp wide. At
     * a density of 2.0 that dialog is 600 px wide.
     */
    private float density;
    /**
     * The merged and sorted view of AppGlobals.cameraList, deviceList and nvrList. It is
     * rebuilt from those three lists on every refresh, so changes made only here are lost.
     */
    ArrayList<DeviceBase> cameraList = new ArrayList<>();
    /**
     * Passed to DeviceListAdapter in setupAdapter, so the adapter can send it messages. It also
     * runs the one-second refreshRunnable loop and receives message 1011 from the station
     * listener.
     */
    UiHandler handler = new UiHandler(this);
    /**
     * Shared by the empty-list add button, the mall entry and the two title banners. Any visible
     * toast is cancelled before a click is handled.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ToastUtils.cancelToast();
            switch (v.getId()) {
                case R.id.tv_camera_list_empty_add:
                    // 添加设备
                    if (CommonUtils.isComRegion()) {
                        ActivityUtil.startActivity(getActivity(),
                                AddDeviceChoiceActivity.class, false);
                    } else {
                        ActivityUtil.startActivity(getActivity(),
                                AddCameraGuide.class, false);
                    }
                    break;

                case R.id.ll_camera_list_empty_mall:
                    String url = CommonUtils.getMallUrl();
                    // With an empty mall URL the tap does nothing. Otherwise the URL goes to
                    // ThirdWebActivity as the redirectUrl extra.
                    if (!TextUtils.isEmpty(url)) {
                        Map<String, Serializable> param = new HashMap<String, Serializable>();
                        param.put("redirectUrl", url);
                        ActivityUtil.startActivityWithExtras(getActivity(),
                                ThirdWebActivity.class, false, param);
                    }
                    break;
                case R.id.tv_title_ad:
                    // 贴片点击，打开第一条未读消息
                    for (Contact contact : AppGlobals.systemMessageList) {
                        // Only the first unread message is opened. It is marked read in the
                        // database and in memory before PurchaseCloudRecording starts, so a later
                        // updateAdBanner no longer counts it. Device name, MAC, original MAC, code
                        // and data parameter go along as extras. The inner break leaves the loop;
                        // the outer one leaves the switch.
                        if (!contact.isRead()) {
                            // 标记此消息为已经阅读
                            String sql = SystemMsgSql.markSystemMsgRead(contact
                                    .getId());
                            DatabaseHelper.getInstance().execRawSql(sql);
                            contact.setRead(true);
                            Map<String, Serializable> param = new HashMap<String, Serializable>();
                            param.put("system_devname",
                                    contact.getDevName());
                            param.put("system_devmac",
                                    contact.getMac());
                            param.put(
                                    "system_originalMac",
                                    contact.getOriginalMac());
                            param.put("system_code",
                                    contact.getCode());
                            param.put(
                                    "system_dataParam",
                                    contact.getDataParam());
                            ActivityUtil.startActivityWithExtras(
                                    getActivity(),
                                    PurchaseCloudRecording.class,
                                    false,
                                    param);
                            break;
                        }
                    }
                    break;

                case R.id.tv_title_errortip:
                    tv_title_error_tip.getText().equals(
                            getResources().getString(
                                    R.string.only_connect_on_wifi));
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Registered by registerWarningReceiver from initViews and unregistered in onDestroy. Its
     * callbacks write flags on the global device objects and ask the adapter to refresh the
     * message count.
     */
    private class WarningReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals(
                        "com.myipc.xpgguard.action_warning_msg_received")) {
                    // The pushed device id marks at most one camera as pending sync and at most
                    // one NVR as SDK-ready, the first match in each list. An empty id skips both
                    // loops.
                    String currentMac = intent
                            .getStringExtra(AppConstants.pushCurrentMacKey);
                    if (!TextUtils.isEmpty(currentMac)) {
                        if (AppGlobals.cameraList != null
                                && AppGlobals.cameraList.size() > 0) {
                            for (IpcCamera camera : AppGlobals.cameraList) {
                                if (camera.getDeviceId().equals(currentMac)) {
                                    camera.setSyncPending(true);
                                    break;
                                }
                            }
                        }
                        if (AppGlobals.nvrList != null
                                && AppGlobals.nvrList.size() > 0) {
                            for (NvrDevice nvr : AppGlobals.nvrList) {
                                if (nvr.getDeviceId().equals(currentMac)) {
                                    nvr.setSdkReady(true);
                                    break;
                                }
                            }
                        }
                    }
                    // The adapter is asked to refresh the message count even when the broadcast
                    // carried no device id.
                    if (adapter != null) {
                        adapter.refreshMessageCount(currentMac);
                    }
                }
            }
        }
    }

    /**
     * The camera delete dialog is kept in a field so its button listeners can dismiss it. Each
     * call to showRemoveDeviceDialog for a camera replaces it.
     */
    private Dialog deleteDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.camera_list, container, false);
        // Binding here fills the three view fields before onActivityCreated uses them. The
        // returned Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle mainStateBundle) {
        super.onActivityCreated(mainStateBundle);
        // The order matters. initViews creates deviceRemover, density and the empty view that
        // later code uses. The adapter must then exist before the load response reaches
        // refreshList, which uses it without a check.
        initViews();
        // 先设置适配器，以保证界面显示
        setupAdapter();
        // 加载列表
        loadDeviceList();
    }

    /**
     * Fetches the device list with DeviceListQueryTask under the tag device_list_get_tag, which
     * onStop cancels. Success rebuilds the rows and starts the debug check; failure shows a tip.
     * Pull-to-refresh calls this again, while onResume only rebuilds from the lists already held.
     */
    private void loadDeviceList() {
        DeviceListQueryTask task = new DeviceListQueryTask();
        RequestManager.ApiRequest request = RequestManager.newRequest(
                new ResponseListener() {

                    @Override
                    public void onResponseSucceed(Response2 response, Object obj) {
                        onDeviceListLoaded();
                        startDebugService();
                    }

                    @Override
                    public void onResponseFailed(Response2 response,
                                                 int errorCode, String errorMsg) {
                        showLoadError(errorCode, errorMsg);
                    }
                }, task);
        RequestManager.getInstance().addWithTag(request.build(),
                "device_list_get_tag");
    }

    /**
     * lv_mycameras is null once the views are unbound, so a failure that arrives after onDestroy
     * changes nothing.
     */
    private void showLoadError(int errorCode, String errorMsg) {
        if (lv_mycameras == null) {
            return;
        }
        lv_mycameras.onRefreshComplete();
        // 加载失败恢复首次加载标识
        DeviceListAdapter.firstLoad = true;
        // Codes 66, NETWORK_ERROR and 30041 each show a fixed tip, and 30041 also closes the
        // progress dialog. Other codes show nothing here. A non-empty errorMsg is then shown after
        // that tip, so a network error with a server message shows the tip and then the message.
        switch (errorCode) {
            case 66:
                showErrorTip(R.string.fs_system_upgrade);
                break;
            case RequestManager.NETWORK_ERROR:
                showErrorTip(R.string.camera_list_loadding_err);
                break;
            case 30041:
                // 登录失效
                hideProgress();
                showErrorTip(R.string.s_login_expired);
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            showErrorTip(errorMsg);
        }
    }

    /**
     * The empty view is attached only here, so the placeholder appears after a list has arrived
     * and not while the first load is pending. Then the rows are rebuilt with registration and the
     * status queries are queued.
     */
    private void onDeviceListLoaded() {
        if (lv_mycameras != null) {
            lv_mycameras.onRefreshComplete();
            lv_mycameras.setEmptyView(emptyView);
            refreshList(true);
            loadDeviceStatus();
        }
    }

    /**
     * After the debug list request succeeds, each camera that is not SHARED, is a favorite and has
     * a state other than 2 or 9 gets an AllCopyrightContentRequest with no listener.
     * DeviceDebugService starts once if at least one camera matched. A failure of the debug list
     * request is ignored.
     */
    private void startDebugService() {
        DevDebugListRequest task = new DevDebugListRequest();
        RequestManager.ApiRequest request = RequestManager.newRequest(
                new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Response2 response, Object obj) {
                        boolean needDebug = false;
                        for (IpcCamera camera : AppGlobals.cameraList) {
                            if (camera.getShareState() != ShareStatus.SHARED
                                    && camera.isFavorite()
                                    && camera.getState() != 2
                                    && camera.getState() != 9) {
                                needDebug = true;
                                AllCopyrightContentRequest task = new AllCopyrightContentRequest(
                                        camera);
                                RequestManager.ApiRequest request = RequestManager
                                        .newRequest(null, task);
                                RequestManager
                                        .getInstance()
                                        .add(request.build());
                            }
                        }
                        // getActivity() is null once the fragment is detached, so the service only
                        // starts while the fragment is still attached.
                        if (needDebug && getActivity() != null) {
                            Intent intent = new Intent(getActivity(),
                                    DeviceDebugService.class);
                            getActivity().startService(intent);
                        }
                    }

                    @Override
                    public void onResponseFailed(Response2 response,
                                                 int errorCode, String errorMsg) {
                    }
                }, task);
        RequestManager.getInstance().add(request.build());
    }

    /**
     * Sends the follow-up queries after each successful load. Most use a fresh DeviceListCallback,
     * which acts on the response's entity name. The CheckSupport24H, CheckSupportCrv and
     * PopupBanlist requests carry no listener, so nothing here reacts to their results.
     */
    public void loadDeviceStatus() {
        // Push subscription status is requested only when at least one camera exists.
        if (AppGlobals.cameraList.size() > 0) {
            PushSubscribeStatusRequest deviceStatusTask = new PushSubscribeStatusRequest();
            RequestManager.ApiRequest request = RequestManager.newRequest(new DeviceListCallback(), deviceStatusTask);
            RequestManager.getInstance().add(request.build());
        }

        // Each support check runs only in that region and only while its AppSettings value still
        // equals -2.
        if (CommonUtils.isComRegion()) {
            if (AppSettings.getInstance() != null && -2 == AppSettings.getInstance().getPushStatus()) {
                CheckSupport24HRequest blackTask24HCvr = new CheckSupport24HRequest();
                RequestManager.ApiRequest blackRequest24HCvr = RequestManager
                        .newRequest(null, blackTask24HCvr);
                RequestManager.getInstance().add(
                        blackRequest24HCvr.build());
            }
            if (AppSettings.getInstance() != null && -2 == AppSettings.getInstance().getMobileStatus()) {
                CheckSupportCrvRequest blackTaskCrv = new CheckSupportCrvRequest();
                RequestManager.ApiRequest blackRequestCrv = RequestManager.newRequest(null, blackTaskCrv);
                RequestManager.getInstance().add(blackRequestCrv.build());
            }
        }

        // The not-granted, storage, valid-grant and all-services queries are sent on every call,
        // whatever the lists contain.
        UserNotGrantQuery canceledTask = new UserNotGrantQuery();
        RequestManager.ApiRequest canceledRequest = RequestManager.newRequest(new DeviceListCallback(), canceledTask);
        RequestManager.getInstance().add(canceledRequest.build());
        GetUserStorageRequest storageTask = new GetUserStorageRequest();
        RequestManager.ApiRequest storageRequest = RequestManager.newRequest(new DeviceListCallback(), storageTask);
        RequestManager.getInstance().add(storageRequest.build());

        // CloudSignRequest is sent only while server, device token or time zone is empty. Once all
        // three are stored it is skipped.
        if (TextUtils.isEmpty(AppSettings.getInstance().getServer())
                || TextUtils.isEmpty(AppSettings.getInstance().getDeviceToken())
                || TextUtils.isEmpty(AppSettings.getInstance().getTimeZone())) {
            CloudSignRequest task = new CloudSignRequest();
            RequestManager.ApiRequest request = RequestManager.newRequest(new DeviceListCallback(), task);
            RequestManager.getInstance().add(request.build());
        }

        UserValidGrantQuery subscribedTask = new UserValidGrantQuery();
        RequestManager.ApiRequest subscribedRequest = RequestManager.newRequest(new DeviceListCallback(), subscribedTask);
        RequestManager.getInstance().add(subscribedRequest.build());

        UserAllServicesQuery allServicesTask = new UserAllServicesQuery();
        RequestManager.ApiRequest allServicesReqeust = RequestManager.newRequest(new DeviceListCallback(), allServicesTask);
        RequestManager.getInstance().add(allServicesReqeust.build());

        // The ban list request is built with a null listener.
        PopupBanlistRequest popupBanTask = new PopupBanlistRequest();
        RequestManager.ApiRequest popupBanRequest = RequestManager.newRequest(null, popupBanTask);
        RequestManager.getInstance().add(popupBanRequest.build());
    }

    /**
     * Dispatches on response.getEntityName(), so every request that uses this listener needs a
     * case here to have any effect. Any failure only redraws the list.
     */
    private class DeviceListCallback implements ResponseListener {
        @Override
        public void onResponseSucceed(Response2 response, Object obj) {
            // Each entity name maps to one UI step. Grant and push-status results redraw the list,
            // storage reloads the adapter's purchase info, and system messages update the banner.
            // The cloud server token and rich media cases chain further requests. Other names are
            // ignored.
            switch (response.getEntityName()) {
                case "QueryUserNotGrant":
                case "GetPushSubscribeStatusEntity":
                case "QueryUserValidGrant":
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case "GetUserStorage":
                    if (adapter != null) {
                        adapter.loadPanicBuyingInfo();
                    }
                    break;
                case "GetSystemMessage":
                    updateAdBanner();
                    break;
                case "GetCloudServerToken": {
                    // When nickname or language is missing, SecureServerInfoRequest runs first and
                    // its success does the rich media step; otherwise that step runs at once.
                    // Either way the step runs only while a time zone is set and the upload server
                    // is empty.
                    if (TextUtils.isEmpty(AppSettings.getInstance().getNickname())
                            || TextUtils.isEmpty(AppSettings.getInstance().getLanguage())) {
                        SecureServerInfoRequest richMediaTask = new SecureServerInfoRequest();
                        RequestManager.ApiRequest richMediaRequest = RequestManager.newRequest(new ResponseListener() {
                            @Override
                            public void onResponseSucceed(Response2 response, Object obj) {
                                if (!TextUtils.isEmpty(AppSettings
                                        .getInstance().getTimeZone())
                                        && TextUtils
                                        .isEmpty(AppSettings
                                                .getInstance()
                                                .getUploadServer())) {
                                    // Only the first camera with a non-empty device id is used.
                                    // Its RichMediaServerRequest reports to this same callback and
                                    // so reaches the GetRichMediaServerEntity case.
                                    for (IpcCamera camera : AppGlobals.cameraList) {
                                        if (camera != null
                                                && !TextUtils
                                                .isEmpty(camera.getDeviceId())) {
                                            RichMediaServerRequest task = new RichMediaServerRequest(
                                                    camera.getDeviceId());
                                            RequestManager
                                                    .getInstance()
                                                    .add(RequestManager
                                                            .newRequest(
                                                                    DeviceListCallback.this,
                                                                    task)
                                                            .build());
                                            break;
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onResponseFailed(Response2 response,
                                                         int errorCode, String errorMsg) {
                            }
                        }, richMediaTask);
                        RequestManager.getInstance().add(richMediaRequest.build());
                    } else if (!TextUtils.isEmpty(AppSettings.getInstance().getTimeZone())
                            && TextUtils.isEmpty(AppSettings.getInstance().getUploadServer())) {
                        for (IpcCamera camera : AppGlobals.cameraList) {
                            if (camera != null && !TextUtils.isEmpty(camera.getDeviceId())) {
                                RichMediaServerRequest task = new RichMediaServerRequest(camera.getDeviceId());
                                RequestManager.getInstance().add(RequestManager.newRequest(DeviceListCallback.this, task).build());
                                break;
                            }
                        }
                    }
                    break;
                }
                case "GetRichMediaServerEntity": {
                    // A success whose result is the Integer 40199 or 40198 sends a new
                    // CloudSignRequest with no listener. Any other result ends here.
                    if (obj instanceof Integer) {
                        int errorCode = (Integer) obj;
                        if (errorCode == 40199 || errorCode == 40198) {
                            // 重新获取云主机信息
                            CloudSignRequest task = new CloudSignRequest();
                            RequestManager.getInstance().add(RequestManager.newRequest(null, task).build());
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Refreshes the client certificate. It sets certificateState to CHECKING and clears both halves,
     * then sends two requests in parallel: SecretKeyRequest for the key and ClientSecretRequest
     * for the ciphertext. Each success stores its half and calls installCertificate, which does
     * nothing until both halves are present, so the arrival order does not matter. Error 30093
     * from either request marks the certificate as latest and switches to two-way mode. Any other
     * failure sets NEEDCHECK, so onResume or pull-to-refresh tries again.
     */
    private void downloadCertificate(final Context context) {
        // The cached certificate sits in the app files directory under the same name as the
        // bundled asset, and the asset is read when no cache exists.
        final File file = new File(context.getFilesDir().getPath() + File.separator + "zendevo.security");
        try {
            Logger.info("DeviceListFragment2", "------------------------------>>>>>>>>>>>>>>>>>>>>>>>>>>>>>开始更新证书");
            //标识状态为正在校验证书，同时清空密钥和密文数据
            AppGlobals.certificateState = UpdateState.CHECKING;
            // Clearing both halves first means a key from an earlier attempt can never be paired
            // with ciphertext from this one.
            certificateKey = null;
            certificateInfo = null;
            InputStream inputStream;
            if (!file.exists()) {
                //缓存证书文件不存在时使用assets中的证书文件
                inputStream = context.getResources().getAssets().open("zendevo.security");
            } else {
                inputStream = new FileInputStream(file);
            }
            // The current certificate is decrypted with the same fixed store password that
            // installCertificate uses to write the cache. Its SHA-256 digest then goes into both
            // requests.
            String oldPwd = "YOUR_CERTIFICATE_PASSWORD";
            String certificate = FileUtil.readStreamToString(inputStream);
            byte[] decrypt = AesUtils.decryptToBytes(oldPwd, certificate);
            //解密后证书的hash
            String ssfHash = FileUtil.computeHash(new ByteArrayInputStream(decrypt), "SHA-256");
            String time = AppSettings.getInstance().getPushServer();
            // The request hash is HashUtils.hash over the string 1, the push-server setting, the
            // digest and 81, joined in that order. It is lower-cased with Locale.US so the result
            // does not depend on the device locale.
            String hash = HashUtils.hash("1" + time + ssfHash + "81").toLowerCase(Locale.US);
            RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(Response2 response, Object obj) {
                    // For the key response, the first element is hex ciphertext and the second is
                    // the RSA public key used to decrypt it. Any exception is printed and sets
                    // NEEDCHECK so a later resume or refresh retries.
                    if (obj instanceof LabelPair) {
                        try {
                            LabelPair pair = (LabelPair) obj;
                            String cipherText = pair.getFirst();
                            String publicKey = pair.getSecond();
                            byte[] data = AesUtils.hexToBytes(cipherText);
                            byte[] clientSslKey = RsaUtil.rsaDecryptHex(data, publicKey);
                            // ISO8859-1 maps each byte to exactly one char, so the decrypted key
                            // bytes pass into the String unchanged.
                            certificateKey = new String(clientSslKey, "ISO8859-1");
                            Logger.info("DeviceListFragment2", "密钥----------->>");
                            //获取密钥成功，安装证书
                            installCertificate(context);
                        } catch (Exception e) {
                            AppGlobals.certificateState = UpdateState.NEEDCHECK;
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                    switch (errorCode) {
                        case 30093:
                            AppGlobals.certificateState = UpdateState.LATEST;
                            CommonUtils.setOverseas(true);
                            Logger.info("DeviceListFragment2", "已经是最新证书----------->>>>>>切换为双向");
                            break;
                        default:
                            Logger.info("DeviceListFragment2", "获取密钥失败");
                            AppGlobals.certificateState = UpdateState.NEEDCHECK;
                            break;
                    }
                }
            }, new SecretKeyRequest(hash, ssfHash)).build());

            //获取密文
            RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(Response2 response, Object obj) {
                    if (obj != null) {
                        // The ciphertext pair holds the expected SHA-256 digest first and the
                        // encrypted certificate second, as installCertificate reads them. A null
                        // result leaves the half unset, so nothing is installed.
                        certificateInfo = (TextPair) obj;
                        installCertificate(context);
                    }
                }

                @Override
                public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                    switch (errorCode) {
                        case 30093:
                            AppGlobals.certificateState = UpdateState.LATEST;
                            CommonUtils.setOverseas(true);
                            Logger.info("DeviceListFragment2", "已经是最新证书----------->>>>>>切换为双向");
                            break;
                        default:
                            Logger.info("DeviceListFragment2", "获取密文失败");
                            AppGlobals.certificateState = UpdateState.NEEDCHECK;
                            break;
                    }
                }
            }, new ClientSecretRequest(hash, ssfHash)).build());
        } catch (Exception e) {
            // Any failure while reading, decrypting or queuing sets NEEDCHECK and deletes the
            // cached file, so the next attempt falls back to the bundled asset.
            AppGlobals.certificateState = UpdateState.NEEDCHECK;
            e.printStackTrace();
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Written from the two response callbacks in downloadCertificate and cleared at the start of
     * each download.
     */
    private String certificateKey;
    private TextPair certificateInfo;

    /**
     * Decrypts the certificate with the received key and compares its SHA-256 with the expected
     * digest. A mismatch sets NEEDCHECK and shows the invalid-certificate toast without touching
     * the cache. A match re-encrypts the bytes as hex with the store password and writes them over
     * the cache file. It then marks the state LATEST, resets SslSocketFactoryProvider, switches to
     * overseas mode and releases RequestManager. Security and I/O errors set NEEDCHECK.
     */
    private void installCertificate(Context context) {
        if (!TextUtils.isEmpty(certificateKey) && certificateInfo != null) {
            byte[] buff = null;
            FileOutputStream outputStream = null;
            File config = new File(context.getFilesDir().getPath() + File.separator + "zendevo.security");
            try {
                buff = AesUtils.decryptToBytes(certificateKey, certificateInfo.getSecond());
                Logger.info("DeviceListFragment2", "decrypt.length---->>" + buff.length);
                String sha256hash = FileUtil.computeHash(new ByteArrayInputStream(buff), "SHA-256");
                if (!sha256hash.equals(certificateInfo.getFirst())) {
                    AppGlobals.certificateState = UpdateState.NEEDCHECK;
                    ToastUtils.showToast(getString(R.string.invalid_certificate));
                    return;
                }
                // 用本地密码重新加密后保存证书文件
                String storePwd = "YOUR_CERTIFICATE_PASSWORD";
                String encryptedString = AesUtils.encryptToHex(storePwd, buff);
                byte[] encryptedByte = encryptedString.getBytes();
                outputStream = new FileOutputStream(config);
                outputStream.write(encryptedByte);
                AppGlobals.certificateState = UpdateState.LATEST;
                SslSocketFactoryProvider.reset();
                //切换为双向
                CommonUtils.setOverseas(true);
                Logger.info("DeviceListFragment2", "---------------------------->>>>>>>>>>>>更新证书成功,切换为双向");
                RequestManager.getInstance().release();
            } catch (GeneralSecurityException e) {
                AppGlobals.certificateState = UpdateState.NEEDCHECK;
                e.printStackTrace();
            } catch (IOException e) {
                AppGlobals.certificateState = UpdateState.NEEDCHECK;
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Each resume rebuilds the rows with registration, so the station and NVR listeners and
        // polling follow whatever the global lists hold now.
        refreshList(true);
        // 更新广告
        updateAdBanner();
        startCloudBanner();
        if (adapter != null) {
            adapter.refreshPanicBuyingFlag();
        }

        // A certificate refresh that failed earlier is retried here, as it is on pull-to-refresh.
        if (AppGlobals.certificateState == UpdateState.NEEDCHECK) {
            downloadCertificate(ZendevoApplication.getInstance());
        }

        if (handler != null) {
            // Starts the one-second status loop. onPause removes it, so there is one loop for each
            // resumed period.
            handler.post(refreshRunnable);
        }

        // With debugEnabled set, a valid-grant query runs 10000 ms later and sets firstLoad on
        // success. The flag is cleared right away, so this happens once each time the flag is set.
        if (AppConstants.debugEnabled) {

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    UserValidGrantQuery subscribedTask = new UserValidGrantQuery();
                    RequestManager.ApiRequest subscribedRequest = RequestManager
                            .newRequest(new ResponseListener() {
                                @Override
                                public void onResponseSucceed(
                                        Response2 response, Object obj) {
                                    DeviceListAdapter.firstLoad = true;
                                }

                                @Override
                                public void onResponseFailed(
                                        Response2 response, int errorCode,
                                        String errorMsg) {
                                }
                            }, subscribedTask);
                    RequestManager.getInstance().add(
                            subscribedRequest.build());

                }
            }, 10000);
            AppConstants.debugEnabled = false;
        }

        super.onResume();

    }

    /**
     * Asks the adapter to refresh camera status and posts itself again after 1000 ms. Once adapter
     * is null it stops rescheduling and the loop ends until the next onResume.
     */
    Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            if (adapter != null) {
                adapter.refreshCameraStatus();
                if (handler != null) {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * The GuideDialogManager is created on first use and kept, so each resume asks the same
     * manager to show its guide; onDestroy dismisses it.
     */
    private void startCloudBanner() {
        if (cloudBannerManager == null) {
            cloudBannerManager = new GuideDialogManager(getActivity());
        }
        cloudBannerManager.showGuide();
    }

    /**
     * Needs an attached activity. The two red-dot views are looked up in the activity's layout,
     * not the fragment's, and stay null if that layout lacks them, which updateTitleAd allows for.
     */
    private void initViews() {
        deviceRemover = new NvrMethodImpl();
        density = getDensity(getActivity());
        emptyView = LayoutInflater.from(getActivity()).inflate(
                R.layout.camera_list_empty, null); // 没有摄像头显示界面
        emptyAddView = (TextView) emptyView
                .findViewById(R.id.tv_camera_list_empty_add);
        emptyAddView.setOnClickListener(clickListener);

        emptyMallLayout = (LinearLayout) emptyView
                .findViewById(R.id.ll_camera_list_empty_mall);
        emptyMallLayout.setVisibility(View.GONE);

        slideLeftRedDot = (ImageView) getActivity().findViewById(R.id.img_slide_left_reddot);
        messageRedDot = (ImageView) getActivity().findViewById(R.id.img_message_reddot);
        tv_title_ad.setOnClickListener(clickListener);

        // 消费errortip的触摸事件
        tv_title_error_tip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // ListView 下拉刷新
        lv_mycameras
                .setOnRefreshListener(new PullToRefreshHelper.OnRefreshListener<ListView>() {
                    // Each pull reloads the device list from the server. It also retries the
                    // certificate when it needs checking and restarts PushService when the network
                    // is ready and the service is not running. These steps do not depend on each
                    // other.
                    @Override
                    public void onRefresh(
                            PullToRefreshHelper<ListView> refreshView) {
                        loadDeviceList();
                        // 重新下载证书
                        if (AppGlobals.certificateState == UpdateState.NEEDCHECK) {
                            downloadCertificate(ZendevoApplication.getInstance());
                        }
                        // 重启推送服务
                        if (AppGlobals.isNetworkReady && !CommonUtils.isServiceRunning(ZendevoApplication.getInstance(),
                                PushService.class.getName())) {
                            Intent pushService = new Intent(ZendevoApplication.getInstance(), PushService.class);
                            ZendevoApplication.getInstance().startService(pushService);
                        }
                    }
                });

        // 消息提醒注册广播
        registerWarningReceiver();
    }

    /**
     * Builds the station listener once. The null check keeps repeated refreshes from adding it to
     * EventDispatcher twice. Result, status and config callbacks each look up the station by
     * device id and update its row only while the fragment is attached. Device data shows a
     * firmware tip on a non-zero status and then asks the handler to rebuild the list.
     */
    private void registerEventListener() {
        if (upgradeListener == null) {
            upgradeListener = new EventAdapter() {
                @Override
                public void onEntityResult(SlotArrays slotArrays, byte[] data, String deviceId) {
                    BaseStation station = null;
                    if (!TextUtils.isEmpty(deviceId)) {
                        station = CommonUtils.findStationByMac(deviceId);
                    }
                    if (slotArrays != null && station != null && adapter != null && getActivity() != null) {
                        adapter.updateStationStatus(station, getActivity());
                    }
                }

                @Override
                public void onEntityStatus(ParamSet status, String deviceId) {
                    BaseStation station = null;
                    if (!TextUtils.isEmpty(deviceId)) {
                        station = CommonUtils.findStationByMac(deviceId);
                    }
                    if (status != null && station != null && adapter != null && getActivity() != null) {
                        adapter.updateStationStatus(station, getActivity());
                    }
                }

                @Override
                public void onDeviceData(int status, int type, byte[] chnnl, String deviceId) {
                    Logger.info("DeviceListFragment2", "onNVREventIPCAppUpgradeIPCResp  result" +
                            "------------------->>>>>>" + status + ",,chnnl------->>>" + type);
                    // On a non-zero status, type 0 picks the first firmware failure tip and any
                    // other type picks the second.
                    if (status != 0) {
                        if (type == 0) {
                            showErrorTip(R.string.firmware_upgrade_fail);
                        } else {
                            showErrorTip(R.string.firmware_upgrade_fail_bpi);
                        }
                    }
                    // Message 1011 makes UiHandler call refreshList(false) on the handler's
                    // thread, rebuilding the rows without touching registrations.
                    handler.sendEmptyMessage(1011);
                }

                @Override
                public void onConfigData(byte[] data, String deviceId) {
                    BaseStation station = null;
                    if (!TextUtils.isEmpty(deviceId)) {
                        station = CommonUtils.findStationByMac(deviceId);
                    }
                    if (station != null && adapter != null && getActivity() != null) {
                        adapter.updateStationStatus(station, getActivity());
                    }
                }
            };
            EventDispatcher.getInstance().addListener(upgradeListener);
        }
    }

    /**
     * Builds the NVR listener once and adds it to EventManager. Only handle changes act, updating
     * the row of the NVR whose device id matches.
     */
    private void registerCameraStatusListener() {
        // 注册事件回调
        if (cameraStatusListener == null) {
            cameraStatusListener = new EventListenerAdapter() {
                @Override
                public void onIpcListReceived(List<NvrChannel> passives, String deviceId) {
                }

                @Override
                public void onHandleChanged(String deviceId) {
                    NvrDevice nvr = null;
                    if (!TextUtils.isEmpty(deviceId)) {
                        nvr = CommonUtils.findNvrByMac(deviceId);
                    }
                    if (nvr != null && adapter != null) {
                        adapter.updateNvrStatus(nvr);
                    }
                }
            };
            EventManager.getInstance().addCallback(cameraStatusListener);
        }
    }

    /**
     * Besides removing the callback it pauses and releases EventManager. Clearing the field lets
     * registerCameraStatusListener build a fresh listener next time.
     */
    private void unregisterCameraStatusListener() {
        if (cameraStatusListener != null) {
            // 反注册事件回调
            EventManager.getInstance().removeCallback(cameraStatusListener);
            EventManager.getInstance().pause();
            EventManager.getInstance().release();
            cameraStatusListener = null;
        }
    }

    /**
     * Unlike refreshList, this creates a new adapter over the merged list. For example, one
     * camera, two stations and no NVR give three entries, ordered by DeviceBase's natural order,
     * with cameras, stations and NVRs mixed by that order.
     */
    private void setupAdapter() {
        DeviceListAdapter.firstLoad = true;
        cameraList.clear();
        cameraList.addAll(AppGlobals.cameraList);
        cameraList.addAll(AppGlobals.deviceList);
        cameraList.addAll(AppGlobals.nvrList);
        Collections.sort(cameraList);
        // 初始化适配器
        adapter = new DeviceListAdapter(getActivity(), cameraList, handler,
                lv_mycameras);
        lv_mycameras.setAdapter(adapter);
    }

    /**
     * register=false, used by message 1011 and the shared-camera delete, only rebuilds the rows.
     * register=true also resets firstLoad and starts or stops each kind of listener depending on
     * whether its list is empty.
     */
    private void refreshList(boolean register) {
        cameraList.clear();
        cameraList.addAll(AppGlobals.cameraList);
        cameraList.addAll(AppGlobals.deviceList);
        cameraList.addAll(AppGlobals.nvrList);
        Collections.sort(cameraList);
        // 更新适配器
        adapter.updateDevices(cameraList);
        // true:注册监听并开启轮询
        if (register) {
            DeviceListAdapter.firstLoad = true;
            // Stations are kept in AppGlobals.deviceList and NVRs in AppGlobals.nvrList, and
            // each kind has its own listener.
            if (AppGlobals.deviceList.size() > 0) {
                registerEventListener();
                EventDispatcher.getInstance().startPolling();
            } else {
                // 反注册事件回调
                unregisterNvrListener();
            }
            if (AppGlobals.nvrList.size() > 0) {
                registerCameraStatusListener();
                // EventManager is resumed here, the counterpart of the pause in
                // unregisterCameraStatusListener.
                EventManager.getInstance().resume();
            } else {
                // 反注册事件回调
                unregisterCameraStatusListener();
            }
        }
    }

    /**
     * Dismisses and forgets the shared dialog; with no open dialog it does nothing. Any exception
     * from dismiss is logged and not thrown.
     */
    @SuppressWarnings("static-access")
    private void hideProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            Logger.error("DeviceListFragment2", "hideProgress exception");
            e.printStackTrace();
        }
    }

    /**
     * Creates the dialog on first use and shows it; exceptions from construction or show are
     * logged and not thrown.
     */
    @SuppressWarnings("static-access")
    private void showProgress() {
        try {
            if (progressDialog == null) {
                progressDialog = new ConfigDialog(getActivity(), false);
            }
            progressDialog.show();
        } catch (Exception e) {
            Logger.error("DeviceListFragment2", "showProgress exception");
            e.printStackTrace();
        }

    }

    /**
     * Both overloads check the view, because responses can arrive after unbind has set it to null.
     */
    private void showErrorTip(int messageId) {
        if (tv_title_error_tip != null) {
            tv_title_error_tip.showMessageRes(messageId);
        }
    }

    private void showErrorTip(String message) {
        if (tv_title_error_tip != null) {
            tv_title_error_tip.showMessageText(message);
        }
    }

    /**
     * Unread messages are counted only on HONEYCOMB and later. Below it flag stays false, so the
     * banner and both red dots are hidden even when unread messages exist.
     */
    @SuppressWarnings("deprecation")
    private void updateAdBanner() {
        // 有未读系统消息时显示贴片
        if (AppGlobals.systemMessageList != null
                && AppGlobals.systemMessageList.size() > 0) {
            boolean flag = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                for (Contact contact : AppGlobals.systemMessageList) {
                    if (!contact.isRead()) {
                        flag = true;
                        break;
                    }
                }
            }

            updateTitleAd(flag);
        } else {
            updateTitleAd(false);
        }
    }

    /**
     * 更新贴片广告
     *
     * @param flag True为有未读系统消息false为无
     */
    @SuppressWarnings("deprecation")
    private void updateTitleAd(boolean flag) {
        if (flag) {
            if (tv_title_ad != null && AppGlobals.systemMessageList != null
                    && AppGlobals.systemMessageList.size() > 0) {
                // The banner shows the URL of the first unread message that has one. If none has a
                // URL, its text is left as it was while both red dots still become visible.
                for (Contact contact : AppGlobals.systemMessageList) {
                    if (!contact.isRead()) {
                        String url = contact.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            tv_title_ad.showStaticMessage(url);
                            break;
                        }
                    }
                }
            }
            if (slideLeftRedDot != null) {
                slideLeftRedDot.setVisibility(View.VISIBLE);
            }
            if (messageRedDot != null) {
                messageRedDot.setVisibility(View.VISIBLE);
            }
        } else {
            if (tv_title_ad != null) {
                tv_title_ad.setVisibility(View.GONE);
            }
            if (slideLeftRedDot != null) {
                slideLeftRedDot.setVisibility(View.GONE);
            }
            if (messageRedDot != null) {
                messageRedDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Undoes what onResume started: the error tip is hidden, open swipe rows are closed and the
     * status loop is removed from the handler.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 隐藏
        if (tv_title_error_tip != null) {
            tv_title_error_tip.hideMessage();
        }
        if (adapter != null) {
            adapter.closeOpenSwipes();
        }
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    /**
     * Cancels a pending device list load by its tag, ends a running pull-to-refresh animation and
     * cancels the adapter's load tasks. A load cancelled here is not restarted by onResume, which
     * only rebuilds from the lists already held.
     */
    @Override
    public void onStop() {
        RequestManager.getInstance().cancelByTag(
                "device_list_get_tag");
        if (lv_mycameras != null) {
            if (lv_mycameras.isRefreshing()) {
                lv_mycameras.onRefreshComplete();
            }
        }
        if (adapter != null) {
            adapter.cancelLoadTasks();
        }
        super.onStop();
    }

    /**
     * 注册预警消息广播接收
     */
    private void registerWarningReceiver() {
        // Reuses the existing receiver object if there is one. A failure to register is printed,
        // and the list then gets no warning broadcasts.
        try {
            if (warningReceiver == null) {
                warningReceiver = new WarningReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter
                    .addAction("com.myipc.xpgguard.action_warning_msg_received");
            getActivity().registerReceiver(warningReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * unbind runs first and sets the view fields to null, so later callbacks that check them do
     * nothing; unbinding twice would throw. Next the receiver, banner manager and listeners are
     * released, each listener only while its list still holds devices. Last, DeviceDebugService is
     * stopped.
     */
    @Override
    public void onDestroy() {
        unbinder.unbind();

        try {
            if (warningReceiver != null) {
                getActivity().unregisterReceiver(warningReceiver);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        warningReceiver = null;
        if (cloudBannerManager != null) {
            cloudBannerManager.dismiss();
        }

        if (AppGlobals.deviceList.size() > 0) {
            // 反注册事件回调
            unregisterNvrListener();
        }

        if (AppGlobals.nvrList.size() > 0) {
            // 反注册事件回调
            unregisterCameraStatusListener();
        }

        Intent intent = new Intent(getActivity(), DeviceDebugService.class);
        getActivity().stopService(intent);
        super.onDestroy();
    }

    /**
     * Holds the fragment only weakly so queued messages do not keep it alive; once it is
     * collected, messages are dropped. Each what value selects one action on the fragment, usually
     * a dialog or a server request.
     */
    @SuppressWarnings("static-access")
    private static class UiHandler extends Handler {

        private WeakReference<DeviceListFragment2> fragmentWeakReference;

        UiHandler(DeviceListFragment2 fragment) {
            fragmentWeakReference = new WeakReference<DeviceListFragment2>(
                    fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final DeviceListFragment2 fragment = fragmentWeakReference.get();
            if (fragment == null) {
                return;
            }

            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1700 carries a KeyValue whose key and value go to
                // UpdateDeviceNameRequest. Success redraws the list; failure shows the
                // rename-failure tip.
                case 1700: {
                    KeyValue kvps = (KeyValue) msg.obj;
                    if (kvps != null) {
                        fragment.showProgress();
                        UpdateDeviceNameRequest task = new UpdateDeviceNameRequest(
                                kvps.key, kvps.value);
                        RequestManager.ApiRequest request = RequestManager
                                .newRequest(new ResponseListener() {

                                    @Override
                                    public void onResponseSucceed(
                                            Response2 response, Object obj) {
                                        fragment.hideProgress();
                                        fragment.adapter
                                                .notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onResponseFailed(
                                            Response2 response, int errorCode,
                                            String errorMsg) {
                                        fragment.hideProgress();
                                        fragment.showErrorTip(R.string.camera_list_update_dev_name_fail);
                                    }
                                }, task);
                        RequestManager.getInstance().add(
                                request.build());
                    }
                    break;
                }
                case 1706: {
                    // 修改基站名称
                    Bundle b = msg.getData();
                    // The Bundle must hold baseStation and name. The station's in-memory name
                    // changes only after the server accepts the new one.
                    final BaseStation baseStation = (BaseStation) b
                            .getSerializable("baseStation");
                    final String name = b.getString("name");
                    fragment.showProgress();
                    UpdateStationNameRequest task = new UpdateStationNameRequest(
                            baseStation, name);
                    RequestManager.getInstance()
                            .add(RequestManager.newRequest(new ResponseListener() {

                                @Override
                                public void onResponseSucceed(Response2 response,
                                                              Object obj) {
                                    if (baseStation != null) {
                                        baseStation.setName(name);
                                    }
                                    fragment.hideProgress();
                                }

                                @Override
                                public void onResponseFailed(Response2 response,
                                                             int errorCode, String errorMsg) {
                                    fragment.hideProgress();
                                    fragment.showErrorTip(R.string.camera_list_update_dev_name_fail);
                                }
                            }, task).build());
                    break;
                }

                // Messages 1008 and 1009 let other code open and close the shared progress dialog,
                // and 1009 also redraws the list.
                case 1008: {
                    fragment.showProgress();
                    break;
                }
                case 1009: {
                    fragment.hideProgress();
                    if (fragment.adapter != null) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                    break;
                }

                case 1007: {
                    // 删除设备
                    IpcCamera camera = (IpcCamera) msg.obj;
                    if (camera != null) {
                        if (camera.getShareState() == ShareStatus.SHARED) {
                            fragment.showSharedDeviceConfirm(camera);
                        } else if (camera.getShareState() == ShareStatus.SHARE) {
                            fragment.showShareDeviceConfirm(camera);
                        } else {
                            fragment.requestDeleteCamera(camera);
                        }
                    }
                    break;
                }

                // Sent by the station listener after a device data event.
                case 1011: {
                    fragment.refreshList(false);
                    break;
                }
                // Message 1012 starts a station delete with the cloud-storage check. Message 1013
                // deletes an NVR with no dialog, and message 1010 removes the channel in arg1 from
                // a station after confirmation.
                case 1012: {
                    BaseStation station = (BaseStation) msg.obj;
                    if (station != null) {
                        // 删除基站前再次核实云存储
                        fragment.checkStationDelete(station);
                    }
                    break;
                }
                case 1013: {
                    NvrDevice nvr = (NvrDevice) msg.obj;
                    if (nvr != null) {
                        fragment.deleteNvr(nvr);
                    }
                    break;
                }
                case 1010: {
                    BaseStation station = (BaseStation) msg.obj;
                    fragment.showRemoveDeviceDialog(station, msg.arg1);
                    break;
                }
                case 1003: {
                    // Message 1003 opens the zxing CaptureActivity.
                    ActivityUtil.startActivity(fragment.getActivity(), CaptureActivity.class, false);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * The checkbox starts from AppGlobals.isDeleteFileChecked, and every toggle is saved to preferences and
     * copied back into that flag. When it is checked, the camera's local history files are
     * deleted. If the camera is the one in lastAlarmDevice, all notifications are cancelled. After the
     * server confirms, the camera is released on a new thread, removed from both lists, and
     * deleted from the database on the thread pool.
     */
    private void showRemoveDeviceDialog(final IpcCamera cameraToDelete) {
        // The myDialog theme is applied only from HONEYCOMB on, where AlertDialog.Builder accepts
        // a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            deleteDialog = new AlertDialog.Builder(getActivity(), R.style.myDialog)
                    .create();
        } else {
            deleteDialog = new AlertDialog.Builder(getActivity()).create();
        }
        deleteDialog.show();
        Window window = deleteDialog.getWindow();
        if (window != null) {
            View view = null;
            window.setContentView(R.layout.delete_camera);
            WindowManager.LayoutParams p = window.getAttributes();
            // The width is 300 dp in pixels, 450 px at a density of 1.5, and the height wraps the
            // content.
            p.width = (int) (CommonUtils.getDensity(getActivity()) * 300);
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(p);
            TextView delete_ok = (TextView) window
                    .findViewById(R.id.delete_ok);
            TextView delete_cancel = (TextView) window
                    .findViewById(R.id.delete_cancel);
            view = window.findViewById(R.id.checkBox_delete_file);
            final CheckedTextView checkBox = (CheckedTextView) view;
            // 设置选中状态
            checkBox.setChecked(AppGlobals.isDeleteFileChecked);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                    new AppPreferences(getActivity())
                            .saveDeleteFileChecked(checkBox.isChecked());
                    AppGlobals.isDeleteFileChecked = checkBox.isChecked();
                }
            });
            delete_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.cancelToast();
                    deleteDialog.dismiss();
                    if (cameraToDelete != null) {
                        if (checkBox.isChecked()) {
                            FileUtil.deleteHistoryFiles(cameraToDelete);
                        }
                        if (AppGlobals.lastAlarmDevice != null) {
                            if (AppGlobals.lastAlarmDevice.getDeviceId().equals(
                                    cameraToDelete.getDeviceId())) {
                                // 清空通知中心
                                if (CommonUtils.notificationManager != null) {
                                    CommonUtils.notificationManager.cancelAll();
                                }
                            }
                        }
                        DeleteCameraRequest task = new DeleteCameraRequest(
                                cameraToDelete);
                        RequestManager.ApiRequest request = RequestManager
                                .newRequest(new ResponseListener() {

                                    @Override
                                    public void onResponseSucceed(
                                            Response2 response, Object obj) {
                                        hideProgress();
                                        new Thread(new Runnable() {

                                            @Override
                                            public void run() {
                                                cameraToDelete.release2();
                                            }
                                        }).start();

                                        // Removing the camera from both the global list and the
                                        // merged list updates the rows at once without a full
                                        // rebuild. The database delete runs afterwards on the
                                        // thread pool.
                                        AppGlobals.cameraList
                                                .remove(cameraToDelete);
                                        // 更新界面
                                        cameraList.remove(cameraToDelete);
                                        AppGlobals.threadPool
                                                .submit(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        // 删除本地数据
                                                        DatabaseOps
                                                                .deleteCamera(cameraToDelete);
                                                    }
                                                });
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onResponseFailed(
                                            Response2 response, int errorCode,
                                            String errorMsg) {
                                        hideProgress();
                                    }
                                }, task);
                        // HIGH priority lets Volley dispatch this delete ahead of queued
                        // normal-priority requests.
                        request.setPriority(com.android.volley.Request.Priority.HIGH);
                        RequestManager.getInstance().add(request.build());
                    }
                }
            });

            delete_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.cancelToast();
                    deleteDialog.dismiss();
                }
            });
        }
    }

    /**
     * 删除摄像机前查询是否存在云存储，存在时先弹窗确认
     *
     * @param cameraToDelete 需要删除的摄像机
     */
    private void requestDeleteCamera(final IpcCamera cameraToDelete) {
        if (cameraToDelete == null) {
            Logger.info("DeviceListFragment2", "delete camera is null");
            return;
        }
        showProgress();
        DeleteCameraCheckRequest task = new DeleteCameraCheckRequest(
                cameraToDelete);
        RequestManager.ApiRequest request = RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(Response2 response, Object obj) {
                hideProgress();
                // An Integer result of 0 opens the delete dialog at once, and any other Integer
                // shows the confirm dialog first; a non-Integer result shows nothing. A failed
                // check still opens the delete dialog, so deletion never waits on the check.
                if (obj instanceof Integer) {
                    if ((Integer) obj == 0) {
                        showRemoveDeviceDialog(cameraToDelete);
                    } else {
                        showDeleteCameraConfirm(cameraToDelete);
                    }
                }
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode,
                                         String errorMsg) {
                hideProgress();
                showRemoveDeviceDialog(cameraToDelete);
            }
        }, task);
        request.setPriority(com.android.volley.Request.Priority.HIGH);
        RequestManager.getInstance().add(request.build());
    }

    /**
     * Uses the same delete layout and checkbox behaviour as the camera dialog, built with
     * CustomDialog. Confirming shows progress and passes the station and channel to removeDevice.
     * removeDevice hides it again on error, or deleteDeviceLocally hides it after cleanup.
     */
    private void showRemoveDeviceDialog(final BaseStation station, final int channel) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity())
                .setLayout(R.layout.delete_camera)
                .setSize((int) (getActivity().getResources().getDisplayMetrics().density * 300),
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                .setChecked(R.id.checkBox_delete_file, AppGlobals.isDeleteFileChecked);
        final CustomDialog dialog = builder.build();
        dialog.setClickListener(R.id.checkBox_delete_file, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckedTextView checkBox = (CheckedTextView) v;
                // CheckedTextView does not flip itself on click, so the listener inverts it. It
                // then saves the new state to preferences and to the global flag that
                // deleteDeviceLocally reads.
                checkBox.setChecked(!checkBox.isChecked());
                new AppPreferences(getActivity())
                        .saveDeleteFileChecked(checkBox.isChecked());
                AppGlobals.isDeleteFileChecked = checkBox.isChecked();
            }
        });

        dialog.setClickListener(R.id.delete_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.cancelToast();
                dialog.dismiss();
                if (station != null) {
                    showProgress();
                    removeDevice(station, channel);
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

    /**
     * Set to an NvrMethodImpl in initViews, so removeDevice needs initViews to have run.
     */
    private DeviceCommands deviceRemover;

    /**
     * The device command deletes the channel on the station first. Only the one-argument onSuccess
     * starts local cleanup; the two-argument form is ignored. An error hides progress and shows
     * the remove-failure tip.
     */
    public void removeDevice(final BaseStation station, final int channel) {
        deviceRemover.deleteDeviceItem(station.getStation(), channel, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                deleteDeviceLocally(station, channel);
            }

            @Override
            public void onError(Object data, int code) {
                hideProgress();
                showErrorTip(R.string.s_err_remove_device);
            }

            @Override
            public void onSuccess(Object data, int code) {
            }
        });
    }

    /**
     * Runs on the thread pool. Files are deleted only if the global checkbox flag is set. The
     * channel's handle becomes -1, its alarm entries leave bpiList and its database row is deleted
     * for the current account. channel must be a valid index into the station's channel array.
     */
    private void deleteDeviceLocally(final BaseStation station, final int channel) {
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                BpiInfo bpi = station.getChannels()[channel];
                if (AppGlobals.isDeleteFileChecked) {
                    FileUtil.deleteMacFiles(bpi);
                }

                BpiInfo bpi1 = station.getChannels()[channel];
                bpi1.setHandle(-1);
                // 清除报警列表
                BpiInfo tmp;
                // Stepping i back after a removal keeps the next entry from being skipped. With
                // [A, A, B] and A matching: at i=0 one A is removed, i returns to 0 and the second
                // A goes, then B at index 0 is checked and kept.
                for (int i = 0; i < AppGlobals.bpiList.size(); i++) {
                    tmp = AppGlobals.bpiList.get(i);
                    if (tmp != null
                            && bpi.getDeviceId().equals(tmp.getDeviceId())) {
                        AppGlobals.bpiList.remove(tmp);
                        i--;
                    }
                }
                DatabaseOps.deleteBpi(bpi, AppSettings.getInstance()
                        .getAccount());
                hideProgress();
            }
        });
    }

    /**
     * Returns when detached. Continue leads to the normal delete dialog and Cancel just closes.
     */
    private void showDeleteCameraConfirm(final IpcCamera camera) {
        if (this.getActivity() == null) {
            return;
        }
        final Dialog dialog = new Dialog(this.getActivity(), R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        ok.setText(R.string.s_continue);
        cancel.setText(R.string.s_cancel);
        title.setText(R.string.delete_camera_check_tip);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showRemoveDeviceDialog(camera);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    protected float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * The station version of requestDeleteCamera. 0 opens the delete dialog, any other Integer
     * shows the confirm first, and a failed check still opens the delete dialog.
     */
    private void checkStationDelete(final BaseStation station) {
        showProgress();
        DeleteCameraCheckRequest task = new DeleteCameraCheckRequest(station);
        RequestManager.ApiRequest request = RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(Response2 response, Object obj) {
                hideProgress();
                if (obj instanceof Integer) {
                    if ((Integer) obj == 0) {
                        showStationDeleteDialog(station);
                    } else {
                        showStationDeleteConfirm(station);
                    }
                }
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                hideProgress();
                showStationDeleteDialog(station);
            }
        }, task);
        request.setPriority(com.android.volley.Request.Priority.HIGH);
        RequestManager.getInstance().add(request.build());
    }

    private void showStationDeleteConfirm(final BaseStation station) {
        final Dialog dialog = new Dialog(getActivity(), R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        ok.setText(R.string.s_continue);
        cancel.setText(R.string.s_cancel);
        title.setText(R.string.delete_station_check_tip);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showStationDeleteDialog(station);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sized from the density field set in initViews. Confirming calls deleteStation, which shows
     * its own progress.
     */
    private void showStationDeleteDialog(final BaseStation station) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity())
                .setLayout(R.layout.delete_camera)
                .setSize((int) (density * 300), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setChecked(R.id.checkBox_delete_file, AppGlobals.isDeleteFileChecked);
        final CustomDialog dialog = builder.build();

        dialog.setClickListener(R.id.checkBox_delete_file, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the channel dialog; removeStationLocally reads the resulting
                // global flag on the pool thread.
                CheckedTextView checkBox = (CheckedTextView) v;
                checkBox.setChecked(!checkBox.isChecked());
                new AppPreferences(getActivity())
                        .saveDeleteFileChecked(checkBox.isChecked());
                AppGlobals.isDeleteFileChecked = checkBox.isChecked();
            }
        });

        dialog.setClickListener(R.id.delete_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.cancelToast();
                dialog.dismiss();
                if (station != null) {
                    deleteStation(station);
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

    /**
     * The server delete runs first, then local removal. Because the station leaves deviceList
     * before success is posted, refreshList(true) unregisters the station listener when this was
     * the last station.
     */
    public void deleteStation(final BaseStation station) {
        showProgress();
        DeleteStationEntity task = new DeleteStationEntity(station);
        RequestManager.ApiRequest request = RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(Response2 response, Object obj) {
                removeStationLocally(station, new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        hideProgress();
                        // 更新界面
                        refreshList(true);
                    }

                    @Override
                    public void onFailure() {
                        hideProgress();
                    }
                });
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                hideProgress();
                showErrorTip(R.string.s_err_remove_device);
            }
        }, task);
        request.setPriority(com.android.volley.Request.Priority.HIGH);
        RequestManager.getInstance().add(request.build());
    }

    /**
     * onSuccess is posted to the main handler by the local removal helpers, while onFailure is
     * called directly on the pool thread from their catch blocks.
     */
    interface ActionCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * For SHARED cameras the confirm leads straight to deleteSharedCamera, with no cloud-storage
     * check.
     */
    private void showSharedDeviceConfirm(final IpcCamera camera) {
        if (this.getActivity() == null) {
            return;
        }
        final Dialog dialog = new Dialog(this.getActivity(), R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        ok.setText(R.string.s_continue);
        cancel.setText(R.string.s_cancel);
        title.setText(R.string.shared_device_delete_tip);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 调用删除共享设备接口
                deleteSharedCamera(camera);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * For cameras in SHARE state the confirm is followed by the cloud-storage check in
     * requestDeleteCamera.
     */
    private void showShareDeviceConfirm(final IpcCamera camera) {
        if (this.getActivity() == null) {
            return;
        }
        final Dialog dialog = new Dialog(this.getActivity(), R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        ok.setText(R.string.s_continue);
        cancel.setText(R.string.s_cancel);
        title.setText(R.string.share_device_delete_tip);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestDeleteCamera(camera);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Needs a non-empty device id. On success the camera is released and then its row deleted on a
     * new thread. Meanwhile the callback drops it from AppGlobals.cameraList and rebuilds the rows
     * with refreshList(false), which also removes it from the merged list.
     */
    private void deleteSharedCamera(final IpcCamera camera) {
        if (camera == null || TextUtils.isEmpty(camera.getDeviceId())) {
            return;
        }
        DeleteSharedCameraRequest task = new DeleteSharedCameraRequest(
                camera.getDeviceId());
        RequestManager.ApiRequest request = RequestManager.newRequest(
                new ResponseListener() {

                    @Override
                    public void onResponseSucceed(Response2 response, Object obj) {
                        hideProgress();
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                camera.release2();
                                DatabaseOps.deleteCamera(camera);
                            }
                        }).start();

                        AppGlobals.cameraList.remove(camera);
                        refreshList(false);
                    }

                    @Override
                    public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                        hideProgress();
                    }
                }, task);
        request.setPriority(com.android.volley.Request.Priority.HIGH);
        RequestManager.getInstance().add(request.build());
    }

    /**
     * Runs on the thread pool in this order: files if the checkbox flag is set, the station row,
     * its channel rows, a camera list reload, removal from deviceList, posting success, and last
     * the session release. The UI may therefore refresh before the session is released.
     */
    private void removeStationLocally(final BaseStation station, final ActionCallback callback) {
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppGlobals.isDeleteFileChecked) {
                        FileUtil.deleteDeviceFiles(station);
                    }
                    DatabaseOps.deleteBaseStation(station, AppSettings
                            .getInstance().getAccount());
                    DatabaseOps.deleteBpiByStation(station.getDeviceId(),
                            AppSettings.getInstance().getAccount());
                    CommonUtils.reloadCameraList();
                    AppGlobals.deviceList.remove(station);
                    if (callback != null) {
                        AppGlobals.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });
                    }
                    station.releaseSession();
                } catch (Exception e) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Same flow as deleteStation, but the server call is a DeleteStationRequest built from the NVR
     * and local cleanup goes through removeNvrLocally.
     */
    public void deleteNvr(final NvrDevice nvr) {
        showProgress();
        DeleteStationRequest task = new DeleteStationRequest(nvr);
        RequestManager.ApiRequest request = RequestManager.newRequest(new ResponseListener() {

            @Override
            public void onResponseSucceed(Response2 response, Object obj) {
                removeNvrLocally(nvr, new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        hideProgress();
                        // 更新界面
                        refreshList(true);
                    }

                    @Override
                    public void onFailure() {
                        hideProgress();
                    }
                });
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                hideProgress();
                showErrorTip(R.string.s_err_remove_device);
            }
        }, task);
        request.setPriority(com.android.volley.Request.Priority.HIGH);
        RequestManager.getInstance().add(request.build());
    }

    /**
     * Deletes files if the checkbox was set, then the database row, then removes the NVR from
     * nvrList and releases its handle, all before success is posted. The refresh that success
     * triggers therefore unregisters the NVR listener when this was the last NVR.
     */
    private void removeNvrLocally(final NvrDevice nvr, final ActionCallback callback) {
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppGlobals.isDeleteFileChecked) {
                        FileUtil.deleteNvrFiles(nvr);
                    }
                    DatabaseOps.deleteNvr(nvr, AppSettings.getInstance().getAccount());
                    AppGlobals.nvrList.remove(nvr);
                    nvr.releaseHandle();
                    if (callback != null) {
                        AppGlobals.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });
                    }
                } catch (Exception e) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Removes upgradeListener from EventDispatcher, stops the dispatcher thread and releases it.
     * Clearing the field lets registerEventListener build a new listener on the next refresh that
     * finds stations.
     */
    private void unregisterNvrListener() {
        if (upgradeListener != null) {
            // 反注册事件回调
            EventDispatcher.getInstance().removeListener(upgradeListener);
            EventDispatcher.getInstance().stopThread();
            EventDispatcher.getInstance().release();
            upgradeListener = null;
        }
    }

}
