/*
 * Reads a group reply as JSON, copying its status into rc, its message into rd and the whole
 * object into body.
 */
package cn.obvolor.datacenter.groupchat;

import cn.obvolor.datacenter.MeetingManageParser;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupParse extends MeetingManageParser {

    @Override
    public void parse(String response) {

        JSONObject jsonRet = null;

        try {
            jsonRet = new JSONObject(response);
            super.rc = jsonRet.getInt("status");
            super.rd = jsonRet.getString("message");
            super.body = jsonRet;

        } catch (JSONException e) {

            // This runs on bad JSON, a missing or non-int status, or a missing message. rc is
            // forced to -1 even if status was already read, and body is not assigned.
            super.rc = -1;
            super.rd = "数据异常,请重试!";
        }
    }

}
