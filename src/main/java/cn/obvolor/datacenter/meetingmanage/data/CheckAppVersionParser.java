/*
 * Parses a version-check reply whose status sits in a nested result object, and keeps the whole
 * reply as the body.
 */
package cn.obvolor.datacenter.meetingmanage.data;

import cn.obvolor.datacenter.meetingmanage.MeetingManageParser;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CheckAppVersionParser extends MeetingManageParser {

	/**
	 * 解析完后应该保证：
	 * rc有正确值，如-1
	 * rd有正确值，如“获取数据失败”
	 */
	@Override
	public void parse(String jsonData) {
		try {
			JSONObject jo=NBSJSONObjectInstrumentation.init(jsonData);
			JSONObject json = jo.getJSONObject("result");
			rc=json.getInt("rc");
			rd=json.getString("rd");
			body=jo;
		} catch (JSONException e) {
			rc=-1;
			rd="数据异常,请重试!";
		}
	}

	@Override
	public boolean isOk() {
		// Both 0 and 1 count as success; for example rc=1 returns true, while the rc=-1 set on a
		// parse failure returns false.
		if(rc==1||rc==0){
			return true;
		}
		return false;
	}

}
