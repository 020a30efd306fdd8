/*
 * Packs encoded H.264 data into one reusable byte array for sending. Each packet starts with a
 * four-byte header, a type byte plus a 24-bit little-endian length, followed by the NAL payload;
 * frames also get a 15-byte little-endian trailer carrying the encode size and timestamp. Once
 * setGeometryLayer has been called, frames additionally carry a tag and two 22-byte serialized
 * layer records, one for the video layer and one for the geometry layer. Every wrap method writes
 * from offset 0 and returns the length used, so callers must read getBuffer() before the next
 * wrap; the wrap and layer methods synchronize on the packetizer.
 */
package com.galnefen.screenrecord;

import cn.obvolor.log.CustomLog;

import com.galnefen.screenrecord.utils.MathUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 录屏视频数据的封包器
 */
public class ScreenRecordPacketizer {
    private static final String TAG = "ScreenRecord~Packetizer";

    /**
     * Sized for a worst-case frame, e.g. 1280x720 gives 1280*720*3/2 = 1,382,400 bytes.
     */
    private byte[] buffer;
    private int[] orientations = {0, 90, 180, 270};

    /**
     * Serialized on change so each frame only copies 22 ready-made bytes per layer.
     */
    private VirtualLayerInfo virtualLayer1 = new VirtualLayerInfo(); // 视频层
    private VirtualLayerInfo virtualLayer2 = new VirtualLayerInfo(); // Geometry Layer，即几何层
    /**
     * Set on the first setGeometryLayer call and never cleared here, so from then on every frame
     * carries layer data.
     */
    private boolean isContainLayerInfo = false;
    /**
     * Ratio of capture width to display width, e.g. 720/1080 gives about 0.667.
     */
    private float scale = 1.0f; // 视频层的缩放比例

    public ScreenRecordPacketizer(int encodeWidth, int encodeHeight) {
        int maxNALUSize = encodeWidth * encodeHeight * 3 / 2;
        buffer = new byte[maxNALUSize];
        CustomLog.i("ScreenRecordBuffer", "create buffer. maxSize " + maxNALUSize);
    }

    public synchronized byte[] getBuffer() {
        return buffer;
    }

    /**
     * Only a change of capture size rebuilds the layer; a new display size alone leaves scale and
     * the record unchanged.
     */
    public synchronized void setVideoLayer(short displayWidth, short displayHeight, short captureWith, short captureHeight) {
        if (virtualLayer1.srcW != captureWith || virtualLayer1.srcH != captureHeight) {
            CustomLog.i(TAG, "video layer changed: " +
                    String.format("from <src=%dx%d, dst=%dx%d scale %f> to <enc=%dx%d, cap=%dx%d scale %f>",
                            virtualLayer1.srcW, virtualLayer1.srcH, virtualLayer1.dstW, virtualLayer1.dstH, scale,
                            captureWith, captureHeight, displayWidth, displayHeight, (float) captureWith / displayWidth));
            scale = (float) captureWith / displayWidth;

            virtualLayer1.sourceid_order = 0;
            virtualLayer1.srcFps = 30;
            virtualLayer1.srcW = captureWith;
            virtualLayer1.srcH = captureHeight;
            virtualLayer1.clipRect.left = 0;
            virtualLayer1.clipRect.top = 0;
            virtualLayer1.clipRect.right = 0;
            virtualLayer1.clipRect.bottom = 0;
            virtualLayer1.xPos = 0;
            virtualLayer1.yPos = 0;
            virtualLayer1.dstW = captureWith;
            virtualLayer1.dstH = captureHeight;
            virtualLayer1.serialize();
        }
    }

