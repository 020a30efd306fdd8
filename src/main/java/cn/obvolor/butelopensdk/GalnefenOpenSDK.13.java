package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.obvolor.keyeventwrite.KeyEventWrite;

import org.json.JSONArray;

@NBSInstrumented
public class GalnefenOpenSDK {

	private final String TAG = getClass().getName();

	// 会议信息
	private MeetingInfo mMeetingInfo;
	// 会议操作码
	private int mMeetingControlOperation;
	private int mStatus;

	private boolean mAdminFlag = false;

	/**
	 * 判断是否第一次打开摄像头
	 */
	private boolean mFirstOpenCamera = true;
	/**
	 * 打开麦克风
	 */
	private boolean mOpenMic = true;
	/**
	 * 是否拉取字幕和主题
	 */
	private boolean mCaptionAndThemeState = true;
	// 参会者列表
	private JSONArray mParticipatorList = new JSONArray();
	
	
	
	
	private void handleMasterAskForEndMeetingResp(Cmd cmd) {
		int status = cmd.getStatus();
		// Cleared before the callback, so callbacks see no operation pending.
		mMeetingControlOperation = 0;
		CustomLog.i(TAG, "handleMasterAskForEndMeetingResp 主持人申请结束会议请求命令回应：" + status);
		// Status -914 is handled exactly like 0 and reported as success.
		if(status == 0 || status == -914){
			CustomLog.i(TAG, "handleMasterAskForEndMeetingResp 主持人申请结束会议成功");
			callbackMasterAskForEndMeetingOperation(true, cmd);
		}else{
			CustomLog.i(TAG, "handleMasterAskForEndMeetingResp 主持人申请结束会议失败");
			callbackMasterAskForEndMeetingOperation(false, cmd);
		}
	}
	
	private void handleMasterOperateUserMediaStateResp(Cmd cmd) {
		CustomLog.i(TAG, "handleMasterOperateUserMediaStateResp");
		int status = cmd.getStatus();
		mMeetingControlOperation = 0;
		CustomLog.i(TAG, "handleMasterOperateUserMediaStateResp 主持人指定某用户操作媒体状态回应：" + status);
		if(status == 0){
			CustomLog.i(TAG, "主持人指定某用户操作媒体状态成功");
			callbackMasterOperateUserMediaStateOperation(true, cmd);
		}else{
			CustomLog.w(TAG, "主持人指定某用户操作媒体状态失败");
			callbackMasterOperateUserMediaStateOperation(false, cmd);
		}
	}
	
	private void handleServerNoticeMasterEndMeeting(Cmd cmd) {
		int meetingId = cmd.getMeetingId();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleServerNoticeMasterEndMeeting 收到服务器通知终端结束会议命令");
		// Notices for any meeting other than the current one are dropped. mMeetingInfo must be
		// non-null here.
		if(mMeetingInfo.meetingId != meetingId) {
			CustomLog.e(TAG, "handleServerNoticeMasterIdChanged 会议号不一致 " + "mMeetingInfo.meetingId=" + mMeetingInfo.meetingId +" meetingId="+meetingId);
			return;
		}
		handleNotifyListenerListOnNotify(88, cmd);
	}
	
