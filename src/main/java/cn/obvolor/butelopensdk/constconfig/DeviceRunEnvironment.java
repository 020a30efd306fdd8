package cn.obvolor.butelopensdk.constconfig;

/**
 * 设备运行环境，由 GalnefenOpenSDK.setDeviceRunEnvironment 设置。
 * 7 和 1 的环境中，打开、关闭摄像头不等服务器回应即回调成功。
 */
public class DeviceRunEnvironment {
    public static int mDeviceRunEnvironment = 0;
}
