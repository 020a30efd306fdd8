package cn.obvolor.datacenter.jhycenter.data;

/** Filled from the answer of the jhycenter service. */
public class JHYVipInfo {
	public String memberCenterUrl;
}
