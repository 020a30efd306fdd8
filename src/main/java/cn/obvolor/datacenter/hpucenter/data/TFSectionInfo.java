package cn.obvolor.datacenter.hpucenter.data;

/** Filled from the answer of the hpucenter service. */
public class TFSectionInfo {
	public String id;
	public String name;
}
