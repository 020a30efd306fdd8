/*
 * Binds a Surface to an EGL window surface made by the given EglCore, and passes each
 * make-current, presentation-time and swap call to that core with its own handle. release tears
 * down the EGL side and releases the Surface only when asked to.
 */
package com.galnefen.screenrecord.gles;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface on a Surface (the encoder's input surface), drawn with an EglCore.
 */
public class WindowSurface {
    private EglCore mEglCore;
    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;
    private Surface mSurface;
    /**
     * When true, release also releases the Surface; when false, the Surface is left to whoever
     * supplied it.
     */
    private boolean mReleaseSurface;

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        mEglCore = eglCore;
        mEGLSurface = eglCore.createWindowSurface(surface);
        mSurface = surface;
        mReleaseSurface = releaseSurface;
    }

    public void makeCurrent() {
        mEglCore.makeCurrent(mEGLSurface);
    }

    public boolean swapBuffers() {
        return mEglCore.swapBuffers(mEGLSurface);
    }

    public void setPresentationTime(long nsecs) {
        mEglCore.setPresentationTime(mEGLSurface, nsecs);
    }

    public void release() {
        mEglCore.releaseSurface(mEGLSurface);
        mEGLSurface = EGL14.EGL_NO_SURFACE;
        if (mSurface != null) {
            if (mReleaseSurface) {
                mSurface.release();
            }
            // Nulling the field makes a second release skip the Surface, so it is never released
            // twice.
            mSurface = null;
        }
    }
}
