package cn.obvolor.datacenter.usercenter;

import cn.obvolor.datacenter.meetingmanage.MeetingManageParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterParse extends MeetingManageParser {
    //用户中心接口以status、message作为返回码和描述，整个响应作为body
    @Override
    public void parse(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // getInt and getString throw when a field is missing. That exception sets rc to -1;
            // rd and body keep their previous values.
            rc = json.getInt("status");
            rd = json.getString("message");

            body = json;
        } catch (JSONException e) {
            rc = -1;
        }
    }
}
