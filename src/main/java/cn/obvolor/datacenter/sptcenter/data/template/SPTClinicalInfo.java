package cn.obvolor.datacenter.sptcenter.data.template;

/** Filled from the answer of the sptcenter service. */
public class SPTClinicalInfo {
	public String clinicalId;
	public String clinicalName;
}
