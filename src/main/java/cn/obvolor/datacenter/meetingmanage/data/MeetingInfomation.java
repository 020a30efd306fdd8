/*
 * Holds one meeting's record from the meetingmanage answer as public fields with no logic.
 */
package cn.obvolor.datacenter.meetingmanage.data;

/** Filled from the answer of the meetingmanage service. */
public class MeetingInfomation {
	public String enterpriseId;
	public String expectEndtime;
	public String expectStarttime;
	public int hasMeetingPwd;
	public String meetingHost;
	/**
	 * meetingId is an int here, while MeetingInfo keeps its meetingId as a string.
	 */
	public int meetingId;
	public String meetingName;
	public int meetingStatus;
	public int meetingType;
	public int numberOfsquares;
	public String realEndtime;
	public String realStarttime;
	public String terminalAccount;
	public String terminalAccountName;
	public String topic;
	public String yyBeginTime;
}
