/*
 * Requests a visitor token with an empty JSON body. It reads the token and its validity time from
 * data into an MDSVisitorInfo.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.MDSVisitorInfo;

import org.json.JSONObject;

/**
 * 游客登录
 */
public abstract class MDSAppGetVisitorToken extends MDSAbstractBusinessData<MDSVisitorInfo> {

	public void getVisitorToken() {
		JSONObject jp = new JSONObject();
		// The body sent is "{}", because nothing is put into jp.
		exec(ConstConfig.getMedicalCenterUrl() + "user/app/vistor", jp.toString());
	}

	@Override
	protected MDSVisitorInfo parseContentBody(JSONObject jo) {
		JSONObject data = jo.optJSONObject("data");
		MDSVisitorInfo info = new MDSVisitorInfo();

		// Without data, the result keeps its constructed defaults. A data object lacking fields
		// gives an empty token string and a validityTime of 0.
		if (data != null) {
			info.token = data.optString("token");
			info.validityTime = data.optLong("validityTime");
		}
		return info;
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
