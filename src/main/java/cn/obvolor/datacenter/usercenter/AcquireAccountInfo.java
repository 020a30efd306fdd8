/*
 * Asks the user center for enterprise account information, either by device identity (imei plus
 * device type) or by a token. Each request overload puts its inputs into a JSON object and
 * URL-encodes it. It then passes a service=entMemberLogin form to the inherited execEncode, with
 * the primary URL and, when a slave domain is configured, a second URL. EnterpriseCenterParser
 * splits the reply, and parseContentBody hands the JSON object back unchanged. Local failures come
 * back as negative codes.
 */
package cn.obvolor.datacenter.usercenter;

import android.text.TextUtils;

import cn.obvolor.datacenter.BaseClass.AbstractBusinessDataBothSeq;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.enterprisecenter.EnterpriseCenterParser;
import cn.obvolor.log.CustomLog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/************************************************************************ 
 * 描述: 企业用户信息请求 
 ************************************************************************/
public abstract class AcquireAccountInfo extends
		AbstractBusinessDataBothSeq<JSONObject> {

	private final static String TAG = AcquireAccountInfo.class.getName();
	
	/**
	 * 获取用户信息
	 * @param imei 手机IMEI码
	 * @param deviceType 设备类型
	 * @return execEncode的返回值，参数拼接失败时返回 -3
	 */
	public int acquireAccountInfo(String imei, String deviceType) {
		try {
			JSONObject json = new JSONObject();
			json.put("imei", imei);
			json.put("deviceType", deviceType);
			CustomLog.d(TAG, "imei: imei deviceType: " + deviceType);
			// URL编码
			String params = URLEncoder.encode(json.toString());
			// An empty slave domain picks the form with an empty second URL, so execEncode is
			// given only the primary address.
			if(TextUtils.isEmpty(ConstConfig.slaveEnterPriseUserCenterWebDomain))
				return execEncode(ConstConfig.getAcquireAccountInfoUrl(),"","service=entMemberLogin&params="+ params);
			else
				return execEncode(ConstConfig.getAcquireAccountInfoUrl(),ConstConfig.getAcquireAccountInfoSlaveUrl(),"service=entMemberLogin&params="+ params);
		} catch (Exception e) {
			CustomLog.e(TAG, e.getMessage());
			// -3 covers any exception in the block, including JSON building and URL lookup.
			return -3;
		}
	}

	/*
	 * 根据token获取用户信息，token为空时返回 -4
	 */
	public int acquireAccountInfo(String token) {
		CustomLog.i(TAG, "acquireAccountInfo");
		if(TextUtils.isEmpty(token)){
			CustomLog.e(TAG, "token 不能为空");
			// This check runs before any JSON is built, so an empty or null token never reaches
			// the network.
			return -4;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("token", token);
		} catch (JSONException e) {
			return -3;
		}
		// URL编码
		String params = URLEncoder.encode(json.toString());
		if(TextUtils.isEmpty(ConstConfig.slaveEnterPriseUserCenterWebDomain))
			return execEncode(ConstConfig.getAcquireAccountInfoUrl(),"","service=entMemberLogin&params="+ params);
		else
			return execEncode(
					ConstConfig.getAcquireAccountInfoUrl(),ConstConfig.getAcquireAccountInfoSlaveUrl(),"service=entMemberLogin&params="+ params);
	}

	/**
	 * 解析数据
	 */
	@Override
	protected JSONObject parseContentBody(JSONObject jsonObject)
			throws InvalidateResponseException {

		try {
			//判断JSON对象是否是空
			if (null == jsonObject) {
				CustomLog.e(TAG, "AcquireAccountInfo  invalidate reponse");
				throw new InvalidateResponseException();
			} else {
				CustomLog.d(TAG, jsonObject.toString());
				return jsonObject;
			}
		} catch (Exception e) {
			CustomLog.e(TAG, e.toString());
			// The exception thrown for a null body is also caught here and replaced by a fresh
			// one, so callers see InvalidateResponseException for every failure.
			throw new InvalidateResponseException();
		}
	}

	/**
	 * 获取解析器
	 */
	@Override
	protected Parser getParser() {
		return new EnterpriseCenterParser();
	}
}
