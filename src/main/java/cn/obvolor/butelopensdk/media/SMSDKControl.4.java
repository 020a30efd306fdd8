package cn.obvolor.butelopensdk.media;

import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.butelopensdk.constconfig.DeviceType;
import cn.obvolor.butelopensdk.constconfig.ExtendSurfaceHolderCallBack;
import cn.obvolor.butelopensdk.constconfig.SettingData;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.log.CustomLog;
import com.channelsoft.sipsdk.SmSdkJNI;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SMSDKControl {
    private final String TAG = getClass().getName();
    /**
     * Every public method here needs mStatus == 1 and otherwise returns -1 without doing anything.
     */
    private int mStatus = 0;

    /**
     * 本地预览的sufaceView所在的holder对象
     */
    private SurfaceHolder LocalHolder;
    /**
     * 预览使用的surfaceTexture
     */
    private SurfaceTexture mSurfTex;

    /**
     * 当前使用的摄像机索引
     */
    private int mCameraIndex = -1;

    private String mAccountId;

    /**
     * 当前推流的视频流Id
     */
    private int mVideoStremId = -1;
    /**
     * 本地预览的surfaceView
     */
    private SurfaceView mSurfaceView;

    private TextureView mTextureView;
    private int mCodecType;
    
    /**
     * 是否正在切换摄像头
     */
    private boolean changingCamera = false;

    private GalnefenOpenSDK mButelopensdk;
    private SMSDKListener mSMSDKListener;

    private ExtendSurfaceHolderCallBack mLocalSurfaceCallBack;

    private boolean isCameraOpen = true;

    private int mPushFrameOrientation = 0;

    //视频下行FEC的配置
    private int videoDownFecDataCount = 6;
    /**
     * Video and document download streams use the same defaults, 6 data and 0 check, with a resend
     * count of 10 and a delay of 300.
     */
    private int videoDownFecCheckCount = 0;
    private int videoDownDataSendCount = 0;
    private int videoDownCheckSendCount = 0;
    private int videoDownDataRetransSendCount = 0;
    private int videoDownCheckRetransSendCount = 0;
    private int videoDownDataResendCount = 10;
    private int videoDelayTime = 300;

    //下行文档FEC的配置
    private int DocVideoDownFecDataCount = 6;
    private int DocVideoDownFecCheckCount = 0;
    private int DocVideoDownDataSendCount = 0;
    private int DocVideoDownCheckSendCount = 0;
    private int DocVideoDownDataRetransSendCount = 0;
    private int DocVideoDownCheckRetransSendCount = 0;
    private int DocVideoDownDataResendCount = 10;
    private int DocVideoDelayTime = 300;

    //下音频FEC的配置
    private int audioDownFecDataCount = 4;
    /**
     * Audio differs from video: 4 data and 6 check, with one data send and 3 data retransmit
     * sends.
     */
    private int audioDownFecCheckCount = 6;
    private int audioDownDataSendCount = 1;
    private int audioDownCheckSendCount = 0;
    private int audioDownDataRetransSendCount = 3;
    private int audioDownCheckRetransSendCount = 0;
    private int audioDownDataResendCount = 10;
    private int audioDelayTime = 300;

    /**
     * When set, each camera or document subscription is followed by
     * SM_SDK_SetMRDisplayMode(streamId, 0, 2).
     */
    private boolean mIsBigStream = false;
    /**
     * A value above zero lets local preview attach even while isCameraOpen is false.
     */
    private int mPollVideoStreamId = -1;
    private String currentCameraName = "";

    // mediaType 1: 摄像头视频, 3: 共享内容
    public int startRenderLocalVedioHard(int streamId, int mediaType, SurfaceView surfaceView) {

        CustomLog.d(TAG, "SMSDKControl::startRenderLocalVedioHard() streamId: " + streamId);

        if (mStatus != 1) {
            CustomLog.e(TAG, "SMSDKControl::startRenderLocalVedioHard() 未进行初始化，error. return -1");
            return -1;
        }

        // Only camera video replaces the saved view and stream id; sharing leaves the camera state
        // as it was.
        if (mediaType == 1) {
            mSurfaceView = surfaceView;
            mVideoStremId = streamId;
        }

        LocalHolder = surfaceView.getHolder();
        // Removing the earlier callback from this holder before adding a new one keeps one holder
        // from driving two callbacks, which would attach the window and start preview twice.
        if (mLocalSurfaceCallBack != null) {
            CustomLog.d(TAG, "startRenderLocalVedioHard remove previous callback");
            LocalHolder.removeCallback(mLocalSurfaceCallBack);
            mLocalSurfaceCallBack = null;
        }
        if (mLocalSurfaceCallBack == null) {
            mLocalSurfaceCallBack = new ExtendSurfaceHolderCallBack(new ExtendSurfaceHolderCallBack.SurfaceViewCallBack() {

                @Override
                public void onSurfaceViewCreated(SurfaceHolder holder, int streamId) {
                    CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioHard::onSurfaceViewCreated() streamId: "
                            + streamId+" | mediaType: "+mediaType);

                    if (mediaType == 1) {
                        CustomLog.d(TAG, "startRenderLocalVedioHard onSurfaceViewCreated,isCameraOpen:"+String.valueOf(isCameraOpen));

                        // Preview is attached when the camera is open or when a poll stream id
                        // above zero is set; with the camera closed and mPollVideoStreamId still
                        // -1 or 0, nothing is started.
                        if(isCameraOpen || mPollVideoStreamId>0){
                            CustomLog.d(TAG, "startRenderLocalVedioHard:SM_SDK_SetDisplayWindow");
                            int code = SmSdkJNI.SM_SDK_SetDisplayWindow(streamId, holder.getSurface(), 0, 0);
                            if(code == 0){
                                CustomLog.d(TAG, "startRenderLocalVedioHard:TYPE_VIDEO,SM_SDK_SetDisplayWindow success");
                            }else{
                                CustomLog.e(TAG, "startRenderLocalVedioHard:TYPE_VIDEO,SM_SDK_SetDisplayWindow fail, result:"+code);
                            }

                            // The camera preview through the SurfaceTexture from the native layer
                            // is only used when SVC is off; with SVC on, only the display window
                            // is set.
                            if (!SettingData.getInstance().mEnableSVC) {
                                mSurfTex = (SurfaceTexture) SmSdkJNI.SM_SDK_GetDisplayWindow(streamId);
                                CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioHard::onSurfaceViewCreated() startCameraPreview");
                                startCameraPreview(holder);
                            }
                        }else{
                            CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioHard::onSurfaceViewCreated()摄像头关闭状态，不做打开自预览操作");
                        }
                        // Any surface creation for the camera view ends a camera switch, even when
                        // preview was skipped because the camera was closed.
                        changingCamera = false;
                    } else if (mediaType == 3) {
                        SmSdkJNI.SM_SDK_StartLocalVideoRender(streamId , holder.getSurface(), 0, 0);
                    }

                }

                @Override
                public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                                             int height, int i3) {
                    CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioHard::onSurfaceChanged() " +
                            "format: " + format + " | width: " + width + " | height:" + height);
                }

                @Override
                public void onSurfaceDestroyed(SurfaceHolder holder, int streamId) {
                    CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioHard::onSurfaceViewDestroyed() streamId: " + streamId
                            + " | mediaType: " + mediaType);
                    SmSdkJNI.SM_SDK_StopLocalVideoRender(streamId);

                    if (!SettingData.getInstance().mEnableSVC) {
                        if (mediaType == 1) {
                            // changingCamera is raised only while this account still has speaker
                            // info, so the release that follows is seen as a switch rather than a
                            // stop.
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
            // The callback passes the stored mVideoStremId, not the streamId argument, to
            // onSurfaceViewCreated and onSurfaceDestroyed.
            mLocalSurfaceCallBack.setValues(mVideoStremId);
        }
        LocalHolder.addCallback(mLocalSurfaceCallBack);

        // 设置视频采集方向
        if (mCodecType != 0) {
            CustomLog.d(TAG, "startRenderLocalVedioHard setRotation hardCodec setVideoOrientation mPushFrameOrientation=" + mPushFrameOrientation);
            SmSdkJNI.SM_SDK_SetVideoOrientation(mVideoStremId, mPushFrameOrientation);
        }

        // surfaceCreated does not fire again for a surface that already exists, so when the
        // surface is valid the window is attached and preview or render is started here; otherwise
        // the callback registered above does it later.
        if (LocalHolder.getSurface().isValid()) {
            CustomLog.d(TAG, "startRenderLocalVedioHard Surface.isValid() true: " + LocalHolder.getSurface().toString());

            CustomLog.d(TAG, "startRenderLocalVedioHard SM_SDK_SetDisplayWindow");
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
                // With SVC on, sharing gets its own callback keyed to the streamId argument, so
                // rendering restarts with that id whenever the surface is recreated.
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
                                                     int height, int i3) {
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
                    // Both local sharing and remote views use a translucent format.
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
                // The callback held by this speaker's StreamInfo is taken off this view first, so
                // binding the same stream again does not start two renders on one surface.
                CustomLog.d(TAG, "startRenderRemoteVedio remove回调对象 callBack="+streamInfo.getSurfaceHolderCallBack());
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
                    // Camera streams are rendered with -2, -2 and sharing with 0, 0; the immediate
                    // path below uses the same values and must stay in step.
                    SmSdkJNI.SM_SDK_StartRemoteVideoRender(streamId, holder.getSurface(), -2, -2);
                } else if (mediaType == 3){
                    SmSdkJNI.SM_SDK_StartRemoteVideoRender(streamId, holder.getSurface(), 0, 0);
                }

                // When the id is not a camera stream it is looked up as a document stream and
                // isDocFlag becomes 1, even if that lookup also returns null.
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
                    data.put("state", 1);
                    // Status 48 is only sent when an account was found, e.g.
                    // {"accountId":"a1","isDocFlag":0,"state":1}; state is 1 on creation and 0 on
                    // destruction.
                    if(mSMSDKListener != null && acc != null){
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

                // Rendering stops only after the state-0 status has been sent.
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

        // A valid surface starts rendering at once and returns the native code; for a mediaType
        // other than 1 or 3, or a surface not yet valid, the result is 0.
        if (surfaceView.getHolder().getSurface().isValid()) {
            CustomLog.d(TAG, "surfaceView.getHolder().getSurface().isValid() true: " + holder.getSurface().toString());
            if (mediaType == 1) {
                int code = SmSdkJNI.SM_SDK_StartRemoteVideoRender(streamId, holder.getSurface(), -2, -2);
                return code;
            } else if (mediaType == 3){
                int code = SmSdkJNI.SM_SDK_StartRemoteVideoRender(streamId, holder.getSurface(), 0, 0);
                return code;
            }

        } else {
            CustomLog.d(TAG, "startRenderRemoteVedio Surface.isValid() false");
            CustomLog.d(TAG, "startRenderRemoteVedio 等待onSurfaceViewCreated回调后开始渲染!");
        }

        return 0;
    }

    /**
     * For camera video the saved views are cleared whether SVC is on or off.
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

            // In SVC mode the camera is not touched; only the camera name goes back to
            // "CameraFront".
            if (SettingData.getInstance().mEnableSVC) {
               currentCameraName = "CameraFront";
            } else {
                    stopCameraPreview();
                    releaseCamera();
                    // The index returns to the first phone camera, so the list from
                    // getCameraIndexList must not be empty.
                    mCameraIndex = getCameraIndexList(DeviceType.DEVICE_PHONE).get(0);

            }

        } else if(mediaType == 3){
            // Only sharing returns the native stop code; the camera path always returns 0.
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

        int code = SmSdkJNI.SM_SDK_StopRemoteVideoRender(streamId);
        return code;
    }

    /**
     * Returns the stream id from the native subscribe call, or -1 when not initialized or for a
     * mediaType other than 1 (camera), 2 (audio) or 3 (document).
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
            // The FEC arguments are passed in the order data count, check count, data send, check
            // send, data retransmit, check retransmit, resend count, delay.
            streamId = SmSdkJNI.SM_SDK_SubscribeVideo(userID, 1,
                    resourceID, 0, syncId, null,0, videoDownFecDataCount, videoDownFecCheckCount, videoDownDataSendCount, videoDownCheckSendCount, videoDownDataRetransSendCount,
                    videoDownCheckRetransSendCount, videoDownDataResendCount, videoDelayTime);
            if(mIsBigStream){
                CustomLog.d(TAG, "SM_SDK_SubscribeVideo，设置大流，accountId:"+userID+" streamId:"+String.valueOf(streamId));

                // The display mode result is only logged; the subscription still returns its
                // stream id.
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


}
