package cn.obvolor.butelopensdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import cn.obvolor.butelopensdk.constconfig.CaptionAndThemeStyle;
import cn.obvolor.butelopensdk.constconfig.ChatMessageInfo;
import cn.obvolor.butelopensdk.constconfig.DataShareResult;
import cn.obvolor.butelopensdk.constconfig.DeviceRunEnvironment;
import cn.obvolor.butelopensdk.constconfig.LayoutInfo;
import cn.obvolor.butelopensdk.constconfig.MpuInfo;
import cn.obvolor.butelopensdk.constconfig.MpuSpeaker;
import cn.obvolor.butelopensdk.constconfig.NetConfig;
import cn.obvolor.butelopensdk.constconfig.NotifyType;
import cn.obvolor.butelopensdk.constconfig.ScreenRecordVideoParam;
import cn.obvolor.butelopensdk.constconfig.SettingData;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.constconfig.ViewInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.pushstream.PollAndPushControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.util.GalnefenCommonUtil;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.butelopensdk.whiteboard.GeoMetryControl;
import cn.obvolor.commonutil.NetConnectHelper;
import cn.obvolor.commonutil.PhoneStateMonitor;
import cn.obvolor.log.CustomLog;
import com.channelsoft.sipsdk.SmSdkJNI;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.obvolor.keyeventwrite.KeyEventWrite;
import com.serenegiant.usb.DeviceFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开发者接入SDK的核心入口类。<br>
 *
 * Public operations return codes rather than throwing: -5 when not initialised, -3 while another
 * request is pending, -2 when the local role does not allow the action, and -1 when the request
 * could not be sent.
 *
 * Part of the SDK that turns meeting-server commands for screen sharing, main speaker, stream
 * requests and MPU streams into local state changes and listener notifications. Every handler
 * reads mMeetingInfo without a null check, so it must be set before any command arrives.
 *
 * Facade over meeting control and media. At most one meeting-control request is outstanding at a
 * time, tracked in mMeetingControlOperation. Callers' listeners are queued per request type so the
 * response handlers can report back to them.
 *
 * 开放SDK实例控制类
 *
 * Holds one listener list per pending operation type, plus the notify listeners that receive the
 * translated media SDK events. Every list except join-meeting is cleared after its result is
 * delivered.
 *
 * Most public operations return -5, or do nothing, until mInitStatus is INITED.
 *
 * Facade over MeetingControl for master-control actions. Every public action returns an int: 0
 * sent, -1 rejected or failed, -2 no permission, -3 busy, -4 precondition not met, -5 not
 * initialized. A 0 only means the request went out; the listener is kept for the outcome.
 */
@NBSInstrumented
public class GalnefenOpenSDK {

    /**
     * NULL is the state before initialization; only INITED allows the whiteboard, data share, chat
     * and poll calls.
     */
    private enum InitStatus {
        /**
         * Starts as NULL. Every public action returns -5 until the status is INITED.
         */
        NULL, INITED
    }
    /**
     * 主持人操作回调接口<br>
     * 主持人操作类回调监听
     */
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
     * 主持人意见通知(重要业务通知)<br>
     * 主持人流程类通知监听
     */
    public interface GalnefenOpenSDKNotifyListener {
        /**
         * 主持人意见通知主监听回调
         * @param notifyCode 主持人意见码
         * @param obj 备注信息
         */
        void onNotify(int notifyCode, Object obj);
    }

    /**
     * The tag comes from the runtime class, so subclasses log under their own name.
     */
    private final String TAG = getClass().getName();
	
	public final static int MEETING_TYPE_AUDIO = 0;
	public final static int MEETING_TYPE_VIDEO = 1;

    /**
     * 0 marks an audio meeting; in that case video streams leave the camera status closed.
     */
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
    /**
     * 是否是请求分享桌面
     */
    private boolean mIsAskForSharing;

    /**
     * When this is 6, a successful document stream request goes on to startPublishDocVideo. Any
     * other value only notifies 109.
     */
    private int msharingType;

	/**
	 * 判断是否第一次打开摄像头
	 */
	private boolean mFirstOpenCamera = true;


	/**
	 * 是否是录制状态
	 */
	private boolean mRecordStatus = false;

    //BLOT编解码算法类型
    private int mCodecType = 0;

	// 自动初始化
	// 如果为-1则代表无法选择，因为已经没有摄像头。
	public static int NO_CAMERA = -1;
	/**
	 * BACK_CAMERA takes Java's default of 0, so camera ids run -1 none, 0 back, 1 front, 2 UVC.
	 */
	public static int BACK_CAMERA = 0;
	public static int FRONT_CAMERA = 1;
	public static int UVC_CAMERA = 2;

	private int mCloseCameraId;
	private MeetingInfo mMeetingInfo;                   //会议信息
	private int mSmallImage;
	private int mBigImage;
    /**
     * Set only by the three-argument setMeetingShowType; it stays true otherwise.
     */
    private boolean mOpenMic = true;

	private boolean mOuterMicState = true;
    // 默认开启外部采集的摄像头
    private boolean mOuterCameraState = true;
	 
	 /**
	  * 当前状态
	  */
	 private int mStatus;

    /**
     * Stays NULL until initialization marks it INITED. Until then, every method that checks it
     * returns -5 and does nothing else.
     */
    private InitStatus mInitStatus = InitStatus.NULL; //初始化状态实例
    /**
     * Returned by reference from getParticipatorList.
     */
    private JSONArray mParticipatorList = new JSONArray();

	// 会议通知回调对象
	private List<GalnefenOpenSDKNotifyListener> mNotifyListenerList;

    /** {@hide} */
    private MeetingControl mMeetingControl = null;

    /**
     * Passed unchanged to every MeetingControl request.
     */
    private String mToken;
	/**
	 * Single pending-request marker. 0 means idle; any other value makes guarded calls return -3
	 * until a response handler, a -900 status or release() sets it back to 0. Values set here: 17
	 * for raise hand, 19 for set main speaker, 8 for exit.
	 */
	private int mMeetingControlOperation;
    private SMSDKControl mSMSDKControl = null;                 //SDK 核心类
	// 是否使用UVC摄像头
	private boolean mSelectUvcCamera = false;// 默认即为false

    /**
     * 主持人新主持人id
     */
    private String mWantMasterId;

    // UI是否上报申请发言成功
    private boolean mIsUIAskforSpeak = false;
    // 标识是由于主持人指定发言申请成功
    private boolean mMasterAskForSpeak = false;
	private boolean mVoiceMode = false; // 是否为语音模式
	 
	 /**
	  * 参会时使用的relayId白名单
	  */
	 private String mRelayIdWhiteList;

	// 用于存放收到的信息
	private Map<String, Long> mReceiveMsgMap;
	// 用于校验收到的NotifyUI消息是否合法
	private Map<String, String> mUICmdMap;

    /**
     * This is the last signal level sent to listeners with code 70, and case 41 compares against
     * it to suppress repeats.
     */
    @SuppressWarnings("unused")
	private int mSignalStrengthLevel = 0;

    /**
     * When true, views given to setMySurfaceView and setMyTextureView are not forwarded to the
     * media module.
     */
    private boolean mEnableSVC = false; //是否开启SVC,不开启，上层设置视频view，开启则不设置

    /**
     * This value is passed unchanged into every join request.
     */
    private int isNeedMpu = 2;
	
	//图元管理
	private SurfaceView mWhiteBoardView;

    /**
     * Defaults to true, so whiteboard graphics handling runs unless the flag is turned off.
     */
    private boolean mWhiteBoardFlag = true;             //是否启用白板图元
	private boolean mEnableDraw = true;

	private GeoMetryControl mGeoMetryControl;           //图元管理类


	 /**
	  * 进入会议是否作为管理员，默认不是管理员
	  */
	 private boolean mAdminFlag = false;

	private PollAndPushControl mPollAndPushControl;// 轮询推流控制接口实例
    /**
     * This starts true and is only read here. While it is true, camera results during polling go
     * to the master instead of the UI.
     */
    private boolean mPollFlag = true;

	private ScreenShareControl mScreenShareControl;     //屏幕共享控制
	/**
	 * 是否拉取字幕和主题
	 */
	@SuppressWarnings("unused")
	private boolean mCaptionAndThemeState = true;

