package cn.obvolor.datacenter.hpucenter.instant.data;

import java.util.List;

/** Filled from the answer of the hpucenter service. */
public class DeptDoctorList {
	public List<DeptDoctorInfo> deptDoctorInfoList;
}
