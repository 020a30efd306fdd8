/*
 * Holds the sptcenter part of an account, nested in MDSAccountInfo, with its training bases as a
 * list that starts empty.
 */
package cn.obvolor.datacenter.sptcenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the sptcenter service. */
public class SPTUserInfo {
	public List<SPTBaseInfo> baseInfos = new ArrayList<SPTBaseInfo>();
	public String baseName;
	public String num;
	public String professionBid;
	public String roleBid;
	public String roleName;
	public String studentNo;
	public String trainDate;
	public String trainTime;
}