	// 获取视频帧回调给下层
	private SMSDKControl.SMSDKListener mSMSDKListener = new SMSDKControl.SMSDKListener() {

		@Override
		public void onStatus(int statusCode, Object data) {
			// All status codes from SMSDK are handed on to dispatchSMSDKResp unchanged.
			dispatchSMSDKResp(statusCode, data);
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
			handleNotifyListenerListOnNotify(NotifyType.STOP_SHARE_DOC, null);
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
			handleNotifyListenerListOnNotify(NotifyType.START_SHARE_DOC, null);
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
	 * Each operation has its own list of callbacks. A listener is appended on every accepted
	 * request, so the same listener can appear more than once.
	 */
	private List<GalnefenOpenSDKOperationListener> mJoinMeetingListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

    /** 存储退出会议回调实例列表，响应远程退出会议成功或者失败  */
    private List<GalnefenOpenSDKOperationListener> mExitMeetingListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

    /**
     * This list, like the other operation lists below it, is emptied after each result, so callers
     * register again for every request.
     */
    private List<GalnefenOpenSDKOperationListener> mAskForSpeakListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();
	/**
	 * 停止发言相关回调对象
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForStopSpeakListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

    /** 存储传麦回调实例列表，响应远程传麦、授权成功或者失败  */
    private List<GalnefenOpenSDKOperationListener> mGiveMicListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

    /** 存储会议加/解锁回调实例列表，响应本地操作会议加/解锁、远程加/解锁广播  */
    private List<GalnefenOpenSDKOperationListener> mLockMeetingListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();
	/**
	 * 打开本地摄像头的回调
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForOpenCameraListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

    /** 存储关闭摄像头回调实例列表，响应本地关闭摄像头、远程关闭摄像头广播  */
    private List<GalnefenOpenSDKOperationListener> mAskForCloseCameraListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

    /** 存储打开麦克风回调实例列表，响应本地打开麦克风、远程打开麦克风广播  */
    private List<GalnefenOpenSDKOperationListener> mAskForOpenMicPhoneListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

    /** 存储关闭麦克风回调实例列表，响应本地关闭麦克风、远程关闭麦克风广播  */
    private List<GalnefenOpenSDKOperationListener> mAskForCloseMicPhoneListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

    /** 存储打开扬声器回调实例列表，响应本地打开扬声器、远程打开扬声器广播  */
    private List<GalnefenOpenSDKOperationListener> mAskForOpenLoudspeakerListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

    /** 存储关闭扬声器回调实例列表，响应本地关闭扬声器、远程关闭扬声器广播  */
    private List<GalnefenOpenSDKOperationListener> mAskForCloseLoudspeakerListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

	/**
	 * 主持人更改会议模式
	 */
	private List<GalnefenOpenSDKOperationListener> mMasterChangeMeetingModeListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();
    // Master-control operation callbacks
    private List<GalnefenOpenSDKOperationListener> mMasterSetUserStartSpeakOnMicListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();
    /**
     * Each list collects the listener of every accepted request of its kind, in call order. The
     * lists start empty.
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

    /** 存储开始录制请求回调实例列表，响应本地开始录制成功或者失败  */
    private List<GalnefenOpenSDKOperationListener> mAskForStartRecordingListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

    /** 存储停止录制请求回调实例列表，响应本地停止录制成功或者失败  */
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

    /** 存储改变会议聊天状态回调实例列表，响应本地操作改变会议聊天状态广播  */
    private List<GalnefenOpenSDKOperationListener> mChangeMeetingChatStateListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

	/**
	 * 主持人操作用户媒体状态（指定用户音视频设置回调）
	 */
	private List<GalnefenOpenSDKOperationListener> mMasterOperateUserMediaStateListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

    /** 存储主持人改用户互动状态的回应回调实例列表，响应改变互动状态的回应广播  */
    private List<GalnefenOpenSDKOperationListener> mMasterSetUserInteractiveStateListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

    /** 存储主持人批量取消会议所有用户互动状态的回应回调实例列表，响应批量取消会议所有用户互动状态广播  */
    private List<GalnefenOpenSDKOperationListener> mMasterSetAllUserUnInteractListenerList = new ArrayList<GalnefenOpenSDK.GalnefenOpenSDKOperationListener>();

	private Timer renderVideoTimer;                     //文档渲染定时器，定时获取文档渲染参数并更新
	private TimerTask renderVideoTimerTask;             //相应定时器任务

    /**
     * The no-arg Handler binds to the Looper of the thread that builds this object, so that thread
     * must have one. Update callbacks then run on that thread, not on the Timer thread.
     */
    private Handler videoParamUpdateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only VIDEO_PARAM_UPDATE is handled, and its obj must be a String or the cast throws.
			if (msg.what == VIDEO_PARAM_UPDATE) {
				handleNotifyListenerListOnNotify(NotifyType.SPEAKER_VIDEO_PARAM_UPDATE, (String) msg.obj);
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
		if (initScreenSharingControl() != 0) {
			return -3;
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
       	 handleNotifyListenerListOnNotify(NotifyType.ACCOUNT_CONTEXT_NOT_EXIST, cmd);
       	 return;
		}else if(cmd.getStatus() == -917){
       	 CustomLog.w(TAG, "发现致命错误MANAGER_NOT_EXIST，直接汇报给上层");
       	 handleNotifyListenerListOnNotify(NotifyType.MANAGER_NOT_EXIST, cmd);
       	 return;
		}else if(cmd.getStatus() == -915){
       	 CustomLog.w(TAG, "发现致命错误MEETING_CONTEXT_INIT_FAILED，直接汇报给上层");
       	 handleNotifyListenerListOnNotify(NotifyType.MEETING_CONTEXT_INIT_FAILED, null);
       	 return;
		}else if(cmd.getStatus() == -999){
       	 CustomLog.w(TAG, "发现致命错误OTHER_EXCEPTION，直接汇报给上层");
       	 handleNotifyListenerListOnNotify(NotifyType.OTHER_EXCEPTION, null);
       	 return;
		}else if(cmd.getStatus() == -900){ //token失效
	     	// A join response (7002) failing this way is also written as a key event, keyed by the
	     	// meeting's account id.
	     	if(cmd.getCmdId() == 7002) {
	     		KeyEventWrite.write("100045_fail_" + mMeetingInfo.accountId + "_加入会议失败,错误码=" + cmd.getStatus());
	     	}

	     	mMeetingControlOperation = 0;
	     	mStatus = 18;
	     	handleNotifyListenerListOnNotify(NotifyType.TOKEN_TIME_OUT, null);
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
	
	/**
	 * 服务器通知用户互动状态变更处理
	 * @param cmd 命令内容
	 */
	private void handleServerNoticeUserInteractiveStateChange(Cmd cmd) {
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		int operateType = cmd.getOperatorId();
		CustomLog.i(TAG,
				"handleServerNoticeUserInteractiveStateChange() 服务器通知某用户互动状态生效或失效。 meetingId: "
						+ meetingId
						+ " | accountId: " + accountId
						+ " | operatorId: " + operateType);
		if (meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG,
					"handleServerNoticeUserInteractiveStateChange() error! 会议id不一致，当前会议："
							+ mMeetingInfo.meetingId);
			return;
		}
		SpeakerInfo sp = getSpeakerByAccountId(accountId);
		if (sp != null) {
			sp.setInterActInfo(operateType);
		}
		
		CustomLog.d(TAG, "handleServerNoticeUserInteractiveStateChange mpuMode="
				+ mMeetingInfo.mpuMode);
		if(mMeetingInfo.mpuMode == 0){
			if(operateType == 1) {
				// 2.1 开始互动订阅
				resumeSubscribe(accountId, 2);// 恢复音频流
			} else if(operateType == 2) {
				// 2.2 取消互动订阅
				pauseSubscribe(accountId, 2);// 暂停音频流
			}
		}else if(mMeetingInfo.mpuMode == 1){
			if (operateType == 1) {
				// 2.1 开始互动回调UI开始发言
				CustomLog.d(TAG, "开始互动回调UI开始发言");
				handleNotifyListenerListOnNotify(
						NotifyType.SPEAKER_ON_LINE, cmd);
				CustomLog.d(TAG, "开始订阅流");
				subscribeInterActStreams(sp);
			} else if (operateType == 2) {
				if (!accountId.equals(mMeetingInfo.accountId)) {
					// 2.2 取消互动回调UI取消发言
					CustomLog.d(TAG, "取消互动回调UI取消发言");
					handleNotifyListenerListOnNotify(
							NotifyType.SPEAKER_OFF_LINE, cmd);
					CustomLog.d(TAG, "取消订阅流");
					unSubscribeInterActStreams(sp);
				}
			}
		}
		if (mMeetingInfo.mCurrentRole == 2) {
			mMeetingControl.masterSendInteractUsers(getInterActSpeakerListWithOutMaster());
		}

		handleNotifyListenerListOnNotify(NotifyType.NOTIFY_USER_INTERACTIVE_STATE_CHANGE, cmd);
	}
	
	
	/**
	 * 取消该互动发言者的订阅流
	 */
	private void unSubscribeInterActStreams(SpeakerInfo speaker) {
		if(speaker == null){
			CustomLog.e(TAG, "unSubscribeInterActStreams speaker==null");
			return;
		}
		CustomLog.d(TAG, "GalnefenOpenSDK::unSubscribeInterActStreams() 取消互动方订阅信息 ： "+speaker.getAccountId());
		Iterator<Entry<Integer, StreamInfo>> it = speaker.getmStreamsInfo().entrySet().iterator();
		while (it.hasNext()) {
			Entry<Integer, StreamInfo> entry = (Entry<Integer, StreamInfo>) it
					.next();
			int resoueceId = entry.getKey().intValue(); // 资源ID
			StreamInfo streamInfo = entry.getValue();
			int streamID = streamInfo.getStreamId();
			int mediaType = streamInfo.getMediaType();
			
			if ((mediaType == 1 || mediaType == 3)
					&& streamID != -1) {
				// 客户端停止远端视频渲染
				mSMSDKControl.stopRenderRemoteVideo(streamID);
			}

			// 取消订阅
			int result = mSMSDKControl.unSucscribe(streamInfo.getStreamId());

			if (result == 0) {
				streamInfo.setStreamId(-1);
				CustomLog.i(TAG,
						"GalnefenOpenSDK 取消订阅流成功. resourceId: " + resoueceId
								+ " | mediaType: " + streamInfo.getMediaType());
			} else {
				CustomLog.w(TAG,
						"GalnefenOpenSDK 取消订阅流失败. resourceId: " + resoueceId
								+ " | mediaType: " + streamInfo.getMediaType()
								+ " | result: " + result);
			}
		}
		
		CustomLog.d(TAG, "GalnefenOpenSDK::unSubscribeInterActStreams() 清理发言者的订阅信息结束 "+speaker.toString());
	}
	
	/**
	 * 取消非互动发言者的订阅流，并将其从发言者列表中移除
	 */
	private void unSubscribeUnInterActStreams(SpeakerInfo speaker) {
		if(speaker == null){
			CustomLog.e(TAG, "unSubscribeUnInterActStreams speaker==null");
			return;
		}
		String userId = speaker.getAccountId();
		CustomLog.d(TAG, "GalnefenOpenSDK::unSubscribeUnInterActStreams() 取消非互动方订阅信息 ： "+userId);
		Iterator<Entry<Integer, StreamInfo>> it = speaker.getmStreamsInfo().entrySet().iterator();
		while (it.hasNext()) {
			Entry<Integer, StreamInfo> entry = (Entry<Integer, StreamInfo>) it
					.next();
			int resoueceId = entry.getKey().intValue(); // 资源ID
			StreamInfo streamInfo = entry.getValue();
			int streamID = streamInfo.getStreamId();
			int mediaType = streamInfo.getMediaType();
			
			if ((mediaType == 1 || mediaType == 3)
					&& streamID != -1) {
				// 客户端停止远端视频渲染
				mSMSDKControl.stopRenderRemoteVideo(streamID);
			}

			// 取消订阅
			int result = mSMSDKControl.unSucscribe(streamInfo.getStreamId());

			if (result == 0) {
				streamInfo.setStreamId(-1);
				CustomLog.i(TAG,
						"GalnefenOpenSDK 取消订阅流成功. resourceId: " + resoueceId
								+ " | mediaType: " + streamInfo.getMediaType());
			} else {
				CustomLog.w(TAG,
						"GalnefenOpenSDK 取消订阅流失败. resourceId: " + resoueceId
								+ " | mediaType: " + streamInfo.getMediaType()
								+ " | result: " + result);
			}
		}
		mMeetingInfo.removeSpeaker(userId);
		CustomLog.d(TAG, "GalnefenOpenSDK::unSubscribeUnInterActStreams() 清理发言者的订阅信息结束 "+speaker.toString());
	}
	
	/**
	 * 订阅互动发言者的所有流：
	 * 订阅成功后保存streamId，视频关闭或非互动状态时暂停对应的订阅，并回调UI。
	 */
	private void subscribeInterActStreams(SpeakerInfo speaker) {
		if(speaker == null){
			CustomLog.e(TAG, "subscribeInterActStreams speaker==null");
			return;
		}
		CustomLog.d(TAG, "subscribeInterActStreams streamSize="+speaker.getmStreamsInfo().size());
		int type = speaker.getSyncId();
		Iterator<Entry<Integer, StreamInfo>> it = speaker.getmStreamsInfo()
				.entrySet().iterator();
		
		int streamId = -1;
		while (it.hasNext()) {
			Entry<Integer, StreamInfo> entry = (Entry<Integer, StreamInfo>) it
					.next();
			StreamInfo streamInfo = entry.getValue();
			int mediaType = streamInfo.getMediaType();
			
			CustomLog.i(TAG, "GalnefenOpenSDK::subscribeInterActStreams() mediaType="+
			                   mediaType + "streamInfo ="
			                   +streamInfo.toString());
			
			int shareType = streamInfo.getShareType();
			if(mWhiteBoardFlag && (shareType != -1) && (shareType != 0)){

				streamId = mSMSDKControl.subscribe2(speaker.getAccountId(),
						mediaType, streamInfo.getResourcesId(), type, shareType);// 白板共享流
				CustomLog.d(TAG, "subscribe2 streamId="+streamId);
			}else{
				streamId = mSMSDKControl.subscribe(speaker.getAccountId(),
						mediaType, streamInfo.getResourcesId(), type);// 订阅流
			}

			if (streamId > 0) {
				CustomLog.i(TAG, "GalnefenOpenSDK 订阅流成功. mediaType: " + mediaType
						+ " | streamId: " + streamId);
				streamInfo.setStreamId(streamId);
				if (mediaType == 1) {
					CustomLog.d(TAG, "GalnefenOpenSDK::subscribeInterActStreams() 存在视频流，摄像头置为打开状态");
					speaker.setCamStatus(1);
					if (speaker.getVideoStatus() == 2) {
						CustomLog.d(TAG, "GalnefenOpenSDK::subscribeInterActStreams() 视频画面关闭状态，暂停订阅");
						pauseSubscribe(speaker.getAccountId(), 1);// 暂停视频流
					}
				} else if (mediaType == 2) {
					CustomLog.d(TAG,
							"GalnefenOpenSDK::subscribeInterActStreams()  存在音频流发布，将麦克风置为打开状态");
					speaker.setMICStatus(1);
					if (speaker.getInterActInfo() == 2) {
						CustomLog.d(TAG, "userId:" + speaker.getAccountId()
								+ " 为非互动状态，暂停订阅音频流");
						pauseSubscribe(speaker.getAccountId(),
								2);// 暂停音频流
					}
				}
				// 用户订阅用户的流时回调
				Cmd cmd = new Cmd();
				cmd.setAccountId(speaker.getAccountId());
				cmd.setMediaType(mediaType);
				handleNotifyListenerListOnNotify(
						NotifyType.SERVER_NOTICE_STREAM_PUBLISH, cmd);
			} else {
				CustomLog.w(
						TAG,
						"GalnefenOpenSDK::subscribeInterActStreams() 订阅流失败. mediaType: "
								+ mediaType + " | streamId: " + streamId);
				continue;
			}
		}
	}
	
	/**
	 * 处理改变会议聊天状态通知
	 * 
	 * @param cmd 存放请求内容
	 */
	private void handleServerNoticeMeetingChatStateChange(Cmd cmd) {
		int chatState = cmd.getMeetingChatState();
		CustomLog.i(TAG,
				"GalnefenOpenSDK::handleServerNoticeMeetingChatStateChange() 服务器通知会议聊天状态改变  chatState: "
						+ chatState);
		mMeetingInfo.meetingChatState = chatState;

		handleNotifyListenerListOnNotify(
				NotifyType.NOTIFY_MEETING_CHAT_STATE_CHANGE, cmd);
	}
	
	/**
	 * 处理改变会议聊天状态回应命令
	 * @param cmd 存放请求内容
	 */
	private void handleMasterChangeMeetingChatStateResp(Cmd cmd) {
		int resultCode = cmd.getStatus();
		CustomLog.i(TAG,
				"GalnefenOpenSDK::handleMasterChangeMeetingChatStateResp() 处理改变会议聊天状态回应命令: "
						+ resultCode);
		if (resultCode == 0) {
			// 操作成功，通知上层UI
			callbackChangeMeetingChatStateOperation(true, cmd);
		} else {
			// 操作失败，回复原有状态，通知上层UI没有操作成功。
			mMeetingInfo.intentLockInfo = 1 - mMeetingInfo.intentLockInfo;
			callbackChangeMeetingChatStateOperation(false, cmd);
		}
		CustomLog.i(TAG, "处理改变会议聊天状态回应命令结束");
	}
	
	/**
	 * 处理服务器的黑盒缓存命令广播（布局、字幕、主题、主讲人）
	 * @param cmd 存放请求内容
	 */
	private void handleBlackCacheCmd(Cmd cmd) {
		String authKey = cmd.getCmdKey();

		String authValue = cmd.getCmdValue();
		if ("host_layout".equals(authKey)) {
			if(mMeetingInfo.mMeetingMasterAccountId.equals(mMeetingInfo.accountId)){
				CustomLog.d(TAG, "自己是主持人，不响应服务器的黑盒缓存命令广播");
				return;
			}
			try {
				JSONObject JSObject = NBSJSONObjectInstrumentation.init(authValue);

				LayoutInfo layoutInfo = new LayoutInfo();
				String accountId = JSObject.optString("accountId");
				layoutInfo.accountId = accountId;
				layoutInfo.layoutType = JSObject.optInt("layoutType");
				layoutInfo.fullScreenViewId = JSObject
						.optInt("fullScreenViewId");

				JSONArray JSArray = JSObject.optJSONArray("views");
				if (JSArray != null) {
					for (int i = 0; i < JSArray.length(); i++) {
						JSONObject tempJSObject = JSArray.optJSONObject(i);
						if (tempJSObject != null) {
							ViewInfo tempViewInfo = new ViewInfo();
							tempViewInfo.id = tempJSObject.optInt("id");
							tempViewInfo.nube = tempJSObject
									.optString("nube");
							tempViewInfo.name = tempJSObject
									.optString("name");
							tempViewInfo.type = tempJSObject
									.optInt("type");
							layoutInfo.addView(tempViewInfo);
						}
					}
				}

				if (layoutInfo.getViews().size() > 0) {
					handleNotifyListenerListOnNotify(
							NotifyType.NOTIFY_LAYOUT_CHANGE, layoutInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("meet_caption".equals(authKey)) {
			try {
				JSONObject JSObject = NBSJSONObjectInstrumentation.init(authValue);

				CaptionAndThemeStyle captionStyle = new CaptionAndThemeStyle();
				captionStyle.state = JSObject.optInt("state");
				captionStyle.content = JSObject.optString("content");
				captionStyle.size = JSObject.optInt("size");
				captionStyle.color = JSObject.optString("color");
				captionStyle.align = JSObject.optInt("align");
				captionStyle.bottomMargin = JSObject.optDouble("bottom_margin");
				captionStyle.speed = JSObject.optInt("speed");
				captionStyle.bgcolor = JSObject.optString("bgcolor");
				captionStyle.bgopacity = JSObject.optDouble("bgopacity");

				handleNotifyListenerListOnNotify(
						NotifyType.NOTIFY_MEET_CAPTION, captionStyle);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("meet_theme".equals(authKey)) {
			try {
				JSONObject JSObject = NBSJSONObjectInstrumentation.init(authValue);
				
				CaptionAndThemeStyle themeStyle = new CaptionAndThemeStyle();
				themeStyle.state = JSObject.optInt("state");
				themeStyle.content = JSObject.optString("content");
				themeStyle.size = JSObject.optInt("size");
				themeStyle.color = JSObject.optString("color");
				themeStyle.align = JSObject.optInt("align");
				themeStyle.bgcolor = JSObject.optString("bgcolor");
				themeStyle.bgopacity = JSObject.optDouble("bgopacity");

				handleNotifyListenerListOnNotify(
						NotifyType.NOTIFY_MEET_THEME, themeStyle);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("presenter".equals(authKey)) {
			try {
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(authValue);
				String nube = jsonObject.optString("nube");

				SpeakerInfo si = getSpeakerInfoById(nube);
				if (si == null) {
					masterSetPresenter("");
				} else {
					handleNotifyListenerListOnNotify(
							NotifyType.NOTIFY_MEETING_PRESENTER,
							nube);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 处理上层通过服务器发的命令。包括：文本消息、举手、数据共享请求
	 * 
	 * @param cmd 存放请求内容
	 */
	private void handleUICmd(Cmd cmd) {
		CustomLog.d(TAG, "handleUICmd");

		String toId = cmd.getTargetId();
		String fromId = cmd.getFromId();
		String content = cmd.getData();
		String timeStamp = String.valueOf(cmd.getTimestamp());

		if (mUICmdMap != null && mUICmdMap.containsKey(timeStamp)) {
			CustomLog.e(TAG, "handleUICmd 收到重复命令，不处理!");
			return;
		}
		mUICmdMap.put(timeStamp, "");

		if ((toId == null) || ((toId.length() > 0)
				&& !toId.equals(mMeetingInfo.accountId))) {
			// 不是发送给本终端的数据
			CustomLog.e(TAG, "接收者不为自己，不做处理！");
			return;
		}

		CustomLog.d(TAG, "handleUICmd data=" + content);
		if (content == null || content.length() <= 0) {
			return;
		}

		if (content.startsWith("#DPMSG#")) {
			String contents = content.substring(7);

			try {

				JSONObject contentsObj = NBSJSONObjectInstrumentation.init(contents);

				String contentsAccountId = contentsObj
						.optString("accountId");
				String cmdStr = contentsObj.optString("cmd");
				String msgStr = contentsObj.optString("msg");
				if ("TOASTMSG".equalsIgnoreCase(cmdStr) && mPollFlag) {
					if (mMeetingInfo.mMeetingMasterAccountId
							.equalsIgnoreCase(contentsAccountId)) {
						handleNotifyListenerListOnNotify(
								NotifyType.MASTER_WILL_START_POLL_AND_PUSH, msgStr);
					}else{
						CustomLog.d(TAG, "主持人视讯号不对，不处理。");
					}
				} else if (cmdStr.equals("RAISEHANDSREQ")) {
					if (mMeetingInfo.mCurrentRole == 2) {
						CustomLog.d(TAG, "收到听讲方举手命令");
						Cmd cmdInfo = new Cmd();
						cmdInfo.setAccountId(contentsAccountId);
						cmdInfo.setUserName(contentsObj.optString("accountName"));
						handleNotifyListenerListOnNotify(NotifyType.NOTIFY_RAISE_HAND, cmdInfo);
						mMeetingControl.raiseHandResponse(contentsAccountId);
					} else {
						CustomLog.d(TAG, "不是主讲方，不做处理");
					}
				} else if (cmdStr.equals("RAISEHANDSRESP")) {
					CustomLog.d(TAG, "收到申请举手回应");
				}
			} catch (Exception e) {
				CustomLog.e(TAG, "#DPMSG# 解析异常 e=" + e.toString());
			}

		} else {
			// 直接处理数据
			if (content.contains("#")) {
				String[] str = content.split("#");

				if (str.length == 3 && str[0].equals("2")) {
					// 其他人开始数据共享请求
					CustomLog.d(TAG, "收到开始数据共享请求!");
					String msg = "3#1#" + mMeetingInfo.accountName + "#" + str[2];
					mMeetingControl.dataShareOperateResponse(fromId, msg);
					CustomLog.d(TAG, "回应手机端不支持!");
				}
			} else {
				try {

					JSONObject contentsObj = NBSJSONObjectInstrumentation.init(content);

					ChatMessageInfo chatMessageInfo = null;
					if(contentsObj.has("t")) {
						chatMessageInfo = new ChatMessageInfo();
						chatMessageInfo.messageOperation = 2;
						chatMessageInfo.chatType = contentsObj.optInt("t");
						chatMessageInfo.IMMsgType = contentsObj.optInt("IMType");
						chatMessageInfo.messageID = GalnefenCommonUtil.getUUID32();
						chatMessageInfo.senderNube = contentsObj.optString("id");
						chatMessageInfo.senderName = contentsObj.optString("name");
						chatMessageInfo.receive = mMeetingInfo.accountId;
						chatMessageInfo.msgContent = contentsObj.optString("msg");
						chatMessageInfo.timestamp = cmd.getTimestamp();

						if (checkIsRepeatMsg(chatMessageInfo)) {
							//重复消息，不做处理
							return;
						}
						
						String atIds = contentsObj.optString("atIds");
						if(atIds != null && atIds.length() > 0) {
							String atArr[] = atIds.split(",");
							List<String> atIdList = new ArrayList<String>();
							for(int j = 0; j < atArr.length; j++){
								atIdList.add(atArr[j]);
							}
							chatMessageInfo.atNubes = atIdList;
						}

						handleNotifyListenerListOnNotify(NotifyType.NOTIFY_RECEIVE_MEETING_CHAT_MESSAGE, chatMessageInfo);
					}

				} catch (Exception e) {

					CustomLog.e(TAG, "数据异常或命令不支持，不做处理！e="+e.toString());
				}

			}
		}
	}

    /**
     * 处理UI的控制命令
     */
    private void handleUIBlackCmd(Cmd cmd) {
        CustomLog.d(TAG, "handleUIBlackCmd");
        int meetingId = cmd.getMeetingId();
        String toAccountId = cmd.getTouserId();
        String fromAccountId = cmd.getFromUserId();
        int msgId = cmd.getMessageId();

        // Commands for any other meeting are dropped before any field is used.
        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "会议号不一致，不做处理！");
            return;
        }

        // A null or empty receiver means the command is for everyone in the meeting.
        if (toAccountId != null && !toAccountId.equals("")
                && !toAccountId.equals(mMeetingInfo.accountId)) {
            //接收者id不为空且不为自己
            CustomLog.e(TAG, "接收者不为自己，不做处理！");
            return;
        }

        switch (msgId) {
            case 517:
                //文字聊天信息或数据共享

                String chatMessageString = cmd.getMsgData();

                // Any payload containing "#" takes the data-share path and is never parsed as chat
                // JSON. split("#") drops trailing empty fields, so "2#a#" yields 2 parts and falls
                // to the unsupported branch.
                if(chatMessageString.contains("#")){
                    //数据共享
                    String[] command = chatMessageString.split("#");

                    int mDataShareOpt;
                    // A 3-field request starting with "2" is always answered with operation 1,
                    // e.g. "2#x#42" from A gets "3#1#<own name>#42" sent back to A.
                    if(command.length == 3 && command[0].equals("2")){
                        CustomLog.d(TAG, "收到开始数据共享请求!");
                        mDataShareOpt = 1;
                        String msg = "3" + "#"
                                + mDataShareOpt + "#"
                                + mMeetingInfo.accountName + "#" + command[2];
                        mMeetingControl.dataShareOperateResponse(fromAccountId, msg);
                        CustomLog.d(TAG, "回应手机端不支持!");
                    }else if(command.length == 4 && command[0].equals("3")){
                        CustomLog.d(TAG, "收到请求开始数据共享回应!");
                        DataShareResult dataShareResult = new DataShareResult();
                        dataShareResult.operateAccountId = fromAccountId;
                        dataShareResult.operateAccountName = command[2];
                        dataShareResult.operateResult = Integer.parseInt(command[1]);
                        handleNotifyListenerListOnNotify(NotifyType.NOTIFY_DATA_SHARE_RESPONSE,
                                dataShareResult);
                    }else{
                        CustomLog.e(TAG, "数据异常或命令不支持，不做处理！");
                    }
                }else{
                    try {
                        JSONObject IMobj = NBSJSONObjectInstrumentation.init(chatMessageString);
                        if(IMobj.has("t")){
                            ChatMessageInfo chatMessage = new ChatMessageInfo();
                            chatMessage.messageOperation = 2;
                            chatMessage.chatType = IMobj.optInt("t");
                            chatMessage.IMMsgType = IMobj.optInt("IMType");
                            chatMessage.messageID = GalnefenCommonUtil.getUUID32();
                            chatMessage.senderNube = IMobj.optString("id");
                            chatMessage.senderName = IMobj.optString("name");
                            chatMessage.receive = mMeetingInfo.accountId;
                            chatMessage.msgContent = IMobj.optString("msg");
                            chatMessage.timestamp = cmd.getTimestamp();
                            // Duplicate check runs before the @-list is built, so a repeat within
                            // 60 s produces no listener call at all.
                            if (checkIsRepeatMsg(chatMessage)) {
                                return;
                            }

                            String atNubeStr = IMobj.optString("atIds");
                            // optString returns "" for a missing key, and "".split(",") gives
                            // [""], so the length check keeps atNubes null instead of a
                            // one-empty-entry list.
                            if (atNubeStr != null && atNubeStr.length() > 0) {
                                String[] atNubeArr = atNubeStr.split(",");
                                List<String> atNubeList = new ArrayList<String>();
                                for (int i = 0; i < atNubeArr.length; i++) {
                                    atNubeList.add(atNubeArr[i]);
                                }
                                chatMessage.atNubes = atNubeList;
                            }
                            handleNotifyListenerListOnNotify(NotifyType.NOTIFY_RECEIVE_MEETING_CHAT_MESSAGE,
                                    chatMessage);
                        }
                    } catch (Exception e) {
                        CustomLog.e(TAG, "数据异常或命令不支持，不做处理！e="+ e.toString());
                    }
                }

                break;
            case 3700:
                // Poll parameter updates are ignored entirely while polling is switched off.
                if (!mPollFlag) {
                    return;
                }
                String config = cmd.getMsgData();
                String push_param = "";
                JSONObject jsonConifg;
                try {
                    if (config != null && config.length() > 0) {
                        JSONObject configObj = NBSJSONObjectInstrumentation.init(config);
                        jsonConifg = new JSONObject(); // 视频的分辨率和码率
                        jsonConifg.put("vWidth", configObj
                                .optInt("vWidth"));
                        jsonConifg.put("vHeight", configObj
                                .optInt("vHeight"));
                        jsonConifg.put("bitrate", configObj
                                .optInt("vBitrate"));

                        // Missing keys read as 0 and pass this check; only explicit negatives
                        // abort. The outgoing key is "bitrate", renamed from the incoming
                        // "vBitrate".
                        if (configObj.optInt("vWidth") < 0
                                || configObj.optInt("vHeight") < 0
                                || configObj.optInt("vBitrate") < 0) {
                            CustomLog.e(TAG, "轮询推流参数异常,不处理!");
                            return;
                        }

                        push_param = !(jsonConifg instanceof JSONObject) ? jsonConifg.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) jsonConifg);
                    }
                } catch (Exception e) {
                    CustomLog.e(TAG, "视频参数解析异常");
                    push_param = "";
                }

                // New parameters only matter while polling; otherwise they are not stored for
                // later.
                if (mPollAndPushControl != null && mPollAndPushControl.getPollState()) {
                    CustomLog.d(TAG, "当前正在轮询，修改参数重新发布流。");
                    // The listener is told to stop the current stream before republishing with the
                    // new parameters.
                    handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_STOP_POLL_AND_PUSH, "");

                    int startResult = mPollAndPushControl.startPollAndPush(push_param);
                    // Positive result is success. Zero is reported to the meeting master but
                    // polling continues; negative is reported and polling is stopped.
                    if (startResult > 0) {
                        handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_START_POLL_AND_PUSH, "");
                    } else {
                        mMeetingControl.sendPollAndPushStreamResult(1, startResult, mMeetingInfo.mMeetingMasterAccountId);
                        if (startResult < 0) {
                            CustomLog.d(TAG, "轮询过程中发布流失败，停止轮询。");
                            mPollAndPushControl.stopPollAndPush();
                        }
                    }
                }

                break;
            default:
                break;
        }

    }


    /**
     * 处理服务器的轮询命令。不在发言时按操作类型开始或停止推流；
     * 正在发言且正在轮询时取消推流
     */
    private void handleServerPollCmd(Cmd cmd) {
        if (!mPollFlag) {
            CustomLog.e(TAG, "handleServerPollCmd 未打开轮询，不处理!");
            return;
        }

        cmd.getAccountId();
        int meetingId = cmd.getMeetingId();

        int pollType = cmd.getOperateType();
        String pollParam = cmd.getPollParam();

        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "会议号不一致,不处理!");
            return;
        }

        // Having a speaker entry for our own account means we are currently speaking; in that case
        // the poll type is ignored.
        SpeakerInfo speakInfo = getSpeakerInfoById(mMeetingInfo.accountId);
        int startResult;
        if (speakInfo == null) {
        	//当前不在发言

            if (pollType == 1) {
                CustomLog.d(TAG, "当前不在发言 开始推流");

                if (mPollAndPushControl != null) {
                    startResult = mPollAndPushControl.startPollAndPush(pollParam);
                    if (startResult > 0) {
                        handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_START_POLL_AND_PUSH, "");
                    } else {
                        mMeetingControl.sendPollAndPushStreamResult(1, startResult, mMeetingInfo.mMeetingMasterAccountId);
                        if (startResult < 0) {
                            CustomLog.d(TAG, "轮询过程中发布流失败，停止轮询。");
                            mPollAndPushControl.stopPollAndPush();
                        }
                    }
                }
            } else if (pollType == 2) {
                CustomLog.d(TAG, "当前不在发言 停止推流");

                if (mPollAndPushControl != null) {
                    handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_STOP_POLL_AND_PUSH, "");
                }
            }
        } else {
            CustomLog.d(TAG, "当前正在发言");

            // While speaking, an active poll is cancelled through the listener regardless of
            // pollType.
            if (mPollAndPushControl != null && mPollAndPushControl.getPollState()) {
                CustomLog.d(TAG, "当前正在发言,且正在轮询，则取消推流!");
                handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_STOP_POLL_AND_PUSH, "");
            }
        }
    }

    /**
     * 检查是否为60秒内收到的重复消息
     */
    private boolean checkIsRepeatMsg(ChatMessageInfo chatMessage) {
        if (null != mReceiveMsgMap) {
            long curTime = System.currentTimeMillis() / 1000;
            // The key is sender id plus timestamp rather than messageID, because messageID is a
            // fresh UUID per receipt and would never repeat.
            String key = chatMessage.getSenderNube() + chatMessage.timestamp;
            if (mReceiveMsgMap.containsKey(key)) {
                long oldtime = mReceiveMsgMap.get(key);
                long intervalTime = curTime - oldtime;
                // Window is inclusive: stored at 1000 s, a copy at 1060 s is dropped, one at 1061
                // s is accepted and restamped.
                if (intervalTime <= 60) {
                    CustomLog.d(TAG, "checkIsRepeatMsg 60s内收到重复消息，不处理。");
                    return true;
                } else {
                    // 存储新消息的时间
                    mReceiveMsgMap.put(key, curTime);
                    // 过滤历史重复消息
                    Iterator<Map.Entry<String, Long>> it = mReceiveMsgMap.entrySet()
                            .iterator();
                    // Pruning runs only when a message is accepted, so stale keys stay in the map
                    // until the next new chat arrives.
                    while (it.hasNext()) {
                        Map.Entry<String, Long> entry = it.next();
                        String msgKey = entry.getKey();
                        long msgTime = entry.getValue();
                        if (curTime - msgTime > 60) {
                            it.remove();
                        }
                    }
                    return false;
                }
            } else {
                // 存储新消息的时间
                mReceiveMsgMap.put(key, curTime);
                // 过滤历史重复消息
                Iterator<Map.Entry<String, Long>> it = mReceiveMsgMap.entrySet()
                        .iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Long> entry = it.next();
                    String msgKey = entry.getKey();
                    long msgTime = entry.getValue();
                    if (curTime - msgTime > 60) {
                        it.remove();
                    }
                }
                return false;
            }
        } else {
            // With no map, deduplication is off and every message counts as new.
            return false;
        }
    }

    /**
     * 处理开始录制回应
     */
    private void handleAskForStartRecordingResp(Cmd cmd) {
        CustomLog.i(TAG, "handleAskForStartRecordingResp");
        int recordResult = cmd.getStatus();
        // 还原会中控制命令
        mMeetingControlOperation = 0;
        CustomLog.i(TAG, "handleAskForStartRecordingResp 开始录制请求 回应：" + recordResult);
        if (recordResult == 0) {
            CustomLog.i(TAG, "开始录制请求成功");
            // getRecServerAddr must be "host:port", e.g. "host:1935" gives host "host" and port
            // 1935; a missing colon or non-numeric port throws here.
            int startResult = startRecording(cmd.getRecServerAddr().split(":")[0],
                    Integer.valueOf(cmd.getRecServerAddr().split(":")[1]).intValue(),
                    cmd.getFileAddress());
            if (startResult == 0) {
                CustomLog.i(TAG, "开始录制操作成功");
                // mRecordStatus changes only when the local start succeeds, not on the server's
                // acceptance alone.
                mRecordStatus = true;
                callbackAskForStartRecordingOperation(true, cmd);
            } else {
                CustomLog.i(TAG, "开始录制操作失败");
                callbackAskForStartRecordingOperation(false, cmd);
            }
        } else {
            CustomLog.w(TAG, "开始录制请求失败");
            callbackAskForStartRecordingOperation(false, cmd);
        }
    }

    /**
     * 处理服务器通知开始录制
     */
    private void handleServerNoticeStartRecording(Cmd cmd) {
        CustomLog.i(TAG, "handleServerNoticeStartRecording");
        int notifyMeetingID = cmd.getMeetingId();
        String accountId = cmd.getAccountId();
        CustomLog.i(TAG, "handleServerNoticeStartRecording() 服务器通知终端会议开始录制。 meetingId: "
                + notifyMeetingID + " | accountId: " + accountId);
        if (notifyMeetingID != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "handleServerNoticeStartRecording() error! 会议id不一致，当前会议： "
                    + mMeetingInfo.meetingId);
            return;
        }
        int startResult = startRecording(cmd.getRecServerAddr().split(":")[0],
                Integer.valueOf(cmd.getRecServerAddr().split(":")[1]).intValue(),
                cmd.getFileAddress());
        if (startResult == 0) {
            CustomLog.i(TAG, "开始录制操作成功");
            mRecordStatus = true;
            // On local failure the UI is not notified and mRecordStatus keeps its previous value.
            handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_START_RECORDING, cmd);
        } else {
            CustomLog.i(TAG, "开始录制操作失败,不通知给ui");
        }
    }

    /**
     * 执行录制功能
     *
     * @return 录制结果 0成功，<0失败
     */
    private int startRecording(String rtmpHost, int rtmpPort, String fileName) {
        CustomLog.d(TAG, "startRecording");
        int setAddrResult = 0;
        int startResult = 0;
        if (rtmpHost == null || String.valueOf(rtmpPort) == null || fileName == null) {
            CustomLog.e(TAG, "startRecording 失败，参数为空");
            return -1;
        } else {
            setAddrResult = mSMSDKControl.setRecordServerAddr2(rtmpHost, rtmpPort, fileName);
            if (setAddrResult == 0) {
                CustomLog.i(TAG, "setAddrResult成功");
                startResult = mSMSDKControl.startRecord();
                if (startResult == 0) {
                    CustomLog.i(TAG, "startRecord成功");
                    return 0;
                } else {
                    CustomLog.i(TAG, "startRecord失败,startRecord:" + String.valueOf(startResult));
                    return -3;
                }
            } else {
                CustomLog.i(TAG, "setAddrResult失败,setAddrResult:" + String.valueOf(setAddrResult));
                return -2;
            }
        }

    }

    /**
     * 处理停止录制回应
     */
    private void handleAskForStopRecordingResp(Cmd cmd) {
        CustomLog.i(TAG, "handleAskForStopRecordingResp");
        int recordResult = cmd.getStatus();
        // 还原会中控制命令
        mMeetingControlOperation = 0;
        CustomLog.i(TAG, "handleAskForStopRecordingResp 停止录制请求回应：" + recordResult);
        if (recordResult == 0) {
            CustomLog.i(TAG, "停止录制请求成功");
            // 执行停止录制
            int stopResult = stopRecording();
            if (stopResult == 0) {
                CustomLog.i(TAG, "停止录制操作成功");
                mRecordStatus = false;
                callbackAskForStopRecordingOperation(true, cmd);
            } else {
                CustomLog.i(TAG, "停止录制操作失败");
                callbackAskForStopRecordingOperation(false, cmd);
            }
        } else {
            CustomLog.w(TAG, "停止录制请求失败");
            callbackAskForStopRecordingOperation(false, cmd);
        }
    }

    /**
     * 处理服务器通知停止录制
     */
    private void handleServerNoticeStopRecording(Cmd cmd) {
        CustomLog.i(TAG, "handleServerNoticeStopRecording");
        int notifyMeetingID = cmd.getMeetingId();
        String accountId = cmd.getAccountId();
        CustomLog.i(TAG, "handleServerNoticeStopRecording() 服务器通知终端会议停止录制。 meetingId: "
                + notifyMeetingID + " | accountId: " + accountId);
        if (notifyMeetingID != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "handleServerNoticeStopRecording() error! 会议id不一致，当前会议： "
                    + mMeetingInfo.meetingId);
            return;
        }
        // 执行停止录制
        int stopResult = stopRecording();
        if (stopResult == 0) {
            CustomLog.i(TAG, "停止录制操作成功");
            mRecordStatus = false;
            // Listener is called only after the local stop succeeds; on failure mRecordStatus
            // stays true.
            handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_STOP_RECORDING, cmd);
        } else {
            CustomLog.i(TAG, "停止录制操作失败,不通知给ui");
        }
    }

    /**
     * 执行停止录制功能
     *
     * @return 录制结果 0成功，<0失败
     */
    private int stopRecording() {
        CustomLog.d(TAG, "stopRecording");
        // Every non-zero result from the media layer collapses to -1, so the caller cannot tell
        // failure causes apart.
        int result = mSMSDKControl.stopRecord();
        if (result == 0) {
            CustomLog.i(TAG, "stopRecording成功");
            return 0;
        } else {
            CustomLog.i(TAG, "stopRecording失败,result:" + String.valueOf(result));
            return -1;
        }
    }

    /**
     * 处理申请开始屏幕分享回应
     */
    private void handleApplayForStartScreenSharingResp(Cmd cmd) {
        CustomLog.i(TAG, "处理申请开始屏幕分享回应 status: " + cmd.getStatus());
        // With mIsAskForSharing set, a successful reply goes straight on to asking to publish the
        // doc video, and failure goes to the listener instead of the screen share control.
        if (mIsAskForSharing) {
            if (cmd.getStatus() != 0) {
                CustomLog.e(TAG, "申请开始屏幕分享请求发送失败");
                handleNotifyListenerListOnNotify(NotifyType.START_SHARE_DOC_FAIL, "申请开始屏幕分享请求发送失败");
                return;
            }
            askForPublishDocVideo();
        } else if (cmd.getStatus() != 0) {
            CustomLog.e(TAG, "申请开始屏幕分享请求发送失败");
            if (mScreenShareControl != null) {
                // Outside that flow, failure is reported back to the screen share control; success
                // only logs and waits for the server notice.
                mScreenShareControl.responseApplyForStart(3);
            }
            return;
        }
        CustomLog.i(TAG, "申请开始屏幕分享请求发送成功，等待服务器下发通知");
    }

    /**
     * 处理申请停止屏幕分享回应
     */
    private void handleApplayForStopScreenSharingResp(Cmd cmd) {
        CustomLog.i(TAG, "处理申请停止屏幕分享回应 status: " + cmd.getStatus());
        // 还原会中控制命令
        mMeetingControlOperation = 0;
    }

    /**
     * 请求开始屏幕分享或服务器回应结果
     */
    private void handleServerReturnApplayForSharingResult(Cmd cmd) {
        CustomLog.i(TAG, "处理申请开始屏幕分享结果  status: "+cmd.getStatus());
        // Any non-negative status counts as success here, while the main speaker reply below
        // accepts only 0.
        if (cmd.getStatus() >= 0) {
            CustomLog.i(TAG, "申请开始屏幕分享成功");
            // The share control is told the result only when mIsAskForSharing is false: 0 on
            // success, 3 on failure.
            if (!mIsAskForSharing && mScreenShareControl != null) {
                mScreenShareControl.responseApplyForStart(0);
            }
            int callerId = cmd.getMeetingId();
            String accountId = cmd.getAccountId();
            String accountName = cmd.getUserName();
            CustomLog.i(TAG, "处理申请开始屏幕分享结果 meetingId: "+callerId+" | userId: "+accountId+" |userName: "+accountName);
            // The early returns below skip the reset at the end, so mIsAskForSharing keeps its
            // value after them.
            if (callerId != mMeetingInfo.meetingId) {
                CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
                return;
            }
            SpeakerInfo speaker = getSpeakerInfoById(accountId);
            if (null == speaker) {
                CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: "+accountId);
                return;
            }
            // Screen share status 1 means sharing and 2 means not sharing. Setting it again is
            // refused so a repeated command changes nothing.
            if (speaker.getScreenShareStatus() == 1) {
                CustomLog.e(TAG, "error! 当前已经在屏幕分享! screen: "+speaker.getScreenShareStatus());
                return;
            }
            speaker.setScreenShareInfo(1);
        } else {
            CustomLog.i(TAG, "申请开始屏幕分享失败");
            if (mScreenShareControl != null && !mIsAskForSharing) {
                mScreenShareControl.responseApplyForStart(3);
            }
        }
        mIsAskForSharing = false;
    }

    /**
     * 会议服务器通知屏幕分享用户产生
     */
    private void handleServerNoticeStartScreenSharing(Cmd cmd) {
        int callerId = cmd.getMeetingId();
        String accountId = cmd.getAccountId();
        String accountName = cmd.getUserName();
        CustomLog.i(TAG, "处理服务器下发的新屏幕分享用户产生 meetingId: "+callerId+" | userId: "+accountId+" |userName: "+accountName);
        // Commands for another meeting are dropped, as in every handler here.
        if (callerId != mMeetingInfo.meetingId) {
            CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
            return;
        }
        SpeakerInfo speaker = getSpeakerInfoById(accountId);
        if (null == speaker) {
            CustomLog.e(TAG, "error! 服务器通知的屏幕分享用户没有发言 userId: "+accountId);
            return;
        }
        if (speaker.getScreenShareStatus() == 1) {
            CustomLog.e(TAG, "error! 当前用户已经在屏幕分享: "+speaker.getAccountId()+" | screen "+speaker.getScreenShareStatus());
            return;
        }
        speaker.setScreenShareInfo(1);
        CustomLog.i(TAG, "通知UI端新屏幕分享产生。  meetingId: "+callerId+" | userId: "+accountId+" |userName: "+accountName);
        // The status is set before listeners get 58, so they already see the user as sharing.
        handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_START_SCREEN_SHAREING, cmd);
    }

    /***
     * 服务器通知屏幕分享用户断开（只发给自己）
     */
    private void handleServerReturnSharingResult(Cmd cmd) {
        int callerId = cmd.getMeetingId();
        String accountId = cmd.getAccountId();
        String accountName = cmd.getUserName();
        CustomLog.i(TAG, "服务器通知屏幕分享用户断开  meetingId: "+callerId+" | userId: "+accountId+" |userName: "+accountName);
        if (callerId != mMeetingInfo.meetingId) {
            CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
            return;
        }
        // This command must name our own account, and accountId must not be null or equals throws.
        if (!accountId.equals(mMeetingInfo.accountId)) {
            CustomLog.e(TAG, "STP error! 服务器通知屏幕分享用户断开 应该只发给自己");
            return;
        }
        SpeakerInfo speaker = getSpeakerInfoById(accountId);
        if (null == speaker) {
            CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: " + accountId);
            return;
        }
        if (speaker.getScreenShareStatus() == 2) {
            CustomLog.e(TAG, "error! 当前没有进行屏幕分享! screen: "+speaker.getScreenShareStatus());
            return;
        }
        // Order matters: mark stopped, force-stop local capture with reason 1, stop publishing the
        // stream found by resource 300, then notify 45.
        speaker.setScreenShareInfo(2);
        if (mScreenShareControl != null) {
            mScreenShareControl.forceStopSharing(1, "未发言");
        }
        // 取消发布屏幕分享流
        mSMSDKControl.unPublish(speaker.getStreamIdByResource(300));
        handleNotifyListenerListOnNotify(NotifyType.STOP_SHARE_DOC, null);
    }

    /**
     * 服务器通知屏幕分享用户失效
     * @param cmd
     */
    private void handleServerNoticeStopScrrenSharing(Cmd cmd) {
        int callerId = cmd.getMeetingId();
        String accountId = cmd.getAccountId();
        String accountName = cmd.getUserName();
        CustomLog.i(TAG, "处理服务器下发屏幕分享用户失效 meetingId: "+callerId+" | userId: "+accountId+" |userName: "+accountName);
        if (callerId != mMeetingInfo.meetingId) {
            CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
            return;
        }
        SpeakerInfo speaker = getSpeakerInfoById(accountId);
        if (null == speaker) {
            CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: " + accountId);
            return;
        }
        if (speaker.getScreenShareStatus() != 1) {
            CustomLog.e(TAG, "error! 当前该用户没有进行屏幕分享: "+speaker.getAccountId()+" | screen "+speaker.getScreenShareStatus());
            return;
        }
        // Whiteboard data is cleared before the status changes and listeners get 59.
        if (mGeoMetryControl != null) {
            mGeoMetryControl.clearData(0);
        }
        speaker.setScreenShareInfo(2);
        handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_STOP_SCREEN_SHAREING, cmd);
    }

    /**
     * 主持人设置主讲人回应命令
     * @param cmd
     */
    private void handleSetMainSpeakerResp(Cmd cmd) {
        CustomLog.i(TAG, "处理收到主持人设置主讲人回应命令 status: "+cmd.getStatus());
        // Only status 0 counts as success. Any other value, negative or positive, reports failure.
        if (cmd.getStatus() == 0) {
            callbackMasterSetMainSpeakerOperation(true, cmd);
        } else {
            callbackMasterSetMainSpeakerOperation(false, cmd);
        }
    }

    /**
     * 服务器通知新主讲人
     * @param cmd
     */
    private void handleServerNoticeNewMainSpeaker(Cmd cmd) {
        int callerId = cmd.getMeetingId();
        String speakerId = cmd.getAccountId();
        String speakerName = cmd.getUserName();
        CustomLog.i(TAG, "处理收到服务器下发的新主讲人产生 meetingId: "+callerId+" | speakerId: "+speakerId+" |speakerName: "+speakerName);

        if (callerId != mMeetingInfo.meetingId) {
            CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
            return;
        }
        SpeakerInfo speaker = getSpeakerInfoById(speakerId);
        if (null == speaker) {
            CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: "+speakerId);
            return;
        }
        // Speaker type 1 marks the main speaker and 2 removes that mark. A user who is not
        // speaking is ignored.
        speaker.setSpeakerType(1);
        handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_NEW_MAIN_SPEAKER, cmd);
    }

    /**
     * 服务器通知主讲人失效
     * @param cmd
     */
    private void handleServerNoticeMainSpeakerInvalid(Cmd cmd) {
        int callerId = cmd.getMeetingId();
        String speakerId = cmd.getAccountId();
        String speakerName = cmd.getUserName();
        CustomLog.i(TAG, "处理收到服务器下发的新主讲人产生 meetingId: "+callerId+" | speakerId: "+speakerId+" |speakerName: "+speakerName);

        if (callerId != mMeetingInfo.meetingId) {
            CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
            return;
        }
        SpeakerInfo speaker = getSpeakerInfoById(speakerId);
        if (null == speaker) {
            CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: "+speakerId);
            return;
        }
        speaker.setSpeakerType(2);
        handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_MAIN_SPEAKER_INVALID, cmd);
    }

    /***
     * 处理申请开、取消关摄像头,麦克风,发布、取消发布流回应命令
     */
    private void handleAskOpertionStreamResp(Cmd cmd) {
        int status = cmd.getStatus();
        boolean isSuccess = false;
        CustomLog.i(TAG, "处理发布、取消发布流回应命令。 status: "+cmd.getStatus()+" mMeetingControlOperation="+mMeetingControlOperation);
        if (0 == status) {
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        // In run environments 7 and 1, mic and camera replies (21, 22, 11, 12) are ignored; the
        // document stream reply (34) is handled in every environment.
        if (mMeetingControlOperation != 34 && DeviceRunEnvironment.mDeviceRunEnvironment != 7 &&
                DeviceRunEnvironment.mDeviceRunEnvironment != 1) {
            if (mMeetingControlOperation == 21) {
                handleAskForOpenMicResp(isSuccess,cmd);
            } else if (mMeetingControlOperation == 22) {
                handleAskForCloseMicResp(isSuccess,cmd);
            } else if (mMeetingControlOperation == 11) {
                handleAskForOpenCameraResp(isSuccess,cmd);
            } else if (mMeetingControlOperation == 12) {
                handleAskForCloseCameraResp(isSuccess,cmd);
            } else if (mMeetingControlOperation == 24) {
                handlePublishOrUnpublishResp(isSuccess,cmd);
            } else if (mMeetingControlOperation == 32) {
                handlePublishOrUnpublishWhiteBoardResp(isSuccess,cmd);
            } else if (mMeetingControlOperation == 25) {
                handleAskForOpenLoudSpeakerResp(isSuccess,cmd);
            } else if (mMeetingControlOperation == 26) {
                handleAskForCloseLoudSpeakerResp(isSuccess,cmd);
            }
        } else if (mMeetingControlOperation == 24) {
            handlePublishOrUnpublishResp(isSuccess,cmd);
        } else if (mMeetingControlOperation == 32) {
            handlePublishOrUnpublishWhiteBoardResp(isSuccess,cmd);
        } else if (mMeetingControlOperation == 25) {
            handleAskForOpenLoudSpeakerResp(isSuccess,cmd);
        } else if (mMeetingControlOperation == 26) {
            handleAskForCloseLoudSpeakerResp(isSuccess,cmd);
        } else if (mMeetingControlOperation == 34) {
            // 申请发布文档流的回应
            if (isSuccess) {
                if (msharingType == 6) {
                    startPublishDocVideo();
                } else {
                    handleNotifyListenerListOnNotify(NotifyType.NOTICE_PUBLISH_SCREEN_RECORD_VIDEO, null);
                }
            } else {
                CustomLog.d(TAG, "申请发布文档流失败");
                handleNotifyListenerListOnNotify(NotifyType.START_SHARE_DOC_FAIL, "申请发布文档流失败");
            }
        }
        // Reset on every path, so a late or repeated reply with no pending request does nothing.
        mMeetingControlOperation = 0;
    }

    /**
     * 处理服务器下发MPU Server 发布、取消发布流
     * @param cmd
     */
    private void handleServerNoticeMPUStreamChanged(Cmd cmd) {
        int callerId = cmd.getMeetingId();
        String speakerId = cmd.getAccountId();
        String speakerName = cmd.getUserName();
        CustomLog.i(TAG, "处理收到服务器下MPU Server 发布、取消发布流 " +
                " meetingId: "+callerId+" | userId: "+speakerId+" |userName: "+speakerName);

        if (callerId != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
            return;
        }

        // mpuSpeakerList holds at most one speaker, and index 0 is the current one. A different
        // user replaces it, and its old streams are dropped.
        MpuSpeaker speaker;
        boolean isSameSpeaker = false;
        if (mMeetingInfo.mpuSpeakerList.size() > 0) {
            String mpuSpeakerId = mMeetingInfo.mpuSpeakerList.get(0).userId;
            // speakerId must not be null here.
            if (speakerId.equals(mpuSpeakerId)) {
                CustomLog.d(TAG, "当前视讯号已经发布流，更新流信息");
                isSameSpeaker = true;
            } else {
                CustomLog.d(TAG, "当前视讯号与已有的发布流视讯号不一致，更新发言者");
                mMeetingInfo.mpuSpeakerList.clear();
            }
        } else {
            CustomLog.d(TAG, "还没有MPU SERVER发布流");
            mMeetingInfo.mpuSpeakerList.clear();
        }
        int operatorType = cmd.getStreamOperatorType();
        // A cancel for a speaker not already stored returns before anything is added, so the list
        // stays empty or cleared.
        if (!isSameSpeaker && operatorType == 2) {
            CustomLog.e(TAG, "没有与该发言者对应的MPU流，不处理取消发布");
            return;
        }
        if (!isSameSpeaker) {
            speaker = new MpuSpeaker();
            speaker.userId = speakerId;
            speaker.userName = speakerName;
            mMeetingInfo.mpuSpeakerList.add(speaker);
        }
        JSONArray streamsInfo;
        try {
            if (operatorType == 1) {
                CustomLog.i(TAG, "解析 operatorType 为发布MPU流");
                streamsInfo = cmd.getStreams();
                if (streamsInfo == null) {
                    CustomLog.d(TAG, "该发言者无mpu流信息");
                } else {
                    for (int mpuStreamCount = 0; mpuStreamCount < streamsInfo.length(); mpuStreamCount++) {
                        JSONObject stream = streamsInfo.getJSONObject(mpuStreamCount);
                        MpuInfo mpuStream = new MpuInfo();
                        // org.json opt getters give 0 or "" for missing keys, so absent fields are
                        // stored as 0 or "", not rejected.
                        mpuStream.pageNumber = stream.optInt("pNo");
                        mpuStream.resourceId = stream.optInt("resourceId");
                        // The media type is converted with SpeakerInfo.ParseStpMediaTypeToSM
                        // before it is stored.
                        mpuStream.mediaType = SpeakerInfo.ParseStpMediaTypeToSM(stream.optInt("mediaType"));
                        JSONObject attribute = stream.optJSONObject("attr");
                        if (attribute != null) {
                            mpuStream.frame = attribute.optInt("frame");
                            mpuStream.bitRate = attribute.optInt("bitRate");
                            JSONObject dpiObject = attribute.optJSONObject("dpi");
                            if (dpiObject != null) {
                                mpuStream.width = dpiObject.optInt("width");
                                mpuStream.height = dpiObject.optInt("height");
                            }
                            mpuStream.codec = attribute.optString("codec");
                        }
                        // A stream with the same pNo and resourceId as a stored one is skipped.
                        // For example, pNo 1 with resourceId 300 arriving twice is stored once.
                        boolean isStreamExists = false;
                        for (int i = 0; i < mMeetingInfo.mpuSpeakerList.get(0).mpuInfoList.size(); i++) {
                            MpuInfo tempStream = mMeetingInfo.mpuSpeakerList.get(0).mpuInfoList.get(i);
                            if (tempStream.pageNumber == mpuStream.pageNumber &&
                                    tempStream.resourceId == mpuStream.resourceId) {
                                boolean isItself = speakerId.equals(mMeetingInfo.mpuSpeakerList.get(0).userId);
                                if (isItself) {
                                    isStreamExists = true;
                                    break;
                                }
                            }
                        }
                        if (!isStreamExists) {
                            CustomLog.e(TAG, "添加流 pNo:" + mpuStream.pageNumber);

                            mMeetingInfo.mpuSpeakerList.get(0).mpuInfoList.add(mpuStream);
                        } else {
                            CustomLog.e(TAG, "当前pNo:" + mpuStream.pageNumber + " 已经添加，不处理!");
                        }
                    }
                }
                // Sent even when the command carries no streams.
                handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_MPU_STREAM_PUBLISH, cmd);
            } else if (operatorType == 2) {
                CustomLog.i(TAG, "解析 operatorType 为取消发布MPU流");
                streamsInfo = cmd.getStreams();
                if (streamsInfo == null) {
                    CustomLog.d(TAG, "该发言者无mpu流信息");
                } else {
                    for (int mpuStreamCount = 0; mpuStreamCount < streamsInfo.length(); mpuStreamCount++) {
                        JSONObject stream = streamsInfo.getJSONObject(mpuStreamCount);
                        int pNo = stream.optInt("pNo");
                        int resourceId = stream.optInt("resourceId");
                        SpeakerInfo.ParseStpMediaTypeToSM(stream.optInt("mediaType"));
                        List<MpuInfo> mpuStreamList = mMeetingInfo.mpuSpeakerList.get(0).mpuInfoList;
                        for (int i = 0; i < mpuStreamList.size(); i++) {
                            // A stored stream is removed if either its pNo or its resourceId
                            // matches the cancelled one.
                            if (mpuStreamList.get(i).pageNumber == pNo || mpuStreamList.get(i).resourceId == resourceId) {
                                CustomLog.d(TAG, "删除对应的MPU流信息");
                                mpuStreamList.remove(i);
                            }
                        }
                    }
                }
                handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_MPU_STREAM_UNPUBLISH, cmd);
            }

        } catch (Exception e) {
            CustomLog.e(TAG, "MPU流解析错误 e=" + e.toString());
        }
    }

	/**
	 * Handles a speaker's publish (operatorType 1) or unpublish (operatorType 2) notice; other
	 * operator types, notices for another meeting and unknown speakers are ignored.
	 */
	private void handleServerNoticeStreamChanged(Cmd notify) {
		int meetingId = notify.getMeetingId();
		String userId = notify.getAccountId();
		String userName = notify.getUserName();

		CustomLog.i(TAG, "处理收到服务器下发言者发布、取消发布流  meetingId: " + meetingId + " | userId: "
				+ userId + " |userName: " + userName);
		if (meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG, "error! 会议id和当前会议id不一致。 "
					+ "current meetingId: " + mMeetingInfo.meetingId);
			return;
		}

		SpeakerInfo speaker = getSpeakerInfoById(userId);
		if (speaker == null) {
			CustomLog.e(TAG, "error! 不存在该发言者 userId: " + userId);
			return;
		}

		int operatorType = notify.getStreamOperatorType();
		int resourceId = notify.getResourceId();
		int mediaType = notify.getMediaType();
		int syncId = Cmd.getSyncId(notify.getExtraInfo());
		int shareType = Cmd.getShareType(notify.getExtraInfo());
		CustomLog.d(TAG, "handleServerNoticeStreamChanged operatorType="
				+ operatorType +" resourceId="+resourceId+" mediaType="
				+mediaType+" syncId="+syncId+" shareType="+shareType);

		// 1: 发布流, 2: 取消发布流
		if (operatorType == 1) {
			int streamId = -1;
			StreamInfo streamInfo = speaker.getStreamInfoByMediaType(mediaType);
			// A stream id above 0 means this media type is already subscribed, so a repeated
			// publish notice is dropped; a record kept with id -1 does not block a later
			// subscribe.
			if(streamInfo != null && streamInfo.getStreamId()>0){
				CustomLog.w(TAG, "该流已经订阅，不在处理! streamId="+streamInfo.getStreamId()+" mediaType="+mediaType);
			}else{
				CustomLog.i(TAG, "解析 operatorType 为发布流  resourceId: "
						+ resourceId + " |mediaType：" + mediaType +" syncId:"+syncId+" shareType:"+shareType);
				// In mpuMode 1, a non-master speaker with interact info 2 only gets a StreamInfo
				// with stream id -1 and updated device state; nothing is subscribed and listeners
				// get no 62 notice.
				if (mMeetingInfo.mpuMode == 1
						&& !userId.equals(mMeetingInfo.mMeetingMasterAccountId)
						&& speaker.getInterActInfo() == 2) {
					CustomLog.w(TAG, "当前发言者不在互动状态，不处理音视频流");
					speaker.addStreamInfo(resourceId, new StreamInfo(-1,
							resourceId, syncId, mediaType, shareType));
					if (mediaType == 1) {
						speaker.setCamStatus(1);
						speaker.setVideoParam(Cmd.getVideoParam(notify
								.getExtraInfo()));
						if (speaker.getVideoStatus() == 2) {
							CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged()，视频画面关闭状态，暂停订阅");
							pauseSubscribe(userId, 1);
						}
					} else if (mediaType == 2) {
						CustomLog.d(TAG,"GalnefenOpenSDK::handleServerNoticeStreamChanged() 发布音频流，将麦克风置为打开状态");
						speaker.setMICStatus(1);
					} else if (mediaType == 3) {
						speaker.setDocVideoParam(Cmd.getVideoParam(notify
								.getExtraInfo()));
					}
					return;
				}

				// Share types other than -1 and 0 go through subscribe2 so the share type reaches
				// the media layer; all other streams use the plain subscribe.
				if(mWhiteBoardFlag && shareType!=-1 && shareType!=0){
					streamId = mSMSDKControl.subscribe2(userId, mediaType, resourceId, syncId,
							shareType);
					CustomLog.d(TAG, "subscribe2 streamId="+streamId);
				}else{
					streamId = mSMSDKControl.subscribe(userId, mediaType, resourceId, syncId);
				}
				// The StreamInfo must be stored before pauseSubscribe below, because
				// pauseSubscribe looks the stream id up from the speaker by media type.
				speaker
						.addStreamInfo(
								resourceId,
								new StreamInfo(streamId, resourceId, syncId, mediaType,shareType));
				if (mediaType == 1) {
					CustomLog.d(TAG, "视频流发布");
					speaker.setCamStatus(1);
					speaker.setVideoParam(Cmd.getVideoParam(notify
							.getExtraInfo()));
					// Video status 2 means the picture is closed locally, so the new subscription
					// is paused at once.
					if (speaker.getVideoStatus() == 2) {
						CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged()，视频画面关闭状态，暂停订阅");
						pauseSubscribe(userId, 1);
					}
				} else if (mediaType == 2) {
					CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged() 发布音频流，将麦克风置为打开状态");
					speaker.setMICStatus(1);
				} else if (mediaType == 3) {
					speaker.setDocVideoParam(Cmd.getVideoParam(notify
							.getExtraInfo()));
				}
				// Listeners are told only after the speaker's state has been updated.
				handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_STREAM_PUBLISH, notify);
			}
		} else if (operatorType == 2) {
			// A resource with no record was already unsubscribed, so a repeated unpublish notice
			// is dropped.
			if (speaker.getStreamInfo(resourceId) == null) {
				CustomLog.w(TAG, "该流已经取消订阅，不在处理! mediaType="+mediaType+" resourceId="+resourceId);
			} else {
				if (mMeetingInfo.mpuMode == 1
						&& !userId.equals(mMeetingInfo.mMeetingMasterAccountId)
						&& speaker.getInterActInfo() == 2) {
					CustomLog.w(TAG, "当前发言者不在互动状态，不处理音视频流");
					return;
				}

				// The notice passed to listeners carries the converted media type; the local
				// mediaType keeps the original value for the camera and mic checks below.
				notify.setMediaType(SpeakerInfo
						.ParseSmMediaTypeToStp(mediaType));
				CustomLog.i(TAG, "解析 operatorType 为取消发布流  resourceId: "
						+ resourceId + " |mediaType：" + mediaType +" syncId:"+syncId);
						
				// The stream id is read before removeStreamInfo, which drops the record it comes
				// from.
				mSMSDKControl.unSucscribe(speaker.getStreamIdByResource(
						resourceId));
				speaker.removeStreamInfo(resourceId);

				if (mediaType == 1) {
					CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged()" +" 取消发布视频流，将摄像头置为关闭状态");
					speaker.setCamStatus(2);
				} else if (mediaType == 2) {
					CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged() 取消发布音频流，将麦克风置为关闭状态");
					speaker.setMICStatus(2);
				}
				handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_STREAM_UNPUBLISH, notify);
			}
		}
	}

	/**
	 * Applies new video parameters for media type 1 or document video parameters for type 3;
	 * listeners get notice 64 with the user id for any media type.
	 */
	private void handleServerNoticeUpdateStream(Cmd notify) {
		int meetingId = notify.getMeetingId();
		String userId = notify.getAccountId();
		String userName = notify.getUserName();

		CustomLog.i(TAG, "处理收到服务器流更新  meetingId: " + meetingId + " | userId: "
				+ userId + " |userName: " + userName);
		if (meetingId != mMeetingInfo.meetingId) {
			CustomLog.e(TAG, "error! 会议id和当前会议id不一致。 "
					+ "current meetingId: " + mMeetingInfo.meetingId);
			return;
		}

		SpeakerInfo speaker = getSpeakerInfoById(userId);
		if (speaker == null) {
			CustomLog.e(TAG, "error! 不存在该发言者 userId: " + userId);
			return;
		}

		int mediaType = notify.getMediaType();
		if (mediaType == 1) {
			CustomLog.d(TAG, "更新视频流");
			speaker.setVideoParam(Cmd.getVideoParam(notify
					.getExtraInfo()));
		} else if (mediaType == 3) {
			CustomLog.d(TAG, "更新文档视频流");
			speaker.setDocVideoParam(Cmd.getVideoParam(notify
					.getExtraInfo()));
		}
		handleNotifyListenerListOnNotify(NotifyType.SPEAKER_VIDEO_PARAM_UPDATE, userId);
	}

	/**
	 * 暂停订阅指定视讯号的流信息
	 * 
	 * @param accountId
	 * @param mediaType
	 * @return -1-参数错误
	 *            -2-该视讯号没有发言，无法暂停订阅
	 *            -3-该视讯号没有对应的流信息发布
	 *            -4-SDK异常
	 *            -5-SDK未初始化
	 */
	public int pauseSubscribe(String accountId, int mediaType) {
		CustomLog.i(TAG, "GalnefenOpenSDK::pauseSubscribe() accountId: "
				+ accountId + " | StreamType: " + mediaType);
		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}
		// A caller's own account is rejected; only remote speakers can be paused.
		if (TextUtils.isEmpty(accountId) || accountId.equals(mMeetingInfo.accountId)) {
			CustomLog.e(TAG, "参数错误 accoutId不能为空，且不是自己: " + accountId);
			return -1;
		}

		SpeakerInfo res = null;
		if (mMeetingInfo != null) {
			res = mMeetingInfo.getSpeakerByAccountId(accountId);
		}
		if (res == null) {
			CustomLog.e(TAG, "该视讯号没有发言，无法暂停订阅");
			return -2;
		}

		int streamId = res.getSreamIdByMediaType(mediaType);
		if (streamId == -1) {
			CustomLog.e(TAG, "该视讯号没有对应的流信息发布");
			return -3;
		}

		if (mSMSDKControl != null) {
			int result = mSMSDKControl.pauseSubscribe(streamId);
			CustomLog.d(TAG, "GalnefenOpenSDK::pauseSubscribe() result: " + result);
			return result;
		} else {
			return -4;
		}

	}

	/**
	 * 继续订阅指定视讯号的流信息
	 * 
	 * @param accountId
	 * @param mediaType
	 * @return
	 */
	public int resumeSubscribe(String accountId,int mediaType) {
		CustomLog.i(TAG, "GalnefenOpenSDK::resumeSubscribe() accountId: " + accountId
				+ " | StreamType: " + mediaType);
		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}
		if (TextUtils.isEmpty(accountId) || accountId.equals(mMeetingInfo.accountId)) {
			CustomLog.w(TAG, "参数错误 accoutId不能为空，且不是自己: " + accountId);
			return -1;
		}
		SpeakerInfo speakerInfo = null;
		if (mMeetingInfo != null) {
			speakerInfo = mMeetingInfo.getSpeakerByAccountId(accountId);
		}
		if (speakerInfo == null) {
			CustomLog.w(TAG, "该视讯号没有发言，无法暂停订阅"); 
			return -2;
		}else if(mediaType == 1 && speakerInfo.getCamStatus()==2){
			CustomLog.d(TAG, "恢复订阅视频流，但对方摄像头是关闭状态，不予订阅");
			return -4;
		}else if(mediaType == 1 && speakerInfo.getVideoStatus() == 2){
			CustomLog.d(TAG, "恢复订阅视频流，但视频画面是关闭状态，不予订阅"); 
			return -4;
		}else if(mediaType == 3 && speakerInfo.getDocVideoStatus() == 2){
			CustomLog.d(TAG, "恢复订阅文档画面流，但文档画面是关闭状态，不予订阅"); 
			return -4;
		}
		if (mSMSDKControl == null) {
			CustomLog.e(TAG, "smsdk==null"); 
			return -5;
		}

		int streamId = speakerInfo.getSreamIdByMediaType(mediaType);
		if (streamId == -1) {
			CustomLog.w(TAG, "该视讯号没有对应的流信息发布"); 
			// Stream id -999 is handled as a stream that is recorded but not subscribed; it is
			// subscribed again and reported to listeners as a new publish.
			return -3;
		}else if(streamId == -999){
			// 流未订阅，重新订阅
			CustomLog.d(TAG, "resumeSubscribe 没有订阅视频流，重新订阅！");
			StreamInfo info = speakerInfo.getStreamInfoByMediaType(mediaType);
			int streamId2 = -1;
			int shareType = info.getShareType();
			if(mediaType==3 && mWhiteBoardFlag && shareType!=-1 && shareType!=0){
				streamId2 = mSMSDKControl.subscribe2(accountId, mediaType,
						info.getResourcesId(), info.getSyncId(), shareType);
				CustomLog.d(TAG, "subscribe2 streamId="+streamId2);
			}else{
				streamId2 = mSMSDKControl.subscribe(accountId, mediaType,
						info.getResourcesId(), info.getSyncId());
			}
			// The new id is written into the existing StreamInfo so later pause and resume calls
			// find it.
			info.setStreamId(streamId2);
			// The notice built here carries only the account id and media type.
			Cmd openMedia = new Cmd();
			openMedia.setAccountId(accountId);
			openMedia.setMediaType(mediaType);
			handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_STREAM_PUBLISH, openMedia);
			return 0;
		}
		int result = 0;
		if(mSMSDKControl != null)
			result = mSMSDKControl.continueSubscribe(streamId,mediaType);
		CustomLog.d(TAG, "GalnefenOpenSDK::resumeSubscribe() result: " + result); 
		return result;
	}

	/**
	 * 启动本地视讯号视频流的渲染和传输
	 * @param mediaType
	 * @param surfaceView
	 * @return
	 */
	public int startLocalVideo(int mediaType, SurfaceView surfaceView) {
		CustomLog.i(TAG, "GalnefenOpenSDK::startLocalVideo() 开始本地渲染 mediaType: "
				+ mediaType);
		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}

		SpeakerInfo res = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
		if (res == null) {
			CustomLog.w(TAG, "error! 当前没有发言");
			return -2;
		}

		int streamId = res.getSreamIdByMediaType(mediaType);
		if (streamId == -1) {
			CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
			return -3;
		}
		
		// For a document stream with the whiteboard on, the drawing actor is set from the share
		// type before rendering starts.
		if(mediaType == 3 && mWhiteBoardFlag){
			StreamInfo info = res.getStreamInfoByMediaType(mediaType);
			if(info != null && mGeoMetryControl != null){
				int shareType = info.getShareType();
				CustomLog.d(TAG, "GalnefenOpenSDK::startLocalVideo() shareType="+shareType);
				mGeoMetryControl.setGraphicManagerActor(info
						.getShareType());
				if(shareType!=-1 && shareType!=0){
					// The whiteboard is keyed by the frame-work stream id, not the media stream
					// id.
					int frameStreamID = mSMSDKControl.getFrameWorkStreamID(streamId);
					CustomLog.i(TAG, "GalnefenOpenSDK::startLocalVideo() streamId: "+streamId+" | frameStreamID: "+frameStreamID);
					mGeoMetryControl.addStreamInfo(surfaceView,
							Integer.parseInt(res.getAccountId()), frameStreamID);
				}
			}
		}
		// Rendering starts whether or not the whiteboard branch ran.
		mSMSDKControl.startRenderLocalVedio(streamId, mediaType,
				surfaceView);
		return 0;
	}
	
	/**
	 * 启动本地视讯号视频流的渲染和传输
	 * @param mediaType
	 * @param textureView
	 * @return
	 */
	public int startLocalVideo(int mediaType, TextureView textureView) {
		CustomLog.i(TAG, "GalnefenOpenSDK::startLocalVideo() TextureView 开始本地渲染 mediaType: "
				+ mediaType);
		if (mInitStatus != InitStatus.INITED) {
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}

		SpeakerInfo res = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
		if (res == null) {
			CustomLog.w(TAG, "error! 当前没有发言");
			return -2;
		}

		int streamId = res.getSreamIdByMediaType(mediaType);
		if (streamId == -1) {
			CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
			return -3;
		}

		mSMSDKControl.startRenderLocalVedio(streamId, mediaType,
				textureView);
		return 0;
	}

    public int stopLocalVideo(int mediaType) {
        CustomLog.i(TAG, "GalnefenOpenSDK::stopLocalVideo() 停止本地渲染 mediaType: " + mediaType);
        // Return codes used here: -5 not initialized, -2 no speaker entry for our own account.
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
        if (speaker == null) {
            CustomLog.w(TAG, "error! 当前没有发言");
            return -2;
        }
        CustomLog.d(TAG, "speaker = " + speaker.toString());
        //停止渲染
        int streamId = speaker.getSreamIdByMediaType(mediaType);
        CustomLog.d(TAG, "stopLocalVideo streamType=" + mediaType + "streamId=" + streamId);
        int result = 0;
        CustomLog.d(TAG, "stopLocalVideo stream.size=" + speaker.getmStreamsInfo());
        // With no published stream there is nothing to unpublish or stop, and the method returns
        // 0. The speaker entry is still dropped if it is empty and we are not speaking.
        if (streamId == -1) {
            CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
            if (speaker.getmStreamsInfo().size() <= 0) {
                //发言者已无视频流
                CustomLog.i(TAG, "stopLocalVideo 已无视频流信息,删除发言者信息");
                if (!mMeetingInfo.getSpeakStatus()) {
                    //自己不处于发言状态
                    mMeetingInfo.removeSpeaker(mMeetingInfo.accountId);
                }
            }
        } else {
            //取消发布
            result = mSMSDKControl.unPublish(streamId);
            // The unpublish result is only logged. The value returned is the stopRenderLocalVedio
            // result, so a failed unpublish still returns 0 if the render stop succeeds.
            if (result == 0) {
                CustomLog.i(TAG, "GalnefenOpenSDK 取消发布流成功. streamId: " + streamId);
            } else {
                CustomLog.w(TAG, "GalnefenOpenSDK 取消发布流失败. streamId: " + streamId + " | result: " + result);
            }
            //停止本地渲染
            result = mSMSDKControl.stopRenderLocalVedio(streamId, mediaType);
        }

        //将数据从本地的发言队列中移除
        if (mediaType == 1) {
            speaker.removeStreamInfo(100);
            speaker.removeStreamInfo(200);
            CustomLog.i(TAG, "stopLocalVideo 移除视频流，删除accountId信息");
        } else if (mediaType == 3) {
            // The share state and the screen-share stream id are reset before the stream entries
            // go, so nothing keeps pointing at a removed stream.
            speaker.setScreenShareInfo(2);
            if (mScreenShareControl != null) {
                mScreenShareControl.setStreamId(-1);
            }
            speaker.removeStreamInfo(300);
            speaker.removeStreamInfo(350);
            CustomLog.i(TAG, "stopLocalVideo 移除文档流");
        }

        //如果发言者已无视频流，需要删除发言者信息
        if (speaker.getmStreamsInfo().size() <= 0) {
            //发言者已无视频流
            CustomLog.i(TAG, "stopLocalVideo 已无视频流信息,删除发言者信息");
            if (!mMeetingInfo.getSpeakStatus()) {
                //自己不处于发言状态
                mMeetingInfo.removeSpeaker(mMeetingInfo.accountId);
            }
        }
        CustomLog.i(TAG, "mMeetingInfo..." + mMeetingInfo.getSpeakers().size());
        return result;
    }

    public int startRemoteVideo(String accountId, int mediaType, SurfaceView surfaceView) {
        CustomLog.i(TAG, "GalnefenOpenSDK::startRemoteVideo() accountId: " + accountId + " | StreamType: " + mediaType + " surfaceView: " +
                surfaceView.toString());
        // Return codes: -5 not initialized, -1 empty or own account, -2 no speaker, -4 unsupported
        // type, -3 no stream for that type.
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        // Remote rendering rejects an empty id and our own id; local streams go through
        // stopLocalVideo.
        if (TextUtils.isEmpty(accountId) || accountId.equals(mMeetingInfo.accountId)) {
            CustomLog.w(TAG, "参数错误 accoutId不能为空，且不是自己: " + accountId);
            return -1;
        }
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
        if (speaker == null) {
            CustomLog.w(TAG, "该视讯号没有发言，无法开始渲染");
            return -2;
        }
        // Only types 1 and 3 can be rendered remotely (video and document video, per the log
        // text); other types return -4.
        if (mediaType != 1 && mediaType != 3) {
            CustomLog.w(TAG, "Warning! mediaType不是视频或者文档视频，不支持开启远端渲染");
            return -4;
        }

        int remoteStreamId = speaker.getSreamIdByMediaType(mediaType);
        if (remoteStreamId == -1) {
            CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
            return -3;
        }

        if (mediaType == 3) {
            //文档渲染更新远端渲染窗口
            if (getRenderVideoInfo(accountId, mediaType) != null) {
                // Fills in the document render parameters once at start; later changes come only
                // from the render timer task.
                speaker.setDocVideoParam(getRenderVideoInfo(accountId, mediaType));
            }

            //文档渲染需要对其他通道的图元创建设置相应的渲染窗口
            if (mWhiteBoardFlag) {
                StreamInfo stream = speaker.getStreamInfoByMediaType(mediaType);
                if (stream != null && mGeoMetryControl != null) {
                    int shareType = stream.getShareType();
                    CustomLog.d(TAG, "GalnefenOpenSDK::startRemoteVideo() shareType=" + shareType);
                    //修改当前状态
                    mGeoMetryControl.setGraphicManagerActor(stream.getShareType());
                    // Share types -1 and 0 set the actor state but get no frame stream, so nothing
                    // is added to the graphics manager.
                    if (shareType != -1 && shareType != 0) {
                        int frameStreamID = mSMSDKControl.getFrameWorkStreamID(remoteStreamId);
                        CustomLog.i(TAG, "GalnefenOpenSDK::startRemoteVideo() streamId: " + remoteStreamId + " | frameStreamID: " + frameStreamID);
                        //将对应的流还原初始化图元
                        mGeoMetryControl.addStreamInfo(surfaceView, Integer.parseInt(speaker.getAccountId()), frameStreamID);
                    }
                }
            }
        }
        //开始渲染
        return mSMSDKControl.startRenderRemoteVedio(accountId, remoteStreamId, mediaType, surfaceView);
    }

    //每2秒获取一次文档渲染参数，参数有更新时通知监听者
    private void setRenderVideoTimeTask(final String accountId, final int mediaType, final SpeakerInfo speaker) {
        renderVideoTimer = new Timer();
        // Runs on the Timer's background thread, so the result is handed to
        // videoParamUpdateHandler rather than calling listeners here. With delay 0 and period 2000
        // ms the first check runs at once, then every 2 s until stopRemoteVideo cancels the timer.
        renderVideoTimerTask = new TimerTask() {
            @Override
            public void run() {
                int updateResult = -1;
                if (getRenderVideoInfo(accountId, mediaType) != null) {
                    updateResult = speaker.setDocVideoParam(getRenderVideoInfo(accountId, mediaType));
                }
                // Listeners are told only when setDocVideoParam returns 1. Any other value, or no
                // render info, sends nothing.
                if (updateResult == 1) {
                    Message msg = new Message();
                    msg.what = 6666;
                    msg.obj = accountId;
                    videoParamUpdateHandler.sendMessage(msg);
                }
            }
        };
        renderVideoTimer.schedule(renderVideoTimerTask, 0L, 2000L);
    }

    /*
    * 远端停止黑板渲染
    *
    * */
    public int stopWhiteBoardVideo(String accountId, int mediaType) {
        CustomLog.i(TAG, "GalnefenOpenSDK::stopWhiteBoardVideo() accountId: " + accountId + " | StreamType: " + mediaType);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopWhiteBoardVideo() error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        if (TextUtils.isEmpty(accountId) || accountId.equals(mMeetingInfo.accountId)) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopWhiteBoardVideo()参数错误 accoutId不能为空，且不是自己: " + accountId);
            return -1;
        }
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
        if (speaker == null) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopWhiteBoardVideo()该视讯号没有发言，无法停止渲染");
            return -2;
        }
        //停止渲染
        int streamId = speaker.getSreamIdByMediaType(mediaType);
        if (streamId == -1) {
            CustomLog.w(TAG, "GalnefenOpenSDK::stopRemoteVideo()该视讯号没有对应的流信息发布");
        }
        // Only stops rendering. Stream entries, subscription and speaker entry are kept, and 0 is
        // returned even when no stream was found.
        if ((mediaType == 1 || mediaType == 3) && streamId != -1) {
            //视频停止渲染方法和文档停止渲染方法
            mSMSDKControl.stopRenderRemoteVideo(streamId);
        }
        return 0;
    }


    public int startWhiteBoardVideo(String accountId, int mediaType, SurfaceView surfaceView) {
        CustomLog.i(TAG, "GalnefenOpenSDK::startWhiteBoardVideo() accountId: " + accountId + " | StreamType: " + mediaType + " surfaceView: " +
                surfaceView.toString());
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        if (TextUtils.isEmpty(accountId) || accountId.equals(mMeetingInfo.accountId)) {
            CustomLog.w(TAG, "参数错误 accoutId不能为空，且不是自己: " + accountId);
            return -1;
        }
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
        if (speaker == null) {
            CustomLog.w(TAG, "该视讯号没有发言，无法开始渲染");
            return -2;
        }
        if (mediaType != 1 && mediaType != 3) {
            CustomLog.w(TAG, "Warning! mediaType不是视频或者文档视频，不支持开启远端渲染");
            return -4;
        }
        int streamID = speaker.getSreamIdByMediaType(mediaType);
        if (streamID == -1) {
            CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
            return -3;
        }
        return mSMSDKControl.startRenderRemoteVedio(accountId, streamID, mediaType, surfaceView);

    }

    /**
     * 远端停止渲染
     *
     * @param accountId 远端的账户
     * @param mediaType 要停止渲染的流类型
     * @return 对应的返回值
     */
    public int stopRemoteVideo(String accountId, int mediaType) {
        CustomLog.i(TAG, "GalnefenOpenSDK::stopRemoteVideo() accountId: " + accountId + " | StreamType: " + mediaType);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopRemoteVideo() error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        if (TextUtils.isEmpty(accountId) || accountId.equals(mMeetingInfo.accountId)) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopRemoteVideo()参数错误 accoutId不能为空，且不是自己: " + accountId);
            return -1;
        }
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
        if (speaker == null) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopRemoteVideo()该视讯号没有发言，无法停止渲染");
            return -2;
        }

        //停止渲染
        int streamId = speaker.getSreamIdByMediaType(mediaType);
        if (streamId == -1) {
            CustomLog.w(TAG, "GalnefenOpenSDK::stopRemoteVideo()该视讯号没有对应的流信息发布");
        }
        if ((mediaType == 1 || mediaType == 3) && streamId != -1) {
            //视频停止渲染方法和文档停止渲染方法
            mSMSDKControl.stopRenderRemoteVideo(streamId);
        }

        // Stream and speaker entries are cleared only when the speaker state is 2. Otherwise the
        // entries stay and only the render is stopped.
        if (mediaType == 1) {
            //将视频流删除
            if (speaker.getSpeakerState() == 2) {
                clearSpeakerSubscribeStrems(speaker);
                CustomLog.i(TAG, "stopRemoteVideo 移除视频流");
            }
            //如果发言者已无视频流，需要删除发言者信息
            if (speaker.getSpeakerState() == 2
                    && speaker.getmStreamsInfo().size() <= 0) {
                //发言者已无视频流
                CustomLog.i(TAG, "stopRemoteVideo 已无视频流信息,删除发言者信息");
                mMeetingInfo.removeSpeaker(accountId);
            }
        } else if (mediaType == 3) {
            //取消订阅
            mSMSDKControl.unSucscribe(speaker.getSreamIdByMediaType(3));
            if (mWhiteBoardFlag) {
                StreamInfo stream = speaker.getStreamInfoByMediaType(mediaType);
                if (stream != null && mGeoMetryControl != null) {
                    int shareType = stream.getShareType();
                    if (shareType != -1 && shareType != 0) {
                        //通知图元管理模块移除该流
                        CustomLog.i(TAG, "stopRemoteVideo 告知图元管理模块 shareType=" + shareType);
                        mGeoMetryControl.removeStreamInfo(Integer.parseInt(mMeetingInfo.accountId), mSMSDKControl.getFrameWorkStreamID(streamId));
                    }
                }
            }
            // Type 4 entries are removed together with the type 3 document stream.
            speaker.removeStreamInfoByMediaType(mediaType);
            speaker.removeStreamInfoByMediaType(4);
            CustomLog.i(TAG, "stopRemoteVideo 移除文档流");
        }
        //取消定时器
        if (renderVideoTimer != null) {
            renderVideoTimer.cancel();
            renderVideoTimer = null;
        }
        if (renderVideoTimerTask != null) {
            renderVideoTimerTask.cancel();
            renderVideoTimerTask = null;
        }

        CustomLog.i(TAG, "GalnefenOpenSDK::stopRemoteVideo() speaker size: " + mMeetingInfo.getSpeakers().size());
        return 0;
    }

    //远端停止渲染，并移除SurfaceView上之前设置的回调
    public int stopRemoteVideo(String accountId, int mediaType, SurfaceView surfaceView) {
        CustomLog.i(TAG, "GalnefenOpenSDK::stopRemoteVideo() accountId: " + accountId + " | StreamType: " + mediaType);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopRemoteVideo() error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        if (TextUtils.isEmpty(accountId) || accountId.equals(mMeetingInfo.accountId)) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopRemoteVideo()参数错误 accoutId不能为空，且不是自己: " + accountId);
            return -1;
        }
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
        if (speaker == null) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopRemoteVideo()该视讯号没有发言，无法停止渲染");
            return -2;
        }
        //停止渲染
        int streamId = speaker.getSreamIdByMediaType(mediaType);
        if (streamId == -1) {
            CustomLog.w(TAG, "GalnefenOpenSDK::stopRemoteVideo()该视讯号没有对应的流信息发布");
        }
        if ((mediaType == 1 || mediaType == 3) && streamId != -1) {
            //视频停止渲染方法和文档停止渲染方法
            mSMSDKControl.stopRenderRemoteVideo(streamId);
        }

        // The SurfaceHolder callback is held in the stream entry, so it must be read and removed
        // from the view before the entry is dropped below.
        StreamInfo streamInfo = speaker.getStreamInfoByMediaType(mediaType);
        if (streamInfo != null && surfaceView != null) {
            CustomLog.d(TAG, "stopRemoteVideo 移除之前的回调 callBack=" + streamInfo.getSurfaceHolderCallBack());
            surfaceView.getHolder().removeCallback(streamInfo.getSurfaceHolderCallBack());
            // Cleared so this stream entry no longer holds the old callback.
            streamInfo.setSurfaceHolderCallBack(null);
        }

        if (mediaType == 1) {
            //将视频流删除
            if (speaker.getSpeakerState() == 2) {
                clearSpeakerSubscribeStrems(speaker);
                CustomLog.i(TAG, "stopRemoteVideo 移除视频流");
            }
            //如果发言者已无视频流，需要删除发言者信息
            if (speaker.getSpeakerState() == 2
                    && speaker.getmStreamsInfo().size() <= 0) {
                //发言者已无视频流
                CustomLog.i(TAG, "stopRemoteVideo 已无视频流信息,删除发言者信息");
                mMeetingInfo.removeSpeaker(accountId);
            }
        } else if (mediaType == 3) {
            if (mWhiteBoardFlag) {
                // streamInfo was read before the unsubscribe and removal below, so it is still
                // valid here.
                if (streamInfo != null && mGeoMetryControl != null) {
                    int shareType = streamInfo.getShareType();
                    if (shareType != -1 && shareType != 0) {
                        //通知图元管理模块移除该流
                        CustomLog.i(TAG, "stopRemoteVideo 告知图元管理模块 shareType=" + shareType);
                        mGeoMetryControl.removeStreamInfo(Integer.parseInt(mMeetingInfo.accountId), mSMSDKControl.getFrameWorkStreamID(streamId));
                    }
                }
            }
            //取消订阅
            mSMSDKControl.unSucscribe(speaker.getSreamIdByMediaType(3));
            //移除该那路流
            speaker.removeStreamInfoByMediaType(mediaType);
            speaker.removeStreamInfoByMediaType(4);
            CustomLog.i(TAG, "stopRemoteVideo 移除文档流");
        }
        //取消定时器
        if (renderVideoTimer != null) {
            renderVideoTimer.cancel();
            renderVideoTimer = null;
        }
        if (renderVideoTimerTask != null) {
            renderVideoTimerTask.cancel();
            renderVideoTimerTask = null;
        }

        CustomLog.i(TAG, "GalnefenOpenSDK::stopRemoteVideo() speaker size: " + mMeetingInfo.getSpeakers().size());
        return 0;
    }

    /**
     * Returns -5 if not initialised, -1 if not a speaker or the send fails, -2 if the mic status
     * is already 1, -3 if another request is pending, and 0 otherwise.
     */
    public int openMicrophone ( GalnefenOpenSDKOperationListener operationListerner )
    {
        CustomLog.d ( TAG, "GalnefenOpenSDK::openMicrophone "

        + "打开本地麦克风" );

        if ( mInitStatus != InitStatus.INITED )
        {
            CustomLog.e ( TAG, "error ! 未进行初始化" + " "

            + "initStatus: " + mInitStatus );

            return -5;
        }

        SpeakerInfo speakInfo = getSpeakerInfoById ( mMeetingInfo.accountId );

        if ( null == speakInfo )
        {
            CustomLog.w ( TAG, "GalnefenOpenSDK::openMicrophone "

            + "error! 当前未发言，无法打开麦克风" );


            return -1;
        }
        else if ( speakInfo.getMICStatus ( ) == 1 )
        {
            CustomLog.w ( TAG, "GalnefenOpenSDK::openMicrophone "

            + "error! 当前已是打开状态。" );

            return -2;
        }

        // In run environments 7 and 1 the listener is queued and success is reported
        // synchronously, before anything is sent. These environments also skip the busy check.
        if ( DeviceRunEnvironment.mDeviceRunEnvironment == 7
        || DeviceRunEnvironment.mDeviceRunEnvironment == 1 )
        {
            // 这两种运行环境下直接按申请成功处理
            mAskForOpenMicPhoneListenerList.add ( operationListerner );
            handleAskForOpenMicResp ( true, null );
        }
        else if ( mMeetingControlOperation != 0 )
        {
            // 防止重复请求

            CustomLog.w ( TAG, "正在执行其他操作..." + "mMeetingControlOperation = " + mMeetingControlOperation );

            return -3;
        }

        JSONArray jsonArray = new JSONArray ( );

        JSONObject json = new JSONObject ( );

        try
        {
            // Resource id 200 and media type 2 are the same audio values that the loudspeaker
            // methods below subscribe and unsubscribe.
            json.put ( "resourceId", String.valueOf ( 200 ) );

            json.put ( "mediaType", SpeakerInfo.ParseSmMediaTypeToStp ( 2 ) );

            json.put ( "extraInfo", Cmd.createExtraInfo ( speakInfo.getSyncId ( ), -1, -1 ) );
            jsonArray.put ( json );

            CustomLog.d ( TAG, "jsonArray=" + NBSJSONArrayInstrumentation.toString ( jsonArray ) );

            // Action 1 asks to publish here; closeMicrophone passes 2 for the reverse.
            int result =
                mMeetingControl.askPublishOrUnPublishStreams ( mToken, 1,
                        jsonArray );

            // In environments 7 and 1 the send result is ignored, because the outcome was already
            // reported above. Elsewhere a failed send returns -1 before the pending operation is
            // set, so a failure never blocks later requests.
            if ( DeviceRunEnvironment.mDeviceRunEnvironment != 7
            && DeviceRunEnvironment.mDeviceRunEnvironment != 1 )
            {
                if ( result != 0 )
                {
                    CustomLog.w ( TAG, "向 STP 发布流失败 " + "result: " + result );

                    return -1;
                }

                mMeetingControlOperation = 21;
                mAskForOpenMicPhoneListenerList.add ( operationListerner );
            }
        }
        catch ( JSONException e )
        {
            CustomLog.e ( TAG, "json 构造出错 : " + e.getMessage ( ) );

            return -1;
        }
        return 0;
    }

    /**
     * Return codes are the same as openMicrophone. Unlike there, the send result is checked and
     * operation 22 is recorded in every run environment.
     */
    public int closeMicrophone ( GalnefenOpenSDKOperationListener operationListerner )
    {
        CustomLog.d ( TAG, "GalnefenOpenSDK::closeMicrophone "

        + "关闭本地麦克风" );

        if ( mInitStatus != InitStatus.INITED )
        {
            CustomLog.e ( TAG, "error ! 未进行初始化" + " "

            + "initStatus: " + mInitStatus );

            return -5;
        }

        SpeakerInfo speakerInfo = getSpeakerInfoById ( mMeetingInfo.accountId );

        if ( null == speakerInfo )
        {
            CustomLog.w ( TAG, "GalnefenOpenSDK::openMicrophone "

            + "error! 当前未发言，无法关闭麦克风" );

            return -1;
        }
        else if ( speakerInfo.getMICStatus ( ) == 2 )
        {
            CustomLog.w ( TAG, "GalnefenOpenSDK::openMicrophone "

            + "error! 当前已是关闭状态。" );

            return -2;
        }

        if ( DeviceRunEnvironment.mDeviceRunEnvironment == 7
        || DeviceRunEnvironment.mDeviceRunEnvironment == 1 )
        {
            // 这两种运行环境下直接按申请成功处理
            mAskForCloseMicPhoneListenerList.add ( operationListerner );
            handleAskForCloseMicResp ( true, null );
        }
        else if ( mMeetingControlOperation != 0 )
        {
            // 防止重复请求

            CustomLog.w ( TAG, "正在执行其他操作..." + "mMeetingControlOperation = " + mMeetingControlOperation );

            return -3;
        }

        JSONArray jsonArray = new JSONArray ( );

        JSONObject json = new JSONObject ( );

        try
        {
            json.put ( "resourceId", String.valueOf ( 200 ) );

            json.put ( "mediaType", SpeakerInfo.ParseSmMediaTypeToStp ( 2 ) );

            json.put ( "extraInfo", Cmd.createExtraInfo ( speakerInfo.getSyncId ( ), -1, -1 ) );
            jsonArray.put ( json );

            CustomLog.d ( TAG, "jsonArray=" + NBSJSONArrayInstrumentation.toString ( jsonArray ) );

            int result =
                mMeetingControl.askPublishOrUnPublishStreams ( mToken, 2,
                        jsonArray );

            if ( result != 0 )
            {
                CustomLog.w ( TAG, "向 STP 取消发布流失败 " + "result: " + result );

                return -1;
            }

            mMeetingControlOperation = 22;

            mAskForCloseMicPhoneListenerList.add ( operationListerner );
        }
        catch ( JSONException e )
        {
            CustomLog.e ( TAG, "json 构造出错 : " + e.getMessage ( ) );

            return -1;
        }
        return 0;
    }

    /**
     * 当用户加入会议，关闭扬声器（取消订阅其他与会者的音频流）
     */
    public void personJoinMeetingCloseUserLoudSpeaker ( )
    {
        CustomLog.d ( TAG, "personJoinMeetingCloseUserLoudSpeaker" );

        // For every speaker other than ourselves whose mic status is 1, unsubscribes each audio
        // stream (media type 2). No listener is notified. A speaker with no stream entries leaves
        // the loudspeaker status untouched.
        for ( int i = 0 ; i < mMeetingInfo.getSpeakers ( ).size ( ) ; i++ )
        {
            SpeakerInfo speakerInfo = mMeetingInfo.getSpeakers ( ).get ( i );

            String userId = speakerInfo.getAccountId ( );
            CustomLog.e ( TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId );

            // 判断，若是自己，不需要处理
            if ( userId.equals ( mMeetingInfo.accountId ) )
            {
                CustomLog.d ( TAG, "GalnefenOpenSDK::unsubscribeStreams() " + "针对自己的流信息，不做处理。" );

                continue;
            }

            int syncId = speakerInfo.getSyncId ( );

            Iterator<Entry<Integer, StreamInfo>> iterator = speakerInfo.getmStreamsInfo ( ).entrySet ( ).iterator ( );

            // Resource ids are collected here and removed after the loop. Calling removeStreamInfo
            // inside the loop would change the map under a live entrySet iterator.
            ArrayList<Integer> needRemoveResourceIdList = new ArrayList<Integer> ( );
            
            while ( iterator.hasNext ( ) )
            {

                Entry<Integer, StreamInfo> entry = iterator.next ( );

                int resourcesId = entry.getKey ( );

                StreamInfo streamInfo = entry.getValue ( );
                CustomLog.i ( TAG, "GalnefenOpenSDK::unsubscribeStreams() " + "mediaType="
                + "2" + "streamInfo =" + streamInfo.toString ( ) );
             // 麦克风打开时，取消订阅音频流
                if ( speakerInfo.getMICStatus ( ) == 1)
                {
                    if ( streamInfo.getMediaType ( ) == 2 )
                    {
                        int result = mSMSDKControl.unSucscribe ( streamInfo.getStreamId ( ) );

                        // The sync id is copied onto the stream whether or not the unsubscribe
                        // succeeds.
                        streamInfo.setSyncId ( syncId );

                        if ( result == 0 )
                        {
                            CustomLog.i ( TAG, "GalnefenOpenSDK " + "取消订阅流成功。 mediaType： "
                            + "2" + " | streamId: " + streamInfo.getStreamId ( ) );

                            CustomLog.d ( TAG, "GalnefenOpenSDK::unSucscribe() "

                            + "取消音频流发布，将扬声器置为关闭状态" );
                            needRemoveResourceIdList.add ( resourcesId);

                            // Set on every successful unsubscribe. A speaker whose mic status is 2
                            // also sets it, without any unsubscribe.
                            this.mMeetingInfo.setLoudspeakerStatus ( 2 );
                            
                        }
                        else
                        {
                            CustomLog.w ( TAG, "GalnefenOpenSDK::unsubscribeStreams() " + "取消订阅流失败. mediaType: "
                            + "2" + " | streamId: " + streamInfo.getStreamId ( ) );
                            // for循环响应，不进行监听回调。

                        }
                    }
                }else if ( speakerInfo.getMICStatus ( ) == 2 ){
                    CustomLog.i ( TAG, "麦克风为关闭状态,不取消订阅音频流" );
                    this.mMeetingInfo.setLoudspeakerStatus ( 2 );
                    
                }
            }
            //清理发言者订阅信息
            for(Integer resourcesId:needRemoveResourceIdList){
                // Records the removed resource id so masterOpenUserLoudSpeaker resubscribes under
                // the same id. If a speaker had several audio entries, the last one removed is the
                // one kept.
                speakerInfo.setAudioResourceId ( resourcesId );
                speakerInfo.removeStreamInfo ( resourcesId );
            }
            CustomLog.d ( TAG, "GalnefenOpenSDK::personJoinMeetingCloseUserLoudSpeaker() " + "清理发言者的订阅信息结束 " + speakerInfo.toString ( ) );
        }
    }
    // 主持人关闭扬声器：取消订阅其他与会者的音频流
    public void masterCloseUserLoudSpeaker ( )
    {
        CustomLog.d ( TAG, "masterCloseUserLoudSpeaker" );

        boolean isCloseUserLoudSpeakerFlag=false;
        for ( int i = 0 ; i < mMeetingInfo.getSpeakers ( ).size ( ) ; i++ )
        {
            SpeakerInfo speakerInfo = mMeetingInfo.getSpeakers ( ).get ( i );

            String userId = speakerInfo.getAccountId ( );
            CustomLog.e ( TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId );

            // 判断，若是自己，不需要处理
            if ( userId.equals ( mMeetingInfo.accountId ) )
            {
                CustomLog.d ( TAG, "GalnefenOpenSDK::unsubscribeStreams() " + "针对自己的流信息，不做处理。" );

                continue;
            }

            int syncId = speakerInfo.getSyncId ( );

            Iterator<Entry<Integer, StreamInfo>> iterator = speakerInfo.getmStreamsInfo ( ).entrySet ( ).iterator ( );

            ArrayList<Integer> needRemoveResourceIdList = new ArrayList<Integer> ( );
            
            while ( iterator.hasNext ( ) )
            {

                Entry<Integer, StreamInfo> entry = iterator.next ( );

                int resourcesId = entry.getKey ( );

                StreamInfo streamInfo = entry.getValue ( );
                CustomLog.i ( TAG, "GalnefenOpenSDK::unsubscribeStreams() " + "mediaType="
                + "2" + "streamInfo =" + streamInfo.toString ( ) );
             // 麦克风打开时，取消订阅音频流
                if ( speakerInfo.getMICStatus ( ) == 1)
                {
                    if ( streamInfo.getMediaType ( ) == 2 )
                    {
                        int result = mSMSDKControl.unSucscribe ( streamInfo.getStreamId ( ) );

                        streamInfo.setSyncId ( syncId );

                        if ( result == 0 )
                        {
                            CustomLog.i ( TAG, "GalnefenOpenSDK " + "取消订阅流成功。 mediaType： "
                            + "2" + " | streamId: " + streamInfo.getStreamId ( ) );

                            CustomLog.d ( TAG, "GalnefenOpenSDK::unSucscribe() "

                            + "取消音频流发布，将扬声器置为关闭状态" );
                            needRemoveResourceIdList.add ( resourcesId);

                            this.mMeetingInfo.setLoudspeakerStatus ( 2 );
                            // The flag keeps notifyUserClosedLoudspeaker and event 79 from
                            // repeating for later speakers or streams.
                            if(!isCloseUserLoudSpeakerFlag){
                                notifyUserClosedLoudspeaker();
                                handleNotifyListenerListOnNotify ( 79, null );
                                isCloseUserLoudSpeakerFlag=true;
                            }
                        }
                        else
                        {
                            CustomLog.w ( TAG, "GalnefenOpenSDK::unsubscribeStreams() " + "取消订阅流失败. mediaType: "
                            + "2" + " | streamId: " + streamInfo.getStreamId ( ) );
                            if(!isCloseUserLoudSpeakerFlag){
                                handleNotifyListenerListOnNotify ( 80, null );
                                isCloseUserLoudSpeakerFlag=true;
                            }

                        }
                    }
                }else if ( speakerInfo.getMICStatus ( ) == 2 ){
                    CustomLog.i ( TAG, "麦克风为关闭状态,不取消订阅音频流" );
                    this.mMeetingInfo.setLoudspeakerStatus ( 2 );
                    
                    
                    if(!isCloseUserLoudSpeakerFlag){
                    	notifyUserClosedLoudspeaker();
                        handleNotifyListenerListOnNotify ( 79, null );
                        isCloseUserLoudSpeakerFlag=true;
                    }
                    
                }
            }
            //清理发言者订阅信息
            for(Integer resourcesId:needRemoveResourceIdList){
                speakerInfo.setAudioResourceId ( resourcesId );
                speakerInfo.removeStreamInfo ( resourcesId );
            }
            CustomLog.d ( TAG, "GalnefenOpenSDK::masterCloseUserLoudSpeaker() " + "清理发言者的订阅信息结束 " + speakerInfo.toString ( ) );
        }
    }

    // 主持人打开扬声器：订阅其他与会者的音频流
    public void masterOpenUserLoudSpeaker ( )
    {
        CustomLog.d ( TAG, "masterOpenUserLoudSpeaker" );

        boolean masterOpenUserLoudSpeakerFlag=false;
        
        for ( int i = 0 ; i < mMeetingInfo.getSpeakers ( ).size ( ) ; i++ )
        {
            SpeakerInfo speakerInfo = mMeetingInfo.getSpeakers ( ).get ( i );

            String userId = speakerInfo.getAccountId ( );
            CustomLog.e ( TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId );

            // 判断，若是自己，不需要处理
            if ( userId.equals ( mMeetingInfo.accountId ) )
            {
                CustomLog.d ( TAG, "GalnefenOpenSDK::subscribeStreams() " + "针对自己的流信息，不做处理。" );

                continue;
            }

            int syncId = speakerInfo.getSyncId ( );

            Iterator<Entry<Integer, StreamInfo>> iterator = speakerInfo.getmStreamsInfo ( ).entrySet ( ).iterator ( );

            StreamInfo streamInfo = new StreamInfo ( );

            // The resource id comes from the value saved by the close methods, or 200 if none was
            // saved. It is then reset to -1. Example: a close that removed resource 200 saves 200,
            // this reads it back, and the field returns to -1 for the next round.
            if ( speakerInfo.getAudioResourceId ( ) == -1 )
            {
                speakerInfo.setAudioResourceId ( 200 );
            }
            streamInfo.setResourcesId ( speakerInfo.getAudioResourceId ( ) );
            speakerInfo.setAudioResourceId ( -1 ); // 重置resourcesId

            streamInfo.setMediaType ( 2 );
            streamInfo.setSyncId ( syncId );

            // 麦克风关闭时，不订阅音频流
            if ( speakerInfo.getMICStatus ( ) == 2 )
            {
                CustomLog.i ( TAG, "麦克风为关闭状态,不订阅音频流" );
                this.mMeetingInfo.setLoudspeakerStatus ( 1 );
                if(!masterOpenUserLoudSpeakerFlag){
                    
                    notifyUserClosedLoudspeaker();
                    masterOpenUserLoudSpeakerFlag=true;
                    handleNotifyListenerListOnNotify ( 77, null );
                }
            }
            else if ( speakerInfo.getMICStatus ( ) == 1 )
            {
                int streamId = mSMSDKControl.subscribe ( userId, 2,
                        streamInfo.getResourcesId ( ), syncId );
                // subscribe signals success with a stream id greater than 0. Any other value
                // counts as failure, and the stream id stays unset.
                if ( streamId > 0 )
                {
                    CustomLog.i ( TAG, "GalnefenOpenSDK " + "订阅流成功。 mediaType： " + "2"
                    + " | streamId: " + String.valueOf ( streamId ) + " | resourceId:"
                    + String.valueOf ( streamInfo.getResourcesId ( ) ) );

                    CustomLog.d ( TAG, "GalnefenOpenSDK::subscribeStreams() " + "存在音频流发布，将扬声器置为打开状态" );

                    streamInfo.setStreamId ( streamId );

                    this.mMeetingInfo.setLoudspeakerStatus ( 1 );

                    if(!masterOpenUserLoudSpeakerFlag){
                        
                        notifyUserOpenedLoudspeaker();
                        masterOpenUserLoudSpeakerFlag=true;
                        handleNotifyListenerListOnNotify ( 77, null );
                    }
                }
                else
                {
                    CustomLog.w ( TAG, "GalnefenOpenSDK::subscribeStreams() " + "订阅流失败. mediaType: "
                    + "2" + " | streamId: " + String.valueOf ( streamInfo.getStreamId ( ) )
                    + " | resourceId:" + String.valueOf ( streamInfo.getResourcesId ( ) ) );
                    if(!masterOpenUserLoudSpeakerFlag){
                        handleNotifyListenerListOnNotify ( 78, null );
                        masterOpenUserLoudSpeakerFlag=true;
                    }
                }

                // 保存已订阅的流信息
                if ( streamInfo.getStreamId ( ) != -1 )
                {

                    speakerInfo.addStreamInfo ( streamInfo.getResourcesId ( ), streamInfo );
                }

                CustomLog.d ( TAG, "GalnefenOpenSDK::addSpeakerSubscribeStrems() " + "添加发言者的订阅信息结束 "
                + speakerInfo.toString ( ) );
            }
        }
    }
    
    /**
     * 申请打开本地扬声器
     */
    public int askForOpenLoudspeaker(GalnefenOpenSDKOperationListener operationLisenter)
    {
        CustomLog.d(TAG, "GalnefenOpenSDK::askForOpenLoudspeaker "

        + "申请打开本地扬声器");

        if (mInitStatus != InitStatus.INITED)
        {
            CustomLog.e(TAG, "error ! 未进行初始化" + " "

            + "initStatus: " + mInitStatus);
            return -5;
        }

        // 扬声器打开状态 无法再次打开
        if (mMeetingInfo.getLoudspeakerStatus() == 1)
        {
            CustomLog
            .w(TAG,

            "GalnefenOpenSDK::askForOpenLoudspeaker error! 当前已是打开状态。");
            return -2;

        }
        else if (mMeetingControlOperation != 0)
        {
            // 防止重复请求
            CustomLog.w(TAG, "正在执行其他操作..." + "mMeetingControlOperation="

            + mMeetingControlOperation);

            return -3;
        }

        if (mMeetingControl.askForOpenLoudspeaker(mToken) != 0)
        {
            CustomLog.d(TAG,

            "GalnefenOpenSDK::askForOpenLoudspeaker() " + "申请打开本地扬声器失败");
            return -1;
        }

        mMeetingControlOperation = 25;

        mAskForOpenLoudspeakerListenerList.add ( operationLisenter );

        // The status is set to 1 as soon as the request is accepted, before any response arrives.
        // A repeated call therefore returns -2 even while operation 25 is still pending.
        mMeetingInfo.setLoudspeakerStatus(1);

        return 0;
    }

    /**
     * 申请关闭本地扬声器
     */
    public int askForCloseLoudspeaker(GalnefenOpenSDKOperationListener operationListerner)
    {
        CustomLog.d(TAG, "GalnefenOpenSDK::askForCloseLoudspeaker "

        + "申请关闭本地扬声器");

        if (mInitStatus != InitStatus.INITED)
        {
            CustomLog.e(TAG, "error ! 未进行初始化" + " "

            + "initStatus: " + mInitStatus);
            return -5;
        }

        // 扬声器关闭状态 无法再次关闭
        if (mMeetingInfo.getLoudspeakerStatus() == 2)
        {
            CustomLog
            .w(TAG,

            "GalnefenOpenSDK::askForCloseLoudspeaker error! 当前已是关闭状态。");
            return -2;

        }
        else if (mMeetingControlOperation != 0)
        {
            // 防止重复请求
            CustomLog.w(TAG, "正在执行其他操作..." + "mMeetingControlOperation="

            + mMeetingControlOperation);

            return -3;
        }

        if (mMeetingControl.askForCloseLoudspeaker(mToken) != 0)
        {
            CustomLog.d(TAG,

            "GalnefenOpenSDK::askForCloseLoudspeaker() " + "申请关闭本地扬声器失败");
            return -1;
        }

        mMeetingControlOperation = 26;

        mAskForCloseLoudspeakerListenerList.add ( operationListerner );

        // The status is set to 2 as soon as the request is accepted, before the response, so a
        // repeated call returns -2.
        mMeetingInfo.setLoudspeakerStatus(2);

        return 0;
    }

    /**
     * 通过请求打开扬声器来改变自己在其他终端显示的扬声器状态
     */
    @Deprecated
    public void notifyUserOpenedLoudspeaker() {
        CustomLog.d(TAG, "GalnefenOpenSDK::notifyUserOpenedLoudspeaker"
                + " 通过请求打开扬声器来改变自己在其他终端显示的扬声器状态");
        mMeetingControl.askForOpenLoudspeaker(mToken);
    }

    /**
     * 通过请求关闭扬声器来改变自己在其他终端显示的扬声器状态
     */
    @Deprecated
    public void notifyUserClosedLoudspeaker() {
        CustomLog.d(TAG, "GalnefenOpenSDK::notifyUserClosedLoudspeaker"
                + " 通过请求关闭扬声器来改变自己在其他终端显示的扬声器状态");
        mMeetingControl.askForCloseLoudspeaker(mToken);
    }

    /**
     * 设置自动发言标志位
     *
     * @param isAutoSpeak 自动发言标志位
     * @return 函数执行结果码
     */
    public int setAutoSpeak(boolean isAutoSpeak) {
        // This works before initialization: it creates the meeting info if needed, and the flag is
        // read later when joining.
        if (null == mMeetingInfo) {
            mMeetingInfo = new MeetingInfo();
        }
        mMeetingInfo.isAutoSpeak = isAutoSpeak;
        return 0;
    }

    /**
     * 设置视频采集的模式，暂不可用
     */
    @Deprecated
    public int setVideoCaptureRate(int videoCaptureMode) {
        CustomLog.d(TAG, "GalnefenOpenSDK::setVideoCaptureRate 设置视频采集模式: "
                + videoCaptureMode);
        // Every public entry point returns -5 before initialization.
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        return 0;
    }

    /**
     * 设置摄像头视频采集上限参数
     *
     * @param resourceId     摄像头ID
     * @param videoParameter 摄像头参数
     * @return 函数执行结果码
     */
    public int setVideoParam(int resourceId, VideoParameter videoParameter) {
        CustomLog.d(TAG, "GalnefenOpenSDK::setVideoParam 设置视频采集模式." + "resourceId: "
                + resourceId);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        return mSMSDKControl.setVideoParam(resourceId, videoParameter);
    }

    /**
     * 设置UVC摄像头视频采集上限参数
     *
     * @param resourceId     摄像头ID
     * @param videoParameter 摄像头参数
     * @return 函数执行结果码
     */
    public int setUVCVideoParam(int resourceId, VideoParameter videoParameter) {
        CustomLog.d(TAG, "GalnefenOpenSDK::setUVCVideoParam 设置视频采集模式." + "resourceId: "
                + resourceId);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        return mSMSDKControl.setUVCVideoParam(resourceId, videoParameter);
    }

    /**
     * 设置媒体自适应配置
     *
     * @param param 自适应配置
     * @return 函数执行结果码
     */
    public int setMediaAdaptiveParam(String param) {
        CustomLog.d(TAG, "GalnefenOpenSDK::setMediaAdaptiveParam 设置媒体自适应配置." + "param: "
                + param);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        return mSMSDKControl.setMediaAdaptiveParam(param);
    }

    /**
     * 设置relay白名单
     *
     * @param RelayIDList relay白名单
     * @return 函数执行结果码
     */
    public int setRelayWhiteList(String RelayIDList) {
        CustomLog.d(TAG, "GalnefenOpenSDK::setRelayWhiteList() 设置relay白名单. "
                + RelayIDList);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        // The whitelist is only stored here; it takes effect on the next join request.
        mRelayIdWhiteList = RelayIDList;
        return 0;
    }

    /**
     * 反向操作数据视图画面
     *
     * @param dataviewerId 被操作者数据共享的dataViewerId
     * @param valueX       X轴加速度/触控点
     * @param valueY       Y轴加速度/触控点
     * @return 函数执行结果码
     */
    public int sendDataViewControlPoint(String dataviewerId, float valueX,
                                        float valueY) {
        CustomLog.i(TAG, "GalnefenOpenSDK::sendDataViewControlPoint()"
                + " 反向操作数据视图画面" + " dataviewerId:" + " " + dataviewerId
                + " |valueX: " + valueX + " |valueY: " + valueY);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // Only a current speaker may send control points. Not speaking returns -2, and a failed
        // send returns -1.
        SpeakerInfo localSpeakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);
        if (null == localSpeakerInfo) {
            CustomLog.w(TAG, "GalnefenOpenSDK::sendDataViewControlPoint"
                    + " error! 当前未发言，没有权限进行反向操作数据视图");
            return -2;
        }

        int result = mMeetingControl.sendDataViewControlPoint(dataviewerId,
                valueX, valueY);
        if (result != 0) {
            CustomLog.e(TAG, "向 STP 发送反向操作数据视图画面失败 result: " + result);
            return -1;
        }
        return 0;
    }

    /**
     * 设置当前预览窗口显示Size
     *
     * @return 函数执行结果码
     */
    @Deprecated
    public int adjustPreviewSize(int width, int height) {

        // This has no init check and relies on the media control already existing.
        return mSMSDKControl.adjustPreviewSize(width, height);
    }

    private int initMeetingControl() {
        CustomLog.i(TAG, "GalnefenOpenSDK::initMeetingControl()");
        mMeetingControl = new MeetingControl(mContext);
        int result = mMeetingControl.init(mMeetingControlListener,
                mMeetingInfo.meetingId, mMeetingInfo.accountId,
                mMeetingInfo.accountName, mRcURL, mCfgPath,
                mLogFileOutPath, mWhiteBoardFlag);
        CustomLog.i(TAG, "GalnefenOpenSDK::initMeetingControl() result: "
                + result);
        return result;
    }

    private int initSMSDKControl(boolean hasMicrophone) {
        CustomLog.i(TAG, "GalnefenOpenSDK::initSMSDKControl()");
        mSMSDKControl = new SMSDKControl(mContext);
        int result = mSMSDKControl.initSMSDK(mMeetingInfo.meetingId,
                mMeetingInfo.accountId, mRcURL, mCfgPath, mLogFileOutPath,
                mDeviceType, hasMicrophone, this, mSMSDKListener, mCodecType,
                mMeetingInfo);
        // Network info and the camera placeholder images are applied only when init succeeds. The
        // draw flag is applied either way.
        if (result == 0) {
            setRssiNetInfo();
            mSMSDKControl.setCloseCameraBackGroundId(mCloseCameraId);
            mSMSDKControl.setVideoLoadingImage(mBigImage, mSmallImage);
        }
        mSMSDKControl.setEnableDraw(mEnableDraw);

        return result;
    }

    /**
     * 初始化 ScreenShareControl
     */
    private int initScreenSharingControl() {
        CustomLog.i(TAG, "GalnefenOpenSDK::initScreenSharingControl()");
        mScreenShareControl = new ScreenShareControl();

        int result = mScreenShareControl.init(mContext, mMeetingInfo.accountId,
                NetConnectHelper.getLocalIp(mContext), mCfgPath,
                mLogFileOutPath, mScreenShareListener);
        return result;
    }

    /**
     * 初始化 GeoMetryControl
     *
     * @return 结果
     */
    private int initGeoMetryControl() {

        CustomLog.i(TAG, "GalnefenOpenSDK::initGeoMetryControl()");
        mGeoMetryControl = new GeoMetryControl();
        // The whiteboard processor comes from the meeting control, so initMeetingControl must run
        // before this method.
        mGeoMetryControl.setWhiteBoardProcessor(mMeetingControl
                .getWhiteBoardProcessor());
        mGeoMetryControl.setMeetingInfo(mMeetingInfo);
        return mGeoMetryControl.mediaGeometryInit(mLogFileOutPath, mCfgPath,
                adjustLibPath(), Integer.parseInt(mMeetingInfo.accountId), null);
    }

    /**
     * 初始化 libRDCodec编解码库路径
     *
     * @return 库路径
     */
    private String adjustLibPath() {
        String path = mContext.getApplicationContext().getPackageResourcePath();
        // The library path is built from the package name under /data/data; the package resource
        // path is only logged.
        String libRDCodecPath = "/data/data/" + mContext.getPackageName()
                + "/lib";
        CustomLog.d(TAG, "tttttttttt  libRDCodecPath = " + libRDCodecPath
                + "path=" + path);
        Log.e(TAG, "tttttttttt  libRDCodecPath = " + libRDCodecPath + "path="
                + path);
        return libRDCodecPath;
    }

    /**
     * 设置设备当前网络相关信息
     */
    private void setRssiNetInfo() {
        CustomLog.i(TAG, "GalnefenOpenSDK::setNetInfo()");
        if (mSMSDKControl != null) {
            int netType = NetConfig.getNetType(mContext);
            String activeIp = NetConnectHelper.getLocalIp(mContext);
            int netSpeed = PhoneStateMonitor.getInstance(mContext)
                    .getLinkSpeed();
            int rssi = PhoneStateMonitor.getInstance(mContext).getRSSI();

            // The last argument is always an empty string here.
            mSMSDKControl.setNetInfo(activeIp, netType, netSpeed, rssi, "");
            CustomLog.i(TAG, "mActiveIp=" + activeIp + "mNetType" + netType
                    + "mSpeed" + netSpeed + "mRssi=" + rssi);
        }
    }

    /**
     * 重新加入会议
     *
     * @param token
     */
    private int reJoinMeeting(String token) {
        CustomLog.i(TAG, "发送重新加入会议命令  mMeetingControlOperation = "
                + mMeetingControlOperation);
        // Only one meeting-control request may be pending at a time; any nonzero operation code
        // means another request is still outstanding, so this returns -3 without contacting the
        // server.
        if (mMeetingControlOperation != 0) {
            CustomLog.i(TAG, "重新加入会议失败,存在正在操作事件: -3");
            return -3;
        }
        mMeetingControlOperation = 2;
        mToken = token;
        int result = mMeetingControl.joinMeeting(mToken,
                mMeetingInfo.adminId, isSpeaking() ? 1
                        : 4,
                1,
                mMeetingInfo.accountName,
                mMeetingInfo.getStreamDesp(mMeetingInfo.accountId),
                mRelayIdWhiteList, mMeetingInfo.isAutoSpeak, mAdminFlag,
                mPollFlag, isNeedMpu);
        if (result != 0) {
            CustomLog.i(TAG, "重新加入会议失败 : -1");
            return -1;
        }
        // The media side joins only after the meeting request has been sent successfully. The null
        // check covers the case where the media control was never created.
        if (mSMSDKControl != null) {
            mSMSDKControl.joinMeeting();
        }
        CustomLog.i(TAG, "重新加入会议操作请求成功，等待服务器返回！");
        return 0;

    }

    /**
     * 向SMServer请求获取参会者列表信息
     */
    private int askForParticipatorList() {
        CustomLog.i(TAG, "发送获取参会者列表命令  mMeetingControlOperation = "
                + mMeetingControlOperation);
        int result;
        if (mMeetingControlOperation != 0) {
            return -3;
        }
        // Operation code 3 marks the participant-list request as pending until it is answered.
        mMeetingControlOperation = 3;
        result = mMeetingControl.getParticipatorList(mToken);
        if (result != 0) {
            return -1;
        }
        CustomLog.i(TAG, "发送获取参会者列表命令结束");
        return 0;
    }

    /**
     * 申请打开摄像头回应后的处理
     *
     * @param operationResult 是否申请成功
     * @param cmd             申请后返回的cmd
     */
    private void handleAskForOpenCameraResp(boolean operationResult,
                                            final Cmd cmd) {
        CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForOpenCamera()"
                + "处理申请打开摄像头回应，是否操作成功：" + operationResult);
        if (operationResult) {
            CustomLog.d(TAG, "打开摄像头操作,mMeetingType转为MEETING_TYPE_VIDEO,mFirstOpenCamera转为true");
            setMeetingShowType(1, true);
            if (mEnableSVC) {
                mSMSDKControl.setCameraOpenStatus(true);
            }
            // Preview is started here only for codec type 0 with SVC off. With SVC on, only the
            // camera-open flag is set. Other codec types skip the preview call.
            if (mCodecType == 0) {
                if (!mEnableSVC) {
                    CustomLog.d(TAG, "handleAskForOpenCameraResp startCameraPreview 软编软解");
                    int result = mSMSDKControl.startCameraPreview();
                    if (result != 0) {
                        CustomLog.e(TAG, "打开摄像头失败,result = " + result);
                        callbackAskForOpenCameraOperation(false, null);
                        return;
                    }
                }
            } else {
                CustomLog.d(TAG, "handleAskForOpenCameraResp startCameraPreview 硬编硬解");
            }
            SpeakerInfo speakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);
            if (null == speakerInfo) {
                CustomLog.e(TAG, "GalnefenOpenSDK::OpenCamera error!"
                        + " 当前未发言，无法打开摄像头");
                callbackAskForOpenCameraOperation(false, cmd);
                return;
            }
            // A camera that is already open is only logged; publishing still goes ahead.
            if (speakerInfo.getCamStatus() == 1) {
                CustomLog.e(TAG, "GalnefenOpenSDK::OpenCamera error!"
                        + " 当前已是打开状态。");
            }

            int syncId = speakerInfo.getSyncId();
            // The stream id stays -1 until the publish call returns the real one. Resource id 100
            // is used both to publish and as the map key.
            StreamInfo streamInfo = new StreamInfo(-1,
                    100, syncId, 1);
            int streamId = mSMSDKControl.publishCameraVideo(100,
                    syncId);
            // A negative stream id means publishing failed. The camera status is left unchanged
            // and nothing is added to the speaker's streams.
            if (streamId < 0) {
                CustomLog.e(TAG, "GalnefenOpenSDK::OpenCamera error!"
                        + " 发布视频流失败。");
                callbackAskForOpenCameraOperation(false, cmd);
                return;
            }
            speakerInfo.setCamStatus(1);
            streamInfo.setStreamId(streamId);
            CustomLog.i(TAG, "发布视频  streamId: " + streamId);

            speakerInfo.addStreamInfo(100, streamInfo);

            // The notify is sent only after the stream has been recorded, so listeners see the new
            // camera stream.
            handleNotifyListenerListOnNotify(NotifyType.OPEN_CAMERA, null);

        }
        // The early returns above already fire their own callback. This line is reached only on
        // success or when the request itself was refused.
        callbackAskForOpenCameraOperation(operationResult, cmd);
    }

    /**
     * 申请关闭扬声器回应的处理
     *
     * @param operationResult 是否申请成功
     * @param cmd             申请后返回的cmd
     */
    private void handleAskForCloseLoudSpeakerResp(boolean operationResult,
                                                  final Cmd cmd) {
        CustomLog.d(TAG,
                "GalnefenOpenSDK::handleAskForCloseLoudspeakerResp()"
                        + "处理申请关闭扬声器回应，是否操作成功：" + operationResult);
        if (operationResult) {
            // Every speaker except the local account is processed.
            for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
                SpeakerInfo speakerInfo = (SpeakerInfo) mMeetingInfo.getSpeakers().get(i);
                String userId = speakerInfo.getAccountId();
                CustomLog.e(TAG, "userId=" + userId
                        + "mMeetingInfo.accountId=" + mMeetingInfo.accountId);
                if (userId.equals(mMeetingInfo.accountId)) {
                    CustomLog.d(TAG,
                            "GalnefenOpenSDK::unsubscribeStreams()"
                                    + " 针对自己的流信息，不做处理。");
                    continue;
                }
                int syncId = speakerInfo.getSyncId();
                // Keys are collected here and removed after the loop, because removing entries
                // from the stream map while iterating its entry set would break the iterator.
                ArrayList<Integer> removeResourceIdList = new ArrayList<Integer>(); // 记录需要移除的StreamInfo
                // 循环取消订阅音频流
                Iterator<Map.Entry<Integer, StreamInfo>> iter = speakerInfo
                        .getmStreamsInfo().entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer, StreamInfo> entry = iter.next();
                    int resourceId = entry.getKey();
                    StreamInfo streamInfo = entry.getValue();
                    CustomLog.i(TAG,
                            "GalnefenOpenSDK::unsubscribeStreams() mediaType="
                                    + "2" + "streamInfo ="
                                    + streamInfo.toString());
                    // A speaker whose microphone status is 2 keeps its streams subscribed, but the
                    // loudspeaker status is still set to 2 for each of its entries.
                    if (speakerInfo.getMICStatus() == 2) {
                        CustomLog.i(TAG, "麦克风为关闭状态,不取消订阅音频流");
                        mMeetingInfo.setLoudspeakerStatus(2);
                        continue;
                    }
                    // Only audio streams (media type 2) of speakers whose microphone status is
                    // exactly 1 are unsubscribed; every other entry is left in place.
                    if (speakerInfo.getMICStatus() != 1
                            || streamInfo.getMediaType() != 2
                            ) {
                        continue;
                    }
                    // 取消订阅流
                    int result = mSMSDKControl.unSucscribe(streamInfo
                            .getStreamId());
                    // The sync id is written back whether or not the unsubscribe succeeded.
                    streamInfo.setSyncId(syncId);
                    if (result == 0) {
                        CustomLog.i(TAG, "GalnefenOpenSDK 取消订阅流成功。"
                                + " mediaType： " + "2" + " | streamId"
                                + ": " + streamInfo.getStreamId());
                        CustomLog.d(TAG,
                                "GalnefenOpenSDK::unSucscribe() 取消音频流发布，将扬声器置为关闭状态");
                        removeResourceIdList.add(resourceId);
                        mMeetingInfo
                                .setLoudspeakerStatus(2);
                    } else {
                        CustomLog.w(TAG, "GalnefenOpenSDK::unsubscribeStreams()"
                                + " 取消订阅流失败." + " mediaType: "
                                + "2" + " | streamId: "
                                + streamInfo.getStreamId());
                    }
                }
                // 移除取消订阅的StreamInfo
                for (int streamId : removeResourceIdList) {
                    speakerInfo.setAudioResourceId(streamId);
                    speakerInfo.removeStreamInfo(streamId);
                }
                CustomLog.d(TAG,
                        "GalnefenOpenSDK::handleAskForCloseLoudSpeakerResp()"
                                + " 清理发言者的订阅信息结束 "
                                + speakerInfo.toString());
            }

        }
        // This runs for every outcome, including a failed request, so the caller always receives
        // exactly one callback.
        callbackAskForCloseLoudspeakerOperation(operationResult, cmd);
    }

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
			handleNotifyListenerListOnNotify(NotifyType.CLOSE_CAMERA,null);//申请关闭摄像头成功后通知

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
						handleNotifyListenerListOnNotify(NotifyType.AUDIO_IN_DEVICE_INIT_FAILED, null);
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
						handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_START_RECORDING, meetingCmd);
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

    /**
     * Returns -1 if any speaker or stream entry is not a JSON object; speakers added before that
     * point stay in mMeetingInfo, and the MPU streams are then not handled. A missing speakers
     * array is not an error: MPU streams are still handled and 0 is returned.
     */
    private int initSpeakerInfo(Cmd cmd) {
        int interActInfo;
        CustomLog.i(this.TAG, "GalnefenOpenSDK::initSpeakerInfo()");
        JSONArray speakers = cmd.getSpeakers();
        if (speakers != null) {
            try {
                for (int i = 0; i < speakers.length(); i++) {
                    JSONObject speakerJson = speakers.optJSONObject(i);
                    if (speakerJson != null) {
                        CustomLog.d(this.TAG, "开始构造发言者信息   " + i);
                        SpeakerInfo speakerInfo = new SpeakerInfo("", "");
                        String userId = speakerJson.optString("userId");
                        speakerInfo.setAccountId(userId);
                        speakerInfo.setAccountName(speakerJson.optString("userName"));
                        // The master is always treated as interacting (1), whatever interActInfo
                        // the entry carries.
                        if (speakerJson.optString("userId").equals(this.mMeetingInfo.mMeetingMasterAccountId)) {
                            interActInfo = 1;
                        } else {
                            interActInfo = speakerJson.optInt("interActInfo");
                        }
                        speakerInfo.setInterActInfo(interActInfo);
                        speakerInfo.setSpeakerType(2);
                        speakerInfo.setScreenShareInfo(speakerJson.optInt("screenShareInfo"));
                        // The speaker is added before its streams are parsed; the streams are
                        // added to the same object afterwards.
                        this.mMeetingInfo.addSpeaker(speakerInfo);
                        CustomLog.d(this.TAG, "开始构造发言者流信息");
                        JSONArray streamArray = speakerJson.optJSONArray("streams");
                        if (streamArray == null) {
                            CustomLog.d(this.TAG, "该发言者无流信息");
                        } else {
                            for (int j = 0; j < streamArray.length(); j++) {
                                JSONObject streamJson = streamArray.getJSONObject(j);
                                // The stream's extraInfo is stored on cmd, replacing the previous
                                // stream's value. Every Cmd.getShareType, getVideoParam and
                                // getSyncId call below reads it back from cmd, so this must run
                                // before them.
                                cmd.setExtraInfo(streamJson.optString("extraInfo"));
                                StreamInfo streamInfo = new StreamInfo();
                                int resourceId = streamJson.optInt("resourceId");
                                int mediaType = SpeakerInfo.ParseStpMediaTypeToSM(streamJson.optInt("mediaType"));
                                streamInfo.setShareType(Cmd.getShareType(cmd.getExtraInfo()));
                                if (mediaType == 1) {
                                    // The camera is marked closed (2) in an audio meeting (show
                                    // type 0), and for the local account once mFirstOpenCamera is
                                    // false. Video parameters are stored only when the camera is
                                    // marked open.
                                    if (this.mMeetingShowType == 0) {
                                        CustomLog.d(this.TAG, "initSpeakerInfo，mMeetingShowType==MEETING_TYPE_AUDIO,将摄像头置为关闭状态");
                                        speakerInfo.setCamStatus(2);
                                    } else if (speakerInfo.getAccountId().equals(this.mMeetingInfo.accountId) && !this.mFirstOpenCamera) {
                                        CustomLog.d(this.TAG, "initSpeakerInfo，mFirstOpenCamera==false,将摄像头置为关闭状态");
                                        speakerInfo.setCamStatus(2);
                                    } else {
                                        CustomLog.d(this.TAG, "解析到视频流的发布信息,将摄像头置为打开状态");
                                        speakerInfo.setCamStatus(1);
                                        speakerInfo.setVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
                                    }
                                } else if (mediaType == 2) {
                                    CustomLog.d(this.TAG, "解析到音频流的发布信息,将麦克风置为打开状态");
                                    speakerInfo.setMICStatus(1);
                                } else if (mediaType == 3) {
                                    speakerInfo.setDocVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
                                }
                                streamInfo.setResourcesId(resourceId);
                                try {
                                    streamInfo.setSyncId(Cmd.getSyncId(cmd.getExtraInfo()));
                                } catch (Exception unused) {
                                    CustomLog.e(this.TAG, "error! streamJson.optString(CmdKey.SYNC_ID)" + streamJson.optString("extraInfo"));
                                    // A syncId that cannot be parsed is stored as -1, and the
                                    // stream is still added.
                                    streamInfo.setSyncId(-1);
                                }
                                streamInfo.setMediaType(mediaType);
                                CustomLog.d(this.TAG, "添加发言者 " + i + " 的流信息: " + streamInfo.toString());
                                speakerInfo.addStreamInfo(resourceId, streamInfo);
                            }
                            CustomLog.d(this.TAG, "构造发言者及流信息结束  " + i + ":" + speakerInfo.toString());
                        }
                    }
                }
                CustomLog.i(this.TAG, "GalnefenOpenSDK::initSpeakerInfo() 完成 ");
                this.mMeetingInfo.LogSpeakersInfo();
            } catch (JSONException e) {
                CustomLog.e(this.TAG, "GalnefenOpenSDK::initSpeakerInfo() error! " + e.toString());
                return -1;
            }
        }
        handleMpuStreams(cmd);
        return 0;
    }

    /**
     * Entries that are not objects still add an MpuSpeaker with no streams. A non-object stream
     * entry aborts the whole parse, and nothing is added to mMeetingInfo.
     */
    private void handleMpuStreams(Cmd cmd) {
        JSONArray mpuSpeakers = cmd.getMpuSpeakers();
        List<MpuSpeaker> mpuSpeakerList = new ArrayList<>();
        if (mpuSpeakers != null) {
            try {
                for (int i = 0; i < mpuSpeakers.length(); i++) {
                    MpuSpeaker mpuSpeaker = new MpuSpeaker();
                    JSONObject speakerJson = mpuSpeakers.optJSONObject(i);
                    if (speakerJson != null) {
                        mpuSpeaker.userId = speakerJson.optString("userId");
                        mpuSpeaker.userName = speakerJson.optString("userName");
                        mpuSpeaker.mpuSeq = speakerJson.optInt("sequence");
                        JSONArray streamArray = speakerJson.optJSONArray("streams");
                        if (streamArray == null) {
                            CustomLog.d(this.TAG, "该发言者无mpu流信息");
                        } else {
                            for (int j = 0; j < streamArray.length(); j++) {
                                JSONObject streamJson = streamArray.getJSONObject(j);
                                MpuInfo mpuInfo = new MpuInfo();
                                mpuInfo.pageNumber = streamJson.optInt("pNo");
                                mpuInfo.resourceId = streamJson.optInt("resourceId");
                                mpuInfo.mediaType = SpeakerInfo.ParseStpMediaTypeToSM(streamJson.optInt("mediaType"));
                                JSONObject attrJson = streamJson.optJSONObject("attr");
                                if (attrJson != null) {
                                    mpuInfo.frame = attrJson.optInt("frame");
                                    mpuInfo.bitRate = attrJson.optInt("bitRate");
                                    JSONObject dpiJson = attrJson.optJSONObject("dpi");
                                    if (dpiJson != null) {
                                        mpuInfo.width = dpiJson.optInt("width");
                                        mpuInfo.height = dpiJson.optInt("height");
                                    }
                                    mpuInfo.codec = attrJson.optString("codec");
                                }
                                mpuSpeaker.mpuInfoList.add(mpuInfo);
                            }
                        }
                    }
                    mpuSpeakerList.add(mpuSpeaker);
                }
            } catch (JSONException e) {
                CustomLog.e(this.TAG, "GalnefenOpenSDK::initSpeakerInfo() mpuSpeakers error! " + e.toString());
                return;
            }
        }
        // Only the MPU speaker with the highest sequence number is kept
        int maxSeq = -1;
        MpuSpeaker topSpeaker = null;
        for (int i = 0; i < mpuSpeakerList.size(); i++) {
            if (mpuSpeakerList.get(i).mpuSeq > maxSeq) {
                maxSeq = mpuSpeakerList.get(i).mpuSeq;
                topSpeaker = mpuSpeakerList.get(i);
            }
        }
        if (topSpeaker != null) {
            // The chosen speaker is appended, so calling this again adds another entry to
            // mpuSpeakerList.
            this.mMeetingInfo.mpuSpeakerList.add(topSpeaker);
        }
        mpuSpeakerList.clear();
    }

    private void subscribeStreams() {
        CustomLog.i(this.TAG, "GalnefenOpenSDK::subscribeStreams() 解析所有流信息订阅流");
        for (int i = 0; i < this.mMeetingInfo.getSpeakers().size(); i++) {
            SpeakerInfo speakerInfo = (SpeakerInfo) this.mMeetingInfo.getSpeakers().get(i);
            String accountId = speakerInfo.getAccountId();
            CustomLog.e(this.TAG, "userId=" + accountId + "mMeetingInfo.accountId=" + this.mMeetingInfo.accountId);
            if (accountId.equals(this.mMeetingInfo.accountId)) {
                CustomLog.d(this.TAG, "GalnefenOpenSDK::subscribeStreams() 针对自己的流信息，不做处理。");
            } else if (this.mMeetingInfo.mpuMode != 1 || accountId.equals(this.mMeetingInfo.mMeetingMasterAccountId) || speakerInfo.getInterActInfo() != 2) {
                int syncId = speakerInfo.getSyncId();
                Map<Integer, StreamInfo> map = speakerInfo.getmStreamsInfo();
                for (Map.Entry<Integer, StreamInfo> entry : map.entrySet()) {
                    StreamInfo value = entry.getValue();
                    int mediaType = value.getMediaType();
                    CustomLog.i(this.TAG, "GalnefenOpenSDK::subscribeStreams() mediaType=" + mediaType + "streamInfo =" + value.toString());
                    // -999 means no subscription was attempted
                    int streamId = -999;
                    int shareType = value.getShareType();
                    if (mediaType == 1) {
                        CustomLog.d(this.TAG, "GalnefenOpenSDK::subscribeStreams()中不处理视频订阅");
                    } else if (this.mWhiteBoardFlag && shareType != -1 && shareType != 0) {
                        streamId = this.mSMSDKControl.subscribe2(accountId, mediaType, value.getResourcesId(), syncId, shareType);
                        CustomLog.d(this.TAG, "subscribe2 streamId=" + streamId);
                    } else {
                        streamId = this.mSMSDKControl.subscribe(accountId, mediaType, value.getResourcesId(), syncId);
                    }
                    // A returned id of zero or below means the subscribe call failed; the stream
                    // id and the mic/camera status are then left unchanged.
                    if (streamId <= 0 && streamId != -999) {
                        CustomLog.w(this.TAG, "GalnefenOpenSDK::subscribeStreams() 订阅流失败. mediaType: " + mediaType + " | streamId: " + streamId);
                    } else {
                        CustomLog.i(this.TAG, "GalnefenOpenSDK 订阅流成功. mediaType: " + mediaType + " | streamId: " + streamId);
                        value.setStreamId(streamId);
                        if (mediaType == 1) {
                            CustomLog.d(this.TAG, "GalnefenOpenSDK::subscribeStreams() 存在视频流，摄像头置为打开状态");
                            speakerInfo.setCamStatus(1);
                            if (speakerInfo.getVideoStatus() == 2) {
                                CustomLog.d(this.TAG, "GalnefenOpenSDK::subscribeStreams() 视频画面关闭状态，暂停订阅");
                                pauseSubscribe(accountId, 1);
                            }
                        } else if (mediaType == 2) {
                            CustomLog.d(this.TAG, "GalnefenOpenSDK::subscribeStreams()  存在音频流发布，将麦克风置为打开状态");
                            speakerInfo.setMICStatus(1);
                        }
                    }
                }
            } else {
                CustomLog.w(this.TAG, "当前发言者不在互动状态，不处理音视频流");
            }
        }
        CustomLog.i(this.TAG, "GalnefenOpenSDK::subscribeStreams() 订阅流结束 ");
    }

    private void handleNotifyMasterMeetingModeResp(Cmd cmd) {
        int status = cmd.getStatus();
        CustomLog.i(this.TAG, "GalnefenOpenSDK::handleNotifyMasterMeetingModeResp() status: " + status);
        this.mMeetingControlOperation = 0;
        // On success the style toggles between 1 and 2; any value other than 1 becomes 1. The
        // pending operation is cleared before the callback runs.
        if (status == 0) {
            if (this.mMeetingInfo.mMeetingStyle == 1) {
                this.mMeetingInfo.mMeetingStyle = 2;
            } else {
                this.mMeetingInfo.mMeetingStyle = 1;
            }
            CustomLog.i(this.TAG, "设置会议模式成功 mCurMeetingInfo.mMeetingStyle: " + this.mMeetingInfo.mMeetingStyle);
            callbackChangeMeetingModeOperation(true, cmd);
            return;
        }
        CustomLog.i(this.TAG, "设置会议模式失败！");
        callbackChangeMeetingModeOperation(false, cmd);
    }

    private void handleMasterSetUserStartSpeakOnMicResp(Cmd cmd) {
        int status = cmd.getStatus();
        this.mMeetingControlOperation = 0;
        CustomLog.i(this.TAG, "GalnefenOpenSDK::handleMasterSetUserStartSpeakOnMicResp() 主持人指定发言回应: " + status);
        if (status == 0) {
            CustomLog.i(this.TAG, "主持人指定发言成功");
            callbackMasterSetUserStartSpeakOperation(true, cmd);
            return;
        }
        CustomLog.w(this.TAG, "主持人指定发言失败");
        callbackMasterSetUserStartSpeakOperation(false, cmd);
    }

    /**
     * The pending operation tells the two requests apart: 25 is open, 26 is close. Any other value
     * gets no callback. The operation is cleared only after the callbacks, unlike the other
     * handlers.
     */
    private void handleUserAskForOperateLoudspeakerResp(Cmd cmd) {
        int status = cmd.getStatus();
        CustomLog.i(this.TAG, "GalnefenOpenSDK::handleUserAskForOperateLoudspeakerResp() 用户申请操作扬声器回应: " + status);
        if (status == 0) {
            CustomLog.i(this.TAG, "用户操作扬声器成功");
            if (this.mMeetingControlOperation == 25) {
                handleAskForOpenLoudSpeakerResp(true, cmd);
            } else if (this.mMeetingControlOperation == 26) {
                // Notification 97 is sent only for a successful close, and before the close
                // callback.
                handleNotifyListenerListOnNotify(NotifyType.NOTIFY_USER_CLOSE_LOUDSPEAKER, null);
                handleAskForCloseLoudSpeakerResp(true, cmd);
            }
        } else {
            CustomLog.w(this.TAG, "用户操作扬声器失败");
            if (this.mMeetingControlOperation == 25) {
                handleAskForOpenLoudSpeakerResp(false, cmd);
            } else if (this.mMeetingControlOperation == 26) {
                handleAskForCloseLoudSpeakerResp(false, cmd);
            }
        }
        this.mMeetingControlOperation = 0;
    }

    private void handleMasterSetUserStopSpeakOnMicResp(Cmd cmd) {
        int status = cmd.getStatus();
        this.mMeetingControlOperation = 0;
        CustomLog.i(this.TAG, "handleMasterSetUserStopSpeakOnMicResp 主持人指定停止发言回应：" + status);
        if (status == 0) {
            CustomLog.i(this.TAG, "主持人指定停止发言成功");
            callbackMasterSetUserStopSpeakOperation(true, cmd);
            return;
        }
        CustomLog.w(this.TAG, "主持人指定停止发言失败");
        callbackMasterSetUserStopSpeakOperation(false, cmd);
    }

    private void handleMasterKickUserResp(Cmd cmd) {
        int status = cmd.getStatus();
        this.mMeetingControlOperation = 0;
        CustomLog.i(this.TAG, "handleMasterKickUserResp 主持人踢人回应：" + status);
        if (status == 0) {
            CustomLog.i(this.TAG, "主持人指定停止发言成功");
            callbackMasterKickUserOperation(true, cmd);
            return;
        }
        CustomLog.w(this.TAG, "主持人指定停止发言失败");
        callbackMasterKickUserOperation(false, cmd);
    }

    private void handleMasterTransferMasterIdResp(Cmd cmd) {
        int status = cmd.getStatus();
        int meetingId = cmd.getMeetingId();
        String newMasterId = cmd.getNewMasterId();
        String newMasterName = cmd.getNewMasterName();
        this.mMeetingControlOperation = 0;
        CustomLog.i(this.TAG, "handleMasterTransferMasterIdResp 主持人移交主持权限回应：" + status);
        // When the meeting id does not match, the pending operation is still cleared, but master
        // and role stay unchanged and no callback is made.
        if (meetingId != this.mMeetingInfo.meetingId) {
            CustomLog.e(this.TAG, "handleMasterTransferMasterIdResp 会议号不一致 mMeetingInfo.meetingId=" + this.mMeetingInfo.meetingId + " meetingId=" + meetingId);
        } else if (status == 0) {
            CustomLog.i(this.TAG, "handleMasterTransferMasterIdResp 主持人移交主持权限成功");
            CustomLog.d(this.TAG, "handleMasterTransferMasterIdResp 切换参会角色为普通参会方");
            this.mMeetingInfo.mMeetingMasterAccountId = newMasterId;
            this.mMeetingInfo.mMeetingMasterName = newMasterName;
            // After a successful transfer the local side becomes an ordinary participant (role 1).
            this.mMeetingInfo.mCurrentRole = 1;
            callbackMasterTransferMasterIdOperation(true, cmd);
        } else {
            CustomLog.w(this.TAG, "主持人移交主持权限失败");
            // A failed transfer clears the requested master id.
            this.mWantMasterId = "";
            callbackMasterTransferMasterIdOperation(false, cmd);
        }
    }

    /**
     * Returns the name of the first speaker with this account id, or "" when none matches,
     * including when str is null.
     */
    private String getAccountNameByAccountId(String str) {
        List<SpeakerInfo> speakers = getSpeakers();
        for (int i = 0; i < speakers.size(); i++) {
            if (speakers.get(i).getAccountId().equals(str)) {
                return speakers.get(i).getAccountName();
            }
        }
        return "";
    }

    private void handleServerNoticeMasterIdChanged(Cmd cmd) {
        String newMasterId = cmd.getNewMasterId();
        String newMasterName = cmd.getNewMasterName();
        int meetingId = cmd.getMeetingId();
        CustomLog.i(this.TAG, "GalnefenOpenSDK::handleServerNoticeMasterIdChanged 收到服务器通知终端移交主持人权限命令  newMasterId: " + newMasterId + " |newMasterName:" + newMasterName);
        if (this.mMeetingInfo.meetingId != meetingId) {
            CustomLog.e(this.TAG, "handleServerNoticeMasterIdChanged 会议号不一致 mMeetingInfo.meetingId=" + this.mMeetingInfo.meetingId + " meetingId=" + meetingId);
            return;
        }
        this.mMeetingInfo.mMeetingMasterAccountId = newMasterId;
        this.mMeetingInfo.mMeetingMasterName = newMasterName;
        // newMasterId must not be null here. The role becomes 2 only when the new master is the
        // local account, and 1 otherwise.
        if (newMasterId.equals(this.mMeetingInfo.accountId)) {
            CustomLog.d(this.TAG, "handleServerNoticeMasterIdChanged 切换参会角色为主持人");
            this.mMeetingInfo.mCurrentRole = 2;
        } else {
            CustomLog.d(this.TAG, "handleServerNoticeMasterIdChanged 切换参会角色为普通参会方");
            this.mMeetingInfo.mCurrentRole = 1;
        }
        // Listeners are notified after the master fields and role have been updated, so they see
        // the new values.
        handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_MASTERID_CHANGED, cmd);
        // Notification 105 is sent only when poll-and-push control exists and polling is enabled.
        if (this.mPollAndPushControl != null && this.mPollFlag) {
            handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_STOP_POLL_AND_PUSH, "");
        }
    }
	
	
	
	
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
		handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_END_MEETING, cmd);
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
		handleNotifyListenerListOnNotify(NotifyType.BE_KICKED, cmd);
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
		handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_MEETING_MODE_CHANGE, cmd);
	}
	
	private void handleServerNoticeUserAskForRaiseUp(Cmd cmd) {
		String userId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "GalnefenOpenSDK::handleServerNoticeUserAskForRaiseUp 收到服务器转发用户举手命令"+" "+" userId: "
				+userId+" |userName:"+userName);
		// Raise-hand notices reach listeners only for role 2, an admin, or mpuMode 1. Everyone
		// else only logs them.
		if(mMeetingInfo.mCurrentRole == 2 || mAdminFlag || mMeetingInfo.mpuMode == 1) {
			handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_USER_ASK_FOR_RAISE_HAND, cmd);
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
		handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_LIVE, cmd);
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
			handleNotifyListenerListOnNotify(NotifyType.PARTICIPANT_CHANGED, cmd);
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
			handleNotifyListenerListOnNotify(NotifyType.HANDLE_EXCEPTION_SUC, updateSpeakerInfo(cmd));
            // mStatus changes only after listeners were notified, so during notification they
            // still see the old status.
            mStatus = 1;
            mMeetingInfo.isDealWith981 = false;
        } else {
        	KeyEventWrite.write("100046_fail_"+mMeetingInfo.accountId+"_处理981失败");
            //显示加入其他终端失败
            handleNotifyListenerListOnNotify(NotifyType.HANDLE_EXCEPTION_FAIL, null);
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
		handleNotifyListenerListOnNotify(NotifyType.MASTER_OPERATE_USER_LOUDSPEAKER, cmd);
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
                handleNotifyListenerListOnNotify(NotifyType.MASTER_OPEN_USER_CAMERA, null);
            } else if (cmd.getNewStreamOperatorType() == 2) {
                handleNotifyListenerListOnNotify(NotifyType.MASTER_CLOSE_USER_CAMERA, null);
            } else {
                CustomLog.e(TAG, "video getNewStreamOperatorType:"
                        + String.valueOf(cmd.getNewStreamOperatorType()));
            }
        } else if (cmd.getMediaType() == 2) {
            if (cmd.getNewStreamOperatorType() == 1) {
                handleNotifyListenerListOnNotify(NotifyType.MASTER_OPEN_USER_MIC, null);
            } else if (cmd.getNewStreamOperatorType() == 2) {
                handleNotifyListenerListOnNotify(NotifyType.MASTER_CLOSE_USER_MIC, null);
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
					NotifyType.USER_OPEN_LOUNDSPEAKER, cmd);
		} else if (cmd.getType() == 2) {
			handleNotifyListenerListOnNotify(
					NotifyType.USER_CLOSE_LUNDSPEAKER, cmd);
		}
	}

    /**
     * Syncs the meeting's speakers with the speaker list in cmd: it adds, updates and removes
     * speakers and subscribes, resubscribes or unsubscribes their streams. Returns true when the
     * speaker set or a remote speaker's screen share or streams changed. A JSONException skips
     * only the rest of that one speaker.
     */
    private boolean updateSpeakerInfo(Cmd cmd) {
        CustomLog.i(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 更新发言者信息。 更新前  mCurMeetingInfo.mSpeakerInfoList.size = " + mMeetingInfo.getSpeakers().size() + " | " + mMeetingInfo.getSpeakers().toString());
        String accountId = "";
        String name = "";
        int screenShareInfo = 0;//屏幕分享状态：1连接，2断开
        boolean isSpeakerInfoChanged = false;//对比当前的发言者信息，是否有改变
        int speakerType = 0;

        // Filled before any continue below, so the local account and speakers without streams stay
        // in it and survive the removal pass at the end. A null entry is skipped before this
        // point, so that speaker is later treated as gone.
        ArrayList<String> accountIdList = new ArrayList<String>();//本次解析出的所有发言者的accountId

        JSONArray speakerArray = cmd.getSpeakers();//把cmd中的speaker信息，取出来，存入JsonArray中

        if (speakerArray != null) {

            for (int i = 0; i < speakerArray.length(); i++) {
                // 单个发言者解析出错时，记录错误后继续解析下一个发言者
                try {
                    JSONObject speakerJson = speakerArray.getJSONObject(i);

                    if (speakerJson == null) {
                        continue;
                    }
                    // optString and optInt return "" and 0 for missing keys. A missing
                    // screenShareInfo therefore differs from 1 and 2 and counts as a change for an
                    // existing remote speaker.
                    accountId = speakerJson.optString("userId");
                    name = speakerJson.optString("userName");
                    CustomLog.d(TAG, "解析第 " + i + " 个发言者信息  accountId: " + accountId + " name: " + name);


                    screenShareInfo = speakerJson.optInt("screenShareInfo");
                    speakerType = speakerJson.optInt("speakerType");
                    accountIdList.add(accountId);

                    SpeakerInfo speakerInfo = getSpeakerInfoById(accountId);
                    // 如果发言者已经存在 查看信息是否有变
                    // 0：新增发言者，1：已存在的发言者
                    int streamIndex = -1;
                    if (speakerInfo != null) {
                        CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 发言者已存在，稍后对比流信息是否有变更: " + accountId);
                        // For the local account only the screen share state is reconciled. A local
                        // "disconnected" (2) wins over the server's "connected" (1), but the
                        // server's "disconnected" wins over a local "connected". The loop then
                        // moves on: own streams are never subscribed and this path never sets the
                        // changed flag.
                        if (accountId.equalsIgnoreCase(mMeetingInfo.accountId)) {
                            // 本地和stp的屏幕分享状态不一致时的处理
                            if (speakerInfo.getScreenShareStatus() == 2 && screenShareInfo == 1) {
                                // 本地认为已经断开，stp说连接
                                CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 本地为屏幕分享断开状态，stp告知为连接状态，依然认为是断开");

                            } else if (speakerInfo.getScreenShareStatus() == 1 && screenShareInfo == 2) {
                                // 本地认为已经连接，stp说断开
                                CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 本地为屏幕分享连接状态，stp告知为断开状态，以stp状态为准");

                                speakerInfo.setScreenShareInfo(screenShareInfo);
                                if (mScreenShareControl != null) {
                                    mScreenShareControl.forceStopSharing(1, "stp服务器告知断开");
                                }

                                // Reads the stream id for resource 300 before the entry is removed
                                // on the next line; the reverse order would lose the id to
                                // unpublish.
                                mSMSDKControl.unPublish(speakerInfo.getStreamIdByResource(300));
                                speakerInfo.removeStreamInfo(300);
                                speakerInfo.removeStreamInfo(350);
                            }
                            continue;
                        } else {
                            if (screenShareInfo != speakerInfo.getScreenShareStatus()) {
                                isSpeakerInfoChanged = true;
                                // 发言者信息有改变，保存最新的信息
                                speakerInfo.setScreenShareInfo(screenShareInfo);
                            }
                            // 1 marks an existing remote speaker and 0 a new one. Every
                            // local-account path continues before the switch, so -1 never reaches
                            // it.
                            streamIndex = 1;
                        }
                    } else {
                        // new发言者，存到当前sdk里去
                        CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 新增发言者: " + accountId);
                        // The new speaker is added to the meeting before its streams are parsed,
                        // so it is also kept when it has no streams or when a later JSON error
                        // stops its parsing.
                        speakerInfo = new SpeakerInfo("", "");
                        speakerInfo.setAccountId(accountId);
                        speakerInfo.setAccountName(name);
                        speakerInfo.setSpeakerType(speakerType);

                        isSpeakerInfoChanged = true;

                        speakerInfo.setScreenShareInfo(screenShareInfo);

                        // 新增发言者是自己的情况，需要发布自己的音视频流
                        mMeetingInfo.addSpeaker(speakerInfo);
                        // A new local speaker publishes its own streams and never subscribes to
                        // them.
                        if (accountId.equalsIgnoreCase(mMeetingInfo.accountId)) {
                            CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 新增发言者是自己，需要发布自己音视频流");
                            publishStremsInfo();
                            continue;
                        } else {
                            CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 新增发言者不是自己，稍后解析流进行流订阅");
                        }
                        streamIndex = 0;
                    }

                    /**
                     * @Get Streams Information
                     */
                    JSONArray streamArray = speakerJson.optJSONArray("streams");
                    // With no "streams" array the speaker keeps its place in the list but loses
                    // all subscriptions. Cam and mic states are left as they were because the
                    // reset below is never reached.
                    if (streamArray == null) {
                        //该发言者无流信息，清除所有流信息
                        CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 该发言者无流信息，清除流 ");
                        clearSpeakerSubscribeStrems(speakerInfo);
                        continue;
                    }

                    // Old cam and mic states are kept only for the log lines at the end. Both are
                    // then reset to closed (2), and each listed stream reopens its own kind, so a
                    // media type missing from the list ends up closed.
                    int camStatus = speakerInfo.getCamStatus();
                    int micStatus = speakerInfo.getMICStatus();

                    speakerInfo.setCamStatus(2);
                    speakerInfo.setMICStatus(2);

                    ArrayList<Integer> streamIdList = new ArrayList<Integer>();
                    boolean bparamIsChanged = false;
                    boolean bDocParamIsChanged = false;

                    // 更新发言者的所有流信息，并且对比之前的流，更新流。（对比新旧列表，把新加的流新增订阅，把不在新列表里的流删除）
                    for (int j = 0; j < streamArray.length(); j++) {

                        JSONObject streamInfo = streamArray.getJSONObject(j);

                        int resourceId = streamInfo.optInt("resourceId");
                        String extraInfo = streamInfo.optString("extraInfo");
                        // Overwrites the command's extraInfo for every stream. After the loop cmd
                        // carries the last stream's value, and that cmd is what event 63 passes
                        // on.
                        cmd.setExtraInfo(extraInfo);
                        int syncId = Cmd.getSyncId(cmd.getExtraInfo());
                        int mediaType = SpeakerInfo.ParseStpMediaTypeToSM(streamInfo.optInt("mediaType"));

                        // Holds resource ids, which are the keys of the speaker's stream map that
                        // the removal pass compares against.
                        streamIdList.add(resourceId);

                        // After ParseStpMediaTypeToSM, 1 is video, 2 is audio and 3 is document
                        // video, as the log lines state.
                        if (mediaType == 1) {
                            CustomLog.d(TAG, "解析到视频流的发布信息,将摄像头置为打开状态");
                            int showType = mMeetingShowType;
                            if (showType == 0) {
                                // 音频会议，摄像头置为关闭状态
                                CustomLog.d(TAG, "updateSpeakerInfo,mMeetingShowType==MEETING_TYPE_AUDIO,将摄像头置为关闭状态");
                                speakerInfo.setCamStatus(2);
                            } else if (speakerInfo.getAccountId().equals(mMeetingInfo.accountId) && !mFirstOpenCamera) {
                                // 自己且mFirstOpenCamera为false时，摄像头置为关闭状态
                                CustomLog.d(TAG, "updateSpeakerInfo,mFirstOpenCamera==false,将摄像头置为关闭状态");
                                speakerInfo.setCamStatus(2);
                            } else {
                                speakerInfo.setCamStatus(1);
                            }
                            if (!speakerInfo.getVideoParam().isParamEqual(Cmd.getVideoParam(cmd.getExtraInfo()))) {
                                CustomLog.d(TAG, "视频采集参数发生改变，需要更新");
                                speakerInfo.setVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
                                bparamIsChanged = true;
                            }
                        } else if (mediaType == 2) {
                            CustomLog.d(TAG, "解析到音频流的发布信息,将麦克风置为打开状态");
                            speakerInfo.setMICStatus(1);
                        } else if (mediaType == 3) {
                            CustomLog.d(TAG, "解析到文档视频流的发布信息");
                            if (!speakerInfo.getDocVideoParam().isParamEqual(Cmd.getVideoParam(cmd.getExtraInfo()))) {
                                CustomLog.d(TAG, "文档视频采集参数发生改变，需要更新");
                                speakerInfo.setDocVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
                                bDocParamIsChanged = true;
                            }
                        }
                        switch (streamIndex) {
                        case 0:
                            /**
                             * @New Speaker. Subscribe Streams.
                             */
                            StreamInfo newStreamInfo2 = new StreamInfo();
                            newStreamInfo2.setResourcesId(resourceId);
                            newStreamInfo2.setSyncId(syncId);
                            newStreamInfo2.setMediaType(mediaType);

                            int iStreamId2 = 0;
                            // 视频流不在此处订阅
                            if (mediaType == 1) {
                                CustomLog.d(TAG, "updateSpeakerInfo 0 不处理视频订阅");
                                iStreamId2 = -999;
                            } else if (mediaType == 1 && mMeetingShowType == 0) {//是音频会议,不订阅视频流
                                CustomLog.d(TAG, "updateSpeakerInfo,是音频会议,不订阅视频流");
                                iStreamId2 = 0;
                            } else {
                                iStreamId2 = mSMSDKControl.subscribe(accountId, mediaType, resourceId, syncId);
                            }
                            if (iStreamId2 <= 0 && iStreamId2 != -999) {
                                CustomLog.e(TAG, "新增发言者，流订阅失败,mediaType: " + mediaType + " streamId: " + iStreamId2);
                            } else {
                                CustomLog.d(TAG, "新增发言者，流订阅成功,mediaType:" + mediaType + " streamId: " + iStreamId2);
                                // A deferred video stream of a speaker whose video status is 2
                                // (closed) has its subscription paused.
                                if (mediaType == 1 && speakerInfo.getVideoStatus() == 2) {
                                    CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo()，视频画面关闭状态，暂停订阅");
                                    pauseSubscribe(accountId, 1);
                                }
                            }
                            newStreamInfo2.setStreamId(iStreamId2);

                            speakerInfo.addStreamInfo(resourceId, newStreamInfo2);
                            break;
                        case 1:
                            /**
                             * @Existing Speaker
                             */
                            StreamInfo streamInfo2 = speakerInfo.getStreamInfo(resourceId);
                            if (streamInfo2 == null) {
                                CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 新增了流信息,mediaType: " + mediaType);
                                StreamInfo newStreamInfo = new StreamInfo();
                                newStreamInfo.setResourcesId(resourceId);
                                newStreamInfo.setSyncId(syncId);
                                newStreamInfo.setMediaType(mediaType);

                                if (accountId != mMeetingInfo.accountId) {
                                    int iStreamId = 0;
                                    // 视频流不在此处订阅
                                    if (mediaType == 1) {
                                        CustomLog.d(TAG, "updateSpeakerInfo 1 不处理视频订阅");
                                        iStreamId = -999;
                                    } else {
                                        iStreamId = mSMSDKControl.subscribe(accountId, mediaType, resourceId, syncId);
                                    }
                                    if (iStreamId <= 0 && iStreamId != -999) {
                                        CustomLog.e(TAG, "新增流订阅失败! " + iStreamId);
                                    } else {
                                        CustomLog.d(TAG, "新增流订阅成功");
                                    }
                                    if (mediaType == 1) {
                                        CustomLog.d(TAG, "新增视频流，判断是否需要暂停订阅");
                                        if (speakerInfo.getVideoStatus() == 2) {
                                            CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo()，视频画面关闭状态，暂停订阅");
                                            pauseSubscribe(accountId, 1);
                                        }
                                    }
                                    newStreamInfo.setStreamId(iStreamId);
                                }

                                speakerInfo.addStreamInfo(resourceId, newStreamInfo);
                                // A stream added to an existing speaker counts as a change even
                                // when its subscribe call failed.
                                isSpeakerInfoChanged = true;

                            } else if (resourceId != streamInfo2.getResourcesId()
                                    || syncId != streamInfo2.getSyncId()) {
                                //如果流ID和syncId发生改变时，且已经订阅过，则取消订阅流后，重新订阅流
                                CustomLog.d(TAG, "");
                                // The old subscription is released before the entry gets the new
                                // sync id and stream id.
                                mSMSDKControl.unSucscribe(streamInfo2.getStreamId());

                                streamInfo2.setResourcesId(resourceId);
                                streamInfo2.setSyncId(syncId);
                                int iStreamId3 = 0;

                                if (mediaType == 1) {
                                    CustomLog.d(TAG, "updateSpeakerInfo 2 不处理视频订阅");
                                    iStreamId3 = -999;
                                } else {
                                    iStreamId3 = mSMSDKControl.subscribe(accountId, mediaType, resourceId, syncId);
                                }

                                if (iStreamId3 <= 0 && iStreamId3 != -999) {
                                    CustomLog.e(TAG, "订阅失败! " + iStreamId3);
                                } else {
                                    CustomLog.d(TAG, "订阅成功");
                                    if (speakerInfo.getVideoStatus() == 2) {
                                        CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo()，视频画面关闭状态，暂停订阅");
                                        pauseSubscribe(accountId, 1);
                                    }
                                }
                                streamInfo2.setStreamId(iStreamId3);
                                isSpeakerInfoChanged = true;

                            } else {
                                //视频或文档视频采集参数发生改变时，通知UI端
                                if (bparamIsChanged || bDocParamIsChanged) {
                                    CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 发言者视频采集分辨率发生改变，通知UI端 : ");
                                    handleNotifyListenerListOnNotify(NotifyType.SPEAKER_VIDEO_PARAM_UPDATE, accountId);
                                }
                            }
                            break;
                        }
                    }

                    /**
                     * @Check whether the old streams are in the streams list 是否有旧流不在新的流列表中，如果有，取消订阅并移除
                     */
                    ArrayList<Integer> removeList = new ArrayList<Integer>();
                    for (Map.Entry<Integer, StreamInfo> item : speakerInfo.getmStreamsInfo().entrySet()) {
                        int resourceid = item.getKey();
                        boolean exist = false;
                        for (int streamid : streamIdList) {
                            if (streamid == resourceid) {
                                exist = true;
                                break;
                            }
                        }
                        if (!exist) {
                            //如果旧流，不在新的流列表中说明该为取消订阅流
                            CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo 有流被清除 ： " + resourceid);
                            removeList.add(resourceid);//把不存在的流id，存入一个列表
                        }
                    }
                    //把列表中的流取消订阅，移除
                    for (int streamid : removeList) {
                        // The stream id is read from the entry, so this must run before
                        // removeStreamInfo.
                        mSMSDKControl.unSucscribe(speakerInfo.getStreamIdByResource(streamid));
                        if (speakerInfo.getStreamInfo(streamid).getMediaType() == 1) {
                            // 视频流，摄像头置为关闭状态
                            CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 取消发布视频流，将摄像头置为关闭状态");
                            speakerInfo.setCamStatus(2);
                        } else if (speakerInfo.getStreamInfo(streamid).getMediaType() == 2) {
                            // 音频流，麦克风置为关闭状态
                            CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 取消发布音频流，将麦克风置为关闭状态");
                            speakerInfo.setMICStatus(2);
                        }
                        speakerInfo.removeStreamInfo(streamid);//移除不存在的流id
                        // Sent once for every removed stream.
                        handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_STREAM_UNPUBLISH, cmd);
                    }
                    if (camStatus != speakerInfo.getCamStatus()) {
                        CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo 该发言者摄像头状态发生变化");
                    }
                    if (micStatus != speakerInfo.getMICStatus()) {
                        CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo 该发言者麦克风状态发生变化");
                    }
                } catch (JSONException e) {
                    CustomLog.e(TAG, "GalnefenOpenSDK::updateSpeakerInfo() error! " + e.toString());
                }
            }
        }
        // Removes every known speaker whose id did not appear in this command. A null or empty
        // speaker array therefore removes all speakers, the local account included.
        boolean isInList = false;//是否存在该发言者
        for (int j = 0; j < getSpeakers().size(); j++) {
            SpeakerInfo info = getSpeakers().get(j);
            isInList = false;
            for (int i = 0; i < accountIdList.size(); i++) {
                //匹配speaker，匹配2个accountId
                if (info.getAccountId().equalsIgnoreCase(accountIdList.get(i))) {
                    isInList = true;
                    break;
                }
            }
            //跟speaker比较，看speaker是否存在，如果不存在，则移除speaker
            if (!isInList) {
                // If the local account lost speaker rights, it stops publishing its own streams
                // instead of unsubscribing.
                if (info.getAccountId().equalsIgnoreCase(mMeetingInfo.accountId)) {//解析出自己被取消发言
                    CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 解析出自己被取消发言");

                    clearSpeakerPublishStreams();
                } else { //解析出别人被取消发言
                    CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 解析出有发言者被取消发言: " + info.getAccountId());
                    //取消所有流
                    clearSpeakerSubscribeStrems(info);
                }
                // Runs after the streams are cleared, so the clear calls still see the speaker's
                // stream entries.
                mMeetingInfo.removeSpeaker(info.getAccountId()); //移除该成员
                isSpeakerInfoChanged = true;
            }
        }

        CustomLog.i(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 更新发言者信息。 更新后 mCurMeetingInfo.mSpeakerInfoList.size=" + mMeetingInfo.getSpeakers().size() + mMeetingInfo.getSpeakers().toString());

        // Cam, mic and parameter changes alone do not make this true.
        return isSpeakerInfoChanged;
    }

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
							this.handleNotifyListenerListOnNotify(NotifyType.OPEN_MIC, null);
						} else if (Integer.parseInt(resourceID) == 100) { // 视频流发布成功
							this.handleNotifyListenerListOnNotify(NotifyType.OPEN_CAMERA, null);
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
			this.handleNotifyListenerListOnNotify(NotifyType.CLOSE_CAMERA, null);
			this.handleNotifyListenerListOnNotify(NotifyType.CLOSE_MIC, null);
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
			this.handleNotifyListenerListOnNotify(NotifyType.AUDIO_IN_DEVICE_INIT_FAILED, null);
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
		this.handleNotifyListenerListOnNotify(NotifyType.BE_GRABED, null);
	}

	private void handleException(Cmd cmd) {
		CustomLog.i(TAG, "GalnefenOpenSDK::handleException() 处理981异常命令");
		// The flag, status and cleared operation are set before listeners are notified and the
		// rejoin starts, so both see the new state.
		this.mMeetingInfo.isDealWith981 = true;
		this.mStatus = 18;
		this.mMeetingControlOperation = 0;
		CustomLog.i(TAG, "通知上层出现981，开始重新加入会议");
		this.handleNotifyListenerListOnNotify(NotifyType.EXCEPTION, cmd);
		this.handleNotifyListenerListOnNotify(NotifyType.SERVICE_NOTICE_981, cmd);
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
		this.handleNotifyListenerListOnNotify(NotifyType.NOTIFY_LOCK_INFO, cmd);
		CustomLog.i(TAG, "处理通知更新状态命令结束");
	}

	private void handleInvalidCmd(Cmd cmd) {
		CustomLog.i(TAG, "处理非法命令 cmdId: " + cmd.getCmdId());
	}

    /**
     * 接受到新发言者产生命令
     */
    private void handleSpeakerOnLine(Cmd cmd) {
        String accountId = cmd.getAccountId();
        String userName = cmd.getUserName();
        CustomLog.i(TAG, "处理新发言者产生命令，我的ID = " + mMeetingInfo.accountId + " cmd的ID= " + accountId);

        // Commands about our own account are dropped here, because our own speaking is handled by
        // the start and stop speak commands.
        if (mMeetingInfo.accountId.equalsIgnoreCase(accountId)) {
            CustomLog.e(TAG, "error! 根据接口协议自己不应该收到新发言者是自己的命令！");
            return;
        }

        // A duplicate online command is ignored, so the speaker entry and any interaction flag
        // already set are kept.
        if (null != getSpeakerInfoById(accountId)) {
            CustomLog.w(TAG, "error! 该发言者已存在于发言列表，不应该再次收到其作为新发言者产生的命令！");
            return;
        }

        SpeakerInfo info = new SpeakerInfo();
        info.setAccountId(accountId);
        info.setAccountName(userName);
        info.setSpeakerType(2);
        info.setSpeakerState(1);

        // 判断主持人默认为互动方
        if (accountId.equals(mMeetingInfo.mMeetingMasterAccountId)) {
            CustomLog.d(TAG, "主讲方开始发言，默认就是互动状态！");
            info.setInterActInfo(1);
        }

        mMeetingInfo.addSpeaker(info);

        // With mpuMode 0 every new speaker is reported as callback 31. With mpuMode 1 only the
        // master is reported. Any other mode adds the speaker without a callback.
        if (mMeetingInfo.mpuMode == 0) {
            handleNotifyListenerListOnNotify(NotifyType.SPEAKER_ON_LINE, cmd);
        } else if (mMeetingInfo.mpuMode == 1) {
            // MPU模式下只有主持人回调给UI
            if (accountId.equals(mMeetingInfo.mMeetingMasterAccountId)) {
                CustomLog.d(TAG, "主持人默认为互动方，回调给UI开始发言");
                handleNotifyListenerListOnNotify(NotifyType.SPEAKER_ON_LINE, cmd);
            }

        }

        CustomLog.i(TAG, "处理新发言者产生命令结束");
    }

    /**
     * 收到发言者失效命令
     */
    private void handleSpeakerOffLine(Cmd cmd) {
        String accountId = cmd.getAccountId();
        String userName = cmd.getUserName();
        CustomLog.i(TAG, "处理新发言者失效命令，我的ID = " + mMeetingInfo.accountId + " cmd的ID= " + accountId + " | userName: "
                + userName);
        if (mMeetingInfo.accountId.equalsIgnoreCase(accountId)) {
            CustomLog.w(TAG, "error! 根据接口协议自己不应该收到发言者失效是自己的命令！");
            return;
        }
        SpeakerInfo speaker = getSpeakerInfoById(accountId);
        if (null == speaker) {
            CustomLog.w(TAG, "error! 该发言者不存在于发言列表，不应该再次收到其作为发言者失效的命令！");

            // The speaker is unknown here, but in MPU mode callback 32 is still sent so the UI can
            // drop a view it may still show.
            if (mMeetingInfo.mpuMode == 1) {
                CustomLog.w(TAG, "该发言者已经不在ButelOpenSDK中，为防止UI问题，MPU模式下仍回调SPEAKER_OFF_LINE");
                handleNotifyListenerListOnNotify(NotifyType.SPEAKER_OFF_LINE, cmd);
            }

            return;
        }

        // The speaker is marked as state 2 and is not removed from the list.
        speaker.setSpeakerState(2);

        if (mMeetingInfo.mpuMode == 0) {
            handleNotifyListenerListOnNotify(NotifyType.SPEAKER_OFF_LINE, cmd);
        } else if (mMeetingInfo.mpuMode == 1) {
            // 非主持人且非互动方清除其流信息，否则回调给UI
            if (!accountId.equals(mMeetingInfo.mMeetingMasterAccountId)
                    && speaker.getInterActInfo() != 1) {
                CustomLog.d(TAG, "非互动方取消发言，需要清除发言者信息！");

                // In MPU mode a speaker who is neither master nor interacting gets their streams
                // released instead of a UI callback.
                unSubscribeUnInterActStreams(speaker);
            } else {
                CustomLog.d(TAG, "主持人或互动方取消发言，回调给UI取消发言");
                handleNotifyListenerListOnNotify(NotifyType.SPEAKER_OFF_LINE, cmd);
            }

        }

        CustomLog.i(TAG, "处理发言者被取消命令结束");
    }

    /**
     * 接受到开始发言命令
     */
    private void handleStartSpeak(Cmd cmd) {

        String accountId = cmd.getAccountId();
        CustomLog.i(TAG, "处理开始发言命令，我的ID = " + mMeetingInfo.accountId + " cmd的ID= " + accountId);

        if (!mMeetingInfo.accountId.equalsIgnoreCase(accountId)) {
            CustomLog.w(TAG, "error! 开始发言者不是自己！");
            return;
        }

        // Callback 105 is sent with an empty payload only when push control exists and polling is
        // on.
        if (null != mPollAndPushControl) {
            if (mPollFlag) {
                handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_STOP_POLL_AND_PUSH, "");
            }
        }
        if (null != mScreenShareControl) {
            mScreenShareControl.setSpeakState(true);
        }

        CustomLog.d(TAG, "handleStartSpeak mFirstOpenCamera=" + mFirstOpenCamera + " mOuterCameraState="
                + mOuterCameraState);

        if (null != mSMSDKControl) {
            // The camera opens with speaking only when the show type is not 0, this is the first
            // camera open, and the outer camera is enabled.
            if (mMeetingShowType != 0 && mFirstOpenCamera && mOuterCameraState) {
                mSMSDKControl.setSpeakStatus(true, true);
            } else {
                mSMSDKControl.setSpeakStatus(true, false);
            }
        }

        // 由于主持人指定发言申请成功
        if (cmd.getCmdFlag() == 2 && !mMeetingInfo.accountId.equals(mMeetingInfo.mMeetingMasterAccountId)) {
            // This branch calls setSpeakStatus again, so its camera choice replaces the one made
            // just above.
            CustomLog.d(TAG, "主持人指定我发言，将摄像头，麦克风置为打开状态!");
            mOpenMic = true;
            mFirstOpenCamera = true;

            if (DeviceRunEnvironment.mDeviceRunEnvironment == 7
                    && mMeetingInfo.mpuMode == 0) {
                if (accountId.equals(getMasterAccountId())) {
                    mSMSDKControl.setSpeakStatus(true, true);
                    mMasterAskForSpeak = false;
                } else {
                    mMasterAskForSpeak = true;

                    mSMSDKControl.setSpeakStatus(true, false);
                }
            } else {
                mSMSDKControl.setSpeakStatus(true, true);
            }

        } else {
            mMasterAskForSpeak = false;

        }

        // The device and flag changes above are already applied when this returns. A repeated
        // start command therefore adds no second entry and sends no callback 28.
        SpeakerInfo speaker = getSpeakerInfoById(accountId);
        if (null != speaker) {
            CustomLog.e(TAG, "error！ 已存在于发言者列表中。");

            return;
        }

        if (accountId != null && mMeetingInfo.accountId != null) {
            if (accountId.equals(mMeetingInfo.accountId)) {
                mMeetingInfo.setSpeakStatus(true);
            }
        }

        speaker = new SpeakerInfo();
        speaker.setAccountId(accountId);
        speaker.setAccountName(mMeetingInfo.accountName);
        speaker.setSpeakerType(2);
        speaker.setSpeakerState(1);

        mMeetingInfo.addSpeaker(speaker);

        // Operation 4 is a pending ask-to-speak request. Its timeout message 0 is cancelled before
        // success is reported, so the timeout cannot also fire. The pending operation is then
        // cleared.
        if (mMeetingControlOperation == 4) {
            mTimeoutCmdHandler.removeMessages(0);
            callbackAskForSpeakOperation(true, null);
            mMeetingControlOperation = 0;
        }
        publishStremsInfo();

        // These flags are reset only after a new speaker entry is created, not on the duplicate
        // path.
        mIsUIAskforSpeak = false;
        mVoiceMode = false;
        handleNotifyListenerListOnNotify(NotifyType.START_SPEAK, cmd);
    }

    /**
     * 接受到停止发言命令
     */
    private void handleStopSpeak(Cmd cmd) {
        String accountId = cmd.getAccountId();

        CustomLog.i(TAG, "处理停止发言命令，我的ID = " + mMeetingInfo.accountId + " cmd的ID= " + accountId);

        if (!mMeetingInfo.accountId.equalsIgnoreCase(accountId)) {
            CustomLog.w(TAG, "error! 停止发言者不是自己！");
            return;
        }

        SpeakerInfo speakerInfo = getSpeakerInfoById(accountId);
        if (null == speakerInfo) {
            CustomLog.w(TAG, "error！ 发言者列表中不存在自己。");
            return;
        }
        // Our entry is marked stopped before streams are unpublished. It is removed only if no
        // streams remain and the meeting no longer says we are speaking.
        speakerInfo.setSpeakerState(2);
        if (null != mScreenShareControl) {
            mScreenShareControl.setSpeakState(false);
            mScreenShareControl.forceStopSharing(2, "停止发言");
        }

        if (null != mSMSDKControl) {
            mSMSDKControl.setSpeakStatus(false, false);
        }

        if (accountId != null && mMeetingInfo.accountId != null) {
            if (accountId.equals(mMeetingInfo.accountId)) {
                mMeetingInfo.setSpeakStatus(false);
            }
        }
        Map<Integer, StreamInfo> curStreams = speakerInfo.getmStreamsInfo();
        for (Map.Entry<Integer, StreamInfo> entry : curStreams.entrySet()) {
            int key = entry.getKey().intValue();
            StreamInfo val = entry.getValue();
            CustomLog.i(TAG, "key=" + key + "val=" + val.toString());

            speakerInfo.removeStreamInfo(val.getResourcesId());

            // A non-zero result is only logged, and the loop goes on to the next stream.
            int result = mSMSDKControl.unPublish(val.getStreamId());
            if (result == 0) {
                CustomLog.i(TAG, "GalnefenOpenSDK 取消发布流成功. resourceId: " + key + " mediaType: " + val.getMediaType());
            } else {
                CustomLog.w(TAG, "GalnefenOpenSDK 取消发布流失败. resourceId: " + key + " mediaType: " + val.getMediaType()
                        + " | result: " + result);
            }
        }
        // 查看是否去除自己的信息
        if (0 >= speakerInfo.getmStreamsInfo().size()) {
            CustomLog.i(TAG, "handleStopSpeak 已无视频流信息,删除发言者信息");
            if (!mMeetingInfo.getSpeakStatus()) {
                mMeetingInfo.removeSpeaker(mMeetingInfo.accountId);
            }
        }

        // Callback 29 reaches listeners before a pending stop-speak (5) or give-mic (6) request is
        // resolved and its timeout cancelled.
        handleNotifyListenerListOnNotify(NotifyType.STOP_SPEAK, cmd);
        if (mMeetingControlOperation == 5) {
            mTimeoutCmdHandler.removeMessages(0);
            callbackAskForStopSpeakOperation(true, cmd);

            mMeetingControlOperation = 0;
        } else if (mMeetingControlOperation == 6) {
            mTimeoutCmdHandler.removeMessages(0);
            callbackGiveMicOperation(true, cmd);
            mMeetingControlOperation = 0;
        } else {
            CustomLog.i(TAG, "处理停止发言命令");
        }
    }

    /**
     * 接收到其它人入房命令
     */
    private void handlePersonJoinMeeting(Cmd cmd) {
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();
        CustomLog.i(TAG, "GalnefenOpenSDK::handlePersonJoinMeeting() 处理参会者加入会议命令 userId: " + userId + " | userName: "
                + userName);

        // 主持人名称发生改变时更新主持人名称
        if (userId.equalsIgnoreCase(mMeetingInfo.mMeetingMasterAccountId)
                && !userName.equalsIgnoreCase(mMeetingInfo.mMeetingMasterName)) {
            CustomLog.i(TAG, "GalnefenOpenSDK::handlePersonJoinMeeting() 主持人名称发生改变，更新主持人名称为： " + userName);
            mMeetingInfo.mMeetingMasterName = userName;
        }

        if (null != mGeoMetryControl) {

            // userId must be numeric, otherwise Integer.parseInt throws NumberFormatException.
            // Clearing data for a joining user removes whiteboard data kept under that id.
            mGeoMetryControl.clearData(Integer.parseInt(userId));
        }

        // the joined list follows the join and exit notices
        removeParticipator(userId);
        try {
            mParticipatorList.put(new JSONObject().put("acountId", userId).put("userName", userName));
        } catch (JSONException e) {
            CustomLog.e(TAG, e.toString());
        }
        handleNotifyListenerListOnNotify(NotifyType.PERSON_JOIN_MEETING, cmd);
        CustomLog.i(TAG, "处理参会者加入会议命令结束");
    }

    /**
     * 接收到其它人退房命令
     */
    private void handlePersonExitMeeting(Cmd cmd) {
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();
        CustomLog.i(TAG, "GalnefenOpenSDK::handlePersonExitMeeting() 处理参会者退出会议命令 userId: " + userId + " | userName: "
                + userName);

        if (null != mGeoMetryControl) {
            // Same numeric requirement as on join, and it is applied before the master check.
            mGeoMetryControl.leaveMeeting(Integer.parseInt(userId));
        }
        // 主持人退会，停止轮询推流
        if (userId.equals(mMeetingInfo.mMeetingMasterAccountId)) {
            // Callback 105 is sent when the master leaves, under the same conditions as when we
            // start speaking.
            if (null != mPollAndPushControl) {
                if (mPollFlag) {
                    CustomLog.d(TAG, "主持人退会，停止推流");
                    handleNotifyListenerListOnNotify(NotifyType.SERVER_NOTICE_STOP_POLL_AND_PUSH, "");
                }
            }
        }

        removeParticipator(userId);
        handleNotifyListenerListOnNotify(NotifyType.PERSON_EXIT_MEETING, cmd);
        CustomLog.i(TAG, "处理参会者退出会议命令结束");

    }

    private void removeParticipator(String accountId) {
        for (int i = mParticipatorList.length() - 1; i >= 0; i--) {
            JSONObject participator = mParticipatorList.optJSONObject(i);
            if (participator != null && accountId.equals(participator.optString("acountId"))) {
                mParticipatorList.remove(i);
            }
        }
    }


    /* 处理媒体SDK返回的结果，转发给通知监听者 */
    private void dispatchSMSDKResp(int what, Object obj) {
        // what is the media SDK result code and obj is its payload. Each case either translates
        // the code into a listener notify code, updates meeting state first, or answers the
        // polling master.
        switch (what) {
            // These media codes are accepted but deliberately produce no notify. They are listed
            // so they do not fall into the default warning.
            case 10:
            case 11:
            case 12:
            case 20:
            case 21:
                // 不做处理
                break;
            case 22:
                handleNotifyListenerListOnNotify(NotifyType.CHANGE_TO_VGA, null);
                break;
            case 23:
                handleNotifyListenerListOnNotify(NotifyType.CHANGE_TO_QVGA, null);
                break;
            case 24:
                handleNotifyListenerListOnNotify(NotifyType.MEDIAPLAY_REMOTE_NETWORK_POOR, null);
                break;
            case 25:
                handleNotifyListenerListOnNotify(NotifyType.MEDIAPLAY_LOCAL_NETWORK_POOR, null);
                break;
            case 26:
                handleNotifyListenerListOnNotify(NotifyType.MEDIAPLAY_ALL_NETWORK_POOR, null);
                break;
            case 27:
                CustomLog.i(TAG, "MEDIAPLAY_GET_NET_INFO");
                setRssiNetInfo();
                break;
            case 28:
                CustomLog.i(TAG, "网络差，自动提示切换到语音模式");
                handleNotifyListenerListOnNotify(NotifyType.AUTO_SWITCH_TO_AUDIO, null);
                break;
            case 29:
                CustomLog.i(TAG, "音频采集设备初始化失败");
                // Code 17 is also sent for media code 42, so listeners cannot tell those two
                // sources apart.
                handleNotifyListenerListOnNotify(NotifyType.AUDIO_IN_DEVICE_INIT_FAILED, null);
                break;
            case 30:
                CustomLog.i(TAG, "音频播放设备初始化失败");
                handleNotifyListenerListOnNotify(NotifyType.AUDIO_OUT_DEVICE_INIT_FAILED, null);
                break;
            case 31:
                CustomLog.d(TAG, "CAMERA_OPEN_FAILED");
                // A camera failure while polling is active, with mPollFlag set, is reported to the
                // meeting master as result -1, and polling is stopped. In that case the UI
                // listeners get no 19. In every other case only 19 is sent.
                if (mPollAndPushControl != null) {
                    if (mPollFlag) {
                        if (mPollAndPushControl.getPollState()) {//轮询过程中摄像头异常，停止轮询
                            CustomLog.d(TAG, "轮询过程中摄像头异常，停止轮询。");
                            // The failure result goes to the master before polling is stopped,
                            // using the master account id held in mMeetingInfo at this moment.
                            mMeetingControl.sendPollAndPushStreamResult(1, -1, mMeetingInfo.mMeetingMasterAccountId);
                            mPollAndPushControl.stopPollAndPush();
                        } else {
                            handleNotifyListenerListOnNotify(NotifyType.CAMERA_OPEN_FAILED, null);
                        }
                    } else {
                        handleNotifyListenerListOnNotify(NotifyType.CAMERA_OPEN_FAILED, null);
                    }
                } else {
                    handleNotifyListenerListOnNotify(NotifyType.CAMERA_OPEN_FAILED, null);
                }

                break;
            case 32:
                handleNotifyListenerListOnNotify(NotifyType.START_SHARE_DOC, null);
                CustomLog.i(TAG, "START_SHARE_DOC");
                break;
            case 33:
                // The new document name is stored before 46 is sent, because the notify itself
                // carries null. Listeners must read shareDocName from the meeting info.
                mMeetingInfo.shareDocName = (String) obj;
                CustomLog.i(TAG, "SHARE_NAME_CHANGE" + mMeetingInfo.shareDocName);
                handleNotifyListenerListOnNotify(NotifyType.SHARE_NAME_CHANGE, null);
                break;
            case 34:
                handleNotifyListenerListOnNotify(NotifyType.STOP_SHARE_DOC, null);
                CustomLog.i(TAG, "STOP_SHARE_DOC");
                break;
            case 39:
                CustomLog.i(TAG, "VIDEO_PARAM_UPDATE 自己的发言分辨率更新");
                // The own speaker's video parameters are updated before 64 is sent, so listeners
                // reading the speaker info see the new resolution. Streams are only re-requested
                // afterwards.
                getSpeakerInfoById(mMeetingInfo.accountId).setVideoParam(mSMSDKControl.getVideoParam());
                handleNotifyListenerListOnNotify(NotifyType.SPEAKER_VIDEO_PARAM_UPDATE, mMeetingInfo.accountId);
                askUpdateStreams(100);
                break;
            case 40:
                // obj is unboxed from Integer. A null or non-Integer payload throws here, as it
                // also would in cases 41, 43 and 45.
                int para = (Integer) obj;
                CustomLog.i(TAG, "VIDEO_STREAMID_UPDATE 视频 streamId 更新: " + para);
                // Stream-info key 100 is the same key passed to askUpdateStreams in case 39. The
                // own speaker entry must already exist, or this call fails on a null result.
                getSpeakerInfoById(mMeetingInfo.accountId).getStreamInfo(100).setStreamId(para);
                break;
            case 41:
                int level = (Integer) obj;
                // Listeners hear only about changes. Because mSignalStrengthLevel starts at 0, a
                // first reported level of 0 produces no 70 notify.
                if (mSignalStrengthLevel != level) {
                    CustomLog.i(TAG, "mSignalStrengthLevel 更新网络信号强度 level=" + level);
                    mSignalStrengthLevel = level;
                    handleNotifyListenerListOnNotify(NotifyType.SIGNAL_STRENGTH_UPDATE, mSignalStrengthLevel);
                }
                break;
            case 42:
                handleNotifyListenerListOnNotify(NotifyType.AUDIO_IN_DEVICE_INIT_FAILED, null);
                break;
            case 43:
                int status =  (Integer) obj;
                CustomLog.i(TAG, "CPU_OVERLOAD,cpuStatus:" + status);
                //CPU过载时，根据状态更新UI
                handleNotifyListenerListOnNotify(NotifyType.NOTIFY_CPU_OVERLOAD, status);
                break;
            case 44:
                handleNotifyListenerListOnNotify(NotifyType.NOTIFY_NET_STATUS, obj);
                break;
            case 45:
                // 自适应时判断是哪个视频被关闭
                int videoCloseStreamId = (Integer) obj;
                CustomLog.i(TAG, "VIDEO_CLOSE_ADAPT,videoCloseStreamId:" + videoCloseStreamId);
                int videoStreamId ;
                int docVideoStreamId ;
                List<SpeakerInfo> speakerslist = mMeetingInfo.getSpeakers();
                Cmd cmd =new Cmd();
                for (int i = 0;i < speakerslist.size();i++){
                    SpeakerInfo speakerInfo = speakerslist.get(i);
                    String videostreamId = String.valueOf(speakerInfo.getSreamIdByMediaType(1));
                    if(videostreamId!=null){
                        videoStreamId = speakerInfo.getSreamIdByMediaType(1);
                        CustomLog.d(TAG, "VIDEO_CLOSE_ADAPT,videoStreamId:" + String.valueOf(videoStreamId));
                            if(videoStreamId==videoCloseStreamId){
                            cmd.setAccountId(speakerInfo.getAccountId());
                            cmd.setMediaType(1);
                            CustomLog.d(TAG, "VIDEO_CLOSE_ADAPT,cmd.getAccountId():" + cmd.getAccountId()+" cmd.getMediaType():" + String.valueOf(cmd.getMediaType()));
                            handleNotifyListenerListOnNotify(NotifyType.NOTIFY_VIDEO_CLOSE_ADAPT, cmd);
                            // This return leaves dispatchSMSDKResp entirely, so the fallback
                            // notify below is skipped once a match is found. Nothing follows the
                            // switch, so no later work is lost.
                            return;
                            }
                        }

                    String docvideostreamId = String.valueOf(speakerInfo.getSreamIdByMediaType(3));
                    if(docvideostreamId!=null){
                        docVideoStreamId = speakerInfo.getSreamIdByMediaType(3);
                        CustomLog.d(TAG, "VIDEO_CLOSE_ADAPT,docVideoStreamId:" + String.valueOf(docVideoStreamId));
                        if(docVideoStreamId==videoCloseStreamId){
                           cmd.setAccountId(speakerInfo.getAccountId());
                            cmd.setMediaType(3);
                            CustomLog.d(TAG, "VIDEO_CLOSE_ADAPT,cmd.getAccountId():" + cmd.getAccountId()+" cmd.getMediaType():" + String.valueOf(cmd.getMediaType()));
                            handleNotifyListenerListOnNotify(NotifyType.NOTIFY_VIDEO_CLOSE_ADAPT, cmd);
                            return;
                        }
                    }
                }
                // This is reached only when no speaker's stream id matches. 87 is still sent, with
                // the Cmd exactly as freshly constructed, so listeners must handle an account id
                // and media type that were never set.
                handleNotifyListenerListOnNotify(NotifyType.NOTIFY_VIDEO_CLOSE_ADAPT, cmd);
                break;
            case 46:
                handleNotifyListenerListOnNotify(NotifyType.NOTIFY_VOLUME_UPDATE, (String) obj);
                break;
            case 47:
                handleNotifyListenerListOnNotify(NotifyType.NOTIFY_VIDEO_START_RENDER, obj);
                break;
            case 48:
                handleNotifyListenerListOnNotify(NotifyType.NOTIFY_SURFACEVIEW_STATE_CHANGE, obj);
                break;
            case 49:
                CustomLog.d(TAG, "CAMERA_OPEN_SUCCESS");
                // 轮询中摄像头打开成功时通知轮询方
                if (mPollAndPushControl != null) {
                    if (mPollFlag) {
                        if (mPollAndPushControl.getPollState()) {
                            CustomLog.d(TAG, "轮询中,摄像头打开正常,通知轮询方");
                            mMeetingControl.sendPollAndPushStreamResult(1, 0, mMeetingInfo.mMeetingMasterAccountId);
                        }
                    }
                }
                break;
            // Any code not listed above is only logged as a warning. Nothing is forwarded to the
            // listeners.
            default:
                CustomLog.w(TAG, "MediaPlaySDK返回非法命令");
                break;
        }

    }




    private void handleNotifyListenerListOnNotify(int code, Object obj) {
        // size() is re-read on every pass. A listener added during onNotify is called in the same
        // pass, and a listener removed during it can make the next one be skipped.
        for (int i = 0; i < mNotifyListenerList.size(); i++) {
            mNotifyListenerList.get(i).onNotify(code, obj);
        }
    }



    // 【会议操作】
    /* 加入会议回调 */
    private void callbackJoinMeetingOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackJoinMeetingOperation() 加入会议操作回调。"
                + " listener size: " + mJoinMeetingListenerList.size()
                + " | status: " + status);
        // Unlike every other operation list, the join-meeting listeners are not cleared after
        // dispatch, so they are called again on every later join result.
        for (int i = 0; i < mJoinMeetingListenerList.size(); i++) {
            // status picks onOperationSuc or onOperationFail, and the same obj is passed to every
            // listener in either case.
            if (status) {
                mJoinMeetingListenerList.get(i).onOperationSuc(obj);
            } else {
                mJoinMeetingListenerList.get(i).onOperationFail(obj);
            }
        }
    }

    /* 申请发言操作回调 */
    private void callbackAskForSpeakOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForSpeakOperation() 请求发言操作回调。"
                + " listener size: " + mAskForSpeakListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mAskForSpeakListenerList.size(); i++) {
            if (status) {
                mAskForSpeakListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForSpeakListenerList.get(i).onOperationFail(obj);
            }
        }
        // The list is cleared only after the loop, so every listener registered before this result
        // is called exactly once. Each registration therefore covers a single ask-for-speak
        // result.
        mAskForSpeakListenerList.clear();
    }

    /* 申请停止发言操作回调 */
    private void callbackAskForStopSpeakOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForStopSpeakOperation() 申请停止发言操作回调。"
                + " listener size: " + mAskForStopSpeakListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mAskForStopSpeakListenerList.size(); i++) {
            if (status) {
                mAskForStopSpeakListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForStopSpeakListenerList.get(i).onOperationFail(obj);
            }
        }
        mAskForStopSpeakListenerList.clear();
    }

    /* 改变会议模式回调 */
    private void callbackChangeMeetingModeOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackChangeMeetingModeOperation() 改变会议模式回调。"
                + " listener size: " + mMasterChangeMeetingModeListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mMasterChangeMeetingModeListenerList.size(); i++) {
            if (status) {
                mMasterChangeMeetingModeListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterChangeMeetingModeListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterChangeMeetingModeListenerList.clear();
    }

    /* 主持人指定参会方发言回调 */
    private void callbackMasterSetUserStartSpeakOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterSetUserStartSpeakOperation() 主持人指定参会方发言回调。"
                + " listener size: " + mMasterSetUserStartSpeakOnMicListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mMasterSetUserStartSpeakOnMicListenerList.size(); i++) {
            if (status) {
                mMasterSetUserStartSpeakOnMicListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterSetUserStartSpeakOnMicListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterSetUserStartSpeakOnMicListenerList.clear();
    }

    /* 主持人指定参会方停止发言回调 */
    private void callbackMasterSetUserStopSpeakOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterSetUserStopSpeakOperation() 主持人指定参会方发言回调。"
                + " listener size: " + mMasterSetUserStopSpeakOnMicListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mMasterSetUserStopSpeakOnMicListenerList.size(); i++) {
            if (status) {
                mMasterSetUserStopSpeakOnMicListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterSetUserStopSpeakOnMicListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterSetUserStopSpeakOnMicListenerList.clear();
    }

    /* 主持人设置主讲人操作回调 */
    private void callbackMasterSetMainSpeakerOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterSetMainSpeakerOperation() 主持人设定主讲人操作回调。"
                + " listener size: " + mMasterSetMainSpeakerListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mMasterSetMainSpeakerListenerList.size(); i++) {
            if (status) {
                mMasterSetMainSpeakerListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterSetMainSpeakerListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterSetMainSpeakerListenerList.clear();
    }

    /* 主持人踢人操作回调 */
    private void callbackMasterKickUserOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterKickUserOperation() 主持人踢人操作回调。"
                + " listener size: " + mMasterKickUserListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mMasterKickUserListenerList.size(); i++) {
            if (status) {
                mMasterKickUserListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterKickUserListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterKickUserListenerList.clear();
    }

    /* 主持人移交主持权限回调 */
    private void callbackMasterTransferMasterIdOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterTransferMasterIdOperation() 主持人移交主持权限回应回调。"
                + " listener size: " + mMasterTransferMasterIdListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mMasterTransferMasterIdListenerList.size(); i++) {
            if (status) {
                mMasterTransferMasterIdListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterTransferMasterIdListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterTransferMasterIdListenerList.clear();
    }

    /* 申请结束会议回应回调 */
    private void callbackMasterAskForEndMeetingOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterAskForEndMeetingOperation() 主持人申请结束会议响应回调。"
                + " listener size: " + mMasterAskForEndMeetingListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mMasterAskForEndMeetingListenerList.size(); i++) {
            if (status) {
                mMasterAskForEndMeetingListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterAskForEndMeetingListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterAskForEndMeetingListenerList.clear();
    }
    /* 主持人指定用户操作媒体状态回调 */
    private void callbackMasterOperateUserMediaStateOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterOperateUserMediaStateOperation() 主持人指定某用户操作媒体状态回调。"
                + " listener size: " + mMasterOperateUserMediaStateListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mMasterOperateUserMediaStateListenerList.size(); i++) {
            if (status) {
                mMasterOperateUserMediaStateListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterOperateUserMediaStateListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterOperateUserMediaStateListenerList.clear();
    }

    /* 参会方举手操作回调 */
    private void callbackAskForRaiseHandOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForRaiseHandOperation() 参会方举手操作回调。"
                + " listener size: " + mUserAskForRaiseHandListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mUserAskForRaiseHandListenerList.size(); i++) {
            if (status) {
                mUserAskForRaiseHandListenerList.get(i).onOperationSuc(obj);
            } else {
                mUserAskForRaiseHandListenerList.get(i).onOperationFail(obj);
            }
        }
        mUserAskForRaiseHandListenerList.clear();
    }

    /* 开启直播操作回调 */
    private void callbackAskForStartLiveOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForStartLiveOperation() 开启直播操作回调。"
                + " listener size: " + mAskForStartLiveListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mAskForStartLiveListenerList.size(); i++) {
            if (status) {
                mAskForStartLiveListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForStartLiveListenerList.get(i).onOperationFail(obj);
            }
        }
        mAskForStartLiveListenerList.clear();
    }

    /* 打开摄像头回调 */
    private void callbackAskForOpenCameraOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForOpenCameraOperation() 打开摄像头操作回调。"
                + " listener size: " + mAskForOpenCameraListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mAskForOpenCameraListenerList.size(); i++) {
            if (status) {
                mAskForOpenCameraListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForOpenCameraListenerList.get(i).onOperationFail(obj);
            }
        }
        mAskForOpenCameraListenerList.clear();
    }

    /* 关闭摄像头操作回调 */
    private void callbackAskForCloseCameraOperation(boolean isSuc, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForCloseCameraOperation() 关闭摄像头操作回调。 listener size: " + mAskForCloseCameraListenerList.size() + " | status: " + isSuc);
        for (int i = 0; i < mAskForCloseCameraListenerList.size(); i++) {
            /* 回调状态 */
            if (isSuc) {
                mAskForCloseCameraListenerList.get(i).onOperationSuc(object);
            } else {
                mAskForCloseCameraListenerList.get(i).onOperationFail(object);
            }
        }
        // Listeners are one-shot: the list is emptied after one result, so each request must
        // register again. The size is read on every step, so a listener added from inside a
        // callback is called in this same pass and then dropped. If a callback throws, the clear
        // is skipped and every listener stays registered.
        mAskForCloseCameraListenerList.clear();
    }

    /* 远程打开扬声器操作回调 */
    private void callbackAskForOpenLoudspeakerOperation(boolean isSuc, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForOpenLoudspeakerOperation() 打开扬声器操作回调。 listener size: " + mAskForOpenLoudspeakerListenerList.size() + " | status: " + isSuc);
        for (int i = 0; i < mAskForOpenLoudspeakerListenerList.size(); i++) {
            /* 回调状态 */
            if (isSuc) {
                mAskForOpenLoudspeakerListenerList.get(i).onOperationSuc(object);
            } else {
                mAskForOpenLoudspeakerListenerList.get(i).onOperationFail(object);
            }
        }
        // Same one-shot rule as the close-camera callback: every listener gets the same isSuc and
        // object, then the list is emptied.
        mAskForOpenLoudspeakerListenerList.clear();
    }

    /* 远程关闭扬声器操作回调 */
    private void callbackAskForCloseLoudspeakerOperation(boolean isSuc, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForCloseLoudspeakerOperation() 关闭扬声器操作回调。 listener size: " + mAskForCloseLoudspeakerListenerList.size() + " | status: " + isSuc);
        for (int i = 0; i < mAskForCloseLoudspeakerListenerList.size(); i++) {
            /* 回调状态 */
            if (isSuc) {
                mAskForCloseLoudspeakerListenerList.get(i).onOperationSuc(object);
            } else {
                mAskForCloseLoudspeakerListenerList.get(i).onOperationFail(object);
            }
        }
        // One-shot as above; a listener registered during the loop is called now and then cleared.
        mAskForCloseLoudspeakerListenerList.clear();
    }

    /* 远程打开麦克风操作回调 */
    private void callbackAskForOpenMic(boolean isSuc, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForOpenMic() 打开Mic操作回调。 listener size: " + mAskForOpenMicPhoneListenerList.size() + " | status: " + isSuc);
        for (int i = 0; i < mAskForOpenMicPhoneListenerList.size(); i++) {
            /* 回调状态 */
            if (isSuc) {
                mAskForOpenMicPhoneListenerList.get(i).onOperationSuc(object);
            } else {
                mAskForOpenMicPhoneListenerList.get(i).onOperationFail(object);
            }
        }
        // One-shot as above; every listener sees the same object, so listeners should not change
        // it.
        mAskForOpenMicPhoneListenerList.clear();
    }

    /* 远程关闭麦克风操作回调 */
    private void callbackAskForCloseMic(boolean isSuc, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForCloseMic() 关闭Mic操作回调。 listener size: " + mAskForCloseMicPhoneListenerList.size() + " | status: " + isSuc);
        for (int i = 0; i < mAskForCloseMicPhoneListenerList.size(); i++) {
            /* 回调状态 */
            if (isSuc) {
                mAskForCloseMicPhoneListenerList.get(i).onOperationSuc(object);
            } else {
                mAskForCloseMicPhoneListenerList.get(i).onOperationFail(object);
            }
        }
        // One-shot as above; after this, later results find an empty list until someone registers
        // again.
        mAskForCloseMicPhoneListenerList.clear();
    }

    /* 会议加/解锁操作回调 */
    private void callbackLockMeetingOperation(boolean isSuc, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackLockMeetingOperation() 会议加/解锁操作回调。 listener size: " + mLockMeetingListenerList.size() + " | status: " + isSuc);
        for (int i = 0; i < mLockMeetingListenerList.size(); i++) {
            /* 回调状态 */
            if (isSuc) {
                mLockMeetingListenerList.get(i).onOperationSuc(object);
            } else {
                mLockMeetingListenerList.get(i).onOperationFail(object);
            }
        }
        // One-shot as above; lock and unlock results share this one list.
        mLockMeetingListenerList.clear();
    }

    /* 改变会议聊天状态操作回调 */
    private void callbackChangeMeetingChatStateOperation(boolean isSuc, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackChangeMeetingChatStateOperation() 改变会议聊天状态操作回调。 listener size: " + mChangeMeetingChatStateListenerList.size() + " | status: " + isSuc);

        for (int i = 0; i < mChangeMeetingChatStateListenerList.size(); i++) {
            /* 回调状态 */
            if (isSuc) {
                mChangeMeetingChatStateListenerList.get(i).onOperationSuc(object);
            } else {
                mChangeMeetingChatStateListenerList.get(i).onOperationFail(object);
            }
        }
        // One-shot as above.
        mChangeMeetingChatStateListenerList.clear();
    }

    /* 传麦操作回调，逐个回调 */
    private void callbackGiveMicOperation(boolean isSuc, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackGiveMicOperation() 传麦操作回调。 listener size: " + mGiveMicListenerList.size() + " | status: " + isSuc);
        for (int i = 0; i < mGiveMicListenerList.size(); i++) {
            /* 回调状态 */
            if (isSuc) {
                mGiveMicListenerList.get(i).onOperationSuc(object);
            } else {
                mGiveMicListenerList.get(i).onOperationFail(object);
            }
        }
        // One-shot as above; give-mic and authorization results share this list.
        mGiveMicListenerList.clear();
    }

    /* 主持人改变用户互动状态的操作回调，逐个回调 */
    private void callbackMasterSetUserInteractiveStateOperation(boolean isSuc, Object object) {
        CustomLog.d(TAG, "GalnefenOpenSDK::callbackMasterSetUserInteractiveStateOperation() 主持人改变用户互动状态回应。 listener size: " + mMasterSetUserInteractiveStateListenerList.size() + " | status: " + isSuc);
        for (int i = 0; i < mMasterSetUserInteractiveStateListenerList.size(); i++) {
            /* 回调状态 */
            if (isSuc) {
                mMasterSetUserInteractiveStateListenerList.get(i).onOperationSuc(object);
            } else {
                mMasterSetUserInteractiveStateListenerList.get(i).onOperationFail(object);
            }
        }
        // One-shot as above.
        mMasterSetUserInteractiveStateListenerList.clear();
    }

    /* 退出会议操作回调，逐个退会回调 */
    private void callbackExitMeetingOperation(boolean isSuc, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackGiveMicOperation() 退出会议操作回调。 listener size: " + mExitMeetingListenerList.size() + " | status: " + isSuc);
        for (int i = 0; i < mExitMeetingListenerList.size(); i++) {
            /* 回调状态 */
            if (isSuc) {
                mExitMeetingListenerList.get(i).onOperationSuc(object);
            } else {
                mExitMeetingListenerList.get(i).onOperationFail(object);
            }
        }
        // One-shot as above; after one exit result, no listener remains for a second one.
        mExitMeetingListenerList.clear();
    }

    /* 请求更新流，按照resourceID */
    private void askUpdateStreams(int resourceID) {
        CustomLog.d(TAG, "GalnefenOpenSDK::askUpdateStreams() 更新流信息. resourceId: " + resourceID);

        /* 如果当前未发言，则不更新流 */
        SpeakerInfo speakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);
        // The lookup uses the local account id, so mMeetingInfo must be set before this runs.
        // Updates are only sent while the local user is a speaker; otherwise the call returns
        // without telling anyone.
        if (speakerInfo == null) {
            CustomLog.d(TAG, "GalnefenOpenSDK::askUpdateStreams() 当前未发言，无法更新流信息！");
            return;
        }

        /* 根据resourceID获取streamInfo */
        StreamInfo mStreamInfo = speakerInfo.getStreamInfo(resourceID);
        // resourceID must match one of the local speaker's streams. The extra info then takes the
        // sync id and the first and second entries of the speaker's video resolution.
        if (mStreamInfo == null) {
            CustomLog.d(TAG, "GalnefenOpenSDK::askUpdateStreams() 没有对应流，无法更新流信息！");
            return;
        }

        /* 请求更新流 */
        mMeetingControl.askUpdateStreams(mToken, String.valueOf(mStreamInfo.getResourcesId()),
                mStreamInfo.getMediaType(), Cmd.createExtraInfo(speakerInfo.getSyncId(),
                        speakerInfo.getVideoResolution()[0], speakerInfo.getVideoResolution()[1]));
    }

    /* 开始录制操作回调，逐个回调 */
    private void callbackAskForStartRecordingOperation(boolean isSuc, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForStartRecordingOperation() 开始录制请求回调。 listener size: " + mAskForStartRecordingListenerList.size() + " | status: " + isSuc);
        for (int i = 0; i < mAskForStartRecordingListenerList.size(); i++) {
            /* 回调状态 */
            if (isSuc) {
                mAskForStartRecordingListenerList.get(i).onOperationSuc(object);
            } else {
                mAskForStartRecordingListenerList.get(i).onOperationFail(object);
            }
        }
        // One-shot as above.
        mAskForStartRecordingListenerList.clear();
    }

    /* 停止录制操作回调，逐个回调 */
    private void callbackAskForStopRecordingOperation(boolean isSuc, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForStopRecordingOperation() 停止录制请求回调。 listener size: " + mAskForStopRecordingListenerList.size() + " | status: " + isSuc);
        for (int i = 0; i < mAskForStopRecordingListenerList.size(); i++) {
            /* 回调状态 */
            if (isSuc) {
                mAskForStopRecordingListenerList.get(i).onOperationSuc(object);
            } else {
                mAskForStopRecordingListenerList.get(i).onOperationFail(object);
            }
        }
        // One-shot as above.
        mAskForStopRecordingListenerList.clear();
    }

    /* 批量取消用户的互动状态操作返回，逐个回调 */
    private void callbackMasterSetAllUserUnInteractOperation(boolean isSuc, Object object) {
        CustomLog.d(TAG, "GalnefenOpenSDK::callbackMasterSetAllUserUnInteractOperation() 主持人批量取消用户的互动状态回应。 listener size: " + mMasterSetAllUserUnInteractListenerList.size() + " | status: " + isSuc);
        for (int i = 0; i < mMasterSetAllUserUnInteractListenerList.size(); i++) {
            /* 回调状态 */
            if (isSuc) {
                mMasterSetAllUserUnInteractListenerList.get(i).onOperationSuc(object);
            } else {
                mMasterSetAllUserUnInteractListenerList.get(i).onOperationFail(object);
            }
        }
        // One-shot as above.
        mMasterSetAllUserUnInteractListenerList.clear();
    }

    public int setAdaptState(boolean adapt) {
        // Returns the media module's result as is, unlike setBigStream.
        return mSMSDKControl.setAdaptState(adapt);
    }

    /**
     * 设置码流大小(true为大码流，false为小码流)
     *
     * @param isBigStream 是否为大码流
     */
    public int setBigStream(boolean isBigStream) {
        CustomLog.d(TAG, "setBigStream isBigStream=" + isBigStream);
        mSMSDKControl.setBigStream(isBigStream);
        // Always 0; the media module's outcome is not reported.
        return 0;
    }

    /**
     * 设置外接USB设备
     *
     * @param filters USB设备列表
     */
    public void setUseUVCCamera(List<DeviceFilter> filters) {
        mSMSDKControl.setUseUVCCamera(filters);
    }

    /**
     * 设置旋转角度
     *
     * @param angle 视频采集角度
     */
    public void setRotation(int angle) {
        CustomLog.d(TAG, "setRotation,rotation:" + String.valueOf(angle));
        mSMSDKControl.setRotation(angle);
    }

    /**
     * 设置旋转角度
     *
     * @param angle           视频采集角度
     * @param isFolatingCamer 是否为画中画通话视频流
     */
    public void setRotation(int angle, boolean isFolatingCamer) {
        CustomLog.d(TAG, "setRotation,rotation:" + String.valueOf(angle) + " isFloatingView=" + isFolatingCamer);
        mSMSDKControl.setRotation(angle, isFolatingCamer);
    }

    /**
     * 是否开启自动增益控制
     *
     * @param agc 自动增益控制开关
     */
    public void setIsAgc(boolean agc) {
        mSMSDKControl.setIsAgc(agc);
    }

    /**
     * 设置终端信息
     *
     * @param key   终端信息键
     * @param value 终端信息值
     */
    public int setTerminalInfo(String key, String value) {
        // A null or empty key or value returns -1 without reaching the media module. Otherwise the
        // media module's result is returned.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            CustomLog.d(TAG, "setTerminalInfo,参数为空");
            return -1;
        }
        return mSMSDKControl.setTerminalInfo(key, value);
    }

    /**
     * 调试阶段设置 在关闭摄像头时显示的动画的类型
     *
     * @param type             动画的类型 音频动画,视频无关设置为0,否则为1
     * @param firstOpenCamera  是否是以打开摄像头模式进入 true 打开摄像头模式进入,false 关闭摄像头模式进入
     */
    public void setMeetingShowType(int type, boolean firstOpenCamera) {
        CustomLog.d(TAG, "setMeetingShowType,mMeetingShowType:" + String.valueOf(type) + " firstOpenCamera:" + String.valueOf(firstOpenCamera));
        this.mMeetingShowType = type;
        this.mFirstOpenCamera = firstOpenCamera;
        // Type 0 means audio only: the local camera and the video of every current speaker are
        // closed, whatever firstOpenCamera says. Only this branch reads mMeetingInfo, so it must
        // be set before type 0 is passed.
        if (mMeetingShowType == 0) {
            // The camera closes before the remote videos, and each current speaker is closed by
            // account id.
            mSMSDKControl.closeCamera();
            for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
                closeRemoteVideo(((SpeakerInfo) mMeetingInfo.getSpeakers().get(i)).getAccountId());
            }

        } else if (!mFirstOpenCamera) {
            // For any other type, the camera is closed only when entering with it off. A true
            // firstOpenCamera opens nothing here.
            mSMSDKControl.closeCamera();
        }

    }

    /**
     * 调试阶段设置 在关闭摄像头时显示的动画的类型
     *
     * @param type             动画的类型 音频动画,视频无关设置为0,否则为1
     * @param firstOpenCamera  是否是以打开摄像头模式进入 true 打开摄像头模式进入,false 关闭摄像头模式进入
     * @param firstOpenMic     是否是以打开麦克风模式进入 true 打开麦克风模式进入,false 关闭麦克风模式进入
     */
    public void setMeetingShowType(int type, boolean firstOpenCamera, boolean firstOpenMic){
        CustomLog.d(TAG, "setMeetingShowType,mMeetingShowType:" + String.valueOf(type) + " firstOpenCamera:" + String.valueOf(firstOpenCamera));
        this.mMeetingShowType = type;
        this.mFirstOpenCamera = firstOpenCamera;
        // The mic choice is only stored; unlike the camera flag, no mic call is made here.
        this.mOpenMic = firstOpenMic;
        // The camera handling matches the two-argument overload.
        if (mMeetingShowType == 0) {
            mSMSDKControl.closeCamera();
            for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
                closeRemoteVideo(((SpeakerInfo) mMeetingInfo.getSpeakers().get(i)).getAccountId());
            }

        } else if (!mFirstOpenCamera) {
            mSMSDKControl.closeCamera();
        }
    }

    /**
     * 外部设置自己的摄像头和麦克风状态
     *
     * @param cameraState 摄像头状态
     * @param micState 麦克风状态
     */
    public void setOuterSetting(boolean cameraState , boolean micState){
        CustomLog.d(TAG, "setOuterSetting openCamera=" + cameraState + " openMic="+micState);
        // Only records the caller's camera and mic wishes; no media call is made here.
        mOuterCameraState = cameraState;
        mOuterMicState = micState;

    }
    /**
     * 设置自己的视频信息
     */
    public void setMySurfaceView(SurfaceView surfaceView) {
        CustomLog.d(TAG, "setMySurfaceView");
        // A null view is logged but not rejected; it is still passed on when SVC is off.
        if (null == surfaceView) {
            CustomLog.d(TAG, "setMySurfaceView fail,surfaceView==null");
        }
        // With SVC on, the view is ignored and the media module gets no local display from this
        // call.
        if (!mEnableSVC) {    //svc不需要本地surface模式显示位置
            mSMSDKControl.setMySurfaceView(surfaceView);
        }
    }

    /**
     * 设置自己的视频信息
     */
    public void setMyTextureView(TextureView myTextureView) {
        CustomLog.d(TAG, "setMyTextureView");
        if (null == myTextureView) {
            CustomLog.d(TAG, "setMyTextureView fail,surfaceView==null");
        }
        // Same rule as setMySurfaceView: ignored with SVC on, and a null view is still forwarded
        // with SVC off.
        if (!mEnableSVC) {    //svc不需要本地surface模式显示位置
            mSMSDKControl.setMyTextureView(myTextureView);
        }
    }

    /**
     * 发送图片命令给对方，目标为自己时设置关闭摄像头时的背景图
     *
     * @param targetId 目标用户的id
     * @param picUrl 图片url地址
     */
    public int sendSharingPicCmd(String targetId, String picUrl, Bitmap bitmap) {
        CustomLog.d(TAG, "GalnefenOpenSDK::sendSharingPicCmd()"
                + "targetId: " + targetId + " | picUrl:" + picUrl);

        /* 判断初始化 */
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            // -5 is the shared code for "not initialized" across these methods.
            return -5;
        }

        // targetId must not be null, or this throws. For the own id only the bitmap is used and
        // picUrl is ignored. For any other id only picUrl is sent and the bitmap is ignored.
        if (targetId.equals(mMeetingInfo.accountId)) { //发消息给自己，表示背景值为bitmap
            CustomLog.d(TAG, "sendSharingPicCmd() targetId equals curId, set background!");
            mSMSDKControl.setCloseCameraBackGroudBitmap(bitmap);
        } else { //表示发送命令
            CustomLog.d(TAG, "sendSharingPicCmd() targetId non equals curId, notify others!");
            mMeetingControl.sendSharingPicCmd(targetId, picUrl);
        }
        return 0;
    }

    /**
     * 设置终端地址池
     *
     * @param convertMap 终端地址池
     * @return            方法执行结果 0为调用成功,其他为调用错误
     */
    public int setConvertRecverIPMap(String convertMap) {
        CustomLog.d(TAG, "GalnefenOpenSDK::setConvertRecverIPMap() begin mapStr:" + convertMap);

        /* 判断初始化 */
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        /* 更新终端地址池 */
        CustomLog.d(TAG, "mSMSDKControl setConvertRecverIPMap()");
        // After the init check this always returns 0; the media module's outcome is not reported.
        mSMSDKControl.setConvertRecverIPMap(convertMap);

        return 0;
    }

    /**
     * 设置上行地址池
     *
     * @param convertMap 设置上行地址池
     * @return            方法执行结果 0为调用成功,其他为调用错误
     */
    @SuppressWarnings("All")
    public int setUpConvertRelayIPMap(String convertMap) {
        CustomLog.d(TAG, "GalnefenOpenSDK::setUpConvertRelayIPMap() begin mapStr:" + convertMap);

        /* 判断初始化 */
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        /* 更新上行地址池 */
        CustomLog.d(TAG, "mSMSDKControl setUpConvertRelayIPMap()");
        // Same as setConvertRecverIPMap: 0 after the init check, whatever the media module does.
        mSMSDKControl.setUpConvertRelayIPMap(convertMap);

        return 0;
    }

    /**
     * 设置下行地址池
     *
     * @param convertMap 设置下行地址池
     * @return            方法执行结果 0为调用成功,其他为调用错误
     */
    @SuppressWarnings("All")
    public int setDownConvertRelayIPMap(String convertMap) {
        CustomLog.d(TAG, "GalnefenOpenSDK::setDownConvertRelayIPMap() begin mapStr:" + convertMap);

        /* 判断初始化 */
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        /* 更新下行地址池 */
        CustomLog.d(TAG, "mSMSDKControl setDownConvertRelayIPMap()");
        // Same as setConvertRecverIPMap: 0 after the init check, whatever the media module does.
        mSMSDKControl.setDownConvertRelayIPMap(convertMap);

        return 0;
    }

    /**
     * 更新终端IP端口映射表.
     *
     * @param ipPortMapStr ip端口映射表
     * @return             方法执行结果 0为调用成功,其他为调用错误
     */
    @SuppressWarnings("All")
    public int updateIPPortMap(String ipPortMapStr) {
        CustomLog.d(TAG, "GalnefenOpenSDK::updateIPPortMap() begin IPMapStr:" + ipPortMapStr);

        /* 判断初始化 */
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        /* 更新终端IP端口映射表 */
        CustomLog.d(TAG, "mMeetingControl updateIPPortMap()");
        // This goes to the meeting control, not the media module; the result is still always 0
        // once initialized.
        mMeetingControl.updateIPPortMap(ipPortMapStr);

        return 0;
    }

    /**
     * 选择涂鸦操作
     *
     * @param fromTerSrcID 源终端
     * @param operOrType   操作类型
     * @param oper         具体操作
     * @return             方法执行结果 0为调用成功,其他为调用错误
     */
    public int operateSelect(int fromTerSrcID,int operOrType, int oper) {
        CustomLog.d(TAG, "GalnefenOpenSDK::operateSelect()");

        /* 判断初始化 */
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // Assumes mGeoMetryControl is set once the status is INITED. The drawing control's own
        // code is returned as is.
        return mGeoMetryControl.operateSelect(fromTerSrcID,operOrType, oper);
    }

    /**
     * 请求绘制
     *
     * @param geosrc 绘制来源
     * @return       方法执行结果 0为调用成功,其他为调用错误
     */
    public int requestDraw(int geosrc) {
        CustomLog.d(TAG, "GalnefenOpenSDK::requestDraw()");

        /* 判断初始化 */
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // Same assumption as operateSelect: the drawing control must be set once initialized.
        return mGeoMetryControl.requestDraw(geosrc);
    }

    /**
     * 撤销
     *
     * @return 方法执行结果 0为调用成功,其他为调用错误
     */
    public int operateCancel() {
        CustomLog.d(TAG, "GalnefenOpenSDK::operateCancel()");

        /* 判断初始化 */
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        /* 判空 */
        if (mGeoMetryControl != null) {
            return mGeoMetryControl.operateCancel();
        }
        // With no drawing control, undo still reports success (0).
        return 0;
    }

    /**
     * 向白板拖入文本
     *
     * @param text     文本内容
     * @param x        坐标x
     * @param y        坐标y
     * @param width    宽度
     * @param height   高度
     * @param fontSize 字号
     * @return <hr>-5 未进行初始化</hr>
     * 否则为白板控制的返回值
     */
    public int drawText(String text, int x, int y, int width, int height, int fontSize) {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::drawText()");
        // mGeoMetryControl is used only after the INITED check, so calls before initialization
        // return -5 without touching it.
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else {
            return this.mGeoMetryControl.drawText(text, x, y, width, height, fontSize);
        }
    }

    /**
     * <hr>向白板拖入绘制命令</hr>
     *
     * @param command 白板命令
     * @return <hr>-5 未进行初始化</hr>
     * 否则为白板控制的返回值
     */
    public int drawCommand(int command) {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::drawCommand()");
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else {
            return this.mGeoMetryControl.drawCommand(command);
        }
    }

    /**
     * <hr>向白板拖入图片</hr>
     *
     * @param type   操作命令
     * @param imgUrl 图片路径
     * @return <hr>-5 未进行初始化</hr>
     * 否则为白板控制的返回值
     */
    public int imageOperate(int type, String imgUrl, int imgWidth, int imgHeight, int serial,
                            int width) {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::imageOperate()");
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else {
            return this.mGeoMetryControl.imageOperate(type, imgUrl, imgWidth, imgHeight, serial,
                    width);
        }
    }


    /**
     * <hr>设置是否接收白板信息</hr>
     *
     * @param flag true表示接收白板信息，否则，不接收白板信息
     */
    public void setWhiteBoardFlag(boolean flag) {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::setWhiteBoardFlag flag=" + flag);
        this.mWhiteBoardFlag = flag;
    }

    /**
     * 设置是否可以进行涂鸦操作
     *
     * @param flag
     */
    public void setEnableDraw(boolean flag) {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::setEnableDraw flag=" + flag);
        this.mEnableDraw = flag;
    }

    /**
     * 设置向对端发送白板信息的方式
     *
     * @param sendType 发送方式
     * @return -5 : 未初始化
     * <p>
     * 否则为白板控制的返回值
     */
    public int setWhiteBoardSendType(int sendType) {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::setWhiteBoardSendType() sendType=" + sendType);
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else {
            return this.mGeoMetryControl.setWhiteBoardSendType(sendType);
        }
    }

    /**
     * <hr>设置BLOT编解码算法类型</hr>
     *
     * @param type 编解码算法类型
     */
    public void setCodecType(int type) {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::setCodecType() type=" + type);
        mCodecType = type;
    }

    /**
     * 是否具备管理员权限
     *
     * @param flag true 是, false 否
     */
    public void setAdminFlag(boolean flag) {
        mAdminFlag = flag;
    }

    /**
     * 申请发布流（主持人操作）
     */
    public void publishStreamsByMaster() {

        // Publishing needs the own account to already have a SpeakerInfo; without one nothing is
        // published and no request is made.
        SpeakerInfo speakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);
        if (null == speakerInfo) {
            CustomLog.e(TAG, "GalnefenOpenSDK::publishStremsInfo() 自己未发言");
            return;
        }
        // The video parameters are copied first because the resolution read from speakerInfo
        // further down is sent in the video extraInfo.
        speakerInfo.setVideoParam(mSMSDKControl.getVideoParam());   // 将视频参数同步到本地
        int syncId = speakerInfo.getSyncId();

        // 音视频发布
        if (0 == mMeetingShowType) {
            CustomLog.d(TAG, "publishStremsInfo,mMeetingShowType==MEETING_TYPE_AUDIO,不发布视频流");
            speakerInfo.setCamStatus(2);
        } else {
            CustomLog.d(TAG, "mMeetingShowType==MEETING_TYPE_VIDEO,mFirstOpenCamera==true,发布视频流");
            // 发布摄像头视频
            StreamInfo videoStreamInfo = new StreamInfo(-1,
                    100, speakerInfo.getSyncId(), 1);
            int videoStreamId = mSMSDKControl.publishCameraVideo(100,
                    speakerInfo.getSyncId());
            videoStreamInfo.setStreamId(videoStreamId);
            CustomLog.i(TAG, "发布视频流  streamId: " + videoStreamId);
            speakerInfo.setCamStatus(1);
            speakerInfo.addStreamInfo(100, videoStreamInfo);
        }


        // The audio StreamInfo is built up front but attached to speakerInfo only when the publish
        // returns a non-negative id.
        StreamInfo audioStreamInfo = new StreamInfo(-1,
                200, speakerInfo.getSyncId(), 2);

        // 发布麦克风音频
        int audioStreamId = mSMSDKControl.publishMicAudio(200, syncId);
        if (audioStreamId < 0) {
            CustomLog.e(TAG, "发布音频流失败  streamId： " + audioStreamId);
        } else {
            mSMSDKControl.setIsSendAudio(audioStreamId, true);
            audioStreamInfo.setStreamId(audioStreamId);
            CustomLog.i(TAG, "发布音频流  streamId: " + audioStreamId);
            speakerInfo.setMICStatus(1);
            speakerInfo.addStreamInfo(200,
                    audioStreamInfo);
        }

        JSONArray jsonArray = new JSONArray();
        JSONObject videoStreamJson = new JSONObject();
        JSONObject audioStreamJson = new JSONObject();
        try {
            // The video entry is added under the same mode test as the video publish above, so STP
            // is told only of streams that were started.
            if (0 == mMeetingShowType) {
                CustomLog.d(TAG, "mMeetingShowType==MEETING_TYPE_AUDIO,不添加videoStreamJson");
            } else {
                CustomLog.d(TAG, "mMeetingShowType==MEETING_MODE_VIDEO，添加videoStreamJson");
                videoStreamJson.put("resourceId",
                        String.valueOf(100));
                videoStreamJson.put("mediaType", SpeakerInfo
                        .ParseSmMediaTypeToStp(1));
                // Video extraInfo carries width and height from index 0 and 1 of the resolution;
                // audio passes -1, -1 instead.
                videoStreamJson.put("extraInfo",
                        Cmd.createExtraInfo(syncId, speakerInfo.getVideoResolution()[0],
                                speakerInfo.getVideoResolution()[1]));
                jsonArray.put(videoStreamJson);
            }

            // 发布音频流
            if (audioStreamId > 0) {
                audioStreamJson.put("resourceId",
                        String.valueOf(200));
                audioStreamJson.put("mediaType", SpeakerInfo
                        .ParseSmMediaTypeToStp(2));
                audioStreamJson.put("extraInfo", Cmd.createExtraInfo(syncId, -1, -1));
                jsonArray.put(audioStreamJson);
            }

            CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());
            // The array is empty in audio mode when the audio publish failed, and then no request
            // is sent at all.
            if (jsonArray.length() > 0) {
                // 向 STP 申请发布流
                int result = mMeetingControl
                        .askPublishOrUnPublishStreams(mToken, 1,
                                jsonArray);
                if (result != 0) {
                    CustomLog.w(TAG, "向 STP 发布流失败 result: " + result);
                } else {
                    // A nonzero mMeetingControlOperation marks a pending host operation, and
                    // masterChangeMeetingMode returns -3 while it is set, so this is set only
                    // after STP accepted the request.
                    mMeetingControlOperation = 24;
                }
            } else {
                CustomLog.d(TAG, "没有流信息，不进行发布操作。");
            }
        } catch (JSONException e) {
            CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
        }

        // This runs after the STP request either way, so the UI hears of an audio capture failure
        // (event 17) even when a video stream was published.
        if (audioStreamId == -9) { // 音频采集失败
            CustomLog.d(TAG, "GalnefenOpenSDK::publishStremsInfo() 通知UI音频采集失败");
            handleNotifyListenerListOnNotify(NotifyType.AUDIO_IN_DEVICE_INIT_FAILED, null);
        }
    }

    /**
     * 开始数据共享
     */
    public int startDataShare(String hostId) {
        CustomLog.d(TAG, "startDataShare operateAccountId=" + hostId);
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else {
            // Null or empty hostId returns -1 before any listener is notified or command is sent.
            if ((null == hostId) || hostId.equals("")) {
                return -1;
            }
            // This does not return: after listeners get result 1 for the own account, the command
            // below is still sent and its result returned.
            if (hostId.equals(mMeetingInfo.accountId)) {
                CustomLog.d(TAG, "startDataShare 被操作者是手机本身，不支持!");
                DataShareResult dataShareResult = new DataShareResult();
                dataShareResult.operateAccountId = hostId;
                dataShareResult.operateAccountName = mMeetingInfo.accountName;
                dataShareResult.operateResult = 1;
                handleNotifyListenerListOnNotify(NotifyType.NOTIFY_DATA_SHARE_RESPONSE,
                        dataShareResult);
            }
            // The command is the code 2 and the caller's id and name joined by '#', e.g.
            // "2#<accountId>#<accountName>"; stopDataShare sends the same shape with code 9.
            String cmd = "2" + "#" + mMeetingInfo.accountId + "#" + mMeetingInfo.accountName;
            return mMeetingControl
                    .dataShareOperate(hostId, cmd);
        }
    }

    /**
     * 停止数据共享
     */
    public int stopDataShare(String hostId) {
        CustomLog.d(TAG, "stopDataShare operateAccountId=" + hostId);
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else {
            if ((null == hostId) || hostId.equals("")) {
                return -1;
            }
            if (hostId.equals(mMeetingInfo.accountId)) {
                CustomLog.d(TAG, "stopDataShare 被操作者是手机本身，不支持!");
                DataShareResult dataShareResult = new DataShareResult();
                dataShareResult.operateAccountId = hostId;
                dataShareResult.operateAccountName = mMeetingInfo.accountName;
                dataShareResult.operateResult = 1;
                handleNotifyListenerListOnNotify(NotifyType.NOTIFY_DATA_SHARE_RESPONSE,
                        dataShareResult);
            }
            String cmd = "9" + "#" + mMeetingInfo.accountId + "#" + mMeetingInfo.accountName;
            return mMeetingControl
                    .dataShareOperate(hostId, cmd);
        }
    }

    /**
     * <hr>获取最新会场字幕</hr>
     *
     * @return <hr>-5 未进行初始化</hr>
     * <hr>0 操作提交成功</hr>
     */
    private int getCacheMeetingCaption() {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::getCacheMeetingCaption()");
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else {
            // 请求会场字幕
            mMeetingControl.getServerBlackCacheCmd(
                    "meet_caption", mToken);
            return 0;
        }
    }

    /**
     * <hr>获取最新会场主题</hr>
     *
     * @return <hr>-5 未进行初始化</hr>
     * <hr>0 操作提交成功</hr>
     */
    private int getCacheMeetingTheme() {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::getCacheMeetingTheme()");
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else {
            // 请求会场主题
            mMeetingControl.getServerBlackCacheCmd(
                    "meet_theme", mToken);
            return 0;
        }
    }

    /**
     * 获取主持人信息
     *
     * @return <hr>-5 未进行初始化</hr>
     * <hr>0 -操作提交成功</hr>
     */
    private int getCacheMeetingPresenter() {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::getCacheMeetingPresenter()");
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else {
            // 请求主持人信息
            mMeetingControl.getServerBlackCacheCmd(
                    "presenter", mToken);
            return 0;
        }
    }

    /**
     * <hr>开/关闭聊天请求</hr>
     *
     * @param state 聊天状态
     * @return <hr>-1 交互错误</hr>
     * <hr>-2 不是主持人，不具备此权限</hr>
     * <hr>-4 重复操作</hr>
     * <hr>-5 未进行初始化</hr>
     * <hr>0 请求提交成功, 结果通过回调接口下发</hr>
     */
    public int masterOpenOrCloseMessage(GalnefenOpenSDKOperationListener listener, int state) {
        CustomLog.i(this.TAG, "GalnefenOpenSDK::masterChangeMeetingIMState() meetingIMState: "
                + this.mMeetingInfo.meetingChatState + " state: " + state);

        // Checks run in order: initialization, then role 2 or admin flag, then repeat state.
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else if ((this.mMeetingInfo.mCurrentRole != 2)
                && !this.mAdminFlag) {
            CustomLog.w(this.TAG, "不是主持人，不具备此权限");
            return -2;
        } else if (state == this.mMeetingInfo.meetingChatState) {
            CustomLog.w(this.TAG, "当前已经是打开或者关闭聊天状态，state=" + state + "mCurMeetingInfo.meetingIMState=" + this.mMeetingInfo.meetingChatState);
            return -4;
        } else {
            int result = this.mMeetingControl.masterChangeMeetingChatState(this.mToken, state);
            if (result != 0) {
                CustomLog.w(this.TAG, "打开或者关闭聊天状态失败， result: " + result);
                return -1;
            }
            // The listener is kept only when the request was handed to meeting control, and the
            // chat state is recorded before the server confirms it, so a second call with the same
            // state returns -4.
            mChangeMeetingChatStateListenerList.add(listener);
            this.mMeetingInfo.meetingChatState = state;
            CustomLog.i(this.TAG, "发送打开或者关闭聊天状态命令结束" + "state=" + state);
            return 0;
        }
    }

    /**
     * 发送会场聊天消息
     *
     * @param chatType      <hr>消息类型 [5 公聊]
     *                      [16 私聊]</hr>
     * @param content       <hr>消息内容</hr>
     * @param receiveUserId Id
     * @param atUserIdList  <hr>AtList 被@对象帐号ID列表</hr>
     * @return <hr>公聊时为发送结果，私聊时 0 - 操作提交成功</hr>
     * <hr>-1 - 参数错误</hr>
     * <hr>-5 - 未初始化</hr>
     */
    public int sendMeetingChatMessage(int chatType, String content,
                                      String receiveUserId, List<String> atUserIdList) {
        // -1 is returned for any chat type other than 5 or 16, and for a private chat with no
        // receiver.
        int result = -1;
        CustomLog.d(TAG, "sendMeetingChatMessage chatType=" + chatType + " content=" + content);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 " + "initStatus: "
                    + mInitStatus);
            return -5;
        }

        if (chatType == 5) {
            // 所有人，公聊
            result = mMeetingControl
                    .sendMeetingPublicChatMessage(createMeetingChatMsg(
                            chatType, content, receiveUserId, atUserIdList));
        } else if (chatType == 16) {
            if ((null != receiveUserId) && (receiveUserId.length() > 0)) {
                // 私聊
                mMeetingControl.sendMeetingPrivateChatMessage(
                        createMeetingChatMsg(chatType, content, receiveUserId,
                                atUserIdList),
                        receiveUserId);
                // The private send result is not checked; 0 means only that the message was handed
                // over.
                result = 0;
            }
        }
        return result;
    }


    private String createMeetingChatMsg(int chatType, String msg,
                                        String receiveUserId, List<String> atUserIdList) {
        // Ids are joined with commas and no trailing comma, e.g. ["a","b","c"] gives "a,b,c"; a
        // null or empty list gives "".
        String atList = "";
        if (null != atUserIdList) {
            for (int i = 0; i < atUserIdList.size(); i++) {
                if (i == (atUserIdList.size() - 1)) {
                    atList = atList + atUserIdList.get(i);
                } else {
                    atList = atList + atUserIdList.get(i) + ",";
                }
            }
        }

        JSONObject msgJson = new JSONObject();
        try {
            msgJson.put("IMType",
                    0);
            msgJson.put("atIds", atList);
            msgJson.put("id", mMeetingInfo.accountId);
            msgJson.put("msg", msg);
            msgJson.put("name", mMeetingInfo.accountName);
            msgJson.put("t", chatType);
        } catch (Exception e) {
            CustomLog.e(TAG, "createMeetingChatMsg error e=" + e.toString());
            // On a JSON error the message body is an empty string, and the send methods still
            // receive it.
            return "";
        }
        CustomLog.d(TAG, "createMeetingChatMsg msg=" + msgJson.toString());

        return msgJson.toString();
    }

    /**
     * 开始渲染轮询视频
     *
     * @param view
     */
    public void startRenderPollVideo(SurfaceView view) {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::startRenderPollVideo() surfaceView=" + view);
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return;
        }
        // With polling switched off, the render request is ignored, with no error code.
        if (!this.mPollFlag) {
            CustomLog.e(this.TAG, "error ! 未打开轮询，不处理！");
            return;
        }
        this.mSMSDKControl.startRenderPollVideo(view);
    }

    /**
     * 停止渲染轮询视频
     */
    public void stopRenderPollVideo() {
        // There is no init check here; a missing poll controller or disabled polling makes this a
        // no-op.
        if (null == mPollAndPushControl) {
            return;
        }
        if (!this.mPollFlag) {
            return;
        }
        CustomLog.d(this.TAG, "GalnefenOpenSDK::stopRenderPollVideo()");
        // Rendering stops only while polling runs, and the poll is stopped before the render.
        if (mPollAndPushControl.getPollState()) {
            mPollAndPushControl.stopPollAndPush();
            mSMSDKControl.stopRenderPollVideo();
        }
    }

    /**
     * 设置使用大流接口
     *
     * @param accountIdList 大流帐号列表
     */
    public void setBigStream(List<String> accountIdList) {
        // Without a media control instance the big-stream list is dropped silently.
        if (mSMSDKControl == null) {
            return;
        }
        mSMSDKControl.setBigStream(accountIdList);
    }

    /**
     * 设置文档流显示模式
     *
     * @param accountId
     */
    public void setDocVideoDisplayMode(String accountId) {
        SpeakerInfo speakerInfo = getSpeakerInfoById(accountId);
        if (speakerInfo != null) {
            // Media type 3 selects the stream; a missing speaker or stream leaves the display mode
            // unchanged.
            StreamInfo streamInfo = speakerInfo.getStreamInfoByMediaType(3);
            if (streamInfo != null) {
                // 设置文档流渲染模式
                int ret = SmSdkJNI.SM_SDK_SetMRDisplayMode(streamInfo.getStreamId(),
                        0, 2);

                CustomLog.d(TAG, "setDocVideoDisplayMode accountId=" + accountId + " ret=" + ret);
            }
        }
    }

    /**
     * 设置会场是否轮询
     *
     * @param pollFlag true打开轮询，否则，关闭轮询
     */
    public void setPollFlag(boolean pollFlag) {
        CustomLog.d(TAG, "setPollFlag pollFlag=" + pollFlag);
        mPollFlag = pollFlag;
    }

    /**
     * 设置是否接收字幕和主题
     *
     * @param state
     */
    public void setCaptionAndThemeState(boolean state) {
        CustomLog.d(TAG, "setCaptionAndThemeState state=" + state);
        mCaptionAndThemeState = state;
    }

    /**
     * 主持人身份修改会场模式
     *
     * @param meetingStyle 会场模式
     * @return <hr>-4 重复操作</hr>
     * <hr>-2 不是主持人,不允许执行此操作!</hr>
     * <hr>-3 正在执行其他操作...</hr>
     * <hr>-1 交互错误</hr>
     * <hr>-5 未初始化</hr>
     * <hr>0 请求已提交, 结果通过回调接口下发</hr>
     */
    public int masterChangeMeetingMode(int meetingStyle, GalnefenOpenSDKOperationListener listener) {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::masterChangeMeetingMode() " + "meetingStyle: " + meetingStyle);
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else if (this.mMeetingInfo.mMeetingStyle == meetingStyle) {
            CustomLog.w(this.TAG, "模式相同，不能改变模式");
            return -4;
        } else if ((this.mMeetingInfo.mCurrentRole != 2)
                && !this.mAdminFlag) {
            CustomLog.w(this.TAG, "不是主持人，不具备操作权限");
            return -2;
        } else if (0 != this.mMeetingControlOperation) {
            CustomLog.w(this.TAG, "正在执行其他操作..." + "mMeetingControlOperation = " + this.mMeetingControlOperation);
            return -3;
        } else {
            // 发送修改会场模式命令
            int result = this.mMeetingControl.masterChangeMeetingMode(
                    this.mToken, meetingStyle);
            if (result != 0) {
                return -1;
            } else {
                // 设置成功，记录监听器和当前操作
                mMasterChangeMeetingModeListenerList.add(listener);
                CustomLog.i(TAG, "mMasterChangeMeetingModeListenerList 发送请求");
                // Operation 14 blocks further host operations until it is cleared, and the stored
                // listener receives the result.
                this.mMeetingControlOperation = 14;
                return 0;
            }
        }
    }

    /**
     * 主持人让某用户开始发言
     *
     * @param beSpeakedUserId 被指定的用户id（要发言的用户id）
     * @param beSpeakedUserName 被指定的用户名称（要发言的用户名称）
     * @param replaceId 被替换用户的id
     * @param listener 结果监听器
     * @return 0 执行成功 -1 执行失败
     */
    public int masterSetUserStartSpeakOnMic(String beSpeakedUserId, String beSpeakedUserName,
            String replaceId, GalnefenOpenSDKOperationListener listener) {
        CustomLog.i(TAG, "GalnefenOpenSDK::masterSetUserStartSpeakOnMic() beSpeakedUserId "
                + beSpeakedUserId + " | beSpeakedUserName: " + beSpeakedUserName
                + " | replaceId:" + replaceId);

        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            // Keep this check first, because every later step reads mMeetingInfo or calls
            // mMeetingControl.
            return -5;
        }

        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2 || mAdminFlag)) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }

        // This runs before the busy check, so asking for a user who is already speaking returns -4
        // even while another request is pending.
        if (mMeetingInfo.getSpeakerByAccountId(beSpeakedUserId) != null) {
            CustomLog.w(TAG, "指定发言的参会方，已经在发言");
            return -4;
        }

        // meeting control 正忙
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
                    + mMeetingControlOperation);
            return -3;
        }
        // 执行操作
        int resultId = mMeetingControl.masterSetUserStartSpeakOnMic(mToken, beSpeakedUserId,
                replaceId);
        // 操作执行失败
        if (resultId != 0) {
            CustomLog.w(TAG, "指定发言失败 resultId: " + resultId);
            return -1;
        }
        // 操作执行成功
        mMasterSetUserStartSpeakOnMicListenerList.add(listener);
        CustomLog.i(TAG, "masterSetUserStartSpeakOnMic 发送请求");
        // 设置操作设置
        mMeetingControlOperation = 15;
        return 0;
    }

    /**
     * 主办人让指定用户结束发言
     *
     * @param beSpeakedUserId 被指定的用户id（要结束发言的用户id）
     * @param listener 结果回调
     * @return 接口返回值
     */
    public int masterSetUserStopSpeakOnMic(String beSpeakedUserId,
            GalnefenOpenSDKOperationListener listener) {
        CustomLog.i(TAG, "GalnefenOpenSDK::masterSetUserStopSpeakOnMic() beSpeakedUserId "
                + beSpeakedUserId);

        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2 || mAdminFlag)) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }

        // A user who is not speaking yields -1, the same code as a rejected request, not -4 as in
        // the start-speak call.
        if (getSpeakerInfoById(beSpeakedUserId) == null) {
            CustomLog.w(TAG, "指定取消发言的参会方未做发言，无法取消");
            return -1;
        }

        // meeting control 正忙
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
                    + mMeetingControlOperation);
            return -3;
        }
        // 执行操作
        int resultId = mMeetingControl.masterSetUserStopSpeakOnMic(mToken, beSpeakedUserId);
        // 操作执行失败
        if (resultId != 0) {
            CustomLog.w(TAG, "取消指定发言失败 resultId: " + resultId);
            return -1;
        }
        // 操作执行成功
        mMasterSetUserStopSpeakOnMicListenerList.add(listener);
        CustomLog.i(TAG, "masterSetUserStopSpeakOnMic 发送请求");
        // 设置操作设置
        mMeetingControlOperation = 16;
        return 0;

    }

    /**
     * 设置主讲人
     *
     * @param accountId
     */
    public int masterSetPresenter(String accountId) {
        CustomLog.d(TAG, "GalnefenOpenSDK::masterSetPresenter() accountId="
                + accountId);
        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // Permission here comes from the master account id matching this account, not from
        // mCurrentRole or mAdminFlag. There is no busy check and no listener, and 0 is returned
        // whatever setBlackCacheCmd does.
        if (!mMeetingInfo.mMeetingMasterAccountId.equals(mMeetingInfo.accountId)) {
            CustomLog.e(TAG, "error ! 当前不是主持人，无法设置主讲人");
            return -1;
        }
        // The payload is {"nube": accountId}. If building the JSON fails, an empty string is sent
        // instead.
        mMeetingControl.setBlackCacheCmd("presenter", parseAccountId2Json(accountId), mToken);
        return 0;
    }

    /**
     * 主持人操作指定用户的媒体状态
     * @param beUserId 被指定的用户的id
     * @param operateType 操作类型
     * @param mediaType 媒体类型
     * @param listener 结果监听器
     * @return 0 方法执行成功 -1 方法执行失败
     **/
    public int masterOperateUserMediaState(String beUserId, int operateType,
            int mediaType, GalnefenOpenSDKOperationListener listener) {
        CustomLog.i(TAG, "GalnefenOpenSDK::masterOperateUserMediaState(),beUserId:"
                + beUserId + " operateType:" + String.valueOf(operateType) + " mediaType:"
                + String.valueOf(mediaType));

        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2)) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }

        // meeting control 正忙
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
                    + mMeetingControlOperation);
            return -3;
        }

        // 执行操作
        int resultId = mMeetingControl.masterOperateUserMediaState(mToken, beUserId,
                operateType, mediaType);
        // 操作执行失败
        if (resultId != 0) {
            CustomLog.w(TAG, "主持人指定某用户操作媒体状态失败。 resultId: " + resultId);
            return -1;
        } else {
            // 操作执行成功
            mMasterOperateUserMediaStateListenerList.add(listener);
            CustomLog.i(TAG, "masterOperateUserMediaState 发送请求");
            // 设置操作设置
            mMeetingControlOperation = 28;
            return 0;
        }
    }

    /**
     * 解析accountId为JSON
     *
     * @param nube
     * @return
     */
    private String parseAccountId2Json(String nube) {
        CustomLog.d(TAG, "GalnefenOpenSDK::parseAccountId2Json()");
        JSONObject object = new JSONObject();
        try {
            // For nube "1001" the result is {"nube":"1001"}. A null nube removes the key, giving
            // {}.
            object.put("nube", nube);
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers get an empty string rather than null, so the result can be passed straight
            // on.
            return "";
        }

        return NBSJSONObjectInstrumentation.toString(object);
    }

    /**
     * 主持人设置会议中成员的互动状态
     *
     * @param beOperatedUserId 被指定操作的用户的id
     * @param operateType 操作类型
     * @param listener 回调监听器
     * @return result 0 为发送成功，-1 为发送失败
     */
    public int masterSetUserInteractiveState(String beOperatedUserId, int operateType,
            GalnefenOpenSDKOperationListener listener) {
        CustomLog.d(TAG, "GalnefenOpenSDK::masterSetUserInteractiveState(),beOperatedUserId="
                + beOperatedUserId + " operateType=" + operateType);
        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2)) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }

        // Unlike most master calls, this one neither checks nor sets mMeetingControlOperation. It
        // can be sent while another request is pending and does not block later ones.
        int resultId = mMeetingControl
                .masterSetUserInteractiveState(mToken, beOperatedUserId, operateType);
        // 操作执行失败
        if (resultId != 0) {
            CustomLog.w(TAG, "主持人指定某用户互动状态失败。 resultId: " + resultId);
            return -1;
        } else {
            // 操作执行成功
            mMasterSetUserInteractiveStateListenerList.add(listener);
            CustomLog.d(TAG, "masterSetUserInteractiveState 发送请求");
            return 0;
        }
    }

    /**
     * 主持人批量取消会议中成员的互动状态
     *
     * @param listener 结果监听器
     * @return result 0 为方法执行成功 -1 为方法执行失败
     * @see #masterSetUserInteractiveState(String, int, GalnefenOpenSDKOperationListener)
     */
    public int masterSetAllUserUnInteract(GalnefenOpenSDKOperationListener listener) {
        CustomLog.d(TAG, "GalnefenOpenSDK::masterSetAllUserUnInteract()");
        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2)) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }
        // Builds the ids of interactive speakers, skipping the master. TextUtils.equals treats two
        // nulls as equal, so a null speaker id is also skipped when the master id is null.
        List<SpeakerInfo> list = getInterActSpeakerList();
        List<String> arrays = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // 不添加主持人
            if (!TextUtils.equals(list.get(i).getAccountId(), mMeetingInfo.mMeetingMasterAccountId)) {
                arrays.add(list.get(i).getAccountId());
            }

        }

        // Sent without a busy check. When no one but the master is interactive, an empty list is
        // still passed on.
        int resultId = mMeetingControl.masterSetAllUserUnInteract(mToken, arrays);
        // 操作执行失败
        if (resultId != 0) {
            CustomLog.w(TAG, "主持人批量取消用户的互动状态失败。 resultId: " + resultId);
            return -1;
        } else {
            // 操作执行成功
            mMasterSetAllUserUnInteractListenerList.add(listener);
            CustomLog.d(TAG, "masterSetAllUserUnInteract 发送请求");
            return 0;
        }
    }

    /**
     * 向会控发出录制请求。<br>
     * 主持人或具有录制权限的管理员进行录制
     *
     * @param password 录制密码
     * @param listener 操作回调监听器
     * @return 方法结果返回码 <br/>
     *         1. 成功 返回0 <br/>
     *         2. 错误 返回-1 <br/>
     *         3. 没有权限 返回-2 <br/>
     *         4. 初始化错误 返回-5
     */
    public int askForStartRecording(String password, GalnefenOpenSDKOperationListener listener) {
        CustomLog.i(TAG, "GalnefenOpenSDK::askForStartRecording(),password:" + password);
        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2 || mAdminFlag)) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }

        // meeting control 正忙
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
                    + mMeetingControlOperation);
            return -3;
        }

        // 执行操作
        int resultId = mMeetingControl.askForStartRecording(mToken, password);
        // 操作执行失败
        if (resultId != 0) {
            CustomLog.w(TAG, "开始录制请求失败。 resultId: " + resultId);
            return -1;
        }
        // 操作执行成功
        else {
            mAskForStartRecordingListenerList.add(listener);
            CustomLog.i(TAG, "askForStartRecording 发送请求");
            // 设置操作设置
            mMeetingControlOperation = 30;
            return 0;
        }
    }

    /**
     * 向会控发出结束录制请求。<br>
     * 主持人或具有结束录制权限的管理员进行录制
     *
     * @param listener 操作回调监听器
     * @return result 0 为方法执行成功 -1 为方法执行失败
     * @see #askForStartRecording(String, GalnefenOpenSDKOperationListener)
     */
    public int askForStopRecording(GalnefenOpenSDKOperationListener listener) {
        CustomLog.i(TAG, "GalnefenOpenSDK::askForStopRecording()");

        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2 || mAdminFlag)) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }

        // meeting control 正忙
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
                    + mMeetingControlOperation);
            return -3;
        }

        // 执行操作
        int resultId = mMeetingControl.askForStopRecording(mToken);
        // 操作执行失败
        if (resultId != 0) {
            CustomLog.w(TAG, "停止录制请求。 resultId: " + resultId);
            return -1;
        }
        // 操作执行成功
        else {
            mAskForStopRecordingListenerList.add(listener);
            CustomLog.i(TAG, "askForStopRecording 发送请求");
            // 设置操作设置
            mMeetingControlOperation = 31;
            return 0;
        }
    }

    /**
     * 进行直播<br>
     * 主持人或管理员可发起此项操作
     *
     * @param liveName 直播的名称
     * @param listener 结果回调
     * @return 方法返回值 1. 成功 返回0 <br/>
     *         2. 错误 返回-1 <br/>
     *         3. 忙 返回-3 <br/>
     *         4. 初始化错误 返回-5
     */

    public int askForStartLive(String liveName, GalnefenOpenSDKOperationListener listener) {
        CustomLog.d(TAG, "GalnefenOpenSDK::askForStartLive 开启直播 liveName: " + liveName);

        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // This runs before the permission check, so any caller gets -4 while live status is 1.
        if (mMeetingInfo.mLiveStatus == 1) {
            CustomLog.w(TAG, "已经是直播状态，不能开启直播");
            return -4;
        }

        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2 || mAdminFlag)) {
            CustomLog.w(TAG, "不是主持人，不能开启直播");
            return -2;
        }

        // meeting control 正忙
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
                    + mMeetingControlOperation);
            return -3;
        }

        // 执行操作
        int result = mMeetingControl.askForStartLive(mToken, liveName);
        // 操作执行失败
        if (result != 0) {
            CustomLog.w(TAG, "开启直播失败 result: " + result);
            return -1;
        }
        // 操作执行成功
        mAskForStartLiveListenerList.add(listener);
        CustomLog.i(TAG, "askForStartLive 发送请求");
        // 设置操作设置
        mMeetingControlOperation = 18;
        return 0;
    }

    /**
     * 主持人主动踢人<br>
     * 踢人之后将该会议成员踢出会议
     *
     * @param beKickedUserId 被踢用户id
     * @param listener 结果监听器
     * @return 方法调用返回值 <br/>
     *         1. 成功 返回0 <br/>
     *         2. 错误 返回-1 <br/>
     *         3. 没有权限 返回-2 <br/>
     *         4. 忙 返回-3 <br/>
     *         5. 初始化错误 返回-5
     */
    public int masterKickUser(String beKickedUserId, GalnefenOpenSDKOperationListener listener) {
        CustomLog.i(TAG, "GalnefenOpenSDK::masterKickUser() beKickedUserId " + beKickedUserId);

        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2 || mAdminFlag)) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }

        // meeting control 正忙
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
                    + mMeetingControlOperation);
            return -3;
        }

        // 执行操作
        int resultId = mMeetingControl.masterKickUser(mToken, beKickedUserId);
        // 操作执行失败
        if (resultId != 0) {
            CustomLog.w(TAG, "主持人踢人失败。 resultId: " + resultId);
            return -1;
        }
        // 操作执行成功
        mMasterKickUserListenerList.add(listener);
        CustomLog.i(TAG, "masterKickUser 发送请求");
        // 设置操作设置
        mMeetingControlOperation = 23;
        return 0;

    }

    /**
     * 主持人转移主持人权限
     * @param newMasterId 新主持人id
     * @param listener 转移主持人请求回调
     * @return 方法返回结果 <br/>
     *         1. 成功 返回0 <br/>
     *         2. 错误 返回-1 <br/>
     *         3. 忙 返回-3 <br/>
     *         4. 初始化错误 返回-5
     */
    public int masterTransferMasterId(String newMasterId,
            GalnefenOpenSDKOperationListener listener) {
        CustomLog.d(TAG, "GalnefenOpenSDK::masterTransferMasterId() newMasterId: "
                + newMasterId);
        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        // 新旧主持人相同则不移交
        if (mMeetingInfo.mMeetingMasterAccountId.equals(newMasterId)) {
            CustomLog.w(TAG, "新旧主持人ID相同，不进行移交主持人操作");
            return -4;
        }
        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2 || mAdminFlag)) {
            CustomLog.w(TAG, "不是主持人，不具有操作权限");
            return -2;
        }
        // meeting control 正忙
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
                    + mMeetingControlOperation);
            return -3;
        }

        // 执行操作
        int resultId = mMeetingControl.masterTransferMasterId(mToken, newMasterId);
        // 操作执行失败
        if (resultId != 0) {
            // Returns -1 without logging the MeetingControl result.
            return -1;
        }
        // 操作执行成功
        this.mWantMasterId = newMasterId;
        mMasterTransferMasterIdListenerList.add(listener);
        CustomLog.i(TAG, "masterTransferMasterId 发送请求");
        // 设置操作设置
        mMeetingControlOperation = 33;
        return 0;
    }

    /**
     * 主持人结束大会
     *
     * @param listener 会议结束发送回调
     * @return 方法返回结果 <br/>
     *         1. 成功 返回0 <br/>
     *         2. 错误 返回-1 <br/>
     *         2. 忙 返回-3 <br/>
     *         3. 初始化错误 返回-5
     */
    public int masterAskForEndMeeting(GalnefenOpenSDKOperationListener listener) {
        CustomLog.d(TAG, "GalnefenOpenSDK::masterAskForEndMeeting()");
        // 检查是否初始化过
        if (!mInitStatus.equals(InitStatus.INITED)) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        // 判断是否拥有此权限
        if (!(mMeetingInfo.mCurrentRole == 2 || mAdminFlag)) {
            CustomLog.w(TAG, "不是主持人，不具有操作权限");
            return -2;
        }
        // meeting control 正忙
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
                    + mMeetingControlOperation);
            return -3;
        }

        // 执行操作
        int resultId = mMeetingControl.masterAskForEndMeeting(mToken);
        // 操作执行失败
        if (resultId != 0) {
            return -1;
        }
        // 操作执行成功
        mMasterAskForEndMeetingListenerList.add(listener);
        CustomLog.i(TAG, "masterAskForEndMeeting 发送请求");
        // 设置操作设置
        mMeetingControlOperation = 29;
        return 0;
    }

    /**
     * 名字：lockMeeting
     *
     * 功能：加锁或解锁会议。
     *
     * @param listener
     *            加锁/解锁操作监听对象
     * @param lockInfo
     *            将要设置的锁状态
     * @return 成功 = 0
     *         失败 = 非0
     */
    public int lockMeeting(final GalnefenOpenSDKOperationListener listener ,
                              final int lockInfo) {
        // The checks below run in a fixed order, so a caller sees only the first failure: -5 not
        // initialised, -2 neither host (role 2) nor admin, -3 another meeting-control operation is
        // pending, -4 the requested state equals the last requested state. A non-zero result from
        // the lower layer is reported as -1, so its own code is lost.
        CustomLog.i(TAG, "GalnefenOpenSDK::lockMeeting() curLockStatus: " + mMeetingInfo.intentLockInfo + " desLockStatus: " + lockInfo );
        int ret = 0;

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus) ;
            return -5 ;
        }

        // 2：主持人角色
        if (mMeetingInfo.mCurrentRole != 2 && !mAdminFlag) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            ret = -2 ;
            return ret;
        }

        if (mMeetingControlOperation != 0) {
            ret = -3 ;
            return ret;
        }

        if (lockInfo == mMeetingInfo.intentLockInfo) {
            CustomLog.w(TAG, "当前已经是加锁或者解锁状态，不需要加解锁 lockInfo="
                    + lockInfo + "mCurMeetingInfo.intentLockInfo=" + mMeetingInfo.intentLockInfo);
            ret = -4;
            return ret ;
        }
        CustomLog.i(TAG, "发送加|解锁会议命令  mMeetingControlOperation = " + mMeetingControlOperation);
        ret = mMeetingControl.lockMeeting(mToken, lockInfo);
        if(ret == 0){
            // Only on a successful send: operation code 7 marks a lock request as pending, so any
            // further call returns -3 while this value stays non-zero. The listener is queued for
            // a later reply, and intentLockInfo records the requested state before any
            // confirmation, so repeating the same request returns -4.
            mMeetingControlOperation = 7;
            mLockMeetingListenerList.add(listener);
            mMeetingInfo.intentLockInfo = lockInfo;
            CustomLog.i(TAG, "发送加|解锁会议命令结束lockInfo=" + lockInfo);
        }else{
            CustomLog.w(TAG, "加/解锁失败， result: " + ret);
            ret = -1;
        }
        return ret;
    }

    //渲染窗口
    public VideoParameter getRenderVideoInfo(String accoutId, int StreamType) {
        CustomLog.e(TAG, "GalnefenOpenSDK::getRenderVideoInfo() ");
        CustomLog.i(TAG, "GalnefenOpenSDK::getRenderVideoInfo() accountId: " + accoutId + " | StreamType: " + StreamType);
        VideoParameter info = null;
        SpeakerInfo speaker = null;

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return info;
        }

        if (TextUtils.isEmpty(accoutId)) {
            CustomLog.w(TAG, "参数错误 accoutId不能为空");
            return info;
        }

        // Only stream types 1 and 3 can be rendered; the log names them video and document video.
        // Any other type returns null.
        if (StreamType != 1 &&
                StreamType != 3) {
            CustomLog.w(TAG, "Warning! mediaType不是视频或者文档视频，不支持获取窗口渲染参数");
            return info;
        }

        speaker = mMeetingInfo.getSpeakerByAccountId(accoutId);
        if (speaker == null) {
            return info;
        }

        int streamId = speaker.getSreamIdByMediaType(StreamType);
        // -1 means the speaker has no stream of this type published.
        if (streamId == -1) {
            CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
            return info;
        }

        // The second condition is always true, so only the null check on mSMSDKControl decides
        // whether render parameters are fetched.
        if (mSMSDKControl != null && String.valueOf(streamId) != null) {
            CustomLog.d(TAG, "mSMSDKControl.getRenderVideoInfo");
            info = mSMSDKControl.getRenderVideoInfo(streamId);
        } else {
            CustomLog.d(TAG, "mSMSDKControl==null||String.valueOf(streamId)==null");
        }

        return info;
    }

    /**
     * 名字：getSignalStrengthLevel
     *
     * 功能： 获取网络信号强度
     */
    public int getSignalStrengthLevel() {
        CustomLog.d(TAG, "GalnefenOpenSDK::getSignalStrengthLevel() 获取网络信号强度： " + mSignalStrengthLevel);
        return mSignalStrengthLevel;
    }

    /**
     * 名字：getScreenSharingPort
     *
     * 功能：申请屏幕共享后调用该接口获取自己发起屏幕共享端口，此方法只有在
     *  applyForStartScreenSharing起作用。
     *
     * @return 端口
     */
    public int getScreenSharingPort() {
        int port = -1;
        if (mScreenShareControl != null) {
            port = mScreenShareControl.getPort();
        }
        return port;
    }

    /**
     * 名字：getParticipatorList
     *
     * 功能：获取已加入会议的参会代表列表。
     *
     * @return 参会代表帐号列表
     */
     public JSONArray getParticipatorList() {
        return mParticipatorList;
    }

    /**
     * 名字：isSpeaking
     *
     * 功能：查询自己是否具有发言资格。
     *
     * @return 自己是否具有发言资格
     */
    public boolean isSpeaking() {
        SpeakerInfo speaker = null;
        // Speaking means this account appears in the speaker list; no stream check is made.
        speaker = getSpeakerInfoById(mMeetingInfo.accountId);
        return speaker != null;
    }

    /**
     * 名字：getMeetingMode
     *
     * 功能：获取会议模式。
     *
     * @return 会议模式
     */
    public int getMeetingMode() {
        return mMeetingInfo.mMeetingStyle;
    }

    /**
     * 名字：getMasterAccountId
     *
     * 功能： 获取主持人帐号。
     *
     * @return 主持人帐号
     */
     public String getMasterAccountId() {
        CustomLog.d(TAG, "getMasterAccountId id=" + mMeetingInfo.mMeetingMasterAccountId);
        return mMeetingInfo.mMeetingMasterAccountId;
    }

    /**
     * 名字：getMasterName
     *
     * 功能： 获取主持人姓名。
     *
     * @return 主持人姓名
     */
    public String getMasterName() {
        return mMeetingInfo.mMeetingMasterName;
    }

    /**
     * 名字：getCurrentRole
     *
     * 功能： 获取当前帐号在会议中的角色。
     *
     * @return 当前帐号在会议中的角色
     */
    public int getCurrentRole() {
        return mMeetingInfo.mCurrentRole;
    }

    /**
     * 名字：getLiveStatus
     *
     * 功能： 获取当前会议的状态值（mLiveStatus）
     *
     * @return 当前会议的状态值
     */
    public int getLiveStatus(){
        return mMeetingInfo.mLiveStatus;
    }
