package cn.obvolor.butelopensdk;

import android.content.Context;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.whiteboard.GeoMetryControl;
import cn.obvolor.commonutil.PhoneStateMonitor;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.obvolor.keyeventwrite.KeyEventWrite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Public operations return codes rather than throwing: -5 when not initialised, -3 while another
 * request is pending, -2 when the local role does not allow the action, and -1 when the request
 * could not be sent.
 */
@NBSInstrumented
public class GalnefenOpenSDK {
	private MeetingControl mMeetingControl;
	private ScreenShareControl mScreenShareControl;
	private SMSDKControl mSMSDKControl;
	private GeoMetryControl mGeoMetryControl;
	
	
	private String mToken;
	private MeetingInfo mMeetingInfo;
	private int mStatus;
	private final String TAG = getClass().getName();
	private InitStatus mInitStatus = InitStatus.NULL;
	/**
	 * Single pending-request marker. 0 means idle; any other value makes guarded calls return -3
	 * until a response handler, a -900 status or release() sets it back to 0. Values set here: 17
	 * for raise hand, 19 for set main speaker, 8 for exit.
	 */
	private int mMeetingControlOperation;
	/**
	 * 本地的管理员权限
	 */
	private boolean mAdminFlag = false;
	private Context mContext;
	private Timer renderVideoTimer;
	private TimerTask renderVideoTimerTask;
	private Map<String, Long> mReceiveMsgMap;
	private Map<String, String> mUICmdMap;
	
	
	private List<GalnefenOpenSDKOperationListener> mUserAskForRaiseHandListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
	private List<GalnefenOpenSDKOperationListener> mMasterSetMainSpeakerListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

	private enum InitStatus{
		NULL , INITED
	}
	
	public interface GalnefenOpenSDKOperationListener{
		/** 用户操作成功结果回调 */
		public void onOperationSuc(Object object);
		/** 用户操作失败结果回调 */
		public void onOperationFail(Object object);
	}
	

