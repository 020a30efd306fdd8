package cn.galnefen.rededu.control;

import cn.obvolor.datacenter.Parser;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ReportParser implements Parser {

	protected JSONObject body;
	protected int headerValue;
	protected String headerText;
	private boolean parsed;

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
		parsed = false;
		try {
			JSONObject obj = NBSJSONObjectInstrumentation.init(responseString);
			headerValue = obj.optInt("status");
			headerText = obj.optString("message");
			body = obj;
			parsed = true;
		} catch (JSONException e) {
			body = null;
			headerText = null;
		}
	}

	@Override
	public boolean isOk() {
		return parsed && 0 == headerValue;
	}

}
