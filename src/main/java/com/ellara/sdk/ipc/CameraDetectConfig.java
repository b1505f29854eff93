package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * The detection and alarm settings last read from one camera. A config stays null until it has
 * been read, and the settings screens open only for configs that are set.
 */
public class CameraDetectConfig implements Serializable {
    private MotionDetectConfig motionDetectConfig;
    private MotionDetectConfig1 motionDetectConfig1;
    private AudioDetectConfig audioDetectConfig;
    private TempAlarmConfig tempDetectConfig;
    private HumidityAlarmConfig humidityDetectConfig;
    private HumanDetectConfig humanDetectConfig;
    private IOAlarmConfig ioAlarmConfig;

    public MotionDetectConfig getMotionDetectConfig() {
        return motionDetectConfig;
    }

    public void setMotionDetectConfig(MotionDetectConfig motionDetectConfig) {
        this.motionDetectConfig = motionDetectConfig;
    }

    public MotionDetectConfig1 getMotionDetectConfig1() {
        return motionDetectConfig1;
    }

    public void setMotionDetectConfig1(MotionDetectConfig1 motionDetectConfig1) {
        this.motionDetectConfig1 = motionDetectConfig1;
    }

    public AudioDetectConfig getAudioDetectConfig() {
        return audioDetectConfig;
    }

    public void setAudioDetectConfig(AudioDetectConfig audioDetectConfig) {
        this.audioDetectConfig = audioDetectConfig;
    }

    public TempAlarmConfig getTempDetectConfig() {
        return tempDetectConfig;
    }

    public void setTempDetectConfig(TempAlarmConfig tempDetectConfig) {
        this.tempDetectConfig = tempDetectConfig;
    }

    public HumidityAlarmConfig getHumidityDetectConfig() {
        return humidityDetectConfig;
    }

    public void setHumidityDetectConfig(HumidityAlarmConfig humidityDetectConfig) {
        this.humidityDetectConfig = humidityDetectConfig;
    }

    public HumanDetectConfig getHumanDetectConfig() {
        return humanDetectConfig;
    }

    public void setHumanDetectConfig(HumanDetectConfig humanDetectConfig) {
        this.humanDetectConfig = humanDetectConfig;
    }

    public IOAlarmConfig getIoAlarmConfig() {
        return ioAlarmConfig;
    }

    public void setIoAlarmConfig(IOAlarmConfig ioAlarmConfig) {
        this.ioAlarmConfig = ioAlarmConfig;
    }
}
