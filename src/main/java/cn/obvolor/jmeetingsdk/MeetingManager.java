package cn.obvolor.jmeetingsdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.butelopensdk.hostagent.HostAgentControl;
import cn.obvolor.buteldataadapter.DataSet;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.CreateMeeting;
import cn.obvolor.log.CustomLog;
import cn.obvolor.menuview.vo.RelayInfo;
import cn.obvolor.redmeeting.interfaces.ContactCallback;
import cn.obvolor.redmeeting.interfaces.ResponseEntry;

/**
 * The meeting SDK's facade: the account meetings run under, and joinMeeting, which opens the
 * meeting room (MeetingRoomActivity) with the extras it reads.
 */
public class MeetingManager {
    private static final String TAG = "MeetingManager";
    private static MeetingManager mInstance;

    /** The contacts the meeting panels read photos from. */
    public interface ContactOperation {
        void getAllContacts(ContactCallback callback, boolean refresh);

        String getHeadUrlByNube(String nube);
    }

    /** Invites people into a meeting outside the meeting server: the PCs they are logged in on. */
    public interface HostAgentOperation {
        void invite(List<String> accountIds, int meetingId, String accountId, String accountName);
    }

    /** Hears who joins the meeting of a call on the caller's side; the host app sets it. */
    public interface CallJoinListener {
        void onSomebodyJoinMeeting(int meetingId, String accountId);
    }

    private Context mContext;
    private String accountID = "";
    private String accountName = "";
    private String token = "";
    private String headUrl = "";
    private int meetingId;
    private boolean enableInviteBtn = true;
    private boolean enableInviteOutsideStaff = true;
    private boolean monitor = false;
    private GalnefenOpenSDK openSDK;
    private CallJoinListener callJoinListener;
    private ContactOperation contactOperationImp = new ContactOperation() {
        @Override
        public void getAllContacts(ContactCallback callback, boolean refresh) {
            ResponseEntry entry = new ResponseEntry();
            entry.status = 0;
            entry.content = new DataSet(new ArrayList<Object>());
            callback.onFinished(entry);
        }

        @Override
        public String getHeadUrlByNube(String nube) {
            return "";
        }
    };

    private String inviteWebUrl = "";
    private String slaveInviteWebUrl = "";
    private final HostAgentOperation hostAgentOperation = new HostAgentOperation() {
        @Override
        public void invite(List<String> accountIds, int meetingId, String accountId, String accountName) {
            for (String invitee : accountIds) {
                HostAgentControl.getInstance().invitePC(invitee, meetingId, new HostAgentControl.HostAgentListener() {
                    @Override
                    public void onOperationSuc(Object object) {
                        CustomLog.d(TAG, "invitePC succeeded");
                    }

                    @Override
                    public void onOperationFail(Object object) {
                        CustomLog.e(TAG, "invitePC failed");
                    }

                    @Override
                    public void onReceiveData(String accountId, String data) {
                    }
                });
            }
        }
    };

