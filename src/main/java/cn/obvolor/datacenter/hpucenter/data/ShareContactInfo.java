package cn.obvolor.datacenter.hpucenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the hpucenter service. */
public class ShareContactInfo {
	public int code;
	public List<ContactInfo> contactInfos = new ArrayList<ContactInfo>();
	public int dtFlag;
	public String msg;
	public long updateTime;
}
