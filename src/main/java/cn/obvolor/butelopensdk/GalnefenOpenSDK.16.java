package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.DeviceRunEnvironment;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.pushstream.PollAndPushControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.whiteboard.GeoMetryControl;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.Map;

@NBSInstrumented
public class GalnefenOpenSDK {
    private final String TAG = getClass().getName();

    private SMSDKControl mSMSDKControl; // 媒体服务sdk控制接口实例

    private MeetingInfo mMeetingInfo; // 会议信息

    private int mMeetingControlOperation;// 用于区别当前命令操作类型
    private PollAndPushControl mPollAndPushControl;// 轮询推流控制接口实例
    private ScreenShareControl mScreenShareControl;// 屏幕共享控制接口实例
    private GeoMetryControl mGeoMetryControl; // 白板控制接口
    // 会议显示模式
    private int mMeetingShowType = 1;
    // 摄像头首次需要打开
    private boolean mFirstOpenCamera = true;
    // 默认打开麦克风
    private boolean mOpenMic = true;
    // 默认开启外部采集的摄像头
    private boolean mOuterCameraState = true;

    // 判断是否轮询
    private boolean mPollFlag = true;

    // UI是否上报申请发言成功
    private boolean mIsUIAskforSpeak = false;
    // 标识是由于主持人指定发言申请成功
    private boolean mMasterAskForSpeak = false;

    // 标识语音模式
    private boolean mVoiceMode = false;

    /**
     * 接受到新发言者产生命令
     */
    private void handleSpeakerOnLine(Cmd cmd) {
        String accountId = cmd.getAccountId();
        String userName = cmd.getUserName();
        CustomLog.i(TAG, "处理新发言者产生命令，我的ID = " + mMeetingInfo.accountId + " cmd的ID= " + accountId);

        // Commands about our own account are dropped here, because our own speaking is handled by
        // the start and stop speak commands.
        if (mMeetingInfo.accountId.equalsIgnoreCase(accountId)) {
            CustomLog.e(TAG, "error! 根据接口协议自己不应该收到新发言者是自己的命令！");
            return;
        }

        // A duplicate online command is ignored, so the speaker entry and any interaction flag
        // already set are kept.
        if (null != getSpeakerInfoById(accountId)) {
            CustomLog.w(TAG, "error! 该发言者已存在于发言列表，不应该再次收到其作为新发言者产生的命令！");
            return;
        }

        SpeakerInfo info = new SpeakerInfo();
        info.setAccountId(accountId);
        info.setAccountName(userName);
        info.setSpeakerType(2);
        info.setSpeakerState(1);

        // 判断主持人默认为互动方
        if (accountId.equals(mMeetingInfo.mMeetingMasterAccountId)) {
            CustomLog.d(TAG, "主讲方开始发言，默认就是互动状态！");
            info.setInterActInfo(1);
        }

        mMeetingInfo.addSpeaker(info);

        // With mpuMode 0 every new speaker is reported as callback 31. With mpuMode 1 only the
        // master is reported. Any other mode adds the speaker without a callback.
        if (mMeetingInfo.mpuMode == 0) {
            handleNotifyListenerListOnNotify(31, cmd);
        } else if (mMeetingInfo.mpuMode == 1) {
            // MPU模式下只有主持人回调给UI
            if (accountId.equals(mMeetingInfo.mMeetingMasterAccountId)) {
                CustomLog.d(TAG, "主持人默认为互动方，回调给UI开始发言");
                handleNotifyListenerListOnNotify(31, cmd);
            }

        }

        CustomLog.i(TAG, "处理新发言者产生命令结束");
    }

    /**
     * 收到发言者失效命令
     */
    private void handleSpeakerOffLine(Cmd cmd) {
        String accountId = cmd.getAccountId();
        String userName = cmd.getUserName();
        CustomLog.i(TAG, "处理新发言者失效命令，我的ID = " + mMeetingInfo.accountId + " cmd的ID= " + accountId + " | userName: "
                + userName);
        if (mMeetingInfo.accountId.equalsIgnoreCase(accountId)) {
            CustomLog.w(TAG, "error! 根据接口协议自己不应该收到发言者失效是自己的命令！");
            return;
        }
        SpeakerInfo speaker = getSpeakerInfoById(accountId);
        if (null == speaker) {
            CustomLog.w(TAG, "error! 该发言者不存在于发言列表，不应该再次收到其作为发言者失效的命令！");

            // The speaker is unknown here, but in MPU mode callback 32 is still sent so the UI can
            // drop a view it may still show.
            if (mMeetingInfo.mpuMode == 1) {
                CustomLog.w(TAG, "该发言者已经不在ButelOpenSDK中，为防止UI问题，MPU模式下仍回调SPEAKER_OFF_LINE");
                handleNotifyListenerListOnNotify(32, cmd);
            }

            return;
        }

        // The speaker is marked as state 2 and is not removed from the list.
        speaker.setSpeakerState(2);

        if (mMeetingInfo.mpuMode == 0) {
            handleNotifyListenerListOnNotify(32, cmd);
        } else if (mMeetingInfo.mpuMode == 1) {
            // 非主持人且非互动方清除其流信息，否则回调给UI
            if (!accountId.equals(mMeetingInfo.mMeetingMasterAccountId)
                    && speaker.getInterActInfo() != 1) {
                CustomLog.d(TAG, "非互动方取消发言，需要清除发言者信息！");

                // In MPU mode a speaker who is neither master nor interacting gets their streams
                // released instead of a UI callback.
                unSubscribeUnInterActStreams(speaker);
            } else {
                CustomLog.d(TAG, "主持人或互动方取消发言，回调给UI取消发言");
                handleNotifyListenerListOnNotify(32, cmd);
            }

        }

        CustomLog.i(TAG, "处理发言者被取消命令结束");
    }

