/*
 * Keeps a booked meeting's details as a Serializable bean. Each private field has a getter and
 * setter that store and return the value unchanged, with no checks and no derived values. No
 * serialVersionUID is declared, so Java derives one from the class's members. Adding, removing or
 * renaming a member changes that value, and instances serialized before the change can then no
 * longer be read.
 */
package cn.galnefen.rededu.im.bean;

import java.io.Serializable;

/** A booked meeting: who booked it, its room, theme, link, time and whether it has a password. */
public class BookMeetingExInfo implements Serializable {
    /**
     * bookNube, bookName, meetingRoom, meetingTheme, meetingUrl and meetingType are Strings that
     * stay null until their setters are called.
     */
    private String bookNube;
    private String bookName;
    private String meetingRoom;
    private String meetingTheme;
    private String meetingUrl;
    /**
     * Holds 0 until setMeetingTime is called.
     */
    private long meetingTime;
    /**
     * An int flag rather than a boolean, and 0 until set, so a bean whose setter was never called
     * reads as having no password; values other than 0 and 1 are stored as given.
     */
    private int hasMeetingPassWord;
    private String meetingType;

    public String getBookNube() {
        return bookNube;
    }

    public void setBookNube(String bookNube) {
        this.bookNube = bookNube;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getMeetingRoom() {
        return meetingRoom;
    }

    public void setMeetingRoom(String meetingRoom) {
        this.meetingRoom = meetingRoom;
    }

    public String getMeetingTheme() {
        return meetingTheme;
    }

    public void setMeetingTheme(String meetingTheme) {
        this.meetingTheme = meetingTheme;
    }

    public String getMeetingUrl() {
        return meetingUrl;
    }

    public void setMeetingUrl(String meetingUrl) {
        this.meetingUrl = meetingUrl;
    }

    /** Milliseconds since the epoch. */
    public long getMeetingTime() {
        return meetingTime;
    }

    public void setMeetingTime(long meetingTime) {
        this.meetingTime = meetingTime;
    }

    /** 1 with a password, 0 without. */
    public int getHasMeetingPassWord() {
        return hasMeetingPassWord;
    }

    public void setHasMeetingPassWord(int hasMeetingPassWord) {
        this.hasMeetingPassWord = hasMeetingPassWord;
    }

    /** The kind of booked meeting, as the booking message carries it. */
    public String getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(String meetingType) {
        this.meetingType = meetingType;
    }
}
