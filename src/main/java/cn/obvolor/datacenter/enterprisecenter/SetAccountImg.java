/*
 * Sends a new headUrl for the account identified by an access token, using the same address and
 * setAccountAttr service as the nickname change but with a headUrl key. The JSON params are
 * URL-encoded once and passed to the inherited exec.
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
public abstract class SetAccountImg extends AbstractBusinessData<ResponseEmpty>{

    private String tag = SetAccountImg.class.getName();
    
	 /**
     * 修改用户头像<br>
     * 
     * params:{"headUrl":"a"}<br>
     * 
     * @param headUrl
     *            用户的头像的地址
     * @param accessToken
     *            登录成功的凭证          
     */
    public int setAccountImg(String headUrl,String accessToken) {
        CustomLog.i(tag, "setAccountImg");
        // Only a null headUrl is rejected with -4; an empty string is sent.
        if (headUrl == null) {
            return -4;
        }
        
        
        // Building, encoding and exec all sit in one try, so any exception among them is logged
        // and returned as -3.
        try {
            JSONObject params = new JSONObject();
            params.put("headUrl", headUrl);
            params.put("accessToken", accessToken);

            String data = NBSJSONObjectInstrumentation.toString(params);
            // Unlike SetAccountAttr, percent signs are not pre-escaped here, so a '%' in headUrl
            // is encoded only once, to %25.
            data = URLEncoder.encode(data);
            return exec(ConstConfig.getSetAccountAttr(),
                    "service=setAccountAttr&params=" + data);
        } catch (Exception e) {
            CustomLog.e(tag, e.getMessage());
            return -3;
        }
    }

    @Override
    protected Parser getParser() {
        return new  EnterpriseCenterParser();
    }
}
