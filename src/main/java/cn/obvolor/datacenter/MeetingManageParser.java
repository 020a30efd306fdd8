/*
 * Reads a reply shaped as a result object with an integer rc and text rd, plus a response object
 * used as the body; rc 0 means success.
 */
package cn.obvolor.datacenter;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MeetingManageParser implements Parser {
    protected int rc;

    protected String rd;

    protected JSONObject body;

    public int getHeaderValue() {
        return rc;
    }

    public String getHeaderText() {
        return rd;
    }

    public JSONObject getBody() {
        return body;
    }

    public void parse(String response) {
        try {
            JSONObject jsonobj = NBSJSONObjectInstrumentation.init(response);

            JSONObject headerObj = jsonobj.getJSONObject("result");

            rc = headerObj.getInt("rc");
            rd = headerObj.getString("rd");

            body = jsonobj.getJSONObject("response");
        } catch (JSONException je) {
            rc = -1;
            rd = "数据异常,请重试!";
        }
    }

    public boolean isOk() {
        return rc == 0;
    }

}
