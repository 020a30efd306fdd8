package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.DeviceRunEnvironment;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.pushstream.PollAndPushControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开发者接入SDK的核心入口类。<br>
 */

@NBSInstrumented
public class GalnefenOpenSDK
{
	private final String TAG = getClass().getName();

	private MeetingControl mMeetingControl;

	private PollAndPushControl mPollAndPushControl;

	// 保存会议信息
	private MeetingInfo mMeetingInfo;

	// 保存TOKEN
	private String mToken;

	private String mRelayIdWhiteList;// relayId的白名单

	// 记录会议显示形式1 视频 0 纯音频
	private int mMeetingShowType = 1;// 1 音视频 0 音频

	private enum InitStatus
	{
		NULL, INITED
	}

	private InitStatus mInitStatus = InitStatus.NULL;

	/**
	 * Code of the one meeting request still waiting for the server: 0 means none, 1 join, 4 ask to
	 * speak, 5 stop speaking, 6 give mic, 11 open camera, 12 close camera. While it is nonzero,
	 * every request below refuses with -3.
	 */
	private int mMeetingControlOperation;

	private SMSDKControl mSMSDKControl;

	private boolean mAdminFlag = false;
	private boolean mPollFlag = true;// false 不轮询 true 轮询
	private boolean mIsUIAskforSpeak = false;// UI是否在申请发言
	private boolean mVoiceMode = false; // 是否为语音模式

	/**
	 * Passed unchanged to MeetingControl.joinMeeting.
	 */
	private int isNeedMpu = 2;

	/**
	 * Each operation has its own list of callbacks. A listener is appended on every accepted
	 * request, so the same listener can appear more than once.
	 */
	private List<GalnefenOpenSDKOperationListener> mJoinMeetingListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

	private List<GalnefenOpenSDKOperationListener> mAskForSpeakListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

	private List<GalnefenOpenSDKOperationListener> mAskForStopSpeakListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

	private List<GalnefenOpenSDKOperationListener> mGiveMicListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

	private List<GalnefenOpenSDKOperationListener> mAskForOpenCameraListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

	private List<GalnefenOpenSDKOperationListener> mAskForCloseCameraListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

	private List<GalnefenOpenSDKNotifyListener> mNotifyListenerList;
	
	public interface GalnefenOpenSDKOperationListener
	{
		/**
		 * 操作成功。
		 */
		public void onOperationSuc(Object data);

		/**
		 * 操作失败。
		 */
		public void onOperationFail(Object str);
	}

	/**
	 * 当收到信令时，回调执行此接口。<br>
	 * <br>
	 */
	public interface GalnefenOpenSDKNotifyListener
	{
		/**
		 * 收到信令回调。
		 */
		public void onNotify(int requestId, Object response);
	}

	private void releasePollAndPushControl()
	{
		// When polling is off, the control is kept and not released. Nulling it after release
		// makes a second call do nothing.
		if (null != mPollAndPushControl && mPollFlag)
		{
			CustomLog.d(TAG, "releasePollAndPushControl");
			mPollAndPushControl.release();
			mPollAndPushControl = null;
		}
	}

	/**
	 * 功能:添加消息通知监听者,如果消息通知监听者事先存在,则不添加。</br>
	 * <br>
	 * 参数: GalnefenOpenSDKNotifyListener listener 监听者
	 * 
	 * @return 0
	 */
	public int addGalnefenOpenSDKNotifyListener(GalnefenOpenSDKNotifyListener listener)
	{
		// The list is created on first use. A listener that is already present is not added twice,
		// and 0 is always returned.
		if (mNotifyListenerList == null)
		{
			mNotifyListenerList = new ArrayList<GalnefenOpenSDKNotifyListener>();
		}
		if (!mNotifyListenerList.contains(listener))
		{
			mNotifyListenerList.add(listener);
		}
		return 0;
	}

