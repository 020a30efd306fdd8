package cn.galnefen.rededu.meeting.meetingManage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.MedicalApplication;
import cn.obvolor.datacenter.meetingmanage.CreateMeeting;
import cn.obvolor.jmeetingsdk.GuardService;
import cn.obvolor.jmeetingsdk.MeetingInfo;
import cn.galnefen.rededu.config.SettingData;
import cn.galnefen.rededu.contacts.contact.manager.ContactManager;
import cn.galnefen.rededu.profiles.activity.SettingActivity;
import cn.galnefen.rededu.im.agent.IMCommunicateManager;
import cn.obvolor.redmeeting.interfaces.ContactCallback;
import cn.obvolor.jmeetingsdk.MeetingManager;
import cn.obvolor.jmeetingsdk.P2PCommunicateManager;
import cn.obvolor.log.CustomLog;

/**
 * The app's meeting facade: the account that meetings run under, and whether the meeting rooms
 * show the panels of inside staff; creating meetings (the datacenter's CreateMeeting) and joining
 * them through the meeting SDK (MeetingManager opens the meeting room).
 */
public class MedicalMeetingManage {
    private static final String TAG = MedicalMeetingManage.class.getSimpleName();
    private static MedicalMeetingManage instance;

    /** Join with the microphone as the user's settings say. */
    public static final int OBEY_MIC_SETTINGS_PREF = 0;
    /** The meeting invitation page. */
    public static final String JMEETING_INVITE_URL = "";
    /** No network, or the request could not be sent. */
    public static final int NETWORK_ERROR = -9992;
    /** A video meeting (the main view); 2 is a voice meeting. */
    private static final int MEETING_TYPE_VIDEO = 3;

    public interface OnCreateMeetingListener {
        void onCreateMeeting(int resultCode, MeetingInfo meetingInfo);
    }

    public interface OnJoinMeetingListener {
        void onJoinMeeting(String meetingId, int resultCode);
    }

    private String activeMeetingId = "";

    private String nube = "";
    private String nickName = "";
    private String token = "";
    private boolean insideStaffMeetingRoomView;

    public static synchronized MedicalMeetingManage getInstance() {
        if (instance == null) {
            instance = new MedicalMeetingManage();
        }
        return instance;
    }

    /** The account that meetings are created and joined under. */
    public void setCurrentUser(String nube, String nickName, String token) {
        CustomLog.i(TAG, "setCurrentUser() | nube = " + nube + " | nickName = " + nickName);
        this.nube = nube;
        this.nickName = nickName;
        this.token = token;
    }

    /** True for inside staff, whose meeting rooms offer inviting outside staff; false for outside staff. */
    public void configOutsideStaffMeetingRoomView(boolean insideStaff) {
        CustomLog.i(TAG, "configOutsideStaffMeetingRoomView() | " + insideStaff);
        insideStaffMeetingRoomView = insideStaff;
    }

    /**
     * Creates an instant meeting with the invitees; the listener gets 0 and the meeting, or the
     * failure code and null. Returns 0 when the request is sent, NETWORK_ERROR otherwise.
     */
    public int createMeeting(String tag, ArrayList<String> nubes, final OnCreateMeetingListener listener) {
        CustomLog.i(TAG, "createMeeting() | tag = " + tag + " | nubes = " + nubes);
        int ret = new CreateMeeting() {
            @Override
            protected void onSuccess(cn.obvolor.datacenter.meetingmanage.data.MeetingInfo result) {
                MeetingInfo meetingInfo = new MeetingInfo();
                meetingInfo.meetingId = result.meetingId;
                meetingInfo.adminPhoneId = result.adminPhoneId;
                meetingInfo.meetingType = CreateMeeting.MEETINGTYPE_INSTANT;
                listener.onCreateMeeting(0, meetingInfo);
            }

            @Override
            protected void onFail(int statusCode, String statusInfo) {
                CustomLog.e(TAG, "createMeeting failed: " + statusCode + " " + statusInfo);
                listener.onCreateMeeting(statusCode, null);
            }
        }.createMeeting(token, CreateMeeting.MEETINGTYPE_INSTANT, nubes);
        return ret == 0 ? 0 : NETWORK_ERROR;
    }

    /** Joins the meeting as the current user, video on. */
    public int joinMeeting(String meetingId, OnJoinMeetingListener listener) {
        return joinMeeting(meetingId, "", MEETING_TYPE_VIDEO, false, OBEY_MIC_SETTINGS_PREF, listener);
    }

