package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.obvolor.keyeventwrite.KeyEventWrite;

/**
 * 开放SDK实例控制类
 *
 */
@NBSInstrumented
public class GalnefenOpenSDK {

	private final String TAG = this.getClass().getName();

	private MeetingControl mMeetingControl;

	/**
	 * 当前操作的会议控制信息
	 */
	private int mMeetingControlOperation;


	/**
	 * 是否是录制状态
	 */
	private boolean mRecordStatus = false;

	/**
	 * 是否打开麦克风，默认true
	 */
	private boolean mOpenMic = true;

	/**
	 * 当前会议信息
	 */
	private MeetingInfo mMeetingInfo;


	 /**
	  * 进入会议是否作为管理员，默认不是管理员
	  */
	 private boolean mAdminFlag = false;
	 
	 /**
	  * 接收轮询消息
	  */
	 private boolean mPollFlag = true;
	 
	 /**
	  * 参会时使用的relayId白名单
	  */
	 private String mRelayIdWhiteList;
	 
	 /**
	  * 当前状态
	  */
	 private int mStatus;

	 /**
	  * 用户token
	  */
	 private String mToken;

	 private int isNeedMpu = 2;
	 
	/**
	 * SMSDK控制对象
	 */
	private SMSDKControl mSMSDKControl;

	private void handleAskForOpenLoudSpeakerResp(boolean isSuc, Cmd cmd) {
		CustomLog.d(TAG,
				"GalnefenOpenSDK::handleAskForOpenLoudSpeakerResp()处理申请打开扬声器回应，是否操作成功：" + String.valueOf(isSuc));
		if (isSuc) {

			// Subscribes to the audio of every current speaker except the local account. The
			// callback at the end fires whether or not the request succeeded.
			for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {//订阅之前正在发言者的流
				SpeakerInfo speaker = mMeetingInfo.getSpeakers().get(i);
				String userId =speaker.getAccountId(); // 当前发言者的accountId

				CustomLog.e(TAG,"userId=" +userId +"mMeetingInfo.accountId="+mMeetingInfo.accountId);
				if (userId.equals(mMeetingInfo.accountId)) {// 发言者为自己跳过订阅
					CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() 针对自己的流信息，不做处理。");
					continue;
				}
				int syncId = speaker.getSyncId();
				speaker.getmStreamsInfo().entrySet().iterator();

				StreamInfo streamInfo = new StreamInfo();
				// An audio resource id of -1 falls back to 200. The value is copied into the
				// stream info and the speaker's own id is reset to -1 afterwards, so every later
				// pass starts from -1 again.
				if (speaker.getAudioResourceId() == -1) {
					speaker.setAudioResourceId(200);
				}
				streamInfo.setResourcesId(speaker.getAudioResourceId());
				speaker.setAudioResourceId(-1);
				streamInfo.setMediaType(2);
				streamInfo.setSyncId(syncId);
				if ( speaker.getMICStatus() == 2) { // 麦克风为关闭状态
					CustomLog.i(TAG, "麦克风为关闭状态,不订阅音频流");
					mMeetingInfo.setLoudspeakerStatus(1);
				} else if (speaker.getMICStatus() == 1) {
					int streamId = mSMSDKControl.subscribe(userId, 2, 
							streamInfo.getResourcesId(), syncId);
					// Only a positive stream id counts as a successful subscription. On failure
					// the stream info keeps the stream id it was created with.
					if (streamId > 0) {
						CustomLog.i(TAG, "GalnefenOpenSDK 订阅流成功。 mediaType： 2 | streamId: "
								+ String.valueOf(streamId) + " | resourceId:" + String.valueOf(streamInfo.getResourcesId()));
						
						CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() 存在音频流发布，将扬声器置为打开状态");

						streamInfo.setStreamId(streamId);
						mMeetingInfo.setLoudspeakerStatus(1);//发现有一个是打开状态的，将该会议的扬声器改为打开状态
					}else {
						CustomLog.w(TAG, "GalnefenOpenSDK::subscribeStreams() 订阅流失败. mediaType: 2"
								+ " | streamId: " + String.valueOf(streamInfo.getStreamId()) + " | resourceId:" +  String.valueOf(streamInfo.getResourcesId()));
					}

					// 存在订阅成功的流，则添加发言者流订阅信息
					if ( streamInfo.getStreamId() != -1 ) {
						speaker.addStreamInfo(streamInfo.getResourcesId(), streamInfo);
					}
					CustomLog.d(TAG, "GalnefenOpenSDK::addSpeakerSubscribeStrems() 添加发言者的订阅信息结束 " + speaker.toString());
				}	
			}
		}
		callbackAskForOpenLoudspeakerOperation(isSuc, cmd);
	}

