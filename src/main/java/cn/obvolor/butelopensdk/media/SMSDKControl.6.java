package cn.obvolor.butelopensdk.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import cn.obvolor.butelopensdk.constconfig.DeviceType;
import cn.obvolor.butelopensdk.constconfig.SettingData;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.obvolor.keyeventwrite.KeyEventWrite;
import com.serenegiant.usb.UVCCamera;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 视频推流使用类
 */
@SuppressWarnings("deprecation")
@NBSInstrumented
public class SMSDKControl{
	private final String TAG = getClass().getName();
	private String mAccountId;
	private Context mContext = null;
	private HashMap<Integer, VideoParameter> mVideoParamMap;
	/** 本地视频预览界面 */
	private SurfaceView mSurfaceView = null;
	/** 发送方摄像头设备 */
	private Camera mCamera = null;
	/** UVC发送方摄像头设备 */
	private UVCCamera mUVCCamera = null;
	
	private int mCodecType = 0;
	/**视频纹理表面*/
	private SurfaceTexture mSurfTex;

	private boolean mSelectUvcCamera = false;
	
	private SMSDKListener mSMSDKListener;
	
	/**用户看的时候是否再看摄像头*/
	private boolean isWatchCamera = false;
	
	private int mStatus = 0;
	private int mCameraIndex = -1;// 摄像头索引
	/** 是否使用UVC摄像头*/
	private boolean useUVCCamera = false;
	private int mCameraOrientation = 0;// 摄像头采集到的数据的方向
	private int mPushFrameOrientation = 0;// 处理成可视方向的数据的方向
	private TextureView mTextureView;
	
	/**
	 * Orders by width, then height, ascending.
	 */
	private class MySize implements Comparable{
		int x;
		int y;
		
		MySize(int x,int y){
			this.x = x;
			this.y = y;
		}
		

		public int compareTo(Object obj){//升序
			MySize size = (MySize)obj;
			if(this.x != size.x){
				return (this.x-size.x);
			}else{
				return (this.y-size.y);
			}
		}

		public String toString(){
			
			return x+"X"+y;
		}
	}

