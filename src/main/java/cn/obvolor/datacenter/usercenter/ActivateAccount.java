/*
 * Activates a user-center account with an activation code and product id, and in one overload also
 * an app key. Both overloads build a JSON body, URL-encode it and pass a service=activateAccount
 * form to the inherited exec at ConstConfig's activate address. UserCenterParse splits the reply.
 * parseContentBody then reduces it to a UserInfo holding four fields of the returned user object.
 */
package cn.obvolor.datacenter.usercenter;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.usercenter.data.UserInfo;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ActivateAccount extends AbstractBusinessData<UserInfo> {
	//日志输出标志
	private String tag = ActivateAccount.class.getName();
	/**
	 * @param account 
	 *            登录用户名
	 * @param activateCode
	 *            激活码
	 * @param productId
	 *            产品ID
	 * @return exec的返回值，参数拼接失败时返回 -3
	 */
	
	public int activateAccount( String account, String activateCode, String productId){
		CustomLog.i(tag, "usercenter RegisterAccount");
		JSONObject json = new JSONObject();
		try {
			// When the config asks for it, the account sent is the name ConstConfig.getAccount
			// builds from the raw account and the configured app key, not the raw account.
			if(ConstConfig.getNeedtoaddAppkey()){
				String accName = ConstConfig.getAccount(account, ConstConfig.getAppkey());
				json.put("account", accName);
			}else{
				json.put("account", account);
			}
			json.put("activateCode", activateCode);
			json.put("productId", productId);
		} catch (JSONException e) {
			return -3;
		}
		//URL编码
		String params=URLEncoder.encode(json.toString());
		return exec(ConstConfig.getActivateAccount(), "service=activateAccount&params="+params);
	}
	
	public int activateAccount(String account, String activateCode, String productId, String appKey){
		CustomLog.i(tag, "usercenter RegisterAccount");
		JSONObject json = new JSONObject();
		try {
			if(ConstConfig.getNeedtoaddAppkey()){
				// The suffix here still comes from ConstConfig.getAppkey(); the appKey argument
				// only travels as its own appKey field.
				String accName = ConstConfig.getAccount(account, ConstConfig.getAppkey());
				json.put("account", accName);
			}else{
				json.put("account", account);
			}
			json.put("activateCode", activateCode);
			json.put("productId", productId);
			json.put("appKey", appKey);
		} catch (JSONException e) {
			return -3;
		}
		//URL编码
		String params=URLEncoder.encode(json.toString());
		return exec(ConstConfig.getActivateAccount(), "service=activateAccount&params="+params);
	}

	@Override
	protected UserInfo parseContentBody(JSONObject jsonObject)
			throws InvalidateResponseException {
		UserInfo userInfo = null;
		//判断JSON对象是否是空
		if (null == jsonObject) {
			CustomLog.e(tag, "enterprise login invalidate reponse");
			throw new InvalidateResponseException();
		} else {
			userInfo = new UserInfo();
			JSONObject json=jsonObject.optJSONObject("user");
			// A reply without a user object is treated as invalid, not as an empty UserInfo.
			if (null == json) {
				CustomLog.e(tag, "activate account response without user");
				throw new InvalidateResponseException();
			}
			// optString yields an empty string for any of these keys the server leaves out.
			userInfo.appType=json.optString("appType");
			userInfo.nubeNumber=json.optString("nubeNumber");
			userInfo.mobile=json.optString("mobile");
			userInfo.uid=json.optString("uid");
		}

		return userInfo;
	}

	@Override
	protected Parser getParser() {
		return new UserCenterParse();
	}

}