    public synchronized void setGeometryLayer(VirtualLayerInfo layerInfo) {
        // Rebuilds on a change of source size or position; a change of destination size alone is
        // ignored.
        if (virtualLayer2.srcW != layerInfo.srcW || virtualLayer2.srcH != layerInfo.srcH ||
                virtualLayer2.xPos != layerInfo.xPos || virtualLayer2.yPos != layerInfo.yPos) {
            CustomLog.i(TAG, "geometry layer changed: " +
                    String.format("from <src=%dx%d, pos(%d,%d), dst=%dx%d> to <src=%dx%d, pos(%d,%d), dst=%dx%d>",
                            virtualLayer2.srcW, virtualLayer2.srcH, virtualLayer2.xPos, virtualLayer2.yPos, virtualLayer2.dstW, virtualLayer2.dstH,
                            layerInfo.srcW, layerInfo.srcH, layerInfo.xPos, layerInfo.yPos, layerInfo.dstW, layerInfo.dstH));

            virtualLayer2.sourceid_order = 17;
            virtualLayer2.srcFps = 30;
            // Size and position pass through MathUtil.align2floor with 2; the destination size is
            // taken from the source size.
            virtualLayer2.srcW = MathUtil.align2floor(layerInfo.srcW, (short) 2);
            virtualLayer2.srcH = MathUtil.align2floor(layerInfo.srcH, (short) 2);
            virtualLayer2.clipRect.left = 0;
            virtualLayer2.clipRect.top = 0;
            virtualLayer2.clipRect.right = 0;
            virtualLayer2.clipRect.bottom = 0;
            virtualLayer2.xPos = MathUtil.align2floor(layerInfo.xPos, (short) 2);
            virtualLayer2.yPos = MathUtil.align2floor(layerInfo.yPos, (short) 2);
            virtualLayer2.dstW = MathUtil.align2floor(layerInfo.srcW, (short) 2);
            virtualLayer2.dstH = MathUtil.align2floor(layerInfo.srcH, (short) 2);
            virtualLayer2.serialize();
        }

        isContainLayerInfo = true;
    }

    private void resetGeometryLayer() {
        CustomLog.i(TAG, "geometry layer reset: " +
                String.format("src=%dx%d pos=(%d,%d) dst=%dx%d scale=%f. reset begin",
                        virtualLayer2.srcW, virtualLayer2.srcH, virtualLayer2.xPos, virtualLayer2.yPos,
                        virtualLayer2.dstW, virtualLayer2.dstH, scale));
        // setVideoLayer() 通过 scale 对原内容实现缩放，因此需要对几何层的属性进行缩放还原
        virtualLayer2.xPos = MathUtil.align2floor((short) (virtualLayer2.xPos / scale), (short) 2);
        // Divides position and destination size by scale, e.g. scale 0.5 and xPos 100 give 200
        // before alignment.
        virtualLayer2.yPos = MathUtil.align2floor((short) (virtualLayer2.yPos / scale), (short) 2);
        virtualLayer2.dstW = MathUtil.align2floor((short) (virtualLayer2.srcW / scale), (short) 2);
        virtualLayer2.dstH = MathUtil.align2floor((short) (virtualLayer2.srcH / scale), (short) 2);
        virtualLayer2.serialize();
        CustomLog.i(TAG, "geometry layer reset: " +
                String.format("src=%dx%d pos=(%d,%d) dst=%dx%d. reset done",
                        virtualLayer2.srcW, virtualLayer2.srcH, virtualLayer2.xPos, virtualLayer2.yPos,
                        virtualLayer2.dstW, virtualLayer2.dstH));
    }

    /**
     * Type byte 0 marks parameter data; length 300 (0x12C) is stored as buffer[1]=0x2C,
     * buffer[2]=0x01, buffer[3]=0x00. The buffer's position advances by the copied bytes.
     */
    public synchronized int wrapParameterSet(ByteBuffer NALU) {

        int paramSize = NALU.limit();
        //封包
        buffer[3] = (byte) (paramSize >> 16);
        buffer[2] = (byte) (paramSize >> 8);
        buffer[1] = (byte) (paramSize);
        buffer[0] = (byte) 0;

        NALU.get(buffer, 4, paramSize);
        return paramSize + 4;
    }

