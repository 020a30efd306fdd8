/*
 * Logs a device and account in to the user center. The synchronous overloads return a Users
 * object; the asynchronous ones go through the inherited exec and return its int code. Every
 * overload builds a JSON body holding imei plus whichever optional fields are non-empty,
 * URL-encodes it and sends a service form to the authorize URL from ConstConfig. The sync paths
 * use HTTPS with a certificate file when a path is given, either after a '|' on the URL or as an
 * argument. UserCenterParse splits replies, and parseContentBody fills a Users object, with user
 * fields only when status is "0".
 */
package cn.obvolor.datacenter.usercenter;

import android.text.TextUtils;

import cn.obvolor.datacenter.AbstractBusinessDataAuth;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.enterprisecenter.data.Users;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONObject;

public abstract class Authorize extends AbstractBusinessDataAuth<Users> {

	private String tag = Authorize.class.getName();
	public Users authorizeSync(String account, String pwd, String imei,
			String productId, String deviceType) {
		CustomLog.i(tag, "usercenter authorizeSync");
		// An empty or null imei is only logged; the request is still built and sent with that
		// value.
		if (imei == null || imei.equals("")) {
			CustomLog.e(tag, " authorizeSync 串号不能为空");
		}
		JSONObject json = new JSONObject();
		try {
			json.put("imei", imei);
			// Optional fields are added only when non-empty, so an empty password or product id is
			// left out of the body rather than sent as an empty string.
			if (!TextUtils.isEmpty(account)) {
				// The account may be rewritten through ConstConfig.getAccount with the configured
				// app key. The appKey overloads instead join account and key themselves.
				if(ConstConfig.getNeedtoaddAppkey()){
					String accName = ConstConfig.getAccount(account, ConstConfig.getAppkey());
					json.put("account", accName);
				}else{
					json.put("account", account);
				}
			}
			if (!TextUtils.isEmpty(pwd)) {
				json.put("password", pwd);
			}
			if (!TextUtils.isEmpty(productId)) {
				json.put("productId", productId);
			}
			if (!TextUtils.isEmpty(deviceType)) {
				json.put("deviceType", deviceType);
			}

		} catch (Exception e) {
			// A JSON failure ends the call with null, the same value parseContentBody gives for a
			// null body, so a null result alone does not tell which step failed.
			CustomLog.e(tag, "异常： " + e.getMessage());
			return null;
		}
		String params = URLEncoder.encode(json.toString());
		String url = ConstConfig.getAuthorizeUrl();
		CustomLog.d(tag, "1 ConstConfig.getAuthorizeUrl() = " + url);
		// URL中以|分隔附带证书文件路径
		if (url.contains("|")) {
			// For a configured value such as host/auth|certs/ca.pem, index points at the bar, host
			// becomes host/auth and ca becomes certs/ca.pem, which is passed as the certificate
			// file.
			int index = url.indexOf("|");
			String ca = url.substring(index + 1);
			String host = url.substring(0, index);
			CustomLog.d(tag, "1 url = " + host + " filePath = " + ca);
			// execSyncWithHttps gets only the host part, so the bar and path never reach the
			// server.
			return execSyncWithHttps(host, "service=authorize&params="+ params, ca);
		} else {
			return execSync(url, "service=authorize&params=" + params);
		}
	}
	
