/*
 * Shows a one-time full-screen guide dialog on the live screen, gated by a flag kept in
 * AppPreferences, and tears down any dialogs this manager holds. showGuideDialog builds and shows
 * the dialog only while the flag is unset and no guide dialog is held. Tapping the guide area
 * dismisses it and sets the flag, so later calls show nothing. dismissAll dismisses each held
 * dialog and nulls its field.
 */
package com.zendevo.cloudipc.module.live.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.myipc.xpgguard.R;

/**
 * 仅限于用户引导提示框控件管理
 */
public class GuideDialogManager {

    private Context context;
    /**
     * 引导 Dialog
     */
    private Dialog dialogOne, dialogTwo, dialogThree, dialogFour, guideDialog;
    private DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first back-key event (repeat count 0) is reported as handled by returning
            // true; repeats and every other key return false.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;// 默认返回 false
        }
    };

    public GuideDialogManager(Context context) {
        this.context = context;
    }

    /**
     * 首次进入,用户引导提示
     */
    public void showGuideDialog() {
        AppPreferences preferences = new AppPreferences(context);
        // The null check keeps a second call from stacking another dialog while one is held; the
        // field is cleared only by dismissAll, not by the tap.
        if (!preferences.isLiveGuideShown() && guideDialog == null) {
            guideDialog = new Dialog(context, R.style.guide_dialog_fullscreen);
            guideDialog.setContentView(R.layout.dialog_help_live_more);
            guideDialog.findViewById(R.id.ll_guide_home_slide).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    guideDialog.dismiss();
                    new AppPreferences(context).setLiveGuideShown(true);
                }
            });
            guideDialog.show();
        }
    }

    public void dismissAll() {
        if (dialogOne != null) {
            dialogOne.dismiss();
            dialogOne = null;
        }
        if (dialogTwo != null) {
            dialogTwo.dismiss();
            dialogTwo = null;
        }
        if (dialogThree != null) {
            dialogThree.dismiss();
            dialogThree = null;
        }
        if (dialogFour != null) {
            dialogFour.dismiss();
            dialogFour = null;
        }
        if (guideDialog != null) {
            guideDialog.dismiss();
            guideDialog = null;
        }
    }
}
