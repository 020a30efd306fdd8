package cn.obvolor.datacenter.medicalcenter.data;

/** Filled from the answer of the medicalcenter service. */
public class MDSProviceInfo {
	public String proviceId;
	public String proviceName;
}
