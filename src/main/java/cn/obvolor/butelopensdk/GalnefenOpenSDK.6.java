package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.DeviceRunEnvironment;
import cn.obvolor.butelopensdk.constconfig.MpuInfo;
import cn.obvolor.butelopensdk.constconfig.MpuSpeaker;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.whiteboard.GeoMetryControl;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the SDK that turns meeting-server commands for screen sharing, main speaker, stream
 * requests and MPU streams into local state changes and listener notifications. Every handler
 * reads mMeetingInfo without a null check, so it must be set before any command arrives.
 */
@NBSInstrumented
public class GalnefenOpenSDK {
    private final String TAG = this.getClass().getName();
    /**
     * Code of the request still waiting for its server reply. It decides which handler gets the
     * next stream response and is reset to 0 after each response.
     */
    private int mMeetingControlOperation;
    private GeoMetryControl mGeoMetryControl;
    private SMSDKControl mSMSDKControl;
    private ScreenShareControl mScreenShareControl;
    private MeetingInfo mMeetingInfo;
    /**
     * 是否是请求分享桌面
     */
    private boolean mIsAskForSharing;

    /**
     * When this is 6, a successful document stream request goes on to startPublishDocVideo. Any
     * other value only notifies 109.
     */
    private int msharingType;

    /**
     * 请求开始屏幕分享或服务器回应结果
     */
    private void handleServerReturnApplayForSharingResult(Cmd cmd) {
        CustomLog.i(TAG, "处理申请开始屏幕分享结果  status: "+cmd.getStatus());
        // Any non-negative status counts as success here, while the main speaker reply below
        // accepts only 0.
        if (cmd.getStatus() >= 0) {
            CustomLog.i(TAG, "申请开始屏幕分享成功");
            // The share control is told the result only when mIsAskForSharing is false: 0 on
            // success, 3 on failure.
            if (!mIsAskForSharing && mScreenShareControl != null) {
                mScreenShareControl.responseApplyForStart(0);
            }
            int callerId = cmd.getMeetingId();
            String accountId = cmd.getAccountId();
            String accountName = cmd.getUserName();
            CustomLog.i(TAG, "处理申请开始屏幕分享结果 meetingId: "+callerId+" | userId: "+accountId+" |userName: "+accountName);
            // The early returns below skip the reset at the end, so mIsAskForSharing keeps its
            // value after them.
            if (callerId != mMeetingInfo.meetingId) {
                CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
                return;
            }
            SpeakerInfo speaker = getSpeakerInfoById(accountId);
            if (null == speaker) {
                CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: "+accountId);
                return;
            }
            // Screen share status 1 means sharing and 2 means not sharing. Setting it again is
            // refused so a repeated command changes nothing.
            if (speaker.getScreenShareStatus() == 1) {
                CustomLog.e(TAG, "error! 当前已经在屏幕分享! screen: "+speaker.getScreenShareStatus());
                return;
            }
            speaker.setScreenShareInfo(1);
        } else {
            CustomLog.i(TAG, "申请开始屏幕分享失败");
            if (mScreenShareControl != null && !mIsAskForSharing) {
                mScreenShareControl.responseApplyForStart(3);
            }
        }
        mIsAskForSharing = false;
    }

    /**
     * 会议服务器通知屏幕分享用户产生
     */
    private void handleServerNoticeStartScreenSharing(Cmd cmd) {
        int callerId = cmd.getMeetingId();
        String accountId = cmd.getAccountId();
        String accountName = cmd.getUserName();
        CustomLog.i(TAG, "处理服务器下发的新屏幕分享用户产生 meetingId: "+callerId+" | userId: "+accountId+" |userName: "+accountName);
        // Commands for another meeting are dropped, as in every handler here.
        if (callerId != mMeetingInfo.meetingId) {
            CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
            return;
        }
        SpeakerInfo speaker = getSpeakerInfoById(accountId);
        if (null == speaker) {
            CustomLog.e(TAG, "error! 服务器通知的屏幕分享用户没有发言 userId: "+accountId);
            return;
        }
        if (speaker.getScreenShareStatus() == 1) {
            CustomLog.e(TAG, "error! 当前用户已经在屏幕分享: "+speaker.getAccountId()+" | screen "+speaker.getScreenShareStatus());
            return;
        }
        speaker.setScreenShareInfo(1);
        CustomLog.i(TAG, "通知UI端新屏幕分享产生。  meetingId: "+callerId+" | userId: "+accountId+" |userName: "+accountName);
        // The status is set before listeners get 58, so they already see the user as sharing.
        handleNotifyListenerListOnNotify(58, cmd);
    }

