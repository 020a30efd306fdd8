/*
 * Requests a group's QR code through the updateqrcode endpoint with the token and group id. The
 * reply object itself is the parsed result, with no mapping applied.
 */
package cn.obvolor.datacenter.medicalcenter;

import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.log.CustomLog;

import org.json.JSONObject;

/**
 * 获取群二维码
 */
public abstract class MDSAppGetGroupQrCode extends MDSAbstractBusinessData<JSONObject> {

	private String tag = MDSAppGetGroupQrCode.class.getName();

	/**
	 * http接口
	 */
	public int appGetGroupQrCode(String token, String groupId) {
		CustomLog.d(tag, "appGetGroupQrCode groupId = " + groupId);
		JSONObject jp = new JSONObject();
		try {
			jp.put("token", token);
			jp.put("groupId", groupId);
		} catch (Exception e) {

			// On a failure building the body, -3 is returned and nothing is sent.
			return -3;
		}

		String urlStr = ConstConfig.getMedicalCenterUrl() + "group/updateqrcode";
		int reqID = exec(urlStr, jp.toString());
		return reqID;
	}

	@Override
	protected JSONObject parseContentBody(JSONObject jo) {
		// A null reply is only logged; null is still returned to the caller.
		if (jo == null) {
			CustomLog.e(tag, "appGetGroupQrCode jo == null");
		}
		return jo;
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

}
