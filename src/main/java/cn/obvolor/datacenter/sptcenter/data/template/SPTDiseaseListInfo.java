package cn.obvolor.datacenter.sptcenter.data.template;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the sptcenter service. */
public class SPTDiseaseListInfo {
	public String courseId;
	public String courseName;
	public List<SPTDiseaseInfo> diseaseInfos = new ArrayList<SPTDiseaseInfo>();
}
