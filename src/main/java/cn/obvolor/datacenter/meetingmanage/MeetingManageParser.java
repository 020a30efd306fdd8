/*
 * Decodes the common reply shape of the meeting-management services: a result object holding rc
 * and rd, plus a response object kept as the body. GetTerminalInfo, GetTimeNow, GetZBForwardURL
 * and ModifyMeetingInviters all return it from getParser.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.Parser;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
* @className: MeetingManageParser
* @description: 会议服务解析
*/
@NBSInstrumented
public class MeetingManageParser implements Parser {

	/** 返回码 */
	protected int rc;
	/** 返回描述 */
	protected String rd;
	
	/** 返回的JSON */
	protected JSONObject body;
	
	/* 
	 * @description: 获取返回码
	 */
	@Override
	public int getHeaderValue() {
		return rc;
	}

	/* 
	 * @description: 获取返回描述
	 */
	@Override
	public String getHeaderText() {
		return rd;
	}

	/* 
	 * @description: 获取返回json
	 */
	@Override
	public JSONObject getBody() {
		return body;
	}

	/* 
	 * @description: 解析
	 */
	@Override
	public void parse(String str) {
		try {
			JSONObject content = NBSJSONObjectInstrumentation.init(str);
			JSONObject result = content.optJSONObject("result");
			// A reply without rc reads as 0 and so passes isOk.
			rc = result.optInt("rc");
			rd = result.optString("rd");
			body = content.optJSONObject("response");
		} catch (JSONException e) {
			// Unparseable text sets rc to -1 and leaves rd and body as they were.
			rc = -1;
		}
	}
	
	/* 
	 * @description: 是否正确返回
	 */
	@Override
	public boolean isOk() {
		return rc == 0;
	}

}
