/*
 * Sends a user's follow or unfollow request for one official account and hands back the answer's
 * JSON unchanged. appFocusoffacc builds the request body and passes it to the inherited exec,
 * while the two overrides supply a MedicalParser and an identity parse step, so no typed result
 * object is made.
 */
package cn.obvolor.datacenter.offaccscenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.log.CustomLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户关注或取消关注某个公众号
 * 
 */
public abstract class MDSAppFocusoffacc extends MDSAbstractBusinessData<JSONObject> {
	private String tag = MDSAppFocusoffacc.class.getName();

	/**
	 * 用户关注或取消关注某个公众号
	 * 
	 * @param String
	 *            token
	 * @param String
	 *            id 公众账号号码
	 * @param int
	 *            subscribe 操作类型
	 */
	public int appFocusoffacc(String token, String id, int subscribe) {
		CustomLog.d(tag, "appFocusoffacc id =" + id
				+ "subscribe =" + subscribe);
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("token", token);
			jsonBody.put("offAccId", id);
			jsonBody.put("optType", subscribe);
		} catch (JSONException e) {
			return -3;
		}
		// The char '/' joins the pieces, so the path is the medical center base URL followed by
		// "offacc/focus"; the subscribe value goes out as "optType" with no range check here.
		return exec(ConstConfig.getMedicalCenterUrl() + "offacc" + '/'
				+ "focus", jsonBody.toString());
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

	@Override
	protected JSONObject parseContentBody(JSONObject jo) {

		return jo;
	}

}
