/*
 * Holds one account's detail record from the medicalcenter answer as public fields with no logic.
 * Text fields stay null and doctubeState, state and userType stay 0 unless assigned.
 */
package cn.obvolor.datacenter.medicalcenter.data;

/** Filled from the answer of the medicalcenter service. */
public class MDSDetailInfo {
	public String account;
	public String accountType;
	public String certificatePreviewUrl;
	public String certificateThumUrl;
	public String createTime;
	public String department;
	public int doctubeState;
	public String expiryDate;
	public String headPreviewUrl;
	public String headThumUrl;
	public String headUrl;
	public String mail;
	public String mobile;
	public String model;
	public String nickName;
	/**
	 * The number is held as nubeNumber here, where MDSAccountInfo uses nube.
	 */
	public String nubeNumber;
	public String officTel;
	public String professional;
	public String qrCodeUrl;
	public String remarks;
	public String remarks2;
	public String remarks3;
	public int state;
	public String uid;
	public String updateTime;
	public int userType;
	public String versionNo;
	public String workUnit;
	public String workUnitType;
}
