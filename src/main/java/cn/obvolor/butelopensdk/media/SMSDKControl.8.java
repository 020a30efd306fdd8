package cn.obvolor.butelopensdk.media;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.butelopensdk.constconfig.ExtendSurfaceHolderCallBack;
import cn.obvolor.butelopensdk.constconfig.ScreenRecordVideoParam;
import cn.obvolor.butelopensdk.constconfig.SettingData;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.log.CustomLog;
import com.channelsoft.sipsdk.SmSdkJNI;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

// Controls the camera, local preview, recording and stream publishing of the SDK.
@NBSInstrumented
public class SMSDKControl {

	/**
	 * mBigImage and mSmallImage are set only by setVideoLoadingImage.
	 */
	private int mBigImage;
	private int mSmallImage;
	/**
	 * 日志标签的TAG
	 */
	private final String TAG = getClass().getName();
	private UVCCamera mUVCCamera;//usb sdk
	private TextureView mTextureView;//本地视频预览的textureView
	private SurfaceView mSurfaceView;//本地视频预览的surfaceView
	private GalnefenOpenSDK mButelopensdk;
	private String mAccountId;
	private int mCodecType;
	private SurfaceTexture mSurfTex;
	private int mStatus = 0;
	private int mCameraIndex = -1;/* 摄像头编号*/
	/**
	 * 视频流ID
	 */
	private int mVideoStremId = -1;
	/**
	 * 表记当前是否正在进行摄像头的切换
	 */
	private boolean changingCamera = false;
	/*设置一个摄像头状态，默认是打开的*/
	private boolean isCameraOpen = true;

	/**
	 * 摄像头旋转角度
	 */
	private int mCameraOrientation = 0;
	/* 推送帧的方向 */
	private int mPushFrameOrientation = 0;

	private int videoUpFecDataCount = 6;
	private int videoUpFecCheckCount = 0;
	private int videoUpDataSendCount = 0;
	private int videoUpCheckSendCount = 0;
	private int videoUpDataRetransSendCount = 0;
	private int videoUpCheckRetransSendCount = 0;
	private int videoUpDataResendCount = 10;
	private int mPollVideoStreamId = -1;
	private String mDeskPublishInfo="";