	/**
	 * Returns -1 when not initialized or the preview target fails to attach, -2 when setting
	 * parameters throws, -3 when the preview format is not NV21, -4 when startPreview throws, and
	 * 0 otherwise.
	 */
	public int startCameraPreview(SurfaceHolder surfaceHolder) {
		isWatchCamera = true;
		recoverCameraHandler.removeMessages(0);
		// The earlier message 0 is removed first, so only one stays pending and the 3000 ms delay
		// restarts on each call. This timer and the open flag are set even when the status check
		// below returns -1.
		recoverCameraHandler.sendEmptyMessageDelayed(0, 3000);
		// Size, focus, buffer and startPreview are applied only when this call opened the camera
		// through initCamera returning 0. An already open camera only gets its preview target
		// reattached.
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
		
		if ((mCamera != null) || (this.mSelectUvcCamera && surfaceHolder != null && canGotoInit2Open)) {
			try {
				if (useUVCCamera == false && mSelectUvcCamera == false) {
					if(mSelectUvcCamera == false){
						// Codec type 0 renders into the holder. Any other value renders into
						// mSurfTex.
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
			// The UVC paths return here, before any callback buffer or startPreview.
			if(useUVCCamera||mSelectUvcCamera){//UVC摄像头占位
				return 0;
			}
			// When parameter stays null, imageFormat is 0, which is not NV21, so the call ends
			// with -3.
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
			// NV21 is 12 bits per pixel, so one frame takes width*height*12/8 bytes. For example,
			// 640x480 gives 460800 bytes.
			int bufferSize = previewWidth * previewHeight * bpp / 8;
			CustomLog.i(TAG, "size heigth:" + previewHeight + ",size width:" + previewWidth + ", bpp:" + bpp+ ",bufferSize:"+bufferSize );
			byte[] buf = new byte[bufferSize];
			
			// 设置预览回调，让CPU可以处理预览数据  
			mCamera.addCallbackBuffer(buf);
			// Only one buffer is queued before this. In buffer mode a frame is delivered only when
			// a queued buffer is free.
			mCamera.setPreviewCallbackWithBuffer(mPreviewCallBack);

			//判断摄像头方向和设置摄像头的显示方向
			setCameraDisplayOrientation(mContext, mCameraIndex, mCamera);
			// The display orientation is set before startPreview, using the current screen
			// rotation and mContext, which must be an Activity.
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
	
	private void getCameraOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(mCameraIndex, info);
		// The context must be an Activity, or this cast throws.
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
	     // Front camera, sensor 270, rotation 0: (270+0)%360=270, then (360-270)%360=90 to undo
	     // the mirror. Back camera, sensor 90, rotation 90: (90-90+360)%360=0.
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
		// The flag is cleared and the timer cancelled before the null check, so both happen even
		// when there is no camera.
		recoverCameraHandler.removeMessages(0);
		
		if (mCamera == null) {
			CustomLog.w(TAG, "SMSDKControl::stopCameraPreview() camera == null warning!不用停止");
			return 0;
		}
		
		if(useUVCCamera){
			// The flag is reset before stopping, so it stays false even if stopPreview throws.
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
				// This is applied after mSurfTex, so a TextureView's texture replaces it.
				if(mTextureView != null){
					CustomLog.d(TAG, "mCamera.setPreviewTexture(mSurfTex)");
					mCamera.setPreviewTexture(mTextureView.getSurfaceTexture());
				}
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
			// With no cameras the list holds only -1. An exception part way through returns the
			// indices gathered so far.
			if (count <= 0) {
				CustomLog.e(TAG, "SMSDKControl:getCameraIndexList() error! 无可用摄像头设备");
				list.add(-1);
				return list;
			}
			for (int i = 0; i < count; i++) {
				Camera.getCameraInfo(i, info);
				if (DeviceType.DEVICE_PHONE.equalsIgnoreCase(deviceType)) {
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						// On phones each front camera is inserted at the head, so front cameras
						// come first. For example, 0 back and 1 front give [1, 0].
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
			// "Level" is read as a string and parsed. A missing or non-numeric value is logged and
			// the listener is not called.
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
			// A missing or non-numeric "streamID" is logged and the listener is not called.
			int streamID = Integer.valueOf(NBSJSONObjectInstrumentation.init(info).getString("streamID"));
			if (mSMSDKListener != null) {
				mSMSDKListener.onStatus(42, streamID);
			}
		} catch (Exception ex) {
			CustomLog.e(TAG, "error! handleDeviceLost()" + ex.getMessage());
		}
	}

	private void lockCanvas(SurfaceView surfaceView){
    	if(surfaceView == null){
    		return;
    	}
    	// The canvas is posted unchanged, and only when the lock succeeds.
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
        // The parameter is stored as given, with no snapping to supported sizes, and replaces any
        // earlier entry for this resourceId.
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
        
        // In SVC mode nothing is stored, and the call still returns 0.
        if (SettingData.getInstance().mEnableSVC) {
        	CustomLog.e(TAG, "setVideoParam SVC模式下不处理");
        	return 0;
        }
        //获取camera
        mCamera =  Camera.open(mCameraIndex);
		// The camera is opened only to read its supported sizes and is released below, so mCamera
		// is null again when this returns. Camera.open runs outside the try, so its exception
		// reaches the caller.
		int previewWidth = videoParam.getCapWidth();
		int previewHeight = videoParam.getCapHeight();
		try {
			
			Camera.Parameters parameter;
				parameter = mCamera.getParameters();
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
						int width = getNearResolution(szList, previewWidth, previewHeight).x;
						int height = getNearResolution(szList, previewWidth, previewHeight).y;
						CustomLog.d(TAG, "setVideoParam,getNearResolution,width:" + String.valueOf(width) + " height:" + String.valueOf(height) + " resourceId:"
								+ String.valueOf(resourceId));
						
						// The caller's VideoParameter is changed in place to the nearest supported
						// size before it is stored.
						videoParam.setCapWidth(width);
						videoParam.setCapHeight(height);
						
						mVideoParamMap.put(resourceId, videoParam);
					}
				}
		} catch (Exception ex) {
			// When the lookup fails the map keeps its old entry, and the call still returns 0.
			CustomLog.e(TAG, "setVideoParam," + ex.toString());
		}
		
		mCamera.release();
		mCamera = null;
        return 0;
	}

	/**
	 * Distance is |dx|+|dy|. A strict < keeps the first of equal matches, so on the ascending list
	 * the smaller size wins. For example, for 640x480 with 640x360 (120) and 720x480 (80), 720x480
	 * is chosen. An empty list makes get(0) throw. If every size is 9999 or more away, index 0 is
	 * returned.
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
}
