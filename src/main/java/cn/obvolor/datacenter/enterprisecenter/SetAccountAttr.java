/*
 * Sends a nickname change for the account identified by an access token, posting
 * service=setAccountAttr with encoded JSON params through the inherited exec. The reply goes
 * through EnterpriseCenterParser, and the class is abstract, so it is used through a subclass.
 */
package cn.obvolor.datacenter.enterprisecenter;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;

import org.json.JSONObject;

@NBSInstrumented
public abstract class SetAccountAttr extends AbstractBusinessData<ResponseEmpty>{

    private String tag = SetAccountAttr.class.getName();
    
	 /**
     * 修改用户昵称
     * 
     * params:{"nickName":"a"}
     * 
     * 
     * @param nickName
     *            用户的新昵称
     * @param accessToken
     *            登录成功的凭证          
     */
    public int setAccountAttr(String nickName,String accessToken) {
        CustomLog.i(tag, "SetAccountAttr");
        // Only a null nickname is rejected with -4; an empty string is sent as it is.
        if (nickName == null) {
            return -4;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("nickName", nickName);
            params.put("accessToken", accessToken);

        } catch (Exception e) {
            return -3;
        }
        String data = NBSJSONObjectInstrumentation.toString(params);
        // Percent signs are pre-escaped before URL encoding, so they end up encoded twice. For
        // "a%b", the JSON holds a%b, this step makes a%25b, and encoding yields a%2525b; all other
        // characters are encoded once.
        data = data.replace("%", "%25");
        String content = URLEncoder.encode(data);
        return exec(ConstConfig.getSetAccountAttr(),
                "service=setAccountAttr&params=" + content);
    }

    @Override
    protected Parser getParser() {
        return new  EnterpriseCenterParser();
    }
}
