package cn.obvolor.datacenter.JasCenter.data;

/** Filled from the answer of the JasCenter service. */
public class InviteUserInfo {
	public String mobile;
	public String name;
	public String state;

	public String getState() {
		return state;
	}
}
