package com.zendevo.cloudipc.event.dispatch;

import com.zendevo.cloudipc.entity.device.DeviceResult;
import com.zendevo.cloudipc.entity.device.ParamSet;
import com.zendevo.cloudipc.entity.device.SlotArrays;

/**
 * Base-station events as EventDispatchHandler delivers them; deviceKey is the station mac.
 */
public interface EventListener {

    void onDeviceEvent(int nKey, int channel, String deviceKey);

    void onDeviceData(int cmd, int ch, byte[] jsonData, String deviceKey);

    void onStatusChanged(int ch, String deviceKey);

    void onDeviceResult(DeviceResult slotEntity, byte[] jsonData, String deviceKey);

    void onEntityStatus(ParamSet slotStatusEntity, String deviceKey);

    void onEntityResult(SlotArrays slotEntityList, byte[] jsonData, String deviceKey);

    void onRawData(byte[] data, String deviceKey);

    void onRecordData(byte[] data, String deviceKey);

    void onSnapshotData(byte[] data, String deviceKey);

    void onPlaybackData(byte[] data, String deviceKey);

    void onSearchData(byte[] data, String deviceKey);

    void onConfigData(byte[] data, String deviceKey);
}
