package cn.obvolor.butelopensdk;

import android.content.Context;
import android.util.Log;
import cn.obvolor.butelopensdk.constconfig.NetConfig;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.butelopensdk.whiteboard.GeoMetryControl;
import cn.obvolor.commonutil.NetConnectHelper;
import cn.obvolor.commonutil.PhoneStateMonitor;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

@NBSInstrumented
public class GalnefenOpenSDK {

    /**
     * The tag comes from the runtime class, so subclasses log under their own name.
     */
    private final String TAG = this.getClass().getName();
    private int mMeetingControlOperation;
    private SMSDKControl mSMSDKControl;
    private MeetingControl mMeetingControl;
    private MeetingInfo mMeetingInfo;
    private String mToken;
    private String mRcURL;
    private String mCfgPath;
    private String mLogFileOutPath;
    private String mRelayIdWhiteList;
    private String mDeviceType;
    private Context mContext;
    private int mBigImage;
    private int mSmallImage;
    private int mCloseCameraId;

    private InitStatus mInitStatus = InitStatus.NULL;
    private boolean mWhiteBoardFlag = true;
    private boolean mEnableDraw = true;
    private int mCodecType = 0;
    private boolean mAdminFlag = false;

    /**
     * This value is passed unchanged into every join request.
     */
    private int isNeedMpu = 2;

    private GeoMetryControl mGeoMetryControl;

    private ScreenShareControl mScreenShareControl;
    
    private boolean mEnableSVC = false;
    private boolean mPollFlag = true;
    private static enum InitStatus {
        NULL, INITED,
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
            handleNotifyListenerListOnNotify(65, null);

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
}
