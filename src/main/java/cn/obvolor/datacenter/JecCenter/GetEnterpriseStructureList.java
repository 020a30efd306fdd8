/*
 * Fetches the enterprise group hierarchy for a token and an accountFlg value, without contact
 * details, into an EnterpriseAllStructures. getStructureList or getStructureListByGzip posts both
 * values through the inherited exec to the main Jec URL and, when configured, a slave URL.
 * parseContentBody then reads the entity name and joins the top-level allGroups and allContacts
 * arrays into one list whose nested groups are built by parseGroups.
 */
package cn.obvolor.datacenter.JecCenter;

import android.text.TextUtils;

import cn.obvolor.datacenter.BaseClass.AbstractBusinessDataBothSeq;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.JecCenter.data.EnterpriseAllStructures;
import cn.obvolor.datacenter.JecCenter.data.Groups;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetEnterpriseStructureList extends AbstractBusinessDataBothSeq<EnterpriseAllStructures>{
	private String TAG="GetEnterpriseStructureList";
	
	public int getStructureList(String token, String accountFlg) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
			jo.put("accountFlg", accountFlg);
		} catch (Exception e) {
			return -3;
		}
		// An empty slave URL setting sends an empty second address instead of a slave path.
		if(TextUtils.isEmpty(ConstConfig.JEC_SLAVE_URL)) {
			return exec(ConstConfig.getJecUrl() + "group/listallnot", "", jo.toString());
		}
		return exec(ConstConfig.getJecUrl() + "group/listallnot",
				ConstConfig.getJecSlaveUrl() + "group/listallnot", jo.toString());
	}
	
	public int getStructureListByGzip(String token, String accountFlg){
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
			jo.put("accountFlg", accountFlg);
		} catch (Exception e) {
			return -3;
		}
		// Identical to getStructureList except for the gzip/ prefix on both paths.
		if(TextUtils.isEmpty(ConstConfig.JEC_SLAVE_URL)) {
			return exec(ConstConfig.getJecUrl() + "gzip/group/listallnot", "", jo.toString());
		}
		return exec(ConstConfig.getJecUrl() + "gzip/group/listallnot",
				ConstConfig.getJecSlaveUrl() + "gzip/group/listallnot", jo.toString());
	}
	
	@Override
	protected EnterpriseAllStructures parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		EnterpriseAllStructures enterpriseStructure = new EnterpriseAllStructures();
		try {
			// A null body or any exception while parsing is rethrown as
			// InvalidateResponseException.
			if (jo == null) {
				CustomLog.e(TAG, " getStructureList jo = null");
				throw new InvalidateResponseException();
			}
			JSONObject data = jo.optJSONObject("data");
			if(data!=null){
				enterpriseStructure.entName = data.optString("entName");
				List<Groups> allStructureList=new ArrayList<Groups>();
				// Top-level allGroups entries are marked isGroup true and placed before
				// allContacts entries, which are marked false; a missing data object leaves
				// allStructures as constructed.
				JSONArray allGroupArr=data.optJSONArray("allGroups");
				if(allGroupArr!=null){
					List<Groups> allGroupList=parseGroups(allGroupArr,true);
					if(allGroupList!=null&&allGroupList.size()>0)
						allStructureList.addAll(allGroupList);
				}
				JSONArray allContactArr=data.optJSONArray("allContacts");
				if(allContactArr!=null){
					List<Groups> allContactList_=parseGroups(allContactArr,false);
					if(allContactList_!=null&&allContactList_.size()>0)
						allStructureList.addAll(allContactList_);
				}
				enterpriseStructure.allStructures = allStructureList;
			}
			return enterpriseStructure;
		} catch (Exception e) {
			CustomLog.e(TAG, "getStructureList invalidate reponse " + e.toString());
			throw new InvalidateResponseException();
		}
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}
	
	/**
	 * @function:解析组织架构信息的方法（层级关系）
	 * @param jsonArr
	 * @param isGroup
	 * @return
	 */
	private List<Groups> parseGroups(JSONArray jsonArr,boolean isGroup){
		// Unlike the contact list parser, no contacts are read: each object gives only id, name,
		// the flag and child groups; a null array yields null.
		if(jsonArr==null)return null;
		List<Groups> gs=new ArrayList<Groups>();
		if(jsonArr!=null){
			try {
				for(int i=0;i<jsonArr.length();i++){
					JSONObject allGroupJson=jsonArr.optJSONObject(i);
					if(allGroupJson!=null){
						Groups group=new Groups();
						group.id=allGroupJson.optString("id");
						group.name=allGroupJson.optString("name");
						group.isGroup = isGroup;
						JSONArray childGroups=allGroupJson.optJSONArray("groups");
						// Child groups are parsed only when the array exists and has elements, so
						// a leaf keeps its groups field unassigned; the flag passes down
						// unchanged.
						if(childGroups!=null&&childGroups.length()>0){
							List<Groups> cGroups=parseGroups(childGroups,isGroup);
							group.groups=cGroups;
						}
						gs.add(group);
					}
				}
			} catch (Exception e) {
				// An exception stops the walk, and the groups built so far are returned.
				CustomLog.d(TAG,"Exception e:"+e.toString());
			}
		}
		return gs;
	}

}
