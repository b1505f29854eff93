/*
 * A RelativeLayout whose height follows its width. When ratio is nonzero, onMeasure replaces the
 * height spec with an exact height of width × ratio, so a 1080 px width with ratio 0.5 measures
 * 540 px tall. Only the two-argument constructor reads the ratio attribute; otherwise ratio stays
 * 0 until setRatio.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.myipc.xpgguard.R;

/**
 * 设置宽高比的RelativeLayout
 * 这里的宽高比是通过 高/宽的比例确定的
 */
public class RatioRelativeLayout extends RelativeLayout {

	/** 高/宽的比例 **/
	private float ratio;

	public RatioRelativeLayout(Context context) {
		super(context);
	}

	public RatioRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.RatioRelativeLayout);
		this.ratio = array.getFloat(0, 0);
		array.recycle();
	}

	public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int finalWidth = MeasureSpec.getSize(widthMeasureSpec);
		if (ratio != 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(
					(int) (finalWidth * ratio), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Takes effect at the next measure pass; this method does not request one.
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
}