	private void handleAskForCloseCameraResp(boolean isSuc, Cmd aMeetingCmd) {
		CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForCloseCamera()处理申请关闭摄像头回应，是否操作成功：" + String.valueOf(isSuc));
		if (isSuc) {
			// Listeners get notice 66 before the camera is closed and released.
			handleNotifyListenerListOnNotify(66,null);//申请关闭摄像头成功后通知

			mSMSDKControl.closeCamera();//关闭摄像头
			
			// A non-zero release result reports failure and returns before any speaker state is
			// touched.
			int result = mSMSDKControl.releaseCamera();
			if (result != 0) {
				CustomLog.e(TAG, "关闭摄像头失败,result = " + result);
				callbackAskForCloseCameraOperation(false, aMeetingCmd);
				return;
			}
			
			SpeakerInfo speaker =getSpeakerInfoById(mMeetingInfo.accountId);
			if (speaker == null) {
				CustomLog.e(TAG, "GalnefenOpenSDK::CloseCamera error! "
						+ "当前未发言，无法关闭摄像头");
				callbackAskForCloseCameraOperation(false, aMeetingCmd);
				return;
			}
			// An already closed camera is only logged. Unpublishing and the state reset still run.
			if (speaker.getCamStatus() == 2) {
				CustomLog.e(TAG,"GalnefenOpenSDK::CloseCamera error! "
						+ "当前已是关闭状态。");
			} 
			// Resource 100 is the video stream. A failed unPublish is logged, but the camera is
			// still marked closed (2) and its stream info removed.
			int streamId = speaker.getStreamIdByResource(100);
			CustomLog.d(TAG, "GalnefenOpenSDK::CloseCamera 停止发布的streamId: " + streamId);
			int ret = mSMSDKControl.unPublish(streamId);
			if (ret != 0) {
				CustomLog.e(TAG,"GalnefenOpenSDK::CloseCamera 取消发布视频流失败! ret: " + ret);
			}
			speaker.setCamStatus(2);
			speaker.removeStreamInfo(100);
		}
		callbackAskForCloseCameraOperation(isSuc, aMeetingCmd);
	}

	private void handleAskForOpenMicResp(boolean isSuc, Cmd meetingCmd) {
		CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForOpenMicResp()处理申请打开麦克风回应，是否操作成功：" + String.valueOf(isSuc));

		if (isSuc) {
			// This flag is set before the speaker check, so it stays true even when the request
			// then fails.
			mOpenMic = true;
			SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
			if (speaker == null) {
				CustomLog.e(TAG, "GalnefenOpenSDK::openMicrophone error! "
						+ "当前未发言，无法打开麦克风");
				callbackAskForOpenMic(false, meetingCmd);
				return;
			}
			if (speaker.getMICStatus() == 1) {
				CustomLog.e(TAG,"GalnefenOpenSDK::openMicrophone error! "
						+ "当前已是打开状态。");
			}
			StreamInfo streamInfo = null;
			streamInfo = speaker.getStreamInfoByMediaType(2);
			// With no audio stream yet, one is published on resource 200. Otherwise the existing
			// stream just resumes sending.
			if (streamInfo == null) {
				int syncId = speaker.getSyncId();

				streamInfo = new StreamInfo(-1,
						200, syncId, 2);
				int streamId = mSMSDKControl.publishMicAudio(200, syncId);
				// On a negative result the failure callback fires and the method returns, so the
				// final callback is not reached. A result of -9 also sends listener notice 17.
				if (streamId < 0) {
					CustomLog.e(TAG,"GalnefenOpenSDK::openMicrophone error! "
							+ "发布音频流失败。");
					callbackAskForOpenMic(false, meetingCmd);
					if (streamId==-9) {
						CustomLog.d(TAG, "GalnefenOpenSDK::publishStremsInfo() 通知UI音频采集失败");
						handleNotifyListenerListOnNotify(17, null);
					}
					return;
				} else {
					speaker.addStreamInfo(200,streamInfo);
					streamInfo.setStreamId(streamId);
					CustomLog.i(TAG, "发布音频流  streamId: " + streamId);
					mSMSDKControl.setIsSendAudio(streamId, true);
				}
			} else {
				
				mSMSDKControl.setIsSendAudio(streamInfo.getStreamId(),true);
			}
			speaker.setMICStatus(1);	
		}
		callbackAskForOpenMic(isSuc, meetingCmd);
	}

