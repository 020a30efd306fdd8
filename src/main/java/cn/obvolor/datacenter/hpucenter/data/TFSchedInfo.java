package cn.obvolor.datacenter.hpucenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the hpucenter service. */
public class TFSchedInfo {
	public List<TFdepSchedulInfo> mList;
	public List<TFSectionInfo> sectionInfos = new ArrayList<TFSectionInfo>();

	public void setmList(List<TFdepSchedulInfo> mList) {
		this.mList = mList;
	}
}
