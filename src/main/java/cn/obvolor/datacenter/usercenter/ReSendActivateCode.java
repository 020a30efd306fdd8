/*
 * Asks the user-center service to send an activation code again for an account. Four overloads
 * each add one more field to the JSON params: productType, then appKey, then dynamicUrl. Each one
 * URL-encodes the JSON into the body service=reSendActivateCode&params=<encoded JSON>. It posts
 * that body through the inherited exec to the URL from ConstConfig.getReSendActivateCode and
 * returns exec's int, or -3 if building the JSON throws. Only the two longest overloads pass
 * account through ConstConfig.getAccount when ConstConfig.getNeedtoaddAppkey is true; the two
 * shorter ones always send it unchanged.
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
 * 重发激活码
 */
@NBSInstrumented
public abstract class ReSendActivateCode extends
		AbstractBusinessData<ResponseEmpty> {

	/**
	 * Log tag fixed to this class's name, which subclasses use as well.
	 */
	private String tag = ReSendActivateCode.class.getName();

	/**
	 * Values a caller can pass as productType; the overloads forward whatever string they receive
	 * without comparing it to these.
	 */
	public static final String ProductType_HVS = "hvs";
	public static final String ProductType_SPSY =  "spsy";
	public static final String ProductType_ZGHY =  "zghy";
	public static final String ProductType_JHY =   "JHY_MOBILE";

	/**
	 * 重发激活码
	 * 
	 * @param account
	 *            账号
	 * @param productId
	 */
	public int reSendActivateCode(String account, String productId) {

		CustomLog.i(tag, "usercenter reSendActivateCode" + ", account:"
				+ account + "productId:" + productId);

		// This overload sends account exactly as given, with no appkey rewriting.
		JSONObject params = new JSONObject();

		try {
			params.put("account", account);
			params.put("productId", productId);

		} catch (JSONException e) {
			return -3;
		}

		String reSendActivateCodeUrl = ConstConfig.getReSendActivateCode();

		// The JSON is URL-encoded so that its quotes and separators stay inside the params form
		// field instead of splitting the body.
		String postData = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(params));
		postData = "service=reSendActivateCode&params=" + postData;

		// 执行http请求
		return exec(reSendActivateCodeUrl, postData);
	}

	/**
	 * 重发激活码
	 * 
	 * @param account
	 *            账号
	 * @param productId
	 * @param productType
	 */
	public int reSendActivateCode(String account, String productId,
			String productType) {

		CustomLog.i(tag, "usercenter reSendActivateCode" + ", account:"
				+ account + "productId:" + productId);

		JSONObject params = new JSONObject();

		try {
			params.put("account", account);
			params.put("productId", productId);
			// productType is added as given; as with JSONObject.put generally, a null value
			// removes the key instead of sending a null field.
			params.put("productType", productType);

		} catch (JSONException e) {
			return -3;
		}

		String reSendActivateCodeUrl = ConstConfig.getReSendActivateCode();

		String postData = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(params));
		postData = "service=reSendActivateCode&params=" + postData;

		// 执行http请求
		return exec(reSendActivateCodeUrl, postData);
	}

	/**
	 * 重发激活码
	 * 
	 * @param account
	 *            账号
	 * @param productId
	 * @param productType
	 * @param appKey 透传
	 */
	public int reSendActivateCode(String account, String productId,
			String productType, String appKey) {

		CustomLog.i(tag, "usercenter reSendActivateCode" + ", account:"
				+ account + "productId:" + productId);

		JSONObject params = new JSONObject();

		try {
			// The flag is read at call time, so changing it in ConstConfig affects the next
			// request; when true, the value sent is whatever ConstConfig.getAccount builds from
			// account and the configured appkey, not from the appKey argument.
			if (ConstConfig.getNeedtoaddAppkey()) {
				params.put("account",
						ConstConfig.getAccount(account, ConstConfig.getAppkey()));
			} else {
				params.put("account", account);
			}
			params.put("productId", productId);
			params.put("productType", productType);
			// This appKey is the caller's argument, sent as its own field next to account and
			// separate from the configured appkey used above.
			params.put("appKey", appKey);

		} catch (JSONException e) {
			return -3;
		}

		String reSendActivateCodeUrl = ConstConfig.getReSendActivateCode();

		String postData = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(params));
		postData = "service=reSendActivateCode&params=" + postData;

		// 执行http请求
		return exec(reSendActivateCodeUrl, postData);
	}

	/**
	 * 重发激活码
	 * 
	 * @param account
	 *            账号
	 * @param productId
	 * @param productType
	 * @param appKey
	 *            透传
	 * @param dynamicUrl
	 */
	public int reSendActivateCode(String account, String productId,
			String productType, String appKey, String dynamicUrl) {

		CustomLog.i(tag, "usercenter reSendActivateCode" + ", account:"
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
			params.put("appKey", appKey);
			// dynamicUrl travels only in the JSON body; the request URL still comes from
			// ConstConfig.getReSendActivateCode.
			params.put("dynamicUrl", dynamicUrl);

		} catch (JSONException e) {
			return -3;
		}

		String reSendActivateCodeUrl = ConstConfig.getReSendActivateCode();

		String postData = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(params));
		postData = "service=reSendActivateCode&params=" + postData;

		// 执行http请求
		return exec(reSendActivateCodeUrl, postData);
	}

	/**
	 * Supplies a new UserCenterParse on each call as the parser for this request's reply.
	 */
	@Override
	protected Parser getParser() {
		return new UserCenterParse();
	}

}
