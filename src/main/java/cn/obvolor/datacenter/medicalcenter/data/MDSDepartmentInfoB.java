package cn.obvolor.datacenter.medicalcenter.data;

/** Filled from the answer of the medicalcenter service. */
public class MDSDepartmentInfoB {
	public String departmentId;
	public String departmentName;
}
