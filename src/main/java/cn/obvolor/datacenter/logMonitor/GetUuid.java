/*
 * Builds the uuid request body from three strings, hands it to the inherited exec, and turns
 * data.uuid in the answer into the String result of the base class. The argument check and JSON
 * building both finish before exec is called, so a rejected call sends nothing. getParser supplies
 * a MedicalParser to the base class for reading the answer.
 */
package cn.obvolor.datacenter.logMonitor;

import cn.obvolor.datacenter.BaseClass.AbstractBusinessDataBothSeq;
import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.MedicalParser;
import cn.obvolor.log.CustomLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the log service for the device's uuid: {"appkey","model","version"} to
 * logurl + device/getuuid, answered with {"code":0,"msg":"","data":{"uuid":"..."}}.
 */
public class GetUuid extends AbstractBusinessDataBothSeq<String> {
	private static final String TAG = GetUuid.class.getName();

	/** Returns -5 for an empty appkey or log url, -3 for a JSON error, else what exec returns. */
	public int getUUid(String appkey, String model, String version, String logurl) {
		// Only appkey and logurl stop the call here; model and version are not checked.
		if (appkey == null || appkey.isEmpty() || logurl == null || logurl.isEmpty()) {
			CustomLog.e(TAG, "参数不合法");
			return -5;
		}
		try {
			JSONObject params = new JSONObject();
			params.put("appkey", appkey);
			params.put("model", model);
			params.put("version", version);
			// The path constant is appended straight to logurl, so logurl must carry any separator
			// it needs. The empty second argument goes to exec unchanged.
			return exec(logurl + ConstConfig.LOG_MONITOR_GET_UUID, "", params.toString());
		} catch (JSONException e) {
			CustomLog.e(TAG, e.getMessage());
			return -3;
		}
	}

	@Override
	protected Parser getParser() {
		return new MedicalParser();
	}

	@Override
	protected String parseContentBody(JSONObject body) throws InvalidateResponseException {
		// optJSONObject and optString do not throw, so a null body, a missing data object and a
		// missing uuid key all become an empty string. That empty string is then rejected as an
		// invalid response.
		JSONObject data = body == null ? null : body.optJSONObject("data");
		String uuid = data == null ? "" : data.optString("uuid");
		if (uuid.isEmpty()) {
			throw new InvalidateResponseException();
		}
		return uuid;
	}
}
