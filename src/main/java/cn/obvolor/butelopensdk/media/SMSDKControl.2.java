package cn.obvolor.butelopensdk.media;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.Toast;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.butelopensdk.MeetingInfo;
import cn.obvolor.butelopensdk.constconfig.DeviceType;
import cn.obvolor.butelopensdk.constconfig.ExtendSurfaceHolderCallBack;
import cn.obvolor.butelopensdk.constconfig.SettingData;
import cn.obvolor.butelopensdk.util.CpuUsageUtil;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;
import com.channelsoft.sipsdk.SmSdkJNI;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.obvolor.keyeventwrite.KeyEventWrite;
import com.serenegiant.usb.USBMonitor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
/**
 * Des:音视频模块
 */
public class SMSDKControl {
    private final String TAG = getClass().getName();
    private String mDeviceType = DeviceType.DEVICE_M1S;
    private boolean mSelectUvcCamera = false;
    private Context mContext;
    private SmSdkJNI mSmSdkJNI;
    private GalnefenOpenSDK mButelopensdk;
    /**
     * Only 1 allows publishing. Both 0 and 6 make the publish methods return -1.
     */
    private int mStatus = 0;  //0:未初始化  1:已初始化  6:已卸载
    private int mMeetingId;
    private String mAccountId;
    private String mRcAddr;
    private String mLogConfigPath;
    private String mLogOutPath;
    private SMSDKListener mSMSDKListener;

    private SurfaceView mSurfaceView;
    private TextureView mTextureView;
    private HashMap<Integer, VideoParameter> mVideoParamMap;
    private int mCameraIndex = -1;

    /**
     * This stays -1 until a publish succeeds. changeCamera also uses it to unpublish and to switch
     * the SVC camera.
     */
    private int mVideoStremId = -1;
    private int mVideoResourceId = -1;
    private int mVideoSyncId = -1;

    private boolean changingCamera = false;
    private boolean isSpeaking = false;
    private ExtendSurfaceHolderCallBack mLocalSurfaceCallBack;

    private USBMonitor mUSBMonitor;
    private boolean useUVCCamera = false;

    /**
     * 0 selects software encoding. Any other value selects hardware encoding.
     */
    private int mCodecType; //0 软编码  其他 硬编码

    private int upBandwidth = 8000;
    private int downBandwidth = 8000;
    private int upRetransBwRatio = 20;

    //视频面上FEC原始包个数
    private int videoUpFecDataCount = 6;
    //视频面上FEC冗余包个数
    private int videoUpFecCheckCount = 0;
    //视频面上有效RTP包声明次数
    private int videoUpDataSendCount = 0;
    //视频面上冗余RTP包声明次数
    private int videoUpCheckSendCount = 0;
    //视频面上有效RTP重传包声明次数
    private int videoUpDataRetransSendCount = 0;
    //视频面上冗余RTP重传包声明次数
    private int videoUpCheckRetransSendCount = 0;
    //视频面上有效RTP重传包重复重传次数
    private int videoUpDataResendCount = 10;
    //记录当前的采集源
    private String currentCameraName = "";
    private String mCameraPublishInfo = "";
    private List<String> mBigStreamList;
    private MeetingInfo mMeetingInfo;

    private Timer setCpuTimer;
    private TimerTask setCpuTimerTask;

    public interface SMSDKListener {
        void onStatus(int type, Object data);

        void onStatus2(int type, byte[] data);
    }

