package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.pushstream.PollAndPushControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one listener list per pending operation type, plus the notify listeners that receive the
 * translated media SDK events. Every list except join-meeting is cleared after its result is
 * delivered.
 */
@NBSInstrumented
public class GalnefenOpenSDK {

    private final String TAG = getClass().getName();

    /**
     * This is the last signal level sent to listeners with code 70, and case 41 compares against
     * it to suppress repeats.
     */
    private int mSignalStrengthLevel = 0;
    private SMSDKControl mSMSDKControl;
    private MeetingControl mMeetingControl;
    private MeetingInfo mMeetingInfo;
    /**
     * This starts true and is only read here. While it is true, camera results during polling go
     * to the master instead of the UI.
     */
    private boolean mPollFlag = true;
    private PollAndPushControl mPollAndPushControl;
    /**
     * Join-meeting listeners stay registered across results, because callbackJoinMeetingOperation
     * never clears this list.
     */
    private List<GalnefenOpenSDKOperationListener> mJoinMeetingListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

    /**
     * This list, like the other operation lists below it, is emptied after each result, so callers
     * register again for every request.
     */
    private List<GalnefenOpenSDKOperationListener> mAskForSpeakListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

    private List<GalnefenOpenSDKOperationListener> mAskForStopSpeakListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

    private List<GalnefenOpenSDKOperationListener> mAskForOpenCameraListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

    private List<GalnefenOpenSDKOperationListener> mMasterChangeMeetingModeListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

    private List<GalnefenOpenSDKOperationListener> mMasterSetUserStartSpeakOnMicListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

    private List<GalnefenOpenSDKOperationListener> mMasterSetUserStopSpeakOnMicListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

    private List<GalnefenOpenSDKOperationListener> mUserAskForRaiseHandListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

    private List<GalnefenOpenSDKOperationListener> mAskForStartLiveListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

    private List<GalnefenOpenSDKOperationListener> mMasterSetMainSpeakerListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

    private List<GalnefenOpenSDKOperationListener> mMasterKickUserListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

    private List<GalnefenOpenSDKOperationListener> mMasterTransferMasterIdListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

    private List<GalnefenOpenSDKOperationListener> mMasterAskForEndMeetingListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

    private List<GalnefenOpenSDKOperationListener> mMasterOperateUserMediaStateListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

    private List<GalnefenOpenSDKNotifyListener> mNotifyListenerList;


