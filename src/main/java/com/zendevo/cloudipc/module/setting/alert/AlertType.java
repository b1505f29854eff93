/*
 * Alert-type codes passed between the alert setting screens as the short "alertType" intent extra.
 */
package com.zendevo.cloudipc.module.setting.alert;

class AlertType {
    static short TYPE_MOTION = 0;
    static short TYPE_SOUND = 1;
    static short TYPE_TEMPERATURE = 2;
    static short TYPE_PIR = 3 ;
    static short TYPE_IO = 4 ;
    static short TYPE_HUMAN = 5 ;
}