    /**
     * 初始化SMSDK模块
     *
     * @param meetingId
     * @param accountId
     * @param rcAddr
     * @param logConfigPath
     * @param logOutPath
     * @return
     */
    public int initSMSDK(int meetingId, String accountId, String rcAddr, String logConfigPath, String logOutPath, String deviceType, boolean selectUvcCamera, GalnefenOpenSDK mButelopensdk, SMSDKControl.SMSDKListener SMSDKListener, int codeType, MeetingInfo meetingInfo) {
        CustomLog.d(TAG, "SMSDKControl::initSMSDK() meetingId: " + meetingId + " | accountId: " + accountId + " | rcAddr: " + rcAddr
                + " | logConfigPath: " + logConfigPath + " | logOutPath: " + logOutPath + "|deviceType=" + deviceType + "|codecType=" + codeType);
        // Only the initialized state is refused. After a failed init (status 0) or after release
        // (status 6), init can run again.
        if (mStatus == 1) {
            CustomLog.e(TAG, "已经初始化，不需要再进行初始话。 return -1");
            return -1;
        }
        mMeetingId = meetingId;
        mAccountId = accountId;
        mRcAddr = rcAddr;
        mLogConfigPath = logConfigPath;
        mLogOutPath = logOutPath;

        mSMSDKListener = SMSDKListener;
        //初始化组件
        mDeviceType = deviceType;

        mSelectUvcCamera = selectUvcCamera;
        this.mButelopensdk = mButelopensdk;
        mCodecType = codeType;
        mVideoParamMap = new HashMap<Integer, VideoParameter>();
        mBigStreamList = new ArrayList<String>();
        mMeetingInfo = meetingInfo;

        //初始话摄像头
        if (mSelectUvcCamera) {
            //适配uvc
            mCameraIndex = 2;
        } else {
            //适配前置摄像头
            if (!SettingData.getInstance().mEnableSVC) {
                mCameraIndex = getCameraIndexList(mDeviceType).get(0);
            }
        }

        mSmSdkJNI = new SmSdkJNI();
        mSmSdkJNI.setUserCallBack(smSDKCbInterface);
        int iRet = SmSdkJNI.SM_SDK_Init(mAccountId, mRcAddr, mLogConfigPath, mLogOutPath, adjustLibPath());
        // Bandwidth limits, the meeting join and the codec type are applied only after SM_SDK_Init
        // returns 0. On any other value the status stays unchanged.
        if (iRet == 0) {
            mStatus = 1;
            CustomLog.d(TAG, "SM_SDK_SetAdaptionUpBandWidthDetectMaxBW:5000");
            SmSdkJNI.SM_SDK_SetAdaptionUpBandWidthDetectMaxBW(5000);
            CustomLog.d(TAG, "SM_SDK_SetAdaptionDownBandWidthDetectMaxBW:5000");
            SmSdkJNI.SM_SDK_SetAdaptionDownBandWidthDetectMaxBW(5000);

            if (!SettingData.getInstance().mEnableSVC) {
                CustomLog.d(TAG, "SM_SDK_JoinMeeting:mMeetingId:" + String.valueOf(mMeetingId)
                        + " upBandwidth:" + String.valueOf(upBandwidth) + " downBandwidth:"
                        + String.valueOf(downBandwidth) + " upRetransBwRatio:"
                        + String.valueOf(upRetransBwRatio));
                // A meeting id of 0 or less skips the join, and init still succeeds.
                if (mMeetingId > 0) {
                    SmSdkJNI.SM_SDK_JoinMeeting(String.valueOf(mMeetingId), upBandwidth, downBandwidth, upRetransBwRatio);
                }
            }

            setCodecType(mCodecType);
        } else {
            CustomLog.e(TAG, "SmSdkJNI.SM_SDK_start error,ret: " + iRet);
        }
        return iRet;
    }

    public void joinMeeting() {
        CustomLog.d(TAG, "SM_SDK_JoinMeeting:mMeetingId:" + String.valueOf(mMeetingId)
                + " upBandwidth:" + String.valueOf(upBandwidth) + " downBandwidth:"
                + String.valueOf(downBandwidth) + " upRetransBwRatio:"
                + String.valueOf(upRetransBwRatio));
        // The join is sent only for a positive meeting id. Otherwise this method only logs.
        if (mMeetingId > 0) {
            SmSdkJNI.SM_SDK_JoinMeeting(String.valueOf(mMeetingId), upBandwidth, downBandwidth, upRetransBwRatio);
        }
    }

    private String adjustLibPath() {
        String packname = mContext.getApplicationContext().getPackageResourcePath();
        String libRDCodecPath = "/data/data/" + mContext.getPackageName() + "/lib";
        CustomLog.d(TAG, "tttttttttt  libRDCodecPath = " + libRDCodecPath + "path=" + packname);
        Log.e(TAG, "tttttttttt  libRDCodecPath = " + libRDCodecPath + "path=" + packname);
        return libRDCodecPath;
    }

    public void setNetInfo(String ip, int type) {
        CustomLog.d(TAG, "SMSDKControl::setNetInfo() activeIp = " + ip + " netType = " + type);
    }

    /**
     * 设置网络状态信息
     *
     * @param activeIp
     * @param netType
     * @param speed
     * @param rssi
     * @param other
     * @return
     */
    public int setNetInfo(String activeIp, int netType, int speed, int rssi, String other) {
        if (mStatus == 0) {
            CustomLog.e(TAG, "SMSDKControl::setNetInfo() not init! return -1");
            return -1;
        }
        CustomLog.d(TAG, "SMSDKControl::setNetInfo() mSpeed = " + speed + " mRssi" + rssi);
        SmSdkJNI.SM_SDK_SetNetInfo(activeIp, netType, speed, rssi, other);
        return 0;
    }

