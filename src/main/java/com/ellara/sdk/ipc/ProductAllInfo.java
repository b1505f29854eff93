/*
 * Mutable holder for a device's product and capability details. FosNVRJNI.GetProductAllInfo fills
 * it in place from two command replies and a model query.
 */
package com.ellara.sdk.ipc;

public class ProductAllInfo {

    public int sensorType;
    public int language;
    public int sdFlag;
    public int outdoorFlag;
    public int ptFlag;
    public int zoomFlag;
    public int rs485Flag;
    public int ioAlarmFlag;
    public int onvifFlag;
    public int p2pFlag;
    public int wpsFlag;
    public int audioFlag;
    public int talkFlag;
    public int wifiType;
    public int isEnableLedOnOff;
    public int isEnableNightLight;
    /**
     * Starts at -1 so a reply without platType can be told apart from a device that reports 0.
     */
    public int platType = -1;
    public int model;
    public String modelName;
    public String appVer;

    /**
     * Both arrays stay null until an ability reply with ret 0 allocates four slots in each:
     * reserve takes val1 to val4 and reserveFlag takes val5 to val8.
     */
    public int[] reserve;
    public int[] reserveFlag;

    /**
     * These booleans, like sdFlag through talkFlag above, are bits of val0; each boolean is true
     * only when its bit reads 1.
     */
    public boolean bNetworkAdapter;//网卡类型
    public boolean bMotionArea;//移动侦测区域
    public boolean bStreamMode;//码流控制模式
    public boolean bDuplexVoice;//双工语音
    public boolean bOneKeyCall;//一键呼叫
    public boolean bNightVisionSchedule;//夜视定时

    public int isEnableAudioDetect;//是否支持声音检测
    public int isEnableHumidityDetect;//是否支持湿度检测
    public int isEnablePIRDetect;//是否支持PIR检测
    public int isEnableZendevoCloudPush;//是否支持云推送
    public int isEnableBaiDuCloudPush;//是否支持百度云推送
    public int isEnablePPPoE;//是否支持设备端PPPOE拨号
    public int isEnableTimingReset;//是否支持定时重启功能
    public int isEnableEZLink;
    public int isEnableRecord;
    public int isEnableSoftAp;//是否支持Softap
    public int isEnableMusic;
    public int isEnableOutFrameworkDetect;//是否支持模块外的检测
    public int isEnableCloudStorage;//是否支持云存储
    public int isEnableEncryptionChip;//是否支持加密芯片
    public int isEnableCameraDistortion;
    public int isEnableTemperatureDetect;// 设备温度检测
    public int isEnableWithdrawDefence;// 是否支持撤防功能
    public int isEnableIpcTipVoice;
    public int isEnableChangeVoice;

}