	// 处理摄像机的链接与断开操作
	private void handleOnConnect(USBMonitor.UsbControlBlock ctrlBlock) {
		// Any previous camera is destroyed before a new one is made, so at most one UVCCamera is
		// held.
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
			CustomLog.d(TAG,"mUVCCamera.open Exception:"+e.toString());
		}
		try {
			// A 1280x720 size asks for format argument 1; every other size asks for 0. If that
			// throws IllegalArgumentException, it is retried once with 0. If the retry also fails,
			// the camera is destroyed, left null, and no preview starts.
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
		// Preview starts only when the holder already has a surface; otherwise the camera stays
		// open without preview. LocalHolder is set only by setMySurfaceView, which must run before
		// this.
		if (LocalHolder.getSurface() != null) {
			CustomLog.d(TAG, "LocalHolder.getSurface() != null");
			setCameraOpenStatus(true);
			if (mSurfaceView != null) {
				mSurfaceView.setBackgroundDrawable(null);
			}
			recoverCameraHandler.sendEmptyMessageDelayed(0, 3000);
			// Codec type 0 draws the preview on the holder surface; any other type uses mSurfTex.
			// mSurfTex is filled only in onSurfaceViewCreated, so that callback must have run
			// first.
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

	private void handleOnDisconnect() {
		// The camera is closed but kept, and the next handleOnConnect destroys it. The holder
		// surface is released only when a camera existed.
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
		// Only 0, 90, 180 and 270 set mPushFrameOrientation; any other angle keeps the previous
		// value, while mCameraOrientation still takes the new one.
		switch (rotation) {
		case 0:
			mPushFrameOrientation = 0;
			break;
		case 90:
			// The back camera swaps 90 and 270, so rotation 90 pushes 270 and rotation 270 pushes
			// 90; 0 and 180 are the same for both cameras.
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
		// The orientation reaches the native side only when mCodecType is not 0; with codec type 0
		// it is only stored.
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
		// On top of the angle, the low units carry mirror and camera side. With mirror, the back
		// camera adds 3 and the other camera 1; without mirror, the back camera adds 2 and the
		// other camera 0. For example, rotation 90 on the back camera with mirror gives 270 + 3 =
		// 273, and rotation 0 on the back camera without mirror gives 2.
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
		// true maps to 1 and false to 0; getIsAgc treats any nonzero result as on.
		int result = SmSdkJNI.SM_SDK_SetIsAGC(isAGC ? 1 : 0);
		CustomLog.d(TAG,"setIsAgc,result:"+result);
	}

	/**
	 * 获取当前自动增益打开状态
	 * @return true为开启自动增益，false为关闭
	 */
	public boolean getIsAgc() {
		CustomLog.d(TAG,"getIsAgc");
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
		// A listener is installed only if the view has none, so a reused TextureView keeps its
		// first listener.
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
					// changingCamera becomes true only while a speaker for mAccountId exists;
					// onSurfaceTextureAvailable resets it to false.
					if(mButelopensdk.getSpeakerInfoById(mAccountId) != null) {
						changingCamera = true;
					}
					releaseCamera();
					// Returning false tells TextureView not to release the SurfaceTexture itself.
					return false;
				}

				@Override
				public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
					CustomLog.d(TAG, "onSurfaceTextureAvailable width="+width+" height="+height);
					CustomLog.d(TAG, " startRenderLocalVedioSoft onSurfaceViewCreated TextureView,isCameraOpen:" + String.valueOf(isCameraOpen));
					// Preview is skipped only when the camera is closed and no poll stream id
					// above 0 is set, so an active poll stream starts preview even with the camera
					// closed.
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

	private SurfaceHolder LocalHolder;
	/**用于本地视频预览，附着在本地预览窗口LocalHolder回调*/
	private ExtendSurfaceHolderCallBack mLocalSurfaceCallBack;
	/**
	 * 设置用于本地视频预览的surfaceView。
	 *
	 * @param localSurfaceView 本地视频预览的surfaceView
	 */
	public  void setMySurfaceView(SurfaceView localSurfaceView) {
		CustomLog.d(TAG, "setMySurfaceView");
		mSurfaceView = localSurfaceView;
		LocalHolder = mSurfaceView.getHolder();
		// the surfaceView is reused
		if(mLocalSurfaceCallBack != null) {
			CustomLog.d(TAG,"setMySurfaceView remove previous callback");
			LocalHolder.removeCallback(mLocalSurfaceCallBack);
			mLocalSurfaceCallBack = null;
		}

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
					// mSurfTex is read back from the native side after SetDisplayWindow and feeds
					// the non-zero codec path in handleOnConnect.
					mSurfTex = (SurfaceTexture)SmSdkJNI.SM_SDK_GetDisplayWindow(streamID);
					CustomLog.d(TAG, "setMySurfaceView onSurfaceViewCreated() startCameraPreview");
					// With SVC enabled, the display window is set but camera preview is not
					// started from here.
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
		// pstrServerID must not be null, since its character length is passed along with it.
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

		// This form always uses stream type 8 and media type 8, the same as publishVideo2(8,
		// iResourcesType, 8, displayWindow).
		int ret = SmSdkJNI.SM_SDK_PublishVideo2(8, iResourcesType, 8, displayWindow);
		return ret;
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
		// Publishing proceeds only when mStatus is 1; otherwise -1 is returned with no native
		// call.
		if(mStatus == 1) { // 表示初始化成功之后，进行发布流，否则返回-1、
			// The SVC path publishes through publishCameraMultiSendStream with mDeskPublishInfo,
			// so sourceName and mpublishVideoParam are not used there. The other path needs a
			// non-null mpublishVideoParam.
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
		// Returns -1 for a null or empty reply and -2 when the reply is not JSON. It returns -3
		// when "result" is missing or not all digits, so a negative value such as "-5" also gives
		// -3. Otherwise it returns the parsed number. Digits beyond int range make parseInt throw
		// NumberFormatException, which is not caught here.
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

	private boolean isNumeric(String str){
		// The whole string must be ASCII digits, so an empty string, which optString returns for a
		// missing key, gives false.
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

}
