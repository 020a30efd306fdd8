/*
 * Runs a dedicated looper thread that turns screen frames into encoded video. startRecording
 * launches the thread, waits on mReadyFence until run() publishes mHandler, then posts the start
 * message; that message builds the encoder, an EGL window surface over its input surface, and a
 * SurfaceTexture whose Surface is handed to SurfaceCallback for the screen source to draw into.
 * Each frame arriving on that SurfaceTexture is latched on the encoder thread, gated by FpsContol,
 * drawn into the encoder surface with its timestamp, and encoded output is forwarded to the data
 * callback. A Timer posts a threshold message each expected period so the last frame is re-drawn
 * when the screen goes still. stopRecording drains, releases everything and quits the looper.
 */
package com.galnefen.screenrecord;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import cn.obvolor.log.CustomLog;

import com.galnefen.screenrecord.gles.EglCore;
import com.galnefen.screenrecord.gles.FullFrameRect;
import com.galnefen.screenrecord.gles.Texture2dProgram;
import com.galnefen.screenrecord.gles.WindowSurface;
import com.galnefen.screenrecord.utils.FpsContol;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录屏编码器
 */
public class ScreenRecordEncoder implements Runnable,
        SurfaceTexture.OnFrameAvailableListener, VideoEncoderCore.EncodedCallback {
    // debug info
    private static final String TAG = "ScreenRecord~Encoder";
    private static final boolean VERBOSE = false;
    // message id
    private static final int MSG_START_RECORDING = 0;
    private static final int MSG_STOP_RECORDING = 1;
    private static final int MSG_CHANGE_BITRATE = 2;
    private static final int MSG_FRAME_AVAILABLE = 3;
    private static final int MSG_FPS_THRESHOLD = 4;
    private static final int MSG_QUIT = -1;
    // configuration
    private final Object mReadyFence = new Object();
    /**
     * Set by run() once mHandler exists and cleared when the looper exits; public calls other than
     * startRecording return early while it is false.
     */
    private boolean mReady = false;
    /**
     * Set by startRecording before the thread starts so a second call is refused even before the
     * thread is ready.
     */
    private boolean mRunning = false;
    /**
     * Written by the encoder thread and read by caller and Timer threads, hence volatile.
     */
    private volatile EncoderHandler mHandler;
    // data processing internal
    private int textureID = 0;
    /**
     * GL texture name, its SurfaceTexture and the Surface given to the screen source; created and
     * released only on the encoder thread.
     */
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private EglCore eglCore;
    private WindowSurface windowSurface;
    private FullFrameRect fullRectRender;
    private VideoEncoderCore encoder;
    // data processing external
    private SurfaceCallback surfaceCallback;
    private VideoEncoderCore.EncodedCallback dataCallback;
    // monitor and control
    private long mLastRenderTimeMs = 0;
    /**
     * Created in startRecording before the start message is posted, so every frame handler finds
     * it non-null.
     */
    private FpsContol mFpsContol;
    private float[] mTransform = null;
    private long mTimestampNanos = 0;
    private Timer timer = null;
    private TimerTask timerTask = null;

    /**
     * Synchronized with onEncodedDataAvailable so a callback swap never overlaps a delivery.
     */
    public synchronized void setDataCallback(VideoEncoderCore.EncodedCallback callback) {
        dataCallback = callback;
    }

    /**
     * Called by VideoEncoderCore with each encoded buffer and passed through unchanged; output is
     * dropped while no data callback is set.
     */
    @Override
    public synchronized void onEncodedDataAvailable(ByteBuffer outputBuffer,
                                                    short width,
                                                    short height,
                                                    long pts,
                                                    boolean isKeyFrame) {
        if (null != dataCallback) {
            dataCallback.onEncodedDataAvailable(outputBuffer, width, height, pts, isKeyFrame);
        }
    }

    public synchronized void setSurfaceCallback(SurfaceCallback callback) {
        surfaceCallback = callback;
    }

    /**
     * Blocks until the encoder thread has created its handler, because messages can only be posted
     * after that; calls while a thread is already running are ignored.
     */
    public void startRecording(ScreenRecordConfig config) {
        CustomLog.i(TAG, "start screen recording");
        synchronized (mReadyFence) {
            if (mRunning) {
                CustomLog.w(TAG, "Encoder thread already running");
                return;
            }
            mRunning = true;
            new Thread(this, "ScreenRecordEncoder").start();
            while (!mReady) {
                try {
                    mReadyFence.wait();
                } catch (InterruptedException ie) {
                    // ignore
                }
            }
        }
        // The first argument is the requested fps; 60 is passed as the second limit value.
        mFpsContol = new FpsContol(config.fps, 60);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_START_RECORDING, config));
        // The first fill-in check fires after one second, then once per expected frame period.
        startFpsTimer(1000, mFpsContol.getExpectedPeriodMs());
    }

    /**
     * Only toggles the FpsContol gate; the thread, encoder and timer keep running.
     */
    public void pauseRecordinng() {
        CustomLog.i(TAG, "pause screen recording");
        synchronized (mReadyFence) {
            if (!mReady) {
                CustomLog.w(TAG, "has not yet been started");
                return;
            }
        }

        if (mFpsContol != null) {
            mFpsContol.pause();
        }
    }

    public void resumeRecordinng() {
        CustomLog.i(TAG, "resume screen recording");
        synchronized (mReadyFence) {
            if (!mReady) {
                CustomLog.w(TAG, "has not yet been started");
                return;
            }
        }

        if (mFpsContol != null) {
            mFpsContol.resume();
        }
    }

    /**
     * Stop is posted before quit so the encoder is drained and released on its own thread before
     * the looper ends.
     */
    public void stopRecording() {
        CustomLog.i(TAG, "stop screen recording. encoded " + (mFpsContol != null ? mFpsContol.getTotalFrames() : 0) + " frames.");
        synchronized (mReadyFence) {
            if (!mReady) {
                CustomLog.w(TAG, "has not yet been started");
                return;
            }
        }

        stopFpsTimer();
        mHandler.sendMessage(mHandler.obtainMessage(MSG_STOP_RECORDING));
        mHandler.sendMessage(mHandler.obtainMessage(MSG_QUIT));
    }

    /**
     * The timer is rebuilt because its period comes from the fps at scheduling time; without the
     * restart fill-in frames would keep the old rate.
     */
    public void changeFPS(int fps) {
        synchronized (mReadyFence) {
            if (!mReady) {
                CustomLog.w(TAG, "changeFPS: has not yet been started");
                return;
            }
        }

        if (mFpsContol != null) {
            CustomLog.i(TAG, "change encoder fps from " + mFpsContol.getExpectedFPS() + " to " + fps);
            mFpsContol.reconfig(fps);
            // restart fps timer
            startFpsTimer(1000, mFpsContol.getExpectedPeriodMs());
        }
    }

    /**
     * The bitrate travels in arg1 and is applied on the encoder thread.
     */
    public void changeBitrate(int kbps) {
        CustomLog.i(TAG, "change encoder bitrate to " + kbps);
        synchronized (mReadyFence) {
            if (!mReady) {
                CustomLog.w(TAG, "has not yet been started");
                return;
            }
        }

        // 码率放在 arg1 中，由 EncoderHandler 读取
        mHandler.sendMessage(mHandler.obtainMessage(MSG_CHANGE_BITRATE, kbps, 0));
    }

    /**
     * Called on the encoder thread, since prepareEncoder registers this listener with mHandler.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        frameAvailable(st);
    }

    /**
     * Cancels any previous task and timer first, so at most one fill-in timer posts messages at a
     * time.
     */
    private void startFpsTimer(long delay, long period) {
        Log.i(TAG, "start fps timer");
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_FPS_THRESHOLD));
            }
        };
        timer.schedule(timerTask, delay, period);
    }

    private void stopFpsTimer() {
        Log.i(TAG, "stop fps timer");
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // Runnable implement
    @Override
    public void run() {
        // The looper must be prepared on this thread before the handler is created, since the
        // handler binds to the current thread's looper.
        Looper.prepare();
        synchronized (mReadyFence) {
            mHandler = new EncoderHandler(this);
            mReady = true;
            mReadyFence.notify();
        }
        // Blocks here processing messages until MSG_QUIT calls quit().
        Looper.loop();

        CustomLog.i(TAG, "Encoder thread exiting");
        // Resets state so startRecording can launch a fresh thread later.
        synchronized (mReadyFence) {
            mReady = mRunning = false;
            mHandler = null;
        }
    }

    /**
     * Holds the encoder weakly; messages arriving after it has been collected are logged and
     * dropped.
     */
    private static class EncoderHandler extends Handler {
        private WeakReference<ScreenRecordEncoder> mWeakEncoder;

        public EncoderHandler(ScreenRecordEncoder encoder) {
            mWeakEncoder = new WeakReference<ScreenRecordEncoder>(encoder);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;

            ScreenRecordEncoder encoder = mWeakEncoder.get();
            if (encoder == null) {
                CustomLog.w(TAG, "EncoderHandler.handleMessage: encoder is null");
                return;
            }
            switch (what) {
                case MSG_START_RECORDING:
                    encoder.handleStartRecording((ScreenRecordConfig) obj);
                    break;
                case MSG_STOP_RECORDING:
                    encoder.handleStopRecording();
                    break;
                case MSG_CHANGE_BITRATE:
                    encoder.handleChangeBitrate(msg.arg1);
                    break;
                case MSG_FRAME_AVAILABLE:
                    // Rebuilds the 64-bit timestamp split in frameAvailable; masking arg2 stops
                    // its sign bit from spreading, e.g. arg1=1, arg2=-1 gives 0x1FFFFFFFF.
                    long timestamp = (((long) msg.arg1) << 32) | (((long) msg.arg2) & 0xffffffffL);
                    encoder.handleFrameAvailable((float[]) obj, timestamp);
                    break;
                case MSG_FPS_THRESHOLD:
                    encoder.handleFpsThreshold();
                    break;
                case MSG_QUIT:
                    CustomLog.w(TAG, "Exit encoder loop");
                    // Ends Looper.loop() in run(), which then clears the ready state.
                    Looper.myLooper().quit();
                    break;
                default:
                    // Any unknown message id is treated as a programming error and throws on the
                    // encoder thread.
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }
    }

    private void handleStartRecording(ScreenRecordConfig config) {
        CustomLog.i(TAG, "handleStartRecording " + config);
        prepareEncoder(config);
    }

    /**
     * Draining with true signals end of stream so pending output is delivered before release.
     */
    private void handleStopRecording() {
        CustomLog.i(TAG, "handleStopRecording");
        if (encoder != null) {
            encoder.drainEncoder(true);
        }
        releaseEncoder();
    }

    private void handleChangeBitrate(int kbps) {
        CustomLog.i(TAG, "handleChangeBitrate");
        if (encoder != null) {
            encoder.setBitrate(kbps);
        }
    }

    /**
     * Drains pending output first, then renders the latched texture into the encoder surface;
     * swapBuffers submits it with the given presentation time.
     */
    private void handleFrameAvailable(float[] transform, long timestampNanos) {
        // 保证同步
        if (encoder == null) {
            CustomLog.w(TAG, "encoder has stopped.");
            return;
        }

        // 编码速率控制
        if (!mFpsContol.isAcceptable()) {
            // The frame is dropped when the rate gate refuses it; the saved transform and time
            // stay unchanged.
            return;
        }

        // 数据处理
        encoder.drainEncoder(false);
        fullRectRender.drawFrame(textureID, transform);
        windowSurface.setPresentationTime(timestampNanos);
        windowSurface.swapBuffers();

        // 写入成员变量
        mTransform = Arrays.copyOf(transform, 16);
        // Saved so handleFpsThreshold can re-draw this frame and extend its timestamp.
        mTimestampNanos = timestampNanos;
        mLastRenderTimeMs = System.currentTimeMillis();
    }

    /**
     * Repeats the last frame when no new one has been rendered for a full expected period.
     */
    private void handleFpsThreshold() {
        // 未收到屏幕数据，不处理编码
        if (mLastRenderTimeMs <= 0 || mTimestampNanos <= 0 || mTransform == null) {
            // Nothing to repeat until at least one real frame has been rendered.
            return;
        }
        // 判断当前时间是否达到时间阈值
        if (System.currentTimeMillis() < mLastRenderTimeMs + mFpsContol.getExpectedPeriodMs()) {
            // Example: period 66 ms and last render at 1000 ms, so nothing is done before 1066 ms.
            return;
        }

        // 保证同步
        if (encoder == null) {
            CustomLog.w(TAG, "encoder has stopped.");
            return;
        }

        // 编码速率控制
        if (!mFpsContol.isAcceptable()) {
            return;
        }

        // 数据处理
        encoder.drainEncoder(false);
        // Re-draws whatever image is still latched in the texture, using the saved transform.
        fullRectRender.drawFrame(textureID, mTransform); // 利用最后一次收到的原始屏幕数据重新处理准备
        // Advances the presentation time by the wall-clock gap in nanoseconds, e.g. 100 ms since
        // the last render adds 100,000,000, so timestamps keep increasing.
        mTimestampNanos += (System.currentTimeMillis() - mLastRenderTimeMs) * 1000 * 1000;
        windowSurface.setPresentationTime(mTimestampNanos);
        windowSurface.swapBuffers();

        // 写入成员变量
        mLastRenderTimeMs = System.currentTimeMillis();
    }

    /**
     * Runs on the encoder thread, where the EGL context is current, which updateTexImage needs.
     */
    private void frameAvailable(SurfaceTexture st) {
        synchronized (mReadyFence) {
            if (!mReady) {
                return;
            }
        }

        // 检索屏幕图像
        st.updateTexImage();
        // A fresh array per frame, because it travels in the message and is read later.
        float[] transform = new float[16];
        st.getTransformMatrix(transform);

        // 生成时间戳
        long timestamp = st.getTimestamp();
        // Frames whose timestamp is zero are skipped.
        if (timestamp == 0) {
            CustomLog.w(TAG, "HEY: got SurfaceTexture with timestamp of zero");
            return;
        }
        // 交由编码线程处理，时间戳拆分为高低 32 位
        mHandler.sendMessage(mHandler.obtainMessage(MSG_FRAME_AVAILABLE,
                (int) (timestamp >> 32), (int) timestamp, transform));
    }

    /**
     * If the encoder cannot be created it returns with encoder null, and later handlers skip their
     * work.
     */
    private void prepareEncoder(ScreenRecordConfig config) {
        try {
            encoder = new VideoEncoderCore(this, config.encodeWidth, config.encodeHeight, config.fps, config.bitrate);
        } catch (Exception e) {
            CustomLog.e(TAG, "failed to create video encoder.");
            e.printStackTrace();
            return;
        }

        // The window surface must be made current before any GL call such as creating the texture.
        eglCore = new EglCore(null, 1);
        windowSurface = new WindowSurface(eglCore, encoder.getInputSurface(), true);
        windowSurface.makeCurrent();
        fullRectRender = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
        // An external texture object, matching the TEXTURE_EXT program, that the SurfaceTexture
        // fills.
        textureID = fullRectRender.createTextureObject();
        CustomLog.i(TAG, "Texture created id: " + textureID);

        // Sized to the screen, while the encoder surface uses the encode size; drawFrame renders
        // the texture onto the encoder surface.
        mSurfaceTexture = new SurfaceTexture(textureID);
        // Passing mHandler delivers frame callbacks on the encoder thread.
        mSurfaceTexture.setOnFrameAvailableListener(this, mHandler);
        CustomLog.i(TAG,
                "setDefaultBufferSize " + config.screenWidth + "x" + config.screenHeight);
        mSurfaceTexture.setDefaultBufferSize(config.screenWidth, config.screenHeight);
        mSurface = new Surface(mSurfaceTexture);

        // Hands the producer surface to the screen source only after the whole pipeline is ready.
        if (surfaceCallback != null) {
            surfaceCallback.onInputSurfacePrepared(mSurface);
        }
    }

    /**
     * Releases in dependency order: the codec and producer surfaces before the EGL surface and
     * renderer, with the EGL core last; each field is nulled so a repeat call does nothing.
     */
    private void releaseEncoder() {
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (windowSurface != null) {
            windowSurface.release();
            windowSurface = null;
        }
        if (fullRectRender != null) {
            fullRectRender.release(false);
            fullRectRender = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    public interface SurfaceCallback {
        void onInputSurfacePrepared(Surface inputSurface);
    }
}
