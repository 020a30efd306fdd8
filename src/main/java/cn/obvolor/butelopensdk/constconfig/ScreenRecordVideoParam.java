/*
 * Capture size and frame rate kept apart from encode size, frame rate and bitrate; plain fields
 * only.
 */
package cn.obvolor.butelopensdk.constconfig;

/**
 * 录屏视频的采集与编码参数
 */
public class ScreenRecordVideoParam {
    public int capWidth;
    public int capHeight;
    public int capFps;
    public int encWidth;
    public int encHeight;
    public int encFps;
    public int encBitrate;
}
