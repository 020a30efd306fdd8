package cn.obvolor.datacenter.sptcenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the sptcenter service. */
public class SPTNoramlLogListInfo {
	public SPTCourseProcessInfo courseProcessInfo = new SPTCourseProcessInfo();
	public List<SPTNoramlInfo> noramlInfos = new ArrayList<SPTNoramlInfo>();
	public SPTTaskProcessInfo taskProcessInfo = new SPTTaskProcessInfo();
}
