/*
 * Fetches the user's device list from the server and reconciles it with the in-memory device lists
 * held in AppGlobals. The constructor and getApiName choose between two endpoints with
 * CommonUtils.isComRegion, and parseResponse repeats that test to pick a parser: V3 reads cameras,
 * base stations and NVRs from a data object, while V2 reads only cameras from a data array. Each
 * parser builds fresh entity objects and then syncs each type against its global list by
 * lowercased device id. Matched entries are updated in place, new ones are added and connected,
 * and entries the server no longer lists are removed and released, with connection work queued on
 * a new ThreadPoolManager. assignPriorities then numbers every global device in sorted order,
 * copies the numbers onto the parsed objects, and those objects are written to the database on
 * AppGlobals.threadPool.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.ConnectionType;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.UpdateStatus;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.StrDesCipher;
import com.zendevo.cloudipc.util.ThreadPoolManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 获取设备列表任务
 */
public class DeviceListQueryTask extends Response2 {
    /**
     * Tag passed to every Logger call in this class except one log line in syncIpcConnections,
     * which uses an empty tag.
     */
    private String logTag = "QueryDeviceListEntity";
    /**
     * Set once in the constructor and returned unchanged by getPath, so it reflects the region at
     * construction time. getApiName and parseResponse test the region again on every call.
     */
    private String apiUrl;

    /**
     * Chooses the endpoint for the request from the region test; the arguments passed to super are
     * fixed for every instance.
     */
    public DeviceListQueryTask() {
        super("QueryDeviceList", 0, 0);

        if (CommonUtils.isComRegion()) {
            apiUrl = ApiUrls.getAllDevicesUrl();
        } else {
            apiUrl = ApiUrls.getDeviceListUrl();
        }
    }

    /**
     * Unlike apiUrl, this name is recomputed on each call from the current region. The two
     * branches pair with the two URLs chosen in the constructor.
     */
    @Override
    public String getApiName() {
        if (CommonUtils.isComRegion()) {
            return "user_ipc_setting_v3_0.get_all_devices";
        } else {
            return "user_ipc_setting_v2_0.list";
        }
    }

    /**
     * Supplies null instead of a parameter map, so this class adds no request parameters of its
     * own.
     */
    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Returns the URL chosen in the constructor, not one recomputed from the current region.
     */
    @Override
    public String getPath() {
        return apiUrl;
    }

