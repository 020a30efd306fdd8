/*
 * Holds the corner and texture coordinates of a quad covering the whole clip space, in direct
 * native-order buffers. drawFrame hands them, with a texture id and matrix, to its
 * Texture2dProgram.
 */
package com.galnefen.screenrecord.gles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A rectangle that fills the whole viewport, drawn with a Texture2dProgram.
 */
public class FullFrameRect {
    /**
     * Triangle strip order: bottom-left, bottom-right, top-left, top-right; the 0..1 texture
     * coordinates match vertex by vertex, so the texture fills the viewport.
     */
    private static final float[] RECTANGLE_COORDS = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    private static final float[] RECTANGLE_TEX_COORDS = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};

    private final FloatBuffer mVertexBuffer = createFloatBuffer(RECTANGLE_COORDS);
    private final FloatBuffer mTexBuffer = createFloatBuffer(RECTANGLE_TEX_COORDS);
    private Texture2dProgram mProgram;

    public FullFrameRect(Texture2dProgram program) {
        mProgram = program;
    }

    /**
     * false drops the program without glDeleteProgram, a call that needs the program's GL context
     * to be current.
     */
    public void release(boolean doEglCleanup) {
        if (mProgram != null) {
            if (doEglCleanup) {
                mProgram.release();
            }
            mProgram = null;
        }
    }

    public int createTextureObject() {
        return mProgram.createTextureObject();
    }

    public void drawFrame(int textureId, float[] texMatrix) {
        mProgram.draw(texMatrix, mVertexBuffer, mTexBuffer, textureId);
    }

    private static FloatBuffer createFloatBuffer(float[] coords) {
        // Direct and native-order so GL can read it; 4 bytes per float, e.g. 8 floats take 32
        // bytes, and position(0) rewinds after put.
        FloatBuffer fb = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(coords);
        fb.position(0);
        return fb;
    }
}
