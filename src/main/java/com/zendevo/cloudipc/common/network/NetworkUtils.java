package com.zendevo.cloudipc.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The phone's Wi-Fi state, as the add-camera screens read it.
 */
public class NetworkUtils {

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static WifiInfo getConnectionInfo(Context context) {
        WifiManager wifi = wifiManager(context);
        return wifi == null ? null : wifi.getConnectionInfo();
    }

    public static List<ScanResult> getScanResults(Context context) {
        WifiManager wifi = wifiManager(context);
        return wifi == null ? null : wifi.getScanResults();
    }

    /**
     * The phone's Wi-Fi IPv4 address as dotted text, e.g. "192.168.1.20"; "0.0.0.0" when none.
     */
    public static String getIpAddress(Context context) {
        WifiInfo info = getConnectionInfo(context);
        // WifiInfo keeps the address with its first byte lowest.
        int ip = info == null ? 0 : info.getIpAddress();
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    /**
     * Dotted text to an int with the first byte highest: "192.168.1.20" gives 0xC0A80114. Text
     * that is not four numbers gives 0.
     */
    public static int ipToInt(String ip) {
        String[] parts = ip == null ? new String[0] : ip.split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        int value = 0;
        try {
            for (String part : parts) {
                value = (value << 8) | (Integer.parseInt(part.trim()) & 0xff);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return value;
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
