/*
 * Holds one log's detail, grouping audit entries, base and patient template fields, and status
 * items as lists.
 */
package cn.obvolor.datacenter.sptcenter.data;

import cn.obvolor.datacenter.sptcenter.data.template.SPTTemplateBaseInfo;
import cn.obvolor.datacenter.sptcenter.data.template.SPTTemplateStaus;

import java.util.List;
import java.util.ArrayList;

/** Filled from the answer of the sptcenter service. */
public class SPTLogDetailInfo {
	public List<SPTAuditDetailInfo> auditInfos = new ArrayList<SPTAuditDetailInfo>();
	/**
	 * baseInfos and patientInfos share the element type SPTTemplateBaseInfo. All four lists start
	 * empty.
	 */
	public List<SPTTemplateBaseInfo> baseInfos = new ArrayList<SPTTemplateBaseInfo>();
	public String crossFlg;
	public String logType;
	public List<SPTTemplateBaseInfo> patientInfos = new ArrayList<SPTTemplateBaseInfo>();
	public List<SPTTemplateStaus> staus = new ArrayList<SPTTemplateStaus>();
	public String totalStatus;
}
