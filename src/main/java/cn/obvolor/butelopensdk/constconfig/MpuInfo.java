package cn.obvolor.butelopensdk.constconfig;

/**
 * MPU（混屏）流信息
 */
public class MpuInfo {
    public int resourceId;
    public int pageNumber;
    public int mediaType;
    /** -1 while the stream is not subscribed */
    public int streamId = -1;
    public int frame;
    public int bitRate;
    public int width;
    public int height;
    public String codec;
}
