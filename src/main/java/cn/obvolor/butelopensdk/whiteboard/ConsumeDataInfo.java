/*
 * Holds one queued whiteboard payload together with its message id and a send counter.
 */
package cn.obvolor.butelopensdk.whiteboard;

/**
 * 等待发出的白板数据
 */
public class ConsumeDataInfo {
    public byte[] data;
    public int sendCount;
    public int messageId;
}
