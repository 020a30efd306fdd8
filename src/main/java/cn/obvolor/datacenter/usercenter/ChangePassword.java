/*
 * Changes a user-center password in one of two ways: with a new password and access token, or with
 * the old and new passwords plus the token. Each overload builds a JSON body, URL-encodes it and
 * calls the inherited exec at ConstConfig's change-password address under its own service name.
 * parseContentBody reduces the reply to a UserInfo taken from the returned user object.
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

public abstract class ChangePassword extends AbstractBusinessData<UserInfo> {
	private String tag = ChangePassword.class.getName();

	/**
	 * @param newPassword
	 *            新密码
	 * @param accessToken
	 *            用户标识
	 * @return exec的返回值，参数拼接失败时返回 -3
	 */
	public int changePassword(String newPassword, String accessToken) {
		CustomLog.i(tag, "usercenter changePassword");
		JSONObject json = new JSONObject();
		try {
			json.put("newPassword", newPassword);
			json.put("accessToken", accessToken);
		} catch (JSONException e) {
			return -3;
		}
		// URL编码
		String params = URLEncoder.encode(json.toString());
		// The token goes both inside the encoded JSON and as a separate accessToken form field;
		// the separate field is appended as given, without URL encoding.
		return exec(ConstConfig.getChangePassword(), "service=changePassword&params="+params+"&accessToken="+accessToken);
	}
	/**
	 * @param oldPassword
	 *            老密码
	 * @param newPassword
	 *            新密码
	 * @param accessToken
	 *            用户标识
	 * @return exec的返回值，参数拼接失败时返回 -3
	 */
	public int changePassword(String oldPassword,String newPassword, String accessToken) {
		CustomLog.i(tag, "usercenter changePassword");
		JSONObject json = new JSONObject();
		try {
			json.put("oldPassword", oldPassword);
			json.put("newPassword", newPassword);
		} catch (JSONException e) {
			return -3;
		}
		// URL编码
		String params = URLEncoder.encode(json.toString());
		// This form puts only the passwords in the JSON. The token travels solely as the unencoded
		// accessToken form field, placed before params, under the changePwdByTokenAndOldPwd
		// service.
		return exec(ConstConfig.getChangePassword(), "service=changePwdByTokenAndOldPwd&accessToken="+accessToken+"&params="+params);
	}
	@Override
	protected UserInfo parseContentBody(JSONObject jsonObject)
			throws InvalidateResponseException {
		UserInfo userInfo = null;
		// 判断JSON对象是否是空
		if (null == jsonObject) {
			CustomLog.e(tag, "usercenter changePassword invalidate reponse");
			throw new InvalidateResponseException();
		} else {
			userInfo = new UserInfo();
			JSONObject json=jsonObject.optJSONObject("user");
			// A reply lacking a user object is rejected with InvalidateResponseException, the same
			// rule ActivateAccount applies.
			if (null == json) {
				CustomLog.e(tag, "usercenter changePassword invalidate reponse");
				throw new InvalidateResponseException();
			}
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
