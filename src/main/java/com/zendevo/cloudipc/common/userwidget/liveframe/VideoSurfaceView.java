package com.zendevo.cloudipc.common.userwidget.liveframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.SoundPool;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.module.live.callback.LiveStreamListener;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.myipc.xpgguard.R;

import java.nio.ByteBuffer;

/**
 * 摄像机实时视频 view: pulls the live stream of one camera handle from the SDK and shows it.
 * Encoded frames go through a MediaCodec onto the surface; where that is blocked or fails, decoded
 * RGBA frames are drawn as a bitmap. The first frame of each play is reported to the listener.
 */
public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "VideoSurfaceView";

	private SurfaceHolder surfaceHolder;
	private volatile boolean decoding = false;
	private volatile int cameraHandle = 0;
	private boolean readyForFrame = true;
	private Rect srcRect = new Rect();
	private Rect dstRect = new Rect();
	private final Object frameLock = new Object();
	private Bitmap frameBitmap = null; // 软解码最后一帧
	private FrameData keyFrame = null; // 硬解码最后一个关键帧
	private SoftDecodeThread softDecodeThread;
	private HardDecodeThread hardDecodeThread;
	private LiveStreamListener listener;

	private int currFlow; // 码流
	private int[] flowSamples = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	private int flowIndex = 0;
	private long lastFrameTime = 0;
	private Handler handler = new Handler();

	/** 3秒无新帧则清空码流 */
	private Runnable flowResetTask = new Runnable() {
		public void run() {
			if (lastFrameTime != 0 && System.currentTimeMillis() - lastFrameTime >= 3000) {
				currFlow = 0;
				for (int i = 0; i < flowSamples.length; i++) {
					flowSamples[i] = 0;
				}
			}
			handler.postDelayed(flowResetTask, 3000);
		}
	};

	/** 硬解码黑名单 */
	private String[] hardDecodeBlockedDevices = new String[] { "HUAWEI P6-T00",
			"samsung", "H60-L01", "Coolpad 8675", "smartisan" };

	private SoundPool soundPool;

	public VideoSurfaceView(Context context) {
		super(context);
		initView(context);
	}

	public VideoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public VideoSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		// 拍照声音
		soundPool = new SoundPool(5, AudioManager.STREAM_RING, 5);
		soundPool.load(context, R.raw.paizhao, 1);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (soundPool == null) {
			soundPool = new SoundPool(5, AudioManager.STREAM_RING, 5);
			soundPool.load(getContext(), R.raw.paizhao, 1);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}

	public void setLiveVideoView(LiveStreamListener listener) {
		this.listener = listener;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		synchronized (frameLock) {
			if (frameBitmap != null) {
				updateRects(frameBitmap.getWidth(), frameBitmap.getHeight());
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopPlay();
	}

	/**
	 * 开始播放 the live stream of the given login handle. A second call while playing only switches
	 * the handle.
	 */
	public void startPlay(int handle) {
		cameraHandle = handle;
		if (decoding) {
			return;
		}
		decoding = true;
		if (useHardDecode()) {
			hardDecodeThread = new HardDecodeThread();
			hardDecodeThread.start();
		} else {
			softDecodeThread = new SoftDecodeThread();
			softDecodeThread.start();
		}
	}

	/**
	 * 停止播放: ends the decode threads and waits for them. The next startPlay reports its first
	 * frame again.
	 */
	public void stopPlay() {
		decoding = false;
		joinQuietly(hardDecodeThread);
		hardDecodeThread = null;
		joinQuietly(softDecodeThread);
		softDecodeThread = null;
		cameraHandle = 0;
		readyForFrame = true;
		handler.removeCallbacks(flowResetTask);
	}

	/**
	 * 停止播放并释放帧缓存.
	 */
	public void releaseBuffer() {
		stopPlay();
		synchronized (frameLock) {
			if (frameBitmap != null && !frameBitmap.isRecycled()) {
				frameBitmap.recycle();
			}
			frameBitmap = null;
			keyFrame = null;
		}
	}

	/**
	 * 清除帧状态: the next frame counts as the first one, and the flow value starts from zero.
	 */
	public void clearFrame() {
		readyForFrame = true;
		handler.removeCallbacks(flowResetTask);
		currFlow = 0;
		for (int i = 0; i < flowSamples.length; i++) {
			flowSamples[i] = 0;
		}
	}

	/**
	 * 清屏: clears the frame state and paints the surface black.
	 */
	public void clearView() {
		clearFrame();
		if (surfaceHolder.getSurface() == null || !surfaceHolder.getSurface().isValid()) {
			return;
		}
		Canvas canvas = null;
		try {
			canvas = surfaceHolder.lockCanvas();
			if (canvas != null) {
				canvas.drawColor(Color.BLACK);
			}
		} catch (Exception e) {
			Logger.e(TAG, "clearView exception.msg=" + e.getMessage());
		} finally {
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * 获取当前码流值: the mean of the positive samples among the last ten calls.
	 */
	public int getCurrFlowValue() {
		if (flowIndex >= 10) {
			flowIndex = 0;
		}
		flowSamples[flowIndex] = currFlow;
		int rate = 0;
		int count = 0;
		for (int i : flowSamples) {
			if (i > 0) {
				rate += i;
				count++;
			}
		}
		flowIndex++;
		return count != 0 ? rate / count : 0;
	}

	/**
	 * 截图: a copy of the picture on screen, or null while the stream is hardware decoded or no
	 * frame has been drawn.
	 *
	 * @param playSound plays the shutter sound when a picture is returned
	 */
	public Bitmap captureBitmap(boolean playSound) {
		Bitmap copy = null;
		synchronized (frameLock) {
			if (frameBitmap != null && !frameBitmap.isRecycled()) {
				copy = frameBitmap.copy(Bitmap.Config.ARGB_8888, false);
			}
		}
		if (copy != null && playSound && soundPool != null) {
			soundPool.play(1, 1, 1, 0, 0, 1);
		}
		return copy;
	}

	/**
	 * 截取关键帧: a copy of the last encoded key frame, or null when none was received.
	 *
	 * @param playSound plays the shutter sound when a frame is returned
	 */
	public FrameData captureFrame(boolean playSound) {
		FrameData copy = null;
		synchronized (frameLock) {
			if (keyFrame != null) {
				copy = copyFrame(keyFrame);
			}
		}
		if (copy != null && playSound && soundPool != null) {
			soundPool.play(1, 1, 1, 0, 0, 1);
		}
		return copy;
	}

	private FrameData copyFrame(FrameData frame) {
		FrameData copy = new FrameData();
		copy.data = new byte[frame.dataLen];
		System.arraycopy(frame.data, 0, copy.data, 0, frame.dataLen);
		copy.dataLen = frame.dataLen;
		copy.video_w = frame.video_w;
		copy.video_h = frame.video_h;
		copy.video_frameRate = frame.video_frameRate;
		copy.key = frame.key;
		copy.pts = frame.pts;
		return copy;
	}

	private void joinQuietly(Thread thread) {
		if (thread == null || thread == Thread.currentThread()) {
			return;
		}
		while (true) {
			try {
				thread.join();
				break;
			} catch (InterruptedException e) {
			}
		}
	}

	private boolean useHardDecode() {
		for (String blockedDevice : hardDecodeBlockedDevices) {
			if (android.os.Build.MODEL.endsWith(blockedDevice)
					|| android.os.Build.MANUFACTURER.equals(blockedDevice)) {
				return false;
			}
		}
		return true;
	}

	private void waitForSurface() {
		while (decoding && surfaceHolder.getSurface() != null && !surfaceHolder.getSurface().isValid()) {
			SystemClock.sleep(50);
		}
	}

	private void updateRects(int w, int h) {
		srcRect.set(0, 0, w, h);
		dstRect.set(0, 0, getWidth(), getHeight());
	}

	/** The first frame of a play starts the flow monitor and goes to the listener. */
	private boolean takeFirstFrame() {
		if (!readyForFrame) {
			return false;
		}
		readyForFrame = false;
		handler.removeCallbacks(flowResetTask);
		handler.post(flowResetTask);
		return listener != null;
	}

	/**
	 * 软解码线程: RGBA frames drawn as a bitmap.
	 */
	private class SoftDecodeThread extends Thread {
		public void run() {
			waitForSurface();
			FrameData frame = new FrameData();
			while (decoding) {
				int handle = cameraHandle;
				if (handle <= 0) {
					SystemClock.sleep(15);
					continue;
				}
				IvyIoInteger rate = new IvyIoInteger(-1);
				int res = EllaRaJNI.GetVideoData2(handle, frame, 2, rate);
				if (res != 0 || frame.dataLen <= 0 || frame.data.length < frame.video_w * frame.video_h * 4) {
					SystemClock.sleep(15);
					continue;
				}
				lastFrameTime = System.currentTimeMillis();
				currFlow = rate.intValue();
				final Bitmap shown;
				synchronized (frameLock) {
					if (frameBitmap == null || frameBitmap.getWidth() != frame.video_w
							|| frameBitmap.getHeight() != frame.video_h) {
						// 分辨率变化时重新创建bitmap
						if (frameBitmap != null && !frameBitmap.isRecycled()) {
							frameBitmap.recycle();
						}
						frameBitmap = createFrameBitmap(frame.video_w, frame.video_h);
						if (frameBitmap == null) {
							continue;
						}
						updateRects(frame.video_w, frame.video_h);
					}
					frameBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(frame.data, 0, frame.video_w * frame.video_h * 4));
					drawBitmap(frameBitmap);
					shown = frameBitmap;
				}
				if (takeFirstFrame()) {
					final Bitmap preview = shown.copy(Bitmap.Config.ARGB_8888, false);
					handler.post(new Runnable() {
						public void run() {
							if (listener != null) {
								listener.onPreviewBitmap(preview);
							}
						}
					});
				}
			}
		}

		private void drawBitmap(Bitmap bitmap) {
			Canvas canvas = null;
			try {
				canvas = surfaceHolder.lockCanvas();
				if (canvas != null) {
					canvas.drawBitmap(bitmap, srcRect, dstRect, null);
				}
			} catch (Exception e) {
				Logger.e(TAG, "soft decode draw exception.msg=" + e.getMessage());
			} finally {
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}

		private Bitmap createFrameBitmap(int width, int height) {
			if (width <= 0 || height <= 0) {
				return null;
			}
			try {
				return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				Logger.e(TAG, "createBitmap OutOfMemoryError");
				return null;
			}
		}
	}

	/**
	 * 硬解码线程: H.264 frames into a MediaCodec rendering onto this surface. Falls back to the
	 * soft decode thread when the codec can't start or keeps refusing buffers.
	 */
	private class HardDecodeThread extends Thread {
		public void run() {
			waitForSurface();
			MediaCodec codec = createDecoder();
			if (codec == null) {
				startSoftDecode();
				return;
			}
			FrameData frame = new FrameData();
			int missCount = 0;
			boolean fallBack = false;
			while (decoding) {
				int handle = cameraHandle;
				if (handle <= 0) {
					SystemClock.sleep(15);
					continue;
				}
				try {
					int index = codec.dequeueInputBuffer(0);
					if (index >= 0) {
						IvyIoInteger rate = new IvyIoInteger(-1);
						int res = EllaRaJNI.GetRawData3Ex(handle, frame, rate);
						if (res == 0 && frame.dataLen > 0) {
							lastFrameTime = System.currentTimeMillis();
							currFlow = rate.intValue();
							ByteBuffer input = codec.getInputBuffer(index);
							input.clear();
							input.put(frame.data, 0, frame.dataLen);
							codec.queueInputBuffer(index, 0, frame.dataLen, 0, 0);
							if (frame.key == 1) {
								keepKeyFrame(frame);
							}
						} else {
							codec.queueInputBuffer(index, 0, 0, 0, 0);
							SystemClock.sleep(15);
						}
					} else if (++missCount > 500) {
						fallBack = true;
						break;
					}
					MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
					int outIndex = codec.dequeueOutputBuffer(info, 0);
					if (outIndex >= 0) {
						codec.releaseOutputBuffer(outIndex, true);
						missCount = 0;
					}
				} catch (Throwable e) {
					Logger.e(TAG, "硬解码异常，改为软解码，Throwable=" + e.getMessage());
					fallBack = true;
					break;
				}
			}
			try {
				codec.stop();
				codec.release();
			} catch (Throwable e) {
				Logger.e(TAG, "releaseDecoder exception.Throwable=" + e.getMessage());
			}
			if (fallBack && decoding) {
				startSoftDecode();
			}
		}

		private void keepKeyFrame(FrameData frame) {
			final FrameData copy;
			synchronized (frameLock) {
				keyFrame = copyFrame(frame);
				copy = keyFrame;
			}
			if (takeFirstFrame()) {
				handler.post(new Runnable() {
					public void run() {
						if (listener != null) {
							listener.onFrameData(copy);
						}
					}
				});
			}
		}

		private MediaCodec createDecoder() {
			MediaCodec codec = null;
			try {
				codec = MediaCodec.createDecoderByType("video/avc");
				MediaFormat format = MediaFormat.createVideoFormat("video/avc", 1920, 1080);
				format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
				format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
				codec.configure(format, surfaceHolder.getSurface(), null, 0);
				codec.start();
				return codec;
			} catch (Throwable e) {
				Logger.e(TAG, "硬解码初始化异常，Exception=" + e.getMessage());
				if (codec != null) {
					codec.release();
				}
				return null;
			}
		}

		private void startSoftDecode() {
			softDecodeThread = new SoftDecodeThread();
			softDecodeThread.start();
		}
	}
}
