/*
 * Builds one heartbeat message as JSON with task id, name, command id, running index, account id,
 * status and a local timestamp, then hands it with the URL to the inherited exec. The class is
 * abstract, so a caller must subclass it, as RemoteControlManager does to supply onSuccess and
 * onFail. Replies go through ReportParser, and the body is returned as is.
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

@NBSInstrumented
public abstract class ReportHeartBeat extends MDSAbstractBusinessData<JSONObject> {

	private String TAG=ReportHeartBeat.class.getName();
	/**
	 * 此接口作为多指令的，指令心跳使用
	 * 
	 * @param TaskId
	 *            任务标识
	 * @param TaskName
	 *            任务名称
	 * @param cmdId
	 *            客户端命令(请求)ID
	 * @param index
	 *            当前心跳次数
	 * @param statusAlive
	 *            状态（一切正常？）
	 * @param desc
	 *            状态描述（心跳一切正常？）
	 */
	public void reportHearBeat(String httpUrl , String TaskId, String TaskName, int cmdId, int index,String nube,
			int statusAlive, String desc) {

		JSONObject heartbeatData = new JSONObject();
		String timeString = getCurrentTime();
		try {
			heartbeatData.put("TaskId", TaskId);
			heartbeatData.put("TaskName", TaskName);
			heartbeatData.put("CmdId", cmdId);
			// Index is the caller's running heartbeat count, letting the receiver order or spot
			// missing beats.
			heartbeatData.put("Index", index);
			heartbeatData.put("Nube", nube);
			heartbeatData.put("Status", statusAlive);
			heartbeatData.put("Desc", desc);
			heartbeatData.put("Time", timeString);
		} catch (Exception e) {
			
		}
		String dataString = heartbeatData instanceof JSONObject ? NBSJSONObjectInstrumentation
				.toString(heartbeatData) : heartbeatData.toString();
		exec(httpUrl, dataString);
	}

	/**
	 * Uses the same parser as status reports, so both apply the same success rule.
	 */
	@Override
	protected Parser getParser() {
		return new ReportParser();
	}

	/**
	 * Same format as ReportExecuteStatus.getCurrentTime, with a fresh formatter on each call.
	 */
	public static String getCurrentTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss:SSS");
		return simpleDateFormat.format(new Date());
	}

	/**
	 * The parsed reply is passed through unchanged.
	 */
	@Override
	protected JSONObject parseContentBody(JSONObject body)
			throws InvalidateResponseException {
		return body;
	}
}
