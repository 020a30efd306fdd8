package cn.obvolor.datacenter.meetingmanage.data;

/** Filled from the answer of the meetingmanage service. */
public class CheckHasMeetingPwdInfo {
	public int hasMeetingPwd;
	public String meetingHost;
}
