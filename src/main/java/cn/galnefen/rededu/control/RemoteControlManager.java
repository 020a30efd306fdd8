/*
 * Dispatches remote commands that arrive as JSON text together with an account id. Connect starts
 * a repeating heartbeat timer, Disconnect stops it, and Execute for the log-upload plugin queues a
 * status report and then broadcasts an intent to each matching receiver. Status reports wait in a
 * list and are sent one at a time: a guard flag blocks a second send until the current one ends, a
 * success removes the head entry and starts the next, and a failure leaves it at the head for a
 * later call. Heartbeats reuse the stored Connect command's URL and task id, and a second flag
 * skips a tick while a heartbeat request is still outstanding.
 */
package cn.galnefen.rededu.control;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;

import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.json.JSONTokener;

@NBSInstrumented
public class RemoteControlManager {

	/**
	 * Kept from the first getInstance call and used for the receiver query and for sending
	 * broadcasts.
	 */
	private Context context;
	public static final String MSG_HEARTBEAT_NAME = "HeartBeat";
	public static final int MSG_HEARTBEAT = 2000;
	public static final String STATUS_TASK_EXEC_SUCC_DESC = "任务执行成功";
	public static final int STATUS_TASK_EXEC_SUCC = 10004;
	public static final String STATUS_ENV_NORMAL_DESC = "机器人运行环境一切正常";
	public static final int STATUS_ENV_NORMAL = 10007;

	/**
	 * An Execute command must carry this plugin name (case-insensitive) for the log-upload path to
	 * run.
	 */
	public static final String TASK_NAME = "cn.obvolor.jmp.fileupload";

	private static final String REMOTECONTROL = "android.intent.action.remotecontrol";

	/**
	 * FIFO of status reports; only index 0 is ever in flight, and it leaves the list only when its
	 * send succeeds.
	 */
	private List<CmdData> reportTaskList = new ArrayList<CmdData>();

	private static final String TASKNAME_EXECUTE = "Execute";
	private static final String TASKNAME_CONNECT = "Connect";
	private static final String TASKNAME_DISCONNECT = "Disconnect";

	private Handler mHandler;

	private static final String TAG = "RemoteControlManager";

	private static RemoteControlManager remoteControlManager;

	private final int REPORT_HEART = 100;

	/**
	 * True while a heartbeat request is outstanding; ticks that arrive meanwhile are skipped.
	 */
	private boolean isReportHearting;
	/**
	 * True while the head of reportTaskList is being sent.
	 */
	private boolean isReporting = false;
	/**
	 * 心跳发送次数
	 */
	private int heartCount = 0;

	/**
	 * heartCount goes back to zero on reaching this, so the Index sent runs 1..60000 and then 1
	 * again.
	 */
	private static final int MAX_HEART_COUNT = 60000;
	/**
	 * Overwritten by every incoming command, so reports and heartbeats carry the most recent
	 * sender's id.
	 */
	private String accountId;
	/**
	 * Connect command whose URL, task id and interval drive the heartbeats; null while
	 * disconnected.
	 */
	private CmdData heartData;

	private RemoteControlManager(Context context) {
		this.context = context;
	}

	/**
	 * Double-checked creation: only the context from the first call is stored, and later contexts
	 * are ignored.
	 */
	public static RemoteControlManager getInstance(Context context) {
		if (remoteControlManager == null) {
			synchronized (RemoteControlManager.class) {
				if (remoteControlManager == null) {
					remoteControlManager = new RemoteControlManager(context);
				}
			}
		}
		return remoteControlManager;
	}

	/**
	 * Set by each heartbeat tick and cleared by Disconnect; heartbeat callbacks log only while it
	 * is true.
	 */
	private boolean isHeartConnect = false;

