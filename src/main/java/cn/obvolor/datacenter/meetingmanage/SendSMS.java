/*
 * Sends an SMS request made of a token, a phone number and a message as the SendSMS service, using
 * the create-meeting URL from ConstConfig as its endpoint. It returns -5 if any of the three
 * strings is null or empty and -4 if that URL is unset. A JSONException while building the payload
 * returns -2; otherwise the result of exec is returned. Replies are parsed by MeetingManageParser
 * into a ResponseEmpty.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataSub;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 发送短信到手机
 */
@NBSInstrumented
public class SendSMS extends AbstractBusinessDataSub<ResponseEmpty>{
	
	private String tag = SendSMS.class.getName();

	public int sendSMS(String token, String phoneNumber, String message) {
		
		CustomLog.i(tag, "Call sendSMS,"+"phoneNumber="+phoneNumber+" msg ="+message);
		
		// All three arguments must be non-empty, and one bad value fails the whole call with the
		// same code.
		if(token == null || token.equals("")||phoneNumber == null || phoneNumber.equals("")|| message==null || message.equals("")){
			CustomLog.e(tag, "sendSMS ,参数不合法");
			return -5;
		}
		
		if(ConstConfig.getCreateMeetingUrl() == null || ConstConfig.getCreateMeetingUrl().equals("")){
			
			CustomLog.e(tag, "请求服务器地址为空");
			
			return -4;
		}

		JSONObject jsonParam;
		try {
			jsonParam = new JSONObject();
    		jsonParam.put("token", token);
    		jsonParam.put("phoneNumber",phoneNumber);
    		jsonParam.put("message", message);
    		
    		String encodeParams = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(jsonParam));
			String paramStr = "service=SendSMS&params="+ encodeParams;
			
			return exec(ConstConfig.getCreateMeetingUrl(), paramStr);
		} catch (JSONException e) {
			
			e.printStackTrace();
			
			return -2;
		}
	
	}

	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}

	
}
