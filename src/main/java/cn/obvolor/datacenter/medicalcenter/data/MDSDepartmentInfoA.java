package cn.obvolor.datacenter.medicalcenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the medicalcenter service. */
public class MDSDepartmentInfoA {
	public String class_a_departmentId;
	public String class_a_departmentName;
	public List<MDSDepartmentInfoB> infoBlist = new ArrayList<MDSDepartmentInfoB>();
}
