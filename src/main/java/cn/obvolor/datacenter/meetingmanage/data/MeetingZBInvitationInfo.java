package cn.obvolor.datacenter.meetingmanage.data;

/** Filled from the answer of the meetingmanage service. */
public class MeetingZBInvitationInfo {
	public String invitationSMS;
	public String meetingPictureURL;
	public String zbURL;
}
