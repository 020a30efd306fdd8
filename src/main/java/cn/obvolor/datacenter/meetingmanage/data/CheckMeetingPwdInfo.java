package cn.obvolor.datacenter.meetingmanage.data;

/** Filled from the answer of the meetingmanage service. */
public class CheckMeetingPwdInfo {
	public int rc;
	public String rd;
}
