/*
 * Drives a voice-only meeting screen: one speak button whose label, background and bottom caption
 * follow the local user's speaker state, plus a meeting-number title, lock, key and signal icons,
 * an exit button and a running stopwatch. The same three-way decision (speaker with mic open,
 * speaker with mic not open, or not a speaker) is made in the SDK notification listener and in
 * refershView to paint the button, and again on each button tap to choose which SDK request to
 * send. A Timer started in the constructor updates the stopwatch once per second until release
 * cancels it. Tapping the stopwatch five times within four seconds forwards notify type 12 to the
 * base view.
 */
package cn.obvolor.menuview.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.jmeetingsdk.MeetingRoomActivity;
import cn.obvolor.jmeetingsdk.R;
import cn.obvolor.log.CustomLog;
import cn.obvolor.util.CommonUtil;
import cn.obvolor.util.CustomToast;
import cn.obvolor.util.MResource;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@RequiresApi(api = 21)
@NBSInstrumented
public class VoiceModeView extends BaseView{
    private final static String TAG = "VoiceModeView";
    private Context mContext;
    private GalnefenOpenSDK mGalnefenOpenSDK;
    private Button mClickBtn;
    private TextView mBtnTitle;
    private TextView mTitleContent;
    private TextView mBottomTV;
    private String mAccountId;
    private String mMeetingId;
    /**
     * Set from outside through setSpeakerAccountId; askForSpeak skips this account when it has to
     * name a speaker to displace.
     */
    private String mSpeakerAccountId;
    private TextView meetingTitleTv, stopWatchTV;
    private ImageView lockIcon, keyIcon, netStatusImage;
    private Button exitBtn;
    private TimerTask meetingTimmerTask;
    private Timer meetingTimer;
    /**
     * Count of timer ticks since construction, incremented once per second on the Timer thread and
     * formatted by CommonUtil.getStringTime for the stopwatch.
     */
    private int tenMSecs = 0;

    /**
     * The SDK instance must be non-null because the listener is registered on it at once. initView
     * has to run before startTimeRecord, since the first tick is scheduled with no delay and its
     * posted update writes to stopWatchTV.
     */
    public VoiceModeView(Context context, GalnefenOpenSDK buteOpenSDK, String accountId, String meetingId) {
        // The layout id is looked up by resource name through MResource rather than through a
        // generated constant.
        super(context, MResource.getIdByName(context, "layout", "meeting_room_voice_view"));
        mContext = context;
        mGalnefenOpenSDK = buteOpenSDK;
        mGalnefenOpenSDK.addGalnefenOpenSDKNotifyListener(mGalnefenOpenSDKNotifyListener);
        mAccountId = accountId;
        mMeetingId = meetingId;
        initView();
        startTimeRecord();
    }

