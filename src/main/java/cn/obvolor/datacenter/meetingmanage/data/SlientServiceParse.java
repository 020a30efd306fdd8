/*
 * Parses a service reply whose top-level integer result becomes rc, with an empty rd and the whole
 * object as the body; malformed input or a missing result sets rc to -1 with a fixed retry
 * message.
 */
package cn.obvolor.datacenter.meetingmanage.data;

import cn.obvolor.datacenter.meetingmanage.MeetingManageParser;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SlientServiceParse extends MeetingManageParser{

	@Override
	public void parse(String jsonData) {
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(jsonData);
			rc = jsonObject.getInt("result");//返回service的值
			rd = "";
			body = jsonObject;
		} catch (JSONException e) {
			rc = -1;
			rd = "数据异常,稍后再试";
		}	
	}
	
	
}
