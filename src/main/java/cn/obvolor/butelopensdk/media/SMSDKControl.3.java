package cn.obvolor.butelopensdk.media;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.butelopensdk.constconfig.ExtendSurfaceHolderCallBack;
import cn.obvolor.butelopensdk.constconfig.SettingData;
import cn.obvolor.log.CustomLog;
import com.channelsoft.sipsdk.SmSdkJNI;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Wraps the SmSdkJNI calls that publish camera, document and microphone streams and render local
 * video. Every method that reaches the native layer first requires mStatus == 1 and returns -1
 * otherwise.
 */
@NBSInstrumented
public class SMSDKControl {
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getName();

    private int mStatus = 0;

    /*
      相机视频放映
      @resourceId 申请的视频设备id
      @syncId 同步音视频所需要的序列号
    */
    public int publishCameraVideoHard(int resourceId, int syncId) {
        CustomLog.d(TAG, "SMSDKControl::publishCameraVideoHard() resources: " + resourceId + " | syncId: " + syncId);
        // Leaves early before any field is touched, so a rejected call keeps the previous stream
        // and resource ids.
        if (mStatus != 1) {
            CustomLog.e(TAG, "SMSDKControl::publishCameraVideoHard() 未进行初始化，error. return -1");
            return -1;
        }
        // Source and encoded values are the same, so nothing is scaled. For example, a 640x480
        // capture at 15 fps is encoded at 640x480 and 15 fps.
        int scrWidth = getVideoParam().getCapWidth();
        int dstWidth = scrWidth;
        int scrHeight = getVideoParam().getCapHeight();
        int dstHeight = scrHeight;
        int scrVedioRate = getVideoParam().getCapFps();
        int dstVedioRate = scrVedioRate;
        int vedioRate = getVideoParam().getEncBitrate();
        // These are stored before the native call, so they are kept even when publishing fails.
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
        // Passes the new stream id to the registered local surface callback, so its later events
        // refer to this stream.
        if (mLocalSurfaceCallBack != null) {
            mLocalSurfaceCallBack.setValues(mVideoStremId);
        }
        if (mSurfaceView != null) {
            CustomLog.d(TAG, "publishCameraVideoHard,mSurfaceView!=null");
            SurfaceHolder hd = mSurfaceView.getHolder();
            // If the surface does not exist yet, the stream id is returned without binding a
            // display window. Preview then depends on the surface callback firing later.
            if (!hd.getSurface().isValid()) {
                return mVideoStremId;
            }
            CustomLog.d(TAG, "publishCameraVideoHard:SM_SDK_SetDisplayWindow");
            int result = SmSdkJNI.SM_SDK_SetDisplayWindow(mVideoStremId, hd.getSurface(), 0, 0);
            if (result == 0) {
                CustomLog.d(TAG, "publishCameraVideoHard:TYPE_VIDEO,SM_SDK_SetDisplayWindow success");

                // The native layer returns a plain object, which is cast to the SurfaceTexture
                // that is rendered into.
                mSurfTex = (SurfaceTexture) SmSdkJNI.SM_SDK_GetDisplayWindow(mVideoStremId);
                // With SVC enabled, camera preview is not started here.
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
        // With SVC, width, height, vedioRate and ppt are not used. The stream goes through the
        // multi-send path with mDeskPublishInfo.
        if (SettingData.getInstance().mEnableSVC) {
            streamId = publishCameraMultiSendStream("ScreenShare", resourceId, syncId, mDeskPublishInfo);
        } else {
            // Document capture and encoding reuse the camera capture frame rate. The encoded size
            // always equals the input size.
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
        // Returns 0 whatever the native call reports.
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
        CustomLog.d(TAG, "startRenderLocalVedio mCodecType=" + mCodecType);
        // With SVC, camera video (type 1) always uses the hard path and other types the soft path,
        // whatever mCodecType is. Without SVC, mCodecType 0 selects soft and any other value
        // selects hard.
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

    private SurfaceTexture mSurfTex;

    public int startRenderLocalVedio(int streamId, int mediaType, TextureView textureView) {
        CustomLog.d(TAG, "startRenderLocalVedio mCodecType=" + mCodecType);
        // With SVC, this returns 0 without storing the view or rendering.
        if (SettingData.getInstance().mEnableSVC) {
            return 0;
        }
        mTextureView = textureView;
        // Only the soft path supports TextureView. For a non-zero codec type the view is stored
        // but nothing is rendered.
        if (mCodecType == 0) {
            return startRenderLocalVedioSoft(streamId, mediaType, textureView);
        } else {
            return 0;
        }
    }

    private int mVideoStremId = -1;
    private SurfaceHolder LocalHolder;
    private ExtendSurfaceHolderCallBack mLocalSurfaceCallBack;
    private SurfaceView mSurfaceView;
    private TextureView mTextureView;
    private String mAccountId;
    private GalnefenOpenSDK mButelopensdk;

    public int startRenderLocalVedioSoft(int streamId, int mediaType, TextureView textureView) {
        CustomLog.d(TAG, "SMSDKControl::startRenderLocalVedioSoft() TextureView streamId: " + streamId);
        if (mStatus != 1) {
            CustomLog.e(TAG, "SMSDKControl::startRenderLocalVedioSoft() TextureView 未进行初始化，error. return -1");
            return -1;
        }
        // Only camera video (type 1) records the view and stream id. Other types only get the
        // listener.
        if (mediaType == 1) {
            mTextureView = textureView;
            mVideoStremId = streamId;
        }

        textureView.getSurfaceTexture();
        // A listener is installed only when none is set. A listener left by an earlier call keeps
        // the streamId and mediaType that call captured.
        if (textureView.getSurfaceTextureListener() == null) {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    CustomLog.d(TAG, "onSurfaceTextureAvailable width=" + width + " height=" + height);
                    if (mediaType == 1) {
                        CustomLog.d(TAG, " startRenderLocalVedioSoft onSurfaceViewCreated TextureView,isCameraOpen:" + String.valueOf(isCameraOpen));
                        // A polling stream counts only when its id is positive. The default -1
                        // means no polling.
                        if (isCameraOpen || mPollVideoStreamId > 0) {//只有当前摄像头打开或者处于轮询状态下才启动自预览
                            startCameraPreview(surface);
                        } else {
                            CustomLog.d(TAG, "startRenderLocalVedioSoft::onSurfaceTextureAvailable()摄像头关闭状态，不做打开自预览操作");
                        }
                        // Cleared once a surface is available, whether or not preview started.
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
                    // The local render is stopped before the camera is released. changingCamera is
                    // set first when the local account is still listed as a speaker. This needs
                    // mButelopensdk to be set.
                    SmSdkJNI.SM_SDK_StopLocalVideoRender(streamId);
                    if (mediaType == 1) {
                        if (mButelopensdk.getSpeakerInfoById(mAccountId) != null) {
                            changingCamera = true;
                        }
                        releaseCamera();
                    }
                    // Returning false leaves releasing the SurfaceTexture to this side rather than
                    // to the TextureView.
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
        // A listener attached after the surface already exists is not called for it, so preview is
        // started here directly.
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

    public int startRenderLocalVedioSoft(int streamId, int mediaType, SurfaceView mSurfaceView) {
        CustomLog.d(TAG, "SMSDKControl::startRenderLocalVedioSoft() streamId: " + streamId);
        if (mStatus != 1) {
            CustomLog.e(TAG, "SMSDKControl::startRenderLocalVedioSoft() 未进行初始化，error. return -1");
            return -1;
        }
        // Only camera video (type 1) replaces the stored view, stream id and holder callback.
        if (mediaType == 1) {
            this.mSurfaceView = mSurfaceView;
            mVideoStremId = streamId;
            LocalHolder = mSurfaceView.getHolder();
            if (mLocalSurfaceCallBack != null) {
                CustomLog.d(TAG, "startRenderLocalVedioSoft remove previous callback");
                // The old callback is removed from the new view's holder.
                LocalHolder.removeCallback(mLocalSurfaceCallBack);
                mLocalSurfaceCallBack = null;
            }
            mLocalSurfaceCallBack = new ExtendSurfaceHolderCallBack(new ExtendSurfaceHolderCallBack.SurfaceViewCallBack() {

                @Override
                public void onSurfaceViewCreated(SurfaceHolder holder, int streamId) {
                    CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioSoft::onSurfaceViewCreated() streamId: " + streamId + " | mediaType: " + mediaType);
                    if (mediaType == 1) {
                        CustomLog.d(TAG, " startRenderLocalVedioSoft onSurfaceViewCreated,isCameraOpen:" + String.valueOf(isCameraOpen));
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
            // The stream id is set before the callback is added, so the first event already
            // carries it.
            mLocalSurfaceCallBack.setValues(mVideoStremId);
            LocalHolder.addCallback(mLocalSurfaceCallBack);
            // -3 is PixelFormat.TRANSLUCENT.
            LocalHolder.setFormat(-3);

            // Adding a callback to a surface that already exists does not replay surfaceCreated,
            // so the ready case is handled here.
            if (mSurfaceView.getHolder().getSurface().isValid()) {
                CustomLog.d(TAG, "startRenderLocalVedioSoft surfaceView isValid:" + LocalHolder.getSurface().toString());
                if (mediaType == 1) {
                    CustomLog.d(TAG, " startRenderLocalVedioSoft onSurfaceViewCreated,isCameraOpen:" + String.valueOf(isCameraOpen));
                    // With SVC, preview is never started from this path, but changingCamera is
                    // still cleared.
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
            // Share video (type 3) uses a local callback, so the camera channel's stored callback
            // and view are left unchanged. This callback is never removed by this class.
            SurfaceHolder tmpHolder = mSurfaceView.getHolder();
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
            // Renders now if the surface is ready. Otherwise onSurfaceViewCreated starts rendering
            // later.
            if (mSurfaceView.getHolder().getSurface().isValid()) {
                CustomLog.d(TAG, "startRenderLocalVedioSoft 共享surfaceView isValid:" + tmpHolder.getSurface().toString());
                //开始渲染
                SmSdkJNI.SM_SDK_StartLocalVideoRender(streamId, tmpHolder.getSurface(), 0, 0);
            } else {
                CustomLog.d(TAG, "startRenderLocalVedioSoft 共享 Surface.isValid() false");
                CustomLog.d(TAG, "startRenderLocalVedioSoft 共享 等待onSurfaceViewCreated回调后开始渲染!");
            }
        }
        // Returns 0 for any mediaType other than 1 or 3, without doing anything.
        return 0;
    }

    //摄像头打开标志
    private boolean changingCamera = false;
    /**
     * Defaults to true, so the first render starts preview unless the camera has been marked
     * closed.
     */
    private boolean isCameraOpen = true;

    private int videoUpFecDataCount = 6;//视频发送时，每帧数据分包数量
    private int videoUpFecCheckCount = 0;//视频发送时，每帧校验数据分包数量
    private int videoUpDataSendCount = 0;//视频发送时，一帧数据发送几次到服务器
    private int videoUpCheckSendCount = 0;//视频发送时，一帧校验数据发送几次到服务器
    private int videoUpDataRetransSendCount = 0;//视频发送时，丢包后没有收到服务器的ACK再发送数据的次数
    private int videoUpCheckRetransSendCount = 0;//视频发送时，丢包后没有收到服务器的ACK再发送校验数据的次数
    private int videoUpDataResendCount = 10;//视频发送时，发送完数据包后确认ACK最多的次数

    //文档视频
    private int DocVideoUpFecDataCount = 6;//视频发送时，每帧数据分包数量
    private int DocVideoUpFecCheckCount = 0;//视频发送时，每帧校验数据分包数量
    private int DocVideoUpDataSendCount = 0;//视频发送时，一帧数据发送几次到服务器
    private int DocVideoUpCheckSendCount = 0;//视频发送时，一帧校验数据发送几次到服务器
    private int DocVideoUpDataRetransSendCount = 0;//视频发送时，丢包后没有收到服务器的ACK再发送数据的次数
    private int DocVideoUpCheckRetransSendCount = 0;//视频发送时，丢包后没有收到服务器的ACK再发送校验数据的次数
    private int DocVideoUpDataResendCount = 10;//视频发送时，发送完数据包后确认ACK最多的次数


    /**
     * Audio defaults to 4 data and 6 check packets, one send per frame and 3 retransmits, unlike
     * the video sets, which have no check packets.
     */
    private int audioUpFecDataCount = 4;//音频上传 -FEC数据份数
    private int audioUpFecCheckCount = 6;//音频上传 -FEC校验份数
    private int audioUpDataSendCount = 1;//音频上传 - 一帧数据发送几次到服务器
    private int audioUpCheckSendCount = 0;//音频上传 - 一帧校验数据发送几次到服务器
    private int audioUpDataRetransSendCount = 3;//音频上传 - 丢包后没有收到服务器的ACK再发送数据的次数
    private int audioUpCheckRetransSendCount = 0;//音频上传 - 丢包后没收到服务器的ACK再发送校验数据的次数
    private int audioUpDataResendCount = 10;//音频上传 - RTP 发送完数据包后确认ACK最多的次数

    /*共享相关定义*/
    private int mPollVideoStreamId = -1;
    private String mDeskPublishInfo = "";
    /**
     * Defaults to 0, which selects the soft render path when SVC is off.
     */
    private int mCodecType;
    private int mVideoResourceId = -1;
    private int mVideoSyncId = -1;
}
