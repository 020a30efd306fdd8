package cn.obvolor.datacenter.sptcenter.data;

/** Filled from the answer of the sptcenter service. */
public class SPTStandardLog {
	public String hasTemp;
	public String logStandardId;
	public String logStandardName;
}
