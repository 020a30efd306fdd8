package cn.obvolor.datacenter.sptcenter.data;

/** Filled from the answer of the sptcenter service. */
public class SPTTaskProcessInfo {
	public String finishedCount;
	public String taskName;
	public String taskType;
	public String totalNeedCount;
}