	/**
	 * 功能:移除消息通知监听者,如果消息通知监听者事先不存在,则不做成功移除返回。
	 * <br>
	 * 参数: GalnefenOpenSDKNotifyListener listener 监听者
	 * 
	 * @return true or false
	 */
	public boolean removeGalnefenOpenSDKNotifyListener(
			GalnefenOpenSDKNotifyListener listener)
	{
		// Returns false when no listener was ever added or this one is not in the list.
		if (mNotifyListenerList != null)
		{
			if (mNotifyListenerList.contains(listener))
			{
				return mNotifyListenerList.remove(listener);
			}
		}
		return false;
	}

	/**
	 * 功能:加入会议。</br>
	 * <br>
	 * 参数: GalnefenOpenSDKOperationListener listener 回调监听者 String token</br>
	 * 
	 * @return 0，操作成功。如果不成功，返回对应错误code。
	 */
	public int joinMeeting(GalnefenOpenSDKOperationListener listener,
								  String token,
								  String adminId)
	{
		CustomLog.i(TAG, "发送加入会议命令  mMeetingControlOperation = " + mMeetingControlOperation);
		if (mInitStatus != InitStatus.INITED)
		{
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}

		if (mMeetingControlOperation != 0)
		{
			CustomLog.w(TAG, "加入会议失败,存在正在操作事件: -3");
			return -3;
		}
		// The operation is marked before the request is sent, so a second join made during this
		// call returns -3.
		mMeetingControlOperation = 1;
		mToken = token;
		mMeetingInfo.adminId = adminId;

		// The speaking flag is passed as 1 when isSpeaking() is true, otherwise 4. The white list,
		// auto-speak, admin, poll and isNeedMpu values are passed through unchanged.
		int result = mMeetingControl.joinMeeting(mToken, mMeetingInfo.adminId,
				isSpeaking() ? 1 : 4, 0, mMeetingInfo.accountName, 0,
				mRelayIdWhiteList, mMeetingInfo.isAutoSpeak,mAdminFlag,mPollFlag,isNeedMpu);
		if (result != 0)
		{
			CustomLog.w(TAG, "加入会议失败-1");
			return -1;
		}
		
		if(mSMSDKControl != null)
		{
			mSMSDKControl.joinMeeting();
		}
		mJoinMeetingListenerList.add(listener);

		CustomLog.i(TAG, "加入会议操作请求成功，等待服务器返回！");
		return 0;
	}

	/**
	 * 功能:申请发言。</br>
	 * <br>
	 * GalnefenOpenSDKOperationListener listener 回调监听者 String replaceid
	 * 替换的accountid</br>
	 * 
	 * @return 0，操作成功。如果不成功，返回对应错误code。
	 */
	public int askForSpeak(GalnefenOpenSDKOperationListener listener,
								  String replaceid)
	{
		// A participant who is already speaking is refused with -4 before anything is recorded.
		if (isSpeaking())
		{
			CustomLog.w(TAG, "正在发言，不能在申请发言");
			return -4;
		}
		CustomLog.i(TAG, "发送申请发言命令  mMeetingControlOperation = " + mMeetingControlOperation);

		// The listener is recorded before the busy check, so it is kept even when -3 is returned.
		mAskForSpeakListenerList.add(listener);
		int result = 0;
		if (mMeetingControlOperation != 0)
		{
			result = -3;
			return result;
		}
		result = 4;
		mMeetingControlOperation = result;
		int result1 = mMeetingControl.askForSpeak(mToken, replaceid);

		if (result1 != 0)
		{
			return -1;
		}
		mIsUIAskforSpeak = true;
		CustomLog.i(TAG, "发送申请发言命令结束");
		return 0;
	}

