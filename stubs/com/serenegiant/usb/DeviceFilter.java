/*
 * Stand-in for the UVC camera library (com.serenegiant.usb), which is not served by any registry
 * this build reaches. A filter that matches no device.
 */
package com.serenegiant.usb;

public class DeviceFilter {
}
