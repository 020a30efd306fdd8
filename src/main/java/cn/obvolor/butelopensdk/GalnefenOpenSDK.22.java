package cn.obvolor.butelopensdk;

import android.content.Context;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.SurfaceView;
import cn.obvolor.butelopensdk.constconfig.ScreenRecordVideoParam;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.butelopensdk.whiteboard.GeoMetryControl;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// This file shows part of the GalnefenOpenSDK class: the screen and document sharing flows,
// phone call handling, and the setters that forward settings to the media layer.
// Members the code below uses from other parts of the class:
//   private BroadcastReceiver mPhoneStateBroadCastReceiver
//   private PhoneStateListener callListener
//   private void releaseGeoMetryControl()
//   private void handleAskForCloseLoudSpeakerResp(boolean z, Cmd cmd)
//   private void handleAskForOpenLoudSpeakerResp(boolean z, Cmd cmd)
//   private void handleNotifyListenerListOnNotify(int i, Object o)
//   public List<SpeakerInfo> getSpeakers()
//   public SpeakerInfo getSpeakerInfoById(String s)
@NBSInstrumented
public class GalnefenOpenSDK {
	
	private GeoMetryControl mGeoMetryControl;
	private MeetingControl mMeetingControl;
	private MeetingInfo mMeetingInfo;
	private SMSDKControl mSMSDKControl;
	private String mToken;
	private final String TAG = getClass().getName();
	private Context mContext;
	
    /************************屏幕共享（文档）停止发布音视频流************************************/
	private int msharingType;
    /**
     * Return codes: -1 when not a speaker, -2 when share status is not 1, -3 when there is no
     * stream under 300, -4 when there is no media control. Otherwise it returns the stop request's
     * result, which is 0 on success.
     */
    public int askForStopScreenSharing(){
    	
    	CustomLog.d(TAG, "GalnefenOpenSDK::askForStopScreenSharing() 申请停止屏幕共享（白板共享）");

		// 本端未发言则无需停止屏幕共享
		SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
		if (speaker == null) {
			CustomLog.w(TAG, "GalnefenOpenSDK::askForStopScreenSharing() 未发言，不用停止屏幕分享!");
			return -1;
		}
		// 当前屏幕共享状态 0关闭 1开启
		if (speaker.getScreenShareStatus() != 1) {// 已经关闭屏幕分享
			CustomLog.w(TAG, "warning! GalnefenOpenSDK::askForStopScreenSharing()，已经未进行屏幕分享，无需停止");
			return -2;
		}

		StreamInfo mstreamInfo = speaker.getStreamInfo(300);
		if (mstreamInfo == null) {
			CustomLog.w(TAG, "error! GalnefenOpenSDK::askForStopScreenSharing() 无文档共享视频流信息");
			return -3;
		}

		int streamId = mstreamInfo.getStreamId();
		
		if(mSMSDKControl== null){
			return -4;
		}
		
		releaseGeoMetryControl();
		//停止发布流
		mSMSDKControl.unPublish(streamId);
		
		// The second stream is unpublished only when it exists with a positive id; ids of zero or
		// less count as absent.
		mstreamInfo = speaker.getStreamInfo(350);
		if(mstreamInfo!=null&&mstreamInfo.getStreamId()>0){
			CustomLog.d(TAG, "取消发布文档音频流！");
			mSMSDKControl.unPublish(mstreamInfo.getStreamId());
		}
		
		// The local streams are already unpublished at this point, so they stay stopped even when
		// this request returns nonzero. Listeners get 45 in both cases.
		int ret = mMeetingControl.applyForStopScreenShareing(mToken);
		
		if (ret != 0) {
			CustomLog.d(TAG, "GalnefenOpenSDK::askForStopScreenSharing() 申请停止屏幕分享失败，ret: " + ret);
		}
		
		// 通知上层
		handleNotifyListenerListOnNotify(45, null);
		return ret;
    }

