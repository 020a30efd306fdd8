/*
 * Holds one user record from the medicalcenter answer as public fields with no logic.
 */
package cn.obvolor.datacenter.medicalcenter.data;

/** Filled from the answer of the medicalcenter service. */
public class MDSUserInfo {
	/**
	 * accountType and workUnitType are ints here, while MDSAccountInfo keeps both as strings.
	 * Values cannot be copied between the two without conversion.
	 */
	public int accountType;
	public String certificatePreviewUrl;
	public String certificateThumUrl;
	public String createTime;
	public String creator;
	public String department;
	public String doctubeReason;
	public int doctubeState;
	public String headPreviewUrl;
	public String headThumUrl;
	public String licensePreviewUrl;
	public String licenseThumUrl;
	public String mail;
	public String mobile;
	public String nickName;
	public String nube;
	public String officeTel;
	public String professional;
	public String qrCodeUrl;
	public String reason;
	public String remarks;
	public int state;
	public String updateTime;
	public String workUnit;
	public int workUnitType;
}
