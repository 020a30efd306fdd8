package cn.obvolor.datacenter.hpucenter.data;

/** Filled from the answer of the hpucenter service. */
public class DepartmentInfo {
	public String id;
	public String name;
}
