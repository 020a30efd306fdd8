/*
 * Holds one video's access and view data from the offaccscenter answer as public fields.
 */
package cn.obvolor.datacenter.offaccscenter.data;

/** Filled from the answer of the offaccscenter service. */
public class VideoInfo {
	public String accessPassword;
	/**
	 * accessType and contentType are ints, while privilegeFlg and refuseFlg stay strings.
	 */
	public int accessType;
	public String activityPic;
	public String activityUrl;
	public String channelId;
	public int contentType;
	public int enrollFlag;
	public String name;
	public String pcViewUrl;
	public String privilegeFlg;
	public String privilegeTip;
	public String refuseFlg;
	public String signUpType;
	public String webViewUrl;
}
