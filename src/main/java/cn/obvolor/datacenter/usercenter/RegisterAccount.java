/*
 * Registers a new user account with the user-center service. Four overloads each extend the
 * previous field set by one field: productType, then appKey, then dynamicUrl. The base set is
 * appType, account, password, nubeNumber, imei, productId and deviceType. Every overload applies
 * the same ConstConfig appkey check to account and URL-encodes the JSON into
 * service=registerAccount&params=<encoded JSON>. It sends that body to
 * ConstConfig.getRegisterAccount through the inherited exec and returns exec's int, or -3 when
 * filling the JSON throws. The overloads do not call one another, so a change to the shared fields
 * has to be repeated in all four.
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
 * 注册用户
 */
@NBSInstrumented
public abstract class RegisterAccount extends AbstractBusinessData<ResponseEmpty> {

	/**
	 * Log tag fixed to this class's name, which subclasses use as well.
	 */
	private String tag = RegisterAccount.class.getName();
	
	/**
	 * Values a caller can pass as productType; the overloads forward the string they receive
	 * without checking it against these.
	 */
	public static final String ProductType_HVS = "hvs";
	public static final String ProductType_SPSY =  "spsy";
	public static final String ProductType_ZGHY =  "zghy";
	public static final String ProductType_JHY =   "JHY_MOBILE";
	
	
	/**
	 * 注册用户
	 * 
	 * @param appType
	 * @param account
	 *            账号
	 * @param password
	 *            密码
	 * @param nubeNumber
	 *            虚位号nubeNumber
	 * @param imei
	 *            IMEI
	 * @param productId
	 * @param deviceType 
	 */
	public int registerAccount(String appType, String account, String password,
			String nubeNumber, String imei, String productId ,String deviceType) {

		// The log line carries only imei and deviceType; account and password are kept out of it.
		CustomLog.i(tag, "usercenter RegisterAccount" + ", imei:" + imei + " deviceType: " + deviceType);
		JSONObject params = new JSONObject();

		try {
			params.put("appType", appType);
			// When the flag is true, account is replaced by ConstConfig.getAccount applied to
			// account and the configured appkey; the appKey argument of the longer overloads plays
			// no part in this.
			if (ConstConfig.getNeedtoaddAppkey()) {
				params.put("account",
						ConstConfig.getAccount(account, ConstConfig.getAppkey()));
			} else {
				params.put("account", account);
			}

			// The password goes into the JSON as given; this class does not hash or otherwise
			// change it.
			params.put("password", password);
			params.put("nubeNumber", nubeNumber);
			params.put("imei", imei);
			params.put("productId", productId);
			params.put("deviceType", deviceType);

		} catch (JSONException e) {
			// Any JSONException from the puts above returns -3 before a URL or body is built.
			return -3;
		}

		String registerAccountUrl = ConstConfig.getRegisterAccount();

		// Encoding keeps the JSON inside the one params field; for example {"imei":"1"} gives the
		// body service=registerAccount&params=%7B%22imei%22%3A%221%22%7D.
		String postData = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(params));
		postData = "service=registerAccount&params=" + postData;

