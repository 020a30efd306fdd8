package cn.obvolor.datacenter.sptcenter.data;

/** Filled from the answer of the sptcenter service. */
public class SPTContactUserInfo {
	public String department;
	public String headUrl;
	public String hospName;
	public String id;
	public String mail;
	public String mobile;
	public String name;
	public String nube;
	public String phone;
	public String professional;
	public String role;
	public String roleBid;
}
