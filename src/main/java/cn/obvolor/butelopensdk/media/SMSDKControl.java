package cn.obvolor.butelopensdk.media;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.butelopensdk.MeetingInfo;
import cn.obvolor.butelopensdk.constconfig.DeviceType;
import cn.obvolor.butelopensdk.constconfig.ExtendSurfaceHolderCallBack;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;

import com.channelsoft.sipsdk.SmSdkCBInterface;
import com.channelsoft.sipsdk.SmSdkJNI;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.obvolor.keyeventwrite.KeyEventWrite;
import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class SMSDKControl
{
    public static final int DEVICE_AUDIO_INIT_FAILED = -9;

    private final String TAG = getClass().getName();
    /**
     * Static, so one instance is shared by every SMSDKControl.
     */
    private static android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
    /**
     * In milliseconds, as passed to sendEmptyMessageDelayed.
     */
    private final static int RECOVER_CAMERA_DELAY_TIME = 3000;

    public interface SMSDKListener {
        void onStatus(int status, Object args);

        void onStatus2(int status, byte[] data);
    }

    private static final int FILL_MODE_RAWRATIO_WITHBLACK = 0;
    private static final int FILL_MODE_RAWRATIO_ZOOM_NOBLACK = -2;
    private static final int FILL_MODE_STRETCH = -1;

    private final static int DEFAULT_UVC_WEIGHT = 640;
    private final static int DEFAULT_UVC_HEIGHT = 480;

    private final static int STANDARD_CAPTURE_RATE_WEIGHT = 640;
    private final static int STANDARD_CAPTURE_RATE_HEIGHT = 360;
    private final static int STANDARD_EncBitrate = 300;

    private int cameraTypeBoth = 0;
    /**
     * Message codes for cameraHandler; each USB monitor callback maps to one of them.
     */
    private final static int ON_ATTACH = 1;
    private final static int ON_DISCONNECT = 4;
    private final static int ON_DETTACH = 2;
    private final static int ON_CONNECT = 3;

    private final Object mSync = new Object();

    private USBMonitor mUSBMonitor;
    private UVCCamera mUVCCamera;
    private List<DeviceFilter> mFilter;
    private Context mContext;
    private String mDeviceType = DeviceType.DEVICE_M1S;
    private boolean mSelectUvcCamera = false;
    private int mDoRecoverCount = 0;
    /**
     * Number of preview restarts tried before status 31 is reported.
     */
    private int mRecoverTime = 3;

    private int cameraTypeUvcCamera = 1;
    private int cameraTypeSystemCamera = 2;

    private boolean isWatchCamera = false;
    private TextureView mTextureView;
    private SurfaceView mSurfaceView;
    private SurfaceTexture mSurfTex;
    private SurfaceHolder LocalHolder;
    private ExtendSurfaceHolderCallBack mLocalSurfaceCallBack;

    // 关闭摄像头背景id
    private int mCloseCameraGroundId;

    private SMSDKListener mSMSDKListener;

    private SmSdkJNI mSmSdkJNI;

    private GalnefenOpenSDK mButelopensdk;

    private MeetingInfo mMeetingInfo;

    private String mLogConfigPath;
    private String mLogOutPath;

    private int mCodecType;

    private int mStatus = 0;

    private int mCameraIndex = -1;
    private boolean mCameraIsOpen = false;
    private Camera mCamera;

    /**
     * -1 while no stream is set; frames are still pushed with whatever value this holds.
     */
    private int mVideoStremId = -1;
    private int mVideoResourceId = -1;
    private int mVideoSyncId = -1;
    private boolean changingCamera = false;
    private boolean isSpeaking = false;

    private boolean isCameraOpen = true;

    private boolean useUVCCamera = false;
    private int mCameraOrientation = 0;
    private int mPushFrameOrientation = 0;

    private int mMeetingId;
    private String mRcAddr;

    private String mAccountId;

    private List<String> mVideoDeviceList;

    private HashMap<Integer, VideoParameter> mVideoParamMap;

    private VideoParameter mPollVideoParameter;

    private int upBandwidth = 8000;
    private int downBandwidth = 8000;
    private int upRetransBwRatio = 20;
    private int downRetransBwRatio = 20;

    /**
     * Per-direction FEC and resend defaults; video and doc video start with no check packets,
     * while audio starts with 6 check per 4 data.
     */
    private int videoUpFecDataCount = 6;
    private int videoUpFecCheckCount = 0;
    private int videoUpDataSendCount = 0;
    private int videoUpCheckSendCount = 0;
    private int videoUpDataRetransSendCount = 0;
    private int videoUpCheckRetransSendCount = 0;
    private int videoUpDataResendCount = 10;

    private int DocVideoUpFecDataCount = 6;
    private int DocVideoUpFecCheckCount = 0;
    private int DocVideoUpDataSendCount = 0;
    private int DocVideoUpCheckSendCount = 0;
    private int DocVideoUpDataRetransSendCount = 0;
    private int DocVideoUpCheckRetransSendCount = 0;
    private int DocVideoUpDataResendCount = 10;

    private int audioUpFecDataCount = 4;
    private int audioUpFecCheckCount = 6;
    private int audioUpDataSendCount = 1;
    private int audioUpCheckSendCount = 0;
    private int audioUpDataRetransSendCount = 3;
    private int audioUpCheckRetransSendCount = 0;
    private int audioUpDataResendCount = 10;

    private int videoDownFecDataCount = 6;
    private int videoDownFecCheckCount = 0;
    private int videoDownDataSendCount = 0;
    private int videoDownCheckSendCount = 0;
    private int videoDownDataRetransSendCount = 0;
    private int videoDownCheckRetransSendCount = 0;
    private int videoDownDataResendCount = 10;
    private int videoDelayTime = 300;

    private int DocVideoDownFecDataCount = 6;
    private int DocVideoDownFecCheckCount = 0;
    private int DocVideoDownDataSendCount = 0;
    private int DocVideoDownCheckSendCount = 0;
    private int DocVideoDownDataRetransSendCount = 0;
    private int DocVideoDownCheckRetransSendCount = 0;
    private int DocVideoDownDataResendCount = 10;
    private int DocVideoDelayTime = 300;

    private int audioDownFecDataCount = 4;
    private int audioDownFecCheckCount = 6;
    private int audioDownDataSendCount = 1;
    private int audioDownCheckSendCount = 0;
    private int audioDownDataRetransSendCount = 3;
    private int audioDownCheckRetransSendCount = 0;
    private int audioDownDataResendCount = 10;

    private int audioDelayTime = 300;

    private boolean mIsBigStream = false;
    private int mPollVideoStreamId = -1;

    private boolean mIsAppBackGround = false;

    private String currentCameraName = "";
    private String mCameraPublishInfo = "";
    private String mDocPublishInfo = "";
    private String mDeskPublishInfo = "";

    private List<String> mBigStreamList;

    private int mBigImage;

    private int mSmallImage;

    private Timer setCpuTimer;

    private TimerTask setCpuTimerTask;

    public SMSDKControl(Context ctx) {
        CustomLog.d(TAG, "SMSDKControl 构造");
        mContext = ctx;
    }

    public void setCloseCameraBackGroundId(int backgroundId) {
        this.mCloseCameraGroundId = backgroundId;
    }

    public void setCloseCameraBackGroudBitmap(Bitmap bitmap) {
        CustomLog.d(TAG, "setCloseCameraBackGroudBitmap() ：" + bitmap);
        // Only one view gets the background; a SurfaceView wins if both are set. Errors while
        // building or setting the drawable are logged and ignored.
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


    private Camera.PreviewCallback mPreviewCallBack = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {// 实时回调
            // Every delivered frame cancels the pending recovery message and clears the retry
            // count, so the recovery handler only runs after a gap in frames and its count only
            // grows across restarts with no frame in between.
            mDoRecoverCount = 0;
            recoverCameraHandler.removeMessages(0);

            // A poll stream id of 0 counts as no stream, like -1. This return comes before the
            // re-arm below, so no recovery is scheduled while neither speaking nor polling.
            if (!isSpeaking && mPollVideoStreamId <= 0) {
                return;
            }

            // Re-arms the watchdog: if no further frame arrives within RECOVER_CAMERA_DELAY_TIME
            // (3000 ms), recoverCameraHandler gets message 0.
            if (isWatchCamera) {
                recoverCameraHandler.sendEmptyMessageDelayed(0, RECOVER_CAMERA_DELAY_TIME);
            }
            if (mCodecType == 0)
                SmSdkJNI.SM_SDK_PushFrame(mVideoStremId, 0, data, data.length,
                    mPushFrameOrientation);
            if (mCamera != null) {
                // Hands the buffer back to the camera for reuse; a camera fed through callback
                // buffers stops delivering frames once none are returned.
                mCamera.addCallbackBuffer(data);
            }

        }
    };

    private Handler recoverCameraHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only the codec type that pushes preview frames is watched; for other types this
            // message does nothing.
            if (mCodecType == 0) {
                CustomLog.d(TAG, "检测到发言状态不pushFrame,重启预览");
                // In the background the camera is released rather than restarted, and the retry
                // count is left as it is.
                if(mIsAppBackGround){
                    CustomLog.d(TAG,"APP 进入后台检测到不push数据，关闭摄像头");
                    SmSdkJNI.SM_SDK_StopLocalVideoRender(mVideoStremId);
                    releaseCamera();
                    return;
                }
                KeyEventWrite.write("100067_ok_" + mAccountId + "_pushFrame异常");
                // With mRecoverTime at 3, three restarts in a row without a frame reach the limit;
                // the next firing reports status 31 and stops retrying instead of restarting
                // again.
                if (mDoRecoverCount == mRecoverTime) {
                    CustomLog.e(TAG, "error 摄像头打开异常！尝试重启预览" + mRecoverTime + "次，不再重启");
                    recoverCameraHandler.removeMessages(0);
                    mSMSDKListener.onStatus(31, null);
                    return;
                }

                stopCameraPreview();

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

    private Handler mNotifyHandler = new Handler() {
        public void handleMessage(Message msg) {
            int messageType = msg.what;
            // A null obj becomes the text "null". Types 101 to 105 carry no payload, and unlisted
            // types are dropped.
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

    private SmSdkCBInterface smSDKCbInterface = new SmSdkCBInterface() {

        @Override
        public void SMSDK_CallBack(int messageType, byte[] dat) {
            // Decodes with the platform default charset, and does so even for type 8, which is
            // then passed on as the raw bytes.
            String data = new String(dat, 0, dat.length);

            // 8 goes straight to the listener instead of through the handler
            if (messageType == 8) {
                if (mSMSDKListener != null) {
                    // Runs on the calling thread, not through mNotifyHandler, and reports as
                    // status 50, so case 8 in mNotifyHandler is never reached from this callback.
                    mSMSDKListener.onStatus2(50, dat);
                }
            } else {
                // Other types are posted to mNotifyHandler so the handle methods run on the thread
                // whose Looper created it, not on the thread that called back.
                Message msg = new Message();
                msg.what = messageType;
                msg.obj = data;
                mNotifyHandler.sendMessage(msg);
            }
        }
    };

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

                    // The system camera is closed before the USB one is requested so both are
                    // never open together.
                    if (mCamera != null) {
                        closeCamera();
                        releaseCamera(cameraTypeSystemCamera);
                    }
                    if (mUSBMonitor != null && mFilter != null) {
                        // Uses only the first filter and the first matching device; an empty
                        // mFilter would throw here.
                        if (mUSBMonitor.getDeviceList(mFilter.get(0)) != null
                                && mUSBMonitor.getDeviceList(mFilter.get(0)).size() > 0) {
                            mUSBMonitor.requestPermission(mUSBMonitor.getDeviceList(mFilter.get(0))
                                    .get(0));
                            // Set as soon as permission is requested, before the device connects.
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

                    // Only a UVC camera is released on detach; a system camera is left alone.
                    if (mUVCCamera != null) {
                        closeCamera();
                        releaseCamera(cameraTypeUvcCamera);
                    }

                    break;

                case ON_CONNECT:
                    CustomLog.d(TAG, "ON_CONNECT") ;

                    // The control block travels in obj; handleOnConnect receives whatever
                    // onConnect passed, including null.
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

    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        public void onAttach(UsbDevice device) {

            CustomLog.d(TAG, "onAttach") ;
            // USB monitor callbacks only post to cameraHandler, so all attach, connect and release
            // work runs one message at a time on that handler's thread.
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

    private final IFrameCallback mIFrameCallback = new IFrameCallback() {
        /** yuv传递处 **/
        @Override
        public void onFrame(ByteBuffer frame) {
            // Resets position to 0 and limit to capacity, so the whole buffer is read no matter
            // where the last reader left it.
            frame.clear();

            mDoRecoverCount = 0;
            recoverCameraHandler.removeMessages(0);


            int len = frame.capacity();
            // A new array the size of the full capacity is allocated for each frame.
            byte[] buffer = new byte[len];
            CustomLog.d(TAG, "onFrame size=" + frame.capacity()) ;
            frame.get(buffer, 0, buffer.length);

            // Unlike the preview path, this push does not check the codec type, speaking state or
            // poll stream, and it never re-arms the recovery watchdog.
            SmSdkJNI.SM_SDK_PushFrame(mVideoStremId, 0, buffer, buffer.length,
                    mPushFrameOrientation);

        }
    };



}
