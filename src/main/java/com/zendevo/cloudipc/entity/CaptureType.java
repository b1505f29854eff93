/*
 * Four capture kinds as plain constants with no stored codes.
 */
package com.zendevo.cloudipc.entity;

public enum CaptureType {
    CAPTURE_UID, CAPTURE_COUPON, CAPTURE_BASESTATION_UID, CAPTURE_NVR_UID
}
