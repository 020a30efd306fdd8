package com.galnefen.screenrecord.utils;

import cn.obvolor.log.CustomLog;

/**
 * Frame-rate gate for the encoder: isAcceptable lets a frame through only when at least one expected
 * period has passed since the last accepted one, and lets none through while paused.
 */
public class FpsContol {
    private static final String TAG = "ScreenRecord~FpsContol";

    private final int mMaxFps;
    private int mExpectedFps;
    private long mLastAcceptedMs = 0;
    private long mTotalFrames = 0;
    private boolean isPaused = false;

    public FpsContol(int fps, int maxFps) {
        mMaxFps = maxFps;
        reconfig(fps);
    }

    public synchronized void reconfig(int fps) {
        if (fps <= 0) {
            fps = 1;
        } else if (fps > mMaxFps) {
            fps = mMaxFps;
        }
        CustomLog.i(TAG, "expected fps " + fps);
        mExpectedFps = fps;
    }

    public synchronized int getExpectedFPS() {
        return mExpectedFps;
    }

    public synchronized long getExpectedPeriodMs() {
        return 1000 / mExpectedFps;
    }

    public synchronized long getTotalFrames() {
        return mTotalFrames;
    }

    public synchronized void pause() {
        isPaused = true;
    }

    public synchronized void resume() {
        isPaused = false;
    }

    public synchronized boolean isAcceptable() {
        if (isPaused) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (mLastAcceptedMs > 0 && now - mLastAcceptedMs < 1000 / mExpectedFps) {
            return false;
        }
        mLastAcceptedMs = now;
        mTotalFrames++;
        return true;
    }
}
