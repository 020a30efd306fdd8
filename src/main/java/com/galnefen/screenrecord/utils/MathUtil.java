package com.galnefen.screenrecord.utils;

/**
 * Alignment helpers for the screen and encode sizes: align2floor rounds down to a multiple, align
 * rounds up.
 */
public class MathUtil {
    public static int align2floor(int value, int align) {
        return value / align * align;
    }

    public static short align2floor(short value, short align) {
        return (short) (value / align * align);
    }

    public static int align(int value, int align) {
        return (value + align - 1) / align * align;
    }
}