	private void handleServerNoticeBeKicked(Cmd cmd) {
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		CustomLog.i(TAG, "handleServerNoticeBeKicked() " + "服务器通知被踢。 meetingId: "+meetingId+" | accountId: "+accountId);
		if(meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG, "handleServerNoticeBeKicked() error! 会议id不一致，当前会议： " + mMeetingInfo.meetingId);
			return;
		}
		// accountId must be non-null, or equals throws. Both the meeting and the account must
		// match before the kick is passed on.
		if(!accountId.equals(mMeetingInfo.accountId)) {
			CustomLog.e(TAG, "handleServerNoticeBeKicked() error! 视讯号不一致，当前视讯号： " + mMeetingInfo.accountId);
			return;
		}
		handleNotifyListenerListOnNotify(69, cmd);
	}
	
	private void handleUserAskForRaiseHandResp(Cmd cmd) {
		int status = cmd.getStatus();
		mMeetingControlOperation = 0;
		CustomLog.i(TAG, "handleUserAskForRaiseHandResp 举手回应：" + status);
		if(cmd.getStatus() == 0){
			CustomLog.i(TAG, "举手成功");
			callbackAskForRaiseHandOperation(true, cmd);
		}else{
			CustomLog.w(TAG, "举手失败");
			callbackAskForRaiseHandOperation(false, cmd);
		}
	}
	
	private void handleServerNoticeMeetingModeChange(Cmd cmd) {
		int meetingStyle = cmd.getMeetingStyle();
		CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeMeetingModeChange() 服务器通知模式改变, 当前模式: " 
				+ mMeetingInfo.mMeetingStyle +" | 目标模式："+meetingStyle);
		// A notice for the mode already in effect is ignored. The new style is stored before
		// notifying, so listeners read the updated value.
		if(mMeetingInfo.mMeetingStyle == meetingStyle) {
			CustomLog.w(TAG, "模式相同，不需要改变");
			return;
		}

		mMeetingInfo.mMeetingStyle = cmd.getMeetingStyle();
		handleNotifyListenerListOnNotify(12, cmd);
	}
	
	private void handleServerNoticeUserAskForRaiseUp(Cmd cmd) {
		String userId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleServerNoticeUserAskForRaiseUp 收到服务器转发用户举手命令"+" "+" userId: "
				+userId+" |userName:"+userName);
		// Raise-hand notices reach listeners only for role 2, an admin, or mpuMode 1. Everyone
		// else only logs them.
		if(mMeetingInfo.mCurrentRole == 2 || mAdminFlag || mMeetingInfo.mpuMode == 1) {
			handleNotifyListenerListOnNotify(13, cmd);
		} else {
			CustomLog.i(TAG, "当前角色为参会方，不应该收到举手命令");
		}
	}
	
	private void handleAskForStartLiveResp(Cmd cmd) {
		int status = cmd.getStatus();
		mMeetingControlOperation = 0;
		CustomLog.i(TAG, "GalnefenOpenSDK::handleAskForStartLiveResp 开启直播回应： " + status);
		if(status == 0){
			// The live state is set before the callback, so the callback sees it as started.
			mMeetingInfo.mLiveStatus = 1;
			callbackAskForStartLiveOperation(true, cmd);
		}else{
			callbackAskForStartLiveOperation(false, cmd);
		}
	}
	
	private void handleServerNoticeStartLive(Cmd cmd) {
		String name = cmd.getLiveName();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleServerNoticeStartLive 服务器通知开启直播"+" "+" name: "+name);
		mMeetingInfo.mLiveStatus = 1;
		handleNotifyListenerListOnNotify(14, cmd);
	}
	
	private void handleExitMeetingResp(Cmd cmd){
		int status = cmd.getStatus();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleExitMeetingResp() 处理退出会议回应命令: " + status);
		mMeetingControlOperation = 0;
        //发出退出会议成功的消息
        if (0 == status) {
            callbackExitMeetingOperation(true, cmd);
            // 清空会议信息和控制操作信息
            exitMeetingRelease();
        } else {
            callbackExitMeetingOperation(false, cmd);
        }
        
        CustomLog.i(TAG, "处理退出会议回应命令结束");
	}
	
	private void handleAskForSpeakResp(Cmd cmd) {
		int askForSpeakStatus = cmd.getStatus();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleAskForSpeakResp 处理申请发言回应命令: " + askForSpeakStatus);
        if(0 == askForSpeakStatus){
        	// 每次申请发言成功都标记打开麦克风
        	mOpenMic = true;
        	mFirstOpenCamera = true;
        	KeyEventWrite.write("100048_ok_"+mMeetingInfo.accountId+"_申请发言成功");
        	// On success the pending operation is kept and no callback is made here. Instead a
        	// what=0 message is posted to mTimeoutCmdHandler after 10000 ms (10 s).
        	mTimeoutCmdHandler.sendEmptyMessageDelayed(0, 10000L);
        }else {
        	KeyEventWrite.write("100048_fail_"+mMeetingInfo.accountId+"_申请发言失败");
        	mMeetingControlOperation = 0;
            // Unlike the stop-speak path, the failure callback receives null rather than the
            // command.
            callbackAskForSpeakOperation(false, null);
        }
	}
	
	private void handleAskForStopSpeakResp(Cmd cmd) {
		int askForStopSpeakStatus = cmd.getStatus();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleAskForStopSpeakResp"
				+ "处理申请停止发言回应命令： " + askForStopSpeakStatus);
		if(0 == askForStopSpeakStatus){
			KeyEventWrite.write("100049_ok_"+mMeetingInfo.accountId+"_申请停止发言成功");
			// Same pattern as asking to speak: success leaves the operation pending and arms the
			// 10 s delayed message.
			mTimeoutCmdHandler.sendEmptyMessageDelayed(0, 10000L);
		}else {
			KeyEventWrite.write("100049_fail_"+mMeetingInfo.accountId+"_申请停止发言失败");
			mMeetingControlOperation = 0;
	        callbackAskForStopSpeakOperation(false, cmd);
		}
	}
	
	
	private void handleGetParticipatorsResp(Cmd cmd) {
		int status = cmd.getStatus();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleGetParticipatorsResp() 处理获取参会者列表回应命令: " + status);
		
		mMeetingControlOperation = 0;

        if (0 == status) {
        	KeyEventWrite.write("100047_ok_"+mMeetingInfo.accountId+"_获取参会者列表成功");
            // On success the list is replaced wholesale by the server's array. On failure the
            // previous list stays.
            mParticipatorList = cmd.getParticipators();
            CustomLog.i(TAG, "mParticipatorList size = " + mParticipatorList.length());
			handleNotifyListenerListOnNotify(16, cmd);
        } else {
        	KeyEventWrite.write("100047_fail_"+mMeetingInfo.accountId+"_获取参会者列表失败");
        }
        // The join callback fires with true whether the list request succeeded or not. The
        // caption, theme and presenter fetches follow it in either case.
        callbackJoinMeetingOperation(true, cmd);

        if (mCaptionAndThemeState) {
        	//主动获取当前的主题和字幕状态
        	getCacheMeetingCaption();
    		getCacheMeetingTheme();
        }
        getCacheMeetingPresenter();
	}
	
	private void handleJoinMeetingWithExceptionResp(Cmd cmd) {
		int status = cmd.getStatus();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleJoinMeetingWithExceptionResp() 处理异常加入会议回应命令: " + status);
		mMeetingControlOperation = 0;
		
        if (0 == status) {
        	// 异常加入次数清零
        	mMeetingInfo.exceptionRetryTime = 0;
        	KeyEventWrite.write("100046_ok_"+mMeetingInfo.accountId+"_处理981成功");
            //发出加入异常会议成功的消息
			handleNotifyListenerListOnNotify(7, updateSpeakerInfo(cmd));
            // mStatus changes only after listeners were notified, so during notification they
            // still see the old status.
            mStatus = 1;
            mMeetingInfo.isDealWith981 = false;
        } else {
        	KeyEventWrite.write("100046_fail_"+mMeetingInfo.accountId+"_处理981失败");
            //显示加入其他终端失败
            handleNotifyListenerListOnNotify(8, null);
        }
        CustomLog.i(TAG, "处理异常加入会议回应命令结束");
	}
	
	private void handleServerNoticeMasterOperateUserLoudspeaker(Cmd cmd) {
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		CustomLog.i(TAG, "handleServerNoticeMasterOperateUserLoudspeaker() " + "服务器通知主持人要求某人操作扬声器。 meetingId: "+meetingId
				+" | accountId: "+accountId);
		if(meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG, "handleServerNoticeMasterOperateUserLoudspeaker() error! 会议id不一致，当前会议："+mMeetingInfo.meetingId);
			return;
		}
		handleNotifyListenerListOnNotify(76, cmd);
	}
	
	private void handleServerNoticeMasterOperateUserStream(Cmd cmd) {
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		CustomLog.i(TAG, "handleServerNoticeMasterOperateUserStream() " 
		        + "服务器通知用户更改媒体状态。 meetingId: "+meetingId+" | accountId: "+accountId);
		if(meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG, "handleServerNoticeMasterOperateUserStream() error! 会议id不一致，当前会议："+mMeetingInfo.meetingId);
			return;
		}
        // 媒体类型 1、3 为视频，2 为音频
        if (cmd.getMediaType() == 1
                || cmd.getMediaType() == 3) {
            if (cmd.getNewStreamOperatorType() == 1) {
                handleNotifyListenerListOnNotify(81, null);
            } else if (cmd.getNewStreamOperatorType() == 2) {
                handleNotifyListenerListOnNotify(82, null);
            } else {
                CustomLog.e(TAG, "video getNewStreamOperatorType:"
                        + String.valueOf(cmd.getNewStreamOperatorType()));
            }
        } else if (cmd.getMediaType() == 2) {
            if (cmd.getNewStreamOperatorType() == 1) {
                handleNotifyListenerListOnNotify(83, null);
            } else if (cmd.getNewStreamOperatorType() == 2) {
                handleNotifyListenerListOnNotify(84, null);
            } else {
                CustomLog.e(TAG, "audio getNewStreamOperatorType:"
                        + String.valueOf(cmd.getNewStreamOperatorType()));
            }
        }
	}
	
	private void handleServerNoticeUserChangeLoudspeakerState(Cmd cmd) {
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "handleServerNoticeUserChangeLoudspeakerState() " + "服务器通知用户更改媒体状态。 meetingId: "+meetingId
				+" | accountId: "+accountId +" | userName"+userName);
		if(meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG, "handleServerNoticeUserChangeLoudspeakerState() error! " +
					"会议id不一致，当前会议："+mMeetingInfo.meetingId);
			return;
		}
		// Types other than 1 and 2 are dropped without logging.
		if (cmd.getType() == 1) {
			handleNotifyListenerListOnNotify(
					73, cmd);
		} else if (cmd.getType() == 2) {
			handleNotifyListenerListOnNotify(
					74, cmd);
		}
	}
}
