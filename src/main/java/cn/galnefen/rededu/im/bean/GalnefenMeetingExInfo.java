/*
 * Holds a meeting invitation's content as a Serializable bean. Every field is read and written
 * through a plain getter and setter pair with no validation, so the inviter, room, url and type
 * are kept exactly as the caller sets them.
 */
package cn.galnefen.rededu.im.bean;

import java.io.Serializable;

/** A meeting message's content: who invites to which room, and audio (0) or video (1). */
public class GalnefenMeetingExInfo implements Serializable {
    private String inviterId;
    private String inviterName;
    private String inviterHeadUrl;
    private String meetingRoom;
    private String meetingUrl;
    /**
     * false until setShowMeeting(true) is called; the bean only stores the flag and never acts on
     * it.
     */
    private boolean showMeeting;
    /**
     * Holds 0 until set, so a bean whose type was never set reads as audio; values other than 0
     * and 1 are stored without complaint.
     */
    private int communicationType;

    public String getInviterId() {
        return inviterId;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

    public String getInviterName() {
        return inviterName;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public String getInviterHeadUrl() {
        return inviterHeadUrl;
    }

    public void setInviterHeadUrl(String inviterHeadUrl) {
        this.inviterHeadUrl = inviterHeadUrl;
    }

    public String getMeetingRoom() {
        return meetingRoom;
    }

    public void setMeetingRoom(String meetingRoom) {
        this.meetingRoom = meetingRoom;
    }

    public String getMeetingUrl() {
        return meetingUrl;
    }

    public void setMeetingUrl(String meetingUrl) {
        this.meetingUrl = meetingUrl;
    }

    public boolean isShowMeeting() {
        return showMeeting;
    }

    public void setShowMeeting(boolean showMeeting) {
        this.showMeeting = showMeeting;
    }

    public int getCommunicationType() {
        return communicationType;
    }

    public void setCommunicationType(int communicationType) {
        this.communicationType = communicationType;
    }
}