    /**
     * Type byte 61 marks a frame carrying layer info and 15 a plain frame; the length bytes follow
     * the same 24-bit little-endian layout as parameter sets.
     */
    public synchronized int wrapGalnefenFrame(ByteBuffer NALU, short encodeWidth, short encodeHeight, long timestampNanos) {
        int naluSize = NALU.limit();
        //封包
        buffer[3] = (byte) (naluSize >> 16);
        buffer[2] = (byte) (naluSize >> 8);
        buffer[1] = (byte) (naluSize);
        if (isContainLayerInfo) {
            buffer[0] = 61;
        } else {
            buffer[0] = 15;
        }

        NALU.get(buffer, 4, naluSize);

        // Trailer layout: short 1, width, height, one zero byte, then the 8-byte timestamp,
        // 2+2+2+1+8 = 15 bytes.
        ByteBuffer buff = ByteBuffer.allocateDirect(15);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.putShort((short) 0x0001);
        buff.putShort(encodeWidth);
        buff.putShort(encodeHeight);

        buff.put((byte) 0);
        buff.putLong(timestampNanos);
        ((Buffer) buff).rewind();
        // Appended right after the payload at naluSize + 4.
        buff.get(buffer, naluSize + 4, 15);

        if (isContainLayerInfo) {
            // 填充Butel Tag
            System.arraycopy(shortToBytes((short) 2), 0, buffer, naluSize + 4 + 15, 2);
            // 填充两个虚拟层信息
            int offset = naluSize + 4 + 15 + 2;
            // Copies each layer's 22 serialized bytes after the 2-byte tag.
            virtualLayer1.get(buffer, offset, 22);
            offset += 22;
            virtualLayer2.get(buffer, offset, 22);
            offset += 22;

            // Total length is naluSize + 4 + 15 + 2 + 44; e.g. a 1000-byte NALU gives 1065.
            return offset;
        } else {
            return naluSize + 4 + 15;
        }
    }

    /**
     * Little-endian: 2 becomes {0x02, 0x00}.
     */
    public byte[] shortToBytes(short n) {
        byte[] b = new byte[2];
        b[1] = (byte) (n >> 8 & 0xff);
        b[0] = (byte) (n & 0xff);
        return b;
    }

    /**
     * Little-endian, lowest byte first.
     */
    private byte[] intToBytes(int n) {
        byte[] b = new byte[4];
        b[3] = (byte) (n >> 24 & 0xff);
        b[2] = (byte) (n >> 16 & 0xff);
        b[1] = (byte) (n >> 8 & 0xff);
        b[0] = (byte) (n & 0xff);
        return b;
    }

    /**
     * Big-endian, highest byte first, unlike the int and short helpers.
     */
    public static byte[] long2Bytes(long num) {
        byte[] byteNum = new byte[8];
        for (int ix = 0; ix < 8; ++ix) {
            int offset = 64 - (ix + 1) * 8;
            byteNum[ix] = (byte) ((num >> offset) & 0xff);
        }
        return byteNum;
    }

    /**
     * Reads two little-endian bytes; masking stops sign extension of the low byte.
     */
    public short bytesToShort(byte[] buf, int offset) {
        int a = 0x00ff & buf[offset]; // 最低位
        int b = 0xff00 & (buf[offset + 1] << 8); // 次低位
        return (short) (b | a);
    }

    public static int bytesToInt(byte[] buf, int offset) {
        int a0 = buf[offset] & 0xff;//最低位
        int a1 = (buf[offset + 1] << 8) & 0xff00;//次低位
        int a2 = (buf[offset + 2] << 16) & 0xff0000;//次高位
        int a3 = (buf[offset + 3] << 24) & 0xff000000;//最高位
        return a3 | a2 | a1 | a0;
    }

    /**
     * Reads eight big-endian bytes, the inverse of long2Bytes.
     */
    public static long bytes2Long(byte[] byteNum, int offset) {
        long num = 0;
        for (int ix = 0; ix < 8; ++ix) {
            num <<= 8;
            num |= (byteNum[ix + offset] & 0xff);
        }
        return num;
    }
}
