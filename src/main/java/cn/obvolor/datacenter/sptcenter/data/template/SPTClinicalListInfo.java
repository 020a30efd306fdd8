package cn.obvolor.datacenter.sptcenter.data.template;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the sptcenter service. */
public class SPTClinicalListInfo {
	public List<SPTClinicalInfo> clinicalInfos = new ArrayList<SPTClinicalInfo>();
	public String courseId;
	public String courseName;
}
