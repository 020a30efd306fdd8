/*
 * Plain holder for the fields of one received whiteboard packet; every field is public and is set
 * by whatever code parses the bytes.
 */
package cn.obvolor.butelopensdk.whiteboard;

import java.util.List;

/**
 * 白板通道收到的一包数据，按 GeoMetryControl.analyzeData 解析出的各字段
 */
public class UnSerializedCmdData {
    public short sendType;
    public short destUserNum;
    /**
     * Starts null; no list is created here.
     */
    public List<Integer> destUserIDList;
    /** 发送方帐号 */
    public int accountId;
    /** 1 数据包，33 重发包，17 确认包 */
    public short packetType;
    public int messageId;
    public short dataLen;
    public byte[] data;
    public short messageLen;
    public short offset;
    public short packetNum;
    /** 收到的时间，毫秒 */
    public long recvtime;
}
