package cn.obvolor.menuview;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

    public MenuView(MeetingRoomActivity activity, GalnefenOpenSDK sdk, String accountId, String token,
                    int meetingId, int meetingType) {
        super(activity);
        mActivity = activity;
        mGalnefenOpenSDK = sdk;
        this.meetingType = meetingType;
        this.token = token;
        this.meetingId = meetingId;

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
                onMainViewClick(v);
            }
        });
        meetingSetPwdView = add(new MeetingSetPwdView(activity, sdk, accountId, meetingId) {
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
                MenuView.this.onNotify(type, obj);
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

        sdk.addGalnefenOpenSDKNotifyListener(participatorListener);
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
            mainView.show();
        }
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
        } else if (id == MResource.getIdByName(mActivity, "id", "meeting_room_menu_main_view_im")) {
            meetingChatView.show();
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
            case 23: // the QoS panel was closed: its readings stop
                qosInfoView.release();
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
                mainView.changeMeetingPwdUI(true, (String) obj);
                break;
            case 34: // the meeting password was removed
                mainView.changeMeetingPwdUI(false, "");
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
        IMObservable.Companion.get().release();
        for (BaseView panel : panels) {
            panel.release();
        }
    }
}
