/*
 * Shows two full-screen guide dialogs in order: a slide guide, then an add-device guide. Each one
 * appears only until a stored preference records that it was seen. showGuide() starts the chain;
 * when the slide guide is already marked shown it jumps to the add-device step. Tapping a guide's
 * overlay closes it and saves its flag. Both dialogs block the back key, so that tap is the way
 * out. dismiss() closes whichever dialogs exist and clears the fields so they can be built again.
 */
package com.zendevo.cloudipc.module.main.guide;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.myipc.xpgguard.R;

/**
 * 管理新手指导弹框
 */
public class GuideDialogManager {

	private Context context;

	private Dialog slideDialog;

	private Dialog addDeviceDialog;

	public GuideDialogManager(Context context) {
		this.context = context;
	}

	/**
	 * 显示滑动帮助页面
	 */
	public void showGuide() {

		AppPreferences appPreferences = new AppPreferences(context);

		// 滑动指导是否显示过了,true表示显示过了
		boolean shownSlide = appPreferences.isSlideGuideShown();

		if (shownSlide == false) {
			// The dialog is built and shown only while this field is null, so a later call on the
			// same instance shows nothing until dismiss() clears it.
			if (slideDialog == null) {
				slideDialog = new Dialog(context, R.style.guide_dialog_fullscreen);
				slideDialog.setContentView(R.layout.dialog_help_slide);
				slideDialog.setOnKeyListener(backKeyListener);
				slideDialog.findViewById(R.id.ll_guide_home_slide).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						slideDialog.dismiss();
						// The flag is saved on tap rather than on show, so a guide closed through
						// dismiss() without a tap is offered again by the next showGuide().
						new AppPreferences(context).setSlideGuideShown(true);
						// Chaining here is what makes the add-device guide follow the slide guide
						// on a first run.
						showAddDeviceGuide();
					}
				});
				slideDialog.show();
			}
		} else {
			showAddDeviceGuide();
		}
	}

	private void showAddDeviceGuide() {
		AppPreferences appPreferences = new AppPreferences(context);
		boolean shownAddDeviceGuide = appPreferences.isAddDeviceGuideShown();
		if(!shownAddDeviceGuide){
			if(addDeviceDialog == null){
				addDeviceDialog = new Dialog(context,R.style.guide_dialog_fullscreen);
				addDeviceDialog.setContentView(R.layout.dialog_help_add_dev);
				addDeviceDialog.setOnKeyListener(backKeyListener);
				// Both layouts use the same view id for the tap target, ll_guide_home_slide.
				addDeviceDialog.findViewById(R.id.ll_guide_home_slide).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						addDeviceDialog.dismiss();
						new AppPreferences(context).setAddDeviceGuideShown(true);
					}
				});
				addDeviceDialog.show();
			}
		}
		
	}

	public void dismiss() {
		if (slideDialog != null) {
			slideDialog.dismiss();
			slideDialog = null;
		}
		if(addDeviceDialog != null){
			addDeviceDialog.dismiss();
			addDeviceDialog = null;
		}
	}

	// 屏蔽返回键
	DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

			// Consumes any back-key event whose repeat count is zero. Held-down repeats fall
			// through as unhandled.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				return true;
			}
			return false;
		}
	};
}
