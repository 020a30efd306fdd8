package cn.obvolor.datacenter.hpucenter.instant.data;

/** Filled from the answer of the hpucenter service. */
public class DeptDoctorInfo {
	public String headThumUrl;
	public String id;
	public String name;
	public String nube;
}
