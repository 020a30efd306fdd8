/*
 * Only string constants, with no state or behaviour; each value is the plain upper-case text used
 * as the device type.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 * 设备类型，GalnefenOpenSDK.init 的 deviceType 参数
 */
public class DeviceType {
    /** 手机：前置摄像头排在前面 */
    public static final String DEVICE_PHONE = "PHONE";
    public static final String DEVICE_T8 = "T8";
    public static final String DEVICE_M1S = "M1S";
}
