/*
 * Mutable record of one user from the JasCenter service: seventeen public String fields, each with
 * a getter that returns it and a setter that assigns it. Because the fields are public, callers
 * can also write them directly, so the accessors add no checks or copies. Nothing is initialised,
 * so every field stays null until it is set.
 */
package cn.obvolor.datacenter.JasCenter.data;

/** Filled from the answer of the JasCenter service. */
public class UserInfo {
	/**
	 * authSign, monitorSign and contactExistSign are kept as Strings; nothing here turns them into
	 * flags.
	 */
	public String authSign;
	public String company;
	public String contactExistSign;
	public String guaranteeMode;
	public String guarantorCompany;
	public String guarantorGroupId;
	public String guarantorMobile;
	public String guarantorName;
	public String guarantorNube;
	/**
	 * Stored as given; nothing here checks that it is a URL.
	 */
	public String headThumUrl;
	public String mobile;
	public String monitorSign;
	public String name;
	public String nube;
	public String reason;
	public String state;
	public String type;

	/**
	 * Getters return the stored reference, which is null for any field never set.
	 */
	public String getAuthSign() {
		return authSign;
	}

	public String getCompany() {
		return company;
	}

	public String getGuaranteeMode() {
		return guaranteeMode;
	}

	public String getGuarantorCompany() {
		return guarantorCompany;
	}

	public String getGuarantorGroupId() {
		return guarantorGroupId;
	}

	public String getGuarantorMobile() {
		return guarantorMobile;
	}

	public String getGuarantorName() {
		return guarantorName;
	}

	public String getHeadThumUrl() {
		return headThumUrl;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMonitorSign() {
		return monitorSign;
	}

	public String getName() {
		return name;
	}

	public String getState() {
		return state;
	}

	public String getType() {
		return type;
	}

	/**
	 * Setters store the reference as passed, so passing null clears a field.
	 */
	public void setAuthSign(String authSign) {
		this.authSign = authSign;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setContactExistSign(String contactExistSign) {
		this.contactExistSign = contactExistSign;
	}

	public void setGuaranteeMode(String guaranteeMode) {
		this.guaranteeMode = guaranteeMode;
	}

	public void setGuarantorCompany(String guarantorCompany) {
		this.guarantorCompany = guarantorCompany;
	}

	public void setGuarantorGroupId(String guarantorGroupId) {
		this.guarantorGroupId = guarantorGroupId;
	}

	public void setGuarantorMobile(String guarantorMobile) {
		this.guarantorMobile = guarantorMobile;
	}

	public void setGuarantorName(String guarantorName) {
		this.guarantorName = guarantorName;
	}

	public void setGuarantorNube(String guarantorNube) {
		this.guarantorNube = guarantorNube;
	}

	public void setHeadThumUrl(String headThumUrl) {
		this.headThumUrl = headThumUrl;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMonitorSign(String monitorSign) {
		this.monitorSign = monitorSign;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNube(String nube) {
		this.nube = nube;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The getters for nube, reason, guarantorNube and contactExistSign come after the setters;
	 * their order has no effect.
	 */
	public String getNube() {
		return nube;
	}

	public String getReason() {
		return reason;
	}

	public String getGuarantorNube() {
		return guarantorNube;
	}

	public String getContactExistSign() {
		return contactExistSign;
	}
}
