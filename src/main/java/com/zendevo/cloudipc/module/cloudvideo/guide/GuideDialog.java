/*
 * Shows a two-step full-screen help for zooming: tapping the zoom-in dialog dismisses it and opens
 * the zoom-out dialog. Tapping the zoom-out dialog stores in AppPreferences that the guide has
 * been shown, and both steps check that flag first. Each dialog is built and shown at most once
 * per GuideDialog instance, because creation and show happen only while its field is null.
 */
package com.zendevo.cloudipc.module.cloudvideo.guide;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.myipc.xpgguard.R;

public class GuideDialog {
    private Context context;
    private Dialog zoomInDialog;
    private Dialog zoomOutDialog;

    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog,
                             int keyCode, KeyEvent event) {
            // Consumes back-key events whose repeat count is 0, so the back key does not close the
            // guide and only a tap on its guide area moves it on; other keys are not handled here.
            return keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0;
        }
    };

    public GuideDialog(Context context) {
        this.context = context;
    }

    public void showZoomInGuide() {
        if (new AppPreferences(context).isHistoryZoomGuideShown()) {
            return;
        }
        // After the first call the field is set, so later calls on the same instance show nothing,
        // even once the dialog has been dismissed.
        if (zoomInDialog == null) {
            zoomInDialog = new Dialog(context, R.style.guide_dialog_fullscreen);
            zoomInDialog.setContentView(R.layout.dialog_help_history_zoom_in);
            zoomInDialog.setOnKeyListener(keyListener);
            zoomInDialog.findViewById(R.id.ll_guide_home_slide).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    zoomInDialog.dismiss();
                    showZoomOutGuide();
                }
            });
            zoomInDialog.show();
        }
    }

    private void showZoomOutGuide() {
        if (new AppPreferences(context).isHistoryZoomGuideShown()) {
            return;
        }

        if (zoomOutDialog == null) {
            zoomOutDialog = new Dialog(context, R.style.guide_dialog_fullscreen);
            zoomOutDialog.setContentView(R.layout.dialog_help_history_zoom_out);
            zoomOutDialog.setOnKeyListener(keyListener);
            zoomOutDialog.findViewById(R.id.ll_guide_home_slide).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    zoomOutDialog.dismiss();
                    // The flag is written only after the second step, so leaving after the first
                    // step lets a new GuideDialog show the guide again.
                    new AppPreferences(context).setHistoryZoomGuideShown(true);
                }
            });
            zoomOutDialog.show();
        }
    }

}
