/*
 * Builds the enterprise login requests and maps the server's userInfo object into an AccountInfo.
 * Each login method puts its arguments into a JSON params object, serializes and URL-encodes it,
 * and sends it as a service=...&params=... string through the inherited exec. It returns exec's
 * code, or a local negative code when it fails before sending. The reply is read by the
 * EnterpriseCenterParser from getParser and then turned into an AccountInfo by parseContentBody.
 * The class is abstract, so it is used through a subclass.
 */
package cn.obvolor.datacenter.enterprisecenter;

import android.text.TextUtils;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.enterprisecenter.data.AccountInfo;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class EnterpriseMemberLogin extends AbstractBusinessData<AccountInfo> {
    
    private String tag = EnterpriseMemberLogin.class.getName();
    
    public EnterpriseMemberLogin() {
        super();
    }

    /**
     * 企业版成员使用设备标识登录
     * 
     * params:{"imei":"","deviceType":""}
     * 
     * @param imei 
     *            设备id
     * @param deviceType   
     *            设备类型，android or ios
     */
    public int login(String imei,String deviceType) {
        
        CustomLog.i(tag, "enterprise login, imei:"+imei+" deviceType: "+deviceType);
        
        JSONObject params = new JSONObject();
        try {
            params.put("imei", imei);
            params.put("deviceType", deviceType);
        } catch (JSONException e) {
        	// -3 means the params object could not be built; no request is sent in that case.
        	return -3;
        }
        
        // The JSON text is URL-encoded because it becomes the params value of a form-style string;
        // for example {"imei":"x"} becomes %7B%22imei%22%3A%22x%22%7D.
        String data = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(params));
        
        // Both login overloads post to the same address and service name; only the params keys
        // differ (imei and deviceType here, token below).
        return exec(ConstConfig.getAcquireAccountInfo(),
                "service=entMemberLogin&params=" +data);
    }
    
    /**
     * 企业版使用别的设备的登录凭证进行登录
     * params:{"token":""}
     * 
     * 
     * @param token
     *            使用别的设备的登录凭证进行登录时对应的用户别的登录成功的凭证
     */
    public int login(String token) {
        
        // Only whether a token was given is logged; its value is replaced by asterisks.
        CustomLog.i(tag, "enterprise login, token:"+(token == null ? null : "***"));
        
        // TextUtils.isEmpty rejects both null and an empty string, returning -4 before any params
        // are built.
        if(TextUtils.isEmpty(token)){
            CustomLog.e(tag,"token 不能为空");
            return -4;
        }
        
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
        } catch (JSONException e) {
            return -3;
        }
        
        String data = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(params));
        
        return exec(ConstConfig.getAcquireAccountInfo(),
                "service=entMemberLogin&params=" +data);
    }
    
    /**
     * 第三方用户登录<br>
     * params:{"appKey":"","uid":"","nubeNumber":"","deviceType":""}<br>
     * @param appKey     第三方应用标识
     * @param uid        第三方应用里的用户ID
     * @param nubeNumber 用户已经申请的视讯ID
     * @param deviceType 设备类型，android or ios
     */
    public int otherLogin(String appKey,String uid,String nubeNumber,String deviceType) {
        
        CustomLog.i(tag, "enterprise otherLogin, appKey:"+appKey  + " uid:" +uid + " nubeNumber:" +
        		nubeNumber + " deviceType:"+deviceType);
        
        JSONObject params = new JSONObject();
        try {
            params.put("appKey", appKey);
            params.put("uid", uid);
            params.put("nubeNumber", nubeNumber);
            params.put("deviceType", deviceType);
        } catch (JSONException e) {
        	return -3;
        }
        
        String data = NBSJSONObjectInstrumentation.toString(params);
        
        // Same encode-then-send path as the login overloads, to the same address, but the service
        // name is userLogging rather than entMemberLogin.
        data = URLEncoder.encode(data);
        
        return exec(ConstConfig.getAcquireAccountInfo(),
                "service=userLogging&params=" +data);
    }

    @Override
    protected AccountInfo parseContentBody(JSONObject contentbody) throws InvalidateResponseException {
        try {
            // A null body is handled like malformed JSON: it is logged and reported as
            // InvalidateResponseException, the only exception this method declares.
            if(null == contentbody) {
                CustomLog.e(tag, "enterprise login invalidate reponse");
                throw new InvalidateResponseException();
            }
            // getJSONObject throws JSONException when userInfo is absent or not an object, and the
            // catch below converts that into InvalidateResponseException.
            JSONObject userInfo = contentbody.getJSONObject("userInfo");
            
            
            AccountInfo accountInfo = new AccountInfo();
            // optString gives an empty string for a missing key, so a reply without tradeIds, for
            // example, leaves tradeIds as an empty string.
            accountInfo.nickName = userInfo.optString("nickname");
            accountInfo.accesstoken = userInfo.optString("accessToken");
            accountInfo.useEndTime = userInfo.optString("useEndTime");
            accountInfo.nubeNumber = userInfo.optString("nubeNumber");
            accountInfo.deviceType = userInfo.optString("deviceType");
            accountInfo.tradeIds = userInfo.optString("tradeIds");
            accountInfo.paidType = userInfo.optString("paidType");
            
            // optInt gives 0 for a missing or non-numeric flag, so a feature left out of the reply
            // reads as 0.
            accountInfo.isEnableMeeting=userInfo.optInt("isEnableMeeting");
            accountInfo.isEnableQueue=userInfo.optInt("isEnableQueue");
            accountInfo.isEnableCharMessage=userInfo.optInt("isEnableCharMessage");
            accountInfo.isEnableShortVideo=userInfo.optInt("isEnableShortVideo");
            accountInfo.isEnablePicture=userInfo.optInt("isEnablePicture");
            accountInfo.isEnableCard=userInfo.optInt("isEnableCard");
            
            
            // A missing token or end time is only logged, and the account is still returned;
            // Login4Mobile instead rejects an empty token.
            if(TextUtils.isEmpty(accountInfo.accesstoken) || TextUtils.isEmpty(accountInfo.useEndTime)){
                CustomLog.e(tag, "enterprise login interface no token or useEndTime");
            }
            return accountInfo;
        } catch (JSONException e) {
            CustomLog.e(tag, "enterprise login invalidate reponse");
            throw new InvalidateResponseException();
        }
    }
    

    @Override
    protected Parser getParser() {
        // Returns a new EnterpriseCenterParser on each call; that parser keeps rc, rd and body as
        // fields that parse sets.
        return new EnterpriseCenterParser();
    }
}
