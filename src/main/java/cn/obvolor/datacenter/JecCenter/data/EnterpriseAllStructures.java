package cn.obvolor.datacenter.JecCenter.data;

import java.util.List;

/** Filled from the answer of the JecCenter service. */
public class EnterpriseAllStructures {
	public List<Groups> allStructures;
	public String entName;
}
