/*
 * Fetches the audit content template that a teacher fills in for one log or for a batch of logs,
 * as an SPTTemplateWaitAuditInfo. getLogAuditTemplate and getBatchLogAuditTemplate post to two
 * different teacher endpoints through exec, and both replies go through the same parseContentBody
 * override. That parser stores auditTempId and turns each detail entry into an
 * SPTTemplateAuditInfo.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.template.SPTTemplateAuditInfo;
import cn.obvolor.datacenter.sptcenter.data.template.SPTTemplateWaitAuditInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  获取审核模板
 */
@NBSInstrumented
public class SPTGetLogAuditTemplate extends MDSAbstractBusinessData<SPTTemplateWaitAuditInfo> {
	public void getLogAuditTemplate(String token,String logId) {
		JSONObject params = new JSONObject();
		try {
			params.put("token", token);
			params.put("logId", logId);
		} catch (Exception e) {
		}
		exec(ConstConfig.getSptCenterUrl() + "teacher/getAuditContentTemplate", params.toString());
	}

	/**
	 * The batch request reuses the "logId" key for the logIds string and adds isBatch. Both
	 * strings are passed through unchanged, so any joining of several ids must happen before this
	 * call.
	 */
	public void getBatchLogAuditTemplate(String token,String logIds,String isBatch) {
		JSONObject params = new JSONObject();
		try {
			params.put("token", token);
			params.put("logId", logIds);
			params.put("isBatch", isBatch);
		} catch (Exception e) {
		}
		exec(ConstConfig.getSptCenterUrl() + "teacher/batchGetAuditContentTemplate", params.toString());
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}




	@Override
	protected SPTTemplateWaitAuditInfo parseContentBody(JSONObject contentBodyJson) {
		SPTTemplateWaitAuditInfo diseaseInfo = new SPTTemplateWaitAuditInfo();
		if(contentBodyJson!= null){
			JSONObject dataObj = contentBodyJson.optJSONObject("data");
			if(dataObj != null){
				diseaseInfo.auditTempId = dataObj.optString("auditTempId");
				JSONArray detailInfos = dataObj.optJSONArray("detail");
				if(detailInfos != null){
					for(int i = 0; i < detailInfos.length(); i++){
						JSONObject auditObj = detailInfos.optJSONObject(i);
						SPTTemplateAuditInfo auditInfo = new SPTTemplateAuditInfo();
						if(auditObj != null){
							// The tip is read from "tempKeyTip" here, while SPTGetLogDetail and
							// SPTGetLogTemplate read "tip". The current value goes into
							// temlateAuditValue from "tempKeyValue".
							auditInfo.templateAuditId = auditObj.optString("tempKeyId");
							auditInfo.templateAuditType =auditObj.optString("tempKeyType");
							auditInfo.templateAuditName =auditObj.optString("tempKeyName");
							auditInfo.templateAuditDefaultValue = auditObj.optString("defaultValue");
							auditInfo.showName = auditObj.optString("showName");
							auditInfo.tempKeyTip=auditObj.optString("tempKeyTip");
							auditInfo.temlateAuditValue = auditObj.optString("tempKeyValue");
						}
						// Entries are appended even when the element is null or not an object, so
						// auditInfos keeps one item per detail slot.
						diseaseInfo.auditInfos.add(auditInfo);
					}
				}
			}

		}
		return  diseaseInfo;
	}
}
