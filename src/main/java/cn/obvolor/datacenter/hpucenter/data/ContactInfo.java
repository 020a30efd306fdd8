/*
 * Public-field contact record from the hpucenter service, with no methods; it is a different class
 * from the JecCenter ContactInfo of the same name.
 */
package cn.obvolor.datacenter.hpucenter.data;

/** Filled from the answer of the hpucenter service. */
public class ContactInfo {
	public String department;
	public String dtId;
	public String dtName;
	public String headThumUrl;
	public String id;
	public String mail;
	public String mobile;
	public String nickName;
	public String nube;
	public String officeTel;
	public String professional;
	public String uid;
	/**
	 * updateTime is a long and is 0 when never set.
	 */
	public long updateTime;
	public String workUnit;
	public int workUnitType;
}