	/**
	 * 使用Https时的证书文件名由调用者决定。 
	 * @param account
	 * @param pwd
	 * @param imei
	 * @param productId
	 * @param deviceType
	 * @param filePath
	 * @return
	 */
	public Users authorizeSync(String account, String pwd, String imei,
			String productId, String deviceType,String filePath) {
		// This form builds the same body as the five-argument form; only the choice of transport
		// differs.
		CustomLog.i(tag, "usercenter authorizeSync");
		if (imei == null || imei.equals("")) {
			CustomLog.e(tag, " authorizeSync 串号不能为空");
		}
		JSONObject json = new JSONObject();
		try {
			json.put("imei", imei);
			if (!TextUtils.isEmpty(account)) {
				if(ConstConfig.getNeedtoaddAppkey()){
					String accName = ConstConfig.getAccount(account, ConstConfig.getAppkey());
					json.put("account", accName);
				}else{
					json.put("account", account);
				}
			}
			if (!TextUtils.isEmpty(pwd)) {
				json.put("password", pwd);
			}
			if (!TextUtils.isEmpty(productId)) {
				json.put("productId", productId);
			}
			if (!TextUtils.isEmpty(deviceType)) {
				json.put("deviceType", deviceType);
			}

		} catch (Exception e) {
			CustomLog.e(tag, "异常： " + e.getMessage());
			return null;
		}
		String params = URLEncoder.encode(json.toString());
		String url = ConstConfig.getAuthorizeUrl();
		CustomLog.d(tag, "ConstConfig.getAuthorizeUrl() = " + url);
		// Here the URL is used whole, with no '|' split. Only the filePath argument decides
		// between the plain and certificate requests, and an empty path means the plain form.
		if (filePath==null || filePath.equals("")) {
			return execSync(url, "service=authorize&params=" + params);
		} else {
			return execSyncWithHttps(url, "service=authorize&params="+ params, filePath);
		}
	}
	
	
	/**
	 * 登录接口，指定了需要登录的应用的appKey和appType。
	 * @param account
	 * @param pwd
	 * @param imei
	 * @param productId
	 * @param deviceType
	 * @param appKey
	 * @param appType
	 * @return
	 */
	public Users authorizeSync(final String account, final String pwd, final String imei,
			final String productId, final  String deviceType, final String appKey,final String appType) {
		CustomLog.i(tag, "usercenter authorizeSync");
		if (imei == null || imei.equals("")) {
			CustomLog.e(tag, " authorizeSync 串号不能为空");
		}
		JSONObject json = new JSONObject();
		try {
			json.put("imei", imei);
			if (!TextUtils.isEmpty(account)) {
				// With an app key the account is sent as account|appKey, for example u1 and k1
				// give u1|k1, and the key is also sent as its own field. ConstConfig's app-key
				// setting is not consulted.
				if(!TextUtils.isEmpty(appKey)){
					json.put("account", account+"|"+appKey);
				} else {
					json.put("account", account);
				}
			}
			if (!TextUtils.isEmpty(pwd)) {
				json.put("password", pwd);
			}
			if (!TextUtils.isEmpty(productId)) {
				json.put("productId", productId);
			}
			if (!TextUtils.isEmpty(deviceType)) {
				json.put("deviceType", deviceType);
			}
			// Unlike the first two forms, this one sends appKey and appType as fields of their own
			// when they are non-empty.
			if(!TextUtils.isEmpty(appKey)){
				json.put("appKey", appKey);
			}
			if(!TextUtils.isEmpty(appType)){
				json.put("appType", appType);
			}

		} catch (Exception e) {
			CustomLog.e(tag, "异常： " + e.getMessage());
			return null;
		}
		String params = URLEncoder.encode(json.toString());
		String url = ConstConfig.getAuthorizeUrl();
		CustomLog.d(tag, "2 ConstConfig.getAuthorizeUrl() = " + url);
		
		// URL中以|分隔附带证书文件路径
		if (url.contains("|")) {
			int index = url.indexOf("|");
			String ca = url.substring(index + 1);
			String host = url.substring(0, index);
			CustomLog.d(tag, "2 url = " + host + " filePath = " + ca);
			return execSyncWithHttps(host, "service=authorize&params="+ params, ca);
		} else {
			// Without a bar the whole value is the address, and execSync sends over it without a
			// certificate file.
			return execSync(url, "service=authorize&params=" + params);
		}
		
	}
	