    /**
     * Returns Integer 0 when checkResponse accepts the response and the chosen parser finishes,
     * and null otherwise. Both parsers catch JSONException themselves, so a malformed body still
     * yields 0. Any other exception thrown during parsing or syncing, such as
     * NumberFormatException, is logged here and turns into null.
     */
    @Override
    public Object parseResponse(JSONObject response) {
        if (checkResponse(response)) {
            try {
                // The region is read again here, so the parser in use always matches the region at
                // parse time rather than the URL chosen when the task was built.
                if (CommonUtils.isComRegion()) {
                    parseDeviceListV3(response);
                } else {
                    parseDeviceListV2(response);
                }
                return 0;
            } catch (Exception e) {
                Logger.error(logTag, e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Reads the three arrays, builds one entity per entry, syncs each type with its global list,
     * assigns priorities and finally queues a database write. The three syncs must run before
     * assignPriorities, because it numbers the global lists as the syncs leave them.
     */
    private void parseDeviceListV3(JSONObject response) {
        try {
            JSONObject data = response.getJSONObject("data");

            // getJSONArray throws JSONException if any of the three keys is missing or is not an
            // array. That jumps to the catch below, so a response lacking one list syncs and
            // stores nothing, not even the other two lists.
            JSONArray ipcArray = data.getJSONArray("ipcList");
            JSONArray bpiArray = data.getJSONArray("bpiBaseList");
            JSONArray nvrArray = data.getJSONArray("nvrList");


            // Declared final so the database runnable below can capture them. The third list holds
            // NvrDevice entries but is passed as bpis throughout.
            final ArrayList<IpcCamera> cameras = new ArrayList<>();
            final ArrayList<BaseStation> baseStations = new ArrayList<>();
            final ArrayList<NvrDevice> bpis = new ArrayList<>();

            // Each key is copied only when isNull is false, which excludes both absent keys and
            // JSON null. A key that is present but holds the wrong type, such as a non-numeric
            // string for getInt, throws JSONException and aborts the whole parse.
            for (int i = 0; i < ipcArray.length(); i++) {
                JSONObject subObj = ipcArray.getJSONObject(i);
                IpcCamera camera = new IpcCamera();
                // The server id is stored through setRemark, and syncIpcConnections copies it onto
                // the local camera the same way.
                if (!subObj.isNull("id")) {
                    String dataId = subObj.getString("id");
                    camera.setRemark(dataId);
                }
                if (!subObj.isNull("macAddr")) {
                    String macAddr = subObj.getString("macAddr");
                    camera.setDeviceId(macAddr);
                }
                if (!subObj.isNull("ipcUid")) {
                    String ipcUid = subObj.getString("ipcUid");
                    camera.setUid(ipcUid);
                }
                if (!subObj.isNull("username")) {
                    String username = subObj.getString("username");
                    camera.setUsername(username);
                }
                // The stored password is the decrypted value, so the credential comparisons in
                // syncIpcConnections compare decrypted passwords.
                if (!subObj.isNull("password")) {
                    String pwd = subObj.getString("password");
                    String decryptPwd = StrDesCipher.decrypt(pwd);
                    camera.setPassword(decryptPwd);
                }
                if (!subObj.isNull("ddns")) {
                    String ddns = subObj.getString("ddns");
                    camera.setDdns(ddns);
                }
                if (!subObj.isNull("ddnsPort")) {
                    int ddnsPort = subObj.getInt("ddnsPort");
                    camera.setDdnsWebPort(ddnsPort);
                }
                if (!subObj.isNull("ip")) {
                    String ip = subObj.getString("ip");
                    camera.setIp(ip);
                }
                if (!subObj.isNull("ipPort")) {
                    int ipPort = subObj.getInt("ipPort");
                    camera.setWebPort(ipPort);
                }
                if (!subObj.isNull("mediaPort")) {
                    int mediaPort = subObj.getInt("mediaPort");
                    camera.setHttpsPort(mediaPort);
                }
                if (!subObj.isNull("deviceName")) {
                    String deviceName = subObj.getString("deviceName");
                    camera.setName(deviceName);
                }
                if (!subObj.isNull("hasusertag")) {
                    int hasusertag = subObj.getInt("hasusertag");
                    camera.setDdnsType(hasusertag);
                }
                if (!subObj.isNull("supportRichMedia")) {
                    int supportRichMedia = subObj.getInt("supportRichMedia");
                    camera.setRtmpPort(supportRichMedia);
                }
                if (!subObj.isNull("supportStore")) {
                    int cloud = subObj.getInt("supportStore");
                    camera.setCloudFlag(cloud);
                }
                if (!subObj.isNull("appVersion")) {
                    String appVersion = subObj.getString("appVersion");
                    camera.setP2pUid(appVersion);
                }
                if (!subObj.isNull("sysVersion")) {
                    String sysVersion = subObj.getString("sysVersion");
                    camera.setP2pPassword(sysVersion);
                }
                if (!subObj.isNull("productName")) {
                    String productName = subObj.getString("productName");
                    camera.setSerialNumber2(productName);
                }
                // The raw integer is converted by CommonUtils.getShareState before it is stored;
                // only the converted value is kept.
                if (!subObj.isNull("sharedType")) {
                    int sharedType = subObj.getInt("sharedType");
                    camera.setShareState(CommonUtils.getShareState(sharedType));
                }
                if (!subObj.isNull("createTime")) {
                    long createTime = subObj.getLong("createTime");
                    camera.setCreateTime(createTime);
                }
                // The connection type is resolved from its name with ConnectionType.fromName
                // rather than stored as the raw string.
                if (!subObj.isNull("connSelectType")) {
                    String connectionTypeName = subObj.getString("connSelectType");
                    ConnectionType ct = ConnectionType.fromName(connectionTypeName);
                    camera.setProtocol(ct);
                }
                // oemCode作为lanIp处理
                if (!subObj.isNull("oemCode")) {
                    String oemCode = subObj.getString("oemCode");
                    camera.setLanIp(oemCode);
                }
                // Every entry is added, even one without macAddr. The sync methods later lowercase
                // getDeviceId() on each entry.
                cameras.add(camera);
            }

            // Base-station entries are mapped the same way: each field is set only when the key is
            // present and non-null.
            for (int i = 0; i < bpiArray.length(); i++) {
                JSONObject subObj = bpiArray.getJSONObject(i);
                BaseStation baseStation = new BaseStation();
                if (!subObj.isNull("channelCount")) {
                    int channelCount = subObj.getInt("channelCount");
                    baseStation.setCameraSlots(channelCount);
                }if (!subObj.isNull("supportRichMedia")) {
                    int supportRichMedia = subObj.getInt("supportRichMedia");
                    baseStation.setFps(supportRichMedia);
                }
                if (!subObj.isNull("password")) {
                    String pwd = subObj.getString("password");
                    String decryptPwd = StrDesCipher.decrypt(pwd);
                    baseStation.setPassword(decryptPwd);
                }
                if (!subObj.isNull("productType")) {
                    String productType = subObj.getString("productType");
                    // The pattern accepts an optional sign followed by digits. For example, "12"
                    // becomes 12, "-3" becomes -3 and "+5" becomes 5, while "A1" or an empty
                    // string is skipped and the connect mode is left unset.
                    if (productType.matches("^(\\-|\\+?)\\d+$")) {
                        // A digit string too long for an int, such as "99999999999", passes the
                        // regex but makes parseInt throw NumberFormatException. The JSONException
                        // catch does not handle it, so it aborts the parse and parseResponse
                        // returns null.
                        baseStation.setConnectMode(Integer.parseInt(productType));
                    }
                }
                if (!subObj.isNull("productName")) {
                    String productName = subObj.getString("productName");
                    baseStation.setDeviceId2(productName);
                }
                if (!subObj.isNull("ip")) {
                    String ip = subObj.getString("ip");
                    baseStation.setIp(ip);
                }
                if (!subObj.isNull("ipPort")) {
                    int ipPort = subObj.getInt("ipPort");
                    baseStation.setWebPort(ipPort);
                }
                if (!subObj.isNull("id")) {
                    String id = subObj.getString("id");
                    baseStation.setServerUrl(id);
                }
                if (!subObj.isNull("username")) {
                    String username = subObj.getString("username");
                    baseStation.setUsername(username);
                }
                if (!subObj.isNull("deviceName")) {
                    String deviceName = subObj.getString("deviceName");
                    baseStation.setName(deviceName);
                }
                if (!subObj.isNull("pushSwitch")) {
                    int pushSwitch = subObj.getInt("pushSwitch");
                    baseStation.setStreamIndex(pushSwitch);
                }
                if (!subObj.isNull("appClientVersion")) {
                    String appClientVersion = subObj.getString("appClientVersion");
                    baseStation.setSecret(appClientVersion);
                }
                if (!subObj.isNull("macAddr")) {
                    String macAddr = subObj.getString("macAddr");
                    baseStation.setDeviceId(macAddr);
                }
                if (!subObj.isNull("storeSwitch")) {
                    int storeSwitch = subObj.getInt("storeSwitch");
                    baseStation.setDisplayMode(storeSwitch);
                }
                if (!subObj.isNull("hasusertag")) {
                    int hasUserTag = subObj.getInt("hasusertag");
                    baseStation.setStreamType(hasUserTag);
                }
                if (!subObj.isNull("createTime")) {
                    long createTime = subObj.getLong("createTime");
                    baseStation.setCreateTime(createTime);
                }
                if (!subObj.isNull("appVersion")) {
                    String appVersion = subObj.getString("appVersion");
                    baseStation.setAppVersion(appVersion);
                }
                if (!subObj.isNull("sysVersion")) {
                    String sysVersion = subObj.getString("sysVersion");
                    baseStation.setSysVersion(sysVersion);
                }
                if (!subObj.isNull("uid")) {
                    String uid = subObj.getString("uid");
                    baseStation.setUid(uid);
                }
                if (!subObj.isNull("supportStore")) {
                    int supportStore = subObj.getInt("supportStore");
                    baseStation.setBitrate(supportStore);
                }
                if (!subObj.isNull("connSelectType")) {
                    String connectionTypeName = subObj.getString("connSelectType");
                    ConnectionType ct = ConnectionType.fromName(connectionTypeName);
                    baseStation.setProtocol(ct);
                }
                baseStations.add(baseStation);
            }

            // NVR entries use their own key names, such as user, devName, mac and port, rather
            // than the camera keys.
            for (int i = 0; i < nvrArray.length(); i++) {
                JSONObject subObj = nvrArray.getJSONObject(i);
                NvrDevice nvrDevice = new NvrDevice();
                if (!subObj.isNull("mediaType")) {
                    int mediaType = subObj.getInt("mediaType");
                    nvrDevice.setConnectType(mediaType);
                }
                if (!subObj.isNull("password")) {
                    String pwd = subObj.getString("password");
                    String decryptPwd = StrDesCipher.decrypt(pwd);
                    nvrDevice.setPassword(decryptPwd);
                }
                if (!subObj.isNull("productType")) {
                    String productType = subObj.getString("productType");
                    nvrDevice.setProductType(productType);
                }
                if (!subObj.isNull("ip")) {
                    String ip = subObj.getString("ip");
                    nvrDevice.setIpAddress(ip);
                }
                if (!subObj.isNull("port")) {
                    int port = subObj.getInt("port");
                    nvrDevice.setIpPort(port);
                }
                if (!subObj.isNull("id")) {
                    String id = subObj.getString("id");
                    nvrDevice.setServerAddr(id);
                }
                if (!subObj.isNull("user")) {
                    String user = subObj.getString("user");
                    nvrDevice.setUserName(user);
                }
                if (!subObj.isNull("devName")) {
                    String deviceName = subObj.getString("devName");
                    nvrDevice.setName(deviceName);
                }
                if (!subObj.isNull("mac")) {
                    String mac = subObj.getString("mac");
                    nvrDevice.setDeviceId(mac);
                }
                // Both ctime and createTime feed setCreateTime. When an entry has both, createTime
                // is applied second and wins.
                if (!subObj.isNull("ctime")) {
                    long ctime = subObj.getLong("ctime");
                    nvrDevice.setCreateTime(ctime);
                }
                if (!subObj.isNull("createTime")) {
                    long createTime = subObj.getLong("createTime");
                    nvrDevice.setCreateTime(createTime);
                }
                if (!subObj.isNull("uid")) {
                    String uid = subObj.getString("uid");
                    nvrDevice.setUid(uid);
                }
                if (!subObj.isNull("conType")) {
                    String conType = subObj.getString("conType");
                    nvrDevice.setDomain(conType);
                }
                if (!subObj.isNull("hasusertag")) {
                    int chno = subObj.getInt("hasusertag");
                    nvrDevice.setChannelNo(chno);
                }
                // 仅保留UID长度为24且第21、22位为"42"的设备
                if(!TextUtils.isEmpty(nvrDevice.getUid()) && nvrDevice.getUid().length() == 24 && "42".equals(nvrDevice.getUid().toUpperCase().substring(20, 22))) {
                    // Entries that fail the UID test above are dropped here, so they reach neither
                    // syncBpiStations nor the database. An NVR already in nvrList with the same id
                    // is therefore released as one the server no longer lists. For example, a
                    // 23-character UID fails on length, and a 24-character UID passes only if its
                    // characters at indices 20 and 21 match. toUpperCase leaves digits unchanged.
                    bpis.add(nvrDevice);
                }
            }

            // 同步连接
            syncIpcConnections(cameras);
            // 同步基站
            syncBaseStations(baseStations);
            // 同步NVR
            syncBpiStations(bpis);

            // 给设备排优先级
            assignPriorities(cameras, baseStations, bpis);

            // Queued after the syncs and assignPriorities, so the parsed lists it writes already
            // carry their priorities. It receives the freshly parsed objects, not the global
            // lists. The account is read from AppSettings when the task runs.
            AppGlobals.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    // 将设备列表信息刷库
                    DatabaseOps.syncDeviceTables(cameras, baseStations, bpis, AppSettings.getInstance().getAccount());
                }
            });

        } catch (JSONException e) {
            // Nothing is synced when parsing fails, because all three syncs run only after every
            // loop has finished.
            Logger.error(logTag, e.getMessage());
        }
    }

    /**
     * Gives every device in the three global lists a distinct index, 0 to n-1, in DeviceBase sort
     * order, then copies each index onto the parsed object with the same device id. Those parsed
     * objects are what the database write receives. A parsed object only needs the copy when the
     * global list holds a different object; a new device added by a sync is the same object in
     * both lists.
     */
    private void assignPriorities(ArrayList<IpcCamera> cameras, ArrayList<BaseStation> baseStations, ArrayList<NvrDevice> bpis) {
        // A combined working list, so that sorting never reorders the global lists themselves.
        ArrayList<DeviceBase> devices = new ArrayList();

        // deviceList, cameraList and nvrList share one numbering, so a base station and a
        // camera never get the same priority. In the V2 path deviceList and nvrList are not
        // refreshed first but are still counted.
        devices.addAll(AppGlobals.deviceList);
        devices.addAll(AppGlobals.cameraList);
        devices.addAll(AppGlobals.nvrList);
        // Collections.sort is stable. Devices that compare equal keep the order deviceList,
        // cameraList, nvrList, and their order within each list.
        Collections.sort(devices);

        // For example, with 2 base stations, 3 cameras and 1 NVR, the sorted list of 6 receives
        // priorities 0 through 5 in order.
        int priority = 0;
        for(int i = 0;i < devices.size();i++){
            devices.get(i).setPriority(priority);
            // Logs each device's name, its new priority and its createTime for every position.
            Logger.info(logTag, "devices.get（" + i + ")=" + devices.get(i).getName() + ",,priority=" + devices.get(i).getPriority() + ",,createTime=" + devices.get(i).getCreateTime());
            priority++;
        }

        // Each global device is looked up in each parsed list, and the break stops at the first
        // match. The cost is proportional to the number of global devices times the number of
        // parsed devices.
        for (DeviceBase dv : devices) {
            for (IpcCamera camera : cameras) {
                // This match uses case-sensitive equals, while the syncs match on lowercased ids.
                // A parsed id that differs from its global counterpart only in letter case gets no
                // priority here.
                if (camera.getDeviceId().equals(dv.getDeviceId())) {
                    camera.setPriority(dv.getPriority());
                    break;
                }
            }

            // V2 passes null for the base-station and NVR lists, so only cameras receive
            // priorities on that path.
            if (baseStations != null) {
                for (BaseStation baseStation : baseStations) {
                    if (baseStation.getDeviceId().equals(dv.getDeviceId())) {
                        baseStation.setPriority(dv.getPriority());
                        break;
                    }
                }
            }

            if (bpis != null) {
                for (NvrDevice bpi : bpis) {
                    if (bpi.getDeviceId().equals(dv.getDeviceId())) {
                        bpi.setPriority(dv.getPriority());
                        break;
                    }
                }
            }
        }
    }

    /**
     * 同步摄像头连接信息
     * 全局摄像头中存在,服务器数据中不存在的进行断开连接操作,并从全局摄像头列表中删除
     * 全局摄像头中不存在,服务器数据中存在的进行连接操作,并添加到全局摄像头列表中
     * 全局摄像头中存在,服务器数据中存在的进行刷新操作
     *
     * @param cameras IPC设备列表
     */
    private void syncIpcConnections(final ArrayList<IpcCamera> cameras) {
        // Returns early only when both the server list and cameraList are empty. An empty server
        // list with local cameras still runs the sync and releases every local camera.
        if (cameras.size() == 0 && AppGlobals.cameraList.size() == 0)
            return;

        Logger.error(logTag, "removeValidIpcConn");
        // Logs the size of the list that shutdownPending returns on a freshly created
        // ThreadPoolManager.
        Logger.info("", "尚未执行的预连接数：" + new ThreadPoolManager().shutdownPending().size());
        // Keys are lowercased with Locale.US, so ids match case-insensitively and without
        // locale-specific case rules. If two entries share an id, the later one replaces the
        // earlier in the map.
        final Map<String, IpcCamera> localNeedCameras = new HashMap<>();
        for (final IpcCamera ipcCamera : AppGlobals.cameraList) {
            localNeedCameras.put(ipcCamera.getDeviceId().toLowerCase(Locale.US), ipcCamera);
        }

        final Map<String, IpcCamera> remoteNeedCameras = new HashMap<>();
        for (final IpcCamera ipcCamera : cameras) {
            remoteNeedCameras.put(ipcCamera.getDeviceId().toLowerCase(Locale.US), ipcCamera);
        }

        // Collects the lowercased ids found on both sides. These are removed from localNeedCameras
        // afterwards, so only local-only cameras remain to be released.
        final ArrayList<String> backUpLocalToRamoteDiff = new ArrayList<>();
        // Every connect and release in this call is queued on this new pool instance, so the work
        // runs off the calling thread.
        ThreadPoolManager threadPool = new ThreadPoolManager();
        for (final IpcCamera camera : cameras) {
            // The device is known locally, so the existing object is kept and updated rather than
            // replaced by the server's copy.
            if (localNeedCameras.containsKey(camera.getDeviceId().toLowerCase(Locale.US))) {
                // 本地连接存在云台连接,则更新连接
                backUpLocalToRamoteDiff.add(camera.getDeviceId().toLowerCase(Locale.US));
                // 从本地获取当前设备连接
                final IpcCamera theCamera = localNeedCameras.get(camera.getDeviceId().toLowerCase(Locale.US));
                // 本地设备连接,此设备连接中的UID和当前设备连接UID不一值,则更新连接,此设备连接中的用户名和当前设备连接用户名不一值,则更新连接
                // 此设备连接中的设备密码和当前设备连接密码不一值,则更新连接
                if (!theCamera.getUid().toLowerCase(Locale.US).equals(camera.getUid().toLowerCase(Locale.US)) ||
                        !theCamera.getUsername().equals(camera.getUsername()) ||
                        !theCamera.getPassword().equals(camera.getPassword())) {
                    {
                        // The UID is compared case-insensitively, while username and password are
                        // compared exactly. The new credentials are written before the task is
                        // queued, so connect sees them.
                        theCamera.setUid(camera.getUid());
                        theCamera.setUsername(camera.getUsername());
                        theCamera.setPassword(camera.getPassword());
                        threadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The old connection is released before connect runs with the
                                // updated credentials.
                                theCamera.release2();
                                theCamera.connect();
                            }
                        });
                    }
                }
                // The parsed object inherits the live connection mode, so the database write
                // stores it. Server values are then copied onto the live object.
                camera.setConnMode(theCamera.getConnMode());
                theCamera.setRemark(camera.getRemark());
                theCamera.setDdns(camera.getDdns());
                theCamera.setDdnsWebPort(camera.getDdnsWebPort());
                theCamera.setIp(camera.getIp());
                theCamera.setWebPort(camera.getWebPort());
                theCamera.setHttpsPort(camera.getHttpsPort());
                theCamera.setName(camera.getName());
                theCamera.setDdnsType(camera.getDdnsType());
                theCamera.setRtmpPort(camera.getRtmpPort());
                theCamera.setCloudFlag(camera.getCloudFlag());
                theCamera.setP2pUid(camera.getP2pUid());
                theCamera.setP2pPassword(camera.getP2pPassword());
                theCamera.setSerialNumber2(camera.getSerialNumber());
                theCamera.setCreateTime(camera.getCreateTime());
                theCamera.setP2pUid(camera.getP2pUid());
                theCamera.setP2pPassword(camera.getP2pPassword());
                theCamera.setLanIp(camera.getLanIp());

                // These per-device states are reset on every refresh of an existing camera,
                // whether or not its credentials changed.
                theCamera.setSettings(null);
                theCamera.shareEnabled = false;
                theCamera.setRetryCount(-1);
                theCamera.setShareState(camera.getShareState());
                theCamera.setSleepState(null);
                theCamera.setUpdateStatus(UpdateStatus.UNKNOW);
            } else {
                // 本地不存在该设备,添加到全局列表并连接设备
                AppGlobals.cameraList.add(camera);
                // The parsed object itself becomes the global entry and is connected in the
                // background.
                threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        camera.connect();
                    }
                });
            }
        }

        // 清除更新过的设备连接
        for (String map : backUpLocalToRamoteDiff) {
            // After this loop only cameras that the server no longer lists are left in the map.
            localNeedCameras.remove(map);
        }

        for (final IpcCamera keyDid : localNeedCameras.values()) {
            // The map lookup returns keyDid itself, since it is keyed by keyDid's own lowercased
            // id. Each such camera leaves cameraList now and is released in the background.
            AppGlobals.cameraList.remove(localNeedCameras.get(keyDid.getDeviceId().toLowerCase(Locale.US)));
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    keyDid.release2(); // 释放连接
                }
            });

        }

        // 更新缓存中当前设备连接
        ArrayList<IpcCamera> backIpcCam = new ArrayList<>();
        // Iterates over a snapshot because the loop overwrites positions in cameraList. With
        // server order [B, A] and the live list [A, B], writing A to index 1 first would give [A,
        // A] and lose B before it was visited.
        backIpcCam.addAll(AppGlobals.cameraList);
        // Moves each live camera to the index of its matching server entry, so cameraList ends up
        // in server order. For example, the snapshot [A, B] against server [B, A] sets index 1 to
        // A and index 0 to B.
        for (IpcCamera c1 : backIpcCam) {
            IpcCamera fStation = null;
            for (IpcCamera tmpBaseStation : cameras) {
                if (tmpBaseStation.getDeviceId().toLowerCase(Locale.US).equals(c1.getDeviceId().toLowerCase(Locale.US))) {
                    fStation = tmpBaseStation;
                    break;
                }
            }
            int pos = -1;
            if (fStation != null)
                pos = cameras.indexOf(fStation);
            // A camera with no server match keeps its position; indexOf returns -1 if the matched
            // entry is not found.
            if (pos != -1)
                AppGlobals.cameraList.set(pos, c1);
        }
    }

    /**
     * 同步基站数据
     *
     * @param baseStations 基站集合
     */
    private void syncBaseStations(final ArrayList<BaseStation> baseStations) {
        // Same early return as the camera sync: it is skipped only when both the server list and
        // deviceList are empty.
        if (baseStations.size() == 0 && AppGlobals.deviceList.size() == 0)
            return;
        // Local base stations are keyed by lowercased device id, as in the camera sync.
        final Map<String, BaseStation> localNeedBaseStations = new HashMap<>();
        for (int i = 0; i < AppGlobals.deviceList.size(); i++) {
            final BaseStation baseStation = AppGlobals.deviceList.get(i);
            localNeedBaseStations.put(baseStation.getDeviceId().toLowerCase(Locale.US), baseStation);
        }

        // Logs the server's device ids and then the local ones, one line each, before any changes
        // are made.
        Logger.info(logTag, "云上刷下来的基站:");
        logBaseStations(baseStations);
        Logger.info(logTag, "****************************************************");
        Logger.info(logTag, "本地的基站:");
        logBaseStations(AppGlobals.deviceList);

        // Matched ids are collected here and later removed, leaving only stations that the server
        // dropped.
        final ArrayList<String> backUpLocalToRamoteDiff = new ArrayList<>();
        ThreadPoolManager threadPool = new ThreadPoolManager();
        // Unlike cameras, deviceList is not reordered to server order; new stations are appended
        // at the end.
        for (final BaseStation station : baseStations) {
            if (localNeedBaseStations.containsKey(station.getDeviceId().toLowerCase(Locale.US))) {
                backUpLocalToRamoteDiff.add(station.getDeviceId().toLowerCase(Locale.US));
                final BaseStation cStation = localNeedBaseStations.get(station.getDeviceId().toLowerCase(Locale.US));
                // Same credential test as for cameras: the UID ignores case, while username and
                // password must match exactly. Unchanged credentials keep the current login.
                if (cStation.getUid().toLowerCase(Locale.US).equals(station.getUid().toLowerCase(Locale.US)) &&
                        cStation.getUsername().equals(station.getUsername()) &&
                        cStation.getPassword().equals(station.getPassword())) {
                    Logger.info(logTag, " no need to login in:ip=" + cStation.getIp() + ":" + cStation.getWebPort() + ",,ddns=" + cStation.getDdns() + ",,uid=" + cStation.getUid());
                } else {
                    {
                        // The credentials are updated before logout and login are queued, so login
                        // uses the server's values.
                        cStation.setUid(station.getUid());
                        cStation.setUsername(station.getUsername());
                        cStation.setPassword(station.getPassword());
                        threadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                cStation.logout();
                                cStation.login();
                                Logger.info(logTag, "relogin:ip=" + cStation.getIp() + ":" + cStation.getWebPort() + ",,ddns=" + cStation.getDdns() + ",,uid=" + cStation.getUid());
                            }
                        });
                    }
                }
                // Only these fields are copied onto the existing station. The others, such as ip,
                // webPort and the decrypted credentials outside a change, keep their local values.
                cStation.setServerUrl(station.getServerUrl());
                cStation.setStreamType(station.getStreamType());
                cStation.setFps(station.getFps());
                cStation.setName(station.getName());
                cStation.setDeviceId2(station.getDeviceId2());
                cStation.setCreateTime(station.getCreateTime());
                cStation.setAppVersion(station.getAppVersion());
                cStation.setSysVersion(station.getSysVersion());
                cStation.setCameraSlots(station.getCameraSlots());
            } else {
                // A new station is appended to deviceList and logged in on the pool.
                AppGlobals.deviceList.add(station);
                threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info(logTag, "login:ip=" + station.getIp() + ":" + station.getWebPort() + ",,ddns=" + station.getDdns() + ",,uid=" + station.getUid() + ",,mac=" + station.getDeviceId());
                        station.login();
                    }
                });
            }
        }
        // Set only when some local station is no longer listed by the server.
        boolean needUpdate = false;
        for (String map : backUpLocalToRamoteDiff) {
            localNeedBaseStations.remove(map);
        }

        // Any station left in the map after the removal above means deviceList is about to shrink.
        if (localNeedBaseStations.values().size() > 0) {
            needUpdate = true;
        }

        // The lookup yields keyDid itself. Each removed station is logged out in the background.
        for (final BaseStation keyDid : localNeedBaseStations.values()) {
            AppGlobals.deviceList.remove(localNeedBaseStations.get(keyDid.getDeviceId().toLowerCase(Locale.US)));
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    keyDid.logout();
                    Logger.info(logTag, "remove:ip=" + keyDid.getIp() + ":" + keyDid.getWebPort() + ",,ddns=" + keyDid.getDdns() + ",,uid=" + keyDid.getUid());
                }
            });
        }

        // Runs only when stations were removed, never when stations were only added or updated.
        if (needUpdate) {
            AppGlobals.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    Logger.info(logTag, "需要更新本地bpi信息");
                    // Saves the group order for the current deviceList under the current account,
                    // then calls CommonUtils.reloadCameraList. Both run on AppGlobals.threadPool,
                    // after this method has returned.
                    CommonUtils.saveGroupOrder(AppGlobals.deviceList, AppSettings.getInstance().getAccount());
                    CommonUtils.reloadCameraList();
                }
            });
        }

        Logger.info(logTag, "global data sync success----------------->>>>>>>>>>>>>>>>>>");
    }

    /**
     * 同步BPI数据
     */
    private void syncBpiStations(final ArrayList<NvrDevice> nvrDevices) {
        // Returns early only when both lists are empty. An empty server list otherwise releases
        // every NVR in nvrList.
        if (nvrDevices.size() == 0 && AppGlobals.nvrList.size() == 0)
            return;
        // Local NVRs are keyed by lowercased device id, as in the other two syncs.
        final Map<String, NvrDevice> localNeedNvrDevices = new HashMap<>();
        for (int i = 0; i < AppGlobals.nvrList.size(); i++) {
            final NvrDevice nvrDevice = AppGlobals.nvrList.get(i);
            localNeedNvrDevices.put(nvrDevice.getDeviceId().toLowerCase(Locale.US), nvrDevice);
        }
        Logger.info(logTag, "****************************************************");

        final ArrayList<String> backUpLocalToRamoteDiff = new ArrayList<>();
        ThreadPoolManager threadPool = new ThreadPoolManager();
        // Only NVRs that passed the UID test in parseDeviceListV3 arrive here.
        for (final NvrDevice nvrDevice : nvrDevices) {
            if (localNeedNvrDevices.containsKey(nvrDevice.getDeviceId().toLowerCase(Locale.US))) {
                backUpLocalToRamoteDiff.add(nvrDevice.getDeviceId().toLowerCase(Locale.US));
                final NvrDevice calarmDevice = localNeedNvrDevices.get(nvrDevice.getDeviceId().toLowerCase(Locale.US));
                // Same credential test as the other syncs; here the NVR's getUserName is compared
                // instead of getUsername.
                if (calarmDevice.getUid().toLowerCase(Locale.US).equals(nvrDevice.getUid().toLowerCase(Locale.US)) &&
                        calarmDevice.getUserName().equals(nvrDevice.getUserName()) &&
                        calarmDevice.getPassword().equals(nvrDevice.getPassword())) {
                    Logger.info(logTag, " no need to login in:ip=" + calarmDevice.getIpAddress() + ":" + calarmDevice.getIpPort2() + ",,ddns=" + calarmDevice.getDomain() + ",,uid=" + calarmDevice.getUid());
                } else {
                    {
                        // The credentials are updated before the queued releaseHandle and login,
                        // so the new login uses them.
                        calarmDevice.setUid(nvrDevice.getUid());
                        calarmDevice.setUserName(nvrDevice.getUserName());
                        calarmDevice.setPassword(nvrDevice.getPassword());
                        threadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The old handle is released before logging in again.
                                calarmDevice.releaseHandle();
                                calarmDevice.login();
                                Logger.info(logTag, "relogin:ip=" + calarmDevice.getIpAddress() + ":" + calarmDevice.getIpPort2() + ",,ddns=" + calarmDevice.getDomain() + ",,uid=" + calarmDevice.getUid());
                            }
                        });
                    }
                }
                // Only these fields are refreshed on an existing NVR; ip, port and the other
                // fields keep their local values.
                calarmDevice.setServerAddr(nvrDevice.getServerAddr());
                calarmDevice.setName(nvrDevice.getName());
                calarmDevice.setCreateTime(nvrDevice.getCreateTime());
                calarmDevice.setConnectType(nvrDevice.getConnectType());
                calarmDevice.setChannelNo(nvrDevice.getChannelNo());
            } else {
                // A new NVR is appended to nvrList and logged in on the pool.
                AppGlobals.nvrList.add(nvrDevice);
                threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info(logTag, "login:ip=" + nvrDevice.getIpAddress() + ":" + nvrDevice.getIpPort2() + ",,ddns=" + nvrDevice.getDomain() + ",,uid=" + nvrDevice.getUid() + ",,mac=" + nvrDevice.getDeviceId());
                        nvrDevice.login();
                    }
                });
            }
        }
        // Leaves only the NVRs that the server no longer lists, or that failed the UID test during
        // parsing.
        for (String map : backUpLocalToRamoteDiff) {
            localNeedNvrDevices.remove(map);
        }

        // The lookup yields keyDid itself. Each NVR is removed from nvrList and its handle is
        // released in the background.
        for (final NvrDevice keyDid : localNeedNvrDevices.values()) {
            AppGlobals.nvrList.remove(localNeedNvrDevices.get(keyDid.getDeviceId().toLowerCase(Locale.US)));
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    keyDid.releaseHandle();
                    Logger.info(logTag, "remove:ip=" + keyDid.getIpAddress() + ":" + keyDid.getIpPort2() + ",,ddns=" + keyDid.getDomain() + ",,uid=" + keyDid.getUid());
                }
            });
        }

        // Reached whenever the early return is not taken, including when no NVR changed.
        Logger.info(logTag, "global data sync success----------------->>>>>>>>>>>>>>>>>>");
    }

    /**
     * Maps a top-level array of camera entries only. Base stations and NVRs are neither parsed nor
     * synced on this path.
     */
    private void parseDeviceListV2(JSONObject response) {
        try {
            // Throws JSONException if data is missing or is not an array, so nothing is stored or
            // synced.
            JSONArray data = response.getJSONArray("data");

            // Declared final so the database runnable can capture it.
            final ArrayList<IpcCamera> cameras = new ArrayList<>();

            // Uses the same key-to-field mapping as the V3 camera loop, without sharedType and
            // createTime.
            for (int i = 0; i < data.length(); i++) {
                JSONObject subObj = data.getJSONObject(i);
                IpcCamera camera = new IpcCamera();
                if (!subObj.isNull("id")) {
                    String dataId = subObj.getString("id");
                    camera.setRemark(dataId);
                }
                if (!subObj.isNull("macAddr")) {
                    String macAddr = subObj.getString("macAddr");
                    camera.setDeviceId(macAddr);
                }
                if (!subObj.isNull("ipcUid")) {
                    String ipcUid = subObj.getString("ipcUid");
                    camera.setUid(ipcUid);
                }
                if (!subObj.isNull("username")) {
                    String username = subObj.getString("username");
                    camera.setUsername(username);
                }
                if (!subObj.isNull("password")) {
                    String pwd = subObj.getString("password");
                    String decryptPwd = StrDesCipher.decrypt(pwd);
                    camera.setPassword(decryptPwd);
                }
                if (!subObj.isNull("ddns")) {
                    String ddns = subObj.getString("ddns");
                    camera.setDdns(ddns);
                }
                if (!subObj.isNull("ddnsPort")) {
                    int ddnsPort = subObj.getInt("ddnsPort");
                    camera.setDdnsWebPort(ddnsPort);
                }
                if (!subObj.isNull("ip")) {
                    String ip = subObj.getString("ip");
                    camera.setIp(ip);
                }
                if (!subObj.isNull("ipPort")) {
                    int ipPort = subObj.getInt("ipPort");
                    camera.setWebPort(ipPort);
                }
                if (!subObj.isNull("mediaPort")) {
                    int mediaPort = subObj.getInt("mediaPort");
                    camera.setHttpsPort(mediaPort);
                }
                if (!subObj.isNull("deviceName")) {
                    String deviceName = subObj.getString("deviceName");
                    camera.setName(deviceName);
                }
                if (!subObj.isNull("hasusertag")) {
                    int hasusertag = subObj.getInt("hasusertag");
                    camera.setDdnsType(hasusertag);
                }
                if (!subObj.isNull("supportRichMedia")) {
                    int supportRichMedia = subObj.getInt("supportRichMedia");
                    camera.setRtmpPort(supportRichMedia);
                }
                if (!subObj.isNull("supportStore")) {
                    int cloud = subObj.getInt("supportStore");
                    camera.setCloudFlag(cloud);
                }
                if (!subObj.isNull("appVersion")) {
                    String appVersion = subObj.getString("appVersion");
                    camera.setP2pUid(appVersion);
                }
                if (!subObj.isNull("sysVersion")) {
                    String sysVersion = subObj.getString("sysVersion");
                    camera.setP2pPassword(sysVersion);
                }
                if (!subObj.isNull("productName")) {
                    String productName = subObj.getString("productName");
                    camera.setSerialNumber2(productName);
                }
                if (!subObj.isNull("connSelectType")) {
                    String connectionTypeName = subObj.getString("connSelectType");
                    ConnectionType ct = ConnectionType.fromName(connectionTypeName);
                    camera.setProtocol(ct);
                }
                if (!subObj.isNull("oemCode")) {
                    String oemCode = subObj.getString("oemCode");
                    camera.setLanIp(oemCode);
                }
                cameras.add(camera);
            }

            // Queued before syncIpcConnections and assignPriorities run below, so it can execute
            // while they are still changing these camera objects, including their connMode and
            // priority.
            AppGlobals.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    // 将摄像头信息刷库
                    DatabaseOps.updateCameraTable(cameras, AppSettings.getInstance().getAccount());
                }
            });

            // 同步连接
            syncIpcConnections(cameras);

            // 给设备排优先级
            assignPriorities(cameras, null, null);

        } catch (JSONException e) {
            // Logging is the only handling. A failure on any entry skips the sync and priorities
            // for every camera.
            Logger.error(logTag, e.getMessage());
        }
    }

    /**
     * Logs the index and device id of each station in the given list.
     */
    private void logBaseStations(ArrayList<BaseStation> baseStations) {
        for (int i = 0; i < baseStations.size(); i++) {
            Logger.info(logTag, "baseStation.get(" + i + ")=" + baseStations.get(i).getDeviceId());
        }
    }
}
