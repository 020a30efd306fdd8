/*
 * Parses a reply as one JSON object and keeps all of it as the body, without reading any status
 * fields.
 */
package cn.obvolor.datacenter;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PlayParser implements Parser {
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
            body = NBSJSONObjectInstrumentation.init(response);
        }
        catch (JSONException je) {
            rc = -1;
            rd = "数据异常,请重试!";
        }
    }
    
    /**
     * rc is written only when parsing fails. A fresh parser therefore reports ok for any valid
     * JSON, while after one failure rc stays -1 for later parses on the same instance.
     */
    public boolean isOk() {
        if (rc == 0) {
            return true;
        }
        return false;
    }
}
