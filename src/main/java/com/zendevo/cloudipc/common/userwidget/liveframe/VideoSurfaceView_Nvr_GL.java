/*
 * Shows an NVR camera stream in a GLSurfaceView and tracks its traffic and snapshots.
 * startDecoding() stores the camera handle and starts a software thread. That thread pulls YUV420P
 * planes from FosNVRJNI into shared arrays and requests a render, and onDrawFrame then uploads the
 * planes as three luminance textures and draws them through a YUV-to-RGB shader. The arrays are
 * guarded by lock, shared by the decode thread and the GL thread. A MediaCodec thread instead
 * feeds raw frames to a decoder that renders straight onto the surface, and it starts the software
 * thread whenever it fails. Each decoded frame updates flowValue, which getCurrFlowValue()
 * averages. The first frame starts a 3-second reset task on the handler, and snapshot requests are
 * served on the next drawn frame or the next raw frame whose key field is 1.
 */
package com.zendevo.cloudipc.common.userwidget.liveframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.SoundPool;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.module.live.callback.LiveViewListener;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.myipc.xpgguard.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 视频wiew view(GL方式 - 没录像功能) 支持硬解 软解
 */

public class VideoSurfaceView_Nvr_GL extends GLSurfaceView implements GLSurfaceView.Renderer {

    /**
     * Capacity for a 1920x1080 4:2:0 frame: 2,073,600 luma bytes, with U and V each half width and
     * half height, so 518,400 bytes apiece.
     */
    private byte[] yData = new byte[1920 * 1080];
    private byte[] uData = new byte[1920 * 1080 / 4];
    private byte[] vData = new byte[1920 * 1080 / 4];
    /**
     * Volatile, so the loops on the decode threads see stopDecoding() clear it and leave at their
     * next check.
     */
    private volatile boolean decoding = false; //是否正在解码
    /**
     * Only values above 0 are decoded. Both loops log and sleep 15 ms otherwise, and
     * stopDecoding() resets it to 0.
     */
    private int cameraHandle = -1;
    private int streamIndex = -1;
    private SoftDecodeThread softDecodeThread;

    public int viewWidth = 0;// VideoSurfaceView宽
    public int viewHeight = 0;// VideoSurfaceView高

    private LiveViewListener liveListener;

    private HardDecodeThread hardDecodeThread;

    public VideoSurfaceView_Nvr_GL(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupGlView();
        initSoundPool(context);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The size from updateViewSize() is immediately replaced by the new surface size. That
        // size is later the area captureFrame() reads back.
        super.surfaceChanged(holder, format, width, height);
        updateViewSize();
        viewWidth = width;
        viewHeight = height;
        getHolder().setFixedSize(this.viewWidth, this.viewHeight);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The decode threads are joined before the surface goes away. Until then the calling
        // thread blocks.
        stopDecoding();
        if (this.hardDecodeThread != null) {
            this.hardDecodeThread.interrupt();
            this.hardDecodeThread = null;
        }
        super.surfaceDestroyed(holder);
    }

    public void setLiveVideoView(LiveViewListener liveViewImpl) {
        liveListener = liveViewImpl;
    }

