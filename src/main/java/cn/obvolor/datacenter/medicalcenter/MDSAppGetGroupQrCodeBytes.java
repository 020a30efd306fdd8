/*
 * Fetches a group QR code as bytes: the request sends token and groupId to the qrcodestream
 * endpoint. parseContentBody Base64-decodes the string in data. A separate static helper converts
 * a hex string into bytes.
 */
package cn.obvolor.datacenter.medicalcenter;

import android.util.Base64;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获得群二维码流
 */
public class MDSAppGetGroupQrCodeBytes extends MDSAbstractBusinessData<byte[]> {

	public int getPersonQrCodeUrl(String token, String groupId) {
		String urlStr;
		JSONObject jp = new JSONObject();
		try {
			jp.put("token", token);
			jp.put("groupId", groupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		urlStr = ConstConfig.getMedicalCenterUrl() + "group/qrcodestream";
		int reqID = exec(urlStr, jp.toString());
		return reqID;
	}

	@Override
	protected byte[] parseContentBody(JSONObject jo) throws InvalidateResponseException {
		String qrCodeStream = null;
		try {
			// A missing data field throws JSONException, which is rethrown as
			// InvalidateResponseException.
			qrCodeStream = jo.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
			throw new InvalidateResponseException();
		}
		// Android Base64 with DEFAULT flags decodes standard Base64 text, and the decoded bytes
		// are the result.
		return android.util.Base64.decode(qrCodeStream, Base64.DEFAULT);
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

	/**
	 * Each pair of characters becomes one byte. For "0aff", the length is 4, giving 2 bytes:
	 * "0X0a" decodes to 10 and "0Xff" decodes to 255, which the cast turns into -1. The result is
	 * {10, -1}.
	 */
	public static byte[] hex2byte(String hex) {
		if (hex == null) {
			return null;
		}
		String hex1 = hex.trim();
		int max = hex1.length();
		// Null, empty-after-trim or odd-length input returns null. For example, "abc" has length 3
		// and gives null.
		if (max == 0 || max % 2 == 1) { // 如果为单数，则为空
			return null;
		}
		byte[] rlt = new byte[max / 2];
		try {
			for (int i = 0; i < hex1.length(); i += 2) {
				rlt[i / 2] = (byte) Integer.decode("0X" + hex1.substring(i, i + 2)).intValue();
			}
			return rlt;
		} catch (Exception ex) {
			return null;
		}
	}
}
