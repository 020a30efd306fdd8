package cn.obvolor.datacenter.hpucenter.data;

import java.util.List;

/** Filled from the answer of the hpucenter service. */
public class DTInfo {
	public String id;
	public String infoOffId;
	public String infoOffName;
	public String intOffId;
	public String intrOffName;
	public String logoUrl;
	public String mainLogoUrl;
	public List<ModuleInfo> moduleList;
	public String name;
	public String qrCodeUrl;
}
