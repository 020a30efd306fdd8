/*
 * Parses the same flat status and message layout as EnterpriseCenterParser, taking status as rc,
 * message as rd and the whole reply as body; a parse error sets rc to -1.
 */
package cn.obvolor.datacenter;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class UserCenterParse extends MeetingManageParser {
	@Override
	public void parse(String respnse) {
		try {
			JSONObject jsonobj = NBSJSONObjectInstrumentation.init(respnse);

			rc = jsonobj.getInt("status");
			rd = jsonobj.getString("message");

			body = jsonobj;
		}
		catch (JSONException je) {
			rc = -1;
			rd = "数据异常,请重试!";
		}
	}

}
