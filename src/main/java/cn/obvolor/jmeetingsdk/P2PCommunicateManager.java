package cn.obvolor.jmeetingsdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import cn.obvolor.butelopensdk.hostagent.HostAgentControl;
import cn.obvolor.datacenter.meetingmanage.CreateMeeting;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInfo;
import cn.obvolor.imservice.IIMServe;
import cn.obvolor.log.CustomLog;
import cn.obvolor.util.CustomToast;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class P2PCommunicateManager implements HostAgentControl.HostAgentListener {

    private final String TAG = this.getClass().getName();

    private static Context mContext;

    private Timer timer;

    private TimerTask timerTask;

    /**
     * Seconds counted by the current timer. Every timing() call resets it to 0, but stopTime does
     * not, so it still holds the last count after a state change.
     */
    private long Time = 0;

    //call:呼叫中
    //ringing：振铃中
    //connecting：连接中
    //communicating：通信中
    //idle:闲置
    private int nowState = STATE_IDLE;

    private static final int CALL = 0;
    private static final int CALLED = 1;

    /**
     * TYPE_VOICE_COMMUNICATE or TYPE_VIDEO_COMMUNICATE once a call starts; 0 before that.
     */
    private int communicationType;

    /**
     * CALL or CALLED. It defaults to 0, which equals CALL, until the first call sets it.
     */
    private int identityType;

    private String oriCallName = "";
    private String oriCallAccountNum = "";
    private String oriCallHeadUrl = "";

    private String targetCallName = "";
    private String targetCallAccountNum = "";
    private String targetCallHeadUrl = "";
    private String meetingID = "";

    public IIMServe iimServe;

    private String token = "";

    private static P2PCommunicateManager mInstance;

    public static final int TYPE_VOICE_COMMUNICATE = 2;
    public static final int TYPE_VIDEO_COMMUNICATE = 3;

    private List<CommunicateStateChangeLister> communicateStateChangeListerList = new ArrayList<CommunicateStateChangeLister>();
    private List<TimeChangeLister> timeChangeListerList = new ArrayList<TimeChangeLister>();

    /**
     * Accept type values. p2PMessageReveice compares the same literals.
     */
    private static final String ORIGIN_ACCEPT = "originAccept";
    private static final String CHANGETOVOICE = "changeToVoice";

    /**
     * Limits in one-second ticks of timing(): 90 while calling or ringing, 15 while connecting,
     * none while communicating.
     */
    private static final int RING_TIME_DELAY = 90;
    private static final int CALL_TIME_DELAY = 90;
    private static final int CONNECT_TIME_DELAY = 15;

    //闲置
    public static final int STATE_IDLE = 0;
    //呼叫中
    public static final int STATE_CALLING = 1;
    //振铃中
    public static final int STATE_RINGING = 2;
    //连接中
    public static final int STATE_CONNECTING = 3;
    //通信中
    public static final int STATE_COMMUNICATING = 4;

    //状态变化原因码
    public static final int OTHER = 0;
    /**
     * Reason codes go to listeners together with the new state. Reasons starting with ON are
     * raised by handlers of messages from the other side.
     */
    public static final int CANCEL_TO_IDLE = 1;
    public static final int ONCANCEL_TO_IDLE = 2;
    public static final int CALL_TIME_DELAY_TO_IDLE = 3;
    public static final int RING_TIME_DELAY_TO_IDLE = 4;
    public static final int CONNECT_TIME_DELAY_TO_IDLE = 5;
    public static final int IN_THE_LINE_TO_IDLE = 6;
    public static final int BUSY_TO_IDLE = 7;
    public static final int REFUSE_TO_IDLE = 8;
    public static final int ON_REFUSE_TO_IDLE = 9;
    public static final int QUICK_NEWS_1_TO_IDLE = 10;
    public static final int ON_QUICK_NEWS_1_TO_IDLE = 11;
    public static final int QUICK_NEWS_2_TO_IDLE = 12;
    public static final int ON_QUICK_NEWS_2_TO_IDLE = 13;
    public static final int QUICK_NEWS_3_TO_IDLE = 14;
    public static final int ON_QUICK_NEWS_3_TO_IDLE = 15;
    public static final int HANG_UP_TO_IDLE = 16;
    public static final int ON_HANG_UP_TO_IDLE = 17;
    public static final int ERROR_HANG_UP_TO_IDLE = 18;
    public static final int ON_ERROR_HANG_UP_TO_IDLE = 19;
    public static final int RELEASE_TO_IDLE = 20;
    public static final int SIGNALING_TO_IDLE = 21;

    public static final int ON_ACCEPT_CALL_BY_VIOCE_TO_CONNECTING = 22;

    private NotificationManager manager;

    /**
     * 1 means no incoming-call notification is posted. Otherwise it holds the caller's account
     * number parsed as an int.
     */
    private int notificationId = 1;

    //单例模式
    public static synchronized P2PCommunicateManager getInstance() {
        if (mInstance == null) {
            mInstance = new P2PCommunicateManager();
        }
        return mInstance;
    }

    /**
     * Ties all messages of one call together. It is null before the first call and empty once a
     * call ends.
     */
    private String requestId;

    // 是否被初始化
    private boolean isInit = false;
    /**
     * True only between onServiceConnected and onServiceDisconnected.
     */
    private boolean isIMBindService = false;  //判断是否绑定IM服务
    private ServiceConnection meetingIM;

    /**
     * Only the first call after construction or release takes effect. The IM binding finishes
     * later in MeetingIM, so IM calls made before then are skipped by the null and bound checks.
     * The bind target package comes from MeetingManager getRootDirectory.
     */
    public void init(Context context, String token, String accountId, String accountName, String headUrl) {
        CustomLog.d(TAG, "P2PCommunicateManager :: init");
        if (isInit) {
            CustomLog.i(TAG, "P2PCommunicateManager已经初始化，不作处理");
            return;
        }
        isInit = true;
        mContext = context;
        this.token = token;
        oriCallAccountNum = accountId;
        oriCallName = accountName;
        oriCallHeadUrl = headUrl;

        try {
            Intent intent = new Intent();
            intent.putExtra("gid", "");
            intent.setAction("cn.obvolor.butelmedical.ImConnectService");
            intent.setPackage(MeetingManager.getInstance().getRootDirectory());
            meetingIM = new MeetingIM();
            boolean isbindSucc = mContext.bindService(intent, meetingIM, Context.BIND_AUTO_CREATE);
            CustomLog.d(TAG, "绑定服务 isbindSucc :" + isbindSucc);
        } catch (Exception e) {
            e.printStackTrace();
            CustomLog.e(TAG, "绑定 IM AIDL 服务异常 = " + e.getMessage());
        }

        HostAgentControl.getInstance().init(accountId);
        HostAgentControl.getInstance().setP2PConnectListener(this);

        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Order matters: listeners still receive RELEASE_TO_IDLE before they are removed. Clearing
     * mInstance makes the next getInstance build a new manager, which must be initialised again.
     * mContext is static, so it is cleared for every instance.
     */
    public void release() {
        CustomLog.d(TAG, "P2PCommunicateManager :: release");
        if (!isInit) {
            CustomLog.d(TAG, "P2PCommunicateManager 没有被初始化");
            return;
        }
        if (nowState != STATE_IDLE) {
            updateState(STATE_IDLE, RELEASE_TO_IDLE);
        }
        removeAllCommunicateStateChangeLister();
        removeAllTimeChangeLister();
        if (meetingIM != null) {
            mContext.unbindService(meetingIM);
        }
        isInit = false;
        meetingID = "";
        token = "";
        requestId = "";
        oriCallName = "";
        oriCallAccountNum = "";
        oriCallHeadUrl = "";

        targetCallName = "";
        targetCallAccountNum = "";
        targetCallHeadUrl = "";

        stopTime();

        mInstance = null;
        mContext = null;
        HostAgentControl.getInstance().release();
    }

    public int getState() {
        CustomLog.d(TAG, "P2PCommunicateManager :: getState nowState" + nowState);
        return nowState;
    }

    /**
     * Returns 0 once meeting creation is requested, not once the call is placed; the state stays
     * idle until creation succeeds. Returns -1 when already in a meeting, when not idle, or when
     * the type is neither 2 nor 3. On -1 no field is changed.
     */
    public int makeCall(String targetCallAccountNum, String targetCallName, String targetCallHeadUrl, String callerHeadUrl, int communicationType) {
        CustomLog.d(TAG, "P2PCommunicateManager::makeCall targetCallAccountNum:" + targetCallAccountNum
                + " targetCallName:" + targetCallName
                + " targetCallHeadUrl:" + targetCallHeadUrl
                + " communicationType:" + communicationType);
        if (MeetingManager.getInstance().getMeetingId() == 0) {
            if (nowState == STATE_IDLE) {
                CustomLog.d(TAG, "P2PCommunicateManager::makeCall nowState合法");
                if (communicationType != TYPE_VOICE_COMMUNICATE && communicationType != TYPE_VIDEO_COMMUNICATE) {
                    CustomLog.d(TAG, "makeCall::communicationType 类型出错");
                    return -1;
                }
                this.targetCallAccountNum = targetCallAccountNum;
                this.targetCallName = targetCallName;
                this.targetCallHeadUrl = targetCallHeadUrl;
                this.communicationType = communicationType;
                this.oriCallHeadUrl = callerHeadUrl;
                List<String> list = new ArrayList<String>();
                creatMeeting(list);
                return 0;
            } else {
                CustomLog.d(TAG, "P2PCommunicateManager::makeCall nowState不合法");
                return -1;
            }
        } else {
            CustomLog.d(TAG, "P2PCommunicateManager::makeCall 当前已经在会议中");
            return -1;
        }
    }

    public void onCalled(IMMsgConverter m) {
        CustomLog.d(TAG, "P2PCommunicateManager::onCalled nowState:" + nowState);
        if (MeetingManager.getInstance().getMeetingId() == 0) {
            if (nowState == STATE_IDLE) {
                meetingID = m.getMeetingID();
                // Call type "2" means voice; any other string means video.
                if (m.getCallType().equals("2")) {
                    communicationType = TYPE_VOICE_COMMUNICATE;
                } else {
                    communicationType = TYPE_VIDEO_COMMUNICATE;
                }
                targetCallAccountNum = m.getSenderNube();
                targetCallName = m.getNickName();
                targetCallHeadUrl = m.getHeadUrl();
                CustomLog.d(TAG, "P2PCommunicateManager::onCalled  communicationType" + communicationType
                        + "targetCallAccountNum" + targetCallAccountNum
                        + "targetCallName" + targetCallName
                        + "targetCallHeadUrl" + targetCallHeadUrl);
                // Set directly rather than through updateState, so listeners get no change event
                // for ringing. timing() below reads this state to start the 90-tick ring
                // countdown.
                nowState = STATE_RINGING;
                timing();
                identityType = CALLED;
                // The callee joins the meeting as soon as it rings, before accepting. meetingID
                // must be a decimal int, or Integer.valueOf throws NumberFormatException.
                MeetingManager.getInstance().joinMeeting(token, oriCallAccountNum, oriCallName, Integer.valueOf(meetingID), "", communicationType, true, true, true);
                sendNotification(communicationType == 2 ? targetCallName + "邀请您进行语音通话" : targetCallName + "邀请您进行视频通话");
                sendIncomingBroadcast("cn.obvolor.incoming.InviteMessage.comein.emcy");
            }
        } else {
            CustomLog.d(TAG, "P2PCommunicateManager::onCalled 当前已经在会议中");
        }
    }

    /**
     * Posts the incoming-call notification. Its id is the caller's account number when that parses
     * as an int, so the cancel paths can remove it later. Otherwise the previous id is kept.
     */
    private void sendNotification(String pushContent) {
        CustomLog.i(TAG, "sendNotification(), pushContent =" + pushContent);
        // Throws NumberFormatException when meetingID is not a decimal int.
        int meetingId = Integer.valueOf(meetingID);
        CustomLog.i(TAG, "create meetingIntent, meetingId =" + meetingId);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);

        try {
            notificationId = Integer.parseInt(targetCallAccountNum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // 利用PendingIntent来包装我们的intent对象,使其延迟跳转
        Intent intent = new Intent(mContext, MeetingRoomActivity.class);
        intent.setPackage(mContext.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("accountId", oriCallAccountNum);
        intent.putExtra("accountName", oriCallName);
        intent.putExtra("meetingId", meetingId);
        intent.putExtra("token", token);
        intent.putExtra("isAllowMobileNet", false);
        intent.putExtra("selectSystemCamera", true);//使用自带摄像头
        intent.putExtra("isAutoSpeak", true);

        intent.putExtra("groupId", "");
        intent.putExtra("meetingType", communicationType);
        intent.putExtra("isOpenCamera", true);

        // Request code 0 with FLAG_UPDATE_CURRENT means every call shares one PendingIntent and
        // overwrites its extras with the latest call's.
        PendingIntent appIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 利用NotificationCompat.Builder设置Notification的各种属性
        Bitmap defaultAppIconBitmap = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(),
                R.drawable.host_ic_launcher);
        // The vibration pattern starts at once, vibrates 1 s, pauses 1 s and vibrates 1 s. The
        // light blinks green, 1 s on and 1 s off.
        mBuilder.setContentTitle(mContext.getString(R.string.pit_service_notifaction_title))
                .setContentText(pushContent)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.host_ic_launcher)
                .setLargeIcon(defaultAppIconBitmap)
                .setTicker("新消息通知").setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true).setVibrate(new long[]{0, 1000, 1000, 1000})
                .setLights(Color.GREEN, 1000, 1000).setContentIntent(appIntent);
        // 使用NotificationCompat.Builder.build()方法来创建一个Notification对象
        Notification notification = mBuilder.build();
        // notifyManager需要调用notify方法来接受一个通知.否则我们无法看到通知的.
        manager.notify(notificationId, notification);
    }

    /** The incoming call's ring, answer, refusal or timeout, for the app (IMCommunicateManager). */
    private void sendIncomingBroadcast(String action) {
        mContext.sendBroadcast(new Intent(action).setPackage(mContext.getPackageName())
                .putExtra("inviterAccountID", targetCallAccountNum).putExtra("incomingCallMeetingType", communicationType));
    }

    /**
     * Cancels an outgoing call while calling, or when already idle, for example after a timeout.
     * updateState ignores idle to idle, so in the idle case this method stops the timer itself and
     * tells listeners CANCEL_TO_IDLE directly. In both cases the cancel message carries the
     * current request id.
     */
    public void cancleCall() {
        CustomLog.d(TAG, "P2PCommunicateManager::cancleCall nowState:" + nowState);
        if (nowState == STATE_CALLING || nowState == STATE_IDLE) {
            if (nowState == STATE_IDLE) {
                stopTime();
                for (int i = 0; i < communicateStateChangeListerList.size(); i++) {
                    communicateStateChangeListerList.get(i).onCommunicateStateChanged(nowState, CANCEL_TO_IDLE);
                }
            }
            updateState(STATE_IDLE, CANCEL_TO_IDLE);
            try {
                if (communicationType == TYPE_VOICE_COMMUNICATE) {
                    sendMessage(IMMsgConverter.makeCancelCallMsg(requestId), mContext.getString(R.string.missed_voice_calls_from) + oriCallName);
                } else if (communicationType == TYPE_VIDEO_COMMUNICATE) {
                    sendMessage(IMMsgConverter.makeCancelCallMsg(requestId), mContext.getString(R.string.missed_video_calls_from) + oriCallName);
                }
                // After updateState the state is idle here, so the id is always cleared. This
                // happens only after the cancel message above was built with it.
                if (nowState == STATE_IDLE) {
                    requestId = "";
                }
                if (iimServe == null) {
                    CustomLog.d(TAG, "P2PCommunicateManager::cancleCall iimServe为null");
                    return;
                }
                if (!isIMBindService) {
                    CustomLog.d(TAG, "P2PCommunicateManager::cancleCall IMservice没有绑定");
                    return;
                }
                iimServe.cancelCall();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void onCancleCall() {
        CustomLog.d(TAG, "P2PCommunicateManager::onCancleCall nowState:" + nowState);
        // 1 is the default and reset value, meaning no incoming-call notification is up. It is
        // cancelled first, so it disappears even when the state check below fails.
        if (notificationId != 1) {
            manager.cancel(notificationId);
            notificationId = 1;
        }
        if (nowState == STATE_RINGING) {
            updateState(STATE_IDLE, ONCANCEL_TO_IDLE);
            try {
                if (iimServe == null) {
                    CustomLog.d(TAG, "P2PCommunicateManager::onCancleCall iimServe为null");
                    return;
                }
                if (!isIMBindService) {
                    CustomLog.d(TAG, "P2PCommunicateManager::onCancleCall IMservice没有绑定");
                    return;
                }
                iimServe.onCancelCall(targetCallAccountNum, communicationType);
                MeetingManager.getInstance().setMeetingID(0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void acceptCall() {
        CustomLog.d(TAG, "P2PCommunicateManager::acceptCall nowState:" + nowState);
        if (notificationId != 1) {
            manager.cancel(notificationId);
            notificationId = 1;
        }
        if (nowState == STATE_RINGING) {
            CustomLog.d(TAG, "P2PCommunicateManager::acceptCall");
            updateState(STATE_CONNECTING, OTHER);
            timing();
            sendMessage(IMMsgConverter.makeAcceptCallMsg(requestId, ORIGIN_ACCEPT));
            sendIncomingBroadcast("cn.obvolor.jmeetingsdk.incoming.incomingactivity.join");
        }
    }

    public void onAcceptCall() {
        CustomLog.d(TAG, "P2PCommunicateManager::onAcceptCall nowState:" + nowState);
        if (nowState == STATE_CALLING) {
            CustomLog.d(TAG, "P2PCommunicateManager::onAcceptCall");
            updateState(STATE_CONNECTING, OTHER);
            timing();
        }
    }

    /**
     * Refuses a ringing call. Codes 485, 487, 488 and 489 move to idle with their own reason. Any
     * other code still sends the refusal and reports to IM, but the state stays ringing and the
     * request id is kept.
     */
    public void refuseCall(int code) {
        CustomLog.d(TAG, "P2PCommunicateManager::refuseCall nowState" + nowState);
        if (notificationId != 1) {
            manager.cancel(notificationId);
            notificationId = 1;
        }
        if (nowState == STATE_RINGING) {
            if (code == 485) {
                CustomLog.d(TAG, "P2PCommunicateManager::refuseCall 通话拒绝");
                updateState(STATE_IDLE, REFUSE_TO_IDLE);
            } else if (code == 487) {
                CustomLog.d(TAG, "P2PCommunicateManager::refuseCall 快捷消息1拒绝");
                updateState(STATE_IDLE, QUICK_NEWS_1_TO_IDLE);

            } else if (code == 488) {
                CustomLog.d(TAG, "P2PCommunicateManager::refuseCall 快捷消息2拒绝");
                updateState(STATE_IDLE, QUICK_NEWS_2_TO_IDLE);

            } else if (code == 489) {
                CustomLog.d(TAG, "P2PCommunicateManager::refuseCall 快捷消息3拒绝");
                updateState(STATE_IDLE, QUICK_NEWS_3_TO_IDLE);
            }

            String m = IMMsgConverter.makeRefuseCallMsg(requestId, code);
            sendMessage(m);
            sendIncomingBroadcast("cn.obvolor.jmeetingsdk.incoming.incomingactivity.ignore");
            try {
                if (iimServe == null) {
                    CustomLog.d(TAG, "P2PCommunicateManager::refuseCall iimServe为null");
                    return;
                }
                if (!isIMBindService) {
                    CustomLog.d(TAG, "P2PCommunicateManager::refuseCall IMservice没有绑定");
                    return;
                }
                iimServe.onRefuseCall(code, targetCallAccountNum, communicationType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Clears the id whenever the state is idle afterwards, including when this was called
        // while already idle.
        if (nowState == STATE_IDLE) {
            requestId = "";
        }
    }

    /**
     * Handled only while calling. Codes 485 to 489 and 182 each move to idle with their own
     * reason, then pass the same code to IM. Any other code is ignored and the state stays
     * calling.
     */
    public void onRefuseCall(IMMsgConverter m) {
        CustomLog.d(TAG, "P2PCommunicateManager::onRefuseCall nowState:" + nowState);
        if (nowState == STATE_CALLING) {
            int code = m.getRefuseCode();
            switch (code) {
                case 485:
                    CustomLog.d(TAG, "P2PCommunicateManager::onRefuseCall 拒绝按钮拒绝");
                    updateState(STATE_IDLE, ON_REFUSE_TO_IDLE);
                    try {
                        if (iimServe == null) {
                            CustomLog.d(TAG, "P2PCommunicateManager::onRefuseCall_拒绝按钮拒绝 iimServe为null");
                            return;
                        }
                        if (!isIMBindService) {
                            CustomLog.d(TAG, "P2PCommunicateManager::onRefuseCall_拒绝按钮拒绝 IMservice没有绑定");
                            return;
                        }
                        iimServe.refuseCall(485);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case 486:
                    CustomLog.d(TAG, "P2PCommunicateManager::onRefuseCall 对方忙");
                    updateState(STATE_IDLE, BUSY_TO_IDLE);
                    try {
                        if (iimServe == null) {
                            CustomLog.d(TAG, "P2PCommunicateManager::onRefuseCall_对方忙 iimServe为null");
                            return;
                        }
                        if (!isIMBindService) {
                            CustomLog.d(TAG, "P2PCommunicateManager::onRefuseCall_对方忙 IMservice没有绑定");
                            return;
                        }
                        iimServe.refuseCall(486);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case 487:
                    CustomLog.d(TAG, "P2PCommunicateManager::onRefuseCall 快捷消息1");
                    updateState(STATE_IDLE, ON_QUICK_NEWS_1_TO_IDLE);
                    try {
                        if (iimServe == null) {
                            CustomLog.d(TAG, "P2PCommunicateManager::onRefuseCall_快捷消息1 iimServe为null");
                            return;
                        }
                        if (!isIMBindService) {
                            CustomLog.d(TAG, "P2PCommunicateManager::onRefuseCall_快捷消息1 IMservice没有绑定");
                            return;
                        }
                        iimServe.refuseCall(487);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case 488:
                    CustomLog.d(TAG, "P2PCommunicateManager::onRefuseCall 快捷消息2");
                    updateState(STATE_IDLE, ON_QUICK_NEWS_2_TO_IDLE);
                    try {
                        if (iimServe == null) {
                            CustomLog.d(TAG, "P2PCommunicateManager::onRefuseCall_快捷消息2 iimServe为null");
                            return;
                        }
                        if (!isIMBindService) {
                            CustomLog.d(TAG, "P2PCommunicateManager::onRefuseCall_快捷消息2 IMservice没有绑定");
                            return;
                        }
                        iimServe.refuseCall(488);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case 489:
                    CustomLog.d(TAG, "P2PCommunicateManager::onRefuseCall 快捷消息3");
                    updateState(STATE_IDLE, ON_QUICK_NEWS_3_TO_IDLE);
                    try {
                        if (iimServe == null) {
                            CustomLog.d(TAG, "P2PCommunicateManager::onRefuseCall_快捷消息3 iimServe为null");
                            return;
                        }
                        if (!isIMBindService) {
                            CustomLog.d(TAG, "P2PCommunicateManager::onRefuseCall_快捷消息3 IMservice没有绑定");
                            return;
                        }
                        iimServe.refuseCall(489);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case 182:
                    CustomLog.d(TAG, "P2PCommunicateManager::onRefuseCall 排队中");
                    updateState(STATE_IDLE, IN_THE_LINE_TO_IDLE);
                    try {
                        if (iimServe == null) {
                            CustomLog.d(TAG, "P2PCommunicateManager::onRefuseCall_排队中 iimServe为null");
                            return;
                        }
                        if (!isIMBindService) {
                            CustomLog.d(TAG, "P2PCommunicateManager::onRefuseCall_排队中 IMservice没有绑定");
                            return;
                        }
                        iimServe.refuseCall(182);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Like acceptCall, but the accept message carries CHANGETOVOICE. The caller side then enters
     * connecting with ON_ACCEPT_CALL_BY_VIOCE_TO_CONNECTING. communicationType is not changed
     * here.
     */
    public void acceptCallByVioce() {
        CustomLog.d(TAG, "P2PCommunicateManager::acceptCallByVioce nowState:" + nowState);
        if (nowState == STATE_RINGING) {
            CustomLog.d(TAG, "P2PCommunicateManager::acceptCallByVioce");
            updateState(STATE_CONNECTING, OTHER);
            timing();
            sendMessage(IMMsgConverter.makeAcceptCallMsg(requestId, CHANGETOVOICE));
            sendIncomingBroadcast("cn.obvolor.jmeetingsdk.incoming.incomingactivity.join");
        }
    }

    public void onAcceptCallByVioce() {
        CustomLog.d(TAG, "P2PCommunicateManager::onAcceptCallByVioce nowState:" + nowState);
        if (nowState == STATE_CALLING) {
            CustomLog.d(TAG, "P2PCommunicateManager::onAcceptCallByVioce 状态符合");
            updateState(STATE_CONNECTING, ON_ACCEPT_CALL_BY_VIOCE_TO_CONNECTING);
            timing();
        }
    }

    public int getCommunicationType() {
        CustomLog.d(TAG, "P2PCommunicateManager::getCommunicationType communicationType:" + communicationType);
        return communicationType;
    }

    /**
     * Allowed only from connecting. It restarts the counter at 0 for the call duration. Caller and
     * callee then report success through different IM methods.
     */
    public void buildCommunicate() {
        CustomLog.d(TAG, "P2PCommunicateManager::buildCommunicate  nowState:" + nowState);
        if (nowState == STATE_CONNECTING) {
            CustomLog.d(TAG, "P2PCommunicateManager::buildCommunicate 状态符合");
            updateState(STATE_COMMUNICATING, OTHER);
            timing();
            if (identityType == CALL) {
                try {
                    if (iimServe == null) {
                        CustomLog.d(TAG, "P2PCommunicateManager::buildCommunicat iimServe为null");
                        return;
                    }
                    if (!isIMBindService) {
                        CustomLog.d(TAG, "P2PCommunicateManager::buildCommunicat IMservice没有绑定");
                        return;
                    }
                    iimServe.buildCallSuccess(meetingID);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (identityType == CALLED) {
                try {
                    if (iimServe == null) {
                        CustomLog.d(TAG, "P2PCommunicateManager::buildCommunicat iimServe为null");
                        return;
                    }
                    if (!isIMBindService) {
                        CustomLog.d(TAG, "P2PCommunicateManager::buildCommunicat IMservice没有绑定");
                        return;
                    }
                    iimServe.onBuildCallSuccess(communicationType);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void sendCallingNotifaction() {
        CustomLog.d(TAG, "P2PCommunicateManager::sendCallingNotifaction nowState:" + nowState);
        if (nowState == STATE_CALLING) {
            try {
                if (iimServe == null) {
                    CustomLog.d(TAG, "P2PCommunicateManager::sendCallingNotifaction iimServe为null");
                    return;
                }
                if (!isIMBindService) {
                    CustomLog.d(TAG, "P2PCommunicateManager::sendCallingNotifaction IMservice没有绑定");
                    return;
                }
                iimServe.sendCallingNotifaction();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void onSendCallingNotifaction() {
        CustomLog.d(TAG, "P2PCommunicateManager::onSendCallingNotifaction nowState:" + nowState);
        if (nowState == STATE_RINGING) {
            try {
                if (iimServe == null) {
                    CustomLog.d(TAG, "P2PCommunicateManager::onSendCallingNotifaction iimServe为null");
                    return;
                }
                if (!isIMBindService) {
                    CustomLog.d(TAG, "P2PCommunicateManager::onSendCallingNotifaction IMservice没有绑定");
                    return;
                }
                iimServe.onSendCallingNotifaction(communicationType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendCommunicatingNotifaction() {
        CustomLog.d(TAG, "P2PCommunicateManager::sendCommunicatingNotifaction nowState:" + nowState);
        // Only the caller sends this; onSendCommunicatingNotifaction is only for the callee.
        if (nowState == STATE_COMMUNICATING && identityType == CALL) {
            try {
                if (iimServe == null) {
                    CustomLog.d(TAG, "P2PCommunicateManager::sendCommunicatingNotifaction iimServe为null");
                    return;
                }
                if (!isIMBindService) {
                    CustomLog.d(TAG, "P2PCommunicateManager::sendCommunicatingNotifaction IMservice没有绑定");
                    return;
                }
                iimServe.sendCommunicatingNotifaction();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void onSendCommunicatingNotifaction() {
        CustomLog.d(TAG, "P2PCommunicateManager::onSendCommunicatingNotifaction nowState:" + nowState);
        if (nowState == STATE_COMMUNICATING && identityType == CALLED) {
            try {
                if (iimServe == null) {
                    CustomLog.d(TAG, "P2PCommunicateManager::onSendCommunicatingNotifaction iimServe为null");
                    return;
                }
                if (!isIMBindService) {
                    CustomLog.d(TAG, "P2PCommunicateManager::onSendCommunicatingNotifaction IMservice没有绑定");
                    return;
                }
                iimServe.onSendCommunicatingNotifaction(communicationType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Local hang-up, only while communicating. Codes 490 and 491 go idle. Any other code sends the
     * hang-up message but keeps the state, so the request id is kept.
     */
    public void hangUpCall(int code) {
        CustomLog.d(TAG, "P2PCommunicateManager::hangUpCall hangUpCode" + code + " nowState" + nowState);
        if (nowState == STATE_COMMUNICATING) {
            CustomLog.d(TAG, "P2PCommunicateManager::hangUpCall hangUpCode" + code);
            // Seconds in the call so far, read before the state change stops the counter.
            long time = Time;
            if (code == 490) {
                updateState(STATE_IDLE, HANG_UP_TO_IDLE);
            } else if (code == 491) {
                updateState(STATE_IDLE, ERROR_HANG_UP_TO_IDLE);
            }
            String m = IMMsgConverter.makeHangUpCallMsg(requestId, code);
            sendMessage(m);

            if (nowState == STATE_IDLE) {
                requestId = "";
            }

            try {
                if (iimServe == null) {
                    CustomLog.d(TAG, "P2PCommunicateManager::hangUpCall iimServe为null");
                    return;
                }
                if (!isIMBindService) {
                    CustomLog.d(TAG, "P2PCommunicateManager::hangUpCall IMservice没有绑定");
                    return;
                }
                if (identityType == CALL) {
                    iimServe.hangUpCall(code, time);
                } else if (identityType == CALLED) {
                    iimServe.onHangUpCall(code, time, targetCallAccountNum, communicationType);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A remote hang-up is applied only when the local side is the only participant left. With
     * others still in the meeting the state stays communicating and nothing is reported.
     */
    public void onHangUpCall(IMMsgConverter m) {
        CustomLog.d(TAG, "P2PCommunicateManager::onHangUpCall nowState:" + nowState);
        if (nowState == STATE_COMMUNICATING) {
            CustomLog.d(TAG, "P2PCommunicateManager::onHangUpCall 状态合法");
            if (MeetingManager.getInstance().getParticipatorSize() == 1) {
                CustomLog.d(TAG, "P2PCommunicateManager::onHangUpCall 参会人员为1");
                long time = Time;
                if (m.getHangUpCode() == 490) {
                    updateState(STATE_IDLE, ON_HANG_UP_TO_IDLE);
                } else if (m.getHangUpCode() == 491) {
                    updateState(STATE_IDLE, ON_ERROR_HANG_UP_TO_IDLE);
                }
                try {
                    if (iimServe == null) {
                        CustomLog.d(TAG, "P2PCommunicateManager::onHangUpCall iimServe为null");
                        return;
                    }
                    if (!isIMBindService) {
                        CustomLog.d(TAG, "P2PCommunicateManager::onHangUpCall IMservice没有绑定");
                        return;
                    }
                    if (identityType == CALL) {
                        iimServe.hangUpCall(m.getHangUpCode(), time);
                    } else if (identityType == CALLED) {
                        iimServe.onHangUpCall(m.getHangUpCode(), time, targetCallAccountNum, communicationType);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                CustomLog.d(TAG, "P2PCommunicateManager::onHangUpCall 参会人员:" + MeetingManager.getInstance().getParticipatorSize());
            }
        }
    }

    /**
     * Same rule for a hang-up raised without a message. It is always reported to IM as code 491,
     * with reason SIGNALING_TO_IDLE.
     */
    public void onHangUpCall() {
        CustomLog.d(TAG, "P2PCommunicateManager::onHangUpCall nowState:" + nowState);
        if (nowState == STATE_COMMUNICATING) {
            CustomLog.d(TAG, "P2PCommunicateManager::onHangUpCall 状态合法");
            if (MeetingManager.getInstance().getParticipatorSize() == 1) {
                CustomLog.d(TAG, "P2PCommunicateManager::onHangUpCall 参会人员为1");
                long time = Time;
                updateState(STATE_IDLE, SIGNALING_TO_IDLE);
                try {
                    if (iimServe == null) {
                        CustomLog.d(TAG, "P2PCommunicateManager::onHangUpCall iimServe为null");
                        return;
                    }
                    if (!isIMBindService) {
                        CustomLog.d(TAG, "P2PCommunicateManager::onHangUpCall IMservice没有绑定");
                        return;
                    }
                    if (identityType == CALL) {
                        iimServe.hangUpCall(491, time);
                    } else if (identityType == CALLED) {
                        iimServe.onHangUpCall(491, time, targetCallAccountNum, communicationType);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                CustomLog.d(TAG, "P2PCommunicateManager::onHangUpCall 参会人员:" + MeetingManager.getInstance().getParticipatorSize());
            }
        }
    }

    public String getTargetCallName() {
        CustomLog.d(TAG, "P2PCommunicateManager::getTargetCallName targetCallName:" + targetCallName);
        return targetCallName;
    }

    public String getTargetCallAccountNum() {
        CustomLog.d(TAG, "P2PCommunicateManager::getTargetCallAccountNum targetCallAccountNum:" + targetCallAccountNum);
        return targetCallAccountNum;
    }

    public String getTargetCallHeadUrl() {
        CustomLog.d(TAG, "P2PCommunicateManager::getTargetCallAccountNum targetCallHeadUrl:" + targetCallHeadUrl);
        return targetCallHeadUrl;
    }

    /**
     * Runs on the timer thread at tick 90 while calling. It reports code 492 with duration -1.
     */
    private void callTimeOut() {
        CustomLog.d(TAG, "P2PCommunicateManager::callTimeOut");
        updateState(STATE_IDLE, CALL_TIME_DELAY_TO_IDLE);
        try {
            if (iimServe == null) {
                CustomLog.d(TAG, "P2PCommunicateManager::callTimeOut iimServe为null");
                return;
            }
            if (!isIMBindService) {
                CustomLog.d(TAG, "P2PCommunicateManager::callTimeOut，IMservice没有绑定");
                return;
            }
            iimServe.hangUpCall(492, -1);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the timer thread at tick 90 while ringing. It removes the incoming notification,
     * then reports code 492 with duration -1 and the caller's number.
     */
    private void ringTimeOut() {
        CustomLog.d(TAG, "P2PCommunicateManager::ringTimeOut");
        if (notificationId != 1) {
            manager.cancel(notificationId);
            notificationId = 1;
        }
        updateState(STATE_IDLE, RING_TIME_DELAY_TO_IDLE);
        sendIncomingBroadcast("cn.obvolor.jmeetingsdk.incoming.incomingactivity.timeout");
        try {
            if (iimServe == null) {
                CustomLog.d(TAG, "P2PCommunicateManager::ringTimeOut iimServe为null");
                return;
            }
            if (!isIMBindService) {
                CustomLog.d(TAG, "P2PCommunicateManager::ringTimeOut，IMservice没有绑定");
                return;
            }
            iimServe.onHangUpCall(492, -1, targetCallAccountNum, communicationType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller reports CONNECT_TIME_DELAY_TO_IDLE; the callee reports only OTHER.
     */
    private void connectTimeOut() {
        CustomLog.d(TAG, "P2PCommunicateManager::connectTimeOut");
        if (identityType == CALL) {
            updateState(STATE_IDLE, CONNECT_TIME_DELAY_TO_IDLE);
        } else if (identityType == CALLED) {
            updateState(STATE_IDLE, OTHER);
        }
    }

    private void stopTime() {
        CustomLog.d(TAG, "P2PCommunicateManager::stopTime");
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * Creates the meeting for an outgoing call. From makeCall the list arrives empty. Both account
     * numbers are added only after the callback is built, so the log line below prints an empty
     * list.
     */
    private void creatMeeting(List<String> list) {
        CustomLog.v(TAG, "CreateMeeting ,inviterUserList.toString()" + list.toString());
        CreateMeeting mCreateMeeting = new CreateMeeting() {
            @Override
            protected void onSuccess(MeetingInfo meeting) {
                int meetingId = Integer.parseInt(meeting.meetingId);
                String adminId = meeting.adminPhoneId;
                CustomLog.v(P2PCommunicateManager.this.TAG, "CreateMeeting meetingId=" + meetingId + ",adminId=" + adminId);
                // Checked again because a meeting may have been joined while creation was pending.
                // In that case no call starts and nothing is sent.
                if (MeetingManager.getInstance().getMeetingId() == 0) {
                    meetingID = meeting.meetingId;
                    requestId = IMMsgConverter.makeRequestID();

                    updateState(STATE_CALLING, OTHER);
                    timing();

                    MeetingManager.getInstance().joinMeeting(token, oriCallAccountNum, oriCallName, Integer.valueOf(meetingID), "", communicationType, true, true, true);
                    String m = IMMsgConverter.makeCallMsg(requestId, meetingID, String.valueOf(communicationType), oriCallHeadUrl, oriCallName, oriCallAccountNum);
                    if (communicationType == TYPE_VOICE_COMMUNICATE) {
                        sendMessage(m, oriCallName + mContext.getString(R.string.invite_voice_communicate));
                    } else if (communicationType == TYPE_VIDEO_COMMUNICATE) {
                        sendMessage(m, oriCallName + mContext.getString(R.string.invite_video_communicate));
                    }

                    // Set last. buildCommunicate and the hang-up reporting branch on it.
                    identityType = CALL;
                }
            }

            @Override
            protected void onFail(int code, String errMsg) {
                CustomLog.v(P2PCommunicateManager.this.TAG, "creatMeeting failed" + code + errMsg);
                try {
                    if (iimServe == null) {
                        CustomLog.d(P2PCommunicateManager.this.TAG, "P2PCommunicateManager::creatMeeting failed iimServe为null");
                        return;
                    }
                    if (!isIMBindService) {
                        CustomLog.d(P2PCommunicateManager.this.TAG, "P2PCommunicateManager::creatMeeting failed，IMservice没有绑定");
                        return;
                    }
                    CustomToast.show(mContext, errMsg, Toast.LENGTH_LONG);
                    iimServe.errorEvent(code);

                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
        list.add(oriCallAccountNum);
        list.add(targetCallAccountNum);
        mCreateMeeting.createMeeting(MeetingManager.getInstance().getAppType(), oriCallName + mContext.getString(R.string.meeting_room), list, token, 1, "");
    }

    private void sendMessage(String content) {
        HostAgentControl.getInstance().sendP2PMsg(targetCallAccountNum, content);
    }

    //离线消息推送
    private void sendMessage(String content, String offinePushContent) {
        CustomLog.d(TAG, "P2PCommunicateManager::sendMessage targetCallAccountNum:" + targetCallAccountNum
                + "content" + content
                + "offinePushContent" + offinePushContent);

        // offinePushContent appears only in the log. The content sent is the same as in the
        // one-argument form.
        HostAgentControl.getInstance().sendP2PMsg(targetCallAccountNum, content);
    }

    public void onPauseSendingNotify() {
        CustomLog.d(TAG, "P2PCommunicateManager::onPauseSendingNotify");
        try {
            if (iimServe == null) {
                CustomLog.d(TAG, "P2PCommunicateManager::onPauseSendingNotify iimServe为null");
                return;
            }
            if (!isIMBindService) {
                CustomLog.d(TAG, "P2PCommunicateManager::onPauseSendingNotify isIMBindService为false，IMservice没有绑定");
                return;
            }
            iimServe.onPauseSendingNotify();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for every peer-to-peer message. While idle, an incoming call adopts the sender's
     * request id, so that call always matches below. With no request id the message is dropped
     * with -1. Every message past that check is forwarded to the app process, whether or not it
     * matches. A matching id dispatches by action. A call with another id is refused: 182 while
     * calling, ringing or connecting, 486 while communicating. Any other action with another id
     * returns -1.
     */
    public int p2PMessageReveice(String sendAccountNum, String content) {
        CustomLog.d(TAG, "P2PCommunicateManager::p2PMessageReveice sendAccountNum" + sendAccountNum + "content" + content);
        if (content.contains(cn.obvolor.util.Constant.Companion.getIM_MSG_BIZ_TYPE_OUTSIDE_APPLY())) {
            IMObservable.Companion.get().onIMArriveFromMainProcess(content); // an outside person's application: the room's review panel
        }

        IMMsgConverter m = new IMMsgConverter();
        m.serializeMsg(content);

        if (nowState == P2PCommunicateManager.STATE_IDLE && m.getAction().equals("call")) {
            CustomLog.d(TAG, "curRequestID:" + requestId + " targetRequestID " + m.getRequestID());
            requestId = m.getRequestID();
        }

        // isEmpty also covers null, which requestId holds before the first call. Here no call is
        // in progress and the message is not an incoming call, so it is neither forwarded nor
        // handled.
        if (TextUtils.isEmpty(requestId)) {
            CustomLog.e(TAG, "requestID == null");
            return -1;
        }


        //离线消息转发
        postMsgToAppProcess(sendAccountNum, content);


        if (requestId.equals(m.getRequestID())) {
            switch (m.getAction()) {
                case "call":
                    CustomLog.d(TAG, "P2PCommunicateManager::p2PMessageReveice Action:call");
                    onCalled(m);
                    break;

                case "cancel":
                    CustomLog.d(TAG, "P2PCommunicateManager::p2PMessageReveice Action:cancel");
                    onCancleCall();
                    break;

                case "refuse":
                    CustomLog.d(TAG, "P2PCommunicateManager::p2PMessageReveice Action:refuse");
                    onRefuseCall(m);
                    break;

                case "accept":
                    CustomLog.d(TAG, "P2PCommunicateManager::p2PMessageReveice Action:accept");
                    // These literals must stay equal to ORIGIN_ACCEPT and CHANGETOVOICE used when
                    // sending. Any other accept type is ignored.
                    if ("originAccept".equals(m.getAcceptType())) {
                        onAcceptCall();
                    } else if ("changeToVoice".equals(m.getAcceptType())) {
                        onAcceptCallByVioce();
                    }
                    break;

                case "hangUp":
                    CustomLog.d(TAG, "P2PCommunicateManager::p2PMessageReveice Action:hangUp");
                    onHangUpCall(m);
                    break;
            }

        } else {
            // A call is already in progress under another request id. The second caller is turned
            // away without touching this call's state. This branch never sees a call while idle,
            // because its id was adopted above.
            if (m.getAction().equals("call")) {
                if (nowState == P2PCommunicateManager.STATE_CALLING || nowState == P2PCommunicateManager.STATE_RINGING ||
                        nowState == P2PCommunicateManager.STATE_CONNECTING) {
                    CustomLog.d(TAG, "P2PCommunicateManager::p2PMessageReveice  对方排队中");
                    try {
                        if (iimServe == null) {
                            CustomLog.d(TAG, "P2PCommunicateManager::sendMessage iimServe为null");
                            return -1;
                        }
                        if (!isIMBindService) {
                            CustomLog.d(TAG, "P2PCommunicateManager::sendMessage isIMBindService为false，IMservice没有绑定");
                            return -1;
                        }
                        iimServe.sendCommunicateActionMsg(m.getSenderNube(), IMMsgConverter.makeRefuseCallMsg(m.getRequestID(), 182), "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else if (nowState == P2PCommunicateManager.STATE_COMMUNICATING) {
                    CustomLog.d(TAG, "P2PCommunicateManager::p2PMessageReveice  对方忙");
                    try {
                        if (iimServe == null) {
                            CustomLog.d(TAG, "P2PCommunicateManager::sendMessage iimServe为null");
                            return -1;
                        }
                        if (!isIMBindService) {
                            CustomLog.d(TAG, "P2PCommunicateManager::sendMessage isIMBindService为false，IMservice没有绑定");
                            return -1;
                        }
                        iimServe.sendCommunicateActionMsg(m.getSenderNube(), IMMsgConverter.makeRefuseCallMsg(m.getRequestID(), 486), "");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                //对方请求ID错误
                return -1;
            }
        }
        return 0;
    }

    private void postMsgToAppProcess(String sendAccountNum, String content) {
        CustomLog.i(TAG, "postMsgToAppProcess() " +
                "| sendAccountNum = " + sendAccountNum +
                " | content = " + content);
        try {
            if (iimServe == null) {
                CustomLog.d(TAG, "P2PCommunicateManager::sendMessage iimServe为null");
                return;
            }
            if (!isIMBindService) {
                CustomLog.d(TAG, "P2PCommunicateManager::sendMessage isIMBindService为false，IMservice没有绑定");
                return;
            }
            iimServe.onNewMsgArrive(sendAccountNum, content);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a fresh one-second counter for the state just set. It reads nowState to pick the
     * task, so it must follow updateState. The first tick runs at once, making Time 1 at 0 s. With
     * a limit of 90, the 90th tick comes about 89 s after the start and fires the timeout. Idle
     * gets no task. Any earlier timer is expected to have been stopped by updateState.
     */
    private void timing() {
        timer = new Timer();
        Time = 0;
        if (nowState == STATE_CALLING || nowState == STATE_RINGING) {
            CustomLog.d(TAG, "P2PCommunicateManager::timing 呼叫中计时或者振铃中计时");
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    Time++;
                    // Time and state listeners are called on the Timer thread, not the main
                    // thread.
                    for (int i = 0; i < timeChangeListerList.size(); i++) {
                        timeChangeListerList.get(i).onTimeChanged(Time);
                    }
                    if (nowState == STATE_CALLING && Time == CALL_TIME_DELAY) {
                        callTimeOut();
                    } else if (nowState == STATE_RINGING && Time == RING_TIME_DELAY) {
                        ringTimeOut();
                    }
                }
            };
            // schedule with a period is fixed-delay. Ticks slip later under load, so Time counts
            // runs, not exact wall-clock seconds.
            timer.schedule(timerTask, 0, 1000);
        } else if (nowState == STATE_CONNECTING) {
            CustomLog.d(TAG, "P2PCommunicateManager::timing 连接中计时");
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    Time++;
                    for (int i = 0; i < timeChangeListerList.size(); i++) {
                        timeChangeListerList.get(i).onTimeChanged(Time);
                    }
                    if (Time == CONNECT_TIME_DELAY) {
                        connectTimeOut();
                    }
                }
            };
            timer.schedule(timerTask, 0, 1000);
        } else if (nowState == STATE_COMMUNICATING) {
            CustomLog.d(TAG, "P2PCommunicateManager::timing 通话中中计时");
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    Time++;
                    for (int i = 0; i < timeChangeListerList.size(); i++) {
                        timeChangeListerList.get(i).onTimeChanged(Time);
                    }
                }
            };
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * Every state change goes through here except the move to ringing in onCalled. Asking for the
     * current state does nothing: listeners hear nothing and the timer keeps running. On a real
     * change the timer is stopped before listeners are told. So a caller that needs a new
     * countdown must call timing() after this, never before.
     */
    private void updateState(int targetState, int reasonCode) {
        CustomLog.d(TAG, "P2PCommunicateManager::updateState targetState:" + targetState
                + " nowState:" + nowState
                + " reasonCode:" + reasonCode
                + " communicateStateChangeListerList_size:" + communicateStateChangeListerList.size());
        if (targetState != nowState) {
            nowState = targetState;
            stopTime();
            for (int i = 0; i < communicateStateChangeListerList.size(); i++) {
                communicateStateChangeListerList.get(i).onCommunicateStateChanged(nowState, reasonCode);
            }
        } else {
            CustomLog.d(TAG, "P2PCommunicateManager::updateState targetState == nowState");
        }
    }

    /**
     * A listener already in the list is not added again. Listeners are called in the order they
     * were added.
     */
    public void addCommunicateStateChangeLister(CommunicateStateChangeLister lister) {
        CustomLog.d(TAG, "P2PCommunicateManager::addCommunicateStateChangeLister");
        if (!communicateStateChangeListerList.contains(lister)) {
            communicateStateChangeListerList.add(lister);
        }
    }

    public void removeCommunicateStateChangeLister(CommunicateStateChangeLister lister) {
        CustomLog.d(TAG, "P2PCommunicateManager::removeCommunicateStateChangeLister");
        communicateStateChangeListerList.remove(lister);
    }

    public void removeAllCommunicateStateChangeLister() {
        CustomLog.d(TAG, "P2PCommunicateManager::removeAllCommunicateStateChangeLister");
        communicateStateChangeListerList.clear();
    }

    public void addTimeChangeLister(TimeChangeLister lister) {
        CustomLog.d(TAG, "P2PCommunicateManager::addTimeChangeLister");
        if (!timeChangeListerList.contains(lister)) {
            timeChangeListerList.add(lister);
        }
    }

    public void removeTimeChangeLister(TimeChangeLister lister) {
        CustomLog.d(TAG, "P2PCommunicateManager::removeTimeChangeLister");
        timeChangeListerList.remove(lister);
    }

    private void removeAllTimeChangeLister() {
        CustomLog.d(TAG, "P2PCommunicateManager::removeAllTimeChangeLister");
        timeChangeListerList.clear();
    }

    public interface TimeChangeLister {
        void onTimeChanged(long time);
    }

    public interface CommunicateStateChangeLister {
        void onCommunicateStateChanged(int nowState, int reason);
    }

    /**
     * Sets iimServe once connected. On disconnect only the flag drops and iimServe keeps the old
     * proxy, which is why each IM call checks both.
     */
    public class MeetingIM implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            iimServe = IIMServe.Stub.asInterface(iBinder);
            CustomLog.d(TAG, "ServiceConnection::onServiceConnected");
            isIMBindService = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName serviceName) {
            CustomLog.d(TAG, "ServiceConnection::onServiceDisconnected");
            isIMBindService = false;
        }
    }

    @Override
    public void onReceiveData(String fromAccountId, String content) {
        CustomLog.i(TAG, "onReceiveData() | fromAccountId = " + fromAccountId);

        p2PMessageReveice(fromAccountId, content);
    }


    @Override
    public void onOperationSuc(Object result) {
        CustomLog.i(TAG, "onOperationSuc() | resultCode = " + (int)result);
    }

    /**
     * result must be an Integer, or the cast throws ClassCastException.
     */
    @Override
    public void onOperationFail(Object result) {
        CustomLog.i(TAG, "onOperationFail() | resultCode = " + (int)result);
        // Code 102 triggers sendOfflineMsg, which acts only while calling.
        if ((int)result == 102){
            CustomLog.i(TAG, mContext.getString(R.string.call_failed));
            sendOfflineMsg();
        }
    }

    /**
     * Acts only while calling. It sends the invitation text to the target through the IM service.
     */
    private void sendOfflineMsg(){
        CustomLog.i(TAG, "sendOfflineMsg()");
        if (nowState == STATE_CALLING){
            try {
                if (iimServe == null) {
                    CustomLog.d(TAG, "P2PCommunicateManager::onCancleCall iimServe为null");
                    return;
                }
                if (!isIMBindService) {
                    CustomLog.d(TAG, "P2PCommunicateManager::onCancleCall IMservice没有绑定");
                    return;
                }
                iimServe.sendCommunicateActionMsg(targetCallAccountNum,targetCallName  + mContext.getResources().getString(R.string.invite_video_communicate),mContext.getResources().getString(R.string.you_have_a_missed_call));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