		// 执行http请求
		return exec(registerAccountUrl, postData);
	}
	
	/**
	 * 注册用户
	 * 
	 * @param appType
	 * @param account
	 *            账号
	 * @param password
	 *            密码
	 * @param nubeNumber
	 *            虚位号nubeNumber
	 * @param imei
	 *            IMEI
	 * @param productId
	 * @param deviceType 
	 * @param productType
	 */
	public int registerAccount(String appType, String account, String password,
			String nubeNumber, String imei, String productId ,String deviceType ,String productType) {

		CustomLog.i(tag, "usercenter RegisterAccount" + ", imei:" + imei + " deviceType: " + deviceType);
		JSONObject params = new JSONObject();

		try {
			params.put("appType", appType);
			if (ConstConfig.getNeedtoaddAppkey()) {
				params.put("account",
						ConstConfig.getAccount(account, ConstConfig.getAppkey()));
			} else {
				params.put("account", account);
			}

			params.put("password", password);
			params.put("nubeNumber", nubeNumber);
			params.put("imei", imei);
			params.put("productId", productId);
			params.put("deviceType", deviceType);
			// productType is the only field this overload adds to the seven-argument form.
			params.put("productType", productType);

		} catch (JSONException e) {
			return -3;
		}

		String registerAccountUrl = ConstConfig.getRegisterAccount();

		String postData = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(params));
		postData = "service=registerAccount&params=" + postData;

		// 执行http请求
		return exec(registerAccountUrl, postData);
	}
	
	/**
	 * 注册用户
	 * 
	 * @param appType
	 * @param account
	 *            账号
	 * @param password
	 *            密码
	 * @param nubeNumber
	 *            虚位号nubeNumber
	 * @param imei
	 *            IMEI
	 * @param productId
	 * @param deviceType 
	 * @param productType
	 * @param appKey 透传
	 */
	public int registerAccount(String appType, String account, String password,
			String nubeNumber, String imei, String productId ,String deviceType ,String productType
			,String appKey) {

		CustomLog.i(tag, "usercenter RegisterAccount" + ", imei:" + imei + " deviceType: " + deviceType);
		JSONObject params = new JSONObject();

		try {
			params.put("appType", appType);
			if (ConstConfig.getNeedtoaddAppkey()) {
				params.put("account",
						ConstConfig.getAccount(account, ConstConfig.getAppkey()));
			} else {
				params.put("account", account);
			}

			params.put("password", password);
			params.put("nubeNumber", nubeNumber);
			params.put("imei", imei);
			params.put("productId", productId);
			params.put("deviceType", deviceType);
			params.put("productType", productType);
			// appKey is sent as its own field beside the possibly rewritten account.
			params.put("appKey", appKey);

		} catch (JSONException e) {
			return -3;
		}

		String registerAccountUrl = ConstConfig.getRegisterAccount();

		String postData = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(params));
		postData = "service=registerAccount&params=" + postData;

		// 执行http请求
		return exec(registerAccountUrl, postData);
	}


	/**
	 * 注册用户
	 * 
	 * @param appType
	 * @param account
	 *            账号
	 * @param password
	 *            密码
	 * @param nubeNumber
	 *            虚位号nubeNumber
	 * @param imei
	 *            IMEI
	 * @param productId
	 * @param deviceType 
	 * @param productType
	 * @param appKey 透传
	 * @param dynamicUrl
	 */
	public int registerAccount(String appType, String account, String password,
			String nubeNumber, String imei, String productId ,String deviceType ,String productType
			,String appKey ,String dynamicUrl) {

		CustomLog.i(tag, "usercenter RegisterAccount" + ", imei:" + imei + " deviceType: " + deviceType);
		JSONObject params = new JSONObject();

		try {
			params.put("appType", appType);
			if (ConstConfig.getNeedtoaddAppkey()) {
				params.put("account",
						ConstConfig.getAccount(account, ConstConfig.getAppkey()));
			} else {
				params.put("account", account);
			}

			params.put("password", password);
			params.put("nubeNumber", nubeNumber);
			params.put("imei", imei);
			params.put("productId", productId);
			params.put("deviceType", deviceType);
			params.put("productType", productType);
			params.put("appKey", appKey);
			// dynamicUrl travels only in the JSON body; the request still goes to
			// ConstConfig.getRegisterAccount.
			params.put("dynamicUrl", dynamicUrl);

		} catch (JSONException e) {
			return -3;
		}

		String registerAccountUrl = ConstConfig.getRegisterAccount();

		String postData = URLEncoder.encode(NBSJSONObjectInstrumentation.toString(params));
		postData = "service=registerAccount&params=" + postData;

		// 执行http请求
		return exec(registerAccountUrl, postData);
	}
	

	/**
	 * Joins account and appKey with a vertical bar, so "alice" and "k1" give "alice|k1".
	 */
	private String getAccount(String account, String appKey) {
		return account + "|" + appKey;
	}

	/**
	 * Supplies a new UserCenterParse on each call as the parser for the registration reply.
	 */
	@Override
	protected Parser getParser() {
		return new UserCenterParse();
	}
}
