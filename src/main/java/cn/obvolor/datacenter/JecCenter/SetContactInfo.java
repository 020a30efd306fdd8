/*
 * Posts a token, name, groupId, five group levels and accountFlg to device/setcontact through the
 * single-URL exec. Building the body can only fail with -3. parseContentBody returns "" on both
 * branches, so the caller relies on the status code.
 */
package cn.obvolor.datacenter.JecCenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;

import org.json.JSONObject;

public class SetContactInfo extends MDSAbstractBusinessData<String>{
	public int setContactInfo(String token,String name,String groupId,String firstGroup,String secondGroup,
			String thirdGroup,String fourthGroup,String fiveGroup,String accountFlg){
		JSONObject jsonObject = new JSONObject();
		try {
			// All nine values are put as given. With org.json, a null value removes the key rather
			// than sending an explicit null.
			jsonObject.put("token", token);
			jsonObject.put("name", name);
			jsonObject.put("groupId", groupId);
			jsonObject.put("firstGroup", firstGroup);
			jsonObject.put("secondGroup", secondGroup);
			jsonObject.put("thirdGroup", thirdGroup);
			jsonObject.put("fourthGroup", fourthGroup);
			jsonObject.put("fiveGroup", fiveGroup);
			jsonObject.put("accountFlg", accountFlg);
		} catch (Exception e) {
			return -3;
		}
		// Unlike the Get* requests, only the primary JEC URL is used; there is no slave fallback.
		return exec(ConstConfig.getJecUrl() + "device/setcontact", jsonObject.toString());
	}


	@Override
	protected String parseContentBody(JSONObject jo) {
		// Both branches return "", and "data" content is ignored.
		JSONObject data = jo.optJSONObject("data");
		if (data == null)
			return "";
		return "";
	}


	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}
}
