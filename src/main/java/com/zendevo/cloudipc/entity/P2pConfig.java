package com.zendevo.cloudipc.entity;

/**
 * A camera's cloud-storage upload settings as the camera reports them.
 */
public class P2pConfig {
    public int enable;
    public int property;
    public int enableAudio;
    public String streamId;
    public int mainStream;
    public int publishToken;
    public int guid;
    public String devId;
    public String accessToken;
    public String refreshToken;
    public String securityPortal;
}
