/*
 * Holds one training process entry with its status, times and a list of detail lines.
 */
package cn.obvolor.datacenter.sptcenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the sptcenter service. */
public class SPTProcessInfo {
	public String courseName;
	/**
	 * detailProcessInfos starts empty, so it is not null unless reassigned.
	 */
	public List<SPTDetailProcessInfo> detailProcessInfos = new ArrayList<SPTDetailProcessInfo>();
	public String isGivened;
	public String lsgivenTime;
	public String processStaus;
	public String sptTime;
	public String timeEvent;
	public String trainEnd;
	public String trainStart;
}
