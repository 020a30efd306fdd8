/*
 * Stand-in for the media engine (com.channelsoft.sipsdk.SmSdkJNI), a vendor JNI library that is
 * not served by any registry. Every call is accepted and answers success: publish and subscribe
 * calls hand out new stream ids, the JSON answers say "result" 0. Nothing is rendered, captured
 * or sent, and no callback is made. GetStreamQosInfo reports fixed figures for the local user.
 */
package com.channelsoft.sipsdk;

import java.util.concurrent.atomic.AtomicInteger;

public class SmSdkJNI {
    private static final AtomicInteger streamIds = new AtomicInteger();
    private static String localAccountId = "";
    private SmSdkCBInterface mCallBack;

    public void setUserCallBack(SmSdkCBInterface callBack) {
        mCallBack = callBack;
    }

    private static int newStreamId() {
        return streamIds.incrementAndGet();
    }

    public static int SM_SDK_Init(String accountId, String rcAddr, String logConfigPath, String logOutPath, String libPath) {
        localAccountId = accountId;
        return 0;
    }

    public static int SM_SDK_JoinMeeting(String meetingId, int upBandwidth, int downBandwidth, int upRetransBwRatio) {
        return 0;
    }

    public static int SM_SDK_LeaveMeeting() {
        return 0;
    }

    public static int SM_SDK_Release() {
        return 0;
    }

    public static int SM_SDK_SetNetInfo(String activeIp, int netType, int speed, int rssi, String other) {
        return 0;
    }

    public static int SM_SDK_SetAdaptionUpBandWidthDetectMaxBW(int maxBw) {
        return 0;
    }

    public static int SM_SDK_SetAdaptionDownBandWidthDetectMaxBW(int maxBw) {
        return 0;
    }

    public static int SM_SDK_PublishCameraVideo(int deviceId, int resourceId, int mediaType, int syncId,
            String param1, String param2, int capFormat, int capWidth, int capHeight, int capFps, int encWidth,
            int encHeight, int encFps, int bitrate, int param3, int param4, int param5, int fecDataCount,
            int fecCheckCount, int dataSendCount, int checkSendCount, int dataRetransSendCount,
            int checkRetransSendCount, int dataResendCount) {
        return newStreamId();
    }

    public static int SM_SDK_PublishRemoteWinCaptureVedio(int deviceId, int resourceId, int mediaType, int syncId,
            String param1, String param2, int capFormat, int capWidth, int capHeight, int capFps, int encWidth,
            int encHeight, int encFps, int bitrate, int param3, int param4, int ppt, int fecDataCount,
            int fecCheckCount, int dataSendCount, int checkSendCount, int dataRetransSendCount,
            int checkRetransSendCount, int dataResendCount) {
        return newStreamId();
    }

    public static int SM_SDK_PublishMicAudio(int deviceId, int resourceId, int mediaType, int syncId, String param,
            int capChannels, int capSampleRate, int capFormat, int capBits, int encSampleRate, int encChannels,
            int encBits, int bitrate, int codec, int fecDataCount, int fecCheckCount, int dataSendCount,
            int checkSendCount, int dataRetransSendCount, int checkRetransSendCount, int dataResendCount) {
        return newStreamId();
    }

    public static int SM_SDK_publishMultiSendStream(String json, String param) {
        return newStreamId();
    }

    public static int SM_SDK_PublishVideo2(int streamType, int resourcesType, int mediaType, Object displayWindow) {
        return newStreamId();
    }

    public static int SM_SDK_PushFrame(int streamId, int type, byte[] data, int length, int orientation) {
        return 0;
    }

    public static int SM_SDK_UnPublish(int streamId) {
        return 0;
    }

    public static int SM_SDK_SubscribeVideo(String userId, int mediaType, int resourceId, int param1, int syncId,
            String param2, int param3, int fecDataCount, int fecCheckCount, int dataSendCount, int checkSendCount,
            int dataRetransSendCount, int checkRetransSendCount, int dataResendCount, int delayTime) {
        return newStreamId();
    }

    public static int SM_SDK_SubscribeVideo2(String userId, int mediaType, int resourceId, int param1, int syncId,
            String param2, int param3) {
        return newStreamId();
    }

    public static int SM_SDK_SubscribeAudio(String userId, int mediaType, int resourceId, int param1, int syncId,
            int param2, String param3, int fecDataCount, int fecCheckCount, int dataSendCount, int checkSendCount,
            int dataRetransSendCount, int checkRetransSendCount, int dataResendCount, int delayTime) {
        return newStreamId();
    }

    public static int SM_SDK_UnSubscribe(int streamId) {
        return 0;
    }

    public static int SM_SDK_PauseRecv(int streamId) {
        return 0;
    }

    public static int SM_SDK_ContinueRecv(int streamId) {
        return 0;
    }

    public static int SM_SDK_PauseSend(int streamId) {
        return 0;
    }

    public static int SM_SDK_ContinueSend(int streamId) {
        return 0;
    }

