/*
 * A full-width popup that shows a message from a string resource under an anchor for a short time.
 * showTip sets the text, closes any visible tip and cancels any pending hide. It then shows the
 * popup one second later and posts message 99 to hide it three seconds after the call. Tips are
 * skipped when the app is not in the foreground or the activity is finishing.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendevo.cloudipc.ZendevoApplication;
import com.myipc.xpgguard.R;

public class TipPopup extends PopupWindow {

	private Context activity;
	private TextView messageText;
	/**
	 * Number of pixels the popup is shifted left from the anchor's left edge.
	 */
	private int xOffset=150;

	public TipPopup(Activity mContext){
		this.activity=mContext;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popup_dialog, null);
		messageText=(TextView)view.findViewById(R.id.tv_popup_message);
		this.setContentView(view);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);  
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.update();
		this.setAnimationStyle(R.style.popwindowanim);
	}


	/**
	 * Gives the popup its default message and shows it under anchor. Activities call this from
	 * create(), before BaseActivity looks up their ly_include: a null anchor is then the title bar
	 * (ly_include) that the content view already holds.
	 */
	public void init(View anchor,int messageId){
		// The cast to Activity relies on the constructor, which only accepts an Activity.
		showTip(anchor!=null?anchor:((Activity)activity).findViewById(R.id.ly_include),messageId);
	}

	public void showTip(final View anchor,int messageId){
		if(!com.zendevo.cloudipc.util.CommonUtils.isAppInForeground(ZendevoApplication.getInstance()))
			return;
		if(((Activity)activity).isFinishing())
			return;
		messageText.setText(activity.getResources().getString(messageId));
		this.dismiss();
		handler.removeMessages(99);

		// Showing is delayed by one second, and any exception thrown while showing is printed and
		// not rethrown.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					TipPopup.this.showAsDropDown(anchor, -xOffset, 0);
					TipPopup.this.update();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		},1000);
		// The hide is timed from this call, not from the show, so the tip stays visible for about
		// 3000 - 1000 = 2000 ms.
		handler.sendEmptyMessageDelayed(99, 3*1000);
	}

	/**
	 * Message 99 is the only message this handler acts on, and it means hide.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what==99){
				hideTip();
			}
		};
	};

	public void hideTip(){
		// A finishing activity is left alone, so no dismiss is attempted on it.
		if(((Activity)activity).isFinishing())
			return;
		handler.removeMessages(99);
		this.dismiss();
	}
}
