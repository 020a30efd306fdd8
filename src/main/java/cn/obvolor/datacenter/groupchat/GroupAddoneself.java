/*
 * Asks the group manager service to add the user behind a token to a group. It builds a query URL
 * and hands it to the inherited exec with an empty body, then returns exec's int result.
 * GroupParse turns the reply into status, message and body; parseContentBody only prints the
 * AddOneself array and passes the JSON through unchanged.
 */
package cn.obvolor.datacenter.groupchat;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将当前用户加入群组
 */
public abstract class GroupAddoneself extends
        AbstractBusinessData<JSONObject> {

    private String tag = GroupAddoneself.class.getName();

    /**
     * @param groupId
     * @param userToken
     * @return exec 的返回值
     */
    public int addOneselfToGroup(String groupId,
            String userToken) {

        CustomLog.d(tag, "GroupAddoneself groupId=" + groupId);

        // Both values are placed into the query string exactly as they are given.
        String urlParams = "groupId=" + groupId + "&userToken=" + userToken;

        return exec(ConstConfig.getGroupManagerUrl()
                + "AddOneselfToGroup.html?" + urlParams, "");
    }

    @Override
    protected JSONObject parseContentBody(JSONObject object)
            throws InvalidateResponseException {
        if (null != object) {
            try {
                // A missing or non-array AddOneself key throws JSONException, which is caught here
                // so the object is still returned.
                System.out.println(object.getJSONArray("AddOneself"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    @Override
    protected Parser getParser() {
        return new GroupParse();
    }

}
