package cn.obvolor.datacenter.sptcenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the sptcenter service. */
public class SPTContact {
	public List<SPTContactInfo> contactInfos = new ArrayList<SPTContactInfo>();
	public String updateTime;
}
