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
 * Sends a batch of error lines to the log service: {"appkey","uuid","account","log"} to
 * logurl + log/submitlog, answered with {"code":0,"msg":""}.
 */
public class SubmitLog extends AbstractBusinessDataBothSeq<JSONObject> {
	private static final String TAG = SubmitLog.class.getName();

	/** Returns -5 for an empty appkey, uuid or log url, -3 for a JSON error, else what exec returns. */
	public int submitLog(String appkey, String uuid, String account, String log, String logurl) {
		if (appkey == null || appkey.isEmpty() || uuid == null || uuid.isEmpty()
				|| logurl == null || logurl.isEmpty()) {
			CustomLog.e(TAG, "参数不合法");
			return -5;
		}
		try {
			JSONObject params = new JSONObject();
			params.put("appkey", appkey);
			params.put("uuid", uuid);
			params.put("account", account);
			params.put("log", log);
			return exec(logurl + ConstConfig.LOG_MONITOR_SUBMIT_LOG, "", params.toString());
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
	protected JSONObject parseContentBody(JSONObject body) throws InvalidateResponseException {
		return body;
	}
}