    private void startTimeRecord() {
        meetingTimer = new Timer();
        // This Handler binds to the looper of the thread running the constructor, so the
        // TimerTask, which runs on the Timer's own thread, posts the text change back to that
        // thread instead of touching the view itself.
        final Handler handler = new Handler();
        meetingTimmerTask = new TimerTask() {
            @Override
            public void run() {
                // With a 1000 ms period, a value of 75 here means about 75 seconds have passed
                // since the view was built.
                tenMSecs++;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cn.obvolor.jmeetingsdk.P2PCommunicateManager.getInstance().getState() != cn.obvolor.jmeetingsdk.P2PCommunicateManager.STATE_IDLE) {
                            return; // a call's room shows the call's time instead
                        }
                        stopWatchTV.setText(CommonUtil.getStringTime(tenMSecs));
                    }
                });
            }
        };
        // The first tick fires at once, then one every 1000 ms, until release calls cancel.
        meetingTimer.schedule(meetingTimmerTask, 0, 1000);
    }

    /**
     * Only notify type 12 is handled, which the log calls a meeting mode change; it repaints the
     * button with the same rules as refershView, and all other types are ignored.
     */
    private GalnefenOpenSDK.GalnefenOpenSDKNotifyListener mGalnefenOpenSDKNotifyListener = new GalnefenOpenSDK.GalnefenOpenSDKNotifyListener() {

        @Override
        public void onNotify(int notifyType, Object data) {
            // 会议模式改变
            if (notifyType == 12) {
                CustomLog.d(TAG, "收到会议模式改变通知");

                if (mGalnefenOpenSDK != null) {
                    String accountId = mGalnefenOpenSDK.getMasterAccountId();
                    // Looked up by the local account, not the master's; a null result means the
                    // local user is not in the speaker list.
                    SpeakerInfo speakerInfo = mGalnefenOpenSDK.getSpeakerInfoById(mAccountId);
                    int meetingMode = mGalnefenOpenSDK.getMeetingMode();
                    if (speakerInfo != null) {
                        if (speakerInfo.getMICStatus() == 1) {  // mic is open
                            CustomLog.d(TAG, "show 结束说话");
                            mBtnTitle.setText("结束说话");
                            mClickBtn.setBackground(getResources().getDrawable(R.drawable.stop_speak_selector));
                            mBottomTV.setVisibility(View.VISIBLE);
                        } else {  // mic is not open
                            CustomLog.d(TAG, "show 我要说话");
                            mBtnTitle.setText("我要说话");
                            mClickBtn.setBackground(getResources().getDrawable(R.drawable.start_speak_selector));
                            mBottomTV.setVisibility(View.VISIBLE);
                        }
                    } else {  // user is not a speaker
                        // Raise hand is shown only when the meeting mode is not 1 and the local
                        // user is not the master. For example, in mode 2 a non-master user gets
                        // the raise-hand button with the caption hidden, while the master in the
                        // same mode gets the start-speaking button.
                        if (meetingMode != 1 && !mAccountId.equals(accountId)) {
                            CustomLog.d(TAG, "show 举手发言");
                            mBtnTitle.setText("举手发言");
                            mClickBtn.setBackground(getResources().getDrawable(R.drawable.raise_hand_selector));
                            mBottomTV.setVisibility(View.INVISIBLE);
                        } else {
                            CustomLog.d(TAG, "show 我要说话");
                            mBtnTitle.setText("我要说话");
                            mClickBtn.setBackground(getResources().getDrawable(R.drawable.start_speak_selector));
                            mBottomTV.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    };

    private Handler mHandler = new Handler();
    /**
     * Stopwatch taps counted in the current four-second window; countRunnable sets it back to
     * zero.
     */
    private int clickCounts = 0;
    private Runnable countRunnable = new Runnable() {
        @Override
        public void run() {
            clickCounts = 0;
        }
    };

    /**
     * The first tap of a window schedules countRunnable after 4000 ms, and every tap from the
     * fifth on within that window calls onNotify(12, null). Example: taps at 0, 1, 2, 3 and 3.5 s
     * trigger on the last one, a sixth tap at 3.8 s triggers again, and at 4 s the count returns
     * to zero. If the fifth tap comes at 4.2 s, it counts as the first of a new window instead.
     */
    private void click5TimesToOpenQos(){
        if(clickCounts == 0){
            mHandler.postDelayed(countRunnable ,4000);
        }
        clickCounts++;

        if(clickCounts >= 5){
            // This resolves to the view's own onNotify override, not the SDK listener's, so it
            // reaches the base view and does not repaint the button.
            onNotify(12,null);
        }
    }

    private void initView() {
        mTitleContent = (TextView) findViewById(R.id.title_content);
        mClickBtn = (Button) findViewById(R.id.clickBtn);
        mBtnTitle = (TextView) findViewById(R.id.clickBtn_text);
        mBottomTV = (TextView) findViewById(R.id.bottomTV);

        meetingTitleTv = (TextView) findViewById(R.id.meeting_title_tv);
        // The title shows the mode label followed by the meeting id passed to the constructor.
        meetingTitleTv.setText("语音模式 会议号 " + mMeetingId);
        lockIcon = (ImageView) findViewById(R.id.meeting_room_menu_main_view_lock_icon);
        keyIcon = (ImageView) findViewById(R.id.meeting_room_menu_main_view_key_icon);
        netStatusImage = (ImageView) findViewById(R.id.main_view_iv_net_status);
        exitBtn = (Button) findViewById(R.id.meeting_room_menu_main_view_exit_btn);
        exitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ((MeetingRoomActivity) mContext).showExitMeetingDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        stopWatchTV = (TextView) findViewById(R.id.meeting_stopwatch_tv);

        stopWatchTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                click5TimesToOpenQos();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The speaker state is read again from the SDK at tap time rather than taken from the
        // current label, so the request sent matches the SDK's state even if the label is stale.
        mClickBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CustomLog.d(TAG, "点击了按钮");
                if (mGalnefenOpenSDK != null) {
                    String accountId = mGalnefenOpenSDK.getMasterAccountId();
                    SpeakerInfo speakerInfo = mGalnefenOpenSDK.getSpeakerInfoById(mAccountId);
                    int meetingMode = mGalnefenOpenSDK.getMeetingMode();
                    if (speakerInfo != null) {
                        if (speakerInfo.getMICStatus() == 1) {  // mic is open
                            CustomLog.d(TAG, "结束说话");
                            // Only the success callback changes the label and background; on
                            // failure nothing is repainted. The bottom caption's visibility is not
                            // touched on this path.
                            mGalnefenOpenSDK.closeMicrophone(new GalnefenOpenSDK.GalnefenOpenSDKOperationListener() {

                                @Override
                                public void onOperationSuc(Object data) {
                                    mBtnTitle.setText("我要说话");
                                    mClickBtn.setBackground(getResources().getDrawable(R.drawable.start_speak_selector));
                                }

                                @Override
                                public void onOperationFail(Object data) {

                                }
                            });
                        } else {  // mic is not open
                            CustomLog.d(TAG, "我要说话");
                            mGalnefenOpenSDK.openMicrophone(new GalnefenOpenSDK.GalnefenOpenSDKOperationListener() {
                                @Override
                                public void onOperationSuc(Object data) {
                                    mBtnTitle.setText("结束说话");
                                    mClickBtn.setBackground(getResources().getDrawable(R.drawable.stop_speak_selector));
                                }

                                @Override
                                public void onOperationFail(Object data) {

                                }
                            });
                        }
                    } else {  // user is not a speaker
                        // Same test as the listener and refershView: a non-master in a mode other
                        // than 1 sends a raise-hand request and reports the result in a toast;
                        // everyone else goes through askForSpeak.
                        if (meetingMode != 1 && !mAccountId.equals(accountId)) {
                            CustomLog.d(TAG, "举手发言");
                            mGalnefenOpenSDK
                                    .userAskForRaiseHand(new GalnefenOpenSDK.GalnefenOpenSDKOperationListener() {

                                        @Override
                                        public void onOperationSuc(Object data) {
                                            CustomToast.show(mContext, "发言申请已提交", Toast.LENGTH_SHORT);

                                        }

                                        @Override
                                        public void onOperationFail(Object data) {
                                            CustomToast.show(mContext, "申请发言失败", Toast.LENGTH_SHORT);
                                        }
                                    });
                        } else {
                            CustomLog.d(TAG, "我要说话");
                            askForSpeak();
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Guarded because findViewById returns null when the layout has no view with that id.
     */
    public void setTitleContent(String content) {
        CustomLog.d(TAG, "setTitleContent content=" + content);
        if (mTitleContent != null) {
            mTitleContent.setText(content);
        }
    }

    /**
     * Does nothing beyond the instrumentation calls; the real click handling lives in the
     * listeners set in initView.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onNotify(int notifyType, Object data) {
        // the stopwatch's 12 (open the QoS panel) goes to the menu, as the main view's does
        super.onNotify(notifyType, data);
    }

    @Override
    public void show() {
        super.show();

        // Called after the base show, so the button is read again from the SDK each time the view
        // is shown.
        refershView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void release() {
        // Timer.cancel stops further ticks, but an update already posted to the handler may still
        // run once.
        if (meetingTimer != null) {
            meetingTimer.cancel();
        }
        super.release();
    }

    /**
     * Paints the button from the SDK's current state with the same rules as the type 12 listener;
     * it does nothing when the SDK reference is null.
     */
    public void refershView() {
        if (mGalnefenOpenSDK != null) {
            String accountId = mGalnefenOpenSDK.getMasterAccountId();
            SpeakerInfo speakerInfo = mGalnefenOpenSDK.getSpeakerInfoById(mAccountId);
            int meetingMode = mGalnefenOpenSDK.getMeetingMode();
            if (speakerInfo != null) {
                if (speakerInfo.getMICStatus() == 1) {  // mic is open
                    CustomLog.d(TAG, "show 结束说话");
                    mBtnTitle.setText("结束说话");
                    mClickBtn.setBackground(getResources().getDrawable(R.drawable.stop_speak_selector));
                    mBottomTV.setVisibility(View.VISIBLE);
                } else {  // mic is not open
                    CustomLog.d(TAG, "show 我要说话");
                    mBtnTitle.setText("我要说话");
                    mClickBtn.setBackground(getResources().getDrawable(R.drawable.start_speak_selector));
                    mBottomTV.setVisibility(View.VISIBLE);
                }
            } else {  // user is not a speaker
                if (meetingMode != 1 && !mAccountId.equals(accountId)) {
                    CustomLog.d(TAG, "show 举手发言");
                    mBtnTitle.setText("举手发言");
                    mClickBtn.setBackground(getResources().getDrawable(R.drawable.raise_hand_selector));
                    mBottomTV.setVisibility(View.INVISIBLE);
                } else {
                    CustomLog.d(TAG, "show 我要说话");
                    mBtnTitle.setText("我要说话");
                    mClickBtn.setBackground(getResources().getDrawable(R.drawable.start_speak_selector));
                    mBottomTV.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only stored; it affects which speaker askForSpeak may name when the speaker list is full.
     */
    public void setSpeakerAccountId(String accountId) {
        CustomLog.d(TAG, "setSpeakerAccountId speakerAccountId=" + accountId);
        mSpeakerAccountId = accountId;
    }

    /**
     * When the speaker count has reached the SDK's maximum, picks an account to send along with
     * the request. The first choice is a non-master speaker whose mic status is 2; failing that,
     * the first non-master speaker other than mSpeakerAccountId. Below the maximum, or when nobody
     * qualifies, the empty string is sent.
     */
    private void askForSpeak() {
        CustomLog.d(TAG, "askForSpeak");
        if (mGalnefenOpenSDK == null) {
            return;
        }
        String speakerIdStr = "";
        List<SpeakerInfo> allSpeakerList = mGalnefenOpenSDK.getSpeakers();
        int allSpeakerCount = allSpeakerList.size();
        int speakerMaxCount = mGalnefenOpenSDK.getMeetingMaxSpeakerNum();
        String accountId = mGalnefenOpenSDK.getMasterAccountId();
        if (allSpeakerCount >= speakerMaxCount) {
            for (int i = 0; i < allSpeakerList.size(); i++) {
                SpeakerInfo speakerInfo = allSpeakerList.get(i);
                if (speakerInfo != null && speakerInfo.getMICStatus() == 2 && !speakerInfo.getAccountId().equals(accountId)) {
                    speakerIdStr = speakerInfo.getAccountId();
                    break;
                }
            }
            // Example: with a maximum of 2 and speakers [master, B with mic status 1], and
            // mSpeakerAccountId equal to B, the first loop finds no one. The second loop skips the
            // master and B, so the empty string goes to the SDK.
            if ("".equals(speakerIdStr)) {
                for (int i = 0; i < allSpeakerList.size(); i++) {
                    SpeakerInfo speakerInfo = allSpeakerList.get(i);
                    if (speakerInfo != null && !speakerInfo.getAccountId().equals(accountId) && !speakerInfo.getAccountId().equals
                            (mSpeakerAccountId)) {
                        speakerIdStr = speakerInfo.getAccountId();
                        break;
                    }
                }
            }
        }

        // The boolean true and the chosen id are passed to the SDK as they are; the success
        // callback is empty, so this call does not repaint the button.
        mGalnefenOpenSDK.askForSpeak(new GalnefenOpenSDK.GalnefenOpenSDKOperationListener() {
            @Override
            public void onOperationFail(Object data) {
                // Any non-null failure data is cast to Cmd. Status -923 gives a toast naming the
                // master as having disabled free speaking, any other non-null status gives the
                // network retry toast, and null gives the generic failure toast.
                if (data != null && ((Cmd) data).getStatus() == -923) {
                    CustomToast.show(mContext, "主持人" + mGalnefenOpenSDK.getMasterName() + "已禁止自由发言", Toast.LENGTH_SHORT);
                } else if (data != null) {
                    CustomToast.show(mContext, "网络不给力，请重试！", Toast.LENGTH_SHORT);
                } else {
                    CustomToast.show(mContext, "申请发言失败！", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onOperationSuc(Object data) {
            }
        }, true, speakerIdStr);
    }

    /**
     * 0 hides the lock icon and 1 shows it; any other value leaves it as it was.
     */
    public void setLock(int stat) {
        if (stat == 0) {
            lockIcon.setVisibility(View.GONE);
        } else if (stat == 1) {
            lockIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Type 0 shows the key icon; every other type hides it.
     */
    public void setKeyType(int type, String meetingId) {
        if (type == 0) {
            keyIcon.setVisibility(View.VISIBLE);
        } else {
            keyIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Values 0, 1 and 2 pick the good, weak and bad signal drawables, looked up by name; any other
     * value keeps the previous background.
     */
    public void setNetStatusView(int stat) {
        if (stat == 0) {
            //good
            netStatusImage.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "signal_good_icon"));
        } else if (stat == 1) {
            //medium
            netStatusImage.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "signal_weak_icon"));
        } else if (stat == 2) {
            //bad
            netStatusImage.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "signal_bad_icon"));
        }
    }
}
