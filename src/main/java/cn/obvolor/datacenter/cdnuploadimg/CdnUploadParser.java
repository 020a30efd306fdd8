/*
 * Parses CDN replies shaped as {"state":{"rc":..,"msg":..},"result":{..}}. The rc and msg values
 * go into rc and rd, the result object becomes body, and the outcome is logged under the
 * CdnUploadParser tag.
 */
package cn.obvolor.datacenter.cdnuploadimg;

import cn.obvolor.datacenter.MeetingManageParser;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description cdn接口结果Parser (state + result)
 */
@NBSInstrumented
public class CdnUploadParser extends MeetingManageParser {

	@Override
	public void parse(String result) {
		JSONObject jObject;
		try {
			jObject = NBSJSONObjectInstrumentation.init(result);
			JSONObject jState = jObject.getJSONObject("state");
			JSONObject jBody = jObject.getJSONObject("result");

			rc = jState.getInt("rc");
			rd = jState.getString("msg");
			body = jBody;

			CustomLog.d("CdnUploadParser", "rc=" + rc + " rd=" + rd);
		} catch (JSONException e) {
			// A missing state, result, rc or msg, or text that is not a JSON object, ends here,
			// and body is not assigned by this call.
			rc = -1;
			rd = "数据异常,请重试!";
			CustomLog.d("CdnUploadParser", "e=" + e.toString());
		}
	}

}
