/*
 * Requests the caller's personal QR-code link with just the token. The link is returned as the
 * string in data.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获得个人二维码链接
 */
public abstract class MDSAppGetPersonQrCodeUrl extends MDSAbstractBusinessData<String> {

	public int getPersonQrCodeUrl(String token) {
		String urlStr;
		JSONObject jp = new JSONObject();
		try {
			jp.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		urlStr = ConstConfig.getMedicalCenterUrl() + "user/app/qrcodeurl";
		int reqID = exec(urlStr, jp.toString());
		return reqID;
	}

	@Override
	protected String parseContentBody(JSONObject jo) {
		// optString returns an empty string when data is absent, so callers get "" rather than
		// null.
		return jo.optString("data");
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}
}
