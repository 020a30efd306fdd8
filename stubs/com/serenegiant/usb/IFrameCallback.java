/*
 * Stand-in for the UVC camera library (com.serenegiant.usb), which is not served by any registry
 * this build reaches. UVCCamera's stand-in captures nothing, so no frame arrives.
 */
package com.serenegiant.usb;

import java.nio.ByteBuffer;

public interface IFrameCallback {
    void onFrame(ByteBuffer frame);
}
