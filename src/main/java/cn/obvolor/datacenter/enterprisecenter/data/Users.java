/*
 * Public-field record of one user from the enterprisecenter service, with no methods; it shares
 * many field names with AccountInfo and adds identity and status fields.
 */
package cn.obvolor.datacenter.enterprisecenter.data;

/** Filled from the answer of the enterprisecenter service. */
public class Users {
	/**
	 * Spelled accessToken here, whereas AccountInfo spells it accesstoken.
	 */
	public String accessToken;
	public String allowedRecommend;
	public String appType;
	public String blockStrangeCall;
	/**
	 * changPwdFlg and the isEnable fields are ints and are 0 when never set.
	 */
	public int changPwdFlg;
	public String deviceType;
	public String headUrl;
	public String imei;
	public int isEnableCard;
	public int isEnableCharMessage;
	public int isEnableMeeting;
	public int isEnablePicture;
	public int isEnableQueue;
	public int isEnableShortVideo;
	public String mail;
	public String message;
	public String mobile;
	public String name;
	public String nickName;
	public String nubeNumber;
	public String prod002;
	public String productId;
	public int serviceType;
	public int status;
	public String uid;
	public String useEndTime;
	public String useStartTime;
}
