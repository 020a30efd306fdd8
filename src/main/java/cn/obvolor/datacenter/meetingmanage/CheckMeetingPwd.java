/*
 * Verifies a meeting password. checkMeetingPwd checks the token, meeting ID and password, then
 * sends service=CheckMeetingPwd to the get-meetings URL and its slave through the inherited exec.
 * A CheckMeetingPwdParser, which takes rc and rd from the result object, reads the replies.
 * parseContentBody copies rc and rd into a CheckMeetingPwdInfo.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataDouble;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.CheckMeetingPwdInfo;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;

import org.json.JSONObject;

@NBSInstrumented
public abstract class CheckMeetingPwd extends AbstractBusinessDataDouble<CheckMeetingPwdInfo>{
	private String tag = CheckMeetingPwd.class.getName();

	protected int rc;

	protected String rd;
	
	/**
	 * Each argument has its own code: -5 for an empty token, -4 for meetingId 0, -3 for an empty
	 * password and -2 if building or sending throws. The log masks both the token and the
	 * password.
	 */
	public int checkMeetingPwd(String token,int meetingId,String meetingPwd){
		CustomLog.i(tag, "call CheckMeetingPwd : " + "token = ***" + "meetingId = " + meetingId + "meetingPwd***");
		if(token == null || token.equals("")){
			CustomLog.e(tag, "token为空");
			return -5;
		}
		// meetingId 0 is rejected here; any other value passes, negative ones included.
		if("null".equals(String .valueOf(meetingId))|| "0".equals(String .valueOf(meetingId))){
			CustomLog.e(tag, "meetingId为空");
			return -4;
		}
		if(meetingPwd == null || meetingPwd.equals("")){
			CustomLog.e(tag, "meetingPwd为空");
			return -3;
		}
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("token", token);
			jsonObject.put("meetingId", meetingId);
			jsonObject.put("meetingPwd", meetingPwd);
			String params = URLEncoder.encode(jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation
					.toString(jsonObject) : jsonObject.toString());

			return exec(ConstConfig.getGetMeetingsUrl(),
					ConstConfig.getSlaveGetMeetingsUrl(),
					"service=CheckMeetingPwd&params=" + params);
		} catch (Exception e) {
			CustomLog.e(tag, e.getMessage());
		}
		return -2;
	}
	
	@Override
	protected CheckMeetingPwdInfo parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		// A null body throws InvalidateResponseException. A missing rc becomes 0 and a missing rd
		// becomes "".
		if(jo == null){
			CustomLog.e(tag, "CheckMeetingPwd JSONObject == null");
			throw new InvalidateResponseException();
		}
		CheckMeetingPwdInfo checkMeetingPwdInfo = new CheckMeetingPwdInfo();
		checkMeetingPwdInfo.rc = jo.optInt("rc");
		checkMeetingPwdInfo.rd = jo.optString("rd");
		return checkMeetingPwdInfo;
	}
	
	
	@Override
	protected Parser getParser() {
		return new CheckMeetingPwdParser();
	}

}