    /**
     * 接受到开始发言命令
     */
    private void handleStartSpeak(Cmd cmd) {

        String accountId = cmd.getAccountId();
        CustomLog.i(TAG, "处理开始发言命令，我的ID = " + mMeetingInfo.accountId + " cmd的ID= " + accountId);

        if (!mMeetingInfo.accountId.equalsIgnoreCase(accountId)) {
            CustomLog.w(TAG, "error! 开始发言者不是自己！");
            return;
        }

        // Callback 105 is sent with an empty payload only when push control exists and polling is
        // on.
        if (null != mPollAndPushControl) {
            if (mPollFlag) {
                handleNotifyListenerListOnNotify(105, "");
            }
        }
        if (null != mScreenShareControl) {
            mScreenShareControl.setSpeakState(true);
        }

        CustomLog.d(TAG, "handleStartSpeak mFirstOpenCamera=" + mFirstOpenCamera + " mOuterCameraState="
                + mOuterCameraState);

        if (null != mSMSDKControl) {
            // The camera opens with speaking only when the show type is not 0, this is the first
            // camera open, and the outer camera is enabled.
            if (mMeetingShowType != 0 && mFirstOpenCamera && mOuterCameraState) {
                mSMSDKControl.setSpeakStatus(true, true);
            } else {
                mSMSDKControl.setSpeakStatus(true, false);
            }
        }

        // 由于主持人指定发言申请成功
        if (cmd.getCmdFlag() == 2 && !mMeetingInfo.accountId.equals(mMeetingInfo.mMeetingMasterAccountId)) {
            // This branch calls setSpeakStatus again, so its camera choice replaces the one made
            // just above.
            CustomLog.d(TAG, "主持人指定我发言，将摄像头，麦克风置为打开状态!");
            mOpenMic = true;
            mFirstOpenCamera = true;

            if (DeviceRunEnvironment.mDeviceRunEnvironment == 7
                    && mMeetingInfo.mpuMode == 0) {
                if (accountId.equals(getMasterAccountId())) {
                    mSMSDKControl.setSpeakStatus(true, true);
                    mMasterAskForSpeak = false;
                } else {
                    mMasterAskForSpeak = true;

                    mSMSDKControl.setSpeakStatus(true, false);
                }
            } else {
                mSMSDKControl.setSpeakStatus(true, true);
            }

        } else {
            mMasterAskForSpeak = false;

        }

        // The device and flag changes above are already applied when this returns. A repeated
        // start command therefore adds no second entry and sends no callback 28.
        SpeakerInfo speaker = getSpeakerInfoById(accountId);
        if (null != speaker) {
            CustomLog.e(TAG, "error！ 已存在于发言者列表中。");

            return;
        }

        if (accountId != null && mMeetingInfo.accountId != null) {
            if (accountId.equals(mMeetingInfo.accountId)) {
                mMeetingInfo.setSpeakStatus(true);
            }
        }

        speaker = new SpeakerInfo();
        speaker.setAccountId(accountId);
        speaker.setAccountName(mMeetingInfo.accountName);
        speaker.setSpeakerType(2);
        speaker.setSpeakerState(1);

        mMeetingInfo.addSpeaker(speaker);

        // Operation 4 is a pending ask-to-speak request. Its timeout message 0 is cancelled before
        // success is reported, so the timeout cannot also fire. The pending operation is then
        // cleared.
        if (mMeetingControlOperation == 4) {
            mTimeoutCmdHandler.removeMessages(0);
            callbackAskForSpeakOperation(true, null);
            mMeetingControlOperation = 0;
        }
        publishStremsInfo();

        // These flags are reset only after a new speaker entry is created, not on the duplicate
        // path.
        mIsUIAskforSpeak = false;
        mVoiceMode = false;
        handleNotifyListenerListOnNotify(28, cmd);
    }

