/*
 * Holds process-wide static state shared by any code in the app: three boolean mode flags, a login
 * flag, a timeout value, many string constants, and an enum of home screen sections. None of the
 * fields is final, so any caller can reassign them at run time, and every reader then sees the new
 * value.
 */
package com.zendevo.cloudipc.constant;

public class AppConstants {

    /**
     * These three flags have no initializer, so they start as false until some code sets them.
     */
    public static boolean releaseMode;
    public static boolean testMode;
    public static boolean debugEnabled;
    public static String pushCurrentMacKey = "push_current_mac";
    public static String rollFileCameraKey = "roll_file_camera";
    public static String oneCallMessageIdKey = "one_call_message_id";
    public static String typeValueOne = "1";
    public static String typeValueThree = "3";
    /** grantStatus of a grant that is not (or no longer) in force. */
    public static String UNGRANTED_STATUS = "0";
    public static String zeroMacAddress = "02:00:00:00:00:00";
    public static int timeoutMillis = 10000;
    public static String unlockStartLoadActivityKey = "unlock_start_load_activity";
    public static String alarmMessageCameraKey = "alarmn_message_camera";
    public static String alarmMessageStationKey = "alarmn_message_station";
    public static String alarmMessageNvrKey = "alarmn_message_nvr";
    public static String paymentCameraKey = "payment_camera";
    public static String alarmPicDetailKey = "alarmn_message_pic_datail";
    public static String alarmPicDetailMagAllKey = "alarmn_message_pic_datail_mag_all";
    public static String cloudServiceDetailKey = "cloud_service_detail";
    public static String mainActivityObjectKey = "main_activity_object";
    public static String createTicketProblemKey = "create_ticket_chose_problem";
    public static String createTicketModelKey = "create_ticket_chose_model";
    public static String imageQualityKey = "image_quality";
    public static String alarmTypeKey = "alarm_type";
    public static String alarmMessageMacKey = "alarm_message_mac";
    public static String dropboxConfigAuthAddressKey = "dropbox_donfig_auth_address";
    public static String dropboxTokenKey = "dropbox_datatoken_value";
    /**
     * Unlike the other flags, this one starts as true.
     */
    public static boolean autoLogin = true;
    public static String emptyString = "";

    /**
     * The constants keep their declared order, so ordinal() runs from LIVE_CENTER at 0 to
     * PRODUCT_LIST at 3, and reordering them changes those numbers.
     */
    public static enum HomeSection {
        LIVE_CENTER,
        FUNC_AREA,
        LIVE_BOTTOM,
        PRODUCT_LIST;

        private HomeSection() {
        }
    }
}