    /***
     * 服务器通知屏幕分享用户断开（只发给自己）
     */
    private void handleServerReturnSharingResult(Cmd cmd) {
        int callerId = cmd.getMeetingId();
        String accountId = cmd.getAccountId();
        String accountName = cmd.getUserName();
        CustomLog.i(TAG, "服务器通知屏幕分享用户断开  meetingId: "+callerId+" | userId: "+accountId+" |userName: "+accountName);
        if (callerId != mMeetingInfo.meetingId) {
            CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
            return;
        }
        // This command must name our own account, and accountId must not be null or equals throws.
        if (!accountId.equals(mMeetingInfo.accountId)) {
            CustomLog.e(TAG, "STP error! 服务器通知屏幕分享用户断开 应该只发给自己");
            return;
        }
        SpeakerInfo speaker = getSpeakerInfoById(accountId);
        if (null == speaker) {
            CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: " + accountId);
            return;
        }
        if (speaker.getScreenShareStatus() == 2) {
            CustomLog.e(TAG, "error! 当前没有进行屏幕分享! screen: "+speaker.getScreenShareStatus());
            return;
        }
        // Order matters: mark stopped, force-stop local capture with reason 1, stop publishing the
        // stream found by resource 300, then notify 45.
        speaker.setScreenShareInfo(2);
        if (mScreenShareControl != null) {
            mScreenShareControl.forceStopSharing(1, "未发言");
        }
        // 取消发布屏幕分享流
        mSMSDKControl.unPublish(speaker.getStreamIdByResource(300));
        handleNotifyListenerListOnNotify(45, null);
    }

    /**
     * 服务器通知屏幕分享用户失效
     * @param cmd
     */
    private void handleServerNoticeStopScrrenSharing(Cmd cmd) {
        int callerId = cmd.getMeetingId();
        String accountId = cmd.getAccountId();
        String accountName = cmd.getUserName();
        CustomLog.i(TAG, "处理服务器下发屏幕分享用户失效 meetingId: "+callerId+" | userId: "+accountId+" |userName: "+accountName);
        if (callerId != mMeetingInfo.meetingId) {
            CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
            return;
        }
        SpeakerInfo speaker = getSpeakerInfoById(accountId);
        if (null == speaker) {
            CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: " + accountId);
            return;
        }
        if (speaker.getScreenShareStatus() != 1) {
            CustomLog.e(TAG, "error! 当前该用户没有进行屏幕分享: "+speaker.getAccountId()+" | screen "+speaker.getScreenShareStatus());
            return;
        }
        // Whiteboard data is cleared before the status changes and listeners get 59.
        if (mGeoMetryControl != null) {
            mGeoMetryControl.clearData(0);
        }
        speaker.setScreenShareInfo(2);
        handleNotifyListenerListOnNotify(59, cmd);
    }

    /**
     * 主持人设置主讲人回应命令
     * @param cmd
     */
    private void handleSetMainSpeakerResp(Cmd cmd) {
        CustomLog.i(TAG, "处理收到主持人设置主讲人回应命令 status: "+cmd.getStatus());
        // Only status 0 counts as success. Any other value, negative or positive, reports failure.
        if (cmd.getStatus() == 0) {
            callbackMasterSetMainSpeakerOperation(true, cmd);
        } else {
            callbackMasterSetMainSpeakerOperation(false, cmd);
        }
    }

    /**
     * 服务器通知新主讲人
     * @param cmd
     */
    private void handleServerNoticeNewMainSpeaker(Cmd cmd) {
        int callerId = cmd.getMeetingId();
        String speakerId = cmd.getAccountId();
        String speakerName = cmd.getUserName();
        CustomLog.i(TAG, "处理收到服务器下发的新主讲人产生 meetingId: "+callerId+" | speakerId: "+speakerId+" |speakerName: "+speakerName);

        if (callerId != mMeetingInfo.meetingId) {
            CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
            return;
        }
        SpeakerInfo speaker = getSpeakerInfoById(speakerId);
        if (null == speaker) {
            CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: "+speakerId);
            return;
        }
        // Speaker type 1 marks the main speaker and 2 removes that mark. A user who is not
        // speaking is ignored.
        speaker.setSpeakerType(1);
        handleNotifyListenerListOnNotify(60, cmd);
    }

    /**
     * 服务器通知主讲人失效
     * @param cmd
     */
    private void handleServerNoticeMainSpeakerInvalid(Cmd cmd) {
        int callerId = cmd.getMeetingId();
        String speakerId = cmd.getAccountId();
        String speakerName = cmd.getUserName();
        CustomLog.i(TAG, "处理收到服务器下发的新主讲人产生 meetingId: "+callerId+" | speakerId: "+speakerId+" |speakerName: "+speakerName);

        if (callerId != mMeetingInfo.meetingId) {
            CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
            return;
        }
        SpeakerInfo speaker = getSpeakerInfoById(speakerId);
        if (null == speaker) {
            CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: "+speakerId);
            return;
        }
        speaker.setSpeakerType(2);
        handleNotifyListenerListOnNotify(61, cmd);
    }

