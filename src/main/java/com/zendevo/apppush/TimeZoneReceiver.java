package com.zendevo.apppush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Notes that the phone's time zone changed. The cloud video players read and clear the flag when
 * they resume, and then load the day's records again.
 */
public class TimeZoneReceiver extends BroadcastReceiver {

    public static boolean TIMEZONECHANGE = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
            TIMEZONECHANGE = true;
        }
    }
}
