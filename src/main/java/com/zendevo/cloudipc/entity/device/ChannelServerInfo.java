package com.zendevo.cloudipc.entity.device;

/**
 * A base station's cloud channel settings: how many camera channels the service covers, which
 * of them are on (one bit per channel), and where they upload.
 */
public class ChannelServerInfo {
    public int isEnable;
    public int channelServerNum;
    public int enableBits;
    public String streamId;
    public String accessToken;
    public String portal;
}
