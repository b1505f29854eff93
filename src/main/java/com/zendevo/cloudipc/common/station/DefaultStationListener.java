package com.zendevo.cloudipc.common.station;

import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.util.HashUtils;

/**
 * Helpers for listeners of a base station's channel list.
 */
public class DefaultStationListener {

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
                        .append(channel.getChannelNo()).append(',')
                        .append(channel.getPortPair().getFirst()).append(',')
                        .append(channel.getPortPair().getSecond()).append(',')
                        .append(channel.getSessionId()).append(';');
            }
        }
        return HashUtils.hash(text.toString());
    }
}
