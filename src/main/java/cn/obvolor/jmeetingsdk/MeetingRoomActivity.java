package cn.obvolor.jmeetingsdk;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.butelopensdk.constconfig.DeviceType;
import cn.obvolor.log.CustomLog;
import cn.obvolor.menuview.MenuView;
import cn.obvolor.util.CustomDialog;
import cn.obvolor.util.CustomToast;

/**
 * The meeting room: creates and initialises the meeting SDK for the meeting of its extras, joins,
 * then hosts the menu views (MenuView). Leaving exits the meeting, releases the SDK and finishes.
 */
public class MeetingRoomActivity extends BaseActivity {
    private static final String TAG = "MeetingRoomActivity";

    /** A participant's loudspeaker: 1 = on, 2 = off. */
    public static class LoudspeakerInfo {
        private final String accountId;
        private final int loudspeakerStatus;

        public LoudspeakerInfo(String accountId, int loudspeakerStatus) {
            this.accountId = accountId;
            this.loudspeakerStatus = loudspeakerStatus;
        }

        public String getAccountId() {
            return accountId;
        }

        public int getLoudspeakerStatus() {
            return loudspeakerStatus;
        }
    }

    public static List<LoudspeakerInfo> mLoudspeakerInfoList = new ArrayList<LoudspeakerInfo>();

    private GalnefenOpenSDK mGalnefenOpenSDK;
    private MenuView mMenuView;
    private FloatingWindow mFloatingWindow;
    private String accountId;
    private String token;
    private int meetingId;
    private int meetingType;
    private boolean isAutoSpeak;
    private boolean released;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_room_activity);
        accountId = getIntent().getStringExtra("accountId");
        String accountName = getIntent().getStringExtra("accountName");
        meetingId = getIntent().getIntExtra("meetingId", 0);
        token = getIntent().getStringExtra("token");
        meetingType = getIntent().getIntExtra("meetingType", 1);
        isAutoSpeak = getIntent().getBooleanExtra("isAutoSpeak", false);
        boolean selectSystemCamera = getIntent().getBooleanExtra("selectSystemCamera", true);
        CustomLog.i(TAG, "onCreate() | accountId = " + accountId + " | meetingId = " + meetingId
                + " | meetingType = " + meetingType);

        mGalnefenOpenSDK = new GalnefenOpenSDK(this);
        MeetingManager.getInstance().setOpenSDK(mGalnefenOpenSDK);
        int ret = mGalnefenOpenSDK.init(accountId, accountName, meetingId, 0,
                getFilesDir().getAbsolutePath(), getFilesDir().getAbsolutePath(), "",
                DeviceType.DEVICE_PHONE, 0, selectSystemCamera);
        if (ret != 0) {
            CustomLog.e(TAG, "init failed: " + ret);
            CustomToast.show(this, getString(R.string.operation_failed) + ret, Toast.LENGTH_LONG);
            exitMeeting();
            return;
        }
        // the SDK tells its listeners from the join on: the room's listener is there first
        mGalnefenOpenSDK.addGalnefenOpenSDKNotifyListener(new GalnefenOpenSDK.GalnefenOpenSDKNotifyListener() {
            @Override
            public void onNotify(int type, Object data) {
                CustomLog.d(TAG, "onNotify type=" + type);
                if (type == 69 || type == 88) { // removed from the meeting, or the meeting ended
                    CustomToast.show(MeetingRoomActivity.this, type == 69 ? "您已被移出会议" : "会议已结束", Toast.LENGTH_LONG);
                    exitMeeting();
                }
            }
        });
        ret = mGalnefenOpenSDK.joinMeeting(new GalnefenOpenSDK.GalnefenOpenSDKOperationListener() {
            @Override
            public void onOperationSuc(Object data) {
                CustomLog.i(TAG, "joinMeeting success");
                onJoined();
            }

            @Override
            public void onOperationFail(Object data) {
                CustomLog.e(TAG, "joinMeeting failed");
                CustomToast.show(MeetingRoomActivity.this, R.string.operation_failed, Toast.LENGTH_LONG);
                exitMeeting();
            }
        }, token, "");
        if (ret != 0) {
            CustomLog.e(TAG, "joinMeeting not sent: " + ret);
            exitMeeting();
        }
    }

    private void onJoined() {
        if (released) {
            return;
        }
        mMenuView = new MenuView(this, mGalnefenOpenSDK, accountId, token, meetingId, meetingType);
        FrameLayout container = (FrameLayout) findViewById(R.id.meeting_room_container);
        container.addView(mMenuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mMenuView.showMainView();
        if (isAutoSpeak) {
            mMenuView.askForSpeak();
        }
    }

    public MenuView getMenuView() {
        return mMenuView;
    }

    public GalnefenOpenSDK getGalnefenOpenSDK() {
        return mGalnefenOpenSDK;
    }

    /** A phone number picked from the system contacts (OutsideStaffView's request 100) goes to its field. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 100 || resultCode != RESULT_OK || data == null || data.getData() == null || mMenuView == null) {
            return;
        }
        Cursor cursor = getContentResolver().query(data.getData(),
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                mMenuView.getOutsideStaffView().setPhoneFromSysContact(cursor.getString(0));
            }
            cursor.close();
        }
    }

    /** Asks before leaving; OK leaves the meeting. */
    public void showExitMeetingDialog() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(getString(R.string.meeting_room));
        dialog.setTip(getString(R.string.exit_meeting_tip));
        dialog.setOkBtnOnClickListener(new CustomDialog.OKBtnOnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                exitMeeting();
            }
        });
        dialog.show();
    }

    /** Leaves the meeting, releases the SDK and closes the room. */
    public void exitMeeting() {
        release();
        finish();
    }

    private void release() {
        if (released) {
            return;
        }
        released = true;
        removeLoadingView();
        if (mMenuView != null) {
            mMenuView.release();
        }
        mGalnefenOpenSDK.exitMeeting();
        mGalnefenOpenSDK.release();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mFloatingWindow != null && mFloatingWindow.isShow()) {
            mFloatingWindow.close();
        }
    }

    /** The meeting keeps running in the background: the floating window shows until the room is back. */
    @Override
    protected void onStop() {
        super.onStop();
        if (mMenuView != null && !released && !isFinishing()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this))) {
            if (mFloatingWindow == null) {
                mFloatingWindow = new FloatingWindow(getApplicationContext());
                mFloatingWindow.setLayout(R.layout.meeting_floating_window, R.id.floating_window_controls);
            }
            mFloatingWindow.show();
        }
    }

    @Override
    public void onBackPressed() {
        showExitMeetingDialog();
    }

    @Override
    protected void onDestroy() {
        if (mFloatingWindow != null && mFloatingWindow.isShow()) {
            mFloatingWindow.close();
        }
        release();
        MeetingManager.getInstance().setOpenSDK(null);
        super.onDestroy();
    }
}
