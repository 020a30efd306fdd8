package cn.obvolor.datacenter.hpucenter.data;

/** Filled from the answer of the hpucenter service. */
public class ResponeseInfo {
	public String responseDep;
	public String responseHeadThumUrl;
	public String responseHosp;
	public String responseName;
	public String responseNubeNumber;
	public String responseProfessional;
	public String transferAuthFlg;
}
