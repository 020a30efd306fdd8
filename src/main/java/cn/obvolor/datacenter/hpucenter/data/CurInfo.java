package cn.obvolor.datacenter.hpucenter.data;

/** Filled from the answer of the hpucenter service. */
public class CurInfo {
	public String curNum;
	public String id;
	public String schedulDate;
}
