package cn.obvolor.datacenter.JecCenter.data;

import java.util.List;

/** Filled from the answer of the JecCenter service. */
public class EnterpriseAllContacts {
	public List<Groups> allContacts;
	public String entName;
	public String limit;
}
