/*
 * Parses a CDN image-upload reply: code goes into rc (0 when absent, via optInt), desc into rd,
 * and the whole object into body.
 */
package cn.obvolor.datacenter.cdnuploadimg;

import cn.obvolor.datacenter.MeetingManageParser;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description cdn上传图片结果Parser
 */
@NBSInstrumented
public class CdnUploadImageParser extends MeetingManageParser {

	@Override
	public void parse(String result) {
		JSONObject jObject;
		try {
			jObject = NBSJSONObjectInstrumentation.init(result);
			rc = jObject.optInt("code");
			rd = jObject.getString("desc");
			body = jObject;
		} catch (JSONException e) {
			// A missing desc also lands here, replacing the rc already read from code.
			rc = -1;
			rd = "数据异常,请重试!";
		}

	}
}
