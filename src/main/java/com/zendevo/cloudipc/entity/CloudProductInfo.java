/*
 * Mutable bean for one cloud service product offer: its validity window, serial number, recurring
 * and activity flags, popup and forward settings, device name and MAC, descriptions, image
 * addresses, and a list of CloudAccount entries. PanicBuyingInfo keeps a list of these. Every
 * member but one is a plain get/set pair; setCurrencys appends to the list instead of replacing
 * it, and getCurrencys hands out that same list.
 */
package com.zendevo.cloudipc.entity;

import java.util.ArrayList;
import java.util.List;

public class CloudProductInfo {
    private String name;
    /**
     * startTime and endTime are raw longs with no range check; nothing here stops endTime from
     * being set before startTime.
     */
    private long startTime;
    private long endTime;
    private String serialNo;
    private String validDesc;
    /**
     * Stored as a string defaulting to "0"; the other string fields start null, except downloadUrl
     * and forwardUrl, which start empty.
     */
    private String recurring = "0";
    private String activityFlag;
    private String activityCode;
    /**
     * False until setSelect is called; a plain per-object flag kept apart from defaultFlag.
     */
    private boolean isSelect;
    /**
     * Starts at 0; forwardType likewise starts at the int default of 0.
     */
    private int defaultFlag = 0;
    /**
     * Created with the object and never reassigned, so getCurrencys never returns null.
     */
    private List<CloudAccount> Currencys = new ArrayList<CloudAccount>();
    private String downloadUrl = "";
    private String ipcMac;
    private String popupFlag;
    private int forwardType;
    private String forwardUrl = "";
    private String ipcName;
    private String desc;
    private String liveBottomImgUrl;
    private String productListImgUrl;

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

    public String getName() {
        return name;
    }

    public String getSerialNo() {
        return serialNo;
    }

    /**
     * Returns the live list, not a copy: callers that add or remove entries change this product.
     */
    public List<CloudAccount> getCurrencys() {
        return Currencys;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * Appends rather than sets: two calls leave two entries, the same object passed twice is added
     * twice, and a null argument is added as a null entry.
     */
    public void setCurrencys(CloudAccount currency) {
        Currencys.add(currency);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getValidDesc() {
        return validDesc;
    }

    public void setValidDesc(String validDesc) {
        this.validDesc = validDesc;
    }

    public String getRecurring() {
        return recurring;
    }

    public void setRecurring(String recurring) {
        this.recurring = recurring;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public int getDefaultFlag() {
        return defaultFlag;
    }

    public String getActivityFlag() {
        return activityFlag;
    }

    public void setActivityFlag(String activityFlag) {
        this.activityFlag = activityFlag;
    }

    public String getPopupFlag() {
        return popupFlag;
    }

    public void setPopupFlag(String popupFlag) {
        this.popupFlag = popupFlag;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getIpcMac() {
        return ipcMac;
    }

    public void setIpcMac(String ipcMac) {
        this.ipcMac = ipcMac;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getForwardType() {
        return forwardType;
    }

    public void setForwardType(int forwardType) {
        this.forwardType = forwardType;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public String getIpcName() {
        return ipcName;
    }

    public void setIpcName(String ipcName) {
        this.ipcName = ipcName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLiveBottomImgUrl() {
        return liveBottomImgUrl;
    }

    public void setLiveBottomImgUrl(String liveBottomImgUrl) {
        this.liveBottomImgUrl = liveBottomImgUrl;
    }

    public String getProductListImgUrl() {
        return productListImgUrl;
    }

    public void setProductListImgUrl(String productListImgUrl) {
        this.productListImgUrl = productListImgUrl;
    }

}
