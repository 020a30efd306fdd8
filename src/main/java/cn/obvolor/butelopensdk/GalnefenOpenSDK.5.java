package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.ChatMessageInfo;
import cn.obvolor.butelopensdk.constconfig.DataShareResult;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.pushstream.PollAndPushControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.util.GalnefenCommonUtil;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

@NBSInstrumented
public class GalnefenOpenSDK {
    private final String TAG = getClass().getName();
    private SMSDKControl mSMSDKControl;
    private PollAndPushControl mPollAndPushControl;
    private MeetingInfo mMeetingInfo;
    private MeetingControl mMeetingControl;
    private ScreenShareControl mScreenShareControl;
    private int mMeetingControlOperation;
    private boolean mIsAskForSharing;
    private Map<String, Long> mReceiveMsgMap;
    private boolean mRecordStatus = false;
    private boolean mPollFlag = true;

    /**
     * 处理UI的控制命令
     */
    private void handleUIBlackCmd(Cmd cmd) {
        CustomLog.d(TAG, "handleUIBlackCmd");
        int meetingId = cmd.getMeetingId();
        String toAccountId = cmd.getTouserId();
        String fromAccountId = cmd.getFromUserId();
        int msgId = cmd.getMessageId();

        // Commands for any other meeting are dropped before any field is used.
        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "会议号不一致，不做处理！");
            return;
        }

        // A null or empty receiver means the command is for everyone in the meeting.
        if (toAccountId != null && !toAccountId.equals("")
                && !toAccountId.equals(mMeetingInfo.accountId)) {
            //接收者id不为空且不为自己
            CustomLog.e(TAG, "接收者不为自己，不做处理！");
            return;
        }

        switch (msgId) {
            case 517:
                //文字聊天信息或数据共享

                String chatMessageString = cmd.getMsgData();

                // Any payload containing "#" takes the data-share path and is never parsed as chat
                // JSON. split("#") drops trailing empty fields, so "2#a#" yields 2 parts and falls
                // to the unsupported branch.
                if(chatMessageString.contains("#")){
                    //数据共享
                    String[] command = chatMessageString.split("#");

                    int mDataShareOpt;
                    // A 3-field request starting with "2" is always answered with operation 1,
                    // e.g. "2#x#42" from A gets "3#1#<own name>#42" sent back to A.
                    if(command.length == 3 && command[0].equals("2")){
                        CustomLog.d(TAG, "收到开始数据共享请求!");
                        mDataShareOpt = 1;
                        String msg = "3" + "#"
                                + mDataShareOpt + "#"
                                + mMeetingInfo.accountName + "#" + command[2];
                        mMeetingControl.dataShareOperateResponse(fromAccountId, msg);
                        CustomLog.d(TAG, "回应手机端不支持!");
                    }else if(command.length == 4 && command[0].equals("3")){
                        CustomLog.d(TAG, "收到请求开始数据共享回应!");
                        DataShareResult dataShareResult = new DataShareResult();
                        dataShareResult.operateAccountId = fromAccountId;
                        dataShareResult.operateAccountName = command[2];
                        dataShareResult.operateResult = Integer.parseInt(command[1]);
                        handleNotifyListenerListOnNotify(98,
                                dataShareResult);
                    }else{
                        CustomLog.e(TAG, "数据异常或命令不支持，不做处理！");
                    }
                }else{
                    try {
                        JSONObject IMobj = NBSJSONObjectInstrumentation.init(chatMessageString);
                        if(IMobj.has("t")){
                            ChatMessageInfo chatMessage = new ChatMessageInfo();
                            chatMessage.messageOperation = 2;
                            chatMessage.chatType = IMobj.optInt("t");
                            chatMessage.IMMsgType = IMobj.optInt("IMType");
                            chatMessage.messageID = GalnefenCommonUtil.getUUID32();
                            chatMessage.senderNube = IMobj.optString("id");
                            chatMessage.senderName = IMobj.optString("name");
                            chatMessage.receive = mMeetingInfo.accountId;
                            chatMessage.msgContent = IMobj.optString("msg");
                            chatMessage.timestamp = cmd.getTimestamp();
                            // Duplicate check runs before the @-list is built, so a repeat within
                            // 60 s produces no listener call at all.
                            if (checkIsRepeatMsg(chatMessage)) {
                                return;
                            }

                            String atNubeStr = IMobj.optString("atIds");
                            // optString returns "" for a missing key, and "".split(",") gives
                            // [""], so the length check keeps atNubes null instead of a
                            // one-empty-entry list.
                            if (atNubeStr != null && atNubeStr.length() > 0) {
                                String[] atNubeArr = atNubeStr.split(",");
                                List<String> atNubeList = new ArrayList<String>();
                                for (int i = 0; i < atNubeArr.length; i++) {
                                    atNubeList.add(atNubeArr[i]);
                                }
                                chatMessage.atNubes = atNubeList;
                            }
                            handleNotifyListenerListOnNotify(103,
                                    chatMessage);
                        }
                    } catch (Exception e) {
                        CustomLog.e(TAG, "数据异常或命令不支持，不做处理！e="+ e.toString());
                    }
                }

                break;
            case 3700:
                // Poll parameter updates are ignored entirely while polling is switched off.
                if (!mPollFlag) {
                    return;
                }
                String config = cmd.getMsgData();
                String push_param = "";
                JSONObject jsonConifg;
                try {
                    if (config != null && config.length() > 0) {
                        JSONObject configObj = NBSJSONObjectInstrumentation.init(config);
                        jsonConifg = new JSONObject(); // 视频的分辨率和码率
                        jsonConifg.put("vWidth", configObj
                                .optInt("vWidth"));
                        jsonConifg.put("vHeight", configObj
                                .optInt("vHeight"));
                        jsonConifg.put("bitrate", configObj
                                .optInt("vBitrate"));

                        // Missing keys read as 0 and pass this check; only explicit negatives
                        // abort. The outgoing key is "bitrate", renamed from the incoming
                        // "vBitrate".
                        if (configObj.optInt("vWidth") < 0
                                || configObj.optInt("vHeight") < 0
                                || configObj.optInt("vBitrate") < 0) {
                            CustomLog.e(TAG, "轮询推流参数异常,不处理!");
                            return;
                        }

                        push_param = !(jsonConifg instanceof JSONObject) ? jsonConifg.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) jsonConifg);
                    }
                } catch (Exception e) {
                    CustomLog.e(TAG, "视频参数解析异常");
                    push_param = "";
                }

                // New parameters only matter while polling; otherwise they are not stored for
                // later.
                if (mPollAndPushControl != null && mPollAndPushControl.getPollState()) {
                    CustomLog.d(TAG, "当前正在轮询，修改参数重新发布流。");
                    // The listener is told to stop the current stream before republishing with the
                    // new parameters.
                    handleNotifyListenerListOnNotify(105, "");

                    int startResult = mPollAndPushControl.startPollAndPush(push_param);
                    // Positive result is success. Zero is reported to the meeting master but
                    // polling continues; negative is reported and polling is stopped.
                    if (startResult > 0) {
                        handleNotifyListenerListOnNotify(104, "");
                    } else {
                        mMeetingControl.sendPollAndPushStreamResult(1, startResult, mMeetingInfo.mMeetingMasterAccountId);
                        if (startResult < 0) {
                            CustomLog.d(TAG, "轮询过程中发布流失败，停止轮询。");
                            mPollAndPushControl.stopPollAndPush();
                        }
                    }
                }

                break;
            default:
                break;
        }

    }


    /**
     * 处理服务器的轮询命令。不在发言时按操作类型开始或停止推流；
     * 正在发言且正在轮询时取消推流
     */
    private void handleServerPollCmd(Cmd cmd) {
        if (!mPollFlag) {
            CustomLog.e(TAG, "handleServerPollCmd 未打开轮询，不处理!");
            return;
        }

        cmd.getAccountId();
        int meetingId = cmd.getMeetingId();

        int pollType = cmd.getOperateType();
        String pollParam = cmd.getPollParam();

        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "会议号不一致,不处理!");
            return;
        }

        // Having a speaker entry for our own account means we are currently speaking; in that case
        // the poll type is ignored.
        SpeakerInfo speakInfo = getSpeakerInfoById(mMeetingInfo.accountId);
        int startResult;
        if (speakInfo == null) {
        	//当前不在发言

            if (pollType == 1) {
                CustomLog.d(TAG, "当前不在发言 开始推流");

                if (mPollAndPushControl != null) {
                    startResult = mPollAndPushControl.startPollAndPush(pollParam);
                    if (startResult > 0) {
                        handleNotifyListenerListOnNotify(104, "");
                    } else {
                        mMeetingControl.sendPollAndPushStreamResult(1, startResult, mMeetingInfo.mMeetingMasterAccountId);
                        if (startResult < 0) {
                            CustomLog.d(TAG, "轮询过程中发布流失败，停止轮询。");
                            mPollAndPushControl.stopPollAndPush();
                        }
                    }
                }
            } else if (pollType == 2) {
                CustomLog.d(TAG, "当前不在发言 停止推流");

                if (mPollAndPushControl != null) {
                    handleNotifyListenerListOnNotify(105, "");
                }
            }
        } else {
            CustomLog.d(TAG, "当前正在发言");

            // While speaking, an active poll is cancelled through the listener regardless of
            // pollType.
            if (mPollAndPushControl != null && mPollAndPushControl.getPollState()) {
                CustomLog.d(TAG, "当前正在发言,且正在轮询，则取消推流!");
                handleNotifyListenerListOnNotify(105, "");
            }
        }
    }

    /**
     * 检查是否为60秒内收到的重复消息
     */
    private boolean checkIsRepeatMsg(ChatMessageInfo chatMessage) {
        if (null != mReceiveMsgMap) {
            long curTime = System.currentTimeMillis() / 1000;
            // The key is sender id plus timestamp rather than messageID, because messageID is a
            // fresh UUID per receipt and would never repeat.
            String key = chatMessage.getSenderNube() + chatMessage.timestamp;
            if (mReceiveMsgMap.containsKey(key)) {
                long oldtime = mReceiveMsgMap.get(key);
                long intervalTime = curTime - oldtime;
                // Window is inclusive: stored at 1000 s, a copy at 1060 s is dropped, one at 1061
                // s is accepted and restamped.
                if (intervalTime <= 60) {
                    CustomLog.d(TAG, "checkIsRepeatMsg 60s内收到重复消息，不处理。");
                    return true;
                } else {
                    // 存储新消息的时间
                    mReceiveMsgMap.put(key, curTime);
                    // 过滤历史重复消息
                    Iterator<Map.Entry<String, Long>> it = mReceiveMsgMap.entrySet()
                            .iterator();
                    // Pruning runs only when a message is accepted, so stale keys stay in the map
                    // until the next new chat arrives.
                    while (it.hasNext()) {
                        Map.Entry<String, Long> entry = it.next();
                        String msgKey = entry.getKey();
                        long msgTime = entry.getValue();
                        if (curTime - msgTime > 60) {
                            it.remove();
                        }
                    }
                    return false;
                }
            } else {
                // 存储新消息的时间
                mReceiveMsgMap.put(key, curTime);
                // 过滤历史重复消息
                Iterator<Map.Entry<String, Long>> it = mReceiveMsgMap.entrySet()
                        .iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Long> entry = it.next();
                    String msgKey = entry.getKey();
                    long msgTime = entry.getValue();
                    if (curTime - msgTime > 60) {
                        it.remove();
                    }
                }
                return false;
            }
        } else {
            // With no map, deduplication is off and every message counts as new.
            return false;
        }
    }

    /**
     * 处理开始录制回应
     */
    private void handleAskForStartRecordingResp(Cmd cmd) {
        CustomLog.i(TAG, "handleAskForStartRecordingResp");
        int recordResult = cmd.getStatus();
        // 还原会中控制命令
        mMeetingControlOperation = 0;
        CustomLog.i(TAG, "handleAskForStartRecordingResp 开始录制请求 回应：" + recordResult);
        if (recordResult == 0) {
            CustomLog.i(TAG, "开始录制请求成功");
            // getRecServerAddr must be "host:port", e.g. "host:1935" gives host "host" and port
            // 1935; a missing colon or non-numeric port throws here.
            int startResult = startRecording(cmd.getRecServerAddr().split(":")[0],
                    Integer.valueOf(cmd.getRecServerAddr().split(":")[1]).intValue(),
                    cmd.getFileAddress());
            if (startResult == 0) {
                CustomLog.i(TAG, "开始录制操作成功");
                // mRecordStatus changes only when the local start succeeds, not on the server's
                // acceptance alone.
                mRecordStatus = true;
                callbackAskForStartRecordingOperation(true, cmd);
            } else {
                CustomLog.i(TAG, "开始录制操作失败");
                callbackAskForStartRecordingOperation(false, cmd);
            }
        } else {
            CustomLog.w(TAG, "开始录制请求失败");
            callbackAskForStartRecordingOperation(false, cmd);
        }
    }

    /**
     * 处理服务器通知开始录制
     */
    private void handleServerNoticeStartRecording(Cmd cmd) {
        CustomLog.i(TAG, "handleServerNoticeStartRecording");
        int notifyMeetingID = cmd.getMeetingId();
        String accountId = cmd.getAccountId();
        CustomLog.i(TAG, "handleServerNoticeStartRecording() 服务器通知终端会议开始录制。 meetingId: "
                + notifyMeetingID + " | accountId: " + accountId);
        if (notifyMeetingID != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "handleServerNoticeStartRecording() error! 会议id不一致，当前会议： "
                    + mMeetingInfo.meetingId);
            return;
        }
        int startResult = startRecording(cmd.getRecServerAddr().split(":")[0],
                Integer.valueOf(cmd.getRecServerAddr().split(":")[1]).intValue(),
                cmd.getFileAddress());
        if (startResult == 0) {
            CustomLog.i(TAG, "开始录制操作成功");
            mRecordStatus = true;
            // On local failure the UI is not notified and mRecordStatus keeps its previous value.
            handleNotifyListenerListOnNotify(89, cmd);
        } else {
            CustomLog.i(TAG, "开始录制操作失败,不通知给ui");
        }
    }

    /**
     * 执行录制功能
     *
     * @return 录制结果 0成功，<0失败
     */
    private int startRecording(String rtmpHost, int rtmpPort, String fileName) {
        CustomLog.d(TAG, "startRecording");
        int setAddrResult = 0;
        int startResult = 0;
        if (rtmpHost == null || String.valueOf(rtmpPort) == null || fileName == null) {
            CustomLog.e(TAG, "startRecording 失败，参数为空");
            return -1;
        } else {
            setAddrResult = mSMSDKControl.setRecordServerAddr2(rtmpHost, rtmpPort, fileName);
            if (setAddrResult == 0) {
                CustomLog.i(TAG, "setAddrResult成功");
                startResult = mSMSDKControl.startRecord();
                if (startResult == 0) {
                    CustomLog.i(TAG, "startRecord成功");
                    return 0;
                } else {
                    CustomLog.i(TAG, "startRecord失败,startRecord:" + String.valueOf(startResult));
                    return -3;
                }
            } else {
                CustomLog.i(TAG, "setAddrResult失败,setAddrResult:" + String.valueOf(setAddrResult));
                return -2;
            }
        }

    }

    /**
     * 处理停止录制回应
     */
    private void handleAskForStopRecordingResp(Cmd cmd) {
        CustomLog.i(TAG, "handleAskForStopRecordingResp");
        int recordResult = cmd.getStatus();
        // 还原会中控制命令
        mMeetingControlOperation = 0;
        CustomLog.i(TAG, "handleAskForStopRecordingResp 停止录制请求回应：" + recordResult);
        if (recordResult == 0) {
            CustomLog.i(TAG, "停止录制请求成功");
            // 执行停止录制
            int stopResult = stopRecording();
            if (stopResult == 0) {
                CustomLog.i(TAG, "停止录制操作成功");
                mRecordStatus = false;
                callbackAskForStopRecordingOperation(true, cmd);
            } else {
                CustomLog.i(TAG, "停止录制操作失败");
                callbackAskForStopRecordingOperation(false, cmd);
            }
        } else {
            CustomLog.w(TAG, "停止录制请求失败");
            callbackAskForStopRecordingOperation(false, cmd);
        }
    }

    /**
     * 处理服务器通知停止录制
     */
    private void handleServerNoticeStopRecording(Cmd cmd) {
        CustomLog.i(TAG, "handleServerNoticeStopRecording");
        int notifyMeetingID = cmd.getMeetingId();
        String accountId = cmd.getAccountId();
        CustomLog.i(TAG, "handleServerNoticeStopRecording() 服务器通知终端会议停止录制。 meetingId: "
                + notifyMeetingID + " | accountId: " + accountId);
        if (notifyMeetingID != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "handleServerNoticeStopRecording() error! 会议id不一致，当前会议： "
                    + mMeetingInfo.meetingId);
            return;
        }
        // 执行停止录制
        int stopResult = stopRecording();
        if (stopResult == 0) {
            CustomLog.i(TAG, "停止录制操作成功");
            mRecordStatus = false;
            // Listener is called only after the local stop succeeds; on failure mRecordStatus
            // stays true.
            handleNotifyListenerListOnNotify(90, cmd);
        } else {
            CustomLog.i(TAG, "停止录制操作失败,不通知给ui");
        }
    }

    /**
     * 执行停止录制功能
     *
     * @return 录制结果 0成功，<0失败
     */
    private int stopRecording() {
        CustomLog.d(TAG, "stopRecording");
        // Every non-zero result from the media layer collapses to -1, so the caller cannot tell
        // failure causes apart.
        int result = mSMSDKControl.stopRecord();
        if (result == 0) {
            CustomLog.i(TAG, "stopRecording成功");
            return 0;
        } else {
            CustomLog.i(TAG, "stopRecording失败,result:" + String.valueOf(result));
            return -1;
        }
    }

    /**
     * 处理申请开始屏幕分享回应
     */
    private void handleApplayForStartScreenSharingResp(Cmd cmd) {
        CustomLog.i(TAG, "处理申请开始屏幕分享回应 status: " + cmd.getStatus());
        // With mIsAskForSharing set, a successful reply goes straight on to asking to publish the
        // doc video, and failure goes to the listener instead of the screen share control.
        if (mIsAskForSharing) {
            if (cmd.getStatus() != 0) {
                CustomLog.e(TAG, "申请开始屏幕分享请求发送失败");
                handleNotifyListenerListOnNotify(108, "申请开始屏幕分享请求发送失败");
                return;
            }
            askForPublishDocVideo();
        } else if (cmd.getStatus() != 0) {
            CustomLog.e(TAG, "申请开始屏幕分享请求发送失败");
            if (mScreenShareControl != null) {
                // Outside that flow, failure is reported back to the screen share control; success
                // only logs and waits for the server notice.
                mScreenShareControl.responseApplyForStart(3);
            }
            return;
        }
        CustomLog.i(TAG, "申请开始屏幕分享请求发送成功，等待服务器下发通知");
    }

    /**
     * 处理申请停止屏幕分享回应
     */
    private void handleApplayForStopScreenSharingResp(Cmd cmd) {
        CustomLog.i(TAG, "处理申请停止屏幕分享回应 status: " + cmd.getStatus());
        // 还原会中控制命令
        mMeetingControlOperation = 0;
    }
}