    /**
     * 接受到停止发言命令
     */
    private void handleStopSpeak(Cmd cmd) {
        String accountId = cmd.getAccountId();

        CustomLog.i(TAG, "处理停止发言命令，我的ID = " + mMeetingInfo.accountId + " cmd的ID= " + accountId);

        if (!mMeetingInfo.accountId.equalsIgnoreCase(accountId)) {
            CustomLog.w(TAG, "error! 停止发言者不是自己！");
            return;
        }

        SpeakerInfo speakerInfo = getSpeakerInfoById(accountId);
        if (null == speakerInfo) {
            CustomLog.w(TAG, "error！ 发言者列表中不存在自己。");
            return;
        }
        // Our entry is marked stopped before streams are unpublished. It is removed only if no
        // streams remain and the meeting no longer says we are speaking.
        speakerInfo.setSpeakerState(2);
        if (null != mScreenShareControl) {
            mScreenShareControl.setSpeakState(false);
            mScreenShareControl.forceStopSharing(2, "停止发言");
        }

        if (null != mSMSDKControl) {
            mSMSDKControl.setSpeakStatus(false, false);
        }

        if (accountId != null && mMeetingInfo.accountId != null) {
            if (accountId.equals(mMeetingInfo.accountId)) {
                mMeetingInfo.setSpeakStatus(false);
            }
        }
        Map<Integer, StreamInfo> curStreams = speakerInfo.getmStreamsInfo();
        for (Map.Entry<Integer, StreamInfo> entry : curStreams.entrySet()) {
            int key = entry.getKey().intValue();
            StreamInfo val = entry.getValue();
            CustomLog.i(TAG, "key=" + key + "val=" + val.toString());

            speakerInfo.removeStreamInfo(val.getResourcesId());

            // A non-zero result is only logged, and the loop goes on to the next stream.
            int result = mSMSDKControl.unPublish(val.getStreamId());
            if (result == 0) {
                CustomLog.i(TAG, "GalnefenOpenSDK 取消发布流成功. resourceId: " + key + " mediaType: " + val.getMediaType());
            } else {
                CustomLog.w(TAG, "GalnefenOpenSDK 取消发布流失败. resourceId: " + key + " mediaType: " + val.getMediaType()
                        + " | result: " + result);
            }
        }
        // 查看是否去除自己的信息
        if (0 >= speakerInfo.getmStreamsInfo().size()) {
            CustomLog.i(TAG, "handleStopSpeak 已无视频流信息,删除发言者信息");
            if (!mMeetingInfo.getSpeakStatus()) {
                mMeetingInfo.removeSpeaker(mMeetingInfo.accountId);
            }
        }

        // Callback 29 reaches listeners before a pending stop-speak (5) or give-mic (6) request is
        // resolved and its timeout cancelled.
        handleNotifyListenerListOnNotify(29, cmd);
        if (mMeetingControlOperation == 5) {
            mTimeoutCmdHandler.removeMessages(0);
            callbackAskForStopSpeakOperation(true, cmd);

            mMeetingControlOperation = 0;
        } else if (mMeetingControlOperation == 6) {
            mTimeoutCmdHandler.removeMessages(0);
            callbackGiveMicOperation(true, cmd);
            mMeetingControlOperation = 0;
        } else {
            CustomLog.i(TAG, "处理停止发言命令");
        }
    }

    /**
     * 接收到其它人入房命令
     */
    private void handlePersonJoinMeeting(Cmd cmd) {
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();
        CustomLog.i(TAG, "GalnefenOpenSDK::handlePersonJoinMeeting() 处理参会者加入会议命令 userId: " + userId + " | userName: "
                + userName);

        // 主持人名称发生改变时更新主持人名称
        if (userId.equalsIgnoreCase(mMeetingInfo.mMeetingMasterAccountId)
                && !userName.equalsIgnoreCase(mMeetingInfo.mMeetingMasterName)) {
            CustomLog.i(TAG, "GalnefenOpenSDK::handlePersonJoinMeeting() 主持人名称发生改变，更新主持人名称为： " + userName);
            mMeetingInfo.mMeetingMasterName = userName;
        }

        if (null != mGeoMetryControl) {

            // userId must be numeric, otherwise Integer.parseInt throws NumberFormatException.
            // Clearing data for a joining user removes whiteboard data kept under that id.
            mGeoMetryControl.clearData(Integer.parseInt(userId));
        }

        handleNotifyListenerListOnNotify(0, cmd);
        CustomLog.i(TAG, "处理参会者加入会议命令结束");
    }

    /**
     * 接收到其它人退房命令
     */
    private void handlePersonExitMeeting(Cmd cmd) {
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();
        CustomLog.i(TAG, "GalnefenOpenSDK::handlePersonExitMeeting() 处理参会者退出会议命令 userId: " + userId + " | userName: "
                + userName);

        if (null != mGeoMetryControl) {
            // Same numeric requirement as on join, and it is applied before the master check.
            mGeoMetryControl.leaveMeeting(Integer.parseInt(userId));
        }
        // 主持人退会，停止轮询推流
        if (userId.equals(mMeetingInfo.mMeetingMasterAccountId)) {
            // Callback 105 is sent when the master leaves, under the same conditions as when we
            // start speaking.
            if (null != mPollAndPushControl) {
                if (mPollFlag) {
                    CustomLog.d(TAG, "主持人退会，停止推流");
                    handleNotifyListenerListOnNotify(105, "");
                }
            }
        }

        handleNotifyListenerListOnNotify(1, cmd);
        CustomLog.i(TAG, "处理参会者退出会议命令结束");

    }

}
