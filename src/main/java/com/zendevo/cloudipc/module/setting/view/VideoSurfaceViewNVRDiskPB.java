/*
 * Plays one channel of NVR disk playback video on a SurfaceView. After start() sets the playing
 * flag, a draw thread repeatedly fetches decoded frames through FosNVRJNI, paces them with
 * getSleepTime(), copies the pixels into an ARGB bitmap and stretches it over the whole surface.
 * Two MediaCodec paths, a buffer-array loop below API 21 and a callback decoder from API 21, fetch
 * raw stream data instead, render it straight to the surface and fall back to the draw thread when
 * they fail. The volatile playing flag is the only stop signal for every loop and callback.
 * stopPlayback() clears it, joins the threads, releases the codec and drops the frame buffers.
 */
package com.zendevo.cloudipc.module.setting.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ellara.sdk.nvr.FosNVRJNI;
import com.zendevo.cloudipc.common.log.Logger;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Most fields are written by the draw thread or the codec threads and read from the UI thread, so
 * readers may see values from a frame that is still in progress.
 */
public class VideoSurfaceViewNVRDiskPB extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * A frame wider or taller than this gets no bitmap and is skipped, which bounds the ARGB
     * allocation at 2000 x 2000 x 4 bytes.
     */
    final int maxWidth = 2000;
    final int maxHeight = 2000;
    final int maxDimension = 2000;
    /**
     * 解码后的视频帧处理
     */
    private DrawThread drawThread;

    /**
     * Receives every non-empty frame from whichever path is running, on that path's thread and
     * before the frame is drawn or queued.
     */
    private FrameDataListener frameDataListener;
    /**
     * 视频播放失败处理
     */
    private OnPlayFailListener playFailListener;

    public interface OnPlayFailListener {
    }

    public void setOnPlayFail(OnPlayFailListener l) {
        playFailListener = l;
    }

    private AudioPlayThread playbackHelper;
    /**
     * Volatile because the UI thread writes it while the draw thread, the decode loop and the
     * codec callbacks read it; clearing it is what makes each of them stop.
     */
    private volatile boolean playing = false;
    private SurfaceHolder holder;
    private boolean drawFlag = true;
    /**
     * The draw thread fetches only while this is positive; -1 means no device session, and the
     * loop then fetches nothing.
     */
    public int nvrHandler = -1;
    public int channel = 0;

    /**
     * One object is reused for every fetch and overwritten by the native call; start() creates it
     * and stopPlayback() nulls it, which also stops the draw loop from fetching.
     */
    private FrameData frameData = null;

    private ByteBuffer pixelBuffer;
    public Lock lock = new ReentrantLock();
    private Bitmap frameBitmap;
    private Bitmap spareBitmap;
    public int viewWidth;
    public int viewHeight;
    private int drawWidth;
    private int drawHeight;
    /**
     * 数据包空闲次数
     */
    private int idleCount = 0;
    private Rect srcRect;
    private Rect dstRect;
    private Context context;
    private Canvas canvas;
    /**
     * 睡眠时间
     */
    private long sleepTime = 0;
    /**
     * Carries into the next frame's delay the time by which a frame ran late, capped at one frame
     * interval, so a late frame shortens the next sleep.
     */
    private long sleepDebt = 0;
    /**
     * startTime and endTime bracket one fetch or one decode and feed avgLatency; -1 means not yet
     * measured.
     */
    private long startTime = -1;
    private long endTime = -1;
    private long tmpTime = 0;
    /**
     * 解码
     */
    private DecodeThread decodeThread = null;
    boolean softwareFallback = false;
    boolean formatChanged = false;

    /**
     * Static, so every instance of this view shares one consecutive-failure count, and a success
     * in one view resets it for all of them.
     */
    private static int errorCount;
    /**
     * 2048 * 1024 = 2 MiB; it is only logged and used to size a scratch array in the async input
     * callback.
     */
    private int bufferSize = 2048 * 1024;
    /**
     * -1 until the first sample; after that each new sample is averaged with the previous value,
     * e.g. 40 ms then 20 ms gives 30 ms.
     */
    private long avgLatency = -1;
    /**
     * Overwritten from each frame's metadata and used as a divisor for timeouts and the debt cap,
     * so a frame that reports 0 affects both.
     */
    private int frameRate = 25;
    /**
     * DecodeThread holds this for the whole decode call, and stopPlayback takes it after the join
     * so the codec is not released while it is being set up.
     */
    private Object decoderLock = new Object();
    private Object sleepLock = new Object();
    private MediaFormat format;
    private MediaCodec codec;

    public VideoSurfaceViewNVRDiskPB(Context context) {
        super(context);
        initSurface(context);
    }

    public VideoSurfaceViewNVRDiskPB(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSurface(context);
    }

    public VideoSurfaceViewNVRDiskPB(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSurface(context);
    }

    /**
     * Set the handler and channel before calling this, since the draw thread reads both on every
     * pass.
     */
    public void start() {
        playing = true;
        frameData = new FrameData();
        startDrawThread();
    }

    /**
     * 从底层获取视频帧的原始数据
     */
    class DrawThread extends Thread {
        /**
         * Native out-parameter updated on each playback fetch; it starts at -1.
         */
        private IvyIoInteger pbPosRef = new IvyIoInteger(-1);

        @Override
        public void run() {
            // Covers a stopPlayback() that ran between start() and the moment the thread was
            // scheduled.
            if (!playing) {
                return;
            }
            drawFlag = true;
            while (playing) {
                // Frames are not fetched while the surface is invalid, so no frame is taken from
                // the device and then lost; the loop polls every 10 ms instead.
                if (!holder.getSurface().isValid()) {
                    Logger.debug("VideoSurfaceViewPB", "  channels===" + channel + "  surface\u4e0d\u53ef\u7528");
                    try {
                        sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                try {
                    if (nvrHandler > 0 && frameData != null) {
                        idleCount = 0;
                        startTime = System.currentTimeMillis();
                        Logger.info("VideoSurfaceViewPB", "GetPBVideoData start.handler=" + nvrHandler + ";nvrChannel=" + channel);
                        // Fills the shared frameData with decoded pixels; the code treats 0 as
                        // success, and the constant 2 is passed through unchanged.
                        int result = FosNVRJNI.GetVideoPBData(nvrHandler, frameData, 2, pbPosRef, channel);
                        Logger.info("VideoSurfaceViewPB", "GetPBVideoData end.result=" + result + ";\n");
                        // A failed fetch retries at once with no sleep, and the latency average is
                        // not touched.
                        if (frameData.data == null || result != 0) {
                            Logger.debug("VideoSurfaceViewPB", "  channels===" + channel + ",FosNVRJNI.GetVideoDataPB end==videoData.data is null");
                            continue;
                        }

                        endTime = System.currentTimeMillis();
                        if (avgLatency == -1) {
                            avgLatency = endTime - startTime;
                        } else {
                            avgLatency = (avgLatency + (endTime - startTime)) / 2;
                        }

                        // Truncated to int; getSleepTime compares this against audioPts to decide
                        // whether video must wait for audio.
                        videoPts = (int) frameData.pts;
                        frameRate = frameData.video_frameRate;

                        if (frameDataListener != null && frameData.data.length > 0) {
                            frameDataListener.onFrameData(frameData);
                        }

                        // Pacing happens before the canvas is locked, so the surface is not held
                        // during the delay.
                        getSleepTime();

                        try {
                            canvas = holder.lockCanvas();
                            pixelBuffer = ByteBuffer.wrap(frameData.data);
                            if (pixelBuffer != null && pixelBuffer.capacity() > 0) {
                                // The bitmap is rebuilt only when the frame size changes, e.g.
                                // going from 1280x720 to 1920x1080 recycles the old one and
                                // allocates 8,294,400 bytes for the new one.
                                if (frameBitmap == null || frameBitmap.getWidth() != frameData.video_w || frameBitmap.getHeight() != frameData.video_h) {
                                    if (frameBitmap != null && !frameBitmap.isRecycled()) {
                                        // 先回收
                                        frameBitmap.recycle();
                                    }
                                    frameBitmap = null;
                                    // Oversized frames leave frameBitmap null, so the null check
                                    // below skips drawing, and each later frame tries the
                                    // allocation again.
                                    if (frameData.video_w <= maxWidth && frameData.video_h <= maxHeight) {
                                        // 再创建
                                        frameBitmap = createFrameBitmap(frameData.video_w, frameData.video_h);
                                    }
                                }

                                if (frameBitmap != null) {
                                    checkRedraw();
                                    // Expects tightly packed 4-byte ARGB_8888 pixels; a buffer
                                    // shorter than width*height*4 makes Android throw, and the
                                    // catch below then drops the bitmap.
                                    frameBitmap.copyPixelsFromBuffer(pixelBuffer);
                                    pixelBuffer.rewind();
                                    // The destination is recomputed from the current view size on
                                    // each frame, so layout changes take effect on the next frame.
                                    updateDrawRect(frameBitmap.getWidth(), frameBitmap.getHeight());
                                    canvas.drawColor(Color.BLACK);
                                    // A null source rect draws the whole bitmap scaled into
                                    // dstRect, which always covers the full view, so the frame's
                                    // aspect ratio is not kept.
                                    canvas.drawBitmap(frameBitmap, null, dstRect, null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // After any draw failure the bitmap is released and frameBitmap is
                            // nulled, so the next frame allocates a fresh one.
                            if (frameBitmap != null && !frameBitmap.isRecycled()) {
                                frameBitmap.recycle();
                                System.gc();
                            }
                            frameBitmap = null;
                        } finally {
                            // Posts only a canvas that was actually locked, so every lockCanvas is
                            // paired with one unlock.
                            if (canvas != null) {
                                holder.unlockCanvasAndPost(canvas);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Logger.info("VideoSurfaceViewPB", "  channels===" + channel + "  surfaceChanged");
        // getWidth()/getHeight() are still 0 when initSurface runs before layout, so the real view
        // size first arrives here.
        updateViewSize();
        Bitmap bitmap = frameBitmap;
        if (bitmap != null) {
            updateDrawRect(bitmap.getWidth(), bitmap.getHeight());
        } else {
            // With no bitmap yet, the rect is based on the size the hardware path last saw,
            // initially 1920x1080.
            updateDrawRect(videoWidth, videoHeight);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.error("VideoSurfaceViewPB", "  channels===" + channel + "  surfaceDestroyed");
        // Losing the surface stops every thread and frees the bitmap, so playback must be started
        // again once the surface comes back.
        stopPlayback(false);
    }

    /**
     * Returns the pts of the last fetched frame, or -1 once stopPlayback has dropped frameData.
     */
    public long getFramePTS() {
        if (frameData != null) {
            return frameData.pts;
        }
        return -1;
    }

    /**
     * 停止播放视频
     *
     * @param keepFrame 为 true 时保留当前帧位图
     */
    public void stopPlayback(boolean keepFrame) {
        Logger.info("VideoSurfaceViewPB", "  channels===" + channel + "  stopDraw begin");
        // Cleared before the joins so the loops exit; a join can still wait for one native fetch
        // to return.
        playing = false;
        if (drawThread != null) {
            // Interrupts are logged and the join is retried, so this call returns only after the
            // draw thread has really ended.
            while (true) {
                try {
                    Logger.info("VideoSurfaceViewPB", "mDrawThread.join() before channel==" + channel);
                    drawThread.join();
                    Logger.info("VideoSurfaceViewPB", "mDrawThread.join() after channel==" + channel);
                    break;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        drawThread = null;

        if (decodeThread != null) {
            while (true) {
                try {
                    Logger.info("VideoSurfaceViewPB", "mPlayerThread.join() before channel==" + channel);
                    decodeThread.join();
                    Logger.info("VideoSurfaceViewPB", "mPlayerThread.join() after channel==" + channel);
                    break;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Runs after the decode thread has ended and under decoderLock, so it cannot overlap a
            // codec setup still in progress.
            synchronized (decoderLock) {
                releaseCodec();
            }
        }
        decodeThread = null;
        if (frameData != null) {
            frameData.data = null;
            frameData = null;
        }
        Logger.info("VideoSurfaceViewPB", "  channels===" + channel + "  stopDraw end");
        if (pixelBuffer != null) {
            pixelBuffer.clear();
        }
        pixelBuffer = null;
        // With keepFrame true the last bitmap survives, and a later start() reuses it if the frame
        // size matches.
        if (!keepFrame) {
            if (frameBitmap != null && !frameBitmap.isRecycled()) {
                // 回收
                frameBitmap.recycle();
                System.gc();
            }
            frameBitmap = null;
        }
        canvas = null;
    }

    /**
     * Registers this view for surface callbacks; the surface itself becomes usable only after
     * surfaceCreated.
     */
    private void initSurface(Context context) {
        holder = getHolder();
        holder.addCallback(this);

        this.context = context;

        srcRect = new Rect();
        dstRect = new Rect();

        updateViewSize();
    }

    private void updateViewSize() {
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
    }

    /**
     * drawWidth and drawHeight equal the view size, so dstRect is always (0, 0, viewWidth,
     * viewHeight); e.g. a 1080x608 view gives left = (1080 - 1080) / 2 = 0. srcRect stores the
     * frame size, but the draw call passes null for the source.
     */
    private void updateDrawRect(int srcFrameWidth, int srcFrameHeight) {
        drawWidth = viewWidth;
        drawHeight = viewHeight;
        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = srcFrameWidth;
        srcRect.bottom = srcFrameHeight;
        dstRect.left = (viewWidth - drawWidth) / 2;
        dstRect.top = (viewHeight - drawHeight) / 2;
        dstRect.right = dstRect.left + drawWidth;
        dstRect.bottom = dstRect.top + drawHeight;
    }

    public void setNvrHandler(int sdkHandler) {
        this.nvrHandler = sdkHandler;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }


    /**
     * 获取播放状态
     */
    public boolean getPlayingState() {
        return playing;
    }

    //-------------------------------------------------------- API 21 以下

    @SuppressLint("InlinedApi")
    private synchronized void decodeWithHardware() {
        if (!playing) {
            return;
        }

        ByteBuffer[] inputBuffers = null;
        formatChanged = false;
        softwareFallback = false;
        drawFlag = true;
        // Spins without sleeping, fetching the holder again, until the surface is valid, because
        // the codec needs a valid output surface at configure time.
        while (playing && !holder.getSurface().isValid()) {
            holder = getHolder();
            Logger.debug("VideoSurfaceViewPB", "  channels===" + channel + "  surface\u4e0d\u53ef\u7528");
        }

        // The decoder is configured with the last known size; a size change later in the stream
        // restarts this method with the new size.
        format = MediaFormat.createVideoFormat("video/avc", videoWidth, videoHeight);
        try {
            codec = MediaCodec.createDecoderByType("video/avc");
            format.setInteger("max-input-size", 0);
            codec.configure(format, holder.getSurface(), null, 0);//向MediaCodec提供解码格式、参数等信息 初始化
            codec.start();//开始-----strart()方法要在流被作为输入之前调用
            inputBuffers = codec.getInputBuffers();//输入流
            codec.getOutputBuffers();//输出流
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error("VideoSurfaceViewPB", "doHardwareDecode_1 init Throwable");
            // Each setup failure retries by recursion; retryCount values 1 to 4 retry, and on the
            // fifth failure the count resets and the bitmap draw thread takes over.
            releaseCodec();
            retryCount++;
            if (retryCount < 5) {
                decodeWithHardware();
            } else {
                retryCount = 0;
                startDrawThread();
            }
            return;
        }

        errorCount = 0;
        retryCount = 0;
        while (playing) {
            try {
                MediaCodec.BufferInfo bufferInfo;
                // A timeout of 0 makes this non-blocking; with no free buffer the loop still goes
                // on to drain output.
                int inputBufferIndex = codec.dequeueInputBuffer(0);
                if (inputBufferIndex >= 0) {
                    //底层数据
                    markDecodeStart();
                    Logger.info("VideoSurfaceViewPB", "GetPBRawVideoData2 start.nvrSDKHandler=" + nvrHandler + ";nvrChannel=" + channel);
                    // Fetches one compressed frame into frameData; frameIndexRef is a native
                    // out-parameter.
                    int result = FosNVRJNI.GetRawPBData3(nvrHandler, frameData, frameIndexRef, channel);
                    Logger.info("VideoSurfaceViewPB", "GetPBRawVideoData2 end.result=" + result + ";iFrameSize=" + bufferSize + ";\n");
                    // On failure dataSize becomes 0, so an empty input buffer is queued and the
                    // slot goes back to the codec.
                    if (result != 0 || frameData == null || frameData.data == null || frameData.data.length <= 0) {
                        logStep("doHardwareDecode_1 FosNVRJNI.GetRawVideoData2");
                        dataSize = 0;
                    } else {
                        markDecodeEnd();
                        logStep("doHardwareDecode_1 FosNVRJNI.GetRawVideoData2");
                        videoPts = (int) frameData.pts;
                        if (frameDataListener != null && frameData.data.length > 0) {
                            frameDataListener.onFrameData(frameData);
                        }
                        dataSize = frameData.data.length;
                        frameRate = frameData.video_frameRate;
                        // On a size change the new dimensions are stored and the loop breaks
                        // before queueing, so this frame is dropped, the codec is released and
                        // formatChanged makes the method restart with the new size.
                        if (frameData.video_w > 0 && frameData.video_h > 0 && (videoWidth != frameData.video_w || videoHeight != frameData.video_h)) {
                            Logger.info("VideoSurfaceViewPB", "onOutputFormatChanged videoData.picWidth==" + frameData.video_w + ",videoData.picHeight==" + frameData.video_h);
                            videoWidth = frameData.video_w;
                            videoHeight = frameData.video_h;
                            format.setInteger("width", frameData.video_w);
                            format.setInteger("height", frameData.video_h);
                            formatChanged = true;
                            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                            inputBuffer.clear();
                            inputBuffer.put(frameData.data, 0, 0);
                            break;
                        }
                        ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                        inputBuffer.clear();
                        inputBuffer.put(frameData.data, 0, dataSize);
                    }
                    // Pacing runs only for a frame that was fetched successfully, so failed
                    // fetches are retried without delay.
                    if (result == 0 && frameData != null && frameData.data != null && frameData.data.length > 0) {
                        getSleepTime();
                    }
                    codec.queueInputBuffer(inputBufferIndex, 0, dataSize, 0, 0);
                } else {
                    Logger.debug("VideoSurfaceViewPB", "codec.dequeueInputBuffer==" + inputBufferIndex);
                }
                bufferInfo = new MediaCodec.BufferInfo();
                // Guards the divisor on the next line; at 25 fps the output wait is 1000000 / 25 =
                // 40000 µs, one frame interval.
                if (frameRate == 0) {
                    frameRate = 25;
                }

                int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 1000000 / frameRate);
                if (outputBufferIndex >= 0) {
                    endTime = System.currentTimeMillis();
                    if (avgLatency == -1) {
                        avgLatency = (endTime - startTime);
                    } else {
                        avgLatency = (avgLatency + (endTime - startTime)) / 2;
                    }
                    // Passing true renders the buffer to the configured surface, so this path
                    // never draws on a canvas.
                    codec.releaseOutputBuffer(outputBufferIndex, true);
                    checkRedraw();
                    errorCount = 0;
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    codec.getOutputFormat();
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    codec.getOutputBuffers();
                } else {
                    // A timeout counts as a failure only when real data was queued; failure 41 in
                    // a row sets softwareFallback, and any rendered frame resets the count to 0.
                    if (dataSize > 0) {
                        errorCount++;
                        if (errorCount > 40) {
                            softwareFallback = true;
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.error("VideoSurfaceViewPB", "doHardwareDecode_1 do queueInputBuffer Throwable");
                errorCount++;
                if (errorCount > 40) {
                    softwareFallback = true;
                    break;
                }
            }
        }
        releaseCodec();

        // The codec is already released here, so either the bitmap draw thread starts or the
        // hardware path restarts with the new size.
        if (softwareFallback) {
            Logger.info("VideoSurfaceViewPB", "change to doSoftwareDecode");
            startDrawThread();
        } else if (formatChanged) {
            Logger.info("VideoSurfaceViewPB", "contine doHardwareDecode_1");
            decodeWithHardware();
        }
    }

    private long audioPts = 0;
    private long lastAudioPts = 0;
    private long sleepStartTime;
    private long sleepEndTime;
    private long lastPts;
    private long videoPts = 0;
    private boolean audioSynced = false;

    /**
     * Works out how long to hold the current frame and sleeps that long on the calling thread, so
     * it also throttles the fetch rate of the path that calls it.
     */
    private void getSleepTime() {
        sleepStartTime = System.currentTimeMillis();
        try {
            // audioSynced is cleared whenever audio is less than 500 ahead of video, which
            // includes audio being behind.
            if (audioPts - videoPts < 500) {
                audioSynced = false;
            } else if (videoPts >= audioPts) {
                audioSynced = false;
            }
            synchronized (sleepLock) {
                if (audioSynced) {
                    sleepTime = frameData.pts - lastPts - (sleepStartTime - sleepEndTime) - sleepDebt;
                    if (sleepTime < 0) {
                        sleepDebt = 0 - sleepTime;
                        if (sleepDebt > (1000 / frameRate)) {
                            sleepDebt = 1000 / frameRate;
                        }
                    } else {
                        sleepDebt = 0;
                    }
                } else {
                    // While audio advances but is still behind video, the gap is slept; e.g. video
                    // 2000 and audio 1800 gives 200.
                    if (audioPts >= lastAudioPts && lastAudioPts > 0 && audioPts < videoPts) {
                        sleepTime = videoPts - audioPts;
                        lastAudioPts = audioPts;
                        Logger.debug("VideoSurfaceViewPB", "sleepTime_audio_0==" + sleepTime);
                    } else if (audioPts > lastAudioPts && audioPts >= videoPts) {
                        Logger.debug("VideoSurfaceViewPB", "sleepTime_audio_1==" + 0);
                        lastAudioPts = audioPts;
                        sleepTime = 0;
                    } else {
                        // Otherwise the pts step is used, minus the time spent since the last
                        // sleep and minus any debt; e.g. pts 1040 after 1000, 15 ms of work and no
                        // debt give 25 ms. A result of -10 sets the debt to 10 instead, capped at
                        // 1000 / 25 = 40 at 25 fps.
                        sleepTime = frameData.pts - lastPts - (sleepStartTime - sleepEndTime) - sleepDebt;
                        if (sleepTime < 0) {
                            sleepDebt = 0 - sleepTime;
                            if (sleepDebt > (1000 / frameRate)) {
                                sleepDebt = 1000 / frameRate;
                            }
                        } else {
                            sleepDebt = 0;
                        }
                    }
                }
            }
            Logger.debug("VideoSurfaceViewPB", "sleepTime_audio_3==" + sleepTime);
            // Delays of 500 or more are not slept, so a pts jump such as a seek does not freeze
            // the picture.
            if (sleepTime > 0 && sleepTime < 500) {
                SystemClock.sleep(sleepTime);
            }
            // These are the baselines for the next call's pts step and elapsed-time terms.
            lastPts = frameData.pts;
            sleepEndTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //-------------------------------------------------------- API 21 以上 //消息队列

    @TargetApi(21)
    private synchronized void decodeWithAsyncCodec() {
        if (!playing) {
            return;
        }
        while (playing && !holder.getSurface().isValid()) {
            holder = getHolder();
            Logger.debug("VideoSurfaceViewPB", "  channels===" + channel + "  surface\u4e0d\u53ef\u7528");
        }

        try {
            drawFlag = true;
            format = MediaFormat.createVideoFormat("video/avc", videoWidth, videoHeight);
            // When no decoder supports this format, the bitmap draw path is used without
            // attempting codec setup.
            MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
            if (codecList.findDecoderForFormat(format) == null) {
                releaseCodec();
                startDrawThread();
                return;
            }
            codec = MediaCodec.createDecoderByType("video/avc");
        } catch (Throwable e) {
            e.printStackTrace();
            releaseCodec();
            retryCount++;
            // Same five-attempt recursive retry as the buffer-array path before falling back to
            // the draw thread.
            if (retryCount < 5) {
                decodeWithAsyncCodec();
            } else {
                retryCount = 0;
                startDrawThread();
            }
            return;
        }

        // The callback has to be installed before configure() for MediaCodec to run in
        // asynchronous mode.
        codec.setCallback(new MediaCodec.Callback() {
            @Override
            public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
                Logger.info("VideoSurfaceViewPB", "onOutputFormatChanged==" + mediaFormat.toString());
                // Writes the stream's own size into the reported format object when the last frame
                // carried one.
                if (frameData != null && frameData.video_h > 0 && frameData.video_w > 0) {
                    mediaFormat.setInteger("width", frameData.video_w);
                    mediaFormat.setInteger("height", frameData.video_h);
                }
            }

            @Override
            public void onInputBufferAvailable(MediaCodec mediaCodec, int index) {
                try {
                    if (playing) {
                        byte[] picBuffer = new byte[bufferSize];
                        markDecodeStart();
                        //底层接口
                        int result = FosNVRJNI.GetRawPBData3(nvrHandler, frameData, frameIndexRef, channel);
                        markDecodeEnd();
                        logStep("doHardwareDecode_2 FosNVRJNI.GetRawVideoData2");
                        if (result != 0 || frameData == null || frameData.data == null || frameData.data.length <= 0) {
                            dataSize = 0;
                        } else {
                            checkRedraw();
                            videoPts = (int) frameData.pts;
                            if (frameDataListener != null && frameData.data.length > 0) {
                                frameDataListener.onFrameData(frameData);
                            }
                            dataSize = frameData.data.length;
                            frameRate = frameData.video_frameRate;
                            ByteBuffer inputBuffer = mediaCodec.getInputBuffer(index);
                            inputBuffer.clear();
                            inputBuffer.put(frameData.data, 0, dataSize);
                        }
                        // The buffer is queued even when empty, with dataSize 0, so the codec gets
                        // its slot back; the timestamp is a fixed constant.
                        mediaCodec.queueInputBuffer(index, 0, dataSize, 5000, 0);
                        if (dataSize > 0 && result == 0 && frameData != null && frameData.data != null && frameData.data.length > 0) {
                            getSleepTime();
                        }
                        if (!playing) {
                            return;
                        }
                    }
                    errorCount = 0;
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.info("VideoSurfaceViewPB", "onInputBufferAvailable==" + e.getMessage());
                    errorCount++;
                    // Only the 41st consecutive failure resets the count, releases the codec and
                    // starts the bitmap draw thread.
                    if (errorCount > 40) {
                        errorCount = 0;
                        releaseCodec();
                        startDrawThread();
                    }
                }
            }

            @Override
            public void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo bufferInfo) {
                try {
                    mediaCodec.getOutputBuffer(index);
                    mediaCodec.getOutputFormat(index);
                    endTime = System.currentTimeMillis();
                    if (avgLatency == -1) {
                        avgLatency = (endTime - startTime);
                    } else {
                        avgLatency = (avgLatency + (endTime - startTime)) / 2;
                    }
                    startTime = System.currentTimeMillis();
                    // Renders to the surface; the latency sample covers the time from the previous
                    // output or from start().
                    mediaCodec.releaseOutputBuffer(index, true);
                    if (playing) {
                        errorCount = 0;
                    } else {
                        // Once playing is cleared, the next output callback releases the codec.
                        releaseCodec();
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.info("VideoSurfaceViewPB", "onOutputBufferAvailable==" + e.getMessage());
                    errorCount++;
                    if (errorCount > 40) {
                        errorCount = 0;
                        releaseCodec();
                        startDrawThread();
                    }
                }
            }

            @Override
            public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {
                e.printStackTrace();
                Logger.error("VideoSurfaceViewPB", "onError " + e.getMessage());
                releaseCodec();
                errorCount++;
                SystemClock.sleep(15);
                if (errorCount > 40) {
                    startDrawThread();
                } else {
                    decodeWithAsyncCodec();
                }
            }
        });

        try {
            // Configuring with the surface sends decoded frames straight to the screen; start()
            // then begins the input callbacks.
            codec.configure(format, holder.getSurface(), null, 0);
            Logger.info("VideoSurfaceViewPB", "codec.start() " + codec.getOutputFormat());
            format = codec.getOutputFormat();
            codec.start();
            startTime = System.currentTimeMillis();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //--------------------------------------------------------

    private synchronized void releaseCodec() {
        try {
            if (codec != null) {
                codec.stop();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (codec != null) {
                codec.release();
            }
            codec = null;
        } catch (Throwable e) {
            e.printStackTrace();
            codec = null;
        }
    }


    //--------------------------------------------------------

    private void startDrawThread() {
        if (!playing) {
            return;
        }
        drawThread = new DrawThread();
        drawThread.setPriority(Thread.MAX_PRIORITY);
        drawThread.start();
    }

    //--------------------------------------------------------

    private String[] deviceModels = new String[]{"HUAWEI P6-T00", "samsung", "H60-L01", "Coolpad 8675", "smartisan", "HM 2A"};
    /**
     * The size used to configure the decoder; the buffer-array path updates it when the stream
     * changes size.
     */
    private int videoWidth = 1920;
    private int videoHeight = 1080;
    /**
     * Byte count queued for the current input buffer; 0 means the buffer is queued empty, and
     * timeouts then are not counted as failures.
     */
    private Integer dataSize = new Integer(0);
    private IvyIoInteger frameIndexRef = new IvyIoInteger(-1);

    /**
     * Counts consecutive codec setup failures; it is reset after a successful setup and when the
     * fallback starts.
     */
    private int retryCount = 0;

    private void checkRedraw() {
        boolean show = drawFlag;
    }

    /**
     * Returns null for non-positive sizes or when memory runs out; callers treat null as skip this
     * frame. ARGB_8888 matches the 4 bytes per pixel that copyPixelsFromBuffer expects.
     */
    private Bitmap createFrameBitmap(int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap2 = null;
        try {
            bitmap2 = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e1) {
            // After an OutOfMemoryError, collection is requested and null is returned, so the next
            // frame tries the allocation again.
            System.gc();
            System.runFinalization();
            bitmap2 = null;
        }

        return bitmap2;
    }

    /**
     * The listener is called on the draw or codec thread, not on the UI thread.
     */
    public void setOnFrameDataChangeListener(FrameDataListener frameDataListener) {
        this.frameDataListener = frameDataListener;
    }

    private void markDecodeStart() {
        startTime = System.currentTimeMillis();
    }

    private void markDecodeEnd() {
        endTime = System.currentTimeMillis();
    }

    private void logStep(String p) {
    }


    /**
     * Picks the buffer-array loop below API 21 and the callback decoder from API 21, holding
     * decoderLock for the call.
     */
    private class DecodeThread extends Thread {
        VideoSurfaceViewNVRDiskPB owner;

        @Override
        public void run() {
            owner.retryCount = 0;
            synchronized (owner.decoderLock) {
                // The pre-21 loop keeps decoderLock for the whole session, while the callback path
                // holds it only during setup, because decodeWithAsyncCodec returns once the codec
                // has started.
                if (Build.VERSION.SDK_INT < 21) {
                    owner.decodeWithHardware();
                } else {
                    owner.decodeWithAsyncCodec();
                }
            }
        }
    }

}
