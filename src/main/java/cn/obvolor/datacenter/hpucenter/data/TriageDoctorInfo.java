package cn.obvolor.datacenter.hpucenter.data;

/** Filled from the answer of the hpucenter service. */
public class TriageDoctorInfo {
	public String headThumUrl;
	public String id;
	public String name;
	public String nubeNumber;
	public String professional;
}
