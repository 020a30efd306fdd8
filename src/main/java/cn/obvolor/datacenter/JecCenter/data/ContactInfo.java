package cn.obvolor.datacenter.JecCenter.data;

/** Filled from the answer of the JecCenter service. */
public class ContactInfo {
	public String business;
	public String id;
	public String mobile;
	public String name;
	public String nube;
	public String phone;
	public String remarks;

	public String getName() {
		return name;
	}

	public String getNube() {
		return nube;
	}
}
