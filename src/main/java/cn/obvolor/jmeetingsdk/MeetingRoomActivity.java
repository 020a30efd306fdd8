package cn.obvolor.jmeetingsdk;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.butelopensdk.constconfig.DeviceType;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.constconfig.ScreenRecordVideoParam;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.log.CustomLog;
import cn.obvolor.menuview.MenuView;
import cn.obvolor.menuview.view.SpeakerItemViewBg;
import cn.obvolor.util.CommonUtil;
import cn.obvolor.util.CustomDialog;
import cn.obvolor.util.CustomToast;
import com.galnefen.screenrecord.Const;
import com.galnefen.screenrecord.ScreenRecordConfig;
import com.galnefen.screenrecord.ScreenRecordService;
import com.galnefen.screenrecord.VirtualLayerInfo;

import org.json.JSONArray;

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
    /** The call state when the room opened: calling in the caller's room, ringing in the callee's, idle without a call. */
    private int callRole;
    private CustomDialog ringDialog;
    private final Handler callHandler = new Handler(Looper.getMainLooper());
    /** the screen-capture request that screen_share_tv's share makes (notice 109) */
    private static final int REQUEST_SCREEN_CAPTURE = 101;
    /** the whiteboard's surface while the whiteboard is shared */
    private SurfaceView mWhiteBoardView;
    /** the screen-record service while it records the shared screen, and its binding */
    private ScreenRecordService mRecordService;
    private ServiceConnection mRecordConnection;
    /** the speakers' tiles under the menus, by account: this account's while it speaks, each other speaker's video */
    private final Map<String, FrameLayout> mTiles = new LinkedHashMap<String, FrameLayout>();
    private LinearLayout mTileRow;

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
        startCall();
        int ret = mGalnefenOpenSDK.init(accountId, accountName, meetingId, 0,
                getFilesDir().getAbsolutePath(), getFilesDir().getAbsolutePath(), "",
                DeviceType.DEVICE_PHONE, 0, selectSystemCamera);
        if (ret != 0) {
            CustomLog.e(TAG, "init failed: " + ret);
            CustomToast.show(this, getString(R.string.operation_failed) + ret, Toast.LENGTH_LONG);
            exitMeeting();
            return;
        }
        // the account's own camera and microphone as the joining app says (MeetingManager.joinMeeting)
        mGalnefenOpenSDK.setOuterSetting(getIntent().getBooleanExtra("isOpenCamera", true),
                getIntent().getBooleanExtra("isOpenMic", true));
        // the SDK tells its listeners from the join on: the room's listener is there first
        mGalnefenOpenSDK.addGalnefenOpenSDKNotifyListener(new GalnefenOpenSDK.GalnefenOpenSDKNotifyListener() {
            @Override
            public void onNotify(int type, Object data) {
                CustomLog.d(TAG, "onNotify type=" + type);
                if (type == 69 || type == 88) { // removed from the meeting, or the meeting ended
                    CustomToast.show(MeetingRoomActivity.this, type == 69 ? "您已被移出会议" : "会议已结束", Toast.LENGTH_LONG);
                    exitMeeting();
                }
                onShareNotify(type, data);
                onSpeakerNotify(type, data);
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
        mTileRow = new LinearLayout(this);
        container.addView(mTileRow, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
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
        if (requestCode == REQUEST_SCREEN_CAPTURE) {
            onScreenCaptureResult(resultCode, data);
            return;
        }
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

    /**
     * The share notices: 44 the share runs (the whiteboard's document stream shows on a surface
     * under the menus once the surface exists), 45 it stopped, 108 it was refused, 109 the screen may be shared: the
     * system is asked for the screen-capture grant.
     */
    private void onShareNotify(int type, Object data) {
        if (mMenuView == null) {
            return;
        }
        if (type == 44) {
            mMenuView.getMainView().changeShareImageAndText(2);
            if (mRecordService == null && mWhiteBoardView == null) {
                final SurfaceView board = new SurfaceView(this);
                whenCreated(board, new Runnable() {
                    @Override
                    public void run() {
                        CustomLog.i(TAG, "startLocalVideo ret=" + mGalnefenOpenSDK.startLocalVideo(3, board));
                    }
                });
                mWhiteBoardView = board;
                ((FrameLayout) findViewById(R.id.meeting_room_container)).addView(board, 1); // over the speakers' tiles
            }
        } else if (type == 45) {
            mMenuView.getMainView().changeShareImageAndText(1);
            mGalnefenOpenSDK.stopLocalVideo(3);
            if (mWhiteBoardView != null) {
                ((FrameLayout) findViewById(R.id.meeting_room_container)).removeView(mWhiteBoardView);
                mWhiteBoardView = null;
            }
            stopScreenRecord();
        } else if (type == 108) {
            CustomToast.show(this, String.valueOf(data), Toast.LENGTH_SHORT);
        } else if (type == 109) {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
        }
    }

    /**
     * The speakers' tiles: this account's while it speaks (28 to 29), its SurfaceView the SDK's local view;
     * another speaker's while its video is published (62 to 63, media type 1), rendered by startRemoteVideo once
     * its surface exists.
     * Each tile's SpeakerItemViewBg shows the name and, while the camera is closed, the camera-off picture.
     */
    private void onSpeakerNotify(int type, Object data) {
        // speaking (28, 29), another's stream (62, 63), another speaker gone (32) and the own camera (65, 66) change the tiles
        if (mMenuView == null || released || type != 28 && type != 29 && type != 32 && type != 62 && type != 63 && type != 65 && type != 66) {
            return;
        }
        final String id = data instanceof Cmd ? ((Cmd) data).getAccountId() : "";
        boolean mine = accountId.equals(id);
        boolean video = data instanceof Cmd && ((Cmd) data).getMediaType() == 1;
        if (!mTiles.containsKey(id) && (type == 28 && mine || type == 62 && !mine && video)) {
            final SurfaceView surface = new SurfaceView(this);
            if (mine) {
                mGalnefenOpenSDK.setMySurfaceView(surface);
            }
            FrameLayout tile = new FrameLayout(this);
            tile.addView(surface);
            SpeakerItemViewBg bg = new SpeakerItemViewBg(this, getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels, id);
            bg.show();
            tile.addView(bg);
            mTiles.put(id, tile);
            mTileRow.addView(tile, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            if (!mine) {
                whenCreated(surface, new Runnable() {
                    @Override
                    public void run() {
                        CustomLog.i(TAG, "startRemoteVideo ret=" + mGalnefenOpenSDK.startRemoteVideo(id, 1, surface));
                    }
                });
                tile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMenuView.showMasterOpView(id); // the host's popup on this member
                    }
                });
            }
        } else if (mTiles.containsKey(id) && (type == 29 && mine || (type == 63 && video || type == 32) && !mine)) {
            removeTile(id);
        } else if (type == 32) { // the SDK drops a speaker of state 2 when its video stops
            mGalnefenOpenSDK.stopRemoteVideo(id, 1);
        }
        for (Map.Entry<String, FrameLayout> tile : mTiles.entrySet()) {
            SpeakerInfo speaker = mGalnefenOpenSDK.getSpeakerInfoById(tile.getKey());
            SpeakerItemViewBg bg = (SpeakerItemViewBg) tile.getValue().getChildAt(1);
            bg.setInfoText(speaker == null ? tile.getKey() : speaker.getAccountName());
            // 66 comes before the SDK marks the own camera closed
            boolean own = accountId.equals(tile.getKey()) && (type == 65 || type == 66);
            bg.setBackGroundImage(own ? type == 66 : speaker == null || speaker.getCamStatus() != 1);
        }
    }

    /** Runs start once the surface exists: the SDK renders into a created surface. */
    private static void whenCreated(SurfaceView surface, final Runnable start) {
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                start.run();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    /** Takes the speaker's tile away; another speaker's video stops. */
    private void removeTile(String id) {
        if (!accountId.equals(id)) {
            mGalnefenOpenSDK.stopRemoteVideo(id, 1);
        }
        ((SpeakerItemViewBg) mTiles.get(id).getChildAt(1)).dismiss();
        mTileRow.removeView(mTiles.remove(id));
    }

    /** Stops the running share (the main view's share button while sharing); 45 follows. */
    public void stopShare() {
        CustomLog.i(TAG, "askForStopScreenSharing ret=" + mGalnefenOpenSDK.askForStopScreenSharing());
    }

    /**
     * With the grant the screen-record service records the screen, with the room as its listener;
     * without it the share request stops.
     */
    private void onScreenCaptureResult(final int resultCode, final Intent grant) {
        if (resultCode != RESULT_OK || grant == null) {
            CustomLog.i(TAG, "screen capture refused");
            mGalnefenOpenSDK.askForStopScreenSharingForFail();
            return;
        }
        mRecordConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (!(binder instanceof ScreenRecordService.ScreenRecordBinder) || mRecordConnection != this) {
                    return;
                }
                mRecordService = ((ScreenRecordService.ScreenRecordBinder) binder).getRecordService();
                mRecordService.setListener(mRecordListener);
                startService(new Intent(MeetingRoomActivity.this, ScreenRecordService.class)
                        .setAction(Const.SCREEN_RECORDING_START)
                        .putExtra(Const.INTENT_CONFIG, new ScreenRecordConfig(Const.kBitrateHighDefination))
                        .putExtra(Const.INTENT_RESULT, resultCode)
                        .putExtra(Const.INTENT_DATA, grant));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mRecordService = null;
            }
        };
        bindService(new Intent(this, ScreenRecordService.class), mRecordConnection, BIND_AUTO_CREATE);
    }

    /** Stops the screen-record service and lets it go. */
    private void stopScreenRecord() {
        if (mRecordConnection == null) {
            return;
        }
        if (mRecordService != null) {
            mRecordService.setListener(null);
            mRecordService = null;
        }
        startService(new Intent(this, ScreenRecordService.class).setAction(Const.SCREEN_RECORDING_STOP));
        unbindService(mRecordConnection);
        mRecordConnection = null;
    }

    /** The recording session: once it runs its stream is published with its sizes, frame rate and bitrate. */
    private final ScreenRecordService.ScreenRecordListener mRecordListener = new ScreenRecordService.ScreenRecordListener() {
        @Override
        public void onSurfaceState(SurfaceView surface, int state, VirtualLayerInfo vlInfo) {
        }

        @Override
        public void onEncodedDataAvailable(ByteBuffer data, short srcWidth, short srcHgt, short dstWidth,
                                           short dstHgt, long pts, boolean key) {
        }

        @Override
        public void onSessionStarted(ScreenRecordConfig config) {
            ScreenRecordVideoParam param = new ScreenRecordVideoParam();
            param.capWidth = config.screenWidth;
            param.capHeight = config.screenHeight;
            param.capFps = config.fps;
            param.encWidth = config.encodeWidth;
            param.encHeight = config.encodeHeight;
            param.encFps = config.fps;
            param.encBitrate = config.bitrate;
            CustomLog.i(TAG, "startPublishScreenRecordVideo ret=" + mGalnefenOpenSDK.startPublishScreenRecordVideo(1, param));
        }

        @Override
        public void onSessionStopped() {
            // the recording ended from outside (the projection was revoked): the share stops
            stopShare();
        }

        @Override
        public void onSessionChanged(ScreenRecordConfig config) {
        }
    };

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
        endCall();
        MeetingManager.getInstance().setMeetingID(0);
        removeLoadingView();
        if (mMenuView != null) {
            mMenuView.release();
        }
        for (String id : new ArrayList<String>(mTiles.keySet())) {
            removeTile(id);
        }
        mGalnefenOpenSDK.exitMeeting();
        mGalnefenOpenSDK.release();
    }

    // ---- the call (P2PCommunicateManager) whose screen this room is ----

    private final P2PCommunicateManager.CommunicateStateChangeLister callStateLister = new P2PCommunicateManager.CommunicateStateChangeLister() {
        @Override
        public void onCommunicateStateChanged(final int nowState, int reason) {
            // told on the call's timer or message thread, and inside its state change: the room acts after it
            callHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (nowState == P2PCommunicateManager.STATE_IDLE) {
                        exitMeeting(); // cancelled, refused, hung up or timed out
                    } else {
                        connectCall();
                    }
                }
            });
        }
    };

    private final P2PCommunicateManager.TimeChangeLister callTimeLister = new P2PCommunicateManager.TimeChangeLister() {
        @Override
        public void onTimeChanged(final long time) {
            callHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mMenuView != null && !released) {
                        String text = CommonUtil.getStringTime((int) time);
                        ((TextView) mMenuView.getMainView().findViewById(R.id.meeting_stopwatch_tv)).setText(text);
                        ((TextView) mMenuView.getVoiceModeView().findViewById(R.id.meeting_stopwatch_tv)).setText(text);
                    }
                }
            });
        }
    };

    private final GalnefenOpenSDK.GalnefenOpenSDKNotifyListener callNotifyListener = new GalnefenOpenSDK.GalnefenOpenSDKNotifyListener() {
        @Override
        public void onNotify(int type, Object data) {
            P2PCommunicateManager p2p = P2PCommunicateManager.getInstance();
            if (type == 0 && callRole == P2PCommunicateManager.STATE_CALLING
                    && MeetingManager.getInstance().getCallJoinListener() != null) {
                MeetingManager.getInstance().getCallJoinListener().onSomebodyJoinMeeting(meetingId, ((Cmd) data).getAccountId());
            }
            if (type == 0 || type == 16) {
                connectCall();
            } else if (type == 1 && p2p.getTargetCallAccountNum().equals(((Cmd) data).getAccountId())) {
                p2p.onHangUpCall(); // the other side left the meeting: the hang-up without a message
            }
        }
    };

    /** A call's room (the call is not idle when it opens) follows the call; the callee's rings first. */
    private void startCall() {
        final P2PCommunicateManager p2p = P2PCommunicateManager.getInstance();
        callRole = p2p.getState();
        if (callRole == P2PCommunicateManager.STATE_IDLE) {
            return;
        }
        p2p.addCommunicateStateChangeLister(callStateLister);
        p2p.addTimeChangeLister(callTimeLister);
        mGalnefenOpenSDK.addGalnefenOpenSDKNotifyListener(callNotifyListener);
        if (callRole == P2PCommunicateManager.STATE_RINGING) {
            ringDialog = new CustomDialog(this);
            ringDialog.setCancelable(false);
            ringDialog.setTitle(p2p.getTargetCallName());
            ringDialog.setTip(getString(p2p.getCommunicationType() == P2PCommunicateManager.TYPE_VOICE_COMMUNICATE
                    ? R.string.invite_you_to_have_audio_call : R.string.invite_you_to_have_video_call));
            ringDialog.setOkBtnText(getString(R.string.call_answer));
            ringDialog.setOkBtnOnClickListener(new CustomDialog.OKBtnOnClickListener() {
                @Override
                public void onClick(CustomDialog dialog) {
                    dialog.dismiss();
                    p2p.acceptCall();
                }
            });
            ringDialog.setCancelBtnText(getString(R.string.call_refuse));
            ringDialog.setCancelBtnOnClickListener(new CustomDialog.CancelBtnOnClickListener() {
                @Override
                public void onClick(CustomDialog dialog) {
                    exitMeeting(); // refuses the ringing call
                }
            });
            ringDialog.show();
        }
    }

    /** Connecting, with the other side in the meeting: the call is built. */
    private void connectCall() {
        P2PCommunicateManager p2p = P2PCommunicateManager.getInstance();
        JSONArray list = mGalnefenOpenSDK.getParticipatorList();
        for (int i = 0; p2p.getState() == P2PCommunicateManager.STATE_CONNECTING && i < list.length(); i++) {
            if (p2p.getTargetCallAccountNum().equals(list.optJSONObject(i).optString("acountId"))) {
                p2p.buildCommunicate();
            }
        }
    }

    /** Leaving ends the call by its state. */
    private void endCall() {
        if (callRole == P2PCommunicateManager.STATE_IDLE) {
            return;
        }
        P2PCommunicateManager p2p = P2PCommunicateManager.getInstance();
        p2p.removeCommunicateStateChangeLister(callStateLister);
        p2p.removeTimeChangeLister(callTimeLister);
        if (ringDialog != null) {
            ringDialog.dismiss();
        }
        int state = p2p.getState();
        if (state == P2PCommunicateManager.STATE_CALLING) {
            p2p.cancleCall();
        } else if (state == P2PCommunicateManager.STATE_RINGING) {
            p2p.refuseCall(485);
        } else if (state == P2PCommunicateManager.STATE_COMMUNICATING) {
            p2p.hangUpCall(490);
        }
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
        stopScreenRecord();
        if (mFloatingWindow != null && mFloatingWindow.isShow()) {
            mFloatingWindow.close();
        }
        release();
        MeetingManager.getInstance().setOpenSDK(null);
        super.onDestroy();
    }
}
