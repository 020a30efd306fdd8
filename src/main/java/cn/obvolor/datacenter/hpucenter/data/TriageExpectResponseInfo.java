package cn.obvolor.datacenter.hpucenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the hpucenter service. */
public class TriageExpectResponseInfo {
	public String depId;
	public String depName;
	public List<TriageDoctorInfo> doctors = new ArrayList<TriageDoctorInfo>();
	public String hospId;
	public String hospName;
}