    /***
     * 处理申请开、取消关摄像头,麦克风,发布、取消发布流回应命令
     */
    private void handleAskOpertionStreamResp(Cmd cmd) {
        int status = cmd.getStatus();
        boolean isSuccess = false;
        CustomLog.i(TAG, "处理发布、取消发布流回应命令。 status: "+cmd.getStatus()+" mMeetingControlOperation="+mMeetingControlOperation);
        if (0 == status) {
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        // In run environments 7 and 1, mic and camera replies (21, 22, 11, 12) are ignored, and
        // only these environments handle the document stream reply (34).
        if (DeviceRunEnvironment.mDeviceRunEnvironment != 7 &&
                DeviceRunEnvironment.mDeviceRunEnvironment != 1) {
            if (mMeetingControlOperation == 21) {
                handleAskForOpenMicResp(isSuccess,cmd);
            } else if (mMeetingControlOperation == 22) {
                handleAskForCloseMicResp(isSuccess,cmd);
            } else if (mMeetingControlOperation == 11) {
                handleAskForOpenCameraResp(isSuccess,cmd);
            } else if (mMeetingControlOperation == 12) {
                handleAskForCloseCameraResp(isSuccess,cmd);
            } else if (mMeetingControlOperation == 24) {
                handlePublishOrUnpublishResp(isSuccess,cmd);
            } else if (mMeetingControlOperation == 32) {
                handlePublishOrUnpublishWhiteBoardResp(isSuccess,cmd);
            } else if (mMeetingControlOperation == 25) {
                handleAskForOpenLoudSpeakerResp(isSuccess,cmd);
            } else if (mMeetingControlOperation == 26) {
                handleAskForCloseLoudSpeakerResp(isSuccess,cmd);
            }
        } else if (mMeetingControlOperation == 24) {
            handlePublishOrUnpublishResp(isSuccess,cmd);
        } else if (mMeetingControlOperation == 32) {
            handlePublishOrUnpublishWhiteBoardResp(isSuccess,cmd);
        } else if (mMeetingControlOperation == 25) {
            handleAskForOpenLoudSpeakerResp(isSuccess,cmd);
        } else if (mMeetingControlOperation == 26) {
            handleAskForCloseLoudSpeakerResp(isSuccess,cmd);
        } else if (mMeetingControlOperation == 34) {
            // 申请发布文档流的回应
            if (isSuccess) {
                if (msharingType == 6) {
                    startPublishDocVideo();
                } else {
                    handleNotifyListenerListOnNotify(109, null);
                }
            } else {
                CustomLog.d(TAG, "申请发布文档流失败");
                handleNotifyListenerListOnNotify(108, "申请发布文档流失败");
            }
        }
        // Reset on every path, so a late or repeated reply with no pending request does nothing.
        mMeetingControlOperation = 0;
    }

    /**
     * 处理服务器下发MPU Server 发布、取消发布流
     * @param cmd
     */
    private void handleServerNoticeMPUStreamChanged(Cmd cmd) {
        int callerId = cmd.getMeetingId();
        String speakerId = cmd.getAccountId();
        String speakerName = cmd.getUserName();
        CustomLog.i(TAG, "处理收到服务器下MPU Server 发布、取消发布流 " +
                " meetingId: "+callerId+" | userId: "+speakerId+" |userName: "+speakerName);

        if (callerId != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
            return;
        }

        // mpuSpeakerList holds at most one speaker, and index 0 is the current one. A different
        // user replaces it, and its old streams are dropped.
        MpuSpeaker speaker;
        boolean isSameSpeaker = false;
        if (mMeetingInfo.mpuSpeakerList.size() > 0) {
            String mpuSpeakerId = mMeetingInfo.mpuSpeakerList.get(0).userId;
            // speakerId must not be null here.
            if (speakerId.equals(mpuSpeakerId)) {
                CustomLog.d(TAG, "当前视讯号已经发布流，更新流信息");
                isSameSpeaker = true;
            } else {
                CustomLog.d(TAG, "当前视讯号与已有的发布流视讯号不一致，更新发言者");
                mMeetingInfo.mpuSpeakerList.clear();
            }
        } else {
            CustomLog.d(TAG, "还没有MPU SERVER发布流");
            mMeetingInfo.mpuSpeakerList.clear();
        }
        int operatorType = cmd.getStreamOperatorType();
        // A cancel for a speaker not already stored returns before anything is added, so the list
        // stays empty or cleared.
        if (!isSameSpeaker && operatorType == 2) {
            CustomLog.e(TAG, "没有与该发言者对应的MPU流，不处理取消发布");
            return;
        }
        if (!isSameSpeaker) {
            speaker = new MpuSpeaker();
            speaker.userId = speakerId;
            speaker.userName = speakerName;
            mMeetingInfo.mpuSpeakerList.add(speaker);
        }
        JSONArray streamsInfo;
        try {
            if (operatorType == 1) {
                CustomLog.i(TAG, "解析 operatorType 为发布MPU流");
                streamsInfo = cmd.getStreams();
                if (streamsInfo == null) {
                    CustomLog.d(TAG, "该发言者无mpu流信息");
                } else {
                    for (int mpuStreamCount = 0; mpuStreamCount < streamsInfo.length(); mpuStreamCount++) {
                        JSONObject stream = streamsInfo.getJSONObject(mpuStreamCount);
                        MpuInfo mpuStream = new MpuInfo();
                        // org.json opt getters give 0 or "" for missing keys, so absent fields are
                        // stored as 0 or "", not rejected.
                        mpuStream.pageNumber = stream.optInt("pNo");
                        mpuStream.resourceId = stream.optInt("resourceId");
                        // The media type is converted with SpeakerInfo.ParseStpMediaTypeToSM
                        // before it is stored.
                        mpuStream.mediaType = SpeakerInfo.ParseStpMediaTypeToSM(stream.optInt("mediaType"));
                        JSONObject attribute = stream.optJSONObject("attr");
                        if (attribute != null) {
                            mpuStream.frame = attribute.optInt("frame");
                            mpuStream.bitRate = attribute.optInt("bitRate");
                            JSONObject dpiObject = attribute.optJSONObject("dpi");
                            if (dpiObject != null) {
                                mpuStream.width = dpiObject.optInt("width");
                                mpuStream.height = dpiObject.optInt("height");
                            }
                            mpuStream.codec = attribute.optString("codec");
                        }
                        // A stream with the same pNo and resourceId as a stored one is skipped.
                        // For example, pNo 1 with resourceId 300 arriving twice is stored once.
                        boolean isStreamExists = false;
                        for (int i = 0; i < mMeetingInfo.mpuSpeakerList.get(0).mpuInfoList.size(); i++) {
                            MpuInfo tempStream = mMeetingInfo.mpuSpeakerList.get(0).mpuInfoList.get(i);
                            if (tempStream.pageNumber == mpuStream.pageNumber &&
                                    tempStream.resourceId == mpuStream.resourceId) {
                                boolean isItself = speakerId.equals(mMeetingInfo.mpuSpeakerList.get(0).userId);
                                if (isItself) {
                                    isStreamExists = true;
                                    break;
                                }
                            }
                        }
                        if (!isStreamExists) {
                            CustomLog.e(TAG, "添加流 pNo:" + mpuStream.pageNumber);

                            mMeetingInfo.mpuSpeakerList.get(0).mpuInfoList.add(mpuStream);
                        } else {
                            CustomLog.e(TAG, "当前pNo:" + mpuStream.pageNumber + " 已经添加，不处理!");
                        }
                    }
                }
                // Sent even when the command carries no streams.
                handleNotifyListenerListOnNotify(112, cmd);
            } else if (operatorType == 2) {
                CustomLog.i(TAG, "解析 operatorType 为取消发布MPU流");
                streamsInfo = cmd.getStreams();
                if (streamsInfo == null) {
                    CustomLog.d(TAG, "该发言者无mpu流信息");
                } else {
                    for (int mpuStreamCount = 0; mpuStreamCount < streamsInfo.length(); mpuStreamCount++) {
                        JSONObject stream = streamsInfo.getJSONObject(mpuStreamCount);
                        int pNo = stream.optInt("pNo");
                        int resourceId = stream.optInt("resourceId");
                        SpeakerInfo.ParseStpMediaTypeToSM(stream.optInt("mediaType"));
                        List<MpuInfo> mpuStreamList = mMeetingInfo.mpuSpeakerList.get(0).mpuInfoList;
                        for (int i = 0; i < mpuStreamList.size(); i++) {
                            // A stored stream is removed if either its pNo or its resourceId
                            // matches the cancelled one.
                            if (mpuStreamList.get(i).pageNumber == pNo || mpuStreamList.get(i).resourceId == resourceId) {
                                CustomLog.d(TAG, "删除对应的MPU流信息");
                                mpuStreamList.remove(i);
                            }
                        }
                    }
                }
                handleNotifyListenerListOnNotify(113, cmd);
            }

        } catch (Exception e) {
            CustomLog.e(TAG, "MPU流解析错误 e=" + e.toString());
        }
    }
}
