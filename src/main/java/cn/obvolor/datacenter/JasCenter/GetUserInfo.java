/*
 * Retrieves a user profile for a token from "user/info" and copies the fields of the response's
 * "data" object into one UserInfo. Those fields cover identity, company, state, guarantor details
 * and two sign flags. getUserInfo returns -3 when the request body cannot be built and exec's
 * result otherwise.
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

import org.json.JSONObject;

@NBSInstrumented
public class GetUserInfo extends MDSAbstractBusinessData<UserInfo>
{

	private String TAG = "GetUserInfo";

	public int getUserInfo(String token) {
		CustomLog.d(TAG, "getUserInfo");
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);

		} catch (Exception e) {
			return -3;
		}
		return exec(ConstConfig.getJasUrl() + "user/info",
				NBSJSONObjectInstrumentation.toString(jo));
	}

	/**
	 * If "data" is missing or is not an object, no setter is called and the returned UserInfo
	 * keeps its default field values instead of raising an error.
	 */
	@Override
	protected UserInfo parseContentBody(JSONObject json) throws InvalidateResponseException {
		UserInfo ui = new UserInfo();
		try
		{
			// A null body throws inside the try, so the catch logs it again and replaces it with a
			// new InvalidateResponseException.
			if (json == null)
			{
				CustomLog.e(TAG, " getUserInfo jo = null");
				throw new InvalidateResponseException();
			}
			JSONObject jo1 = json.optJSONObject("data");
			if (jo1 != null)
			{
				// Every field is read with optString, which yields "" for an absent key, so a
				// partial object such as {"name":"A"} still parses and leaves the other fields
				// empty.
				ui.setType(jo1.optString("type"));
				ui.setMobile(jo1.optString("mobile"));
				ui.setHeadThumUrl(jo1.optString("headThumUrl"));
				ui.setNube(jo1.optString("nube"));
				ui.setName(jo1.optString("name"));
				ui.setCompany(jo1.optString("company"));
				ui.setState(jo1.optString("state"));
				ui.setGuaranteeMode(jo1.optString("guaranteeMode"));
				ui.setGuarantorNube(jo1.optString("guarantorNube"));
				ui.setGuarantorName(jo1.optString("guarantorName"));
				ui.setGuarantorCompany(jo1.optString("guarantorCompany"));
				ui.setGuarantorMobile(jo1.optString("guarantorMobile"));
				ui.setGuarantorGroupId(jo1.optString("guarantorGroupId"));
				ui.setReason(jo1.optString("reason"));
				ui.setAuthSign(jo1.optString("authSign"));
				ui.setMonitorSign(jo1.optString("monitorSign"));
			}
		} catch (Exception e)
		{
			CustomLog.e(TAG, "getUserInfo invalidate reponse "
					+ e.toString());
			throw new InvalidateResponseException();
		}
		return ui;
	}

	@Override
	protected Parser getParser()
	{
		return new MedicalParser();
	}
}
