/*
 * Sends a token and accountFlg to one of two external-group endpoints, which differ only by a
 * "gzip/" path prefix. parseContentBody turns the reply into an EnterpriseAllStructures: the
 * enterprise name plus a tree of Groups that parseGroups builds recursively from "allContacts".
 * Any parsing exception, including a null reply object, reaches the caller as
 * InvalidateResponseException.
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

/**
 * 获取企业所有机构列表
 */
public class GetOuterEnterpriseStructureList extends
		AbstractBusinessDataBothSeq<EnterpriseAllStructures>{

	/**
	 * Tag attached to every log line this class writes.
	 */
	private String TAG = "GetOuterEnterpriseStructureList";
	
	public int getOuterStructureList(String token,String accountFlg){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
			jsonObject.put("accountFlg", accountFlg);
		} catch (Exception e) {
			return -3;
		}
		if(TextUtils.isEmpty(ConstConfig.JEC_SLAVE_URL)) {
			return exec(ConstConfig.getJecUrl() + "externalgroup/listallnot", "", jsonObject.toString());
		}
		return exec(ConstConfig.getJecUrl() + "externalgroup/listallnot", ConstConfig.getJecSlaveUrl() + "externalgroup/listallnot", jsonObject.toString());
	}
	
	/**
	 * Builds the same body as getOuterStructureList; only the request path carries the "gzip/"
	 * prefix.
	 */
	public int getOuterStructureListByGzip(String token,String accountFlg){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
			jsonObject.put("accountFlg", accountFlg);
		} catch (Exception e) {
			return -3;
		}
		if(TextUtils.isEmpty(ConstConfig.JEC_SLAVE_URL)) {
			return exec(ConstConfig.getJecUrl() + "gzip/externalgroup/listallnot", "", jsonObject.toString());
		}
		return exec(ConstConfig.getJecUrl() + "gzip/externalgroup/listallnot", ConstConfig.getJecSlaveUrl() + "gzip/externalgroup/listallnot", jsonObject.toString());
	}
	
	@Override
	protected EnterpriseAllStructures parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		EnterpriseAllStructures enterpriseGroups = new EnterpriseAllStructures();
		try {
			// This throw is inside the try, so the catch below logs it and throws a fresh
			// InvalidateResponseException.
			if(jo == null){
				CustomLog.e(TAG, " getOuterStructureList jo = null");
				throw new InvalidateResponseException();
			}
			JSONObject data = jo.optJSONObject("data");
			// Without a "data" object, entName and allStructures are never assigned.
			if(data != null){
				enterpriseGroups.entName = data.optString("entName");
				List<Groups> list = new ArrayList<Groups>();
				JSONArray contacts = data.optJSONArray("allContacts");
				if(contacts != null){
					// Passing false here propagates through every recursion level, so each Groups
					// in the tree gets isGroup false.
					List<Groups> groups = parseGroups(contacts,false);
					if(groups != null && groups.size() > 0){
						list.addAll(groups);
					}
				}
				// Once "data" exists, allStructures is a list even when "allContacts" is absent or
				// empty, so callers get an empty list rather than null.
				enterpriseGroups.allStructures = list;
			}
		} catch (Exception e) {
			CustomLog.e(TAG, "getOuterStructureList invalidate reponse " + e.toString());
			throw new InvalidateResponseException();
		}
		return enterpriseGroups;
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

	/**
	 * 解析组列表
	 */
	private List<Groups> parseGroups(JSONArray jsonArray,boolean isContact){
		// Returns null only for a null array; otherwise returns a list, possibly empty.
		if(jsonArray==null){
			return null;
		}
		
		List<Groups> groupslist = new ArrayList<Groups>();
		
		if(jsonArray!=null){
			
			try {
				for(int i=0;i<jsonArray.length();i++){
					
					// optJSONObject yields null for entries that are not objects, and those
					// entries are skipped.
					JSONObject jsGroup = jsonArray.optJSONObject(i);
					
					if(jsGroup!=null){
						
						Groups group = new Groups();
						group.id = jsGroup.optString("id");
						group.name = jsGroup.optString("name");
						group.isGroup = isContact;
						// Recurses into nested "groups" arrays, so the tree depth follows the
						// JSON. For example, [{"id":"1","groups":[{"id":"2"}]}] yields one Groups
						// whose groups list holds one child. An absent or empty array leaves
						// group.groups unassigned.
						JSONArray array = jsGroup.optJSONArray("groups");
						if(array!=null && array.length()>0){
							group.groups = parseGroups(array,isContact);
						}
						
						groupslist.add(group);
					}
				}
			} catch (Exception e) {
				// An exception ends the loop early, but groups already added stay, and that
				// partial list is returned.
				CustomLog.d(TAG, "Exception e:"+e.toString());
			}
		}
		
		return groupslist;
	}
	
}
