/*
 * Resets a user's password with a verification code and reads back the user record. resetPassword
 * and resetPasswordUser build the same JSON: account, which may be rewritten by the ConstConfig
 * appkey check, plus verificationCode, newPassword and a fixed productId. Both post it to the same
 * ConstConfig.getResetPassword URL through the inherited exec and differ only in the service name
 * in the body. parseContentBody turns the reply into a UserInfo.
 */
package cn.obvolor.datacenter.usercenter;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.usercenter.data.UserInfo;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 */
@NBSInstrumented
public abstract class ResetPassword extends AbstractBusinessData<UserInfo> {
	/**
	 * Log tag fixed to this class's name, which subclasses use as well.
	 */
	private String tag = ResetPassword.class.getName();

	/**
	 * 重置密码
	 * 
	 * @param account
	 *            账号
	 * @param verificationCode
	 *            验证码
	 * @param newPassword
	 *            密码
	 */
	public int resetPassword(String account, String verificationCode,
			String newPassword) {

		// Only a fixed message is logged, so the account, code and password never reach the log.
		CustomLog.i(tag, "usercenter resetPassword");

		JSONObject params = new JSONObject();

		try {
			if (ConstConfig.getNeedtoaddAppkey()) {
				params.put("account",
						ConstConfig.getAccount(account, ConstConfig.getAppkey()));
			} else {
				params.put("account", account);
			}
			params.put("verificationCode", verificationCode);
			params.put("newPassword", newPassword);
			// productId is always "prod002" here; callers cannot choose it.
			params.put("productId", "prod002");

		} catch (JSONException e) {
			// A JSONException while filling params returns -3, and no request is sent.
			return -3;
		}

		String resetPasswordUrl = ConstConfig.getResetPassword();

		String postData = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(params));
		postData = "service=resetPassword&params=" + postData;

		// 执行http请求
		return exec(resetPasswordUrl, postData);
	}
	/**
	 * 重置密码（resetPasswordUser服务）
	 * 
	 * @param account
	 *            账号
	 * @param verificationCode
	 *            验证码
	 * @param newPassword
	 *            密码
	 */
	public int resetPasswordUser(String account, String verificationCode,
			String newPassword) {

		CustomLog.i(tag, "usercenter resetPassword");

		JSONObject params = new JSONObject();

		try {
			if (ConstConfig.getNeedtoaddAppkey()) {
				params.put("account",
						ConstConfig.getAccount(account, ConstConfig.getAppkey()));
			} else {
				params.put("account", account);
			}
			params.put("verificationCode", verificationCode);
			params.put("newPassword", newPassword);
			params.put("productId", "prod002");

		} catch (JSONException e) {
			return -3;
		}

		String resetPasswordUrl = ConstConfig.getResetPassword();

		String postData = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(params));
		// The service name resetPasswordUser is the only difference from resetPassword above; the
		// URL is the same.
		postData = "service=resetPasswordUser&params=" + postData;

		// 执行http请求
		return exec(resetPasswordUrl, postData);
	}

	@Override
	protected UserInfo parseContentBody(JSONObject obj)
			throws InvalidateResponseException {

		// A null reply object is rejected at once with InvalidateResponseException.
		if (null == obj) {
			CustomLog.e(tag, "usercenter resetPassword invalidate reponse");
			throw new InvalidateResponseException();
		}
		UserInfo userInfo = new UserInfo();
		// optJSONObject returns null instead of throwing when "user" is missing or not an object,
		// and the check below turns that into InvalidateResponseException.
		JSONObject userInfoObj = obj.optJSONObject("user");
		if (null == userInfoObj) {
			CustomLog.e(tag, "usercenter resetPassword invalidate reponse");
			throw new InvalidateResponseException();
		}
		// Each field uses optString, so a missing field becomes an empty string instead of failing
		// the parse; a user object holding only uid yields empty appType, nubeNumber and mobile.
		userInfo.appType      = userInfoObj.optString("appType");
		userInfo.nubeNumber   = userInfoObj.optString("nubeNumber");
		userInfo.mobile       = userInfoObj.optString("mobile");
		userInfo.uid          = userInfoObj.optString("uid");
		return userInfo;
	}

	@Override
	protected Parser getParser() {
		return new UserCenterParse();
	}

}
