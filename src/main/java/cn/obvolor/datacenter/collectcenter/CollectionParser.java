package cn.obvolor.datacenter.collectcenter;

import cn.obvolor.datacenter.MeetingManageParser;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 收藏接口结果Parser
 */
@NBSInstrumented
public class CollectionParser extends MeetingManageParser {

	/**
	 * Both status and message are required. If either is missing, or the text is not JSON, rc
	 * becomes -1.
	 */
	@Override
	public void parse(String result) {
		JSONObject jObject;
		try {
			jObject = NBSJSONObjectInstrumentation.init(result);
			rc = jObject.getInt("status");
			rd = jObject.getString("message");
			body = jObject;

		} catch (JSONException e) {
			rc = -1;
			rd = "数据异常,请重试!";
		}
	}
}
