/*
 * Requests the current user's profile with the token and maps the data object into an MDSUserInfo.
 * Only the data object itself is required. Each profile field is optional, so a partial profile
 * still parses.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.MDSUserInfo;
import cn.obvolor.log.CustomLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 获得个人信息
 *
 */
@SuppressWarnings("LanguageDetectionInspection")
public class MDSAppGetUserInfo  extends MDSAbstractBusinessData<MDSUserInfo> {

	private String TAG = "MDSAppGetUserInfo";

	public int getUserInfo(String token) {
		CustomLog.d(TAG, "MDSAppGetUserInfo getUserInfo");
		JSONObject jp = new JSONObject();
		try {
			jp.put("token", token);
		} catch (JSONException e) {
			// On a JSONException while building the body, -3 is returned and nothing is sent.
			return -3;
		}

		return exec(ConstConfig.getMedicalCenterUrl() + "user/app/getuserinfo", jp.toString());
	}

	@Override
	protected MDSUserInfo parseContentBody(JSONObject jo) throws InvalidateResponseException {
		try {
			if (jo == null) {

				CustomLog.e(TAG, "MDSAppGetUserInfo invalidate reponse");
				// A null reply throws before any field is read.
				throw new InvalidateResponseException();
			}

			// getJSONObject throws when data is missing or not an object. That is the one failure
			// this parse reports besides a null reply.
			JSONObject joObj = jo.getJSONObject("data");

			MDSUserInfo user = new MDSUserInfo();
			// Fields are read with opt calls, so each absent text field becomes an empty string
			// and each absent number becomes 0. For example, a reply without state gives
			// user.state 0.
			user.nube = joObj.optString("nube");
			user.nickName = joObj.optString("nickName");
			user.mobile = joObj.optString("mobile");
			user.mail = joObj.optString("mail");
			user.accountType = joObj.optInt("accountType");
			user.workUnit = joObj.optString("workUnit");
			user.workUnitType = joObj.optInt("workUnitType");
			user.department = joObj.optString("department");
			user.officeTel = joObj.optString("officeTel");
			user.professional = joObj.optString("professional");
			user.headThumUrl = joObj.optString("headThumUrl");
			user.headPreviewUrl = joObj.optString("headPreviewUrl");
			user.certificateThumUrl = joObj.optString("certificateThumUrl");
			user.certificatePreviewUrl = joObj.optString("certificatePreviewUrl");
			user.qrCodeUrl = joObj.optString("qrCodeUrl");
			user.state = joObj.optInt("state");
			user.reason = joObj.optString("reason");
			user.doctubeState = joObj.optInt("doctubeState");
			user.doctubeReason = joObj.optString("doctubeReason");
			user.licenseThumUrl = joObj.optString("licenseThumUrl");
			user.licensePreviewUrl = joObj.optString("licensePreviewUrl");
			user.creator = joObj.optString("creator");
			user.remarks = joObj.optString("remarks");
			user.createTime = joObj.optString("createTime");
			user.updateTime = joObj.optString("updateTime");

			return user;
		}catch (JSONException e) {
			CustomLog.e(TAG, "enterprise MDSAppGetUserInfo invalidate reponse");
			throw new InvalidateResponseException();
		}
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}
}
