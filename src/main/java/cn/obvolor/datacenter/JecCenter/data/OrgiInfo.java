package cn.obvolor.datacenter.JecCenter.data;

/** Filled from the answer of the JecCenter service. */
public class OrgiInfo {
	public String firstGroup;
	public String fiveGroup;
	public String fourthGroup;
	public String groupId;
	public String secondGroup;
	public String thirdGroup;
}
