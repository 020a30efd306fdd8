/*
 * Fetches the user's team data from user/app/getsubordinate and builds an MDSAccountInfo from it.
 * The three getUserInfo overloads post to the same path and differ only in whether versionNo and
 * clientType are added. parseContentBody fills only two parts of the account: dtList, a
 * three-level tree of DTInfo, ModuleInfo and SubModuleInfo, and the profestraining block in
 * sptInfos. It reads fewer module fields than MDSappLogin, which parses the same shapes from the
 * login reply.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.data.DTInfo;
import cn.obvolor.datacenter.hpucenter.data.ModuleInfo;
import cn.obvolor.datacenter.hpucenter.data.SubModuleInfo;
import cn.obvolor.datacenter.medicalcenter.data.MDSAccountInfo;
import cn.obvolor.datacenter.sptcenter.data.SPTBaseInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取用户信息
 */
@NBSInstrumented
public class MDSGetUserInfo extends MDSAbstractBusinessData<MDSAccountInfo> {

	/**
	 * 获取团队信息
	 * @param token
	 */
	public void getUserInfo(String token){
		// A failed put is ignored and the request still goes out; a null token is simply omitted,
		// because org.json removes keys whose value is null.
		JSONObject param = new JSONObject();
		try {
			param.put("token", token);
		} catch (Exception e) {
		}
		exec(ConstConfig.getMedicalCenterUrl() + "user/app/getsubordinate",param.toString());	
	}
	/**
	 * 获取团队信息
	 * @param token
	 * @param versionNo 版本号
	 */
	public void getUserInfo(String token, String versionNo){
		JSONObject param = new JSONObject();
		try {
			param.put("token", token);
			param.put("versionNo", versionNo);
		} catch (Exception e) {
		}
		exec(ConstConfig.getMedicalCenterUrl() + "user/app/getsubordinate",param.toString());	
	}
	/**
	 * 获取团队信息
	 * @param token
	 * @param versionNo 版本号
	 * @param clientType 客户端类型
	 */
	public void getUserInfo(String token, String versionNo, String clientType){
		JSONObject param = new JSONObject();
		try {
			param.put("token", token);
			param.put("versionNo", versionNo);
			param.put("clientType", clientType);
		} catch (Exception e) {
		}
		exec(ConstConfig.getMedicalCenterUrl() + "user/app/getsubordinate",param.toString());	
	}

	@Override
	protected MDSAccountInfo parseContentBody(JSONObject body) {
		// With a null body or no data object, this account comes back with none of its fields set
		// from the reply.
		MDSAccountInfo accountInfo = new MDSAccountInfo();
		if(body != null){
			JSONObject data=body.optJSONObject("data");
			if(data == null){
				return accountInfo;
			}
			// Once a data object exists, dtList is assigned even when the reply has no dtList, so
			// callers get an empty list instead of nothing.
			List<DTInfo> dtList = new ArrayList<DTInfo>();
			JSONArray dtArray = data.optJSONArray("dtList");
			
			if(dtArray != null && dtArray.length() > 0){
				for(int i = 0; i < dtArray.length(); i++){
					// Each team gets its own modules list. An entry that is not an object still
					// adds a blank DTInfo without a moduleList, so [obj, null, obj] gives three
					// DTInfo entries that line up with the reply array.
					JSONObject dtData = dtArray.optJSONObject(i);
					List<ModuleInfo> modules = new ArrayList<ModuleInfo>();
					DTInfo DTInfo = new DTInfo();
					if(dtData != null){
						DTInfo.name = dtData.optString("dtName");
						DTInfo.id = dtData.optString("dtId");
						DTInfo.logoUrl = dtData.optString("logoUrl");
						DTInfo.mainLogoUrl = dtData.optString("mainLogoUrl");
						DTInfo.logoUrl = dtData.optString("logoUrl");
						DTInfo.qrCodeUrl = dtData.optString("qrCodeUrl");
						DTInfo.infoOffId = dtData.optString("infoOffId");
						// The reply key intrOffId is stored in the field intOffId, so a rename has
						// to keep the server key and the field name apart.
						DTInfo.intOffId = dtData.optString("intrOffId");
						DTInfo.intrOffName = dtData.optString("intrOffName");
						DTInfo.infoOffName = dtData.optString("infoOffName");
						
						JSONArray moduleArray = dtData.optJSONArray("module");
						if(moduleArray != null){
							for(int j = 0 ; j < moduleArray.length(); j++){
								JSONObject moduleData = moduleArray.optJSONObject(j);
								// Module entries that are not objects are dropped, unlike team
								// entries, so module positions can differ from the reply's.
								if(moduleData!= null){
									ModuleInfo moduleInfo = new ModuleInfo();
									moduleInfo.id = moduleData.optString("id"); 
									moduleInfo.showName = moduleData.optString("showName"); 
									moduleInfo.perInfo = moduleData.optString("operInfo");
									JSONArray subArray = moduleData.optJSONArray("subModules");
									if(subArray != null){
										// Sub-modules are appended to the list that the ModuleInfo
										// already holds; privilegeFlg reads as 0 when it is
										// absent.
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
			accountInfo.dtList = dtList;
			
			
			// The training block is optional; without it, sptInfos is left as MDSAccountInfo
			// created it.
			JSONObject spt = data.optJSONObject("profestraining");
			if(spt != null){
				accountInfo.sptInfos.roleBid = spt.optString("roleBid");
				accountInfo.sptInfos.roleName = spt.optString("roleName");
				accountInfo.sptInfos.baseName = spt.optString("base");
				accountInfo.sptInfos.studentNo = spt.optString("num");
				accountInfo.sptInfos.trainTime = spt.optString("trainDate");
				//培训专业的id
				accountInfo.sptInfos.professionBid = spt.optString("profession");
				JSONArray sptBaseArray = spt.optJSONArray("bases");
				if(sptBaseArray != null){
					for(int i = 0; i < sptBaseArray.length(); i++){
						JSONObject sptBaseData = sptBaseArray.optJSONObject(i);
						// Every entry in bases adds an SPTBaseInfo, a blank one if the entry is
						// not an object, so the count matches the reply array.
						SPTBaseInfo baseInfo = new SPTBaseInfo();
						if(sptBaseData != null){
							baseInfo.baseId = sptBaseData.optString("id");
							baseInfo.baseName = sptBaseData.optString("name");
							baseInfo.showName = sptBaseData.optString("showName");
							baseInfo.associationName = sptBaseData.optString("associationName");
							baseInfo.associationId = sptBaseData.optString("association_id");
						}
						accountInfo.sptInfos.baseInfos.add(baseInfo);
					}
				}
				
			}
			
			
		}
		return accountInfo;
	}
	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
