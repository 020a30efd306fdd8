/*
 * Collects a meeting password of at least six characters and sends it to the server through
 * ResetMeetingPwd, or clears the password through the same request with an empty string. The hide
 * and back buttons, and any other id, go to the view's own onClick, while the confirm button runs
 * setMeetingPwd, which validates the input and then calls invokeApi. invokeApi sends notification
 * 19 right after starting the request and notification 20 when it succeeds or fails. The isRemove
 * flag captured by invokeApi decides which toast and extra notification follow the reply.
 */
package cn.obvolor.menuview.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.datacenter.meetingmanage.ResetMeetingPwd;
import cn.obvolor.datacenter.meetingmanage.data.ResetMeetingPwdInfo;
import cn.obvolor.jmeetingsdk.MeetingManager;
import cn.obvolor.jmeetingsdk.R;
import cn.obvolor.log.CustomLog;
import cn.obvolor.util.CustomToast;
import cn.obvolor.util.MResource;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public abstract class MeetingSetPwdView extends BaseView {

	private static final String TAG = "MeetingSetPwdView";

	private Context mContext;

	private GalnefenOpenSDK mGalnefenOpenSDK;
	private String mAccountId;

	private LinearLayout mMeetingMenuSetPwdll;

	private Button mSureBtn;
    private Button hideViewBtn;
	private Button mBackBtn;
	private EditText mPwdText;

	private int mMeetingId;

	public MeetingSetPwdView(Context context, GalnefenOpenSDK galnefenOpenSDK,
			String accountId, int meetingId) {
		super(context, MResource.getIdByName(context, "layout",
				"meeting_menu_set_meeting_pwd"));
		mContext = context;
		mAccountId = accountId;
		mGalnefenOpenSDK = galnefenOpenSDK;
		mMeetingId = meetingId;

		mMeetingMenuSetPwdll = (LinearLayout) this
				.findViewById(R.id.meeting_menu_set_pwd_ll);
		// Registering a listener makes the container clickable, so taps on its empty area are
		// consumed here instead of reaching what lies behind the panel.
		mMeetingMenuSetPwdll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// 屏蔽点击事件
				NBSActionInstrumentation.onClickEventExit();
			}
		});

        hideViewBtn=(Button)this.findViewById(R.id.hide_view_btn);
        hideViewBtn.setOnClickListener(btnOnClickListener);

		mSureBtn = (Button) this.findViewById(R.id.meeting_set_pwd_sure);
		mSureBtn.setOnClickListener(btnOnClickListener);

		mBackBtn = (Button) this.findViewById(R.id.meeting_set_pwd_back);
		mBackBtn.setOnClickListener(btnOnClickListener);

		mPwdText = (EditText) this.findViewById(R.id.meeting_mode_tv);
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Routes by view id; only the confirm button is handled here, and every other id, including
	 * ones not listed, is passed to the view's onClick.
	 */
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			int id = v.getId();
			if (id == R.id.hide_view_btn) {
				MeetingSetPwdView.this.onClick(v);
			} else if (id == R.id.meeting_set_pwd_sure) {
				setMeetingPwd();
			} else if (id == R.id.meeting_set_pwd_back) {
				// 回退按钮，即返回到之前的会议菜单界面
				MeetingSetPwdView.this.onClick(v);
			} else {
				MeetingSetPwdView.this.onClick(v);
			}
			NBSActionInstrumentation.onClickEventExit();
		}
	};

	/**
	 * Input shorter than six characters, including empty, shows a toast and sends nothing; for
	 * example "12345" (length 5) is rejected, while "123456" goes to invokeApi with isRemove
	 * false.
	 */
	private void setMeetingPwd() {
		String pwd=mPwdText.getText().toString();
		// Only the length is logged, not the password text itself.
		CustomLog.i(TAG,"输入的密码 pwd length="+pwd.length());
		if(TextUtils.isEmpty(pwd) || pwd.length() < 6){
			CustomToast.show(mContext, mContext.getResources().getString(
					R.string.please_input_6_pwd), Toast.LENGTH_SHORT);
			return;
		}
		invokeApi(pwd,false);
	}

	/**
	 * The anonymous request subclass receives the result callbacks, which is why pwd and isRemove
	 * are final; the request is started before notification 19 is sent.
	 */
	private void invokeApi(final String pwd, final Boolean isRemove){
		new ResetMeetingPwd() {

			@Override
			protected void onSuccess(ResetMeetingPwdInfo resetMeetingPwdInfo) {
				super.onSuccess(resetMeetingPwdInfo);
				if (!isRemove) {
					CustomToast.show(
							mContext,
							getResources().getString(R.string.set_meeting_pwd_succ),
							Toast.LENGTH_LONG);
					// 显示密码
					onNotify(33, pwd);
					// Only a successful set clears the field and closes the panel; a successful
					// removal leaves the view as it is.
					dismissAndClear();
				} else {
					CustomToast.show(
							mContext,
							getResources().getString(
									R.string.cancel_meeting_pwd_succ),
							Toast.LENGTH_LONG);
					onNotify(34, null);
				}
				// Sent on every success, after the notification for the chosen mode.
				onNotify(20, null);
			}

			@Override
			protected void onFail(int errorCode, String errorMsg) {
				super.onFail(errorCode, errorMsg);
				if (!isRemove) {
					// The numeric error code is appended directly after the localized message.
					CustomToast.show(mContext,
							getResources().getString(R.string.set_meeting_pwd_failed)+ errorCode,
							Toast.LENGTH_LONG);
				} else {
					CustomToast.show(
							mContext,
							getResources().getString(
									R.string.cancel_meeting_pwd_failed)
									+ errorCode, Toast.LENGTH_LONG);
				}

				// Same notification as the success path, so each reply, good or bad, is followed
				// by 20.
				onNotify(20, null);
			}

		}.resetMeetingPwd(MeetingManager.getInstance().getToken(), mMeetingId, pwd);
		//显示等待进度框
		onNotify(19, null);
	}

	/**
	 * Clears the text before dismissing so a reopened panel starts empty, then hides the keyboard.
	 */
	private void dismissAndClear() {
		mPwdText.setText("");
		dismiss();
		hideSoftInputFromWindow(mContext);
	}

	/**
	 * Sends an empty string with isRemove true; no length check applies on this path, unlike
	 * setMeetingPwd.
	 */
	public void removeMeetingPwd() {
		invokeApi("",true);
	}
}
