/*
 * Implements every EventListener callback as a no-op, so a listener can extend it and override
 * only the events it handles from EventDispatchHandler.
 */
package com.zendevo.cloudipc.event.dispatch;

import com.zendevo.cloudipc.entity.device.DeviceResult;
import com.zendevo.cloudipc.entity.device.ParamSet;
import com.zendevo.cloudipc.entity.device.SlotArrays;

public class EventAdapter implements EventListener {

    /**
     * Fed from message 42045 with the parsed state and channel, each -1 when missing.
     */
    @Override
    public void onDeviceEvent(int nKey, int channel, String deviceKey) {

    }

    /**
     * Fed from message 42019; the first argument carries the payload's state value and the second
     * its channel, both 0 when missing.
     */
    @Override
    public void onDeviceData(int cmd, int ch, byte[] jsonData, String deviceKey) {

    }

    @Override
    public void onStatusChanged(int ch, String deviceKey) {

    }

    @Override
    public void onDeviceResult(DeviceResult slotEntity, byte[] jsonData, String deviceKey) {

    }

    @Override
    public void onEntityStatus(ParamSet slotStatusEntity, String deviceKey) {

    }

    @Override
    public void onEntityResult(SlotArrays slotEntityList, byte[] jsonData, String deviceKey) {

    }

    @Override
    public void onRawData(byte[] data, String deviceKey) {

    }

    @Override
    public void onRecordData(byte[] data, String deviceKey) {

    }

    @Override
    public void onSnapshotData(byte[] data, String deviceKey) {

    }

    @Override
    public void onPlaybackData(byte[] data, String deviceKey) {

    }

    @Override
    public void onSearchData(byte[] data, String deviceKey) {

    }

    @Override
    public void onConfigData(byte[] data, String deviceKey) {

    }
}
