package cn.obvolor.datacenter.sptcenter.data.template;

/** Filled from the answer of the sptcenter service. */
public class SPTTemplateBaseInfo {
	public String defaultValue;
	public String nube;
	public String showName;
	public String tempKeyTip;
	public String templateId;
	public String templateName;
	public String templateType;
	public String templateValue;
}
