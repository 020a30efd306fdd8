/*
 * Sends a Login request for a phone ID: authenticate checks the ID and the create-meeting URL,
 * wraps the ID as {"phoneId": …}, URL-encodes it and posts service=Login&params=… through the
 * inherited exec. A MeetingManageParser reads replies. parseContentBody returns the body as is and
 * only logs a null one. Return codes are -5 for an empty phoneId, -4 for no server address and -3
 * for any exception while building or sending.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;

import org.json.JSONObject;

@NBSInstrumented
public abstract class Authentication extends AbstractBusinessData<JSONObject> {
	private static final String TAG = Authentication.class.getName();

	public int authenticate(String phoneId) {
		CustomLog.d(TAG, "call authenticate. phoneId = " + phoneId);
		if (phoneId == null || phoneId.equals("")) {
			CustomLog.e(TAG, "参数phoneId为空");
			return -5;
		}
		if (ConstConfig.getCreateMeetingUrl() == null
				|| ConstConfig.getCreateMeetingUrl().equals("")) {
			CustomLog.e(TAG, "请求服务器地址为空");
			return -4;
		}
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("phoneId", phoneId);
			String params = URLEncoder.encode(jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation
					.toString(jsonObject) : jsonObject.toString());
			// The login request goes to the create-meeting URL; this class reads no separate login
			// address.
			return exec(ConstConfig.getCreateMeetingUrl(), "service=Login&params=" + params);
		} catch (Exception e) {
			CustomLog.e(TAG, e.getMessage());
		}
		return -3;
	}
	
	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}
	
	@Override
	protected JSONObject parseContentBody(JSONObject jo) {
		
		if(jo == null) {
			CustomLog.e(TAG, "jo == null");
			return jo;
		} 
		return jo;
	}
}
