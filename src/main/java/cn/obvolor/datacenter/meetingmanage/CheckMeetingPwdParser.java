/*
 * Parses a response whose status sits inside a top-level "result" object. It keeps rc, rd and that
 * object as the body, and the getters return them until the next parse call.
 */
package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.Parser;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CheckMeetingPwdParser implements Parser {

	protected int rc;
	
	protected String rd;
	
	protected JSONObject body;
	
	@Override
	public int getHeaderValue() {
		return rc;
	}

	@Override
	public String getHeaderText() {
		return rd;
	}

	@Override
	public JSONObject getBody() {
		return body;
	}

	@Override
	public void parse(String responseLine) {
		// On a JSONException rc is set to -1; rd and body keep their previous values.
		try {
			JSONObject object = NBSJSONObjectInstrumentation.init(responseLine);
			JSONObject result = object.optJSONObject("result");
			// A missing result is sent to the catch, so it counts as a failure with rc -1, just
			// like malformed JSON.
			if (result == null) {
				throw new JSONException("missing result");
			}
			// A missing rc becomes 0, which isOk treats as success. For example,
			// {"result":{"rd":"x"}} gives isOk true.
			rc = result.optInt("rc");
			rd = result.optString("rd");
			body = object.optJSONObject("result");
		} catch (JSONException e) {
			rc = -1;
		}
	}

	@Override
	public boolean isOk() {
		return rc == 0;
	}

}