    private void setupGlView() {
        this.setEGLContextClientVersion(2);
        this.setRenderer(this);
        // In this mode a frame is drawn only when requestRender() is called, so the decode loop
        // decides the frame rate.
        this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Runs until decoding is false. Each pass asks the native layer for one frame's Y, U and V
     * planes along with its size and strides.
     */
    private class SoftDecodeThread extends Thread {

        @Override
        public void run() {
            Logger.debug("VideoSurfaceView", "SoftH265DecodeThread start.");
            //循环(直到decoding为false)获取码流,通过openGL请求渲染,直到decoding 为false
            while (decoding) {
                if (cameraHandle > 0) {
                    IvyIoInteger len = new IvyIoInteger(0);
                    int ret;
                    // Holding lock keeps onDrawFrame from uploading planes while they are being
                    // overwritten.
                    synchronized (lock) {
                        ret = FosNVRJNI.getStreamYUV420P(cameraHandle, yData, uData, vData, frameWidth, frameHeight, strideY, strideU, strideV, len, streamIndex);
                    }
                    if (ret == 0) {
                        requestRender();
                        lastFrameTime = System.currentTimeMillis();
                        flowValue = len.intValue();
                        if (liveListener != null) {
                            // Duplicates notifyFrameDecoded(). Only the first frame after
                            // callbackReady is reset starts the flow reset task and the listener
                            // callback.
                            if (callbackReady) {
                                callbackReady = false;
                                handler.post(flowResetTask);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        liveListener.onSnapshotReady(null);
                                    }
                                });
                            }
                        }
                    } else {
                        // A non-zero result means no frame yet. The 15 ms pause keeps the loop
                        // from spinning.
                        SystemClock.sleep(15);
                    }
                } else {
                    Logger.e("VideoSurfaceView", "cameraHandlerNo is invalid. nvrSDKHandler=" + cameraHandle);
                    SystemClock.sleep(15);
                }
            }
        }
    }


    /**
     * Decodes on hardware. MediaCodec renders output buffers straight onto this view's surface,
     * bypassing onDrawFrame.
     */
    private class HardDecodeThread extends Thread {

        FrameData frameData;
        private MediaCodec decoder;

        @Override
        public void run() {
            Logger.debug("VideoSurfaceView", "MediaCodecLowThread thread start.");

            //等待Surface创建成功
            while (VideoSurfaceView_Nvr_GL.this.decoding && !getHolder().getSurface().isValid()) {
                Logger.e("VideoSurfaceView", "surface is invalid.");
                SystemClock.sleep(50);
            }

            //couldn't get videoWidth and videoHeight from stream
            MediaFormat format = MediaFormat.createVideoFormat(mimeType, 1920, 1080);
            // The size is fixed at 1920x1080 because the stream size is not known here. On any
            // setup failure the codec is released and the software thread takes over.
            try {
                this.decoder = MediaCodec.createDecoderByType(VideoSurfaceView_Nvr_GL.this.mimeType);
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);

                this.decoder.configure(format, getHolder().getSurface(), null, 0);

                this.decoder.start();
                Logger.debug("VideoSurfaceView", "decoder start.");
            } catch (Throwable e) {
                e.printStackTrace();
                if (this.decoder != null) {
                    try {
                        this.decoder.stop();
                    } catch (Throwable ignored) {
                    }
                    this.decoder.release();
                }
                this.decoder = null;
                //启动软件解码
                VideoSurfaceView_Nvr_GL.this.softDecodeThread = new SoftDecodeThread();
                VideoSurfaceView_Nvr_GL.this.softDecodeThread.start();
                return;
            }

            // Fetched once after start(). inIndex indexes into this array.
            ByteBuffer[] inputBuffers = this.decoder.getInputBuffers();
            boolean change2SoftDecode = false;
            // 取不到输入或输出缓冲区的累计次数,成功输出一帧后清零
            int dequeueNullCount = 0;
            // Timestamp taken right after each input dequeue. Logging uses it to show how long it
            // took to get output.
            long start =0;

            //循环(直到decoding为false)获取码流放入解码器
            while (VideoSurfaceView_Nvr_GL.this.decoding) {

                if (VideoSurfaceView_Nvr_GL.this.cameraHandle > 0) {
                    if (this.frameData == null) {
                        this.frameData = new FrameData();
                    }
                    try {
                        // A timeout of 0 makes both dequeues non-blocking, so the loop alternates
                        // between feeding input and draining output.
                        int inIndex = this.decoder.dequeueInputBuffer(0);
                        // 计算解码速度
                        start = new Date().getTime();
                        if (inIndex >= 0) {
                            IvyIoInteger len = new IvyIoInteger(0);
                            FosNVRJNI.GetRawVideoData2(VideoSurfaceView_Nvr_GL.this.cameraHandle,VideoSurfaceView_Nvr_GL.this.streamIndex, this.frameData, len);
                            // A frame with dataLen 0 is not copied, but its input buffer is still
                            // queued, with size 0.
                            if (this.frameData.dataLen > 0) {
                                // This runs before the copy into the codec, so a pending snapshot
                                // gets the raw frame.
                                deliverHardwareFrame(this.frameData);
                                lastFrameTime = System.currentTimeMillis();
                                flowValue = len.intValue();
                                inputBuffers[inIndex].clear();
                                inputBuffers[inIndex].put(this.frameData.data, 0, this.frameData.dataLen);
                            } else {
                                SystemClock.sleep(15);
                            }
                            this.decoder.queueInputBuffer(inIndex, 0, this.frameData.dataLen, 0, 0);
                        } else {
                            // One counter tracks input and output stalls and is cleared only when
                            // a frame is output. More than 1000 consecutive misses, about 1001
                            // loop passes, switches to software decoding.
                            dequeueNullCount++;
                            if (dequeueNullCount > 1000) {
                                Logger.debug("VideoSurfaceView", "dequeueInputBuffer<0 " + dequeueNullCount + " times,change to soft decode.");
                                change2SoftDecode = true;
                                break;
                            }
                        }


                        //在硬解的过程中绘制解码完成
                        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                        int outIndex = this.decoder.dequeueOutputBuffer(info, 0);
                        if (outIndex >= 0) {
                            // Passing true renders the buffer to the surface the codec was
                            // configured with.
                            this.decoder.releaseOutputBuffer(outIndex, true);
                            dequeueNullCount = 0;
                            notifyFrameDecoded();
                            Logger.debug("VideoSurfaceView", "EllaRaJNI.GetRawData3Ex ,\u7ed8\u753b\u89e3\u7801\u5b8c\u6210\u65f6\u95f4=" + (new Date().getTime() - start));
                        } else if (this.frameData.dataLen > 0) {
                            // Only passes that fed data count as output misses, so an idle stream
                            // does not trigger the fallback.
                            dequeueNullCount++;
                            if (dequeueNullCount > 1000) {
                                Logger.debug("VideoSurfaceView", "dequeueOutputBuffer<0 " + dequeueNullCount + " times,change to soft decode.");
                                change2SoftDecode = true;
                                break;
                            }
                        }
                    } catch (Throwable e) {
                        Logger.e("VideoSurfaceView", "\u786c\u89e3\u7801\u6570\u636e\u64ad\u653e\u5f02\u5e38\uff0c\u6539\u4e3a\u8f6f\u89e3\u7801\uff0cThrowable=" + e.getMessage());
                        // Any exception in the loop falls back to software decoding after the
                        // codec is released below.
                        change2SoftDecode = true;
                        break;
                    }
                } else {
                    Logger.debug("VideoSurfaceView", "cameraHandlerNo is invalid. cameraHandlerNo=" + VideoSurfaceView_Nvr_GL.this.cameraHandle);
                    SystemClock.sleep(15);
                }
            }

            try {
                this.decoder.stop();
                this.decoder.release();
                this.decoder = null;
            } catch (Throwable e) {
                Logger.e("VideoSurfaceView", "\u89e3\u7801\u5668\u91ca\u653e\u65f6\u5f02\u5e38\uff0cThrowable=" + e.getMessage());
            }
            // The software thread starts only after this thread's codec is stopped, so only one
            // decoder is using the stream.
            if (change2SoftDecode) {
                VideoSurfaceView_Nvr_GL.this.softDecodeThread = new SoftDecodeThread();
                VideoSurfaceView_Nvr_GL.this.softDecodeThread.start();
            }
        }

    }

    /**
     * The soft thread reads cameraHandle and streamIndex on every pass, so calling this again
     * while one runs only changes the source.
     */
    public void startDecoding(int cameraHandle,int streamIndex) {
        this.cameraHandle = cameraHandle;
        this.streamIndex = streamIndex;
        this.decoding = true;
        if (this.softDecodeThread == null) {
            this.softDecodeThread = new SoftDecodeThread();
            this.softDecodeThread.start();
        }
    }

    /**
     * Clears decoding, then waits for both threads to exit. After it returns no thread touches the
     * shared planes or the codec.
     */
    public void stopDecoding() {
        this.decoding = false;
        if (this.softDecodeThread != null) {
            boolean retry = true;
            // An interrupted join is retried, so the method never returns while a thread is still
            // running.
            while (retry) {
                try {
                    this.softDecodeThread.join();
                    retry = false;
                } catch (InterruptedException ignored) {
                }
            }
        }
        this.softDecodeThread = null;
        if (this.hardDecodeThread != null) {
            boolean retry = true;
            while (retry) {
                try {
                    this.hardDecodeThread.join();
                    retry = false;
                } catch (InterruptedException ignored) {
                }
            }
        }
        this.hardDecodeThread = null;
        cameraHandle = 0;
        Logger.e("VideoSurfaceView", "\u5173\u95ed\u89e3\u7801\u5668+++++++++++++++++++++++");
    }


    /**
     * True until the first frame after start, or after stopFlowMonitor(). It gates the one-time
     * first-frame callback.
     */
    public boolean callbackReady = true;
    /**
     * Ring of the last ten flowValue samples taken by getCurrFlowValue(). Zero entries count as no
     * data.
     */
    private int[] flowSamples = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private int flowIndex = 0;
    private int flowValue;
    public long lastFrameTime = 0;
    /**
     * Bound to the looper of the thread that builds the view. Listener callbacks and the reset
     * task all run there.
     */
    private Handler handler = new Handler();
    /**
     * Reposts itself every 3000 ms until stopFlowMonitor(). If no frame has arrived for at least 3
     * s it zeroes the current value and all samples, so the average drops to 0.
     */
    Runnable flowResetTask = new Runnable() {
        @Override
        public void run() {
            if (lastFrameTime != 0 && (new Date()).getTime() - lastFrameTime >= 3000) {
                flowValue = 0;
                for (int i = 0; i < VideoSurfaceView_Nvr_GL.this.flowSamples.length; ++i) {
                    VideoSurfaceView_Nvr_GL.this.flowSamples[i] = 0;
                }
            }
            handler.postDelayed(flowResetTask, 3000);
        }
    };

    /**
     * Removes the reset task and re-arms callbackReady, so the next decoded frame starts
     * monitoring again.
     */
    public void stopFlowMonitor() {
        callbackReady = true;
        handler.removeCallbacks(flowResetTask);
    }

    /**
     * Each call stores flowValue in the next slot, wrapping after ten, and returns the mean of the
     * positive samples. For example, samples 500, 700 and eight zeros give 1200/2 = 600; all zeros
     * give 0.
     */
    public int getCurrFlowValue() {
        if (flowIndex >= 10) {
            flowIndex = 0;
        }
        flowSamples[flowIndex] = flowValue;
        int sum = 0;
        int count = 0;

        for (int i : flowSamples) {
            if (i > 0) {
                sum += i;
                count++;
            }
        }
        flowIndex++;

        return count == 0 ? 0 : sum / count;
    }

    private String[] unsupportedModels = new String[]{"HUAWEI P6-T00", "H60-L01", "Coolpad 8675", "smartisan"};
    private final Object lock = new Object();
    private boolean releasing = false;

    private String mimeType = "video/avc";

    private SoundPool soundPool;

    private void initSoundPool(Context context) {
        // Up to 5 simultaneous streams on the ring stream. The shutter sample loaded here is the
        // one requestSnapshot() plays.
        soundPool = new SoundPool(5, AudioManager.STREAM_RING, 5);
        soundPool.load(context, R.raw.paizhao, 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilt here because onDetachedFromWindow() releases it when the view leaves the window.
        if (soundPool == null) {
            initSoundPool(getContext());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDetachedFromWindow();
    }

    private boolean snapshotPending = false;
    private String snapshotPath = "";

    /**
     * Plays sample 1 at full volume with no loop at normal rate. The request is served by
     * captureFrame() on the next GL draw or by deliverHardwareFrame(), whichever comes first.
     */
    public void requestSnapshot(String path) {
        if (soundPool != null) {
            soundPool.play(1, 1, 1, 0, 0, 1);
        }
        snapshotPending = true;
        snapshotPath = path;
    }

    /**
     * Behaves like requestSnapshot(). The image arrives through the listener, and the return value
     * is null.
     */
    public Bitmap requestSnapshotBitmap(String path) {
        if (soundPool != null) {
            soundPool.play(1, 1, 1, 0, 0, 1);
        }
        snapshotPending = true;
        snapshotPath = path;
        return null;
    }

    private void updateViewSize() {
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
    }

    /**
     * 解码出首帧后开始流量监测并通知监听器
     */
    private void notifyFrameDecoded() {
        // Called by the hardware thread after every rendered output buffer. Only the first call
        // after callbackReady is set posts the reset task and onSnapshotReady.
        if (callbackReady && liveListener != null) {
            callbackReady = false;
            handler.post(flowResetTask);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    liveListener.onSnapshotReady(null);
                }
            });
        }
    }

    /**
     * Opengl 渲染一帧回调
     *
     * @param gl 接口, 通过gl来绘制
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (yData != null && uData != null && vData != null) {
            // Both sizes start at -1, so nothing is drawn until a frame size is known. Drawing
            // happens under lock, and the snapshot read-back runs after the draw.
            if (-1 != frameWidth.intValue() && -1 != frameHeight.intValue()) {
                synchronized (lock) {
                    drawFrame(ByteBuffer.wrap(yData), ByteBuffer.wrap(uData), ByteBuffer.wrap(vData), frameWidth.intValue(), frameHeight.intValue());
                }
                captureFrame();
            }
        }

    }

    /**
     * Y goes to texture unit 0 at full size and U and V to units 1 and 2 at half size, each as
     * single-channel textures. A four-vertex strip then covers the viewport. The result is always
     * 1.
     */
    int drawFrame(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        long startTime = System.currentTimeMillis();
        GLES20.glEnableVertexAttribArray(vertexLocation);
        GLES20.glEnableVertexAttribArray(textureLocation);
        long currentTime = System.currentTimeMillis();
        Log.d("11111", "\u5b9a\u4e49\u9876\u70b9\u548c\u50cf\u7d20\u6570\u7ec4: " + (currentTime - startTime));
        startTime = currentTime;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yTexture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0,
                GLES20.GL_LUMINANCE, width, height,
                0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, y);
        GLES20.glUniform1i(yTextureLocation, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, uTexture);
        // For a 1280x720 frame the chroma uploads are 640x360, matching the 4:2:0 plane layout.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0,
                GLES20.GL_LUMINANCE, width / 2, height / 2,
                0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, u);
        GLES20.glUniform1i(uTextureLocation, 1);


        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, vTexture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0,
                GLES20.GL_LUMINANCE, width / 2, height / 2,
                0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, v);
        GLES20.glUniform1i(vTextureLocation, 2);
        currentTime = System.currentTimeMillis();
        Log.d("11111", "H265\u6307\u5b9a\u7eb9\u7406\u5355\u5143: " + (currentTime - startTime));
        startTime = currentTime;
        // The four vertices form two triangles covering clip space from -1 to 1. Texture
        // coordinate (0,1) sits at the bottom-left, so the first image row appears at the top.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(vertexLocation);
        GLES20.glDisableVertexAttribArray(textureLocation);
        currentTime = System.currentTimeMillis();
        Log.d("11111", "H265\u7ed8\u5236\u5904\u7406: " + (currentTime - startTime));

        Logger.debug("VideoSurfaceView", "EllaRaJNI.getStreamYUV420P display");
        return 1;
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread each time a new EGL context is created. Program, textures and
        // attribute pointers are rebuilt there.
        setDrawingCacheEnabled(true);
        initGl();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        updateViewSize();
        viewWidth = width;
        viewHeight = height;
        // The viewport follows the surface size, so the quad stretches the frame to fill the whole
        // view.
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Passed to the native call with each frame. A value of -1 tells onDrawFrame that no size is
     * known yet.
     */
    private IvyIoInteger frameWidth = new IvyIoInteger(-1);
    private IvyIoInteger frameHeight = new IvyIoInteger(-1);
    IvyIoInteger strideY = new IvyIoInteger(0);
    IvyIoInteger strideU = new IvyIoInteger(0);
    IvyIoInteger strideV = new IvyIoInteger(0);
    /**
     * 顶点坐标
     */
    private float[] vertexCoords = {
            -1.0F, -1.0F,
            1.0F, -1.0F,
            -1.0F, 1.0F,
            1.0F, 1.0F,};

    /**
     * 纹理坐标
     */
    private float[] textureCoords = {
            0.0F, 1.0F,
            1.0F, 1.0F,
            0.0F, 0.0F,
            1.0F, 0.0F,};


    /**
     * Attribute and uniform locations and texture names. They are valid only in the GL context
     * that initGl() ran in.
     */
    public int vertexLocation = 0;
    public int textureLocation = 0;
    public int programId = 0;

    public int yTextureLocation;
    public int uTextureLocation;
    public int vTextureLocation;
    public int yTexture;
    public int uTexture;
    public int vTexture;

    ByteBuffer vertexBuffer = null;
    ByteBuffer textureBuffer = null;

    /**
     * The fragment shader subtracts 0.5 from U and V, then applies a column-major matrix giving R
     * = Y + 1.57481V, G = Y - 0.18732U - 0.46813V, B = Y + 1.8556U. After building the program,
     * this method creates three linear, edge-clamped textures and binds the vertex and texture
     * arrays.
     */
    void initGl() {

        // 初始化缓冲区
        initBuffers(vertexCoords, textureCoords);

        // 创建OpenGL ES程序
        programId = createProgram("attribute vec4 vertexIn;"
                + "attribute vec2 textureIn;"//会从顶点数组中读取数据
                + "varying vec2 textureOut;"//传递给片段着色器
                + "void main() {"
                + "gl_Position = vertexIn;"
                + "textureOut = textureIn;"
                + "}", " uniform sampler2D tex_y;\n" +
                "uniform sampler2D tex_u;\n" +
                "uniform sampler2D tex_v;\n" +
                "varying highp vec2 textureOut;\n" +
                "void main()\n" +
                "{\n" +
                "    mediump vec3 yuv;\n" +
                "    lowp vec3 rgb;\n" +
                "    yuv.x = texture2D(tex_y, textureOut).r;\n" +
                "    yuv.y = texture2D(tex_u, textureOut).r - 0.5 ;\n" +
                "    yuv.z = texture2D(tex_v, textureOut).r - 0.5 ;\n" +
                "    rgb = mat3(      1,       1,      1,\n" +
                "                     0, -.18732, 1.8556,\n" +
                "               1.57481, -.46813,      0) * yuv;\n" +
                "    gl_FragColor = vec4(rgb, 1);\n" +
                "}");

        // 获取OpenGL ES程序顶点坐标位置索引
        vertexLocation = GLES20.glGetAttribLocation(programId, "vertexIn");
        if (vertexLocation == -1) {
            Log.i("VideoSurfaceView", "glGetAttribLocation : " + 0);
        }
        // 获取OpenGL ES程序纹理坐标位置索引
        textureLocation = GLES20.glGetAttribLocation(programId, "textureIn");
        if (textureLocation == -1) {
            Log.i("VideoSurfaceView", "glGetAttribLocation : " + 0);
        }

        // 激活OpenGL ES程序
        GLES20.glUseProgram(programId);

        //激活纹理单元YYYYY
        yTextureLocation = GLES20.glGetUniformLocation(programId, "tex_y");
        uTextureLocation = GLES20.glGetUniformLocation(programId, "tex_u");
        vTextureLocation = GLES20.glGetUniformLocation(programId, "tex_v");
        // The three textures are created the same way and differ only in the unit drawFrame()
        // binds them to.
        int textures[] = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        yTexture = textures[0];
        //绑定到纹理单元
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yTexture);
        //设置过滤
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // 设置环绕和过滤
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        //激活纹理单元uuuuu
        int textures1[] = new int[1];
        GLES20.glGenTextures(1, textures1, 0);
        uTexture = textures1[0];
        // 绑定到纹理单元
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, uTexture);
        // 设置过滤
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // 设置环绕和过滤
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        //激活纹理单元vvvvv

        int textures2[] = new int[1];
        GLES20.glGenTextures(1, textures2, 0);
        vTexture = textures2[0];
        // 绑定到纹理单元
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, vTexture);
        // 设置过滤
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // 设置环绕和过滤
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // 设置清屏颜色,使用RGBA颜色空间,初始化为黑色
        GLES20.glClearColor(0, 0, 0, 1);
        // 用刚才设置的颜色清屏
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        //绑定顶点数据
        GLES20.glVertexAttribPointer(vertexLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);//绑定顶点数据
        // The attribute pointers are set once here. drawFrame() only enables and disables the
        // arrays, so these buffers must stay alive.
        GLES20.glVertexAttribPointer(textureLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glUniform1i(vTextureLocation, 2);//指定纹理单元
    }

    /**
     * Each float takes 4 bytes, so 8 coordinates need 32 bytes of direct, native-order memory that
     * GL can read. The texture buffer is built only once, but the vertex buffer is rebuilt on
     * every call.
     */
    private void initBuffers(float[] vertexCoords, float[] textureCoords) {
        // 顶点坐标缓冲
        this.vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4);
        this.vertexBuffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer.asFloatBuffer().put(vertexCoords);
        this.vertexBuffer.position(0);
        if (this.textureBuffer == null) {
            // 纹理坐标缓冲
            this.textureBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4);
            this.textureBuffer.order(ByteOrder.nativeOrder());
            this.textureBuffer.asFloatBuffer().put(textureCoords);
            this.textureBuffer.position(0);
        }
    }

    /**
     * 创建openGl 程序
     *
     * @param vertexSource   顶点着色器顶脚本
     * @param fragmentSource 片段着色脚本
     * @return OpenGl 程序
     */
    public int createProgram(String vertexSource, String fragmentSource) {
        // Returns 0 if no program could be created or linking failed. A program that failed to
        // link is deleted first.
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE) {
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }

    /**
     * Returns 0 and deletes the shader when compilation fails.
     */
    private int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compile = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compile, 0);
            if (compile[0] == GLES20.GL_FALSE) {
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    /**
     * Runs on the GL thread right after drawFrame(), so the read-back holds the frame just drawn.
     * It consumes the pending request and posts an RGB_565 bitmap of the view to onThumbnailSaved.
     */
    private void captureFrame() {
        if (snapshotPending) {
            snapshotPending = false;
            int BitmapBuffer[] = new int[this.viewWidth * this.viewHeight];
            int bitmapSource[] = new int[this.viewWidth * this.viewHeight];
            IntBuffer intBuffer = IntBuffer.wrap(BitmapBuffer);
            intBuffer.position(0);
            // The RGBA read fills one int per pixel, starting with the bottom row.
            GLES20.glReadPixels(0, 0, this.viewWidth, this.viewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);
            // 交换红蓝通道并上下翻转
            for (int i = 0; i < this.viewHeight; i++) {
                for (int j = 0; j < this.viewWidth; j++) {
                    int texturePixel = BitmapBuffer[i * this.viewWidth + j];
                    // Swaps bytes 0 and 2 of each int. For example, 0xFF0000FF becomes 0xFFFF0000.
                    // Row i is written to row height-1-i to turn the bottom-up GL image upright.
                    int blue = (texturePixel >> 16) & 0xff;
                    int red = (texturePixel << 16) & 0x00ff0000;
                    int pixel = (texturePixel & 0xff00ff00) | red | blue;
                    bitmapSource[(this.viewHeight - i - 1) * this.viewWidth + j] = pixel;
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.RGB_565);
            bitmap.copyPixelsFromBuffer(intBuffer);
            // Built from the swapped and flipped pixels. The listener runs on the handler thread
            // with the path current at that time.
            Bitmap bmp = Bitmap.createBitmap(bitmapSource, this.viewWidth, this.viewHeight, Bitmap.Config.RGB_565);
            if (liveListener != null && bmp != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        liveListener.onThumbnailSaved(snapshotPath, bmp);
                    }
                });
            } else {
                Log.e("dasdsadad", "sadsdf");
            }
        }
    }

    /**
     * 硬解码回调 返回的数据
     */
    private void deliverHardwareFrame(FrameData frameData) {
        // The hardware path serves snapshots with raw stream data rather than pixels, and only
        // from a frame whose key field is 1.
        if (snapshotPending && frameData.key == 1) {
            snapshotPending = false;
            // Copied because the same FrameData object is refilled on the next loop pass, before
            // the posted runnable runs.
            final byte[] data = Arrays.copyOf(frameData.data, frameData.dataLen);
            final int dataLen = frameData.dataLen;
            final LiveViewListener listener = liveListener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDataReceived(snapshotPath, data, dataLen, 0);
                    }
                }
            });
        }
    }

}
