/*
 * Lets a signed-in outside staff member complete a profile with a display name and an
 * organization, and then hands the result to the identity-verification page. onCreate seeds the
 * selection from the values stored in AccountManager, and onResume refreshes the guarantor data
 * from the server on every resume. When the guarantee mode is "1" (project mode), tapping the area
 * row downloads the organization structure, turns it into a CityNo tree of up to five levels and
 * shows it in a dialog. The two tree-click listeners write the chosen path into the select_
 * fields. The save button is enabled only when both a real area and a non-blank name are present.
 */
package cn.galnefen.rededu.boot.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.MedicalApplication;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.accountoperate.activity.LoginActivity;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.boot.bean.StaffUserInfo;
import cn.galnefen.rededu.boot.staffboot.StaffBootloader;
import cn.galnefen.rededu.im.OrganizationConstant;
import cn.galnefen.rededu.im.activity.IdentityVerifyActivity;
import cn.galnefen.rededu.im.adapter.TreeAdapter;
import cn.galnefen.rededu.im.adapter.TreeRecyclerViewAdapter;
import cn.galnefen.rededu.im.tree.CityNo;
import cn.galnefen.rededu.im.tree.Node;
import cn.galnefen.rededu.meeting.meetingManage.MedicalMeetingManage;
import cn.galnefen.rededu.util.CommonUtil;
import cn.galnefen.rededu.util.CustomDialog;
import cn.galnefen.rededu.util.CustomToast;
import cn.obvolor.datacenter.JasCenter.GetUserInfo;
import cn.obvolor.datacenter.JasCenter.data.UserInfo;
import cn.obvolor.datacenter.JecCenter.GetOuterEnterpriseStructureList;
import cn.obvolor.datacenter.JecCenter.SetOuterContactInfo;
import cn.obvolor.datacenter.JecCenter.data.EnterpriseAllStructures;
import cn.obvolor.datacenter.JecCenter.data.Groups;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.HttpErrorCode;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
@NBSInstrumented
public class PerfectInfoActivity extends BaseActivity {

	public NBSTraceUnit _nbs_trace;

	public final String TAG = "PerfectInfoActivity";

	/**
	 * Handler message code posted by authenticate's success callback so that the guarantor
	 * TextViews are refreshed through mHandler.
	 */
	private static final int MSG_GET_USER_INFO = 100;
	private Button btn_save;
	private EditText et_participate_name;
	private TextView areaName;
	private TextView guarantorNameTv;
	private TextView guarantorPhoneTv;
	private Button btn_back;
	private RelativeLayout ll_area;

	private int selectPosition = 0;
	private String groupName = "";
	private String personalName = "";
	private String newSetNickName = "";

	/**
	 * Set in onCreate from whether both a stored group path and a parsed personal name exist, and
	 * set again by setContactInfo's callbacks.
	 */
	private boolean completeFlag = true;
	private String select_groupId = "";
	private String select_firstGroup = ""; // 用来展示的看的区域组织名称
	private String select_secondGroup = ""; // 用来展示的看的区域组织名称
	private String select_thirdGroup = ""; // 用来展示的看的区域组织名称
	private String select_fourthGroup = ""; // 用来展示的看的区域组织名称
	private String select_fiveGroup = ""; // 用来展示的看的区域组织名称

	/**
	 * The area-picker dialog last built by showSelectAreaDialog; updateUI dismisses it once a
	 * selection is made.
	 */
	AlertDialog dialog;
	// 保证人姓名
	private String guarantorName;
	// 保证人电话
	private String guarantorPhone;
	// 当前登陆用户的 手机号
	private String staffPhone;
	// 当前登陆用户 信息
	private UserInfo userInfo;

	/**
	 * Listener 1 records a node and then its ancestors and only updates the label at a leaf;
	 * listener 2 makes the tapped node, leaf or not, the final selection.
	 */
	private TreeRecyclerViewAdapter.OnTreeNodeClickListener mOnTreeNodeClickListener;
	private TreeRecyclerViewAdapter.OnTreeNodeClickListener2 mOnTreeNodeClickListener2;
	RecyclerView mRecyclerView;// 组织结构树 RecyclerView
	/**
	 * Root list of the organization tree; getEnterpriseStructureList clears and refills it before
	 * each dialog is shown.
	 */
	List<CityNo> mData = new ArrayList<CityNo>();
	private TreeAdapter adapter;
	private Button rightArrowBtn;// 项目模式向右的箭头
	/**
	 * Intent extra keys; onCreate reads the guarantor name, the guarantor phone and the staff
	 * phone using the last three.
	 */
	public static final String FROM_SPLASH_OR_LOGIN_ACTIVITY = "FROM_SPLASH_OR_LOGIN_ACTIVITY";
	// 保证人姓名
	public static final String GUARANTOR_NAME = "GUARANTOR_NAME";
	// 保证人电话
	public static final String GUARANTOR_PHOEN = "GUARANTOR_PHOEN";
	// 参会人电话
	public static final String STAFF_PHONE = "STAFF_PHONE";

