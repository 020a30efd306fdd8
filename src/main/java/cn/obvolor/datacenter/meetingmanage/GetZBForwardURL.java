/*
 * Requests a live-broadcast forwarding address for a given flag and returns it as a string.
 * getZBForwardUrl sends a GetForwardURL service call to the create-meeting URL through exec.
 * MeetingManageParser decodes the reply, and parseContentBody reads forwardURL from it.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataSub;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
* @className: GetZBForwardURL
* @description: 获取直播中转地址
*/
@NBSInstrumented
public abstract class GetZBForwardURL extends AbstractBusinessDataSub<String> {
	
	/** 本类的TAG */
	private String tag = GetZBForwardURL.class.getName();
	
	/**
	 * @description: 构造函数
	 */
	public GetZBForwardURL() {
		super();
	}
	
	/**
	 * @description: 获取直播中转地址
	 * @param urlFlag String
	 * @return int
	 */
	public int getZBForwardUrl(String urlFlag) {
		// The create-meeting URL is the endpoint used for this service, so an empty value there
		// returns -4.
		if (ConstConfig.getCreateMeetingUrl() == null || ConstConfig.getCreateMeetingUrl().equals("")) {
			CustomLog.e(tag, "\u8bf7\u6c42\u670d\u52a1\u5668\u5730\u5740\u4e3a\u7a7a");
			return -4;
		} else {
			JSONObject querey = new JSONObject();
			try {
				// The flag is sent under the key urlFlg.
				querey.put("urlFlg",urlFlag);
	
				String requestBody = "service=GetForwardURL&params="+URLEncoder.encode(querey.toString());
				return exec(ConstConfig.getCreateMeetingUrl(), requestBody);
			} catch (JSONException e) {
				//不应该存在，如果触发直接返回异常
				e.printStackTrace();
			}
			// Reached only after a JSONException while building the query; the stack trace is
			// printed and -3 is returned.
			return -3;
		}
		
	}

	/* 
	 * @description: GetZBForwardURL parse
	 */
	@Override
	protected String parseContentBody(JSONObject jo)
			throws InvalidateResponseException {
			if (jo != null) {
				
				// optString gives an empty string when forwardURL is missing, so only a null body
				// is treated as invalid.
				return jo.optString("forwardURL");
			} else {
				CustomLog.e(tag, "GetZBForwardURL JSONObject == null");
				throw new InvalidateResponseException();
			}
		
		
	}
	/**
	 * @description: getParser
	 */
	@Override
	protected Parser getParser() {
		return new MeetingManageParser();
	}

}
