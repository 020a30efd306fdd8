/*
 * Drives a conferencing client's local and remote media through the native SmSdkJNI layer.
 * initSMSDK sets mStatus to 1 and joins the meeting. The publish methods register camera, share
 * and microphone streams and keep the camera stream id in mVideoStremId; the render methods hand
 * that id to SurfaceHolder or TextureView callbacks, which open the camera when a surface appears
 * and release it when the surface goes away. In soft mode (mCodecType 0) preview frames from the
 * system or UVC camera are pushed into the native encoder from Java; otherwise the camera draws
 * into the SurfaceTexture the native layer returns as its display window (mSurfTex). Native
 * notifications enter through smSDKCbInterface, are posted to mNotifyHandler and reach the
 * SMSDKListener as the numeric codes in MediaPlaySDKReturnCode, while isSpeaking, isCameraOpen,
 * changingCamera and mPollVideoStreamId decide whether preview starts, frames are pushed and a
 * three-second watchdog restarts a stalled camera.
 */
package cn.obvolor.butelopensdk.media;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.butelopensdk.MeetingInfo;
import cn.obvolor.butelopensdk.constconfig.DeviceRunEnvironment;
import cn.obvolor.butelopensdk.constconfig.DeviceType;
import cn.obvolor.butelopensdk.constconfig.ExtendSurfaceHolderCallBack;
import cn.obvolor.butelopensdk.constconfig.ScreenRecordVideoParam;
import cn.obvolor.butelopensdk.constconfig.SettingData;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.util.CpuUsageUtil;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;

import com.channelsoft.sipsdk.SmSdkCBInterface;
import com.channelsoft.sipsdk.SmSdkJNI;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.obvolor.keyeventwrite.KeyEventWrite;
import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Controls the camera, local preview, recording and stream publishing of the SDK.
/**
 * Des:音视频模块
 *
 * Wraps the SmSdkJNI calls that publish camera, document and microphone streams and render local
 * video. Every method that reaches the native layer first requires mStatus == 1 and returns -1
 * otherwise.
 *
 * 视频推流使用类
 *
 * @ClassName SMSDKControl
 * @Description sdk 多媒体相关处理
 */
@NBSInstrumented
@SuppressWarnings("deprecation")
public class SMSDKControl
{
    public static final int DEVICE_AUDIO_INIT_FAILED = -9;
    private final String TAG = getClass().getName();
    private static android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
    /**
     * Milliseconds the watchdog message on recoverCameraHandler waits. Each arriving frame cancels
     * it and the frame callback re-arms it with this value, so it fires only after a gap of this
     * length. The startCameraPreview overloads and handleOnConnect arm it with the literal 3000,
     * which is the same value.
     */
    private final static int RECOVER_CAMERA_DELAY_TIME = 3000;

    /**
     * english:  SDK status callback interface
     * chinese:  SDK状态回调接口
     */
    public interface SMSDKListener {

        /** English: Status changes callback notification method
         *  Chinese: 状态改变回调的通知方法
         * @param statusCode Code | 状态码
         * @param data Data | 数据    */
        public void onStatus(int statusCode, Object data);
        /**
         * 状态通知，数据为字节数组
         * @param statusCode 状态码
         * @param para 数据
         */
        public void onStatus2(int statusCode, byte[] para);

    }

    /**
     * These values equal the last two arguments that startRenderRemoteVedio passes to
     * SM_SDK_StartRemoteVideoRender: -2 for camera video (mediaType 1) and 0 for shares (mediaType
     * 3).
     */
    private static final int FILL_MODE_RAWRATIO_WITHBLACK = 0;
    private static final int FILL_MODE_RAWRATIO_ZOOM_NOBLACK = -2;
    private static final int FILL_MODE_STRETCH = -1;

    private final static int DEFAULT_UVC_WEIGHT = 640;
    private final static int DEFAULT_UVC_HEIGHT = 480;

    private final static int STANDARD_CAPTURE_RATE_WEIGHT = 640;
    private final static int STANDARD_CAPTURE_RATE_HEIGHT = 360;
    private final static int STANDARD_EncBitrate = 300;

    /**
     * Selector for releaseCamera(int). 0 releases both the UVC and the system camera,
     * cameraTypeUvcCamera (1) releases only the UVC camera, and cameraTypeSystemCamera (2)
     * releases only the system Camera, because each branch there skips the opposite type.
     */
    private int cameraTypeBoth = 0;
    /**
     * Message.what values that mOnDeviceConnectListener posts to cameraHandler. Routing USB events
     * through that handler runs the camera opening and closing on the looper of the thread that
     * built this object, whichever thread the USB listener is called on.
     */
    private final static int ON_ATTACH = 1;
    private final static int ON_DISCONNECT = 4;
    private final static int ON_DETTACH = 2;
    private final static int ON_CONNECT = 3;

    /**
     * Lock held only around USBMonitor.register in initCamera.
     */
    private final Object mSync = new Object();

    private USBMonitor mUSBMonitor;
	/** UVC发送方摄像头设备 */
	private UVCCamera mUVCCamera = null;
    /**
     * Only element 0 is consulted: attach handling and initCamera ask USBMonitor for devices
     * matching it and use the first device found. While it is null, no USB permission is requested
     * at all.
     */
    private List<DeviceFilter> mFilter; // USB摄像头过滤器集合
	private Context mContext = null;
    private String mDeviceType = DeviceType.DEVICE_M1S;
    // Selected is UVC Camera. default is false(正在使用 UVC camera)
    private boolean mSelectUvcCamera = false;
    /**
     * Counts watchdog restarts in a row, and every delivered frame resets it to 0. With
     * mRecoverTime at 3, the watchdog restarts preview on its first three firings (count 1, 2, 3)
     * and reports status 31 on the fourth instead.
     */
    private int mDoRecoverCount = 0;
    private int mRecoverTime = 3;

    /**
     * Values of the releaseCamera(int) selector; cameraTypeBoth describes all three.
     */
    private int cameraTypeUvcCamera = 1;
    private int cameraTypeSystemCamera = 2;
	
	/**用户看的时候是否再看摄像头*/
	private boolean isWatchCamera = false;
    /**
     * Set by both TextureView render methods and by setMyTextureView. startCameraPreview() falls
     * back to it only when mSurfaceView is null, and stopRenderLocalVedio and release clear it.
     */
    private TextureView mTextureView;//本地视频预览的textureView
    /**
     * 本地预览的surfaceView
     */
    private SurfaceView mSurfaceView = null;
    /**
     * 预览使用的surfaceTexture
     */
    private SurfaceTexture mSurfTex;

    /**
     * 本地预览的sufaceView所在的holder对象
     */
    private SurfaceHolder LocalHolder;
	/**用于本地视频预览，附着在本地预览窗口LocalHolder回调*/
	private ExtendSurfaceHolderCallBack mLocalSurfaceCallBack;

    // 关闭摄像头背景id
    private int mCloseCameraGroundId;

    /**
     * Most callers check it for null. recoverCameraHandler and changeCamera call it without a
     * check, so they rely on initSMSDK having stored a listener.
     */
    private SMSDKListener mSMSDKListener;// 监听器，执行回调方法

    private SmSdkJNI mSmSdkJNI;
    private GalnefenOpenSDK mButelopensdk = null;

    private MeetingInfo mMeetingInfo;

    private String mLogConfigPath;
    private String mLogOutPath;

    /**
     * 0 makes Java push NV21 frames from the preview callback into SM_SDK_PushFrame. Any other
     * value sends the preview to mSurfTex for the native layer and sets orientation through
     * SM_SDK_SetVideoOrientation instead of with each frame.
     */
    private int mCodecType = 0; //0 软编码  其他 硬编码
    /**
     * Takes its values from StatusCode. initSMSDK sets 1 only when SM_SDK_Init returns 0, and
     * release sets 6; a status of 6 lets initSMSDK run again.
     */
    private int mStatus = StatusCode.NOT_INIT;  //0:未初始化  1:已初始化  6:已卸载
    /**
     * Also the key that getVideoParam() uses in mVideoParamMap, so the capture size follows the
     * chosen camera. -1 means no camera has been chosen yet and 2 marks UVC mode; changeCamera
     * flips between 0 and 1.
     */
    private int mCameraIndex = -1; // 摄像头的序列号：默认为-1
    private boolean mCameraIsOpen = false;
	/** 发送方摄像头设备 */
	private Camera mCamera = null;

    /**
     * Stream id of the published camera video, the stream that frames are pushed to and that
     * orientation is set on. The publish methods, the local render methods for mediaType 1 and
     * startRenderPollVideo all overwrite it.
     */
    private int mVideoStremId = -1;
    /**
     * Resource and sync ids of the last soft or hard camera publish. They are kept so changeCamera
     * can republish under the same ids when capture parameters change.
     */
    private int mVideoResourceId = -1;
    private int mVideoSyncId = -1;
	/**
	 * 表记当前是否正在进行摄像头的切换
	 */
	private boolean changingCamera = false;
    /**
     * Gate for frame pushing and for watchdog restarts. While it is false and no poll stream is
     * published, preview frames go back to the camera without being sent.
     */
    private boolean isSpeaking = false;
    /**
     * Whether the local camera is meant to be on; it starts true. Surface callbacks start preview
     * only when it is true or a poll stream exists, and initCamera uses it to reset the index to
     * the default camera.
     */
    private boolean isCameraOpen = true;
	/** 是否使用UVC摄像头*/
	private boolean useUVCCamera = false;

	/**
	 * 摄像头旋转角度
	 */
	private int mCameraOrientation = 0;
    /**
     * Orientation value passed with each pushed frame in soft mode, or to
     * SM_SDK_SetVideoOrientation in hard mode. setRotation computes it from the screen rotation
     * and the camera index.
     */
    private int mPushFrameOrientation = 0;// 处理成可视方向的数据的方向

    private int mMeetingId;
    private String mRcAddr;

    private String mAccountId;

    /**
     * Holds the last list returned by getVideoDeviceList.
     */
    private List<String> mVideoDeviceList;

    /**
     * VideoParameter per resource id. setVideoParam stores values snapped to a supported size and
     * setUVCVideoParam stores them as given. The map is created in initSMSDK, so these setters
     * fail on a null map if called before init.
     */
    private HashMap<Integer, VideoParameter> mVideoParamMap; // 视频参数

    /**
     * 轮询视频参数
     */
    private VideoParameter mPollVideoParameter;

    /**
     * Passed with upRetransBwRatio to SM_SDK_JoinMeeting. setMediaAdaptiveParam overwrites all
     * four bandwidth fields, and the new values reach the native layer only on a later join.
     */
    private int upBandwidth = 8000; // 上行带宽
    private int downBandwidth = 8000; // 下行带宽
    private int upRetransBwRatio = 20; // 上行重传带宽比例
    private int downRetransBwRatio = 20; // 下行重传带宽比例

    /**
     * Upstream camera-video transport settings, passed in this order as the last seven arguments
     * of SM_SDK_PublishCameraVideo by the soft, hard, poll and non-SVC screen-record publishes.
     * fecDataCount, fecCheckCount, dataSendCount and dataResendCount also go into the SVC
     * transParam2 object.
     */
    private int videoUpFecDataCount = 6;
    private int videoUpFecCheckCount = 0;//视频发送时，每帧校验数据分包数量
    private int videoUpDataSendCount = 0;//视频发送时，一帧数据发送几次到服务器
    private int videoUpCheckSendCount = 0;//视频发送时，一帧校验数据发送几次到服务器
    private int videoUpDataRetransSendCount = 0;//视频发送时，丢包后没有收到服务器的ACK再发送数据的次数
    private int videoUpCheckRetransSendCount = 0;//视频发送时，丢包后没有收到服务器的ACK再发送校验数据的次数
    private int videoUpDataResendCount = 10;//视频发送时，发送完数据包后确认ACK最多的次数

    // 文档视频参数
    // 上行fec数据包数目
    private int DocVideoUpFecDataCount = 6;
    /**
     * Together with DocVideoUpFecDataCount above, these are the upstream settings passed as the
     * last seven arguments of SM_SDK_PublishRemoteWinCaptureVedio in non-SVC publishDocVideo.
     */
    private int DocVideoUpFecCheckCount = 0;//视频发送时，每帧校验数据分包数量
    private int DocVideoUpDataSendCount = 0;//视频发送时，一帧数据发送几次到服务器
    private int DocVideoUpCheckSendCount = 0;//视频发送时，一帧校验数据发送几次到服务器
    private int DocVideoUpDataRetransSendCount = 0;//视频发送时，丢包后没有收到服务器的ACK再发送数据的次数
    private int DocVideoUpCheckRetransSendCount = 0;//视频发送时，丢包后没有收到服务器的ACK再发送校验数据的次数
    private int DocVideoUpDataResendCount = 10;//视频发送时，发送完数据包后确认ACK最多的次数


    /**
     * Upstream audio transport settings, passed as the last seven arguments of
     * SM_SDK_PublishMicAudio. setMediaAdaptiveParam replaces them.
     */
    private int audioUpFecDataCount = 4;//音频上传 -FEC数据份数
    private int audioUpFecCheckCount = 6;//音频上传 -FEC校验份数
    private int audioUpDataSendCount = 1;//音频上传 - 一帧数据发送几次到服务器
    private int audioUpCheckSendCount = 0;//音频上传 - 一帧校验数据发送几次到服务器
    private int audioUpDataRetransSendCount = 3;//音频上传 - 丢包后没有收到服务器的ACK再发送数据的次数
    private int audioUpCheckRetransSendCount = 0;//音频上传 - 丢包后没收到服务器的ACK再发送校验数据的次数
    private int audioUpDataResendCount = 10;//音频上传 - RTP 发送完数据包后确认ACK最多的次数

    // 视频下行参数
    // 下行fec数据包数目
    private int videoDownFecDataCount = 6;
    /**
     * With videoDownFecDataCount above and the fields below through videoDelayTime, these are
     * passed in this order as the last eight arguments of SM_SDK_SubscribeVideo for camera video.
     * The DocVideoDown group plays the same part for shares.
     */
    private int videoDownFecCheckCount = 0;
    // 下行数据包发送频率
    private int videoDownDataSendCount = 0;
    // 下行校验包发送频率
    private int videoDownCheckSendCount = 0;
    // 下行重传数据包发送频率
    private int videoDownDataRetransSendCount = 0;
    // 下行重传校验包发送频率
    private int videoDownCheckRetransSendCount = 0;
    // 下行数据包重传次数
    private int videoDownDataResendCount = 10;
    // 视频最大延时
    private int videoDelayTime = 300;

    // 文档视频下行参数
    // 下行fec数据包数目
    private int DocVideoDownFecDataCount = 6;
    // 下行fec校验包数目
    private int DocVideoDownFecCheckCount = 0;
    // 下行数据包发送频率
    private int DocVideoDownDataSendCount = 0;
    // 下行校验包发送频率
    private int DocVideoDownCheckSendCount = 0;
    // 下行重传数据包发送频率
    private int DocVideoDownDataRetransSendCount = 0;
    // 下行重传校验包发送频率
    private int DocVideoDownCheckRetransSendCount = 0;
    // 下行数据包重传次数
    private int DocVideoDownDataResendCount = 10;
    // 视频最大延时
    private int DocVideoDelayTime = 300;

    // 音频下行参数
    // 下行fec数据包数目
    private int audioDownFecDataCount = 4;
    /**
     * With the audio download fields around it, ending in audioDelayTime, these are passed as the
     * last eight arguments of SM_SDK_SubscribeAudio when subscribe is called with mediaType 2.
     */
    private int audioDownFecCheckCount = 6;
    // 下行数据包发送频率
    private int audioDownDataSendCount = 1;
    // 下行校验包发送频率
    private int audioDownCheckSendCount = 0;
    // 下行重传数据包发送频率
    private int audioDownDataRetransSendCount = 3;
    // 下行重传校验包发送频率
    private int audioDownCheckRetransSendCount = 0;
    // 下行数据包重传次数
    private int audioDownDataResendCount = 10;
    // 音频最大延时
    private int audioDelayTime = 300;

    /**
     * Set by setBigStream(boolean). While it is true, subscribe and continueSubscribe call
     * SM_SDK_SetMRDisplayMode(streamId, 0, 2) on each camera or share stream they start or resume.
     */
    private boolean mIsBigStream = false;
    /**
     * Stream id of the published poll video, or -1 when there is none. Any value above 0 counts as
     * active: the preview callback then pushes frames even when not speaking, and surface
     * callbacks start preview even with the camera flag off. unPublish of this id and
     * stopRenderPollVideo reset it to -1.
     */
    private int mPollVideoStreamId = -1;

    /**
     * 当前app是否在后台
     */
    private boolean mIsAppBackGround = false;

    /**
     * 当前摄像头名称
     */
    private String currentCameraName = "";

    /**
     * 摄像头发布参数
     */
    private String mCameraPublishInfo = "";
    private String mDocPublishInfo = "";
    /**
     * In SVC mode, publishDocVideo and publishScreenRecordVideo pass this as the config array for
     * a ScreenShare source. An empty value makes those publishes return -2.
     */
    private String mDeskPublishInfo = "";

    /**
     * Account ids last given to setBigStream(List). isInBigStreamList searches it, and release
     * clears it and drops the reference.
     */
    private List<String> mBigStreamList;

	private int mBigImage;

    private int mSmallImage;

    /**
     * Created by setCpuInfo, which schedules setCpuTimerTask every 5 seconds on the timer's own
     * thread. release cancels both.
     */
    private Timer setCpuTimer; // 周期性查询并设置的定时器

    private TimerTask setCpuTimerTask; // 周期性查询并设置的定时器任务，查询cpu占用率，并设置给SDK内核

    /**
     * Only stores the context; nothing reaches the native layer until initSMSDK. The Handler
     * fields are built with the no-argument constructor, so they bind to the looper of the thread
     * running this constructor, and that thread needs a looper or construction throws.
     */
    public SMSDKControl(Context ctx) {
        CustomLog.d(TAG, "SMSDKControl 构造");
        mContext = ctx;
    }

    public void setCloseCameraBackGroundId(int backgroundId) {
        this.mCloseCameraGroundId = backgroundId;
    }

    /**
     * The bitmap becomes the background of the surface view if one is set, otherwise of the
     * texture view; with neither view, nothing happens. startCameraPreview clears these
     * backgrounds when preview starts.
     */
    public void setCloseCameraBackGroudBitmap(Bitmap bitmap) {
        CustomLog.d(TAG, "setCloseCameraBackGroudBitmap() ：" + bitmap);
        if(mSurfaceView != null) {
            try {
                BitmapDrawable imageDrawable = new BitmapDrawable(bitmap);
                mSurfaceView.setBackground(imageDrawable);
            }catch (Exception e) {
                CustomLog.e(TAG, "setCloseCameraBackGroudBitmap error! " + e.getMessage());
            }
        } else if(mTextureView != null) {
            try {
                BitmapDrawable imageDrawable = new BitmapDrawable(bitmap);
                mTextureView.setBackground(imageDrawable);
            }catch (Exception e) {
                CustomLog.e(TAG, "setCloseCameraBackGroudBitmap error! " + e.getMessage());
            }
        }
    }


