/*
 * Describes one cloud-registered camera: its identity, network location, login credentials,
 * firmware and account contact details. The constructor sets the connection and identity fields.
 * Token, state, region, note, phone, email and nickname stay null until their setters run, so
 * readers must allow null for those.
 */
package com.zendevo.cloudipc.entity;

public class CloudDeviceInfo {
    private String deviceId;
    private String deviceName;
    private String ipAddress;
    private String serverUrl;
    private int channelCount;
    private String userName;
    private String password;
    private String token;
    private String firmware;
    /**
     * Held as given; getState returns the same reference passed to setState, or null before any
     * call.
     */
    private Address state;
    private String group;
    private String region;
    private String note;
    private String phone;
    private String email;
    private String nickname;
    private String icon;

    /**
     * Parameters g and ic are stored in group and icon. Among the fields this constructor sets,
     * only channelCount has a setter, so the rest are fixed once built.
     */
    public CloudDeviceInfo(String deviceId, String deviceName, String ipAddress, String serverUrl, int channelCount, String userName, String password, String firmware, String g, String ic) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.ipAddress = ipAddress;
        this.serverUrl = serverUrl;
        this.channelCount = channelCount;
        this.userName = userName;
        this.password = password;
        this.firmware = firmware;
        this.group = g;
        icon = ic;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * No range check is made, so zero or negative counts are stored as given.
     */
    public void setChannelCount(int count) {
        channelCount = count;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFirmware() {
        return firmware;
    }

    public Address getState() {
        return state;
    }

    public void setState(Address address) {
        this.state = address;
    }

    public String getGroup() {
        return group;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }
}