	public void handleRemoteOrder(String xmppId, String content) {
		try {
			accountId = xmppId;
			// Only text whose first JSON value is an object is dispatched; arrays and plain values
			// fall through, and parse errors land in the catch below.
			if (new JSONTokener(content).nextValue() instanceof JSONObject) {
				JSONObject obj = NBSJSONObjectInstrumentation.init(content);
				// optString yields "" for a missing key, so a command without TaskName matches no
				// branch.
				String taskName = obj.optString("TaskName");

				if (TASKNAME_CONNECT.equalsIgnoreCase(taskName)) {
					heartConnect(obj);
				} else if (TASKNAME_DISCONNECT.equalsIgnoreCase(taskName)) {
					heartDisconnect(obj);
				} else if (TASKNAME_EXECUTE.equalsIgnoreCase(taskName)) {
					String pluginName = obj.optString("PluginName");
					// An Execute for any other plugin name is dropped with no report.
					if (TASK_NAME.equalsIgnoreCase(pluginName)) {
						executeUploadLogTask(obj);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 处理反馈日志命令
	 */
	private void executeUploadLogTask(JSONObject object) {

		// Queued before report() so it is sent at once when nothing is in flight; otherwise it
		// waits behind the current head.
		CmdData cmd = addReportMsg(object);
		report();

		// 通知已注册的接收者执行日志上传
		if (TASK_NAME.equalsIgnoreCase(cmd.getPluginName())) {
			// The broadcast goes out as soon as the report has started, without waiting for its
			// outcome.
			Intent intent = new Intent(REMOTECONTROL);
			sendImplicitBroadcast(context, intent);
		}
	}

	/**
	 * Copies the command's fields into a CmdData, attaches a fixed success result whose JSON holds
	 * an empty summary and the account id under cdnUrl, and appends it to the queue.
	 */
	private CmdData addReportMsg(JSONObject taskobj) {
		CmdData cmd = new CmdData();
		cmd.setCmdId(taskobj.optInt("cmdID"));
		cmd.setHeartBeat(taskobj.optInt("Heartbeat"));
		cmd.setSubtype(taskobj.optString("subtype"));
		cmd.setTaskId(taskobj.optString("TaskId"));
		cmd.setTaskName(taskobj.optString("TaskName"));
		cmd.setHttpUrl(taskobj.optString("httpUrl"));

		cmd.setPluginId(taskobj.optString("PluginId"));
		cmd.setPluginName(taskobj.optString("PluginName"));
		cmd.setPluginUrl(taskobj.optString("PluginUrl"));
		cmd.setPluginVersion(taskobj.optString("PluginVersion"));
		// optString returns "" rather than null, so toLowerCase is safe for a missing key.
		cmd.setPluginMD5(taskobj.optString("PluginMD5").toLowerCase());
		cmd.setPluginParam(taskobj.optString("PluginParameter"));
		try {
			JSONObject data = new JSONObject();
			data.put("summary", "");
			data.put("cdnUrl", accountId);
			String dataString = data instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(data) : data.toString();
			cmd.setPluginExecResult(dataString);
			cmd.setPluginExecStatus(STATUS_TASK_EXEC_SUCC);
			cmd.setPluginExecDesc(STATUS_TASK_EXEC_SUCC_DESC);
		} catch (Exception e) {
			e.printStackTrace();
		}

		reportTaskList.add(cmd);
		return cmd;
	}

	/**
	 * Sends only the head entry, returning at once if a send is in flight or the queue is empty.
	 */
	private void report() {
		if (isReporting)
			return;

		if (reportTaskList.size() == 0) {
			return;
		}

		final CmdData cmdData = reportTaskList.get(0);
		isReporting = true;

		ReportExecuteStatus report = new ReportExecuteStatus() {

			@Override
			protected void onSuccess(JSONObject result) {
				// Cleared before onReportComplete so the chained report() call is not blocked by
				// this send.
				isReporting = false;
				// Removed by reference, which is the same object that was read from index 0.
				reportTaskList.remove(cmdData);
				CustomLog.d(TAG, "上报成功,taskId:" + cmdData.getTaskId() + " taskName:"
						+ cmdData.getTaskName());
				onReportComplete();
			}

			@Override
			protected void onFail(int errorCode, String info) {
				// The entry stays at the head and is resent only when report() runs again, on the
				// next Execute.
				isReporting = false;
				CustomLog.d(TAG, "上报失败，errorcode:"+errorCode+" info:"+info
						+ "taskId:" + cmdData.getTaskId() + " taskName:"
						+ cmdData.getTaskName());
			}
		};

		CustomLog.d(TAG, "开始上报任务,taskId:" + cmdData.getTaskId() + " taskName:"
				+ cmdData.getTaskName() + " status:"
				+ cmdData.getPluginExecStatus() + " desc:"
				+ cmdData.getPluginExecDesc());
		String taskName = cmdData.getTaskName();
		// Chosen by task name: Disconnect gives 1001, Execute gives 1002, anything else 0; queued
		// entries all come from Execute commands, so here it is 1002.
		int commondId = 0;
		if (TASKNAME_DISCONNECT.equalsIgnoreCase(taskName)) {
			commondId = 1001;
		} else if (TASKNAME_EXECUTE.equalsIgnoreCase(taskName)) {
			commondId = 1002;
		}
		// The literal "ReportExecuteStatus" is sent as the TaskName, and the entry's status,
		// description and result fill Status, Desc and Summary.
		report.reportaExecutStaus(cmdData.getHttpUrl(), cmdData.getTaskId(),
				"ReportExecuteStatus", commondId, cmdData.getPluginExecStatus(),
				cmdData.getPluginExecDesc(), cmdData.getPluginExecResult(),
				cmdData.getPluginId(), cmdData.getPluginVersion(),
				cmdData.getPluginName(), accountId);
	}

	/**
	 * Runs after a success and sends the next queued entry, if any.
	 */
	private void onReportComplete() {
		// the next queued report, if any
		report();
	}

	/**
	 * 上报指令心跳
	 * 
	 * @param heartbeat
	 *            心跳间隔（秒）
	 */
	private void startHeartConnectReport(int heartbeat) {
		// Each call makes a new Timer with its own thread, so the run method below executes off
		// the caller's thread; heartConnect stops the old timer first when reconnecting.
		timer = new Timer();

		// Timer计划     
        TimerTask tt = new TimerTask() {     

            @Override     
            public void run() {     
            	reportHeartToServer();    
            }     
        };     

        // 指定任务任务从0ms后第一次执行，并且以后每隔heartbeat*1000ms执行一次     
        timer.schedule(tt, 0, heartbeat*1000);   
	}
	
	Timer timer;
	
	/**
	 * Cancel stops future ticks, and nulling lets the next start create a fresh timer.
	 */
	private void stopHeartConnectReport(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}	
	}

	/**
	 * 心跳
	 * 
	 * @param obj
	 */
	private void heartConnect(JSONObject obj) {

		// Reconnect: replaces the stored command, restarts the count and restarts the timer with
		// the new interval.
		if (heartData != null) {
			heartData = null;
			heartData = new CmdData();
			processHeartData(obj);
			heartCount = 0;
			stopHeartConnectReport();
			startHeartConnectReport(heartData.getHeartBeat());
		} else {
			heartData = new CmdData();
			processHeartData(obj);
			startHeartConnectReport(heartData.getHeartBeat());
		}
	}

	/**
	 * 断开连接
	 * 
	 * @param obj
	 */
	private void heartDisconnect(JSONObject obj) {
		// Cleared so callbacks from a request still in flight stop logging.
		isHeartConnect = false;
		stopHeartConnectReport();
		// With heartData null, a tick that still fires logs an error and returns.
		heartData = null;
		heartCount = 0;
		CustomLog.d(TAG, "断开连接");
	}

	/**
	 * 处理心跳的数据
	 * 
	 * @param obj
	 */
	private void processHeartData(JSONObject obj) {
		heartData.setCmdId(obj.optInt("cmdID"));
		heartData.setHeartBeat(obj.optInt("Heartbeat"));
		heartData.setSubtype(obj.optString("subtype"));
		heartData.setTaskId(obj.optString("TaskId"));
		heartData.setTaskName(obj.optString("TaskName"));
		heartData.setHttpUrl(obj.optString("httpUrl"));
	}

	/**
	 * 向服务器上报一次心跳
	 */
	private void reportHeartToServer() {
		isHeartConnect = true;
		if (heartCount == MAX_HEART_COUNT) // 心跳次数达到上限后重新计数
			heartCount = 0;

		// Local copy, so this request and its callbacks use one command even if heartData is
		// replaced or cleared meanwhile.
		final CmdData currCmdData = heartData;
		if (currCmdData == null) {
			CustomLog.e(TAG, "currCmdData is null");
			return;
		}
		// A tick during an outstanding request is skipped and not counted.
		if (isReportHearting)
			return;

		isReportHearting = true;
		heartCount++;
		ReportHeartBeat heart = new ReportHeartBeat() {
			@Override
			protected void onSuccess(JSONObject result) {
				isReportHearting = false;
				if (isHeartConnect) {
					CustomLog.d(TAG, "汇报心跳成功" + currCmdData.getHeartBeat()
							+ "s后，重新开始");
				}
			}

			@Override
			protected void onFail(int errorCode, String info) {
				isReportHearting = false;
				if (isHeartConnect) {
					CustomLog.d(TAG, "汇报心跳失败,errCode:" + errorCode
							+ " info:" + info);
				}
			}
		};

		CustomLog.d(TAG, "汇报心跳 taskId:" + currCmdData.getTaskId()
				+ " taskname:" + currCmdData.getTaskName() + " heartCount:"
				+ heartCount);
		// heartCount goes out as the Index field, and MSG_HEARTBEAT as the CmdId.
		heart.reportHearBeat(currCmdData.getHttpUrl(), currCmdData.getTaskId(),
				MSG_HEARTBEAT_NAME, MSG_HEARTBEAT, heartCount, accountId,
				STATUS_ENV_NORMAL, STATUS_ENV_NORMAL_DESC);

	}

	/**
	 * Stops the heartbeat timer and drops the singleton, so the next getInstance builds a new
	 * manager.
	 */
	public void release() {
		if (mHandler != null) {
			mHandler.removeMessages(REPORT_HEART);
		}
		stopHeartConnectReport();
		remoteControlManager = null;
	}

	/**
	 * Sends a copy of the intent to each resolved receiver with its package and class set as an
	 * explicit component; when nothing matches, nothing is sent.
	 */
	private void sendImplicitBroadcast(Context context, Intent intent) {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> matches = pm.queryBroadcastReceivers(intent, 0);

		for (ResolveInfo resolveInfo : matches) {
			Intent toBeSend = new Intent(intent);
			ComponentName componentName = new ComponentName(
					resolveInfo.activityInfo.applicationInfo.packageName,
					resolveInfo.activityInfo.name);
			toBeSend.setComponent(componentName);
			context.sendBroadcast(toBeSend);
		}
	}

	private void initHandler() {
	}

}
