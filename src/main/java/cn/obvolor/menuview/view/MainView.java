/*
 * Drives the on-screen menu overlay of a meeting room. The constructor inflates a layout resolved
 * by name, caches its child views and routes most of their clicks through one shared listener. It
 * also registers an SDK notification listener and starts a once-a-second stopwatch. Clicks either
 * toggle the camera, more or share pop-ups, or are passed on through onClick and onNotify with
 * integer codes. Callers push meeting state in through the public setters, which restyle icons and
 * texts. show() and showAllView() refresh from live SDK state, and release() must be called to
 * unregister the listener and stop the timer.
 */
package cn.obvolor.menuview.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.jmeetingsdk.MeetingManager;
import cn.obvolor.jmeetingsdk.R;
import cn.obvolor.log.CustomLog;
import cn.obvolor.menuview.vo.Person;
import cn.obvolor.redmeeting.data.DataChangedListener;
import cn.obvolor.redmeeting.data.ParticipantorList;
import cn.obvolor.util.CommonUtil;
import cn.obvolor.util.CustomDialog;
import cn.obvolor.util.CustomToast;
import cn.obvolor.util.MResource;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class MainView extends BaseView {
    private final String TAG = "MainView";
    private RelativeLayout layout;
    private Context mContext;
    private final String accountId;
    private View visibilityCtrlLayout;
    private final TextView meetingModeTv;
    private CustomDialog mDialog;
    /**
     * Finger position relative to the view at the latest MOVE or UP event; it is compared against
     * downX/downY to measure a swipe.
     */
    private float upX;
    private float upY;
    private int mLimitScrollWidth = 50;
    private int mLimitScrollHeight = 50;
    /**
     * Copied from mLimitScrollWidth once, when the field is initialized, so changing
     * mLimitScrollWidth later does not move the swipe threshold; 50 px is the horizontal travel a
     * lift must exceed to count as a swipe.
     */
    private float x_limit = mLimitScrollWidth;
    private float y_limit = mLimitScrollHeight;
    /**
     * Screen-absolute coordinates of the latest touch event; they are only logged, never used for
     * decisions.
     */
    private float mRawX = 0.0f;
    private float mRawY = 0.0f;
    /**
     * The constructor replaces this list's data-changed listener, so only one MainView should
     * observe a given list.
     */
    private final ParticipantorList mParticipantorList;
    private final int meetingId;
    private RelativeLayout participatorLayout;
    private TextView participatorTV;
    private TextView meetingRoomParticipatorCount;
    private RelativeLayout invitePersonLayout;
    private RelativeLayout mMeetingSettingRL;
    private RelativeLayout askForSpeakLayout;
    private RelativeLayout imLayout;
    private RelativeLayout newImLayout;
    private final TextView imUnReadCountTV;
    private final TextView meetingMenuPwdTv;
    private final TextView speakOrHandTv;
    private final GalnefenOpenSDK mGalnefenOpenSDK;
    private float downX = 0.0f;
    private float downY = 0.0f;
    private TextView meetingTitleTv;
    private Button meetingInfoBtn;
    //加密按钮
    private final ImageView meetingPwdBtn;
    //消息按钮
    private final ImageView meetingIMBtn;
    private Button exitBtn;
    private final TextView stopWatchTV;//秒表
    private final ImageView controlModeBtn;//切换会议模式
    private ImageView netStatusImage;//网络状态
    private final ImageView controlLockBtn;//锁定会议
    private final RelativeLayout micChangeLayout;
    private final TextView closeOpenCameraTv;
    private final TextView changeCameraTv;
    private final RelativeLayout speakerChangeLayout;
    private ImageView lockIcon;
    private ImageView keyIcon;
    private final LinearLayout morePopLayout;
    private final RelativeLayout meetingModeLayout;
    private final RelativeLayout meetingLockLayout;
    private final RelativeLayout meetingEncryptLayout;
    private final RelativeLayout meetingIMLayout;
    private final RelativeLayout moreLayout;
    private final ConstraintLayout cameraPopLayout;
    private final RelativeLayout cameraChangeLayout;
    private final RelativeLayout switchCameraLayout;
    private final Button speakOrHandBtn;
    private final Button inviteBtn;
    private final ImageView micStateIv;
    private final ImageView speakerStateIv;
    private final ImageView cameraStateIv;
    private final TextView micHintTv;
    private final TextView cameraHintTv;
    private final TextView speakerHintTv;
    private final TextView inviteHintTv;
    private final ConstraintLayout parentLayout;
    private final TextView switchCameraHintTv;
    private final ImageView switchCameraIv;
    private final RelativeLayout qosBtn;
    private View bottomMenuView;
    private final RelativeLayout cancelMasterSpeak;
    private final RelativeLayout cancelLock;
    private int mServiceType;
    private View mInviteLine;
    private RelativeLayout mChangeCameraRL;
    private RelativeLayout shareLayout;

    private ConstraintLayout shareOpLayout;
    private TextView whiteShareTV;
    private ImageView shareImageView;
    private TextView shareHint;
    private TextView screenShareTV;
    /**
     * Starts at 2 rather than 1, so the first setPageType(1) counts as a transition and collapses
     * the menu.
     */
    private int mPageType = 2;

    /**
     * Set to 2 by setMeetingRole for the host role and to 1 otherwise; it is 0 until the first
     * call. setKeyType reads it to choose the mode text.
     */
    private int masterType;

    /**
     * Counts taps on the stopwatch. The first tap schedules countRunnable 4 s later to reset the
     * counter, so five taps inside that window send code 12. For example, taps at 0, 1, 2, 3 and
     * 3.5 s reach 5 and notify; a sixth tap before the reset notifies again, because the test is
     * >=.
     */
    private void click5TimesToOpenQos() {
        if (clickCounts == 0) {
            mHandler.postDelayed(countRunnable, 4000);
        }
        clickCounts++;
        if (clickCounts >= 5) {
            onNotify(12, null);
        }
    }

    /**
     * Shared click handler for nearly every menu view. Each click compares the view id against ids
     * looked up by name through MResource or taken from R.id. The first matching branch wins, and
     * any id that matches none falls to the final branch.
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View btn) {
            int id = btn.getId();
            // The speak/hand entry sends code 23 before forwarding, and it leaves any open pop-up
            // as it is.
            if (id == MResource.getIdByName(mContext, "id", "meeting_speakOrHand_layout")) {
                onNotify(23, null);
                MainView.this.onClick(btn);
            } else if (id == MResource.getIdByName(mContext, "id", "meeting_room_menu_main_view_set_type_icon")) {
                hideAllCurrentView();
                MainView.this.onClick(btn);
            } else if (id == MResource.getIdByName(mContext, "id", "visibility_ctrl_layout")) {
                onNotify(23, null);
                hideAllCurrentView();
            } else if (id == MResource.getIdByName(mContext, "id", "more_layout")) {
                showMorePopLayout();
            } else if (id == MResource.getIdByName(mContext, "id", "camera_change_layout")) {
                MainView.this.onClick(btn);
            } else if (id == MResource.getIdByName(mContext, "id", "switch_camera_layout")) {
                MainView.this.onClick(btn);
            } else if (id == MResource.getIdByName(mContext, "id", "rl_cancel_master_speak") || id == MResource.getIdByName(mContext, "id", "rl_cancel_lock")) {
                hideAllCurrentView();
                MainView.this.onClick(btn);
            } else if (id == MResource.getIdByName(mContext, "id", "mic_change_layout") || id == MResource.getIdByName(mContext, "id", "close_or_open_camera_tv") || id == MResource.getIdByName(mContext, "id", "change_camera_tv")) {
                if (!isSpeaking()) {
                    return;
                }
                hideAllCurrentView();
                MainView.this.onClick(btn);
            } else if (id == R.id.meeting_room_menu_main_view_im_iv) {
                masterOpenOrCloseMessage();
                hideAllCurrentView();
            } else if (id == R.id.meeting_stopwatch_tv) {
                click5TimesToOpenQos();
            } else if (id == R.id.change_camera_layout) {
                CustomLog.d(TAG, "change_camera_layout");
                MainView.this.onClick(btn);
            } else if (id == R.id.share_layout) {
                if (!isSpeaking()) {
                    return;
                }
                //如果处于开始共享状态显示布局
                if (shareHint.getText().toString().equals("共享")) {
                    if (shareOpLayout.getVisibility() == View.VISIBLE) {
                        shareOpLayout.setVisibility(View.GONE);
                    } else {
                        shareOpLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    MainView.this.onClick(btn);
                }
            } else {
                MainView.this.onClick(btn);
                hideAllCurrentView();
            }
        }
    };
    /**
     * Created on the constructing thread; only the tap-counter reset is posted to it.
     */
    private Handler mHandler = new Handler();
    private int clickCounts = 0;
    private Runnable countRunnable = new Runnable() {
        @Override
        public void run() {
            clickCounts = 0;
        }
    };

    private String originMasterNube;

    /**
     * Closes the menu, then asks the SDK to switch chat to the opposite of its current state. The
     * synchronous return code picks the immediate feedback, and the async callback later sends
     * code 20 whether the operation succeeded or failed.
     */
    private void masterOpenOrCloseMessage() {
        dismiss();
        // A current state of 1 requests 0; any other value, such as 0, requests 1.
        int tmpState = mGalnefenOpenSDK.getMeetingChatState() == 1 ? 0 : 1;
        int ret = mGalnefenOpenSDK.masterOpenOrCloseMessage(new GalnefenOpenSDK.GalnefenOpenSDKOperationListener() {
            @Override
            public void onOperationSuc(Object data) {
                CustomLog.i(TAG, "消息功能开关操作成功");
                onNotify(20, "");
            }

            @Override
            public void onOperationFail(Object data) {
                onNotify(20, "");
                CustomLog.i(TAG, "消息功能开关操作失败");
                CustomToast.show(mContext,
                        mContext.getResources().getString(R.string.operation_failed), Toast.LENGTH_SHORT);

            }
        }, tmpState);

        // -1 is checked first because it is also negative. It means "please wait"; other negatives
        // report failure, and non-negative results send code 19.
        if (ret == -1) {
            CustomToast.show(mContext, mContext.getResources().getString(R.string.operating_please_wait), Toast.LENGTH_SHORT);
        } else if (ret < 0) {
            CustomLog.i(TAG, "同步调用消息功能开关操作失败 ret = " + ret);
            CustomToast.show(mContext, mContext.getResources().getString(R.string.operation_failed), Toast.LENGTH_SHORT);
        } else {
            onNotify(19, "");
        }
    }


    /**
     * Field initializers, including btnOnClickListener and mGalnefenOpenSDKNotifyListener, have
     * already run when this body starts, so the listeners are non-null when they are registered.
     * mGalnefenOpenSDK must be assigned before the host lookup and listener registration that
     * follow.
     */
    public MainView(GalnefenOpenSDK pGalnefenOpenSDK,
                    ParticipantorList mParticipantorList, Context mContext,
                    String accountId, int meetingId) {
        super(mContext, MResource.getIdByName(mContext, "layout", "meeting_menu_layout_v3"));
        this.mContext = mContext;
        this.mGalnefenOpenSDK = pGalnefenOpenSDK;
        this.accountId = accountId;
        this.meetingId = meetingId;
        originMasterNube = mGalnefenOpenSDK.getMasterAccountId();
        mGalnefenOpenSDK.addGalnefenOpenSDKNotifyListener(mGalnefenOpenSDKNotifyListener);

        visibilityCtrlLayout = findViewById(MResource.getIdByName(mContext, "id", "visibility_ctrl_layout"));
        visibilityCtrlLayout.setOnClickListener(btnOnClickListener);

        // DOWN records the start point. UP compares horizontal travel with x_limit: a right swipe
        // sends 45, a left swipe sends 46, and anything shorter counts as a tap that sends 23 and
        // hides the pop-ups. For example, down at x=100 and up at 170 gives 70 > 50, so 45 is
        // sent; up at 130 gives 30, so it is a tap.
        visibilityCtrlLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mRawX = event.getRawX();
                mRawY = event.getRawY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    CustomLog.d(TAG, "ACTION_DOWN");
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 控制布局隐藏显示
                    CustomLog.e(TAG, "ACTION_UP" + mRawX + "," + mRawY);

                    upX = event.getX();
                    upY = event.getY();
                    float x = upX - downX;
                    float y = upY - downY;
                    float x_abs = Math.abs(x);
                    float y_abs = Math.abs(y);
                    CustomLog.e(TAG, "ACTION_MOVE downX" + downX + " upX " + upX + " x " + x + " y " + y + " x_abs " + x_abs + " x_limit=" + x_limit);

                    // Only horizontal travel decides; vertical movement of any size is ignored.
                    if (x > x_limit || x < -x_limit) {
                        if (x > 0) {
                            onNotify(45, "");
                        } else {
                            onNotify(46, "");
                        }

                    } else {
                        onNotify(23, null);
                        hideAllCurrentView();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    upX = event.getX();
                    upY = event.getY();
                    float x = upX - downX;
                    float y = upY - downY;
                    float x_abs = Math.abs(x);
                    float y_abs = Math.abs(y);

                } else {
                    return false;
                }

                return true;
            }
        });

        meetingTitleTv = findViewById(MResource.getIdByName(mContext, "id", "meeting_title_tv"));

        this.meetingModeTv = findViewById(MResource.getIdByName(mContext, "id", "meeting_mode_tv"));
        mDialog = new CustomDialog(mContext);

        this.mParticipantorList = mParticipantorList;
        // Runs on every participant list change and logs the size of the first list, so listType1
        // must be non-null or size() throws.
        this.mParticipantorList.setDataChangedListener(new DataChangedListener() {
            @Override
            public void onDataChanged(List<Person> listType1, List<Person> listType2) {
                CustomLog.d(TAG, "收到刷新列表通知。列表大小：" + listType1.size());
                isSelfMaster();
            }
        });

        participatorLayout = findViewById(MResource.getIdByName(mContext, "id", "meeting_room_menu_main_view_participator_btn"));
        participatorLayout.setOnClickListener(btnOnClickListener);

        mMeetingSettingRL = (RelativeLayout) findViewById(R.id.meeting_setting_layout);
        mMeetingSettingRL.setOnClickListener(btnOnClickListener);


        participatorTV = findViewById(MResource.getIdByName(mContext, "id", "member_hint"));
        // The member hint may be missing from the layout, hence the null guard. It reads the host
        // label only when this account equals the SDK's current host id.
        if (participatorTV != null) {
            if (accountId.equals(mGalnefenOpenSDK.getMasterAccountId())) {
                participatorTV.setText("主持课堂");
            } else {
                participatorTV.setText("参课方");
            }
        }
        meetingRoomParticipatorCount = findViewById(MResource.getIdByName(mContext, "id", "meeting_room_participatorcount"));

        invitePersonLayout = findViewById(MResource.getIdByName(mContext, "id", "meeting_invite_layout"));
        invitePersonLayout.setOnClickListener(btnOnClickListener);

        askForSpeakLayout = findViewById(MResource.getIdByName(mContext, "id", "meeting_speakOrHand_layout"));
        askForSpeakLayout.setOnClickListener(btnOnClickListener);

        imLayout = (RelativeLayout) findViewById(MResource.getIdByName(mContext, "id", "meeting_room_menu_main_view_im"));
        imLayout.setOnClickListener(btnOnClickListener);

        newImLayout = (RelativeLayout) findViewById(MResource.getIdByName(mContext, "id", "meeting_IM_layout"));
        newImLayout.setOnClickListener(btnOnClickListener);

        imUnReadCountTV = findViewById(MResource.getIdByName(mContext, "id", "im_unread_count_tv"));
        meetingMenuPwdTv = findViewById(MResource.getIdByName(mContext, "id", "meeting_pwd_tv"));
        speakOrHandTv = findViewById(MResource.getIdByName(mContext, "id", "meeting_speakOrHand_tv"));
        meetingInfoBtn = findViewById(MResource.getIdByName(mContext, "id", "meeting_room_menu_main_view_meeting_info_btn"));
        meetingInfoBtn.setOnClickListener(btnOnClickListener);
        meetingPwdBtn = findViewById(MResource.getIdByName(mContext, "id", "meeting_room_menu_main_view_encrypt_iv"));
        meetingPwdBtn.setOnClickListener(btnOnClickListener);
        meetingIMBtn = findViewById(MResource.getIdByName(mContext, "id", "meeting_room_menu_main_view_im_iv"));
        meetingIMBtn.setOnClickListener(btnOnClickListener);
        exitBtn = findViewById(MResource.getIdByName(mContext, "id", "meeting_room_menu_main_view_exit_btn"));
        exitBtn.setOnClickListener(btnOnClickListener);
        stopWatchTV = findViewById(MResource.getIdByName(mContext, "id", "meeting_stopwatch_tv"));
        stopWatchTV.setOnClickListener(btnOnClickListener);
        controlModeBtn = findViewById(MResource.getIdByName(mContext, "id", "meeting_room_menu_main_view_set_type_icon"));
        controlModeBtn.setOnClickListener(btnOnClickListener);
        netStatusImage = findViewById(MResource.getIdByName(mContext, "id", "main_view_iv_net_status"));
        controlLockBtn = findViewById(MResource.getIdByName(mContext, "id", "meeting_room_menu_main_view_set_lock_icon"));
        controlLockBtn.setOnClickListener(btnOnClickListener);
        micChangeLayout = findViewById(MResource.getIdByName(mContext, "id", "mic_change_layout"));
        micChangeLayout.setOnClickListener(btnOnClickListener);
        closeOpenCameraTv = findViewById(MResource.getIdByName(mContext, "id", "close_or_open_camera_tv"));
        closeOpenCameraTv.setOnClickListener(btnOnClickListener);
        changeCameraTv = findViewById(MResource.getIdByName(mContext, "id", "change_camera_tv"));
        changeCameraTv.setOnClickListener(btnOnClickListener);
        speakerChangeLayout = findViewById(MResource.getIdByName(mContext, "id", "speaker_change_layout"));
        speakerChangeLayout.setOnClickListener(btnOnClickListener);
        lockIcon = findViewById(MResource.getIdByName(mContext, "id", "meeting_room_menu_main_view_lock_icon"));
        keyIcon = findViewById(MResource.getIdByName(mContext, "id", "meeting_room_menu_main_view_key_icon"));

        morePopLayout = (LinearLayout) findViewById(MResource.getIdByName(mContext, "id", "more_pop_layout"));
        // Must run after morePopLayout is assigned, because it installs a listener on that view.
        interceptMenuTouch();

        meetingModeLayout = (RelativeLayout) findViewById(MResource.getIdByName(mContext, "id", "meeting_mode_layout"));

        meetingLockLayout = (RelativeLayout) findViewById(MResource.getIdByName(mContext, "id", "meeting_lock_layout"));

        meetingEncryptLayout = (RelativeLayout) findViewById(MResource.getIdByName(mContext, "id", "meeting_encrypt_layout"));

        meetingIMLayout = (RelativeLayout) findViewById(MResource.getIdByName(mContext, "id", "meeting_im_layout"));

        moreLayout = (RelativeLayout) findViewById(MResource.getIdByName(mContext, "id", "more_layout"));
        moreLayout.setOnClickListener(btnOnClickListener);

        cameraPopLayout = (ConstraintLayout) findViewById(MResource.getIdByName(mContext, "id", "camera_op_layout"));
        cameraChangeLayout = (RelativeLayout) findViewById(MResource.getIdByName(mContext, "id", "camera_change_layout"));
        cameraChangeLayout.setOnClickListener(btnOnClickListener);
        switchCameraLayout = (RelativeLayout) findViewById(MResource.getIdByName(mContext, "id", "switch_camera_layout"));
        switchCameraLayout.setOnClickListener(btnOnClickListener);

        speakOrHandBtn = (Button) findViewById(MResource.getIdByName(mContext, "id", "speak_or_hand_btn"));
        inviteBtn = (Button) findViewById(MResource.getIdByName(mContext, "id", "invite_btn"));
        micStateIv = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "mic_state_iv"));
        speakerStateIv = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "speaker_state_iv"));
        cameraStateIv = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "camera_state_iv"));
        micHintTv = (TextView) findViewById(MResource.getIdByName(mContext, "id", "mic_hint"));
        cameraHintTv = (TextView) findViewById(MResource.getIdByName(mContext, "id", "camera_hint"));
        speakerHintTv = (TextView) findViewById(MResource.getIdByName(mContext, "id", "speaker_hint"));
        inviteHintTv = (TextView) findViewById(MResource.getIdByName(mContext, "id", "invite_hint"));
        parentLayout = (ConstraintLayout) findViewById(R.id.menu_parent_layout);
        switchCameraHintTv = (TextView) findViewById(MResource.getIdByName(mContext, "id", "switch_camera_hint"));
        switchCameraIv = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "switch_camera_iv"));

        // Called from the constructor, so the stopwatch starts ticking when the view is built and
        // uses the constructing thread's Looper.
        startTimeRecord();

        qosBtn = (RelativeLayout) findViewById(MResource.getIdByName(mContext, "id", "qos_info_container"));

        bottomMenuView = findViewById(MResource.getIdByName(mContext, "id", "bottom_menu_view"));

        cancelMasterSpeak = (RelativeLayout) findViewById(MResource.getIdByName(mContext, "id", "rl_cancel_master_speak"));
        cancelLock = (RelativeLayout) findViewById(MResource.getIdByName(mContext, "id", "rl_cancel_lock"));
        cancelMasterSpeak.setOnClickListener(btnOnClickListener);
        cancelLock.setOnClickListener(btnOnClickListener);

        mInviteLine = findViewById(R.id.invite_line);
        mChangeCameraRL = findViewById(R.id.change_camera_layout);
        mChangeCameraRL.setOnClickListener(btnOnClickListener);
        shareLayout = findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(btnOnClickListener);
        shareOpLayout = findViewById(R.id.share_op_layout);
        shareOpLayout.setOnClickListener(btnOnClickListener);
        whiteShareTV = findViewById(R.id.white_share_tv);
        whiteShareTV.setOnClickListener(btnOnClickListener);
        shareImageView = findViewById(R.id.share_iv);
        shareHint = findViewById(R.id.share_hint);
        screenShareTV = findViewById(R.id.screen_share_tv);
        screenShareTV.setOnClickListener(btnOnClickListener);
    }

    /**
     * Hides the camera, more and share pop-ups and resets both flags, so the next toggle shows its
     * pop-up again. The share pop-up has no flag of its own.
     */
    public void hideAllCurrentView() {
        isCameraPopShown = false;
        isMorePopShown = false;
        cameraPopLayout.setVisibility(View.INVISIBLE);
        morePopLayout.setVisibility(View.INVISIBLE);
        shareOpLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * These flags, not the views' actual visibility, drive the toggles in showCameraPopLayout and
     * showMorePopLayout.
     */
    boolean isCameraPopShown = false;
    boolean isMorePopShown = false;

    /**
     * Works only while this account is speaking. It hides the more pop-up first so the two never
     * show together, then flips the camera pop-up with its flag.
     */
    private void showCameraPopLayout() {
        if (!isSpeaking()) {
            return;
        }
        //显示更多布局时隐藏
        if (isMorePopShown) {
            morePopLayout.setVisibility(View.INVISIBLE);
        }
        //未点击时显示布局
        if (!isCameraPopShown) {
            cameraPopLayout.setVisibility(View.VISIBLE);
            isCameraPopShown = true;
        } else {
            cameraPopLayout.setVisibility(View.INVISIBLE);
            isCameraPopShown = false;
        }
    }

    private void operateCamera() {
        if (!isSpeaking()) {
            return;
        }
    }

    /**
     * Unlike the camera toggle, this one has no speaking check. It hides the camera pop-up and
     * then flips the more pop-up with its flag.
     */
    private void showMorePopLayout() {

        //显示摄像头布局时隐藏
        if (isCameraPopShown) {
            cameraPopLayout.setVisibility(View.INVISIBLE);
        }
        //未点击时显示布局
        if (!isMorePopShown) {
            morePopLayout.setVisibility(View.VISIBLE);
            isMorePopShown = true;
        } else {
            morePopLayout.setVisibility(View.INVISIBLE);
            isMorePopShown = false;
        }
    }


    //筛除事件拦截
    private void interceptMenuTouch() {
        // Giving the pop-up its own click listener makes it clickable, so taps on its empty area
        // are consumed there and do not reach views beneath it.
        morePopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });
    }


    /**
     * 是否主持人
     */
    private boolean isSelfMaster() {
        // String.equals is called on the SDK's host id, so a null host id throws
        // NullPointerException.
        return mGalnefenOpenSDK.getMasterAccountId().equals(accountId);
    }

    /**
     * Mode 2 selects the host-mode labels and switch icon. Any other value selects free mode and
     * first sends code 25. The title comes from getMenuTitleContent, for example "课堂号 1234 " for
     * meeting 1234, and code 41 is sent last.
     */
    public void setMeetingModel(int newMeetingMode) {
        String title = "";
        String mode = "";
        if (newMeetingMode == 2) {
            title = " - " + (mContext.getString(R.string.host_model)) + " - ";
            mode = mContext.getString(R.string.host_model);
            controlModeBtn.setImageResource(R.drawable.switch_left_on);
        } else {
            onNotify(25, null);
            title = " - " + (mContext.getString(R.string.freedom_model)) + " - ";
            mode = mContext.getString(R.string.freedom_model);
            controlModeBtn.setImageResource(R.drawable.mode_change_on);
        }
        title = getMenuTitleContent(title,"");
        meetingTitleTv.setText(title);
        meetingModeTv.setText(mode);
        onNotify(41, null);
    }

    /**
     * Type 27 goes to the camera handler, 28 to the mic handler and 29 to the speaker handler;
     * other types are only logged.
     */
    public void setDeviceState(int deviceType, int deviceState) {
        CustomLog.d(TAG, "setDeviceState deviceType=" + deviceType);
        if (deviceType == 27) {
            handleCameraUI(deviceState);
        } else if (deviceType == 28) {
            handleMicUI(deviceState);
        } else if (deviceType == 29) {
            handleSpeakerUI(deviceState);
        }
    }

    /**
     * State 1 is camera open, 2 closed and 3 unavailable; any other value changes nothing. The
     * change-camera entry is visible only in state 1. State 3 also greys the speaker icon and
     * hint.
     */
    private void handleCameraUI(int deviceState) {
        CustomLog.d(TAG, "handleCameraUI deviceState=" + deviceState);
        if (deviceState == 1) {
            CustomLog.i(TAG, "当前摄像头已被打开，显示关闭摄像头");
            int drawId = MResource.getIdByName(mContext, "drawable", "ic_v3_camera");
            cameraStateIv.setImageResource(drawId);
            cameraHintTv.setTextColor(mContext.getResources().getColor(R.color.white));
            changeCameraTv.setTextColor(mContext.getResources().getColor(R.color.white));
            cameraHintTv.setText(R.string.close_video);

            //换默认背景
            switchCameraHintTv.setTextColor(mContext.getResources().getColor(R.color.white));
            switchCameraIv.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_switch_camera"));

            mChangeCameraRL.setVisibility(View.VISIBLE);
        } else if (deviceState == 2) {//摄像头关闭
            CustomLog.i(TAG, "当前摄像头已被关闭，显示打开摄像头");
            cameraStateIv.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_camera_close"));
            cameraHintTv.setTextColor(mContext.getResources().getColor(R.color.red));
            changeCameraTv.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            cameraHintTv.setText(R.string.open_video);

            switchCameraHintTv.setTextColor(mContext.getResources().getColor(R.color.white));
            switchCameraIv.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_switch_camera"));

            // These calls run after the white/default pair above, so in state 2 the switch-camera
            // hint ends grey and its icon disabled.
            switchCameraHintTv.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            switchCameraIv.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_switch_camera_disable"));

            mChangeCameraRL.setVisibility(View.GONE);
        } else if (deviceState == 3) {//摄像头不可用
            cameraStateIv.setImageResource(MResource.getIdByName(mContext, "drawable", "ic_v3_camera_grey"));
            cameraHintTv.setTextColor(mContext.getResources().getColor(R.color.grey_text));

            speakerStateIv.setImageResource(MResource.getIdByName(mContext, "drawable", "ic_v3_speaker_grey"));
            speakerHintTv.setTextColor(mContext.getResources().getColor(R.color.grey_text));

            switchCameraHintTv.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            switchCameraIv.setImageResource(MResource.getIdByName(mContext, "drawable", "icon_switch_camera_disable"));

            mChangeCameraRL.setVisibility(View.GONE);

        }
    }


    /**
     * Whenever the SDK has speaker info for this account, the argument is overridden: mic status 1
     * becomes state 1 and any other status becomes 2. So state 3 is shown only when that lookup
     * returns null. For example, a caller passing 3 while the account speaks with mic status 0
     * gets the closed look.
     */
    private void handleMicUI(int deviceState) {
        if (mGalnefenOpenSDK != null) {
            SpeakerInfo status = mGalnefenOpenSDK.getSpeakerInfoById(accountId);
            if (status != null) {
                if (status.getMICStatus() == 1) {
                    deviceState = 1;
                } else {
                    deviceState = 2;
                }
            }
        }

        if (deviceState == 1) {

            CustomLog.i(TAG, "当前麦克风已被打开，显示关闭麦克风");
            int res = MResource.getIdByName(mContext, "drawable", "ic_v3_mic");

            micHintTv.setTextColor(mContext.getResources().getColor(R.color.white));
            micStateIv.setImageResource(res);
            micHintTv.setText(R.string.close_mic);
        } else if (deviceState == 2) {
            CustomLog.i(TAG, "当前麦克风已被关闭，显示打开麦克风");
            int res = MResource.getIdByName(mContext, "drawable", "icon_mic_close");
            micStateIv.setImageResource(res);
            micHintTv.setTextColor(mContext.getResources().getColor(R.color.red));
            micHintTv.setText(R.string.open_mic1);
        } else if (deviceState == 3) {
            int res = MResource.getIdByName(mContext, "drawable", "ic_v3_mic_grey");
            micHintTv.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            micStateIv.setImageResource(res);
            // An unavailable mic also puts the share entry into its disabled look.
            changeShareImageAndText(3);

        }
    }

    /**
     * The hint is white in every handled state, and state 3 reuses the open icon. For any other
     * state res stays 0 when it is passed to setImageResource.
     */
    private void handleSpeakerUI(int deviceState) {
        int res = 0;
        if (deviceState == 1) {
            CustomLog.i(TAG, "当前扬声器已被打开，显示关闭扬声器");
            res = MResource.getIdByName(mContext, "drawable", "ic_v3_speaker");
            speakerHintTv.setTextColor(mContext.getResources().getColor(R.color.white));

        } else if (deviceState == 2) {
            CustomLog.i(TAG, "当前扬声器已被关闭，显示打开扬声器");
            res = MResource.getIdByName(mContext, "drawable", "ic_v3_speaker_close");
            speakerHintTv.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (deviceState == 3) {
            res = MResource.getIdByName(mContext, "drawable", "ic_v3_speaker");
            speakerHintTv.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        speakerStateIv.setImageResource(res);
    }


    /**
     * Keeps meetingPwdEnable in step with the switch icon. The password text is shown only when
     * enabled and is cleared to empty otherwise.
     */
    public void changeMeetingPwdUI(boolean hasPwd, String pwd) {
        if (hasPwd) {
            meetingPwdBtn.setImageResource(R.drawable.mode_change_on);
            meetingPwdEnable = true;
            meetingMenuPwdTv.setVisibility(View.VISIBLE);
            meetingMenuPwdTv.setText(pwd);
        } else {
            meetingPwdBtn.setImageResource(R.drawable.menu_switch_off);
            meetingPwdEnable = false;
            meetingMenuPwdTv.setVisibility(View.GONE);
            meetingMenuPwdTv.setText("");
        }

    }

    public boolean isMeetingPwdEnable() {
        return meetingPwdEnable;
    }

    private boolean meetingPwdEnable;
    /**
     * Incremented on the Timer thread once per tick and read on the Handler thread to format the
     * stopwatch text through CommonUtil.getStringTime.
     */
    private int tenMSecs = 0;

    private TimerTask meetingTimmerTask;
    private Timer meetingTimmer;

    /**
     * Refreshes from live SDK state after the base show. A speaking account with camera status 1
     * gets state 1, and any other status gets 2. A missing entry or a non-speaking account gets 3.
     * The speak button and member label are then reapplied, and code 42 is sent.
     */
    @Override
    public void show() {
        super.show();
        CustomLog.d(TAG, "show");
        if (isSpeaking()) {
            SpeakerInfo status = mGalnefenOpenSDK.getSpeakerByAccountId(accountId);
            if (status != null) {
                if (status.getCamStatus() == 1) {
                    handleCameraUI(1);
                } else {
                    handleCameraUI(2);
                }
            } else {
                handleCameraUI(3);
            }
        } else {
            handleCameraUI(3);
        }
        setSpeak(isSpeaking(), mGalnefenOpenSDK.getCurrentRole(), mGalnefenOpenSDK.getMeetingMode());
        if (participatorTV != null) {
            if (accountId.equals(mGalnefenOpenSDK.getMasterAccountId())) {
                participatorTV.setText("主持课堂");
            } else {
                participatorTV.setText("参课方");
            }
        }

        onNotify(42, null);
    }


    private void startTimeRecord() {
        // The Timer fires every 1000 ms starting at once, and its thread increments the counter.
        // The text update is posted to a Handler created on the constructing thread, so that
        // thread must own a Looper. The Timer and its task are kept, and release() cancels them.
        meetingTimmer = new Timer();
        final Handler handler = new Handler();

        meetingTimmerTask = new TimerTask() {
            @Override
            public void run() {
                // The first run fires at once, so the counter reads 1 before the first second has
                // passed; after 65 ticks the text is built from 65.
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
        meetingTimmer.schedule(meetingTimmerTask, 0, 1000);
    }

    /**
     * The returned text is always "课堂号" followed by the meeting id padded with one space on each
     * side, for example "课堂号 1234 " for meeting 1234.
     */
    private String getMenuTitleContent(String title, String key) {
        String meetingIdText = " " + this.meetingId + " ";
        String master = mGalnefenOpenSDK.getMasterName();
        if (!TextUtils.isEmpty(key)) {
            String keyText = key + " - ";
        }
        return "课堂号" + meetingIdText;
    }

    /**
     * Static, so it is shared by every MainView instance. setSpeak sets it to whether the last
     * role passed was 2.
     */
    public static boolean isMasterRole;

    /**
     * Role 2 shows the host controls and sets masterType to 2; every other role hides the settings
     * entry and sets 1. The current meeting mode is then reapplied, which rewrites the title.
     * pMasterName is only logged.
     */
    public void setMeetingRole(int role, String pMasterName) {
        CustomLog.i(TAG, "masterName = " + pMasterName);
        if (role == 2) {
            showMasterDialogContent(true);
            masterType = 2;
        } else {
            showMasterDialogContent(false);
            masterType = 1;
        }

        setMeetingModel(mGalnefenOpenSDK.getMeetingMode());
    }

    /**
     * 0, 1 and 2 pick the good, weak and bad signal backgrounds. Any other value leaves the
     * current background in place.
     */
    public void setNetStatusView(int status) {
        if (status == 0) {
            netStatusImage.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "signal_good_icon"));
        } else if (status == 1) {
            netStatusImage.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "signal_weak_icon"));
        } else if (status == 2) {
            netStatusImage.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "signal_bad_icon"));
        }
    }



    /**
     * For the host, this shows the more button, settings and the mode, lock, encrypt and IM rows,
     * and sizes the more pop-up to wrap its content. For others, the more button stays visible and
     * settings is removed, while the four host rows keep whatever visibility they already had.
     */
    private void showMasterDialogContent(boolean showFlag) {
        if (showFlag) { // 显示控制模式
            moreLayout.setVisibility(View.VISIBLE);
            mMeetingSettingRL.setVisibility(View.VISIBLE);
            meetingModeLayout.setVisibility(View.VISIBLE);
            meetingLockLayout.setVisibility(View.VISIBLE);
            meetingEncryptLayout.setVisibility(View.VISIBLE);
            meetingIMLayout.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params = morePopLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            morePopLayout.setLayoutParams(params);

        } else { // 隐藏控制模式
            moreLayout.setVisibility(View.VISIBLE);
            mMeetingSettingRL.setVisibility(View.GONE);
        }
    }

    /**
     * The text turns grey when the SDK reports this account as interactive. For a non-host who is
     * not a monitor, MPU mode 1 or meeting mode 2 gives the raise-hand text. Otherwise, and for
     * hosts or monitors, the final text is cancel-speak when isSpeak is true and ask-speak when
     * false.
     */
    public void setSpeak(boolean isSpeak, int role, int meetingMode) {
        CustomLog.d(TAG, "setSpeak isSpeak=" + isSpeak + " role=" + role + " meetingMode=" + meetingMode);
        if (role == 2) {
            isMasterRole = true;
        } else {
            isMasterRole = false;
        }
        // 设置授权用户发言按钮文字
        if (mGalnefenOpenSDK.isInterActive(accountId)) {
            speakOrHandTv.setTextColor(mContext.getResources().getColor(R.color.grey_text));
        } else {
            speakOrHandTv.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        if(role != 2 && !MeetingManager.getInstance().isMonitor()){
            if(1 == mGalnefenOpenSDK.getMpuMode()){
                speakOrHandTv.setText(R.string.raise_hand);
                return;
            }
            if (isSpeak) {
                if (meetingMode == 2) {
                    speakOrHandTv.setText(R.string.raise_hand);
                } else {
                    speakOrHandTv.setText(R.string.cancel_speak);
                }
            } else {
                CustomLog.d(TAG, "设置为发言");
                if (meetingMode == 2) {
                    speakOrHandTv.setText(R.string.raise_hand);
                } else {
                    speakOrHandTv.setText(R.string.ask_speak);
                }
            }
        }else{
            speakOrHandTv.setText(R.string.speak_manager);
            if (isSpeak) {
                speakOrHandTv.setText(R.string.cancel_speak);
            } else {
                speakOrHandTv.setText(R.string.ask_speak);
            }
        }
    }

    private void setButtonBg(Button pBtn, int pResId) {
        pBtn.setBackgroundResource(pResId);
    }

    /**
     * Zero or negative counts hide the badge, a count above 999 shows "999+", and anything else
     * shows the number. For example, 1000 gives "999+" and 42 gives "42".
     */
    public void setParticipatorCount(int count) {
        if (count <= 0) {
            meetingRoomParticipatorCount.setVisibility(View.INVISIBLE);
        } else if (count > 999) {
            meetingRoomParticipatorCount.setText("999+");
            meetingRoomParticipatorCount.setVisibility(View.VISIBLE);
        } else {
            meetingRoomParticipatorCount.setText(count + "");
            meetingRoomParticipatorCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the bottom bar and its mic, camera and participant entries, then reapplies the role,
     * which also reapplies the mode and title. The change-camera entry appears only when the SDK's
     * speaker info for this account has camera status 1. The IM and share entries are hidden.
     */
    private void showBottomView() {
        CustomLog.d(TAG, "showBottomView");
        bottomMenuView.setVisibility(View.VISIBLE);
        micChangeLayout.setVisibility(View.VISIBLE);
        cameraChangeLayout.setVisibility(View.VISIBLE);
        participatorLayout.setVisibility(View.VISIBLE);
        imLayout.setVisibility(View.GONE);
        if (!isSelfMaster()) {
            setMeetingRole(1, mGalnefenOpenSDK.getMasterName());
        } else {
            setMeetingRole(2, mGalnefenOpenSDK.getMasterName());
        }

        SpeakerInfo status = mGalnefenOpenSDK.getSpeakerInfoById(accountId);
        if (status != null) {
            if (status.getCamStatus() == 1) {
                mChangeCameraRL.setVisibility(View.VISIBLE);
            } else {
                mChangeCameraRL.setVisibility(View.GONE);
            }
        } else {
            mChangeCameraRL.setVisibility(View.GONE);
        }

        shareLayout.setVisibility(View.GONE);
    }

    /**
     * Removes every bottom entry, including the more button and the more and share pop-ups, using
     * GONE so they free their layout space.
     */
    private void hideBottomView() {
        CustomLog.d(TAG, "hideBottomView");
        bottomMenuView.setVisibility(View.GONE);
        micChangeLayout.setVisibility(View.GONE);
        cameraChangeLayout.setVisibility(View.GONE);
        participatorLayout.setVisibility(View.GONE);
        imLayout.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);
        morePopLayout.setVisibility(View.GONE);
        mChangeCameraRL.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
        shareOpLayout.setVisibility(View.GONE);
    }


    /**
     * State 1 locks: invite is disabled and greyed, the lock icon shows and the switch turns on.
     * State 0 unlocks only when the stored service type is 0, so setServiceType should run first.
     * Other states skip this part. The MeetingManager check runs last and can disable invite even
     * right after an unlock.
     */
    public void setLock(int state) {
        if (state == 1) {
            invitePersonLayout.setEnabled(false);
            // 设置会议锁定按钮文字
            setButtonBg(inviteBtn, MResource.getIdByName(mContext, "drawable", "ic_v3_invite_disable"));
            inviteHintTv.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            lockIcon.setVisibility(View.VISIBLE);

            controlLockBtn.setImageResource(R.drawable.mode_change_on);

        } else if (state == 0) {//非锁定
            if (mServiceType == 0) {
                invitePersonLayout.setEnabled(true);
                setButtonBg(inviteBtn, MResource.getIdByName(mContext, "drawable", "ic_v3_invite"));
                lockIcon.setVisibility(View.GONE);
                inviteHintTv.setTextColor(mContext.getResources().getColor(R.color.white));
                controlLockBtn.setImageResource(R.drawable.menu_switch_off);
            }
        }

        boolean enableInviteBtnBack = MeetingManager.getInstance().isEnableInviteBtn();
        CustomLog.d(TAG, "isEnableInviteBtn=" + enableInviteBtnBack);
        if (!enableInviteBtnBack) {
            invitePersonLayout.setEnabled(false);
            setButtonBg(inviteBtn, MResource.getIdByName(mContext, "drawable", "ic_v3_invite_disable"));
            inviteHintTv.setTextColor(mContext.getResources().getColor(R.color.grey_text));
        }
    }

    /**
     * Keytype 0 means a key is set: the key icon shows, the title is rebuilt with masterType
     * choosing the mode text, and the key is displayed as the password. Any other value hides the
     * icon and clears the password display.
     */
    public void setKeyType(int keytype, String key) {
        if (keytype == 0) {
            keyIcon.setVisibility(View.VISIBLE);
            String menuTitle = "";
            if (masterType == 2) {
                menuTitle =" - "+(mContext.getString(R.string.host_model))+" - ";
            }else{
                menuTitle =" - "+(mContext.getString(R.string.freedom_model))+" - ";
            }
            menuTitle = getMenuTitleContent(menuTitle,key);
            meetingTitleTv.setText(menuTitle);
            changeMeetingPwdUI(true, key);
        } else {
            keyIcon.setVisibility(View.GONE);
            changeMeetingPwdUI(false, "");
        }
    }

    /**
     * The stored value gates unlocking in setLock. Type 0 enables invite and type 1 disables it;
     * other values are stored without touching the entry.
     */
    public void setServiceType(int servicetype) {
        mServiceType = servicetype;
        if (servicetype == 0) {
            invitePersonLayout.setEnabled(true);
        } else if (servicetype == 1) {
            invitePersonLayout.setEnabled(false);
        }
    }

    /**
     * After the base dismiss, hides the more button and pop-up with GONE and sends code 48. The
     * null guards skip views that are not yet assigned.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (moreLayout != null) {
            moreLayout.setVisibility(View.GONE);
        }
        if (morePopLayout != null) {
            morePopLayout.setVisibility(View.GONE);
        }
        CustomLog.d(TAG, "<<<<<MainView dismiss");
        onNotify(48, null);
    }


    /**
     * Collapses through dismiss, so it has the same effects plus an extra log line.
     */
    public void onlyShowTopView() {
        CustomLog.d(TAG, "onlyShowTopView");
        dismiss();
    }

    /**
     * The bottom view is shown first, which rewrites the title through the role and mode setters.
     * Then, if the title contains "语音模式", its first four characters are removed before show()
     * runs.
     */
    public void showAllView() {
        showBottomView();
        if (meetingTitleTv != null) {
            String meetingTitle = meetingTitleTv.getText().toString();
            if (meetingTitle.contains("语音模式")) {
                meetingTitle = meetingTitle.substring(4);
                meetingTitleTv.setText(meetingTitle);
            }

        }
        show();
    }

    /**
     * Speaking means only that the SDK returns non-null speaker info for this account. Many click
     * paths and the camera refresh depend on this test.
     */
    private boolean isSpeaking() {
        return (mGalnefenOpenSDK.getSpeakerInfoById(accountId) != null);
    }

    /**
     * The Integer is unboxed for the comparison, so null throws. Any nonzero value, negatives
     * included, is shown as its digits.
     */
    public void setIMUnReadCount(Integer msgIMCount) {
        CustomLog.i(TAG, "setIMUnReadCount = " + msgIMCount);
        if (msgIMCount != 0) {
            imUnReadCountTV.setVisibility(View.VISIBLE);
            imUnReadCountTV.setText(msgIMCount + "");
        } else {
            imUnReadCountTV.setVisibility(View.GONE);
        }
    }

    /**
     * Registered in the constructor and removed in release(). Code 102 carries the chat state in a
     * Cmd and goes to showIMMenuUI; code 94 handles a host change; all other codes are ignored.
     */
    private GalnefenOpenSDK.GalnefenOpenSDKNotifyListener mGalnefenOpenSDKNotifyListener = new GalnefenOpenSDK.GalnefenOpenSDKNotifyListener() {

        @Override
        public void onNotify(int type, Object data) {
            switch (type) {
                case 102:
                    int iState = ((Cmd) data).getMeetingChatState();
                    showIMMenuUI(iState);
                    break;
                // A host change sends 25, records the new host id from the Cmd, relabels the
                // member hint, applies the role and refreshes the speak button. The role test
                // reads the SDK's host id rather than the Cmd's, so the SDK must already reflect
                // the change.
                case 94:// 主持人变更
                    CustomLog.i(TAG, "服务器通知终端移交主持人权限 MainView");

                    MainView.this.onNotify(25, null);

                    Cmd changMasterCmd = ((Cmd) data);
                    originMasterNube = changMasterCmd.getNewMasterId();
                    if (participatorTV != null) {
                        if (accountId.equals(mGalnefenOpenSDK.getMasterAccountId())) {
                            participatorTV.setText("主持课堂");
                        } else {
                            participatorTV.setText("参课方");
                        }
                    }
                    if (!isSelfMaster()) {
                        // 如果自己不是主持人
                        setMeetingRole(1, mGalnefenOpenSDK.getMasterName());
                    } else {
                        // 如果自己是主持人
                        showBeMasterDialog(changMasterCmd); // 显示自己成为主持人的提示弹
                        setMeetingRole(2, mGalnefenOpenSDK.getMasterName());
                    }
                    setSpeak(isSpeaking(), mGalnefenOpenSDK.getCurrentRole(), mGalnefenOpenSDK.getMeetingMode());
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Reuses the single mDialog instance, replacing its texts and OK listener each time. Pressing
     * OK closes the dialog, sends code 23 and hides the pop-ups.
     */
    private void showBeMasterDialog(Cmd cmd) {
        mDialog.setTitle("退出");
        mDialog.removeCancelBtn();
        mDialog.setTip(getContext().getString(R.string.you_have_become_master));

        mDialog.setOkBtnText("确定");
        mDialog.setBlackTheme();

        mDialog.setOkBtnOnClickListener(new CustomDialog.OKBtnOnClickListener() {

            @Override
            public void onClick(CustomDialog mDialog) {
                dismissDialog();
                onNotify(23, null);
                hideAllCurrentView();
            }
        });

        mDialog.show();
    }

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * State 1 shows the IM entry and its divider and turns the switch on. State 0 hides both plus
     * the older IM layout, sends 35 and closes the soft keyboard. Other values are ignored.
     */
    public void showIMMenuUI(int state) {
        if (state == 1) {
            CustomLog.i(TAG, "会议 IM 功能已开启");
            newImLayout.setVisibility(View.VISIBLE);
            mInviteLine.setVisibility(View.VISIBLE);
            meetingIMBtn.setImageResource(R.drawable.mode_change_on);
        } else if (state == 0) {
            CustomLog.i(TAG, "会议 IM 功能已关闭");
            newImLayout.setVisibility(View.GONE);
            mInviteLine.setVisibility(View.GONE);
            imLayout.setVisibility(View.GONE);
            meetingIMBtn.setImageResource(R.drawable.menu_switch_off);
            onNotify(35, "");
            //强制收回键盘
            hideSoftInputFromWindow(mContext);
        }
    }


    /**
     * The menu collapses only on a transition into page type 1. For example, 2 to 1 collapses it,
     * while 1 to 1 does nothing.
     */
    public void setPageType(int pageType) {
        CustomLog.d(TAG, "setPageType pageType=" + pageType);
        if (mPageType != 1 && pageType == 1) {
            onlyShowTopView();
        }
        mPageType = pageType;
    }

    /**
     * Stops the stopwatch for good, because the timer is started only in the constructor. After
     * this, SDK notifications no longer reach the menu.
     */
    @Override
    public void release() {
        super.release();
        mGalnefenOpenSDK.removeGalnefenOpenSDKNotifyListener(mGalnefenOpenSDKNotifyListener);
        meetingTimmerTask.cancel();
        meetingTimmer.cancel();
    }


    /**
     * State 1 means ready to share, 2 sharing and 3 disabled; other values change nothing. The
     * hint text written here is what the share click branch tests.
     */
    public void changeShareImageAndText(int deviceState) {
        CustomLog.d(TAG, "changeShareImageAndText deviceState=" + deviceState);

        if (shareImageView != null) {
            if (deviceState == 1) {
                shareImageView.setImageResource(R.drawable.ic_v3_share);
            } else if (deviceState == 2) {
                shareImageView.setImageResource(R.drawable.ic_v3_stop_share);
            } else if (deviceState == 3) {
                shareImageView.setImageResource(R.drawable.ic_v3_share_disable);
            }
        }

        if (shareHint != null) {
            if (deviceState == 1) {
                shareHint.setText("共享");
                shareHint.setTextColor(mContext.getResources().getColor(R.color.white));
            } else if (deviceState == 2) {
                shareHint.setText("结束共享");
                shareHint.setTextColor(mContext.getResources().getColor(R.color.red));
            } else if (deviceState == 3) {
                shareHint.setText("共享");
                shareHint.setTextColor(mContext.getResources().getColor(R.color.grey_text));
            }
        }

    }

    /**
     * Only toggles visibility. A click on this entry goes through btnOnClickListener, which hides
     * the pop-ups before forwarding it.
     */
    public void setShowCancelMasterSpeak(boolean showFlag) {
        CustomLog.i(TAG, "setShowCancelMasterSpeak(), showFlag =" + showFlag);
        if (showFlag) {
            cancelMasterSpeak.setVisibility(View.VISIBLE);
        } else {
            cancelMasterSpeak.setVisibility(View.GONE);
        }
    }

    public void setShowCancelLockVideo(boolean showFlag) {
        CustomLog.i(TAG, "setShowCancelLockVideo(), showFlag =" + showFlag);
        if (showFlag) {
            cancelLock.setVisibility(View.VISIBLE);
        } else {
            cancelLock.setVisibility(View.GONE);
        }
    }

    /**
     * The label is chosen by comparing this account with the SDK's current host id, the same test
     * show() uses.
     */
    public void setIsMaster(boolean isMaster) {
        if (participatorTV != null) {
            if (accountId.equals(mGalnefenOpenSDK.getMasterAccountId())) {
                participatorTV.setText("主持课堂");
            } else {
                participatorTV.setText("参课方");
            }
        }
    }
}