	/**
	 * Unlike askForStopScreenSharing, this skips the share-status check and carries on without
	 * stream 300 or the media control. It still asks to stop and notifies 45. It returns -1 only
	 * when the local account is not a speaker.
	 */
	public int askForStopScreenSharingForFail() {
		CustomLog.d(TAG, "GalnefenOpenSDK::askForStopScreenSharingForFail() 申请停止屏幕共享（白板共享）");
		// 本端未发言则无需停止屏幕共享
		SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
		if (speaker == null) {
			CustomLog.w(TAG, "GalnefenOpenSDK::askForStopScreenSharingForFail() 未发言，不用停止屏幕分享!");
		    return -1;
		}

		StreamInfo mstreamInfo = speaker.getStreamInfo(300);
		if (mstreamInfo != null) {
			int streamId = mstreamInfo.getStreamId();
			if(mSMSDKControl!= null){
				releaseGeoMetryControl();
				mSMSDKControl.unPublish(streamId);
				
				mstreamInfo = speaker.getStreamInfo(350);
				if(mstreamInfo!=null&&mstreamInfo.getStreamId()>0){
					CustomLog.d(TAG, "取消发布文档音频流！");
					mSMSDKControl.unPublish(mstreamInfo.getStreamId());
				}
			}
		}
		
		int ret = mMeetingControl.applyForStopScreenShareing(mToken);
		if (ret != 0) {
			CustomLog.d(TAG, "GalnefenOpenSDK::askForStopScreenSharingForFail() 申请停止屏幕分享失败，ret: " + ret);
		}
		
		handleNotifyListenerListOnNotify(45, null);
		return ret;
	}

	/*********************************文档共享**********************************************/
	private InitStatus mInitStatus = InitStatus.NULL;
	private int mMeetingControlOperation;
	private enum InitStatus {
		NULL, INITED
	}


	/**
	 * Only sharing type 6 publishes here. For any other type streamId stays -1, so no stream info
	 * is recorded, yet the 1920x1080 doc parameter is still set and 44 is still sent. msharingType
	 * is reset to -1 only when a speaker exists.
	 */
	private void startPublishDocVideo(){
		CustomLog.d(TAG, "GalnefenOpenSDK::askPublishDocVideo() msharingType="+msharingType);
		SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
		if(speaker==null){
			CustomLog.e(TAG, "GalnefenOpenSDK::startPublishDocVideo() 未发言，无法开始屏幕分享!");
			handleNotifyListenerListOnNotify(108, "未发言，无法开始屏幕分享2");
		}else{
			int syncId = speaker.getSyncId();
			int streamId = -1;
			if(msharingType == 6){
				streamId = mSMSDKControl.publishVideo2(300, null);
			}
			
			if(msharingType == 6){
				speaker.setDocVideoParam(new VideoParameter(1280, 720, VideoParameter.DEFAULT_FPS,1200));
			}else{
				speaker.setDocVideoParam(new VideoParameter(1920, 1080, VideoParameter.DEFAULT_FPS,1500));
			}
				
        	CustomLog.d(TAG, "GalnefenOpenSDK::startPublishDocVideo() streamId: "+streamId);
        	if(streamId>0){
				StreamInfo streamInfo = new StreamInfo(streamId, 300, syncId, 3, msharingType);
				speaker.setScreenShareInfo(1);
				speaker.addStreamInfo(300, streamInfo);
        	}
			CustomLog.d(TAG, "speaker = " + speaker.toString());
			handleNotifyListenerListOnNotify(44, null);
			msharingType = -1;
		}
	}
	
