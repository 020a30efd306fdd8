/*
 * Builds a ResetMeetingPwd service call from a token, a meeting id and a new password, and sends
 * it through exec with both a primary and a slave URL from ConstConfig. Input checks run first:
 * they return -5 for bad parameters and -4 when the primary URL is unset. A JSONException while
 * building the payload returns -3. The reply is parsed by CheckMeetingPwdParser, and
 * parseContentBody turns its body into a ResetMeetingPwdInfo holding rc and rd.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataDouble;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.ResetMeetingPwdInfo;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ResetMeetingPwd extends AbstractBusinessDataDouble<ResetMeetingPwdInfo> {
	
	/**
	 * This is an instance field built from getClass(), so a subclass logs under its own class
	 * name.
	 */
	protected final String TAG = getClass().getName();
	
	public int resetMeetingPwd(String token,int meetingId,String meetingPwd){
		
		CustomLog.i(TAG,"token="+(token == null ? null : "***")+",meetingId="+meetingId+",meetingPwd="+(meetingPwd == null ? null : "***"));
		
		if(token == null || token.equals("")){
			
			CustomLog.e(TAG, "参数token为空");
			
			return -5;
		}
		
		if(String.valueOf(meetingId) == null || String.valueOf(meetingId).equals("")){
			
			CustomLog.e(TAG, "参数meetingId为空");
			
			return -5;
		}
		
		// Only null is rejected here; an empty password passes through to the server.
		if(meetingPwd == null){
			
			CustomLog.e(TAG, "参数meetingPwd为空");
			
			return -5;
		}
		
		// 检查请求服务器地址，如果没有设置，则返回失败
		if(ConstConfig.getResetMeetingPwdUrl() == null || ConstConfig.getResetMeetingPwdUrl().equals("")){
					
			CustomLog.e(TAG, "请求服务器地址为空");
					
			return -4;
		}
		
		try {
			JSONObject jsonParam = new JSONObject();
			
			jsonParam.put("token", token);
			jsonParam.put("meetingId", meetingId);
			jsonParam.put("meetingPwd", meetingPwd);
			
			String encodeParams = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(jsonParam));
			String paramStr = "service=ResetMeetingPwd&params="+ encodeParams;
			
			// The slave URL has no emptiness check of its own; only the primary URL is validated
			// above.
			return exec(ConstConfig.getResetMeetingPwdUrl(), ConstConfig.getSlaveResetMeetingPwdUrl(), paramStr);
			
		} catch (JSONException e) {
			return -3;
		}
	}

	@Override
	protected ResetMeetingPwdInfo parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
		
		if(jo == null){
			CustomLog.e(TAG, "RESETMEETINGPWD JSONObject == null");
			// A missing body becomes an InvalidateResponseException rather than an empty info
			// object.
			throw new InvalidateResponseException();
		}else{
			ResetMeetingPwdInfo resetMeetingPwdInfo = new ResetMeetingPwdInfo();
			// optInt and optString fall back to 0 and an empty string when these keys are absent.
			resetMeetingPwdInfo.rc = jo.optInt("rc");
			resetMeetingPwdInfo.rd = jo.optString("rd");
			return resetMeetingPwdInfo;
		}
	}

	@Override
	protected Parser getParser() {
		return new CheckMeetingPwdParser();
	}

}
