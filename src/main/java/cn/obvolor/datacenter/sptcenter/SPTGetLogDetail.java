/*
 * Loads the full detail of one log: header fields, per-role audit states, base info, log content,
 * and audit sections with selectable users and nested audit content. getLogDetail sends the
 * request through exec. getLogDetailSyn sends the same parameters to the same student/getLogDetail
 * endpoint through execSync and returns its result. Both rely on this parseContentBody override,
 * which reads four top-level arrays independently. A missing array leaves only its own list
 * unfilled and does not stop the others.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTAuditDetailInfo;
import cn.obvolor.datacenter.sptcenter.data.SPTLogDetailInfo;
import cn.obvolor.datacenter.sptcenter.data.template.SPTTemplateAuditInfo;
import cn.obvolor.datacenter.sptcenter.data.template.SPTTemplateBaseInfo;
import cn.obvolor.datacenter.sptcenter.data.template.SPTTemplateOptionalInfo;
import cn.obvolor.datacenter.sptcenter.data.template.SPTTemplateStaus;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  获取日志详情
 */
@NBSInstrumented
public class SPTGetLogDetail extends MDSAbstractBusinessData<SPTLogDetailInfo> {
	public void getLogDetail(String token, String logId) {
		JSONObject params = new JSONObject();
		try {
			params.put("token", token);
			params.put("logId", logId);
		} catch (Exception e) {
		}
		exec(ConstConfig.getSptCenterUrl() + "student/getLogDetail", params.toString());
	}

	/**
	 * This does the same as getLogDetail but hands execSync's result straight back to the caller
	 * instead of going through exec.
	 */
	public SPTLogDetailInfo getLogDetailSyn(String token, String logId) {
		JSONObject params = new JSONObject();
		try {
			params.put("token", token);
			params.put("logId", logId);
		} catch (Exception e) {
		}
		return execSync(ConstConfig.getSptCenterUrl() + "student/getLogDetail", params.toString());
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}