	private void handleAskForCloseMicResp(boolean isSuc, Cmd meetingCmd) {
		CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForCloseMicResp()处理申请关闭麦克风回应，是否操作成功：" + String.valueOf(isSuc));
		if (isSuc) {
			// With no local speaker, isSuc is still reported, which is true in this branch.
			SpeakerInfo speaker =getSpeakerInfoById(mMeetingInfo.accountId); 
			if (speaker == null) {
				CustomLog.e(TAG, "GalnefenOpenSDK::closeMicrophone error! "
						+ "当前未发言，无法关闭麦克风");
				callbackAskForCloseMic(isSuc, meetingCmd);
				return;
			}
			if (speaker.getMICStatus() == 2) {
				CustomLog.e(TAG,"GalnefenOpenSDK::closeMicrophone error! "
						+ "当前已是关闭状态。");
			} 
			int streamId = speaker.getStreamIdByResource(200);
			CustomLog.d(TAG, "GalnefenOpenSDK::closeMicrophone 停止发布的streamId: " + streamId);
			// Closing the mic only stops sending. The stream stays published, so reopening reuses
			// it through setIsSendAudio.
			int ret = mSMSDKControl.setIsSendAudio(streamId, false);
			if (ret != 0) {
				CustomLog.e(TAG, "GalnefenOpenSDK::closeMicrophone 取消发布音频流失败! ret: " + ret);
			}
			speaker.setMICStatus(2);
		}
		callbackAskForCloseMic(isSuc, meetingCmd);
	}

