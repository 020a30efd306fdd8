package cn.obvolor.datacenter.offaccscenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the offaccscenter service. */
public class RecommedPageInfo {
	public List<MDSRecommedOffaccInfo> recommedList = new ArrayList<MDSRecommedOffaccInfo>();
	public int totalSize;
}