	@Override
	protected SPTLogDetailInfo parseContentBody(JSONObject contentBodyJson) {
		SPTLogDetailInfo detailInfo = new SPTLogDetailInfo();
		if (contentBodyJson != null) {
			JSONObject dataObj = contentBodyJson.optJSONObject("data");
			if (dataObj != null) {
				// totalStatus comes from finalState, and crossFlg is kept as the raw string.
				detailInfo.logType = dataObj.optString("logType");
				detailInfo.totalStatus = dataObj.optString("finalState");
				detailInfo.crossFlg = dataObj.optString("crossFlg");
				// Each auditState entry becomes an SPTTemplateStaus. isMyTask stays a string, so
				// callers compare text rather than a boolean.
				JSONArray stausArray = dataObj.optJSONArray("auditState");
				if (stausArray != null) {
					for (int i = 0; i < stausArray.length(); i++) {
						JSONObject statusObj = stausArray.optJSONObject(i);
						SPTTemplateStaus staus = new SPTTemplateStaus();
						if (statusObj != null) {
							staus.roleName = statusObj.optString("roleName");
							staus.auditStaus = statusObj.optString("state");
							staus.isMyTask = statusObj.optString("isMyTask");
						}
						detailInfo.staus.add(staus);
					}
				}
				// baseInfo entries carry a nube, and logContent entries, though they use the same
				// SPTTemplateBaseInfo type, do not. Both read the tip from "tip".
				JSONArray baseInfoArray = dataObj.optJSONArray("baseInfo");
				if (baseInfoArray != null) {
					for (int i = 0; i < baseInfoArray.length(); i++) {
						JSONObject baseInfoObj = baseInfoArray.optJSONObject(i);
						SPTTemplateBaseInfo baseInfo = new SPTTemplateBaseInfo();
						if (baseInfoObj != null) {
							baseInfo.nube = baseInfoObj.optString("nube");
							baseInfo.templateType = baseInfoObj.optString("tempKeyType");
							baseInfo.templateId = baseInfoObj.optString("tempKeyId");
							baseInfo.templateName = baseInfoObj.optString("tempKeyName");
							baseInfo.defaultValue = baseInfoObj.optString("defaultValue");
							baseInfo.showName = baseInfoObj.optString("showName");
							baseInfo.tempKeyTip = baseInfoObj.optString("tip");
							baseInfo.templateValue = baseInfoObj.optString("tempKeyValue");
						}
						detailInfo.baseInfos.add(baseInfo);
					}
				}
				// logContent fills patientInfos. nube is not read for these entries, so it keeps
				// whatever default SPTTemplateBaseInfo gives it.
				JSONArray contentArray = dataObj.optJSONArray("logContent");
				if (contentArray != null) {
					for (int i = 0; i < contentArray.length(); i++) {
						JSONObject contentObj = contentArray.optJSONObject(i);
						SPTTemplateBaseInfo patientInfo = new SPTTemplateBaseInfo();
						if (contentObj != null) {
							patientInfo.templateType = contentObj.optString("tempKeyType");
							patientInfo.templateId = contentObj.optString("tempKeyId");
							patientInfo.templateName = contentObj.optString("tempKeyName");
							patientInfo.defaultValue = contentObj.optString("defaultValue");
							patientInfo.showName = contentObj.optString("showName");
							patientInfo.tempKeyTip = contentObj.optString("tip");
							patientInfo.templateValue = contentObj.optString("tempKeyValue");
						}
						detailInfo.patientInfos.add(patientInfo);
					}
				}
				// Each audits entry holds two nested arrays, selectUser and auditContent, which
				// are parsed into that audit's optionalInfos and auditInfos respectively.
				JSONArray auditInfos = dataObj.optJSONArray("audits");
				if (auditInfos != null) {
					for (int i = 0; i < auditInfos.length(); i++) {
						JSONObject auditObj = auditInfos.optJSONObject(i);
						SPTAuditDetailInfo auditInfo = new SPTAuditDetailInfo();
						if (auditObj != null) {
							auditInfo.auditRoleId = auditObj.optString("roleId");
							auditInfo.nube = auditObj.optString("nube");
							auditInfo.templateAuditId = auditObj.optString("tempKeyId");
							auditInfo.templateAuditType = auditObj.optString("tempKeyType");
							auditInfo.templateAuditName = auditObj.optString("tempKeyName");
							auditInfo.templateAuditDefaultValue = auditObj.optString("defaultValue");
							auditInfo.tempKeyTip = auditObj.optString("tip");
							auditInfo.showName = auditObj.optString("showName");
							// The user name lands in optialName and the department in
							// optionalDepart. Null elements still add an empty option.
							JSONArray selectInfos = auditObj.optJSONArray("selectUser");
							if (selectInfos != null) {
								for (int k = 0; k < selectInfos.length(); k++) {
									JSONObject selectObj = selectInfos.optJSONObject(k);
									SPTTemplateOptionalInfo optionInfo = new SPTTemplateOptionalInfo();
									if (selectObj != null) {
										optionInfo.optionalId = selectObj.optString("userId");
										optionInfo.optialName = selectObj.optString("userName");
										optionInfo.optionalDepart = selectObj.optString("dept");
									}
									auditInfo.optionalInfos.add(optionInfo);
								}
							}
							// These nested entries also read "valid", but not "tempKeyValue", so
							// templateAuditValue is not set here.
							JSONArray auditContentArray = auditObj.optJSONArray("auditContent");
							if (auditContentArray != null) {
								for (int k = 0; k < auditContentArray.length(); k++) {
									JSONObject auditContentObj = auditContentArray.optJSONObject(k);
									SPTTemplateAuditInfo auditInfo2 = new SPTTemplateAuditInfo();
									if (auditContentObj != null) {
										auditInfo2.templateAuditType = auditContentObj.optString("tempKeyType");
										auditInfo2.templateAuditId = auditContentObj.optString("tempKeyId");
										auditInfo2.templateAuditName = auditContentObj.optString("tempKeyName");
										auditInfo2.valid = auditContentObj.optString("valid");
										auditInfo2.templateAuditDefaultValue = auditContentObj.optString("defaultValue");
										auditInfo2.tempKeyTip = auditContentObj.optString("tip");
										auditInfo2.showName = auditContentObj.optString("showName");
									}
									auditInfo.auditInfos.add(auditInfo2);
								}
							}
						}

						// Audits are appended even for a null element. For example, audits
						// [{selectUser:[a,b], auditContent:[c]}, null] gives two entries: the
						// first with 2 options and 1 content item, the second with empty defaults.
						detailInfo.auditInfos.add(auditInfo);
					}
				}
			}
		}

		return detailInfo;
	}
}
