/*
 * Builds the account-and-password login request and turns the server's userInfo object into an
 * AccountInfo. login serializes the account, password and device type into a JSON params string,
 * URL-encodes it and sends it through the inherited exec to the Login4Mobile address. The reply is
 * read by EnterpriseCenterParser and then by parseContentBody. Unlike the enterprise member login,
 * an empty access token here fails the whole response.
 */
package cn.obvolor.datacenter.enterprisecenter;

import android.annotation.SuppressLint;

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
public abstract class Login4Mobile extends AbstractBusinessData<AccountInfo> {

    private String tag = Login4Mobile.class.getName();

    /**
     * 包月用户登录
     * 
     * @param account       
     *            登录的帐号，可以使手机号等 
     * @param password   
     *            密码
     * @param deviceType   
     *            设备类型，android or ios
     */
    public int login(String account, String password,String deviceType) {

        // The password is written to the log as asterisks; only the account and device type appear
        // as given.
        CustomLog.i(tag, "Login4Mobile , account = " + account + "password = " + "***" + " deviceType = " + deviceType);

        JSONObject params = new JSONObject();
        try {
            params.put("account",account);
            params.put("password", password);
            params.put("deviceType", deviceType);
            

        } catch (JSONException e) {
            // -3 means the params object could not be built, and nothing is sent.
            return -3;
        }

        String data = NBSJSONObjectInstrumentation.toString(params);

        // The encoded JSON becomes the params value of a service=Login4Mobile string.
        return exec(ConstConfig.getLogin4Mobile(),
                "service=Login4Mobile&params="
                        + URLEncoder.encode(data));
    }

    @SuppressLint("NewApi")
	@Override
    protected AccountInfo parseContentBody(JSONObject contentbody)
            throws InvalidateResponseException {
        try {
            if (null == contentbody) {
                CustomLog.e(tag,
                        "enterprise login invalidate reponse");
                throw new InvalidateResponseException();
            }
            
            // A missing or non-object userInfo throws JSONException, which the catch below reports
            // as InvalidateResponseException.
            JSONObject userInfo = contentbody.getJSONObject("userInfo");
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.nickName = userInfo.optString("nickname");
            accountInfo.accesstoken = userInfo.optString("accessToken");
            accountInfo.useEndTime = userInfo.optString("useEndTime");
            accountInfo.nubeNumber = userInfo.optString("nubeNumber");
            // Compared with EnterpriseMemberLogin, this also reads serviceType, useStartTime and
            // headUrl, and it skips tradeIds and paidType.
            accountInfo.serviceType = userInfo.optInt("serviceType");
            accountInfo.useStartTime = userInfo.optString("useStartTime");
            accountInfo.headUrl = userInfo.optString("headUrl");
            accountInfo.deviceType = userInfo.optString("deviceType");
            accountInfo.isEnableMeeting=userInfo.optInt("isEnableMeeting");
            accountInfo.isEnableQueue=userInfo.optInt("isEnableQueue");
            accountInfo.isEnableCharMessage=userInfo.optInt("isEnableCharMessage");
            accountInfo.isEnableShortVideo=userInfo.optInt("isEnableShortVideo");
            accountInfo.isEnablePicture=userInfo.optInt("isEnablePicture");
            accountInfo.isEnableCard=userInfo.optInt("isEnableCard");
            
            // mobile is assigned only when the key exists; otherwise AccountInfo keeps its own
            // initial value instead of an empty string.
            if(userInfo.has("mobile"))
            	accountInfo.mobile = userInfo.optString("mobile");
            
            // optString returns an empty string for a missing token, so this check catches both an
            // absent and an empty accessToken and rejects the whole login.
            if (accountInfo.accesstoken.isEmpty()) {
                CustomLog.e(tag,
                        "enterprise login interface no token");
                throw new InvalidateResponseException();
            }
            return accountInfo;
        } catch (JSONException e) {
            CustomLog.e(tag,
                    "enterprise login invalidate reponse");
            throw new InvalidateResponseException();
        }
    }

    @Override
    protected Parser getParser() {
        // Responses are parsed by the same EnterpriseCenterParser as the other requests in this
        // package.
        return new EnterpriseCenterParser();
    }
}
