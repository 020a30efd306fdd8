package cn.obvolor.butelopensdk;

import android.view.SurfaceView;

import cn.obvolor.butelopensdk.constconfig.DataShareResult;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.pushstream.PollAndPushControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.whiteboard.GeoMetryControl;
import cn.obvolor.log.CustomLog;

import com.channelsoft.sipsdk.SmSdkJNI;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most public operations return -5, or do nothing, until mInitStatus is INITED.
 */
@NBSInstrumented
public class GalnefenOpenSDK {
    private final String TAG = this.getClass().getName();

    /**
     * 操作结果监听器
     */
    public interface GalnefenOpenSDKOperationListener {
        /**
         * 成功回调
         * @param obj 返回对象，根据具体接口返回不同对象！
         */
        public void onOperationSuc(Object obj);

        /**
         * 失败回调
         * @param obj 返回对象，根据具体接口返回不同对象！
         */
        public void onOperationFail(Object obj);
    }

    // 会场显示类型：0 音频，1 视频
    private int mMeetingShowType = 1;

    /**
     * NULL is the state before initialization; only INITED allows the whiteboard, data share, chat
     * and poll calls.
     */
    private enum InitStatus {
        NULL, INITED
    }

    private InitStatus mInitStatus = InitStatus.NULL;

    private MeetingControl mMeetingControl;
    private PollAndPushControl mPollAndPushControl;
    private SMSDKControl mSMSDKControl;


    //白板
    private GeoMetryControl mGeoMetryControl;
    private boolean mWhiteBoardFlag = true;
    private boolean mEnableDraw = true;

    //BLOT编解码算法类型
    private int mCodecType = 0;

    // 是否具备管理员权限
    private boolean mAdminFlag = false;

    private MeetingInfo mMeetingInfo;
    private int mMeetingControlOperation;
    private String mToken;
    //轮询开关 true表示打开轮询，否则，关闭轮询
    private boolean mPollFlag = true;

    private boolean mCaptionAndThemeState = true;


    //切换会场模式监听器
    private List<GalnefenOpenSDKOperationListener> mMasterChangeMeetingModeListenerList = new ArrayList<>();
    //开/关聊天监听器
    private List<GalnefenOpenSDKOperationListener> mChangeMeetingChatStateListenerList = new ArrayList<>();

    /**
     * 向白板拖入文本
     *
     * @param text     文本内容
     * @param x        坐标x
     * @param y        坐标y
     * @param width    宽度
     * @param height   高度
     * @param fontSize 字号
     * @return <hr>-5 未进行初始化</hr>
     * 否则为白板控制的返回值
     */
    public int drawText(String text, int x, int y, int width, int height, int fontSize) {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::drawText()");
        // mGeoMetryControl is used only after the INITED check, so calls before initialization
        // return -5 without touching it.
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else {
            return this.mGeoMetryControl.drawText(text, x, y, width, height, fontSize);
        }
    }

    /**
     * <hr>向白板拖入绘制命令</hr>
     *
     * @param command 白板命令
     * @return <hr>-5 未进行初始化</hr>
     * 否则为白板控制的返回值
     */
    public int drawCommand(int command) {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::drawCommand()");
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else {
            return this.mGeoMetryControl.drawCommand(command);
        }
    }

    /**
     * <hr>向白板拖入图片</hr>
     *
     * @param type   操作命令
     * @param imgUrl 图片路径
     * @return <hr>-5 未进行初始化</hr>
     * 否则为白板控制的返回值
     */
    public int imageOperate(int type, String imgUrl, int imgWidth, int imgHeight, int serial,
                            int width) {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::imageOperate()");
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else {
            return this.mGeoMetryControl.imageOperate(type, imgUrl, imgWidth, imgHeight, serial,
                    width);
        }
    }


