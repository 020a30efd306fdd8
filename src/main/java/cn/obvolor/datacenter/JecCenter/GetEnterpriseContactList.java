/*
 * Fetches the whole enterprise contact tree for a token and turns it into an
 * EnterpriseAllContacts. getContactList or getContactListByGzip posts the token through the
 * inherited exec to the main Jec URL, plus a slave URL when one is configured. The response then
 * reaches parseContentBody, which reads the entity name and limit and merges two arrays into one
 * list of Groups. parseGroups walks each array recursively, so nested groups and their contacts
 * keep their hierarchy.
 */
package cn.obvolor.datacenter.JecCenter;

import android.text.TextUtils;

import cn.obvolor.datacenter.BaseClass.AbstractBusinessDataBothSeq;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.JecCenter.data.ContactInfo;
import cn.obvolor.datacenter.JecCenter.data.EnterpriseAllContacts;
import cn.obvolor.datacenter.JecCenter.data.Groups;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetEnterpriseContactList extends AbstractBusinessDataBothSeq<EnterpriseAllContacts>{
	private String TAG="GetEnterpriseContactList";

	public GetEnterpriseContactList() {
	}
	
	public int getContactList(String token) {
		CustomLog.d(TAG, "getContactList");
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
		} catch (Exception e) {
			return -3;
		}
		
		// With no slave URL configured the second address is passed as an empty string; otherwise
		// both addresses end in the same path.
		if(TextUtils.isEmpty(ConstConfig.JEC_SLAVE_URL)) {
			return exec(ConstConfig.getJecUrl() + "contact/listallstructurenot",
					"", jo.toString());
		}
		return exec(ConstConfig.getJecUrl() + "contact/listallstructurenot",
				ConstConfig.getJecSlaveUrl() + "contact/listallstructurenot", jo.toString());
	}
	
	public int getContactListByGzip(String token){
		CustomLog.d(TAG, "getContactList");
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
		} catch (Exception e) {
			return -3;
		}
		// Same request as getContactList, but both paths gain a gzip/ prefix.
		if(TextUtils.isEmpty(ConstConfig.JEC_SLAVE_URL)) {
			return exec(ConstConfig.getJecUrl() + "gzip/contact/listallstructurenot",
					"", jo.toString());
		}
		return exec(ConstConfig.getJecUrl() + "gzip/contact/listallstructurenot",
				ConstConfig.getJecSlaveUrl() + "gzip/contact/listallstructurenot", jo.toString());
	}
	
	@Override
	protected EnterpriseAllContacts parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		EnterpriseAllContacts enterpriseContacts = new EnterpriseAllContacts();
		try {
			// A null body and any exception during parsing both surface as
			// InvalidateResponseException, so callers see one failure type.
			if (jo == null) {
				CustomLog.e(TAG, " getContactList jo = null");
				throw new InvalidateResponseException();
			}
			JSONObject data = jo.optJSONObject("data");
			// A missing data object is not an error: the result is returned with its fields left
			// as constructed.
			if(data!=null){
				enterpriseContacts.limit = data.optString("limit");
				enterpriseContacts.entName = data.optString("entName");
				// allGroups entries come first, flagged isGroup true, then allContacts entries
				// flagged false; e.g. two groups and one contact list give three entries, the
				// first two flagged true.
				List<Groups> allContactList=new ArrayList<Groups>();
				JSONArray allGroupArr=data.optJSONArray("allGroups");
				if(allGroupArr!=null){
					List<Groups> allGroupList=parseGroups(allGroupArr,true);
					if(allGroupList!=null&&allGroupList.size()>0)
						allContactList.addAll(allGroupList);
				}
				JSONArray allContactArr=data.optJSONArray("allContacts");
				if(allContactArr!=null){
					List<Groups> allContactList_=parseGroups(allContactArr,false);
					if(allContactList_!=null&&allContactList_.size()>0)
						allContactList.addAll(allContactList_);
				}
				enterpriseContacts.allContacts = allContactList;
			}
			return enterpriseContacts;
		} catch (Exception e) {
			CustomLog.e(TAG, "getContactList invalidate reponse " + e.toString());
			throw new InvalidateResponseException();
		}
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}
	
	/**
	 * @function:解析分组信息的方法
	 * @param jsonArr
	 * @param isGroup
	 * @return
	 */
	private List<Groups> parseGroups(JSONArray jsonArr,boolean isGroup){
		// Builds one Groups per JSON object in the array, skipping elements that are not objects;
		// a null array yields null, an empty one an empty list.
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
						// Every contact gets id, name, nube and mobile; phone, business and
						// remarks are read only when isGroup is false.
						JSONArray contactArr=allGroupJson.optJSONArray("contacts");
						if(contactArr!=null){
							List<ContactInfo> cs=new ArrayList<ContactInfo>();
							for(int j=0;j<contactArr.length();j++){
								JSONObject contactJson=contactArr.optJSONObject(j);
								if(contactJson!=null){
									ContactInfo contact=new ContactInfo();
									contact.id=contactJson.optString("id");
									contact.name=contactJson.optString("name");
									contact.nube=contactJson.optString("nube");
									contact.mobile=contactJson.optString("mobile");
									if(!isGroup){
										contact.phone=contactJson.optString("phone");
										contact.business=contactJson.optString("business");
										contact.remarks=contactJson.optString("remarks");
									}
									cs.add(contact);
								}
							}
							group.contacts=cs;
						}
						// Child groups are parsed with the same flag, so isGroup holds for a whole
						// subtree.
						JSONArray childGroups=allGroupJson.optJSONArray("groups");
						if(childGroups!=null){
							List<Groups> cGroups=parseGroups(childGroups,isGroup);
							group.groups=cGroups;
						}
						gs.add(group);
					}
				}
			} catch (Exception e) {
				// Any exception ends the walk, and the groups gathered so far are still returned.
				CustomLog.d(TAG,"Exception e:"+e.toString());
			}
		}
		return gs;
	}

}
