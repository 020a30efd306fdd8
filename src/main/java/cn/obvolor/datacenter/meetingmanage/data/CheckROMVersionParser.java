/*
 * Parses a ROM-version reply that carries status and hashCode fields. It exposes status as the
 * header code, hashCode as the header text and the whole object as the body.
 */
package cn.obvolor.datacenter.meetingmanage.data;

import cn.obvolor.datacenter.Parser;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CheckROMVersionParser implements Parser {

	protected JSONObject body;
	protected String rc;
	protected String rd;
	
	@Override
	public int getHeaderValue() {
	 // rc holds the "status" string: -1 when it is absent. Integer.parseInt throws if it is not numeric.
	 return	rc==null ? -1 : Integer.parseInt(rc);
	}
	@Override
	public String getHeaderText() {
		return  rd;
	}
	@Override
	public JSONObject getBody() {
		return body;
	}

	@Override
	public void parse(String jsonData) {
		// The fields are cleared first, so a failed parse keeps nothing from an earlier reply and
		// isOk then reports false.
		body=null;
		rc=null;
		rd=null;
		try {
			JSONObject jo=NBSJSONObjectInstrumentation.init(jsonData);
			// body is set before the field reads, so it is kept even when status or hashCode is
			// missing.
			body=jo;
			rc=body.getString("status");
			rd=body.getString("hashCode");
		} catch (JSONException e) {

		}
	}

	@Override
	public boolean isOk() {
		
		return rc!=null && rd!=null;
	}

}
