package cn.obvolor.datacenter.sptcenter.data;

/** Filled from the answer of the sptcenter service. */
public class SPTBaseInfo {
	public String associationId;
	public String associationName;
	public String baseId;
	public String baseName;
	public String showName;
}
