/*
 * A small dialog that shows a spinning icon while a connection runs, then a success or failure
 * result with a confirm button. Construction inflates the layout, finds the views and sizes the
 * window to 200 by 80 dp. show() starts the spin. showResultText or showResultRes stops it, widens
 * the window and reveals the result views. Tapping the cancel icon or the confirm text calls the
 * matching listener if it is non-null, dismisses the dialog, and then resetState() returns the
 * views to the connecting look for the next show.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.myipc.xpgguard.R;

/**
 * 正在连接弹框
 * 
 */
public class ConfigDialog extends Dialog implements OnClickListener {

	/**
	 * Called from onClick when the cancel icon is tapped, before the dialog is dismissed.
	 */
	public interface CancelListener {
		public void onCancel();
	}

	/**
	 * Called from onClick when the confirm text is tapped, before the dialog is dismissed.
	 */
	public interface ConfirmListener {
		public void onConfirm();
	}

	/** 上下文 */
	private Context context;
	private View contentView;
	private ImageView connIcon;
	private ImageView successIcon;
	private ImageView failIcon;
	private ImageView cancelIcon;
	private TextView connText;
	private TextView sureButton;
	private LinearLayout failLayout;
	private RelativeLayout tip1Layout;
	private RelativeLayout tip2Layout;
	private TextView tip1Text;
	private TextView tip2Text;
	private View okLine;

	/**
	 * Read by initViews to show or hide the cancel icon; it stays true in the theme-only
	 * constructor.
	 */
	private boolean cancelable = true;

	private CancelListener cancelListener;
	private ConfirmListener confirmListener;

	/**
	 * Pixels per dp, read from the display metrics in initViews and used to size the window.
	 */
	float density = 0;

	public ConfigDialog(Context context, boolean cancelable) {
		this(context, R.style.wifi_dialog);
		// The delegated constructor has already run initViews while this field still held true.
		// The second initViews call below rebuilds the views so the flag takes effect.
		this.cancelable = cancelable;
		initViews();
	}

	public ConfigDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initViews();
	}

	private void initViews() {
		contentView = View.inflate(context, R.layout.progressdialog, null);
		density = getDensity(context);
		setContentView(contentView);
		connText = (TextView) contentView.findViewById(R.id.tv_conn);
		successIcon = (ImageView) contentView.findViewById(R.id.imgv_configok);
		failIcon = (ImageView) contentView
				.findViewById(R.id.imgv_configfail);
		failLayout = (LinearLayout) contentView
				.findViewById(R.id.ll_configfail);
		tip1Layout = (RelativeLayout) contentView
				.findViewById(R.id.rl_configtip1);
		tip2Layout = (RelativeLayout) contentView
				.findViewById(R.id.rl_configtip2);
		tip1Text = (TextView) contentView
				.findViewById(R.id.tv_configtip1);
		tip2Text = (TextView) contentView
				.findViewById(R.id.tv_configtip2);
		okLine = contentView.findViewById(R.id.view_ok_line);
		sureButton = (TextView) contentView.findViewById(R.id.tv_sure);
		sureButton.setOnClickListener(this);
		connIcon = (ImageView) contentView.findViewById(R.id.imgv_conn);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The window starts at 200 by 80 dp; at density 3.0 that is 600 by 240 pixels.
		params.width = (int) (200 * density);
		params.height = (int) (80 * density);
		window.setAttributes(params);
		cancelIcon = (ImageView) contentView.findViewById(R.id.imgv_conn_cancle);
		// The icon only gets a click listener when it is visible, so a non-cancelable dialog
		// cannot be closed through it.
		if (cancelable) {
			cancelIcon.setVisibility(View.VISIBLE);
			cancelIcon.setOnClickListener(this);
		} else {
			cancelIcon.setVisibility(View.GONE);
		}
	}

	private float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgv_conn_cancle:
			if (cancelListener != null) {
				cancelListener.onCancel();
			}
			// dismiss runs before resetState, so the views go back to the connecting look while
			// hidden, and the spin is already running for the next show.
			dismiss();
			resetState();
			break;
		case R.id.tv_sure:
			if (confirmListener != null) {
				confirmListener.onConfirm();
			}
			dismiss();
			resetState();
			break;
		default:
			break;
		}
	}

	@Override
	public void show() {
		// The rotation starts before super.show, so the icon is already spinning when the window
		// appears.
		startRotation();
		super.show();
	}

	private void startRotation() {
		if (connIcon != null) {
			Animation anim = AnimationUtils.loadAnimation(context,
					R.anim.dialog_rotate);
			// 首先创建动画效果 然后启动
			LinearInterpolator lin = new LinearInterpolator();
			// A linear interpolator keeps the spin speed even, so repeated turns join without
			// easing in or out.
			anim.setInterpolator(lin);
			connIcon.startAnimation(anim);
		}
	}

	public void showResultText(boolean isOk, String str) {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The result state replaces the fixed 200 by 80 dp size with the full screen width and a
		// height that follows the content.
		params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		if (connIcon != null) {
			connIcon.clearAnimation();
			connIcon.setVisibility(View.GONE);
		}
		if (isOk) {
			successIcon.setVisibility(View.VISIBLE);
			failIcon.setVisibility(View.GONE);
			failLayout.setVisibility(View.GONE);
		} else {
			successIcon.setVisibility(View.GONE);
			failIcon.setVisibility(View.VISIBLE);
			failLayout.setVisibility(View.VISIBLE);
		}
		tip1Layout.setVisibility(View.GONE);
		tip2Layout.setVisibility(View.GONE);
		sureButton.setVisibility(View.VISIBLE);
		connText.setVisibility(View.VISIBLE);
		connText.setText(str);
	}

	public void showResultRes(boolean isOk, int textId) {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		if (connIcon != null) {
			connIcon.clearAnimation();
			connIcon.setVisibility(View.GONE);
		}
		// Unlike showResultText, the tip layouts and the confirm button change only on failure; on
		// success they keep the visibility they already had.
		if (isOk) {
			successIcon.setVisibility(View.VISIBLE);
			failIcon.setVisibility(View.GONE);
			failLayout.setVisibility(View.GONE);
		} else {
			successIcon.setVisibility(View.GONE);
			failIcon.setVisibility(View.VISIBLE);
			failLayout.setVisibility(View.VISIBLE);
			tip1Layout.setVisibility(View.GONE);
			tip2Layout.setVisibility(View.GONE);
			sureButton.setVisibility(View.VISIBLE);
		}
		connText.setVisibility(View.VISIBLE);
		connText.setText(textId);
	}

	/**
	 * Hides the result icons and text and restarts the spin; the window size set by an earlier
	 * result call is left as it is.
	 */
	public void showConnecting() {
		successIcon.setVisibility(View.GONE);
		failIcon.setVisibility(View.GONE);
		failLayout.setVisibility(View.GONE);
		connText.setVisibility(View.GONE);
		connIcon.setVisibility(View.VISIBLE);
		startRotation();
	}

	/**
	 * Unlike showConnecting, this keeps connText visible but empties it, and leaves the tips and
	 * the confirm button unchanged.
	 */
	public void resetState() {
		successIcon.setVisibility(View.GONE);
		failIcon.setVisibility(View.GONE);
		failLayout.setVisibility(View.GONE);
		connIcon.setVisibility(View.VISIBLE);
		startRotation();
		connText.setText("");
	}

	public void setMessage(String content) {
	}

	public void hideSureButton(){
		// The confirm text and its divider line are hidden together; a later showResultText shows
		// the button again but not the line.
		sureButton.setVisibility(View.GONE);
		okLine.setVisibility(View.GONE);
	}

}
