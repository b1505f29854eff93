/*
 * A TextView that slides down into view to show an error message, then later slides up and fades
 * out. showMessageRes and showMessageText start a 400 ms slide-in; when it ends they post message
 * 99, so the handler starts slideOutAndHide five seconds later. showStaticMessage slides in the
 * same way but never posts the message. hideMessage hides the view at once, with no animation.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class TitleErrorTipText extends TextView{

	/**
	 * Delay in ms between the end of the slide-in and the start of the slide-out. It is static, so
	 * all instances share it.
	 */
	private static int hideDelay=5000;
	
	/**
	 * Slide distance in pixels; each message starts this far above its resting place.
	 */
	private int titleHeight=60;
	
	public TitleErrorTipText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	public void showMessageRes(int strId){
		// Clearing the running animation and any pending 99 means each new message gets its own
		// full 5000 ms, counted from the end of its own slide-in.
		clearAnimation();
		this.setVisibility(View.VISIBLE);
		this.setText(strId);
		// Only this variant asks for focus.
		this.requestFocus();
		handler.removeMessages(99);
		TranslateAnimation anim=new TranslateAnimation(0.0f, 0.0f, -titleHeight, 0.0f);
		anim.setDuration(400);
		// Fill-after keeps the view at its final position once the 400 ms slide ends.
		anim.setFillAfter(true);
		startAnimation(anim);
		anim.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The hide countdown starts only after the slide-in has finished.
				handler.sendEmptyMessageDelayed(99, hideDelay);
			}
		});
	}
	
	public void showMessageText(String text){
		clearAnimation();
		this.setVisibility(View.VISIBLE);
		this.setText(text);
		handler.removeMessages(99);
		TranslateAnimation anim=new TranslateAnimation(0.0f, 0.0f, -titleHeight, 0.0f);
		anim.setDuration(400);
		anim.setFillAfter(true);
		startAnimation(anim);
		anim.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				handler.sendEmptyMessageDelayed(99, hideDelay);
			}
		});
	}
	
	/**
	 * Removes any pending message 99 and schedules none, so this text stays until hidden.
	 */
	public void showStaticMessage(String text){
		clearAnimation();
		this.setVisibility(View.VISIBLE);
		this.setText(text);
		handler.removeMessages(99);
		TranslateAnimation anim=new TranslateAnimation(0.0f, 0.0f, -titleHeight, 0.0f);
		anim.setDuration(400);
		anim.setFillAfter(true);
		startAnimation(anim);
	}
	
	Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what==99){
				slideOutAndHide();
			}
		};
	};
	
	private void slideOutAndHide(){
		// Moves up by titleHeight while fading from opaque to clear over 400 ms.
		TranslateAnimation anim=new TranslateAnimation(0.0f, 0.0f, 0.0f, -titleHeight);
		anim.setDuration(400);
		anim.setFillAfter(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(400);
		// Passing true makes both animations use the set's interpolator.
		AnimationSet animationSet= new AnimationSet(true);
		animationSet.addAnimation(anim);
		animationSet.addAnimation(alphaAnimation);
		startAnimation(animationSet);
		animationSet.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The view leaves the layout only once the slide-out ends; hideMessage skips this
				// animation.
				setVisibility(View.GONE);
			}
		});
	}
	
	public void hideMessage(){
		clearAnimation();
		this.setVisibility(View.GONE);
	}

	@Override
	public boolean isFocused() {
		// Always reports focus, whatever the real focus state; TextView only runs a marquee while
		// focused or selected.
		return true;
	}
	
	/**
	 * Takes effect from the next animation, since each show and hide reads the height when it
	 * builds its animation.
	 */
	public void setTitleHeight(int titleHeight) {
		this.titleHeight = titleHeight;
	}
}
