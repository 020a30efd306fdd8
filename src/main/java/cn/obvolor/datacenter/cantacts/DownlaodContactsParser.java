/*
 * Parses the contact download reply the same way as ContactsParser, reading "status" and "message"
 * and keeping the object as the body. Here only a status of 1 counts as success.
 */
package cn.obvolor.datacenter.cantacts;

import cn.obvolor.datacenter.Parser;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class DownlaodContactsParser implements Parser {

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
    public boolean isOk() {
        // A failed parse sets rc to -1, so it is never OK; replies with any status other than 1,
        // such as 0 or 2, are rejected as well.
        return rc == 1;
    }

    @Override
    public void parse(String content) {
        // On failure body keeps its earlier value (null on a fresh parser), and any status already
        // read is replaced by -1.
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
            rc = jsonObject.getInt("status");
            rd = jsonObject.getString("message");
            body = jsonObject;
        } catch (JSONException e) {
            rc = -1;
            rd = "数据异常,请重试!";
        }
    }
}