	/**
	 * 功能:语音模式申请发言。</br>
	 * <br>
	 * GalnefenOpenSDKOperationListener listener 回调监听者
	 * boolean voice_mode  是否为语音会议模式
	 * String replaceid
	 * 替换的accountid</br>
	 *
	 * @return 0，操作成功。如果不成功，返回对应错误code。
	 */
	public int askForSpeak(GalnefenOpenSDKOperationListener listener,
						   boolean voice_mode,
						   String replaceid)
	{
		if (isSpeaking())
		{
			CustomLog.w(TAG, "正在发言，不能在申请发言");
			return -4;
		}
		CustomLog.i(TAG, "语音模式 发送申请发言命令  mMeetingControlOperation = " + mMeetingControlOperation+" replaceId="+replaceid);

		mAskForSpeakListenerList.add(listener);
		int result = 0;
		if (mMeetingControlOperation != 0)
		{
			result = -3;
			return result;
		}
		result = 4;
		mMeetingControlOperation = result;
		int result1 = mMeetingControl.askForSpeak(mToken, replaceid);

		if (result1 != 0)
		{
			return -1;
		}
		mIsUIAskforSpeak = true;
		// This is the only place voice mode is turned on. The other askForSpeak leaves it
		// unchanged.
		mVoiceMode = true;
		CustomLog.i(TAG, "语音模式 发送申请发言命令结束");
		return 0;
	}
	
	/**
	 * 功能:申请停止发言。</br>
	 * <br>
	 * GalnefenOpenSDKOperationListener listener 回调监听者</br>
	 * 
	 * @return 0，操作成功。如果不成功，返回对应错误code。
	 */
	public int askForStopSpeak(GalnefenOpenSDKOperationListener listener)
	{
		CustomLog.i(TAG, "GalnefenOpenSDK::askForStopSpeak() 申请停止发言");
		if (mInitStatus != InitStatus.INITED)
		{
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}
		if (!isSpeaking())
		{
			CustomLog.w(TAG, "当前没有在发言，不能停止发言");
			return -1;
		}
		
		// A stop that is already pending returns -4, so callers can tell it apart from the general
		// busy code -3 below.
		if (mMeetingControlOperation == 5)
		{
			CustomLog.w(TAG, "当前正在操作申请停止发言");
			return -4;
		}

		CustomLog.i(TAG, "发送申请停止发言命令  mMeetingControlOperation = " + mMeetingControlOperation);

		int result = 0;
		if (mMeetingControlOperation != 0)
		{
			result = -3;
			return result;
		}

		// 发送申请停止发言命令
		int result1 = mMeetingControl.askForStopSpeak(mToken);
		if (result1 != 0)
		{
			CustomLog.w(TAG, "申请停止发言失败 result: " + result1);
			return -1;
		}
		// The operation is marked and the listener is kept only after the request was sent
		// successfully. A failed send leaves the state at 0.
		mMeetingControlOperation = 5;
		mAskForStopSpeakListenerList.add(listener);
		CustomLog.i(TAG, "发送申请停止发言命令结束");
		return 0;
	}
	
	/**
	 * 功能:传麦给指定人。</br>
	 * <br>
	 * GalnefenOpenSDKOperationListener listener 回调监听者</br>
	 * String receiverAccountId 接受人的id</br>
	 * 
	 * @return 0，操作成功。如果不成功，返回对应错误code。
	 */
	public int giveMic(GalnefenOpenSDKOperationListener listener,
						String receiverAccountId)
	{
		CustomLog.i(TAG, "GalnefenOpenSDK::giveMic() 传麦给  " + receiverAccountId);

		if (mInitStatus != InitStatus.INITED)
		{
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}

		// Only a current speaker can pass the mic.
		if (!isSpeaking())
		{
			CustomLog.w(TAG, "当前没有在发言，不能传麦");
			return -4;
		}

		CustomLog.i(TAG, "发送传麦命令  mMeetingControlOperation = " + mMeetingControlOperation);

		int result = 0;
		if (mMeetingControlOperation != 0)
		{
			result = -3;
			return result;
		}

		// The operation is marked before the request is sent, and the listener is recorded only if
		// the send succeeds.
		mMeetingControlOperation = 6;
		result = mMeetingControl.giveMic(mToken, receiverAccountId);
		if (result != 0)
		{
			CustomLog.w(TAG, "传麦失败 result: " + result);
			return -1;
		}

		mGiveMicListenerList.add(listener);

		CustomLog.i(TAG, "发送传麦命令结束");
		return 0;
	}
	