	/**
	 * 需要同时输入验证码进行同步登录
	 * @param account
	 * @param pwd
	 * @param imei
	 * @param productId
	 * @param deviceType
	 * @param appKey
	 * @param appType
	 * @param captchaId
	 * @param imgCode
	 * @return
	 */
	public Users authorizeSync(final String account, final String pwd, final String imei,
			final String productId, final  String deviceType, final String appKey,final String appType,
			final String captchaId,final String imgCode) {
		CustomLog.i(tag, "usercenter authorizeSync");
		if (imei == null || imei.equals("")) {
			CustomLog.e(tag, " authorizeSync 串号不能为空");
		}
		// This repeats the body building of the seven-argument form. A change to the field set
		// must be made in each overload, the async ones included.
		JSONObject json = new JSONObject();
		try {
			json.put("imei", imei);
			if (!TextUtils.isEmpty(account)) {
				if(!TextUtils.isEmpty(appKey)){
					json.put("account", account+"|"+appKey);
				} else {
					json.put("account", account);
				}
			}
			if (!TextUtils.isEmpty(pwd)) {
				json.put("password", pwd);
			}
			if (!TextUtils.isEmpty(productId)) {
				json.put("productId", productId);
			}
			if (!TextUtils.isEmpty(deviceType)) {
				json.put("deviceType", deviceType);
			}
			if(!TextUtils.isEmpty(appKey)){
				json.put("appKey", appKey);
			}
			if(!TextUtils.isEmpty(appType)){
				json.put("appType", appType);
			}
			
			// Captcha id and image code are the only additions over the seven-argument form; each
			// is sent only when non-empty.
			if(!TextUtils.isEmpty(captchaId)){
				json.put("captchaId", captchaId);
			}
			if(!TextUtils.isEmpty(imgCode)){
				json.put("imgCode", imgCode);
			}

		} catch (Exception e) {
			CustomLog.e(tag, "异常： " + e.getMessage());
			return null;
		}
		String params = URLEncoder.encode(json.toString());
		String url = ConstConfig.getAuthorizeUrl();
		CustomLog.d(tag, "2 ConstConfig.getAuthorizeUrl() = " + url);
		
		// URL中以|分隔附带证书文件路径
		if (url.contains("|")) {
			int index = url.indexOf("|");
			String ca = url.substring(index + 1);
			String host = url.substring(0, index);
			CustomLog.d(tag, "2 url = " + host + " filePath = " + ca);
			return execSyncWithHttps(host, "service=authorize&params="+ params, ca);
		} else {
			return execSync(url, "service=authorize&params=" + params);
		}
		
	}
	
	/**
	 * 异步登录
	 * @param account
	 * @param pwd
	 * @param imei
	 * @param productId
	 * @param deviceType
	 * @param appKey
	 * @param appType
	 * @param captchaId
	 * @param imgCode
	 * @return
	 */
	public int authorizeAsyn(final String account, final String pwd, final String imei,
			final String productId, final  String deviceType, final String appKey,final String appType,
			final String captchaId,final String imgCode) {
		CustomLog.i(tag, "usercenter authorizeAsyn");
		// The async forms differ from the sync ones in two ways: they return exec's int code, with
		// -1 for a JSON failure, and they never use a certificate file.
		if (imei == null || imei.equals("")) {
			CustomLog.e(tag, " authorizeAsyn 串号不能为空");
		}
		JSONObject json = new JSONObject();
		try {
			json.put("imei", imei);
			if (!TextUtils.isEmpty(account)) {
				if(!TextUtils.isEmpty(appKey)){
					json.put("account", account+"|"+appKey);
				} else {
					json.put("account", account);
				}
			}
			if (!TextUtils.isEmpty(pwd)) {
				json.put("password", pwd);
			}
			if (!TextUtils.isEmpty(productId)) {
				json.put("productId", productId);
			}
			if (!TextUtils.isEmpty(deviceType)) {
				json.put("deviceType", deviceType);
			}
			if(!TextUtils.isEmpty(appKey)){
				json.put("appKey", appKey);
			}
			if(!TextUtils.isEmpty(appType)){
				json.put("appType", appType);
			}
			
			if(!TextUtils.isEmpty(captchaId)){
				json.put("captchaId", captchaId);
			}
			if(!TextUtils.isEmpty(imgCode)){
				json.put("imgCode", imgCode);
			}

		} catch (Exception e) {
			CustomLog.e(tag, "异常： " + e.getMessage());
			return -1;
		}
		String params = URLEncoder.encode(json.toString());
		String url = ConstConfig.getAuthorizeUrl();
		CustomLog.d(tag, "2 ConstConfig.getAuthorizeUrl() = " + url);
		
		// URL中以|分隔附带证书文件路径
		if (url.contains("|")) {
			int index = url.indexOf("|");
			String ca = url.substring(index + 1);
			String host = url.substring(0, index);
			CustomLog.d(tag, "2 url = " + host + " filePath = " + ca);
			// This form uses the service name authorizeUser, while the seven-argument async form
			// sends authorize. exec has no certificate form, so the host is asked with the
			// platform's own trust.
			return exec(host, "service=authorizeUser&params=" + params);
		} else {
			return exec(url, "service=authorizeUser&params=" + params);
		}
	}
	/**
	 * 异步登录
	 * @param account
	 * @param pwd
	 * @param imei
	 * @param productId
	 * @param deviceType
	 * @param appKey
	 * @param appType
	 * @return
	 */
	public int authorizeAsyn(final String account, final String pwd, final String imei,
			final String productId, final  String deviceType, final String appKey,final String appType) {
		CustomLog.i(tag, "usercenter authorizeAsyn");
		if (imei == null || imei.equals("")) {
			CustomLog.e(tag, " authorizeAsyn 串号不能为空");
		}
		JSONObject json = new JSONObject();
		try {
			json.put("imei", imei);
			if (!TextUtils.isEmpty(account)) {
				if(!TextUtils.isEmpty(appKey)){
					json.put("account", account+"|"+appKey);
				} else {
					json.put("account", account);
				}
			}
			if (!TextUtils.isEmpty(pwd)) {
				json.put("password", pwd);
			}
			if (!TextUtils.isEmpty(productId)) {
				json.put("productId", productId);
			}
			if (!TextUtils.isEmpty(deviceType)) {
				json.put("deviceType", deviceType);
			}
			if(!TextUtils.isEmpty(appKey)){
				json.put("appKey", appKey);
			}
			if(!TextUtils.isEmpty(appType)){
				json.put("appType", appType);
			}

		} catch (Exception e) {
			CustomLog.e(tag, "异常： " + e.getMessage());
			return -1;
		}
		// The seven-argument async form builds the same body as the seven-argument sync form and
		// sends it as service=authorize.
		String params = URLEncoder.encode(json.toString());
		String url = ConstConfig.getAuthorizeUrl();
		CustomLog.d(tag, "2 ConstConfig.getAuthorizeUrl() = " + url);
		
		// URL中以|分隔附带证书文件路径
		if (url.contains("|")) {
			int index = url.indexOf("|");
			String ca = url.substring(index + 1);
			String host = url.substring(0, index);
			CustomLog.d(tag, "2 url = " + host + " filePath = " + ca);
			// exec has no certificate form, so the host is asked with the platform's own trust.
			return exec(host, "service=authorize&params=" + params);
		} else {
			return exec(url, "service=authorize&params=" + params);
		}
		
	}

