/*
 * Holds one audit template item with its default value and selectable options. SPTAuditDetailInfo
 * imports this class.
 */
package cn.obvolor.datacenter.sptcenter.data.template;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the sptcenter service. */
public class SPTTemplateAuditInfo {
	public String defaultId;
	/**
	 * optionalInfos uses the SPTTemplateOptionalInfo of this package and starts empty.
	 */
	public List<SPTTemplateOptionalInfo> optionalInfos = new ArrayList<SPTTemplateOptionalInfo>();
	public String roleBussinessId;
	public String showName;
	public String temlateAuditValue;
	public String tempKeyTip;
	public String templateAuditDefaultValue;
	public String templateAuditId;
	public String templateAuditName;
	public String templateAuditType;
	public String valid;
}
