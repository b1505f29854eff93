/*
 * Serializable, sortable base for device records, holding display, connection, upgrade,
 * cloud-service and sort state as plain fields. Several accessors share fields. getMac, getMacAddr
 * and setMac read or write deviceId, and the three handle getters return groupId. The
 * cloud-service state accessors use retryCount, setAllowable writes selected, and isLocked returns
 * paid. compareTo orders devices by priority first, then newest creation time first.
 */
package com.zendevo.cloudipc.base;

import android.text.TextUtils;

import com.zendevo.cloudipc.entity.ConnectionType;
import com.zendevo.cloudipc.entity.UpdateStatus;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.entity.device.FirmwareVersionInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Comparable is used raw, so compareTo casts its argument and throws ClassCastException for
 * anything that is not a DeviceBase.
 */
public abstract class DeviceBase implements Serializable,Comparable {

    private long createTime;
    private String name;
    /**
     * Stays -1 until set; getHandle, getHandler and getSdkHandle all return this value.
     */
    private int groupId = -1;
    /**
     * The p2p retry accessors and the cloud-service state accessors both use this field; it is -1
     * until either setter writes it.
     */
    private int retryCount=-1;
    private List<String> recordDates = new ArrayList<String>();
    private boolean upgrading = false;
    private UpdateStatus updateStatus = UpdateStatus.UNKNOW;
    private ConnectionType protocol = ConnectionType.P2P;
    private boolean favorite = false;
    private String serialNumber;
    private String mac;
    private String cloudEndTime;
    /**
     * Read by both isPaid and isLocked, so marking a device paid also makes isLocked return true.
     */
    private boolean paid;
    private long lastUpdated;
    // 表示是否有新的版本
    private FirmwareVersionInfo firmwareVersionInfo;

    private HashMap<String, String> extras = null;

    /**
     * Stays -1 until setState writes it.
     */
    private int state = -1;


    /**
     * 排序优先级, -1 表示未设置优先级
     */
    private int priority = -1;

    /**
     * 设备的唯一标识
     */
    protected String deviceId = "";


    protected int sequence = 0;

    protected boolean selected;


    /**
     * 设备属性
     */
    protected DeviceType channel;

    private boolean visible = true;


    public DeviceBase() {

    }


    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getName() {
    	// Null and empty names both come back as an empty string, so callers never get null.
    	if(TextUtils.isEmpty(name)){
    		return "";
    	}
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceId() {
        // Null, empty and the literal "-1" all map to an empty string; for example, after
        // setDeviceId("-1"), getDeviceId and getMac both return "".
        if(TextUtils.isEmpty(deviceId)||deviceId.equals("-1")){
            return "";
        }
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

	
	public DeviceType getChannel() {
		return channel;
	}

	/**
	 * Returns the stored list itself, not a copy, so callers' changes affect this device.
	 * setRecordDates can replace it with null.
	 */
	public List<String> getRecordDates() {
		return recordDates;
	}

	public void setRecordDates(List<String> recordDates) {
		this.recordDates = recordDates;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
	
	
	/**
	 * p2p穿透次数
	 */
	public int getRetryCount(){
		return retryCount;
	}
	
	/**
	 * 设置p2p 穿透次数
	 */
	public void setRetryCount(int count){
		retryCount = count;
	}


    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setMac(String mac) {
        // Writes deviceId, not the mac field, so a MAC set here replaces the device id and reads
        // back through getDeviceId's normalisation.
        this.deviceId = mac;
    }

    public void setCloudEndTime(String cloudEndTime) {
        this.cloudEndTime = cloudEndTime;
    }

    public String getMac() {
        return getDeviceId();
    }

    public String getMacAddr() {
        return getDeviceId();
    }

    /**
     * The native SDK handle is cached in the group id.
     */
    public int getHandle() {
        return groupId;
    }

    public int getHandler() {
        return getHandle();
    }

    public int getSdkHandle() {
        return getHandle();
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }


    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isUpgrading() {
        return upgrading;
    }

    public void setUpgrading(boolean upgrading) {
        this.upgrading = upgrading;
    }


    public void setUpdateStatus(UpdateStatus updateStatus) {
        this.updateStatus = updateStatus;
    }

    public UpdateStatus getUpdateStatus() {
        return this.updateStatus;
    }

    public DeviceType getDeviceType() {
        return channel;
    }

    public String getDeviceName() {
        return getName();
    }

    /**
     * Restarting and upgrading devices take no actions.
     */
    public boolean isLocked() {
        // The result is the paid flag written by setPaid.
        return paid;
    }

    public int getCloudServiceState() {
        // Shares retryCount with getRetryCount and setRetryCount, so writing either one overwrites
        // the other.
        return retryCount;
    }

    public void setCloudServiceState(int state) {
        this.retryCount = state;
    }

    public void setAllowable(boolean allowable) {
        // Writes the selected flag, so isSelected returns the value given here.
        this.selected = allowable;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isPaid() {
        return paid;
    }

    public ConnectionType getProtocol() {
        return protocol;
    }

    public void setProtocol(ConnectionType protocol) {
        this.protocol = protocol;
    }

    @Override
    public int compareTo(Object another) {
        // 按优先级和创建时间排序
        return compareOrder((DeviceBase) another);
    }


    /**
     * 先比较优先级(不同时, 值小的在前, 未设置的 -1 在最前), 否则按创建时间, 新的在前
     */
    public int compareOrder(DeviceBase another) {
        // 1、比较优先级
        if ( priority != another.priority ) {
            // Using < instead of a subtraction cannot overflow. Equal priorities fall through to
            // Long.compare with the arguments swapped, so the larger createTime sorts first: at
            // equal priority, 2000 comes before 1000.
            return ( priority < another.priority ) ? -1 : 1;
        } else {
            // 2、比较创建时间
            return Long.compare( another.createTime, createTime );
        }
    }


    /**
     * 设备参数扩展名称
     */
    public HashMap<String, String> getExtras() {
        // Returns the stored map itself, or null until setExtras is called.
        return extras;
    }


    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }


    public int getSequence() {
        return sequence;
    }


    public void setSequence(int sequence) {
        this.sequence = sequence;
    }


    public int getGroupId() {
        return groupId;
    }


    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }


    public FirmwareVersionInfo getFirmwareVersionInfo() {
        return firmwareVersionInfo;
    }


    public void setFirmwareVersionInfo(FirmwareVersionInfo firmwareVersionInfo) {
        this.firmwareVersionInfo = firmwareVersionInfo;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
 
    
}
