package cn.obvolor.butelopensdk.media;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.butelopensdk.constconfig.DeviceRunEnvironment;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.util.CpuUsageUtil;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;
import com.channelsoft.sipsdk.SmSdkJNI;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.serenegiant.usb.DeviceFilter;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName SMSDKControl
 * @Description sdk 多媒体相关处理
 */
@NBSInstrumented
public class SMSDKControl {
    private final String TAG = getClass().getName(); // 日志tag

    private SurfaceView mSurfaceView; // 本地视频的surfaceview
    /**
     * -1 is also the lookup key in getVideoParam(). Until a camera is chosen, the 640x360 default
     * applies unless the map has an entry for -1.
     */
    private int mCameraIndex = -1; // 摄像头的序列号：默认为-1
    private boolean isCameraOpen = true; // 摄像头是否打开，默认打开
    private GalnefenOpenSDK mButelopensdk = null;
    private List<DeviceFilter> mFilter; // USB摄像头过滤器集合

    /**
     * These defaults stay in effect until setMediaAdaptiveParam() parses a full configuration.
     */
    private int upBandwidth = 8000; // 上行带宽
    private int downBandwidth = 8000; // 下行带宽
    private int upRetransBwRatio = 20; // 上行重传带宽比例
    private int downRetransBwRatio = 20; // 下行重传带宽比例
    // 普通视频参数
    // 上行fec数据包数目
    private int videoUpFecDataCount = 6;
    // 上行fec校验包数目
    private int videoUpFecCheckCount = 0;
    // 上行数据包发送频率
    private int videoUpDataSendCount = 0;
    // 上行校验包发送频率
    private int videoUpCheckSendCount = 0;
    // 上行重传数据包发送频率
    private int videoUpDataRetransSendCount = 0;
    // 上行重传校验包发送频率
    private int videoUpCheckRetransSendCount = 0;
    // 上行数据包重传次数
    private int videoUpDataResendCount = 10;

    // 文档视频参数
    // 上行fec数据包数目
    private int DocVideoUpFecDataCount = 6;
    // 上行fec校验包数目
    private int DocVideoUpFecCheckCount = 0;
    // 上行数据包发送频率
    private int DocVideoUpDataSendCount = 0;
    // 上行校验包发送频率
    private int DocVideoUpCheckSendCount = 0;
    // 上行重传数据包发送频率
    private int DocVideoUpDataRetransSendCount = 0;
    // 上行重传校验包发送频率
    private int DocVideoUpCheckRetransSendCount = 0;
    // 上行数据包重传次数
    private int DocVideoUpDataResendCount = 10;

    // 音频参数
    // 上行fec数据包数目
    private int audioUpFecDataCount = 4;
    // 上行fec校验包数目
    private int audioUpFecCheckCount = 6;
    // 上行数据包发送频率
    private int audioUpDataSendCount = 1;
    // 上行校验包发送频率
    private int audioUpCheckSendCount = 0;
    // 上行重传数据包发送频率
    private int audioUpDataRetransSendCount = 3;
    // 上行重传校验包发送频率
    private int audioUpCheckRetransSendCount = 0;
    // 上行数据包重传次数
    private int audioUpDataResendCount = 10;

    // 视频下行参数
    // 下行fec数据包数目
    private int videoDownFecDataCount = 6;
    // 下行fec校验包数目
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
    // 下行fec校验包数目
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

    private boolean mIsBigStream = false; // 是否大流

    private HashMap<Integer, VideoParameter> mVideoParamMap; // 视频参数

    private SMSDKListener mSMSDKListener;// 监听器，执行回调方法

    /**
     * This is created fresh on each setCpuInfo() call.
     */
    private Timer setCpuTimer; // 周期性查询并设置的定时器
    private TimerTask setCpuTimerTask; // 周期性查询并设置的定时器任务，查询cpu占用率，并设置给SDK内核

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
            // All ten sub-objects are fetched before any field is assigned. A missing section
            // therefore aborts before anything changes.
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

            // Every value is read with getString and then parsed, so the JSON may carry either
            // "8000" or 8000. Each getString still throws if its key is absent.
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

