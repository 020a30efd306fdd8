package cn.obvolor.datacenter.sptcenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the sptcenter service. */
public class SPTStandarInfo {
	public List<SPTStandardLog> standardLogs = new ArrayList<SPTStandardLog>();
	public String subjectId;
	public String subjectName;
}
