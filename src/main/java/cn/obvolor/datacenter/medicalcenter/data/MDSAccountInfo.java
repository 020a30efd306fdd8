/*
 * Holds one account record from the medicalcenter answer as public fields. It adds getters for
 * nickname, number and mobile, and setters for the two head image urls. Nested data comes as a
 * list of DTInfo and one SPTUserInfo.
 */
package cn.obvolor.datacenter.medicalcenter.data;

import cn.obvolor.datacenter.hpucenter.data.DTInfo;
import cn.obvolor.datacenter.sptcenter.data.SPTUserInfo;

import java.util.List;

/** Filled from the answer of the medicalcenter service. */
public class MDSAccountInfo {
	public String accessToken;
	public String accountType;
	public String certificatePreview;
	public String certificateThum;
	public String creatTime;
	public long day;
	public String department;
	public String doctubeReason;
	public int doctubeState;
	/**
	 * dtList has no initial value, so it stays null unless assigned, unlike sptInfos.
	 */
	public List<DTInfo> dtList;
	public String expiryDate;
	public String headPreviewUrl;
	public String headThumUrl;
	public String headUrl;
	public String id;
	public String licensePreviewUrl;
	public String licenseThumUrl;
	public String mail;
	public String mobile;
	public String model;
	public String name;
	public String nickName;
	public String nube;
	public String officTel;
	public String payIntroUrl;
	public String phone;
	public String professional;
	public String qrCodeUrl;
	public String reason;
	public String remarks;
	public String remarks2;
	public String remarks3;
	public String serviceTime;
	/**
	 * sptInfos starts as a new SPTUserInfo whose baseInfos list is empty, so readers get an object
	 * rather than null unless it is reassigned.
	 */
	public SPTUserInfo sptInfos = new SPTUserInfo();
	public int state;
	public String stateDes;
	public String token;
	public String uid;
	public int userType;
	public String workUnit;
	public String workUnitType;

	public String getNickName() {
		return nickName;
	}

	public String getNube() {
		return nube;
	}

	/**
	 * The head url fields are the only ones with setters; every other field is written directly.
	 */
	public void setHeadThumUrl(String headThumUrl) {
		this.headThumUrl = headThumUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getMobile() {
		return mobile;
	}
}
