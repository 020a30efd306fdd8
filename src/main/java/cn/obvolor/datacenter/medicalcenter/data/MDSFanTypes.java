package cn.obvolor.datacenter.medicalcenter.data;

/** Filled from the answer of the medicalcenter service. */
public class MDSFanTypes {
	public String id;
	public String name;
}
