/*
 * Parses a fault-report reply: the integer rb goes into rc, rd into rd, and the whole object is
 * kept as body.
 */
package cn.obvolor.datacenter.clientmanager;

import cn.obvolor.datacenter.MeetingManageParser;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 客户端故障上报Parser
 */
@NBSInstrumented
public class ClientManagerlParser extends MeetingManageParser {

	@Override
	public void parse(String result) {
		JSONObject jObject;
		try {
			jObject = NBSJSONObjectInstrumentation.init(result);
			rc = jObject.getInt("rb");
			rd = jObject.getString("rd");
			body = jObject;

		} catch (JSONException e) {
			// Reached when either key is missing or the text is not a JSON object.
			rc = -1;
			rd = "数据异常,请重试!";
		}
	}
}
