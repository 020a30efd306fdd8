package cn.obvolor.menuview;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.obvolor.datacenter.meetingmanage.ModifyMeetingInviters;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.jmeetingsdk.IMObservable;
import cn.obvolor.jmeetingsdk.MeetingManager;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.butelopensdk.constconfig.ChatMessageInfo;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.jmeetingsdk.MeetingRoomActivity;
import cn.obvolor.jmeetingsdk.R;
import cn.obvolor.log.CustomLog;
import cn.obvolor.menuview.view.BaseView;
import cn.obvolor.menuview.view.CaptionAndThemeView;
import cn.obvolor.menuview.view.ContactTreeView;
import cn.obvolor.menuview.view.InputMeetingPwdView;
import cn.obvolor.menuview.view.MainView;
import cn.obvolor.menuview.view.MasterOpView;
import cn.obvolor.menuview.view.MeetingChatView;
import cn.obvolor.menuview.view.MeetingSetPwdView;
import cn.obvolor.menuview.view.MeetingSettingView;
import cn.obvolor.menuview.view.NoviceGuideView;
import cn.obvolor.menuview.view.OutsideStaffView;
import cn.obvolor.menuview.view.QosInfoView;
import cn.obvolor.menuview.view.SpecifySpeakWindowView;
import cn.obvolor.menuview.view.TransferHostView;
import cn.obvolor.menuview.view.VoiceModeView;
import cn.obvolor.menuview.view.WebInviteView;
import cn.obvolor.menuview.vo.Person;
import cn.obvolor.redmeeting.data.ParticipantorList;
import cn.obvolor.util.CustomDialog;
import cn.obvolor.util.CustomToast;
import cn.obvolor.util.MResource;
import cn.obvolor.web.invite.InviteWebViewActivity;

/**
 * The meeting room's menus over the meeting: the main view (or the voice view of a voice meeting)
 * and the panels it opens. It receives the panels' onClick and onNotify codes and turns them into
 * SDK requests and panel changes.
 */
public class MenuView extends FrameLayout {
    private static final String TAG = "MenuView";

    private final MeetingRoomActivity mActivity;
    private final GalnefenOpenSDK mGalnefenOpenSDK;
    private final int meetingType;
    private final ParticipantorList mParticipantorList = new ParticipantorList();
    private final List<BaseView> panels = new ArrayList<BaseView>();
    private final MainView mainView;
    private final VoiceModeView voiceModeView;
    private final TransferHostView transferHostView;
    private final MeetingSettingView meetingSettingView;
    private final MeetingSetPwdView meetingSetPwdView;
    private final InputMeetingPwdView inputMeetingPwdView;
    private final SpecifySpeakWindowView specifySpeakWindowView;
    private final NoviceGuideView noviceGuideView;
    private final MasterOpView masterOpView;
    private final CaptionAndThemeView captionAndThemeView;
    private final QosInfoView qosInfoView;
    private final MeetingChatView meetingChatView;
    private final ContactTreeView contactTreeView;
    private final OutsideStaffView outsideStaffView;
    private final WebInviteView webInviteView;
    private final String token;
    private final int meetingId;
    private final String accountId;
    private int imUnReadCount;

    private final GalnefenOpenSDK.GalnefenOpenSDKNotifyListener participatorListener = new GalnefenOpenSDK.GalnefenOpenSDKNotifyListener() {
        @Override
        public void onNotify(int type, Object data) {
            // 0 someone joins, 1 someone leaves, 16 the participants changed
            if (type == 0 || type == 1 || type == 16) {
                refreshParticipators();
            } else if ((type == 28 || type == 29) && voiceModeView.isShowing()) {
                // someone starts or stops speaking: the voice view's button follows
                voiceModeView.show();
            }
        }
    };

    /** The SDK's notices that the main view, the voice view and the settings panel show. */
    private final GalnefenOpenSDK.GalnefenOpenSDKNotifyListener stateListener = new GalnefenOpenSDK.GalnefenOpenSDKNotifyListener() {
        @Override
        public void onNotify(int type, Object data) {
            showNotice(type, data);
        }
    };

