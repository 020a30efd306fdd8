/*
 * Holds the size and length of a picture, audio or video message as a Serializable bean with plain
 * getters and setters.
 */
package cn.galnefen.rededu.im.bean;

import java.io.Serializable;

/** A picture, audio or video message's extra: width, height and duration. */
public class GalnefenPAVExInfo implements Serializable {
    /**
     * All three ints are 0 until set, and the bean stores them without checking sign or unit.
     */
    private int wide;
    private int height;
    private int duration;

    public int getWide() {
        return wide;
    }

    public void setWide(int wide) {
        this.wide = wide;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
