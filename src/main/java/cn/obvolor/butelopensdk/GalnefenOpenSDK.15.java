package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.DeviceRunEnvironment;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.obvolor.keyeventwrite.KeyEventWrite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class GalnefenOpenSDK {
	private final String TAG = this.getClass().getName();
	private int mStatus;
	private int mMeetingShowType = 1;

	private String mToken;
	private int mMeetingControlOperation;
	private boolean mFirstOpenCamera = true;
	private boolean mOpenMic = true;
	private boolean mOuterMicState = true;
	private boolean mOuterCameraState = true;
	private boolean mIsUIAskforSpeak = false;
	private boolean mMasterAskForSpeak = false;
	private boolean mVoiceMode = false;

	private SMSDKControl mSMSDKControl;
	private MeetingControl mMeetingControl;

	private MeetingInfo mMeetingInfo;

	// 清理发言者的订阅信息
	private void clearSpeakerSubscribeStrems(SpeakerInfo aSpeaker) {
		CustomLog.d(TAG,
				"GalnefenOpenSDK::clearSpeakerSubscribeStrems() 清理发言者的订阅信息 ： "
						+ aSpeaker.getAccountId());
		// Only streams whose unsubscribe returned 0 are collected, so streams that failed stay in
		// the speaker's stream map.
		List<Integer> resourceIdList = new ArrayList<Integer>();
		for (Map.Entry<Integer, StreamInfo> e : aSpeaker
				.getmStreamsInfo().entrySet()) {
			int key = e.getKey();
			StreamInfo value = e.getValue();
			CustomLog.i(TAG, "key=" + key + "val=" + value.toString());

			int ret = this.mSMSDKControl.unSucscribe(value.getStreamId());
			if (ret == 0) {
				resourceIdList.add(key);
				CustomLog.i(
						TAG,
						"GalnefenOpenSDK 取消订阅流成功. resourceId: "
								+ key
								+ " | mediaType: "
								+ value.getMediaType());
			} else {
				CustomLog.w(
						TAG,
						"GalnefenOpenSDK 取消订阅流失败. resourceId: " + key
								+ " | mediaType: " + value.getMediaType()
								+ " | result: " + ret);
			}
		}
		// 遍历结束后再移除，避免遍历时修改流信息
		for (Integer resourceId : resourceIdList) {
			aSpeaker.removeStreamInfo(resourceId);
		}
		CustomLog.d(TAG,
				"GalnefenOpenSDK::clearSpeakerSubscribeStrems() 清理发言者的订阅信息结束 "
						+ aSpeaker.toString());
	}

	private void handlePublishOrUnpublishWhiteBoardResp(boolean result, Cmd cmd) {
		int type = cmd.getStreamOperatorType();
		CustomLog.d(TAG,
				"GalnefenOpenSDK::handlePublishOrUnpublishWhiteBoardResp() ");
		if (result) {
			if (type == 1) {
				CustomLog.d(
						TAG,
						"GalnefenOpenSDK::handlePublishOrUnpublishWhiteBoardResp() 解析到为发布白板流成功回应");
			}
		}
	}

	private void handlePublishOrUnpublishResp(boolean result, Cmd cmd) {
		int type = cmd.getStreamOperatorType();
		CustomLog.d(TAG, "GalnefenOpenSDK::handlePublishOrUnpublishResp() ");
		if (result) { // 服务器返回成功
			if (type == 1) { // 发布流成功
				CustomLog.d(TAG,
						"GalnefenOpenSDK::handlePublishOrUnpublishResp() 解析到为发布流成功回应");
				JSONArray publishedArrayStreamInfo = cmd.getResults();
				if (publishedArrayStreamInfo == null) {
					return;
				}
				// 从发布流的body中解析是否发布成功
				for (int i = 0; i < publishedArrayStreamInfo.length(); i++) {
					JSONObject streamJson = publishedArrayStreamInfo
							.optJSONObject(i);
					if (streamJson == null) {
						continue;
					}
					String resourceID = streamJson.optString("resourceId");
					int status = streamJson.optInt("status");
					if (status == 0) { // 对于resourceId的status为0时，表示发布成功
						// resourceId must be numeric: a missing or non-numeric value makes
						// parseInt throw NumberFormatException out of this method. A missing
						// status reads as 0, so it counts as success here.
						if (Integer.parseInt(resourceID) == 200) { // 音频流发布成功
							this.handleNotifyListenerListOnNotify(67, null);
						} else if (Integer.parseInt(resourceID) == 100) { // 视频流发布成功
							this.handleNotifyListenerListOnNotify(65, null);
						}
					}
				}
			}
		} else if (!result && type == 1) { // 发布流时失败的情况
			CustomLog.w(TAG,
					"GalnefenOpenSDK::handlePublishOrUnpublishResp() 发布流信息失败，将摄像头、麦克风置为关闭状态");
			// The camera is closed and released before the speaker lookup, so it is released even
			// when this account is not a speaker.
			this.mSMSDKControl.closeCamera();
			int result1 = this.mSMSDKControl.releaseCamera();
			if (result1 != 0) {
				CustomLog.e(TAG, "关闭摄像头失败,result = " + result1);
			}
			SpeakerInfo aSpeaker = this
					.getSpeakerInfoById(this.mMeetingInfo.accountId);
			if (aSpeaker == null) {
				CustomLog.e(TAG,
						"GalnefenOpenSDK::CloseCamera error! 当前未发言，无法关闭摄像头");
				return;
			}
			// This status check only logs; the unpublish and the state reset still run when the
			// camera is already closed.
			if (aSpeaker.getCamStatus() == 2) {
				CustomLog.e(TAG,
						"GalnefenOpenSDK::CloseCamera error! 当前已是关闭状态。");
			}
			int streamId = aSpeaker.getStreamIdByResource(100);
			CustomLog.d(TAG,
					"GalnefenOpenSDK::CloseCamera 停止发布的streamId: " + streamId);
			int ret = this.mSMSDKControl.unPublish(streamId);

			if (ret != 0) {
				CustomLog.e(TAG,
						"GalnefenOpenSDK::CloseCamera 取消发布视频流失败! ret: " + ret);
			}
			// Local state is set to closed and the stream entry removed even if unPublish returned
			// non-zero.
			aSpeaker.setCamStatus(2);
			aSpeaker.removeStreamInfo(100);
			if (aSpeaker.getMICStatus() == 2) {
				CustomLog.e(TAG,
						"GalnefenOpenSDK::openMicrophone error! 当前已是关闭状态。");
			}
			int streamId1 = aSpeaker.getStreamIdByResource(200);
			CustomLog.d(TAG,
					"GalnefenOpenSDK::closeMicrophone 停止发布的streamId: "
							+ streamId1);
			ret = this.mSMSDKControl.unPublish(streamId1);
			if (ret != 0) {
				CustomLog.e(TAG,
						"GalnefenOpenSDK::closeMicrophone 取消发布音频流失败! ret: "
								+ ret);
			}
			aSpeaker.setMICStatus(2);
			aSpeaker.removeStreamInfo(200);
			// Both notifications are sent whether or not the unpublish calls succeeded.
			this.handleNotifyListenerListOnNotify(66, null);
			this.handleNotifyListenerListOnNotify(68, null);
		}
	}

	// 清理发言者的发布信息，只有发言者才会发布流，自己没有发言就不需要清理
	private void clearSpeakerPublishStreams() {
		SpeakerInfo aSpeaker = this.mMeetingInfo
				.getSpeakerByAccountId(this.mMeetingInfo.accountId);
		if (aSpeaker == null) {
			CustomLog
					.d(TAG,
							"GalnefenOpenSDK::clearSpeakerSubscribeStrems() 清理发言者的发布信息, 自己不是发言者，不用清理 ");
			return;
		} else {
			CustomLog
					.d(TAG,
							"GalnefenOpenSDK::clearSpeakerSubscribeStrems() 清理发言者的发布信息 ： "
									+ aSpeaker.getAccountId());

			// Unlike clearSpeakerSubscribeStrems, entries are not removed from the stream map
			// here, whatever unPublish returns.
			for (Map.Entry<Integer, StreamInfo> e : aSpeaker
					.getmStreamsInfo().entrySet()) {
				int key = e.getKey();
				StreamInfo value = e.getValue();
				CustomLog.i(TAG, "key=" + key + "val=" + value.toString());

				int ret = this.mSMSDKControl.unPublish(value.getStreamId());
				if (ret == 0) {
					CustomLog.i(
							TAG,
							"GalnefenOpenSDK 取消发布流成功. resourceId: "
									+ key
									+ " |mediaType: "
									+ value.getMediaType());
				} else {
					CustomLog.w(
							TAG,
							"GalnefenOpenSDK 取消发布流失败. resourceId: " + key
									+ " |mediaType: " + value.getMediaType()
									+ " | result: " + ret);
				}
			}

		}
	}

	/**
	 * 此处的发布流包括音频流和视频流
	 */
	private void publishStremsInfo() {
		CustomLog.e(TAG,
				"GalnefenOpenSDK::publishStremsInfo() 发布自己作为发言者的流信息");
		SpeakerInfo aSpeaker = this
				.getSpeakerInfoById(this.mMeetingInfo.accountId);
		if (aSpeaker == null) {
			CustomLog.e(TAG, "GalnefenOpenSDK::publishStremsInfo() 自己未发言");
			return;
		}
		// Must run before the extraInfo below is built, because getVideoResolution reads the video
		// parameters set here.
		aSpeaker.setVideoParam(this.mSMSDKControl.getVideoParam());
		int syncId = aSpeaker.getSyncId();
		int cameraStreamId = 0;
		if (this.mMeetingShowType == 0) {

			CustomLog
					.d(TAG,
							"publishStremsInfo,mMeetingShowType==MEETING_TYPE_AUDIO,不发布视频流");
			aSpeaker.setCamStatus(2);

		} else if (!this.mVoiceMode && this.mFirstOpenCamera
				&& this.mOuterCameraState
				&& !(this.mMasterAskForSpeak && DeviceRunEnvironment.mDeviceRunEnvironment == 7)) {

			CustomLog
					.d(TAG,
							"mMeetingShowType==MEETING_TYPE_VIDEO,mFirstOpenCamera==true,发布视频流");
			// publishVideo
			StreamInfo cameraStream = new StreamInfo(-1, 100, syncId, 1);
			cameraStreamId = this.mSMSDKControl.publishCameraVideo(100, syncId);
			cameraStream.setStreamId(cameraStreamId);
			CustomLog.i(TAG, "发布视频流  streamId: " + cameraStreamId);
			aSpeaker.setCamStatus(1);
			aSpeaker.addStreamInfo(100, cameraStream);
		} else {
			CustomLog.d(TAG,
					"publishStremsInfo,mFirstOpenCamera==false,不发布视频流");
			aSpeaker.setCamStatus(2);
		}

		// 发布音频流
		int isPublishAudioStreamSucceed = 0;

		// When speaking was requested and the environment is 7, audio is published even if
		// mOpenMic or mOuterMicState is false.
		if ((this.mIsUIAskforSpeak || this.mMasterAskForSpeak)
				&& DeviceRunEnvironment.mDeviceRunEnvironment == 7) { // 申请发言且运行环境为7时，直接发布音频
			// publishAudio
			StreamInfo audioStream = new StreamInfo(-1, 200, syncId, 2);

			isPublishAudioStreamSucceed = this.mSMSDKControl
					.publishMicAudio(200, syncId);
			if (isPublishAudioStreamSucceed < 0) {
				CustomLog.e(TAG,
						"发布音频流失败  streamId： "
								+ isPublishAudioStreamSucceed);
			} else {
				// A stream id of 0 is kept locally as a success, but the JSON step below sends
				// audio only for ids above 0.
				this.mSMSDKControl.setIsSendAudio(
						isPublishAudioStreamSucceed, true);
				audioStream.setStreamId(isPublishAudioStreamSucceed);
				CustomLog.i(TAG, "发布音频流  streamId: "
						+ isPublishAudioStreamSucceed);
				aSpeaker.setMICStatus(1);
				aSpeaker.addStreamInfo(200, audioStream);
			}
		} else if (this.mOpenMic && this.mOuterMicState) { // 其它情况根据麦克风状态决定
			// publishAudio
			StreamInfo audioStream = new StreamInfo(-1, 200, syncId, 2);

			isPublishAudioStreamSucceed = this.mSMSDKControl
					.publishMicAudio(200, syncId);
			if (isPublishAudioStreamSucceed < 0) {
				CustomLog.e(TAG,
						"发布音频流失败  streamId： "
								+ isPublishAudioStreamSucceed);
			} else {
				this.mSMSDKControl.setIsSendAudio(
						isPublishAudioStreamSucceed, true);
				audioStream.setStreamId(isPublishAudioStreamSucceed);
				CustomLog.i(TAG, "发布音频流  streamId: "
						+ isPublishAudioStreamSucceed);
				aSpeaker.setMICStatus(1);
				aSpeaker.addStreamInfo(200, audioStream);
			}
		} else {
			CustomLog.d(TAG,
					"publishStremsInfo,mOpenMic==false,不发布音频流");
			aSpeaker.setMICStatus(2);
		}

		JSONArray jsonArray = new JSONArray();
		JSONObject videoStreamJson = new JSONObject();
		JSONObject audioStreamJson = new JSONObject();
		try {
			if (cameraStreamId > 0) {
				if (this.mMeetingShowType != 0
						&& this.mFirstOpenCamera && this.mOuterCameraState) {
					CustomLog
							.d(TAG,
									"mMeetingShowType==MEETING_MODE_VIDEO，添加videoStreamJson");
					videoStreamJson.put("resourceId", String.valueOf(100));
					videoStreamJson.put("mediaType",
							SpeakerInfo.ParseSmMediaTypeToStp(1));
					videoStreamJson.put(
							"extraInfo",
							Cmd.createExtraInfo(syncId,
									aSpeaker.getVideoResolution()[0],
									aSpeaker.getVideoResolution()[1]));
					jsonArray.put(videoStreamJson);
				} else {
					CustomLog
							.d(TAG,
									"mMeetingShowType==MEETING_TYPE_AUDIO,不添加videoStreamJson");
				}
			}
			// Negative values are publish errors and 0 is never sent. For example, an id of 5 is
			// added to the request, while 0 or -9 is not.
			if (isPublishAudioStreamSucceed > 0) {
				audioStreamJson.put("resourceId", String.valueOf(200));
				audioStreamJson.put("mediaType",
						SpeakerInfo.ParseSmMediaTypeToStp(2));
				audioStreamJson.put("extraInfo",
						Cmd.createExtraInfo(syncId, -1, -1));
				jsonArray.put(audioStreamJson);
			}
			CustomLog.d(TAG, "jsonArray="
					+ NBSJSONArrayInstrumentation.toString(jsonArray));
			// An empty array sends no request, so mMeetingControlOperation keeps its previous
			// value.
			if (jsonArray.length() > 0) {
				int ret = this.mMeetingControl
						.askPublishOrUnPublishStreams(
								this.mToken,
								1,
								jsonArray);
				if (ret != 0) {
					CustomLog.w(TAG, "向 STP 发布流失败 result: " + ret);
				} else {
					// The pending operation is recorded only when the request was accepted
					// locally.
					this.mMeetingControlOperation = 24;
				}
			} else {
				CustomLog.d(TAG, "没有流信息，不进行发布操作。");
			}
		} catch (JSONException e) {
			CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
		}
		// This runs after the try block, so the notification is still sent when building the JSON
		// failed.
		if (isPublishAudioStreamSucceed == -9) {
			CustomLog.d(TAG, "GalnefenOpenSDK::publishStremsInfo() 通知UI音频采集失败");
			this.handleNotifyListenerListOnNotify(17, null);
		}
	}

	private void handleGiveMicResp(Cmd cmd) {
		int ret = cmd.getStatus();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleGiveMicResp() 处理传麦回应命令: "
				+ ret);
		// Status 0 only means the request was accepted. The outcome arrives in a later
		// notification, and message 0 fires after 10 * 1000 ms = 10 s if none comes.
		if (ret == 0) { // 成功，等待后续通知，超时后上报
			KeyEventWrite.write("100050_ok_" + this.mMeetingInfo.accountId
					+ "_传麦成功");
			this.mTimeoutCmdHandler.sendEmptyMessageDelayed(0, 10 * 1000);
		} else { // 直接回调失败
			KeyEventWrite.write("100050_fail_" + this.mMeetingInfo.accountId
					+ "_传麦失败");
			// The pending operation is cleared before the callback so that a new request is not
			// blocked.
			this.mMeetingControlOperation = 0;
			this.callbackGiveMicOperation(false, cmd);
		}
		CustomLog.i(TAG, "处理传麦回应命令结束");
	}

	private void handleLockMeetingResp(Cmd cmd) {
		int ret = cmd.getStatus();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleLockMeetingResp() 处理加锁会议回应命令: "
				+ ret);
		if (ret == 0) { // 同上
			KeyEventWrite.write("100052_ok_" + this.mMeetingInfo.accountId
					+ "_加|解锁成功");
			this.mTimeoutCmdHandler.sendEmptyMessageDelayed(0, 10 * 1000);
		} else { // 同上，并还原期望的加锁状态
			KeyEventWrite.write("100052_fail_" + this.mMeetingInfo.accountId
					+ "_加|解锁失败");
			this.mMeetingControlOperation = 0;
			// This flips the intended lock state back, assuming values 0 and 1. For example, an
			// intent of 1 becomes 0.
			this.mMeetingInfo.intentLockInfo = 1 - this.mMeetingInfo.intentLockInfo;
			this.callbackLockMeetingOperation(false, cmd);
		}
		CustomLog.i(TAG, "处理加锁会议回应命令结束");
	}

	private void handleBeGrabed(Cmd cmd) {
		CustomLog.i(TAG, "GalnefenOpenSDK::handleBeGrabed() 处理账户被抢占命令");
		this.handleNotifyListenerListOnNotify(4, null);
	}

	private void handleException(Cmd cmd) {
		CustomLog.i(TAG, "GalnefenOpenSDK::handleException() 处理981异常命令");
		// The flag, status and cleared operation are set before listeners are notified and the
		// rejoin starts, so both see the new state.
		this.mMeetingInfo.isDealWith981 = true;
		this.mStatus = 18;
		this.mMeetingControlOperation = 0;
		CustomLog.i(TAG, "通知上层出现981，开始重新加入会议");
		this.handleNotifyListenerListOnNotify(47, cmd);
		this.handleNotifyListenerListOnNotify(181, cmd);
		// The rejoin reuses the token stored for the current meeting.
		this.reJoinMeeting(this.mToken);
		CustomLog.i(TAG, "处理981异常命令结束");
	}

	private void handleServiceNotifyLockInfo(Cmd cmd) {
		int lockInfo = cmd.getLockInfo();
		CustomLog.i(
				TAG,
				"GalnefenOpenSDK::handleServiceNotifyLockInfo() 处理通知更新状态命令  mMeetingControlOperation: "
						+ this.mMeetingControlOperation + " |lockInfo: "
						+ lockInfo);
		// A lock notification settles a pending lock request only while operation 7 is pending. In
		// both branches timeout message 0 is cancelled and the operation cleared.
		if (this.mMeetingControlOperation == 7) {
			if (cmd.getLockInfo() == this.mMeetingInfo.intentLockInfo) {
				// 加锁或解锁命令回应
				this.mTimeoutCmdHandler.removeMessages(0);
				this.callbackLockMeetingOperation(true, cmd);
				this.mMeetingControlOperation = 0;
			} else {
				// 加锁或解锁命令回应
				this.mTimeoutCmdHandler.removeMessages(0);
				this.callbackLockMeetingOperation(false, cmd);
				this.mMeetingControlOperation = 0;
			}
		}
		// Listeners are notified of every lock update, whether or not a request was pending.
		this.handleNotifyListenerListOnNotify(15, cmd);
		CustomLog.i(TAG, "处理通知更新状态命令结束");
	}

	private void handleInvalidCmd(Cmd cmd) {
		CustomLog.i(TAG, "处理非法命令 cmdId: " + cmd.getCmdId());
	}

}
