/*
 * Fetches the contact directory from other/getMailList and maps it into one SPTContact: a
 * top-level updateTime plus, per base, an SPTContactInfo holding its SPTContactUserInfo users.
 * getSptContacts goes through the inherited exec, while getSptContactSync calls execSync and
 * returns its SPTContact to the caller. parseContentBody is the override that builds the
 * SPTContact from the reply.
 */
package cn.obvolor.datacenter.sptcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.sptcenter.data.SPTContact;
import cn.obvolor.datacenter.sptcenter.data.SPTContactInfo;
import cn.obvolor.datacenter.sptcenter.data.SPTContactUserInfo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class SPTGetSptContacts extends MDSAbstractBusinessData<SPTContact> {


	public void getSptContacts(String token,String updateTime){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
			// Here updateTime is sent as a JSON string, whereas getSptContactSync puts a long, so
			// the two calls send the value as different JSON types.
			jsonObject.put("updateTime", updateTime);
		} catch (Exception e) {
		}
		exec(ConstConfig.getSptCenterUrl()+"other/getMailList", jsonObject.toString());
	}
	/**
	 * The long is stored as a JSON number, and the method returns execSync's result directly
	 * without creating any fallback SPTContact of its own.
	 */
	public SPTContact getSptContactSync(String token,long updateTime){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token", token);
			jsonObject.put("updateTime", updateTime);
		} catch (Exception e) {
		}
		SPTContact contact = execSync(ConstConfig.getSptCenterUrl()+"other/getMailList", jsonObject.toString());
		return contact;
	}
	@Override
	protected SPTContact parseContentBody(JSONObject contentBody) {
		SPTContact contact =new SPTContact();
		if (contentBody!=null) {
			JSONObject data = contentBody.optJSONObject("data");
			if (data!=null) {
				// The reply's updateTime is kept as a string; an absent value becomes "".
				contact.updateTime = data.optString("updateTime");
				JSONArray resArray = data.optJSONArray("results");
				if (resArray!=null) {
					// Each results entry becomes one SPTContactInfo and each users entry one
					// SPTContactUserInfo, with non-object entries added at defaults, so a base
					// with two users, one of them a bare number, still lists two users.
					for (int i = 0; i < resArray.length(); i++) {
						JSONObject resObject = resArray.optJSONObject(i);
						SPTContactInfo contactInfo = new SPTContactInfo();
						if (resObject!=null) {
							contactInfo.baseId = resObject.optString("baseId");
							contactInfo.baseName = resObject.optString("baseName");
							contactInfo.associationName = resObject.optString("associationName");
							JSONArray userArray = resObject.optJSONArray("users");
							if (userArray!=null) {
								for (int j = 0; j < userArray.length(); j++) {
									JSONObject userObject = userArray.optJSONObject(j);
									SPTContactUserInfo contactUserInfo = new SPTContactUserInfo();
									if (userObject!=null) {
										// Snake-case reply keys such as head_url, hosp_name and
										// role_bid map to camel-case fields; every field is read
										// with optString, so missing ones become "".
										contactUserInfo.name = userObject.optString("name");
										contactUserInfo.role = userObject.optString("role");
										contactUserInfo.headUrl = userObject.optString("head_url");
										contactUserInfo.nube = userObject.optString("nube");
										contactUserInfo.id = userObject.optString("id");
										contactUserInfo.hospName = userObject.optString("hosp_name");
										contactUserInfo.department = userObject.optString("department");
										contactUserInfo.professional = userObject.optString("professional");
										contactUserInfo.mobile = userObject.optString("mobile");
										contactUserInfo.mail = userObject.optString("mail");
										contactUserInfo.phone = userObject.optString("phone");
										contactUserInfo.roleBid = userObject.optString("role_bid");
									}
									contactInfo.userInfos.add(contactUserInfo);
								}
							}
						}
						contact.contactInfos.add(contactInfo);
					}
				}
			}
		}
		// Without a body or "data" object the SPTContact is returned holding only its defaults,
		// never null.
		return contact;
	}
	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}
}
