/*
 * Asks the server whether a meeting has a password. checkHasMeetingPwd sends
 * service=CheckHasMeetingPwd with {"meetingId": n} to the primary and slave check URLs through the
 * inherited exec. parseContentBody turns the reply body into a CheckHasMeetingPwdInfo that holds
 * the host and a password flag. A MeetingManageParser parses the responses.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataDoublePwd;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.CheckHasMeetingPwdInfo;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class CheckHasMeetingPwd extends AbstractBusinessDataDoublePwd<CheckHasMeetingPwdInfo> {
	
	/**
	 * getClass() returns the runtime class, so logs show the concrete subclass name and not this
	 * abstract class.
	 */
	protected final String TAG = getClass().getName();

	public int checkHasMeetingPwd(int meetingId) {
		CustomLog.i(TAG, "meetingId=" + meetingId);
		if (String.valueOf(meetingId) == null
				|| String.valueOf(meetingId).equals("")) {
			CustomLog.e(TAG, "参数meetingId为空");
			return -5;
		}

		// Returns -4 when no check URL is configured. A failure while building the JSON returns -3
		// instead.
		if (ConstConfig.getCheckHasMeetingPwdUrl() == null
				|| ConstConfig.getCheckHasMeetingPwdUrl().equals("")) {
			CustomLog.e(TAG, "请求服务器地址为空");
			return -4;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("meetingId", meetingId);
		} catch (JSONException e) {
			return -3;
		}
		String params = URLEncoder.encode(jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation
				.toString(jsonObject) : jsonObject.toString());
		return exec(ConstConfig.getCheckHasMeetingPwdUrl(),
				ConstConfig.getSlaveCheckHasMeetingPwdUrl(),
				"service=CheckHasMeetingPwd&params=" + params);
	}

	@Override
	protected CheckHasMeetingPwdInfo parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		// A null body throws InvalidateResponseException. Missing fields fall back through
		// optString and optInt, so a reply without them gives meetingHost "" and hasMeetingPwd 0.
		if (jo == null) {
			CustomLog.e(TAG, "CHECKHASMEETINGPWD JSONObject == null");
			throw new InvalidateResponseException();
		}
		CheckHasMeetingPwdInfo checkHasMeetingPwdInfo = new CheckHasMeetingPwdInfo();
		checkHasMeetingPwdInfo.meetingHost = jo.optString("meetingHost");
		checkHasMeetingPwdInfo.hasMeetingPwd = jo.optInt("hasMeetingPwd");
		return checkHasMeetingPwdInfo;
	}

	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}
}
