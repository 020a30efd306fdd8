/*
 * Fetches the blank log template a student fills in for one log type and standard, as an
 * SPTTemplateInfo. getLogTemplate posts the parameters to student/getLogTemplate via exec. The
 * parseContentBody override fills baseInfos from the temps array and auditInfos from the audits
 * array, along with each audit's selectable users. The result is never null, even when the body or
 * data is missing.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.template.SPTTemplateAuditInfo;
import cn.obvolor.datacenter.sptcenter.data.template.SPTTemplateBaseInfo;
import cn.obvolor.datacenter.sptcenter.data.template.SPTTemplateInfo;
import cn.obvolor.datacenter.sptcenter.data.template.SPTTemplateOptionalInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  获取日志模板
 */
@NBSInstrumented
public class SPTGetLogTemplate extends MDSAbstractBusinessData<SPTTemplateInfo> {
	/**
	 * typeId is sent as logTypeId and standardId as logStandardId. Note that the argument order is
	 * typeId, baseId, standardId, which differs from the order the keys are written.
	 */
	public void getLogTemplate(String token, String typeId, String baseId, String standardId,String deptId) {
		JSONObject params = new JSONObject();
		try {
			params.put("token", token);
			params.put("logTypeId", typeId);
			params.put("logStandardId", standardId);
			params.put("baseId", baseId);
			params.put("deptId", deptId);

		} catch (Exception e) {
		}
		exec(ConstConfig.getSptCenterUrl() + "student/getLogTemplate", params.toString());
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

	@Override
	protected SPTTemplateInfo parseContentBody(JSONObject contentBodyJson) {
		SPTTemplateInfo templateInfo = new SPTTemplateInfo();
		if(contentBodyJson != null){

			JSONObject dataObj = contentBodyJson.optJSONObject("data");
			if(dataObj != null){
				// Unlike the other arrays, temps holds the editable fields of the log, and
				// showName is not read for them.
				JSONArray baseInfoArray = dataObj.optJSONArray("temps");
				if(baseInfoArray != null){
					for(int i = 0; i < baseInfoArray.length(); i++){
						JSONObject baseObj = baseInfoArray.optJSONObject(i);
						SPTTemplateBaseInfo baseInfo = new SPTTemplateBaseInfo();
						if(baseObj != null){
							baseInfo.templateId = baseObj.optString("tempKeyId");
							baseInfo.templateType = baseObj.optString("tempKeyType");
							baseInfo.templateName = baseObj.optString("tempKeyName");
							baseInfo.defaultValue = baseObj.optString("defaultValue");
							baseInfo.tempKeyTip = baseObj.optString("tip");
							baseInfo.templateValue = baseObj.optString("tempKeyValue");
							// The add sits inside the null check, so non-object temps are skipped
							// and baseInfos can be shorter than the array. For example, temps
							// [{...}, null, {...}] yields 2 entries.
							templateInfo.baseInfos.add(baseInfo);
						}
					}
				}
				JSONArray auditInfoArray = dataObj.optJSONArray("audits");
				if(auditInfoArray != null){
					for(int j = 0; j < auditInfoArray.length(); j++){
						JSONObject auditObj = auditInfoArray.optJSONObject(j);
						SPTTemplateAuditInfo auditInfo = new SPTTemplateAuditInfo();
						if(auditObj != null){
							// roleBid goes into roleBussinessId. defaultValue goes into defaultId
							// here, not into templateAuditDefaultValue as in the audit template
							// parsers.
							auditInfo.roleBussinessId = auditObj.optString("roleBid");
							auditInfo.templateAuditId = auditObj.optString("tempKeyId");
							auditInfo.templateAuditType = auditObj.optString("tempKeyType");
							auditInfo.templateAuditName = auditObj.optString("tempKeyName");
							auditInfo.defaultId = auditObj.optString("defaultValue");
							auditInfo.tempKeyTip = auditObj.optString("tip");
							// selectUser maps to optionalInfos the same way as in SPTGetLogDetail,
							// and null elements still add an empty option.
							JSONArray selectInfoArray= auditObj.optJSONArray("selectUser");
							if(selectInfoArray != null){

								for(int k = 0; k < selectInfoArray.length(); k++){
									JSONObject selectObj = selectInfoArray.optJSONObject(k);
									SPTTemplateOptionalInfo optionInfo = new SPTTemplateOptionalInfo();
									if(selectObj != null){
										optionInfo.optionalId = selectObj.optString("userId");
										optionInfo.optialName = selectObj.optString("userName");
										optionInfo.optionalDepart = selectObj.optString("dept");
									}
									auditInfo.optionalInfos.add(optionInfo);
								}
							}
						}

						// Audits are appended whether or not the element was an object, unlike
						// temps, so auditInfos always matches the audits array length.
						templateInfo.auditInfos.add(auditInfo);
					}
				}
			}
		}
		return templateInfo;

	}

}
