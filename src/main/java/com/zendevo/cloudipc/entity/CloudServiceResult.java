package com.zendevo.cloudipc.entity;

/**
 * The cloud service a device currently has (fcmall.get_current_service).
 */
public class CloudServiceResult {
    private String userId;
    private String deviceNo;
    private String name;
    private String description;
    private long startTime;
    private long endTime;
    private String validity;
    private ActiveState activeState;
    private int flag;
    private String activityCode;

    public CloudServiceResult(String userId, String deviceNo, String name, String description, long startTime,
                              long endTime, String validity, ActiveState activeState, int flag, String activityCode) {
        this.userId = userId;
        this.deviceNo = deviceNo;
        this.name = name;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
        this.validity = validity;
        this.activeState = activeState;
        this.flag = flag;
        this.activityCode = activityCode;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public ActiveState getActiveState() {
        return activeState;
    }
}
