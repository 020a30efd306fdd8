/*
 * Loads the profile of one official account, including its introductions, contact number,
 * subscribe number and subscribe state, into an OffAccdetailInfo. appGetOffAccInfo posts the token
 * and account id to "offacc/info" with the inherited exec and returns -3 if building the body
 * fails. parseContentBody requires a "data" object and copies its fields, URL-decoding the
 * free-text ones; getParser supplies a MedicalParser.
 */
package cn.obvolor.datacenter.offaccscenter;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.offaccscenter.data.OffAccdetailInfo;
import cn.obvolor.log.CustomLog;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * token获取公众号信息
 * 
 */

public abstract class MDSAppGetOffAccInfo extends MDSAbstractBusinessData<OffAccdetailInfo> {
	private String tag = MDSAppGetOffAccInfo.class.getName();

	/**
	 * 获取公众号信息
	 * 
	 * @param String
	 *            token
	 * @param String
	 *            officialAccountId
	 */
	public int appGetOffAccInfo(String token, String officialAccountId) {
		CustomLog.d(tag, "MDSAppGetOffAccInfo offaccid = "+officialAccountId);
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("token", token);
			jsonBody.put("officialAccountId", officialAccountId);
		} catch (Exception e) {
			return -3;
		}
		return exec(ConstConfig.getMedicalCenterUrl() + "offacc" + '/'
				+ "info", jsonBody.toString());
	}

	@Override
	protected OffAccdetailInfo parseContentBody(JSONObject jo) throws InvalidateResponseException {
		try {
			if (jo == null) {
				CustomLog.e(tag, "MDSAppGetOffAccInfo invalidate reponse");
				throw new InvalidateResponseException();
			}
			// getJSONObject throws JSONException when "data" is absent or not an object, and the
			// catch below turns that into InvalidateResponseException, so a missing "data" is an
			// error here rather than an empty result.
			JSONObject info_json = jo.getJSONObject("data");
			OffAccdetailInfo  info 	= new OffAccdetailInfo();
			if (info_json != null) {
				info.id = info_json.optString("id");
				info.name = info_json.optString("name");
				info.logoUrl = info_json.optString("logoUrl");
				info.functionIntroduction = URLDecoder.decode(info_json.optString("introduction"));
				// Several keys are renamed on the way: "customerPhone" to serviceTel, "scope" to
				// businessScope, "entIntroduction" to enterpriseIntroduction, "homeIntroduction"
				// to introduction and "qrCodeUrl" to qrcodeUrl.
				info.serviceTel = info_json.optString("customerPhone");
				info.businessScope = URLDecoder.decode(info_json.optString("scope"));
				info.enterpriseIntroduction = URLDecoder.decode(info_json.optString("entIntroduction"));
				info.themeBackgroundUrl  = info_json.optString("themeBackgroundUrl");
				info.introduction	= URLDecoder.decode(info_json.optString("homeIntroduction"));
				// subscribeNumber is kept as a string, while isSubscribe is read as an int that
				// becomes 0 when absent.
				info.subscribeNumber = info_json.optString("subscribeNumber");
				info.isSubscribe = info_json.optInt("isSubscribe");
				info.entName  = info_json.optString("entName");
				info.articleIntro = URLDecoder.decode(info_json.optString("articleIntro"));
				info.articlePreviewUrl = info_json.optString("articlePreviewUrl");
				info.qrcodeUrl = info_json.optString("qrCodeUrl");
			}
			return info;
		} catch (JSONException e) {
			CustomLog.e(tag, "MDSAppGetOffAccInfo invalidate reponse");
			throw new InvalidateResponseException();
		}
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
