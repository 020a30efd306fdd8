/*
 * Parses an OLS reply: the status comes from "code", the text from "message", and the whole object
 * is kept as the body. Any JSON error sets status -1 with a retry message instead.
 */
package cn.obvolor.datacenter.OlsCenter;

import cn.obvolor.datacenter.MeetingManageParser;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OLS的数据解析，OLS定义了code字段为状态值
 */
@NBSInstrumented
public class OlsParser extends MeetingManageParser {

    @Override
    public void parse(String content) {

        // If "code" reads but "message" is missing, the code already stored in rc is overwritten
        // with -1, and body keeps its earlier value.
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
            rc = jsonObject.getInt("code");
            rd = jsonObject.getString("message");
            body = jsonObject;
        } catch (JSONException e) {
            rc = -1;
            rd = "数据异常,请重试!";
        }
    }
}
