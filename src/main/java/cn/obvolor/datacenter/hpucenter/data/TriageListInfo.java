package cn.obvolor.datacenter.hpucenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the hpucenter service. */
public class TriageListInfo {
	public String rangeNumber;
	public List<RequestInfo> requestInfos = new ArrayList<RequestInfo>();
}
