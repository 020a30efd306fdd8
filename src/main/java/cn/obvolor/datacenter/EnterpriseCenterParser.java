/*
 * Reads a flat reply whose top level carries an integer status and a message, and keeps the whole
 * object as the body; success still means status 0 through the inherited isOk.
 */
package cn.obvolor.datacenter;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class EnterpriseCenterParser extends MeetingManageParser {
    @Override
    public void parse(String respnse) {
        try {
            JSONObject jsonobj = NBSJSONObjectInstrumentation.init(respnse);

            rc = jsonobj.getInt("status");
            rd = jsonobj.getString("message");

            body = jsonobj;
        }
        catch (JSONException ex) {
            rc = -1;
            rd = "数据异常,请重试!";
        }
    }
}