        // A JSONException is logged and still yields 0. Fields assigned before the missing key
        // keep their new values and later ones keep the old. A non-numeric value throws
        // NumberFormatException, which is not caught here and reaches the caller.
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
        	// Resource 2 falls back to 4:3 (640x480) and every other id to 16:9 (640x360). The
        	// default is built fresh on each call and never stored in mVideoParamMap.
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
        // Only id 999 gets a fallback (640x480, 15 fps, 600). Any other unmapped id returns null,
        // so callers must check.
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
    	// The body runs 20 ms later on the UI thread, so parent sizes are read then, not when this
    	// method is called.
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
	                // Integer arithmetic truncates: the multiplication happens first, then the
	                // division drops any remainder.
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
	                // The cast assumes the surface sits inside a FrameLayout. Gravity only takes
	                // effect with FrameLayout params.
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
    	// The sampler is initialised before the timer starts so that the first reading has a
    	// baseline.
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
	            // The 85% total and 65% process thresholds only control logging. Every valid
	            // reading is still pushed to the native layer.
	            if (totalCPuRate >= 85 || currentProcessRate >= 65) {
	                CustomLog.d(TAG, "totalCpu:" + String.valueOf(totalCPuRate)
	                        + " selfCpu:" + String.valueOf(currentProcessRate));
	            }
	            // -1 marks a failed sample. The native call is skipped unless both rates are
	            // valid.
	            if (-1 != totalCPuRate && -1 != currentProcessRate)
	                SmSdkJNI.SM_SDK_SetMeetingCpuAdaptionInfo(totalCPuRate,
	                        currentProcessRate);
	        }
	    };
	    // The first run is immediate and then repeats every 5 s on the Timer's own background
	    // thread, not the UI thread.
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
            // The overload level is forwarded unchanged under status 43. A missing listener simply
            // drops it.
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
            // The payload is passed through as an unparsed string under status 50.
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
            // If no camera stream matches, the id is tried as a document-video stream and
            // isDocFlag becomes 1, even when that lookup also finds nothing.
            if (null == accountId) {
                accountId = mButelopensdk.getAccountIdByDocVideoStreamId(streamId);
                isDocVideo = 1;
            }
            JSONObject jsBody = new JSONObject(js.getString("info"));
            int eventId = jsBody.getInt("eventId");
            JSONObject jsResult = new JSONObject();
            // With a null accountId, org.json's put removes the key, so the result then carries
            // only isDocFlag.
            jsResult.put("accountId", accountId);
            jsResult.put("isDocFlag", isDocVideo);

            // Only eventId 1 is reported (status 47). All other events are parsed and dropped.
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
            // The level is bucketed in steps of about one sixth of 100. For example 40 gives 2, 90
            // gives 5, and anything above 99 gives 6.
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
            // When no account matches the stream, the level is set on this fresh, unregistered
            // SpeakerInfo. The callback below still fires, with a null account.
            SpeakerInfo speakerInfo = new SpeakerInfo();
            if (null != accountId)
                speakerInfo = mButelopensdk.getSpeakerByAccountId(accountId);
            // This can only be reached when an accountId exists but has no speaker registered.
            if (speakerInfo == null) {
                CustomLog.d(TAG,"handleNotifyVolumeUpdate,speakerInfo==null");
                return;
            }
            speakerInfo.setVolumeLevel(volumeNum);
            // 将回调传上去，46：当前发言音量
            if (null != mSMSDKListener) {
                // Environment 7 also receives the raw left value, formatted as "accountId,left".
                // Other environments get just the account id.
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
            // The fields arrive as strings and are parsed with parseInt. A non-numeric value is
            // caught below and logged, and nothing is reported.
            int NetWorkStatus = Integer.parseInt(dataToFramework.getString("NetWorkStatus"));
            String userId = dataToFramework.getString("userId");
            int resId = Integer.parseInt(dataToFramework.getString("resId"));
            // Only resource ids 100 and 300 are reported. Others are dropped silently.
            if (resId == 100 || resId == 300) {
                if (null != mSMSDKListener) {
                    // The bundle is comma-joined as "status,userId,resId", so a userId containing
                    // a comma breaks positional parsing on the receiving side.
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
        // This only records the flag. No native call is made here.
        mIsBigStream = isBigStream;
        return 0;
    }

    /**
     * @param filter USB摄像头过滤器集合
     * @Description 设置使用的UVC摄像头过滤器
     */
    public void setUseUVCCamera(List<DeviceFilter> filter) {
        // The caller's list is stored as given, so later changes to that list are seen here.
        mFilter = filter;
    }

}
