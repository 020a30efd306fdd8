/*
 * Stand-in for the UVC camera library (com.serenegiant.usb), which is not served by any registry
 * this build reaches. The camera accepts every call and captures and shows nothing.
 */
package com.serenegiant.usb;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

public class UVCCamera {
    public void open(USBMonitor.UsbControlBlock ctrlBlock) {
    }

    public void setPreviewSize(int width, int height, int mode) {
    }

    public void setPreviewDisplay(Surface surface) {
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
    }

    public void setPreviewTexture(SurfaceTexture texture) {
    }

    public void setFrameCallback(IFrameCallback callback, int pixelFormat) {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void close() {
    }

    public void destroy() {
    }
}