	/**
	 * Both tree listeners are built here because each one writes the select_ fields and areaName
	 * of this instance.
	 */
	public PerfectInfoActivity() {
		mOnTreeNodeClickListener = new TreeRecyclerViewAdapter.OnTreeNodeClickListener() {
			@Override
			public void onClick(Node node, int position) {
				// The ancestors' names are recorded first, so the path is the tapped node's own branch.
				if (node.getParent() != null) {
					onClick(node.getParent(), position);
				}
				// Only levels 0 to 4 are recorded; a node at any deeper level changes none of the
				// select_ fields.
				int level = node.getLevel();
				String name = node.getName();
				String id = node.getId();
				List<Node> mChild = node.getChildren();
				// 记录所点击节点的级别信息
				if (level == 0) {
					select_firstGroup = name;
					select_groupId = id;
				} else if (level == 1) {
					select_secondGroup = name;
					select_groupId = id;
				} else if (level == 2) {
					select_thirdGroup = name;
					select_groupId = id;
				} else if (level == 3) {
					select_fourthGroup = name;
					select_groupId = id;
				} else if (level == 4) {
					select_fiveGroup = name;
					select_groupId = id;
				}
				// 如果是末级，点击后需要赋值
				if (mChild != null && mChild.size() == 0) {
					// The label is rebuilt only at a leaf, and deeper levels are cleared first.
					// For example, tapping a level-1 leaf under root "A" named "B" first records
					// "A" through the parent call, then shows "A/B" and clears levels 3 to 5.
					if (level == 0) {
						select_secondGroup = "";
						select_thirdGroup = "";
						select_fourthGroup = "";
						select_fiveGroup = "";
						areaName.setText(select_firstGroup);
					} else if (level == 1) {
						select_thirdGroup = "";
						select_fourthGroup = "";
						select_fiveGroup = "";
						areaName.setText(select_firstGroup + "/" + select_secondGroup);
					} else if (level == 2) {
						select_fourthGroup = "";
						select_fiveGroup = "";
						areaName.setText(select_firstGroup + "/" + select_secondGroup + "/" + select_thirdGroup);
					} else if (level == 3) {
						select_fiveGroup = "";
						areaName.setText(
								select_firstGroup + "/" + select_secondGroup + "/" + select_thirdGroup + "/" + select_fourthGroup);
					} else if (level == 4) {
						areaName.setText(select_firstGroup + "/" + select_secondGroup + "/" + select_thirdGroup + "/" + select_fourthGroup + "/" + select_fiveGroup);
					}

					// Runs only for a leaf, so an ancestor visited by the recursive call above
					// never updates the button or closes the dialog, because that ancestor has
					// children.
					updateUI();
				}
			}
		};
		// The parent is passed to listener 1 and not to this one. Parents have children, so that
		// call only records the ancestor names and ids without touching the label. The tapped
		// node's own id is assigned last, so it wins.
		mOnTreeNodeClickListener2 = new TreeRecyclerViewAdapter.OnTreeNodeClickListener2() {

			@Override
			public void onClick(Node node, int position) {
				// The ancestors' names are recorded first, so the path is the tapped node's own branch.
				if (node.getParent() != null) {
					mOnTreeNodeClickListener.onClick(node.getParent(), position);
				}
				int level = node.getLevel();
				String name = node.getName();
				String id = node.getId();
				// Each branch stores this level's name, blanks every deeper level and shows the
				// path down to this node. For example, a level-2 node "C" under "A/B" shows
				// "A/B/C" and clears the fourth and fifth names.
				if (level == 0) {
					select_firstGroup = name;
					select_secondGroup = "";
					select_thirdGroup = "";
					select_fourthGroup = "";
					select_fiveGroup = "";
					select_groupId = id;
					areaName.setText(select_firstGroup);
				} else if (level == 1) {
					select_secondGroup = name;
					select_thirdGroup = "";
					select_fourthGroup = "";
					select_fiveGroup = "";
					select_groupId = id;
					areaName.setText(select_firstGroup + "/" + select_secondGroup);
				} else if (level == 2) {
					select_thirdGroup = name;
					select_fourthGroup = "";
					select_fiveGroup = "";
					select_groupId = id;
					areaName.setText(select_firstGroup + "/" + select_secondGroup + "/" + select_thirdGroup);
				} else if (level == 3) {
					select_fourthGroup = name;
					select_fiveGroup = "";
					select_groupId = id;
					areaName.setText(select_firstGroup + "/" + select_secondGroup + "/" + select_thirdGroup + "/" + select_fourthGroup);
				} else if (level == 4) {
					select_fiveGroup = name;
					select_groupId = id;
					areaName.setText(select_firstGroup + "/" + select_secondGroup + "/" + select_thirdGroup + "/" + select_fourthGroup + "/" + select_fiveGroup);
				}
				// Called for every level, including nodes deeper than 4, which change nothing
				// above and only re-check the button and close the dialog.
				updateUI();
			}
		};

	}