	/**
	 * 功能:申请打开摄像头。</br>
	 * <br>
	 * GalnefenOpenSDKOperationListener listener 回调监听者</br>
	 * 
	 * @return 0，操作成功。如果不成功，返回对应错误code。
	 */
	public int askForOpenCamera(GalnefenOpenSDKOperationListener listener)
	{
		CustomLog.d(TAG, "GalnefenOpenSDK::askForOpenCamera()申请打开摄像头");
		if (mInitStatus != InitStatus.INITED)
		{
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}

		// Only a participant who is currently speaking has a speaker entry, so null means the
		// camera cannot be opened.
		SpeakerInfo mSpeakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);

		if (mSpeakerInfo == null)
		{
			CustomLog.w(TAG, "GalnefenOpenSDK::askForOpenCamera error! 当前未发言，无法打开摄像头");
			return -1;
		}

		// Camera status 1 is open and 2 is closed. Opening an open camera returns -2, while
		// closing a closed one returns -4.
		if (mSpeakerInfo.getCamStatus() == 1)
		{
			CustomLog.w(TAG, "GalnefenOpenSDK::openCamera error! 当前已是打开状态。");
			return -2;
		}

		// In environments 7 and 1 the success callback fires at once and the busy check is
		// skipped. The publish request below is still sent, but its result is ignored and 0 is
		// returned.
		if (DeviceRunEnvironment.mDeviceRunEnvironment == 7 || DeviceRunEnvironment.mDeviceRunEnvironment == 1)
		{
			// 手动执行打开摄像头成功操作
			mAskForOpenCameraListenerList.add(listener);
			handleAskForOpenCameraResp(true, null);
		}
		else if (mMeetingControlOperation != 0)
		{
			CustomLog.w(TAG, "askForOpenCamera,正在执行其他操作,mMeetingControlOperation = " + mMeetingControlOperation);
			return -3;
		}

		// 发送发布视频流请求
		JSONArray jsonArray = new JSONArray();
		JSONObject mediaType = new JSONObject();
		try
		{
			// The resource id is sent as the string "100", and the same payload shape is used to
			// unpublish.
			mediaType.put("resourceId", String.valueOf(100));
			mediaType.put("mediaType",
					SpeakerInfo.ParseSmMediaTypeToStp(1));
			// The extra info is built from the speaker's sync id and the first two entries of its
			// video resolution.
			mediaType.put("extraInfo", Cmd.createExtraInfo(mSpeakerInfo.getSyncId(), mSpeakerInfo.getVideoResolution()[0], mSpeakerInfo.getVideoResolution()[1]));

			jsonArray.put(mediaType);
			CustomLog.d(TAG, "jsonArray=" + jsonArray);

			final int STP_PUBLISHSTREAM = 1;
			int result = mMeetingControl.askPublishOrUnPublishStreams(mToken, STP_PUBLISHSTREAM, jsonArray);
			if (DeviceRunEnvironment.mDeviceRunEnvironment == 7 || DeviceRunEnvironment.mDeviceRunEnvironment == 1)
			{
				return 0;
			}

			if (result != 0)
			{
				CustomLog.w(TAG, "向 STP 发布流失败 result: " + result);
				return -1;
			}

			mMeetingControlOperation = 11;
			mAskForOpenCameraListenerList.add(listener);

		}
		catch (JSONException e)
		{
			CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
			return -1;
		}

