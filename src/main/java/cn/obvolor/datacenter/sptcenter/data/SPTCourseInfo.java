/*
 * Holds one course's progress record, with its departments as a list that starts empty.
 */
package cn.obvolor.datacenter.sptcenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the sptcenter service. */
public class SPTCourseInfo {
	public String courseId;
	public String courseName;
	public List<SPTRdepartInfo> departs = new ArrayList<SPTRdepartInfo>();
	/**
	 * Finished and total counts are kept as strings, so any rate needs them parsed first.
	 */
	public String finisedOR;
	public String finishedCR;
	public String finishedDR;
	public String isTraining;
	public String learnGoals;
	public String totalCR;
	public String totalDR;
	public String totalOR;
}