    /* 处理媒体SDK返回的结果，转发给通知监听者 */
    private void dispatchSMSDKResp(int what, Object obj) {
        // what is the media SDK result code and obj is its payload. Each case either translates
        // the code into a listener notify code, updates meeting state first, or answers the
        // polling master.
        switch (what) {
            // These media codes are accepted but deliberately produce no notify. They are listed
            // so they do not fall into the default warning.
            case 10:
            case 11:
            case 12:
            case 20:
            case 21:
                // 不做处理
                break;
            case 22:
                handleNotifyListenerListOnNotify(33, null);
                break;
            case 23:
                handleNotifyListenerListOnNotify(34, null);
                break;
            case 24:
                handleNotifyListenerListOnNotify(35, null);
                break;
            case 25:
                handleNotifyListenerListOnNotify(36, null);
                break;
            case 26:
                handleNotifyListenerListOnNotify(37, null);
                break;
            case 27:
                CustomLog.i(TAG, "MEDIAPLAY_GET_NET_INFO");
                setRssiNetInfo();
                break;
            case 28:
                CustomLog.i(TAG, "网络差，自动提示切换到语音模式");
                handleNotifyListenerListOnNotify(42, null);
                break;
            case 29:
                CustomLog.i(TAG, "音频采集设备初始化失败");
                // Code 17 is also sent for media code 42, so listeners cannot tell those two
                // sources apart.
                handleNotifyListenerListOnNotify(17, null);
                break;
            case 30:
                CustomLog.i(TAG, "音频播放设备初始化失败");
                handleNotifyListenerListOnNotify(18, null);
                break;
            case 31:
                CustomLog.d(TAG, "CAMERA_OPEN_FAILED");
                // A camera failure while polling is active, with mPollFlag set, is reported to the
                // meeting master as result -1, and polling is stopped. In that case the UI
                // listeners get no 19. In every other case only 19 is sent.
                if (mPollAndPushControl != null) {
                    if (mPollFlag) {
                        if (mPollAndPushControl.getPollState()) {//轮询过程中摄像头异常，停止轮询
                            CustomLog.d(TAG, "轮询过程中摄像头异常，停止轮询。");
                            // The failure result goes to the master before polling is stopped,
                            // using the master account id held in mMeetingInfo at this moment.
                            mMeetingControl.sendPollAndPushStreamResult(1, -1, mMeetingInfo.mMeetingMasterAccountId);
                            mPollAndPushControl.stopPollAndPush();
                        } else {
                            handleNotifyListenerListOnNotify(19, null);
                        }
                    } else {
                        handleNotifyListenerListOnNotify(19, null);
                    }
                } else {
                    handleNotifyListenerListOnNotify(19, null);
                }

                break;
            case 32:
                handleNotifyListenerListOnNotify(44, null);
                CustomLog.i(TAG, "START_SHARE_DOC");
                break;
            case 33:
                // The new document name is stored before 46 is sent, because the notify itself
                // carries null. Listeners must read shareDocName from the meeting info.
                mMeetingInfo.shareDocName = (String) obj;
                CustomLog.i(TAG, "SHARE_NAME_CHANGE" + mMeetingInfo.shareDocName);
                handleNotifyListenerListOnNotify(46, null);
                break;
            case 34:
                handleNotifyListenerListOnNotify(45, null);
                CustomLog.i(TAG, "STOP_SHARE_DOC");
                break;
            case 39:
                CustomLog.i(TAG, "VIDEO_PARAM_UPDATE 自己的发言分辨率更新");
                // The own speaker's video parameters are updated before 64 is sent, so listeners
                // reading the speaker info see the new resolution. Streams are only re-requested
                // afterwards.
                getSpeakerInfoById(mMeetingInfo.accountId).setVideoParam(mSMSDKControl.getVideoParam());
                handleNotifyListenerListOnNotify(64, mMeetingInfo.accountId);
                askUpdateStreams(100);
                break;
            case 40:
                // obj is unboxed from Integer. A null or non-Integer payload throws here, as it
                // also would in cases 41, 43 and 45.
                int para = (Integer) obj;
                CustomLog.i(TAG, "VIDEO_STREAMID_UPDATE 视频 streamId 更新: " + para);
                // Stream-info key 100 is the same key passed to askUpdateStreams in case 39. The
                // own speaker entry must already exist, or this call fails on a null result.
                getSpeakerInfoById(mMeetingInfo.accountId).getStreamInfo(100).setStreamId(para);
                break;
            case 41:
                int level = (Integer) obj;
                // Listeners hear only about changes. Because mSignalStrengthLevel starts at 0, a
                // first reported level of 0 produces no 70 notify.
                if (mSignalStrengthLevel != level) {
                    CustomLog.i(TAG, "mSignalStrengthLevel 更新网络信号强度 level=" + level);
                    mSignalStrengthLevel = level;
                    handleNotifyListenerListOnNotify(70, mSignalStrengthLevel);
                }
                break;
            case 42:
                handleNotifyListenerListOnNotify(17, null);
                break;
            case 43:
                int status =  (Integer) obj;
                CustomLog.i(TAG, "CPU_OVERLOAD,cpuStatus:" + status);
                //CPU过载时，根据状态更新UI
                handleNotifyListenerListOnNotify(85, status);
                break;
            case 44:
                handleNotifyListenerListOnNotify(86, obj);
                break;
            case 45:
                // 自适应时判断是哪个视频被关闭
                int videoCloseStreamId = (Integer) obj;
                CustomLog.i(TAG, "VIDEO_CLOSE_ADAPT,videoCloseStreamId:" + videoCloseStreamId);
                int videoStreamId ;
                int docVideoStreamId ;
                List<SpeakerInfo> speakerslist = mMeetingInfo.getSpeakers();
                Cmd cmd =new Cmd();
                for (int i = 0;i < speakerslist.size();i++){
                    SpeakerInfo speakerInfo = speakerslist.get(i);
                    String videostreamId = String.valueOf(speakerInfo.getSreamIdByMediaType(1));
                    if(videostreamId!=null){
                        videoStreamId = speakerInfo.getSreamIdByMediaType(1);
                        CustomLog.d(TAG, "VIDEO_CLOSE_ADAPT,videoStreamId:" + String.valueOf(videoStreamId));
                            if(videoStreamId==videoCloseStreamId){
                            cmd.setAccountId(speakerInfo.getAccountId());
                            cmd.setMediaType(1);
                            CustomLog.d(TAG, "VIDEO_CLOSE_ADAPT,cmd.getAccountId():" + cmd.getAccountId()+" cmd.getMediaType():" + String.valueOf(cmd.getMediaType()));
                            handleNotifyListenerListOnNotify(87, cmd);
                            // This return leaves dispatchSMSDKResp entirely, so the fallback
                            // notify below is skipped once a match is found. Nothing follows the
                            // switch, so no later work is lost.
                            return;
                            }
                        }

                    String docvideostreamId = String.valueOf(speakerInfo.getSreamIdByMediaType(3));
                    if(docvideostreamId!=null){
                        docVideoStreamId = speakerInfo.getSreamIdByMediaType(3);
                        CustomLog.d(TAG, "VIDEO_CLOSE_ADAPT,docVideoStreamId:" + String.valueOf(docVideoStreamId));
                        if(docVideoStreamId==videoCloseStreamId){
                           cmd.setAccountId(speakerInfo.getAccountId());
                            cmd.setMediaType(3);
                            CustomLog.d(TAG, "VIDEO_CLOSE_ADAPT,cmd.getAccountId():" + cmd.getAccountId()+" cmd.getMediaType():" + String.valueOf(cmd.getMediaType()));
                            handleNotifyListenerListOnNotify(87, cmd);
                            return;
                        }
                    }
                }
                // This is reached only when no speaker's stream id matches. 87 is still sent, with
                // the Cmd exactly as freshly constructed, so listeners must handle an account id
                // and media type that were never set.
                handleNotifyListenerListOnNotify(87, cmd);
                break;
            case 46:
                handleNotifyListenerListOnNotify(92, (String) obj);
                break;
            case 47:
                handleNotifyListenerListOnNotify(95, obj);
                break;
            case 48:
                handleNotifyListenerListOnNotify(96, obj);
                break;
            case 49:
                CustomLog.d(TAG, "CAMERA_OPEN_SUCCESS");
                // 轮询中摄像头打开成功时通知轮询方
                if (mPollAndPushControl != null) {
                    if (mPollFlag) {
                        if (mPollAndPushControl.getPollState()) {
                            CustomLog.d(TAG, "轮询中,摄像头打开正常,通知轮询方");
                            mMeetingControl.sendPollAndPushStreamResult(1, 0, mMeetingInfo.mMeetingMasterAccountId);
                        }
                    }
                }
                break;
            // Any code not listed above is only logged as a warning. Nothing is forwarded to the
            // listeners.
            default:
                CustomLog.w(TAG, "MediaPlaySDK返回非法命令");
                break;
        }

    }




