package com.zendevo.cloudipc.module.add.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.common.log.BiReporter;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.common.sdk.ModelCapabilities;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DiscoveryResult;
import com.zendevo.cloudipc.entity.GrantInfo;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.UserLevel;
import com.zendevo.cloudipc.entity.VideoCodec;
import com.zendevo.cloudipc.module.add.AddCameraControl;
import com.zendevo.cloudipc.module.add.AddCameraLoginCamera;
import com.zendevo.cloudipc.module.add.AddCameraLoginCameraInLan;
import com.zendevo.cloudipc.module.add.service.EZLinkService;
import com.zendevo.cloudipc.module.add.view.AddCameraCallback;
import com.zendevo.cloudipc.module.add.view.CameraListProvider;
import com.zendevo.cloudipc.request.ActivatePermissionRequest;
import com.zendevo.cloudipc.request.AddCameraRequest;
import com.zendevo.cloudipc.request.DeviceListQueryTask;
import com.zendevo.cloudipc.request.DeviceStorageRequest;
import com.zendevo.cloudipc.request.QueryIpcValidGrant;
import com.zendevo.cloudipc.request.UpdateDeviceNameRequest;
import com.zendevo.cloudipc.request.UpdateUserTagRequest;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.DDNSConfig;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.P2PInfo;
import com.ellara.sdk.ipc.PortInfo;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ellara.sdk.ipc.WifiConfig;
import com.ivyio.crypto.IvyCryptoJni;
import com.ivyio.sdk.DiscoveryNode;
import com.myipc.xpgguard.R;

import java.util.Locale;

/**
 * 执行后台添加流程并响应UI状态变化
 *
 */
public class AddCameraPresenter {
    private AddCameraCallback callback;
    private CameraApi cameraApi;
    private IpcCamera camera;
    private int deviceType;
    private int attemptIndex;
    private long startTime;
    private int progress;//百分比进度
    private boolean toggleOn = false;
    private CameraListProvider cameraProvider;
    private static String password = "";
    private AddCameraControl control;
    private Handler handler =new Handler();
    private CooeeEZlinkManager cooeeManager;
    private MtkEzlinkManager mtkManager;
    private boolean directLogin = false;
    private IpcCamera pendingCamera;//添加成功后需要修改名字的设备对象
    private ElianPresenter elianPresenter;

