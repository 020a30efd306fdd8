/*
 * Parses enterprise-center responses into a status code, a message and a body. Every request class
 * in this package returns it from getParser.
 */
package cn.obvolor.datacenter.enterprisecenter;

import cn.obvolor.datacenter.meetingmanage.MeetingManageParser;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class EnterpriseCenterParser extends MeetingManageParser{

	@Override
	public void parse(String str) {
		try {
            JSONObject js = NBSJSONObjectInstrumentation.init(str);
            this.rc = js.getInt("status");
            this.rd = js.getString("message");
            // The body is the whole response object, not a nested field, and it is set only after
            // status and message both parse.
            body = js;
        } catch (JSONException e) {
            rc = -1;
            rd = "数据异常,请重试!";
        }
	}

}