    public MenuView(MeetingRoomActivity activity, GalnefenOpenSDK sdk, String accountId, String token,
                    int meetingId, int meetingType) {
        super(activity);
        mActivity = activity;
        mGalnefenOpenSDK = sdk;
        this.meetingType = meetingType;
        this.token = token;
        this.meetingId = meetingId;
        this.accountId = accountId;

        captionAndThemeView = add(new CaptionAndThemeView(activity, sdk));
        mainView = add(new MainView(sdk, mParticipantorList, activity, accountId, meetingId) {
            @Override
            public void onClick(View v) {
                onMainViewClick(v);
            }
        });
        voiceModeView = add(new VoiceModeView(activity, sdk, accountId, String.valueOf(meetingId)));
        transferHostView = add(new TransferHostView(activity, sdk, mParticipantorList, accountId, token) {
        });
        meetingSettingView = add(new MeetingSettingView(activity, sdk, accountId) {
            @Override
            public void onClick(View v) {
                dismiss();
                if (v.getId() == R.id.meeting_room_menu_main_view_encrypt_iv && !isMeetingPwdEnable()) {
                    meetingSetPwdView.show(); // the settings' own password page, which goes back to them
                } else {
                    onMainViewClick(v);
                }
            }
        });
        meetingSetPwdView = add(new MeetingSetPwdView(activity, sdk, accountId, meetingId) {
            @Override
            public void onClick(View v) {
                dismiss();
                if (v.getId() == R.id.meeting_set_pwd_back) {
                    meetingSettingView.show();
                }
            }
        });
        inputMeetingPwdView = add(new InputMeetingPwdView(activity, sdk, meetingId));
        specifySpeakWindowView = add(new SpecifySpeakWindowView(sdk, activity, this, accountId) {
        });
        noviceGuideView = add(new NoviceGuideView(activity, sdk, this, accountId) {
        });
        masterOpView = add(new MasterOpView(sdk, activity));
        // the QoS, contact tree and outside-staff panels answer notices with their own empty
        // onNotify: the menu's copies hand them on instead
        qosInfoView = add(new QosInfoView(activity, sdk) {
            @Override
            public void onNotify(int type, Object obj) {
                if (type == 23) { // the QoS panel was closed: its readings stop
                    release();
                } else {
                    MenuView.this.onNotify(type, obj);
                }
            }
        });

        meetingChatView = add(new MeetingChatView(activity, sdk, accountId) {
        });

        // the invite panels handle their own clicks; their invitations come as notice 21
        contactTreeView = add(new ContactTreeView(activity, accountId, mParticipantorList, token) {
            @Override
            public void onNotify(int type, Object obj) {
                MenuView.this.onNotify(type, obj);
            }
        });
        outsideStaffView = add(new OutsideStaffView(activity, activity) {
            @Override
            public void onNotify(int type, Object obj) {
                MenuView.this.onNotify(type, obj);
            }
        });
        webInviteView = add(new WebInviteView(activity, R.layout.web_invite_fragment, activity));
        for (int id : new int[]{R.id.web_invite_tv, R.id.web_invite_page_tv, R.id.invite_outside_staff_tv}) {
            mainView.findViewById(id).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMainViewClick(v);
                }
            });
        }
        mainView.findViewById(R.id.invite_outside_staff_tv).setVisibility(
                MeetingManager.getInstance().isEnableInviteOutsideStaff() ? View.VISIBLE : View.GONE);
        // a tap on the meeting view under the menus shows the main view again (its dismiss() hides it whole)
        activity.findViewById(R.id.meeting_room_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMainView();
            }
        });

        sdk.addGalnefenOpenSDKNotifyListener(participatorListener);
        sdk.addGalnefenOpenSDKNotifyListener(stateListener);
        refreshParticipators();
    }

    private <T extends BaseView> T add(T panel) {
        panel.setHost(this);
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        panels.add(panel);
        return panel;
    }

    /** The voice view for a voice meeting (type 2), the main view otherwise. */
    public void showMainView() {
        if (meetingType == 2) {
            voiceModeView.show();
        } else {
            mainView.showAllView();
            mainView.showIMMenuUI(mGalnefenOpenSDK.getMeetingChatState());
        }
        showState();
        mainView.setNetStatusView(mGalnefenOpenSDK.getSignalStrengthLevel());
        voiceModeView.setNetStatusView(mGalnefenOpenSDK.getSignalStrengthLevel());
    }

    /** The SDK's meeting state on the main view, the voice view and the settings panel. */
    private void showState() {
        SpeakerInfo me = mGalnefenOpenSDK.getSpeakerInfoById(accountId);
        mainView.setDeviceState(27, me == null ? 3 : me.getCamStatus() == 1 ? 1 : 2);
        mainView.setDeviceState(28, me == null ? 3 : me.getMICStatus() == 1 ? 1 : 2);
        mainView.setDeviceState(29, mGalnefenOpenSDK.getMyLoudspeakerStatus() == 2 ? 2 : 1);
        mainView.setSpeak(mGalnefenOpenSDK.isSpeaking(), mGalnefenOpenSDK.getCurrentRole(), mGalnefenOpenSDK.getMeetingMode());
        int lock = mGalnefenOpenSDK.getLockInfo();
        mainView.setLock(lock);
        meetingSettingView.setLock(lock);
        voiceModeView.setLock(lock);
        mainView.setShowCancelLockVideo(lock == 1 && isMaster());
        // the main view hides the share button with its bottom bar; a speaker shares (its click checks that too)
        mainView.findViewById(R.id.share_layout).setVisibility(mGalnefenOpenSDK.isSpeaking() ? View.VISIBLE : View.GONE);
    }

    /** The host's popup on another member (kick, transfer the host), from a tap on its tile; nothing while not the host. */
    public void showMasterOpView(String id) {
        CustomLog.i(TAG, "showMasterOpView " + id + " master=" + isMaster());
        if (isMaster()) {
            masterOpView.showMasterOpView(id);
        }
    }

    private boolean isMaster() {
        return accountId.equals(mGalnefenOpenSDK.getMasterAccountId());
    }

    /** Hands each SDK notice to the setter that shows it. */
    private void showNotice(int type, Object data) {
        switch (type) {
            case 12: // the meeting mode changed
                mainView.setMeetingModel(mGalnefenOpenSDK.getMeetingMode());
                meetingSettingView.setMeetingModel(mGalnefenOpenSDK.getMeetingMode());
                showState();
                break;
            case 15: // the lock changed
            case 28: // someone starts or stops speaking
            case 29:
            case 65: // the own camera or mic opened or closed
            case 66:
            case 67:
            case 68:
            case 97: // the own loudspeaker was closed
                showState();
                break;
            case 17: // the microphone could not start
                mainView.setDeviceState(28, 3);
                break;
            case 19: // the camera could not open
                mainView.setDeviceState(27, 3);
                break;
            case 70: // the signal strength changed
                mainView.setNetStatusView((Integer) data);
                voiceModeView.setNetStatusView((Integer) data);
                break;
            case 94: // the host changed
                mainView.setIsMaster(isMaster());
                mainView.setShowCancelMasterSpeak(false);
                showState();
                break;
            case 103: // another's chat message: counted while the chat is closed
                if (!meetingChatView.isShowing() && data instanceof ChatMessageInfo
                        && !accountId.equals(((ChatMessageInfo) data).senderNube)) {
                    mainView.setIMUnReadCount(++imUnReadCount);
                }
                break;
            case 110: // a presenter was set (or cleared): the host may cancel it
                mainView.setShowCancelMasterSpeak(isMaster() && !"".equals(data));
                break;
            default:
                break;
        }
    }

    /** A request's listener: a failure toasts, and either way the main view shows the SDK's state. */
    private GalnefenOpenSDK.GalnefenOpenSDKOperationListener showingResult() {
        return new GalnefenOpenSDK.GalnefenOpenSDKOperationListener() {
            @Override
            public void onOperationSuc(Object data) {
                showState();
            }

            @Override
            public void onOperationFail(Object data) {
                CustomToast.show(mActivity, R.string.operation_failed, Toast.LENGTH_SHORT);
                showState();
            }
        };
    }

    /** A request's return: anything but 0 (sent) toasts. */
    private void sent(String what, int ret) {
        CustomLog.i(TAG, what + " ret=" + ret);
        if (ret != 0) {
            CustomToast.show(mActivity, ret == -3 ? mActivity.getString(R.string.operating_please_wait)
                    : mActivity.getString(R.string.operation_failed) + ret, Toast.LENGTH_SHORT);
        }
    }

    /** The meeting's number, host, mode and password. */
    private void showMeetingInfo() {
        CustomDialog dialog = new CustomDialog(mActivity);
        dialog.setTitle(mActivity.getString(R.string.meeting_room));
        dialog.setTip("课堂号 " + meetingId + "\n主持人 " + mGalnefenOpenSDK.getMasterName() + "\n"
                + mActivity.getString(mGalnefenOpenSDK.getMeetingMode() == 2 ? R.string.host_model : R.string.freedom_model)
                + (mainView.isMeetingPwdEnable() ? "\n密码 " + ((TextView) mainView.findViewById(R.id.meeting_pwd_tv)).getText() : ""));
        dialog.removeCancelBtn();
        dialog.setOkBtnOnClickListener(new CustomDialog.OKBtnOnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public MainView getMainView() {
        return mainView;
    }

    public VoiceModeView getVoiceModeView() {
        return voiceModeView;
    }

    public TransferHostView getTransferHostView() {
        return transferHostView;
    }

    public QosInfoView getQosInfoView() {
        return qosInfoView;
    }

    public MeetingChatView getMeetingChatView() {
        return meetingChatView;
    }

    public ContactTreeView getContactTreeView() {
        return contactTreeView;
    }

    public OutsideStaffView getOutsideStaffView() {
        return outsideStaffView;
    }

    public WebInviteView getWebInviteView() {
        return webInviteView;
    }

    public InputMeetingPwdView getInputMeetingPwdView() {
        return inputMeetingPwdView;
    }

    /** Asks to speak, or to stop while speaking; the main view's speak button follows. */
    public void askForSpeak() {
        if (!mGalnefenOpenSDK.isSpeaking()
                && mGalnefenOpenSDK.getSpeakers().size() >= mGalnefenOpenSDK.getMeetingMaxSpeakerNum()) {
            // every seat is taken: the speaker to replace is picked in the specify-speaker window
            specifySpeakWindowView.setBeReplacedNube(accountId);
            specifySpeakWindowView.show();
            return;
        }
        GalnefenOpenSDK.GalnefenOpenSDKOperationListener listener = new GalnefenOpenSDK.GalnefenOpenSDKOperationListener() {
            @Override
            public void onOperationSuc(Object data) {
                mainView.setSpeak(mGalnefenOpenSDK.isSpeaking(), mGalnefenOpenSDK.getCurrentRole(),
                        mGalnefenOpenSDK.getMeetingMode());
            }

            @Override
            public void onOperationFail(Object data) {
                CustomToast.show(mActivity, R.string.operation_failed, Toast.LENGTH_SHORT);
            }
        };
        int ret = mGalnefenOpenSDK.isSpeaking() ? mGalnefenOpenSDK.askForStopSpeak(listener)
                : mGalnefenOpenSDK.askForSpeak(listener, "");
        CustomLog.i(TAG, "askForSpeak ret=" + ret);
    }

    private void onMainViewClick(View v) {
        int id = v.getId();
        if (id == MResource.getIdByName(mActivity, "id", "meeting_speakOrHand_layout")) {
            askForSpeak();
        } else if (id == MResource.getIdByName(mActivity, "id", "meeting_room_menu_main_view_participator_btn")) {
            transferHostView.show();
        } else if (id == MResource.getIdByName(mActivity, "id", "meeting_room_menu_main_view_im")
                || id == MResource.getIdByName(mActivity, "id", "meeting_IM_layout")) {
            meetingChatView.show();
            imUnReadCount = 0;
            mainView.setIMUnReadCount(0);
        } else if (id == MResource.getIdByName(mActivity, "id", "meeting_invite_layout")) {
            contactTreeView.show();
        } else if (id == R.id.web_invite_tv) {
            webInviteView.show();
        } else if (id == R.id.web_invite_page_tv) {
            mActivity.startActivity(new Intent(mActivity, InviteWebViewActivity.class));
        } else if (id == R.id.invite_outside_staff_tv) {
            outsideStaffView.showPageByType(1);
        } else if (id == R.id.meeting_setting_layout) {
            meetingSettingView.show();
        } else if (id == MResource.getIdByName(mActivity, "id", "meeting_room_menu_main_view_encrypt_iv")) {
            if (mainView.isMeetingPwdEnable()) {
                inputMeetingPwdView.removeMeetingPwd();
            } else {
                inputMeetingPwdView.show();
            }
        } else if (id == MResource.getIdByName(mActivity, "id", "meeting_room_menu_main_view_exit_btn")) {
            mActivity.showExitMeetingDialog();
        } else if (id == MResource.getIdByName(mActivity, "id", "mic_change_layout")) {
            SpeakerInfo me = mGalnefenOpenSDK.getSpeakerInfoById(accountId);
            sent("mic", me != null && me.getMICStatus() == 1 ? mGalnefenOpenSDK.closeMicrophone(showingResult())
                    : mGalnefenOpenSDK.openMicrophone(showingResult()));
        } else if (id == MResource.getIdByName(mActivity, "id", "close_or_open_camera_tv")
                || id == MResource.getIdByName(mActivity, "id", "camera_change_layout")) {
            SpeakerInfo me = mGalnefenOpenSDK.getSpeakerInfoById(accountId);
            sent("camera", me != null && me.getCamStatus() == 1 ? mGalnefenOpenSDK.askForCloseCamera(showingResult())
                    : mGalnefenOpenSDK.askForOpenCamera(showingResult()));
        } else if (id == MResource.getIdByName(mActivity, "id", "change_camera_tv")
                || id == MResource.getIdByName(mActivity, "id", "switch_camera_layout") || id == R.id.change_camera_layout) {
            sent("changeCamera", mGalnefenOpenSDK.changeCamera());
        } else if (id == MResource.getIdByName(mActivity, "id", "speaker_change_layout")) {
            sent("loudspeaker", mGalnefenOpenSDK.getMyLoudspeakerStatus() == 2
                    ? mGalnefenOpenSDK.askForOpenLoudspeaker(showingResult())
                    : mGalnefenOpenSDK.askForCloseLoudspeaker(showingResult()));
            showState();
        } else if (id == MResource.getIdByName(mActivity, "id", "meeting_room_menu_main_view_meeting_info_btn")) {
            showMeetingInfo();
        } else if (id == MResource.getIdByName(mActivity, "id", "meeting_room_menu_main_view_set_type_icon")) {
            sent("mode", mGalnefenOpenSDK.masterChangeMeetingMode(mGalnefenOpenSDK.getMeetingMode() == 2 ? 1 : 2,
                    new GalnefenOpenSDK.GalnefenOpenSDKOperationListener() {
                        @Override
                        public void onOperationSuc(Object data) {
                            showNotice(12, data);
                        }

                        @Override
                        public void onOperationFail(Object data) {
                            CustomToast.show(mActivity, R.string.operation_failed, Toast.LENGTH_SHORT);
                        }
                    }));
        } else if (id == MResource.getIdByName(mActivity, "id", "meeting_room_menu_main_view_set_lock_icon")
                || id == MResource.getIdByName(mActivity, "id", "rl_cancel_lock")) {
            int lock = id == R.id.rl_cancel_lock || mGalnefenOpenSDK.getLockInfo() == 1 ? 0 : 1;
            sent("lock", mGalnefenOpenSDK.lockMeeting(showingResult(), lock));
        } else if (id == MResource.getIdByName(mActivity, "id", "rl_cancel_master_speak")) {
            int ret = mGalnefenOpenSDK.masterSetPresenter("");
            sent("presenter", ret);
            mainView.setShowCancelMasterSpeak(ret != 0);
        } else if (id == R.id.white_share_tv || id == R.id.screen_share_tv) {
            // the whiteboard is share type 6, the screen 1; the room follows the SDK's share notices
            int ret = mGalnefenOpenSDK.askForStartScreenSharing(id == R.id.white_share_tv ? 6 : 1);
            CustomLog.i(TAG, "askForStartScreenSharing ret=" + ret);
        } else if (id == R.id.share_layout) {
            mActivity.stopShare();
        } else {
            CustomLog.d(TAG, "onMainViewClick: no action for " + id);
        }
    }

    /** The panels' notices. */
    public void onNotify(int type, Object obj) {
        CustomLog.d(TAG, "onNotify type=" + type);
        switch (type) {
            case 12: // the stopwatch was tapped five times: the QoS panel with its readings
                qosInfoView.preInitQOSInfo();
                qosInfoView.show();
                break;
            case 23: // the main view hides its popups: the host's popup on a participant goes with them
                masterOpView.dismiss();
                break;
            case 25: // the host or the mode changed: the host's panels close
                masterOpView.dismiss();
                specifySpeakWindowView.dismiss();
                break;
            case 35: // the chat was turned off: the chat panel closes
                meetingChatView.dismiss();
                break;
            case 41: // the mode is shown: the voice view's button follows it
                if (voiceModeView.isShowing()) {
                    voiceModeView.refershView();
                }
                break;
            case 42: // the main view is shown: the novice guide over it, until it has been read
                noviceGuideView.show();
                break;
            case 48: // the main view is hidden: the guide to it goes too
                noviceGuideView.dismiss();
                break;
            case 200: // NoviceGuideView.NOTIFY_EXPAND_FLOATING_SPEAKER_VIEW: the guide's second page shows the menus
                showMainView();
                break;
            case 19: // a request is running
                mActivity.showLoadingView(mActivity.getString(R.string.operating_please_wait), null, true);
                break;
            case 20: // the request has answered
                mActivity.removeLoadingView();
                break;
            case 24: // the host was transferred
                mainView.show();
                break;
            case 33: // the meeting password was set
            case 34: // the meeting password was removed
                mainView.setKeyType(type == 33 ? 0 : 1, type == 33 ? (String) obj : "");
                meetingSettingView.setKeyType(type == 33 ? 0 : 1, type == 33 ? (String) obj : "");
                voiceModeView.setKeyType(type == 33 ? 0 : 1, type == 33 ? (String) obj : "");
                break;
            case 21: // invite these accounts (the invite panels)
                invite((List<String>) obj);
                break;
            case TransferHostView.DISMISS_MAIN_VIEW:
                mainView.dismiss();
                break;
            default:
                break;
        }
    }

    /** Invites the accounts through the meeting server and their PCs, as the web invite does. */
    private void invite(List<String> invitees) {
        CustomLog.i(TAG, "invite " + invitees);
        new ModifyMeetingInviters() {
            @Override
            protected void onSuccess(ResponseEmpty entity) {
                CustomLog.d(TAG, "ModifyMeetingInviters succeeded");
            }

            @Override
            protected void onFail(int errorType, String des) {
                CustomLog.e(TAG, "ModifyMeetingInviters failed: " + errorType + " " + des);
            }
        }.modifymeetingInviter(MeetingManager.getInstance().getAppType(), token, meetingId, invitees,
                new ArrayList<String>());
        MeetingManager.getInstance().getHostAgentOperation().invite(invitees, meetingId,
                MeetingManager.getInstance().getAccountID(), MeetingManager.getInstance().getAccountName());
        CustomToast.show(mActivity, "正在进行邀请", Toast.LENGTH_LONG);
    }

    private void refreshParticipators() {
        JSONArray array = mGalnefenOpenSDK.getParticipatorList();
        List<Person> persons = new ArrayList<Person>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            Person person = new Person();
            person.setAccountId(obj.optString("acountId"));
            person.setName(obj.optString("userName"));
            person.setAccountName(obj.optString("userName"));
            persons.add(person);
        }
        mParticipantorList.setPersons(persons);
        mainView.setParticipatorCount(persons.size());
    }

    public void release() {
        mGalnefenOpenSDK.removeGalnefenOpenSDKNotifyListener(participatorListener);
        mGalnefenOpenSDK.removeGalnefenOpenSDKNotifyListener(stateListener);
        IMObservable.Companion.get().release();
        for (BaseView panel : panels) {
            panel.release();
        }
    }
}