    /**
     * Receives NV21 frames from a system camera started with setPreviewCallbackWithBuffer. That
     * mode delivers frames only into buffers handed back through addCallbackBuffer, and
     * startCameraPreview allocates just one. Each branch therefore returns the array to the
     * camera, or frame delivery would stop.
     */
    private Camera.PreviewCallback mPreviewCallBack = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {// 实时回调
            // Any frame shows that the camera works, so the restart count and the pending watchdog
            // message are cleared before deciding whether to send the frame.
            mDoRecoverCount = 0;
            recoverCameraHandler.removeMessages(0);

            // A poll stream id of 0 counts as no stream, like -1. This return comes before the
            // re-arm below, so no recovery is scheduled while neither speaking nor polling; the
            // buffer still goes back to the camera, which keeps delivering frames.
            if (!isSpeaking && mPollVideoStreamId <= 0) {
                if (mCamera != null) {
                    mCamera.addCallbackBuffer(data);
                }
                return;
            }

            // isWatchCamera is true from startCameraPreview until stopCameraPreview. Re-arming on
            // every sent frame means the watchdog fires only after 3000 ms without a frame; frames
            // arriving every 66 ms keep pushing it back.
            if (isWatchCamera) {
                recoverCameraHandler.sendEmptyMessageDelayed(0, RECOVER_CAMERA_DELAY_TIME);
            }
            // Soft mode only. In hard mode the camera draws into mSurfTex and the native layer
            // encodes from there, so the buffer is only recycled.
            if (mCodecType == 0)
                SmSdkJNI.SM_SDK_PushFrame(mVideoStremId, 0, data, data.length,
                    mPushFrameOrientation);
            if (mCamera != null) {
                mCamera.addCallbackBuffer(data);
            }

        }
    };

    /**
     * Watchdog for a stalled camera, firing 3000 ms after the last re-arm, and it does nothing in
     * hard mode. With the app in the background it stops the local render and releases the camera
     * instead of restarting it. Otherwise it stops preview and, while speaking, starts it again
     * until mRecoverTime attempts have run.
     */
    private Handler recoverCameraHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (mCodecType == 0) {
                CustomLog.d(TAG, "检测到发言状态不pushFrame,重启预览");
                if(mIsAppBackGround){
                    CustomLog.d(TAG,"APP 进入后台检测到不push数据，关闭摄像头");
                    SmSdkJNI.SM_SDK_StopLocalVideoRender(mVideoStremId);
                    releaseCamera();
                    return;
                }
                KeyEventWrite.write("100067_ok_" + mAccountId + "_pushFrame异常");
                // Trace: the first firing finds count 0 and restarts as 1, then 2, then 3. The
                // fourth firing finds 3 == mRecoverTime, drops pending messages and reports 31
                // (CAMERA_OPEN_FAILED) without restarting again.
                if (mDoRecoverCount == mRecoverTime) {
                    CustomLog.e(TAG, "error 摄像头打开异常！尝试重启预览" + mRecoverTime + "次，不再重启");
                    recoverCameraHandler.removeMessages(0);
                    mSMSDKListener.onStatus(31, null);
                    return;
                }

                stopCameraPreview();

                // startCameraPreview arms this watchdog again, and it calls Camera.startPreview
                // only when it had to open the camera itself. While not speaking, the count is
                // reset and the camera stays stopped.
                if (isSpeaking) {
                    mDoRecoverCount++;
                    CustomLog.d(TAG, "尝试重启预览,第 " + mDoRecoverCount + "次") ;
                    CustomLog.d(TAG, "recoverCameraHandler startCameraPreview") ;
                    startCameraPreview();
                } else {
                    mDoRecoverCount = 0;
                    CustomLog.d(TAG, "状态不合法，不需要恢复摄像头") ;
                }
            }
        }

    };

    /**
     * Runs native notifications on this object's looper: msg.what is the native message type and
     * msg.obj its text. Each handler parses the text and reports a status code (24 to 28, 41 to
     * 47, or 50); unlisted types are dropped.
     */
    private Handler mNotifyHandler = new Handler() {
        public void handleMessage(Message msg) {
            int messageType = msg.what;
            // String.valueOf turns a null obj into the text null, which the JSON handlers then
            // fail to parse and only log.
            String data = String.valueOf(msg.obj);

            switch (messageType) {
                case 1:
                    handleSignalStrengthUpdate(data);
                    break;
                case 2:
                    handleDeviceLost(data);
                    break;
                case 3:
                    handleNotifyCpuOverLoad(data);
                    break;
                case 8:
                    handleNotifyStpAgentMsg(data);
                    break;
                case 20:
                    handleNotifyFrameWorkMsg(data);
                    break;
                case 6:
                    handleNotifyVolumeUpdate(data);
                    break;
                case 9:
                    handleNotifyNetStatus(data);
                    break;

                case 5:
                    handleNotifyVideoCloseAdapt(data);
                    break;
                case 101:
                    handleRemoteNetworkPoor();
                    break;
                case 102:
                    handleLocalNetworkPoor();
                    break;
                case 103:
                    handleAllNetworkPoor();
                    break;
                case 104:
                    handleGetNetInfo();
                    break;
                case 105:
                    handleNotifyAudioMode();
                    break;


                default:
                    break;
            }
        }
    };

    /**
     * Entry point for native notifications, called on whatever thread the native layer uses. Every
     * type except 8 is decoded to text and queued on mNotifyHandler.
     */
    private SmSdkCBInterface smSDKCbInterface = new SmSdkCBInterface() {

        @Override
        public void SMSDK_CallBack(int messageType, byte[] dat) {
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String data = new String(dat, 0, dat.length);

            // 8 goes straight to the listener instead of through the handler
            if (messageType == 8) {
                // The raw bytes reach onStatus2 with code 50 (NOTIFY_STP_MSG) on the native
                // callback thread, not on the handler's looper, so the listener cannot assume the
                // main thread here.
                if (mSMSDKListener != null) {
                    mSMSDKListener.onStatus2(50, dat);
                }
            } else {
                // A fresh Message per call; sendMessage keeps the arrival order.
                Message msg = new Message();
                msg.what = messageType;
                msg.obj = data;
                mNotifyHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Runs the USB camera events posted by mOnDeviceConnectListener on this object's looper.
     */
    private Handler cameraHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ON_ATTACH:
                    CustomLog.d(TAG, "ON_ATTACH");

                    CustomLog.d(TAG, "mCameraIsOpen:" + String.valueOf(mCameraIsOpen));
                    if (mCamera != null) {
                        CustomLog.d(TAG, "mCamera!=null") ;
                    } else {
                        CustomLog.d(TAG, "mCamera==null") ;
                    }

                    // On attach, any system camera in use is released with selector 2 so the UVC
                    // camera can take over. Permission is then requested for the first device
                    // matching mFilter.get(0); onConnect later posts ON_CONNECT, which opens the
                    // device.
                    if (mCamera != null) {
                        closeCamera();
                        releaseCamera(cameraTypeSystemCamera);
                    }
                    if (mUSBMonitor != null && mFilter != null) {
                        if (mUSBMonitor.getDeviceList(mFilter.get(0)) != null
                                && mUSBMonitor.getDeviceList(mFilter.get(0)).size() > 0) {
                            mUSBMonitor.requestPermission(mUSBMonitor.getDeviceList(mFilter.get(0))
                                    .get(0));
                            // Set as soon as permission is requested, before the device opens.
                            // From here on, initCamera, changeCamera and the preview methods take
                            // the UVC branch.
                            useUVCCamera = true;
                        }
                    }
                    break;
                case ON_DETTACH:
                    CustomLog.d(TAG, "ON_DETTACH") ;

                    CustomLog.d(TAG, "mCameraIsOpen:" + String.valueOf(mCameraIsOpen)) ;

                    if (mUVCCamera != null) {
                        CustomLog.d(TAG, "mUVCCamera!=null") ;
                    } else {
                        CustomLog.d(TAG, "mUVCCamera==null") ;
                    }

                    // Detach releases only the UVC camera (selector 1) and leaves any system
                    // camera alone.
                    if (mUVCCamera != null) {
                        closeCamera();
                        releaseCamera(cameraTypeUvcCamera);
                    }

                    break;

                case ON_CONNECT:
                    CustomLog.d(TAG, "ON_CONNECT") ;

                    // The control block is the only payload; handleOnConnect opens the camera with
                    // it.
                    USBMonitor.UsbControlBlock ctrlBlock = (USBMonitor.UsbControlBlock) msg.obj;
                    handleOnConnect(ctrlBlock);

                    break;
                case ON_DISCONNECT:

                    CustomLog.d(TAG, "ON_DISCONNECT") ;

                    CustomLog.d(TAG, "mCameraIsOpen:" + String.valueOf(mCameraIsOpen)) ;

                    if (mUVCCamera != null) {
                        CustomLog.d(TAG, "mUVCCamera!=null") ;
                    } else {
                        CustomLog.d(TAG, "mUVCCamera==null") ;
                    }

                    handleOnDisconnect();

                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Forwards each USBMonitor event to cameraHandler as ON_ATTACH, ON_DISCONNECT, ON_DETTACH or
     * ON_CONNECT. onCancel only logs and leaves useUVCCamera as the attach set it.
     */
    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        public void onAttach(UsbDevice device) {

            CustomLog.d(TAG, "onAttach") ;
            cameraHandler.sendEmptyMessage(ON_ATTACH);

        }

        public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {

            CustomLog.d(TAG, "onDisconnect") ;
            cameraHandler.sendEmptyMessage(ON_DISCONNECT);

        }

        public void onDettach(UsbDevice device) {
            CustomLog.d(TAG, "onDettach") ;

            cameraHandler.sendEmptyMessage(ON_DETTACH);

        }

        public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock,
                              boolean createNew) {
            CustomLog.d(TAG, "onConnect") ;
            Message msg = new Message();
            msg.what = ON_CONNECT;
            msg.obj = ctrlBlock;
            cameraHandler.sendMessage(msg);

        }

        public void onCancel(UsbDevice device) {
            CustomLog.d(TAG, "onCancel") ;
        }
    };

    /**
     * Frame sink for the UVC camera, registered in handleOnConnect. Unlike the system preview
     * callback, it pushes every frame regardless of isSpeaking, the poll stream or mCodecType. It
     * also clears the watchdog without re-arming it.
     */
    private final IFrameCallback mIFrameCallback = new IFrameCallback() {
        /** yuv传递处 **/
        @Override
        public void onFrame(ByteBuffer frame) {
            // clear sets position to 0 and limit to capacity, so the whole buffer is copied and
            // capacity is taken as the frame length. A new array is allocated for every frame
            // because SM_SDK_PushFrame takes a byte array.
            frame.clear();

            mDoRecoverCount = 0;
            recoverCameraHandler.removeMessages(0);


            int len = frame.capacity();
            byte[] buffer = new byte[len];
            CustomLog.d(TAG, "onFrame size=" + frame.capacity()) ;
            frame.get(buffer, 0, buffer.length);

            SmSdkJNI.SM_SDK_PushFrame(mVideoStremId, 0, buffer, buffer.length,
                    mPushFrameOrientation);

        }
    };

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
        // Only an instance that is already initialized is refused; state 0 or 6 proceeds, so a
        // released instance can be initialized again. Every setting below is stored before
        // SM_SDK_Init runs, even when init then fails.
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
                // Outside SVC, a phone-camera start picks the first index from getCameraIndexList,
                // which lists front-facing cameras first: back 0 and front 1 give [1, 0], so index
                // 1. UVC mode uses index 2. In SVC mode the index is left as it is, and cameras
                // are then selected by name through SM_SDK_ChangeCamera and the publish request.
                mCameraIndex = getCameraIndexList(mDeviceType).get(0);
            }
        }

        mSmSdkJNI = new SmSdkJNI();
        mSmSdkJNI.setUserCallBack(smSDKCbInterface);
        // adjustLibPath supplies the app's /data/data/<package>/lib directory as the last
        // argument. A non-zero result is returned unchanged and leaves mStatus where it was.
        int iRet = SmSdkJNI.SM_SDK_Init(mAccountId, mRcAddr, mLogConfigPath, mLogOutPath, adjustLibPath());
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
                // A meeting id of 0 or below skips the join here, and joinMeeting or setMeetingId
                // can join later. In SVC mode init joins no meeting.
                if (mMeetingId > 0) {
                    SmSdkJNI.SM_SDK_JoinMeeting(String.valueOf(mMeetingId), upBandwidth, downBandwidth, upRetransBwRatio);
                }
            }

            // Tells the native layer the codec choice; the numeric result is not checked here.
            setCodecType(mCodecType);
        } else {
            CustomLog.e(TAG, "SmSdkJNI.SM_SDK_start error,ret: " + iRet);
        }
        return iRet;
    }

    /**
     * Joins with the current bandwidth settings, so values from setMediaAdaptiveParam apply. It
     * does not check mStatus, but it skips meeting ids of 0 or below.
     */
    public void joinMeeting() {
        CustomLog.d(TAG, "SM_SDK_JoinMeeting:mMeetingId:" + String.valueOf(mMeetingId)
                + " upBandwidth:" + String.valueOf(upBandwidth) + " downBandwidth:"
                + String.valueOf(downBandwidth) + " upRetransBwRatio:"
                + String.valueOf(upRetransBwRatio));
        if (mMeetingId > 0) {
            SmSdkJNI.SM_SDK_JoinMeeting(String.valueOf(mMeetingId), upBandwidth, downBandwidth, upRetransBwRatio);
        }
    }

    private String adjustLibPath() {
        // The resource path is only logged; the returned path is built from the package name.
        String packname = mContext.getApplicationContext().getPackageResourcePath();
        String libRDCodecPath = "/data/data/" + mContext.getPackageName() + "/lib";
        CustomLog.d(TAG, "tttttttttt  libRDCodecPath = " + libRDCodecPath + "path=" + packname);
        Log.e(TAG, "tttttttttt  libRDCodecPath = " + libRDCodecPath + "path=" + packname);
        return libRDCodecPath;
    }

    /**
     * This two-argument overload only logs; the five-argument overload is the one that reaches the
     * native layer.
     */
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
        // Only the not-initialized state 0 is rejected here, so after release (state 6) the call
        // still reaches SM_SDK_SetNetInfo.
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
        // SVC mode asks the native layer to switch to the other named source. Otherwise the index
        // flips between 0 and 1 and the camera is reopened locally. Both branches share the same
        // checks: -1 when not speaking, -4 while a switch runs, and -3 with a toast for UVC.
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
            // Any name other than CameraFront, including the initial empty name, switches to
            // CameraFront. The native result is only logged and 0 is returned either way.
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

            // p1 is read under the old index and p2 under the new one, because getVideoParam keys
            // mVideoParamMap by mCameraIndex. Comparing them decides whether the stream has to be
            // republished.
            VideoParameter p1 = getVideoParam();

            // The flip turns 0 into 1 and 1 into 0; an index of 2 or more gives a negative value
            // and the switch ends with -2.
            mCameraIndex = 1 - mCameraIndex;

            if (mCameraIndex < 0) {
                //没有设置摄像头
                CustomLog.e(TAG, "SMSDKControl::changeCamera 失败. camera index：" + mCameraIndex);
                changingCamera = false;
                return -2;
            }

            VideoParameter p2 = getVideoParam();

            // changingCamera is still true here. releaseCamera therefore skips the hide-and-show
            // of the preview view, and initCamera, reached through startCameraPreview, keeps the
            // new index instead of resetting to the default camera.
            releaseCamera();

            //打开新的摄像头
            CustomLog.d(TAG, "changeCamera startCameraPreview");
            int ret = 0;
            // Reopens on whichever of mSurfaceView or mTextureView is set. Any result other than
            // 0, such as -100 when there is no view, ends the switch with -2.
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

                unPublish(mVideoStremId);

                // The new id goes into the local surface callback so its destroy handler stops the
                // right render. Status 40 (VIDEO_STREAMID_UPDATE) then carries the id to the
                // listener.
                mVideoStremId = publishCameraVideo(mVideoResourceId, mVideoSyncId);
                if (null != mLocalSurfaceCallBack) {
                    mLocalSurfaceCallBack.setValues(mVideoStremId);
                }
                mSMSDKListener
                        .onStatus(
                                40,
                                mVideoStremId);
            }
            if (p1.getCapWidth() != p2.getCapWidth()
                    || p1.getCapHeight() != p2.getCapHeight()) {
                CustomLog.d(TAG, "SMSDKControl::changeCamera() 切换摄像头：采集分辨率有改动，需要通知上层");
                // Status 39 (VIDEO_PARAM_UPDATE) carries the new camera's parameters only when
                // width or height changed, not for a change in fps or bitrate alone.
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
        // Only clears isCameraOpen. A running preview continues, but later surface callbacks and
        // initCamera see the camera as off.
        CustomLog.d(TAG, "SMSDKControl::closeCamera() 关闭摄像头");
        setCameraOpenStatus(false);
    }

    //释放
    public void release() {
        // The teardown order matters. Views and context are nulled before releaseCamera, so it
        // skips the view visibility toggle, and releaseCamera still runs while mStatus is 1, so it
        // actually stops preview and frees the camera. SM_SDK_Release comes next, then
        // SM_SDK_LeaveMeeting only if init had succeeded, and finally state 6.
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
        releaseCamera();
        SmSdkJNI.SM_SDK_Release();
        if (mStatus == 1) {
            SmSdkJNI.SM_SDK_LeaveMeeting();
        }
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
        // SVC mode publishes one multi-stream request named by currentCameraName, using
        // mCameraPublishInfo. Otherwise mCodecType picks the soft or the hard single-stream
        // publish.
        if (SettingData.getInstance().mEnableSVC) {
            return publishCameraMultiSendStream(currentCameraName, mediaType, syncId, mCameraPublishInfo);
        }
        if (mCodecType == 0) {
            return publishCameraVideoSoft(mediaType, syncId);
        } else {
            return publishCameraVideoHard(mediaType, syncId);
        }
    }

    /**
     * Builds one JSON request for SM_SDK_publishMultiSendStream from the resource id and a config
     * array. For example, mediaType 100 with a two-entry config yields
     * {"mediaType":"0","resourceID":"100","StreamType":"13","transParam2":{...},"MultiStreamParam2":{"sourceName":...,"SubStreamParam2":[{"id":"100",...},{"id":"101",...}]}}.
     */
    public int publishCameraMultiSendStream(String cameraName, int mediaType, int syncId, String config) {
        CustomLog.d(TAG, "SMSDKControl::publishCameraMultiSendStream() resources: " + mediaType + " | syncId: " + syncId + " cameraName=" + cameraName);
        // The return codes are: -1 when not initialized or the config cannot be read, -2 when the
        // config or camera name is null or empty, and otherwise the stream id from the SDK.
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
        int streamId = -1;
        try {
            JSONObject obj = new JSONObject();
            // Resource 100 maps to mediaType "0" and StreamType "13", and 300 maps to "2" and
            // "14". Any other id gets neither key.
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
            if (mediaType == 100) {
                // Only the camera resource updates currentCameraName; a ScreenShare publish leaves
                // the camera name alone.
                currentCameraName = cameraName;
            }
            JSONArray jsonArray = new JSONArray();
            // Entries that are not objects are skipped, but ids still follow the array position,
            // so a skipped entry leaves a gap such as 100, 102. optInt yields 0 for absent keys,
            // and codecId and codecType are read in and written out as codedID and codedType.
            JSONArray jsonArr = NBSJSONArrayInstrumentation.init(config);
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject object = jsonArr.optJSONObject(i);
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
            streamId = SmSdkJNI.SM_SDK_publishMultiSendStream(NBSJSONObjectInstrumentation.toString(obj), null);
            CustomLog.d(TAG, "publishCameraMultiSendStream streamId=" + streamId);
            // Only the camera's stream (resource 100) is the one later camera calls act on; a share
            // published here leaves it as it is.
            if (mediaType == 100) {
                mVideoStremId = streamId;
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "publishCameraMultiSendStream error e=" + e.toString());
        }
        return streamId;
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
        // Each call looks up mVideoParamMap under mCameraIndex. Without an entry it gets 640x360
        // (640x480 for index 2) at VideoParameter.DEFAULT_FPS and bitrate 300. Capture and encode
        // use the same size and rate.
        int capWidth = getVideoParam().getCapWidth();
        int capHeight = getVideoParam().getCapHeight();
        int capFps = getVideoParam().getCapFps();
        int bitrate = getVideoParam().getEncBitrate();

        // Kept for changeCamera's republish. The native call below differs from the one in
        // publishCameraVideoHard only in passing 0 instead of 1 as the seventeenth argument.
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

    /*
      相机视频放映
      @resourceId 申请的视频设备id
      @syncId 同步音视频所需要的序列号
    */
    public int publishCameraVideoHard(int resourceId, int syncId) {
        CustomLog.d(TAG, "SMSDKControl::publishCameraVideoHard() resources: " + resourceId + " | syncId: " + syncId);
        if (mStatus != 1) {
            CustomLog.e(TAG, "SMSDKControl::publishCameraVideoHard() 未进行初始化，error. return -1");
            return -1;
        }
        int scrWidth = getVideoParam().getCapWidth();
        int dstWidth = scrWidth;
        int scrHeight = getVideoParam().getCapHeight();
        int dstHeight = scrHeight;
        int scrVedioRate = getVideoParam().getCapFps();
        int dstVedioRate = scrVedioRate;
        int vedioRate = getVideoParam().getEncBitrate();
        mVideoResourceId = resourceId;
        mVideoSyncId = syncId;
        mVideoStremId = SmSdkJNI.SM_SDK_PublishCameraVideo(
                0,
                resourceId,
                0,
                0,
                null,
                null,
                0,
                scrWidth,//传入视频原始数据宽度
                scrHeight,//传入视频原始数据高度
                scrVedioRate,//传入视频原始数据帧率
                dstWidth,//传出视频编码宽度
                dstHeight,//传出视频编码高度
                dstVedioRate,//传出视频编码帧率
                vedioRate,//传出视频码率
                0,
                0,
                1,
                videoUpFecDataCount,
                videoUpFecCheckCount,
                videoUpDataSendCount,
                videoUpCheckSendCount,
                videoUpDataRetransSendCount,
                videoUpCheckRetransSendCount,
                videoUpDataResendCount
        );
        CustomLog.d(TAG, "SMSDKControl::publishCameraVideoHard() 返回streamId: " + mVideoStremId);
        // The new id goes into the local surface callback first, so a later surface creation
        // attaches the window for this stream.
        if (mLocalSurfaceCallBack != null) {
            mLocalSurfaceCallBack.setValues(mVideoStremId);
        }
        if (mSurfaceView != null) {
            CustomLog.d(TAG, "publishCameraVideoHard,mSurfaceView!=null");
            SurfaceHolder hd = mSurfaceView.getHolder();
            // Without a valid surface the stream id is returned at once. The holder callback
            // installed by startRenderLocalVedioHard or setMySurfaceView attaches the window when
            // the surface is created.
            if (!hd.getSurface().isValid()) {
                return mVideoStremId;
            }
            CustomLog.d(TAG, "publishCameraVideoHard:SM_SDK_SetDisplayWindow");
            int result = SmSdkJNI.SM_SDK_SetDisplayWindow(mVideoStremId, hd.getSurface(), 0, 0);
            if (result == 0) {
                CustomLog.d(TAG, "publishCameraVideoHard:TYPE_VIDEO,SM_SDK_SetDisplayWindow success");

                // The native layer returns its display window as a SurfaceTexture. In hard mode
                // the camera previews into mSurfTex, so it is stored before startCameraPreview
                // runs; SVC mode opens no local camera.
                mSurfTex = (SurfaceTexture) SmSdkJNI.SM_SDK_GetDisplayWindow(mVideoStremId);
                if (!SettingData.getInstance().mEnableSVC) {
                    CustomLog.d(TAG, "publishCameraVideoHard startCameraPreview");
                    startCameraPreview(hd);
                }
            } else {
                CustomLog.e(TAG, "publishCameraVideoHard:TYPE_VIDEO,SM_SDK_SetDisplayWindow fail, result:" + result);
            }
        } else {
            CustomLog.d(TAG, "publishCameraVideoHard,mSurfaceView==null");
        }
        return mVideoStremId;
    }

    /*
     文档视频放映
     */
    public int publishDocVideo(int resourceId, int width, int height, int vedioRate, int syncId, int ppt) {
        CustomLog.d(TAG, "SMSDKControl::publishDocVideo() resourceID: " + resourceId + " | width: " + width
                + " | height: " + height + " | vedioRate:" + vedioRate + " | syncId: " + syncId);
        if (mStatus != 1) {
            CustomLog.e(TAG, "SMSDKControl::publishDocVideo() 未进行初始化，error. return -1");
            return -1;
        }
        int streamId;
        // SVC mode publishes a ScreenShare source using mDeskPublishInfo. Otherwise the
        // window-capture stream uses width and height as both source and encode size, the camera's
        // capture fps for both rates because the call carries none, vedioRate as bitrate, and the
        // document upstream transport settings.
        if (SettingData.getInstance().mEnableSVC) {
            streamId = publishCameraMultiSendStream("ScreenShare", resourceId, syncId, mDeskPublishInfo);
        } else {
            int capFps = getVideoParam().getCapFps();
            streamId = SmSdkJNI.SM_SDK_PublishRemoteWinCaptureVedio(
                    0,
                    //申请的设备id
                    resourceId,
                    2,
                    3,
                    null,
                    null,
                    0,
                    //输入源图像宽
                    width,
                    //输入源图像高
                    height,
                    //输入图像帧率
                    capFps,
                    //编码宽
                    width,
                    //编码高
                    height,
                    //编码帧率
                    capFps,
                    //平均每秒视频码率
                    vedioRate,
                    0,
                    0,
                    ppt,
                    DocVideoUpFecDataCount,
                    DocVideoUpFecCheckCount,
                    DocVideoUpDataSendCount,
                    DocVideoUpCheckSendCount,
                    DocVideoUpDataRetransSendCount,
                    DocVideoUpCheckRetransSendCount,
                    DocVideoUpDataResendCount);
            CustomLog.d(TAG, "SMSDKControl::publishDocVideo() 返回streamId: " + streamId + "0" +
                    " | " + resourceId + " | 2 | 3 | null,null,0" +
                    " | " + width +
                    " | " + height +
                    " | " + capFps +
                    " | " + width +
                    " | " + height + "," + capFps +
                    " |  " + vedioRate + "0" +
                    " | 0 | 0" +
                    " | " + ppt);
        }

        return streamId;
    }

    /*
     麦克风数据
     */
    public int publishMicAudio(int resourceId, int syncId) {
        CustomLog.d(TAG, "SMSDKControl::publishMicAudio() syncId: " + syncId);
        if (mStatus != 1) {
            CustomLog.e(TAG, "SMSDKControl::publishMicAudio() 未进行初始化，error. return -1");
            return -1;
        }
        // Only the resource id and the upstream audio transport settings vary; the other arguments
        // are the same for every microphone stream. The native stream id is returned as it is.
        int streamId = SmSdkJNI.SM_SDK_PublishMicAudio(
                2,
                //申请的设备id
                resourceId,
                1,
                0,
                null,
                1,
                8000,
                1,
                16,
                8000,
                1,
                16,
                64,
                2,
                audioUpFecDataCount,
                audioUpFecCheckCount,
                audioUpDataSendCount,
                audioUpCheckSendCount,
                audioUpDataRetransSendCount,
                audioUpCheckRetransSendCount,
                audioUpDataResendCount);
        CustomLog.d(TAG, "SMSDKControl::publishMicAudio() 返回streamId: " + streamId);
        return streamId;
    }

    /*
     *关闭远程视频的显示
     **/
    public int remoteSpeakerCloseVideo(int streamId) {
        // Asks the native layer to stop showing the given remote stream; 0 is returned whatever
        // the native result is.
        if (mStatus != 1) {
            CustomLog.e(TAG, "SMSDKControl::remoteSpeakerCloseVideo() 未进行初始化，error. return -1");
            return -1;
        }
        SmSdkJNI.SM_SDK_RemoteSpeakerCloseVideo(streamId);
        return 0;
    }

    /*
     *开启远程视频的显示
    **/
    public int remoteSpeakerOpenVideo(int streamId) {
        // Counterpart of remoteSpeakerCloseVideo; its native result is likewise not returned.
        if (mStatus != 1) {
            CustomLog.e(TAG, "SMSDKControl::remoteSpeakerOpenVideo() 未进行初始化，error. return -1");
            return -1;
        }
        SmSdkJNI.SM_SDK_RemoteSpeakerOpenVideo(streamId);
        return 0;
    }

    /*
     *streamId 需要启动视频渲染的streamId
     *mediaType 取值:
                1 :摄像头视频
                3 :共享视频
     *mSurfaceView 传入渲染的surfaceView
    **/
    public int startRenderLocalVedio(int streamId, int mediaType, SurfaceView mSurfaceView) {
        // In SVC mode camera video (mediaType 1) always takes the hard path and shares take the
        // soft path. Outside SVC, mCodecType decides.
        CustomLog.d(TAG, "startRenderLocalVedio mCodecType=" + mCodecType);
        if (SettingData.getInstance().mEnableSVC) {
            if (mediaType == 1) {
                return startRenderLocalVedioHard(streamId, mediaType, mSurfaceView);
            } else {
                return startRenderLocalVedioSoft(streamId, mediaType, mSurfaceView);
            }
        }
        if (mCodecType == 0) {
            return startRenderLocalVedioSoft(streamId, mediaType, mSurfaceView);
        } else {
            return startRenderLocalVedioHard(streamId, mediaType, mSurfaceView);
        }
    }

    /**
     * TextureView rendering exists only for soft mode. SVC mode returns 0 without storing the
     * view, and hard mode stores the view but returns 0 without rendering.
     */
    public int startRenderLocalVedio(int streamId, int mediaType, TextureView textureView) {
        CustomLog.d(TAG, "startRenderLocalVedio mCodecType=" + mCodecType);
        if (SettingData.getInstance().mEnableSVC) {
            return 0;
        }
        mTextureView = textureView;
        if (mCodecType == 0) {
            return startRenderLocalVedioSoft(streamId, mediaType, textureView);
        } else {
            return 0;
        }
    }

    /**
     * Soft-mode TextureView rendering. Camera video makes this view and stream id current, then
     * starts preview now if the texture is ready, or from the listener once it becomes available.
     * Other media types only get the listener.
     */
    public int startRenderLocalVedioSoft(int streamId, int mediaType, TextureView textureView) {
        CustomLog.d(TAG, "SMSDKControl::startRenderLocalVedioSoft() TextureView streamId: " + streamId);
        if (mStatus != 1) {
            CustomLog.e(TAG, "SMSDKControl::startRenderLocalVedioSoft() TextureView 未进行初始化，error. return -1");
            return -1;
        }
        if (mediaType == 1) {
            mTextureView = textureView;
            mVideoStremId = streamId;
        }

        textureView.getSurfaceTexture();
        // A listener is installed only if the view has none. A view reused in a later call keeps
        // the first listener, along with the stream id and media type captured then.
        if (textureView.getSurfaceTextureListener() == null) {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    CustomLog.d(TAG, "onSurfaceTextureAvailable width=" + width + " height=" + height);
                    if (mediaType == 1) {
                        CustomLog.d(TAG, " startRenderLocalVedioSoft onSurfaceViewCreated TextureView,isCameraOpen:" + String.valueOf(isCameraOpen));
                        if (isCameraOpen || mPollVideoStreamId > 0) {//只有当前摄像头打开或者处于轮询状态下才启动自预览
                            startCameraPreview(surface);
                        } else {
                            CustomLog.d(TAG, "startRenderLocalVedioSoft::onSurfaceTextureAvailable()摄像头关闭状态，不做打开自预览操作");
                        }
                        // Clearing changingCamera here ends a switch that began when the previous
                        // surface was destroyed.
                        changingCamera = false;
                    }

                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    CustomLog.d(TAG, "startRenderLocalVedioSoft onSurfaceTextureSizeChanged width=" + width + " height=" + height);
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    CustomLog.d(TAG, "startRenderLocalVedioSoft::onSurfaceTextureDestroyed() streamId: " + streamId + " | mediaType: " + mediaType);
                    SmSdkJNI.SM_SDK_StopLocalVideoRender(streamId);
                    if (mediaType == 1) {
                        // While this user is still a speaker, changingCamera is set before
                        // release. releaseCamera then skips the view toggle, and the next
                        // initCamera keeps the current index instead of switching to the default
                        // camera.
                        if (mButelopensdk.getSpeakerInfoById(mAccountId) != null) {
                            changingCamera = true;
                        }
                        releaseCamera();
                    }
                    // Returning false leaves releasing the SurfaceTexture to the app rather than
                    // to the TextureView.
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
        // An already available texture will not fire onSurfaceTextureAvailable, so preview is
        // started directly.
        if (textureView.isAvailable()) {
            CustomLog.d(TAG, "startRenderLocalVedioSoft textureView isValid");
            if (mediaType == 1) {
                CustomLog.d(TAG, " startRenderLocalVedioSoft textureView,isCameraOpen:" + String.valueOf(isCameraOpen));
                if (isCameraOpen || mPollVideoStreamId > 0) {//只有当前摄像头打开或者处于轮询状态下才启动自预览
                    startCameraPreview(textureView.getSurfaceTexture());
                } else {
                    CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioSoft::textureView() 摄像头关闭状态，不做打开自预览操作");
                }
                changingCamera = false;
            }
        } else {
            CustomLog.d(TAG, "startRenderLocalVedioSoft textureView.isValid() false");
            CustomLog.d(TAG, "startRenderLocalVedioSoft 等待textureView回调后开始渲染!");
        }
        return 0;
    }

    /**
     * Soft-mode SurfaceView rendering. Camera video becomes the single tracked local callback,
     * held in LocalHolder and mLocalSurfaceCallBack. A share (mediaType 3) gets its own callback
     * on the view's holder, which renders the stream through SM_SDK_StartLocalVideoRender once the
     * surface exists.
     */
    public int startRenderLocalVedioSoft(int streamId, int mediaType, SurfaceView mSurfaceView) {
        CustomLog.d(TAG, "SMSDKControl::startRenderLocalVedioSoft() streamId: " + streamId);
        if (mStatus != 1) {
            CustomLog.e(TAG, "SMSDKControl::startRenderLocalVedioSoft() 未进行初始化，error. return -1");
            return -1;
        }
        if (mediaType == 1) {
            this.mSurfaceView = mSurfaceView;
            mVideoStremId = streamId;
            if (mLocalSurfaceCallBack != null) {
                CustomLog.d(TAG, "startRenderLocalVedioSoft remove previous callback");
                // The old callback is removed from the holder it was added to, before the new
                // view's holder takes its place.
                LocalHolder.removeCallback(mLocalSurfaceCallBack);
                mLocalSurfaceCallBack = null;
            }
            LocalHolder = mSurfaceView.getHolder();
            // The callbacks receive the stream id given to setValues; mVideoStremId is bound
            // below.
            mLocalSurfaceCallBack = new ExtendSurfaceHolderCallBack(new ExtendSurfaceHolderCallBack.SurfaceViewCallBack() {

                @Override
                public void onSurfaceViewCreated(SurfaceHolder holder, int streamId) {
                    CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioSoft::onSurfaceViewCreated() streamId: " + streamId + " | mediaType: " + mediaType);
                    if (mediaType == 1) {
                        CustomLog.d(TAG, " startRenderLocalVedioSoft onSurfaceViewCreated,isCameraOpen:" + String.valueOf(isCameraOpen));
                        // In SVC mode the native layer runs the camera, so surface creation opens
                        // no local preview.
                        if (!SettingData.getInstance().mEnableSVC) {
                            if (isCameraOpen || mPollVideoStreamId > 0) {//只有当前摄像头打开或者处于轮询状态下才启动自预览
                                startCameraPreview(holder);
                            } else {
                                CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioSoft::onSurfaceViewCreated()摄像头关闭状态，不做打开自预览操作");
                            }
                        }
                        changingCamera = false;
                    } else if (mediaType == 3) {
                        SmSdkJNI.SM_SDK_StartLocalVideoRender(streamId, holder.getSurface(), 0, 0);
                    }
                }

                @Override
                public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height, int streamId) {
                    CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioSoft::onSurfaceChanged() format: " + format
                            + " | width: " + width + " | height:" + height);
                }

                @Override
                public void onSurfaceDestroyed(SurfaceHolder holder, int streamId) {
                    CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioSoft::onSurfaceViewDestroyed() streamId: " + streamId + " | mediaType: " + mediaType);
                    SmSdkJNI.SM_SDK_StopLocalVideoRender(streamId);
                    if (mediaType == 1) {
                        if (mButelopensdk.getSpeakerInfoById(mAccountId) != null) {
                            changingCamera = true;
                        }
                        releaseCamera();
                    }
                }
            });
            mLocalSurfaceCallBack.setValues(mVideoStremId);
            LocalHolder.addCallback(mLocalSurfaceCallBack);
            // -3 is PixelFormat.TRANSLUCENT.
            LocalHolder.setFormat(-3);

            // Adding a callback to an existing surface does not replay surfaceCreated, so preview
            // starts here when the surface is already valid.
            if (mSurfaceView.getHolder().getSurface().isValid()) {
                CustomLog.d(TAG, "startRenderLocalVedioSoft surfaceView isValid:" + LocalHolder.getSurface().toString());
                if (mediaType == 1) {
                    CustomLog.d(TAG, " startRenderLocalVedioSoft onSurfaceViewCreated,isCameraOpen:" + String.valueOf(isCameraOpen));
                    if (!SettingData.getInstance().mEnableSVC) {
                        if (isCameraOpen || mPollVideoStreamId > 0) {//只有当前摄像头打开或者处于轮询状态下才启动自预览
                            startCameraPreview(LocalHolder);
                        } else {
                            CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioSoft::onSurfaceViewCreated()摄像头关闭状态，不做打开自预览操作");
                        }
                    }
                    changingCamera = false;
                }
            } else {
                CustomLog.d(TAG, "startRenderLocalVedioSoft Surface.isValid() false");
                CustomLog.d(TAG, "startRenderLocalVedioSoft 等待onSurfaceViewCreated回调后开始渲染!");
            }
        }
        //共享通道：surface可用时直接渲染，否则等待回调后渲染
        else if (mediaType == 3) {
            SurfaceHolder tmpHolder = mSurfaceView.getHolder();
            // This local variable hides the field, so the camera callback stays registered and
            // tracked. The share callback is not kept anywhere for later removal.
            ExtendSurfaceHolderCallBack mLocalSurfaceCallBack = new ExtendSurfaceHolderCallBack(new ExtendSurfaceHolderCallBack.SurfaceViewCallBack() {

                @Override
                public void onSurfaceViewCreated(SurfaceHolder holder, int streamId) {
                    CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioSoft::onSurfaceViewCreated() streamId: " + streamId + " | mediaType: " + mediaType);
                    if (mediaType == 3) {
                        SmSdkJNI.SM_SDK_StartLocalVideoRender(streamId, holder.getSurface(), 0, 0);
                    }
                }

                @Override
                public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height, int streamId) {
                    CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioSoft::onSurfaceChanged() format: " + format
                            + " | width: " + width + " | height:" + height);
                }

                @Override
                public void onSurfaceDestroyed(SurfaceHolder holder, int streamId) {
                    CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioSoft::onSurfaceViewDestroyed() streamId: " + streamId + " | mediaType: " + mediaType);
                    SmSdkJNI.SM_SDK_StopLocalVideoRender(streamId);
                }
            });
            mLocalSurfaceCallBack.setValues(streamId);
            tmpHolder.addCallback(mLocalSurfaceCallBack);
            tmpHolder.setFormat(-3);
            if (mSurfaceView.getHolder().getSurface().isValid()) {
                CustomLog.d(TAG, "startRenderLocalVedioSoft 共享surfaceView isValid:" + tmpHolder.getSurface().toString());
                //开始渲染
                SmSdkJNI.SM_SDK_StartLocalVideoRender(streamId, tmpHolder.getSurface(), 0, 0);
            } else {
                CustomLog.d(TAG, "startRenderLocalVedioSoft 共享 Surface.isValid() false");
                CustomLog.d(TAG, "startRenderLocalVedioSoft 共享 等待onSurfaceViewCreated回调后开始渲染!");
            }
        }
        return 0;
    }

    // mediaType 1: 摄像头视频, 3: 共享内容
    public int startRenderLocalVedioHard(int streamId, int mediaType, SurfaceView surfaceView) {

        // Hard-mode SurfaceView rendering of camera video. It attaches the holder's surface to the
        // stream as the native display window, reads back mSurfTex and starts the camera into it,
        // either now or when the surface is created.
        CustomLog.d(TAG, "SMSDKControl::startRenderLocalVedioHard() streamId: " + streamId);

        if (mStatus != 1) {
            CustomLog.e(TAG, "SMSDKControl::startRenderLocalVedioHard() 未进行初始化，error. return -1");
            return -1;
        }
        // Sharing is rendered as on the soft path: on a callback of its own keyed to the share's
        // stream id, leaving the camera's view, holder, callback and stream id as they are.
        if (mediaType == 3) {
            return startRenderLocalVedioSoft(streamId, mediaType, surfaceView);
        }

        if (mediaType == 1) {
            mSurfaceView = surfaceView;
            mVideoStremId = streamId;
        }

        // Removing the earlier callback from the holder it was added to before adding a new one
        // keeps one holder from driving two callbacks, which would attach the window and start
        // preview twice, and keeps an old view's destruction from releasing the current camera.
        if (mLocalSurfaceCallBack != null) {
            CustomLog.d(TAG, "startRenderLocalVedioHard remove previous callback");
            LocalHolder.removeCallback(mLocalSurfaceCallBack);
            mLocalSurfaceCallBack = null;
        }
        LocalHolder = surfaceView.getHolder();
        if (mLocalSurfaceCallBack == null) {
            mLocalSurfaceCallBack = new ExtendSurfaceHolderCallBack(new ExtendSurfaceHolderCallBack.SurfaceViewCallBack() {

                @Override
                public void onSurfaceViewCreated(SurfaceHolder holder, int streamId) {
                    CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioHard::onSurfaceViewCreated() streamId: "
                            + streamId+" | mediaType: "+mediaType);

                    if (mediaType == 1) {
                        CustomLog.d(TAG, "startRenderLocalVedioHard onSurfaceViewCreated,isCameraOpen:"+String.valueOf(isCameraOpen));

                        // The window is attached only while the camera is meant to be on or a poll
                        // stream exists; otherwise the surface stays empty.
                        if(isCameraOpen || mPollVideoStreamId>0){
                            CustomLog.d(TAG, "startRenderLocalVedioHard:SM_SDK_SetDisplayWindow");
                            int code = SmSdkJNI.SM_SDK_SetDisplayWindow(streamId, holder.getSurface(), 0, 0);
                            if(code == 0){
                                CustomLog.d(TAG, "startRenderLocalVedioHard:TYPE_VIDEO,SM_SDK_SetDisplayWindow success");
                            }else{
                                CustomLog.e(TAG, "startRenderLocalVedioHard:TYPE_VIDEO,SM_SDK_SetDisplayWindow fail, result:"+code);
                            }

                            if (!SettingData.getInstance().mEnableSVC) {
                                // In SVC mode only the display window is set and no local camera
                                // is opened.
                                mSurfTex = (SurfaceTexture) SmSdkJNI.SM_SDK_GetDisplayWindow(streamId);
                                CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioHard::onSurfaceViewCreated() startCameraPreview");
                                startCameraPreview(holder);
                            }
                        }else{
                            CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioHard::onSurfaceViewCreated()摄像头关闭状态，不做打开自预览操作");
                        }
                        changingCamera = false;
                    } else if (mediaType == 3) {
                        SmSdkJNI.SM_SDK_StartLocalVideoRender(streamId , holder.getSurface(), 0, 0);
                    }

                }

                @Override
                public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                                             int height, int streamId) {
                    CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioHard::onSurfaceChanged() " +
                            "format: " + format + " | width: " + width + " | height:" + height);
                }

                @Override
                public void onSurfaceDestroyed(SurfaceHolder holder, int streamId) {
                    CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioHard::onSurfaceViewDestroyed() streamId: " + streamId
                            + " | mediaType: " + mediaType);
                    SmSdkJNI.SM_SDK_StopLocalVideoRender(streamId);

                    // In SVC mode only the render is stopped, because the native layer keeps the
                    // camera.
                    if (!SettingData.getInstance().mEnableSVC) {
                        if (mediaType == 1) {
                            if(mButelopensdk.getSpeakerInfoById(mAccountId) != null){
                                changingCamera = true;
                            }
                            releaseCamera();
                        }
                    }
                }
            });
        }
        if (mLocalSurfaceCallBack != null) {
            CustomLog.d(TAG, "startRenderLocalVedioHard change mVideoStremId="
                    + mVideoStremId);
            // Binds the callback to the current camera stream. publishCameraVideoHard and
            // changeCamera bind it again when the id changes.
            mLocalSurfaceCallBack.setValues(mVideoStremId);
        }
        LocalHolder.addCallback(mLocalSurfaceCallBack);

        // 设置视频采集方向
        if (mCodecType != 0) {
            CustomLog.d(TAG, "startRenderLocalVedioHard setRotation hardCodec setVideoOrientation mPushFrameOrientation=" + mPushFrameOrientation);
            SmSdkJNI.SM_SDK_SetVideoOrientation(mVideoStremId, mPushFrameOrientation);
        }

        if (LocalHolder.getSurface().isValid()) {
            CustomLog.d(TAG, "startRenderLocalVedioHard Surface.isValid() true: " + LocalHolder.getSurface().toString());

            CustomLog.d(TAG, "startRenderLocalVedioHard SM_SDK_SetDisplayWindow");
            // Unlike the created callback, this immediate attach does not check isCameraOpen or
            // the poll stream.
            int code = SmSdkJNI.SM_SDK_SetDisplayWindow(mVideoStremId, LocalHolder.getSurface(), 0, 0);
            if(code == 0){
                CustomLog.d(TAG, "startRenderLocalVedioHar TYPE_VIDEO,SM_SDK_SetDisplayWindow success");
            }else{
                CustomLog.e(TAG, "startRenderLocalVedioHard TYPE_VIDEO,SM_SDK_SetDisplayWindow fail, result:"+code);
            }

            if (mediaType == 1) {

                if (!SettingData.getInstance().mEnableSVC) {
                    mSurfTex = (SurfaceTexture) SmSdkJNI.SM_SDK_GetDisplayWindow(streamId);
                    startCameraPreview(LocalHolder);
                }
            } else if (mediaType == 3) {
                if (SettingData.getInstance().mEnableSVC) {
                    ExtendSurfaceHolderCallBack mSharePlayCallback = new ExtendSurfaceHolderCallBack(new ExtendSurfaceHolderCallBack.SurfaceViewCallBack() {

                        @Override
                        public void onSurfaceViewCreated(SurfaceHolder holder, int streamId) {
                            CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioSoft::onSurfaceViewCreated() streamId: " + streamId
                                    + " | mediaType: " + mediaType);
                            if (mediaType == 3) {
                                SmSdkJNI.SM_SDK_StartLocalVideoRender(streamId , holder.getSurface(), 0, 0);
                            }
                        }

                        @Override
                        public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                                                     int height, int streamId) {
                            CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioSoft::onSurfaceChanged() " +
                                    "format: " + format + " | width: " + width + " | height:" + height);
                        }

                        @Override
                        public void onSurfaceDestroyed(SurfaceHolder holder, int streamId) {
                            CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioSoft::onSurfaceViewDestroyed() streamId: " + streamId
                                    + " | mediaType: " + mediaType);
                            SmSdkJNI.SM_SDK_StopLocalVideoRender(streamId);
                        }
                    });
                    mSharePlayCallback.setValues(streamId);
                    LocalHolder.addCallback(mSharePlayCallback);
                    surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

                    if (surfaceView.getHolder().getSurface().isValid()) {
                        CustomLog.d(TAG, "startRenderLocalVedioSoft 共享surfaceView isValid:"
                                + LocalHolder.getSurface().toString());
                        SmSdkJNI.SM_SDK_StartLocalVideoRender(streamId, LocalHolder.getSurface(), 0, 0);
                    } else {
                        CustomLog.d(TAG, "startRenderLocalVedioSoft 共享 Surface.isValid() false");
                        CustomLog.d(TAG, "startRenderLocalVedioSoft 共享 等待onSurfaceViewCreated回调后开始渲染!");
                    }
                } else {

                    SmSdkJNI.SM_SDK_StartLocalVideoRender(streamId, LocalHolder.getSurface(), 0, 0);
                }
            }
        } else {
            CustomLog.d(TAG, "startRenderLocalVedioHard Surface.isValid() false");
        }

        return 0;
    }

    /**
     * Renders a remote stream into a SurfaceView through a holder callback. The callback starts
     * native rendering and reports status 48 (SURFACEVIEW_STATE_CHANGE) when the surface appears
     * and disappears. It is stored on the speaker's StreamInfo, so the next call for the same
     * media type removes it first.
     */
    public int startRenderRemoteVedio(String accountId, int streamId, int mediaType, SurfaceView surfaceView) {
        CustomLog.d(TAG, "SMSDKControl::startRenderRemoteVedio() streamId: " + streamId+" accountId="+accountId);

        if (mStatus != 1) {
            CustomLog.e(TAG, "SMSDKControl::startRenderRemoteVedio() 未进行初始化，error. return -1");
            return -1;
        }
        SpeakerInfo speakerInfo = mButelopensdk.getSpeakerByAccountId(accountId);
        SurfaceHolder holder = surfaceView.getHolder();
        StreamInfo streamInfo = null;
        if(speakerInfo != null){
            streamInfo = speakerInfo.getStreamInfoByMediaType(mediaType);
            if(streamInfo != null){
                CustomLog.d(TAG, "startRenderRemoteVedio remove回调对象 callBack="+streamInfo.getSurfaceHolderCallBack());
                // The stored callback is removed from this view's holder only. A callback stored
                // for the media type but registered on another view stays on that view.
                surfaceView.getHolder().removeCallback(streamInfo.getSurfaceHolderCallBack());
                streamInfo.setSurfaceHolderCallBack(null);
            }
        }
        
        ExtendSurfaceHolderCallBack callBack = new ExtendSurfaceHolderCallBack(new ExtendSurfaceHolderCallBack.SurfaceViewCallBack() {
            @Override
            public void onSurfaceViewCreated(SurfaceHolder holder, int streamId) {
                CustomLog.d(TAG, "startRenderRemoteVedio SMSDKControl::onSurfaceViewCreated() streamId: " +
                        streamId + " surface: " + holder.getSurface().toString());


                if (mediaType == 1) {
                    // Camera video renders with -2 as the last two arguments and shares with 0;
                    // other media types start no render here.
                    SmSdkJNI.SM_SDK_StartRemoteVideoRender(streamId, holder.getSurface(), -2, -2);
                } else if (mediaType == 3){
                    SmSdkJNI.SM_SDK_StartRemoteVideoRender(streamId, holder.getSurface(), 0, 0);
                }

                int isDocFlag = 0;
                // A stream not found among video streams is looked up as a document stream and
                // flagged 1. If neither lookup finds an account, no status is sent.
                String acc = mButelopensdk.getAccountIdByVideoStreamId(streamId);
                if(acc == null){
                    acc = mButelopensdk.getAccountIdByDocVideoStreamId(streamId);
                    isDocFlag = 1;
                }

                try {
                    JSONObject data = new JSONObject();
                    data.put("accountId", acc);
                    data.put("isDocFlag", isDocFlag);
                    data.put("state", 1);
                    if(mSMSDKListener != null && acc != null){
                        // Payload example: {"accountId":"a","isDocFlag":0,"state":1}; the destroy
                        // callback sends the same with state 0.
                        mSMSDKListener.onStatus(48,
                                !(data instanceof JSONObject) ? data.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) data));
                    }

                }catch (JSONException e){
                    CustomLog.d(TAG, "startRenderRemoteVedio e="+e.toString());
                }
            }

            @Override
            public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height,
                                         int streamID) {
                CustomLog.d(TAG, "SMSDKControl::onSurfaceChanged() streamId: " + streamID
                        + " width=" + width + " height=" + height);
            }

            @Override
            public void onSurfaceDestroyed(SurfaceHolder holder, int streamId) {
                CustomLog.d(TAG, "SMSDKControl::onSurfaceDestroyed() streamId: " + streamId);


                int isDocFlag = 0;
                String acc = mButelopensdk.getAccountIdByVideoStreamId(streamId);
                if(acc == null){
                    acc = mButelopensdk.getAccountIdByDocVideoStreamId(streamId);
                    isDocFlag = 1;
                }

                try {
                    JSONObject data = new JSONObject();
                    data.put("accountId", acc);
                    data.put("isDocFlag", isDocFlag);
                    data.put("state", 0);
                    if(mSMSDKListener != null && acc != null){
                        mSMSDKListener.onStatus(48,
                                !(data instanceof JSONObject) ? data.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) data));
                    }

                }catch (JSONException e){
                    CustomLog.d(TAG, "startRenderRemoteVedio e="+e.toString());
                }

                // Native rendering stops only after the listener has been told.
                SmSdkJNI.SM_SDK_StopRemoteVideoRender(streamId);
            }
        });
        callBack.setValues(streamId);
        surfaceView.getHolder().addCallback(callBack);
        holder.setFormat(PixelFormat.TRANSLUCENT);
        if(streamInfo != null){
            CustomLog.d(TAG, "startRenderRemoteVedio 给streamInfo添加回调对象");
            streamInfo.setSurfaceHolderCallBack(callBack);
        }

        // With a valid surface, the native start result is returned for media types 1 and 3.
        // Otherwise 0 is returned, and the created callback starts rendering later.
        if (surfaceView.getHolder().getSurface().isValid()) {
            CustomLog.d(TAG, "surfaceView.getHolder().getSurface().isValid() true: " + holder.getSurface().toString());
            if (mediaType == 1) {
                return SmSdkJNI.SM_SDK_StartRemoteVideoRender(streamId, holder.getSurface(), -2, -2);
            } else if (mediaType == 3){
                return SmSdkJNI.SM_SDK_StartRemoteVideoRender(streamId, holder.getSurface(), 0, 0);
            }

        } else {
            CustomLog.d(TAG, "startRenderRemoteVedio Surface.isValid() false");
            CustomLog.d(TAG, "startRenderRemoteVedio 等待onSurfaceViewCreated回调后开始渲染!");
        }

        return 0;
    }

    /**
     * For camera video, both local views are forgotten. SVC mode then resets the source name to
     * CameraFront; otherwise preview is stopped, the camera released and the index reset to the
     * first phone camera. Shares only stop native local rendering and return its result.
     */
    public int stopRenderLocalVedio(int streamId, int mediaType) {
        CustomLog.d(TAG, "SMSDKControl::stopRenderLocalVedio() streamId: " + streamId);
        int code = 0;

        if (mStatus != 1) {
            CustomLog.e(TAG, "SMSDKControl::stopRenderLocalVedio() 未进行初始化，error. return -1");
            return -1;
        }

        if (mediaType == 1) {
            mSurfaceView = null;
            mTextureView = null;

            if (SettingData.getInstance().mEnableSVC) {
               currentCameraName = "CameraFront";
            } else {
                    stopCameraPreview();
                    releaseCamera();
                    // The phone list puts front-facing cameras first, so the next start uses the
                    // front camera whatever the device type.
                    mCameraIndex = getCameraIndexList(DeviceType.DEVICE_PHONE).get(0);

            }

        } else if(mediaType == 3){
            code = SmSdkJNI.SM_SDK_StopLocalVideoRender(streamId);
        }

        return code;
    }

    public int stopRenderRemoteVideo(int streamId) {

        CustomLog.d(TAG, "SMSDKControl::stopRenderRemoteVideo() streamId: " + streamId);

        if (mStatus != 1) {
            CustomLog.e(TAG, "SMSDKControl::stopRenderRemoteVideo() 未进行初始化，error. return -1");
            return -1;
        }

        return SmSdkJNI.SM_SDK_StopRemoteVideoRender(streamId);
    }

    /**
     * Subscribes to a user's camera video (1), audio (2) or share (3) with the matching download
     * transport settings. When mIsBigStream is set, it also turns big-stream display mode on for
     * video and share. Any other media type returns -1 without a native call.
     */
    public int subscribe(String userID, int mediaType, int resourceID, int syncId) {
        CustomLog.d(TAG, "SMSDKControl::subscribe() userID: " + userID + " | meidaType: " + mediaType + " | resourceID: " + resourceID + " | syncId: " + syncId);

        if (mStatus != 1) {
            CustomLog.e(TAG, "SMSDKControl::subscribe() 未进行初始化，error. return -1");
            return -1;
        }

        int streamId = -1;

        switch(mediaType){
        case 1:{
            streamId = SmSdkJNI.SM_SDK_SubscribeVideo(userID, 1,
                    resourceID, 0, syncId, null,0, videoDownFecDataCount, videoDownFecCheckCount, videoDownDataSendCount, videoDownCheckSendCount, videoDownDataRetransSendCount,
                    videoDownCheckRetransSendCount, videoDownDataResendCount, videoDelayTime);
            if(mIsBigStream){
                CustomLog.d(TAG, "SM_SDK_SubscribeVideo，设置大流，accountId:"+userID+" streamId:"+String.valueOf(streamId));

                int result = SmSdkJNI.SM_SDK_SetMRDisplayMode(streamId,0,2);

                CustomLog.d(TAG, "SM_SDK_SetMRDisplayMode，result:"+String.valueOf(result));

            }

            break;
        }

        case 2:{
            streamId = SmSdkJNI.SM_SDK_SubscribeAudio(userID, 3,
                    resourceID, 1, syncId, 1, null,audioDownFecDataCount, audioDownFecCheckCount, audioDownDataSendCount, audioDownCheckSendCount, audioDownDataRetransSendCount,
                    audioDownCheckRetransSendCount, audioDownDataResendCount, audioDelayTime);
            break;
        }
        case 3:{

            // Shares use the same native call as camera video, but pass 2 instead of 0 as the
            // fourth argument and use the document download settings.
            streamId = SmSdkJNI.SM_SDK_SubscribeVideo(userID, 1,
                    resourceID, 2, syncId, null,0, DocVideoDownFecDataCount, DocVideoDownFecCheckCount, DocVideoDownDataSendCount, DocVideoDownCheckSendCount,
                    DocVideoDownDataRetransSendCount, DocVideoDownCheckRetransSendCount, DocVideoDownDataResendCount, DocVideoDelayTime);

            if(mIsBigStream){
                int result = SmSdkJNI.SM_SDK_SetMRDisplayMode(streamId,0,2);

                CustomLog.d(TAG, "SM_SDK_SetMRDisplayMode，result:"+String.valueOf(result));

            }
            break;
        }
        default:{
            CustomLog.e(TAG, "not support mediaType format!");
            return -1;
        }
        }

        return streamId;
    }

	/**
	 * bigOrSmall 6 subscribes with 9 as the second argument, and any other value with 11.
	 * countryCode fills the argument slot that subscribe uses for the sync id.
	 */
	public int subscribe2(String uid, int mType, int spId, int countryCode,int bigOrSmall) {
		CustomLog.d(TAG, "SMSDKControl::subscribe2() userID: " + uid + " | meidaType: " + mType + " | resourceID: "
				+ spId + " | syncId: " + countryCode);
		int result = -1;

		if (mStatus != 1) {
			CustomLog.e(TAG, "SMSDKControl::subscribe() 未进行初始化，error. return -1");
			return result;
		}

		if (bigOrSmall == 6)
			result = SmSdkJNI.SM_SDK_SubscribeVideo2(uid, 9, spId, 2, countryCode, null, 0);
		else
			result = SmSdkJNI.SM_SDK_SubscribeVideo2(uid, 11, spId, 2, countryCode, null, 0);
		return result;
	}

	/**
	 * Translates an SDK stream id into the id the framework messages use; setIsSubscribe makes the
	 * same translation before building its request.
	 */
	public int getFrameWorkStreamID(int streamid){
		CustomLog.d(TAG,"SMSDKControl::getFrameWorkStreamID() srtreamid: "+streamid);
		if(mStatus != 1){
			CustomLog.e(TAG,"SMSDKControl::subscribe() 未进行初始化，error. return -1");
			return -1;
		}
		return SmSdkJNI.SM_SDK_getFrameWorkStreamID(streamid);
	}
	public int unSucscribe(int stream) {
		CustomLog.d(TAG, "SMSDKControl::unSucscribe() streamId: " + stream);
		int result = -1;

		if (mStatus != 1) {
			CustomLog.e(TAG, "SMSDKControl::unSucscribe() 未进行初始化，error. return -1");
			return result;
		}

		result = SmSdkJNI.SM_SDK_UnSubscribe(stream);
		return result;
	}

	/**
	 * 恢复接收
	 */
	public int continueSubscribe(int streamId, int mediaType) {
		// After resuming, camera and share streams get big-stream display mode again when
		// mIsBigStream is set. The mode call's result is only logged, and the resume result is
		// what is returned.
		CustomLog.d(TAG, "SMSDKControl::continueSubscribe() streamId: " + streamId + " mediaType=" + mediaType);
		int result = -1;

		if (mStatus != 1) {
			CustomLog.e(TAG, "SMSDKControl::continueSubscribe() 未进行初始化，error. return -1");
			return result;
		}
		result = SmSdkJNI.SM_SDK_ContinueRecv(streamId);
		//恢复接收后如果为大流，设置大流
		if(mIsBigStream&&(mediaType==1||mediaType==3)){
			CustomLog.d(TAG,"continueSubscribe，设置大流 streamId:"+String.valueOf(streamId));
			int rst = SmSdkJNI.SM_SDK_SetMRDisplayMode(streamId, 0, 2);
			CustomLog.d(TAG,"SM_SDK_SetMRDisplayMode，result:"+String.valueOf(rst));
		}
		return result;
	}

	/**
	 * 暂停接收
	 */
	public int pauseSubscribe(int streamId) {
		CustomLog.d(TAG, "SMSDKControl::pauseSubscribe() streamId: " + streamId);
		int result = -1;

		if (mStatus != 1) {
			CustomLog.e(TAG, "SMSDKControl::pauseSubscribe() 未进行初始化，error. return -1");
			return result;
		}
		result = SmSdkJNI.SM_SDK_PauseRecv(streamId);

		return result;
	}

	/**
	 * 取消发布
	 */
	public int unPublish(int steamId) {
		// Unpublishing the poll stream also forgets its id. The preview callback then stops
		// pushing frames on its behalf, and surface callbacks stop opening the camera for it.
		CustomLog.d(TAG, "SMSDKControl::unPublish() streamId: " + steamId);
		int result = -1;
		if (mStatus != 1) {
			CustomLog.e(TAG, "SMSDKControl::unPublish() 未进行初始化，error. return -1");
			return result;
		}
		result = SmSdkJNI.SM_SDK_UnPublish(steamId);
		CustomLog.d(TAG,"SMSDKControl::unPublish () result:"+String.valueOf(result));
		if(mPollVideoStreamId == steamId){
			CustomLog.d(TAG,"取消发布poll stream");
			mPollVideoStreamId = -1;
		}
		return result;
	}

	/**
	 * 设置是否发言；发言时打开摄像头
	 */
	public void setSpeakStatus(boolean isSpeaking) {
		// Becoming a speaker also marks the camera as on, while stopping leaves the camera flag as
		// it was. The flag changes before isSpeaking, and this method does not start or stop
		// preview itself.
		CustomLog.d(TAG, "SMSDKControl::setSpeakStatus() 设置是否发言： " + isSpeaking);
		if (isSpeaking) {
			setCameraOpenStatus(true);
		}
		this.isSpeaking = isSpeaking;
		return;
	}

	/**
	 * 设置是否发言
	 *
	 * @param isOpenCamera 开启发言是否需要打开摄像头
	 */
	public void setSpeakStatus(boolean isSpeaking, boolean isOpenCamera) {
		// When becoming a speaker, isOpenCamera sets the camera flag either way; stopping leaves
		// the flag unchanged.
		CustomLog.d(TAG, "SMSDKControl::setSpeakStatus() 设置是否发言： " + isSpeaking +" isOpenCamera:"+isOpenCamera);
		if (isSpeaking) {
			// 打开摄像头
			if (isOpenCamera) {
				setCameraOpenStatus(true);
			} else {
				setCameraOpenStatus(false);
			}
		}
		this.isSpeaking = isSpeaking;
		return;
	}

	/**
	 * Returns empty text before init, otherwise the native QoS JSON.
	 */
	public String getStreamQosInfo() {
		CustomLog.d(TAG, "SMSDKControl::getStreamQosInfo() ");
		String qosTotalJsonStr = "";

		if (mStatus != 1) {
			CustomLog.e(TAG, "SMSDKControl::getStreamQosInfo() 未进行初始化，error. return -1");
			return qosTotalJsonStr;
		}
		qosTotalJsonStr = SmSdkJNI.GetStreamQosInfo();
		return qosTotalJsonStr;
	}

	/**
	 * 获取streamId对应的播放通路的视频信息
	 */
	public VideoParameter getRenderVideoInfo(int streamId) {
		// Reads the native render QoS JSON: frameRate, vedioRate, vedioWidth and vedioHeight fill
		// fps, bitrate, width and height. Absent keys give 0, and text that fails to parse leaves
		// the fresh VideoParameter's defaults.
		VideoParameter videoParam = new VideoParameter();
		try {
			String resultStr = SmSdkJNI.SM_SDK_GetRenderQosInfo(streamId);
			JSONObject resultJson = NBSJSONObjectInstrumentation.init(resultStr);
			videoParam.setCapFps(resultJson.optInt("frameRate"));
			videoParam.setEncBitrate(resultJson.optInt("vedioRate"));
			videoParam.setCapWidth(resultJson.optInt("vedioWidth"));
			videoParam.setCapHeight(resultJson.optInt("vedioHeight"));
		} catch (JSONException e) {
			CustomLog.e(TAG, "SMSDKControl::getRenderVideoInfo() error! resultJson == null");
		}
		return videoParam;
	}

	/**
	 * 初始化摄像头
	 */
	public int initCamera() {
		// Opens the local camera. UVC mode only starts or refreshes the USB permission flow and
		// returns 0, leaving the device to open in handleOnConnect. Otherwise it opens a system
		// Camera into mCamera and records the index, returning -1 when no camera opens.
		// mCameraIsOpen makes repeat calls return 0 until releaseCamera clears it.
		CustomLog.d(TAG, "SMSDKControl::initCamera()");
		if (mStatus != 1) {
			CustomLog.e(TAG, "SMSDKControl::initCamera() 未进行初始化，error. return -1");
			return -1;
		}
		if (mCameraIsOpen) {
			CustomLog.w(TAG, "SMSDKControl::initCamera() 摄像头已经初始化，不用进行初始化");
			return 0;
		}
		if (mSelectUvcCamera) {
			recoverCameraHandler.removeMessages(0);
			// The first call only creates and registers the monitor, and attach events then drive
			// the permission request. Later calls release any system camera and request permission
			// for the first matching device directly, or show a toast when none is connected.
			if (mUSBMonitor == null) {
				mUSBMonitor = new USBMonitor(mContext, mOnDeviceConnectListener);
				synchronized (mSync) {
					if (mUSBMonitor != null) {
						mUSBMonitor.register();
					}
				}
			} else {
				if (mCamera != null) {
					closeCamera();
					releaseCamera(cameraTypeSystemCamera);
				}
				if (mUSBMonitor != null && mFilter != null &&
						mUSBMonitor.getDeviceList(mFilter.get(0)) != null &&
						mUSBMonitor.getDeviceList(mFilter.get(0)).size() > 0) {
					UsbDevice usbDevice = mUSBMonitor.getDeviceList(mFilter.get(0)).get(0);
					mUSBMonitor.requestPermission(usbDevice);
					useUVCCamera = true;
				} else {
					CustomLog.d(TAG, "getDeviceList.size==0");
					if (mContext != null) {
						Toast.makeText(mContext, "外接摄像头未连接", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		if (useUVCCamera || mSelectUvcCamera) {
			return 0;
		}
		// 尚未选择摄像头，依次尝试打开设备类型对应的摄像头
		if (mCameraIndex == -1) {
			List<Integer> cameraIndexList = getCameraIndexList(mDeviceType);
			for (int i = 0; i < cameraIndexList.size(); i++) {
				int index = cameraIndexList.get(i);
				CustomLog.d(TAG, "尝试打开摄像头，index: " + index);
				try {
					mCamera = Camera.open(index);
				} catch (RuntimeException e) {
					CustomLog.e(TAG, "开启摄像头失败! 0" + e.getMessage());
					continue;
				}

				mCameraIndex = index;
				break;
			}
		}
		// 已经选择摄像头
		else {
			try {
				// Unless a switch is in progress, an open camera flag resets the index to the
				// default: the first of the T8 list on T8 devices, otherwise the first phone
				// camera, which is front-facing when one exists. changeCamera relies on
				// changingCamera to keep its flipped index.
				if (!changingCamera) {
					if (isCameraOpen) {
						// T8使用本设备类型的摄像头列表，其他设备使用手机的摄像头列表
						if (mDeviceType.equalsIgnoreCase(DeviceType.DEVICE_T8)) {
							mCameraIndex = getCameraIndexList(mDeviceType).get(0);
						} else {
							mCameraIndex = getCameraIndexList(DeviceType.DEVICE_PHONE).get(0);
						}
					}
				}
				mCamera = Camera.open(mCameraIndex);
			} catch (RuntimeException e) {
				CustomLog.e(TAG, "开启摄像头失败! 1" + e.getMessage());
				return -1;
			}
		}

		// Reached when every candidate failed, including the case where the list was [-1] because
		// the device has no cameras.
		if (mCameraIndex == -1) {
			CustomLog.e(TAG, "打开摄像头失败！ ");
			KeyEventWrite.write("100065_fail_" + mAccountId + "_开启摄像头失败");
			return -1;
		}
		CustomLog.d(TAG, "打开摄像头成功,使用摄像头index: " + mCameraIndex);
		mCameraIsOpen = true;
		KeyEventWrite.write("100065_ok_" + mAccountId + "_开启摄像头成功");
		// 返回成功
		return 0;
	}

	/**
	 * 释放摄像头
	 */
	public int releaseCamera() {
		return releaseCamera(cameraTypeBoth);
	}

	/**
	 * 释放摄像头
	 */
	public int releaseCamera(int camreaType) {
		// Stops preview, frees the selected camera types, then briefly hides and reshows the
		// preview view. SVC mode returns 0 without touching anything.
		CustomLog.d(TAG, "SMSDKControl::releaseCamera() 关闭摄像头");
		CustomLog.d(TAG, "camreaType:" + String.valueOf(camreaType));

		if (mStatus != 1) {
			CustomLog.e(TAG, "SMSDKControl::releaseCamera() 未进行初始化，error. return -1");
			return -1;
		}

		// SVC 模式不处理
		if (SettingData.getInstance().mEnableSVC) {
			CustomLog.e(TAG, "releaseCamera error SVC 模式不处理");
			return 0;
		}

		// The watchdog is cancelled first so it cannot restart a camera that is being released.
		recoverCameraHandler.removeMessages(0);

		stopCameraPreview();

		try {
			if (mUVCCamera != null && camreaType != cameraTypeSystemCamera) {
				mUVCCamera.destroy();
				mUVCCamera = null;
				mCameraIsOpen = false;
			}
			if (mCamera != null && camreaType != cameraTypeUvcCamera) {
				mCamera.release();
				mCamera = null;
				mCameraIsOpen = false;
				KeyEventWrite.write("100064_ok_" + mAccountId + "_关闭摄像头成功");
			}
		} catch (Exception e) {
			CustomLog.e(TAG, "关闭摄像头异常：" + e.toString());
			KeyEventWrite.write("100064_fail_" + mAccountId + "_关闭摄像头失败");
		}

		// Outside a switch, the view goes GONE for 100 ms and then comes back. A SurfaceView that
		// is hidden has its surface destroyed and recreated, which runs the holder callbacks
		// again, and lockCanvas posts one undrawn frame first. The surface view branch applies
		// only in soft mode; otherwise the texture view, if any, is toggled.
		if (mSurfaceView != null && !changingCamera && mCodecType == 0) {
			lockCanvas(mSurfaceView);
			mSurfaceView.setVisibility(View.GONE);
			mSurfaceView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mSurfaceView != null) {
						mSurfaceView.setVisibility(View.VISIBLE);
					}
				}
			}, 100);
		} else if (mTextureView != null && !changingCamera) {
			mTextureView.setVisibility(View.GONE);
			mTextureView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mTextureView != null) {
						mTextureView.setVisibility(View.VISIBLE);
					}
				}
			}, 100);
		}
		return 0;

	}

	/**
	 * 开启摄像头预览
	 *
	 */
	public int startCameraPreview() {
		// Restarts preview on the current view, preferring the surface view over the texture view.
		// Returns -100 in SVC mode or when there is no view.
		if (SettingData.getInstance().mEnableSVC) {
			return -100;
		}
		if (mSurfaceView != null) {
			CustomLog.d(TAG, "startCameraPreview,mSurfaceView != null");
			return startCameraPreview(mSurfaceView.getHolder());
		} else if (mTextureView != null) {
			CustomLog.d(TAG, "startCameraPreview,mTextureView != null");
			return startCameraPreview(mTextureView.getSurfaceTexture());
		} else {
			CustomLog.d(TAG, "startCameraPreview fail,mSurfaceView == null");
			return -100;
		}
	}

	/**
	 * 开启摄像头预览
	 */
	public int startCameraPreview(android.graphics.SurfaceTexture mSurTexture) {
		isWatchCamera = true;
		boolean isOpenCam = false;
		recoverCameraHandler.removeMessages(0);
		recoverCameraHandler.sendEmptyMessageDelayed(0, 3000);
		// For UVC, initCamera returns 0 without setting mCamera, so isOpenCam becomes true while
		// mCamera stays null. The branches below then touch only mUVCCamera.
		if (mCamera == null && initCamera() == 0) {
			isOpenCam = true;
		}
		// The flag is set even when opening failed, so surface callbacks that check it will try to
		// start preview again later.
		setCameraOpenStatus(true);

		CustomLog.d(TAG, "SMSDKControl::startCameraPreview() SurfaceTexture 打開摄像头");

		if (mStatus != 1) {
			CustomLog.e(TAG, "SMSDKControl::startCameraPreview() SurfaceTexture 未进行初始化，error. return -1");
			return -1;
		}

		if (mTextureView != null) {
			mTextureView.setBackgroundDrawable(null);
		}

		// 开启本地视频预览显示
		if (mCamera != null || (mSelectUvcCamera && mSurTexture != null && isOpenCam)) {
			try {
				if (useUVCCamera || mSelectUvcCamera) {
					if (mUVCCamera != null) {
						// Soft mode previews into the texture passed in; hard mode previews into
						// mSurfTex from the native display window.
						if (mCodecType == 0) {
							mUVCCamera.setPreviewTexture(mSurTexture);
						} else {
							mUVCCamera.setPreviewTexture(mSurfTex);
						}
					} else if (mTextureView != null) {
						CustomLog.d(TAG, "mUVCCamera==null,setBackgroundResource");
					}
				} else if (!mSelectUvcCamera) {
					if (mCodecType == 0) {
						mCamera.setPreviewTexture(mSurTexture);
					} else {
						mCamera.setPreviewTexture(mSurfTex);
					}
				}
			} catch (IOException e) {
				CustomLog.e(TAG, "SMSDKControl::startCameraPreview() SurfaceTexture setPreviewDisplay 设置预览异常！ " + e.getMessage());
				KeyEventWrite.write("100063_fail_" + mAccountId + "_开启预览失败" + 1);
				return -1;
			}
		}

		if (isOpenCam) {
			// 设置视频输出参数
			Camera.Parameters parameters = null;
			int w = getVideoParam().getCapWidth();
			int h = getVideoParam().getCapHeight();
			List<Camera.Size> psize;
			try {
				if (useUVCCamera) {
					CustomLog.d(TAG, "startCameraPreview mUVCCamera");
					if (null != getVideoParam()) {
						CustomLog.d(TAG, "startCameraPreview mUVCCamera null!=getVideoParam()");
						w = getVideoParam().getCapWidth();
						h = getVideoParam().getCapHeight();
					} else {
						CustomLog.d(TAG, "startCameraPreview mUVCCamera null==getVideoParam()");
					}
				} else if (!mSelectUvcCamera) {
					CustomLog.d(TAG, "startCameraPreview SurfaceTexture Camera");
					if (null != getVideoParam()) {
						w = getVideoParam().getCapWidth();
						h = getVideoParam().getCapHeight();
						if (mCamera.getParameters() != null) {
							parameters = mCamera.getParameters();
							CustomLog.d(TAG, "parameter=" + parameters.toString());
							psize = parameters.getSupportedPreviewSizes();
							for (Camera.Size size : psize) {
								CustomLog.d(TAG, "SupportedPreviewSizes: " + size.width + "x" + size.height);
							}
							// The requested size goes straight to the camera. setVideoParam snaps
							// sizes to supported ones beforehand; an unsupported size makes
							// setParameters throw, which is caught below and returns -2.
							parameters.setPreviewSize(w, h);

							parameters.setPictureFormat(ImageFormat.JPEG);

							List<String> focusModes = parameters.getSupportedFocusModes();
							for (int i = 0; i < focusModes.size(); i++) {
								CustomLog.d(TAG, "focusModes:" + focusModes.get(i));
							}
							if (focusModes.contains(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
								parameters.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
							}
							mCamera.setParameters(parameters);
						} else {
							CustomLog.d(TAG, "null==mCamera.getParameters()");
						}
					} else {
						CustomLog.d(TAG, "null==getVideoParam()");
					}
				}
			} catch (Exception ex) {
				CustomLog.e(TAG, ex.toString());
				KeyEventWrite.write("100063_fail_" + mAccountId + "_开启预览失败" + 2);
				return -2;
			}
			// UVC preview is started in handleOnConnect, so nothing more is done here.
			if (useUVCCamera || mSelectUvcCamera) {
				return 0;
			}

			int src = 0;
			if (null != parameters) {
				src = parameters.getPreviewFormat();
			}
			// 如果预览图像格式不是NV21，则本地预览失败
			if (ImageFormat.NV21 != src) {
				CustomLog.i(TAG, "start camera preview fail, it's image format not NV21");
				KeyEventWrite.write("100063_fail_" + mAccountId + "_开启预览失败");
				return -3;
			}
			CustomLog.i(TAG, "preview image format:" + src);
			int bigp = ImageFormat.getBitsPerPixel(src);
			// One frame's byte size: 640x360 NV21 at 12 bits per pixel gives 640*360*12/8 = 345600
			// bytes.
			int size = (w * h * bigp) / 8;

			CustomLog.i(TAG, "size heigth:" + h + ",size width:" + w + ", bpp:" + bigp + ",bufferSize:" + size);

			byte[] buf = new byte[size];
			// Adding the buffer before setting the callback and starting preview gives the first
			// frame somewhere to go; mPreviewCallBack then keeps recycling this one buffer.
			mCamera.addCallbackBuffer(buf);
			mCamera.setPreviewCallbackWithBuffer(mPreviewCallBack);
			setCameraDisplayOrientation(mContext, mCameraIndex, mCamera);

			try {
				mCamera.startPreview();
			} catch (Exception e) {
				CustomLog.e(TAG, "startPreview failed: " + e.getMessage());
				KeyEventWrite.write("100063_fail_" + mAccountId + "_开启预览失败");
				return -4;
			}

			KeyEventWrite.write("100063_ok_" + mAccountId + "_开启预览成功");
		}
		// 返回成功
		return 0;

	}
	
	/**
	 * Orders sizes by width, then height; for example 640x360 sorts before 640x480, which sorts
	 * before 1280x720.
	 */
	private class MySize implements Comparable {
        MySize(int w, int h) {
            x = w;
            y = h;
        }

        @Override
        public int compareTo(Object another) {
            MySize tmp = (MySize) another;
            if (this.x != tmp.x) {
                return this.x - tmp.x;
            }
            return this.y - tmp.y;
        }

        @Override
        public String toString() {
            return x + "X" + y;
        }

        int x;
        int y;
    }

	/**
	 * SurfaceHolder twin of the SurfaceTexture overload. Soft mode previews onto the holder with
	 * setPreviewDisplay and hard mode previews into mSurfTex; the open, configure and start steps
	 * follow the same rules.
	 */
	public int startCameraPreview(SurfaceHolder surfaceHolder) {
		isWatchCamera = true;
		recoverCameraHandler.removeMessages(0);
		recoverCameraHandler.sendEmptyMessageDelayed(0, 3000);
		boolean canGotoInit2Open = false;
		if(mCamera == null){
			int result = initCamera();
			if(result == 0) {
				canGotoInit2Open = true; 
			}
		}
		setCameraOpenStatus(true);
		CustomLog.d(TAG, "SMSDKControl::startCameraPreview() 打開摄像头");
		if (mStatus != 1) {
			CustomLog.e(TAG, "SMSDKControl::startCameraPreview() 未进行初始化，error. return -1");
			return -1;
		}
		
		if(mSurfaceView != null){
			mSurfaceView.setBackgroundDrawable(null);
		}
		
		// The target is attached when a system camera exists, or in UVC mode when this call
		// succeeded in initCamera.
		if ((mCamera != null) || (this.mSelectUvcCamera && surfaceHolder != null && canGotoInit2Open)) {
			try {
				if (useUVCCamera == false && mSelectUvcCamera == false) {
					if(mSelectUvcCamera == false){
						if (mCodecType == 0) {
							mCamera.setPreviewDisplay(surfaceHolder);
				    	} else {
				    		mCamera.setPreviewTexture(mSurfTex);
				    	}
					}
				} else {
					if (mUVCCamera != null) {
						if (mCodecType == 0) {
							mUVCCamera.setPreviewDisplay(surfaceHolder);
						} else {
							mUVCCamera.setPreviewTexture(mSurfTex);
						}
					} else {
						if (mSurfaceView != null) {
							CustomLog.d(TAG, "mUVCCamera==null,setBackgroundResource");
						}
					}
				}
			} catch (IOException ex) {
				CustomLog.e(TAG, "SMSDKControl::startCameraPreview() setPreviewDisplay 设置预览异常！ " + ex.getMessage());
				KeyEventWrite.write("100063_fail_" + mAccountId + "_开启预览失败1");
				return -1;
			}
		}
		
		if(canGotoInit2Open) {
			int previewWidth = getVideoParam().getCapWidth();
			int previewHeight = getVideoParam().getCapHeight();
			Camera.Parameters parameter = null;
			try{
				if (useUVCCamera) {
					CustomLog.d(TAG, "startCameraPreview mUVCCamera");
					if(null != getVideoParam() ) {
						CustomLog.d(TAG, "startCameraPreview mUVCCamera null!=getVideoParam()");
						previewWidth = getVideoParam().getCapWidth();
						previewHeight = getVideoParam().getCapHeight();
					}else {
						CustomLog.d(TAG, "startCameraPreview mUVCCamera null==getVideoParam()");
					}
				}else {
					if(!mSelectUvcCamera){
						CustomLog.d(TAG, "startCameraPreview Camera");
						if (null != getVideoParam()) {
							previewWidth = getVideoParam().getCapWidth();
							previewHeight = getVideoParam().getCapHeight();
							//此处可参考 setVideoParam
							if (null != mCamera.getParameters()) {
								parameter = mCamera.getParameters();
								CustomLog.d(TAG, "parameter="+parameter.toString());
								List<Camera.Size> supportedPreviewSizes = parameter.getSupportedPreviewSizes();  
								for (Camera.Size s : supportedPreviewSizes) {  
								    CustomLog.d(TAG, "SupportedPreviewSizes: " + s.width  + "x" + s.height); 
								}
								parameter.setPreviewSize(previewWidth, previewHeight);// 设置预览界面大小
								parameter.setPictureFormat(ImageFormat.JPEG);// 设置图片保存格式
		                        List<String> focusModes=parameter.getSupportedFocusModes();  
		                        for(int i=0; i<focusModes.size(); i++){
		                        	CustomLog.d(TAG, "focusModes:"+focusModes.get(i));
		                        }
		                        if(focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))  
		                        {  
		                            parameter.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);  
		                        }
								mCamera.setParameters(parameter);// 设置相机参数
							}else{
								CustomLog.d(TAG, "null==mCamera.getParameters()");
							}
						} else {
							CustomLog.d(TAG, "null==getVideoParam()");
						}
					}
				}
			} catch (Exception ex) {
				CustomLog.e(TAG,ex.toString());
				KeyEventWrite.write("100063_fail_" + mAccountId + "_开启预览失败2");
				return -2;
			}
			if(useUVCCamera||mSelectUvcCamera){//UVC摄像头占位
				return 0;
			}
			int imageFormat = 0; 
			if(null != parameter)
				imageFormat = parameter.getPreviewFormat();
			if(ImageFormat.NV21 != imageFormat){
				CustomLog.i(TAG, "start camera preview fail, it's image format not NV21");
				KeyEventWrite.write("100063_fail_" + mAccountId + "_开启预览失败");
				return -3;
			}
			CustomLog.i(TAG, "preview image format:" + imageFormat);
			int bpp = ImageFormat.getBitsPerPixel(imageFormat);
			// Example: 1280x720 at 12 bits per pixel needs 1280*720*12/8 = 1382400 bytes.
			int bufferSize = previewWidth * previewHeight * bpp / 8;
			CustomLog.i(TAG, "size heigth:" + previewHeight + ",size width:" + previewWidth + ", bpp:" + bpp+ ",bufferSize:"+bufferSize );
			byte[] buf = new byte[bufferSize];
			
			// 设置预览回调，让CPU可以处理预览数据  
			mCamera.addCallbackBuffer(buf);
			mCamera.setPreviewCallbackWithBuffer(mPreviewCallBack);

			//判断摄像头方向和设置摄像头的显示方向
			setCameraDisplayOrientation(mContext, mCameraIndex, mCamera);
			try{
				mCamera.startPreview();
			}catch(Exception ex){
				CustomLog.e(TAG, "startPreview failed: " + ex.getMessage());
				KeyEventWrite.write("100063_fail_" + mAccountId + "_开启预览失败");
				return -4;
			}
			KeyEventWrite.write("100063_ok_" + mAccountId + "_开启预览成功");
		}

		return 0;
	}
	
	/**
	 * Computes the display rotation the camera would need and only logs it; nothing is stored.
	 * Example: a front camera mounted at 270 with the screen at rotation 0 gives (270+0)%360 =
	 * 270, which is mirrored to (360-270)%360 = 90.
	 */
	private void getCameraOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(mCameraIndex, info);
		int rotation = ((Activity) mContext).getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}

		int cameraOrientation = 0;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) { //前置摄像头
			cameraOrientation = (info.orientation + degrees) % 360;
			cameraOrientation = (360 - cameraOrientation) % 360; // compensate the mirror
		} else { // back-facing
			cameraOrientation = (info.orientation - degrees + 360) % 360;
		}
		CustomLog.d(TAG, "getCameraOrientation cameraOrientation=" + cameraOrientation + " mPushFrameOrientation=" + mPushFrameOrientation + " info.orientation=" + info.orientation
				+ " degrees=" + degrees);
	}
	
	/**
	 * 根据屏幕方向设置摄像头的显示方向
	 * @param context
	 * @param cameraId
	 * @param camera
	 */
	public void setCameraDisplayOrientation(Context context, int cameraId, android.hardware.Camera camera) {
		android.hardware.Camera.CameraInfo info =  new android.hardware.Camera.CameraInfo();
	     android.hardware.Camera.getCameraInfo(cameraId, info);
	     int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
	     int degrees = 0;
	     switch (rotation) {
	         case Surface.ROTATION_0: degrees = 0; break;
	         case Surface.ROTATION_90: degrees = 90; break;
	         case Surface.ROTATION_180: degrees = 180; break;
	         case Surface.ROTATION_270: degrees = 270; break;
	     }
	     if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
	         mCameraOrientation = (info.orientation + degrees) % 360;
	         mCameraOrientation = (360 - mCameraOrientation) % 360;  // compensate the mirror
	     } else {  // back-facing
	    	 mCameraOrientation = (info.orientation - degrees + 360) % 360;
	     }
	     CustomLog.d(TAG, "SMSDKControl::setCameraDisplayOrientation() orientation: " + mCameraOrientation);
	     camera.setDisplayOrientation(mCameraOrientation);
		
	}
	
	/**
	 * 停止摄像头预览
	 */
	public int stopCameraPreview() {
		CustomLog.d(TAG, "SMSDKControl::stopCameraPreview() 停止摄像头预览");
		if (mStatus != 1) {
			CustomLog.e(TAG, "SMSDKControl::stopCameraPreview() 未进行初始化，error. return -1");
			return -1;
		}
		
		isWatchCamera = false;
		recoverCameraHandler.removeMessages(0);
		
		if (mCamera == null) {
			CustomLog.w(TAG, "SMSDKControl::stopCameraPreview() camera == null warning!不用停止");
			return 0;
		}
		
		if(useUVCCamera){
			useUVCCamera = false;
			try{
				mUVCCamera.stopPreview();
				
				if(mCodecType != 0) {
					CustomLog.d(TAG, "mCamera.setPreviewTexture(mSurfTex)");
					mCamera.setPreviewTexture(mSurfTex);
				}
				
			}catch(Exception ex){
				CustomLog.e(TAG, ex.toString());
			}
		} else if (mSelectUvcCamera == false) {
			try {
				mCamera.stopPreview();
				if(mCodecType != 0) {
					CustomLog.d(TAG, "mCamera.setPreviewTexture(mSurfTex)");
					mCamera.setPreviewTexture(mSurfTex);
				}
				if(mTextureView != null){
					CustomLog.d(TAG, "mCamera.setPreviewTexture(mSurfTex)");
					mCamera.setPreviewTexture(mTextureView.getSurfaceTexture());
				}
				// Setting a null buffer callback clears the callback and the camera's buffer
				// queue, so mPreviewCallBack receives no further frames.
				mCamera.setPreviewCallback(null);
				mCamera.setPreviewDisplay(null);
	            mCamera.addCallbackBuffer(null);  
	            mCamera.setPreviewCallbackWithBuffer(null); 
			} catch (Exception e) {
				CustomLog.e(TAG, e.toString());
			}
		}
		
		return 0;
	}
	
	/**
	 * 设置本地渲染窗口背景
	 * @param bgId 背景资源id
	 * @return 0代表成功，-1代表本地渲染窗口为空
	 */
	public int setLocalRenderWindowBg(int bgId){
		if (mSurfaceView == null) {
			return -1;
		}
		mSurfaceView.setBackgroundResource(bgId);
		return 0;
	}
	public int removeLocalRenderWindowBg(){
		if (mSurfaceView == null) {
			return -1;
		}
		mSurfaceView.setBackgroundDrawable(null);
		return 0;
	}

	

	/**
	 * 获取指定设备类型的相机摄像头索引列表 
	 * @param deviceType 设备类型
	 */
	private List<Integer> getCameraIndexList(String deviceType) {
		CustomLog.d(TAG, "SMSDKControl::getCameraIndexList() 获取摄像头列表。 deviceType: " + deviceType);
		List<Integer> list = new ArrayList<Integer>();
		try {
			Camera.CameraInfo info = new Camera.CameraInfo();
			int count = Camera.getNumberOfCameras();
			if (count <= 0) {
				CustomLog.e(TAG, "SMSDKControl:getCameraIndexList() error! 无可用摄像头设备");
				list.add(-1);
				return list;
			}
			for (int i = 0; i < count; i++) {
				Camera.getCameraInfo(i, info);
				if (DeviceType.DEVICE_PHONE.equalsIgnoreCase(deviceType)) {
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						list.add(0, i);
					} else {
						list.add(i);
					}
				} else {
					list.add(i);
				}
			}
			for (int i = 0; i < list.size(); i++) {
				CustomLog.d(TAG, "camera index:" + list.get(i));
			}
		} catch (Exception ex) {
			CustomLog.e(TAG, "getCameraIndexList error e=" + ex.toString());
		}
		return list;
	}

	/**
	 * 处理远端网络差
	 */
	private void handleRemoteNetworkPoor() {
		// The five network handlers here differ only in the status they report: 24 remote network
		// poor, 25 local network poor, 26 both, 27 net info, and 28 audio mode.
		CustomLog.d(TAG, "SMSDKControl::handleRemoteNetworkPoor() 远端网络差！");
		if (mSMSDKListener != null) {
			mSMSDKListener.onStatus(24, null);
		}
	}

	/**
	 * 处理本地网络差
	 */
	private void handleLocalNetworkPoor() {
		CustomLog.d(TAG, "SMSDKControl::handleLocalNetworkPoor() 本地网络差！");
		if (mSMSDKListener != null) {
			mSMSDKListener.onStatus(25, null);
		}
	}

	/**
	 * 处理双方网络差
	 */
	private void handleAllNetworkPoor() {
		CustomLog.d(TAG, "SMSDKControl::handleAllNetworkPoor() 双方网络差！");
		if (mSMSDKListener != null) {
			mSMSDKListener.onStatus(26, null);
		}
	}

	/**
	 * 获取网络信息
	 */
	private void handleGetNetInfo() {
		CustomLog.d(TAG, "SMSDKControl::handleGetNetInfo() 获取网络信息！");
		if (mSMSDKListener != null) {
			mSMSDKListener.onStatus(27, null);
		}
	}

	/**
	 * 通知切换到语音模式
	 */
	private void handleNotifyAudioMode() {
		CustomLog.d(TAG, "SMSDKControl::handleNotifyAudioMode() 提醒切换到语音模式！");
		if (mSMSDKListener != null) {
			mSMSDKListener.onStatus(28, null);
		}
	}

	/**
	 * 处理信号强度改变回调
	 */
	private void handleSignalStrengthUpdate(String info) {
		try {
			// The Level value is read as text and parsed, so {"Level":"3"} and {"Level":3} both
			// report status 41 with the Integer 3.
			int level = Integer.valueOf(NBSJSONObjectInstrumentation.init(info).getString("Level"));
			if (mSMSDKListener != null) {
				mSMSDKListener.onStatus(41, level);
			}
		} catch (Exception ex) {
			CustomLog.e(TAG, "error! handleSignalStrengthUpdate()" + ex.getMessage());
		}
	}

	/**
	 * 设备丢失回调
	 */
	private void handleDeviceLost(String info) {
		CustomLog.d(TAG, "SMSDKControl::handleDeviceLost() 设备丢失: " + info);
		try {
			// getString also coerces a numeric value, so {"streamID":101} reports status 42 with
			// the Integer 101; parse failures are only logged.
			int streamID = Integer.valueOf(NBSJSONObjectInstrumentation.init(info).getString("streamID"));
			if (mSMSDKListener != null) {
				mSMSDKListener.onStatus(42, streamID);
			}
		} catch (Exception ex) {
			CustomLog.e(TAG, "error! handleDeviceLost()" + ex.getMessage());
		}
	}

	/**
	 * Locks the canvas and posts it back without drawing; releaseCamera calls this just before
	 * hiding the view. A null canvas, as when no surface exists, skips the post.
	 */
	private void lockCanvas(SurfaceView surfaceView){
    	if(surfaceView == null){
    		return;
    	}
    	Canvas canvas = surfaceView.getHolder().lockCanvas();  
    	if (canvas != null){  
    		try{
        		surfaceView.getHolder().unlockCanvasAndPost(canvas);  
    		}catch(Exception ex){
    			CustomLog.e(TAG, ex.toString());
    		}
    	}
	}
	/**
	 * 设置UVC摄像头分辨率
	 * @param resourceId
	 * @param videoParam
	 * @return 0代表设置成功，-1代表设置失败
	 */
	public int setUVCVideoParam(int resourceId,VideoParameter videoParam){
        CustomLog.d(TAG, "SMSDKControl::setUVCVideoParam resourceId: " + resourceId);
        if (videoParam == null) {
            CustomLog.e(TAG, "SMSDKControl::setUVCVideoParam() error! param 不能为null");
            return -1;
        }
        videoParam.logSelf();
        mVideoParamMap.put(resourceId, videoParam);
        return 0;
	}
	/**
	 * 设置视频采集分辨率
	 * 
	 * @param resourceId 资源id
	 * @param videoParam 视频参数值
	 * @return 0代表设置成功，-1代表设置失败
	 */
	public int setVideoParam(int resourceId,VideoParameter videoParam) {
        CustomLog.d(TAG, "SMSDKControl::setVideoParam 设置视频采集模式.resourceId: " + resourceId);
        if (videoParam == null) {
            CustomLog.e(TAG, "SMSDKControl::setVideoParam() error! param 不能为null");
            return -1;
        }
        videoParam.logSelf();
        
        if (SettingData.getInstance().mEnableSVC) {
        	CustomLog.e(TAG, "setVideoParam SVC模式下不处理");
        	return 0;
        }
        //获取camera
        Camera camera = mCamera != null ? mCamera : Camera.open(mCameraIndex);
		// A running camera is only read. Otherwise one is opened just to read its supported sizes
		// and released below. Camera.open runs outside the try, so its exception reaches the
		// caller.
		int previewWidth = videoParam.getCapWidth();
		int previewHeight = videoParam.getCapHeight();
		try {
			
			Camera.Parameters parameter;
				parameter = camera.getParameters();
				CustomLog.d(TAG, "setVideoParam,parameter=" + parameter.toString());
				List<Camera.Size> supportedPreviewSizes = parameter.getSupportedPreviewSizes();
				for (Camera.Size s : supportedPreviewSizes) {
					CustomLog.d(TAG, "setVideoParam,SupportedPreviewSizes: " + s.width + "x" + s.height);
				}

				List<MySize> szList = new ArrayList<MySize>();
				if (null != parameter) {
					List<Camera.Size> sortSizeList = parameter.getSupportedPreviewSizes();
					if (null != sortSizeList) {
						for (int j = 0; j < sortSizeList.size(); j++) {
							szList.add(new MySize(sortSizeList.get(j).width, sortSizeList.get(j).height));
						}
						Collections.sort(szList);
						// getNearResolution runs twice on the same list and returns the same size
						// both times.
						int width = getNearResolution(szList, previewWidth, previewHeight).x;
						int height = getNearResolution(szList, previewWidth, previewHeight).y;
						CustomLog.d(TAG, "setVideoParam,getNearResolution,width:" + String.valueOf(width) + " height:" + String.valueOf(height) + " resourceId:"
								+ String.valueOf(resourceId));
						
						videoParam.setCapWidth(width);
						videoParam.setCapHeight(height);
						
						mVideoParamMap.put(resourceId, videoParam);
					}
				}
		} catch (Exception ex) {
			CustomLog.e(TAG, "setVideoParam," + ex.toString());
		}
		
		if (camera != mCamera) {
			camera.release();
		}
        return 0;
	}

	/**
	 * Picks the size with the smallest |dx|+|dy|. For 640x360, 320x240 scores 440, 640x480 scores
	 * 120 and 1280x720 scores 1000, so 640x480 wins. Ties keep the earlier, smaller size; if every
	 * size scores 9999 or more, index 0 is kept. An empty list throws, which setVideoParam
	 * catches.
	 */
	private MySize getNearResolution(List<MySize> slist, int x, int y){
		if (null == slist) {
			return null;
		}
		int minDiff = 9999;
		int idx = 0;
		for(int i = 0; i<slist.size();i++){
			int diff = Math.abs(slist.get(i).x-x)+Math.abs(slist.get(i).y-y);
			if(diff < minDiff){
				idx = i;
				minDiff = diff;
			}	
		}
		CustomLog.d(TAG, "最接近 " + x + " X "+ y + " is " + String.valueOf(slist.get(idx).x) + " X " + String.valueOf(slist.get(idx).y));
		return slist.get(idx);
	}

    /**
     * @param param json字符串，"adaptiveSettingPara" 下含 "upParametersCfg"
     *              （upBandwidthCfg、upVideoCfg、upAudioCfg、upDocVideoCfg）与
     *              "downParametersCfg"（downBandwidthcfg、downVideocfg、
     *              downAudioCfg、downDocVideoCfg），各项取值均为数字字符串
     * @return int 0：已处理 -1：参数为空
     * @Description 设置媒体自适应参数
     */
    public int setMediaAdaptiveParam(String param) {
        CustomLog.d(TAG, "SMSDKControl::setMediaAdaptiveParam 设置媒体自适应参数.param: " + param);
        if (TextUtils.isEmpty(param)) {
            CustomLog.e(TAG, "SMSDKControl::setMediaAdaptiveParam() error! param 不能为null");
            return -1;
        }
        try {
            JSONObject item = new JSONObject(param);
            JSONObject adaptiveSettingPara = item.getJSONObject("adaptiveSettingPara");
            JSONObject upParametersCfg = adaptiveSettingPara.getJSONObject("upParametersCfg");
            JSONObject downParametersCfg = adaptiveSettingPara.getJSONObject("downParametersCfg");
            JSONObject upBandwidthCfg = upParametersCfg.getJSONObject("upBandwidthCfg");
            JSONObject upVideoCfg = upParametersCfg.getJSONObject("upVideoCfg");
            JSONObject upAudioCfg = upParametersCfg.getJSONObject("upAudioCfg");
            JSONObject upDocVideoCfg = upParametersCfg.getJSONObject("upDocVideoCfg");
            JSONObject downBandwidthcfg = downParametersCfg.getJSONObject("downBandwidthcfg");
            JSONObject downVideocfg = downParametersCfg.getJSONObject("downVideocfg");
            JSONObject downAudioCfg = downParametersCfg.getJSONObject("downAudioCfg");
            JSONObject downDocVideoCfg = downParametersCfg.getJSONObject("downDocVideoCfg");

            upBandwidth = Integer.valueOf(upBandwidthCfg.getString("upBandwidth"));
            upRetransBwRatio = Integer.valueOf(upBandwidthCfg.getString("upRetransBwRatio"));
            downBandwidth = Integer.valueOf(downBandwidthcfg.getString("downBandwidth"));
            downRetransBwRatio = Integer.valueOf(downBandwidthcfg.getString("downRetransBwRatio"));

            // 普通视频参数
            videoUpFecDataCount = Integer.valueOf(upVideoCfg.getString("videoUpFecDataCount"));
            videoUpFecCheckCount = Integer.valueOf(upVideoCfg.getString("videoUpFecCheckCount"));
            videoUpDataSendCount = Integer.valueOf(upVideoCfg.getString("videoUpDataSendCount"));
            videoUpCheckSendCount = Integer.valueOf(upVideoCfg.getString("videoUpCheckSendCount"));
            videoUpDataRetransSendCount = Integer.valueOf(upVideoCfg.getString("videoUpDataRetransSendCount"));
            videoUpCheckRetransSendCount = Integer.valueOf(upVideoCfg.getString("videoUpCheckRetransSendCount"));
            videoUpDataResendCount = Integer.valueOf(upVideoCfg.getString("videoUpDataResendCount"));

            // 视频下行参数
            videoDownFecDataCount = Integer.valueOf(downVideocfg.getString("videoDownFecDataCount"));
            videoDownFecCheckCount = Integer.valueOf(downVideocfg.getString("videoDownFecCheckCount"));
            videoDownDataSendCount = Integer.valueOf(downVideocfg.getString("videoDownDataSendCount"));
            videoDownCheckSendCount = Integer.valueOf(downVideocfg.getString("videoDownCheckSendCount"));
            videoDownDataRetransSendCount = Integer
                    .valueOf(downVideocfg.getString("videoDownDataRetransSendCount"));
            videoDownCheckRetransSendCount = Integer.valueOf(downVideocfg.getString("videoDownCheckRetransSendCount"));
            videoDownDataResendCount = Integer.valueOf(downVideocfg.getString("videoDownDataResendCount"));
            videoDelayTime = Integer.valueOf(downVideocfg.getString("videoDelayTime"));

            // 音频上行参数
            audioUpFecDataCount = Integer.valueOf(upAudioCfg.getString("audioUpFecDataCount"));
            audioUpFecCheckCount = Integer.valueOf(upAudioCfg.getString("audioUpFecCheckCount"));
            audioUpDataSendCount = Integer.valueOf(upAudioCfg.getString("audioUpDataSendCount"));
            audioUpCheckSendCount = Integer.valueOf(upAudioCfg.getString("audioUpCheckSendCount"));
            audioUpDataRetransSendCount = Integer.valueOf(upAudioCfg.getString("audioUpDataRetransSendCount"));
            audioUpCheckRetransSendCount = Integer.valueOf(upAudioCfg.getString("audioUpCheckRetransSendCount"));
            audioUpDataResendCount = Integer.valueOf(upAudioCfg.getString("audioUpDataResendCount"));

            // 音频下行参数
            audioDownFecDataCount = Integer.valueOf(downAudioCfg.getString("audioDownFecDataCount"));
            audioDownFecCheckCount = Integer.valueOf(downAudioCfg.getString("audioDownFecCheckCount"));
            audioDownDataSendCount = Integer.valueOf(downAudioCfg.getString("audioDownDataSendCount"));
            audioDownCheckSendCount = Integer.valueOf(downAudioCfg.getString("audioDownCheckSendCount"));
            audioDownDataRetransSendCount = Integer.valueOf(downAudioCfg.getString("audioDownDataRetransSendCount"));
            audioDownCheckRetransSendCount = Integer.valueOf(downAudioCfg.getString("audioDownCheckRetransSendCount"));
            audioDownDataResendCount = Integer.valueOf(downAudioCfg.getString("audioDownDataResendCount"));
            audioDelayTime = Integer.valueOf(downAudioCfg.getString("audioDelayTime"));

            // 文档视频上行参数
            DocVideoUpFecDataCount = Integer.valueOf(upDocVideoCfg.getString("DocVideoUpfecDataCount"));
            DocVideoUpFecCheckCount = Integer.valueOf(upDocVideoCfg.getString("DocVideoUpFecCheckCount"));
            DocVideoUpDataSendCount = Integer.valueOf(upDocVideoCfg.getString("DocVideoUpDataSendCount"));
            DocVideoUpCheckSendCount = Integer.valueOf(upDocVideoCfg.getString("DocVideoUpCheckSendCount"));
            DocVideoUpDataRetransSendCount = Integer.valueOf(upDocVideoCfg.getString("DocVideoUpDataRetransSendCount"));
            DocVideoUpCheckRetransSendCount = Integer.valueOf(upDocVideoCfg.getString("DocVideoUpCheckRetransSendCount"));
            DocVideoUpDataResendCount = Integer.valueOf(upDocVideoCfg.getString("DocVideoUpDataResendCount"));

            // 文档视频下行参数
            DocVideoDownFecDataCount = Integer.valueOf(downDocVideoCfg.getString("DocVideoDownFecDataCount"));
            DocVideoDownFecCheckCount = Integer.valueOf(downDocVideoCfg.getString("DocVideoDownFecCheckCount"));
            DocVideoDownDataSendCount = Integer.valueOf(downDocVideoCfg.getString("DocVideoDownDataSendCount"));
            DocVideoDownCheckSendCount = Integer.valueOf(downDocVideoCfg.getString("DocVideoDownCheckSendCount"));
            DocVideoDownDataRetransSendCount = Integer
                    .valueOf(downDocVideoCfg.getString("DocVideoDownDataRetransSendCount"));
            DocVideoDownCheckRetransSendCount = Integer
                    .valueOf(downDocVideoCfg.getString("DocVideoDownCheckRetransSendCount"));
            DocVideoDownDataResendCount = Integer.valueOf(downDocVideoCfg.getString("DocVideoDownDataResendCount"));
            DocVideoDelayTime = Integer.valueOf(downDocVideoCfg.getString("DocVideoDelayTime"));

        } catch (JSONException e) {
            CustomLog.e(TAG, "error! SMSDKControl::setMediaAdaptiveParam " + e.getMessage());
        }

        return 0;
    }

    /**
     * @return 视频参数
     * @Description 获取当前摄像头的视频参数（分辨率、帧率，码率）
     */
    public VideoParameter getVideoParam() {
    	int resId = mCameraIndex;
    	CustomLog.d(TAG, "SMSDKControl::getVideoParam() resourceId: " + resId);
    	VideoParameter param = mVideoParamMap.get(mCameraIndex);

    	if (param == null) {
	        CustomLog.d(TAG, "SMSDKControl::getVideoParam resourceId " + resId
	        		+ "没有相关设置值，使用默认值 640x360,15,300");
        	if( resId == 2 ) {

    	        param = new VideoParameter(640, 480, VideoParameter.DEFAULT_FPS
    	                , 300);
        	} else {

    	        param = new VideoParameter(640, 360, VideoParameter.DEFAULT_FPS
    	                , 300);
        	}
    	}
    	param.logSelf();
        return param;
    }

    /**
     * @param resourceId 视频源的id
     * @return 视频参数
     * @Description 获取视频参数（分辨率、帧率，码率）
     */
    public VideoParameter getVideoParam(int resourceId) {
        CustomLog.d(TAG, "SMSDKControl::getVideoParam() resourceId: " + resourceId);
    	VideoParameter param = mVideoParamMap.get(resourceId);
        if (param != null)
            param.logSelf();
        if (param == null && resourceId == 999) {
            param = new VideoParameter();
            param.setCapWidth(640);
            param.setCapHeight(480);
            param.setCapFps(15);
            param.setEncBitrate(600);
        }
        return param;
    }

    /**
     * @param flag 相机打开状态
     * @Description 设置相机打开状态
     */
    public void setCameraOpenStatus(boolean flag) {
    	CustomLog.d(TAG, "SMSDKControl::setCameraOpenStatus() isOpen: " + flag);
    	isCameraOpen = flag;
    }

    /**
     * @param width  视频宽
     * @param height 视频高
     * @return 0
     * @Description 调整预览窗口
     */
    public int adjustPreviewSize(int width, int height) {
    	CustomLog.d(TAG, "SMSDKControl::adjustPreviewSize() previewWidth: " + width
    			+ "| previewHeight:" + height);
        adjustSurfaceFullScreenLandscape(mSurfaceView);
    	return 0;
    }

    /**
     * @param surfaceview 需要调整的surfaceview
     * @Description 调整surfaceview大小
     */
    protected void adjustSurfaceFullScreenLandscape(
    		final SurfaceView surfaceview) {
    	surfaceview.postDelayed(new Runnable() {
	        @Override
	        public void run() {
	            // 获取父窗口的宽高，最终设置surfaceview的宽高应该参考父窗口大小
	            int parentWidth = ((ViewGroup) surfaceview.getParent()).getWidth();
	            int parentHeight = ((ViewGroup) surfaceview.getParent()).getHeight();
	            // 父窗口宽高比与视频宽高比之差
	            float windowRatio = (float) parentWidth / (float) parentHeight
	                    - (float) getVideoParam().getCapWidth() / (float) getVideoParam().getCapHeight();

	            // 这里的PanelWidth和PanelHeight是surfaceview最终的宽高，画面在父窗口中居中显示
	            int PanelWidth = 0;
	            int PanelHeight = 0;
	            // 父窗口宽高比大于视频宽高比时，采用父窗口的宽作为标准，根据视频画面的比例，求得视频的高
	            if (windowRatio > 0) {
	                PanelWidth = parentWidth;
	                PanelHeight = parentWidth * getVideoParam().getCapHeight() / getVideoParam().getCapWidth();
	            }
	            // 父窗口宽高比小于视频宽高比时，采用父窗口的高作为标准，根据视频画面的比例，求得视频的宽
	            else if (windowRatio < 0) {
	                PanelHeight = parentHeight;
	                PanelWidth = parentHeight * getVideoParam().getCapWidth() / getVideoParam().getCapHeight();
	            }
	            // 比例相等时，直接采用父窗口的宽、高
	            else {
	                PanelWidth = parentWidth;
	                PanelHeight = parentHeight;
	            }

	            CustomLog.d(TAG, "SMSDKControl::adjustSurfaceFullScreenLandscape() "
	                    + "surfaceview width:" + parentWidth + " | surfaceview hight: " + parentHeight
	                    + " | localVideoWidth width: " + PanelWidth
	                    + " | localVideoHeight height: " + PanelHeight + " | parentWidth: "
	                    + ((ViewGroup) surfaceview.getParent()).getWidth()
	                    + " |parentHeight: " + ((ViewGroup) surfaceview.getParent()).getHeight());
	            // surfaceview不为空时
	            if (surfaceview != null) {
	                FrameLayout.LayoutParams PANEL_PARAMS = (FrameLayout.LayoutParams) surfaceview
	                        .getLayoutParams();
	                PANEL_PARAMS.width = PanelWidth;
	                PANEL_PARAMS.height = PanelHeight;
	                // 居中
	                PANEL_PARAMS.gravity = Gravity.CENTER;

	                CustomLog.d(TAG, "SMSDKControl::adjustSurfaceFullScreenLandscape()"
	                        + " leftMargin: " + PANEL_PARAMS.leftMargin
	                        + " | topMargin: " + PANEL_PARAMS.topMargin
	                        + " | bottomMargin: " + PANEL_PARAMS.bottomMargin
	                        + " | rightMargin: " + PANEL_PARAMS.rightMargin);
	                // 重新设置布局
	                surfaceview.setLayoutParams(PANEL_PARAMS);
	                // 设置背景
	                surfaceview.setBackgroundColor(Color.BLUE);
	            }
	        }
    	}, 20);
    }

    /**
     * @Description 采集cpu等信息，并设置给sdk内核
     */
    private void setCpuInfo() {
        CustomLog.d(TAG, "SMSDKControl::setCpuInfo()");
    	CpuUsageUtil.getInstance().init();
    	setCpuTimer = new Timer();
    	setCpuTimerTask = new TimerTask() {
	        @Override
	        public void run() {
	            // cpu 总占有率
	            int totalCPuRate = CpuUsageUtil.getInstance().getTotalCpuRate();
	            // 单独客户端占有率
	            int currentProcessRate = CpuUsageUtil.getInstance()
	                    .getCurrentProcessCpuRate();
	            if (totalCPuRate >= 85 || currentProcessRate >= 65) {
	                CustomLog.d(TAG, "totalCpu:" + String.valueOf(totalCPuRate)
	                        + " selfCpu:" + String.valueOf(currentProcessRate));
	            }
	            if (-1 != totalCPuRate && -1 != currentProcessRate)
	                SmSdkJNI.SM_SDK_SetMeetingCpuAdaptionInfo(totalCPuRate,
	                        currentProcessRate);
	        }
	    };
	    setCpuTimer.schedule(setCpuTimerTask, 0, 5000);
    }

    /**
     * @param json 含 "CPUStatus" 字段
     * @Description 设备占用CPU过载状态
     */
    @SuppressWarnings("unused")
    private void handleNotifyCpuOverLoad(String json) {
        CustomLog.d(TAG, "SMSDKControl::handleNotifyCpuOverLoad() 占用cpu过载");
        try {
            JSONObject item = new JSONObject(json);
            int CPUStatus = item.getInt("CPUStatus");
            if (null != mSMSDKListener) {
                // CPU过载状态
                mSMSDKListener.onStatus(43, CPUStatus);
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "error! handleNotifyCpuOverLoad()" + e.getMessage());
        }
    }

    /**
     * @param json stp通道信息
     * @Description 处理回调过来的stp通道信息，原样回调给业务
     */
    private void handleNotifyStpAgentMsg(String json) {
        try {
            if (null != mSMSDKListener) {
                // stp通道消息
                mSMSDKListener.onStatus(50,
                        json);
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "error! handleNotifyStpAgentMsg()" + e.getMessage());
        }
    }

    /**
     * @param msg msg结构如下：
     *            {"info":"{\"eventId\":1}","streamID":101}
     * @Description 处理视频事件通知，eventId为1时回调开启视频的用户
     */
    private void handleNotifyFrameWorkMsg(String msg) {
        CustomLog.d(TAG, "handleNotifyFrameWorkMsg msg=" + msg);
        String accountId = null;
        int isDocVideo = 0;
        try {
            JSONObject js = new JSONObject(msg);
            int streamId = js.getInt("streamID");
            accountId = mButelopensdk.getAccountIdByVideoStreamId(streamId);
            if (null == accountId) {
                accountId = mButelopensdk.getAccountIdByDocVideoStreamId(streamId);
                isDocVideo = 1;
            }
            JSONObject jsBody = new JSONObject(js.getString("info"));
            int eventId = jsBody.getInt("eventId");
            JSONObject jsResult = new JSONObject();
            jsResult.put("accountId", accountId);
            jsResult.put("isDocFlag", isDocVideo);

            if (eventId == 1 && null != mSMSDKListener) {
                // 有用户开启视频
                mSMSDKListener.onStatus(47,
                        jsResult.toString());
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "error! handleNotifyFrameWorkMsg()" + e.getMessage());
        }
    }

	/**
	 * @param json json结构如下：
	 *                   {"streamID": 101, "left": 8000, "right": 44444}
	 * @Description sdk音量回调，将对应音量值回传给Activity显示
	 */
    private void handleNotifyVolumeUpdate(String json) {
        try {
            JSONObject js = new JSONObject(json);
            int streamId = js.getInt("streamID");
            // 根据相关session获取accountID，以便在SpeakerInfo里获取相关扬声器实例，设置其音量状态（0-6）
            String accountId = mButelopensdk.getAccountIdByAudioStreamId(streamId);
            double left = js.getDouble("left");
            int leftCopy = getVolumeLevel(left);

            // 将音量值划分为0-6级
            int volumeNum = 0;
            if (leftCopy <= 16) {
                volumeNum = 0;
            } else if (16 < leftCopy && leftCopy <= 33) {
                volumeNum = 1;
            } else if (33 < leftCopy && leftCopy <= 50) {
                volumeNum = 2;
            } else if (50 < leftCopy && leftCopy <= 66) {
                volumeNum = 3;
            } else if (66 < leftCopy && leftCopy <= 83) {
                volumeNum = 4;
            } else if (83 < leftCopy && leftCopy <= 99) {
                volumeNum = 5;
            } else {
                volumeNum = 6;
            }
            // With no matching account, the fresh SpeakerInfo takes the level and the status still
            // fires with a null account.
            SpeakerInfo speakerInfo = new SpeakerInfo();
            if (null != accountId)
                speakerInfo = mButelopensdk.getSpeakerByAccountId(accountId);
            if (speakerInfo == null) {
                CustomLog.d(TAG,"handleNotifyVolumeUpdate,speakerInfo==null");
                return;
            }
            speakerInfo.setVolumeLevel(volumeNum);
            // 将回调传上去，46：当前发言音量
            if (null != mSMSDKListener) {
                if (DeviceRunEnvironment.mDeviceRunEnvironment == 7) {
                    String dataBundle = accountId + "," + left;
                    mSMSDKListener.onStatus(46,
                            dataBundle);
                } else {
                    mSMSDKListener.onStatus(46, accountId);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * @param json 含 "NetWorkStatus"、"userId"、"resId" 字段
     * @Description 网络质量回调，resId为100或300时回调给Activity显示
     */
    @SuppressWarnings("unused")
    private void handleNotifyNetStatus(String json) {
        try {
            JSONObject dataToFramework = new JSONObject(json);
            int NetWorkStatus = Integer.parseInt(dataToFramework.getString("NetWorkStatus"));
            String userId = dataToFramework.getString("userId");
            int resId = Integer.parseInt(dataToFramework.getString("resId"));
            if (resId == 100 || resId == 300) {
                if (null != mSMSDKListener) {
                    String dataBundle = NetWorkStatus + "," + userId + "," + resId;
                    // 当前网络状态
                    mSMSDKListener.onStatus(44,
                            dataBundle);
                }
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "error! handleNotifyNetStatus()" + e.getMessage());
        }
    }

    /**
     * @param json json格式：{"streamID": 100}
     * @Description 自适应关闭视频
     */
    private void handleNotifyVideoCloseAdapt(String json) {
    	CustomLog.d(TAG, "SMSDKControl::handleNotifyVideoCloseAdapt() 自适应关闭视频:" + json);
    	try {
            JSONObject js = new JSONObject(json);
            int streamId = js.getInt("streamID");
            if (null != mSMSDKListener) {
                // 接收视频状态
                mSMSDKListener.onStatus(45, streamId);
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "error! handleNotifyVideoCloseAdapt()" + e.getMessage());
        }
    }

    /**
     * @param open true 开启 ,false 关闭
     * @return int 0：成功 其它：失败
     * @Description 开启 / 关闭 网络自适应调节开关
     */
    public int setAdaptState(boolean open) {

    	if (open)
    		return SmSdkJNI.SM_SDK_AdjustAdapteState(0);
    	else
    		return SmSdkJNI.SM_SDK_AdjustAdapteState(1);
    }

    /**
     * @param isBigStream 是否为大流，true 大流 ,false 小流
     * @return 0
     * @Description 会议分屏大流、小流切换
     */
    public int setBigStream(boolean isBigStream) {
        mIsBigStream = isBigStream;
        return 0;
    }

    /**
     * @param filter USB摄像头过滤器集合
     * @Description 设置使用的UVC摄像头过滤器
     */
    public void setUseUVCCamera(List<DeviceFilter> filter) {
        mFilter = filter;
    }



	// 处理摄像机的链接与断开操作
	private void handleOnConnect(USBMonitor.UsbControlBlock ctrlBlock) {
		if (mUVCCamera != null) {
			mUVCCamera.destroy();
			mUVCCamera = null;
			CustomLog.d(TAG, "mUVCCamera != null");
		} else {
			CustomLog.d(TAG, "mUVCCamera == null");
		}
		mUVCCamera = new UVCCamera();
		try {
			CustomLog.d(TAG, "mUVCCamera.open");
			mUVCCamera.open(ctrlBlock);
		}catch(Exception e){
			// A camera that did not open is destroyed and left null, as when no preview size fits.
			CustomLog.d(TAG,"mUVCCamera.open Exception:"+e.toString());
			mUVCCamera.destroy();
			mUVCCamera = null;
			return;
		}
		try {
			if(getVideoParam().getCapWidth() == 1280 && getVideoParam().getCapHeight() == 720) {
				mUVCCamera.setPreviewSize(getVideoParam().getCapWidth(), getVideoParam().getCapHeight(), 1);
			}
			else {
				mUVCCamera.setPreviewSize(getVideoParam().getCapWidth(), getVideoParam().getCapHeight(), 0);
			}
			CustomLog.d(TAG, "1st try camera.setPreviewSize");
		} catch (final IllegalArgumentException e1) {
			CustomLog.d(TAG, "1st catch camera.setPreviewSize:"+e1.toString());
			try {
				mUVCCamera.setPreviewSize(getVideoParam().getCapWidth(), getVideoParam().getCapHeight(), 0);
				CustomLog.d(TAG, "2nd try camera.setPreviewSize");
			} catch (final IllegalArgumentException e) {
				CustomLog.d(TAG, "2nd catch camera.setPreviewSize:"+e1.toString());
				mUVCCamera.destroy();
				mUVCCamera = null;
				return;
			}
		}
		// LocalHolder is set by the local render methods or setMySurfaceView, so one of them has
		// to have run before the device connects.
		if (LocalHolder.getSurface() != null) {
			CustomLog.d(TAG, "LocalHolder.getSurface() != null");
			setCameraOpenStatus(true);
			if (mSurfaceView != null) {
				mSurfaceView.setBackgroundDrawable(null);
			}
			// The watchdog is armed before preview starts, and each UVC frame cancels it.
			recoverCameraHandler.sendEmptyMessageDelayed(0, 3000);
			if (mCodecType == 0) {
				mUVCCamera.setPreviewDisplay(LocalHolder.getSurface());
			} else {//硬件编码以surfaceTexture显示
				mUVCCamera.setPreviewTexture(mSurfTex);
			}

			mUVCCamera.setFrameCallback(mIFrameCallback, 4);
			mUVCCamera.startPreview();
		} else {
			CustomLog.d(TAG, "LocalHolder.getSurface() == null");
		}
		if (mUVCCamera != null) {
			CustomLog.d(TAG, "mUVCCamera != null");
		} else {
			CustomLog.d(TAG, "mUVCCamera == null");
		}
	}

	/**
	 * Closes the UVC device and releases the local holder's surface, but keeps the mUVCCamera
	 * object; a later releaseCamera or handleOnConnect destroys it.
	 */
	private void handleOnDisconnect() {
		if (mUVCCamera != null) {
			mUVCCamera.close();
			if (LocalHolder.getSurface() != null) {
				LocalHolder.getSurface().release();
			}
		}
	}

	/**
	 * 设置摄像头旋转角度。
	 * @param rotation 需要旋转的角度
	 */
	public void setRotation(int rotation) {
		CustomLog.d(TAG, "setRotation，rotation:" + String.valueOf(rotation) +" mCameraIndex:"+String.valueOf(mCameraIndex));
		mCameraOrientation = rotation;
		switch (rotation) {
		case 0:
			mPushFrameOrientation = 0;
			break;
		case 90:
			if(mCameraIndex == GalnefenOpenSDK.BACK_CAMERA) {
				mPushFrameOrientation = 270;
			}
			else {
				mPushFrameOrientation = 90;
			}
			break;
		case 180:
			mPushFrameOrientation = 180;
			break;
		case 270:
			if(mCameraIndex == GalnefenOpenSDK.BACK_CAMERA) {
				mPushFrameOrientation = 90;
			}
			else {
				mPushFrameOrientation = 270;
			}
			break;
		}
		if(mCodecType != 0) {
			CustomLog.d(TAG, "setRotation hardCodec setVideoOrientation mPushFrameOrientation="+mPushFrameOrientation);
			SmSdkJNI.SM_SDK_SetVideoOrientation(mVideoStremId, mPushFrameOrientation);
		}
		CustomLog.d(TAG, "setRotation，mPushFrameOrientation:" + mPushFrameOrientation);
	}


	/**
	 * 设置摄像头旋转角度。
	 * @param rotation 需要旋转的角度
	 */
	public void setRotation(int rotation, boolean mirror) {
		CustomLog.d(TAG, "setRotation，rotation:" + String.valueOf(rotation)+" mCameraIndex:"+String.valueOf(mCameraIndex));
		mCameraOrientation = rotation;
		switch (rotation) {
		case 0:
			mPushFrameOrientation = 0;
			break;
		case 90:
			if(mCameraIndex == GalnefenOpenSDK.BACK_CAMERA) {
				mPushFrameOrientation = 270;
			}
			else {
				mPushFrameOrientation = 90;
			}
			break;
		case 180:
			mPushFrameOrientation = 180;
			break;
		case 270:
			if(mCameraIndex == GalnefenOpenSDK.BACK_CAMERA) {
				mPushFrameOrientation = 90;
			}
			else {
				mPushFrameOrientation = 270;
			}
			break;
		}
		if(mirror) {
			if(mCameraIndex == GalnefenOpenSDK.BACK_CAMERA) {
				mPushFrameOrientation += 3;
			}
			else {
				mPushFrameOrientation += 1;
			}
		}
		else {
			if(mCameraIndex == GalnefenOpenSDK.BACK_CAMERA) {
				mPushFrameOrientation += 2;
			}
			else {
				mPushFrameOrientation += 0;
			}
		}
		if(mCodecType != 0) {
			CustomLog.d(TAG, "setRotation hardCodec setVideoOrientation mPushFrameOrientation="+mPushFrameOrientation);
			SmSdkJNI.SM_SDK_SetVideoOrientation(mVideoStremId, mPushFrameOrientation);
		}
		CustomLog.d(TAG, "setRotation，mPushFrameOrientation:" + mPushFrameOrientation);
	}

	/**
	 * 获取当前摄像头编号
	 *
	 * @return 当前摄像头编号
	 */
	public  int getCurrentCameraIndex() {
		CustomLog.d(TAG, "getCurrentCameraIndex,mCameraIndex"+String.valueOf(mCameraIndex));
		return mCameraIndex;
	}

	/**
	 * 打开或者关闭自动增益。
	 * @param isAGC true为开启自动增益
	 */
	public  void setIsAgc(boolean isAGC) {
		CustomLog.d(TAG, "setIsAgc,isAgc:"+String.valueOf(isAGC));
		// Sends 1 or 0 to the native gain setting; there is no init check.
		int result = SmSdkJNI.SM_SDK_SetIsAGC(isAGC ? 1 : 0);
		CustomLog.d(TAG,"setIsAgc,result:"+result);
	}

	/**
	 * 获取当前自动增益打开状态
	 * @return true为开启自动增益，false为关闭
	 */
	public boolean getIsAgc() {
		CustomLog.d(TAG,"getIsAgc");
		// Any non-zero native value counts as on.
		boolean res =SmSdkJNI.SM_SDK_GetIsAGC() != 0;
		CustomLog.d(TAG,"getIsAgc:"+String.valueOf(res));
		return res;
	}

	/***
	 * 设置终端所在地区和运营商信息
	 *
	 * @param area 地区
	 * @param isp 运营商
	 * @return sdk返回值
	 */
	public int setTerminalInfo(String area, String isp) {
		CustomLog.d(TAG, "setTerminalInfo,area:" + area +" isp:"+isp);
		int res = SmSdkJNI.SM_SDK_setTerminalInfo(area, isp);
		CustomLog.d(TAG,"setTerminalInfo,result:"+res);
		return res;
	}


	/**
	 * 设置用于本地视频预览的textureView。
	 *
	 * @param textureView 本地视频预览的textureView
	 */
	public  void setMyTextureView(TextureView textureView) {
		CustomLog.d(TAG,"setMyTextureView");
		mTextureView = textureView;
		mTextureView.getSurfaceTexture();
		if(mTextureView.getSurfaceTextureListener() == null) {
			mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

				@Override
				public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
					CustomLog.d(TAG, "startRenderLocalVedioSoft onSurfaceTextureSizeChanged width="+width+" height="+height);
				}

				@Override
				public void onSurfaceTextureUpdated(SurfaceTexture surface) {

				}

				@Override
				public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
					// texturView销毁后，不在进行本地视频预览渲染操作
					CustomLog.d(TAG, "startRenderLocalVedioSoft::onSurfaceTextureDestroyed()");
					SpeakerInfo mySpeaker = mButelopensdk.getSpeakerInfoById(mAccountId);
					if(mySpeaker != null) {
						StreamInfo myStream = mySpeaker.getStreamInfoByMediaType(1);
						if(myStream != null) {
							SmSdkJNI.SM_SDK_StopLocalVideoRender(myStream.getStreamId());
						}
					}
					if(mButelopensdk.getSpeakerInfoById(mAccountId) != null) {
						changingCamera = true;
					}
					releaseCamera();
					return false;
				}

				@Override
				public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
					CustomLog.d(TAG, "onSurfaceTextureAvailable width="+width+" height="+height);
					CustomLog.d(TAG, " startRenderLocalVedioSoft onSurfaceViewCreated TextureView,isCameraOpen:" + String.valueOf(isCameraOpen));
					if (!isCameraOpen&&mPollVideoStreamId<=0) { //摄像头是关闭状态，不做打开自预览操作
						CustomLog.d(TAG, "startRenderLocalVedioSoft::onSurfaceTextureAvailable()摄像头关闭状态，不做打开自预览操作");
					} else {
						startCameraPreview(surface);
					}
					changingCamera = false;
				}
			});
		}
	}
	/**
	 * 设置用于本地视频预览的surfaceView。
	 *
	 * @param localSurfaceView 本地视频预览的surfaceView
	 */
	public  void setMySurfaceView(SurfaceView localSurfaceView) {
		CustomLog.d(TAG, "setMySurfaceView");
		mSurfaceView = localSurfaceView;
		// the surfaceView is reused
		if(mLocalSurfaceCallBack != null) {
			CustomLog.d(TAG,"setMySurfaceView remove previous callback");
			LocalHolder.removeCallback(mLocalSurfaceCallBack);
			mLocalSurfaceCallBack = null;
		}
		LocalHolder = mSurfaceView.getHolder();

		mLocalSurfaceCallBack=new ExtendSurfaceHolderCallBack(new ExtendSurfaceHolderCallBack.SurfaceViewCallBack(){

			@Override
			public void onSurfaceViewCreated(SurfaceHolder holder, int streamID) {
				CustomLog.d(TAG, "setMySurfaceView::onSurfaceViewCreated() streamId: " + streamID);
				CustomLog.d(TAG, "setMySurfaceView onSurfaceViewCreated,isCameraOpen:" + String.valueOf(isCameraOpen));
				if (!isCameraOpen&&mPollVideoStreamId<=0) { //摄像头是关闭状态，不做打开自预览操作
					CustomLog.d(TAG, "setMySurfaceView onSurfaceViewCreated()摄像头关闭状态，不做打开自预览操作");
				} else {
					CustomLog.d(TAG, "setMySurfaceView SM_SDK_SetDisplayWindow");
					// 设置显示窗口到sdk.
					int result = SmSdkJNI.SM_SDK_SetDisplayWindow(streamID,
							holder.getSurface(), 0, 0);
					if (result == 0){
						CustomLog.d(TAG,"setMySurfaceView TYPE_VIDEO,SM_SDK_SetDisplayWindow success");
					} else {
						CustomLog.e(TAG,"setMySurfaceView TYPE_VIDEO,SM_SDK_SetDisplayWindow fail, result:"+result);
					}
					mSurfTex = (SurfaceTexture)SmSdkJNI.SM_SDK_GetDisplayWindow(streamID);
					CustomLog.d(TAG, "setMySurfaceView onSurfaceViewCreated() startCameraPreview");
					if(!SettingData.getInstance().mEnableSVC) {
						startCameraPreview(holder);
					}
				}
				changingCamera = false;
			}

			@Override
			public void onSurfaceChanged(SurfaceHolder holder, int format,
					int width, int height, int streamID) {
				CustomLog.d(TAG, "setMySurfaceView onSurfaceChanged() format: " + format + " | width: "+ width + " | height:" + height);
			}

			@Override
			public void onSurfaceDestroyed(SurfaceHolder holder, int streamId) {
				CustomLog.d(TAG, "setMySurfaceView onSurfaceViewDestroyed() streamId: " + streamId);

				SmSdkJNI.SM_SDK_StopLocalVideoRender(streamId);

				if(mButelopensdk.getSpeakerInfoById(mAccountId) != null) {
					changingCamera = true;
				}
				releaseCamera();
			}
		});

		// Binds the current camera stream id. If this runs before any publish, the callback holds
		// -1 until a later publish or render call binds it again.
		if(mLocalSurfaceCallBack != null) {
			/* 监听窗口变化 */
			mLocalSurfaceCallBack.setValues(mVideoStremId);
		}
		LocalHolder.addCallback(mLocalSurfaceCallBack);
	}

	/**
	 * 设置存储回调ip和端口号
	 *
	 * @param pcNotifyIP 回调ip
	 * @param iNotifyPort 回调端口号
	 * @param pstrServerID 服务器ID
	 */
	public int setRecordServerAddr2(String pcNotifyIP, int iNotifyPort, String pstrServerID) {
		CustomLog.d(TAG, "setRecordServerAddr2,ip:"+pcNotifyIP+" port:"+iNotifyPort+
				" pstrcmd:"+pstrServerID);
		int res = SmSdkJNI.SM_SDK_setRecordServerAddr2(pcNotifyIP, iNotifyPort, pstrServerID,pstrServerID.length());
		CustomLog.d(TAG,"setRecordServerAddr2,result:"+res);
		return res;
	}

	/**
	 * 开始录制视频
	 */
	public int startRecord() {
		CustomLog.d(TAG, "startRecord");
		int res = SmSdkJNI.SM_SDK_startRecord();
		CustomLog.d(TAG,"startRecord,result:"+res);
		return res;
	}

	/**
	 * 停止录制视频
	 */
	public int stopRecord() {
		CustomLog.d(TAG, "stopRecord");
		int res = SmSdkJNI.SM_SDK_stopRecord();
		CustomLog.d(TAG, "stopRecord,result:"+res);
		return res;
	}

	/**
	 * 设置接收流的公网ip和内网Ip的映射关系。如果接收流ip和内网ip不一致，需要设置
	 */
	public void setConvertRecverIPMap(String pstrConvertMap) {
		CustomLog.d(TAG, "setConvertRecverIPMap");
		SmSdkJNI.SM_SDK_setConvertRecverIPMap(pstrConvertMap);
	}

	/**
	 * 设置上行流的公网ip和内网Ip的映射关系。如果发行流ip和内网ip不一致，需要设置
	 */
	public void setUpConvertRelayIPMap(String pstrConvertMap) {
		CustomLog.d(TAG, "setUpConvertRelayIPMap");
		SmSdkJNI.SM_SDK_setUpConvertRelayIPMap(pstrConvertMap);
	}

	/**
	 * 设置下行流的公网ip和内网Ip的映射关系。如果发行流ip和内网ip不一致，需要设置
	 */
	public void setDownConvertRelayIPMap(String pstrConvertMap) {
		CustomLog.d(TAG, "setDownConvertRelayIPMap");
		SmSdkJNI.SM_SDK_setDownConvertRelayIPMap(pstrConvertMap);
	}


	/**
	 * 发布视频。
	 *
	 * @param iStreamType 流类型
	 * @param iResourcesType 资源ID
	 * @param iMediaType  媒体类型
	 * @param displayWindow 显示窗口
	 */
	public int publishVideo2(int iStreamType, int iResourcesType, int iMediaType, Object displayWindow) {
		CustomLog.d(TAG, "publishVideo2 streamType="+iStreamType+" resourceId="+iResourcesType+
				" mediaType="+iMediaType+" displayWindow="+displayWindow);
		return SmSdkJNI.SM_SDK_PublishVideo2(iStreamType, iResourcesType, iMediaType, displayWindow);
	}

	/**
	 * 发布视频。
	 *
	 * @param iResourcesType 资源ID
	 * @param displayWindow 显示窗口
	 */
	public int publishVideo2(int iResourcesType,Object displayWindow) {
		CustomLog.d(TAG, "SMSDKControl::publishVideo2() resourceID: " + iResourcesType);

		// Passes 8 as both stream type and media type, with no init check.
		return SmSdkJNI.SM_SDK_PublishVideo2(8, iResourcesType, 8, displayWindow);
	}


	/**
	 * 发布手机桌面共享流
	 *
	 * @param iResourcesType 资源类型
	 * @param iSyncId 同步ID
	 * @param sourceName 源名称
	 * @param shareType 共享类型
	 * @param mpublishVideoParam 发布视频参数
	 * @return 发布的流ID，未初始化时返回-1
	 */
	public int publishScreenRecordVideo(int iResourcesType, int iSyncId, String sourceName,
										int shareType, ScreenRecordVideoParam mpublishVideoParam) {
		CustomLog.d(TAG, "SMSDKControl::publishScreenRecordVideo() resources: " + iResourcesType
				+ " | syncId: " + iSyncId + " sourceName=" + sourceName+" shareType="+shareType);
		int mDocVideoStremId=-1;
		if(mStatus == 1) { // 表示初始化成功之后，进行发布流，否则返回-1、
			if(SettingData.getInstance().mEnableSVC) {
				mDocVideoStremId = publishCameraMultiSendStream("ScreenShare",iResourcesType, iSyncId, mDeskPublishInfo);
			}
			else {
				mDocVideoStremId = SmSdkJNI.SM_SDK_PublishCameraVideo(10,
						iResourcesType, 2, 0, sourceName, null, 0, mpublishVideoParam.capWidth, mpublishVideoParam.capHeight,
						mpublishVideoParam.capFps,  mpublishVideoParam.encWidth,  mpublishVideoParam.encHeight,  mpublishVideoParam.encFps,  mpublishVideoParam.encBitrate,0,
						0, 1,videoUpFecDataCount, videoUpFecCheckCount, videoUpDataSendCount, videoUpCheckSendCount,videoUpDataRetransSendCount,videoUpCheckRetransSendCount,videoUpDataResendCount);
			}
			CustomLog.d(TAG, "SMSDKControl::publishScreenRecordVideo() 发布手机桌面共享流 mDocVideoStremId="+mDocVideoStremId);
		}
		else {
			CustomLog.e(TAG,"SMSDKControl::publishScreenRecordVideo() 未进行初始化，error. return -1");
		}
		return mDocVideoStremId;
	}

	/**
	 * 设置硬件编码或软件编码 codecType 0 软件编码 1 硬件编码
	 */
	private int setCodecType(int codecType) {
		CustomLog.d(TAG, "setCodecType codecType="+codecType);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("eventId", 1);
			jsonObject.put("isHard", codecType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String decodeType = SmSdkJNI.SM_SDK_MsgNotify(-1, 1, jsonObject.toString(), jsonObject.toString().length());
		String bodyResult = null;
		if (decodeType != null && decodeType.length() > 0) {
			try {
				JSONObject bodyJSONObject = new JSONObject(decodeType);
				int type;
				bodyResult = bodyJSONObject.optString("result");
				if(isNumeric(bodyResult)){
					type = Integer.parseInt(bodyResult);
				} else{
					//"返回值有误"
					type = -3;
				}
				return type;
			} catch (JSONException e) {
				e.printStackTrace();
				return -2;
			}
		}
		return -1;
	}

	/**
	 * Accepts digits only: "12" passes, while "", "-1" and "1.5" fail. optString supplies an empty
	 * string for an absent key, so the callers here never pass null.
	 */
	private boolean isNumeric(String str){
		Pattern pattern = Pattern.compile("[0-9]+");
		Matcher isNum = pattern.matcher(str);
		if( !isNum.matches() ){
			return false;
		}
		return true;
	}

	public void setVideoLoadingImage(int longLoadImage, int shortLoadImage) {
		mBigImage = longLoadImage;
		mSmallImage = shortLoadImage;
	}

    /**
     * Renders the poll stream as camera video (mediaType 1), which also makes it the current
     * mVideoStremId. Nothing happens without a published poll stream.
     */
    public void startRenderPollVideo(SurfaceView mSurfaceView){
        CustomLog.d(TAG, "startRenderPollVideo mPollVideoStreamId=" + mPollVideoStreamId);
        if (mPollVideoStreamId > 0){
            startRenderLocalVedio(mPollVideoStreamId, 1, mSurfaceView);
        }else{
            CustomLog.e(TAG,"startRenderPollVideo \u53d1\u5e03\u6d41\u5931\u8d25\u6216\u4e0d\u5728\u63a8\u6d41\u72b6\u6001\uff0c\u4e0d\u5f00\u542f\u6e32\u67d3!");
            return;
        }
    }

    /**
     * Forgets the poll stream without unpublishing it, so the poll rules for preview and frame
     * pushing no longer apply.
     */
    public int stopRenderPollVideo(){
        CustomLog.d(TAG, "SMSDKControl::stopRenderPollVideo() ");
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::stopRenderLocalVedio() \u672a\u8fdb\u884c\u521d\u59cb\u5316\uff0cerror. return -1");
            return -1;
        }
        mPollVideoStreamId = -1;
        return 0;
    }

    /**
     * 开启轮询
     */
    public int publishPollCameraVideo(int mediaTypeId, int mediaSourceId, VideoParameter videoParameter){
        CustomLog.d(TAG, "SMSDKControl::publishPollCameraVideo2() " + "resources: " + mediaTypeId + " | " + "syncId: " + mediaSourceId);
        if (videoParameter != null) videoParameter.logSelf();
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::publishPollCameraVideo2() \u672a\u8fdb\u884c\u521d\u59cb\u5316\uff0cerror. return -1");
            return -1;
        }

        mPollVideoParameter = getVideoParam();

        int width = getVideoParam(999).getCapWidth();
        int height = getVideoParam(999).getCapHeight();
        int fps = getVideoParam(999).getCapFps();
        int bandRate = getVideoParam(999).getEncBitrate();

        if (mCodecType == 0) {
            mPollVideoStreamId = SmSdkJNI.SM_SDK_PublishCameraVideo(0,
                    mediaTypeId,
                    0,
                    0,
                    null,
                    null,
                    0,
                    width,
                    height,
                    fps,
                    width,
                    height,
                    fps,
                    bandRate,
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
        } else {
            mPollVideoStreamId = SmSdkJNI.SM_SDK_PublishCameraVideo(0,
                    mediaTypeId,
                    0,
                    0,
                    null,
                    null,
                    0,
                    width,
                    height,
                    fps,
                    width,
                    height,
                    fps,
                    bandRate,
                    0,
                    0,
                    1,
                    videoUpFecDataCount,
                    videoUpFecCheckCount,
                    videoUpDataSendCount,
                    videoUpCheckSendCount,
                    videoUpDataRetransSendCount,
                    videoUpCheckRetransSendCount,
                    videoUpDataResendCount);
        }

        CustomLog.d(TAG, "publishPollCameraVideo mPollVideoStreamId=" + mPollVideoStreamId);
        return mPollVideoStreamId;
    }

    /**
     * Matches exactly and is case-sensitive.
     */
    private boolean isInBigStreamList(String accountId){
        for (int i = 0; i < mBigStreamList.size(); i++){
            if (mBigStreamList.get(i).equals(accountId)){
                return true;
            }
        }
        return false;
    }

    /**
     * 用于设置大小流
     * @param accountIdList 设置为大流的视讯号列表
     */
    public void setBigStream(List<String> accountIdList){
        CustomLog.d(TAG, "setBigStream");
        mBigStreamList = accountIdList;
        List<String> copyList = mMeetingInfo.getSpeakersAccountIdList();
        SpeakerInfo speakerInfo;
        int streamId = 0;
        int result = 0;
        for (int i = 0; i < accountIdList.size(); i++) {
            CustomLog.d(TAG, "\u7b2c" + String.valueOf(i) + "\u4e2a\u89c6\u8baf\u53f7\uff1a" + accountIdList.get(i));
            speakerInfo = mMeetingInfo.getSpeakerByAccountId(accountIdList.get(i));
            // 如果在大流的队列里取消了自己或者是其他的人，也只需要去掉显示就可以了
            if (speakerInfo != null && (!accountIdList.get(i).equals(mMeetingInfo.accountId))){
                if (speakerInfo.getStreamInfo(100) == null){
                    CustomLog.d(TAG, speakerInfo.getAccountId() + "\u65e0\u89c6\u9891\u6d41");
                }else {
                    streamId = speakerInfo.getStreamInfo(100).getStreamId();
                    CustomLog.d(TAG, "\u8bbe\u7f6e\u5927\u6d41\uff0caccountId:" + speakerInfo.getAccountId() + " streamId:" + String.valueOf(streamId));
                    result = SmSdkJNI.SM_SDK_SetMRDisplayMode(streamId, 0, 2);
                    CustomLog.d(TAG, "result:" + String.valueOf(result));
                }
                // Listed speakers are removed from copyList so the second pass leaves them at mode
                // 2. Oneself and unknown accounts stay in copyList, and the second pass filters
                // them out again.
                copyList.remove(accountIdList.get(i));
            }else {
                CustomLog.d(TAG, "speakerInfo\u4e3a\u7a7a\u6216\u662f\u81ea\u5df1\uff0c\u4e0d\u505a\u5904\u7406");
            }

        }
        // 将所有的视讯号从大流队列中拿出，加入到小流队列
        for (int i = 0; i < copyList.size(); i++) {
            speakerInfo = mMeetingInfo.getSpeakerByAccountId(copyList.get(i));
            // 自己不能设置小流
            if (speakerInfo != null && (!copyList.get(i).equals(mAccountId))){
                if (speakerInfo.getStreamInfo(100) == null){
                    CustomLog.d(TAG, speakerInfo.getAccountId() + "\u65e0\u89c6\u9891\u6d41");
                }else {
                    streamId = speakerInfo.getStreamInfo(100).getStreamId();
                    CustomLog.d(TAG, "\u8bbe\u7f6e\u5c0f\u6d41\uff0caccountId:" + speakerInfo.getAccountId() + " streamId:" + String.valueOf(streamId));
                    result = SmSdkJNI.SM_SDK_SetMRDisplayMode(streamId, 0, 0);
                    CustomLog.d(TAG, "result:" + String.valueOf(result));
                }
            }else {
                CustomLog.d(TAG, "speakerInfo\u4e3a\u7a7a\u6216\u662f\u81ea\u5df1\uff0c\u4e0d\u505a\u5904\u7406");
            }
        }
    }

    /**
     * 设置会议ID
     */
    public void setMeetingId(int mMeetingId) {
        // Joins at once with the current bandwidth settings, without the init check or the
        // positive-id check that joinMeeting applies.
        this.mMeetingId = mMeetingId;
        SmSdkJNI.SM_SDK_JoinMeeting(String.valueOf(this.mMeetingId), upBandwidth, downBandwidth, upRetransBwRatio);
    }


    public int setIsSendAudio(int streamId,boolean isSend){
        CustomLog.d(TAG, "setIsSendAudio streamId=" + streamId + " isSend=" + isSend);
        // true resumes sending on the given stream and false pauses it; the native result is
        // returned.
        if (isSend) {
            return SmSdkJNI.SM_SDK_ContinueSend(streamId);
        } else {
            return SmSdkJNI.SM_SDK_PauseSend(streamId);
        }
    }

    public void reSetContext(Context context){
        CustomLog.d(TAG, "reSetContext");
        // Only replaces the context used for toasts, USB monitoring, camera orientation and the
        // library path. release nulls it.
        this.mContext = context;
    }

    /**
     * Sends eventId 5 with the framework stream id and IsSubscribe set to 1 or 0. The reply's
     * result is read as in setCodecType: a number if digits only, -3 otherwise, -2 for a reply
     * that fails to parse and -1 for an empty one.
     */
    public int setIsSubscribe(int streamId, boolean isSubscribe){
        JSONObject json = new JSONObject();
        int frameStreamId = SmSdkJNI.SM_SDK_getFrameWorkStreamID(streamId);
        try {
            json.put("eventId", 5);
            json.put("StreamID", frameStreamId);
            if (isSubscribe){
                json.put("IsSubscribe", 1);
            }else {
                json.put("IsSubscribe", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String interfaceBackParams;
        if (!(json instanceof JSONObject)) {
            interfaceBackParams = json.toString();
        } else {
            interfaceBackParams = NBSJSONObjectInstrumentation.toString((JSONObject)json);
        }
        int paramLen;
        if (!(json instanceof JSONObject)) {
            paramLen = json.toString().length();
        } else {
            paramLen = NBSJSONObjectInstrumentation.toString((JSONObject) json).length();
        }
        int ret = 0;
        interfaceBackParams = SmSdkJNI.SM_SDK_MsgNotify(-1, 1, interfaceBackParams, paramLen);
        if (null == interfaceBackParams || interfaceBackParams.length() <= 0) {
            return -1;
        }
        try {
            JSONObject retJson = NBSJSONObjectInstrumentation.init(interfaceBackParams);
            String res = retJson.optString("result"); // 返回码
            if (isNumeric(res)) {
                ret = Integer.parseInt(res);
            } else {
                return -3;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return -2;
        }
        return ret;
    }

    public  int setQosRecverListInfo(String qosListInfo){
        CustomLog.d(TAG, "setQosRecverListInfo qosListInfo=" + qosListInfo);

        // qosListInfo is inserted unquoted as the val value, so it has to be JSON text: "[1,2]"
        // gives {"cmdID":2,"val":[1,2]}. This request uses 0 as the second argument, where the
        // eventId requests use 1.
        String tempJson = "{\"cmdID\":2,\"val\":" + qosListInfo + "}";
        CustomLog.d(TAG, "setQosRecverListInfo String json=" + tempJson);
        int ret = 0;
        String interfaceBackParams = SmSdkJNI.SM_SDK_MsgNotify(-1, 0, tempJson, tempJson.length());
        if (null == interfaceBackParams || interfaceBackParams.length() <= 0) {
            return -1;
        }
        try {
            JSONObject retJson = NBSJSONObjectInstrumentation.init(interfaceBackParams);
            String res = retJson.optString("result"); // 返回码
            if (isNumeric(res)) {
                ret = Integer.parseInt(res);
            } else {
                return -3;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return -2;
        }

        return ret;
    }

    /**
     * Going to the background only sets the flag that makes the watchdog release the camera
     * instead of restarting it. Coming back to the foreground reopens preview when no system
     * camera exists and the camera is on or a poll stream runs.
     */
    public void isAppBackGround(boolean isBackGround) {
        CustomLog.d(TAG, "isAppBackGround isBackGround=" + isBackGround);
        mIsAppBackGround = isBackGround;
        // 从后台切换到前台，摄像头未打开时需要重新打开
        if (!isBackGround && mCamera == null && (isCameraOpen || mPollVideoStreamId > 0))
        {
            CustomLog.d(TAG, "\u5207\u5230\u524d\u53f0\uff0c\u9700\u8981\u6253\u5f00\u6444\u50cf\u5934");
            startCameraPreview();
        }

    }


    /**
     * UVC mode forces camera index 2 and tells the native layer codec 0, while mCodecType itself
     * keeps its value. Turning UVC off does not change the index.
     */
    public void setUseUVCCamera(boolean useUVCCamera) {
        CustomLog.d(TAG, "setUseUVCCamera useUVCCamera=" + useUVCCamera);
        mSelectUvcCamera = useUVCCamera;
        if (mSelectUvcCamera) mCameraIndex = 2; // UVC 摄像头使用下标 2
        setCodecType(0);
    }

    /**
     * Sends eventId 3 with EnableDraw set to 1 or 0. Only a result of exactly "0" gives 0; any
     * other result gives -3, a reply that fails to parse gives -2 and an empty reply -1.
     */
    public int setEnableDraw(boolean enable){
        CustomLog.d(TAG, "setWhiteBoardFlag flag=" + enable);

        JSONObject json = new JSONObject();
        try {
            json.put("eventId", 3);
            if (enable) {
                json.put("EnableDraw", 1);
            }else {
                json.put("EnableDraw", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String interfaceBackParams;
        if (!(json instanceof JSONObject)) {
            interfaceBackParams = json.toString();
        } else {
            interfaceBackParams = NBSJSONObjectInstrumentation.toString((JSONObject)json);
        }
        int paramLen;
        if (!(json instanceof JSONObject)) {
            paramLen = json.toString().length();
        } else {
            paramLen = NBSJSONObjectInstrumentation.toString((JSONObject) json).length();
        }
        int ret = 0;
        interfaceBackParams = SmSdkJNI.SM_SDK_MsgNotify(-1, 1, interfaceBackParams, paramLen);
        if (null == interfaceBackParams || interfaceBackParams.length() <= 0) {
            return -1;
        }
        try {
            JSONObject retJson = NBSJSONObjectInstrumentation.init(interfaceBackParams);
            boolean res = retJson.optString("result").equalsIgnoreCase("0"); // 返回码
            if (res) {
                ret = 0;
            } else {
                return -3;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return -2;
        }
        return ret;
    }

    /**
     * Asks the native layer for its camera names. When ret is "0", the vname array fills the list,
     * and a CameraFront entry becomes currentCameraName, the source SVC publishing names. Failures
     * yield an empty list, which is also cached in mVideoDeviceList.
     */
    public List<String> getVideoDeviceList(){
        CustomLog.d(TAG,"getVideoDeviceList");
        List<String> videoDeviceList = new ArrayList<String>();
        String cameraInfo = SmSdkJNI.SM_SDK_GetVideoDeviceList();
        CustomLog.d(TAG, "Camera info:"+cameraInfo);
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(cameraInfo);
            String ret = jsonObject.optString("ret");
            if ("0".equals(ret)){
                JSONArray names = jsonObject.optJSONArray("vname");
                if (names!=null){
                    for (int i=0;i< names.length();i++){
                       if ("CameraFront".equals(names.get(i).toString())){
                           currentCameraName = names.get(i).toString();
                        }
                        videoDeviceList.add(names.get(i).toString());
                    }
                }
            }
        } catch (JSONException e) {
            CustomLog.e(TAG, "getVideoDeviceList error e="+e.toString());
        }
        mVideoDeviceList = videoDeviceList;
        return videoDeviceList;
    }

    /**
     * This setter and the four after it pass their argument to the matching native setter and
     * return its result unchanged, without an init check.
     */
    public int setRateListConfig(String rateListConfig){
        CustomLog.d(TAG,"setRateListConfig rateListConfig="+rateListConfig);
        int ret = SmSdkJNI.SM_SDK_SetRateListConfig(rateListConfig);
        CustomLog.d(TAG,"setRateListConfig ret="+ret);
        return ret;
    }

    public int setRecvRateConfig(String recvRateConfig){
        CustomLog.d(TAG,"setRecvRateConfig recvRateConfig="+recvRateConfig);
        int ret = SmSdkJNI.SM_SDK_SetRecvRateConfig(recvRateConfig);
        CustomLog.d(TAG,"setRecvRateConfig ret="+ret);
        return ret;
    }

    public int setDataShareMode(int shareMode){
        CustomLog.d(TAG,"setetDataShareMode mode="+shareMode);
        int ret = SmSdkJNI.SM_SDK_SetDataShareMode(shareMode);
        CustomLog.d(TAG,"setetDataShareMode ret="+ret);
        return ret;
    }

    public int setCpuAdaptionStat(int openStat){
        CustomLog.d(TAG,"setCpuAdaptionStat openStat="+openStat);
        int ret = SmSdkJNI.SM_SDK_SetCpuAdaptionStat(openStat);
        CustomLog.d(TAG,"setCpuAdaptionStat ret="+ret);
        return ret;
    }

    public int setRecverWeight(int state){
        CustomLog.d(TAG,"setRecverWeight state="+ state);
        int ret = SmSdkJNI.SM_SDK_SetRecverWeight(state);
        CustomLog.d(TAG,"setRecverWeight ret="+ret);
        return ret;
    }

    public int setSpeakerRespondExpectStat(int openStat){
        CustomLog.d(TAG,"setRecverWeight openStat="+ openStat);
        int ret = SmSdkJNI.SM_SDK_SetSpeakerRespondExpectStat(openStat);
        CustomLog.d(TAG,"setRecverWeight ret="+ret);
        return ret;
    }

    /**
     * Holds a JSON array of objects with maxbitrate, minbitrate, state, codecId and codecType, as
     * publishCameraMultiSendStream reads them.
     */
    public void setCameraPublishInfo(String cameraPublishInfo){
        CustomLog.d(TAG,"setCameraPublishInfo");
        mCameraPublishInfo = cameraPublishInfo;
    }

    public void setDocPublishInfo(String docPublishInfo){
        CustomLog.d(TAG,"setDocPublishInfo");
        mDocPublishInfo = docPublishInfo;
    }

    public void setDeskPublishInfo(String deskPublishInfo){
        CustomLog.d(TAG,"setDeskPublishInfo");
        mDeskPublishInfo = deskPublishInfo;
    }

    public int setStpCallBackData2RelayAgent(byte[]data){
        CustomLog.d(TAG,"setStpCallBackData2RelayAgent");
        // Passes the data to the native layer with 4 as the first argument and the array length;
        // null data throws before the call.
        int ret = SmSdkJNI.SM_SDK_HandleMSG_Ex2(4,data,data.length);
        CustomLog.d(TAG,"setStpCallBackData2RelayAgent result="+ret);
        return ret;
    }

    /**
     * 将分贝值换算为 0~100 的音量等级
     */
    private int getVolumeLevel(double db){
        int level;
        if (db >= -60.0 && db <= -10.0) {
            level = (int) ((db + 60.0) / 50.0 * 90.0);
        } else if (db > -10.0) {
            level = (int) (db + 100.0);
        } else {
            level = 0;
        }
        return level > 100 ? 100 : level;
    }

    public int audioModeOff(){
        return 0;
    }

    public int audioModeOn(){
        return 0;
    }

    public int setSpeakMode(int mode){
        return 0;
    }


    /**
     * The three states that mStatus holds.
     */
    private class StatusCode {
        private static final int NOT_INIT = 0;
        private static final int INIT = 1;
        private static final int RELEASE = 6;
    }


    /**
     * English:SDK notifies the state to the outer using these codes
     * <p/>
     * Chinese:SDK向外通知状态所使用的返回码
     */
    public class MediaPlaySDKReturnCode {
        public final static int INIT_SUC = 10;              // init success | SDK初始化成功
        public final static int INIT_FAILURE = 11;          // init failure | SDK初始化失败
        public final static int MIC_1_SPEAK_SUC = 12;       // host microphone starts speaking successfully | 开始主话筒成功
        public final static int MIC_1_SPEAK_FAILURE = 13;   // host microphone starts speaking unsuccessfully | 开始主话筒失败
        public final static int MIC_1_STOP_SPEAK_SUC = 14;  // host microphone stops speaking successfully | 停止主话筒成功
        public final static int MIC_1_STOP_SPEAK_FAILURE = 15;// host microphone stops speaking unsuccessfully | 停止主话筒失败
        public final static int MIC_2_SPEAK_SUC = 16;       // branch microphone starts speaking successfully | 开始副话筒成功
        public final static int MIC_2_SPEAK_FAILURE = 17;   // branch microphone starts speaking unsuccessfully | 开始副话筒失败

        public final static int MIC_2_STOP_SPEAK_SUC = 18;
        public final static int MIC_2_STOP_SPEAK_FAILURE = 19;
        public final static int RELEASE_SUC = 20;           // resource released successfully | 资源释放成功
        public final static int RELEASE_FAILURE = 21;       // resource released unsuccessfully | 资源释放失败
        public final static int CHANGE_TO_VGA = 22;         // SDK changes the picture from QVGA to VGA | 图像从QVGA转成VGA
        public final static int CHANGE_TO_QVGA = 23;        // SDK changes picture from VGA to QVGA | 图像从VGA转成QVGA
        public final static int MEDIAPLAY_REMOTE_NETWORK_POOR = 24; // remote network not good | 远方网络不好
        public final static int MEDIAPLAY_LOCAL_NETWORK_POOR = 25;  // local network not good | 本地网络不好
        public final static int MEDIAPLAY_ALL_NETWORK_POOR = 26;    // network not good | 网络不好
        public final static int MEDIAPLAY_GET_NET_INFO = 27;
        public final static int MEDIAPLAY_NOTIFY_AUDIO_TYPE = 28;
        public final static int MEDIAPLAY_AUDIO_IN_DEVICE_INIT_FAILED = 29; //报告麦克风错误
        public final static int MEDIAPLAY_AUDIO_OUT_DEVICE_INIT_FAILED = 30; //报告扬声器错误
        public final static int CAMERA_OPEN_FAILED = 31;	//camera open failed | 摄像头初始化错误
        public final static int CAMERA_OPEN_SUCCESS = 49;	//camera open success |打开摄像头成功
        public final static int START_SHARE_DOC = 32;
        public final static int SHARE_NAME_CHANGE = 33;
        public final static int STOP_SHARE_DOC = 34;

        public final static int START_LOCAL_VIDEO_CALLBACK = 35; //本地视频开始回调
        public final static int START_REMOTE_VIDEO_CALLBACK = 36; //远方视频开始回调
        public final static int START_LOCAL_DOC_CALLBACK = 37;  //本地电子板开始回调
        public final static int START_REMOTE_DOC_CALLBACK = 38; //远方电子板开始回调

        public final static int VIDEO_PARAM_UPDATE = 39;
        public final static int VIDEO_STREAMID_UPDATE = 40;

        public final static int SIGNAL_STRENGTH_UPDATE =41;
        public final static int DEVICES_LOST = 42;
        public final static int CPU_OVERLOAD = 43;
        public final static int NET_STATUS = 44;
        public final static int VIDEO_CLOSE_ADAPT = 45;
        public final static int VOLUME_UPDATE = 46;
        public final static int VIDEO_START_RENDER = 47;
        public final static int SURFACEVIEW_STATE_CHANGE = 48;
        public final static int NOTIFY_STP_MSG = 50; //stp消息通知
    }
}