    public static synchronized MeetingManager getInstance() {
        if (mInstance == null) {
            mInstance = new MeetingManager();
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Opens the meeting room for the meeting; the room initialises the SDK and joins.
     * meetingType 2 is a voice meeting (the voice view), other types show the main view.
     * Returns 0 when the room is started, -1 without init(Context).
     */
    public int joinMeeting(String token, String accountId, String name, int meetingId, String pwd,
                           int meetingType, boolean isAutoSpeak, boolean isOpenCamera, boolean isOpenMic) {
        CustomLog.i(TAG, "joinMeeting() | accountId = " + accountId + " | meetingId = " + meetingId
                + " | meetingType = " + meetingType);
        if (mContext == null) {
            CustomLog.e(TAG, "joinMeeting() | not initialised");
            return -1;
        }
        this.token = token;
        this.accountID = accountId;
        this.accountName = name;
        this.meetingId = meetingId;
        Intent intent = new Intent(mContext, MeetingRoomActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("accountId", accountId);
        intent.putExtra("accountName", name);
        intent.putExtra("meetingId", meetingId);
        intent.putExtra("token", token);
        intent.putExtra("isAllowMobileNet", false);
        intent.putExtra("selectSystemCamera", true);
        intent.putExtra("isAutoSpeak", isAutoSpeak);
        intent.putExtra("groupId", "");
        intent.putExtra("meetingType", meetingType);
        intent.putExtra("isOpenCamera", isOpenCamera);
        intent.putExtra("isOpenMic", isOpenMic);
        mContext.startActivity(intent);
        return 0;
    }

    public int getMeetingId() {
        return meetingId;
    }

    public void setMeetingID(int meetingId) {
        this.meetingId = meetingId;
    }

    public String getAccountID() {
        return accountID;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getToken() {
        return token;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setAccount(String accountId, String accountName, String token, String headUrl) {
        this.accountID = accountId;
        this.accountName = accountName;
        this.token = token;
        this.headUrl = headUrl;
    }

    public boolean isEnableInviteBtn() {
        return enableInviteBtn;
    }

    /** Whether the room offers inviting outside staff: the host app turns it off for outside staff. */
    public boolean isEnableInviteOutsideStaff() {
        return enableInviteOutsideStaff;
    }

    public void setEnableInviteOutsideStaff(boolean enableInviteOutsideStaff) {
        this.enableInviteOutsideStaff = enableInviteOutsideStaff;
    }

    public boolean isMonitor() {
        return monitor;
    }

    /** The media engine encodes in software. */
    public boolean isHardcodecEnable() {
        return false;
    }

    /** The relay servers the QoS panel names; none is configured. */
    public List<RelayInfo> getRelayInfo() {
        return new ArrayList<RelayInfo>();
    }

    public ContactOperation getContactOperationImp() {
        return contactOperationImp;
    }

    /** The host app's contacts, which the panels read instead of the empty default. */
    public void setContactOperationImp(ContactOperation contactOperationImp) {
        this.contactOperationImp = contactOperationImp;
    }

    /** The package that holds the IM service (ImConnectService) the call manager binds. */
    public String getRootDirectory() {
        return mContext != null ? mContext.getPackageName() : "";
    }

    /** The app name passed to CreateMeeting, as MedicalMeetingManage.createMeeting sends it. */
    public String getAppType() {
        return CreateMeeting.MEETING_APP_JIHY;
    }

    /** The meeting room's SDK, while the room is open. */
    public void setOpenSDK(GalnefenOpenSDK openSDK) {
        this.openSDK = openSDK;
    }

    public CallJoinListener getCallJoinListener() {
        return callJoinListener;
    }

    public void setCallJoinListener(CallJoinListener callJoinListener) {
        this.callJoinListener = callJoinListener;
    }

    public int getParticipatorSize() {
        return openSDK != null ? openSDK.getParticipatorList().length() : 0;
    }

    public HostAgentOperation getHostAgentOperation() {
        return hostAgentOperation;
    }

    /** The contacts service (JEC) of the NPS configuration, and its standby. */
    public String getJECUrl() {
        return ConstConfig.JEC_URL;
    }

    public String getSlaveJecUrl() {
        return ConstConfig.JEC_SLAVE_URL;
    }

    /** The meeting management service (BMS) of the NPS configuration. */
    public String getBmsUrl() {
        return ConstConfig.masterBmsWebDomain;
    }

    /** The page InviteWebViewActivity invites from, and its standby; set by the app. */
    public void setInviteWebUrl(String inviteWebUrl, String slaveInviteWebUrl) {
        this.inviteWebUrl = inviteWebUrl;
        this.slaveInviteWebUrl = slaveInviteWebUrl;
    }

    public String getInviteWebUrl() {
        return inviteWebUrl;
    }

    public String getSlaveInviteWebUrl() {
        return slaveInviteWebUrl;
    }
}
