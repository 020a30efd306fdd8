package cn.obvolor.datacenter.sptcenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the sptcenter service. */
public class SPTOutDepartInfo {
	public List<SPTRdepartInfo> departs = new ArrayList<SPTRdepartInfo>();
	public String subjectId;
	public String subjectName;
}