    /**
     * 切换摄像头 -1 不在发言状态    -2 摄像头索引无效或预览失败   -3 uvc mode   -4 正在切换
     */
    public int changeCamera() {
        // In SVC mode the camera is chosen by name and changed in place on the current stream, so
        // there is no preview restart or republish. The check order is: not speaking gives -1, a
        // switch already running gives -4, and UVC gives -3.
        if (SettingData.getInstance().mEnableSVC) {
            CustomLog.d(TAG, "SMSDKControl::changeCamera() 切换摄像头,当前发言状态： " + isSpeaking + " |当前摄像头名称: " + currentCameraName);
            if (!isSpeaking) {
                CustomLog.d(TAG, "error! SMSDKControl::changeCamera() 发言状态下才支持切换摄像头,当前并为发言");
                return -1;
            }

            if (changingCamera) {
                CustomLog.e(TAG, "当前正在切换摄像头!");
                return -4;
            }

            //uvcCamera 不支持前后置切换
            if (useUVCCamera || mSelectUvcCamera) {
                if (null != mContext)
                    Toast.makeText(mContext, "当前是UVC摄像头，不支持切换", Toast.LENGTH_SHORT).show();
                return -3;
            }

            changingCamera = true;
            // Any name other than "CameraFront", including the empty initial value, switches to
            // "CameraFront". The JNI result is only logged, and this branch returns 0 whatever it
            // was.
            if (currentCameraName.equals("CameraFront")) {
                currentCameraName = "CameraBack";
                int result = SmSdkJNI.SM_SDK_ChangeCamera(mVideoStremId, currentCameraName);
                CustomLog.d(TAG, "切换到后置摄像头 ret=" + result);
            } else {
                currentCameraName = "CameraFront";
                int result = SmSdkJNI.SM_SDK_ChangeCamera(mVideoStremId, currentCameraName);
                CustomLog.d(TAG, "切换到前置摄像头 ret=" + result);
            }
            changingCamera = false;
        } else {
            CustomLog.d(TAG, "SMSDKControl::changeCamera() 切换摄像头,当前发言状态： " + isSpeaking + " |当前摄像头索引: " + mCameraIndex);
            if (!isSpeaking) {
                CustomLog.d(TAG, "error! SMSDKControl::changeCamera() 发言状态下才支持切换摄像头,当前并为发言");
                return -1;
            }
            if (changingCamera) {
                CustomLog.e(TAG, "当前正在切换摄像头!");
                return -4;
            }

            //uvcCamera 不支持前后置切换
            if (useUVCCamera || mSelectUvcCamera) {
                if (null != mContext) Toast.makeText(mContext, "当前是UVC摄像头，不支持切换", Toast.LENGTH_SHORT).show();
                return -3;
            }

            changingCamera = true;

            VideoParameter p1 = getVideoParam();

            // Indexes 0 and 1 swap with each other. A starting index of 2 or more, for example 2
            // for UVC, becomes negative and is refused below. A starting index of -1 becomes 2 and
            // is not caught here.
            mCameraIndex = 1 - mCameraIndex;

            // Every return after changingCamera was set to true must clear it first. Otherwise
            // later calls keep getting -4.
            if (mCameraIndex < 0) {
                //没有设置摄像头
                CustomLog.e(TAG, "SMSDKControl::changeCamera 失败. camera index：" + mCameraIndex);
                changingCamera = false;
                return -2;
            }

            // p1 is read before the index flips and p2 after it. The comparisons below depend on
            // that order.
            VideoParameter p2 = getVideoParam();

            releaseCamera();

            //打开新的摄像头
            CustomLog.d(TAG, "changeCamera startCameraPreview");
            int ret = 0;
            ret = startCameraPreview();
            if (ret != 0) {
                CustomLog.e(TAG, "SMSDKControl::changeCamera 异常 startCameraPreview：" + ret);
                changingCamera = false;
                return -2;
            }
            //判断分辨率帧率等有没有改变
            if (p1.getCapWidth() != p2.getCapWidth()
                    || p1.getCapHeight() != p2.getCapHeight()
                    || p1.getCapFps() != p2.getCapFps()
                    || p1.getEncBitrate() != p2.getEncBitrate()) {

                CustomLog.d(TAG, "SMSDKControl::changeCamera() 切换摄像头：视频采集参数有改动，需要重新发布视频流,并通知上层streamId变化");

                // Republishing reuses the resource and sync ids saved by the last soft publish.
                unPublish(mVideoStremId);

                mVideoStremId = publishCameraVideo(mVideoResourceId, mVideoSyncId);
                if (null != mLocalSurfaceCallBack) {
                    mLocalSurfaceCallBack.setValues(mVideoStremId);
                }
                mSMSDKListener
                        .onStatus(
                                40,
                                mVideoStremId);
            }
            // Status 39 fires only on a change of capture resolution and carries the parameters
            // after the switch. It can fire together with status 40.
            if (p1.getCapWidth() != p2.getCapWidth()
                    || p1.getCapHeight() != p2.getCapHeight()) {
                CustomLog.d(TAG, "SMSDKControl::changeCamera() 切换摄像头：采集分辨率有改动，需要通知上层");
                mSMSDKListener.onStatus(39, getVideoParam());
            }
            changingCamera = false;
        }
        return 0;
    }

