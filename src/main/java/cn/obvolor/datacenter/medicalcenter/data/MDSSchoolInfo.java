package cn.obvolor.datacenter.medicalcenter.data;

/** Filled from the answer of the medicalcenter service. */
public class MDSSchoolInfo {
	public String district;
	public String id;
	public String name;
}
