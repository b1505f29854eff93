package com.zendevo.cloudipc.common.station;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.entity.device.DeviceResult;
import com.zendevo.cloudipc.entity.device.SlotArrays;
import com.zendevo.cloudipc.event.dispatch.EventAdapter;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.HashUtils;

/**
 * Keeps the channels of the stations in the device list as their channel list (42020) and their
 * cameras' descriptions (42037) tell, in memory and in the bpi table; a channel is reached through
 * its station's uid; a station being added is its AddBaseStationPresenter's, which
 * writes the table only while the station is not listed.
 */
public class DefaultStationListener extends EventAdapter {

    @Override
    public void onEntityResult(SlotArrays slots, byte[] data, String mac) {
        final BaseStation station = mac == null ? null : CommonUtils.findStationByMac(mac);
        if (slots == null || station == null) {
            return;
        }
        String before = keyOf(station.getChannels());
        int online = 0;
        for (int i = 0; i < station.getCameraSlots(); i++) {
            if (station.getChannels()[i] == null) {
                station.getChannels()[i] = new BpiInfo();
            }
            BpiInfo channel = station.getChannels()[i];
            channel.setIndex(i);
            channel.setModel(AppSettings.getInstance().getAccount());
            channel.setPassword(station.getMac());
            channel.setUid(station.getUid());
            if (slots.filled[i] == 0) {
                channel.setHandle(-1);
                continue;
            }
            online++;
            channel.setHandle(slots.onlineStates[i]);
            channel.setChannelMac(slots.macAddrs[i]);
            channel.setChannelName(slots.names[i]);
            channel.setWifiLevel(slots.wifiLevels[i]);
            channel.getBattery().setBatteryLevel(slots.batteryLevels[i]);
            channel.getBattery().setPowerStatus(slots.powerStatuses[i]);
            channel.setTemperature(slots.temperatures[i]);
        }
        if (!keyOf(station.getChannels()).equals(before)) {
            AppGlobals.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    DatabaseOps.updateBpiTable(station.getChannels(), AppSettings.getInstance().getAccount());
                    CommonUtils.reloadCameraList();
                }
            });
        }
        station.setAlarmStatus(online);
    }

    /**
     * A camera's description (42037): its model, system and application versions, as the
     * channel's info and firmware screens read them.
     */
    @Override
    public void onDeviceResult(DeviceResult result, byte[] data, String mac) {
        BaseStation station = mac == null ? null : CommonUtils.findStationByMac(mac);
        if (result == null || station == null || result.channel < 0 || result.channel >= station.getChannels().length
                || station.getChannels()[result.channel] == null) {
            return;
        }
        BpiInfo channel = station.getChannels()[result.channel];
        channel.setHostName(result.modelName);
        channel.setDdns(result.systemVersion);
        channel.setDeviceModel(result.appVersion);
    }

    /**
     * MD5 over the state a channel-list event writes into each channel (MAC, name, online state,
     * Wi-Fi level, battery, temperature), so two keys differ when any slot changed. Empty slots
     * count as "-".
     */
    public static String keyOf(BpiInfo[] channels) {
        StringBuilder text = new StringBuilder();
        if (channels != null) {
            for (BpiInfo channel : channels) {
                if (channel == null) {
                    text.append("-;");
                    continue;
                }
                text.append(channel.getDeviceId()).append(',')
                        .append(channel.getName()).append(',')
                        .append(channel.getHandle()).append(',')
                        .append(channel.getWifiLevel()).append(',')
                        .append(channel.getBattery().getFirst()).append(',')
                        .append(channel.getBattery().getSecond()).append(',')
                        .append(channel.getTemperature()).append(';');
            }
        }
        return HashUtils.hash(text.toString());
    }
}