    /**
     * 关闭摄像头
     */
    public void closeCamera() {
        CustomLog.d(TAG, "SMSDKControl::closeCamera() 关闭摄像头");
        setCameraOpenStatus(false);
    }

    //释放
    public void release() {
        CustomLog.d(TAG, "卸载" + "MediaPlaySDK");
        if (null != mUSBMonitor) {
            mUSBMonitor.destroy();
            mUSBMonitor = null;
        }
        if (setCpuTimer != null) {
            setCpuTimer.cancel();
            setCpuTimer = null;
        }
        if (setCpuTimerTask != null) {
            setCpuTimerTask.cancel();
            setCpuTimerTask = null;
        }
        if (null != mBigStreamList) {
            mBigStreamList.clear();
            mBigStreamList = null;
        }
        mMeetingInfo = null;
        CpuUsageUtil.getInstance().relase();
        mSurfaceView = null;
        mTextureView = null;
        mContext = null;
        mCameraIndex = -1;
        // LeaveMeeting is decided by the status before it is overwritten with 6. It is sent only
        // when init had succeeded.
        releaseCamera();
        SmSdkJNI.SM_SDK_Release();
        if (mStatus == 1) {
            SmSdkJNI.SM_SDK_LeaveMeeting();
        }
        // Status 6 is not 1, so the publish methods return -1 after this, while initSMSDK is
        // allowed again.
        mStatus = 6;

        KeyEventWrite
                .write("100058"
                        + "_"
                        + "ok"
                        + "_"
                        + mAccountId
                        + "_"
                        + "卸载视频模块成功");
    }

    /**
     * 发布摄像头视频流(SVC多流、软编码或硬编码)
     */
    public int publishCameraVideo(int mediaType, int syncId) {
        CustomLog.d(TAG, "SMSDKControl::publishCameraVideo() resources: " + mediaType + " | syncId: " + syncId + " | mCodecType: " + mCodecType);
        // SVC takes precedence over the codec type. Without SVC, codec type 0 publishes with
        // software encoding and any other value with hardware encoding.
        if (SettingData.getInstance().mEnableSVC) {
            return publishCameraMultiSendStream(currentCameraName, mediaType, syncId, mCameraPublishInfo);
        }
        if (mCodecType == 0) {
            return publishCameraVideoSoft(mediaType, syncId);
        } else {
            return publishCameraVideoHard(mediaType, syncId);
        }
    }

