package com.galnefen.screenrecord.utils;

/**
 * H.264 Annex B helpers: the 00 00 00 01 start code and the NAL unit type of the byte after it.
 */
public class StreamUtil {
    public static boolean isH264StartCode(byte[] data, int offset) {
        if (data == null || offset < 0 || offset + 3 >= data.length) {
            return false;
        }
        return data[offset] == 0 && data[offset + 1] == 0 && data[offset + 2] == 0 && data[offset + 3] == 1;
    }

    public static int getNaluType(byte[] data, int offset) {
        if (data == null || offset + 4 >= data.length) {
            return -1;
        }
        return data[offset + 4] & 0x1f;
    }
}
