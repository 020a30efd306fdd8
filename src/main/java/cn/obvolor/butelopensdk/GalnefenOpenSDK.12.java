package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.MpuInfo;
import cn.obvolor.butelopensdk.constconfig.MpuSpeaker;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.pushstream.PollAndPushControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class GalnefenOpenSDK {

    private int mMeetingControlOperation;
    private MeetingInfo mMeetingInfo;
    private PollAndPushControl mPollAndPushControl;
    private SMSDKControl mSMSDKControl;
    private String mWantMasterId;
    private final String TAG = getClass().getName();
    private int mMeetingShowType = 1;
    private boolean mFirstOpenCamera = true;
    private boolean mWhiteBoardFlag = true;
    private boolean mPollFlag = true;

    /**
     * Returns -1 if any speaker or stream entry is not a JSON object; speakers added before that
     * point stay in mMeetingInfo, and the MPU streams are then not handled. A missing speakers
     * array is not an error: MPU streams are still handled and 0 is returned.
     */
    private int initSpeakerInfo(Cmd cmd) {
        int interActInfo;
        CustomLog.i(this.TAG, "GalnefenOpenSDK::initSpeakerInfo()");
        JSONArray speakers = cmd.getSpeakers();
        if (speakers != null) {
            try {
                for (int i = 0; i < speakers.length(); i++) {
                    JSONObject speakerJson = speakers.optJSONObject(i);
                    if (speakerJson != null) {
                        CustomLog.d(this.TAG, "开始构造发言者信息   " + i);
                        SpeakerInfo speakerInfo = new SpeakerInfo("", "");
                        String userId = speakerJson.optString("userId");
                        speakerInfo.setAccountId(userId);
                        speakerInfo.setAccountName(speakerJson.optString("userName"));
                        // The master is always treated as interacting (1), whatever interActInfo
                        // the entry carries.
                        if (speakerJson.optString("userId").equals(this.mMeetingInfo.mMeetingMasterAccountId)) {
                            interActInfo = 1;
                        } else {
                            interActInfo = speakerJson.optInt("interActInfo");
                        }
                        speakerInfo.setInterActInfo(interActInfo);
                        speakerInfo.setSpeakerType(2);
                        speakerInfo.setScreenShareInfo(speakerJson.optInt("screenShareInfo"));
                        // The speaker is added before its streams are parsed; the streams are
                        // added to the same object afterwards.
                        this.mMeetingInfo.addSpeaker(speakerInfo);
                        CustomLog.d(this.TAG, "开始构造发言者流信息");
                        JSONArray streamArray = speakerJson.optJSONArray("streams");
                        if (streamArray == null) {
                            CustomLog.d(this.TAG, "该发言者无流信息");
                        } else {
                            for (int i2 = 0; i2 < streamArray.length(); i2++) {
                                JSONObject streamJson = streamArray.getJSONObject(i2);
                                // The stream's extraInfo is stored on cmd, replacing the previous
                                // stream's value. Every Cmd.getShareType, getVideoParam and
                                // getSyncId call below reads it back from cmd, so this must run
                                // before them.
                                cmd.setExtraInfo(streamJson.optString("extraInfo"));
                                StreamInfo streamInfo = new StreamInfo();
                                int resourceId = streamJson.optInt("resourceId");
                                int mediaType = SpeakerInfo.ParseStpMediaTypeToSM(streamJson.optInt("mediaType"));
                                streamInfo.setShareType(Cmd.getShareType(cmd.getExtraInfo()));
                                if (mediaType == 1) {
                                    // The camera is marked closed (2) in an audio meeting (show
                                    // type 0), and for the local account once mFirstOpenCamera is
                                    // false. Video parameters are stored only when the camera is
                                    // marked open.
                                    if (this.mMeetingShowType == 0) {
                                        CustomLog.d(this.TAG, "initSpeakerInfo，mMeetingShowType==MEETING_TYPE_AUDIO,将摄像头置为关闭状态");
                                        speakerInfo.setCamStatus(2);
                                    } else if (speakerInfo.getAccountId().equals(this.mMeetingInfo.accountId) && !this.mFirstOpenCamera) {
                                        CustomLog.d(this.TAG, "initSpeakerInfo，mFirstOpenCamera==false,将摄像头置为关闭状态");
                                        speakerInfo.setCamStatus(2);
                                    } else {
                                        CustomLog.d(this.TAG, "解析到视频流的发布信息,将摄像头置为打开状态");
                                        speakerInfo.setCamStatus(1);
                                        speakerInfo.setVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
                                    }
                                } else if (mediaType == 2) {
                                    CustomLog.d(this.TAG, "解析到音频流的发布信息,将麦克风置为打开状态");
                                    speakerInfo.setMICStatus(1);
                                } else if (mediaType == 3) {
                                    speakerInfo.setDocVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
                                }
                                streamInfo.setResourcesId(resourceId);
                                try {
                                    streamInfo.setSyncId(Cmd.getSyncId(cmd.getExtraInfo()));
                                } catch (Exception unused) {
                                    CustomLog.e(this.TAG, "error! streamJson.optString(CmdKey.SYNC_ID)" + streamJson.optString("extraInfo"));
                                    // A syncId that cannot be parsed is stored as -1, and the
                                    // stream is still added.
                                    streamInfo.setSyncId(-1);
                                }
                                streamInfo.setMediaType(mediaType);
                                CustomLog.d(this.TAG, "添加发言者 " + i + " 的流信息: " + streamInfo.toString());
                                speakerInfo.addStreamInfo(resourceId, streamInfo);
                            }
                            CustomLog.d(this.TAG, "构造发言者及流信息结束  " + i + ":" + speakerInfo.toString());
                        }
                    }
                }
                CustomLog.i(this.TAG, "GalnefenOpenSDK::initSpeakerInfo() 完成 ");
                this.mMeetingInfo.LogSpeakersInfo();
            } catch (JSONException e) {
                CustomLog.e(this.TAG, "GalnefenOpenSDK::initSpeakerInfo() error! " + e.toString());
                return -1;
            }
        }
        handleMpuStreams(cmd);
        return 0;
    }

    /**
     * Entries that are not objects still add an MpuSpeaker with no streams. A non-object stream
     * entry aborts the whole parse, and nothing is added to mMeetingInfo.
     */
    private void handleMpuStreams(Cmd cmd) {
        JSONArray mpuSpeakers = cmd.getMpuSpeakers();
        List<MpuSpeaker> mpuSpeakerList = new ArrayList<>();
        if (mpuSpeakers != null) {
            try {
                for (int i = 0; i < mpuSpeakers.length(); i++) {
                    MpuSpeaker mpuSpeaker = new MpuSpeaker();
                    JSONObject speakerJson = mpuSpeakers.optJSONObject(i);
                    if (speakerJson != null) {
                        mpuSpeaker.userId = speakerJson.optString("userId");
                        mpuSpeaker.userName = speakerJson.optString("userName");
                        mpuSpeaker.mpuSeq = speakerJson.optInt("sequence");
                        JSONArray streamArray = speakerJson.optJSONArray("streams");
                        if (streamArray == null) {
                            CustomLog.d(this.TAG, "该发言者无mpu流信息");
                        } else {
                            for (int i2 = 0; i2 < streamArray.length(); i2++) {
                                JSONObject streamJson = streamArray.getJSONObject(i2);
                                MpuInfo mpuInfo = new MpuInfo();
                                mpuInfo.pageNumber = streamJson.optInt("pNo");
                                mpuInfo.resourceId = streamJson.optInt("resourceId");
                                mpuInfo.mediaType = SpeakerInfo.ParseStpMediaTypeToSM(streamJson.optInt("mediaType"));
                                JSONObject attrJson = streamJson.optJSONObject("attr");
                                if (attrJson != null) {
                                    mpuInfo.frame = attrJson.optInt("frame");
                                    mpuInfo.bitRate = attrJson.optInt("bitRate");
                                    JSONObject dpiJson = attrJson.optJSONObject("dpi");
                                    if (dpiJson != null) {
                                        mpuInfo.width = dpiJson.optInt("width");
                                        mpuInfo.height = dpiJson.optInt("height");
                                    }
                                    mpuInfo.codec = attrJson.optString("codec");
                                }
                                mpuSpeaker.mpuInfoList.add(mpuInfo);
                            }
                        }
                    }
                    mpuSpeakerList.add(mpuSpeaker);
                }
            } catch (JSONException e) {
                CustomLog.e(this.TAG, "GalnefenOpenSDK::initSpeakerInfo() mpuSpeakers error! " + e.toString());
                return;
            }
        }
        // Only the MPU speaker with the highest sequence number is kept
        int maxSeq = -1;
        MpuSpeaker topSpeaker = null;
        for (int i4 = 0; i4 < mpuSpeakerList.size(); i4++) {
            if (mpuSpeakerList.get(i4).mpuSeq > maxSeq) {
                maxSeq = mpuSpeakerList.get(i4).mpuSeq;
                topSpeaker = mpuSpeakerList.get(i4);
            }
        }
        if (topSpeaker != null) {
            // The chosen speaker is appended, so calling this again adds another entry to
            // mpuSpeakerList.
            this.mMeetingInfo.mpuSpeakerList.add(topSpeaker);
        }
        mpuSpeakerList.clear();
    }

    private void subscribeStreams() {
        CustomLog.i(this.TAG, "GalnefenOpenSDK::subscribeStreams() 解析所有流信息订阅流");
        for (int i = 0; i < this.mMeetingInfo.getSpeakers().size(); i++) {
            SpeakerInfo speakerInfo = (SpeakerInfo) this.mMeetingInfo.getSpeakers().get(i);
            String accountId = speakerInfo.getAccountId();
            CustomLog.e(this.TAG, "userId=" + accountId + "mMeetingInfo.accountId=" + this.mMeetingInfo.accountId);
            if (accountId.equals(this.mMeetingInfo.accountId)) {
                CustomLog.d(this.TAG, "GalnefenOpenSDK::subscribeStreams() 针对自己的流信息，不做处理。");
            } else if (this.mMeetingInfo.mpuMode != 1 || accountId.equals(this.mMeetingInfo.mMeetingMasterAccountId) || speakerInfo.getInterActInfo() != 2) {
                int syncId = speakerInfo.getSyncId();
                Map<Integer, StreamInfo> map = speakerInfo.getmStreamsInfo();
                for (Map.Entry<Integer, StreamInfo> entry : map.entrySet()) {
                    StreamInfo value = entry.getValue();
                    int mediaType = value.getMediaType();
                    CustomLog.i(this.TAG, "GalnefenOpenSDK::subscribeStreams() mediaType=" + mediaType + "streamInfo =" + value.toString());
                    // -999 means no subscription was attempted
                    int streamId = -999;
                    int shareType = value.getShareType();
                    if (mediaType == 1) {
                        CustomLog.d(this.TAG, "GalnefenOpenSDK::subscribeStreams()中不处理视频订阅");
                    } else if (this.mWhiteBoardFlag && shareType != -1 && shareType != 0) {
                        streamId = this.mSMSDKControl.subscribe2(accountId, mediaType, value.getResourcesId(), syncId, shareType);
                        CustomLog.d(this.TAG, "subscribe2 streamId=" + streamId);
                    } else {
                        streamId = this.mSMSDKControl.subscribe(accountId, mediaType, value.getResourcesId(), syncId);
                    }
                    // A returned id of zero or below means the subscribe call failed; the stream
                    // id and the mic/camera status are then left unchanged.
                    if (streamId <= 0 && streamId != -999) {
                        CustomLog.w(this.TAG, "GalnefenOpenSDK::subscribeStreams() 订阅流失败. mediaType: " + mediaType + " | streamId: " + streamId);
                    } else {
                        CustomLog.i(this.TAG, "GalnefenOpenSDK 订阅流成功. mediaType: " + mediaType + " | streamId: " + streamId);
                        value.setStreamId(streamId);
                        if (mediaType == 1) {
                            CustomLog.d(this.TAG, "GalnefenOpenSDK::subscribeStreams() 存在视频流，摄像头置为打开状态");
                            speakerInfo.setCamStatus(1);
                            if (speakerInfo.getVideoStatus() == 2) {
                                CustomLog.d(this.TAG, "GalnefenOpenSDK::subscribeStreams() 视频画面关闭状态，暂停订阅");
                                pauseSubscribe(accountId, 1);
                            }
                        } else if (mediaType == 2) {
                            CustomLog.d(this.TAG, "GalnefenOpenSDK::subscribeStreams()  存在音频流发布，将麦克风置为打开状态");
                            speakerInfo.setMICStatus(1);
                        }
                    }
                }
            } else {
                CustomLog.w(this.TAG, "当前发言者不在互动状态，不处理音视频流");
            }
        }
        CustomLog.i(this.TAG, "GalnefenOpenSDK::subscribeStreams() 订阅流结束 ");
    }

    private void handleNotifyMasterMeetingModeResp(Cmd cmd) {
        int status = cmd.getStatus();
        CustomLog.i(this.TAG, "GalnefenOpenSDK::handleNotifyMasterMeetingModeResp() status: " + status);
        this.mMeetingControlOperation = 0;
        // On success the style toggles between 1 and 2; any value other than 1 becomes 1. The
        // pending operation is cleared before the callback runs.
        if (status == 0) {
            if (this.mMeetingInfo.mMeetingStyle == 1) {
                this.mMeetingInfo.mMeetingStyle = 2;
            } else {
                this.mMeetingInfo.mMeetingStyle = 1;
            }
            CustomLog.i(this.TAG, "设置会议模式成功 mCurMeetingInfo.mMeetingStyle: " + this.mMeetingInfo.mMeetingStyle);
            callbackChangeMeetingModeOperation(true, cmd);
            return;
        }
        CustomLog.i(this.TAG, "设置会议模式失败！");
        callbackChangeMeetingModeOperation(false, cmd);
    }

    private void handleMasterSetUserStartSpeakOnMicResp(Cmd cmd) {
        int status = cmd.getStatus();
        this.mMeetingControlOperation = 0;
        CustomLog.i(this.TAG, "GalnefenOpenSDK::handleMasterSetUserStartSpeakOnMicResp() 主持人指定发言回应: " + status);
        if (status == 0) {
            CustomLog.i(this.TAG, "主持人指定发言成功");
            callbackMasterSetUserStartSpeakOperation(true, cmd);
            return;
        }
        CustomLog.w(this.TAG, "主持人指定发言失败");
        callbackMasterSetUserStartSpeakOperation(false, cmd);
    }

    /**
     * The pending operation tells the two requests apart: 25 is open, 26 is close. Any other value
     * gets no callback. The operation is cleared only after the callbacks, unlike the other
     * handlers.
     */
    private void handleUserAskForOperateLoudspeakerResp(Cmd cmd) {
        int status = cmd.getStatus();
        CustomLog.i(this.TAG, "GalnefenOpenSDK::handleUserAskForOperateLoudspeakerResp() 用户申请操作扬声器回应: " + status);
        if (status == 0) {
            CustomLog.i(this.TAG, "用户操作扬声器成功");
            if (this.mMeetingControlOperation == 25) {
                handleAskForOpenLoudSpeakerResp(true, cmd);
            } else if (this.mMeetingControlOperation == 26) {
                // Notification 97 is sent only for a successful close, and before the close
                // callback.
                handleNotifyListenerListOnNotify(97, null);
                handleAskForCloseLoudSpeakerResp(true, cmd);
            }
        } else {
            CustomLog.w(this.TAG, "用户操作扬声器失败");
            if (this.mMeetingControlOperation == 25) {
                handleAskForOpenLoudSpeakerResp(false, cmd);
            } else if (this.mMeetingControlOperation == 26) {
                handleAskForCloseLoudSpeakerResp(false, cmd);
            }
        }
        this.mMeetingControlOperation = 0;
    }

    private void handleMasterSetUserStopSpeakOnMicResp(Cmd cmd) {
        int status = cmd.getStatus();
        this.mMeetingControlOperation = 0;
        CustomLog.i(this.TAG, "handleMasterSetUserStopSpeakOnMicResp 主持人指定停止发言回应：" + status);
        if (status == 0) {
            CustomLog.i(this.TAG, "主持人指定停止发言成功");
            callbackMasterSetUserStopSpeakOperation(true, cmd);
            return;
        }
        CustomLog.w(this.TAG, "主持人指定停止发言失败");
        callbackMasterSetUserStopSpeakOperation(false, cmd);
    }

    private void handleMasterKickUserResp(Cmd cmd) {
        int status = cmd.getStatus();
        this.mMeetingControlOperation = 0;
        CustomLog.i(this.TAG, "handleMasterKickUserResp 主持人踢人回应：" + status);
        if (status == 0) {
            CustomLog.i(this.TAG, "主持人指定停止发言成功");
            callbackMasterKickUserOperation(true, cmd);
            return;
        }
        CustomLog.w(this.TAG, "主持人指定停止发言失败");
        callbackMasterKickUserOperation(false, cmd);
    }

    private void handleMasterTransferMasterIdResp(Cmd cmd) {
        int status = cmd.getStatus();
        int meetingId = cmd.getMeetingId();
        String newMasterId = cmd.getNewMasterId();
        String newMasterName = cmd.getNewMasterName();
        this.mMeetingControlOperation = 0;
        CustomLog.i(this.TAG, "handleMasterTransferMasterIdResp 主持人移交主持权限回应：" + status);
        // When the meeting id does not match, the pending operation is still cleared, but master
        // and role stay unchanged and no callback is made.
        if (meetingId != this.mMeetingInfo.meetingId) {
            CustomLog.e(this.TAG, "handleMasterTransferMasterIdResp 会议号不一致 mMeetingInfo.meetingId=" + this.mMeetingInfo.meetingId + " meetingId=" + meetingId);
        } else if (status == 0) {
            CustomLog.i(this.TAG, "handleMasterTransferMasterIdResp 主持人移交主持权限成功");
            CustomLog.d(this.TAG, "handleMasterTransferMasterIdResp 切换参会角色为普通参会方");
            this.mMeetingInfo.mMeetingMasterAccountId = newMasterId;
            this.mMeetingInfo.mMeetingMasterName = newMasterName;
            // After a successful transfer the local side becomes an ordinary participant (role 1).
            this.mMeetingInfo.mCurrentRole = 1;
            callbackMasterTransferMasterIdOperation(true, cmd);
        } else {
            CustomLog.w(this.TAG, "主持人移交主持权限失败");
            // A failed transfer clears the requested master id.
            this.mWantMasterId = "";
            callbackMasterTransferMasterIdOperation(false, cmd);
        }
    }

    /**
     * Returns the name of the first speaker with this account id, or "" when none matches,
     * including when str is null.
     */
    private String getAccountNameByAccountId(String str) {
        List<SpeakerInfo> speakers = getSpeakers();
        for (int i = 0; i < speakers.size(); i++) {
            if (speakers.get(i).getAccountId().equals(str)) {
                return speakers.get(i).getAccountName();
            }
        }
        return "";
    }

    private void handleServerNoticeMasterIdChanged(Cmd cmd) {
        String newMasterId = cmd.getNewMasterId();
        String newMasterName = cmd.getNewMasterName();
        int meetingId = cmd.getMeetingId();
        CustomLog.i(this.TAG, "GalnefenOpenSDK::handleServerNoticeMasterIdChanged 收到服务器通知终端移交主持人权限命令  newMasterId: " + newMasterId + " |newMasterName:" + newMasterName);
        if (this.mMeetingInfo.meetingId != meetingId) {
            CustomLog.e(this.TAG, "handleServerNoticeMasterIdChanged 会议号不一致 mMeetingInfo.meetingId=" + this.mMeetingInfo.meetingId + " meetingId=" + meetingId);
            return;
        }
        this.mMeetingInfo.mMeetingMasterAccountId = newMasterId;
        this.mMeetingInfo.mMeetingMasterName = newMasterName;
        // newMasterId must not be null here. The role becomes 2 only when the new master is the
        // local account, and 1 otherwise.
        if (newMasterId.equals(this.mMeetingInfo.accountId)) {
            CustomLog.d(this.TAG, "handleServerNoticeMasterIdChanged 切换参会角色为主持人");
            this.mMeetingInfo.mCurrentRole = 2;
        } else {
            CustomLog.d(this.TAG, "handleServerNoticeMasterIdChanged 切换参会角色为普通参会方");
            this.mMeetingInfo.mCurrentRole = 1;
        }
        // Listeners are notified after the master fields and role have been updated, so they see
        // the new values.
        handleNotifyListenerListOnNotify(94, cmd);
        // Notification 105 is sent only when poll-and-push control exists and polling is enabled.
        if (this.mPollAndPushControl != null && this.mPollFlag) {
            handleNotifyListenerListOnNotify(105, "");
        }
    }
}
