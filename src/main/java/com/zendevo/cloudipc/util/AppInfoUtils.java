package com.zendevo.cloudipc.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zendevo.cloudipc.ZendevoApplication;

public abstract class AppInfoUtils {
    private static final String GOOGLE_SERVICES_PACKAGE = "com.google.android.gms";

    /** The installed version code, or 0 when it cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Version name of Google Play services, or "" when it is not installed. */
    public static String getGoogleServicesVersion() {
        try {
            String name = ZendevoApplication.getInstance().getPackageManager()
                    .getPackageInfo(GOOGLE_SERVICES_PACKAGE, 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Opens this app's page in the store app, or in the browser when no store app is present. */
    public static void openAppMarket(Context context) {
        String id = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + id));
            context.startActivity(intent);
        }
    }
}
