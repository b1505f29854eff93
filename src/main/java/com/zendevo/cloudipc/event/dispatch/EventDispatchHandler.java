/*
 * Receives event messages on its looper thread and fans them out to registered EventListeners.
 * Each message's byte payload may carry a station MAC after a separator. The message id chooses
 * which callback runs and whether the payload is first parsed into SlotArrays, ParamSet or
 * DeviceResult. Listener changes and dispatch lock the same list, so registration from other
 * threads waits for a dispatch to finish. The station field is only stored here for EventPoller to
 * read.
 */
package com.zendevo.cloudipc.event.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.DeviceResult;
import com.zendevo.cloudipc.entity.device.ParamSet;
import com.zendevo.cloudipc.entity.device.SlotArrays;
import com.zendevo.cloudipc.event.poll.EventManager;
import com.zendevo.cloudipc.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * @description 基站事件消息处理器
 */
class EventDispatchHandler extends Handler {
    /**
     * Guarded by its own monitor in add, remove and handleMessage; null entries are allowed and
     * skipped during dispatch.
     */
    private final ArrayList<EventListener> listeners = new ArrayList<>();
    /**
     * Set by the owner; when it has a positive handle, EventPoller polls only this station instead
     * of the global device list.
     */
    private BaseStation station;

    EventDispatchHandler(Looper looper) {
        super(looper);
    }

    BaseStation getStation() {
        return station;
    }

    void setStation(BaseStation station) {
        this.station = station;
    }

    void addListener(EventListener mEventListener) {
        synchronized (listeners) {
            listeners.add(mEventListener);
        }
    }

    void removeListener(EventListener mEventListener) {
        synchronized (listeners) {
            listeners.remove(mEventListener);
        }
    }

