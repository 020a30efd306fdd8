package cn.obvolor.butelopensdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.view.SurfaceView;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.pushstream.PollAndPushControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.butelopensdk.whiteboard.GeoMetryControl;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class GalnefenOpenSDK {

    private enum InitStatus {
    	// 尚未初始化
        NULL,
        // 已初始化
        INITED
    }
    
    public interface GalnefenOpenSDKOperationListener {
    	/**
    	 * 接口操作成功回调
    	 * @param object
    	 * object 为空代表无返回参数
    	 * 其余情况为返回的字段
    	 */
    	void onOperationSuc(Object object);
    	/**
    	 * 接口操作失败回调
    	 * @param object
    	 * 失败信息
    	 */
    	void onOperationFail(Object object);
    }
    
    /**
     * 会议消息通知回调
     */
	public interface GalnefenOpenSDKNotifyListener {
		void onNotify(int notify, Object object);
	}

	/**
	 * getClass() gives the runtime class, so a subclass logs under its own name.
	 */
	private final String TAG = getClass().getName();
	
	public final static int MEETING_TYPE_AUDIO = 0;
	public final static int MEETING_TYPE_VIDEO = 1;
	private int mMeetingShowType = MEETING_TYPE_VIDEO;

	// 视频参数更新消息
	private static final int VIDEO_PARAM_UPDATE = 6666;

	// 手动初始化
	@Deprecated
	private int mDeviceResolutionType;
	private String mCfgPath;
	private String mLogFileOutPath;
	private String mRcURL;
	private String mDeviceType;
	private boolean mIsAskForSharing;
	private int msharingType;

	// 是否是第一次打开摄像头
	private boolean mFirstOpenCamera = true;
	// 是否已经在录像，默认不在
	private boolean mRecordStatus = false;

	private int mCodecType = 0;

	// 自动初始化
	// 如果为-1则代表无法选择，因为已经没有摄像头。
	public static int NO_CAMERA = -1;
	/**
	 * BACK_CAMERA takes Java's default of 0, so camera ids run -1 none, 0 back, 1 front, 2 UVC.
	 */
	public static int BACK_CAMERA;
	public static int FRONT_CAMERA = 1;
	public static int UVC_CAMERA = 2;

	private int mCloseCameraId;
	private MeetingInfo mMeetingInfo;
	private int mSmallImage;
	private int mBigImage;
	private boolean mOpenMic = true;

	private boolean mOuterMicState = true;
	// 外部摄像头状态
	private boolean mOuterCameraState = true;

	private int mStatus;
	/**
	 * Reads of this field in onReceiveCmd decide whether incoming commands are dispatched or
	 * dropped.
	 */
	private InitStatus mInitStatus = InitStatus.NULL;

	// 会议参与者列表
	private JSONArray mParticipatorList = new JSONArray();

	// 会议通知回调对象
	private List<GalnefenOpenSDKNotifyListener> mNotifyListenerList;

	// 会议控制主模块
	private MeetingControl mMeetingControl;
	// 会控操作使用的令牌
	private String mToken;
	// 保存操作会议控制时的指令
	private int mMeetingControlOperation;
	/**
	 * 控制SMSDK
	 */
	private SMSDKControl mSMSDKControl;
	// 是否使用UVC摄像头
	private boolean mSelectUvcCamera = false;// 默认即为false
	private String mWantMasterId;
	// UI是否申请发言
	private boolean mIsUIAskforSpeak = false;
	// 只有主持人申请发言标志
	private boolean mMasterAskForSpeak = false;
	// 是否语音模式
	private boolean mVoiceMode = false;

	private String mRelayIdWhiteList;

	// 用于存放收到的信息
	private Map<String, Long> mReceiveMsgMap;
	// 用于校验收到的NotifyUI消息是否合法
	private Map<String, String> mUICmdMap;

	// 电话信号强弱等级
	@SuppressWarnings("unused")
	private int mSignalStrengthLevel = 0;
	//标记是否为父子版
	private boolean mEnableSVC = false;
	//标记是否为需要MPU
	private int isNeedMpu = 2;
	
	//图元管理
	private SurfaceView mWhiteBoardView;
	private boolean mWhiteBoardFlag = true;
	private boolean mEnableDraw = true;

	private GeoMetryControl mGeoMetryControl;
	
	private boolean mAdminFlag = false;

	//轮询控制器
	private PollAndPushControl mPollAndPushControl;
	private boolean mPollFlag = true;

	// 屏幕分享控制
	private ScreenShareControl mScreenShareControl;
	
	@SuppressWarnings("unused")
	private boolean mCaptionAndThemeState = true;

	// 获取视频帧回调给下层
	private SMSDKControl.SMSDKListener mSMSDKListener = new SMSDKControl.SMSDKListener() {

		@Override
		public void onStatus(int paramInt, Object paramObject) {
			// All status codes from SMSDK are handed on to dispatchSMSDKResp unchanged.
			dispatchSMSDKResp(paramInt, paramObject);
		}

		@Override
		public void onStatus2(int what, byte[] data) {
			switch (what) {
			// 流信息数据经会控转发
			case 50:
				if (mMeetingControl != null) {
					// Case 50 carries stream data that is relayed through meeting control under
					// this meeting and account. mMeetingInfo must already be set by init().
					mMeetingControl.postData(0, 0, 0, 0, mMeetingInfo.meetingId,
							mMeetingInfo.accountId, data, data.length);
				}
				break;

			default:
				CustomLog.w(TAG, "MediaPlaySDK返回非法命令");
				break;
			}
		}
	};

	private MeetingControl.MeetingControlListener mMeetingControlListener = new MeetingControl.MeetingControlListener() {

		@Override
		public void onReceiveCmd(Cmd cmd) {
			// Until init() has finished, or while mMeetingControlOperation is 1, every command
			// except 7002 is dropped here. This keeps other commands from reaching dispatchCmd
			// before the join reply has been handled.
			CustomLog.i(TAG, "GalnefenOpenSDK::MeetingControlListener onReceiveCmd.id = "
					+ cmd.getCmdId());
			// 入会回应之前只处理入会回应命令
			if (cmd.getCmdId() != 7002
					&& (mInitStatus != InitStatus.INITED || mMeetingControlOperation == 1)) {
				CustomLog.i(TAG,"在加入会议回应之前收到其它命令，直接丢弃");
				return;
			}
			dispatchCmd(cmd);
		}

		/**
		 * 白板数据交给图元管理模块解析
		 */
		@Override
		public void onReceiveWhiteBoardData(byte[] data) {
			// White board data is ignored when the white board is turned off or its module was
			// never created.
			if (mWhiteBoardFlag && mGeoMetryControl != null) {
				mGeoMetryControl.analyzeData(data);
			}
		}

		@Override
		public void onReceiveStpCallBackData(byte[] dataBuff) {
			if (null != mSMSDKControl) {
				mSMSDKControl.setStpCallBackData2RelayAgent(dataBuff);
			}
		}
	};

	// 屏幕分享状态回调
	private ScreenShareControl.ScreenShareListener mScreenShareListener = new ScreenShareControl.ScreenShareListener() {

		@Override
		public void stopShareing() {
			CustomLog.i(TAG, "GalnefenOpenSDK::stopShareing()");
			// Stopping needs all of these: the local account is a speaker, its screen-share status
			// is 1, it has a stream under resource 300, and SMSDK exists. If any is missing,
			// nothing is unpublished and no notify is sent.
			SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
			if (speaker == null) {
				CustomLog.w(TAG, "GalnefenOpenSDK::stopShareing() 未发言，不用停止屏幕分享!");
				return;
			}
			if (speaker.getScreenShareStatus() != 1) {
				CustomLog.w(TAG, "warning! GalnefenOpenSDK::stopShareing()，已经未进行屏幕分享，无需停止");
				return;
			}
			StreamInfo streamInfo = speaker.getStreamInfo(300);
			if (streamInfo == null) {
				CustomLog.w(TAG, "error! GalnefenOpenSDK::stopShareing() 无文档共享视频流信息");
				return;
			}
			int streamId = streamInfo.getStreamId();
			if (mSMSDKControl == null) {
				return;
			}
			// The local stream is unpublished before meeting control is asked to stop, and notify
			// 45 goes out last.
			mSMSDKControl.unPublish(streamId);
			mMeetingControl.applyForStopScreenShareing(mToken);
			handleNotifyListenerListOnNotify(45, null);
		}

		@Override
		public void startShareing(int height, int width, int bitrate, int filmFormat) {
			CustomLog.i(TAG, "GalnefenOpenSDK::startShareing() height: " + height + " |width: " + width
					+ " |bitrate: " + bitrate + " filmformat: " + filmFormat);
			SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
			if (speaker == null) {
				CustomLog.e(TAG, "GalnefenOpenSDK::startShareing() 未发言，无法开始屏幕分享!");
				if (mScreenShareControl != null) {
					mScreenShareControl.forceStopSharing(2, "未发言");
				}
				return;
			}
			// Order matters here. The doc-share stream is published first to get its stream id.
			// The speaker is then marked as sharing and its stream info stored under resource 300
			// with media type 3. Only after that is the stream announced to meeting control, with
			// 1 meaning publish, and notify 44 sent.
			int syncId = speaker.getSyncId();
			// 发布文档共享视频流
			int streamId = mSMSDKControl.publishDocVideo(300, width, height, bitrate, syncId, filmFormat);
			speaker.setScreenShareInfo(1);
			// This must come before the extraInfo below is built, because getDocVideoResolution()
			// reads the parameter set here.
			speaker.setDocVideoParam(new VideoParameter(width, height, VideoParameter.DEFAULT_FPS, bitrate));
			if (mScreenShareControl != null) {
				mScreenShareControl.setStreamId(streamId);
			}
			CustomLog.i(TAG, "GalnefenOpenSDK::startShareing() streamId: " + streamId);
			speaker.addStreamInfo(300, new StreamInfo(streamId, 300, syncId, 3));
			CustomLog.d(TAG, "speaker = " + speaker.toString());
			JSONArray streams = new JSONArray();
			JSONObject stream = new JSONObject();
			try {
				stream.put("resourceId", String.valueOf(300));
				stream.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(3));
				stream.put("extraInfo", Cmd.createExtraInfo(syncId, speaker.getDocVideoResolution()[0],
						speaker.getDocVideoResolution()[1]));
			} catch (JSONException e) {
				CustomLog.e(TAG, "error ! 构造json 出错! " + e.toString());
			}
			streams.put(stream);
			mMeetingControl.askPublishOrUnPublishStreams(mToken, 1, streams);
			handleNotifyListenerListOnNotify(44, null);
		}

		@Override
		public void onNameChanged(String name) {
			CustomLog.i(TAG, "GalnefenOpenSDK::ScreenShareListener onNameChanged name: " + name);
		}

		@Override
		public void applyForStop() {
			CustomLog.i(TAG, "GalnefenOpenSDK::ScreenShareListener applyForStop");
			mMeetingControl.applyForStopScreenShareing(mToken);
		}

		@Override
		public void applyForStart() {
			CustomLog.i(TAG, "GalnefenOpenSDK::ScreenShareListener applyForStart");
			// A non-zero return from the start request is treated as a refusal, and the screen
			// share control is answered with 1.
			if (mMeetingControl.applyForStartScreenSharing(mToken) != 0) {
				CustomLog.d(TAG, "GalnefenOpenSDK::applyForStart() 申请开始屏幕分享失败，ret: 0");
				if (mScreenShareControl != null) {
					mScreenShareControl.responseApplyForStart(1);
				}
			}
		}

		@Override
		public void frameDateArrive(byte[] data) {
		}
	};

	// 设置主持人操作时用于延时返回错误信息
	private Handler mTimeoutCmdHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CustomLog.i(TAG, "mTimeoutCmdHandler " + "相关操作无返回，触发timeout "
					+ "认为操作失败处理");
			// Fires when a pending meeting-control operation gets no answer. Codes 4, 5, 7 and 6
			// map to ask-to-speak, stop-speak, lock and give-mic, and each reports failure to its
			// own listeners.
			if (mMeetingControlOperation == 4) {
				callbackAskForSpeakOperation(false, null);
			} else if (mMeetingControlOperation == 5) {
				callbackAskForStopSpeakOperation(false, null);
			} else if (mMeetingControlOperation == 7) {
				// 恢复锁定状态
				mMeetingInfo.intentLockInfo = 1 - mMeetingInfo.intentLockInfo;
				// The line above flips intentLockInfo between 0 and 1 (1 becomes 0), undoing the
				// requested lock change before failure is reported.
				callbackLockMeetingOperation(false, null);
			} else if (mMeetingControlOperation == 6) {
				callbackGiveMicOperation(false, null);
			}
			// The operation is reset to 0 for every code, including codes with no branch above.
			// Nothing stays pending after its timeout.
			mMeetingControlOperation = 0;
		};
	};

	/**
	 * 加入会议相关回调对象
	 */
	private List<GalnefenOpenSDKOperationListener> mJoinMeetingListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();
	/**
	 * 退出会议相关回调对象
	 */
	private List<GalnefenOpenSDKOperationListener> mExitMeetingListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();
	/**
	 * 申请发言相关回调对象
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForSpeakListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();
	/**
	 * 停止发言相关回调对象
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForStopSpeakListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();
	/**
	 * 授予麦克风相关回调对象
	 */
	private List<GalnefenOpenSDKOperationListener> mGiveMicListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();
	/**
	 * 锁定会议相关回调对象
	 */
	private List<GalnefenOpenSDKOperationListener> mLockMeetingListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();
	/**
	 * 打开本地摄像头的回调
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForOpenCameraListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();
	/**
	 * 关闭本地摄像头的回调
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForCloseCameraListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();
	/**
	 * 打开本地麦克风的回调
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForOpenMicPhoneListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();
	/**
	 * 关闭本地麦克风的回调
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForCloseMicPhoneListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();
	/**
	 * 打开扬声器的回调
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForOpenLoudspeakerListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();
	/**
	 * 关闭扬声器的回调
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForCloseLoudspeakerListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

	/**
	 * 主持人更改会议模式
	 */
	private List<GalnefenOpenSDKOperationListener> mMasterChangeMeetingModeListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

	/**
	 * 主持人设置上麦相关
	 */
	private List<GalnefenOpenSDKOperationListener> mMasterSetUserStartSpeakOnMicListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

	/**
	 * 主持人设置下麦相关
	 */
	private List<GalnefenOpenSDKOperationListener> mMasterSetUserStopSpeakOnMicListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

	/**
	 * 用户举手
	 */
	private List<GalnefenOpenSDKOperationListener> mUserAskForRaiseHandListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

	/**
	 * 申请开启直播相关
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForStartLiveListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

	/**
	 * 主持人设置主讲人
	 */
	private List<GalnefenOpenSDKOperationListener> mMasterSetMainSpeakerListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

	/**
	 * 主持人踢人回调对象
	 */
	private List<GalnefenOpenSDKOperationListener> mMasterKickUserListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

	/**
	 * 申请录制
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForStartRecordingListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

	/**
	 * 停止录制
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForStopRecordingListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

	/**
	 * 查询PC授权
	 */
	private List<GalnefenOpenSDKOperationListener> mQueryPCStateListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

	/**
	 * 邀请PC上会接口回调
	 */
	private List<GalnefenOpenSDKOperationListener> mInvitePCListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

	/**
	 * 主持人确认转让会议权限
	 */
	private List<GalnefenOpenSDKOperationListener> mMasterTransferMasterIdListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

	/**
	 * 主持人直接结束会议（主持人结束会议）
	 */
	private List<GalnefenOpenSDKOperationListener> mMasterAskForEndMeetingListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

	/**
	 * 更改会议聊天对象和权限
	 */
	private List<GalnefenOpenSDKOperationListener> mChangeMeetingChatStateListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

	/**
	 * 主持人操作用户媒体状态（指定用户音视频设置回调）
	 */
	private List<GalnefenOpenSDKOperationListener> mMasterOperateUserMediaStateListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

	/**
	 * 主持人设置用户互动状态
	 */
	private List<GalnefenOpenSDKOperationListener> mMasterSetUserInteractiveStateListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();
	/**
	 * 主持人设置全员不互动
	 */
	private List<GalnefenOpenSDKOperationListener> mMasterSetAllUserUnInteractListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

	private Timer renderVideoTimer;
	private TimerTask renderVideoTimerTask;

	// 视频参数更新通知
	private Handler videoParamUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only VIDEO_PARAM_UPDATE is handled, and its obj must be a String or the cast throws.
			if (msg.what == VIDEO_PARAM_UPDATE) {
				handleNotifyListenerListOnNotify(64, (String) msg.obj);
			}
		}
	};

	public GalnefenOpenSDK(Context context) {
		CustomLog.i(TAG, "构造ButelOpenSDK");
		// mContext is assigned here even though it is declared below; field initializers run
		// before the constructor body regardless of where they appear. The polling controller
		// later receives this same context.
		mContext = context;
	}
	

	/**
	 * 应用上下文
	 */
	private Context mContext;

	/**
	 * 去电监听
	 */
	private BroadcastReceiver mPhoneStateBroadCastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			CustomLog.e(TAG, "mPhoneStateBroadCastReceiver");
			// An outgoing call is caught here as soon as it is dialed, before the call state
			// changes to off-hook.
			if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
				// 去电
				CustomLog.e(TAG, "用户主动打电话，释放麦克风、扬声器的占用");
				handleCallState(true);
			}
		}
	};

	/**
	 * 通话状态监听
	 */
	private PhoneStateListener callListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// 2: 摘机，0: 空闲
			if (state == 2) {
				CustomLog.d(TAG, "来电接通 或者 去电，去电接通  但是没法区分");
				handleCallState(true);
			} else if (state == 0) {
				CustomLog.d(TAG, "电话挂断");
				handleCallState(false);
			}
		}
	};

	/**
	 * 初始化
	 * 
	 * @param accountID
	 * @param accountName
	 * @param mMETEING_SERVER_ID 会议号
	 * @param deviceResolutionType
	 * @param cfgPath
	 * @param logPath
	 * @param url
	 * @param deviceType
	 * @param cameraID
	 * @param testFlag 是否选择系统摄像头
	 * @return 0 成功；-1 会控初始化失败；-2 SM_SDK 初始化失败；-4 图元管理模块初始化失败
	 */
	public int init(String accountID, String accountName, int mMETEING_SERVER_ID, int deviceResolutionType,
			String cfgPath, String logPath, String url, String deviceType,
			int cameraID,boolean testFlag) {
		// Modules start in a fixed order: meeting control, SMSDK, the optional device list, the
		// white board, polling, then the phone receiver. mInitStatus becomes INITED only after all
		// of them succeed. On an early return the status keeps its previous value, while modules
		// already started stay in place.
		CustomLog.i(TAG, "初始化ButelOpenSDK" + this + "accountId=" + accountID + "accountName=" + accountName
				+ "meetingI" + mMETEING_SERVER_ID + "deviceResolutionType="
				+ deviceResolutionType + "logFileOutPath=" + logPath
				+ "cfgPath=" + cfgPath + "rcURL=" + url + "deviceType="
				+ deviceType+"selectSystemCamera:"+String.valueOf(testFlag));
		
		// An existing MeetingInfo is reused across init() calls, so only the three fields below
		// are overwritten.
		if (mMeetingInfo == null) {
			mMeetingInfo = new MeetingInfo();
		}

		mMeetingInfo.meetingId = mMETEING_SERVER_ID;
		mMeetingInfo.accountId = accountID;
		mMeetingInfo.accountName = accountName;
		mCloseCameraId = cameraID;
		mDeviceResolutionType = deviceResolutionType;
		mCfgPath = cfgPath;
		mLogFileOutPath = logPath;
		mRcURL = url;
		mDeviceType = deviceType;

		// testFlag true selects the system camera, so UVC is used only when it is false.
		mSelectUvcCamera = !testFlag;
		// Both maps are recreated on every init(), dropping any entries from before.
		mReceiveMsgMap = new HashMap<String, Long>();
		mUICmdMap = new HashMap<String, String>();

		int ret = 0;
		// 初始化
		ret = initMeetingControl();
		if (ret != 0) {
			CustomLog.w(TAG, "初始化会控失败:" + ret);
			return -1;
		} else {
			CustomLog.i(TAG, "初始化会控成功");
		}
		
		// 初始化SMSDK
		ret = initSMSDKControl(mSelectUvcCamera);
		if (ret != 0) {
			CustomLog.w(TAG, "初始化SM_SDK 失败:" + ret);
			return -2;
		} else {
			CustomLog.i(TAG, "初始SM_SDK成功");
		}
		
		if(mEnableSVC){
			getVideoDeviceList();
		}
		
		if (mWhiteBoardFlag) {
			ret = initGeoMetryControl();
			if (ret != 0) {
				CustomLog.w(TAG, "初始化图元管理模块失败:" + ret);
				return -4;
			} else {
				CustomLog.i(TAG, "初始图元管理模块成功");
			}
		}
		
		if (mPollFlag) {
			initPollAndPushControl();
		}

		// 注册广播，去电或者来电监听，中断电话监听
		registerPhoneStateBroadCastReceiver();

		CustomLog.i(TAG, "初始化ButelOpenSDK完成" + this);
		mInitStatus = InitStatus.INITED;
		return 0;
	}
	
	private void initPollAndPushControl(){
		// A second init() keeps the first controller. The controller is created with the current
		// SMSDK control and account id, so it must run after initSMSDKControl.
		if (mPollAndPushControl == null && mPollFlag) {
			CustomLog.d(TAG, "initPollAndPushControl");
			mPollAndPushControl = new PollAndPushControl(mContext, mSMSDKControl,mMeetingInfo.accountId);
		}
	}
	
}
