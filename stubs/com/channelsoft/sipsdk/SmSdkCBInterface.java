/*
 * Stand-in for the media engine's callback interface (com.channelsoft.sipsdk), a vendor JNI
 * library that is not served by any registry. SmSdkJNI's stand-in never calls it back.
 */
package com.channelsoft.sipsdk;

public interface SmSdkCBInterface {
    void SMSDK_CallBack(int messageType, byte[] data);
}
