/*
 * Plays a channel's playback video on this surface, fetching frames through EllaRaJNI. It decodes
 * either with a MediaCodec that renders straight to the surface, or by copying decoded pixels into
 * a Bitmap drawn on a locked canvas. start() picks the path from device model and manufacturer and
 * launches an audio thread; pause() and resume() toggle a flag the decode loops poll. stop()
 * clears the shared running flag, joins every thread, then frees the frame buffer, bitmap, audio
 * player and fail listener. The hardware path switches itself to software decoding when codec
 * setup fails, decoding throws, or input keeps producing no output.
 */
package com.zendevo.cloudipc.module.setting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zendevo.cloudipc.common.log.Logger;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;

import java.nio.ByteBuffer;

public class SDVideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	private final static String TAG = "SDVideoSurfaceView";

	/**
	 * Created by start() or by the hardware thread when it falls back to software decoding.
	 */
	private SoftDecodeThread softThread;

	private HardDecodeThread hardThread;

	/**
	 * Invoked on a decode thread, not the UI thread, whenever a fetched frame has pts 0; stop()
	 * clears it.
	 */
	private PlayFailListener playFailListener;

	/**
	 * Passed to every native fetch; while it is 0 or negative both decode loops treat the stream
	 * as disconnected and sleep 500 ms per pass.
	 */
	public int channel = 0;

	/** 播放线程启动、停止 */
	private volatile boolean running = false;

	/** surface控件矩阵 */
	private Rect dstRect;

	/** 图片资源矩阵 */
	private Rect srcRect;

	private SurfaceHolder surfaceHolder;

	/** 画布 */
	private Canvas canvas;

	/** 转码图片 */
	private Bitmap bitmap;

	/**
	 * Single reusable buffer that the native calls fill; a fresh one is made each time a decode
	 * thread starts, and getFramePTS reads it.
	 */
	private FrameData frameData;

	/** 播放布局宽 */
	public int viewWidth = 0;

	/** 播放布局高 */
	public int viewHeight = 0;

	/** 帧间隔（毫秒） */
	public int frameIntervalMs = 0;

	private Handler handler;
	private AudioPlaybackThread audioThread;

	/** 暂停播放 */
	private boolean mPause = false;

	/**
	 * idleCount wraps back to 0 when it reaches this value; nothing else reads either counter.
	 */
	private int maxIdleCount = 4000;

	private int idleCount = 0;

	/**
	 * A device is forced to software decoding when Build.MODEL ends with an entry or
	 * Build.MANUFACTURER equals one exactly, case-sensitively.
	 */
	private String[] unsupportedModels = { "HUAWEI P6-T00",
			"samsung", "H60-L01", "Coolpad 8675", "smartisan", "HM 2A" };

	public SDVideoSurfaceView(Context context) {
		super(context);
		initView();
	}

	public SDVideoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SDVideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}


	private void initView()
	{
		handler = new Handler();
		this.surfaceHolder = this.getHolder();
		// Registers this view for surface callbacks; the decode threads still poll the surface's
		// validity themselves.
		this.surfaceHolder.addCallback(this);
		this.canvas = new Canvas();
		this.srcRect = new Rect();
		this.dstRect = new Rect();

		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height)
	{
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();

		// With a bitmap already shown, the reported surface size becomes the drawing target and
		// the rects are rebuilt, so the next frame scales to the new size; without one, the rects
		// are built when the first bitmap is created.
		Bitmap frame = this.bitmap;
		if (frame != null) {
			// 有图片要播放时，以surfaceview大小为参照
			viewWidth = width;
			viewHeight = height;
			updateRects(frame.getWidth(), frame.getHeight());
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{

	}

	public void start()
	{
		// Resets pause and idle state, but creates a decode thread only if none exists, so
		// repeated calls don't spawn duplicates.
		mPause = false;
		running = true;
		idleCount = 0;

		if (supportsHardwareDecode()) {
			if (hardThread == null) {
				frameData = new FrameData();
				hardThread = new HardDecodeThread(surfaceHolder.getSurface());
				hardThread.start();
			}
		}
		else {
			if (softThread == null) {
				frameData = new FrameData();
				softThread = new SoftDecodeThread();
				softThread.start();
			}
		}
		startAudio();
	}

	private void startAudio() {
		// running is set before start() so the audio loop does not exit on its first check, and
		// playback is prepared before the thread runs.
		if (audioThread == null) {
			audioThread = new AudioPlaybackThread(channel);
			audioThread.running = true;
			audioThread.startPlayback();
			audioThread.start();
		}
	}

	public void stop()
	{
		// Clearing the flag first is what lets the decode loops end, so the joins below can
		// return.
		this.running = false;
		
		
		if (softThread != null) {
			// Retries the join on interrupt so stop never returns while the decoder can still
			// touch the bitmap or buffer.
			while (true) {
				try {
					softThread.join();
					break;
				}
				catch (InterruptedException e) {
					continue;
				}
			}
		}
		this.softThread = null;
		this.canvas = null;
		if (hardThread != null){
			while (true){
				try {
					hardThread.join();
					break;
				}
				catch (InterruptedException e){

				}
			}
		}
		this.hardThread = null;

		// Released only once the decode threads have ended, so no frame in progress meets them.
		this.frameData = null;

		// Recycled only after the joins, once no decode thread can draw it.
		if (this.bitmap != null && !this.bitmap.isRecycled()) {
			this.bitmap.recycle();
		}
		this.bitmap = null;

		stopAudio();

		// The listener is dropped, so callers must call setOnPlayFail again before the next start.
		playFailListener = null;
	}
	private void stopAudio() {
		if (audioThread != null) {
			// The thread is joined before releasePlayer so the player is not freed while its loop
			// is still running.
			audioThread.running = false;
			while (true) {
				try {
					audioThread.join();
					break;
				}
				catch (InterruptedException e) {
					continue;
				}
			}
			audioThread.releasePlayer();
		}
		audioThread = null;
	}

	public void pause()
	{
		// Decode loops see the flag and re-check it every 300 ms; audio is paused separately.
		mPause = true;
		if (audioThread != null)
			audioThread.pausePlayback();
	}

	public void resume() {
		this.mPause = false;
		if (audioThread != null)
			audioThread.resumePlayback();
	}

	public long getFramePTS() {
		// Returns -1 before start and after stop, when no shared buffer exists.
		return this.frameData != null ? frameData.pts : -1;
	}

	/**
	 * Source covers the whole bitmap and destination the whole view, so drawBitmap stretches each
	 * frame to fill; a 640x360 frame on a 1080x1920 view ignores aspect ratio.
	 */
	private void updateRects(int sourWidth, int sourHeight) {
		srcRect.left = 0;
		srcRect.top = 0;
		srcRect.right = sourWidth;
		srcRect.bottom = sourHeight;

		dstRect.left = 0;
		dstRect.top = 0;
		dstRect.right = viewWidth;
		dstRect.bottom = viewHeight;
	}

	private Bitmap createBitmap(int width, int height) {
		Bitmap newBitmap;
		try {
			// ARGB_8888 uses 4 bytes per pixel, so 1920x1080 needs about 8.3 MB.
			newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		catch (OutOfMemoryError ex) {
			// Allocation failure returns null after requesting garbage collection and
			// finalization.
			newBitmap = null;
			System.gc();
			System.runFinalization();
		}

		return newBitmap;
	}

	/**
	 * Hardware decoding loop bound to the surface captured at construction; on failure it starts a
	 * SoftDecodeThread itself, while hardThread still holds this object.
	 */
	class HardDecodeThread extends Thread{
		private Surface surface;
		private MediaCodec mediaCodec;

		private HardDecodeThread(Surface surface) {
			this.surface = surface;
		}

		@Override
		public void run(){
			Logger.debug(TAG, "MediaCodecLowThread thread start.");

			// Polls every 50 ms until the surface is valid or playback is stopped.
			while (running) {
				if (surfaceHolder.getSurface().isValid()) {
					break;
				}

				Logger.error(TAG, "surface is invalid.");

				SystemClock.sleep(50);
			}
			//创建硬解码对象：指定解码类型为H.264（avc）
			MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
			try {
				mediaCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);

				mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
				mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 15);

				//配置解码器
				mediaCodec.configure(mediaFormat, surface, null, 0 /* 不设置为0；解码0;编码1 */);

				//启动解码器
				mediaCodec.start();
				Logger.debug(TAG, "decoder start.");
			} catch (Throwable throwable) {
				Logger.error(TAG, "硬解码初始化或配置时异常，改为软解码，Exception="+throwable.getMessage());
				throwable.printStackTrace();
				if (mediaCodec != null) {
					mediaCodec.stop();
					mediaCodec.release();
				}
				mediaCodec = null;

				frameData = new FrameData();
				softThread = new SoftDecodeThread();
				softThread.start();

				return;
			}

			ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
			IvyIoInteger ivyIoInteger = null;
			//开始解码。。。。。
			boolean errorhappen = false;
			int notnulldatacount = 0;

			// Each pass takes a free input slot without waiting, fills it from the native call,
			// queues it, then takes one decoded output without waiting and renders it.
			while (true) {
				try {
					//如果还在播放
					if (running) {
						//如果要求暂停，则300ms刷新一次
						if (mPause){
							SystemClock.sleep(300);
							continue;
						}

						int inputBufferIndex = mediaCodec.dequeueInputBuffer(0);
						int len = 0;
						if (inputBufferIndex >= 0){
							ivyIoInteger = new IvyIoInteger(0);
							// The byte count comes from dataLen, which is zeroed first so a call
							// that fills nothing reads as no data.
							if (channel > 0 && frameData != null) {
								frameData.dataLen = 0;
								EllaRaJNI.GetRawPBData3(channel, frameData, ivyIoInteger);
								len = frameData.dataLen;
							}
							else {
								Logger.debug(TAG, "断线------hard----------断线-------------断线------------");
								SystemClock.sleep(500);
							}
							if (len>0)
							{
								idleCount = 0;
								ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
								//插入数据
								inputBuffer.clear();
								inputBuffer.put(frameData.data, 0, frameData.data.length);

								// Each queued frame adds a 60 ms pause, limiting input to about 16
								// frames per second.
								Thread.sleep(60);
								if (frameData.pts == 0 && playFailListener != null) {
									playFailListener.onPlayFail();
								}
							}
							else{
								SystemClock.sleep(5);
								idleCount++;
								if (idleCount >= maxIdleCount) {
									idleCount = 0;
								}
							}
							// Queued even when len is 0, so every dequeued slot is handed back to
							// the codec.
							mediaCodec.queueInputBuffer(inputBufferIndex, 0, len, 0, 0);
						}
						MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
						int outputBufferIndex = mediaCodec.dequeueOutputBuffer(info, 0);
						if (outputBufferIndex >= 0) {
							//正确输出数据
							mediaCodec.releaseOutputBuffer(outputBufferIndex, true);/* 显示获取到的数据 */
							notnulldatacount = 0;
						}
						else {
							// 输入了数据却一直没有输出时，改为软解码
							if (len>0 && ++notnulldatacount > 50) {
								errorhappen = true;
								break;
							}
						}
					}
					else break;
				}
				catch (Throwable e){
					Logger.error(TAG, "硬解码数据播放异常，改为软解码，Throwable = "+e.getMessage());
					errorhappen = true;
					break;
				}
			}

			// The codec is released on every exit from the loop; a failure here is only logged.
			try {
				mediaCodec.stop();
				mediaCodec.release();
			}
			catch (Throwable t){
				Logger.error(TAG, "解码器释放时异常，Throwable = "+t.getMessage());
			}

			// Only an error leads to software decoding; a normal stop does not, because leaving
			// via the running check keeps errorhappen false.
			if (errorhappen) {
				frameData = new FrameData();
				softThread = new SoftDecodeThread();
				softThread.start();
			}
		}
	}

	/**
	 * Software decoding loop that copies pixels from the shared buffer into the bitmap and draws
	 * it on the locked canvas, paced by frameIntervalMs.
	 */
	private class SoftDecodeThread extends Thread {
		/**
		 * Out-parameter for the native fetch, starting at -1.
		 */
		private IvyIoInteger pbResult = new IvyIoInteger(-1);

		private long frameStartMillis = 0;

		@Override
		public void run() {
			while (running) {
				// Waits in 5 ms steps for a valid surface, returning at once if playback is
				// stopped meanwhile.
				while (!surfaceHolder.getSurface().isValid()) {
					Logger.error(TAG, "surface不可用");
					SystemClock.sleep(5);
					if (!running) {
						return;
					}
				}
				if (mPause) {
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				frameStartMillis = System.currentTimeMillis();

				if (channel > 0 && frameData != null)
					EllaRaJNI.GetVideoPBData(channel, frameData, 2, pbResult);
				else {
					Logger.debug(TAG, "断线------soft----------断线-------------断线------------");
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// An empty or missing buffer counts as idle and skips drawing.
				if (frameData == null || frameData.data == null || frameData.data.length <= 0) {
					SystemClock.sleep(5);
					idleCount++;
					if (idleCount >= maxIdleCount) {
						idleCount = 0;
					}
					continue;
				}

				if (frameData.pts == 0 && playFailListener != null) {
					playFailListener.onPlayFail();
				}

				try {
					idleCount = 0;
					canvas = surfaceHolder.lockCanvas();

					ByteBuffer rgbBuffer = ByteBuffer.wrap(frameData.data);

					// Reallocates on the first frame or a size change; e.g. going from 1280x720 to
					// 640x360 recycles the old bitmap, creates a new one and rebuilds the rects.
					if (rgbBuffer != null
							&& rgbBuffer.capacity() > 0
							&& (bitmap == null
							|| bitmap.getWidth() != frameData.video_w
							|| bitmap.getHeight() != frameData.video_h)) {

						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}

						bitmap = null;
						bitmap = createBitmap(frameData.video_w,
								frameData.video_h);

						updateRects(bitmap.getWidth(), bitmap.getHeight());
					}

					/* 显示获取到的数据 */
					if (bitmap != null) {
						// The buffer must hold at least video_w*video_h*4 bytes, e.g. 921600 for
						// 640x360, or the copy throws and control goes to the catch below.
						bitmap.copyPixelsFromBuffer(rgbBuffer);
						if (rgbBuffer != null) {
							rgbBuffer.rewind();
						}

						canvas.drawColor(Color.BLACK);
						canvas.drawBitmap(bitmap, srcRect, dstRect, null);
						// Measured from before the fetch, so the time spent fetching counts toward
						// the frame interval.
						int cost = (int)(System.currentTimeMillis()-frameStartMillis);
						if (cost < frameIntervalMs){
							Thread.sleep(frameIntervalMs-cost);
						}
					}
				}
				catch (Exception ex){
					// After any drawing error the shared buffer is replaced, so the next fetch
					// starts with a fresh FrameData.
					if (frameData != null){
						if (frameData.data != null){
							frameData.data = null;
						}
						frameData = new FrameData();
					}
					ex.printStackTrace();
				}
				finally{
					// Posts whatever canvas was locked, so the surface is never left locked after
					// a failed frame.
					if (canvas != null) {
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}
	}

	/**
	 * 播放失败监听器
	 */
	public interface PlayFailListener {
		/**
		 * Called on the decode thread that fetched the frame.
		 */
		public void onPlayFail();
	}

	/**
	 * 设置播放失败监听器
	 * @param listener
	 */
	public void setOnPlayFail(PlayFailListener listener) {
		// Decode threads read this field on each frame.
		this.playFailListener = listener;
	}

	private boolean supportsHardwareDecode() {
		Logger.debug(TAG, "Android OS Version:" + Build.VERSION.SDK_INT
		+ "\nModel:" + Build.MODEL
		+ "\nManufacturer:" + Build.MANUFACTURER);

		// Returns false on the first match, e.g. a manufacturer of exactly "samsung" or a model
		// ending in "H60-L01".
		for (String model : unsupportedModels) {
			if (Build.MODEL.endsWith(model) || Build.MANUFACTURER.equals(model)) {
				return false;
			}
		}
		return true;
	}
}
