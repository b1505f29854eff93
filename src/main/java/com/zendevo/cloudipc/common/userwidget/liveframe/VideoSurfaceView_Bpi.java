/*
 * Renders live video for one NVR channel onto a SurfaceView, pulling frames from the FosNVRJNI SDK
 * on a background thread. startDecoding starts one of two threads. One feeds raw AVC data to a
 * MediaCodec that renders straight into the surface. The other fetches decoded pixels, copies them
 * into an ARGB bitmap and draws that bitmap through a locked canvas. The codec thread hands over
 * to a software thread when the codec can't be built or keeps failing. Both threads share the
 * volatile decoding flag, nvrHandle, channel, lastFrameTime and currFlow with the UI side, and
 * stopDecoding clears the flag and joins them. Frames, snapshots and bitrate reach the
 * PlaybackListener through the view's Handler, gated by readyForFrame and snapshotPending.
 */
package com.zendevo.cloudipc.common.userwidget.liveframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ellara.sdk.nvr.FosNVRJNI;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.module.live.callback.PlaybackListener;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.myipc.xpgguard.R;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class VideoSurfaceView_Bpi extends SurfaceView implements
		SurfaceHolder.Callback {
	private SurfaceHolder surfaceHolder;
	/**
	 * Written by the UI side and read by both decode threads on every loop pass; volatile so a
	 * false written by stopDecoding is seen and the loops exit.
	 */
	private volatile boolean decoding = false;
	/**
	 * One-shot gate: the first frame seen while it is true is handed to the listener and it flips
	 * to false; only resetFrame and stopDecoding set it back.
	 */
	public boolean readyForFrame = true;
	private Canvas canvas;
	/**
	 * srcRect covers the whole decoded frame and dstRect the whole surface, so drawBitmap
	 * stretches the frame to fill the view; both are rebuilt by updateRects.
	 */
	private Rect srcRect, dstRect;
	private Bitmap frameBitmap = null;
	public int surfaceWidth = 0; // surfaceView宽度
	public int surfaceHeight = 0; // ~~~高度
	private int bitmapWidth = 0; // bitmap的宽度
	private int bitmapHeight = 0; // ~~~高度
	private SoftDecodeThread softDecodeThread;
	private MediaCodecThread hardDecodeThread = null;
	private int currFlow; // 码流
	/**
	 * Ring of the last ten bitrate samples written by getCurrFlowValue; zero entries are ignored
	 * when averaging.
	 */
	private int[] flowSamples = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }; // 码流样本
	private int flowIndex = 0; // 码流索引
	/**
	 * Wall-clock millis of the last frame fetched by either decode thread; 0 means no frame yet,
	 * which makes flowResetTask leave the rate alone.
	 */
	public long lastFrameTime = 0; // 最后一帧帧更新时间

	private Handler handler = new Handler();

	/** 刷新码流任务，3秒无新帧则清空码流 */
	private Runnable flowResetTask = new Runnable() {
		public void run() {
			// Clears only after at least one frame has arrived and 3000 ms then passed without
			// another, e.g. last frame at t=10000 and a check at t=13000 zeroes currFlow and every
			// sample.
			if (lastFrameTime != 0
					&& System.currentTimeMillis() - lastFrameTime >= 3000) {
				currFlow = 0;
				for (int i = 0; i < flowSamples.length; i++) {
					flowSamples[i] = 0;
				}
			}
			// Reschedules itself, so once posted it keeps running every three seconds until
			// resetFrame removes it.
			handler.postDelayed(flowResetTask, 3000);
		}
	};

	private PlaybackListener liveViewListener; // 逻辑层监听器
	/**
	 * 硬解码黑名单
	 */
	private String[] hardDecodeBlockedDevices = new String[] { "HUAWEI P6-T00",
			"samsung", "H60-L01", "Coolpad 8675", "smartisan" };

	/**
	 * Values at or below zero make both decode loops idle in 15 ms steps instead of calling the
	 * SDK.
	 */
	private int nvrHandle = -1; // NVR SDK句柄
	private int channel = -1; // 所属通道

	/**
	 * Set by requestSnapshot and consumed by the next qualifying frame on whichever decode thread
	 * is running.
	 */
	private boolean snapshotPending = false;
	private String snapshotName = "";

	private boolean debugLog = false;

	// 构造方法
	public VideoSurfaceView_Bpi(Context context) {
		super(context);
		initView(context);
	}

	public VideoSurfaceView_Bpi(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public VideoSurfaceView_Bpi(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		setDrawingCacheEnabled(true);
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	public void setLiveVideoView(PlaybackListener liveVideoView) {
		this.liveViewListener = liveVideoView;
	}

	/**
	 * 开启解码
	 * 
	 * @param handler
	 *            NVR SDK句柄
	 * @param channel
	 *            通道号
	 */
	public void startDecoding(int handler, int channel) {
		// Handle and channel are stored before any thread starts, since the loops read them on
		// every pass.
		this.nvrHandle = handler;
		this.channel = channel;
		this.decoding = true;
		// A true result means no blocked entry matched and routes to MediaCodecThread; false
		// starts SoftDecodeThread.
		if (shouldUseSoftDecode()) {
			// A thread object is replaced only once it has terminated, so calling this while a
			// thread is alive just updates handle and channel, which the running loop picks up.
			if (hardDecodeThread == null) {
				hardDecodeThread = new MediaCodecThread();
				hardDecodeThread.start();
			} else if (hardDecodeThread.getState() == Thread.State.TERMINATED) {
				hardDecodeThread = null;
				hardDecodeThread = new MediaCodecThread();
				hardDecodeThread.start();
			}
		} else {
			Logger.e("VideoSurfaceView_Bpi", "soft decode");
			if (softDecodeThread == null) {
				softDecodeThread = new SoftDecodeThread();
				softDecodeThread.start();
			} else if (softDecodeThread.getState() == Thread.State.TERMINATED) {
				softDecodeThread = null;
				softDecodeThread = new SoftDecodeThread();
				softDecodeThread.start();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		updateSurfaceSize();

		// The holder-reported size replaces the view size read just above, and the rects are
		// recomputed so the current frame is stretched to the new surface.
		surfaceWidth = width;
		surfaceHeight = height;
		if (surfaceHolder != null) {
			surfaceHolder.setFixedSize(surfaceWidth, surfaceHeight);
		}
		Bitmap bitmap = frameBitmap;
		if (bitmap != null) {
			updateRects(bitmap.getWidth(), bitmap.getHeight());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.d("VideoSurfaceView_Bpi",
				"surfaceDestroyed------------------------------------------->>>>>>>>>>>>>>");
		// stopDecoding joins both threads, so this callback returns only after the decode loops
		// have left the surface.
		stopDecoding();
		if (hardDecodeThread != null) {
			hardDecodeThread.interrupt();
			hardDecodeThread = null;
		}
	}

	/**
	 * 停止解码
	 */
	public void stopDecoding() {
		// Clearing the flag first lets both loops exit on their next check; without it the joins
		// below would never return.
		decoding = false;

		if (softDecodeThread != null) {
			// Retries join after each InterruptedException, so this blocks until the thread has
			// ended even if the caller is interrupted.
			while (true) {
				try {
					softDecodeThread.join();
					break;
				} catch (InterruptedException e) {
				}
			}
		}
		softDecodeThread = null;

		canvas = null;

		if (hardDecodeThread != null) {
			while (true) {
				try {
					hardDecodeThread.join();
					break;
				} catch (InterruptedException e) {
				}
			}
		}
		hardDecodeThread = null;

		// Recycled only after both threads have been joined, since the software thread copies into
		// and draws from this bitmap.
		if (frameBitmap != null && !frameBitmap.isRecycled()) {
			frameBitmap.recycle();
		}
		frameBitmap = null;

		bitmapWidth = 0;
		bitmapHeight = 0;
		// 关闭解码的时候，将所属SDK设置为0
		nvrHandle = 0;
		// 设置为可以进行截图或录制
		readyForFrame = true;

		Logger.e("VideoSurfaceView_Bpi", "关闭解码器+++++++++++++++++++++++");
	}

	/**
	 * 解码线程
	 */
	private class SoftDecodeThread extends Thread {
		/**
		 * Reused across loop passes; set to null after an exception so the next pass starts with a
		 * fresh FrameData.
		 */
		private FrameData frame;

		public void run() {
			Logger.d("VideoSurfaceView_Bpi", "SoftDecodeThread start.");
			// 判断surface是否合法,50ms后再判断
			while (decoding && !surfaceHolder.getSurface().isValid()) {
				Logger.d("VideoSurfaceView_Bpi", "surface is invalid.");
				SystemClock.sleep(50);
			}

			while (decoding) {
				if (nvrHandle <= 0) {
					Logger.d("VideoSurfaceView_Bpi",
							"nvrSDKHandler is invalid. nvrSDKHandler="
									+ nvrHandle);
					SystemClock.sleep(15);
					continue;
				}
				if (frame == null) {
					frame = new FrameData();
				}

				if (debugLog) {
					Logger.d("VideoSurfaceView_Bpi",
							"BPI getVideoData start. nvrSDKHandler=" + nvrHandle);
				}
				IvyIoInteger rate = new IvyIoInteger(-1);
				// A result of 0 with a positive dataLen counts as a frame, and rate's value after
				// the call becomes currFlow; anything else sleeps 15 ms and retries.
				int res = FosNVRJNI.GetVideoData(nvrHandle, channel, frame, 2,
						rate);
				if (debugLog) {
					Logger.d("VideoSurfaceView_Bpi",
							"BPI getVideoData end. nvrSDKHandler=" + nvrHandle
									+ ",result=" + res);
				}
				if (res == 0 && frame.dataLen > 0) {
					try {
						// lockCanvas can return null while the surface is not usable; drawing is
						// then skipped, but the bitmap is still filled and delivered.
						canvas = surfaceHolder.lockCanvas();
						if (debugLog) {
							Logger.d("VideoSurfaceView_Bpi",
									"canvas locked.");
						}

						lastFrameTime = System.currentTimeMillis();
						currFlow = rate.intValue();
						ByteBuffer buffer = ByteBuffer.wrap(frame.data);
						if (buffer != null && buffer.capacity() > 0) {
							if (frameBitmap == null) {
								frameBitmap = createFrameBitmap(
										frame.video_w, frame.video_h);
								if (frameBitmap == null) {
									Logger.e("VideoSurfaceView_Bpi",
											"bitmap init,bitmap is null.");
									// The continue still runs the finally block, so a canvas
									// locked above is unlocked and posted before the next pass.
									continue;
								} else {
									updateRects(frameBitmap.getWidth(),
											frameBitmap.getHeight());
								}
							}
							// A size change, e.g. 1280x720 to 1920x1080, recycles the old bitmap,
							// allocates a new one and refreshes srcRect to the new frame size.
							if (frameBitmap.getWidth() != frame.video_w
									|| frameBitmap.getHeight() != frame.video_h) {
								// 分辨率变化时重新创建bitmap
								if (!frameBitmap.isRecycled()) {
									frameBitmap.recycle();
									frameBitmap = null;
								}
								frameBitmap = createFrameBitmap(
										frame.video_w, frame.video_h);
								if (frameBitmap == null) {
									Logger.e("VideoSurfaceView_Bpi",
											"resolution change,bitmap is null.");
									continue;
								} else {
									updateRects(frameBitmap.getWidth(),
											frameBitmap.getHeight());
								}
							}

							// copyPixelsFromBuffer needs frame.data to hold at least
							// width*height*4 bytes for ARGB_8888; a shorter buffer throws, which
							// lands in the catch below and drops the FrameData.
							if (null != frameBitmap) {
								// 将帧数据放入bitmap中
								frameBitmap.copyPixelsFromBuffer(buffer);
								buffer.rewind();
								if (canvas != null) {
									canvas.drawBitmap(frameBitmap, srcRect,
											dstRect, null);
								}
								// The bitmap reaches the listener only while readyForFrame is
								// true, and as a snapshot only while snapshotPending is set.
								deliverBitmap(frameBitmap);
								deliverSnapshotBitmap(frameBitmap);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Logger.d("VideoSurfaceView_Bpi",
								"soft decode thread exception.msg="
										+ e.getMessage());
						frame = null;
					} finally {
						// Unlocking sits in finally so the surface is posted on every path that
						// locked it, including the continues and exceptions above.
						try {
							if (canvas != null) {
								surfaceHolder.unlockCanvasAndPost(canvas);
								if (debugLog) {
									Logger.d("VideoSurfaceView_Bpi",
											"canvas unlocked and post.");
								}
							} else {
								Logger.d("VideoSurfaceView_Bpi",
										"canvas is null.");
							}
						} catch (Exception e) {
							e.printStackTrace();
							Logger.e("VideoSurfaceView_Bpi",
									"unlockCanvasAndPost exception.msg="
											+ e.getMessage());
						}
					}
				} else {
					SystemClock.sleep(15);
				}
			}
		}
	}

	private class MediaCodecThread extends Thread {
		private FrameData frame;
		/**
		 * Owned by this thread alone; created once the surface is valid and released when the loop
		 * ends.
		 */
		private MediaCodec codec;

		@SuppressWarnings("deprecation")
		public void run() {
			Logger.d("VideoSurfaceView_Bpi", "MediaCodecLowThread start.");
			// 判断surface是否合法,50ms后再判断
			while (decoding && !surfaceHolder.getSurface().isValid()) {
				Logger.d("VideoSurfaceView_Bpi", "surface is invalid.");
				SystemClock.sleep(50);
			}
			// The codec renders into this surface, so nothing is drawn through a canvas on this
			// path.
			codec = createDecoder(surfaceHolder.getSurface());
			// A null codec means creation or configuration failed; the thread starts a software
			// thread and ends without entering the loop.
			if (codec == null) {
				// 硬解码开启失败，进行软解码
				restartSoftDecode();
				return;
			}

			// 创建错误输入计数
			int wrongInCount = 0;
			// wrongInCount counts consecutive passes without a free input buffer and wrongOutCount
			// consecutive passes without output; each returns to 0 on success.
			int wrongOutCount = 0;
			// Fetched once; the deprecated array API is indexed by the value dequeueInputBuffer
			// returns.
			ByteBuffer[] inputBuffers = codec.getInputBuffers();
			boolean isNvrException = false;
			while (decoding) {
				if (nvrHandle <= 0) {
					Logger.d("VideoSurfaceView_Bpi",
							"StationHandlerNo is invalid. nvrSDKHandler="
									+ nvrHandle);
					SystemClock.sleep(15);
					continue;
				}
				if (frame == null) {
					frame = new FrameData();
				}
				// 进入解码
				if (debugLog) {
					Logger.d("VideoSurfaceView_Bpi", "mediaCodec start");
				}
				try {
					int index = -1;
					// A timeout of 0 polls without blocking; a negative index means no input
					// buffer is free yet.
					index = codec.dequeueInputBuffer(0);
					if (debugLog) {
						Logger.d("VideoSurfaceView_Bpi", "dequeueInputBuffer index="
								+ index);
					}
					if (index >= 0) {
						if (debugLog) {
							Logger.d("VideoSurfaceView_Bpi",
									"BPI getRawVideoData start. nvrSDKHandler="
											+ nvrHandle + ",channel=" + channel);
						}
						IvyIoInteger rate = new IvyIoInteger(-1);
						// Fetches encoded data for the channel rather than decoded pixels, and
						// writes the bitrate into rate.
						int result = FosNVRJNI.GetRawVideoData2(nvrHandle,
								channel, frame, rate);
						if (debugLog) {
							Logger.d("VideoSurfaceView_Bpi",
									"BPI getRawVideoData end.   nvrSDKHandler="
											+ nvrHandle + ",result=" + result
											+ ",outLength=" + frame.dataLen);
						}
						if (result == 0 && frame.dataLen > 0) {
							lastFrameTime = System.currentTimeMillis();
							currFlow = rate.intValue();
							// 将数据片放入MediaCodec
							inputBuffers[index].clear();
							// put throws BufferOverflowException if dataLen exceeds the buffer's
							// room, and the catch below turns that into the software fallback.
							inputBuffers[index].put(frame.data, 0,
									frame.dataLen);
							// Presentation time and flags are both 0, so frames are rendered in
							// the order they are queued.
							codec.queueInputBuffer(index, 0, frame.dataLen, 0,
									0);
							wrongInCount = 0;
						} else {
							// 未取到数据，稍后重新获取
							SystemClock.sleep(15);
							wrongInCount = 0;
							continue;
						}
					} else {
						wrongInCount++;
						SystemClock.sleep(15);
						// Each failed pass sleeps 15 ms, so 501 consecutive failures take roughly
						// 7.5 seconds before the switch.
						if (wrongInCount > 500) {
							// dequeueInputBuffer连续失败，改为软解码
							Logger.d("VideoSurfaceView_Bpi",
									"dequeueInputBuffer<0 " + wrongInCount
											+ " times,change to soft decode.");
							isNvrException = true;
							break;
						}
					}

					// 获取解码后的输出缓存
					MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
					int outIndex;
					// Reached after a queued frame or a failed input dequeue below the limit; the
					// no-data branch skips it. At most one output buffer is drained per pass.
					outIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
					if (debugLog) {
						Logger.d("VideoSurfaceView_Bpi",
								"dequeueOutputBuffer index=" + outIndex);
					}
					if (outIndex >= 0) {
						// 丢入显示
						deliverFrame(frame);
						// The listener gets a copy of the most recently queued input bytes; the
						// snapshot path waits for a frame whose key field is 1.
						deliverSnapshotFrame(frame);
						// Passing true renders the buffer to the surface as it is released.
						codec.releaseOutputBuffer(outIndex, true);
						wrongOutCount = 0;
					} else {
						// dequeueOutputBuffer连续失败，改为软解码
						wrongOutCount++;
						// The output branch does not sleep by itself, so this limit counts loop
						// passes, which include any input-side sleep.
						if (wrongOutCount > 500) {
							Logger.d("VideoSurfaceView_Bpi",
									"dequeueOutputBuffer<0 " + wrongOutCount
											+ " times,change to soft decode.");
							isNvrException = true;
							break;
						}
					}

				} catch (Throwable e) {
					Logger.e("VideoSurfaceView_Bpi", "硬解码数据播放异常，改为软解码，"
							+ "Throwable=" + e.getMessage());
					// 如果在添加帧的时候出现异常,需要改为软解码
					isNvrException = true;
					break;
				}
			}
			// 释放解码器
			releaseDecoder(codec);
			// A normal stop leaves isNvrException false, so no software thread is started after
			// stopDecoding.
			if (isNvrException) {
				// 进行软解码
				restartSoftDecode();
			}
		}

		private MediaCodec createDecoder(Surface surface) {
			// Configured as 1920x1080 AVC at 15 fps and bound to the given surface for output.
			MediaFormat mediafmt = MediaFormat.createVideoFormat(
					"video/avc", 1920, 1080);
			MediaCodec currentCodec = null;
			try {
				currentCodec = MediaCodec.createDecoderByType("video/avc");

				mediafmt.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
				mediafmt.setInteger(MediaFormat.KEY_FRAME_RATE, 15);

				currentCodec.configure(mediafmt, surface, null, 0);
				currentCodec.start();
			} catch (Throwable throwable) {
				Logger.e("VideoSurfaceView_Bpi",
						"硬解码初始化或配置时异常，" + "Exception="
								+ throwable.getMessage());
				throwable.printStackTrace();
				// Releases a codec that was created but failed to configure or start;
				// releaseDecoder returns early on null.
				releaseDecoder(currentCodec);
				return null;
			}
			Logger.d("VideoSurfaceView_Bpi", "decoder start.");
			return currentCodec;
		}

		/**
		 * 释放解码器
		 */
		private void releaseDecoder(MediaCodec currentCodec) {
			if (currentCodec == null) {
				return;
			}
			try {
				// stop and release share one try, so an exception from stop skips release and is
				// only logged.
				currentCodec.stop();
				currentCodec.release();
			} catch (Throwable throwable) {
				Logger.e("VideoSurfaceView_Bpi",
						"releaseDecoder throw exception.Throwable="
								+ throwable.getMessage());
			}
		}

		/**
		 * 开启软解码线程
		 */
		private void restartSoftDecode() {
			// Runs on the codec thread and replaces the outer softDecodeThread field; the new
			// thread uses the same handle and channel and runs while decoding stays true.
			softDecodeThread = new SoftDecodeThread();
			softDecodeThread.start();
		}
	}

	/** 初始化控件 */
	private void initView(Context context) {
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		// Starts non-null; the software thread replaces it with the locked canvas on each frame.
		canvas = new Canvas();
		srcRect = new Rect();
		dstRect = new Rect();
		// 不管软解码还是硬解码 初始化拍照声音池
		soundPool = new SoundPool(5, AudioManager.STREAM_RING, 5);
		soundPool.load(context, R.raw.paizhao, 1);
		updateSurfaceSize();
	}

	/** 更新SurfaceView尺寸 */
	private void updateSurfaceSize() {
		surfaceWidth = this.getWidth();
		surfaceHeight = this.getHeight();
	}

	/** 更新源和目标绘制区域 */
	private void updateRects(int w, int h) {
		// bitmapWidth and bitmapHeight take the surface size, so a 1280x720 frame on a 1080x1920
		// surface gives src (0,0,1280,720) and dst (0,0,1080,1920), stretching the image.
		bitmapWidth = surfaceWidth;
		bitmapHeight = surfaceHeight;
		srcRect.left = 0;
		srcRect.top = 0;
		srcRect.right = w;
		srcRect.bottom = h;
		dstRect.left = 0;
		dstRect.top = 0;
		dstRect.right = bitmapWidth;
		dstRect.bottom = bitmapHeight;
	}

	/**
	 * Drops the bitmap reference without recycling, re-arms listener delivery and stops the
	 * bitrate reset task.
	 */
	public void resetFrame() {
		frameBitmap = null;
		readyForFrame = true;
		handler.removeCallbacks(flowResetTask);
	}

	/**
	 * 获取当前码流值
	 * 
	 * @return 码流数据
	 */
	public int getCurrFlowValue() {
		// Each call writes currFlow into the next of ten slots and averages the positive ones,
		// e.g. 300, 500 and eight zeros give (300+500)/2 = 400; integer division truncates.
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
	 * 收到截图请求
	 * 
	 * @param name
	 *            图片名称
	 */
	public void requestSnapshot(String name) {
		if (soundPool != null) {
			// Plays the shutter sound at full volume without looping; the decode thread then picks
			// up the flag.
			soundPool.play(1, 1, 1, 0, 0, 1);
		}
		snapshotPending = true;
		snapshotName = name;
	}

	/**
	 * 创建bitmap对象
	 * 
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 * @return bimtap对象
	 */
	private Bitmap createFrameBitmap(int width, int height) {
		Bitmap bitmap = null;
		try {
			Logger.d("VideoSurfaceView_Bpi", "createBitmap start. width="
					+ width + ",height=" + height);
			// ARGB_8888 uses four bytes per pixel, so a 1920x1080 frame needs about 8.3 MB; on
			// OutOfMemoryError null is returned and callers skip the frame.
			bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			Logger.d("VideoSurfaceView_Bpi", "createBitmap end.");
		} catch (OutOfMemoryError e) {
			Logger.e("VideoSurfaceView_Bpi",
					"createBitmap OutOfMemoryError, run System.gc() ");
		}
		return bitmap;
	}

	/**
	 * 当前的SurfaceView是否正在解码
	 * 
	 * @return true 正在解码，否则false
	 */
	public boolean isDecoding() {
		return decoding;
	}

	/**
	 * 判断是否可以使用硬解码，黑名单中的机型使用软解码
	 * 
	 * @return true 硬解码, false 软解码
	 */
	private boolean shouldUseSoftDecode() {
		Logger.d("VideoSurfaceView_Bpi", "Android OS Version:"
				+ android.os.Build.VERSION.SDK_INT + "\nModel:"
				+ android.os.Build.MODEL + "\nManufacturer:"
				+ android.os.Build.MANUFACTURER);

		// Example: a MODEL ending in "H60-L01" or a MANUFACTURER equal to "samsung" returns false,
		// which startDecoding treats as the software path.
		for (String blockedDevice : hardDecodeBlockedDevices) {
			if (android.os.Build.MODEL.endsWith(blockedDevice)) {
				return false;
			}
			if (android.os.Build.MANUFACTURER.equals(blockedDevice)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 将当前所渲染画面的bitmap对外分发
	 * 
	 * @param bitmap
	 *            解码后的bitmap，随时可能被回收
	 */
	private void deliverBitmap(final Bitmap bitmap) {
		if (readyForFrame) {
			readyForFrame = false;
			if (liveViewListener == null) {
				// 未绑定监听器时不处理
				return;
			}
			// Posting the reset task here means bitrate clearing starts with the first frame
			// delivered to a listener.
			handler.post(flowResetTask);
			handler.post(new Runnable() {
				public void run() {
					liveViewListener.onSnapshot(bitmap);
				}
			});
		}
	}

	private void deliverFrame(final FrameData frame) {
		if (readyForFrame) {
			readyForFrame = false;
			if (liveViewListener == null) {
				// 未绑定监听器时不处理
				return;
			}
			handler.post(flowResetTask);
			// Copies only the first dataLen bytes, since the decode thread refills the FrameData
			// before the handler runs.
			final byte[] data = Arrays.copyOf(frame.data, frame.dataLen);
			handler.post(new Runnable() {
				public void run() {
					liveViewListener.onAudioData(data, data.length);
				}
			});
		}
	}

	private void deliverSnapshotBitmap(final Bitmap bitmap) {
		// The request is consumed even when no listener is bound, so a snapshot asked for without
		// a listener is dropped.
		if (snapshotPending) {
			snapshotPending = false;
			if (liveViewListener == null) {
				// 未绑定监听器时不处理
				return;
			}
			handler.post(new Runnable() {
				public void run() {
					// snapshotName is read when the runnable runs, not when it was posted, so a
					// later requestSnapshot can change the name.
					liveViewListener
							.onSnapshotSaved(snapshotName, bitmap);
				}
			});
		}
	}

	private void deliverSnapshotFrame(final FrameData frame) {
		// The hardware path completes a snapshot only on a frame whose key field is 1; other
		// frames leave the request pending.
		if (snapshotPending && frame.key == 1) {
			snapshotPending = false;
			if (liveViewListener == null) {
				// 未绑定监听器时不处理
				return;
			}
			final byte[] data = Arrays.copyOf(frame.data, frame.dataLen);
			handler.post(new Runnable() {
				public void run() {
					liveViewListener.onFrameReceived(snapshotName,
							data, data.length, 0);
				}
			});
		}
	}

	/**
	 * 声音池
	 */
	private SoundPool soundPool;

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
		// Releases the loaded sound; requestSnapshot checks for null, so snapshots after detach
		// play no sound until the view is attached again.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		super.onDetachedFromWindow();
	}
}
