/*
 * Holds the home page sections from the medicalcenter answer as three lists, each created empty so
 * callers can iterate without a null check.
 */
package cn.obvolor.datacenter.medicalcenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the medicalcenter service. */
public class MDSHomeInfo {
	public List<MDSHomeCustomInfo> homeCustomList = new ArrayList<MDSHomeCustomInfo>();
	public List<MDSHomelistInfo> homeOfficialAccountList = new ArrayList<MDSHomelistInfo>();
	public List<MDSHomelistInfo> homeRecommendList = new ArrayList<MDSHomelistInfo>();
}
