package cn.obvolor.datacenter.usercenter.data;

/** Filled from the answer of the usercenter service. */
public class UserInfo {
	public String appType;
	public String mobile;
	public String nubeNumber;
	public String uid;
}
