/*
 * Logs a user in to the medical-center app with a token and nube and turns the reply into a full
 * MDSAccountInfo. The applogin overloads post to user/app/login, optionally with versionNo and
 * clientType, and return -3 if a parameter cannot be added, otherwise the value of exec.
 * parseContentBody requires a data object: a null body or a missing data object ends in
 * InvalidateResponseException, while every other field is optional. Besides the profile fields, it
 * builds the same team/module/sub-module tree and training block as MDSGetUserInfo, and also reads
 * module name, status and function.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.data.DTInfo;
import cn.obvolor.datacenter.hpucenter.data.ModuleInfo;
import cn.obvolor.datacenter.hpucenter.data.SubModuleInfo;
import cn.obvolor.datacenter.medicalcenter.data.MDSAccountInfo;
import cn.obvolor.datacenter.sptcenter.data.SPTBaseInfo;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class MDSappLogin extends MDSAbstractBusinessData<MDSAccountInfo>{
	/**
	 * The tag is the class name and is used for every log line in this class.
	 */
	private String tag = MDSappLogin.class.getName();
	public int applogin(String token, String nube){
		CustomLog.d(tag, "MDSappLogin nube ="+nube);
		JSONObject param = new JSONObject();
		try {
			param.put("token", token);
			param.put("nube", nube);
		} catch (JSONException e) {
			// A null token or nube does not reach this branch: org.json removes a key whose value
			// is null, and the request is sent without that key.
			return -3;
		}
		return exec(ConstConfig.getMedicalCenterUrl() + "user/app/login",param.toString());
	}
	public int applogin(String token, String nube,String versionNo){
		CustomLog.d(tag, "MDSappLogin nube ="+nube);
		JSONObject param = new JSONObject();
		try {
			param.put("token", token);
			param.put("nube", nube);
			// Only this overload and the next one send versionNo; only the four-argument overload
			// sends clientType.
			param.put("versionNo", versionNo);
		} catch (JSONException e) {
			return -3;
		}
		return exec(ConstConfig.getMedicalCenterUrl() + "user/app/login",param.toString());
	}
	public int applogin(String token, String nube,String versionNo,String clientType){
		CustomLog.d(tag, "MDSappLogin nube ="+nube);
		JSONObject param = new JSONObject();
		try {
			param.put("token", token);
			param.put("nube", nube);
			param.put("versionNo", versionNo);
			param.put("clientType", clientType);
		} catch (JSONException e) {
			return -3;
		}
		return exec(ConstConfig.getMedicalCenterUrl() + "user/app/login",param.toString());
	}
	@Override
	protected MDSAccountInfo parseContentBody(JSONObject body) throws InvalidateResponseException {
		try{
			JSONObject JSONResult= null;
			if(body != null){
				// getJSONObject throws JSONException when data is missing or is not an object. The
				// catch at the end turns that into InvalidateResponseException, so a reply without
				// data never yields an account.
				JSONResult = body.getJSONObject("data");
			}else{
				CustomLog.e(tag, "MDS APPlogin invalidate reponse");
				throw new InvalidateResponseException();
			}
			
			MDSAccountInfo objData = new MDSAccountInfo();
			// Every profile field is read with an opt getter: missing string keys give "" and
			// missing numbers give 0, so a partial reply still parses.
			objData.uid = JSONResult.optString("id");
			objData.headThumUrl = JSONResult.optString("headThumUrl");
			objData.headPreviewUrl = JSONResult.optString("headPreviewUrl"); 
			objData.nickName = JSONResult.optString("nickName");
			objData.mobile = JSONResult.optString("mobile");
			objData.mail = JSONResult.optString("mail");
			objData.accountType = JSONResult.optString("accountType");
			objData.nube = JSONResult.optString("nube");
			objData.qrCodeUrl = JSONResult.optString("qrCodeUrl");
			objData.workUnit = JSONResult.optString("workUnit");//单位名称
			objData.workUnitType = JSONResult.optString("workUnitType");//单位性质
			objData.department = JSONResult.optString("department");//所在科室
			objData.professional = JSONResult.optString("professional");//专科名称
			// createTime is stored in creatTime and officeTel in officTel, so renames must follow
			// the server keys, not the field names.
			objData.creatTime = JSONResult.optString("createTime");//创建时间
			objData.officTel = JSONResult.optString("officeTel");//个人办公电话
			objData.certificateThum = JSONResult.optString("certificateThumUrl");  
			objData.certificatePreview = JSONResult.optString("certificatePreviewUrl");
			objData.state = JSONResult.optInt("state");//state	认证状态	int	1：待审核，2：已审核，3：被驳回
			objData.reason = JSONResult.optString("reason");//驳回理由认证的驳回理由
			
			// doctubeState and doctubeReason are a second state and reason pair read the same way,
			// but no description is derived from them.
			objData.doctubeState = JSONResult.optInt("doctubeState");
			objData.doctubeReason = JSONResult.optString("doctubeReason");
			objData.licenseThumUrl = JSONResult.optString("licenseThumUrl");
			objData.licensePreviewUrl = JSONResult.optString("licensePreviewUrl");
			
			objData.remarks = JSONResult.optString("remarks");
			objData.model = JSONResult.optString("model");//终端型号
			objData.remarks2 = JSONResult.optString("remarks2");
			objData.remarks3 = JSONResult.optString("remarks3");
			objData.token = JSONResult.optString("token");
			
			// stateDes is set only for states 1, 2 and 3; any other value, including 0 from a
			// missing key, leaves it as MDSAccountInfo set it. For example, state 2 gives 审核通过.
			if(objData.state == 1){
				objData.stateDes = "待审核";
			}
			if(objData.state == 2){
				objData.stateDes = "审核通过";
			}
			if(objData.state == 3){
				objData.stateDes = "未通过";
			}
			
			// Team parsing matches MDSGetUserInfo, except that modules here also carry name,
			// status and function.
			JSONArray dtArray = JSONResult.optJSONArray("dtList");
			List<DTInfo> dtList = new ArrayList<DTInfo>();
			if(dtArray != null && dtArray.length() > 0){
				for(int i = 0; i < dtArray.length(); i++){
					JSONObject dtData = dtArray.optJSONObject(i);
					List<ModuleInfo> modules = new ArrayList<ModuleInfo>();
					// A team entry that is not an object still adds a blank DTInfo, so dtList has
					// one entry for each element of the reply.
					DTInfo DTInfo = new DTInfo();
					if(dtData != null){
						DTInfo.name = dtData.optString("dtName");
						DTInfo.id = dtData.optString("dtId");
						DTInfo.logoUrl = dtData.optString("logoUrl");
						DTInfo.mainLogoUrl = dtData.optString("mainLogoUrl");
						DTInfo.logoUrl = dtData.optString("logoUrl");
						DTInfo.qrCodeUrl = dtData.optString("qrCodeUrl");
						DTInfo.infoOffId = dtData.optString("infoOffId");
						DTInfo.intOffId = dtData.optString("intrOffId");
						DTInfo.intrOffName = dtData.optString("intrOffName");
						DTInfo.infoOffName= dtData.optString("infoOffName");
						JSONArray moduleArray = dtData.optJSONArray("module");
						if(moduleArray != null){
							for(int j = 0 ; j < moduleArray.length(); j++){
								JSONObject moduleData = moduleArray.optJSONObject(j);
								// Module entries that are not objects are dropped instead.
								if(moduleData!= null){
									ModuleInfo moduleInfo = new ModuleInfo();
									moduleInfo.id = moduleData.optString("id"); 
									moduleInfo.name = moduleData.optString("name"); 
									moduleInfo.showName = moduleData.optString("showName"); 
									// status reads as 0 when it is absent.
									moduleInfo.status = moduleData.optInt("status");
									moduleInfo.perInfo = moduleData.optString("operInfo");
									moduleInfo.function = moduleData.optString("function");
									JSONArray subArray = moduleData.optJSONArray("subModules");
									if(subArray != null){
										for(int k = 0; k < subArray.length(); k++){
											JSONObject subData = subArray.optJSONObject(k);
											SubModuleInfo subModuleInfo = new SubModuleInfo();
											subModuleInfo.id = subData.optString("id"); 
											subModuleInfo.showName = subData.optString("showName");
											subModuleInfo.showIcon = subData.optString("showIcon");
											subModuleInfo.operInfo = subData.optString("operInfo");
											subModuleInfo.subType = subData.optString("subType");
											subModuleInfo.privilegeFlg = subData.optInt("privilegeFlg");
											subModuleInfo.privilegeTip = subData.optString("privilegeTip");
											moduleInfo.subModuleInfoList.add(subModuleInfo);
										}
									}
									modules.add(moduleInfo);
								}
							}
							
						}
						DTInfo.moduleList = modules;
					}
					dtList.add(DTInfo);
					
					
				}
			}
			// dtList is assigned even when the reply has no teams, so it becomes an empty list.
			objData.dtList = dtList;
			
			
			// The profestraining block is optional; when it is absent, sptInfos is left untouched.
			JSONObject spt = JSONResult.optJSONObject("profestraining");
			if(spt != null){
				objData.sptInfos.roleBid = spt.optString("roleBid");
				objData.sptInfos.roleName = spt.optString("roleName");
				objData.sptInfos.baseName = spt.optString("base");
				objData.sptInfos.studentNo = spt.optString("num");
				objData.sptInfos.trainTime = spt.optString("trainDate");
				//培训专业的id
				objData.sptInfos.professionBid = spt.optString("profession");
				JSONArray sptBaseArray = spt.optJSONArray("bases");
				if(sptBaseArray != null){
					for(int i = 0; i < sptBaseArray.length(); i++){
						JSONObject sptBaseData = sptBaseArray.optJSONObject(i);
						// A blank SPTBaseInfo is still added for an entry that is not an object,
						// so the count stays equal to the length of the bases array.
						SPTBaseInfo baseInfo = new SPTBaseInfo();
						if(sptBaseData != null){
							baseInfo.baseId = sptBaseData.optString("id");
							baseInfo.baseName = sptBaseData.optString("name");
							baseInfo.showName = sptBaseData.optString("showName");
							baseInfo.associationName = sptBaseData.optString("associationName");
							baseInfo.associationId = sptBaseData.optString("association_id");
						}
						objData.sptInfos.baseInfos.add(baseInfo);
					}
				}
				
			}
			
			
			
			
			return objData;
			
		}catch (JSONException e) {
			CustomLog.e(tag, "enterprise login invalidate reponse");
			throw new InvalidateResponseException();
		}

	}
	@Override
	protected Parser getParser() {
		// MedicalParser keeps the entire reply object, code and msg included, as its body, not
		// just the data part.
		return new MedicalParser();
	}
}
