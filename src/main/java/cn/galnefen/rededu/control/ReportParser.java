/*
 * Reads a server reply as a JSON object, taking the integer "status" and the "message" text as
 * header values and keeping the whole object as the body. isOk then counts a reply as successful
 * only when it parsed and its status is 0.
 */
package cn.galnefen.rededu.control;

import cn.obvolor.datacenter.Parser;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ReportParser implements Parser {

	/**
	 * Holds the whole parsed reply, or null after a reply that failed to parse.
	 */
	protected JSONObject body;
	protected int headerValue;
	protected String headerText;

	@Override
	public int getHeaderValue() {
		return headerValue;
	}

	@Override
	public String getHeaderText() {
		return headerText;
	}

	@Override
	public JSONObject getBody() {
		return body;
	}

	@Override
	public void parse(String responseString) {
		try {
			JSONObject obj = NBSJSONObjectInstrumentation.init(responseString);
			// optInt gives 0 for a missing status, so {"status":0} and {} both pass isOk, while
			// {"status":3} does not.
			headerValue = obj.optInt("status");
			headerText = obj.optString("message");
			body = obj;
		} catch (JSONException e) {
			// headerValue keeps its old value here, but the null body alone makes isOk false.
			body = null;
			headerText = null;
		}
	}

	@Override
	public boolean isOk() {
		// body is null unless the last answer parsed.
		return body != null && 0 == headerValue;
	}

}
