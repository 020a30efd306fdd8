/*
 * Manages one point-to-point voice or video call at a time, from either the caller's or the
 * callee's side. It caches the current call's identifiers, passes call actions to
 * MedicalMeetingManage, writes a notice row through NoticesDao for each outcome, and drives the
 * status-bar notifications. The caller path starts at makeCall and the callee path at
 * p2PMessageReveice; both fill the shared fields that the later cancel, refuse and hang-up
 * handlers read, and those handlers then call eraseAccountCache to blank them for the next call. A
 * one-second Timer, started by the show...Notifaction methods and stopped on hang-up, posts or
 * clears the in-call notification according to the static pauseSendNotify flag. A broadcast
 * receiver registered in the constructor records the inviter and shows or clears incoming-call
 * notifications.
 */
package cn.galnefen.rededu.im.agent;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.MedicalApplication;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.config.SettingData;
import cn.galnefen.rededu.contacts.EmergencyContactManager;
import cn.galnefen.rededu.contacts.contact.interfaces.Contact;
import cn.galnefen.rededu.contacts.contact.manager.ContactManager;
import cn.galnefen.rededu.control.RemoteControlManager;
import cn.galnefen.rededu.im.bean.GalnefenMeetingExInfo;
import cn.galnefen.rededu.im.bean.CallerUserInfo;
import cn.galnefen.rededu.im.bean.ContactFriendBean;
import cn.galnefen.rededu.im.dao.MedicalDaoImpl;
import cn.galnefen.rededu.im.dao.NoticesDao;
import cn.galnefen.rededu.im.fileTask.FileTaskManager;
import cn.galnefen.rededu.im.work.MessageReceiveAsyncTask;
import cn.galnefen.rededu.meeting.meetingManage.MedicalMeetingManage;
import cn.galnefen.rededu.util.NotificationUtil;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMCommunicateManager {
    /**
     * Call type codes compared against communicationType and the communicateType arguments; they
     * equal TYPE_MEETING_AUDIO_CALL and TYPE_MEETING_VIDEO_CALL. Each notifyType choice below maps
     * 2 to notice type 32 and 3 to 33, and any other value leaves 0.
     */
    public static final int TYPE_VIDEO_COMMUNICATE = 3;
    public static final int TYPE_VOICE_COMMUNICATE = 2;
    // 音频入会入参
    public static final int TYPE_MEETING_AUDIO = 0;
    // 视频入会入参
    public static final int TYPE_MEETING_VIDEO = 1;
    // 音频通信业务入参
    public static final int TYPE_MEETING_AUDIO_CALL = 2;
    // 视频通信业务入参
    public static final int TYPE_MEETING_VIDEO_CALL = 3;
    // 通信错误通知类型
    public static final int TYPE_ERROR_EVENT = 493;

    private final String TAG = IMCommunicateManager.class.getSimpleName();
    /**
     * Selectors for sendMeetingMsg: 1 writes the meeting notice as a sent row from the local
     * account, and 2 writes it as a received row from senderNube.
     */
    private final int INSERT_SEND_MSG = 1;
    private final int INSERT_RECV_MSG = 2;
    /**
     * Hang-up codes. hangUpCall and onHangUpCall write a duration or meeting notice for 490 and
     * 491 and a no-answer notice for 492; any other code writes no notice but still resets the
     * cache.
     */
    private final int TYPE_HANG_UP_NORMAL = 490;
    private final int TYPE_HANG_UP_EXCEPTION = 491;
    private final int TYPE_HANG_UP_TIMEOUT = 492;
    /**
     * Refusal codes. refuseCall and onRefuseCall insert notices for 485 and for 487 to 489;
     * neither switch has a case for 182, and 486 reaches no insert.
     */
    private final int TYPE_REFUSE_COMMUNICATE = 485;//拒绝

    private final int TYPE_REFUSE_IN_THE_LINE = 182;// 在其他用户的会议中
    private final int TYPE_REFUSE_BUSY = 486;// 正忙，不方便接听，稍后回复您

    private final int TYPE_REFUSE_QUICK_NEWS_1 = 487;// 正忙，稍后回电
    private final int TYPE_REFUSE_QUICK_NEWS_2 = 488;// 在开会, 勿扰
    private final int TYPE_REFUSE_QUICK_NEWS_3 = 489;// 正在驾车 勿扰

    /**
     * Created lazily by getInstance and kept for the life of the process, so the fields below hold
     * state for at most one call at a time.
     */
    private static IMCommunicateManager mInstance;
    private final NoticesDao noticeDao;
    private final MedicalMeetingManage medicalMeetingManager;
    private Context mContext;

    /**
     * Call state shared across handlers. It is filled by makeCall on the caller side, by
     * p2PMessageReveice or the broadcast receiver on the callee side, and by onBuildCallSuccess or
     * onOthersJoinCallSession. eraseAccountCache blanks it.
     */
    private int communicationType;
    private String calleeNube;
    private String sendTime;
    private String msgID;
    /**
     * Assigned only in makeCall, where it gets the same value as calleeNube.
     */
    private String targetCallAccountNum;
    private String senderNube;
    /**
     * Becomes true only when onSomebodyJoinMeeting sees a joiner other than the two parties. While
     * true, the hang-up handlers write a meeting notice for meetingID instead of a duration
     * notice.
     */
    private boolean hasChangeToMeeting;
    private String meetingID;
    private boolean isCallerParty;

    /**
     * Pair of caller and callee numbers that onSomebodyJoinMeeting uses to tell the two parties
     * apart from a third joiner.
     */
    private CallerUserInfo callerUserInfo;


    /**
     * The one-second notification timer. timerTask also serves as the running flag, so
     * startTimeRecord does not create a second timer while one exists.
     */
    private TimerTask timerTask;
    private Timer tExit;
    /**
     * Tick count of the running timer, one per second, formatted by getStringTime for the in-call
     * notification. eraseAccountCache resets it.
     */
    private int tenMSecs = 0;

    /**
     * Static flag read on the Timer thread at each tick: true makes the tick cancel all
     * notifications, and false makes it post the in-call notification.
     */
    private static boolean pauseSendNotify;

    /**
     * synchronized, so two threads calling at once cannot each build an instance and register a
     * separate receiver.
     */
    public static synchronized IMCommunicateManager getInstance(){
        if(mInstance == null){
            mInstance = new IMCommunicateManager(MedicalApplication.shareInstance());
        }
        return mInstance;
    }

    /**
     * Registering here ties the receiver to the application context for the singleton's lifetime.
     * The four actions are the incoming invite and the join, ignore and timeout outcomes of the
     * incoming screen.
     */
    private IMCommunicateManager(Context context){
        mContext = context;
        noticeDao = new NoticesDao(mContext);
        medicalMeetingManager = MedicalMeetingManage.getInstance();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.obvolor.incoming.InviteMessage.comein.emcy");
        filter.addAction("cn.obvolor.jmeetingsdk.incoming.incomingactivity.join");
        filter.addAction("cn.obvolor.jmeetingsdk.incoming.incomingactivity.ignore");
        filter.addAction("cn.obvolor.jmeetingsdk.incoming.incomingactivity.timeout");
        mContext.registerReceiver(receiver, filter);

    }

    /**
     * 主叫方取消播出
     */
    public void cancelCall() {
        CustomLog.i(TAG, "cancelCall()");
        // Stops the session first, then records the cancel as a sent notice to calleeNube.
        // notifyType depends on the communicationType cached by makeCall, so calling this before
        // makeCall records type 0.
        medicalMeetingManager.stopCallSession();
        int notifyType = 0;
        if (communicationType == TYPE_VOICE_COMMUNICATE) {
            notifyType = 32;
        } else if (communicationType == TYPE_VIDEO_COMMUNICATE) {
            notifyType = 33;
        }
        // 插入发送消息数据
        String insertResult = noticeDao.createSendFileNotice(AccountManager.getInstance(mContext).getNube(),
                calleeNube, null, "", notifyType,
                mContext.getString(R.string.have_canceled), "", null);
        // A failed insert is only logged; the cache is still erased, so the next call starts
        // clean.
        if (TextUtils.isEmpty(insertResult)) {
            CustomLog.e(TAG, "发送消息插入失败");
        }
        eraseAccountCache();
    }

    /**
     * 被叫方接听到取消回呼
     *
     * @param callerNube
     */
    public void onCancelCall(String callerNube, int communicateType) {
        CustomLog.i(TAG, "onCancelCall() | sender = " + callerNube);
        medicalMeetingManager.stopCallSession();
        // The missed-call notification is posted only when appOnTheDesk reports background, screen
        // off or screen locked.
        if (appOnTheDesk()) {
            onSendCancelCallNotification(communicateType);
        }
        // The notice type comes from the communicateType argument, not from the cached
        // communicationType field.
        int notifyType = 0;
        if (communicateType == TYPE_VOICE_COMMUNICATE) {
            notifyType = 32;
        } else if (communicateType == TYPE_VIDEO_COMMUNICATE) {
            notifyType = 33;
        }

        // 插入接收的消息
        String receiveInsertResult = noticeDao.createReceiveMsgNotice(msgID,
                callerNube, AccountManager.getInstance(mContext).getNube(),
                createRecTxtMsgBody(mContext.getString(R.string.others_have_canceled), false), notifyType,
                mContext.getString(R.string.phone_msg_title), "", sendTime, "", "");
        // The received notice reuses msgID and sendTime cached by p2PMessageReveice, and its body
        // is the JSON array built by createRecTxtMsgBody.
        if (TextUtils.isEmpty(receiveInsertResult)) {
            CustomLog.e(TAG, "接收消息插入失败");
        }

        eraseAccountCache();
    }

    /**
     * 被叫方拒绝播出
     *
     * @param refuseCode
     */
    public void refuseCall(int refuseCode) {
        CustomLog.i(TAG, "refuseCall() | refuseCode = " + refuseCode);

        medicalMeetingManager.stopCallSession();
        int notifyType = 0;
        if (communicationType == TYPE_VOICE_COMMUNICATE) {
            notifyType = 32;
        } else if (communicationType == TYPE_VIDEO_COMMUNICATE) {
            notifyType = 33;
        }
        String txtMsg;
        // A plain refusal (485) records only the sent "refused" notice. Codes 487 to 489 first
        // record the matching quick-reply text as a received notice of type 8, then the same sent
        // notice. 486 and unknown codes insert nothing and do not reach eraseAccountCache.
        switch (refuseCode) {
            case TYPE_REFUSE_COMMUNICATE:
                insertRefuseCallMsg(notifyType);
                break;
            case TYPE_REFUSE_QUICK_NEWS_1:
                txtMsg = mContext.getString(R.string.now_busy_please_call_me_later);
                insertRefuseQuickNewsMsg(notifyType, txtMsg);
                break;
            case TYPE_REFUSE_QUICK_NEWS_2:
                txtMsg = mContext.getString(R.string.now_meeting_reply_you_later);
                insertRefuseQuickNewsMsg(notifyType, txtMsg);
                break;
            case TYPE_REFUSE_QUICK_NEWS_3:
                txtMsg = mContext.getString(R.string.now_driving_reply_you_later);
                insertRefuseQuickNewsMsg(notifyType, txtMsg);
                break;
            case TYPE_REFUSE_BUSY:

                break;
            default:
                break;


        }

    }

    /**
     * Stores the quick reply as received from targetCallAccountNum with the cached msgID and
     * sendTime, then calls insertRefuseCallMsg. That method erases the cache, so the cached fields
     * must be read here before that call.
     */
    private void insertRefuseQuickNewsMsg(int notifyType, String txtMsg) {
        // 插入接收消息表
        String receiveInsertResult = noticeDao.createReceiveMsgNotice(msgID,
                targetCallAccountNum, AccountManager.getInstance(mContext).getNube(), createRecTxtMsgBody(txtMsg, false),
                8, mContext.getString(R.string.phone_msg_title),
                "", sendTime, "", "");
        if (TextUtils.isEmpty(receiveInsertResult)) {
            CustomLog.e(TAG, "接收消息插入失败");
        }

        insertRefuseCallMsg(notifyType);

    }

    /**
     * Last step of each refuseCall path that inserts: records the "refused" notice toward
     * calleeNube, then resets the cached state.
     */
    private void insertRefuseCallMsg(int notifyType) {
        // 插入发送消息表
        String sendInsertResult = noticeDao.createSendFileNotice(AccountManager.getInstance(mContext).getNube(),
                calleeNube, null, "", notifyType,
                mContext.getString(R.string.others_have_refused), "", null);
        if (TextUtils.isEmpty(sendInsertResult)) {
            CustomLog.e(TAG, "发送消息插入失败");
        }
        eraseAccountCache();
    }

    /**
     * 主叫方接听到被叫方拒绝回呼
     *
     * @param refuseCode
     */
    public void onRefuseCall(int refuseCode, String callerNube, int communicateType) {
        CustomLog.i(TAG, "onRefuseCall()  | refuseCode | " + refuseCode + " | sender = " + callerNube);
        medicalMeetingManager.stopCallSession();
        int notifyType = 0;
        if (communicateType == TYPE_VOICE_COMMUNICATE) {
            notifyType = 32;
        } else if (communicateType == TYPE_VIDEO_COMMUNICATE) {
            notifyType = 33;
        }
        String txtMsg;
        // Mirrors refuseCall from the caller's side. Quick replies become a sent type-8 notice to
        // callerNube followed by the "refused" notice. Every refuseCode, including unknown ones,
        // reaches eraseAccountCache below.
        switch (refuseCode) {
            case TYPE_REFUSE_COMMUNICATE:
                insertOnRefuseCallMsg(notifyType, callerNube);
                break;
            case TYPE_REFUSE_QUICK_NEWS_1:
                txtMsg = mContext.getString(R.string.now_busy_please_call_me_later);
                insertOnRefuseQuickNewsMsg(notifyType, txtMsg, callerNube);

                break;
            case TYPE_REFUSE_QUICK_NEWS_2:
                txtMsg = mContext.getString(R.string.now_meeting_reply_you_later);
                insertOnRefuseQuickNewsMsg(notifyType, txtMsg, callerNube);

                break;
            case TYPE_REFUSE_QUICK_NEWS_3:
                txtMsg = mContext.getString(R.string.now_driving_reply_you_later);
                insertOnRefuseQuickNewsMsg(notifyType, txtMsg, callerNube);

                break;
            default:
                break;

        }
        eraseAccountCache();
    }

    /**
     * Inserts the quick reply with sendTime first. insertOnRefuseCallMsg then inserts the
     * "refused" notice timed one unit later, so the two rows carry distinct times in that order.
     */
    private void insertOnRefuseQuickNewsMsg(int notifyType, String txtMsg, String callerNube) {
        CustomLog.i(TAG, "insertOnRefuseQuickNewsMsg() | sender = " + callerNube);
        // 插入发送消息表
        String sendInsertResult = noticeDao.createSendPhoneNotice(AccountManager.getInstance(mContext).getNube(),
                callerNube, null, "", 8,
                txtMsg, "", sendTime, null);
        if (TextUtils.isEmpty(sendInsertResult)) {
            CustomLog.e(TAG, "发送消息插入失败");
        }
        insertOnRefuseCallMsg(notifyType, callerNube);
    }

    private void insertOnRefuseCallMsg(int notifyType, String callerNube) {
        CustomLog.i(TAG,"insertOnRefuseCallMsg() | targetCallAccountNum = " + targetCallAccountNum + " | sendTime = " + sendTime);
        // sendTime must be a decimal string here. If it is empty, as it is after
        // eraseAccountCache, parseLong throws NumberFormatException. Example: sendTime "1000"
        // gives a received row timed "1001".
        long time = Long.parseLong(sendTime);
        time++;

        // 插入接收的消息
        String receiveInsertResult = noticeDao.createReceiveMsgNotice(msgID,
                callerNube, AccountManager.getInstance(mContext).getNube(),
                createRecTxtMsgBody(mContext.getString(R.string.have_refused), false), notifyType,
                mContext.getString(R.string.phone_msg_title), "", String.valueOf(time), "", "");
        if (TextUtils.isEmpty(receiveInsertResult)) {
            CustomLog.e(TAG, "接收消息插入失败");
        }
    }

    /**
     * 自己挂断时的操作
     *
     * @param hangUpCode
     */
    public void hangUpCall(int hangUpCode, long totalCommunicateTime) {
        CustomLog.i(TAG, "hangUpCall() | hangUpCode = " + hangUpCode + " | totalCommunicateTime" + totalCommunicateTime);
        medicalMeetingManager.stopCallSession();
        // The notification timer stops before the notice is written, so no further in-call
        // notification is posted for this call.
        stopNotifyMsg();
        int notifyType = 0;
        if (communicationType == TYPE_VOICE_COMMUNICATE) {
            notifyType = 32;
        } else if (communicationType == TYPE_VIDEO_COMMUNICATE) {
            notifyType = 33;
        }
        String sendInsertResult = "";
        // A timeout records a no-answer notice. Normal and exception codes record a meeting notice
        // when a third party joined, or otherwise the duration: for example, 125 seconds gives
        // communicate_time, a space and "02:05".
        if (hangUpCode == TYPE_HANG_UP_TIMEOUT) {
            sendInsertResult = noticeDao.createSendFileNotice(AccountManager.getInstance(mContext).getNube(),
                    calleeNube, null, "", notifyType,
                    mContext.getString(R.string.others_have_not_response), "", null);
            // 因超时而主动挂断不需要判断是否为音视频会议，因此不做单独处理

        } else if (hangUpCode == TYPE_HANG_UP_NORMAL || hangUpCode == TYPE_HANG_UP_EXCEPTION) {
            if (hasChangeToMeeting) {
                CustomLog.i(TAG, "第三方加入通话时，meetingID = " + meetingID);
                sendMeetingMsg(INSERT_SEND_MSG,meetingID);

            } else {
                sendInsertResult = noticeDao.createSendFileNotice(AccountManager.getInstance(mContext).getNube(),
                        calleeNube, null, "", notifyType,
                        mContext.getString(R.string.communicate_time)
                                + " "
                                + getStringTime((int) totalCommunicateTime), "", null);
            }
        }
        // On the meeting branch sendInsertResult keeps its initial empty string; sendMeetingMsg
        // logs its own insert result.
        if (TextUtils.isEmpty(sendInsertResult)) {
            CustomLog.e(TAG, "主叫方消息插入失败");

        }
        eraseAccountCache();
    }

    /**
     * Only stops the timer; nothing here cancels a notification that is already posted.
     */
    private void stopNotifyMsg(){
        //首先，停止发生通信通知栏
        stopTimeRecord();
    }

    /**
     * 被叫方接听到主叫方挂断回呼
     *
     * @param hangUpCode
     */
    public void onHangUpCall(int hangUpCode, long totalCommunicateTime,String callerNube, int communicateType) {
        CustomLog.i(TAG, "onHangUpCall() | hangUpCode = " + hangUpCode + " | totalCommunicateTime" + totalCommunicateTime + " | sender = " + callerNube);

        medicalMeetingManager.stopCallSession();
        stopNotifyMsg();
        int notifyType = 0;
        if (communicateType == TYPE_VOICE_COMMUNICATE) {
            notifyType = 32;
        } else if (communicateType == TYPE_VIDEO_COMMUNICATE) {
            notifyType = 33;
        }
        String sendInsertResult = "";
        // A timeout becomes a received notice with redTxtColor true, plus the missed-call
        // notification when appOnTheDesk holds. Normal and exception codes write the meeting
        // notice or the duration, which here follows communicate_time without a space.
        if (hangUpCode == TYPE_HANG_UP_TIMEOUT) {
            // 插入接收的消息
            sendInsertResult = noticeDao.createReceiveMsgNotice(msgID,
                    callerNube, AccountManager.getInstance(mContext).getNube(),
                    createRecTxtMsgBody(mContext.getString(R.string.not_response_click_to_anwser), true), notifyType,
                    mContext.getString(R.string.phone_msg_title), "", sendTime, "", "");
            if (appOnTheDesk()) {
                onSendCancelCallNotification(communicateType);
            }

        } else if (hangUpCode == TYPE_HANG_UP_NORMAL || hangUpCode == TYPE_HANG_UP_EXCEPTION) {
            CustomLog.i(TAG, "hasChangeToMeeting = " + hasChangeToMeeting);
            if (hasChangeToMeeting) {
                sendMeetingMsg(INSERT_RECV_MSG,meetingID);
            } else {
                // 插入接收消息表
                sendInsertResult = noticeDao.createReceiveMsgNotice(msgID,
                        callerNube, AccountManager.getInstance(mContext).getNube(),
                        createRecTxtMsgBody(mContext.getString(R.string.communicate_time) + getStringTime((int) totalCommunicateTime), false),
                        notifyType, mContext.getString(R.string.phone_msg_title), "", sendTime, "", "");
            }
        }
        if (TextUtils.isEmpty(sendInsertResult)) {
            CustomLog.e(TAG, "接收消息插入失败");

        }
        eraseAccountCache();
    }

    /**
     * IM消息发送
     *
     * @param target
     * @param content
     * @param msgHead
     */
    public void sendIMMessage(String target, String content, String msgHead) {
        CustomLog.i(TAG, "sendIMMessage() | target = " + target + " | content" + content);

        try {
            // Builds a single-recipient "common" message whose extJson is {"msgHead": msgHead,
            // "ver": "1.00"}. A JSONException from put is only printed.
            FileTaskManager.SCIMBean scimBean = new FileTaskManager.SCIMBean();
            scimBean.msgType = "common";
            scimBean.text = content;
            String[] recvs = new String[1];
            recvs[0] = target;
            scimBean.recvs = recvs;
            final JSONObject extObject = new JSONObject();
            extObject.put("msgHead", msgHead);
            extObject.put("ver", "1.00");
            scimBean.extJson = extObject.toString();


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到外呼库的点对点的呼入事件
     */
    public int p2PMessageReveice(String senderNube, String content, String sendMsgID, String sendMsgTime){
        CustomLog.i(TAG, "p2PMessageReveice() | senderNube = " + senderNube + " | content = " + content + " | msgID = " + sendMsgID + " | sendTime = " + sendMsgTime);
        // Caches the message id, time and sender so that later callee-side handlers can write
        // notices against them.
        msgID = sendMsgID;
        sendTime = sendMsgTime;
        this.senderNube = senderNube;

        // On the caller side, makeCall has already set isCallerParty and the caller-first pair, so
        // that pair is kept. Otherwise the sender becomes the caller and the local account the
        // callee.
        if (!isCallerParty) {
            CustomLog.i(TAG, "callee set callerUserInfo");
            callerUserInfo = new CallerUserInfo(senderNube, AccountManager.getInstance(mContext).getNube());
        }
        return MedicalMeetingManage.getInstance().p2PMessageReveice(senderNube, content);
    }

    /**
     * 发起会话请求
     */
    public int makeCall(String calleeNube, String calleeNickName, String calleeHeadUrl, String extend, int communicateType){
        CustomLog.i(TAG, "makeCall() | calleeNube = " + calleeNube + " | targetCallName = " + calleeNickName + " | targetCallHeadUrl = " + calleeHeadUrl + " | communicationType" + communicateType);

        // Caches the callee and call type before delegating, so that cancelCall, refuseCall,
        // hangUpCall and the notification methods can use them. The returned int is whatever
        // MedicalMeetingManage.makeCall returns.
        this.calleeNube = calleeNube;
        this.communicationType = communicateType;
        targetCallAccountNum = calleeNube;

        isCallerParty = true;
        CustomLog.i(TAG, "caller set callerUserInfo");
        callerUserInfo = new CallerUserInfo(AccountManager.getInstance(mContext).getNube(), this.calleeNube);

        return MedicalMeetingManage.getInstance().makeCall(calleeNube, calleeNickName, calleeHeadUrl, extend, communicateType);
    }

    /**
     * create rec msg body
     *
     * @param content
     * @return
     */
    private String createRecTxtMsgBody(String content, Boolean redTxtColor) {
        // Returns "" for null or empty content. Otherwise it returns a one-element JSON array: for
        // example, ("busy", false) gives [{"txt":"busy","redTxtColor":false}]. A JSONException
        // leaves "" as the result.
        String txt = "";
        if (!TextUtils.isEmpty(content)) {
            JSONArray jsonArray = new JSONArray();
            JSONObject txtObj = new JSONObject();
            try {
                txtObj.put("txt", content);
                txtObj.put("redTxtColor", redTxtColor);
                jsonArray.put(txtObj);
                txt = jsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            CustomLog.d(TAG, "createRecTxtMsgBody txt is null");
        }
        return txt;
    }

    public void release() {
        // Blanks the call cache and stops the call session; the notification timer is not stopped
        // here.
        eraseAccountCache();
    }

    /**
     * 主叫方拨出号码
     */
    public void sendCallingNotification() {
        CustomLog.i(TAG, "sendCallingNotification()");

        // The title is calling_to followed by the display name from getNickName, which is empty
        // when no contact record supplies one.
        String nickName = getNickName(calleeNube);
        String callingTo = mContext.getString(R.string.calling_to);
        String title = callingTo + nickName;
        NotificationUtil.sendCallingNotification(calleeNube, title);
    }

    /**
     * 被叫方接到呼入时等待接听
     */
    public void onSendCallingNotification(int communicateType) {
        CustomLog.i(TAG, "onSendCallingNotification()");
        String nickName = getNickName(senderNube);
        String title;
        // Any type other than TYPE_VOICE_COMMUNICATE, including the receiver's default of 1, gives
        // the video invitation title.
        if (communicateType == TYPE_VOICE_COMMUNICATE) {
            title = nickName + this.mContext.getString(R.string.invite_you_to_have_audio_call);
        } else {
            title = nickName + this.mContext.getString(R.string.invite_you_to_have_video_call);
        }
        NotificationUtil.onSendCallingNotification(senderNube, title);
    }

    /**
     * 主叫方通信时开始计时后继续发送通信通知栏
     **/
    public void sendCommunicatingNotification() {
        CustomLog.i(TAG, "sendCommunicatingNotification() | communicationType = " + communicationType);

        // Clearing the flag lets the next timer tick post the in-call notification again; this
        // does not start a timer.
        pauseSendNotify = false;

    }

    /**
     * 主叫方通信时发送通信通知栏
     */
    public void onSendCommunicatingNotifaction(int communicateType) {
        // Only clears the flag, as sendCommunicatingNotification does.
        pauseSendNotify = false;
    }

    /**
     * 被叫方接听电话或者第三方加入时停止发送等待接听通知，发出通信通知栏
     */
    public void showCommunicatingNotifaction() {
        CustomLog.i(TAG, "showCommunicatingNotifaction() | communicationType = " + communicationType);
        // The flag is set before the timer starts, so the first tick, which runs at once, cancels
        // notifications instead of posting. Posting begins once one of the
        // send...CommunicatingNotification methods clears the flag.
        pauseSendNotify = true;
        sendCommunicationNotify(calleeNube, communicationType, getNickName(calleeNube), getHeadUrl(calleeNube));
    }

    /**
     * 主叫方接听时发送通信通知栏
     */
    public void onShowCommunicatingNotifaction(int communicateType) {
        CustomLog.i(TAG, "onShowCommunicatingNotifaction() | communicationType = " + communicateType);
        // Same sequence for the callee, using the cached senderNube for the name and head URL.
        pauseSendNotify = true;
        sendCommunicationNotify(senderNube, communicateType, getNickName(senderNube), getHeadUrl(senderNube));
    }

    /**
     * 被叫方收到主叫方取消播出时发送通知栏，显示取消
     */
    private void onSendCancelCallNotification(int communicationType) {
        CustomLog.i(TAG, "onSendCancelCallNotification()");
        String title;
        // Picks the missed voice or missed video prefix; any type other than 2 counts as video.
        if (communicationType == TYPE_VOICE_COMMUNICATE) {
            title = mContext.getString(R.string.missed_voice_call_from) + getNickName(senderNube);
        } else {
            title = mContext.getString(R.string.missed_video_call_from) + getNickName(senderNube);
        }
        NotificationUtil.onSendCancelCallNotification(senderNube, title);
    }

    /**
     * 主叫方发起会议，双方都可以接到回呼会话创建成功，显示会议通知
     */
    public void buildCallSuccess(String meetingID) {
        CustomLog.i(TAG, "buildCallSuccess() | meetingID = " + meetingID);
        // The meetingID argument is only logged. The notification is built from the cached
        // calleeNube and communicationType.
        showCommunicatingNotifaction();
    }

    /**
     * 被叫接听电话，别人加入会话成功以后
     *
     * @param meetingID
     */
    public void onOthersJoinCallSession(String meetingID) {
        CustomLog.i(TAG, "onOthersJoinCallSession()");
        this.meetingID = meetingID;
        hasChangeToMeeting = true;
    }

    /**
     * 发送通信中通知栏
     *
     * @param communicateType
     * @param nickName
     * @param headUrl
     */
    private void sendCommunicationNotify(String nube, int communicateType, String nickName, String headUrl) {
        // Delegates to startTimeRecord, so a second call while a timer runs keeps the first
        // timer's name, number, head URL and type.
        startTimeRecord(nube, communicateType, nickName, headUrl);
    }

    /**
     * 发送音视频会议开始消息
     *
     * @param msgInsertType (接收或发送)
     */
    private void sendMeetingMsg(int msgInsertType, String meetingID) {
        CustomLog.i(TAG, "sendMeetingMsg()");
        CustomLog.i(TAG, "msgInsertType = " + msgInsertType + " | meetingID = " + meetingID);
        NoticesDao noticesDao = new NoticesDao(mContext);
        String sendInsertResult = "";
        // Send branch: the local account is the inviter, and the GalnefenMeetingExInfo object is
        // passed whole to createSendFileNotice with type 11 toward targetCallAccountNum.
        if (msgInsertType == INSERT_SEND_MSG) {

            String mNube = AccountManager.getInstance(mContext).getNube();
            String nikeName = AccountManager.getInstance(mContext).getName();
            String headUrlName = getHeadUrl(mNube);
            String downloadUrl = SettingData.getInstance().DOWNLAOD_LINK;
            GalnefenMeetingExInfo msgVo = new GalnefenMeetingExInfo();
            msgVo.setInviterId(mNube);
            msgVo.setInviterName(nikeName);
            msgVo.setInviterHeadUrl(headUrlName);
            msgVo.setMeetingRoom(meetingID);
            msgVo.setMeetingUrl(downloadUrl);
            msgVo.setShowMeeting(true);
            // Cached type 2 maps to 0 and 3 maps to 1; any other cached type leaves the info's
            // communication type unset by this code.
            if (communicationType == TYPE_VOICE_COMMUNICATE) {
                msgVo.setCommunicationType(0);
            } else if (communicationType == TYPE_VIDEO_COMMUNICATE) {
                msgVo.setCommunicationType(1);
            }
            // 插入发送消息表
            sendInsertResult = noticesDao.createSendFileNotice(
                    mNube,
                    targetCallAccountNum,
                    null,
                    MedicalApplication.getContext().getString(R.string.messsge_title_meeting),
                    11,
                    "", "", msgVo);

        } else if (msgInsertType == INSERT_RECV_MSG) {
            // Receive branch: senderNube is the inviter. The same fields are serialised into a
            // one-element JSON array and stored as the received notice body with the cached msgID
            // and sendTime.
            String nube = senderNube;
            String nickName = getNickName(nube);
            String headUrl = getHeadUrl(nube);
            String downloadUrl = SettingData.getInstance().DOWNLAOD_LINK;
            GalnefenMeetingExInfo msgVo = new GalnefenMeetingExInfo();
            msgVo.setInviterId(nube);
            msgVo.setInviterName(nickName);
            msgVo.setInviterHeadUrl(headUrl);
            msgVo.setMeetingRoom(meetingID);
            msgVo.setMeetingUrl(downloadUrl);
            msgVo.setShowMeeting(true);
            if (communicationType == TYPE_VOICE_COMMUNICATE) {
                msgVo.setCommunicationType(0);
            } else if (communicationType == TYPE_VIDEO_COMMUNICATE) {
                msgVo.setCommunicationType(1);
            }

            JSONObject object = new JSONObject();
            try {
                object.put("inviterId", msgVo.getInviterId());
                object.put("inviterName", msgVo.getInviterName());
                object.put("inviterHeadUrl", msgVo.getInviterHeadUrl());
                object.put("meetingRoom", msgVo.getMeetingRoom());
                object.put("meetingUrl", msgVo.getMeetingUrl());
                object.put("showMeeting", msgVo.isShowMeeting());
                if (msgVo.getCommunicationType() == 0) {
                    object.put("meetingType", "audio");
                } else if (msgVo.getCommunicationType() == 1) {
                    object.put("meetingType", "video");
                }
                object.put("meetingType", msgVo.getCommunicationType());
                JSONArray array = new JSONArray().put(object);
                String txt = array.toString();
                // 插入接收消息表
                sendInsertResult = noticeDao.createReceiveMsgNotice(
                        msgID,
                        nube,
                        AccountManager.getInstance(mContext).getNube(),
                        txt,
                        11,
                        MedicalApplication.getContext().getString(R.string.messsge_title_meeting),
                        "", sendTime, "", "");
            } catch (JSONException e) {
                e.printStackTrace();
                CustomLog.e(TAG, e.toString());
            }

        }
        if (TextUtils.isEmpty(sendInsertResult)) {
            CustomLog.e(TAG, "发送开始音频会议消息失败");
        }

    }

    /**
     * 获取昵称
     *
     * @param nube
     * @return
     */
    private String getNickName(String nube) {
        MedicalDaoImpl impl = new MedicalDaoImpl(mContext);
        ContactFriendBean bean = impl.queryFriendInfoByNube(nube);
        // The emergency-contact staff name takes precedence. Only when it is empty does the friend
        // record's nickname apply; with neither, the empty staff name is returned.
        String staffName = EmergencyContactManager.getInstance(mContext).getStaffName(nube);
        if (TextUtils.isEmpty(staffName)) {
            staffName = bean != null ? bean.getNickname() : staffName;
        }
        return staffName;
    }

    /**
     * 获取头像url
     *
     * @param nube
     * @return
     */
    private String getHeadUrl(String nube) {
        return ContactManager.getInstance(mContext).getContactInfoByNubeNumber(nube).getHeadUrl();
    }

    /**
     * 主叫方：收到呼叫建立成功通知
     *
     * @param communicationType
     */
    public void onBuildCallSuccess(int communicationType) {
        // Stores the type before showing the notification, so that the later hang-up notices and
        // sendMeetingMsg use it.
        this.communicationType = communicationType;
        onShowCommunicatingNotifaction(communicationType);
    }

    private boolean appOnTheDesk() {
        boolean backGround = isApplicationBroughtToBackground(mContext);
        boolean screenOn = isScreenOn(mContext);
        boolean screenLock = MessageReceiveAsyncTask.isScreenLocked(mContext);
        CustomLog.d(TAG, "normal msg BroughtToBackground:" + backGround + " | scrOn:"
                + screenOn + " | scrlocked:" + screenLock);
        // True when another package's activity is on top, the screen is off, or the screen is
        // locked. In these cases the callee handlers post the missed-call notification.
        return backGround || !screenOn || screenLock;
    }

    /**
     * is app on bottom
     *
     * @param context
     * @return
     */
    private boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is inspected; an empty list counts as foreground.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    private boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        return powerManager.isScreenOn();
    }

    private String getStringTime(int cnt) {
        // Splits a count of seconds into parts. For example, 3725 gives 1, 2 and 5, shown as
        // "01:02:05"; 125 has hour 0 and shows as "02:05".
        int hour = cnt / 3600;
        int min = cnt % 3600 / 60;
        int second = cnt % 60;
        if (hour == 0)
            return String.format(Locale.CHINA, "%02d:%02d", min, second);
        else
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, second);
    }

    public void onPauseSendingNotify(){
        // From the next tick on, the timer cancels all notifications instead of updating them.
        pauseSendNotify = true;
    }

    public void startTimeRecord(final String nube, final int communicateType, final String nickName, final String headUrl) {
        if (timerTask == null) {
            tExit = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The count advances even while paused, so the displayed time keeps running
                    // from the moment the timer started.
                    tenMSecs++;
                    if (pauseSendNotify) {
                        NotificationUtil.cancelAllNotifacation();
                    } else {
                        NotificationUtil.sendCommunicatingNotify(nickName, nube, headUrl, communicateType, getStringTime(tenMSecs));
                    }
                }
            };
            // First run is immediate, then every 1000 ms on the Timer's own thread.
            tExit.schedule(timerTask, 0, 1000);
        }
    }

    public void stopTimeRecord() {
        if (timerTask != null) {
            // Cancelling both the task and the Timer ends the timer thread. Nulling them lets
            // startTimeRecord create a fresh timer later. tenMSecs is reset in eraseAccountCache,
            // not here.
            timerTask.cancel();
            timerTask = null;
        }
        if (tExit != null) {
            tExit.cancel();
            tExit = null;
        }
    }

    private void eraseAccountCache() {
        CustomLog.i(TAG, "eraseAccountCache()");

        // Strings become empty rather than null, so later reads and logs see "".
        communicationType = 0;
        calleeNube = "";
        sendTime = "";
        msgID = "";
        targetCallAccountNum = "";
        senderNube = "";

        tenMSecs = 0;
        pauseSendNotify = false;

        hasChangeToMeeting = false;
        meetingID = "";

        isCallerParty = false;

        // The existing CallerUserInfo is cleared in place, and the reference is kept.
        if (callerUserInfo != null) {
            callerUserInfo.earseAll();
        }

        // Stops the call session again, even when the calling handler already did.
        MedicalMeetingManage.getInstance().stopCallSession();
    }

    /**
     * 被叫方得到通信类型（视频或是音频）
     *
     * @return
     */
    public int getCommunicationType() {
        CustomLog.i(TAG, "getCommunicationType()");

        CustomLog.i(TAG,"communicationType = " + communicationType);

        // Returns 0 after eraseAccountCache or before any type has been cached.
        return communicationType;
    }

    /**
     * 主叫方有成员加入会议，执行业务流程步骤
     *
     */
    public void onSomebodyJoinMeeting(String pushData) {
        CustomLog.i(TAG, "onSomebodyJoinMeeting()");
        CustomLog.i(TAG,"joiner's nube = " + pushData);

        // Resetting first means a join by one of the two parties leaves no meeting switch in
        // effect. Only a third joiner sets it back to true, through onOthersJoinCallSession.
        hasChangeToMeeting = false;
        if (callerUserInfo == null) {
            CustomLog.i(TAG,"callerUserInfo is null");

            return;
        }
        String callerNube = callerUserInfo.getCallerNube();
        String calleeNube = callerUserInfo.getCalleeNube();

        CustomLog.i(TAG,"caller's nube = " + callerNube);
        CustomLog.i(TAG,"callee's nube = " + calleeNube);

        // meetingID is refreshed before the completeness check, so it changes even when the method
        // returns early below.
        meetingID = MedicalMeetingManage.getInstance().getActiveMeetingId();
        CustomLog.i(TAG, "meetingID = " + meetingID);

        if (TextUtils.isEmpty(callerNube) || TextUtils.isEmpty(calleeNube)) {
            CustomLog.i(TAG, "callerUserInfo is not complete");
            return;
        }

        // The comparison ignores case, and pushData must be non-null.
        if (!pushData.equalsIgnoreCase(callerNube) && !pushData.equalsIgnoreCase(calleeNube)) {
            onOthersJoinCallSession(meetingID);
        }
    }


    public void stopCallSession(){
        // Only clears the meeting switch; it does not call MedicalMeetingManage.
        hasChangeToMeeting = false;
    }


    public void onNewMsgArrive(String senderNuber,String content){
        CustomLog.i(TAG,"onNewMsgArrive() | senderNube = " + senderNuber + " | content = " + content);
        try {
            final JSONObject jsonobj = NBSJSONObjectInstrumentation.init(content);
            // optInt gives 0 when cmdID is missing. Command 20000 is forwarded to
            // RemoteControlManager, and processing then continues to the contact step for every
            // command.
            int command = jsonobj.optInt("cmdID");
            if (command == 20000) {
                CustomLog.i(TAG, "处理手机连接信令");
                RemoteControlManager.getInstance(mContext).handleRemoteOrder(senderNuber, content);
            }
            // Without an extendInfo object the method ends here. Otherwise the sender is added as
            // a contact with nickName and headUrl (empty strings when absent), unless
            // ContactManager already knows the number.
            JSONObject userInfoObj = jsonobj.optJSONObject("extendInfo");
            if (userInfoObj == null) {
                return;
            }
            String nickName = userInfoObj.optString("nickName");
            String headUrl = userInfoObj.optString("headUrl");

            Contact contact = new Contact();
            contact.setNubeNumber(senderNuber);
            contact.setNickname(nickName);
            contact.setHeadUrl(headUrl);
            List<Contact> contacts = new ArrayList<>();
            contacts.add(contact);

            boolean isExist = ContactManager.getInstance(mContext).isContactExist(senderNuber);
            if (!isExist) {
                EmergencyContactManager.getInstance(mContext).insertContactsInternal(contacts, false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    public void errorEvent(int errorCode){
        CustomLog.i(TAG,"外呼出错，错误码 = " + errorCode);

        // Only -907 is acted on, by reporting a token authentication failure to AccountManager;
        // other codes are only logged.
        if (errorCode == -907) {
            AccountManager.getInstance(MedicalApplication.getContext()).tokenAuthFail(-907);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            CustomLog.i(TAG, "received broadcast:" + action);
            String inviter = intent.getStringExtra("inviterAccountID");
            // senderNube is overwritten for every action, including join, ignore and timeout, and
            // is null when the extra is missing.
            senderNube = inviter;
            if (action.equals("cn.obvolor.incoming.InviteMessage.comein.emcy")) {

                // Defaults to 1 when the extra is absent, which onSendCallingNotification shows as
                // a video invitation.
                int communicationType = intent.getIntExtra("incomingCallMeetingType", 1);
                onSendCallingNotification(communicationType);

            } else if (action.equals("cn.obvolor.jmeetingsdk.incoming.incomingactivity.join") || action.equals("cn.obvolor.jmeetingsdk.incoming.incomingactivity.ignore") || action.equals("cn.obvolor.jmeetingsdk.incoming.incomingactivity.timeout")) {

                // Each outcome of the incoming screen clears the inviter's pending notification.
                NotificationUtil.cancelNewMsgNotifacation(inviter);
            }
        }
    };
}
