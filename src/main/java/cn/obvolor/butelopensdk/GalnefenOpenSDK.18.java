package cn.obvolor.butelopensdk;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.whiteboard.GeoMetryControl;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.serenegiant.usb.DeviceFilter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GalnefenOpenSDK {

    /**
     * The tag is the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getName();
    private MeetingInfo mMeetingInfo; //会议对象
    private MeetingControl mMeetingControl = null; //远程通信模块
    private SMSDKControl mSMSDKControl = null; //媒体模块
    private String mToken; //当前token
    /**
     * The default 1 keeps video; setMeetingShowType treats 0 as audio only.
     */
    private int mMeetingShowType = 1;
    private GeoMetryControl mGeoMetryControl; //画板操作模块
    private boolean mFirstOpenCamera = true;
    /**
     * Set only by the three-argument setMeetingShowType; it stays true otherwise.
     */
    private boolean mOpenMic = true;
    private boolean mOuterMicState = true;
    private boolean mOuterCameraState = true;

    /**
     * Stays NULL until initialization marks it INITED. Until then, every method that checks it
     * returns -5 and does nothing else.
     */
    private InitStatus mInitStatus = InitStatus.NULL; //初始化状态实例

    private enum InitStatus {
        NULL,
        INITED
    }

    /**
     * When true, views given to setMySurfaceView and setMyTextureView are not forwarded to the
     * media module.
     */
    private boolean mEnableSVC = false; //是否开启SVC,不开启，上层设置视频view，开启则不设置

    /** 存储退出会议回调实例列表，响应远程退出会议成功或者失败  */
    private List<GalnefenOpenSDKOperationListener> mExitMeetingListenerList = new ArrayList<>();

    /** 存储传麦回调实例列表，响应远程传麦、授权成功或者失败  */
    private List<GalnefenOpenSDKOperationListener> mGiveMicListenerList = new ArrayList<>();

    /** 存储会议加/解锁回调实例列表，响应本地操作会议加/解锁、远程加/解锁广播  */
    private List<GalnefenOpenSDKOperationListener> mLockMeetingListenerList = new ArrayList<>();

    /** 存储关闭摄像头回调实例列表，响应本地关闭摄像头、远程关闭摄像头广播  */
    private List<GalnefenOpenSDKOperationListener> mAskForCloseCameraListenerList = new ArrayList<>();

    /** 存储打开麦克风回调实例列表，响应本地打开麦克风、远程打开麦克风广播  */
    private List<GalnefenOpenSDKOperationListener> mAskForOpenMicPhoneListenerList = new ArrayList<>();

    /** 存储关闭麦克风回调实例列表，响应本地关闭麦克风、远程关闭麦克风广播  */
    private List<GalnefenOpenSDKOperationListener> mAskForCloseMicPhoneListenerList = new ArrayList<>();

    /** 存储打开扬声器回调实例列表，响应本地打开扬声器、远程打开扬声器广播  */
    private List<GalnefenOpenSDKOperationListener> mAskForOpenLoudspeakerListenerList = new ArrayList<>();

    /** 存储关闭扬声器回调实例列表，响应本地关闭扬声器、远程关闭扬声器广播  */
    private List<GalnefenOpenSDKOperationListener> mAskForCloseLoudspeakerListenerList = new ArrayList<>();

    /** 存储开始录制请求回调实例列表，响应本地开始录制成功或者失败  */
    private List<GalnefenOpenSDKOperationListener> mAskForStartRecordingListenerList = new ArrayList<>();

    /** 存储停止录制请求回调实例列表，响应本地停止录制成功或者失败  */
    private List<GalnefenOpenSDKOperationListener> mAskForStopRecordingListenerList = new ArrayList<>();

    /** 存储改变会议聊天状态回调实例列表，响应本地操作改变会议聊天状态广播  */
    private List<GalnefenOpenSDKOperationListener> mChangeMeetingChatStateListenerList = new ArrayList<>();

    /** 存储主持人改用户互动状态的回应回调实例列表，响应改变互动状态的回应广播  */
    private List<GalnefenOpenSDKOperationListener> mMasterSetUserInteractiveStateListenerList = new ArrayList<>();

    /** 存储主持人批量取消会议所有用户互动状态的回应回调实例列表，响应批量取消会议所有用户互动状态广播  */
    private List<GalnefenOpenSDKOperationListener> mMasterSetAllUserUnInteractListenerList = new ArrayList<>();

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

}
