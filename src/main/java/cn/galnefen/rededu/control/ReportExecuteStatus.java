/*
 * Builds a JSON status report for one executed command, stamps it with the current local time, and
 * hands the URL and JSON text to the inherited exec. ReportParser reads the reply and
 * parseContentBody passes the body through unchanged. RemoteControlManager overrides onSuccess and
 * onFail on an anonymous subclass to learn the outcome.
 */
package cn.galnefen.rededu.control;

import cn.obvolor.datacenter.InvalidateResponseException;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.medicalcenter.MDSAbstractBusinessData;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 上报命令执行的状态（成功或失败）
 * 
 */
@NBSInstrumented
public class ReportExecuteStatus extends
		MDSAbstractBusinessData<JSONObject> {
	private String TAG = ReportExecuteStatus.class.getName();

	/**
	 * Each argument goes under a fixed key; Nube carries the account id and summary goes under
	 * Summary.
	 */
	public void reportaExecutStaus(String httpUrl, String TaskId,
			String TaskName, int cmdId, int status, String desc,
			String summary, String PluginId, String PluginVersion,
			String PluginName, String Nube) {

		String timeNow = getCurrentTime();
		JSONObject data = new JSONObject();
		try {
			data.put("TaskId", TaskId);
			data.put("TaskName", TaskName);
			data.put("CmdId", cmdId);
			data.put("Status", status);
			data.put("Desc", desc);
			data.put("Summary", summary);
			data.put("PluginId", PluginId);
			data.put("PluginVersion", PluginVersion);
			data.put("PluginName", PluginName);
			data.put("Nube", Nube);
			data.put("Time", timeNow);
		} catch (Exception e) {
		}

		String dataString = data instanceof JSONObject ? NBSJSONObjectInstrumentation
				.toString(data) : data.toString();
		exec(httpUrl, dataString);
	}

	@Override
	protected Parser getParser() {
		return new ReportParser();
	}

	/**
	 * A new formatter is made on each call, since SimpleDateFormat instances are not thread-safe;
	 * milliseconds follow the seconds after a colon.
	 */
	public static String getCurrentTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss:SSS");
		return simpleDateFormat.format(new Date());
	}

	/**
	 * The parsed reply is returned unchanged as the result.
	 */
	@Override
	protected JSONObject parseContentBody(JSONObject body)
			throws InvalidateResponseException {
		return body;
	}

}