    public static int SM_SDK_getFrameWorkStreamID(int streamId) {
        return streamId;
    }

    public static int SM_SDK_StartLocalVideoRender(int streamId, Object surface, int width, int height) {
        return 0;
    }

    public static int SM_SDK_StopLocalVideoRender(int streamId) {
        return 0;
    }

    public static int SM_SDK_StartRemoteVideoRender(int streamId, Object surface, int width, int height) {
        return 0;
    }

    public static int SM_SDK_StopRemoteVideoRender(int streamId) {
        return 0;
    }

    public static int SM_SDK_SetDisplayWindow(int streamId, Object surface, int width, int height) {
        return 0;
    }

    public static Object SM_SDK_GetDisplayWindow(int streamId) {
        return null;
    }

    public static int SM_SDK_SetVideoOrientation(int streamId, int orientation) {
        return 0;
    }

    public static int SM_SDK_SetMRDisplayMode(int streamId, int param, int mode) {
        return 0;
    }

    public static int SM_SDK_ChangeCamera(int streamId, String cameraName) {
        return 0;
    }

    public static int SM_SDK_RemoteSpeakerOpenVideo(int streamId) {
        return 0;
    }

    public static int SM_SDK_RemoteSpeakerCloseVideo(int streamId) {
        return 0;
    }

    public static int SM_SDK_SetIsAGC(int isAgc) {
        return 0;
    }

    public static int SM_SDK_GetIsAGC() {
        return 0;
    }

    public static int SM_SDK_AdjustAdapteState(int state) {
        return 0;
    }

    public static String SM_SDK_MsgNotify(int streamId, int type, String json, int length) {
        return "{\"result\":\"0\"}";
    }

    public static int SM_SDK_HandleMSG_Ex2(int type, byte[] data, int length) {
        return 0;
    }

    public static String SM_SDK_GetRenderQosInfo(int streamId) {
        return "{}";
    }

    /** A fixed report: the base figures and the local user's audio (200) and video (100) streams. */
    public static String GetStreamQosInfo() {
        return "{\"BaseInfo\":[{\"AudioStrategy\":\"0\",\"CPU_MEM\":\"0|0\",\"DBWResI\":\"0\",\"DownBW\":\"2048\","
                + "\"DownBWnew\":\"2048\",\"DownSpeed\":\"420\",\"DownSpeedPeak\":\"600\",\"UBWResI\":\"0\","
                + "\"UpBW\":\"1024\",\"UpBWnew\":\"1024\",\"UpSpeed\":\"512\",\"UpSpeedPeak\":\"640\","
                + "\"adptionMode\":\"0\",\"cfnDetectMaxBW\":\"2048\",\"signal\":\"wifi\"}],"
                + "\"StreamQosInfo\":[{\"userid\":\"" + localAccountId + "\",\"upNetSpeed\":\"560|600\","
                + "\"downNetSpeed\":\"0\",\"server\":\"127.0.0.1|8000\",\"A_CAM_200_biteRate\":\"32\","
                + "\"A_CAM_200_zlossInfo\":\"0%\",\"V_CAM_100_zpicFormat\":\"640x360\",\"V_CAM_100_zframRate\":\"15\","
                + "\"V_CAM_100_zbiteRate\":\"480\",\"V_CAM_100_zlossInfo\":\"1%\"}]}";
    }

    public static String SM_SDK_GetVideoDeviceList() {
        return "{\"ret\":\"0\",\"vname\":[]}";
    }

    public static int SM_SDK_SetMeetingCpuAdaptionInfo(int totalCpuRate, int processCpuRate) {
        return 0;
    }

    public static int SM_SDK_SetMemoryInfo(int memoryPercent) {
        return 0;
    }

    public static int SM_SDK_SetRateListConfig(String config) {
        return 0;
    }

    public static int SM_SDK_SetRecvRateConfig(String config) {
        return 0;
    }

    public static int SM_SDK_SetDataShareMode(int mode) {
        return 0;
    }

    public static int SM_SDK_SetCpuAdaptionStat(int stat) {
        return 0;
    }

    public static int SM_SDK_SetRecverWeight(int weight) {
        return 0;
    }

    public static int SM_SDK_SetSpeakerRespondExpectStat(int stat) {
        return 0;
    }

    public static int SM_SDK_setTerminalInfo(String area, String isp) {
        return 0;
    }

    public static int SM_SDK_setRecordServerAddr2(String notifyIp, int notifyPort, String serverId, int length) {
        return 0;
    }

    public static int SM_SDK_startRecord() {
        return 0;
    }

    public static int SM_SDK_stopRecord() {
        return 0;
    }

    public static int SM_SDK_setConvertRecverIPMap(String map) {
        return 0;
    }

    public static int SM_SDK_setUpConvertRelayIPMap(String map) {
        return 0;
    }

    public static int SM_SDK_setDownConvertRelayIPMap(String map) {
        return 0;
    }
}
