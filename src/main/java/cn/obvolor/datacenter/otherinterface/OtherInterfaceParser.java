/*
 * Parses responses whose status sits in an upper-case "CODE" field and whose message is in "MSG",
 * and keeps the whole response object as the body instead of a nested node. isOk is true only when
 * the parsed code is 0.
 */
package cn.obvolor.datacenter.otherinterface;

import cn.obvolor.datacenter.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherInterfaceParser implements Parser {
    protected int rc;
    
    protected String rd;
    
    protected JSONObject body;
    
    public OtherInterfaceParser() {
    }
    
    @Override
    public int getHeaderValue() {
        return this.rc;
    }
    
    @Override
    public String getHeaderText() {
        return this.rd;
    }

    @Override
    public JSONObject getBody() {
        return this.body;
    }
    
    @Override
    public void parse(String str) {
        try {
            JSONObject jo = new JSONObject(str);
            // CODE is read as text and then parsed, e.g. "0" gives 0.
            this.rc = Integer.parseInt(jo.getString("CODE"));
            this.rd = jo.getString("MSG");
            this.body = jo; // 返回整个body
        } catch (JSONException e) {
            // Malformed JSON or a missing field leaves rc at -1, so isOk returns false.
            this.rc = -1;
            this.rd = "数据异常,请重试!";
        }
    }
    
    @Override
    public boolean isOk() {
        return this.rc == 0;
    }
}
