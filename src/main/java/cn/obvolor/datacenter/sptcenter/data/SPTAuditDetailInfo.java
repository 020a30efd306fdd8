/*
 * Holds one audit entry of a log detail, with its audit and optional template items as two lists.
 */
package cn.obvolor.datacenter.sptcenter.data;

import cn.obvolor.datacenter.sptcenter.data.template.SPTTemplateAuditInfo;
import cn.obvolor.datacenter.sptcenter.data.template.SPTTemplateOptionalInfo;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the sptcenter service. */
public class SPTAuditDetailInfo {
	/**
	 * Both lists start empty. The imports pick the classes of the template package, not the empty
	 * classes with the same names in this package.
	 */
	public List<SPTTemplateAuditInfo> auditInfos = new ArrayList<SPTTemplateAuditInfo>();
	public String auditRoleId;
	public String nube;
	public List<SPTTemplateOptionalInfo> optionalInfos = new ArrayList<SPTTemplateOptionalInfo>();
	public String showName;
	public String tempKeyTip;
	public String templateAuditDefaultValue;
	public String templateAuditId;
	public String templateAuditName;
	public String templateAuditType;
}
