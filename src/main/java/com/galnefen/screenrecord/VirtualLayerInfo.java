/*
 * Holds a layer's source, clip, position and destination fields and packs them into a fixed
 * 22-byte little-endian record held in one reused buffer. serialize must run before get, which
 * copies from the start of that record.
 */
package com.galnefen.screenrecord;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VirtualLayerInfo {
    // source id and z-order packed into one byte
    byte sourceid_order;
    byte srcFps;
    short srcW;
    short srcH;

    static class Rect {
        short left;
        short top;
        short right;
        short bottom;
    }
    Rect clipRect = new Rect();

    short xPos;
    short yPos;

    short dstW;
    short dstH;

    /**
     * Record size: two bytes plus ten shorts, 2 + 10×2 = 22.
     */
    private final int kSerialized = 22;
    private ByteBuffer buffer;

    /**
     * clear resets the position, so each call overwrites the same record in this fixed field
     * order.
     */
    void serialize() {
        buffer.clear();
        buffer.put(sourceid_order);
        buffer.put(srcFps);
        buffer.putShort(srcW);
        buffer.putShort(srcH);
        buffer.putShort(clipRect.left);
        buffer.putShort(clipRect.top);
        buffer.putShort(clipRect.right);
        buffer.putShort(clipRect.bottom);
        buffer.putShort(xPos);
        buffer.putShort(yPos);
        buffer.putShort(dstW);
        buffer.putShort(dstH);
    }

    /**
     * size must be at most 22, and dst must have room for offset plus size bytes, or the buffer
     * throws.
     */
    void get(byte[] dst, int offset, int size) {
        buffer.rewind();
        buffer.get(dst, offset, size);
    }

    public VirtualLayerInfo() {
        buffer = ByteBuffer.allocate(kSerialized).order(ByteOrder.LITTLE_ENDIAN);
    }
}