	/**
	 * Runs after a tree selection. It switches the label to the selected colour, applies the same
	 * save-button rule as initWidget, and closes the picker dialog if it is showing.
	 */
	private void updateUI() {
		CustomLog.i(TAG, "updateUI()");
		// 改成深灰色
		areaName.setTextColor(Color.parseColor("#FF666666"));
		// The save button is enabled only when the label is neither empty nor the "please select
		// area" placeholder and the trimmed name is not blank.
		if (!TextUtils.isEmpty(areaName.getText().toString()) && !getString(R.string.please_select_area).equals(areaName.getText().toString())
				&& !TextUtils.isEmpty(et_participate_name.getText().toString().trim())) {
			btn_save.setBackgroundResource(R.drawable.button_selector);
			btn_save.setClickable(true);
		} else {
			btn_save.setBackgroundResource(R.drawable.button_btn_notclick);
			btn_save.setClickable(false);
		}
		if ((dialog != null) && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	/**
	 * The stored group names and id are read before initWidget, because initWidget shows groupName
	 * and personalName from these fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_info);
		// 接收登录页面传递过来的 保证人姓名和电话
		guarantorName = getIntent().getStringExtra(GUARANTOR_NAME);
		guarantorPhone = getIntent().getStringExtra(GUARANTOR_PHOEN);
		staffPhone = getIntent().getStringExtra(STAFF_PHONE);
		CustomLog.i(TAG, "guarantorName = " + guarantorName + " | guarantorPhone = " + guarantorPhone + " | staffPhone = " + staffPhone);
		// 回显区域配置信息
		String firstGroup = AccountManager.getInstance(this).getFirstGroup();
		String secondGroup = AccountManager.getInstance(this).getSecondGroup();
		String thirdGroup = AccountManager.getInstance(this).getThirdGroup();
		String fourthGroup = AccountManager.getInstance(this).getFourthGroup();
		String fiveGroup = AccountManager.getInstance(this).getFiveGroup();
		String groupId = AccountManager.getInstance(this).getGroupId();

		// Each stored level is appended independently. With first "A", an empty second and third
		// "C", groupName becomes "A/C", while getOutSideStaffCompany would stop at "A".
		if (!TextUtils.isEmpty(firstGroup)) {
			select_firstGroup = firstGroup;
			groupName += firstGroup;
		}
		if (!TextUtils.isEmpty(secondGroup)) {
			select_secondGroup = secondGroup;
			groupName += "/" + secondGroup;
		}
		if (!TextUtils.isEmpty(thirdGroup)) {
			select_thirdGroup = thirdGroup;
			groupName += "/" + thirdGroup;
		}
		if (!TextUtils.isEmpty(fourthGroup)) {
			select_fourthGroup = fourthGroup;
			groupName += "/" + fourthGroup;
		}
		if (!TextUtils.isEmpty(fiveGroup)) {
			select_fiveGroup = fiveGroup;
			groupName += "/" + fiveGroup;
		}
		if (!TextUtils.isEmpty(groupId)) {
			select_groupId = groupId;
		}
		String nickName = AccountManager.getInstance(this).getAccountInfo().getNickName();
		// The stored nickname is expected as "prefix-name", the form setContactInfo creates. For
		// "AB-Tom", personalName is "Tom"; for "A-B-C" it is "B"; without a "-" it stays empty.
		if (!TextUtils.isEmpty(nickName) && nickName.contains("-")) {
			String[] strs = nickName.split("-");
			if (strs.length >= 2) {
				personalName = strs[1];
			}
		}
		// True only when both a stored group path and a parsed personal name exist.
		completeFlag = !(TextUtils.isEmpty(groupName) || TextUtils.isEmpty(personalName));
		// 初始化控件
		initWidget();
		CustomLog.i(TAG, "groupName =" + groupName + ", nickName =" + nickName);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * authenticate runs on every resume, not only on creation, so the guarantor data is re-fetched
	 * each time the page comes back to the front.
	 */
	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		CustomLog.i(TAG, "onResume()");
		authenticate();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	/**
	 * Created with the no-argument constructor while the activity is being built, so it delivers
	 * messages on that thread's looper, where the TextViews can be updated.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_GET_USER_INFO) {
				// 设置保证人姓名和电话号码
				guarantorNameTv.setText(guarantorName);
				guarantorPhoneTv.setText(guarantorPhone);
			}
		}
	};

	private GetUserInfo getUserInfo;

	/**
	 * Starts a user-info request with the stored token. On success it caches the user info and
	 * replaces the guarantor and staff values that came from the intent. On failure it only logs.
	 */
	private void authenticate() {
		CustomLog.d(TAG, "authenticate");
		getUserInfo = new GetUserInfo() {
			@Override
			protected void onSuccess(UserInfo info) {
				super.onSuccess(info);
				CustomLog.d(TAG, "getUserInfo, onSuccess");
				userInfo = info;
				// The full user info is written to the StaffBootloader cache before the fields are
				// read from it.
				StaffBootloader.getInstance(getApplicationContext()).writeUserInfoCache(userInfo);
				guarantorName = userInfo.getGuarantorName();
				guarantorPhone = userInfo.getGuarantorMobile();
				staffPhone = userInfo.getMobile();
				// The views are not touched in this callback; the message to mHandler moves that
				// update onto the handler's thread.
				Message msg = new Message();
				msg.what = MSG_GET_USER_INFO;
				mHandler.sendMessage(msg);
			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				super.onFail(statusCode, statusInfo);
				CustomLog.e(TAG, "getUserInfo, onFail, statusCode =" + statusCode + ", statusInfo =" + statusInfo);
			}
		};
		getUserInfo.getUserInfo(AccountManager.getInstance(this).getToken());
	}

	/**
	 * 初始化控件
	 *
	 */
	private void initWidget() {
		CustomLog.i(TAG, "initWidget()");
		// The views must be bound here before handleProjectModeUI and the save-button check below,
		// which both use them.
		btn_back = (Button) findViewById(R.id.btn_back);
		ll_area = (RelativeLayout) findViewById(R.id.ll_area);
		areaName = (TextView) findViewById(R.id.tv_area_name);
		guarantorNameTv = (TextView) findViewById(R.id.tv_guarantor_name);
		guarantorPhoneTv = (TextView) findViewById(R.id.et_guarantor_phone);
		et_participate_name = (EditText) findViewById(R.id.et_participate_name);
		btn_save = (Button) findViewById(R.id.btn_save);

		rightArrowBtn = (Button) findViewById(R.id.modify_btn);

		btn_back.setOnClickListener(mbtnHandleEventListener);
		btn_save.setOnClickListener(mbtnHandleEventListener);
		// 设置保证人和电话
		guarantorNameTv.setText(guarantorName);
		guarantorPhoneTv.setText(guarantorPhone);

		// Shows the stored path in the selected colour, or the placeholder in a lighter colour
		// when nothing is stored.
		if (!TextUtils.isEmpty(groupName)) {
			areaName.setText(groupName);
			areaName.setTextColor(Color.parseColor("#FF666666"));
		} else {
			areaName.setText(getResources().getString(R.string.please_select_area));
			areaName.setTextColor(Color.parseColor("#c8cacc"));
		}

		// Outside project mode this replaces the label set just above with the guarantor's company
		// and leaves the area row without its click listener.
		handleProjectModeUI();

		if (!TextUtils.isEmpty(personalName)) {
			et_participate_name.setText(personalName);
			// The cursor is moved to the end only for names of at most four characters; longer
			// names keep the default cursor position.
			if (personalName.length() <= 4) {
				et_participate_name.setSelection(personalName.length());
			}
			et_participate_name.setTextColor(Color.parseColor("#FF666666"));
		}

		// Only afterTextChanged is used, to re-check the save-button rule after each edit of the
		// name.
		et_participate_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(areaName.getText().toString()) && !getString(R.string.please_select_area).equals(areaName.getText().toString())
						&& !TextUtils.isEmpty(et_participate_name.getText().toString().trim())) {
					btn_save.setBackgroundResource(R.drawable.button_selector);
					btn_save.setClickable(true);
				} else {
					btn_save.setBackgroundResource(R.drawable.button_btn_notclick);
					btn_save.setClickable(false);
				}
			}
		});
		// Sets the starting button state, because the watcher above fires only on later edits.
		if (!TextUtils.isEmpty(areaName.getText().toString()) && !getString(R.string.please_select_area).equals(areaName.getText().toString())
				&& !TextUtils.isEmpty(et_participate_name.getText().toString().trim())) {
			btn_save.setBackgroundResource(R.drawable.button_selector);
			btn_save.setClickable(true);
		} else {
			btn_save.setBackgroundResource(R.drawable.button_btn_notclick);
			btn_save.setClickable(false);
		}
	}

	/**
	 * 根据组织模式处理相关UI
	 *
	 */
	private void handleProjectModeUI() {
		// Guarantee mode "1" is project mode: the area row is made tappable and the arrow is
		// shown. In any other mode the area is fixed to the guarantor's company and the arrow is
		// hidden.
		if (AccountManager.getInstance(getApplicationContext()).getGuaranteeMode().equals(String.valueOf(1))) {
			ll_area.setOnClickListener(mbtnHandleEventListener);
			rightArrowBtn.setVisibility(View.VISIBLE);
		} else {
			String guarantorCompany = AccountManager.getInstance(getApplicationContext()).getGuarantorCompany();
			CustomLog.i(TAG, "guarantorCompany = " + guarantorCompany);
			areaName.setText(guarantorCompany);
			rightArrowBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles the back button, the save button and the area row; the area row only gets its
	 * listener in project mode.
	 */
	@Override
	public void todoClick(int id) {
		super.todoClick(id);
		switch (id) {
			case R.id.btn_back:
				// 点击左上角返回的时候，直接回到登陆页面
				Intent intent = new Intent();
				// Back always returns to the login page and finishes this page instead of going
				// back in the task stack.
				intent.setClass(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.btn_save:
				// The name is taken untrimmed, although the button rule checks only its trimmed
				// form.
				String staffTrueName = et_participate_name.getText().toString();// 昵称
				// The group id depends on the mode (see getGroupIdByMode), while all five selected
				// names are passed in every mode.
				StaffUserInfo staffUserInfo = new StaffUserInfo(staffTrueName, getGroupIdByMode(), select_firstGroup, select_secondGroup,
						select_thirdGroup, select_fourthGroup, select_fiveGroup, guarantorName, guarantorPhone);
				// 获取参会人 所在企业、phone
				String outSideStaffCompany = getOutSideStaffCompany();
				// company and phone are set after construction; phone is the staff mobile, either
				// from the intent or from the latest authenticate result.
				staffUserInfo.company = outSideStaffCompany;
				staffUserInfo.phone = staffPhone;

				Bundle bun = new Bundle();
				bun.putSerializable(IdentityVerifyActivity.INTENT_KEY_DATA_STAFF_INFO, staffUserInfo);
				// the submit page of the outside staff sends it for review
				startActivity(new Intent(this, IdentityVerifyActivity.class).putExtras(bun)
						.putExtra(IdentityVerifyActivity.INTENT_KEY_PAGE_TYPE, IdentityVerifyActivity.PAGE_TYPE_OUTSIDE_STAFF_SUBMIT));
				break;
			// In project mode the area row fetches a fresh structure on every tap and only opens
			// the dialog once that fetch succeeds.
			case R.id.ll_area:
				getEnterpriseStructureList();
				break;
		}
	}

	/**
	 * Does nothing outside project mode. Otherwise it resets the label and the five names but
	 * leaves select_groupId unchanged.
	 */
	private void clearSelectInfo() {
		if (!projectMode()) {
			return;
		}
		areaName.setText("请选择单位");
		select_firstGroup = "";
		select_secondGroup = "";
		select_thirdGroup = "";
		select_fourthGroup = "";
		select_fiveGroup = "";
	}

	/**
	 * 根据组织模式获取组ID：项目模式取所选组织，否则取保证人所在组织
	 *
	 * @return
	 */
	private String getGroupIdByMode() {
		// In project mode this returns the picked node's id (or the stored one from onCreate);
		// otherwise it returns the guarantor's group id.
		String guarantorGroupId = AccountManager.getInstance(getApplicationContext()).getGuarantorGroupId();
		return projectMode() ? select_groupId : guarantorGroupId;
	}

	/**
	 * 判断当前组织架构关系是否为项目模式 true 代表为项目模式.
	 *
	 */
	private boolean projectMode() {
		boolean projectMode = AccountManager.getInstance(getApplicationContext()).getGuaranteeMode().equals(String.valueOf(1));
		CustomLog.i(TAG, "当前是否为项目模式 = " + projectMode);
		return projectMode;
	}

	/**
	 * 获取外围人员所在公司
	 *
	 */
	private String getOutSideStaffCompany() {
		// In project mode the company is the selected path joined with "/"; otherwise it is the
		// guarantor's company from AccountManager.
		String companyName;
		if (projectMode()) {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(select_firstGroup);
			// Each level is added only if every level above it is non-empty, so the first empty
			// level ends the path. For example, "A", "B", "", "D" gives "A/B".
			if (!TextUtils.isEmpty(select_secondGroup)) {
				stringBuilder.append("/" + select_secondGroup);
				if (!TextUtils.isEmpty(select_thirdGroup)) {
					stringBuilder.append("/" + select_thirdGroup);
					if (!TextUtils.isEmpty(select_fourthGroup)) {
						stringBuilder.append("/" + select_fourthGroup);
						if (!TextUtils.isEmpty(select_fiveGroup)) {
							stringBuilder.append("/" + select_fiveGroup);
						}
					}
				}
			}
			companyName = stringBuilder.toString();
		} else {
			// 这里的外围人员所在企业 设置为保证人的所在单位
			companyName = AccountManager.getInstance(getApplicationContext()).getGuarantorCompany();
		}
		CustomLog.i(TAG, "companyName = " + companyName);
		return companyName;
	}

	/**
	 * 展示提示对话框
	 *
	 */
	private void showTipDialog() {
		// The OK button only closes the dialog; the cancel button closes it and then exits the
		// application.
		CustomLog.i(TAG, "showTipDialog()");
		final CustomDialog dialog = new CustomDialog(this);
		dialog.setOkBtnOnClickListener(new CustomDialog.OKBtnOnClickListener() {
			@Override
			public void onClick(CustomDialog diag) {
				dialog.dismiss();
			}
		});
		dialog.setCancelBtnOnClickListener(new CustomDialog.CancelBtnOnClickListener() {
			@Override
			public void onClick(CustomDialog diag) {
				dialog.dismiss();
				MedicalApplication.shareInstance().exit();
			}
		});
		dialog.setTip(getString(R.string.please_set_personal_information_first));
		dialog.setOkBtnText(getString(R.string.my_setting));
		dialog.setCancelBtnText(getString(R.string.quit));
		dialog.show();
	}

	/**
	 * 展示选择区域对话框
	 */
	private void showSelectAreaDialog() {
		// Inflates the tree layout, sets up its RecyclerView before the dialog is created and
		// stores the dialog in the field that updateUI dismisses.
		CustomLog.i(TAG, "showSelectAreaDialog()");
		// 创建AlertDialog构建器
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 加载布局文件，生成view视图对象
		View view = LayoutInflater.from(this).inflate(R.layout.tree_view_dialog, null);
		builder.setView(view);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
		initDialogView();
		// The window size is changed after show(). For example, a display 1920 pixels high and
		// 1080 wide gives a dialog 1248 by 1026.
		dialog = builder.create();
		dialog.show();

		Window window = dialog.getWindow();
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.height = (int) (display.getHeight() * 0.65); // 高度设置为屏幕的0.65
		lp.width = (int) (display.getWidth() * 0.95); // 宽度设置为屏幕的0.95
		window.setAttributes(lp);
	}

	/**
	 * 将展示树形组织结构的RecyclerView放置到弹框中
	 */
	private void initDialogView() {
		// 设置布局管理器
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		// Vertical list with fixed size and 300 ms change and move animations for expanding and
		// collapsing the tree.
		linearLayoutManager.setAutoMeasureEnabled(true);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.getItemAnimator().setChangeDuration(300);
		mRecyclerView.getItemAnimator().setMoveDuration(300);

		// If the TreeAdapter constructor throws IllegalAccessException, only the stack trace is
		// printed and this RecyclerView gets no adapter or listeners.
		try {
			adapter = new TreeAdapter<>(mRecyclerView, this, mData, mData.size());
			mRecyclerView.setAdapter(adapter);
			adapter.setOnTreeNodeClickListener(mOnTreeNodeClickListener);
			adapter.setOnTreeNodeClickListener2(mOnTreeNodeClickListener2);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取区城配置结构
	 */
	private void getEnterpriseStructureList() {
		// Fetches the organization structure with the stored token, turns it into the CityNo tree
		// in mData and opens the picker. A cancellable loading view is shown while the request
		// runs.
		CustomLog.i(TAG, "getEnterpriseStructureList()");
		GetOuterEnterpriseStructureList getEnterpriseStructureList = new GetOuterEnterpriseStructureList() {

			@Override
			protected void onSuccess(EnterpriseAllStructures obj) {
				super.onSuccess(obj);
				removeLoadingView();
				CustomLog.d(TAG, "getStructureListByGzip, onSuccess, size =" + obj.allStructures.size());
				removeLoadingView();
				// Cleared first so that repeated taps rebuild the tree instead of adding duplicate
				// roots.
				mData.clear();
				for (int i = 0; i < obj.allStructures.size(); i++) {
					CityNo nodeOne = new CityNo();
					// Only a root with an empty id gets the fixed code "11"; nodes at lower levels
					// with an empty id are left without a code.
					nodeOne.setCode(obj.allStructures.get(i).getId().equals("") ? "11" : obj.allStructures.get(i).getId());
					nodeOne.setRegion(obj.allStructures.get(i).getName());
					List<CityNo> mListTow = new ArrayList<CityNo>();
					List<Groups> groups = obj.allStructures.get(i).getGroups();
					for (int k = 0; k < groups.size(); k++) {
						CityNo nodeTow = new CityNo();
						// Levels two to five share one pattern: copy the id when it is non-empty,
						// copy the name, and attach the children built from that group's
						// sub-groups.
						if (!groups.get(k).getId().equals("")) {
							nodeTow.setCode(groups.get(k).getId());
						}
						nodeTow.setRegion(groups.get(k).getName());
						mListTow.add(nodeTow);
						List<CityNo> mListThree = new ArrayList<CityNo>();
						List<Groups> groups3 = groups.get(k).getGroups();
						for (int m = 0; m < groups3.size(); m++) {
							CityNo nodeThree = new CityNo();
							if (!groups3.get(m).getId().equals("")) {
								nodeThree.setCode(groups3.get(m).getId());
							}
							nodeThree.setRegion(groups3.get(m).getName());
							mListThree.add(nodeThree);
							List<CityNo> mListFour = new ArrayList<CityNo>();
							List<Groups> groups4 = groups3.get(m).getGroups();

							for(int n=0;n<groups4.size();n++){

								CityNo nodeFour = new CityNo();
								if (!groups4.get(n).getId().equals("")) {
									nodeFour.setCode(groups4.get(n).getId());
								}
								nodeFour.setRegion(groups4.get(n).getName());
								mListFour.add(nodeFour);

								List<CityNo> mListFive = new ArrayList<CityNo>();
								List<Groups> groups5 = groups4.get(n).getGroups();
								for(int childIndex=0;childIndex<groups5.size();childIndex++){
									CityNo nodeFive = new CityNo();
									if (!groups5.get(childIndex).getId().equals("")) {
										nodeFive.setCode(groups5.get(childIndex).getId());
									}
									nodeFive.setRegion(groups5.get(childIndex).getName());
									mListFive.add(nodeFive);
								}
								// mListFour.get(n) is the nodeFour just added, so this attaches
								// the fifth-level children to that node; the same holds for the
								// third- and second-level calls below.
								mListFour.get(n).setRegionEntitys(mListFive);

							}

							mListThree.get(m).setRegionEntitys(mListFour);
						}
						mListTow.get(k).setRegionEntitys(mListThree);
					}
					nodeOne.setRegionEntitys(mListTow);
					mData.add(nodeOne);
				}
				// The dialog is opened only on success and always reflects the freshly rebuilt
				// mData.
				showSelectAreaDialog();
			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				super.onFail(statusCode, statusInfo);
				CustomLog.e(TAG, "getStructureListByGzip, onFail, statusCode =" + statusCode + ", statusInfo =" + statusInfo);
				removeLoadingView();
				// Network-type errors and a network type of -1 share the same connection toast;
				// any other failure shows a toast that includes the status code.
				if (HttpErrorCode.checkNetworkError(statusCode)) {
					CustomToast.show(getApplicationContext(), "网络不给力，请检查网络！", 1);
					return;
				}
				if (CommonUtil.getNetWorkType(getApplicationContext()) == -1) {
					CustomToast.show(getApplicationContext(), "网络不给力，请检查网络！", 1);
					return;
				}
				CustomToast.show(getApplicationContext(), "组织架构数据获取失败=" + statusCode, 1);
			}
		};

		// Cancelling the loading view also cancels the pending structure request.
		showLoadingView("请求中", new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				getEnterpriseStructureList.cancel();
			}
		});
		// The token and the fixed "RedEdu" string are the only arguments passed to the request.
		getEnterpriseStructureList.getOuterStructureList(AccountManager.getInstance(getApplicationContext()).getToken(), "RedEdu");

	}

	/**
	 * 设置联系人信息
	 */
	private void setContactInfo(String name, String groupId, String firstGroup, String secondGroup, String thirdGroup, String fourthGroup, String fiveGroup) {

		// Sends the name and organization path to the server with a nickname built below. On
		// success it updates the meeting manager, the account name and the stored organization,
		// then closes the page.
		CustomLog.i(TAG, "setContactInfo(), name =" + name + ", groupId =" + groupId + ", firstGroup =" + firstGroup + ", secondGroup =" + secondGroup
				+ ", thirdGroup =" + thirdGroup);

		SetOuterContactInfo setContactInfo = new SetOuterContactInfo() {
			@Override
			protected void onSuccess(String obj) {
				super.onSuccess(obj);
				CustomLog.d(TAG, "setContactInfo, onSuccess");

				// The new nickname goes to the meeting manager with the account's nube and token
				// before the account name and organization are stored locally.
				String userName = AccountManager.getInstance(getApplicationContext()).getAccountInfo().getNube();
				String token = AccountManager.getInstance(getApplicationContext()).getToken();
				MedicalMeetingManage.getInstance().setCurrentUser(userName, newSetNickName, token);

				removeLoadingView();
				CustomToast.show(getApplicationContext(), "修改成功", 1);
				// 更新AccountBeanInfo 的个人信息
				AccountManager.getInstance(getApplicationContext()).updateAccountName(newSetNickName);

				// 设置 选择的区域组织 信息
				AccountManager.getInstance(getApplicationContext()).setOrganizationInfo(select_firstGroup, select_secondGroup, select_thirdGroup,
						select_fourthGroup, select_fiveGroup, select_groupId);
				// finish() runs only on success; on failure the page stays open with a toast
				// shown.
				completeFlag = true;
				finish();
			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				super.onFail(statusCode, statusInfo);
				CustomLog.e(TAG, "setContactInfo, onFail, statusInfo =" + statusInfo + ", statusCode =" + statusCode);
				completeFlag = false;
				removeLoadingView();
				if (HttpErrorCode.checkNetworkError(statusCode)) {
					CustomToast.show(getApplicationContext(), "网络不给力，请检查网络！", 1);
					return;
				}
				if (CommonUtil.getNetWorkType(getApplicationContext()) == -1) {
					CustomToast.show(getApplicationContext(), "网络不给力，请检查网络！", 1);
					return;
				}
				CustomToast.show(getApplicationContext(), "参会名称设置失败=" + statusCode, 1);
			}

		};
		// Cancelling the loading view also cancels the contact-info request.
		showLoadingView("提交中", new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				setContactInfo.cancel();
			}
		});
		// 请求设置接口，将设置的位置和名称保存到服务器上
		String token = AccountManager.getInstance(getApplicationContext()).getToken();
		// Looks up firstGroup in OrganizationConstant.firstGroups so that its short form at the
		// same index can be used as the nickname prefix.
		int index = -1;
		for (int i = 0; i < OrganizationConstant.firstGroups.length; i++) {
			if (OrganizationConstant.firstGroups[i].equals(firstGroup)) {
				index = i;
				break;
			}
		}
		// Prefix rule: a known group uses its short form; otherwise the first two characters are
		// used, or the whole name if it is two characters or fewer. For example, an unknown "ABCD"
		// with name "Tom" gives "AB-Tom", which onCreate later splits back to "Tom".
		if (index != -1) {
			newSetNickName = OrganizationConstant.firstGroup_briefs[index] + "-" + name;
		} else if (firstGroup.length() > 2) {
			newSetNickName = firstGroup.substring(0, 2) + "-" + name;
		} else {
			newSetNickName = firstGroup + "-" + name;
		}
		// newSetNickName is kept in a field because the success callback reads it after the
		// request completes.
		setContactInfo.setOuterContactInfo(token, newSetNickName, groupId, firstGroup, secondGroup, thirdGroup, fourthGroup, fiveGroup,
				"RedEdu");

	}

	/**
	 * The key action is recorded for tracing before normal key handling; the result of super is
	 * returned unchanged.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Tracing begin and end calls wrap the superclass restart.
	 */
	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	/**
	 * The activity start is reported to the state monitor before super.onStart, and start-end
	 * tracing is recorded after it.
	 */
	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	/**
	 * The stop is reported to the state monitor before the superclass handles it.
	 */
	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}
}
