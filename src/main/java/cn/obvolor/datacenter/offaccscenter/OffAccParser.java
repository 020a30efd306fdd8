/*
 * Reads "code", "message" and the "node" object of a response into rc, rd and body, and on any
 * JSON failure sets rc to -1 and rd to a retry message.
 */
package cn.obvolor.datacenter.offaccscenter;

import cn.obvolor.datacenter.MeetingManageParser;

import org.json.JSONException;
import org.json.JSONObject;

public class OffAccParser extends MeetingManageParser {
    @Override
    public void parse(String str){
        try {
            JSONObject jo = new JSONObject(str);
            this.rc = jo.getInt("code");
            this.rd = jo.getString("message");
            this.body = jo.getJSONObject("node");
        } catch(JSONException e) {
            this.rc = -1;
            this.rd = "数据异常,请重试!";
        }
    }
}
