package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.myipc.xpgguard.R;

/**
 * 升级Progress
 */
public class ProgressUpgrade extends View implements Runnable {

	/** 背景Paint **/
	private Paint fillPaint;
	/** 文字Paint **/
	private Paint textPaint;
	/** 前景Bitmap **/
	private Bitmap flickerBitmap;
	/** 进度Bitmap **/
	private Bitmap progressBitmap;
	/** 进度Canvas **/
	private Canvas bufferCanvas;

	/**
	 * Set through setProgress, which caps it at maxProgress (100). No lower bound is applied.
	 */
	private float progress;
	private float flickerX;
	private volatile boolean stopped;

	private Rect textBounds;
	/**
	 * SRC_ATOP draws the flicker bitmap only where the buffer already has pixels. This keeps the
	 * moving highlight inside the filled part of the bar.
	 */
	private PorterDuffXfermode xferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
	private Thread animThread;
	private boolean resumeOnAttach;

	/** 文字尺寸 **/
	private int textSize = 0;
	/** 文字颜色 **/
	private int textColor = 0;
	/** 背景颜色 **/
	private int backColor = 0;
	/** 进度颜色 **/
	private int progressColor = 0;

	private final int unitDp = 5;
	private final float maxProgress = 100;

	public ProgressUpgrade(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(attrs);
	}

	public ProgressUpgrade(Context context) {
		this(context, null);
	}

	public ProgressUpgrade(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 加载属性
	 *
	 * @param attrs
	 *            属性
	 */
	private void loadAttributes(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray array = getContext().obtainStyledAttributes(attrs,
					R.styleable.ProgressUpgrade);
			textSize = (int) array.getDimension(3, dpToPx(12));
			textColor = array.getColor(2, Color.parseColor("#05afeb"));
			backColor = array.getColor(0, Color.parseColor("#dcdcdc"));
			progressColor = array.getColor(1, Color.parseColor("#05afeb"));
			array.recycle();
		}
	}

