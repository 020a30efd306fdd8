/*
 * Shows the meeting settings panel with switches for host mode, lock, password and chat, and keeps
 * their icons in step with meeting state. Callers push state in through setMeetingModel, setLock,
 * setKeyType and showIMMenuUI, while the SDK notify listener handles notices 94 and 102 by calling
 * the same setters. The listener is added in the constructor, removed on detach and added again on
 * a later attach, with mNotifyListenerAdded keeping each add and remove paired. Tapping the chat
 * icon asks the SDK to flip the chat state, sending notification 19 when the call is accepted and
 * 20 from its callbacks.
 */
package cn.obvolor.menuview.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.jmeetingsdk.MeetingManager;
import cn.obvolor.jmeetingsdk.R;
import cn.obvolor.log.CustomLog;
import cn.obvolor.util.CustomToast;
import cn.obvolor.util.MResource;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public abstract class MeetingSettingView extends BaseView {

	private static final String TAG = "MeetingSettingView";

	private Context mContext;

	private GalnefenOpenSDK mGalnefenOpenSDK;
	private String mAccountId;
	/**
	 * True while the SDK listener is registered; checked on attach and detach so the listener is
	 * never added twice or removed when absent.
	 */
	private boolean mNotifyListenerAdded;

    private Button hideViewBtn;
	private LinearLayout mMeetingMenuSetll;
	private RelativeLayout meetingModeLayout;
	private ImageView controlModeBtn;// 响应控制是自由还是主播意识显示图标
	private TextView meetingModeTv;
	private RelativeLayout meetingLockLayout;
	private ImageView controlLockBtn;// 会议是否锁定图标
	private RelativeLayout meetingEncryptLayout;
	private ImageView meetingPwdBtn;// 会议是否设置图标
	private TextView meetingMenuPwdTv;
	/**
	 * Mirror of the password switch, written only by changeMeetingPwdUI and read by
	 * isMeetingPwdEnable.
	 */
	private boolean meetingPwdEnable;
	private RelativeLayout meetingIMLayout;
	private ImageView meetingIMBtn;

	public MeetingSettingView(Context context, GalnefenOpenSDK galnefenOpenSDK,
			String accountId) {
		super(context, MResource.getIdByName(context, "layout",
				"meeting_menu_set_view"));
		mContext = context;
		mAccountId = accountId;
		mGalnefenOpenSDK = galnefenOpenSDK;

		// Registered at construction, before the view is attached, so SDK notices reach this view
		// even before the panel is first shown.
		mGalnefenOpenSDK
				.addGalnefenOpenSDKNotifyListener(mGalnefenOpenSDKNotifyListener);
		mNotifyListenerAdded = true;

        hideViewBtn=(Button)this.findViewById(R.id.hide_view_btn);
        hideViewBtn.setOnClickListener(btnOnClickListener);

		mMeetingMenuSetll = (LinearLayout) this
				.findViewById(R.id.meeting_menu_set_ll);
		mMeetingMenuSetll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// 屏蔽点击事件
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// 会议模式
		meetingModeLayout = (RelativeLayout) findViewById(R.id.meeting_mode_layout);
		controlModeBtn = (ImageView) findViewById(R.id.meeting_room_menu_main_view_set_type_icon);
		controlModeBtn.setOnClickListener(btnOnClickListener);
		meetingModeTv = (TextView) findViewById(R.id.meeting_mode_tv);

		// 会议锁定
		meetingLockLayout = (RelativeLayout) findViewById(R.id.meeting_lock_layout);
		controlLockBtn = (ImageView) findViewById(R.id.meeting_room_menu_main_view_set_lock_icon);
		controlLockBtn.setOnClickListener(btnOnClickListener);
		// 会议加密
		meetingEncryptLayout = (RelativeLayout) findViewById(R.id.meeting_encrypt_layout);
		// The password and chat icons are looked up by resource name through MResource, while the
		// other widgets use R ids directly.
		meetingPwdBtn = (ImageView) findViewById(MResource.getIdByName(
				mContext, "id",
				"meeting_room_menu_main_view_encrypt_iv"));
		meetingPwdBtn.setOnClickListener(btnOnClickListener);
		meetingMenuPwdTv=(TextView) findViewById(R.id.meeting_pwd_tv);
		// IM 消息设置
		meetingIMLayout = (RelativeLayout) findViewById(R.id.meeting_im_layout);
		meetingIMBtn = (ImageView) findViewById(MResource.getIdByName(
				mContext, "id", "meeting_room_menu_main_view_im_iv"));
		meetingIMBtn.setOnClickListener(btnOnClickListener);
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Re-registers only after a detach has removed the listener; the first attach finds the flag
	 * already set by the constructor.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!mNotifyListenerAdded) {
			mGalnefenOpenSDK
					.addGalnefenOpenSDKNotifyListener(mGalnefenOpenSDKNotifyListener);
			mNotifyListenerAdded = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removal runs before super.onDetachedFromWindow, and clearing the flag lets the next
		// attach register again.
		if (mNotifyListenerAdded) {
			mGalnefenOpenSDK
					.removeGalnefenOpenSDKNotifyListener(mGalnefenOpenSDKNotifyListener);
			mNotifyListenerAdded = false;
		}
		super.onDetachedFromWindow();
	}

	private boolean isSelfMaster() {
		return mGalnefenOpenSDK.getMasterAccountId().equals(mAccountId);
	}

	/**
	 * Only masterName is logged; the mode icon is refreshed from the SDK's current meeting mode,
	 * not from role.
	 */
	public void setMeetingRole(int role, String masterName) {
		CustomLog.i(TAG, "masterName = " + masterName);
		setMeetingModel(mGalnefenOpenSDK.getMeetingMode());
	}

	/**
	 * 设置会议模式
	 */
	public void setMeetingModel(int mode) {
		// Mode 2 turns the switch on; any other value is treated as free mode, which also sends
		// notification 25, and 41 is sent after either branch.
		if (mode == 2) {
			controlModeBtn.setImageResource(R.drawable.mode_change_on);

			mContext.getString(R.string.host_model);

		} else {// 自由会议模式
			onNotify(25, null);
			mContext.getString(R.string.freedom_model);
			controlModeBtn
					.setImageResource(R.drawable.menu_switch_off);
		}
		onNotify(41, null);
	}

	/**
	 * 设置锁定状态
	 * 
	 * @param lockState
	 *            0:关闭 1:开启
	 */
	public void setLock(int lockState) {
		// Values other than 0 and 1 leave the icon unchanged, while the log line runs in every
		// case.
		if (lockState == 0) {
			controlLockBtn
					.setImageResource(R.drawable.menu_switch_off);
		} else if (lockState == 1) {
			controlLockBtn
					.setImageResource(R.drawable.mode_change_on);
		}
		CustomLog.d(TAG, "isEnableInviteBtn=" + MeetingManager.getInstance().isEnableInviteBtn());
	}

	/**
	 * @param keyType
	 *            0有密码 1 无密码
	 * */
	public void setKeyType(int keyType,String key) {
		// keyType 0 shows the given key; any other value hides and clears the text and discards
		// key.
		if (keyType == 0) {
			changeMeetingPwdUI(true,key);
		} else {
			changeMeetingPwdUI(false,"");
		}
	}

	/**
	 * 会议密码开关
	 * 
	 * @param enable
	 */
	public void changeMeetingPwdUI(boolean enable,String pwd) {
		// Icon, flag and text change together so isMeetingPwdEnable always matches what is shown.
		if (enable) {
			meetingPwdBtn.setImageResource(R.drawable.mode_change_on);
			meetingPwdEnable=true;
			meetingMenuPwdTv.setVisibility(View.VISIBLE);
			meetingMenuPwdTv.setText(pwd);
		} else {
			meetingPwdBtn.setImageResource(R.drawable.menu_switch_off);
			meetingPwdEnable=false;
			meetingMenuPwdTv.setVisibility(View.GONE);
			meetingMenuPwdTv.setText("");
		}
	}

    public boolean isMeetingPwdEnable() {
        return meetingPwdEnable;
    }

	/**
	 * Only states 1 and 0 change anything; turning chat off also sends notification 35 and hides
	 * the keyboard.
	 */
	public void showIMMenuUI(int state) {
		if (state == 1) {// 会议 IM 功能已开启
			CustomLog.i(TAG, "会议 IM 功能已开启");
			meetingIMBtn.setImageResource(R.drawable.mode_change_on);
		} else if (state == 0) {// 会议 IM 功能（已关闭
			CustomLog.i(TAG, "会议 IM 功能已关闭");
			meetingIMBtn.setImageResource(R.drawable.menu_switch_off);
			onNotify(35, "");
			// 隐藏输入法
			hideSoftInputFromWindow(mContext);
		}
	}

	private GalnefenOpenSDK.GalnefenOpenSDKNotifyListener mGalnefenOpenSDKNotifyListener = new GalnefenOpenSDK.GalnefenOpenSDKNotifyListener() {

		@Override
		public void onNotify(int what, Object arg) {

			switch (what) {
			// 主持人移交通知
			case 94:
				CustomLog.i(TAG, "服务器通知终端移交主持人权限 MainView");
				MeetingSettingView.this.onNotify(25, null);
				Cmd cmd = (Cmd) arg;

				if (isSelfMaster()) {
					setMeetingRole(2,
							mGalnefenOpenSDK.getMasterName());
				} else {
					setMeetingRole(1,
							mGalnefenOpenSDK.getMasterName());
				}
				break;

			case 102:
				// arg has to be a Cmd here, otherwise the cast throws ClassCastException.
				int state = ((Cmd) arg).getMeetingChatState();
				showIMMenuUI(state);
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Only the chat icon is handled here; the hide and mode buttons and all other ids, including
	 * the lock and password icons, go to the view's onClick.
	 */
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			int id = v.getId();
			if (id == R.id.hide_view_btn) {
				// 点击退出按钮
				MeetingSettingView.this.onClick(v);
			} else if (id == R.id.meeting_room_menu_main_view_set_type_icon) {
				// 切换会议模式
				MeetingSettingView.this.onClick(v);
			} else if (id == R.id.meeting_room_menu_main_view_im_iv) {
				// IM消息是否
				masterOpenOrCloseMessage();
			} else {
				MeetingSettingView.this.onClick(v);
			}
			NBSActionInstrumentation.onClickEventExit();
		}
	};

	/**
	 * 主持人操作开启关闭消息
	 */
	private void masterOpenOrCloseMessage() {
		// Requests the opposite of the SDK's current chat state: 1 becomes 0, and any other value,
		// such as 0, becomes 1.
		int chatState = 0;
		if (mGalnefenOpenSDK.getMeetingChatState() == 1) {
			chatState = 0;
		} else {
			chatState = 1;
		}
		int ret = mGalnefenOpenSDK.masterOpenOrCloseMessage(
				new GalnefenOpenSDK.GalnefenOpenSDKOperationListener() {

					@Override
					public void onOperationSuc(Object obj) {
						CustomLog.i(TAG, "消息功能开关操作成功");
						MeetingSettingView.this.onNotify(20, "");
					}

					@Override
					public void onOperationFail(Object obj) {
						MeetingSettingView.this.onNotify(20, "");
						CustomLog.i(TAG, "消息功能开关操作失败");
						CustomToast.show(mContext, mContext.getResources().getString(
								R.string.operation_failed), Toast.LENGTH_SHORT);
					}

				}, chatState);
		// The synchronous return is checked apart from the callbacks: -1 shows a please-wait
		// toast, other negatives show a failure toast, and only zero or above sends notification
		// 19, leaving the callbacks to send 20.
		if (ret == -1) {
			CustomToast.show(mContext, mContext.getResources().getString(
					R.string.operating_please_wait), Toast.LENGTH_SHORT);
		} else if (ret < 0) {
			CustomLog.i(TAG, "同步调用消息功能开关操作失败 ret = " + ret);
			CustomToast.show(mContext, mContext.getResources().getString(
					R.string.operation_failed), Toast.LENGTH_SHORT);
		} else {
			onNotify(19, "");
		}

	}
}
