/*
 * Fetches an invite list for a token from "user/invitelist" and turns the response's data array
 * into InviteUserInfo records. getInviteList builds the body and sends it through exec, and
 * parseContentBody maps the decoded JSON into the list.
 */
package cn.obvolor.datacenter.JasCenter;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.JasCenter.data.InviteUserInfo;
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
public class GetInviteList extends MDSAbstractBusinessData<List<InviteUserInfo>>
{

	private String TAG = "GetInviteList";

	public int getInviteList(String token) {
		CustomLog.d(TAG, "getInviteList");
		JSONObject jo = new JSONObject();
		try {
			jo.put("token", token);

		} catch (Exception e) {
			return -3;
		}
		return exec(ConstConfig.getJasUrl() + "user/invitelist",
				NBSJSONObjectInstrumentation.toString(jo));
	}

	/**
	 * Returns an empty list when "data" is absent or is not an array. An element that is not a
	 * JSON object makes getJSONObject throw, which fails the whole response instead of skipping
	 * that entry.
	 */
	@Override
	protected List<InviteUserInfo> parseContentBody(JSONObject json) throws InvalidateResponseException {
		List<InviteUserInfo> iuis = new ArrayList<InviteUserInfo>();
		try
		{
			// A null body is thrown inside the try, so the catch below logs it a second time and
			// rethrows a fresh InvalidateResponseException.
			if (json == null)
			{
				CustomLog.e(TAG, " GetInviteList jo = null");
				throw new InvalidateResponseException();
			}
			JSONArray dataArray = json.optJSONArray("data");
			if (dataArray != null)
			{
				for(int i = 0; i < dataArray.length(); ++i){
					JSONObject inviteJson = dataArray.getJSONObject(i);
					if(inviteJson != null)
					{
						InviteUserInfo iui = new InviteUserInfo();
						// optString yields "" for missing keys, so an entry like {"name":"A"} gets
						// an empty mobile and an empty state.
						iui.name = inviteJson.optString("name");
						iui.mobile = inviteJson.optString("mobile");
						iui.state = inviteJson.optString("state");
						iuis.add(iui);
					}
				}
			}
		} catch (Exception e)
		{
			CustomLog.e(TAG, "getUserInfo invalidate reponse "
					+ e.toString());
			throw new InvalidateResponseException();
		}
		return iuis;
	}
	
	@Override
	protected Parser getParser()
	{
		return new MedicalParser();
	}

}
