/*
 * Mutable bean for a panic-buying switch: its name, status, type and description, the sale window
 * both as longs and as strings, a cycle value, and the CloudProductInfo entries on offer. Products
 * accumulate through setCloudProductInfo, which appends instead of replacing.
 */
package com.zendevo.cloudipc.entity;

import java.util.ArrayList;
import java.util.List;

public class PanicBuyingInfo {

    /**
     * 开关名称
     */
    private String switchName;

    /**
     * 开关状态
     */
    private int swichStatus;

    private int switchType;
    private String switchDesc;

    /**
     * 抢购开始时间;
     */
    private long startTime;

    /**
     * 抢购结束时间;
     */
    private long endTime;

    /**
     * 快速抢购开始时间点
     */
    private String panicStartTime;

    /**
     * 快速抢购结束时间点
     */
    private String panicEndTime;

    /**
     * Kept as a string; nothing here parses or checks it.
     */
    private String cycleValue;

    /**
     * 云服务产品对象
     */
    private List<CloudProductInfo> cloudProductInfo = new ArrayList<CloudProductInfo>();

    public String getSwitchName() {
        return switchName;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    public int getSwichStatus() {
        return swichStatus;
    }

    public void setSwichStatus(int swichStatus) {
        this.swichStatus = swichStatus;
    }

    public int getSwitchType() {
        return switchType;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public String getSwitchDesc() {
        return switchDesc;
    }

    public void setSwitchDesc(String switchDesc) {
        this.switchDesc = switchDesc;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getCycleValue() {
        return cycleValue;
    }

    public void setCycleValue(String cycleValue) {
        this.cycleValue = cycleValue;
    }

    public String getPanicStartTime() {
        return panicStartTime;
    }

    public void setPanicStartTime(String panicStartTime) {
        this.panicStartTime = panicStartTime;
    }

    public String getPanicEndTime() {
        return panicEndTime;
    }

    public void setPanicEndTime(String panicEndTime) {
        this.panicEndTime = panicEndTime;
    }

    /**
     * Returns the live list; changes made through it alter this object.
     */
    public List<CloudProductInfo> getCloudProductInfo() {
        return cloudProductInfo;
    }

    /**
     * Appends one product per call and skips null, unlike CloudProductInfo.setCurrencys, which
     * adds a null entry; the same product passed twice is added twice.
     */
    public void setCloudProductInfo(CloudProductInfo product) {
        if (product != null) {
            cloudProductInfo.add(product);
        }
    }
}
