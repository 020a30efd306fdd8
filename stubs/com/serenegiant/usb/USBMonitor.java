/*
 * Stand-in for the UVC camera library (com.serenegiant.usb), which is not served by any registry
 * this build reaches. The monitor accepts every call and finds no USB camera, so no device is
 * attached or connected.
 */
package com.serenegiant.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import java.util.ArrayList;
import java.util.List;

public class USBMonitor {
    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    public static class UsbControlBlock {
    }

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
    }

    public void register() {
    }

    public void destroy() {
    }

    public List<UsbDevice> getDeviceList(DeviceFilter filter) {
        return new ArrayList<UsbDevice>();
    }

    public boolean requestPermission(UsbDevice device) {
        return false;
    }
}
