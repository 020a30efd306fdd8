package cn.obvolor.datacenter.meetingmanage.data;

/** Filled from the answer of the meetingmanage service. */
public class MeetingInvitationSMSInfo {
	public String invitationSMS;
	public String yyURL;
}
