/*
 * Asks the user-center service to send a verification code for resetting a forgotten password. The
 * two-argument sendCodeForResetPwd sends account unchanged. The three-argument form adds
 * productType and applies the ConstConfig appkey check to account. sendCodeForResetPwdUser builds
 * the same fields as the three-argument form but names the service sendCodeForResetPwdUser. All
 * three post service=<name>&params=<URL-encoded JSON> to ConstConfig.getSendCodeForResetPwd
 * through the inherited exec and return its int, or -3 when building the JSON throws.
 */
package cn.obvolor.datacenter.usercenter;

import cn.obvolor.datacenter.AbstractBusinessData;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码时获取验证码
 */
@NBSInstrumented
public abstract class SendCodeForResetPwd extends AbstractBusinessData<ResponseEmpty> {

	/**
	 * Log tag fixed to this class's name, which subclasses use as well.
	 */
	private String tag = SendCodeForResetPwd.class.getName();
	
	/**
	 * Values a caller can pass as productType; the methods forward the string they receive without
	 * checking it against these.
	 */
	public static final String ProductType_HVS = "hvs";
	public static final String ProductType_SPSY =  "spsy";
	public static final String ProductType_ZGHY =  "zghy";
	public static final String ProductType_JHY =   "JHY_MOBILE";

	/**
	 * 忘记密码时获取验证码
	 * 
	 * @param account
	 *            账号
	 * @param productId
	 */
	public int sendCodeForResetPwd(String account, String productId) {

		CustomLog.i(tag, "usercenter SendCodeForResetPwd" + ", account:"
				+ account + "productId:" + productId);

		JSONObject params = new JSONObject();

		try {
			// This overload never rewrites account, even when ConstConfig.getNeedtoaddAppkey is
			// true.
			params.put("account", account);
			params.put("productId", productId);

		} catch (JSONException e) {
			return -3;
		}

		String sendCodeForResetPwdUrl = ConstConfig.getSendCodeForResetPwd();

		// URL-encoding keeps the JSON's quotes and separators inside the params field, so the form
		// body splits into exactly two fields.
		String postData = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(params));
		postData = "service=sendCodeForResetPwd&params=" + postData;

		// 执行http请求
		return exec(sendCodeForResetPwdUrl, postData);
	}

	/**
	 * 忘记密码时获取验证码
	 * 
	 * @param account
	 *            账号
	 * @param productId
	 * @param productType
	 */
	public int sendCodeForResetPwd(String account,
			String productId, String productType) {

		CustomLog.i(tag, "usercenter SendCodeForResetPwd" + ", account:"
				+ account + "productId:" + productId);

		JSONObject params = new JSONObject();

		try {
			// The flag is read on each call; when it is true, the value sent is what
			// ConstConfig.getAccount builds from account and the configured appkey.
			if (ConstConfig.getNeedtoaddAppkey()) {
				params.put("account",
						ConstConfig.getAccount(account, ConstConfig.getAppkey()));
			} else {
				params.put("account", account);
			}

			params.put("productId", productId);
			params.put("productType", productType);

		} catch (JSONException e) {
			return -3;
		}

		String sendCodeForResetPwdUrl = ConstConfig.getSendCodeForResetPwd();

		String postData = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(params));
		postData = "service=sendCodeForResetPwd&params=" + postData;

		// 执行http请求
		return exec(sendCodeForResetPwdUrl, postData);
	}
	
	/**
	 * 忘记密码时获取验证码（sendCodeForResetPwdUser服务）
	 * 
	 * @param account
	 *            账号
	 * @param productId
	 * @param productType
	 */
	public int sendCodeForResetPwdUser(String account,
			String productId, String productType) {

		CustomLog.i(tag, "usercenter sendCodeForResetPwdUser" + ", account:"
				+ account + "productId:" + productId);

		JSONObject params = new JSONObject();

		try {
			if (ConstConfig.getNeedtoaddAppkey()) {
				params.put("account",
						ConstConfig.getAccount(account, ConstConfig.getAppkey()));
			} else {
				params.put("account", account);
			}

			params.put("productId", productId);
			params.put("productType", productType);

		} catch (JSONException e) {
			return -3;
		}

		String sendCodeForResetPwdUrl = ConstConfig.getSendCodeForResetPwd();

		String postData = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(params));
		// Only the service name differs from the three-argument sendCodeForResetPwd; the URL and
		// fields are the same.
		postData = "service=sendCodeForResetPwdUser&params=" + postData;

		// 执行http请求
		return exec(sendCodeForResetPwdUrl, postData);
	}

	/**
	 * Supplies a new UserCenterParse on each call as the parser for the reply.
	 */
	@Override
	protected Parser getParser() {
		return new UserCenterParse();
	}

}
