package cn.obvolor.butelopensdk.media;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;
import cn.obvolor.butelopensdk.MeetingInfo;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;
import com.channelsoft.sipsdk.SmSdkJNI;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SMSDKControl {
    /**
     * 当前类名称
     */
    private final String TAG = getClass().getName();

    private Context mContext;

    private int mMeetingId;
    private String mAccountId;

    private int mCodecType;
    // Selected is UVC Camera. default is false(正在使用 UVC camera)
    private boolean mSelectUvcCamera = false;

    private Camera mCamera;
    private int mStatus = StatusCode.NOT_INIT;

    /**
     * 摄像头index
     */
    private int mCameraIndex = -1;

    /**
     * 摄像头是否打开
     */
    private boolean isCameraOpen = true;

    /**
     * 网络带宽
     */
    private int upBandwidth = 8000;
    private int downBandwidth = 8000;

    /**
     * 重传率
     */
    private int upRetransBwRatio = 20;
    /**
     * These FEC and resend counts are passed unchanged to every poll camera publish.
     */
    private int videoUpFecDataCount = 6;
    private int videoUpFecCheckCount = 0;
    private int videoUpDataSendCount = 0;
    private int videoUpCheckSendCount = 0;
    private int videoUpDataRetransSendCount = 0;
    private int videoUpCheckRetransSendCount = 0;
    private int videoUpDataResendCount = 10;

    /**
     * 轮询视频参数
     */
    private VideoParameter mPollVideoParameter;
    private List<String> mVideoDeviceList;
    private List<String> mBigStreamList;

    private MeetingInfo mMeetingInfo;
    /**
     * -1 means no poll stream is published. Only values above 0 are treated as a live stream.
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

    private String mDeskPublishInfo = "";

    public void startRenderPollVideo(SurfaceView mSurfaceView){
        CustomLog.d(TAG, "startRenderPollVideo mPollVideoStreamId=" + mPollVideoStreamId);
        // Renders only a published poll stream. A failed publish or stopRenderPollVideo leaves the
        // id at or below 0, and then nothing is rendered.
        if (mPollVideoStreamId > 0){
            startRenderLocalVedio(mPollVideoStreamId, 1, mSurfaceView);
        }else{
            CustomLog.e(TAG,"startRenderPollVideo \u53d1\u5e03\u6d41\u5931\u8d25\u6216\u4e0d\u5728\u63a8\u6d41\u72b6\u6001\uff0c\u4e0d\u5f00\u542f\u6e32\u67d3!");
            return;
        }
    }

    public int stopRenderPollVideo(){
        CustomLog.d(TAG, "SMSDKControl::stopRenderPollVideo() ");
        if (mStatus != StatusCode.INIT) {
            CustomLog.e(TAG, "SMSDKControl::stopRenderLocalVedio() \u672a\u8fdb\u884c\u521d\u59cb\u5316\uff0cerror. return -1");
            return -1;
        }
        // Only clears the id. No JNI call is made, so any stop on the native side has to happen
        // somewhere else.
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
            // Capture and encode size and fps both come from the same getVideoParam(999) values.
            // mediaSourceId and videoParameter are only logged. This branch differs from the one
            // below only in the argument that is 0 here and 1 there.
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
        // A result above 0 marks the poll stream as active. startRenderPollVideo and the
        // foreground camera reopen both check for that.
        return mPollVideoStreamId;
    }

    private boolean isInBigStreamList(String accountId){
        // mBigStreamList is null until setBigStream runs, so this must not be called before it.
        // Matching uses equals.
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
        // Stores the caller's list itself rather than a copy, so isInBigStreamList sees any later
        // changes the caller makes to it.
        mBigStreamList = accountIdList;
        // Every speaker is put in the small stream unless the first loop removes it from this
        // list. The first loop only removes accounts that it set to big.
        List<String> copyList = mMeetingInfo.getSpeakersAccountIdList();
        SpeakerInfo speakerInfo;
        int streamId = 0;
        int result = 0;
        for (int i = 0; i < accountIdList.size(); i++) {
            CustomLog.d(TAG, "\u7b2c" + String.valueOf(i) + "\u4e2a\u89c6\u8baf\u53f7\uff1a" + accountIdList.get(i));
            // Display mode 2 is used for big and mode 0 for small. Only a speaker that has stream
            // info under 100 gets a JNI call; the others are only logged. Your own account is
            // never changed here.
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
                copyList.remove(accountIdList.get(i));
            }else {
                CustomLog.d(TAG, "speakerInfo\u4e3a\u7a7a\u6216\u662f\u81ea\u5df1\uff0c\u4e0d\u505a\u5904\u7406");
            }

        }
        // 将所有的视讯号从大流队列中拿出，加入到小流队列
        for (int i = 0; i < copyList.size(); i++) {
            // Whatever is left in copyList after the first loop is switched to the small stream.
            // The own-account check here compares with mAccountId, not with
            // mMeetingInfo.accountId.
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
        this.mMeetingId = mMeetingId;
        // Setting the id also joins the meeting at once, using the bandwidth and retransmit fields
        // as they are at that moment (8000, 8000 and 20 unless changed). Those values must be set
        // before this call.
        SmSdkJNI.SM_SDK_JoinMeeting(String.valueOf(this.mMeetingId), upBandwidth, downBandwidth, upRetransBwRatio);
    }


    public int setIsSendAudio(int streamId,boolean isSend){
        CustomLog.d(TAG, "setIsSendAudio streamId=" + streamId + " isSend=" + isSend);
        // true resumes sending on the stream and false pauses it. The JNI result is returned as
        // is.
        if (isSend) {
            return SmSdkJNI.SM_SDK_ContinueSend(streamId);
        } else {
            return SmSdkJNI.SM_SDK_PauseSend(streamId);
        }
    }

    public void reSetContext(Context context){
        CustomLog.d(TAG, "reSetContext");
        this.mContext = context;
    }

    /**
     * Return codes: -1 for an empty or null reply, -2 when the reply is not JSON, -3 when "result"
     * is not numeric, and otherwise the parsed "result".
     */
    public int setIsSubscribe(int streamId, boolean isSubscribe){
        JSONObject json = new JSONObject();
        // The native side addresses the stream by its framework id, not by the SDK stream id
        // passed in.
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
        // json is always a JSONObject here, so the instrumented toString is the branch that runs.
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
        // paramLen counts Java chars, not encoded bytes, so it equals the byte count only for
        // ASCII-only text.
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

        // qosListInfo is spliced in as raw JSON text, so it must already be a valid JSON value. An
        // array "[...]" gives {"cmdID":2,"val":[...]}. Unlike the JSONObject calls, this message
        // is sent with type 0.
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

    public void isAppBackGround(boolean isBackGround) {
        CustomLog.d(TAG, "isAppBackGround isBackGround=" + isBackGround);
        // Going to the background only records the flag. The preview is reopened only on return to
        // the foreground, when no Camera is held and either the camera should be on or a poll
        // stream is live.
        mIsAppBackGround = isBackGround;
        // 从后台切换到前台，摄像头未打开时需要重新打开
        if (!isBackGround && mCamera == null && (isCameraOpen || mPollVideoStreamId > 0))
        {
            CustomLog.d(TAG, "\u5207\u5230\u524d\u53f0\uff0c\u9700\u8981\u6253\u5f00\u6444\u50cf\u5934");
            startCameraPreview();
        }

    }


    public void setUseUVCCamera(boolean useUVCCamera) {
        CustomLog.d(TAG, "setUseUVCCamera useUVCCamera=" + useUVCCamera);
        mSelectUvcCamera = useUVCCamera;
        if (mSelectUvcCamera) mCameraIndex = 2; // UVC 摄像头使用下标 2
        // Disabling UVC leaves mCameraIndex unchanged. setCodecType(0) runs whether the flag is
        // true or false.
        setCodecType(0);
    }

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
            // Success only when "result" is "0". Any other code, numeric or not, becomes -3.
            // setIsSubscribe works differently and hands back the numeric code.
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

    public List<String> getVideoDeviceList(){
        CustomLog.d(TAG,"getVideoDeviceList");
        List<String> videoDeviceList = new ArrayList<String>();
        String cameraInfo = SmSdkJNI.SM_SDK_GetVideoDeviceList();
        CustomLog.d(TAG, "Camera info:"+cameraInfo);
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(cameraInfo);
            String ret = jsonObject.optString("ret");
            // A "ret" other than "0" gives an empty list, and so does a JSON parse error.
            if ("0".equals(ret)){
                JSONArray names = jsonObject.optJSONArray("vname");
                if (names!=null){
                    for (int i=0;i< names.length();i++){
                       // currentCameraName changes only when "CameraFront" is listed. Otherwise it
                       // keeps its previous value.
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
        // Replaced on every call, even when the result is empty.
        mVideoDeviceList = videoDeviceList;
        return videoDeviceList;
    }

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
        // data must not be null, because its length is read here.
        int ret = SmSdkJNI.SM_SDK_HandleMSG_Ex2(4,data,data.length);
        CustomLog.d(TAG,"setStpCallBackData2RelayAgent result="+ret);
        return ret;
    }

    /**
     * 将分贝值换算为 0~100 的音量等级
     */
    private int getVolumeLevel(double db){
        int level;
        // Maps decibels onto a 0..100 level in three bands. From -60 to -10 dB the scale is linear
        // up to 90: -35 dB gives (25 / 50) * 90 = 45. Above -10 dB the level is db + 100, so -5 dB
        // gives 95, and anything at 0 dB or above is capped at 100. Below -60 dB the level is 0.
        // The two bands meet at about 90, so there is no jump at -10 dB.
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
     * Gated methods require exactly INIT. NOT_INIT and RELEASE both make them return -1.
     */
    private class StatusCode {
        private static final int NOT_INIT = 0;
        private static final int INIT = 1;
        private static final int RELEASE = 6;
    }

    private class MySize implements Comparable {
        MySize(int w, int h) {
            x = w;
            y = h;
        }

        @Override
        public int compareTo(Object another) {
            // another must be a MySize, otherwise the cast throws ClassCastException.
            MySize tmp = (MySize) another;
            if (this.x != tmp.x) {
                // Orders by width, then by height. 640X480 sorts before 1280X720, and 640X360
                // before 640X480.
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
        /**
         * The codes are not in order: 49 follows 31 and 50 is used further down. Check every value
         * before adding a code so that none is used twice.
         */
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
}
