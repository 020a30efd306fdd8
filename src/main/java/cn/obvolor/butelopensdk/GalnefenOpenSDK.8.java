package cn.obvolor.butelopensdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.whiteboard.GeoMetryControl;
import cn.obvolor.log.CustomLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class GalnefenOpenSDK {
    private final String TAG = getClass().getName();    // 日志输出标记类名
    private Timer renderVideoTimer;                     //文档渲染定时器，定时获取文档渲染参数并更新
    private TimerTask renderVideoTimerTask;             //相应定时器任务

    public int stopLocalVideo(int mediaType) {
        CustomLog.i(TAG, "GalnefenOpenSDK::stopLocalVideo() 停止本地渲染 mediaType: " + mediaType);
        // Return codes used here: -5 not initialized, -2 no speaker entry for our own account.
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
        if (speaker == null) {
            CustomLog.w(TAG, "error! 当前没有发言");
            return -2;
        }
        CustomLog.d(TAG, "speaker = " + speaker.toString());
        //停止渲染
        int streamId = speaker.getSreamIdByMediaType(mediaType);
        CustomLog.d(TAG, "stopLocalVideo streamType=" + mediaType + "streamId=" + streamId);
        int result = 0;
        CustomLog.d(TAG, "stopLocalVideo stream.size=" + speaker.getmStreamsInfo());
        // With no published stream there is nothing to unpublish or stop, and the method returns
        // 0. The speaker entry is still dropped if it is empty and we are not speaking.
        if (streamId == -1) {
            CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
            if (speaker.getmStreamsInfo().size() <= 0) {
                //发言者已无视频流
                CustomLog.i(TAG, "stopLocalVideo 已无视频流信息,删除发言者信息");
                if (!mMeetingInfo.getSpeakStatus()) {
                    //自己不处于发言状态
                    mMeetingInfo.removeSpeaker(mMeetingInfo.accountId);
                }
            }
        } else {
            //取消发布
            result = mSMSDKControl.unPublish(streamId);
            // The unpublish result is only logged. The value returned is the stopRenderLocalVedio
            // result, so a failed unpublish still returns 0 if the render stop succeeds.
            if (result == 0) {
                CustomLog.i(TAG, "GalnefenOpenSDK 取消发布流成功. streamId: " + streamId);
            } else {
                CustomLog.w(TAG, "GalnefenOpenSDK 取消发布流失败. streamId: " + streamId + " | result: " + result);
            }
            //停止本地渲染
            result = mSMSDKControl.stopRenderLocalVedio(streamId, mediaType);
        }

        //将数据从本地的发言队列中移除
        if (mediaType == 1) {
            speaker.removeStreamInfo(100);
            speaker.removeStreamInfo(200);
            CustomLog.i(TAG, "stopLocalVideo 移除视频流，删除accountId信息");
        } else if (mediaType == 3) {
            // The share state and the screen-share stream id are reset before the stream entries
            // go, so nothing keeps pointing at a removed stream.
            speaker.setScreenShareInfo(2);
            if (mScreenShareControl != null) {
                mScreenShareControl.setStreamId(-1);
            }
            speaker.removeStreamInfo(300);
            speaker.removeStreamInfo(350);
            CustomLog.i(TAG, "stopLocalVideo 移除文档流");
        }

        //如果发言者已无视频流，需要删除发言者信息
        if (speaker.getmStreamsInfo().size() <= 0) {
            //发言者已无视频流
            CustomLog.i(TAG, "stopLocalVideo 已无视频流信息,删除发言者信息");
            if (!mMeetingInfo.getSpeakStatus()) {
                //自己不处于发言状态
                mMeetingInfo.removeSpeaker(mMeetingInfo.accountId);
            }
        }
        CustomLog.i(TAG, "mMeetingInfo..." + mMeetingInfo.getSpeakers().size());
        return result;
    }

    public int startRemoteVideo(String accountId, int mediaType, SurfaceView surfaceView) {
        CustomLog.i(TAG, "GalnefenOpenSDK::startRemoteVideo() accountId: " + accountId + " | StreamType: " + mediaType + " surfaceView: " +
                surfaceView.toString());
        // Return codes: -5 not initialized, -1 empty or own account, -2 no speaker, -4 unsupported
        // type, -3 no stream for that type.
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        // Remote rendering rejects an empty id and our own id; local streams go through
        // stopLocalVideo.
        if (TextUtils.isEmpty(accountId) || accountId.equals(mMeetingInfo.accountId)) {
            CustomLog.w(TAG, "参数错误 accoutId不能为空，且不是自己: " + accountId);
            return -1;
        }
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
        if (speaker == null) {
            CustomLog.w(TAG, "该视讯号没有发言，无法开始渲染");
            return -2;
        }
        // Only types 1 and 3 can be rendered remotely (video and document video, per the log
        // text); other types return -4.
        if (mediaType != 1 && mediaType != 3) {
            CustomLog.w(TAG, "Warning! mediaType不是视频或者文档视频，不支持开启远端渲染");
            return -4;
        }

        int remoteStreamId = speaker.getSreamIdByMediaType(mediaType);
        if (remoteStreamId == -1) {
            CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
            return -3;
        }

        if (mediaType == 3) {
            //文档渲染更新远端渲染窗口
            if (getRenderVideoInfo(accountId, mediaType) != null) {
                // Fills in the document render parameters once at start; later changes come only
                // from the render timer task.
                speaker.setDocVideoParam(getRenderVideoInfo(accountId, mediaType));
            }

            //文档渲染需要对其他通道的图元创建设置相应的渲染窗口
            if (mWhiteBoardFlag) {
                StreamInfo stream = speaker.getStreamInfoByMediaType(mediaType);
                if (stream != null && mGeoMetryControl != null) {
                    int shareType = stream.getShareType();
                    CustomLog.d(TAG, "GalnefenOpenSDK::startRemoteVideo() shareType=" + shareType);
                    //修改当前状态
                    mGeoMetryControl.setGraphicManagerActor(stream.getShareType());
                    // Share types -1 and 0 set the actor state but get no frame stream, so nothing
                    // is added to the graphics manager.
                    if (shareType != -1 && shareType != 0) {
                        int frameStreamID = mSMSDKControl.getFrameWorkStreamID(remoteStreamId);
                        CustomLog.i(TAG, "GalnefenOpenSDK::startRemoteVideo() streamId: " + remoteStreamId + " | frameStreamID: " + frameStreamID);
                        //将对应的流还原初始化图元
                        mGeoMetryControl.addStreamInfo(surfaceView, Integer.parseInt(speaker.getAccountId()), frameStreamID);
                    }
                }
            }
        }
        //开始渲染
        return mSMSDKControl.startRenderRemoteVedio(accountId, remoteStreamId, mediaType, surfaceView);
    }

    //每2秒获取一次文档渲染参数，参数有更新时通知监听者
    private void setRenderVideoTimeTask(final String accountId, final int mediaType, final SpeakerInfo speaker) {
        renderVideoTimer = new Timer();
        // Runs on the Timer's background thread, so the result is handed to
        // videoParamUpdateHandler rather than calling listeners here. With delay 0 and period 2000
        // ms the first check runs at once, then every 2 s until stopRemoteVideo cancels the timer.
        renderVideoTimerTask = new TimerTask() {
            @Override
            public void run() {
                int updateResult = -1;
                if (getRenderVideoInfo(accountId, mediaType) != null) {
                    updateResult = speaker.setDocVideoParam(getRenderVideoInfo(accountId, mediaType));
                }
                // Listeners are told only when setDocVideoParam returns 1. Any other value, or no
                // render info, sends nothing.
                if (updateResult == 1) {
                    Message msg = new Message();
                    msg.what = 6666;
                    msg.obj = accountId;
                    videoParamUpdateHandler.sendMessage(msg);
                }
            }
        };
        renderVideoTimer.schedule(renderVideoTimerTask, 0L, 2000L);
    }

    /*
    * 远端停止黑板渲染
    *
    * */
    public int stopWhiteBoardVideo(String accountId, int mediaType) {
        CustomLog.i(TAG, "GalnefenOpenSDK::stopWhiteBoardVideo() accountId: " + accountId + " | StreamType: " + mediaType);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopWhiteBoardVideo() error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        if (TextUtils.isEmpty(accountId) || accountId.equals(mMeetingInfo.accountId)) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopWhiteBoardVideo()参数错误 accoutId不能为空，且不是自己: " + accountId);
            return -1;
        }
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
        if (speaker == null) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopWhiteBoardVideo()该视讯号没有发言，无法停止渲染");
            return -2;
        }
        //停止渲染
        int streamId = speaker.getSreamIdByMediaType(mediaType);
        if (streamId == -1) {
            CustomLog.w(TAG, "GalnefenOpenSDK::stopRemoteVideo()该视讯号没有对应的流信息发布");
        }
        // Only stops rendering. Stream entries, subscription and speaker entry are kept, and 0 is
        // returned even when no stream was found.
        if ((mediaType == 1 || mediaType == 3) && streamId != -1) {
            //视频停止渲染方法和文档停止渲染方法
            mSMSDKControl.stopRenderRemoteVideo(streamId);
        }
        return 0;
    }


    public int startWhiteBoardVideo(String accountId, int mediaType, SurfaceView surfaceView) {
        CustomLog.i(TAG, "GalnefenOpenSDK::startWhiteBoardVideo() accountId: " + accountId + " | StreamType: " + mediaType + " surfaceView: " +
                surfaceView.toString());
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        if (TextUtils.isEmpty(accountId) || accountId.equals(mMeetingInfo.accountId)) {
            CustomLog.w(TAG, "参数错误 accoutId不能为空，且不是自己: " + accountId);
            return -1;
        }
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
        if (speaker == null) {
            CustomLog.w(TAG, "该视讯号没有发言，无法开始渲染");
            return -2;
        }
        if (mediaType != 1 && mediaType != 3) {
            CustomLog.w(TAG, "Warning! mediaType不是视频或者文档视频，不支持开启远端渲染");
            return -4;
        }
        int streamID = speaker.getSreamIdByMediaType(mediaType);
        if (streamID == -1) {
            CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
            return -3;
        }
        return mSMSDKControl.startRenderRemoteVedio(accountId, streamID, mediaType, surfaceView);

    }

    /**
     * 远端停止渲染
     *
     * @param accountId 远端的账户
     * @param mediaType 要停止渲染的流类型
     * @return 对应的返回值
     */
    public int stopRemoteVideo(String accountId, int mediaType) {
        CustomLog.i(TAG, "GalnefenOpenSDK::stopRemoteVideo() accountId: " + accountId + " | StreamType: " + mediaType);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopRemoteVideo() error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        if (TextUtils.isEmpty(accountId) || accountId.equals(mMeetingInfo.accountId)) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopRemoteVideo()参数错误 accoutId不能为空，且不是自己: " + accountId);
            return -1;
        }
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
        if (speaker == null) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopRemoteVideo()该视讯号没有发言，无法停止渲染");
            return -2;
        }

        //停止渲染
        int streamId = speaker.getSreamIdByMediaType(mediaType);
        if (streamId == -1) {
            CustomLog.w(TAG, "GalnefenOpenSDK::stopRemoteVideo()该视讯号没有对应的流信息发布");
        }
        if ((mediaType == 1 || mediaType == 3) && streamId != -1) {
            //视频停止渲染方法和文档停止渲染方法
            mSMSDKControl.stopRenderRemoteVideo(streamId);
        }

        // Stream and speaker entries are cleared only when the speaker state is 2. Otherwise the
        // entries stay and only the render is stopped.
        if (mediaType == 1) {
            //将视频流删除
            if (speaker.getSpeakerState() == 2) {
                clearSpeakerSubscribeStrems(speaker);
                CustomLog.i(TAG, "stopRemoteVideo 移除视频流");
            }
            //如果发言者已无视频流，需要删除发言者信息
            if (speaker.getSpeakerState() == 2
                    && speaker.getmStreamsInfo().size() <= 0) {
                //发言者已无视频流
                CustomLog.i(TAG, "stopRemoteVideo 已无视频流信息,删除发言者信息");
                mMeetingInfo.removeSpeaker(accountId);
            }
        } else if (mediaType == 3) {
            //取消订阅
            mSMSDKControl.unSucscribe(speaker.getSreamIdByMediaType(3));
            if (mWhiteBoardFlag) {
                StreamInfo stream = speaker.getStreamInfoByMediaType(mediaType);
                if (stream != null && mGeoMetryControl != null) {
                    int shareType = stream.getShareType();
                    if (shareType != -1 && shareType != 0) {
                        //通知图元管理模块移除该流
                        CustomLog.i(TAG, "stopRemoteVideo 告知图元管理模块 shareType=" + shareType);
                        mGeoMetryControl.removeStreamInfo(Integer.parseInt(mMeetingInfo.accountId), mSMSDKControl.getFrameWorkStreamID(streamId));
                    }
                }
            }
            // Type 4 entries are removed together with the type 3 document stream.
            speaker.removeStreamInfoByMediaType(mediaType);
            speaker.removeStreamInfoByMediaType(4);
            CustomLog.i(TAG, "stopRemoteVideo 移除文档流");
        }
        //取消定时器
        if (renderVideoTimer != null) {
            renderVideoTimer.cancel();
            renderVideoTimer = null;
        }
        if (renderVideoTimerTask != null) {
            renderVideoTimerTask.cancel();
            renderVideoTimerTask = null;
        }

        CustomLog.i(TAG, "GalnefenOpenSDK::stopRemoteVideo() speaker size: " + mMeetingInfo.getSpeakers().size());
        return 0;
    }

    //远端停止渲染，并移除SurfaceView上之前设置的回调
    public int stopRemoteVideo(String accountId, int mediaType, SurfaceView surfaceView) {
        CustomLog.i(TAG, "GalnefenOpenSDK::stopRemoteVideo() accountId: " + accountId + " | StreamType: " + mediaType);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopRemoteVideo() error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        if (TextUtils.isEmpty(accountId) || accountId.equals(mMeetingInfo.accountId)) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopRemoteVideo()参数错误 accoutId不能为空，且不是自己: " + accountId);
            return -1;
        }
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
        if (speaker == null) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopRemoteVideo()该视讯号没有发言，无法停止渲染");
            return -2;
        }
        //停止渲染
        int streamId = speaker.getSreamIdByMediaType(mediaType);
        if (streamId == -1) {
            CustomLog.w(TAG, "GalnefenOpenSDK::stopRemoteVideo()该视讯号没有对应的流信息发布");
        }
        if ((mediaType == 1 || mediaType == 3) && streamId != -1) {
            //视频停止渲染方法和文档停止渲染方法
            mSMSDKControl.stopRenderRemoteVideo(streamId);
        }

        // The SurfaceHolder callback is held in the stream entry, so it must be read and removed
        // from the view before the entry is dropped below.
        StreamInfo streamInfo = speaker.getStreamInfoByMediaType(mediaType);
        if (streamInfo != null && surfaceView != null) {
            CustomLog.d(TAG, "stopRemoteVideo 移除之前的回调 callBack=" + streamInfo.getSurfaceHolderCallBack());
            surfaceView.getHolder().removeCallback(streamInfo.getSurfaceHolderCallBack());
            // Cleared so this stream entry no longer holds the old callback.
            streamInfo.setSurfaceHolderCallBack(null);
        }

        if (mediaType == 1) {
            //将视频流删除
            if (speaker.getSpeakerState() == 2) {
                clearSpeakerSubscribeStrems(speaker);
                CustomLog.i(TAG, "stopRemoteVideo 移除视频流");
            }
            //如果发言者已无视频流，需要删除发言者信息
            if (speaker.getSpeakerState() == 2
                    && speaker.getmStreamsInfo().size() <= 0) {
                //发言者已无视频流
                CustomLog.i(TAG, "stopRemoteVideo 已无视频流信息,删除发言者信息");
                mMeetingInfo.removeSpeaker(accountId);
            }
        } else if (mediaType == 3) {
            if (mWhiteBoardFlag) {
                // streamInfo was read before the unsubscribe and removal below, so it is still
                // valid here.
                if (streamInfo != null && mGeoMetryControl != null) {
                    int shareType = streamInfo.getShareType();
                    if (shareType != -1 && shareType != 0) {
                        //通知图元管理模块移除该流
                        CustomLog.i(TAG, "stopRemoteVideo 告知图元管理模块 shareType=" + shareType);
                        mGeoMetryControl.removeStreamInfo(Integer.parseInt(mMeetingInfo.accountId), mSMSDKControl.getFrameWorkStreamID(streamId));
                    }
                }
            }
            //取消订阅
            mSMSDKControl.unSucscribe(speaker.getSreamIdByMediaType(3));
            //移除该那路流
            speaker.removeStreamInfoByMediaType(mediaType);
            speaker.removeStreamInfoByMediaType(4);
            CustomLog.i(TAG, "stopRemoteVideo 移除文档流");
        }
        //取消定时器
        if (renderVideoTimer != null) {
            renderVideoTimer.cancel();
            renderVideoTimer = null;
        }
        if (renderVideoTimerTask != null) {
            renderVideoTimerTask.cancel();
            renderVideoTimerTask = null;
        }

        CustomLog.i(TAG, "GalnefenOpenSDK::stopRemoteVideo() speaker size: " + mMeetingInfo.getSpeakers().size());
        return 0;
    }

    /**
     * Every public call returns -5 unless the status is INITED.
     */
    private enum InitStatus {NULL, INITED}              //内部使用的初始化状态

    private InitStatus mInitStatus = InitStatus.NULL;   //此sdk初始化状态
    private SMSDKControl mSMSDKControl;                 //SDK 核心类
    private GeoMetryControl mGeoMetryControl;           //图元管理类
    private ScreenShareControl mScreenShareControl;     //屏幕共享控制
    private MeetingInfo mMeetingInfo;                   //会议信息

    /**
     * Defaults to true, so whiteboard graphics handling runs unless the flag is turned off.
     */
    private boolean mWhiteBoardFlag = true;             //是否启用白板图元

    /**
     * The no-arg Handler binds to the Looper of the thread that builds this object, so that thread
     * must have one. Update callbacks then run on that thread, not on the Timer thread.
     */
    private Handler videoParamUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 6666) {
                //调用更新文档状态回调
                handleNotifyListenerListOnNotify(64, (String) msg.obj);
            }
        }

    };

}
