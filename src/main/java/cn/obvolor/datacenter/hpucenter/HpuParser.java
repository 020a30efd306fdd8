/*
 * Parses a raw reply string into a result code, a message and the JSON body for the hpu request
 * classes, each of which creates a fresh instance in getParser.
 */
package cn.obvolor.datacenter.hpucenter;

import cn.obvolor.datacenter.MeetingManageParser;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class HpuParser extends MeetingManageParser{
	@Override
	public void parse(String string) {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(string);
			// Both code and msg are required. If either is missing or the text is not valid JSON,
			// rc becomes -1, rd gets a fixed retry message, and body keeps its earlier value.
			rc = json.getInt("code");
			rd = json.getString("msg");
			body = json;
		} catch (JSONException e1) {
			rc = -1;
			rd = "数据异常,请重试!";
			return;
		}
	}
}
