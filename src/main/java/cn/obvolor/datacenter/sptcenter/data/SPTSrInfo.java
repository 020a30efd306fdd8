package cn.obvolor.datacenter.sptcenter.data;

/** Filled from the answer of the sptcenter service. */
public class SPTSrInfo {
	public String hasTemp;
	public String researchId;
	public String researchName;
}
