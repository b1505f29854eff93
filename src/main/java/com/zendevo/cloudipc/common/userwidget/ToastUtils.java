/*
 * Shows short or long toasts centered on screen using the application context, built from strings,
 * string resources or inflated layouts. Every method shares one static Toast: it cancels whatever
 * is showing before creating and showing a new one, so only the latest message is visible and
 * rapid calls replace each other rather than queue.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zendevo.cloudipc.ZendevoApplication;
import com.myipc.xpgguard.R;

public class ToastUtils {

    /**
     * Holds the last toast shown by any method here; cancelToast clears it.
     */
    private static Toast toast;

    public static void showToast(String val) {
        // Empty or null text is ignored and leaves any current toast showing.
        if (!TextUtils.isEmpty(val)) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(ZendevoApplication.getInstance(), val, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showToastRes(int res) {
        // Resource ids of 0 or below are skipped without cancelling the current toast.
        if (res > 0) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(ZendevoApplication.getInstance(), res, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showLongToastRes(int res) {
        if (res > 0) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(ZendevoApplication.getInstance(), res, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            if (toast != null) {
                toast.show();
            }
        }
    }

    public static void showLongToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(ZendevoApplication.getInstance(), msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showToastMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (toast != null) {
                toast.cancel();
            }

            toast = Toast.makeText(ZendevoApplication.getInstance(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Inflates the tip layout from the application context, puts the message in its text view and
     * shows it for the long duration.
     */
    public static void showCustomToast(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (toast != null) {
                toast.cancel();
            }

            LayoutInflater inflater = LayoutInflater.from(ZendevoApplication.getInstance());
            View view = inflater.inflate(R.layout.tip_custom, null);
            TextView textView = view.findViewById(R.id.tv_tip);
            textView.setText(msg);

            toast = new Toast(ZendevoApplication.getInstance());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();
        }
    }

    /**
     * There is no input check here: the given layout is inflated as is and always replaces the
     * current toast.
     */
    public static void showLayoutToast(int layoutRes) {
        if (toast != null) {
            toast.cancel();
        }
        LayoutInflater inflater = LayoutInflater.from(ZendevoApplication.getInstance());
        View view = inflater.inflate(layoutRes, null);
        toast = new Toast(ZendevoApplication.getInstance());
        // 70 dp converted to pixels, e.g. 210 px at a density of 3.0; with CENTER gravity a
        // positive y offset moves the toast that far below the screen center.
        int marBottom = (int) (70*ZendevoApplication.getInstance().getResources().getDisplayMetrics().density);//设置相对居中位置的垂直偏移
        toast.setGravity(Gravity.CENTER, 0, marBottom);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * Nulling the field after cancelling means the next show call skips the cancel step.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

}
