/*
 * Parses a contacts reply: the status comes from "status", the text from "message", and the whole
 * object is kept as the body. A JSON error sets status -1 with a retry message.
 */
package cn.obvolor.datacenter.cantacts;

import cn.obvolor.datacenter.Parser;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ContactsParser implements Parser {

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

    /**
     * Returns true for every status, including the -1 left by a failed parse.
     */
    @Override
    public boolean isOk() {
        return true;
    }

    @Override
    public void parse(String content) {
        // On failure body is not touched, so on a fresh parser it stays null; if "status" read but
        // "message" did not, rc is overwritten with -1.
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
