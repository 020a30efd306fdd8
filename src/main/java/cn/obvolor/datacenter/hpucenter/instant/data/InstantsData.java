package cn.obvolor.datacenter.hpucenter.instant.data;

import java.util.List;

/** Filled from the answer of the hpucenter service. */
public class InstantsData {
	public List<InstantInfo> instants;
	public String rangeNumber;
}