	/**
	 * 处理加入会议的回应命令
	 */
	private void handleJoinMeetingResp(Cmd meetingCmd) {
		int status = meetingCmd.getStatus();
		CustomLog.i(TAG, "处理加入会议回应命令 status: " + status);
		mMeetingControlOperation = 0;

		// Lock info is stored before the status check, so it is kept on failed joins too.
		mMeetingInfo.intentLockInfo= meetingCmd.getLockInfo();
		CustomLog.i(TAG, "mCurMeetingInfo.intentLockInfo="+mMeetingInfo.intentLockInfo);
		if (status == 0) {
			
			// A meeting state of 0 is treated as a reply missing its parameters, and the join
			// fails.
			if(meetingCmd.getMeetingState()==0){
				CustomLog.w(TAG, "收到7002命令缺少参数");
				callbackJoinMeetingOperation(false, meetingCmd);
				return;
			}else{
				
				mMeetingInfo.mMeetingMasterName = meetingCmd.getMasterName();
				mMeetingInfo.mMeetingMasterAccountId = meetingCmd.getMasterId();
				mMeetingInfo.mLiveStatus = meetingCmd.getLiveStatus();
				mMeetingInfo.speakersNum = meetingCmd.getSpeakersNum();
				mMeetingInfo.meetingChatState = meetingCmd.getMeetingChatState();
				mMeetingInfo.mpuMode = meetingCmd.getMpuMode();
				CustomLog.d(TAG, "mMeetingInfo.mpuMode="+mMeetingInfo.mpuMode);

				int oldMpuMode = mMeetingInfo.mpuMode;

				// When rejoining in status 18 as user type 2, the local meeting style is kept.
				if ( mStatus == 18 && meetingCmd.getUserType() ==  2) {
					// 处于-981重连参会，并且是主持人，不修改模式
					CustomLog.i(TAG, "-981重连参会，并且是主持人，不修改模式");
				} else {
					mMeetingInfo.mMeetingStyle = meetingCmd.getMeetingStyle();					
				}

				mMeetingInfo.mCurrentRole = meetingCmd.getUserType();

				KeyEventWrite.write("100045_ok_"+mMeetingInfo.accountId+"_加入会议成功");

				if (meetingCmd.getIsRecord() == 1) {
					CustomLog.d(TAG, "handleJoinMeetingResp,是录制状态，开始录制");
					int result = startRecording(meetingCmd.getRecServerAddr().split(":")[0], Integer
							.valueOf(meetingCmd.getRecServerAddr().split(":")[1]), meetingCmd.getFileAddress());
					if (result == 0) {
						CustomLog.i(TAG, "开始录制操作成功");
						mRecordStatus = true;
						handleNotifyListenerListOnNotify(89, meetingCmd);
					} else {
						CustomLog.i(TAG, "开始录制操作失败，不通知给ui");
					}
				} else {
					CustomLog.d(TAG, "handleJoinMeetingResp,不是录制状态");
				}
				// Join success is reported here only for meeting state 2. Other states send no
				// callback from this method.
				if (meetingCmd.getMeetingState() == 2) {
					if ( mStatus == 18 ) {
						CustomLog.i(TAG, "加入会议，会议已经开始，发现正在处理981，恢复本地状态");
						handleJoinMeetingWithExceptionResp(meetingCmd);	
					} else {
						initSpeakerInfo(meetingCmd); //根据7002命令中的发言者信息构造发言者对象。
						CustomLog.i(TAG, "mCurMeetingInfo.mSpeakerInfoList.size=" + mMeetingInfo.getSpeakers().size()
								+ mMeetingInfo.getSpeakers().toString());						
						subscribeStreams();
						mStatus = 1;
						// If the participant list request goes out, success is reported later when
						// that reply arrives. Otherwise it is reported at once.
						int result = askForParticipatorList();
						if (result < 0) { // 没有成功发出请求，直接通知参会成功，否则，由业务服务器回调时再通知参会成功
							callbackJoinMeetingOperation(true, meetingCmd);
						}
					}

				} 


				if ( mMeetingInfo.isSpeaker == 1 ) {
					mSMSDKControl.setSpeakMode(mMeetingInfo.isSpeaker);
				}

				
			}
			
		} else if (meetingCmd.getStatus() == -982) { // 参会返回超时
			KeyEventWrite.write("100045_fail_"+mMeetingInfo.accountId+"_加入会议失败,错误码="+meetingCmd.getStatus());

			// 如果正在处理 981 异常，说明是在进行重连参会，需要重试参会
			if (mStatus == 18) {
				CustomLog.i(TAG, "处理981过程中，发现参会返回超时，继续重试");
				// 继续连接
				if (mMeetingInfo.exceptionRetryTime < 5) {
					mMeetingInfo.exceptionRetryTime++;
					mMeetingControl.joinMeeting(mToken, mMeetingInfo.adminId, isSpeaking()==true?1:4, 1,
							mMeetingInfo.accountName, mMeetingInfo.getStreamDesp(mMeetingInfo.accountId),
							mRelayIdWhiteList, mMeetingInfo.isAutoSpeak ,mAdminFlag, mPollFlag, isNeedMpu);
					if ( mSMSDKControl != null ) {
						mSMSDKControl.joinMeeting();
					}
				} else { // 已重试5次，通知参会失败
					callbackJoinMeetingOperation(false, meetingCmd);	
				}
			} else { // 其他情况直接通知给上层
				CustomLog.i(TAG, "参会返回超时，通知上层退出会议");
				callbackJoinMeetingOperation(false, meetingCmd);
			}
		} else {
			KeyEventWrite.write("100045_fail_"+mMeetingInfo.accountId+"_加入会议失败,错误码="+meetingCmd.getStatus());

			// 其他错误，通知上层参会失败
			callbackJoinMeetingOperation(false, meetingCmd);
		}
		CustomLog.i(TAG, "处理加入会议回应命令结束");
	}

}