	@Override
	protected Users parseContentBody(JSONObject json) {
		Users u = null;
		// A null body gives null rather than throwing, unlike the parsers in ActivateAccount and
		// ChangePassword, which throw InvalidateResponseException.
		if (json == null) {
			CustomLog.e(tag, "usercenter authorizeSync invalidate reponse");
			return null;
		}
		CustomLog.d(tag,json.toString());
		u = new Users();
		// status is read as a string and parsed to an int. The branch below compares the string
		// form, so only an exact "0" fills the user fields.
		u.status = Integer.parseInt(json.optString("status"));
		u.message = json.optString("message");
		if (json.optString("status").equals("0")) {
			// On success the user object's fields are copied one by one; keys the server leaves
			// out become empty strings or 0 through optString and optInt.
			JSONObject us = json.optJSONObject("user");
			u.appType = us.optString("appType");
			u.uid = us.optString("uid");
			u.imei = us.optString("imei");
			u.nubeNumber = us.optString("nubeNumber");
			u.mobile = us.optString("mobile");
			u.nickName = us.optString("nickname");
			u.mail = us.optString("mail");
			u.accessToken = us.optString("accessToken");
			// allowedRecommend is stored as the text "true" or "false"; a missing value gives
			// "false".
			if(us.optBoolean("allowedRecommend")){
				u.allowedRecommend = "true";
			}else{
				u.allowedRecommend = "false";
			}
			u.headUrl = us.optString("headUrl");
			u.productId = us.optString("productId");
			u.blockStrangeCall = us.optString("blockStrangeCall");
			u.prod002 = us.optString("prod002");
			u.deviceType = us.optString("deviceType");
			u.isEnableMeeting = us.optInt("isEnableMeeting");
			u.isEnableQueue = us.optInt("isEnableQueue");
			u.isEnableCharMessage = us.optInt("isEnableCharMessage");
			u.isEnableShortVideo = us.optInt("isEnableShortVideo");
			u.isEnablePicture = us.optInt("isEnablePicture");
			u.isEnableCard = us.optInt("isEnableCard");
			u.changPwdFlg = us.optInt("changPwdFlg");
		} else {
			// A non-zero status still returns a Users object carrying status and message, with the
			// user fields left unset.
			CustomLog.e(tag, "status不为0");
		}
		return u;
	}

	@Override
	protected Parser getParser() {
		return new UserCenterParse();
	}
}
