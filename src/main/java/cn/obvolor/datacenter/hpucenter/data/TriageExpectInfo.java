package cn.obvolor.datacenter.hpucenter.data;

/** Filled from the answer of the hpucenter service. */
public class TriageExpectInfo {
	public String expectDeptId;
	public String expectDoctorId;
	public String expectUnionOrgId;
}