    /**
     * <hr>设置是否接收白板信息</hr>
     *
     * @param flag true表示接收白板信息，否则，不接收白板信息
     */
    public void setWhiteBoardFlag(boolean flag) {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::setWhiteBoardFlag flag=" + flag);
        this.mWhiteBoardFlag = flag;
    }

    /**
     * 设置是否可以进行涂鸦操作
     *
     * @param flag
     */
    public void setEnableDraw(boolean flag) {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::setEnableDraw flag=" + flag);
        this.mEnableDraw = flag;
    }

    /**
     * 设置向对端发送白板信息的方式
     *
     * @param sendType 发送方式
     * @return -5 : 未初始化
     * <p>
     * 否则为白板控制的返回值
     */
    public int setWhiteBoardSendType(int sendType) {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::setWhiteBoardSendType() sendType=" + sendType);
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else {
            return this.mGeoMetryControl.setWhiteBoardSendType(sendType);
        }
    }

    /**
     * <hr>设置BLOT编解码算法类型</hr>
     *
     * @param type 编解码算法类型
     */
    public void setCodecType(int type) {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::setCodecType() type=" + type);
        mCodecType = type;
    }

    /**
     * 是否具备管理员权限
     *
     * @param flag true 是, false 否
     */
    public void setAdminFlag(boolean flag) {
        mAdminFlag = flag;
    }

    /**
     * 申请发布流（主持人操作）
     */
    public void publishStreamsByMaster() {

        // Publishing needs the own account to already have a SpeakerInfo; without one nothing is
        // published and no request is made.
        SpeakerInfo speakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);
        if (null == speakerInfo) {
            CustomLog.e(TAG, "GalnefenOpenSDK::publishStremsInfo() 自己未发言");
            return;
        }
        // The video parameters are copied first because the resolution read from speakerInfo
        // further down is sent in the video extraInfo.
        speakerInfo.setVideoParam(mSMSDKControl.getVideoParam());   // 将视频参数同步到本地
        int syncId = speakerInfo.getSyncId();

        // 音视频发布
        if (0 == mMeetingShowType) {
            CustomLog.d(TAG, "publishStremsInfo,mMeetingShowType==MEETING_TYPE_AUDIO,不发布视频流");
            speakerInfo.setCamStatus(2);
        } else {
            CustomLog.d(TAG, "mMeetingShowType==MEETING_TYPE_VIDEO,mFirstOpenCamera==true,发布视频流");
            // 发布摄像头视频
            StreamInfo videoStreamInfo = new StreamInfo(-1,
                    100, speakerInfo.getSyncId(), 1);
            int videoStreamId = mSMSDKControl.publishCameraVideo(100,
                    speakerInfo.getSyncId());
            videoStreamInfo.setStreamId(videoStreamId);
            CustomLog.i(TAG, "发布视频流  streamId: " + videoStreamId);
            speakerInfo.setCamStatus(1);
            speakerInfo.addStreamInfo(100, videoStreamInfo);
        }


        // The audio StreamInfo is built up front but attached to speakerInfo only when the publish
        // returns a non-negative id.
        StreamInfo audioStreamInfo = new StreamInfo(-1,
                200, speakerInfo.getSyncId(), 2);

        // 发布麦克风音频
        int audioStreamId = mSMSDKControl.publishMicAudio(200, syncId);
        if (audioStreamId < 0) {
            CustomLog.e(TAG, "发布音频流失败  streamId： " + audioStreamId);
        } else {
            mSMSDKControl.setIsSendAudio(audioStreamId, true);
            audioStreamInfo.setStreamId(audioStreamId);
            CustomLog.i(TAG, "发布音频流  streamId: " + audioStreamId);
            speakerInfo.setMICStatus(1);
            speakerInfo.addStreamInfo(200,
                    audioStreamInfo);
        }

