/*
 * Runs a screen-sharing session as a started and bound service. Intents sent to onStartCommand
 * start, stop, pause, resume or reconfigure the session, while a client bound through
 * ScreenRecordBinder registers a ScreenRecordListener to receive its events. Starting adds an
 * optional full-screen overlay SurfaceView, obtains a MediaProjection whose virtual display
 * mirrors the screen, and then attaches a ScreenRecordEncoder; the encoder's input surface becomes
 * the virtual display's surface, and each encoded frame is passed on to the listener. Every stage
 * reads the shared mConfig. Rotation and size changes rebuild the encoder while the projection
 * stays up, and isRecording, guarded by mRecordFence, stops frame delivery once the encoder is
 * detached.
 */
package com.galnefen.screenrecord;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import cn.obvolor.log.CustomLog;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.nio.ByteBuffer;

public class ScreenRecordService extends Service {
    /**
     * Hands back the service instance itself, so a client in the same process can call setListener
     * and startScreenShare directly.
     */
    public class ScreenRecordBinder extends Binder {
        public ScreenRecordService getRecordService() {
            return ScreenRecordService.this;
        }
    }

    public interface ScreenRecordListener {
        void onSurfaceState(SurfaceView surface, int state, VirtualLayerInfo vlInfo); // state: 0-hidden 1-visible 10-added 11-removed 12-changed

        /**
         * The destination size comes from mConfig's screen size, and pts is the encoder's
         * timestamp divided by 1000.
         */
        void onEncodedDataAvailable(ByteBuffer data, short srcWidth, short srcHgt, short dstWidth, short dstHgt,
                                    long pts, boolean key);

        /**
         * Called with the config from the start intent before the overlay, projection and encoder
         * are created.
         */
        void onSessionStarted(ScreenRecordConfig config);

        void onSessionStopped();

        void onSessionChanged(ScreenRecordConfig config);
    }

    private static final String TAG = "ScreenRecord~Service";

    private ScreenRecordEncoder mRecorder;
    private ScreenRecordListener mListener;

    private MediaProjectionManager mMediaProjectionManager;
    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    /**
     * Set only after start has finished. stopScreenShare clears it first, so when stopProjection
     * fires the projection's onStop callback, the nested stopScreenShare sees false and returns at
     * once.
     */
    private boolean isRunning = false;
    /**
     * True only between a finished attachRecorder and the next detachRecorder; it is read and
     * written under mRecordFence.
     */
    private boolean isRecording = false;

    private ScreenRecordConfig mConfig;
    private final Object mRecordFence = new Object();
    private WindowManager mWindowManager;
    private SurfaceView mSurfaceView;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Stays -1 until a session starts or the first configuration change arrives.
     */
    private int mOrientation = -1;
    private boolean isEnableGraffiti = false;
    /**
     * -1 means no size has been seen since the surface was created or destroyed, so the next
     * surfaceChanged reports state 10 (added) and not 12.
     */
    private int mSurfaceWidth = -1;
    private int mSurfaceHeight = -1;

    /**
     * Any notification is skipped while the listener is null, so passing null stops all callbacks.
     */
    public synchronized void setListener(ScreenRecordListener scListener) {
        mListener = scListener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        CustomLog.i(TAG, "onBind");
        return new ScreenRecordBinder();
    }

