package com.zendevo.cloudipc.entity;

/**
 * Constants are identified by ordinal, so their declaration order is significant.
 */
public enum SensorType {
    SENSOR_APTINA_AR0130_DC_720P_30FPS, /**< APTINA AR0130 DC */
    SENSOR_APTINA_9M034_DC_720P_30FPS, /**< APTINA 9M034 DC */
    SENSOR_SONY_ICX692_DC_720P_30FPS, /**< SONY ICX692 DC 720P */
    SENSOR_SONY_IMX104_DC_720P_30FPS, /**< SONY IMX104 DC 720P */
    SENSOR_OMNI_OV9712_DC_720P_30FPS, /**< OMNI OV9712 DC */
    SENSOR_SAMPLE_VI_MODE_1_D1, /**< SAMPLE VI MODE 1 D1 */
    SENSOR_APTINA_AR0130_DC_960P_30FPS, /**< APTINA AR0130 DC */
    SENSOR_SOI_H22_DC_720P_30FPS, /**< SOI H22 DC */
    SENSOR_OMNI_OV2710_DC_1080P_30FPS, /**< OMNI OV2710 DC */
    SENSOR_SONY_IMX122_DC_1080P_30FPS, /**< SONY IMX122 DC */
    SENSOR_OMNI_OV4689_DC_1080P_30FPS, /**< OMNI OV4689 DC 1080P */
    SENSOR_OMNI_OV4689_DC_QHD_25FPS, /**< OMNI OV4689 DC QHD */
    SENSOR_APTINA_AR0230_DC_1080P_30FPS, /**< APTINA AR0230 DC 1080P */
    SENSOR_SOI_H42_DC_720P_30FPS, /**< SOI H42 DC */
    SENSOR_OMNI_OV9732_DC_720P_30FPS, /**< OMNI OV9732 DC */
    SENSOR_APTINA_AR0237_DC_1080P_30FPS, /**< APTINA AR0237 DC */
    SENSOR_APTINA_AR0238_DC_1080P_30FPS, /**< APTINA AR0238 DC */
    /**
     * Last constant, ordinal 17; it sits after every sensor.
     */
    SENSOR_BUTT;

    /**
     * Returns the ordinal as a string, for example "0" for the first sensor. Inserting or
     * reordering constants changes every later value.
     */
    @Override
    public String toString() {
        return String.valueOf(this.ordinal());
    }
}
