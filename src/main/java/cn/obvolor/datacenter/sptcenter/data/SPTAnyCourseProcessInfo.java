package cn.obvolor.datacenter.sptcenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the sptcenter service. */
public class SPTAnyCourseProcessInfo {
	public List<SPTCourseProcessInfo> courseProcessInfos = new ArrayList<SPTCourseProcessInfo>();
	public String finishedCount;
	public String totalCount;
}