	/**
	 * This uses the sharingType argument, not msharingType, and leaves that field unchanged.
	 * screenRecordVideoParam must be non-null unless sharingType is 6. It returns -1 when not a
	 * speaker, otherwise the media layer's stream id. Listeners get 44 even when that id is not
	 * positive.
	 */
	public int startPublishScreenRecordVideo(int sharingType,ScreenRecordVideoParam screenRecordVideoParam){
		CustomLog.d(TAG, "GalnefenOpenSDK::startPublishScreenRecordVideo() msharingType="+msharingType +" shareType="+sharingType);
		SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
		if(speaker==null){
			CustomLog.e(TAG, "GalnefenOpenSDK::startPublishScreenRecordVideo() 未发言，无法开始屏幕分享!");
			handleNotifyListenerListOnNotify(108, "未发言，无法开始屏幕分享2");
			return -1;
		}else{
			int syncId = speaker.getSyncId();
			int streamId = -1;
			if(sharingType == 6){
				streamId = mSMSDKControl.publishVideo2(300, null);
			}else{
				streamId = mSMSDKControl.publishScreenRecordVideo(300,syncId,"screen",sharingType, screenRecordVideoParam);
				
			}
				
			if(sharingType == 6){
				speaker.setDocVideoParam(new VideoParameter(1280, 720, VideoParameter.DEFAULT_FPS,1200));
			}else{
				speaker.setDocVideoParam(new VideoParameter(screenRecordVideoParam.capWidth, screenRecordVideoParam.capHeight, screenRecordVideoParam.encFps,screenRecordVideoParam.encBitrate));
			}
				
        	CustomLog.d(TAG, "GalnefenOpenSDK::startPublishScreenRecordVideo() streamId: "+streamId);
        	// The stream is recorded and share status set to 1 only for a positive id. A failed
        	// publish therefore changes the speaker only through the doc video parameter set
        	// above.
        	if(streamId>0){
				StreamInfo streamInfo = new StreamInfo(streamId, 300, syncId, 3, sharingType);
				speaker.setScreenShareInfo(1);
				speaker.addStreamInfo(300, streamInfo);
        	}
			CustomLog.d(TAG, "speaker = " + speaker.toString());
			handleNotifyListenerListOnNotify(44, null);
			return streamId;
		}
	}

	private int isNeedMpu = 2; // 是否需要混屏：1需要，2不需要
	/**
	 * The local account must be a speaker, since its syncId is read without a null check. This
	 * always returns 0 and reports failure to listeners through 108. mMeetingControlOperation is
	 * set to 34 only when the request was accepted.
	 */
	private int askForPublishDocVideo() {
		CustomLog.d(TAG, "GalnefenOpenSDK::askPublishDocVideo() msharingType="+msharingType);
			SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
			int syncId = speaker.getSyncId();

			//申请发布流
			JSONArray jsonArray = new JSONArray();
			JSONObject jo = new JSONObject();
			try{			
				jo.put("resourceId", String.valueOf(300));
				jo.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(3));
				jo.put("extraInfo", Cmd.createExtraInfo(syncId,speaker.getDocVideoResolution()[0],speaker.getDocVideoResolution()[1],msharingType));
			}catch(JSONException e){
				CustomLog.e(TAG, "error ! 构造json 出错! " + e.toString());
			}
		
			jsonArray.put(jo);
			CustomLog.d(TAG, "jsonArray="+jsonArray.toString());
			
