package cn.obvolor.datacenter.medicalcenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the medicalcenter service. */
public class MDSHomeCustomInfo {
	public List<MDSHomelistInfo> articleList = new ArrayList<MDSHomelistInfo>();
	public String customName;
	public int showMode;
}
