/*
 * Requests an article's summary and turns the "data" object of the answer into a VideoInfo.
 * appGetArticleInfo posts token, articleId and versionNo to the "offacc/articlesummaryinfo" path
 * through the inherited exec and returns its code, or -3 if the body cannot be built.
 * parseContentBody maps fields one by one, and getParser supplies a MedicalParser for the base
 * class.
 */
package cn.obvolor.datacenter.offaccscenter;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.datacenter.offaccscenter.data.VideoInfo;
import cn.obvolor.log.CustomLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MDSAppGetArticleInfo extends MDSAbstractBusinessData<VideoInfo> {
	private String tag = MDSAppGetArticleInfo.class.getName();

	/**
	 * APP获取详情列表
	 * 
	 * @param String
	 *            token
	 * @param String
	 *            articleId
	 * @param String
	 *            versionNo
	 */
	public int appGetArticleInfo(String token, String articleId, String versionNo) {
		CustomLog.d(tag, "appGetArticleInfo id = " + articleId);
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("token", token);
			jsonBody.put("articleId",articleId);
			jsonBody.put("versionNo", versionNo);
		} catch (JSONException e) {
			return -3;
		}
		return exec(ConstConfig.getMedicalCenterUrl() + "offacc" + '/'
				+ "articlesummaryinfo", jsonBody.toString());
	}

	@Override
	protected VideoInfo parseContentBody(JSONObject jo) throws InvalidateResponseException {
		// A null object is rejected outright, but a non-null object without "data" still yields a
		// VideoInfo with no fields set.
		if (jo == null) {
			CustomLog.e(tag, "appGetArticleInfo jo == null");
			throw new InvalidateResponseException();
		}

		VideoInfo info = new VideoInfo();

		JSONObject infoJson = jo.optJSONObject("data");
		
		// Every read uses the opt form, so an absent string becomes "" and an absent or
		// non-numeric int becomes 0 instead of throwing.
		if (infoJson != null) {
			info.contentType = infoJson.optInt("contentType");
			// Names differ across the mapping: "contentId" fills channelId and, further down,
			// "activityPicUrl" fills activityPic.
			info.channelId = infoJson.optString("contentId");
			info.name = infoJson.optString("name");
			info.accessType = infoJson.optInt("accessType");
			info.accessPassword = infoJson.optString("accessPassword");
			info.webViewUrl = infoJson.optString("webViewUrl");
			info.pcViewUrl = infoJson.optString("pcViewUrl");
			info.enrollFlag = infoJson.optInt("enrollFlag");
			info.activityUrl = infoJson.optString("activityUrl");
			info.signUpType = infoJson.optString("signUpType");
			info.activityPic = infoJson.optString("activityPicUrl");
			info.privilegeFlg = infoJson.optString("privilegeFlg");
			info.privilegeTip = infoJson.optString("privilegeTip");
			info.refuseFlg = infoJson.optString("refuseFlg");
		}
		

		return info;
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
