package com.zendevo.cloudipc.entity.device;

import java.io.Serializable;

/**
 * A base-station service plan (fcmall.get_valid_serial, fcmall.check_bpi_free): its order, name,
 * days, cameras, status, storage (MB) and whether it is the free plan (service type 1).
 */
public class SerialInfo implements Serializable {
    private String resultCode;
    private String planName;
    private String serviceDays;
    private int supportCameraCount;
    private int status;
    private int storageSize;
    private int serviceType;

    public SerialInfo(String resultCode, String planName, String serviceDays, int supportCameraCount, int status,
                      int storageSize, int serviceType) {
        this.resultCode = resultCode;
        this.planName = planName;
        this.serviceDays = serviceDays;
        this.supportCameraCount = supportCameraCount;
        this.status = status;
        this.storageSize = storageSize;
        this.serviceType = serviceType;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getPlanName() {
        return planName;
    }

    public String getServiceDays() {
        return serviceDays;
    }

    public int getSupportCameraCount() {
        return supportCameraCount;
    }

    public int getStatus() {
        return status;
    }

    public int getStorageSize() {
        return storageSize;
    }

    public int getServiceType() {
        return serviceType;
    }
}