/**
 * *功    能：获取当前会议是否加锁了
 * */
    public int getLockInfo(){
        return mMeetingInfo.intentLockInfo;
    }



    //获取正在共享的文档名
    public String getShareDocName() {
        return mMeetingInfo.shareDocName;
    }

    /**
     * 名字：getSpeakers
     *
     * 功能：获取会议发言人列表。
     *
     * @return 发言列表（SpeakerInfo的List）
     */
    public List<SpeakerInfo> getSpeakers() {
        List<SpeakerInfo> speakerlist = null;
        // In mode 1 a new list is built that holds the host plus speakers whose interact flag is
        // 1. Null entries are skipped, and each kept entry needs a non-null account id. In any
        // other mode the meeting's own list object is returned.
        if (mMeetingInfo.mpuMode == 1) {//混合模式
            speakerlist = new ArrayList<SpeakerInfo>();
            SpeakerInfo speaker;
            boolean addflag = false;
            for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
                speaker = mMeetingInfo.getSpeakers().get(i);
                if (speaker != null) {
                    addflag = false;
                    if (speaker.getAccountId().equals(mMeetingInfo.mMeetingMasterAccountId)) {
                        addflag = true;
                    } else if (speaker.getInterActInfo() == 1) {//有发言权限
                        addflag = true;
                    }
                    if (addflag) {
                        speakerlist.add(speaker);
                    }
                }
            }
        } else {
            speakerlist = mMeetingInfo.getSpeakers();
        }
        return speakerlist;
    }

    /**
     * 名字：getSpeakerInfoById
     *
     * 功能： 获取指定视讯号的发言信息。
     *
     * @param accountId
     *            查询指定发言人的视讯号
     * @return 指定ID发言信息（SpeakerInfo）
     */
    public SpeakerInfo getSpeakerInfoById(String accountId) {
        return mMeetingInfo.getSpeakerByAccountId(accountId) ;
    }

    /**
     * 名字：getMyLoudspeakerStatus
     *
     * 功能：获取自己“扬声器”状态。
     *
     * @return 自己“扬声器”状态
     */
    public int getMyLoudspeakerStatus() {
        return mMeetingInfo.getLoudspeakerStatus();
    }

    /**
     * 名字：getCurrentCameraIndex
     *
     * 功能： 获取当前打开的摄像头Index。
     *
     * @return 当前打开的摄像头Index
     */
    public int getCurrentCameraIndex() {
        int smsdkCamIdx = mSMSDKControl.getCurrentCameraIndex() ;
        int ret = NO_CAMERA ;

        // Maps the media layer index onto the public constants; any unknown value falls back to
        // NO_CAMERA.
        switch (smsdkCamIdx){
            case -1 :
                ret = NO_CAMERA ;
                break ;
            case 0 :
                ret = BACK_CAMERA ;
                break ;
            case 1 :
                ret = FRONT_CAMERA ;
                break ;
            case 2 :
                ret = UVC_CAMERA;
                break;
            default:
                ret = NO_CAMERA;
                break;
        }

        return ret;
    }

    /**
     * 名字：getIsAgc
     *
     * 功能：  查询是否启用自动增益控制（AGC）。
     *
     * @return 是否启用自动增益控制
     */
    public boolean getIsAgc(){
        return mSMSDKControl.getIsAgc() ;
    }

    /**
     * 名字：getMeetingShowType
     *
     * 功能：  获取显示模式
     *
     * @return 显示模式，0：竖屏（屏幕竖放居中）状态，1：横屏（屏幕横放居中）状态
     */
    public int getMeetingShowType(){
        CustomLog.d(TAG, "getMeetingShowType,mMeetingShowType:" + String.valueOf(mMeetingShowType));
        return mMeetingShowType;
    }

    public boolean getFirstOpenCamera(){
        CustomLog.d(TAG, "getFirstOpenCamera,mFirstOpenCamera:" + String.valueOf(mFirstOpenCamera));
        return mFirstOpenCamera;
    }

    /**
     * 名字：getShareAccount
     *
     * 功能：  获取桌面共享视讯号
     *
     * @return 桌面共享视讯号,如果是空，则是没有桌面共享
     */
    public String getShareAccount() {
        CustomLog.d(TAG, "getShareAccount");
        List<SpeakerInfo> speakerList = null;
        speakerList = getSpeakers();

        // Searches the visible speaker list, so in mode 1 a sharer without speaking rights is not
        // found. Returns the first account with a document stream, or "" when none.
        for (int i = 0; i < speakerList.size(); i++) {
            // 3：文档视频流
            StreamInfo streamInfo = speakerList.get(i).getStreamInfoByMediaType(3);
            if (streamInfo != null) {
                CustomLog.d(TAG, "getShareAccount 成功 视讯号为:" + speakerList.get(i).getAccountId());
                return speakerList.get(i).getAccountId();
            }
        }

        return "";
    }

    public SpeakerInfo getSpeakerByAccountId(String id) {
        return mMeetingInfo.getSpeakerByAccountId(id) ;
    }

    public String getAccountIdByAudioStreamId(int streamid){
        // The first speaker whose audio stream id (type 2) matches wins. Returns null when there
        // is no match.
        for ( int i = 0 ; i < mMeetingInfo.getSpeakers().size() ; i++){
           if(mMeetingInfo.getSpeakers().get(i).getSreamIdByMediaType(2) == streamid){
                return mMeetingInfo.getSpeakers().get(i).getAccountId() ;
           }
        }

        return null ;
    }

    public String getAccountIdByVideoStreamId(int streamid){
        // The first speaker whose video stream id (type 1) matches wins. Returns null when there
        // is no match.
        for ( int i = 0 ; i < mMeetingInfo.getSpeakers().size() ; i++){
            if(mMeetingInfo.getSpeakers().get(i).getSreamIdByMediaType(1) == streamid){
                return mMeetingInfo.getSpeakers().get(i).getAccountId() ;
            }
        }

        return null ;
    }

    public String getAccountIdByDocVideoStreamId(int streamid){
        // The first speaker whose document video stream id (type 3) matches wins. Returns null
        // when there is no match.
        for ( int i = 0 ; i < mMeetingInfo.getSpeakers().size() ; i++){
            if(mMeetingInfo.getSpeakers().get(i).getSreamIdByMediaType(3) == streamid){
                return mMeetingInfo.getSpeakers().get(i).getAccountId() ;
            }
        }

        return null ;
    }

    /**
     * 名字：getShareType
     *
     * 功能： 获取指定视讯号的共享类型
     *
     * @param accountId
     *            查询指定共享类型的视讯号
     * @return 指定视讯号文档视频流的共享类型；
     *              异常情况：
     *              -1：该视讯号没有对应文档视频流
     *              -2：该视讯号没有发言，无法获取共享类型
     */

    public int getShareType(String accountId) {
        int shareType = -1;
        // -2 means the account is not in the speaker list. -1 means it speaks but has no type 3
        // stream.
        SpeakerInfo speakerInfo = mMeetingInfo.getSpeakerByAccountId(accountId);
        if (speakerInfo == null) {
            CustomLog.w(TAG, "该视讯号没有发言，无法获取共享类型");
            return -2;
        }
        StreamInfo si = speakerInfo.getStreamInfoByMediaType(3);
        if (si != null) {
            shareType = si.getShareType();
        }
        return shareType;
    }

    /**
     * 名字：getMeetingMaxSpeakerNum
     *
     * 功能：获取会议允许发言的最大数目。
     *
     * @return 允许发言的最大数目
     */
     public int getMeetingMaxSpeakerNum() {
        //加会后取会议返回的最大并发流的值，在加会成功前调用取默认值
        if(mMeetingInfo != null) {
            CustomLog.d(TAG, "GalnefenOpenSDK::getMeetingMaxSpeakerNum() num=" + mMeetingInfo.speakersNum);
            return mMeetingInfo.speakersNum;
        } else{
            CustomLog.d(TAG, "GalnefenOpenSDK::getMeetingMaxSpeakerNum() 加会成功前调用，取默认值!") ;
        }

        return 4;
    }

    /**
     * 名字：getMeetingChatState
     *
     * 功能：获取会议观众间的交流方式。
     *
     * @return 会议观众间的交流方式
     */
     public int getMeetingChatState() {
        int tmpState = 0;
        tmpState = mMeetingInfo.meetingChatState;
        CustomLog.d(TAG, "getMeetingChatState state=" + mMeetingInfo.meetingChatState);
        return tmpState;
    }

    public void setMeetingId(int meetingId){
        CustomLog.d(TAG, "setMeetingId meetingId=" + meetingId);
        // Ignored before initialisation. Otherwise the id goes to the meeting info, the meeting
        // control and the media control, in that order.
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus) ;
            return ;
        }
        mMeetingInfo.meetingId = meetingId;
        mMeetingControl.setMeetingId(meetingId);
        mSMSDKControl.setMeetingId(meetingId);
    }

    public void initMeetingInfo() {
        // Creates MeetingInfo only once; an existing instance and its state are kept.
        if (mMeetingInfo == null) {
            mMeetingInfo = new MeetingInfo();
        }

    }

    public void reSetContext(Context ctx) {
        CustomLog.d(TAG, "reSetContext");
        this.mContext = ctx;
        // The new context is also passed on to the media control, which must already exist.
        mSMSDKControl.reSetContext(this.mContext);
    }

    public void setDeviceRunEnvironment(int environment) {
        CustomLog.d(TAG, "setDeviceRunEnvironment environment:" + environment);
        DeviceRunEnvironment.mDeviceRunEnvironment = environment;
    }

    /**
     * 名字：setIsSubscribe
     *
     * 功能：  设置是否订阅指定视讯号的视频。
     *
     * @param accountId
     *                指定订阅视频的视讯号
     * @param isSubscribe true --> 订阅 , false --> 不订阅
     * @return 成功 = 0
     *         失败 = 非0
     */
    public int setIsSubscribe(String accountId,final boolean isSubscribe) {
        int ret = 0 ;
        CustomLog.d(TAG, "setIsSubscribe accountId=" + accountId + " isSubscribe=" + isSubscribe);
        SpeakerInfo speakerInfo = null;
        StreamInfo streamInfo = null;

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus) ;
            return -1 ;
        }

        // This overload always targets the video stream (media type 1). -1 means not initialised.
        // -2 covers an unknown account, a missing stream and a null media control. Otherwise the
        // media layer's own result is returned.
        speakerInfo = getSpeakerInfoById(accountId);
        if (speakerInfo != null) {
            streamInfo = speakerInfo.getStreamInfoByMediaType(1);
            if (streamInfo != null && mSMSDKControl!=null) {
                ret = mSMSDKControl.setIsSubscribe(streamInfo.getStreamId(), isSubscribe);
                return ret;
            }
        }
        ret = -2 ;
        return ret;

    }

    /**
     * 名字：setIsSubscribe
     *
     * 功能：  设置是否订阅指定视讯号的指定媒体类型流。
     *
     * @param accountId
     *            指定订阅视讯号
     * @param mediaType
     *            指定订阅流媒体类型
     * @param isSubscribe
     *            是否订阅 true --> 订阅 false --> 不订阅
     * @return 成功 = 0
     *         失败 = 非0
     */
    public int setIsSubscribe(String accountId , final int mediaType , final boolean isSubscribe){
        int ret = 0 ;
        CustomLog.d(TAG, "setIsSubscribe accountId=" + accountId + " mediaType=" + mediaType + " isSubscribe=" + isSubscribe);
        SpeakerInfo speakerInfo = null;
        StreamInfo streamInfo = null;

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus) ;
            return -1 ;
        }

        // Same rules as the video-only overload, but the caller chooses the media type.
        speakerInfo = getSpeakerInfoById(accountId);
        if (speakerInfo != null) {
            streamInfo = speakerInfo.getStreamInfoByMediaType(mediaType);
            if (streamInfo != null && mSMSDKControl!=null) {
                ret = mSMSDKControl.setIsSubscribe(streamInfo.getStreamId(), isSubscribe);
                return ret;
            }
        }
        ret = -2 ;
        return ret;
    }

    /**
     * 名字：setProxyListInfo
     *
     * 功能：  设置代理服务器列表。
     *
     * @param proxyListInfo
     *            服务器列表，JSON格式，AppProxyList数组中每项以PrivateAddress给出"地址:端口"
     * @return 成功 = 0
     *         失败 = 非0
     */
    public int setProxyListInfo(final  String proxyListInfo){
        CustomLog.d(TAG, "GalnefenOpenSDK::setProxyListInfo() begin proxyListInfo:" +proxyListInfo);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus) ;
            return -5;
        }
        CustomLog.d(TAG, "mMeetingControl setProxyListInfo()");
        // The return value is 0 once initialised; nothing from the meeting control call is passed
        // back.
        mMeetingControl.setProxyListInfo(proxyListInfo);
        return 0 ;
    }

    //Qos列表设置
    public int setQosRecverListInfo(final String qosListInfo){
        CustomLog.d(TAG, "GalnefenOpenSDK::setQosRecverListInfo() begin qosListInfo:" +qosListInfo);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus) ;
            return -5;
        }
        CustomLog.d(TAG, "mMeetingControl setProxyListInfo()");

        // A null or empty list is sent on as "{}", so the media layer always receives a JSON
        // object. The method returns 0 whatever the media layer does.
        if(qosListInfo != null && !"".equalsIgnoreCase(qosListInfo)){
            mSMSDKControl.setQosRecverListInfo(qosListInfo);
        }else{
            mSMSDKControl.setQosRecverListInfo("{}");
        }

        return 0 ;

    }

    /**
     * 名字：setAccountName
     *
     * 功能：  设置自己的姓名。
     *
     * @param name
     *            名字
     *
     */
    public void setAccountName(String name){
        CustomLog.d(TAG, "setAccountName name=" + name);
        // Ignored until MeetingInfo has been created.
        if(mMeetingInfo != null){
            mMeetingInfo.accountName = name ;
        }
    }

    public VideoParameter getVideoParam(){
        CustomLog.d(TAG, "getVideoParam");
        if (mSMSDKControl != null) {
            return mSMSDKControl.getVideoParam();
        }else{
            return null;
        }
    }

    public void isAppBackGround(boolean isBack){
        CustomLog.d(TAG, "isAppBackGround isBackGround=" + isBack);
        if (mSMSDKControl != null) {
            mSMSDKControl.isAppBackGround(isBack);
        }
    }

    /**
     * 名字：askForStartScreenSharing
     *
     * 功能：申请屏幕共享时调用该接口。
     *
     * @param sharingType 需要传入屏幕共享的类型
     * @return  -1：未发言，不能进行申请屏幕共享；
     *          -2：当前帐号正在进行屏幕共享；
     *          -3：当前有人正在进行屏幕共享；
     *           0：申请屏幕共享成功；
     *          其他：申请开始屏幕共享失败
     */
    public int askForStartScreenSharing(int sharingType){
        CustomLog.d(TAG, "GalnefenOpenSDK::askForStartScreenSharing() 申请屏幕共享（白板共享）");
        int ret = 0 ;
        //只允许一人进行屏幕共享的处理方式
        SpeakerInfo speaker = null ;
        // Only one screen share may run at a time. Any speaker already publishing a media type 3
        // stream ends the request: -2 if that speaker is this account, -3 otherwise. Every failure
        // path also raises notification 108 with a reason text.
        for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
            speaker = mMeetingInfo.getSpeakers().get(i);
            if (speaker == null) {
                continue;
            }

            if ( speaker.getStreamInfoByMediaType(3) != null) {
                CustomLog.w(TAG, "warning! 当前有人正在进行屏幕分享");
                handleNotifyListenerListOnNotify(NotifyType.START_SHARE_DOC_FAIL,"当前有人正在进行屏幕分享" );
                if (speaker.getAccountId().equals(mMeetingInfo.accountId)) {
                    ret = -2;
                }else{
                    ret = -3 ;
                }

                return ret ;
            }
        }

        speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
        if (speaker == null) {
            ret =  -1 ;
            CustomLog.w(TAG, "GalnefenOpenSDK::askForStartScreenSharing() 未发言，不能发起屏幕分享!");
            handleNotifyListenerListOnNotify(NotifyType.START_SHARE_DOC_FAIL,"未发言，不能发起屏幕分享");
            return ret ;
        }

        if (speaker.getScreenShareStatus() == 1) {
            ret = -2 ;
            CustomLog.w(TAG, "warning! GalnefenOpenSDK::askForStartScreenSharing()，正在进行屏幕分享");
            handleNotifyListenerListOnNotify(NotifyType.START_SHARE_DOC_FAIL,"正在进行屏幕分享");
            return ret ;
        }

        // Geometry control is set up before the apply request is sent. The pending flag and the
        // sharing type are stored only when the apply call returns 0.
        initGeoMetryControl();
        ret = mMeetingControl.applyForStartScreenSharing(mToken);
        if (ret != 0) {
            CustomLog.d(TAG, "GalnefenOpenSDK::applyForStart() 申请开始屏幕分享失败");
            handleNotifyListenerListOnNotify(NotifyType.START_SHARE_DOC_FAIL,"申请开始屏幕分享失败" );
        } else {
            this.mIsAskForSharing = true;
            this.msharingType = sharingType;
        }
        return ret ;
    }
    /************************屏幕共享（文档）停止发布音视频流************************************/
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
		handleNotifyListenerListOnNotify(NotifyType.STOP_SHARE_DOC, null);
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
		
		handleNotifyListenerListOnNotify(NotifyType.STOP_SHARE_DOC, null);
		return ret;
	}


	/*********************************文档共享**********************************************/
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
			handleNotifyListenerListOnNotify(NotifyType.START_SHARE_DOC_FAIL, "未发言，无法开始屏幕分享2");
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
			handleNotifyListenerListOnNotify(NotifyType.START_SHARE_DOC, null);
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
			handleNotifyListenerListOnNotify(NotifyType.START_SHARE_DOC_FAIL, "未发言，无法开始屏幕分享2");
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
			handleNotifyListenerListOnNotify(NotifyType.START_SHARE_DOC, null);
			return streamId;
		}
	}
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
				handleNotifyListenerListOnNotify(NotifyType.START_SHARE_DOC_FAIL, "向STP申请发布文档流失败");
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

    /**
     * 获取 MPU混合流数量
     *
     * @return MPU混合流数量 取值 >= 0 -5：未初始化
     */
    public int getMpuSize() {
        CustomLog.d(TAG, "GalnefenOpenSDK::getMpuSize()");
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        // Only the first speaker's MPU list is counted. Callers should treat -5 (not initialised)
        // apart from 0 (no streams).
        if (mMeetingInfo != null && mMeetingInfo.mpuSpeakerList.size() > 0) {
            // 只取mpuSpeakerList中第一个MPU,MPU列表存放在此对象的mpuInfoList中
            return mMeetingInfo.mpuSpeakerList.get(0).mpuInfoList.size();
        } else {
            return 0;
        }
    }

    /**
     * 获取 MPU混合流 参数列表
     *
     * @return MPU混合流 参数列表 null: 未初始化或没有MPU流信息
     */
    public List<MpuInfo> getMpuListInfo() {
        CustomLog.d(TAG, "GalnefenOpenSDK::getMpuListInfo()");
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return null;
        }
        // This returns the speaker's own list object, not a new one built here, so callers see
        // later changes to it.
        if (mMeetingInfo != null && mMeetingInfo.mpuSpeakerList.size() > 0) {
            // 只取mpuSpeakerList中第一个MPU,MPU列表存放在此对象的mpuInfoList中
            return mMeetingInfo.mpuSpeakerList.get(0).mpuInfoList;
        } else {
            return null;
        }
    }

    /**
     * 启动订阅画面窗口
     * <pre>
     * 目前是取mpuSpeakerList的第一个Speaker中的MPU列表信息,其余的忽略
     * 也就是说目前MPU是以mpuSpeakerList里面第一个Speaker的MPU列表(mpuInfoList)为准。
     * </pre>
     *
     * @param mpuInfo 订阅流信息
     * @param surfaceView 渲染窗口
     * @return
     * 渲染调用的返回值
     * -1：参数错误
     * -2：没有MPU流信息
     * -3：订阅流失败
     * -5：未初始化
     */

    public int startRemoteMpuVideo(MpuInfo mpuInfo, SurfaceView surfaceView) {
        if (null == mpuInfo) {
            CustomLog.w(TAG, "startRemoteMpuVideo 参数错误 mpuInfo不能为空");
            return -1;
        }
        CustomLog.i(TAG, "GalnefenOpenSDK::startRemoteMpuVideo() pNo: " + mpuInfo.pageNumber + " | resourceId: " + mpuInfo.resourceId
                + "surfaceView: " + surfaceView.toString());
        CustomLog.d(TAG, "mpuInfo=" + mpuInfo.toString());
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        if (mMeetingInfo == null || mMeetingInfo.mpuSpeakerList.size() == 0) {
            CustomLog.e(TAG, "error ! 没有MPU流信息");
            return -2;
        }

        // 用第一个Speaker的信息来订阅此MPU流,其余的忽略
        MpuSpeaker mpuSpeaker = mMeetingInfo.mpuSpeakerList.get(0);
        //如果streamId是-1,则意味着是第一次订阅此流,否则意味着已经订阅了,不需要再订阅
        if (mpuInfo.streamId == -1) {
            CustomLog.d(TAG, "MpuSpeaker info userId=" + mpuSpeaker.userId);
            // The speaker's userId must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException before any subscription is made.
            int subStreamId = mSMSDKControl.subscribe(mpuSpeaker.userId, mpuInfo.mediaType, mpuInfo.resourceId, Integer.parseInt(mpuSpeaker.userId));
            // Zero and negative ids both count as failure. streamId goes back to -1 so a later
            // call retries the subscription.
            if (subStreamId <= 0) {
                mpuInfo.streamId = -1;
                CustomLog.e(TAG, "error ! 订阅流失败");
                return -3;
            }
            //将流ID保存到此条流信息(mpuInfo)中
            mpuInfo.streamId = subStreamId;
            
        }
        // The stored streamId is used here, so this renders both a fresh subscription and an
        // earlier one.
        return mSMSDKControl.startRenderRemoteVedio(mpuSpeaker.userId, mpuInfo.streamId, mpuInfo.mediaType, surfaceView);
    }

    /**
     * 停止订阅画面窗口
     *
     * @param mpuInfo 停止订阅流信息
     * @return
     * 0: 调用成功
     * -1：参数错误
     * -2：没有MPU流信息
     * -5：未初始化
     */
    public int stopRemoteMpuVideo(MpuInfo mpuInfo) {
        if (null == mpuInfo) {
            CustomLog.w(TAG, "stopRemoteMpuVideo 参数错误 mpuInfo不能为空");
            return -1;
        }
        CustomLog.i(TAG, "GalnefenOpenSDK::stopRemoteMpuVideo() pNo: " + mpuInfo.pageNumber + " | resourceId: " + mpuInfo.resourceId);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        if (mMeetingInfo != null && mMeetingInfo.mpuSpeakerList.size() != 0) {
            // Rendering is stopped before unsubscribing. It still runs when streamId is already
            // -1.
            mSMSDKControl.stopRenderRemoteVideo(mpuInfo.streamId);
            mSMSDKControl.unSucscribe(mpuInfo.streamId);
            // Resetting to -1 makes the next startRemoteMpuVideo subscribe again instead of
            // reusing a released stream.
            mpuInfo.streamId = -1;
            return 0;
        } else {
            CustomLog.e(TAG, "error ! 没有MPU流信息");
            return -2;
        }
    }

    /**
	 * 判断某个人是否在互动发言者列表中
	 * @param accountId 账号ID
	 * @return true: 在列表中
	 */
    public boolean isInterActive(String accountId){
    	boolean retVal = false;
    	CustomLog.d(TAG, "isInterActive accountId=" + accountId);
    	List<SpeakerInfo> speakers = getInterActSpeakerList();
    	if(speakers != null){
    		for(int i=0;i<speakers.size();i++){
    			SpeakerInfo speaker = speakers.get(i);
    			// The match is exact and case-sensitive. A null accountId never matches, so the
    			// result is false.
    			if(speaker.getAccountId().equals(accountId)){
    				retVal = true;
    				break;
    			}
    		}
    	}
    	return retVal;
    }
    
    /**
     * 学生举手
     *
     * @return
     * 0: 请求成功
     * -1：举手请求失败
     * -2：非听讲方不能举手
     * -3：其他操作占线中
     * -5：未初始化
     */
    public int raiseHand() {
        CustomLog.d(TAG, "GalnefenOpenSDK::raiseHand()");
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        // Role 1 is the listener role. The role check runs before the busy check, so a
        // non-listener gets -2 even while another operation is pending.
        if (mMeetingInfo.mCurrentRole != 1) {
            CustomLog.w(TAG, "听讲方才能举手");
            return -2;
        }
        // Any nonzero value means another meeting-control operation is in progress. This method
        // reads the flag but never sets it.
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
            return -3;
        }

        int resultId = mMeetingControl.raiseHand(mMeetingInfo.mMeetingMasterAccountId);
        if (resultId != 0) {
            CustomLog.w(TAG, "听讲方举手失败。 resultId: " + resultId);
            return -1;
        } else {
            CustomLog.d(TAG, "raiseHand 发送请求");
            return 0;
        }
    }
    
    public void setEnableSVC(boolean enableSVC) {
    	CustomLog.d(TAG, "setEnableSVC enableSVC="+enableSVC);
        mEnableSVC = enableSVC;
     // 将系统全局设置里面的SVC开关也设置为调用方的开关值
        SettingData.getInstance().mEnableSVC = enableSVC;
    }

    // 设置DPChannel开关
    public void setEnableDpChannel(boolean enableDpChannel) {
        CustomLog.d(TAG, "setEnableDpChannel enableDpChannel="+enableDpChannel);
        SettingData.getInstance().mEnableDpChannel = enableDpChannel;
    }
    
    @Deprecated
    public boolean isVideoMode() {
        boolean ret = true;

        return ret;
    }

    /**
     * Teardown order: the render timer and task are cancelled first, so no scheduled render runs
     * while the controls are released.
     */
    class ReleaseRunnable implements Runnable {

    	@Override
        public void run() {
        	CustomLog.i(TAG, "GalnefenOpenSDK::release() ReleaseRunnable start");
        	if(renderVideoTimer != null){
        		renderVideoTimer.cancel();
            	renderVideoTimer = null;
        	}
        	if(renderVideoTimerTask != null){
        		renderVideoTimerTask.cancel();
        		renderVideoTimerTask = null;
        	}
        	releasePollAndPushControl();
        	releaseMeetingControl();//会议控制
        	releaseGeoMetryControl();
            
            releaseSmsdkControl();
            releaseScreenShareControl();
            
            // Clearing the operation flag lets raiseHand proceed after release instead of
            // returning -3 forever.
            mMeetingControlOperation = 0;
            CustomLog.i(TAG, "GalnefenOpenSDK::release() ReleaseRunnable end");
        }
    }
}
