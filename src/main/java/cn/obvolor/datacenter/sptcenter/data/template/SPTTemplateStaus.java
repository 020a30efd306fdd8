package cn.obvolor.datacenter.sptcenter.data.template;

/** Filled from the answer of the sptcenter service. */
public class SPTTemplateStaus {
	public String auditStaus;
	public String isMyTask;
	public String roleName;
}