    private void handleNotifyListenerListOnNotify(int code, Object obj) {
        // size() is re-read on every pass. A listener added during onNotify is called in the same
        // pass, and a listener removed during it can make the next one be skipped.
        for (int i = 0; i < mNotifyListenerList.size(); i++) {
            mNotifyListenerList.get(i).onNotify(code, obj);
        }
    }



    // 【会议操作】
    /* 加入会议回调 */
    private void callbackJoinMeetingOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackJoinMeetingOperation() 加入会议操作回调。"
                + " listener size: " + mJoinMeetingListenerList.size()
                + " | status: " + status);
        // Unlike every other operation list, the join-meeting listeners are not cleared after
        // dispatch, so they are called again on every later join result.
        for (int i = 0; i < mJoinMeetingListenerList.size(); i++) {
            // status picks onOperationSuc or onOperationFail, and the same obj is passed to every
            // listener in either case.
            if (status) {
                mJoinMeetingListenerList.get(i).onOperationSuc(obj);
            } else {
                mJoinMeetingListenerList.get(i).onOperationFail(obj);
            }
        }
    }

    /* 申请发言操作回调 */
    private void callbackAskForSpeakOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForSpeakOperation() 请求发言操作回调。"
                + " listener size: " + mAskForSpeakListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mAskForSpeakListenerList.size(); i++) {
            if (status) {
                mAskForSpeakListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForSpeakListenerList.get(i).onOperationFail(obj);
            }
        }
        // The list is cleared only after the loop, so every listener registered before this result
        // is called exactly once. Each registration therefore covers a single ask-for-speak
        // result.
        mAskForSpeakListenerList.clear();
    }

    /* 申请停止发言操作回调 */
    private void callbackAskForStopSpeakOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForStopSpeakOperation() 申请停止发言操作回调。"
                + " listener size: " + mAskForStopSpeakListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mAskForStopSpeakListenerList.size(); i++) {
            if (status) {
                mAskForStopSpeakListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForStopSpeakListenerList.get(i).onOperationFail(obj);
            }
        }
        mAskForStopSpeakListenerList.clear();
    }

    /* 改变会议模式回调 */
    private void callbackChangeMeetingModeOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackChangeMeetingModeOperation() 改变会议模式回调。"
                + " listener size: " + mMasterChangeMeetingModeListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mMasterChangeMeetingModeListenerList.size(); i++) {
            if (status) {
                mMasterChangeMeetingModeListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterChangeMeetingModeListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterChangeMeetingModeListenerList.clear();
    }

    /* 主持人指定参会方发言回调 */
    private void callbackMasterSetUserStartSpeakOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterSetUserStartSpeakOperation() 主持人指定参会方发言回调。"
                + " listener size: " + mMasterSetUserStartSpeakOnMicListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mMasterSetUserStartSpeakOnMicListenerList.size(); i++) {
            if (status) {
                mMasterSetUserStartSpeakOnMicListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterSetUserStartSpeakOnMicListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterSetUserStartSpeakOnMicListenerList.clear();
    }

    /* 主持人指定参会方停止发言回调 */
    private void callbackMasterSetUserStopSpeakOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterSetUserStopSpeakOperation() 主持人指定参会方发言回调。"
                + " listener size: " + mMasterSetUserStopSpeakOnMicListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mMasterSetUserStopSpeakOnMicListenerList.size(); i++) {
            if (status) {
                mMasterSetUserStopSpeakOnMicListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterSetUserStopSpeakOnMicListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterSetUserStopSpeakOnMicListenerList.clear();
    }

    /* 主持人设置主讲人操作回调 */
    private void callbackMasterSetMainSpeakerOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterSetMainSpeakerOperation() 主持人设定主讲人操作回调。"
                + " listener size: " + mMasterSetMainSpeakerListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mMasterSetMainSpeakerListenerList.size(); i++) {
            if (status) {
                mMasterSetMainSpeakerListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterSetMainSpeakerListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterSetMainSpeakerListenerList.clear();
    }

    /* 主持人踢人操作回调 */
    private void callbackMasterKickUserOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterKickUserOperation() 主持人踢人操作回调。"
                + " listener size: " + mMasterKickUserListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mMasterKickUserListenerList.size(); i++) {
            if (status) {
                mMasterKickUserListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterKickUserListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterKickUserListenerList.clear();
    }

    /* 主持人移交主持权限回调 */
    private void callbackMasterTransferMasterIdOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterTransferMasterIdOperation() 主持人移交主持权限回应回调。"
                + " listener size: " + mMasterTransferMasterIdListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mMasterTransferMasterIdListenerList.size(); i++) {
            if (status) {
                mMasterTransferMasterIdListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterTransferMasterIdListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterTransferMasterIdListenerList.clear();
    }

    /* 申请结束会议回应回调 */
    private void callbackMasterAskForEndMeetingOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterAskForEndMeetingOperation() 主持人申请结束会议响应回调。"
                + " listener size: " + mMasterAskForEndMeetingListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mMasterAskForEndMeetingListenerList.size(); i++) {
            if (status) {
                mMasterAskForEndMeetingListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterAskForEndMeetingListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterAskForEndMeetingListenerList.clear();
    }
    /* 主持人指定用户操作媒体状态回调 */
    private void callbackMasterOperateUserMediaStateOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterOperateUserMediaStateOperation() 主持人指定某用户操作媒体状态回调。"
                + " listener size: " + mMasterOperateUserMediaStateListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mMasterOperateUserMediaStateListenerList.size(); i++) {
            if (status) {
                mMasterOperateUserMediaStateListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterOperateUserMediaStateListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterOperateUserMediaStateListenerList.clear();
    }

    /* 参会方举手操作回调 */
    private void callbackAskForRaiseHandOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForRaiseHandOperation() 参会方举手操作回调。"
                + " listener size: " + mUserAskForRaiseHandListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mUserAskForRaiseHandListenerList.size(); i++) {
            if (status) {
                mUserAskForRaiseHandListenerList.get(i).onOperationSuc(obj);
            } else {
                mUserAskForRaiseHandListenerList.get(i).onOperationFail(obj);
            }
        }
        mUserAskForRaiseHandListenerList.clear();
    }

    /* 开启直播操作回调 */
    private void callbackAskForStartLiveOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForStartLiveOperation() 开启直播操作回调。"
                + " listener size: " + mAskForStartLiveListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mAskForStartLiveListenerList.size(); i++) {
            if (status) {
                mAskForStartLiveListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForStartLiveListenerList.get(i).onOperationFail(obj);
            }
        }
        mAskForStartLiveListenerList.clear();
    }

    /* 打开摄像头回调 */
    private void callbackAskForOpenCameraOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForOpenCameraOperation() 打开摄像头操作回调。"
                + " listener size: " + mAskForOpenCameraListenerList.size()
                + " | status: " + status);
        for (int i = 0; i < mAskForOpenCameraListenerList.size(); i++) {
            if (status) {
                mAskForOpenCameraListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForOpenCameraListenerList.get(i).onOperationFail(obj);
            }
        }
        mAskForOpenCameraListenerList.clear();
    }

}