	/**
	 * 初始化
	 */
	public void init() {
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textBounds = new Rect();
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		flickerBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.flicker);
		// Start one bitmap width left of the edge, so the highlight slides in from off-screen.
		flickerX = -flickerBitmap.getWidth();
		createBuffer();
		stopped = false;
	}

	/**
	 * 创建缓冲
	 */
	private void createBuffer() {
		// The buffer takes the measured size, so this must run after setMeasuredDimension.
		// onMeasure calls init only while progressBitmap is null, and recreates the buffer when the
		// measured size changes. A zero measured width or height makes createBitmap throw.
		progressBitmap = Bitmap.createBitmap(getMeasuredWidth(),
				getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		bufferCanvas = new Canvas(progressBitmap);
		animThread = new Thread(this);
		animThread.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Retrieve the measurements which define the area in which we need to
		// draw
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		final int heightSpecMode = View.MeasureSpec
				.getMode(heightMeasureSpec);
		final int heightSpecSize = View.MeasureSpec
				.getSize(heightMeasureSpec);

		int height = 0;
		// Height is textSize + 10dp in every mode. The bar runs from textSize + 5dp to the bottom,
		// so it is 5dp thick. At density 2 with 24px text, the bar spans y 34 to 44.
		if (heightSpecMode == View.MeasureSpec.AT_MOST) {
			// The height is AT_MOST
			height = textSize + (int) dpToPx(10);
		} else if (heightSpecMode == View.MeasureSpec.EXACTLY
				|| heightSpecMode == View.MeasureSpec.UNSPECIFIED) {
			// EXACTLY 和 UNSPECIFIED 时同样使用文字尺寸加间距
			height = textSize + (int) dpToPx(10);
		}
		// 设置控件大小
		setMeasuredDimension(widthSize, height);
		// 开始画时初始化一下
		if (progressBitmap == null) {
			init();
		} else if (widthSize > 0 && (progressBitmap.getWidth() != widthSize
				|| progressBitmap.getHeight() != height)) {
			progressBitmap = Bitmap.createBitmap(widthSize, height,
					Bitmap.Config.ARGB_8888);
			bufferCanvas = new Canvas(progressBitmap);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Order matters: the unfilled background, then the progress buffer over it, then the text
		// on top.
		super.onDraw(canvas);
		// 绘制未加载完成背景
		drawRemaining(canvas);
		// 绘制进度
		drawProgressLayer();
		// 绘制进度Bitmap
		canvas.drawBitmap(progressBitmap, 0, 0, null);
		// 绘制进度文字
		drawProgressText(canvas);
	}

	/**
	 * 绘制未加载完成背景
	 * 
	 * @param canvas
	 *            Canvas
	 */
	private void drawRemaining(Canvas canvas) {
		fillPaint.setColor(backColor);
		// The unfilled part starts where progress ends. For example, progress 40 of width 300
		// starts it at x = 120.
		canvas.drawRect(progress / maxProgress * getMeasuredWidth(), textSize
				+ dpToPx(unitDp), getWidth(), getHeight(), fillPaint);
	}

	/**
	 * 绘制进度
	 */
	private void drawProgressLayer() {
		float progressWidth = progress / maxProgress * getMeasuredWidth();
		// The buffer is cleared first, then clipping limits the fill to the bar's filled span.
		// restore drops the clip before the flicker pass.
		bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		bufferCanvas.save();
		bufferCanvas.clipRect(0, textSize + dpToPx(unitDp), progressWidth,
				getMeasuredHeight());
		bufferCanvas.drawColor(progressColor);
		bufferCanvas.restore();
		if (!stopped) {
			fillPaint.setXfermode(xferMode);
			bufferCanvas.drawBitmap(flickerBitmap, flickerX, textSize,
					fillPaint);
			fillPaint.setXfermode(null);
		}
	}

	/**
	 * 绘制进度文字
	 * 
	 * @param canvas
	 *            Canvas
	 */
	private void drawProgressText(Canvas canvas) {
		String progressText = getProgressText();
		textPaint.getTextBounds(progressText, 0, progressText.length(),
				textBounds);
		int textWidth = textBounds.width();
		int textHeight = textBounds.height();
		// Centred horizontally. Using textHeight as the baseline puts the text's top near y = 0.
		canvas.drawText(progressText, (getMeasuredWidth() - textWidth) / 2,
				textHeight, textPaint);
	}

	/**
	 * 设置进度
	 * 
	 * @param progress
	 *            进度
	 */
	public void setProgress(int progress) {
		// A new thread starts only when animThread is null, which stop() sets. The run loop
		// continues only while stopped is false, and only init() or reattaching to a window sets it
		// false.
		if (null == animThread) {
			animThread = new Thread(this);
			animThread.start();
		}
		this.progress = progress;
		if (this.progress >= maxProgress) {
			this.progress = maxProgress;
		}
		// 重绘
		invalidate();
	}

	/**
	 * 获取进度
	 * 
	 * @return 返回进度
	 */
	public int getProgress() {
		return (int) progress;
	}

	/**
	 * 停止进度闪动
	 */
	public void stop() {
		stopped = true;
		animThread = null;
		flickerX = 0;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (resumeOnAttach) {
			resumeOnAttach = false;
			stopped = false;
			animThread = new Thread(this);
			animThread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (!stopped) {
			resumeOnAttach = true;
			stop();
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void run() {
		int flickWidth = flickerBitmap != null ? flickerBitmap.getWidth() : 0;
		while (!stopped && animThread == Thread.currentThread()) {
			// Advances 5dp every 20ms. At density 2 that is 10px per step, or 500px per second.
			flickerX += dpToPx(unitDp);
			float progressWidth = progress / maxProgress * getMeasuredWidth();
			// Once the highlight passes the end of the filled width, it wraps back to fully
			// off-screen on the left.
			if (flickerX >= progressWidth) {
				flickerX = -flickWidth;
			}
			// postInvalidate is used because this runs off the UI thread.
			postInvalidate();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt only logs; the loop ends only when stopped is set or this thread is
				// replaced.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取进度文字
	 *
	 * @return 返回进度文字
	 */
	private String getProgressText() {
		// Truncates, so 57.9 shows as "57%".
		String progressText = (int) progress + "%";
		return progressText;
	}

	/**
	 * dp单位转px
	 *
	 * @param dp
	 *            单位dp
	 * @return 返回px
	 */
	private float dpToPx(int dp) {
		DisplayMetrics sDm = getContext().getResources().getDisplayMetrics();
		return dp * sDm.density;
	}

}