    @Override
    public void onCreate() {
        CustomLog.i(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        CustomLog.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service can be restarted with a null intent; in that case there is no action
        // and nothing is done.
        String action = intent != null ? intent.getAction() : null;
        if (action == null) {
            CustomLog.e(TAG, "forgets setAction()?");
            return START_STICKY;
        }

        // Set only when a change request actually alters the config, so the listener is told about
        // real changes only.
        boolean isConfigValid = false;
        switch (action) {
            case "screenrecord.action.start":
                if (isRunning) {
                    CustomLog.w(TAG, "screen sharing service already active");
                } else {
                    // If the extra is missing, mConfig stays null and the toString call on the
                    // next line throws.
                    mConfig = intent.getParcelableExtra("intent_config");
                    CustomLog.i(TAG, "configure screen share session with " + mConfig.toString());
                    // Recorded so that onConfigurationChanged can tell a real rotation from other
                    // configuration changes.
                    mOrientation = getResources().getConfiguration().orientation;
                    CustomLog.i(TAG, "screen is in "
                            + ((mOrientation == Configuration.ORIENTATION_LANDSCAPE) ? "landscape" : "portrait"));

                    isEnableGraffiti = intent.getBooleanExtra("intent_graffiti", false);
                    CustomLog.i(TAG, "graffiti " + (isEnableGraffiti ? "enabled" : "disabled"));

                    // The result code and data intent from the projection permission grant, handed
                    // on unchanged to getMediaProjection.
                    int result = intent.getIntExtra("intent_result", -1);
                    Intent data = intent.getParcelableExtra("intent_data");
                    startScreenShare(result, data);
                }
                break;
            case "screenrecord.action.stop":
                stopScreenShare();
                break;
            case "screenrecord.action.pause":
                pauseScreenShare();
                break;
            case "cscreenrecord.action.resume":
                resumeScreenShare();
                break;
            case "screenrecord.action.change":
                if (isRecording) {
                    ScreenRecordConfig newConfig = intent.getParcelableExtra("intent_config");
                    CustomLog.i(TAG, "change config from " + mConfig.toString() + " to " + newConfig.toString());
                    // A new encode size needs a new encoder, so the recorder is torn down and
                    // rebuilt with the new config. Otherwise fps and bitrate are changed on the
                    // running encoder; for example 1280x720 at 15 fps changed to 1280x720 at 30
                    // fps only calls changeFPS. If neither value differs, no notification is sent.
                    if (mConfig.isSizeChanged(newConfig.encodeWidth, newConfig.encodeHeight)) {
                        mConfig = newConfig;
                        detachRecorder();
                        attachRecorder();
                        isConfigValid = true;
                    } else {
                        if (mConfig.changeFPS(newConfig.fps)) {
                            mRecorder.changeFPS(newConfig.fps);
                            isConfigValid = true;
                        }
                        if (mConfig.changeBitrate(newConfig.bitrate)) {
                            mRecorder.changeBitrate(newConfig.bitrate);
                            isConfigValid = true;
                        }
                    }
                    if (isConfigValid && mListener != null) {
                        mListener.onSessionChanged(mConfig);
                    }
                } else {
                    CustomLog.e(TAG, "session inactive, ignore request SCREEN_RECORDING_CHANGE");
                }
                break;
            case "screenrecord.action.enaleGraffiti":
                showFloatingWindow();
                break;
            case "screenrecord.action.disableGraffiti":
                hideFloatingWindow();
                break;
        }

        return START_STICKY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The recorder is detached before the virtual display is resized. Detaching sets the
        // display's surface to null, so the resize happens with no encoder attached;
        // attachRecorder then builds an encoder for the flipped size.
        int orientation = getResources().getConfiguration().orientation;
        if (isRunning && orientation != mOrientation) {
            CustomLog.w(TAG, "screen orientation changed, from "
                    + ((mOrientation == Configuration.ORIENTATION_LANDSCAPE) ? "landscape" : "portrait")
                    + " to " + ((orientation == Configuration.ORIENTATION_LANDSCAPE) ? "landscape" : "portrait"));
            mOrientation = orientation;
            // flipScreen updates the shared config for the new orientation; the virtual display
            // resize and the new encoder both read it afterwards.
            mConfig.flipScreen();
            CustomLog.w(TAG, "screen flipped, configuration changed to " + mConfig.toString());

            detachRecorder();
            if (mListener != null) {
                mListener.onSessionChanged(mConfig);
            }
            mVirtualDisplay.resize(mConfig.screenWidth, mConfig.screenHeight, mConfig.screenDensityDpi);
            attachRecorder();
        } else {
            CustomLog.i(TAG, "screen orientation " + ((orientation == Configuration.ORIENTATION_LANDSCAPE)
                    ? "landscape" : "portrait"));
            // The orientation is also recorded when no session is running, so a later start
            // compares against the current value.
            mOrientation = orientation;
        }
        logScreenInfo();
    }

    /**
     * The steps must run in this order. startProjection creates mVirtualDisplay, and the encoder's
     * surface callback needs it to route the mirrored screen into the encoder. isRunning is set
     * last.
     */
    public void startScreenShare(int result, Intent data) {
        CustomLog.i(TAG, "start screen sharing");
        if (isRunning) {
            CustomLog.e(TAG, "screen sharing service already active");
            return;
        }
        // notify listener
        if (mListener != null) {
            mListener.onSessionStarted(mConfig);
        }
        // add floating window
        addFloatingWindow();
        // start projection
        startProjection(result, data);
        // attach recorder
        attachRecorder();
        isRunning = true;
    }

    /**
     * Teardown runs in reverse order: the encoder is unhooked from the virtual display before the
     * display and projection are released. stopForeground(true) removes the notification, and
     * stopSelf ends the service.
     */
    private void stopScreenShare() {
        CustomLog.i(TAG, "stop screen sharing");
        if (!isRunning) {
            CustomLog.e(TAG, "screen sharing service is inactive");
            return;
        }
        isRunning = false;
        detachRecorder();
        stopProjection();

        // notify listener
        if (mListener != null) {
            mListener.onSessionStopped();
        }
        removeFloatingWindow();

        stopForeground(true);
        stopSelf();
    }

    /**
     * Only the encoder is paused. isRunning and isRecording stay true, so the projection and the
     * overlay keep running.
     */
    private void pauseScreenShare() {
        CustomLog.i(TAG, "pause screen sharing");
        if (!isRunning) {
            CustomLog.e(TAG, "screen sharing service is inactive");
            return;
        }
        mRecorder.pauseRecordinng();
    }

    private void resumeScreenShare() {
        CustomLog.i(TAG, "resume screen sharing");
        if (!isRunning) {
            CustomLog.e(TAG, "screen sharing service is inactive");
            return;
        }
        mRecorder.resumeRecordinng();
    }

    private void startProjection(int result, Intent data) {
        CustomLog.i(TAG, "start virtual layer projection");
        // From Android 10 a media projection is only given to a foreground service of type
        // mediaProjection (as the manifest declares this one), so the service enters the
        // foreground first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // TAG serves as the notification channel id; creating a channel that already exists
            // has no effect.
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(TAG,
                    getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_LOW));
        }
        // The service goes into the foreground with notification id 1, using the channel created
        // above.
        startForeground(1, new NotificationCompat.Builder(this, TAG)
                .setSmallIcon(android.R.drawable.ic_menu_share).build());
        mMediaProjectionManager =
            (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mMediaProjection = mMediaProjectionManager.getMediaProjection(result, data);

        // If the system ends the projection, the whole session is torn down.
        mMediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                CustomLog.i(TAG, "MediaProjection session is no longer valid");
                stopScreenShare();
            }
        }, null);

        // The display is created with no surface. Frames start to flow only once attachRecorder's
        // surface callback supplies the encoder's input surface.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("LiveScreen",
            mConfig.screenWidth, mConfig.screenHeight, mConfig.screenDensityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, null, null, null);
        CustomLog.i(TAG, "virtual display: " + mVirtualDisplay.toString());
    }

    private void stopProjection() {
        CustomLog.i(TAG, "stop virtual layer projection");
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
    }

    private void attachRecorder() {
        CustomLog.i(TAG, "attach recorder");
        // The check runs under the lock, but the encoder is built outside it so that frame
        // delivery is not held up during setup.
        synchronized (mRecordFence) {
            if (isRecording) {
                CustomLog.e(TAG, "recorder already attached");
                return;
            }
        }

        mRecorder = new ScreenRecordEncoder();
        mRecorder.setDataCallback(new VideoEncoderCore.EncodedCallback() {
            @Override
            public void onEncodedDataAvailable(ByteBuffer data, short srcWidth, short srcHgt,
                    long pts, boolean key) {
                // Frames are forwarded only while isRecording is true. Because the check happens
                // under mRecordFence, detachRecorder waits for a delivery in progress to finish,
                // and no later frame reaches the listener.
                if (mListener != null) {
                    synchronized (mRecordFence) {
                        if (isRecording) {
                            // The screen size is cast to short for the listener. pts is divided by
                            // 1000 before it is passed on.
                            mListener.onEncodedDataAvailable(data, srcWidth, srcHgt,
                                (short) mConfig.screenWidth, (short) mConfig.screenHeight,
                                pts / 1000, key);
                        }
                    }
                }
            }
        });
        mRecorder.setSurfaceCallback(new ScreenRecordEncoder.SurfaceCallback() {
            @Override
            public void onInputSurfacePrepared(Surface surface) {
                CustomLog.i(TAG, "sets the surface that backs the virtual display.");
                // From this point the virtual display renders the mirrored screen into the
                // encoder's input surface.
                mVirtualDisplay.setSurface(surface);
            }
        });

        mRecorder.startRecording(mConfig);
        synchronized (mRecordFence) {
            // isRecording is set only after startRecording has returned, so frame delivery begins
            // once the encoder is running.
            isRecording = true;
        }
    }

    private void detachRecorder() {
        CustomLog.i(TAG, "detach recorder");
        // The flag is cleared first under the lock, so from here on the data callback drops every
        // frame.
        synchronized (mRecordFence) {
            if (!isRecording) {
                CustomLog.e(TAG, "no recorder attached");
                return;
            }
            isRecording = false;
        }
        if (mVirtualDisplay != null) {
            // The surface is detached from the display before the encoder stops, so the display
            // stops drawing into it. The callbacks are cleared so that late encoder events no
            // longer reach the service.
            mVirtualDisplay.setSurface(null);
        }
        mRecorder.setDataCallback(null);
        mRecorder.setSurfaceCallback(null);
        mRecorder.stopRecording();
        mRecorder = null;
    }

    private void addFloatingWindow() {
        CustomLog.i(TAG, "addFloatingWindow");
        // The overlay exists only when the start intent enabled graffiti; the remove, show and
        // hide methods check the same flag.
        if (!isEnableGraffiti) {
            CustomLog.w(TAG, "graffiti disabled.");
            return;
        }
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is required from API 26; older versions use TYPE_SYSTEM_ALERT.
        // Both need the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.gravity = Gravity.CENTER;
        // With FLAG_NOT_TOUCHABLE the overlay starts hidden (state 0) and lets touches pass
        // through. showFloatingWindow and hideFloatingWindow toggle only this flag.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        mSurfaceView = new SurfaceView(this);
        mSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);

        // The overlay's surface is kept in the media-overlay layer, above the window's other
        // surfaces.
        mSurfaceView.setZOrderMediaOverlay(true);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                CustomLog.i(TAG, "surfaceCreated: " + holder.getSurface());
                // The size is reset so that the first surfaceChanged after creation is reported as
                // state 10.
                mSurfaceWidth = -1;
                mSurfaceHeight = -1;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                logScreenInfo();

                final int[] position = new int[2];
                mSurfaceView.getLocationOnScreen(position);
                CustomLog.i(TAG, "surfaceChanged: "
                        + String.format("from (format %d size %dx%d) to %dx%d. dst pos=%d,%d size=%dx%d)",
                        format, mSurfaceWidth, mSurfaceHeight, width, height, position[0], position[1], ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));

                CustomLog.w(TAG, String.format("surfaceChanged: ScreenSize=%dx%d AppScreenSize=%dx%d nav=%d status=%d action=%d",
                        ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), ScreenUtils.getAppScreenWidth(),
                        ScreenUtils.getAppScreenHeight(), BarUtils.getNavBarHeight(), BarUtils.getStatusBarHeight(), BarUtils.getStatusBarHeight()));

                // Carries the surface size, its position on screen and the full screen size, each
                // cast to short.
                VirtualLayerInfo vlInfo = new VirtualLayerInfo();
                vlInfo.srcW = (short) width;
                vlInfo.srcH = (short) height;
                vlInfo.xPos = (short) position[0];
                vlInfo.yPos = (short) position[1];
                vlInfo.dstW = (short) ScreenUtils.getScreenWidth();
                vlInfo.dstH = (short) ScreenUtils.getScreenHeight();

                // The first size after creation sends 10 and then the touch state. A different
                // size sends 12 and then the touch state, and the same size sends nothing. For
                // example, a first change to 1080x2340 sends 10 and then 0, since the overlay
                // starts untouchable.
                if (mSurfaceWidth == -1 && mSurfaceHeight == -1) {
                    mSurfaceWidth = width;
                    mSurfaceHeight = height;
                    if (mListener != null) {
                        mListener.onSurfaceState(mSurfaceView, 10, vlInfo);
                        mListener.onSurfaceState(mSurfaceView, ((mLayoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0)
                            ? 0 : 1, null);
                    }
                } else if (mSurfaceWidth != width || mSurfaceHeight != height) {
                    CustomLog.w(TAG, "surfaceChanged: " + holder.getSurface() +
                        String.format(", from %dx%d to %dx%d", mSurfaceWidth, mSurfaceHeight, width, height));
                    mSurfaceWidth = width;
                    mSurfaceHeight = height;
                    if (mListener != null) {
                        mListener.onSurfaceState(mSurfaceView, 12, vlInfo);
                        mListener.onSurfaceState(mSurfaceView, ((mLayoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0)
                            ? 0 : 1, null);
                    }
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                CustomLog.i(TAG, "surfaceDestroyed: " + holder.getSurface());
                // The size is reset so that a recreated surface is reported as added again.
                mSurfaceWidth = -1;
                mSurfaceHeight = -1;
                if (mListener != null) {
                    mListener.onSurfaceState(mSurfaceView, 11, null);
                }
            }
        });

        mWindowManager.addView(mSurfaceView, mLayoutParams);
    }

    private void removeFloatingWindow() {
        CustomLog.i(TAG, "removeFloatingWindow");
        if (!isEnableGraffiti) {
            CustomLog.w(TAG, "graffiti disabled.");
            return;
        }
        // mWindowManager is assigned only in addFloatingWindow, so the null check covers a session
        // started without an overlay.
        if (mWindowManager != null) {
            mWindowManager.removeView(mSurfaceView);
        }
    }

    private void showFloatingWindow() {
        CustomLog.i(TAG, "showFloatingWindow");
        if (!isEnableGraffiti) {
            CustomLog.w(TAG, "graffiti disabled.");
            return;
        }
        if (mWindowManager != null) {
            // Clearing FLAG_NOT_TOUCHABLE makes the overlay take touches; the listener is then
            // told state 1.
            mLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            mWindowManager.updateViewLayout(mSurfaceView, mLayoutParams);
            if (mListener != null) {
                mListener.onSurfaceState(mSurfaceView, (mLayoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0
                    ? 0 : 1, null);
            }
        }
    }

    private void hideFloatingWindow() {
        CustomLog.i(TAG, "hideFloatingWindow");
        if (!isEnableGraffiti) {
            CustomLog.w(TAG, "graffiti disabled.");
            return;
        }
        if (mWindowManager != null) {
            // Setting FLAG_NOT_TOUCHABLE again lets touches pass through; the listener is then
            // told state 0.
            mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            mWindowManager.updateViewLayout(mSurfaceView, mLayoutParams);
            if (mListener != null) {
                mListener.onSurfaceState(mSurfaceView, (mLayoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0
                    ? 0 : 1, null);
            }
        }
    }

    /**
     * The orientation logged is mOrientation as last recorded, not one read from the display.
     */
    private void logScreenInfo() {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRotation();

        CustomLog.i(TAG, "print screen decoration " + String.format(
                "size=%dx%d dpi=%d statusHeight=%d navHeight=%d ActionBarHeight=%d orientation=%s",
                ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), ScreenUtils.getScreenDensityDpi(),
                BarUtils.getStatusBarHeight(), BarUtils.getNavBarHeight(), BarUtils.getActionBarHeight(),
                (mOrientation == Configuration.ORIENTATION_LANDSCAPE) ? "landscape" : "portrait"));
    }
}
