package cn.obvolor.datacenter.hpucenter.data;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the hpucenter service. */
public class ModuleInfo {
	public String function;
	public String id;
	public String name;
	public String perInfo;
	public String showName;
	public int status;
	public List<SubModuleInfo> subModuleInfoList = new ArrayList<SubModuleInfo>();
}
