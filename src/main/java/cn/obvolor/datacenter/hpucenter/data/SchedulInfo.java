package cn.obvolor.datacenter.hpucenter.data;

/** Filled from the answer of the hpucenter service. */
public class SchedulInfo {
	public String curNum;
	public String enableFLg;
	public String num;
	public String range;
	public String schedulId;
	public String status;
	public String userNames;
}