    public AddCameraPresenter(AddCameraCallback addCameraView, Intent intent) {
        callback = addCameraView;
        cameraApi = new EllaRaMethodImpl();
        attemptIndex = 0;
        progress = 0;
        // The password field is static and shared by every instance, so it is cleared here.
        // Otherwise a password derived for an earlier UID would be handed to this new camera.
        password = "";
        deviceType = intent.getIntExtra(
                "add_device_type", 0);
        camera = new IpcCamera();
        String devId = intent
                .getStringExtra("add_device_uid");
        camera.setUsername("admin");
        camera.setPassword(password);
        if (!TextUtils.isEmpty(devId)) {
            camera.setUid(devId);
            // The UID must be 22 letters or digits, then one character from 8, 9, A, B or C to F
            // in either case, then at least one more character. For example, a 24-character UID
            // whose 23rd character is 'C' matches. Only such UIDs get a password derived from the
            // UID; all others keep the empty password.
            if (devId
                    .matches("^[0-9A-Za-z]{22}[89AaBb][0-9A-Za-z]+$")
                    || devId.matches("^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
                password = IvyCryptoJni.generatePassword(devId);
                Logger.log(
                        "",
                        "有感无感设备");
                camera.setPassword(password);
            }

        }
        // Types 6 and 8 read an IP address and web port, and type 8 also reads a MAC. Type 7 reads
        // a DDNS host and DDNS web port. Every port defaults to 88 when the extra is absent.
        if (deviceType == 6) {
            String ip = intent.getStringExtra("add_device_ip");
            camera.setIp(ip);
            int port = intent.getIntExtra("add_device_ipport",
                    88);
            camera.setWebPort(port);
        } else if (deviceType == 7) {
            String ddns = intent
                    .getStringExtra("add_device_ddns");
            camera.setDdns(ddns);
            int port = intent.getIntExtra(
                    "add_device_ddnsport", 88);
            camera.setDdnsWebPort(port);
        } else if (deviceType == 8) {
            String mac = intent
                    .getStringExtra("add_device_mac");
            String ip = intent.getStringExtra("add_device_ip");
            camera.setMac(mac);
            camera.setIp(ip);
            int port = intent.getIntExtra("add_device_ipport",
                    88);
            camera.setWebPort(port);
        }
    }

    private DiscoveryNode findNode(String uid) {
        // An empty UID returns null without a lookup.
        DiscoveryNode result = null;
        if (!TextUtils.isEmpty(uid)) {
            result = cameraApi.resolveNode(uid);
        }
        return result;
    }

    public void start(AddCameraControl control, long startTime) {
        this.control = control;
        this.startTime = startTime;
        directLogin = false;
        if (!TextUtils.isEmpty(camera.getUid())) {
            final DiscoveryNode result = findNode(camera.getUid());
            if (result != null) {
                camera.setProxyAddress(VideoCodec.getNameByCode(result.type));
                camera.setMac(result.mac);
                camera.setIp(result.ip);
                camera.setWebPort(result.port);
                camera.setDdnsWebPort(result.port);
                cameraProvider = new AddCameraLoginCameraInLan();
                addCamera(camera);
            } else if (1 == deviceType) {
                if (progress < 10) {
                    callback.onRangeChanged(10,
                            R.string.smart_connecting);
                    progress = 10;
                }
                callback.onCameraSelected(camera);
            } else if (2 == deviceType) {
                toggleOn = true;
                callback.onRangeChanged(5,
                        R.string.add_camera_ipc_logining);
                // The scan screen is locked before the timeout check, so it stays locked even when
                // the timeout fails the add. That failure (-100) runs on the UI thread, and no
                // search is started.
                if(control != null && control.getIntent() != null){
                    //锁住扫码界面，不让过
                    control.backAllowed =false;
                    //在有感扫码界面未成功获取到 MAC，则按照流程走，提示超时
                    if(control.getIntent().getBooleanExtra("scanTimeOut",false)){
                        control.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onAddFailed(camera,-100);
                            }
                        });
                        return;
                    }
                }
                WlanDeviceSearcher searcher = new WlanDeviceSearcher();
                searcher.setUid(camera.getUid());
                searcher.startSearch(new ApiCallback() {
                    @Override
                    public void onResult(Object result) {
                        DiscoveryNode discoveryNode = (DiscoveryNode) result;
                        if(AddCameraPresenter.this.control != null ){
                            // EZLinkService is told to stop as soon as the search reports, whether
                            // or not a node was found.
                            AddCameraPresenter.this.control.sendBroadcast(new Intent(EZLinkService.STOP_ACTION));
                        }
                        if (discoveryNode != null) {
                            camera.setUid(discoveryNode.uid);
                            camera.setWebPort(discoveryNode.port);
                            camera.setIp(discoveryNode.ip);
                            camera.setDdnsWebPort(discoveryNode.port);
                            camera.setMac(discoveryNode.mac);
                            // In the LAN path, the web, DDNS web and HTTPS ports all take the
                            // discovered port. Because these are then above zero, applyPorts
                            // leaves them as they are.
                            camera.setHttpsPort(discoveryNode.port);
                            camera.setProxyAddress(VideoCodec.getNameByCode(discoveryNode.type));
                            cameraProvider = new AddCameraLoginCameraInLan();
                            addCamera(camera);
                        }
                    }
                    @Override
                    public void onResult(Object result, int ret) {

                    }

                    @Override
                    public void onComplete() {
                        // Completion of the search is always reported as failure -102.
                        onAddFailed(camera,-102);
                    }
                });
            } else {
                // For any other type, the camera is logged in directly without LAN discovery.
                directLogin = true;
                cameraProvider = new AddCameraLoginCamera();
                addCamera(camera);
            }
        } else {
            cameraProvider = new AddCameraLoginCamera();
            addCamera(camera);
        }
    }

    public void addCamera(IpcCamera cam) {
        if (cam == null) {
            return;
        }

        // Only the first attempt (attemptIndex 0) logs in from here. Every later attempt is passed
        // to the callback through onCameraRemoved instead.
        if (attemptIndex == 0) {
            loginCamera(cam);
        } else {
            callback.onCameraRemoved(cam);
        }
        if (!directLogin) {

        }
    }

    public void loginCamera(IpcCamera cam) {
        // Each stage raises the bar only if it is still below that stage's value (10, 20, 40, 60).
        // Re-entering login on a retry therefore never moves progress backwards.
        if (progress < 20) {
            callback.onRangeChanged(20, R.string.add_camera_ipc_logining);
            progress = 20;
        }
        // A null provider fails with -103 before any login is attempted.
        if (cameraProvider == null) {
            onAddFailed(cam, -103);
            return;
        }
        cameraProvider.bindCamera(cam, new ApiCallback() {
            @Override
            public void onResult(Object result) {
                IpcCamera camera = (IpcCamera) result;
                if (camera != null) {
                    if (progress < 40) {
                        callback.onRangeChanged(40, R.string.add_camera_ipc_logining);
                        progress = 40;
                    }
                    callback.onCameraAddedAt(camera, deviceType);
                }
            }

            @Override
            public void onResult(Object result, int ret) {
                IpcCamera camera = (IpcCamera) result;
                switch (ret) {
                    // Code 11 and any code not listed take the same path: retry while attempts
                    // remain, otherwise fail with that code.
                    case 11:
                        if (attemptIndex < cameraProvider.getCount()) {
                            attemptIndex++;
                            if (camera != null) {
                                addCamera(camera);
                            }
                        } else {
                            onAddFailed(camera, ret);
                        }
                        break;
                    // For a UID whose 23rd character is C to F, this code shows the repeat-add tip
                    // and stops. For other UIDs, the camera is treated as added once getConfig
                    // returns a result.
                    case 3:
                        if (camera != null && !TextUtils.isEmpty(camera.getUid())
                                && camera.getUid()
                                .matches("^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
                            showError(camera, R.string.add_camera_setup_add_repeat_tip, ret);
                            return;
                        }
                        if (camera != null) {
                            cameraApi.releaseHandle(camera, new ApiCallback() {
                                @Override
                                public void onResult(Object result) {
                                    callback.onCameraAdded(camera);
                                }
                                @Override
                                public void onResult(Object result, int ret) {

                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                        }
                        break;
                    case 8:
                        showError(camera, R.string.s_exceed_max_user, ret);
                        break;
                    case 6:
                        showError(camera, R.string.access_deny, ret);
                        break;
                    case 14:
                        showError(camera, R.string.s_camera_outline, ret);
                        break;
                    case 16:
                        showError(camera, R.string.no_permisson, ret);
                        break;
                    // Code 10 is ignored: there is no retry, no message and no failure report.
                    case 10:
                        break;
                    default:
                        if (attemptIndex < cameraProvider.getCount()) {
                            attemptIndex++;
                            if (camera != null) {
                                addCamera(camera);
                            }
                        } else {
                            onAddFailed(camera, ret);
                        }
                        break;
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Both this method and onAddFailed call getConfig and report the failure with the milliseconds
     * elapsed since start. This one shows a message; onAddFailed calls onToggle instead.
     */
    private void showError(IpcCamera cam, int resId, int ret) {
        if (cam != null) {
            cameraApi.releaseHandle(cam, null);
            BiReporter.reportAddDeviceFailure(deviceType, cam,"AddCamera", ret,System.currentTimeMillis()-startTime);
        }
        callback.onProgress(resId);
    }

    private void onAddFailed(IpcCamera cam, int ret) {
        if (cam != null) {
            cameraApi.releaseHandle(cam, null);
            BiReporter.reportAddDeviceFailure(deviceType, cam,"AddCamera", ret,System.currentTimeMillis()-startTime);
        }
        // toggleOn is true only after the type-2 LAN search path has run.
        callback.onToggle(toggleOn);
    }

    public void verifyCamera(IpcCamera cam) {
        if (cam == null) {
            return;
        }
        // Any role other than ADMIN is retried instead of continuing to the connection lookups.
        if (cam.getDefaultRole() != UserLevel.ADMIN) {
            retry(cam);
            return;
        }
        resolveConnection(cam);
    }

    /**
     * The lookups run in a fixed order: P2P info when there is no UID, then DDNS when there is no
     * host, and device info always last.
     */
    private void resolveConnection(IpcCamera cam) {
        if (TextUtils.isEmpty(cam.getUid())) {
            fetchP2pInfo(cam);
        } else if (TextUtils.isEmpty(cam.getDdns())) {
            fetchDdns(cam);
        } else {
            fetchDevInfo(cam);
        }
    }

    private void fetchP2pInfo(final IpcCamera cam) {
        if (cam == null) {
            return;
        }
        cameraApi.getP2PInfo(cam, new ApiCallback() {
            @Override
            public void onResult(Object result) {
                P2PInfo resp = (P2PInfo) result;
                if (resp == null) {
                    retry(cam);
                    return;
                }
                cam.setUid(resp.uid);
                if (TextUtils.isEmpty(cam.getDdns())) {
                    fetchDdns(cam);
                } else {
                    fetchDevInfo(cam);
                }
            }
            @Override
            public void onResult(Object result, int ret) {
                retry(cam);
            }

            @Override
            public void onComplete() {
                retry(cam);
            }
        });
    }

    private void fetchDdns(final IpcCamera cam) {
        if (cam == null) {
            return;
        }
        cameraApi.getDDNSConfig(cam, new ApiCallback() {
            @Override
            public void onResult(Object result) {
                DDNSConfig bean = (DDNSConfig) result;
                applyDdns(bean, cam);
            }

            @Override
            public void onResult(Object result, int ret) {
                retry(cam);
            }

            @Override
            public void onComplete() {
                retry(cam);
            }
        });
    }

    private void fetchDevInfo(final IpcCamera cam) {
        if (cam == null) {
            return;
        }
         cameraApi.getDevInfo(cam, new ApiCallback() {
            @Override
            public void onResult(Object result) {
                DevInfo devInfo = (DevInfo) result;
                if (devInfo == null) {
                    retry(cam);
                    return;
                }
                // 该 OEM 代码的设备不支持添加
                if(devInfo.oemCode.equals("6069")){
                    showError(cam, R.string.add_nosupport_ipc, -104);
                    return;
                }
                applyDevInfo(devInfo, cam);
                if (devInfo.firmwareVer
                        .matches("(\\d{2,}|[2-9])\\.\\d+\\.\\d+\\.\\d+(_[pP]\\d+)?")) {
                     fetchProductInfo(cam);
                } else {
                    String firmwareId = cam.getSerialNumber();
                    ProductAllInfo info = ModelCapabilities.getProductInfo(firmwareId);
                    cam.setProductInfo(info);
                    applyDeviceFlags(cam);
                    if (progress < 60) {
                        callback.onRangeChanged(60, R.string.s_add_device);
                        progress = 60;
                    }
                    checkReset(cam);
                }
            }

            @Override
            public void onResult(Object result, int ret) {
                retry(cam);
            }

            @Override
            public void onComplete() {
                retry(cam);
            }
        });
    }

    private void checkReset(final IpcCamera cam) {
        if (cam == null) {
            return;
        }
        Logger.log("",
                "judgeReset  CheckHandle :"
                        + EllaRaJNI.CheckHandle(cam.getHandlerId()));
        cameraApi.getResetState(cam.getHandlerId(), new ApiCallback() {
            @Override
            public void onResult(Object result) {
                // The result must be a non-null numeric string; anything else throws here. A 0, or
                // a -3 while CheckHandle reports 11, leads to the MAC check. Any other value
                // submits directly as not transferred.
                int ret = Integer.parseInt(result.toString());
                if (ret == 0
                        || (ret == -3 && 11 == EllaRaJNI
                        .CheckHandle(cam.getHandlerId()))) {
                    checkExistingMac(cam);
                } else {
                    submitAdd(cam, false);
                }
            }

            @Override
            public void onResult(Object result, int ret) {
                retry(cam);
            }

            @Override
            public void onComplete() {
                // On completion, the decision rests on CheckHandle alone, with the same outcomes
                // as onResult.
                if (11 == EllaRaJNI
                        .CheckHandle(cam.getHandlerId())) {
                    checkExistingMac(cam);
                } else {
                    submitAdd(cam, false);
                }
            }
        });
    }

    private void checkExistingMac(final IpcCamera cam) {
         cameraApi.discover(new ApiCallback() {
            @Override
            public void onResult(Object result) {
                DiscoveryResult searchResultBean = (DiscoveryResult) result;
                boolean isExists = false;
                // The scan runs only when count fits inside the nodes array, so nodes[i] can never
                // go out of bounds.
                if (searchResultBean != null && searchResultBean.nodes != null && searchResultBean.count <= searchResultBean.nodes.length) {
                    for (int i = 0; i < searchResultBean.count; i++) {
                        // Only nodes of type 1000 or 0 are compared. The device id must equal the
                        // node MAC exactly, with case counting.
                        if (searchResultBean.nodes[i] != null && (searchResultBean.nodes[i].type == 1000 || searchResultBean.nodes[i].type == 0)) {
                            if (searchResultBean.nodes[i].mac != null && (cam.getDeviceId() != null && cam.getDeviceId().equals(searchResultBean.nodes[i].mac))) {
                                isExists = true;
                                break;
                            }
                        }
                    }
                }
                // Without a matching node, no add is submitted; the user is only shown the guide
                // tip. A match submits with transferred set to true.
                if (!isExists) {
                    cameraApi.releaseHandle(cam, null);
                    callback.onProgress(R.string.add_device_guide_tip);
                } else {
                    submitAdd(cam, true);
                }
            }

            @Override
            public void onResult(Object result, int ret) {
                retry(cam);
            }

            @Override
            public void onComplete() {
                retry(cam);
            }
        });
    }

    private void fetchProductInfo(final IpcCamera cam) {
        if (cam == null) {
            return;
        }
        cameraApi.getProductAllInfo(cam, new ApiCallback() {
            @Override
            public void onResult(Object result) {
                ProductAllInfo One = (ProductAllInfo) result;
                if (One != null) {
                    cam.setProductInfo(One);
                    applyDeviceFlags(cam);
                    if (progress < 60) {
                        callback.onRangeChanged(60, R.string.s_add_device);
                        progress = 60;
                    }
                    checkReset(cam);
                }
            }

            @Override
            public void onResult(Object result, int ret) {
                retry(cam);
            }

            @Override
            public void onComplete() {
                retry(cam);
            }
        });
    }

    /**
     * Attempts are bounded by the provider count. With a count of 3, retries raise attemptIndex to
     * 1, 2 and 3, and the next call fails with -101. It reads cameraProvider, so start or a link
     * callback must have set it first.
     */
    private void retry(IpcCamera cam) {
        if (attemptIndex >= cameraProvider.getCount()) {
            onAddFailed(cam, -101);
        } else {
            attemptIndex++;
            addCamera(cam);
        }
    }

    /**
     * The DDNS type is 2 when supportsCloudPush is true and 0 otherwise. The RTMP port and cloud
     * flag come from reserve bits of the camera.
     */
    private void applyDeviceFlags(IpcCamera cam) {
        if (CommonUtils.supportsCloudPush(cam)) {
            cam.setDdnsType(2);
        } else {
            cam.setDdnsType(0);
        }
        cam.setRtmpPort(CommonUtils.getReserve4Bits(cam));
        cam.setCloudFlag(CommonUtils.getReserve3Bits(cam));
    }

    private void applyDevInfo(DevInfo bs, IpcCamera cam) {
        cam.setDevInfo(bs);
        cam.setSerialNumber2(bs.productName);
        cam.setDeviceName(bs.devName);
        cam.setMac(bs.mac);
        cam.setLanIp(bs.oemCode);
    }

    private void applyDdns(DDNSConfig ddnsConfig, final IpcCamera cam) {
        if (ddnsConfig != null) {
            // A ddnsServer of 0 selects the factory DDNS name; any other value selects the
            // configured host name. A null config ends the chain here, with neither a retry nor a
            // failure report.
            if (ddnsConfig.ddnsServer == 0) {
                cam.setDdns(ddnsConfig.factoryDDNS);
            } else {
                cam.setDdns(ddnsConfig.hostName);
            }
            if (!TextUtils.isEmpty(cam.getDdns())) {
                cameraApi.getPortInfo(cam, new ApiCallback() {
                    @Override
                    public void onResult(Object result) {
                        PortInfo portInfo = (PortInfo) result;
                        if (portInfo != null) {
                            applyPorts(portInfo, cam);
                            fetchDevInfo(cam);
                        }

                    }

                    @Override
                    public void onResult(Object result, int ret) {
                    }

                    @Override
                    public void onComplete() {
                        retry(cam);
                    }
                });

            } else {
                fetchDevInfo(cam);
            }
        }
    }

    private void applyPorts(PortInfo portInfo, IpcCamera cam) {
        if (portInfo != null) {
            // Only ports still at zero or below are filled, so ports taken from the intent or from
            // LAN discovery are kept. The HTTPS port takes the media port.
            if (cam.getHttpsPort() <= 0) {
                cam.setHttpsPort(portInfo.mediaPort);
            }
            if (cam.getDdnsWebPort() <= 0) {
                cam.setDdnsWebPort(portInfo.webPort);
            }
            if (cam.getWebPort() <= 0) {
                cam.setWebPort(portInfo.webPort);
            }
        }
    }

    private void submitAdd(final IpcCamera cam, final boolean transferred) {
        // Kept so that renameDevice can later rename this device using the remark set on success.
        pendingCamera = cam;
        AddCameraRequest request = new AddCameraRequest(cam, transferred);
        RequestManager.getInstance().add(
                RequestManager.newRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Response2 response, Object object) {
                        long addTime = System.currentTimeMillis() - startTime;
                        BiReporter.reportAddDevice(deviceType, cam, addTime);
                        // The response object becomes the remark, which renameDevice sends as the
                        // device key.
                        cam.setRemark(object.toString());
                        for (IpcCamera aCam : AppGlobals.cameraList) {
                            // Device ids are compared in lower case with Locale.US so that the
                            // result does not depend on the phone's locale.
                            if (aCam
                                    .getDeviceId()
                                    .toLowerCase(Locale.US)
                                    .equals(cam.getDeviceId().toLowerCase(
                                            Locale.US))) {
                                cameraApi.releaseHandle(aCam, null);
                                AppGlobals.cameraList.remove(aCam);
                                // Leaving the loop right after remove is required. Continuing a
                                // for-each over the list after removing from it would throw
                                // ConcurrentModificationException.
                                break;
                            }
                        }
                        callback.onCameraUpdated(cam);
                    }

                    @Override
                    public void onResponseFailed(Response2 response, int ret,
                                                 String msg) {

                        if (control != null) {
                            control.backAllowed = false;
                        }
                        switch (ret) {

                            // The existing list entry takes this session's handle, credentials,
                            // device and product info, and role. Its remark is then copied back
                            // onto cam.
                            case 20040:
                                 callback.onSelected(100);
                                for (IpcCamera aCam : AppGlobals.cameraList) {
                                    if (aCam
                                            .getDeviceId()
                                            .toLowerCase(Locale.US)
                                            .equals(cam.getDeviceId().toLowerCase(
                                                    Locale.US))) {

                                        cameraApi.releaseHandle(aCam, new ApiCallback() {
                                            @Override
                                            public void onResult(Object result) {
                                                aCam.setHandlerId(cam.getHandlerId());
                                                aCam.setUsername(cam.getUsername());
                                                aCam.setPassword(cam.getPassword());
                                                if(cam.getDevInfo()!=null){
                                                    aCam.setDevInfo(cam.getDevInfo());
                                                }
                                                if(cam.getProductInfo()!=null){
                                                    aCam.setProductInfo(cam.getProductInfo());
                                                }
                                                aCam.setState(cam.getDefaultRole());
                                                cam.setRemark(aCam.getRemark());
                                            }

                                            @Override
                                            public void onResult(Object result, int ret) {

                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                                        break;
                                    }
                                }
                                break;

                            case RequestManager.NETWORK_ERROR:
                                onAddFailed(cam, ret);
                                break;
                            // Besides reporting the failure, this code also asks the view to
                            // refresh.
                            case 30041:
                                onAddFailed(cam, ret);
                                callback.onRefresh();
                                break;
                            // Both codes show the same repeat-add tip.
                            case 1401:
                            case 20042:
                                showError(cam, R.string.add_camera_setup_add_repeat_tip, ret);
                                break;
                            default:
                                onAddFailed(cam, ret);
                                break;
                        }
                    }
                }, request).build());
    }

    private void verifyAdded(final IpcCamera cam) {
        if (cam != null) {
            DeviceListQueryTask task = new DeviceListQueryTask();
            RequestManager.getInstance().add(
                    RequestManager.newRequest(new ResponseListener() {
                        @Override
                        public void onResponseSucceed(Response2 response, Object object) {
                            // Not finding the device id in cameraList after the query fails the
                            // add with -103. A failed query has no effect.
                            callback.onSelected(100);
                            boolean isExists = false;
                            for (IpcCamera aCam : AppGlobals.cameraList) {
                                if (aCam
                                        .getDeviceId()
                                        .toLowerCase(Locale.US)
                                        .equals(cam.getDeviceId().toLowerCase(
                                                Locale.US))) {
                                    isExists = true;
                                    break;
                                }
                            }
                            if (isExists) {
                                callback.onSelected(100);
                            } else {
                                onAddFailed(cam, -103);
                            }
                        }

                        @Override
                        public void onResponseFailed(Response2 response, int ret,
                                                     String msg) {

                        }
                    }, task).build());
        }
    }

    /**
     * QueryIpcValidGrant
     *
     * @param cam
     */
    public void validateGrant(final IpcCamera cam) {
        if (cam != null) {
            QueryIpcValidGrant validGrant = new QueryIpcValidGrant(cam);
            RequestManager.getInstance().add(
                    RequestManager.newRequest(new ResponseListener() {

                        @Override
                        public void onResponseSucceed(Response2 response, Object object) {
                            // Permissions are synced in both outcomes; shares are synced only on
                            // success.
                            syncPermissions(cam);
                            syncShares(cam);
                        }

                        @Override
                        public void onResponseFailed(Response2 response, int ret,
                                                     String msg) {
                            syncPermissions(cam);
                        }
                    }, validGrant).build());
        }
    }

    private void syncPermissions(final IpcCamera cam) {
        if (cam == null) {
            return;
        }
        // When this flag is false, the permission sync is skipped and the camera is registered at
        // once.
        boolean isApply = CommonUtils.supportsCloudPush(cam);
        if (!isApply) {
            registerCamera(cam);
            return;
        }
        int receverTag = 1;
        // The profile is reset when the flag from reserve bits is not 1, or when there are no
        // permission grants. Otherwise it is applied, and every grant of typeValueOne is
        // activated.
        if (receverTag != cam.getRtmpPort()
                || cam.getSettings() == null
                || cam.getSettings().getSecondary().size() <= 0) {
            cameraApi.setTextOnlyPush(cam, new ApiCallback() {
                @Override
                public void onResult(Object result) {
                    //更新用户标识
                    UpdateUserTagRequest tagRequest = new UpdateUserTagRequest(cam, 2);
                    RequestManager.getInstance().add(RequestManager.newRequest(null, tagRequest).build());
                    registerCamera(cam);
                }

                @Override
                public void onResult(Object result, int ret) {
                }


                @Override
                public void onComplete() {
                    // The camera is registered from both onResult and onComplete, but not from
                    // onError.
                    registerCamera(cam);
                }
            });

        } else {

            cameraApi.setRichMediaPush(cam, new ApiCallback() {
                @Override
                public void onResult(Object result) {
                    //更新用户标识
                    UpdateUserTagRequest tagRequest = new UpdateUserTagRequest(cam, 2);
                    RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                        @Override
                        public void onResponseSucceed(Response2 response, Object result) {
                        }

                        @Override
                        public void onResponseFailed(Response2 response, int ret, String msg) {
                        }
                    }, tagRequest).build());
                    for (GrantInfo granEntiy : cam.getSettings().getSecondary()) {
                        if (AppConstants.typeValueOne.equals(granEntiy.getType())) {
                            ActivatePermissionRequest permissionRequest = new ActivatePermissionRequest(granEntiy.getGrantId(), cam.getDeviceId());
                            RequestManager.getInstance().add(
                                    RequestManager.newRequest(null, permissionRequest)
                                            .build());
                        }
                    }
                    registerCamera(cam);
                }

                @Override
                public void onResult(Object result, int ret) {

                }

                @Override
                public void onComplete() {
                    registerCamera(cam);
                }
            });
        }
    }


    private void syncShares(final IpcCamera cam) {
        if (cam == null) {
            return;
        }
        // Nothing is done without settings or share grants.
        if (cam.getSettings() == null
                || cam.getSettings().getPrimary().size() <= 0) {
            return;
        }

         cameraApi.openStream(cam, new ApiCallback() {
            @Override
            public void onResult(Object result) {
                for (GrantInfo perimsItem : cam.getSettings().getPrimary()) {
                    if (AppConstants.typeValueOne.equals(perimsItem.getType())) {
                        ActivatePermissionRequest permissionRequest = new ActivatePermissionRequest(perimsItem.getGrantId(), cam.getDeviceId());
                        RequestManager.getInstance().add(RequestManager.newRequest(null, permissionRequest).build());
                    }
                }
            }

            @Override
            public void onResult(Object result, int ret) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 判断单机设备是否已经设置过wifi
     *
     * @param cam
     */
    public void queryWifiConfig(final IpcCamera cam) {
        if (cam == null) {
            return;
        }
        cameraApi.getWifiConfig(cam, new ApiCallback() {
            @Override
            public void onResult(Object result) {
                WifiConfig bean = (WifiConfig) result;
                if (bean != null) {
                    // The callback receives true when the SSID is empty, meaning Wi-Fi has not
                    // been set. A null config produces no callback.
                    callback.onResult(
                            TextUtils.isEmpty(bean.ssid), cam.getDeviceId());
                }
            }

            @Override
            public void onResult(Object result, int ret) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void requestStorage(IpcCamera cam) {
        if (cam == null) {
            return;
        }
        // 存储空间信息请求
        DeviceStorageRequest request = new DeviceStorageRequest(cam);
        RequestManager.getInstance().add(
                RequestManager.newRequest(null, request).build());
    }

    /**
     * 户外监控类型
     */
    private static final int TYPE_OUTDOOR = 2;
    /**
     * 不在监控列表，或者设备不是户外监控类型
     */
    private static final int TYPE_OTHER = 1;
    private static final String appNames[] = {"US", "BR", "CA", "CO", "CR",
            "GT", "JP", "KR", "MX", "PA", "PE", "PH", "SA", "SR",
            "TW", "VE"};

    public void applyOutdoorFlag(final IpcCamera camera) {

        // Without product info, no region config is sent.
        if (camera.getProductInfo() != null) {
            cameraApi.setPowerFrequency(
                    camera.getHandlerId(),null, getRegionFlag(camera.getProductInfo()));
        }
    }

    private int getRegionFlag(ProductAllInfo productAllInfo) {
        // An outdoorFlag of 1 gives TYPE_OUTDOOR. Otherwise, a country code in appNames gives 0
        // and any other gives TYPE_OTHER. Both sides are upper-cased, so "jp" matches "JP". The
        // stored country code must not be null.
        int configType = TYPE_OTHER;
        if (productAllInfo.outdoorFlag == 1) {
            configType = TYPE_OUTDOOR;
        } else {
            int size = appNames.length;
            for (int i = 0; i < size; i++) {
                if (appNames[i].toUpperCase(Locale.US).equals(
                        AppSettings.getInstance().getCountryCode().toUpperCase(Locale.US))) {
                    // 当前地区在列表中
                    configType = 0;
                    break;
                }
            }
        }
        return configType;
    }

    public void updateDeviceToken(IpcCamera cam) {
        if (cam != null) {
            cameraApi.setPushToken(cam.getHandlerId(), AppSettings.getInstance().getDeviceToken(), null);
        }
    }

    private void registerCamera(IpcCamera cam) {
        if (cam != null) {
            // Types 6 and 7 get connection mode 1. The camera is inserted at the head of the
            // shared list before the server list is checked.
            if (7 == deviceType
                    || 6 == deviceType) {
                cam.setConnMode(1);
            }
            AppGlobals.cameraList.add(0, cam);
            verifyAdded(cam);
        }
    }
    public void startMtkLink(Context context, String ssid, String uid,String pwd, byte pskType, final IpcCamera cam){
        mtkManager = new MtkEzlinkManager(context, new ApiCallback() {
            @Override
            public void onResult(Object result) {
                // When the link succeeds, login switches to the AddCameraLoginCamera provider.
                // Errors fail the add with the link's own code.
                cameraProvider = new AddCameraLoginCamera();
                addCamera(cam);
            }

            @Override
            public void onResult(Object result, int ret) {
                onAddFailed(cam,ret);
            }

            @Override
            public void onComplete() {

            }
        });
        // The argument order is pwd, ssid, uid, which differs from this method's parameter order.
        mtkManager.setCredentials(pwd,ssid,uid,pskType);
        mtkManager.start();
    }
    public void startCooeeLink(Context context, String ssid, String uid, String pwd, final IpcCamera cam){
        cooeeManager = new CooeeEZlinkManager(context, new ApiCallback() {
            @Override
            public void onResult(Object result) {
                cameraProvider = new AddCameraLoginCamera();
                addCamera(cam);
            }
            @Override
            public void onResult(Object result, int ret) {
                onAddFailed(cam,ret);
            }
            @Override
            public void onComplete() {

            }
        });
        cooeeManager.setCredentials(pwd,ssid,uid);
        cooeeManager.start();
    }
    public void startElianLink(Context context, String ssid, String uid, String pwd,byte ncpsk, final IpcCamera cam){
        elianPresenter = new ElianPresenter(context, new ApiCallback() {
            @Override
            public void onResult(Object result) {
                cameraProvider = new AddCameraLoginCamera();
                addCamera(cam);
            }
            @Override
            public void onResult(Object result, int ret) {
                onAddFailed(cam,ret);
            }
            @Override
            public void onComplete() {

            }
        });
        elianPresenter.setCredentials(pwd,ssid,uid,ncpsk);
        elianPresenter.start();
    }

    /**
     * Only the managers currently held in the fields are stopped, and each one only if it was
     * started.
     */
    public void stopAllLinks(){
        if(mtkManager != null) {
            mtkManager.cancelSearch();
        }
        if(cooeeManager != null) {
            cooeeManager.stopSearch();
        }
        if(elianPresenter != null){
            elianPresenter.stopSearch();
        }
    }

    /**
     * 重新修改设备名称
     * @param name 名称
     */
    public void renameDevice(String name){
        // Renaming needs a remark set by a successful submitAdd. Success calls onEmpty; failure,
        // or nothing to rename, calls onFinish.
        if(pendingCamera != null && !TextUtils.isEmpty(pendingCamera.getRemark()) ) {
            UpdateDeviceNameRequest deviceNameRequest = new UpdateDeviceNameRequest(pendingCamera.getRemark(), name);
            RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(Response2 response, Object object) {
                    callback.onEmpty();
                }

                @Override
                public void onResponseFailed(Response2 response, int ret, String msg) {
                    callback.onFinish();
                }
            },deviceNameRequest).build());
        }else {
            callback.onFinish();
        }
    }
}
