package cn.obvolor.butelopensdk.media;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.usb.UsbDevice;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.Toast;
import cn.obvolor.butelopensdk.constconfig.DeviceType;
import cn.obvolor.butelopensdk.constconfig.SettingData;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;
import com.channelsoft.sipsdk.SmSdkJNI;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.obvolor.keyeventwrite.KeyEventWrite;
import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;

import java.io.IOException;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SMSDKControl {
	private final String TAG = this.getClass().getName();
	private Context mContext;
	private TextureView mTextureView;
	private SurfaceView mSurfaceView;
	private Camera mCamera;
	private String mAccountId;
	private int mCodecType;
	private List<DeviceFilter> mFilter;
	private SurfaceTexture mSurfTex;
	private USBMonitor mUSBMonitor;
	private UVCCamera mUVCCamera;
	private int cameraTypeBoth = 0;
	private int cameraTypeUvcCamera = 1;
	private int cameraTypeSystemCamera = 2;
	private final Object mSync = new Object();
	private String mDeviceType = DeviceType.DEVICE_M1S;
	private boolean mSelectUvcCamera = false;
	private boolean isWatchCamera = false;
	/**
	 * SM SDK的状态，1初始化成功，0未初始化
	 */
	private int mStatus;
	/**
	 * -1 means no camera index has been chosen.
	 */
	private int mCameraIndex = -1;
	private boolean mCameraIsOpen = false;
	private boolean changingCamera = false;
	private boolean isSpeaking = false;
	private boolean isCameraOpen = true;
	private boolean useUVCCamera = false;
	private boolean mIsBigStream = false;
	/**
	 * -1 means no poll stream is published.
	 */
	private int mPollVideoStreamId = -1;

	public int subscribe2(String uid, int mType, int spId, int countryCode,int bigOrSmall) {
		CustomLog.d(TAG, "SMSDKControl::subscribe2() userID: " + uid + " | meidaType: " + mType + " | resourceID: "
				+ spId + " | syncId: " + countryCode);
		int result = -1;

		if (mStatus != 1) {
			CustomLog.e(TAG, "SMSDKControl::subscribe() 未进行初始化，error. return -1");
			return result;
		}

		// Only the value 6 selects type 9; every other value, including 0, selects 11. countryCode
		// is passed in the sync id position.
		if (bigOrSmall == 6)
			result = SmSdkJNI.SM_SDK_SubscribeVideo2(uid, 9, spId, 2, countryCode, null, 0);
		else
			result = SmSdkJNI.SM_SDK_SubscribeVideo2(uid, 11, spId, 2, countryCode, null, 0);
		return result;
	}

	public int getFrameWorkStreamID(int streamid){
		CustomLog.d(TAG,"SMSDKControl::getFrameWorkStreamID() srtreamid: "+streamid);
		if(mStatus != 1){
			CustomLog.e(TAG,"SMSDKControl::subscribe() 未进行初始化，error. return -1");
			return -1;
		}
		int result= SmSdkJNI.SM_SDK_getFrameWorkStreamID(streamid);
		return result;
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
		CustomLog.d(TAG, "SMSDKControl::unPublish() streamId: " + steamId);
		int result = -1;
		if (mStatus != 1) {
			CustomLog.e(TAG, "SMSDKControl::unPublish() 未进行初始化，error. return -1");
			return result;
		}
		result = SmSdkJNI.SM_SDK_UnPublish(steamId);
		CustomLog.d(TAG,"SMSDKControl::unPublish () result:"+String.valueOf(result));
		// The poll stream id is cleared even when UnPublish fails.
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
		CustomLog.d(TAG, "SMSDKControl::setSpeakStatus() 设置是否发言： " + isSpeaking +" isOpenCamera:"+isOpenCamera);
		// When not speaking, the camera state is left unchanged.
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

	public String getStreamQosInfo() {
		CustomLog.d(TAG, "SMSDKControl::getStreamQosInfo() ");
		String qosTotalJsonStr = "";

		if (mStatus != 1) {
			CustomLog.e(TAG, "SMSDKControl::getStreamQosInfo() 未进行初始化，error. return -1");
			// Returns an empty string, not -1, when not initialized.
			return qosTotalJsonStr;
		}
		qosTotalJsonStr = SmSdkJNI.GetStreamQosInfo();
		return qosTotalJsonStr;
	}

	/**
	 * 获取streamId对应的播放通路的视频信息
	 */
	public VideoParameter getRenderVideoInfo(int streamId) {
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
		CustomLog.d(TAG, "SMSDKControl::initCamera()");
		if (mStatus != 1) {
			CustomLog.e(TAG, "SMSDKControl::initCamera() 未进行初始化，error. return -1");
			return -1;
		}
		// Returns 0 without doing anything when a camera is already open.
		if (mCameraIsOpen) {
			CustomLog.w(TAG, "SMSDKControl::initCamera() 摄像头已经初始化，不用进行初始化");
			return 0;
		}
		if (mSelectUvcCamera) {
			recoverCameraHandler.removeMessages(0);
			if (mUSBMonitor == null) {
				mUSBMonitor = new USBMonitor(mContext, mOnDeviceConnectListener);
				synchronized (mSync) {
					if (mUSBMonitor != null) {
						mUSBMonitor.register();
					}
				}
			} else {
				// The system camera is released before requesting permission for the UVC device,
				// so both are not held at once.
				if (mCamera != null) {
					closeCamera();
					releaseCamera(cameraTypeSystemCamera);
				}
				// Only the first device matching the first filter is used.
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
		// The UVC path always returns 0, even when no device is connected and only the toast is
		// shown.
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
				// Unless a camera switch is in progress, the index is reset to the first entry of
				// the list, so a previously chosen index is not kept.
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

		// The surface view branch runs only for codec type 0. With any other codec type, a set
		// texture view is hidden instead. Nothing is hidden during a camera switch.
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
		// Removing before re-posting keeps at most one pending message 0, due 3000 ms after the
		// latest call. initCamera and releaseCamera cancel it.
		recoverCameraHandler.sendEmptyMessageDelayed(0, 3000);
		// isOpenCam is true only when this call opened the camera. If a camera is already open,
		// the size, focus, buffer and startPreview steps below are skipped.
		if (mCamera == null && initCamera() == 0) {
			isOpenCam = true;
		}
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
						// Codec type 0 previews into the caller's texture; any other codec type
						// uses mSurfTex.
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
							// The size is set without checking psize. setParameters throws on an
							// unsupported size, and that is caught below as -2.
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
			// NV21 is 12 bits per pixel, so the buffer is w*h*3/2 bytes; for 640x480 that is
			// 640*480*12/8 = 460800 bytes.
			int size = (w * h * bigp) / 8;

			CustomLog.i(TAG, "size heigth:" + h + ",size width:" + w + ", bpp:" + bigp + ",bufferSize:" + size);

			// Only one buffer is queued. With setPreviewCallbackWithBuffer, frames are dropped
			// while no buffer is queued, so the callback has to hand this buffer back.
			byte[] buf = new byte[size];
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

}
