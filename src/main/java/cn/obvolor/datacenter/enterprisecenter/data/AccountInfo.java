/*
 * Public-field record of one account from the enterprisecenter service, with no methods.
 */
package cn.obvolor.datacenter.enterprisecenter.data;

/** Filled from the answer of the enterprisecenter service. */
public class AccountInfo {
	public String accesstoken;
	public String deviceType;
	public String headUrl;
	/**
	 * The isEnable fields are ints and are 0 when never set.
	 */
	public int isEnableCard;
	public int isEnableCharMessage;
	public int isEnableMeeting;
	public int isEnablePicture;
	public int isEnableQueue;
	public int isEnableShortVideo;
	public String mobile;
	public String nickName;
	public String nubeNumber;
	public String paidType;
	public int serviceType;
	public String tradeIds;
	/**
	 * useStartTime and useEndTime are Strings, not parsed dates.
	 */
	public String useEndTime;
	public String useStartTime;
}
