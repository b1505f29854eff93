/*
 * Four device kinds tagged with codes 0 to 3. getValue and getCode return the same code.
 */
package com.zendevo.cloudipc.entity.device;

public enum DeviceType {
    CAMERA(0), BPI(1), BASE_STATION(2), NVR(3);
    private int value;

    DeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getCode() {
        return value;
    }
}
