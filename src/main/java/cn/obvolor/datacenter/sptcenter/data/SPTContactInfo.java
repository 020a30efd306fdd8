package cn.obvolor.datacenter.sptcenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the sptcenter service. */
public class SPTContactInfo {
	public String associationName;
	public String baseId;
	public String baseName;
	public List<SPTContactUserInfo> userInfos = new ArrayList<SPTContactUserInfo>();
}