	/**
	 * Only role 1 may raise a hand. The listener is queued only after the request was sent (ret ==
	 * 0), so a failed send never leaves a listener waiting for a response.
	 */
	public int userAskForRaiseHand(GalnefenOpenSDKOperationListener listener){
		CustomLog.d(TAG, "GalnefenOpenSDK::userAskForRaiseHand()");
		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG,"error ! 未进行初始化 initStatus: "+mInitStatus);
			return -5;
		}
		//仅参会方，不能是主持人
		if (mMeetingInfo.mCurrentRole != 1) {
			CustomLog.w(TAG, "参会方才能举手");
			return -2;
		}
		// Checked after the role so that a wrong role reports -2 even while busy.
		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "+mMeetingControlOperation);
			return -3;
		}
		int ret = mMeetingControl.userAskForRaiseHand(mToken);
		if (ret != 0) {
			return -1;
		}else{
			mUserAskForRaiseHandListenerList.add(listener);
			CustomLog.i(TAG, "USER_ASK_FOR_RAISE_HAND 发送请求");
			mMeetingControlOperation = 17;
			return 0;
		}
	}

	/**
	 * Unlike the other operations this does not check the init status. Either role 2 or the local
	 * admin flag is enough, and the target must already be a speaker.
	 */
	@Deprecated
	public int masterSetMainSpeaker(String speakerId ,GalnefenOpenSDKOperationListener listener){
		//是主持人才能操作
		if (mMeetingInfo.mCurrentRole != 2 && !mAdminFlag) {
			CustomLog.w(TAG, "不是主持人，不具有操作权限");
			return -2;
		}
		SpeakerInfo speakerInfo = getSpeakerInfoById(speakerId);
		if (speakerInfo == null) {
			CustomLog.w(TAG, "指定的主持人非发言人，无法设置");
			return -1;
		}
		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "+mMeetingControlOperation);
			return -3;
		}
		int ret = mMeetingControl.masterSetSpeaker(mToken, speakerId);
		if (ret != 0) {
			return -1;
		}else{
			mMasterSetMainSpeakerListenerList.add(listener);
			CustomLog.i(TAG, "mMasterChangeMeetingModeListenerList 发送请求");
			mMeetingControlOperation = 19;
			return 0;
		}
	}

	
	/**
	 * 切换视频/语音会议
	 * @Deprecated 兼容接口，不做任何切换处理
	 * @param modeType 模式类型
	 * @return 返回码
	 *  0: 始终返回0
	 */
	@Deprecated
	public int switchVideoOrAudioMode(int modeType,GalnefenOpenSDKOperationListener listener){
		CustomLog.i(TAG, "GalnefenOpenSDK::switchVideoOrAudioMode() modeType: "+modeType);
		return 0;
	}
	
	/**
	 * 退出会议
	 */
	public int exitMeeting(){
		CustomLog.i(TAG,"GalnefenOpenSDK::exitMeeting()");
		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG,"error ! 未进行初始化 initStatus: "+mInitStatus);
			return -5;
		}
		// Set before the null check, so even without a meeting control the SDK stays busy and
		// guarded calls return -3 until release() resets it.
		mMeetingControlOperation = 8;
		if(mMeetingControl != null){
			mMeetingControl.exitMeeting(mToken,1);
		}
		CustomLog.i(TAG,"处理退出会议结束");
		// Returns 1 on this path, not 0 as the other operations do.
		return 1;
	}
	
	
	
	/**
	 * 设置前后摄像头切换
	 */
	public int changeCamera(){
		CustomLog.d(TAG, "GalnefenOpenSDK::changeCamera() 切换前后置摄像头");
		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG,"error ! 未进行初始化 initStatus: "+mInitStatus);
			return -5;
		}
		// Switching the camera is refused while any meeting request is pending.
		if(mMeetingControlOperation != 0){
			return -3;
		}
		return mSMSDKControl.changeCamera();
	}
	
	/**
	 * @Deprecated 该接口被废弃，请勿使用
	 */
	@Deprecated
	public int stopWatchCamera(){
		CustomLog.i(TAG,"GalnefenOpenSDK::stopWatchCamera() 关闭摄像头监控");
		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG,"error ! 未进行初始化 initStatus: "+mInitStatus);
			return -5;
		}
		// The result is ignored; this call and startWatchCamera() always return 1 once
		// initialised.
		isSpeaking();
		return 1;
	}
	
	/**
	 * 重新开启摄像头监控
	 * @Deprecated 该接口被废弃，请勿使用
	 * @return 返回码：
	 * 1: 无效操作，没有进行监控设置
	 */
	@Deprecated
	public int startWatchCamera(){
		CustomLog.i(TAG,"GalnefenOpenSDK::startWatchCamera() 重新开启摄像头监控");
		isSpeaking();
		return 1;
	}
	
	/**
	 * 释放接口
	 */
	public void release(){
		CustomLog.i(TAG,"GalnefenOpenSDK::release()");
		// Cleared first so that public calls made during teardown return -5 instead of reaching
		// controls that are being released.
		mInitStatus = InitStatus.NULL;
		
		if(renderVideoTimer!=null){
			renderVideoTimer.cancel();
			renderVideoTimer = null;
		}
		if(renderVideoTimerTask!=null){
			renderVideoTimerTask.cancel();
			renderVideoTimerTask = null;
		}
		
		if(mReceiveMsgMap != null){
			mReceiveMsgMap.clear();
			mReceiveMsgMap = null;
		}
		
		if(mUICmdMap != null){
			mUICmdMap.clear();
			mUICmdMap = null;
		}
		
		try {
			if(mContext != null){
				PhoneStateMonitor.getInstance(mContext).release();
			}
		} catch (Exception e) {
			CustomLog.e(TAG,"release:"+e.toString());
		}
		// Controllers are released one at a time and each field is nulled afterwards, so calling
		// release() a second time skips the release calls.
		releasePollAndPushControl(); //先释放Poll和Push的控制器
		releaseMeetingControl();
		releaseGeoMetryControl();
		releaseSmsdkControl();
		releaseScreenShareControl();
		
		unRegisterPhoneStateBroadCastReceiver();
		
		// Reset last, so a later init starts with no pending operation.
		mMeetingControlOperation = 0;
	}
	
	/**
	 * Only the phone state monitor is released on the caller's thread; the remaining work runs on
	 * a new thread, so this method returns before that work finishes.
	 */
	public void exitMeetingRelease(){
		CustomLog.i(TAG,"GalnefenOpenSDK::exitMeetingRelease()");


		try {
			if(mContext != null){
				PhoneStateMonitor.getInstance(mContext).release();
			}
		} catch (Exception e) {
			CustomLog.e(TAG,"exitMeetingRelease:"+e.toString());
		}
		new Thread(new ReleaseRunnable()).start();
	}

	private void releaseMeetingControl(){
		CustomLog.i(TAG,"GalnefenOpenSDK::releaseMeetingControl()");
		if(mMeetingControl != null){
			mMeetingControl.release();
			mMeetingControl = null;
		}
	}
	private void releaseSmsdkControl(){
		CustomLog.i(TAG,"GalnefenOpenSDK::releaseSmsdkControl()");
		if(mSMSDKControl != null){
			mSMSDKControl.release();
			mSMSDKControl = null;
		}
	}
	private void releaseScreenShareControl() {
		CustomLog.i(TAG,"GalnefenOpenSDK::releaseScreenShareControl");
		if (mScreenShareControl != null) {
			mScreenShareControl.release();
			mScreenShareControl = null;
		}
	}
	private void releaseGeoMetryControl(){
		CustomLog.i(TAG,"GalnefenOpenSDK::releaseGeoMetryControl");
		if(mGeoMetryControl != null){
			mGeoMetryControl.release();
			mGeoMetryControl = null;
		}
	}
	
	/**
	 * 分发 命令
	 */
	private void dispatchCmd(final Cmd cmd) {
		CustomLog.i(TAG, "GalnefenOpenSDK::dispatchCmd 分发命令："+cmd.getCmdId());
		// Status is checked before the command id. Each fatal status is forwarded to the listeners
		// as its own notify code (-916→50, -917→51, -915→48, -999→49) and the command is never
		// dispatched. Only the first two pass the command along; the others pass null.
		if(cmd.getStatus() == -916){
       	 CustomLog.w(TAG, "发现致命错误ACCOUNT_CONTEXT_NOT_EXIST，直接汇报给上层");
       	 handleNotifyListenerListOnNotify(50, cmd);
       	 return;
		}else if(cmd.getStatus() == -917){
       	 CustomLog.w(TAG, "发现致命错误MANAGER_NOT_EXIST，直接汇报给上层");
       	 handleNotifyListenerListOnNotify(51, cmd);
       	 return;
		}else if(cmd.getStatus() == -915){
       	 CustomLog.w(TAG, "发现致命错误MEETING_CONTEXT_INIT_FAILED，直接汇报给上层");
       	 handleNotifyListenerListOnNotify(48, null);
       	 return;
		}else if(cmd.getStatus() == -999){
       	 CustomLog.w(TAG, "发现致命错误OTHER_EXCEPTION，直接汇报给上层");
       	 handleNotifyListenerListOnNotify(49, null);
       	 return;
		}else if(cmd.getStatus() == -900){ //token失效
	     	// A join response (7002) failing this way is also written as a key event, keyed by the
	     	// meeting's account id.
	     	if(cmd.getCmdId() == 7002) {
	     		KeyEventWrite.write("100045_fail_" + mMeetingInfo.accountId + "_加入会议失败,错误码=" + cmd.getStatus());
	     	}

	     	mMeetingControlOperation = 0;
	     	mStatus = 18;
	     	handleNotifyListenerListOnNotify(54, null);
		}else{
       	 CustomLog.i(TAG, "此处分析命令返回状态，未发现致命错误，走正常流程");
       	 switch (cmd.getCmdId()) {
       	 case 7002:
            handleJoinMeetingResp(cmd);
            break;
       	 case 9015:
            handlePersonJoinMeeting(cmd);
            break;
       	 case 9017:
       		 handlePersonExitMeeting(cmd);
       		 break;
       	case 8019:
       		handleStartSpeak(cmd);
       		break;
       	case 8025:
       		handleSpeakerOnLine(cmd);
       		break;
       	case 8027:
       		handleSpeakerOffLine(cmd);
            break;
       	case 8021:
       		handleStopSpeak(cmd);
            break;
       	case 8008:
       		handleAskForSpeakResp(cmd);
            break;
       	case 8032:
            handleAskForStopSpeakResp(cmd);
            break;
       	case 7005:
            handleBeGrabed(cmd);
            break;
       	case 7006:
            handleException(cmd);
            break;
        case 7004:
           handleExitMeetingResp(cmd);
           break;
        // 8082 and 8083 are acknowledged only by a log line because camera state arrives through
        // the stream commands instead.
        case 8082:
        	CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForOpenOrCloseCameraResp() 使用流操作处理，不再单独处理打开、关闭摄像头命令");
            break;
        case 8083:
        	CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForOpenOrCloseCameraResp() 使用流操作处理，不再单独处理远端打开、关闭摄像头命令");
        	break;
        case 8038: //锁定会议回复
        	handleLockMeetingResp(cmd);
        	break;
        case 8039:
        	handleServiceNotifyLockInfo(cmd);
            break;
        case 100: //UI控制 
     	   handleUICmd(cmd);
            break;
        case 8122: //主持人踢人
     	   handleMasterKickUserResp(cmd);
     	   break;
        case 8250: // 主持人转让回复
        	handleMasterTransferMasterIdResp(cmd);
        	break;
        case 8119: //视频流状态变更
            handleServerNoticeStreamChanged(cmd);
            break;
        case 8123:
            handleServerNoticeBeKicked(cmd);
            break;
        case 8251:
            handleServerNoticeMasterIdChanged(cmd);
            break;
        case 8319:
            handleServerNoticeMPUStreamChanged(cmd);
            break;
        case 8555:
            handleServerNoticeMasterEndMeeting(cmd); //主持人结束会议
            break;
        case 8030: //主持人结束会议回复
        	handleMasterAskForEndMeetingResp(cmd);
        	break;
        case 8087: //服务器通知会议模式改变
        	handleServerNoticeMeetingModeChange(cmd);
        	break;
        case 8086: //主持人修改会议模式回复
        	handleNotifyMasterMeetingModeResp(cmd);
        	break;
        case 8118:
        	handleAskOpertionStreamResp(cmd);
        	break;
        case 8090: //设置麦位(举手)
        	handleMasterSetUserStartSpeakOnMicResp(cmd);
        	break;
        case 8092: //取消麦位(取消举手)
        	handleMasterSetUserStopSpeakOnMicResp(cmd);
        	break;
        case 8133: //服务器通知麦位
        	handleServerNoticeUpdateStream(cmd);
        	break;
        case 8094: //本人用户请求举手回复
        	handleUserAskForRaiseHandResp(cmd);
        	break;
        case 8095: //其他人举手信息
        	handleServerNoticeUserAskForRaiseUp(cmd);
        	break;
        case 8112: //请求发言人转为主发言人回复
        	handleSetMainSpeakerResp(cmd);
        	break;
        case 8113: //通知主发言人
        	handleServerNoticeNewMainSpeaker(cmd);
        	break;
        case 8115: //主发言人失效（主持人请除）
        	handleServerNoticeMainSpeakerInvalid(cmd);
        	break;
        case 4014: //获取与会者信息回复
        	handleGetParticipatorsResp(cmd);
        	break;
        case 8099: //直播开始通知
        	handleServerNoticeStartLive(cmd);
        	break;
        case 8036: //允许发言请求（授权发言）
        	handleGiveMicResp(cmd);
        	break;
        case 8098: //去开启直播回复
        	handleAskForStartLiveResp(cmd);
        	break;
        case 8102: //主持人开启共享申请回复
        	handleApplayForStartScreenSharingResp(cmd);
        	break;
        case 8103: //收到通知发起屏幕共享申请
        	handleServerNoticeStartScreenSharing(cmd);
        	break;
        case 8104: //服务器返回共享请求
        	handleServerReturnApplayForSharingResult(cmd);
        	break;
        case 8106: //参会方结束屏幕共享响应
        	handleApplayForStopScreenSharingResp(cmd);
        	break;
        case 8107: //服务器结束通知屏幕共享
        	handleServerNoticeStopScrrenSharing(cmd);
        	break;
        case 8108: //服务器返回结束共享请求
        	handleServerReturnSharingResult(cmd);
        	break;
        case 8052:
        	handleUIBlackCmd(cmd);
        	break;
        case 8145:
       	    handleServerNoticeMasterOperateUserStream(cmd);
       	    break;
        case 8144:
      	    handleMasterOperateUserMediaStateResp(cmd);
      	    break;
        case 8137: //服务器通知打开、关闭扬声器
      	    handleServerNoticeMasterOperateUserLoudspeaker(cmd);
      	    break;
        case 8140: //打开、关闭扬声器返回
      	    handleUserAskForOperateLoudspeakerResp(cmd);
      	    break;
        case 8141: //扬声器状态改变通知帧
      	    handleServerNoticeUserChangeLoudspeakerState(cmd);
      	    break;
        case 8203: //用户的互动状态发生改变时，发送相应的通知帧
      	    handleServerNoticeUserInteractiveStateChange(cmd);
      	    break;
        case 8202: //主持人设置用户互动状态
      	    handleMasterSetUserInteractiveStateResp(cmd);
      	    break;
        case 8206: //主持人批量取消用户的互动状态
      	    handleMasterSetAllUserUnInteractResp(cmd);
      	    break;
        case 8238: //主持人更改会议聊天状态
            CustomLog.d(TAG, "主持人改变会议聊天状态回应");
      	    handleMasterChangeMeetingChatStateResp(cmd);
      	    break;
        case 8239: //服务器广播会议聊天状态改变
            CustomLog.d(TAG, "服务器广播会议聊天状态改变");
      	    handleServerNoticeMeetingChatStateChange(cmd);
      	    break;
        case 8242: //去开启会议录制回复
      	    handleAskForStartRecordingResp(cmd);
      	    break;
        case 8243: //服务器通知开始会议录制
      	    handleServerNoticeStartRecording(cmd);
      	    break;
        case 8246: //去结束会议录制回复
      	    handleAskForStopRecordingResp(cmd);
      	    break;
        case 8247: //服务器通知结束会议录制
      	    handleServerNoticeStopRecording(cmd);
      	    break;
        // The pushed broadcast (10002) and the reply to a UI request (10004) share one handler.
        case 10002:
           CustomLog.d(TAG, "服务器群发黑盒缓存命令");
           handleBlackCacheCmd(cmd);
           break;
        case 10004:
           CustomLog.d(TAG, "UI端主动获取黑盒缓存命令响应");
           handleBlackCacheCmd(cmd);
           break;
        case 10007:
       	    CustomLog.d(TAG, "服务器通知某人被轮询命令");
       	    handleServerPollCmd(cmd);
       	    break;
       	 // Ids not listed above go to the invalid-command handler instead of being dropped
       	 // silently.
       	 default:
       	    handleInvalidCmd(cmd);
       	    break;
           }
		}
		 
	}
	
	private void handleMasterSetUserInteractiveStateResp(Cmd cmd){
		int status = cmd.getStatus();
		// Cleared before the callback, so a listener can start its next operation from inside the
		// callback without getting -3. Any non-zero status counts as failure.
		mMeetingControlOperation = 0;
		CustomLog.i(TAG, "handleMasterSetUserInteractiveStateResp 主持人操作某用户互动状态回应："+status);
		if(status == 0){
			CustomLog.i(TAG, "主持人操作某用户互动状态成功");
			callbackMasterSetUserInteractiveStateOperation(true, cmd);
		}else {
			CustomLog.w(TAG, "主持人操作某用户互动状态失败");
			callbackMasterSetUserInteractiveStateOperation(false, cmd);
		}
	}
	
	private void handleMasterSetAllUserUnInteractResp(Cmd cmd){
		int status = cmd.getStatus();
		// Same ordering as the single-user response: the pending flag is cleared before the
		// listeners run.
		mMeetingControlOperation = 0;
		CustomLog.i(TAG, "handleMasterSetAllUserUnInteractResp 主持人批量取消用户的互动状态回应："+status);
		if(status == 0){
			CustomLog.i(TAG, "主持人批量取消用户的互动状态成功");
			callbackMasterSetAllUserUnInteractOperation(true, cmd);
		}else {
			CustomLog.w(TAG, "主持人批量取消用户的互动状态失败");
			callbackMasterSetAllUserUnInteractOperation(false, cmd);
		}
	}
}