		return 0;
	}

	/**
	 * 功能:关闭摄像头。</br>
	 * <br>
	 * GalnefenOpenSDKOperationListener listener 回调监听者</br>
	 * 
	 * @return 0，操作成功。如果不成功，返回对应错误code。
	 */
	public int askForCloseCamera(GalnefenOpenSDKOperationListener listener)
	{
		CustomLog.i(TAG, "GalnefenOpenSDK::askForCloseCamera() 申请关闭摄像头");

		if (mInitStatus != InitStatus.INITED)
		{
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}

		SpeakerInfo mSpeakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);

		if (mSpeakerInfo == null)
		{
			CustomLog.w(TAG, "GalnefenOpenSDK::askForCloseCamera error! 当前未发言，无法关闭麦克风");
			return -1;
		}

		if (mSpeakerInfo.getCamStatus() == 2)
		{
			CustomLog.w(TAG, "GalnefenOpenSDK::askForCloseCamera error! 当前已是关闭状态。");
			return -4;
		}

		// Same as in askForOpenCamera: environments 7 and 1 report success at once, skip the busy
		// check and ignore the result of the unpublish request.
		if (DeviceRunEnvironment.mDeviceRunEnvironment == 7 || DeviceRunEnvironment.mDeviceRunEnvironment == 1)
		{
			mAskForCloseCameraListenerList.add(listener);
			handleAskForCloseCameraResp(true, null);
		}
		else if (mMeetingControlOperation != 0)
		{
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
			return -3;
		}

		// 发送取消发布流请求
		JSONArray jsonArray = new JSONArray();
		JSONObject mediaType = new JSONObject();
		try
		{
			mediaType.put("resourceId", String.valueOf(100));
			mediaType.put("mediaType",
					SpeakerInfo.ParseSmMediaTypeToStp(1));
			mediaType.put("extraInfo", Cmd.createExtraInfo(mSpeakerInfo.getSyncId(), mSpeakerInfo.getVideoResolution()[0], mSpeakerInfo.getVideoResolution()[1]));

			jsonArray.put(mediaType);
			CustomLog.d(TAG, "jsonArray=" + jsonArray);

			final int STP_UNPUBLISHSTREAM = 2;
			int result = mMeetingControl.askPublishOrUnPublishStreams(mToken, STP_UNPUBLISHSTREAM, jsonArray);
			if (DeviceRunEnvironment.mDeviceRunEnvironment == 7 || DeviceRunEnvironment.mDeviceRunEnvironment == 1)
			{
				return 0;
			}

			if (result != 0)
			{
				CustomLog.e(TAG, "向 STP 取消发布视频流失败 result: " + result);
				return -1;
			}

			mMeetingControlOperation = 12;
			mAskForCloseCameraListenerList.add(listener);

		}
		catch (JSONException e)
		{
			CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
			return -1;
		}

		return 0;
	}
	
	/**
	 * 功能: 打开参会人的接收视频画面。</br>
	 * <br>
	 * 参数: String accountId 参会人的ID</br>
	 * 
	 * @return 0，操作成功。如果不成功，返回对应错误code。
	 */
	public int openRemoteVideo(String accountId)
	{
		CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo accountId: "+accountId);
		
		int result = 0;
		
		// An unknown account has no status to update, but the subscription is still attempted.
		SpeakerInfo speakInfo = getSpeakerInfoById(accountId);
		
		int oldOffReason = -1;
		
		if (null != speakInfo)
		{
			if (speakInfo.getVideoStatus() == 1)
			{
				CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 视频画面已是打开状态，无需再次操作");
				return 0;
			}
			
			oldOffReason = speakInfo.getVideoOffReason();
			// The status is set to open before subscribing. If the subscription fails, it is
			// rolled back to closed with the earlier off reason.
			speakInfo.setVideoStatus(1, -1);
		}
		
		// In audio-only mode nothing is subscribed and result stays 0, so the status set above
		// stays open.
		if (mMeetingShowType == 0)
		{
			CustomLog.d(TAG, "mMeetingShowType==MEETING_TYPE_AUDIO,不订阅视频流");
		}
		else
		{
			result = resumeSubscribe(accountId, 1);
		}
		
		if (result == 0)
		{
			CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 打开视频画面成功");
		}
		else
		{
			CustomLog.e(TAG, "GalnefenOpenSDK::openRemoteVideo 打开视频画面失败. result: " + result);
			
			if (null != speakInfo)
			{
				speakInfo.setVideoStatus(2, oldOffReason);
			}
		}
		
		return result;
	}
	
	/**
	 * 功能: 关闭参会人的接收视频画面。</br>
	 * <br>
	 * 参数: String accountId 参会人的ID</br>
	 * 
	 * @return 0，操作成功。如果不成功，返回对应错误code。
	 */
	public int closeRemoteVideo(String accountId)
	{
		CustomLog.d(TAG, "GalnefenOpenSDK::closeRemoteVideo accountId: "+accountId);
		
		int result = pauseSubscribe(accountId, 1);
		
		// pauseSubscribe returning -3 counts as closed, so the status is set to closed with off
		// reason 2 and 0 is returned. closeRemoteDocVideo does not accept -3 this way.
		if (result == 0 || result == -3)// -3 也视为成功
		{
			CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 关闭视频画面成功");
			SpeakerInfo speakInfo = getSpeakerInfoById(accountId);
			if (null != speakInfo)
			{
				speakInfo.setVideoStatus(2, 2);
			}
			result = 0;// 返回成功
		}
		
		return result;
	}
	
	/**
	 * 功能: 打开参会人的接收文档视频画面。</br>
	 * <br>
	 * 参数: String accountId 参会人的ID</br>
	 * 
	 * @return 0，操作成功。如果不成功，返回对应错误code。
	 */
	public int openRemoteDocVideo(String accountId)
	{
		CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteDocVideo accountId: "+accountId);
		
		int result = 0;
		
		SpeakerInfo speakInfo = getSpeakerInfoById(accountId);
		
		if (null != speakInfo)
		{
			if (speakInfo.getDocVideoStatus() == 1)
			{
				CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteDocVideo 文档视频画面已是打开状态，无需再次操作");
				return 0;
			}
			
			// The status is set to open before subscribing and set back to closed if the
			// subscription fails. The earlier state is not kept.
			speakInfo.setDocVideoStatus(1);
		}
		
		if (mMeetingShowType == 0)
		{
			CustomLog.d(TAG, "mMeetingShowType==MEETING_TYPE_AUDIO,不订阅视频流");
		}
		else
		{
			result = resumeSubscribe(accountId, 3);
		}
		
		
		if (result == 0)
		{
			CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 打开文档视频画面成功");
		}
		else
		{
			if (null != speakInfo)
			{
				speakInfo.setDocVideoStatus(2);
			}
		}
		
		return result;
	}
	
	/**
	 * 功能: 关闭参会人的接收文档视频画面。</br>
	 * <br>
	 * 参数: String accountId 参会人的ID</br>
	 * 
	 * @return 0，操作成功。如果不成功，返回对应错误code。
	 */
	public int closeRemoteDocVideo(String accountId)
	{
		CustomLog.d(TAG, "GalnefenOpenSDK::closeRemoteDocVideo accountId: "+accountId);
		
		// Unlike closeRemoteVideo, a -3 from pauseSubscribe is returned as a failure and the
		// status is left unchanged.
		int result = pauseSubscribe(accountId, 3);
		
		if (result == 0)
		{
			CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 关闭文档视频画面成功");
			SpeakerInfo speakInfo = getSpeakerInfoById(accountId);
			if (null != speakInfo)
			{
				speakInfo.setDocVideoStatus(2);
			}
		}
		
		return result;
	}
	
}
