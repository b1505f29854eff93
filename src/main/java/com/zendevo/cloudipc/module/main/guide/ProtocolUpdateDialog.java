/*
 * Walks a list of protocol documents one at a time, loading each page into a WebView inside a
 * non-cancelable dialog. Agreeing posts a read mark for that protocol, removes it from the
 * caller's list and recurses, so the next entry appears until the list is empty. Declining cancels
 * any read-mark requests still queued under the shared tag, then logs out and restarts. A dialog
 * appears only after its page reports full progress, and only if setShouldShow(true) has been
 * called by then.
 */
package com.zendevo.cloudipc.module.main.guide;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.entity.ProtocolInfo;
import com.zendevo.cloudipc.request.SetUserMarkReadRequest;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

import java.util.List;

/**
 * <b> 协议更新提示框</b>
 */
public class ProtocolUpdateDialog {

	private Context context;

	/**
	 * Every read-mark request is queued under this tag so the decline path can cancel them all in
	 * one call.
	 */
	private String requestTag = "SetUserMarkReadEntityTag";

	/**
	 * 是否需要显示
	 */
	private boolean shouldShow;

	public ProtocolUpdateDialog(Context context) {
		this.context = context;
	}

	public void setShouldShow(boolean shouldShow) {
		this.shouldShow = shouldShow;
	}

	/**
	 * 显示协议更新提示框
	 * 
	 * @param protocols
	 */
	public void showProtocolDialog(final List<ProtocolInfo> protocols,
			final Context context) {

		// The dialog is built on the constructor's context. The context parameter is used only for
		// the logout and the recursive call.
		if (this.context == null) {
			return;
		}
		if (protocols.size() > 0) {
			final Dialog dialog = new Dialog(ProtocolUpdateDialog.this.context,
					R.style.myDialog);
			dialog.setContentView(R.layout.common_confirm_webview_dialog);
			dialog.setOnKeyListener(backKeyListener);
			// Together with the back-key listener, this leaves the two buttons as the only way to
			// close the dialog.
			dialog.setCancelable(false);
			WebView webview = (WebView) dialog.findViewById(R.id.wb_content);
			// Only the head of the list is shown. The rest wait for the confirm handler to
			// recurse.
			final ProtocolInfo p = protocols.get(0);
			webview.loadUrl(p.getUrl());
			webview.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					if (newProgress == 100) {// when web page loading
												// finished
						if (ProtocolUpdateDialog.this.shouldShow) {
							dialog.show();
						}
					}
				}
			});
			TextView tvCancel = (TextView) dialog
					.findViewById(R.id.tv_confirm_cancel);
			TextView tvConfirm = (TextView) dialog
					.findViewById(R.id.tv_confirm_ok);
			tvCancel.setText(R.string.protocol_update_disagree);
			tvConfirm.setText(R.string.protocol_update_agree);
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					RequestManager.getInstance().cancelByTag(requestTag);
					CommonUtils.logoutAndRestart(context, true);

				}
			});
			tvConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					submitReadMark(p.getId());
					// Removing the head changes the list the caller passed in. Once it is empty,
					// the size check ends the recursion.
					protocols.remove(0);
					showProtocolDialog(protocols, context);
				}
			});
		}

	}

	/**
	 * 提交阅读标志
	 * 
	 * @param id
	 */
	private void submitReadMark(String id) {
		// A null or empty id posts nothing, but the confirm path still moves on to the next
		// protocol.
		if (TextUtils.isEmpty(id)) {
			return;
		}
		SetUserMarkReadRequest request = new SetUserMarkReadRequest(id);
		// The request is built with no response listener, so its outcome is not observed here.
		RequestManager.getInstance().addWithTag(
				RequestManager.newRequest(null, request).build(), requestTag);
	}

	// 屏蔽返回键
	DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				return true;
			}
			return false;
		}
	};
}
