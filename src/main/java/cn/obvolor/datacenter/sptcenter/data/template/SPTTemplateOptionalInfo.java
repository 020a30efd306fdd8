package cn.obvolor.datacenter.sptcenter.data.template;

/** Filled from the answer of the sptcenter service. */
public class SPTTemplateOptionalInfo {
	public String optialName;
	public String optionalDepart;
	public String optionalId;
}
