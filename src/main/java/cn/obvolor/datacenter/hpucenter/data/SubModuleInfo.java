package cn.obvolor.datacenter.hpucenter.data;

/** Filled from the answer of the hpucenter service. */
public class SubModuleInfo {
	public String id;
	public String operInfo;
	public int privilegeFlg;
	public String privilegeTip;
	public String showIcon;
	public String showName;
	public String subType;
}
