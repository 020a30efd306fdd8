package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class GalnefenOpenSDK {
    private final String TAG = getClass().getName();

    private SMSDKControl mSMSDKControl;

    private MeetingInfo mMeetingInfo;

    private boolean mFirstOpenCamera = true;

    /**
     * 0 marks an audio meeting; in that case video streams leave the camera status closed.
     */
    private int mMeetingShowType = 1;

    private ScreenShareControl mScreenShareControl;

    /**
     * Syncs the meeting's speakers with the speaker list in cmd: it adds, updates and removes
     * speakers and subscribes, resubscribes or unsubscribes their streams. Returns true when the
     * speaker set or a remote speaker's screen share or streams changed. A JSONException skips
     * only the rest of that one speaker.
     */
    private boolean updateSpeakerInfo(Cmd cmd) {
        CustomLog.i(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 更新发言者信息。 更新前  mCurMeetingInfo.mSpeakerInfoList.size = " + mMeetingInfo.getSpeakers().size() + " | " + mMeetingInfo.getSpeakers().toString());
        String accountId = "";
        String name = "";
        int screenShareInfo = 0;//屏幕分享状态：1连接，2断开
        boolean isSpeakerInfoChanged = false;//对比当前的发言者信息，是否有改变
        int speakerType = 0;

        // Filled before any continue below, so the local account and speakers without streams stay
        // in it and survive the removal pass at the end. A null entry is skipped before this
        // point, so that speaker is later treated as gone.
        ArrayList<String> accountIdList = new ArrayList<String>();//本次解析出的所有发言者的accountId

        JSONArray speakerArray = cmd.getSpeakers();//把cmd中的speaker信息，取出来，存入JsonArray中

        if (speakerArray != null) {

            for (int i = 0; i < speakerArray.length(); i++) {
                // 单个发言者解析出错时，记录错误后继续解析下一个发言者
                try {
                    JSONObject speakerJson = speakerArray.getJSONObject(i);

                    if (speakerJson == null) {
                        continue;
                    }
                    // optString and optInt return "" and 0 for missing keys. A missing
                    // screenShareInfo therefore differs from 1 and 2 and counts as a change for an
                    // existing remote speaker.
                    accountId = speakerJson.optString("userId");
                    name = speakerJson.optString("userName");
                    CustomLog.d(TAG, "解析第 " + i + " 个发言者信息  accountId: " + accountId + " name: " + name);


                    screenShareInfo = speakerJson.optInt("screenShareInfo");
                    speakerType = speakerJson.optInt("speakerType");
                    accountIdList.add(accountId);

                    SpeakerInfo speakerInfo = getSpeakerInfoById(accountId);
                    // 如果发言者已经存在 查看信息是否有变
                    // 0：新增发言者，1：已存在的发言者
                    int streamIndex = -1;
                    if (speakerInfo != null) {
                        CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 发言者已存在，稍后对比流信息是否有变更: " + accountId);
                        // For the local account only the screen share state is reconciled. A local
                        // "disconnected" (2) wins over the server's "connected" (1), but the
                        // server's "disconnected" wins over a local "connected". The loop then
                        // moves on: own streams are never subscribed and this path never sets the
                        // changed flag.
                        if (accountId.equalsIgnoreCase(mMeetingInfo.accountId)) {
                            // 本地和stp的屏幕分享状态不一致时的处理
                            if (speakerInfo.getScreenShareStatus() == 2 && screenShareInfo == 1) {
                                // 本地认为已经断开，stp说连接
                                CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 本地为屏幕分享断开状态，stp告知为连接状态，依然认为是断开");

                            } else if (speakerInfo.getScreenShareStatus() == 1 && screenShareInfo == 2) {
                                // 本地认为已经连接，stp说断开
                                CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 本地为屏幕分享连接状态，stp告知为断开状态，以stp状态为准");

                                speakerInfo.setScreenShareInfo(screenShareInfo);
                                if (mScreenShareControl != null) {
                                    mScreenShareControl.forceStopSharing(1, "stp服务器告知断开");
                                }

                                // Reads the stream id for resource 300 before the entry is removed
                                // on the next line; the reverse order would lose the id to
                                // unpublish.
                                mSMSDKControl.unPublish(speakerInfo.getStreamIdByResource(300));
                                speakerInfo.removeStreamInfo(300);
                                speakerInfo.removeStreamInfo(350);
                            }
                            continue;
                        } else {
                            if (screenShareInfo != speakerInfo.getScreenShareStatus()) {
                                isSpeakerInfoChanged = true;
                                // 发言者信息有改变，保存最新的信息
                                speakerInfo.setScreenShareInfo(screenShareInfo);
                            }
                            // 1 marks an existing remote speaker and 0 a new one. Every
                            // local-account path continues before the switch, so -1 never reaches
                            // it.
                            streamIndex = 1;
                        }
                    } else {
                        // new发言者，存到当前sdk里去
                        CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 新增发言者: " + accountId);
                        // The new speaker is added to the meeting before its streams are parsed,
                        // so it is also kept when it has no streams or when a later JSON error
                        // stops its parsing.
                        speakerInfo = new SpeakerInfo("", "");
                        speakerInfo.setAccountId(accountId);
                        speakerInfo.setAccountName(name);
                        speakerInfo.setSpeakerType(speakerType);

                        isSpeakerInfoChanged = true;

                        speakerInfo.setScreenShareInfo(screenShareInfo);

                        // 新增发言者是自己的情况，需要发布自己的音视频流
                        mMeetingInfo.addSpeaker(speakerInfo);
                        // A new local speaker publishes its own streams and never subscribes to
                        // them.
                        if (accountId.equalsIgnoreCase(mMeetingInfo.accountId)) {
                            CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 新增发言者是自己，需要发布自己音视频流");
                            publishStremsInfo();
                            continue;
                        } else {
                            CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 新增发言者不是自己，稍后解析流进行流订阅");
                        }
                        streamIndex = 0;
                    }

                    /**
                     * @Get Streams Information
                     */
                    JSONArray streamArray = speakerJson.optJSONArray("streams");
                    // With no "streams" array the speaker keeps its place in the list but loses
                    // all subscriptions. Cam and mic states are left as they were because the
                    // reset below is never reached.
                    if (streamArray == null) {
                        //该发言者无流信息，清除所有流信息
                        CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 该发言者无流信息，清除流 ");
                        clearSpeakerSubscribeStrems(speakerInfo);
                        continue;
                    }

                    // Old cam and mic states are kept only for the log lines at the end. Both are
                    // then reset to closed (2), and each listed stream reopens its own kind, so a
                    // media type missing from the list ends up closed.
                    int camStatus = speakerInfo.getCamStatus();
                    int micStatus = speakerInfo.getMICStatus();

                    speakerInfo.setCamStatus(2);
                    speakerInfo.setMICStatus(2);

                    ArrayList<Integer> streamIdList = new ArrayList<Integer>();
                    boolean bparamIsChanged = false;
                    boolean bDocParamIsChanged = false;

                    // 更新发言者的所有流信息，并且对比之前的流，更新流。（对比新旧列表，把新加的流新增订阅，把不在新列表里的流删除）
                    for (int j = 0; j < streamArray.length(); j++) {

                        JSONObject streamInfo = streamArray.getJSONObject(j);

                        int resourceId = streamInfo.optInt("resourceId");
                        String extraInfo = streamInfo.optString("extraInfo");
                        // Overwrites the command's extraInfo for every stream. After the loop cmd
                        // carries the last stream's value, and that cmd is what event 63 passes
                        // on.
                        cmd.setExtraInfo(extraInfo);
                        int syncId = Cmd.getSyncId(cmd.getExtraInfo());
                        int mediaType = SpeakerInfo.ParseStpMediaTypeToSM(streamInfo.optInt("mediaType"));

                        // Holds resource ids, which are the keys of the speaker's stream map that
                        // the removal pass compares against.
                        streamIdList.add(resourceId);

                        // After ParseStpMediaTypeToSM, 1 is video, 2 is audio and 3 is document
                        // video, as the log lines state.
                        if (mediaType == 1) {
                            CustomLog.d(TAG, "解析到视频流的发布信息,将摄像头置为打开状态");
                            int showType = mMeetingShowType;
                            if (showType == 0) {
                                // 音频会议，摄像头置为关闭状态
                                CustomLog.d(TAG, "updateSpeakerInfo,mMeetingShowType==MEETING_TYPE_AUDIO,将摄像头置为关闭状态");
                                speakerInfo.setCamStatus(2);
                            } else if (speakerInfo.getAccountId().equals(mMeetingInfo.accountId) && !mFirstOpenCamera) {
                                // 自己且mFirstOpenCamera为false时，摄像头置为关闭状态
                                CustomLog.d(TAG, "updateSpeakerInfo,mFirstOpenCamera==false,将摄像头置为关闭状态");
                                speakerInfo.setCamStatus(2);
                            } else {
                                speakerInfo.setCamStatus(1);
                            }
                            if (!speakerInfo.getVideoParam().isParamEqual(Cmd.getVideoParam(cmd.getExtraInfo()))) {
                                CustomLog.d(TAG, "视频采集参数发生改变，需要更新");
                                speakerInfo.setVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
                                bparamIsChanged = true;
                            }
                        } else if (mediaType == 2) {
                            CustomLog.d(TAG, "解析到音频流的发布信息,将麦克风置为打开状态");
                            speakerInfo.setMICStatus(1);
                        } else if (mediaType == 3) {
                            CustomLog.d(TAG, "解析到文档视频流的发布信息");
                            if (!speakerInfo.getDocVideoParam().isParamEqual(Cmd.getVideoParam(cmd.getExtraInfo()))) {
                                CustomLog.d(TAG, "文档视频采集参数发生改变，需要更新");
                                speakerInfo.setDocVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
                                bDocParamIsChanged = true;
                            }
                        }
                        switch (streamIndex) {
                        case 0:
                            /**
                             * @New Speaker. Subscribe Streams.
                             */
                            StreamInfo newStreamInfo2 = new StreamInfo();
                            newStreamInfo2.setResourcesId(resourceId);
                            newStreamInfo2.setSyncId(syncId);
                            newStreamInfo2.setMediaType(mediaType);

                            int iStreamId2 = 0;
                            // 视频流不在此处订阅
                            if (mediaType == 1) {
                                CustomLog.d(TAG, "updateSpeakerInfo 0 不处理视频订阅");
                                iStreamId2 = -999;
                            } else if (mediaType == 1 && mMeetingShowType == 0) {//是音频会议,不订阅视频流
                                CustomLog.d(TAG, "updateSpeakerInfo,是音频会议,不订阅视频流");
                                iStreamId2 = 0;
                            } else {
                                iStreamId2 = mSMSDKControl.subscribe(accountId, mediaType, resourceId, syncId);
                            }
                            if (iStreamId2 <= 0 && iStreamId2 != -999) {
                                CustomLog.e(TAG, "新增发言者，流订阅失败,mediaType: " + mediaType + " streamId: " + iStreamId2);
                            } else {
                                CustomLog.d(TAG, "新增发言者，流订阅成功,mediaType:" + mediaType + " streamId: " + iStreamId2);
                                // A deferred video stream of a speaker whose video status is 2
                                // (closed) has its subscription paused.
                                if (mediaType == 1 && speakerInfo.getVideoStatus() == 2) {
                                    CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo()，视频画面关闭状态，暂停订阅");
                                    pauseSubscribe(accountId, 1);
                                }
                            }
                            newStreamInfo2.setStreamId(iStreamId2);

                            speakerInfo.addStreamInfo(resourceId, newStreamInfo2);
                            break;
                        case 1:
                            /**
                             * @Existing Speaker
                             */
                            StreamInfo streamInfo2 = speakerInfo.getStreamInfo(resourceId);
                            if (streamInfo2 == null) {
                                CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 新增了流信息,mediaType: " + mediaType);
                                StreamInfo newStreamInfo = new StreamInfo();
                                newStreamInfo.setResourcesId(resourceId);
                                newStreamInfo.setSyncId(syncId);
                                newStreamInfo.setMediaType(mediaType);

                                if (accountId != mMeetingInfo.accountId) {
                                    int iStreamId = 0;
                                    // 视频流不在此处订阅
                                    if (mediaType == 1) {
                                        CustomLog.d(TAG, "updateSpeakerInfo 1 不处理视频订阅");
                                        iStreamId = -999;
                                    } else {
                                        iStreamId = mSMSDKControl.subscribe(accountId, mediaType, resourceId, syncId);
                                    }
                                    if (iStreamId <= 0 && iStreamId != -999) {
                                        CustomLog.e(TAG, "新增流订阅失败! " + iStreamId);
                                    } else {
                                        CustomLog.d(TAG, "新增流订阅成功");
                                    }
                                    if (mediaType == 1) {
                                        CustomLog.d(TAG, "新增视频流，判断是否需要暂停订阅");
                                        if (speakerInfo.getVideoStatus() == 2) {
                                            CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo()，视频画面关闭状态，暂停订阅");
                                            pauseSubscribe(accountId, 1);
                                        }
                                    }
                                    newStreamInfo.setStreamId(iStreamId);
                                }

                                speakerInfo.addStreamInfo(resourceId, newStreamInfo);
                                // A stream added to an existing speaker counts as a change even
                                // when its subscribe call failed.
                                isSpeakerInfoChanged = true;

                            } else if (resourceId != streamInfo2.getResourcesId()
                                    || syncId != streamInfo2.getSyncId()) {
                                //如果流ID和syncId发生改变时，且已经订阅过，则取消订阅流后，重新订阅流
                                CustomLog.d(TAG, "");
                                // The old subscription is released before the entry gets the new
                                // sync id and stream id.
                                mSMSDKControl.unSucscribe(streamInfo2.getStreamId());

                                streamInfo2.setResourcesId(resourceId);
                                streamInfo2.setSyncId(syncId);
                                int iStreamId3 = 0;

                                if (mediaType == 1) {
                                    CustomLog.d(TAG, "updateSpeakerInfo 2 不处理视频订阅");
                                    iStreamId3 = -999;
                                } else {
                                    iStreamId3 = mSMSDKControl.subscribe(accountId, mediaType, resourceId, syncId);
                                }

                                if (iStreamId3 <= 0 && iStreamId3 != -999) {
                                    CustomLog.e(TAG, "订阅失败! " + iStreamId3);
                                } else {
                                    CustomLog.d(TAG, "订阅成功");
                                    if (speakerInfo.getVideoStatus() == 2) {
                                        CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo()，视频画面关闭状态，暂停订阅");
                                        pauseSubscribe(accountId, 1);
                                    }
                                }
                                streamInfo2.setStreamId(iStreamId3);
                                isSpeakerInfoChanged = true;

                            } else {
                                //视频或文档视频采集参数发生改变时，通知UI端
                                if (bparamIsChanged || bDocParamIsChanged) {
                                    CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 发言者视频采集分辨率发生改变，通知UI端 : ");
                                    handleNotifyListenerListOnNotify(64, accountId);
                                }
                            }
                            break;
                        }
                    }

                    /**
                     * @Check whether the old streams are in the streams list 是否有旧流不在新的流列表中，如果有，取消订阅并移除
                     */
                    ArrayList<Integer> removeList = new ArrayList<Integer>();
                    for (Map.Entry<Integer, StreamInfo> item : speakerInfo.getmStreamsInfo().entrySet()) {
                        int resourceid = item.getKey();
                        boolean exist = false;
                        for (int streamid : streamIdList) {
                            if (streamid == resourceid) {
                                exist = true;
                                break;
                            }
                        }
                        if (!exist) {
                            //如果旧流，不在新的流列表中说明该为取消订阅流
                            CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo 有流被清除 ： " + resourceid);
                            removeList.add(resourceid);//把不存在的流id，存入一个列表
                        }
                    }
                    //把列表中的流取消订阅，移除
                    for (int streamid : removeList) {
                        // The stream id is read from the entry, so this must run before
                        // removeStreamInfo.
                        mSMSDKControl.unSucscribe(speakerInfo.getStreamIdByResource(streamid));
                        if (speakerInfo.getStreamInfo(streamid).getMediaType() == 1) {
                            // 视频流，摄像头置为关闭状态
                            CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 取消发布视频流，将摄像头置为关闭状态");
                            speakerInfo.setCamStatus(2);
                        } else if (speakerInfo.getStreamInfo(streamid).getMediaType() == 2) {
                            // 音频流，麦克风置为关闭状态
                            CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 取消发布音频流，将麦克风置为关闭状态");
                            speakerInfo.setMICStatus(2);
                        }
                        speakerInfo.removeStreamInfo(streamid);//移除不存在的流id
                        // Sent once for every removed stream.
                        handleNotifyListenerListOnNotify(63, cmd);
                    }
                    if (camStatus != speakerInfo.getCamStatus()) {
                        CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo 该发言者摄像头状态发生变化");
                    }
                    if (micStatus != speakerInfo.getMICStatus()) {
                        CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo 该发言者麦克风状态发生变化");
                    }
                } catch (JSONException e) {
                    CustomLog.e(TAG, "GalnefenOpenSDK::updateSpeakerInfo() error! " + e.toString());
                }
            }
        }
        // Removes every known speaker whose id did not appear in this command. A null or empty
        // speaker array therefore removes all speakers, the local account included.
        boolean isInList = false;//是否存在该发言者
        for (int j = 0; j < getSpeakers().size(); j++) {
            SpeakerInfo info = getSpeakers().get(j);
            isInList = false;
            for (int i = 0; i < accountIdList.size(); i++) {
                //匹配speaker，匹配2个accountId
                if (info.getAccountId().equalsIgnoreCase(accountIdList.get(i))) {
                    isInList = true;
                    break;
                }
            }
            //跟speaker比较，看speaker是否存在，如果不存在，则移除speaker
            if (!isInList) {
                // If the local account lost speaker rights, it stops publishing its own streams
                // instead of unsubscribing.
                if (info.getAccountId().equalsIgnoreCase(mMeetingInfo.accountId)) {//解析出自己被取消发言
                    CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 解析出自己被取消发言");

                    clearSpeakerPublishStreams();
                } else { //解析出别人被取消发言
                    CustomLog.d(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 解析出有发言者被取消发言: " + info.getAccountId());
                    //取消所有流
                    clearSpeakerSubscribeStrems(info);
                }
                // Runs after the streams are cleared, so the clear calls still see the speaker's
                // stream entries.
                mMeetingInfo.removeSpeaker(info.getAccountId()); //移除该成员
                isSpeakerInfoChanged = true;
            }
        }

        CustomLog.i(TAG, "GalnefenOpenSDK::updateSpeakerInfo() 更新发言者信息。 更新后 mCurMeetingInfo.mSpeakerInfoList.size=" + mMeetingInfo.getSpeakers().size() + mMeetingInfo.getSpeakers().toString());

        // Cam, mic and parameter changes alone do not make this true.
        return isSpeakerInfoChanged;
    }

}
