/*
 * Fetches the caller's friend list in one blocking call and returns the parsed result directly.
 * getlist is the only entry point, and it returns whatever execSync yields for the share/list
 * endpoint. parseContentBody fills a ShareContactInfo with the reply's code and msg, the
 * list-level updateTime and dtFlg, and one ContactInfo per entry of data.contactList. getParser
 * supplies an HpuParser.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.hpucenter.data.ContactInfo;
import cn.obvolor.datacenter.hpucenter.data.ShareContactInfo;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的好友列表，此方法同步执行
 */
@NBSInstrumented
public class HPUGetShareContactList extends
		MDSAbstractBusinessData<ShareContactInfo> {
	private String TAG = HPUGetShareContactList.class.getName();

	/**
	 * updateTime and num go out as JSON numbers. The result comes back to the caller instead of
	 * through exec.
	 */
	public ShareContactInfo getlist(String token, long updateTime, int num) {
		JSONObject jsonContent = new JSONObject();
		try {
			jsonContent.put("token", token);
			jsonContent.put("updateTime", updateTime);
			jsonContent.put("num", num);
		} catch (JSONException e) {
		}

		return execSync(ConstConfig.getMedicalCenterUrl() + "hpu/share/list", jsonContent.toString());

	}

	@Override
	protected ShareContactInfo parseContentBody(JSONObject jsonObject) {
		ShareContactInfo info = new ShareContactInfo();

		if (jsonObject != null) {
			// code and msg are copied from the top level of the reply, not from data.
			info.code = jsonObject.optInt("code");
			info.msg = jsonObject.optString("msg");
		}

		JSONObject jdbxinfoList = jsonObject.optJSONObject("data");
		if (jdbxinfoList != null) {
			info.updateTime = jdbxinfoList.optLong("updateTime");
			// dtFlg is read as a string and converted to an int, so "1" becomes 1.
			info.dtFlag = Integer.parseInt(jdbxinfoList.optString("dtFlg"));
			JSONArray array = jdbxinfoList.optJSONArray("contactList");

			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					ContactInfo contact = new ContactInfo();
					JSONObject json = array.optJSONObject(i);
					if (json != null) {
						// The contact's id key fills dtId.
						contact.dtId = json.optString("id");
						contact.dtName = json.optString("dtName");
						contact.nube = json.optString("nube");
						contact.nickName = json.optString("nickName");
						contact.headThumUrl = json.optString("headThumUrl");
						contact.workUnit = json.optString("workUnit");
						contact.department = json.optString("department");
						// Every contact gets the list-level updateTime from data, not a time of
						// its own.
						contact.updateTime = info.updateTime;

						info.contactInfos.add(contact);
					}
				}
			}

		}
		return info;
	}

	@Override
	protected Parser getParser() {
		return new HpuParser();
	}
}
