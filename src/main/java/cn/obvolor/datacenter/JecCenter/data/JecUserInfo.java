/*
 * Mutable record of one user from the JecCenter service: six public String fields, each with a
 * setter that assigns it and a getter that returns it.
 */
package cn.obvolor.datacenter.JecCenter.data;

/** Filled from the answer of the JecCenter service. */
public class JecUserInfo {
	/**
	 * All fields start null; nothing here validates or converts them.
	 */
	public String company;
	public String contactExistSign;
	public String headThumUrl;
	public String mobile;
	public String name;
	public String nube;

	/**
	 * Setters store the reference as passed, so passing null clears the field.
	 */
	public void setCompany(String company) {
		this.company = company;
	}

	public void setContactExistSign(String contactExistSign) {
		this.contactExistSign = contactExistSign;
	}

	public void setHeadThumUrl(String headThumUrl) {
		this.headThumUrl = headThumUrl;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNube(String nube) {
		this.nube = nube;
	}

	public String getName() {
		return name;
	}

	public String getNube() {
		return nube;
	}

	public String getHeadThumUrl() {
		return headThumUrl;
	}

	public String getMobile() {
		return mobile;
	}

	public String getCompany() {
		return company;
	}

	public String getContactExistSign() {
		return contactExistSign;
	}
}
