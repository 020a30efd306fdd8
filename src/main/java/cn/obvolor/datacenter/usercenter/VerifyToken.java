/*
 * Checks an access token against the user-center verifyToken service through the base class's
 * blocking execSyncEncode. A slave URL is passed along only when a slave user-center domain is
 * configured. UserCenterParse supplies the whole response as body, and parseContentBody reduces it
 * to the response's isValid flag.
 */
package cn.obvolor.datacenter.usercenter;

import android.text.TextUtils;

import cn.obvolor.datacenter.BaseClass.AbstractBusinessDataBothSeq;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import org.json.JSONObject;

/**
 * 验证token
 */
public abstract class VerifyToken extends AbstractBusinessDataBothSeq<Boolean>
{
    private String tag = VerifyToken.class.getName();

    public Boolean verifyTokenSync(String argToken)
    {
        CustomLog.i(tag, "usercenter verifyTokenSync");

        // A null or empty token is only logged here; the request is still sent.
        if (argToken == null || argToken.equals("") == true)
        {
        	CustomLog.e(tag, " accessToken不能为空");
        }
        
        // With no slave domain configured, an empty string is passed in place of the slave URL.
        if(TextUtils.isEmpty(ConstConfig.slavePersonalUserCenterWebDomain)){
        	return execSyncEncode(ConstConfig.getVerifyTokenUrl(),"",
                    "service=verifyToken&accessToken=" + argToken); 
        }
        return execSyncEncode(ConstConfig.getVerifyTokenUrl(),ConstConfig.getSlaveVerifyTokenUrl(),
                "service=verifyToken&accessToken=" + argToken);
    }
    
    @Override
    protected Boolean parseContentBody(JSONObject json) throws InvalidateResponseException
    {
        if (json == null)
        {
        	CustomLog.e(tag, "usercenter verifyTokenSync invalidate reponse");
            //成功，但返回值无法解析，抛异常
            throw new InvalidateResponseException();
        }     
        else
        {
        	CustomLog.d(tag, json.toString());
        }
        
        // Status is compared as text, so it must be exactly "0" or "-201". Every branch returns
        // optBoolean("isValid"), which is false when the field is absent, and the branches differ
        // only in what they log.
        if(json.optString("status").equals("0"))
        {
        	//http成功，且Token被验证有效
        	CustomLog.d(tag, "usercenter verifyTokenSync,Token有效");	
            return json.optBoolean("isValid");
        } 
        else if(json.optString("status").equals("-201"))
        {
        	//http成功，但Token无效
        	CustomLog.e(tag, "usercenter verifyTokenSync,Token无效, Return = " + json.optBoolean("isValid"));	
            return json.optBoolean("isValid");
        }
        else
        {       	
        	//http成功，但是系统异常
        	CustomLog.e(tag, "usercenter verifyTokenSync,接口调用异常, Return =" + json.optBoolean("isValid"));      	
            return json.optBoolean("isValid");
        }

    }
    
    
    /**
	 *  模板 方法模式
	 */
	protected Parser getParser() {
		return new UserCenterParse();
	}
}
