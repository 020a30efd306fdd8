/*
 * Reads a medical-center reply string: the numeric code into rc, the msg text into rd, and the
 * whole JSON object into body.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.MeetingManageParser;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MedicalParser extends MeetingManageParser {

	@Override
	public void parse(String result) {
		try {
			JSONObject jresult = new JSONObject(result);
			this.rc = jresult.getInt("code");
			this.rd = jresult.getString("msg");
			this.body = jresult;
		} catch (JSONException e) {
			// On invalid JSON, or when code or msg is missing, rc becomes -1 with a fixed retry
			// message and body is not assigned.
			rc = -1;
			rd = "数据异常,请重试!";
		}
	}
}
