package cn.obvolor.datacenter.usercenter.data;

/** Filled from the answer of the usercenter service. */
public class NubeNumberInfo {
	public String nubeNumber;
	public String token;
}
