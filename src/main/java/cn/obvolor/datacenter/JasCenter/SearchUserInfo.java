/*
 * Looks up users by mobile number, and optionally by nube and type, on the "user/searchmobile"
 * path. Both overloads flatten their lists into comma-joined strings inside one JSON body and pass
 * it to exec. parseContentBody turns the response's data array into UserInfo entries. It reads a
 * contact-exist sign that GetUserInfo does not, and it skips guarantee mode, guarantor group id
 * and the auth and monitor signs.
 */
package cn.obvolor.datacenter.JasCenter;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.JasCenter.data.UserInfo;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class SearchUserInfo extends MDSAbstractBusinessData<List<UserInfo>>
{

	private String TAG = "SearchUserInfo";

	/**
	 * Returns -3 if mobiles is null, because the NullPointerException from size() is caught like
	 * any JSON error. An empty list sends an empty "mobiles" string.
	 */
	public int searchUserInfo(String token, List<String> mobiles) {
		CustomLog.d(TAG, "searchUserInfo");
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < mobiles.size(); ++i)
			{
				sb.append(mobiles.get(i));
				// The comma goes after every element but the last, so ["138", "139"] becomes
				// "138,139" with no trailing separator.
				if(i != (mobiles.size()-1))
				{
					sb.append(",");
				}
			}
			jo.put("mobiles", sb);

		} catch (Exception e) {
			return -3;
		}
		return exec(ConstConfig.getJasUrl() + "user/searchmobile",
				NBSJSONObjectInstrumentation.toString(jo));
	}
	
	
	/**
	 * Sends the same request with nubes and type added, using the same joining rule for both
	 * lists. Both lists must be non-null, or the caught exception makes the method return -3.
	 */
	public int searchUserInfo(String token, List<String> mobiles, List<String> nubes, String type) {
		CustomLog.d(TAG, "searchUserInfo");
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < mobiles.size(); ++i)
			{
				sb.append(mobiles.get(i));
				if(i != (mobiles.size()-1))
				{
					sb.append(",");
				}
			}
			jo.put("mobiles", sb);
			
			StringBuffer sb2 = new StringBuffer();
			for(int i = 0; i < nubes.size(); ++i)
			{
				sb2.append(nubes.get(i));
				if(i != (nubes.size()-1))
				{
					sb2.append(",");
				}
			}
			jo.put("nubes", sb2);
			
			jo.put("type", type);

		} catch (Exception e) {
			return -3;
		}
		return exec(ConstConfig.getJasUrl() + "user/searchmobile",
				NBSJSONObjectInstrumentation.toString(jo));
	}

	@Override
	protected List<UserInfo> parseContentBody(JSONObject json) throws InvalidateResponseException {
		List<UserInfo> uis = new ArrayList<UserInfo>();
		try
		{
			if (json == null)
			{
				CustomLog.e(TAG, " searchUserInfo jo = null");
				throw new InvalidateResponseException();
			}
			// A missing or non-array "data" gives an empty list. An element that is not an object
			// makes getJSONObject throw and fails the whole response.
			JSONArray dataArray = json.optJSONArray("data");
			if (dataArray != null)
			{
				for(int i = 0; i < dataArray.length(); ++i){
					JSONObject userJson = dataArray.getJSONObject(i);
					if(userJson != null)
					{
						UserInfo ui = new UserInfo();
						ui.setType(userJson.optString("type"));
						ui.setMobile(userJson.optString("mobile"));
						ui.setHeadThumUrl(userJson.optString("headThumUrl"));
						ui.setNube(userJson.optString("nube"));
						ui.setName(userJson.optString("name"));
						ui.setCompany(userJson.optString("company"));
						ui.setState(userJson.optString("state"));
						ui.setGuarantorNube(userJson.optString("guarantorNube"));
						ui.setGuarantorName(userJson.optString("guarantorName"));
						ui.setGuarantorCompany(userJson.optString("guarantorCompany"));
						ui.setGuarantorMobile(userJson.optString("guarantorMobile"));
						ui.setReason(userJson.optString("reason"));
						ui.setContactExistSign(userJson.optString("contactExistSign"));
						uis.add(ui);
					}
				}
			}
		} catch (Exception e)
		{
			CustomLog.e(TAG, "getUserInfo invalidate reponse "
					+ e.toString());
			throw new InvalidateResponseException();
		}
		return uis;
	}
	
	@Override
	protected Parser getParser()
	{
		return new MedicalParser();
	}

}