        JSONArray jsonArray = new JSONArray();
        JSONObject videoStreamJson = new JSONObject();
        JSONObject audioStreamJson = new JSONObject();
        try {
            // The video entry is added under the same mode test as the video publish above, so STP
            // is told only of streams that were started.
            if (0 == mMeetingShowType) {
                CustomLog.d(TAG, "mMeetingShowType==MEETING_TYPE_AUDIO,不添加videoStreamJson");
            } else {
                CustomLog.d(TAG, "mMeetingShowType==MEETING_MODE_VIDEO，添加videoStreamJson");
                videoStreamJson.put("resourceId",
                        String.valueOf(100));
                videoStreamJson.put("mediaType", SpeakerInfo
                        .ParseSmMediaTypeToStp(1));
                // Video extraInfo carries width and height from index 0 and 1 of the resolution;
                // audio passes -1, -1 instead.
                videoStreamJson.put("extraInfo",
                        Cmd.createExtraInfo(syncId, speakerInfo.getVideoResolution()[0],
                                speakerInfo.getVideoResolution()[1]));
                jsonArray.put(videoStreamJson);
            }

            // 发布音频流
            if (audioStreamId > 0) {
                audioStreamJson.put("resourceId",
                        String.valueOf(200));
                audioStreamJson.put("mediaType", SpeakerInfo
                        .ParseSmMediaTypeToStp(2));
                audioStreamJson.put("extraInfo", Cmd.createExtraInfo(syncId, -1, -1));
                jsonArray.put(audioStreamJson);
            }

            CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());
            // The array is empty in audio mode when the audio publish failed, and then no request
            // is sent at all.
            if (jsonArray.length() > 0) {
                // 向 STP 申请发布流
                int result = mMeetingControl
                        .askPublishOrUnPublishStreams(mToken, 1,
                                jsonArray);
                if (result != 0) {
                    CustomLog.w(TAG, "向 STP 发布流失败 result: " + result);
                } else {
                    // A nonzero mMeetingControlOperation marks a pending host operation, and
                    // masterChangeMeetingMode returns -3 while it is set, so this is set only
                    // after STP accepted the request.
                    mMeetingControlOperation = 24;
                }
            } else {
                CustomLog.d(TAG, "没有流信息，不进行发布操作。");
            }
        } catch (JSONException e) {
            CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
        }

        // This runs after the STP request either way, so the UI hears of an audio capture failure
        // (event 17) even when a video stream was published.
        if (audioStreamId == -9) { // 音频采集失败
            CustomLog.d(TAG, "GalnefenOpenSDK::publishStremsInfo() 通知UI音频采集失败");
            handleNotifyListenerListOnNotify(17, null);
        }
    }

    /**
     * 开始数据共享
     */
    public int startDataShare(String hostId) {
        CustomLog.d(TAG, "startDataShare operateAccountId=" + hostId);
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else {
            // Null or empty hostId returns -1 before any listener is notified or command is sent.
            if ((null == hostId) || hostId.equals("")) {
                return -1;
            }
            // This does not return: after listeners get result 1 for the own account, the command
            // below is still sent and its result returned.
            if (hostId.equals(mMeetingInfo.accountId)) {
                CustomLog.d(TAG, "startDataShare 被操作者是手机本身，不支持!");
                DataShareResult dataShareResult = new DataShareResult();
                dataShareResult.operateAccountId = hostId;
                dataShareResult.operateAccountName = mMeetingInfo.accountName;
                dataShareResult.operateResult = 1;
                handleNotifyListenerListOnNotify(98,
                        dataShareResult);
            }
            // The command is the code 2 and the caller's id and name joined by '#', e.g.
            // "2#<accountId>#<accountName>"; stopDataShare sends the same shape with code 9.
            String cmd = "2" + "#" + mMeetingInfo.accountId + "#" + mMeetingInfo.accountName;
            return mMeetingControl
                    .dataShareOperate(hostId, cmd);
        }
    }

    /**
     * 停止数据共享
     */
    public int stopDataShare(String hostId) {
        CustomLog.d(TAG, "stopDataShare operateAccountId=" + hostId);
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else {
            if ((null == hostId) || hostId.equals("")) {
                return -1;
            }
            if (hostId.equals(mMeetingInfo.accountId)) {
                CustomLog.d(TAG, "stopDataShare 被操作者是手机本身，不支持!");
                DataShareResult dataShareResult = new DataShareResult();
                dataShareResult.operateAccountId = hostId;
                dataShareResult.operateAccountName = mMeetingInfo.accountName;
                dataShareResult.operateResult = 1;
                handleNotifyListenerListOnNotify(98,
                        dataShareResult);
            }
            String cmd = "9" + "#" + mMeetingInfo.accountId + "#" + mMeetingInfo.accountName;
            return mMeetingControl
                    .dataShareOperate(hostId, cmd);
        }
    }

    /**
     * <hr>获取最新会场字幕</hr>
     *
     * @return <hr>-5 未进行初始化</hr>
     * <hr>0 操作提交成功</hr>
     */
    private int getCacheMeetingCaption() {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::getCacheMeetingCaption()");
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else {
            // 请求会场字幕
            mMeetingControl.getServerBlackCacheCmd(
                    "meet_caption", mToken);
            return 0;
        }
    }

    /**
     * <hr>获取最新会场主题</hr>
     *
     * @return <hr>-5 未进行初始化</hr>
     * <hr>0 操作提交成功</hr>
     */
    private int getCacheMeetingTheme() {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::getCacheMeetingTheme()");
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else {
            // 请求会场主题
            mMeetingControl.getServerBlackCacheCmd(
                    "meet_theme", mToken);
            return 0;
        }
    }

    /**
     * 获取主持人信息
     *
     * @return <hr>-5 未进行初始化</hr>
     * <hr>0 -操作提交成功</hr>
     */
    private int getCacheMeetingPresenter() {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::getCacheMeetingPresenter()");
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else {
            // 请求主持人信息
            mMeetingControl.getServerBlackCacheCmd(
                    "presenter", mToken);
            return 0;
        }
    }

    /**
     * <hr>开/关闭聊天请求</hr>
     *
     * @param state 聊天状态
     * @return <hr>-1 交互错误</hr>
     * <hr>-2 不是主持人，不具备此权限</hr>
     * <hr>-4 重复操作</hr>
     * <hr>-5 未进行初始化</hr>
     * <hr>0 请求提交成功, 结果通过回调接口下发</hr>
     */
    public int masterOpenOrCloseMessage(GalnefenOpenSDKOperationListener listener, int state) {
        CustomLog.i(this.TAG, "GalnefenOpenSDK::masterChangeMeetingIMState() meetingIMState: "
                + this.mMeetingInfo.meetingChatState + " state: " + state);

        // Checks run in order: initialization, then role 2 or admin flag, then repeat state.
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else if ((this.mMeetingInfo.mCurrentRole != 2)
                && !this.mAdminFlag) {
            CustomLog.w(this.TAG, "不是主持人，不具备此权限");
            return -2;
        } else if (state == this.mMeetingInfo.meetingChatState) {
            CustomLog.w(this.TAG, "当前已经是打开或者关闭聊天状态，state=" + state + "mCurMeetingInfo.meetingIMState=" + this.mMeetingInfo.meetingChatState);
            return -4;
        } else {
            int result = this.mMeetingControl.masterChangeMeetingChatState(this.mToken, state);
            if (result != 0) {
                CustomLog.w(this.TAG, "打开或者关闭聊天状态失败， result: " + result);
                return -1;
            }
            // The listener is kept only when the request was handed to meeting control, and the
            // chat state is recorded before the server confirms it, so a second call with the same
            // state returns -4.
            mChangeMeetingChatStateListenerList.add(listener);
            this.mMeetingInfo.meetingChatState = state;
            CustomLog.i(this.TAG, "发送打开或者关闭聊天状态命令结束" + "state=" + state);
            return 0;
        }
    }

    /**
     * 发送会场聊天消息
     *
     * @param chatType      <hr>消息类型 [5 公聊]
     *                      [16 私聊]</hr>
     * @param content       <hr>消息内容</hr>
     * @param receiveUserId Id
     * @param atUserIdList  <hr>AtList 被@对象帐号ID列表</hr>
     * @return <hr>公聊时为发送结果，私聊时 0 - 操作提交成功</hr>
     * <hr>-1 - 参数错误</hr>
     * <hr>-5 - 未初始化</hr>
     */
    public int sendMeetingChatMessage(int chatType, String content,
                                      String receiveUserId, List<String> atUserIdList) {
        // -1 is returned for any chat type other than 5 or 16, and for a private chat with no
        // receiver.
        int result = -1;
        CustomLog.d(TAG, "sendMeetingChatMessage chatType=" + chatType + " content=" + content);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 " + "initStatus: "
                    + mInitStatus);
            return -5;
        }

        if (chatType == 5) {
            // 所有人，公聊
            result = mMeetingControl
                    .sendMeetingPublicChatMessage(createMeetingChatMsg(
                            chatType, content, receiveUserId, atUserIdList));
        } else if (chatType == 16) {
            if ((null != receiveUserId) && (receiveUserId.length() > 0)) {
                // 私聊
                mMeetingControl.sendMeetingPrivateChatMessage(
                        createMeetingChatMsg(chatType, content, receiveUserId,
                                atUserIdList),
                        receiveUserId);
                // The private send result is not checked; 0 means only that the message was handed
                // over.
                result = 0;
            }
        }
        return result;
    }


    private String createMeetingChatMsg(int chatType, String msg,
                                        String receiveUserId, List<String> atUserIdList) {
        // Ids are joined with commas and no trailing comma, e.g. ["a","b","c"] gives "a,b,c"; a
        // null or empty list gives "".
        String atList = "";
        if (null != atUserIdList) {
            for (int i = 0; i < atUserIdList.size(); i++) {
                if (i == (atUserIdList.size() - 1)) {
                    atList = atList + atUserIdList.get(i);
                } else {
                    atList = atList + atUserIdList.get(i) + ",";
                }
            }
        }

        JSONObject msgJson = new JSONObject();
        try {
            msgJson.put("IMType",
                    0);
            msgJson.put("atIds", atList);
            msgJson.put("id", mMeetingInfo.accountId);
            msgJson.put("msg", msg);
            msgJson.put("name", mMeetingInfo.accountName);
            msgJson.put("t", chatType);
        } catch (Exception e) {
            CustomLog.e(TAG, "createMeetingChatMsg error e=" + e.toString());
            // On a JSON error the message body is an empty string, and the send methods still
            // receive it.
            return "";
        }
        CustomLog.d(TAG, "createMeetingChatMsg msg=" + msgJson.toString());

        return msgJson.toString();
    }

    /**
     * 开始渲染轮询视频
     *
     * @param view
     */
    public void startRenderPollVideo(SurfaceView view) {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::startRenderPollVideo() surfaceView=" + view);
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return;
        }
        // With polling switched off, the render request is ignored, with no error code.
        if (!this.mPollFlag) {
            CustomLog.e(this.TAG, "error ! 未打开轮询，不处理！");
            return;
        }
        this.mSMSDKControl.startRenderPollVideo(view);
    }

    /**
     * 停止渲染轮询视频
     */
    public void stopRenderPollVideo() {
        // There is no init check here; a missing poll controller or disabled polling makes this a
        // no-op.
        if (null == mPollAndPushControl) {
            return;
        }
        if (!this.mPollFlag) {
            return;
        }
        CustomLog.d(this.TAG, "GalnefenOpenSDK::stopRenderPollVideo()");
        // Rendering stops only while polling runs, and the poll is stopped before the render.
        if (mPollAndPushControl.getPollState()) {
            mPollAndPushControl.stopPollAndPush();
            mSMSDKControl.stopRenderPollVideo();
        }
    }

    /**
     * 设置使用大流接口
     *
     * @param accountIdList 大流帐号列表
     */
    public void setBigStream(List<String> accountIdList) {
        // Without a media control instance the big-stream list is dropped silently.
        if (mSMSDKControl == null) {
            return;
        }
        mSMSDKControl.setBigStream(accountIdList);
    }

    /**
     * 设置文档流显示模式
     *
     * @param accountId
     */
    public void setDocVideoDisplayMode(String accountId) {
        SpeakerInfo speakerInfo = getSpeakerInfoById(accountId);
        if (speakerInfo != null) {
            // Media type 3 selects the stream; a missing speaker or stream leaves the display mode
            // unchanged.
            StreamInfo streamInfo = speakerInfo.getStreamInfoByMediaType(3);
            if (streamInfo != null) {
                // 设置文档流渲染模式
                int ret = SmSdkJNI.SM_SDK_SetMRDisplayMode(streamInfo.getStreamId(),
                        0, 2);

                CustomLog.d(TAG, "setDocVideoDisplayMode accountId=" + accountId + " ret=" + ret);
            }
        }
    }

    /**
     * 设置会场是否轮询
     *
     * @param pollFlag true打开轮询，否则，关闭轮询
     */
    public void setPollFlag(boolean pollFlag) {
        CustomLog.d(TAG, "setPollFlag pollFlag=" + pollFlag);
        mPollFlag = pollFlag;
    }

    /**
     * 设置是否接收字幕和主题
     *
     * @param state
     */
    public void setCaptionAndThemeState(boolean state) {
        CustomLog.d(TAG, "setCaptionAndThemeState state=" + state);
        mCaptionAndThemeState = state;
    }

    /**
     * 主持人身份修改会场模式
     *
     * @param meetingStyle 会场模式
     * @return <hr>-4 重复操作</hr>
     * <hr>-2 不是主持人,不允许执行此操作!</hr>
     * <hr>-3 正在执行其他操作...</hr>
     * <hr>-1 交互错误</hr>
     * <hr>-5 未初始化</hr>
     * <hr>0 请求已提交, 结果通过回调接口下发</hr>
     */
    public int masterChangeMeetingMode(int meetingStyle, GalnefenOpenSDKOperationListener listener) {
        CustomLog.d(this.TAG, "GalnefenOpenSDK::masterChangeMeetingMode() " + "meetingStyle: " + meetingStyle);
        if (this.mInitStatus != InitStatus.INITED) {
            CustomLog.e(this.TAG, "error ! 未进行初始化 " + "initStatus: "
                    + this.mInitStatus);
            return -5;
        } else if (this.mMeetingInfo.mMeetingStyle == meetingStyle) {
            CustomLog.w(this.TAG, "模式相同，不能改变模式");
            return -4;
        } else if ((this.mMeetingInfo.mCurrentRole != 2)
                && !this.mAdminFlag) {
            CustomLog.w(this.TAG, "不是主持人，不具备操作权限");
            return -2;
        } else if (0 != this.mMeetingControlOperation) {
            CustomLog.w(this.TAG, "正在执行其他操作..." + "mMeetingControlOperation = " + this.mMeetingControlOperation);
            return -3;
        } else {
            // 发送修改会场模式命令
            int result = this.mMeetingControl.masterChangeMeetingMode(
                    this.mToken, meetingStyle);
            if (result != 0) {
                return -1;
            } else {
                // 设置成功，记录监听器和当前操作
                mMasterChangeMeetingModeListenerList.add(listener);
                CustomLog.i(TAG, "mMasterChangeMeetingModeListenerList 发送请求");
                // Operation 14 blocks further host operations until it is cleared, and the stored
                // listener receives the result.
                this.mMeetingControlOperation = 14;
                return 0;
            }
        }
    }
}
