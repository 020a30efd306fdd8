package cn.obvolor.datacenter.medicalcenter.data;

/** Filled from the answer of the medicalcenter service. */
public class MDSLinkInfo {
	public String createTime;
	public String name;
	public String privilegeFlg;
	public String privilegeNube;
	public String privilegeTip;
	public String refuseFlg;
	public String showIcon;
	public String subName;
	public String url;
}