    /**
     * Ids with no case below are logged and otherwise ignored, and null or empty payloads only log
     * an error.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        synchronized (listeners) {
            byte[] data = (byte[]) msg.obj;
            if (data != null && data.length > 0) {
                // Decoding and re-encoding use the platform default charset, so payload text must
                // survive that round trip unchanged.
                String text = new String(data);
                // EventPoller builds payloads as text, separator, then station MAC; for
                // {"ch":1}@##@##@AA the split yields the JSON text and mac AA.
                String[] parts = text.split("@##@##@");
                String mac = "";
                // Any other part count keeps the whole text as data with an empty mac. A trailing
                // empty MAC is dropped by split, giving one part, and a payload that itself
                // contains the separator gives three.
                if (parts.length == 2) {//数据与基站mac拼接
                    data = parts[0].getBytes();
                    mac = parts[1];
                }

                // Reached only after a split with an empty first part, as for text starting with
                // the separator, so listeners never get an empty payload.
                if (data.length == 0) {
                    return;
                }
                Logger.debug("BaseStationEventListHandler", "eventData.id=" + msg.what + ",mac(station)=" + mac + ",data=" + new String(data));
                // Each case calls the same callback on every non-null listener in list order, with
                // the mac as device key.
                switch (msg.what) {
                    case 2053:
                        for (int i = 0; i < listeners.size(); i++) {
                            if (listeners.get(i) != null) {
                                listeners.get(i).onRecordData(data, mac);
                            }
                        }
                        break;
                    case 2054:
                        for (int i = 0; i < listeners.size(); i++) {
                            if (listeners.get(i) != null) {
                                listeners.get(i).onSnapshotData(data, mac);
                            }
                        }
                        break;
                    case 2055:
                        for (int i = 0; i < listeners.size(); i++) {
                            if (listeners.get(i) != null) {
                                listeners.get(i).onPlaybackData(data, mac);
                            }
                        }
                        break;
                    case 2056:
                        for (int i = 0; i < listeners.size(); i++) {
                            if (listeners.get(i) != null) {
                                listeners.get(i).onSearchData(data, mac);
                            }
                        }
                        break;
                    case 42019:
                        // Missing keys leave both values 0; a parse failure keeps whatever was
                        // read before it and still notifies listeners.
                        int nChannel = 0, nKey = 0;
                        try {
                            JSONObject obj = new JSONObject(new String(data));
                            if (!obj.isNull("state")) {
                                nKey = obj.getInt("state");
                            }
                            if (!obj.isNull("channel")) {
                                nChannel = obj.getInt("channel");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        for (int i = 0; i < listeners.size(); i++) {
                            if (listeners.get(i) != null) {
                                // The state goes in the first argument and the channel second,
                                // followed by the raw payload.
                                listeners.get(i).onDeviceData(nKey, nChannel, data, mac);
                            }
                        }
                        break;
                    case 42045:
                        // Unlike 42019, defaults here are -1, so an absent state or channel shows
                        // as -1 rather than 0.
                        int nChannel2 = -1, nKey2 = -1;
                        try {
                            JSONObject obj = new JSONObject(new String(data));
                            if (!obj.isNull("state")) {
                                nKey2 = obj.getInt("state");
                            } else {
                                nKey2 = -1;
                            }
                            if (!obj.isNull("channel")) {
                                nChannel2 = obj.getInt("channel");
                            } else {
                                nChannel2 = -1;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        for (int i = 0; i < listeners.size(); i++) {
                            if (listeners.get(i) != null) {
                                listeners.get(i).onDeviceEvent(nKey2, nChannel2, mac);
                            }
                        }
                        break;
                    case 42031:
                        // Reads the channel from key ch; an absent key and malformed JSON both
                        // give channel 0.
                        int nChannel3;
                        try {
                            JSONObject obj = new JSONObject(new String(data));
                            if (!obj.isNull("ch")) {
                                nChannel3 = obj.getInt("ch");
                            } else {
                                nChannel3 = 0;
                            }
                        } catch (JSONException e) {
                            nChannel3 = 0;
                            e.printStackTrace();
                        }
                        for (int i = 0; i < listeners.size(); i++) {
                            if (listeners.get(i) != null) {
                                listeners.get(i).onStatusChanged(nChannel3, mac);
                            }
                        }
                        break;
                    // EventPoller's checkHandle also posts this id with a fixed text when a
                    // station's handle state changes, so onConfigData receives that text as well
                    // as polled events with this id.
                    case 54225:
                        for (int i = 0; i < listeners.size(); i++) {
                            if (listeners.get(i) != null) {
                                listeners.get(i).onConfigData(data, mac);
                            }
                        }
                        break;
                    case 2052:
                        for (int i = 0; i < listeners.size(); i++) {
                            if (listeners.get(i) != null) {
                                listeners.get(i).onRawData(data, mac);
                            }
                        }
                        break;
                    case EventManager.EVENT_IPC_LIST: // 设备列表
                        // parseDeviceList never returns null here because new String never yields
                        // null.
                        SlotArrays deviceList = parseDeviceList(new String(data));
                        for (int i = 0; i < listeners.size(); i++) {
                            if (listeners.get(i) != null) {
                                listeners.get(i).onEntityResult(deviceList, data, mac);
                            }
                        }
                        break;
                    case 42032:
                        ParamSet channelStatus = parseChannelStatus(new String(data));
                        for (int i = 0; i < listeners.size(); i++) {
                            if (listeners.get(i) != null) {
                                listeners.get(i).onEntityStatus(channelStatus, mac);
                            }
                        }
                        break;
                    case 42037:
                        DeviceResult entity = parseDeviceInfo(new String(data));
                        for (int i = 0; i < listeners.size(); i++) {
                            if (listeners.get(i) != null) {
                                listeners.get(i).onDeviceResult(entity, data, mac);
                            }
                        }
                        break;
                }
            } else {
                Logger.e("BaseStationEventListHandler", "ERROR:invalid FosEvent_Data");
            }
        }
    }

    /**
     * 解析获取设备列表方法
     *
     * @param listStr
     * @return SlotArrays
     */
    private SlotArrays parseDeviceList(String listStr) {
        // Each row lands at the index given by its channel, so a row with channel 2 fills index 2
        // of every array and sets filled[2] to 1.
        if (listStr == null) {
            return null;
        }
        SlotArrays sa = new SlotArrays();
        try {
            JSONObject obj = new JSONObject(listStr);
            // A payload without rows, or with rows null, returns an empty SlotArrays rather than
            // null.
            if (!obj.isNull("rows")) {
                JSONArray ja = obj.getJSONArray("rows");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    int ch = jo.getInt("channel");
                    // Rows whose channel is negative or past any array's length are skipped
                    // instead of throwing, so one bad channel does not stop later rows.
                    if (ch < 0 || ch >= sa.filled.length || ch >= sa.onlineStates.length
                            || ch >= sa.batteryLevels.length || ch >= sa.wifiLevels.length
                            || ch >= sa.macAddrs.length || ch >= sa.names.length
                            || ch >= sa.powerStatuses.length || ch >= sa.temperatures.length) {
                        continue;
                    }
                    // filled is set before the other reads, so a row missing a later key stays
                    // marked filled with only its earlier fields set, and that exception ends the
                    // loop.
                    sa.filled[ch] = 1;
                    sa.onlineStates[ch] = jo.getInt("isOnline");
                    sa.batteryLevels[ch] = jo.getInt("batteryLevel");
                    sa.wifiLevels[ch] = jo.getInt("wifiLevel");
                    sa.macAddrs[ch] = jo.getString("macAddr");
                    // The name must be valid Base64; only JSONException is caught, so a decoding
                    // failure escapes to handleMessage.
                    sa.names[ch] = new String(Base64.decode(jo.getString("name"), Base64.DEFAULT));
                    sa.powerStatuses[ch] = jo.getInt("powerStatus");
                    sa.temperatures[ch] = jo.getInt("temperature");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sa;
    }

    /**
     * Every key is required: the first missing or mistyped one throws, later fields stay at their
     * defaults, and the partly filled entity is still returned.
     */
    private DeviceResult parseDeviceInfo(String infoStr) {
        if (infoStr == null) {
            return null;
        }
        DeviceResult entity = new DeviceResult();
        try {
            JSONObject obj = new JSONObject(infoStr);
            entity.channel = obj.getInt("channel"); // 通道号
            entity.language = obj.getInt("language");
            entity.sensorType = obj.getInt("sensorType");
            entity.wifiType = obj.getInt("wifiType");
            entity.appVersion = obj.getString("appVer");
            entity.modelName = obj.getString("modelName");
            entity.systemVersion = obj.getString("sysVer");
            entity.mcuVersion = obj.getString("mcuVer");
            // abilityBit0 through abilityBit10 each take CommonUtils.getBit of this integer at the
            // matching index, 0 to 10.
            int abi = obj.getInt("ability");
            entity.abilityBit0 = CommonUtils.getBit(abi, 0);
            entity.abilityBit1 = CommonUtils.getBit(abi, 1);
            entity.abilityBit2 = CommonUtils.getBit(abi, 2);
            entity.abilityBit3 = CommonUtils.getBit(abi, 3);
            entity.abilityBit4 = CommonUtils.getBit(abi, 4);
            entity.abilityBit5 = CommonUtils.getBit(abi, 5);
            entity.abilityBit6 = CommonUtils.getBit(abi, 6);
            entity.abilityBit7 = CommonUtils.getBit(abi, 7);
            entity.abilityBit8 = CommonUtils.getBit(abi, 8);
            entity.abilityBit9 = CommonUtils.getBit(abi, 9);
            entity.abilityBit10 = CommonUtils.getBit(abi, 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Keys here are batteryLv and wifiLv, unlike batteryLevel and wifiLevel in device-list rows,
     * and each is copied only when present and non-null, so missing ones keep ParamSet's defaults.
     */
    private ParamSet parseChannelStatus(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        ParamSet entity = new ParamSet();
        try {
            // A malformed payload stops at the parse and returns a ParamSet with no fields set.
            JSONObject obj = new JSONObject(jsonStr);
            if (!obj.isNull("ch"))
                entity.setChannel(obj.getInt("ch"));
            if (!obj.isNull("powerStatus"))
                entity.setPowerStatus(obj.getInt("powerStatus"));
            if (!obj.isNull("batteryLv"))
                entity.setBatteryLevel(obj.getInt("batteryLv"));
            if (!obj.isNull("wifiLv"))
                entity.setWifiLevel(obj.getInt("wifiLv"));
            if (!obj.isNull("temperature"))
                entity.setTemperature(obj.getInt("temperature"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

}