    public int publishCameraMultiSendStream(String cameraName, int mediaType, int syncId, String config) {
        CustomLog.d(TAG, "SMSDKControl::publishCameraMultiSendStream() resources: " + mediaType + " | syncId: " + syncId + " cameraName=" + cameraName);
        // The return codes are: -1 when not initialized, -2 when the config or camera name is null
        // or empty, and otherwise the stream id from the SDK.
        if (mStatus != 1) {
            CustomLog.e(TAG, "SMSDKControl::publishCameraVideoSoft() 未进行初始化，error. return -1");
            return -1;
        }
        if (config == null || "".equals(config)) {
            CustomLog.e(TAG, "error 没有配置发布流参数");
            return -2;
        }
        if (cameraName == null || "".equals(cameraName)) {
            CustomLog.e(TAG, "error 没有设置摄像头名称");
            return -2;
        }
        try {
            JSONObject obj = new JSONObject();
            // Only resource 100 and resource 300 are mapped. 100 becomes mediaType "0" with
            // StreamType 13, and 300 becomes "2" with StreamType 14. Any other value leaves both
            // keys out.
            if (mediaType == 100) {
                obj.put("mediaType", String.valueOf(0));
            } else if (mediaType == 300) {
                obj.put("mediaType", String.valueOf(2));
            }
            obj.put("resourceID", String.valueOf(mediaType));
            if (mediaType == 100) {
                obj.put("StreamType", String.valueOf(13));
            } else if (mediaType == 300) {
                obj.put("StreamType", String.valueOf(14));
            }
            JSONObject subObj = new JSONObject();
            subObj.put("fecDataCount", String.valueOf(videoUpFecDataCount));
            subObj.put("fecCheckCount", String.valueOf(videoUpFecCheckCount));
            subObj.put("dataSendCount", String.valueOf(videoUpDataSendCount));
            subObj.put("dataResendCount", String.valueOf(videoUpDataResendCount));
            obj.put("transParam2", subObj);

            JSONObject subMulObj = new JSONObject();
            subMulObj.put("sourceName", cameraName);
            // Only the 100 resource updates currentCameraName, which is the name changeCamera
            // toggles in SVC mode.
            if (mediaType == 100) {
                currentCameraName = cameraName;
            }
            JSONArray jsonArray = new JSONArray();
            // config must be a JSON array of objects. Missing numeric keys become 0 through
            // optInt. The input key "codecId" is written out as "codedID".
            JSONArray jsonArr = NBSJSONArrayInstrumentation.init(config);
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject object = jsonArr.optJSONObject(i);
                // Entries that are not objects are skipped, but the index still advances. The ids
                // therefore follow array position: for resource 100 with entry 1 not an object,
                // the ids are 100 and 102.
                if (object == null) {
                    continue;
                }
                JSONObject objStream = new JSONObject();
                objStream.put("id", String.valueOf(mediaType + i));
                objStream.put("maxbitrate", String.valueOf(object.optInt("maxbitrate")));
                objStream.put("minbitrate", String.valueOf(object.optInt("minbitrate")));
                objStream.put("state", String.valueOf(object.optInt("state")));
                objStream.put("codedID", String.valueOf(object.optInt("codecId")));
                objStream.put("codedType", String.valueOf(object.optInt("codecType")));
                jsonArray.put(objStream);
            }
            subMulObj.put("SubStreamParam2", jsonArray);
            obj.put("MultiStreamParam2", subMulObj);
            CustomLog.d(TAG, "publishCameraMultiSendStream json=" + NBSJSONObjectInstrumentation.toString(obj));
            mVideoStremId = SmSdkJNI.SM_SDK_publishMultiSendStream(NBSJSONObjectInstrumentation.toString(obj), null);
            CustomLog.d(TAG, "publishCameraMultiSendStream mVideoStremId=" + mVideoStremId);
        } catch (Exception e) {
            CustomLog.e(TAG, "publishCameraMultiSendStream error e=" + e.toString());
        }
        return mVideoStremId;
    }

    /**
     * SM接口(软编码)
     */
    public int publishCameraVideoSoft(int mediaType, int syncId) {
        CustomLog.d(TAG, "SMSDKControl::publishCameraVideoSoft() resources: " + mediaType + " | syncId: " + syncId);
        if (mStatus != 1) {
            CustomLog.e(TAG, "SMSDKControl::publishCameraVideoSoft() 未进行初始化，error. return -1");
            return -1;
        }
        int capWidth = getVideoParam().getCapWidth();
        int capHeight = getVideoParam().getCapHeight();
        int capFps = getVideoParam().getCapFps();
        int bitrate = getVideoParam().getEncBitrate();

        // These are saved so that changeCamera can republish with the same resource and sync ids.
        mVideoResourceId = mediaType;
        mVideoSyncId = syncId;

        // 编码参数与采集参数一致
        mVideoStremId = SmSdkJNI.SM_SDK_PublishCameraVideo(
                0,
                mediaType,
                0,
                0,
                null,
                null,
                0,
                capWidth,
                capHeight,
                capFps,
                capWidth,
                capHeight,
                capFps,
                bitrate,
                0,
                0,
                0,
                videoUpFecDataCount,
                videoUpFecCheckCount,
                videoUpDataSendCount,
                videoUpCheckSendCount,
                videoUpDataRetransSendCount,
                videoUpCheckRetransSendCount,
                videoUpDataResendCount);

        CustomLog.d(TAG, "SMSDKControl::publishCameraVideoSoft() 返回streamId: "
                + mVideoStremId + " | 0 | " + mediaType + " | 0 | 0 | null | null | 0 | " +
                capWidth + " | " + capHeight + " | " + capFps + " | " + capWidth + " | " + capHeight + " | " + capFps +
                " | " + bitrate + "0 | 0 | 0");

        return mVideoStremId;
    }

}