			int ret = mMeetingControl.askPublishOrUnPublishStreams(mToken, 1, jsonArray);
			if (ret == 0) {
				mMeetingControlOperation = 34;
			}else{
				CustomLog.e(TAG, "GalnefenOpenSDK::askPublishDocVideo() 向STP申请发布文档流失败");
				handleNotifyListenerListOnNotify(108, "向STP申请发布文档流失败");
			}
		return 0;
	}

	/*******************END************文档共享*************END*****************************/
	public int addStreamInfo(SurfaceView sv, String peerId, int streamId){
		int frameStreamID = mSMSDKControl.getFrameWorkStreamID(streamId);
		CustomLog.i(TAG, "addStreamInfo streamId: "+streamId+" | frameStreamID: "+frameStreamID);
		return mGeoMetryControl.addStreamInfo(sv, Integer.parseInt(peerId), frameStreamID);
	}


	/*************************************监听来电或打电*******************************************/
	private void registerPhoneStateBroadCastReceiver(){
		IntentFilter filter = new IntentFilter(); 
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        mContext.registerReceiver(mPhoneStateBroadCastReceiver, filter);
        
        // Both registrations here, the broadcast receiver and the call-state listener, are undone
        // in unRegisterPhoneStateBroadCastReceiver.
        TelephonyManager tm= (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	private void unRegisterPhoneStateBroadCastReceiver(){
		// unregisterReceiver throws when the receiver was never registered. Catching that here
		// lets the call-state listener below still be removed.
		try{
			mContext.unregisterReceiver(mPhoneStateBroadCastReceiver);
		}catch (Exception e) {
			CustomLog.e(TAG,"unRegisterPhoneStateBroadCastReceiver,Exception:"+e.toString());
		}
		
		TelephonyManager tm= (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(callListener, PhoneStateListener.LISTEN_NONE);
	}
	
	/**
	 * While a call is active, the loudspeaker is closed and the local stream 200 stops sending
	 * audio. When the call ends, audio resumes only if MIC status is 1, so a microphone that was
	 * muted before the call stays muted.
	 */
	private void handleCallState(boolean calling){
		CustomLog.e(TAG,"handleCallState calling="+calling);
		if(calling){
			CustomLog.e(TAG,"打电话，释放麦克风、扬声器的占用");
			handleAskForCloseLoudSpeakerResp(true, null);
			SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
			if(speaker!=null){
				StreamInfo streamInfo = speaker.getStreamInfo(200);
				if(streamInfo!=null){
					mSMSDKControl.setIsSendAudio(streamInfo.getStreamId(), false);
				}
			}
		}else{
			handleAskForOpenLoudSpeakerResp(true, null);
			SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
			if(speaker!=null&&speaker.getMICStatus()==1){
				StreamInfo streamInfo = speaker.getStreamInfo(200);
				if(streamInfo!=null){
					mSMSDKControl.setIsSendAudio(streamInfo.getStreamId(), true);
				}
			}
		}
	}
	/***************************************END************监听来电或打电******************END*****************************/
	
	/*************************摄像头**********************************/
	/**
	 *	设置使用usb摄像头开关
	 * @param usb false表示禁止使用usb摄像头，true表示使用usb摄像头
	 * 
	 * 错误说明:
	 * 未进行初始化 ret:-5
	 * */
	public int setUseUVCCamera(boolean usb){		
		CustomLog.d(TAG, "GalnefenOpenSDK::setUseUVCCamera() useUVCCamera=" + usb);

		int ret = 0;
		// This returns -5 when not initialised, while the rate and mode setters below return -1.
		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			ret = -5;
			return ret;
		}
		mSMSDKControl.setUseUVCCamera(usb);
		return ret;
	}
	/**
	 * 设置摄像头发布信息
	 * @param parms 发布信息
	 * 
	 * 未进行初始化时不做处理
	 * */
	public void setCameraPublishInfo(String parms){
		CustomLog.d(TAG, "GalnefenOpenSDK::setCameraPublishInfo publishInfo="+parms);
		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return;
		}
		mSMSDKControl.setCameraPublishInfo(parms);
	}
	
	/*************************取消订阅全部视频**********************************/
	private void unSubscribeAllVideo(){
		List<SpeakerInfo> speakerList = getSpeakers();
		
		for (int i = 0; i < speakerList.size(); i++){
			SpeakerInfo speakerInfo = speakerList.get(i);
			if(speakerInfo!=null){
				StreamInfo streamInfo = speakerInfo.getStreamInfoByMediaType(1);
				if(streamInfo!=null){
					CustomLog.d(TAG, "unSubscribeAllVideo accountId="+speakerInfo.getAccountId()+" streamId="+streamInfo.getStreamId());
					//取消订阅
					mSMSDKControl.unSucscribe(streamInfo.getStreamId());
					// The StreamInfo stays attached to the speaker; only its id is changed.
					streamInfo.setStreamId(-999);//设置不存在
				}
			}
		}
	}

	/*************************判断是否有人在分享文档**********************************/
	public boolean checkHasDocShare(){
		for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
			SpeakerInfo speaker = (SpeakerInfo) mMeetingInfo.getSpeakers().get(i);
			if (speaker!=null) {
				if (speaker.getStreamInfoByMediaType(3) != null){
					return true;
				}
			}
		}
		
		return false;
	}
	
	
	/*************************获取视频采集设备**********************************/
	/**
	 * 获取视频采集设备
	 * 
	 * 
	 * 视频采集设备列表
	 * 未进行初始化 ret:null
	 */
	public List<String> getVideoDeviceList() {
		CustomLog.d(TAG, "GalnefenOpenSDK::getVideoDeviceList()");
		List<String> vdl = null;
		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return vdl;
		}
		vdl = mSMSDKControl.getVideoDeviceList();
		return vdl;
	}
	
	
	/*************************其他设置**********************************/
	/**
	 * 配置码率列表
	 * @param frameRateListArry 码率列表配置
	 * 
	 * 错误说明:
	 * 未进行初始化 ret:-1
	 * 
	 * */

	public int setRateListConfig(String frameRateListArry) {
		CustomLog.d(TAG, "GalnefenOpenSDK::setRateListConfig()");
		int ret = 0;

		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			ret = -1;
			return ret;
		}
		ret = mSMSDKControl.setRateListConfig(frameRateListArry);
		return ret;
	}
	/**
	 * 设置接收码率配置
	 * @param recvRateConfig 接收码率配置
	 * 
	 * 错误说明:
	 * 未进行初始化 ret:-1
	 */
	public int setRecvRateConfig(String recvRateConfig) {
		CustomLog.d(TAG, "GalnefenOpenSDK::setRecvRateConfig()");
		int ret = 0;

		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			ret = -1;
			return ret;
		}
		ret = mSMSDKControl.setRecvRateConfig(recvRateConfig);
		return ret;
	}
	
	
	/**
	 * 设置数据共享模式
	 * @param dsMode 数据共享模式
	 * 
	 * 错误说明:
	 * 未进行初始化 ret:-1
	*/	
	public int setDataShareMode(int dsMode) {
		CustomLog.d(TAG, "GalnefenOpenSDK::setDataShareMode()");
		int ret = 0;
	
		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			ret = -1;
			return ret;
		}
		ret = mSMSDKControl.setDataShareMode(dsMode);
		return ret;
	}

	
	
	/**
	 * 设置cpu自适应策略
	 * @param dsMode
	 * 
	 * 错误说明: 未进行初始化 ret:-1
	*/
	public int setCpuAdaptionStat(int dsMode) {
		CustomLog.d(TAG, "GalnefenOpenSDK::setCpuAdaptionStat()");
		int ret = 0;
		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			ret = -1;
			return ret;
		}
		ret = mSMSDKControl.setCpuAdaptionStat(dsMode);
		return ret;
	}
	
	/**
	 * 设置接收权重
	 * @param weight 接收权重
	 * 
	 * 错误说明:
	 * 未进行初始化 ret:-1
	 */
	public int setRecverWeight(int weight) {
		CustomLog.d(TAG, "GalnefenOpenSDK::setRecverWeight()");
		int ret = 0;
		
		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			ret = -1;
			return ret;
		}
		ret = mSMSDKControl.setRecverWeight(weight);
		return ret;
	}

	
	/**
	 * 设置发送等待序列时间
	 * @param sequenceTime 发送等待时间
	 * 
	 * 错误说明:
	 * 未进行初始化 ret:-1
	 */
	public int setSpeakerRespondExpectStat(int sequenceTime) {
		CustomLog.d(TAG, "GalnefenOpenSDK::setSpeakerRespondExpectStat()");
		int ret = 0;
		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			ret = -1;
			return ret;
		}
		ret = mSMSDKControl.setSpeakerRespondExpectStat(sequenceTime);
		return ret;
	}

	/**
	 * 设置文档推流的发布信息
	 * @param parms 发布信息
	 * 
	 * 未进行初始化时不做处理
	 * */
	public void setDocPublishInfo(String parms){
		CustomLog.d(TAG, "GalnefenOpenSDK::setDocPublishInfo publishInfo="+parms);
		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return;
		}
		mSMSDKControl.setDocPublishInfo(parms);
	}
	
	
	/**
	 * 设置桌面共享流的发布信息
	 * @param parms 发布信息
	 * 
	 * 未进行初始化时不做处理
	 * */
	public void setDeskPublishInfo(String parms){
		CustomLog.d(TAG, "GalnefenOpenSDK::setDeskPublishInfo publishInfo="+parms);
		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return;
		}
		mSMSDKControl.setDeskPublishInfo(parms);
	}
	
	/**
	 * 获取互动中的发言者列表（主持人放在首位）
	 * 
	 * 
	 * @return 
	 * 互动中的发言者列表
	 */
	public List<SpeakerInfo> getInterActSpeakerList(){
		CustomLog.d(TAG, "getInterActSpeakerList begin");
		List<SpeakerInfo> mSpeakerInfoList = new ArrayList<SpeakerInfo>();
		for (int i=0;i<getSpeakers().size();i++) {
			if (getSpeakers().get(i).getInterActInfo() == 1) {
				if(getSpeakers().get(i).getAccountId().equals(mMeetingInfo.mMeetingMasterAccountId)){
					mSpeakerInfoList.add(0,getSpeakers().get(i));//放在首位
					continue;
				}
				mSpeakerInfoList.add(getSpeakers().get(i));
			}else if(getSpeakers().get(i).getAccountId().equals(mMeetingInfo.mMeetingMasterAccountId)){
				mSpeakerInfoList.add(0,getSpeakers().get(i));//放在首位
			}
		}
		CustomLog.d(TAG, "getInterActSpeakerList end size="+mSpeakerInfoList.size());
		return mSpeakerInfoList;
	}
	
	/**
	 * 获取互动中的发言者列表（排除主持人）
	 * 
	 * 
	 * @return 
	 * 互动中的发言者列表
	 */
	public List<SpeakerInfo> getInterActSpeakerListWithOutMaster(){
		CustomLog.d(TAG, "getInterActSpeakerListWithOutMaster begin");
		List<SpeakerInfo> mSpeakerInfoList = new ArrayList<SpeakerInfo>();
		for (int i=0;i<getSpeakers().size();i++) {
			if (getSpeakers().get(i).getInterActInfo() == 1) {
				if(getSpeakers().get(i).getAccountId().equals(mMeetingInfo.mMeetingMasterAccountId)){
					continue;
				}
				mSpeakerInfoList.add(getSpeakers().get(i));
			}
		}
		CustomLog.d(TAG, "getInterActSpeakerListWithOutMaster end size="+mSpeakerInfoList.size());
		return mSpeakerInfoList;
	}
	
	/**
	 * 设定是否需要混屏
	 * @param flag true:1，false:2
	 */
	public void setIsNeedMpu(boolean flag){
		CustomLog.d(TAG, "GalnefenOpenSDK::setIsNeedMpu() flag="+flag);
		if(flag){
			isNeedMpu = 1;
		}else{
			isNeedMpu = 2;
		}
	}
	
	/**
	 * 获取混屏模式
	 * 
	 * 
	 * 
	 * 错误说明: 未进行初始化 ret:-5
	 */
	public int getMpuMode() {
		CustomLog.d(TAG, "GalnefenOpenSDK::getMpuMode()");
		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}
		int ret = 0;
		// With no meeting info this returns 0.
		if (mMeetingInfo != null) {
			CustomLog.d(TAG, "mMeetingInfo.mpuMode="+mMeetingInfo.mpuMode);
			ret = mMeetingInfo.mpuMode;
		}
		return ret;
	}
}
