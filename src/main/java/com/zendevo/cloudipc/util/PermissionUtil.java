/*
 * Checks Android runtime permissions through the support library's ActivityCompat.
 * requestPermissionsIfNeeded scans the given array and, at the first permission not yet granted,
 * asks the system for the whole array under the caller's request code, then returns false at once.
 * The user's answer arrives later through the activity's onRequestPermissionsResult callback with
 * that same code. hasPermissions runs the same check but never prompts. An empty array makes both
 * methods return true.
 */
package com.zendevo.cloudipc.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionUtil {

    /**
     * Requests permissions if needed and if already granted, returns true
     * otherwise returns false.
     */
    public static boolean requestPermissionsIfNeeded(Activity activity, String[] permissions,
            int requestCode) {
        // The loop stops at the first ungranted permission, yet the request covers the full array,
        // including permissions already granted, so one dialog round handles them all.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // did not have permission
                showPermissionRequest(activity, permissions, requestCode);
                // Returning false means only that a request was started, not that it was denied;
                // the caller must wait for the callback before using the permissions.
                return false;
            }
        }
        // all permissions already granted
        return true;
    }

    private static void showPermissionRequest(final Activity activity,
            final String[] permissions, final int requestCode) {
        boolean needExplain = false;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                needExplain = true;
                break;
            }
        }
        if (needExplain) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
    
    
    /**
     * Returns true if all the given permissions are granted,
     * otherwise returns false.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // This takes any Context, not just an Activity, because it only reads the grant state and
        // never shows a dialog.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