    /**
     * Opens the meeting room of the meeting (meetingType 2: voice); the room joins through the
     * meeting SDK. Returns 0 when the room is opened, a negative code otherwise (also given to the
     * listener).
     */
    public int joinMeeting(String meetingId, String pwd, int meetingType, boolean isAutoSpeak, int micPref,
                           OnJoinMeetingListener listener) {
        CustomLog.i(TAG, "joinMeeting() | meetingId = " + meetingId + " | meetingType = " + meetingType);
        int ret;
        if (TextUtils.isEmpty(meetingId) || !TextUtils.isDigitsOnly(meetingId)) {
            ret = -1;
        } else {
            startSdkSide();
            // the camera and the microphone this account speaks with: the profile's camera settings
            SharedPreferences settings = MedicalApplication.getContext().getSharedPreferences(
                    SettingActivity.MEETING_SETTINGS_PREFS, Context.MODE_PRIVATE);
            ret = MeetingManager.getInstance().joinMeeting(token, nube, nickName, Integer.parseInt(meetingId), pwd,
                    meetingType, isAutoSpeak, settings.getBoolean(SettingActivity.KEY_OPEN_CAMERA, true),
                    micPref != OBEY_MIC_SETTINGS_PREF || settings.getBoolean(SettingActivity.KEY_OPEN_MIC, true));
        }
        if (ret == 0) {
            activeMeetingId = meetingId;
        }
        listener.onJoinMeeting(meetingId, ret);
        return ret;
    }

    /** Forgets the meeting being joined. */
    public void cancelJoinMeeting(String tag) {
        CustomLog.i(TAG, "cancelJoinMeeting() | " + tag);
        activeMeetingId = "";
    }

    public String getActiveMeetingId() {
        return activeMeetingId;
    }

    /**
     * Starts the SDK side for the current user (the stored account when setCurrentUser has not run):
     * the meeting manager and the call service, which binds the IM service once.
     */
    private void startSdkSide() {
        MeetingManager.getInstance().init(MedicalApplication.getContext());
        if (TextUtils.isEmpty(nube)) {
            // no setCurrentUser yet: the account stored at login
            AccountManager account = AccountManager.getInstance(MedicalApplication.getContext());
            setCurrentUser(account.getNube(), account.getName(), account.getToken());
        }
        P2PCommunicateManager.getInstance().init(MedicalApplication.getContext(), token, nube, nickName, "");
        // the meeting room's web invite is the contacts web page of the NPS configuration
        MeetingManager.getInstance().setInviteWebUrl(SettingData.getInstance().CONTACTS_WEB_URL,
                SettingData.getInstance().SLAVE_CONTACTS_WEB_URL);
        // only the rooms of inside staff offer inviting outside staff
        MeetingManager.getInstance().setEnableInviteOutsideStaff(insideStaffMeetingRoomView);
        // the room's panels read the personal contacts of the app's store
        MeetingManager.getInstance().setContactOperationImp(new MeetingManager.ContactOperation() {
            @Override
            public void getAllContacts(ContactCallback callback, boolean refresh) {
                ContactManager.getInstance(MedicalApplication.getContext()).getAllContacts(callback, refresh);
            }

            @Override
            public String getHeadUrlByNube(String nube) {
                return ContactManager.getInstance(MedicalApplication.getContext()).getContactInfoByNubeNumber(nube).getHeadUrl();
            }
        });
        // who joins the caller's call meeting decides the call's notice: the call meeting is the active one
        MeetingManager.getInstance().setCallJoinListener(new MeetingManager.CallJoinListener() {
            @Override
            public void onSomebodyJoinMeeting(int meetingId, String accountId) {
                activeMeetingId = String.valueOf(meetingId);
                IMCommunicateManager.getInstance().onSomebodyJoinMeeting(accountId);
            }
        });
        // the guard keeps the meeting side bound in the background
        MedicalApplication.getContext().startService(new Intent(MedicalApplication.getContext(), GuardService.class));
    }

    /**
     * Calls the account (communicateType 2: voice, 3: video) through the call service; extend is the
     * caller's head url. Returns 0 when the call's meeting is being created, -1 otherwise.
     */
    public int makeCall(String calleeNube, String calleeNickName, String calleeHeadUrl, String extend,
                        int communicateType) {
        CustomLog.i(TAG, "makeCall() | calleeNube = " + calleeNube + " | communicateType = " + communicateType);
        startSdkSide();
        return P2PCommunicateManager.getInstance().makeCall(calleeNube, calleeNickName, calleeHeadUrl, extend,
                communicateType);
    }

    /** A call message the IM side received for the call service; -1 when it belongs to no call. */
    public int p2PMessageReveice(String senderNube, String content) {
        CustomLog.i(TAG, "p2PMessageReveice() | senderNube = " + senderNube);
        startSdkSide();
        return P2PCommunicateManager.getInstance().p2PMessageReveice(senderNube, content);
    }

    /** The IM side has ended the call: the meeting of the call is no longer the active one. */
    public void stopCallSession() {
        CustomLog.i(TAG, "stopCallSession()");
        activeMeetingId = "";
    }
}
