/*
 * Public-field record from the hpucenter service, with no methods.
 */
package cn.obvolor.datacenter.hpucenter.data;

/** Filled from the answer of the hpucenter service. */
public class CSLInfo {
	public String chief;
	/**
	 * cslStartTime, cslEndTime and curSystemTime are longs, while schedulDate stays a String.
	 */
	public long cslEndTime;
	public long cslStartTime;
	public String curNum;
	public long curSystemTime;
	public String dtId;
	public String dtName;
	public String groupId;
	public String id;
	public String meetingNo;
	public String patientName;
	public String range;
	public String requestDep;
	public String requestHosp;
	public String requestName;
	public String requestNubeNumber;
	public String responseDep;
	public String responseHosp;
	public String responseName;
	public String responseNubeNumber;
	public String schedulDate;
	/**
	 * state is an int and is 0 when never set.
	 */
	public int state;
}
