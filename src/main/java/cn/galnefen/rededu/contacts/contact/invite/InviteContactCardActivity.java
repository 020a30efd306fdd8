package cn.galnefen.rededu.contacts.contact.invite;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.HomeActivity;
import cn.galnefen.rededu.MedicalApplication;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.contacts.EmergencyContactManager;
import cn.galnefen.rededu.contacts.contact.interfaces.Contact;
import cn.galnefen.rededu.contacts.contact.manager.ContactManager;
import cn.galnefen.rededu.im.activity.ChatActivity;
import cn.galnefen.rededu.im.agent.IMCommunicateManager;
import cn.galnefen.rededu.im.view.RoundImageView;
import cn.galnefen.rededu.contacts.contact.diaplayImageListener.DisplayImageListener;
import cn.galnefen.rededu.util.CommunicateDialog;
import cn.galnefen.rededu.util.CustomToast;
import cn.obvolor.datacenter.JecCenter.SearchMobile;
import cn.obvolor.datacenter.JecCenter.data.JecUserInfo;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class InviteContactCardActivity extends BaseActivity {

	public NBSTraceUnit _nbs_trace;

	/**
	 * Fully qualified class name, used as the tag for every CustomLog call here.
	 */
	private final String TAG = getClass().getName();

	/**
	 * What this extra holds depends on KEY_TYPE: a mobile number string for TYPE_ENTERPRISE and
	 * TYPE_PERSON, or a serialized Contact for TYPE_INVITE.
	 */
	public static final String KEY_DATA = "key_data";
	/**
	 * Intent extra that picks the card mode; onCreate falls back to TYPE_ENTERPRISE when it is
	 * absent.
	 */
	public static final String KEY_TYPE = "key_type";
	/**
	 * Nube to look up, read only when the KEY_DATA mobile is empty.
	 */
	public static final String KEY_DATA_NUBE = "KEY_DATA_NUBE";

	/**
	 * 企业通讯录
	 */
	public static final int TYPE_ENTERPRISE = 1;
	/**
	 * 个人通讯录
	 */
	public static final int TYPE_PERSON = 2;
	/**
	 * Card built from a Contact passed in the intent, with no server lookup; it shows the
	 * add-friend row.
	 */
	public static final int TYPE_INVITE = 3;

	/**
	 * Set only by showCommunicateDialog, whose listeners dismiss the dialog through this field.
	 */
	private CommunicateDialog communicateDialog;

	/**
	 * Set by searchUserByNube when the returned user has no mobile, and left false on the
	 * mobile-lookup and invite paths. initData combines it with an enterprise type to hide the
	 * friend and message rows.
	 */
	private boolean isNoPhoneDevice;

	/**
	 * Search-type codes passed as the last argument of searchMobile, one for lookup by mobile and
	 * one for lookup by nube.
	 */
	private final String SEARCH_INFO_BY_MOBILE = "1";
	private final String SEARCH_INFO_BY_NUBE = "2";

	private String intentMobile;
	private String intentNube;
	private TextView nubeTv;

	/**
	 * Holds TYPE_ENTERPRISE, TYPE_PERSON or TYPE_INVITE; any other value makes onCreate skip both
	 * view setup and data loading.
	 */
	private int mCardType;

	/**
	 * Null until the invite extra is read or a lookup succeeds. The view-filling and click paths
	 * dereference it, so views are built only after it is set.
	 */
	private Contact contactInfo;

	private RoundImageView imageHead;
	private TextView name;
	private TextView mobile;
	private TextView companyName;
	private TextView guaranteeName;
	private Button addFriendBtn;
	private Button sendMessageBtn;
	private Button communicateBtn;
	private Button contactCardBtn;

	private RelativeLayout guaranteeRl;
	private RelativeLayout addFriendRl;
	private RelativeLayout sendmessageRl;
	private RelativeLayout audioCallRl;
	private RelativeLayout notReviewPassLayout;
	private RelativeLayout videoCallRl;

	private View lineView;
	private Button backBtn;

	private DisplayImageListener mDisplayImageListener = null;

	private Button audioCallBtn;
	/**
	 * Values of the contact's exist sign; isInMyContactBook compares against IN_MY_CONTACT only.
	 */
	private static final String NOT_IN_MY_CONTACT = "1";
	private static final String IN_MY_CONTACT = "2";
	/**
	 * Chooses the delete dialog (true) or the add dialog (false) for contactCardBtn. It starts
	 * true, and only isInMyContactBook changes it, so invite cards always get the delete dialog.
	 */
	private boolean isExist = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate, and activityCreateEndIns runs on every exit,
		// including the early finish below.
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_contactcard);

		mCardType = getIntent().getIntExtra(KEY_TYPE, TYPE_ENTERPRISE);

		CustomLog.d(TAG, "onCreate, mCardType=" + mCardType);

		// Both lookup types fetch asynchronously, and the views stay unbound until the
		// SearchMobile success callback calls initView and initData.
		if (mCardType == TYPE_ENTERPRISE || mCardType == TYPE_PERSON) {
			intentMobile = getIntent().getStringExtra(KEY_DATA);
			intentNube = getIntent().getStringExtra(KEY_DATA_NUBE);

			CustomLog.i(TAG, "onCreate, intentMobile =" + intentMobile + " | intentNube = " + intentNube);
			// A mobile takes priority over a nube when both are given; if the mobile is empty, the
			// nube lookup runs with whatever nube was passed, possibly null.
			if (!TextUtils.isEmpty(intentMobile)) {
				searchUserInfo(intentMobile);
			} else {
				searchUserByNube(intentNube);
			}
		} else if (mCardType == TYPE_INVITE) {
			contactInfo = (Contact) getIntent().getSerializableExtra(KEY_DATA);
			// With no contact there is nothing to show, so the activity finishes before any view
			// is bound.
			if (contactInfo == null) {
				CustomLog.d(TAG, "onCreate,  contactInfo 为空");
				finish();
				NBSAppInstrumentation.activityCreateEndIns();
				return;
			}
			// initView must run first, because initData writes into the widgets it binds.
			initView();

			initData();
		}
		NBSAppInstrumentation.activityCreateEndIns();
	}

	private void initView() {
		imageHead = (RoundImageView) findViewById(R.id.imagehead);
		name = (TextView) findViewById(R.id.tv_cardname);
		mobile = (TextView) findViewById(R.id.tv_mobile);
		nubeTv = (TextView) findViewById(R.id.tv_nube);

		companyName = (TextView) findViewById(R.id.tv_company_name);
		guaranteeName = (TextView) findViewById(R.id.tv_guarantee_name);
		guaranteeRl = (RelativeLayout) findViewById(R.id.rl_guarantee);

		addFriendBtn = (Button) findViewById(R.id.btn_add_friend);
		addFriendBtn.setOnClickListener(mbtnHandleEventListener);
		addFriendRl = (RelativeLayout) findViewById(R.id.rl_add_friend);

		sendMessageBtn = (Button) findViewById(R.id.btn_sendmessage);
		sendMessageBtn.setOnClickListener(mbtnHandleEventListener);
		sendmessageRl = (RelativeLayout) findViewById(R.id.rl_sendmessage);

		communicateBtn = (Button) findViewById(R.id.communicate_btn);
		communicateBtn.setOnClickListener(mbtnHandleEventListener);

		audioCallBtn = (Button) findViewById(R.id.btn_videocall);
		audioCallBtn.setOnClickListener(mbtnHandleEventListener);
		audioCallRl = (RelativeLayout) findViewById(R.id.rlcommunicate);
		videoCallRl = (RelativeLayout) findViewById(R.id.rl_videocall);

		notReviewPassLayout = (RelativeLayout) findViewById(R.id.review_not_complete_hint);

		contactCardBtn = (Button) findViewById(R.id.contactcardbtn);
		contactCardBtn.setOnClickListener(mbtnHandleEventListener);

		lineView = findViewById(R.id.v_contact_name_bottom);
		backBtn = (Button) findViewById(R.id.btncontactcardback);
		backBtn.setOnClickListener(mbtnHandleEventListener);
	}

	private void initData() {
		// Created before show is called, so the image request receives this listener rather than
		// null.
		mDisplayImageListener = new DisplayImageListener();

		name.setText(contactInfo.getName());
		mobile.setText(getNumberWithEncry());
		nubeTv.setText(contactInfo.getNubeNumber());
		companyName.setText(contactInfo.getCompany());
		// A null or empty head URL falls back to the default drawable instead of calling the image
		// loader.
		if (contactInfo.getHeadUrl() != null && !contactInfo.getHeadUrl().equalsIgnoreCase("")) {
			CustomLog.v(TAG, "显示图片");
			show(contactInfo.getHeadUrl());
		} else {
			imageHead.setImageResource(R.drawable.doctor_default);
		}

		// Invite cards offer only the add-friend row; the message and audio rows keep their space
		// but are invisible.
		if (mCardType == TYPE_INVITE) {
			addFriendRl.setVisibility(View.VISIBLE);
			sendmessageRl.setVisibility(View.INVISIBLE);
			audioCallRl.setVisibility(View.INVISIBLE);
		} else {
			// getType must hold a numeric string or parseInt throws; lookup contacts always carry
			// "1" from transferToContact. An enterprise user without a mobile loses the add-friend
			// and message rows.
			if (isNoPhoneDevice && Integer.parseInt(contactInfo.getType()) == TYPE_ENTERPRISE) {
				CustomLog.i(TAG, "isNoPhoneDevice = " + isNoPhoneDevice);
				addFriendRl.setVisibility(View.GONE);
				sendmessageRl.setVisibility(View.INVISIBLE);
				contactCardBtn.setVisibility(View.VISIBLE);
			} else {
				addFriendRl.setVisibility(View.GONE);
				audioCallRl.setVisibility(View.VISIBLE);
				// On the card for the logged-in account's own nube, the message and audio rows are
				// hidden.
				if (contactInfo.getNubeNumber().equals(AccountManager.getInstance(getApplicationContext()).getAccountInfo().getNube())){
					sendmessageRl.setVisibility(View.INVISIBLE);
					audioCallRl.setVisibility(View.INVISIBLE);
				}
			}
		}

		// Shown for every card type; its click opens the add or delete dialog, depending on
		// isExist.
		contactCardBtn.setVisibility(View.VISIBLE);

		String reviewState = contactInfo.getReviewState();
		CustomLog.i(TAG,"reviewState = "+reviewState);
		if (shouldHidePhoneCallBtn(reviewState)){
			sendmessageRl.setVisibility(View.GONE);
			audioCallRl.setVisibility(View.GONE);
			notReviewPassLayout.setVisibility(View.VISIBLE);
		}

		// These lines set the final state of the audio and video rows, replacing what the branches
		// above chose. Both are visible unless the card's nube equals the logged-in account's
		// nube, in which case both are invisible.
		audioCallRl.setVisibility(View.VISIBLE);
		videoCallRl.setVisibility(View.VISIBLE);
		if ( contactInfo.getNubeNumber() != null && contactInfo.getNubeNumber().equals( AccountManager.getInstance(getApplicationContext()).getNube() )){
			audioCallRl.setVisibility(View.INVISIBLE);
			videoCallRl.setVisibility(View.INVISIBLE);
		}else {
			audioCallRl.setVisibility(View.VISIBLE);
			videoCallRl.setVisibility(View.VISIBLE);
		}

	}

	private String getNumberWithEncry() {
		String number = contactInfo.getNumber();
		if (TextUtils.isEmpty(number)) {
			return getString(R.string.nothing);
		}

		// Masks the middle digits of an 11-character number, e.g. "13812345678" becomes
		// "138****5678". A number shorter than 11 characters is shown as it is. An empty or
		// null number shows the "nothing" string instead.
		if (number.length() < 11) {
			return number;
		}
		// Characters past the eleventh are dropped, so "138123456789" becomes "138****5678".
		return number.substring(0, 3) + "****" + number.substring(7, 11);
	}

	/**
	 * Refreshes the stored head URL and nickname of a contact already in the local store, matched
	 * by nube.
	 */
	private void updatePersonDBInfo(Contact contactInfo2) {
		EmergencyContactManager.getInstance(getApplicationContext()).updateStaffInfo(contactInfo2.getNubeNumber(),
				contactInfo2.getHeadUrl(), contactInfo2.getNickname());
	}

	/**
	 * Maps a lookup result into a Contact. The type is always "1" (enterprise), so insertDBContact
	 * and addContact take the enterprise insert. The name fills both name and nickname, the head
	 * thumbnail fills both picture and head URL, and the exist sign fills both guarantor nube and
	 * exist sign. The review state is fixed at "4".
	 */
	private Contact transferToContact(JecUserInfo jecUserInfo) {
		Contact contact = new Contact();
		contact.setName(jecUserInfo.getName());
		contact.setNickname(jecUserInfo.getName());
		contact.setNubeNumber(jecUserInfo.getNube());
		contact.setPicUrl(jecUserInfo.getHeadThumUrl());
		contact.setHeadUrl(jecUserInfo.getHeadThumUrl());
		contact.setNumber(jecUserInfo.getMobile());
		contact.setCompany(jecUserInfo.getCompany());
		contact.setType(String.valueOf(TYPE_ENTERPRISE));
		contact.setGuarantorNube(jecUserInfo.getContactExistSign());
		contact.setContactExistSign(jecUserInfo.getContactExistSign());
		contact.setReviewState(String.valueOf(4));
		return contact;
	}

	/**
	 * 查询用户信息
	 * 
	 * @param mobile
	 */
	private void searchUserInfo(final String mobile) {
		CustomLog.d(TAG, "searchUserInfo mobile=" + mobile);
		// Callback object for this one lookup; onSuccess and onFail both remove the loading view
		// before anything else.
		final SearchMobile searchUserInfo = new SearchMobile() {
			@Override
			protected void onSuccess(List<JecUserInfo> userInfos) {
				super.onSuccess(userInfos);
				CustomLog.d(TAG, "searchUserInfo success");

				removeLoadingView();
				boolean isSuccess = false;
				// Only the first match is used; an empty result list shows a failure toast and
				// closes the card.
				if (userInfos.size() > 0) {
					JecUserInfo jecUserInfo = userInfos.get(0);
					contactInfo = transferToContact(jecUserInfo);
					isSuccess = true;
				} else {
					isSuccess = false;
				}
				if (isSuccess == false) {
					CustomToast.show(getApplicationContext(), "获取名片信息失败", Toast.LENGTH_SHORT);
					CustomLog.d(TAG, "查询失败,没有找到比配到信息 inputMobile=" + mobile);
					finish();
				} else {
					if (contactInfo == null) {
						CustomLog.d(TAG, "searchUserInfo contactInfo");
						finish();
						return;
					}

					// Views are built only now that contactInfo holds the result;
					// isInMyContactBook then syncs the local store and sets isExist.
					initView();

					initData();
					isInMyContactBook();
				}

			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				super.onFail(statusCode, statusInfo);
				removeLoadingView();
				CustomToast.show(getApplicationContext(), "获取名片信息失败", Toast.LENGTH_SHORT);
				CustomLog.d(TAG, "查询失败 statusCode=" + statusCode + " statusInfo=" + statusInfo);
				finish();
			}
		};
		// The same one-element list is passed as both account arguments of searchMobile.
		List<String> accountList = new ArrayList<String>();
		accountList.add(mobile);
		// Cancelling the loading dialog calls cancel on this request.
		showLoadingView("获取中", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				searchUserInfo.cancel();
			}
		});
		// Sends the session token from AccountManager, with SEARCH_INFO_BY_MOBILE as the search
		// type.
		searchUserInfo.searchMobile(AccountManager.getInstance(MedicalApplication.shareInstance()).getToken(),
				accountList, accountList, SEARCH_INFO_BY_MOBILE);

	}

	/**
	 * Sets isExist from the server's exist sign, where "2" means the contact is in the book. It
	 * then writes the contact to the local store: an update if its nube is already there, an
	 * insert otherwise.
	 */
	private void isInMyContactBook() {
		CustomLog.i(TAG, "isInMyContactBook()");
		if (contactInfo.getContactExistSign().equals(IN_MY_CONTACT)) {
			CustomLog.i(TAG, "IN_MY_CONTACT");
			isExist = true;
		} else {
			CustomLog.i(TAG, "NOT_IN_MY_CONTACT");
			isExist = false;
		}

		if (ContactManager.getInstance(getApplicationContext()).isContactExist(contactInfo.getNubeNumber())) {
			updatePersonDBInfo(contactInfo);
		} else {
			insertDBContact();
		}
	}

	/**
	 * Inserts through the Internal variants with false as the second argument, while addContact
	 * uses the non-internal inserts. Enterprise and other types use separate insert methods.
	 */
	private void insertDBContact() {
		CustomLog.i(TAG, "insertDBContact()");
		List<Contact> contacts = new ArrayList<Contact>();
		contacts.add(contactInfo);
		if (Integer.parseInt(contactInfo.getType()) == TYPE_ENTERPRISE) {
			EmergencyContactManager.getInstance(getApplicationContext()).insertContactsInternal(contacts, false);
		} else {
			EmergencyContactManager.getInstance(getApplicationContext()).insertOutsideContactsInternal(contacts, false);
		}
	}

	/**
	 * Same flow as searchUserInfo but with SEARCH_INFO_BY_NUBE; it also records whether the user
	 * has a mobile. The parameter receives intentNube from onCreate.
	 */
	private void searchUserByNube(final String mobile) {
		CustomLog.d(TAG, "searchUserInfo mobile=" + mobile);
		final SearchMobile searchUserInfo = new SearchMobile() {
			@Override
			protected void onSuccess(List<JecUserInfo> userInfos) {
				super.onSuccess(userInfos);
				CustomLog.d(TAG, "searchUserInfo success");

				removeLoadingView();
				boolean isSuccess = false;
				if (userInfos.size() > 0) {
					JecUserInfo jecUserInfo = userInfos.get(0);
					contactInfo = transferToContact(jecUserInfo);
					// 判断是否有手机，判断能否显示拨打电话按钮
					if (TextUtils.isEmpty(jecUserInfo.getMobile())) {
						isNoPhoneDevice = true;
					} else {
						isNoPhoneDevice = false;
					}

					isSuccess = true;
				} else {
					isSuccess = false;
				}
				if (isSuccess == false) {
					CustomToast.show(getApplicationContext(), "获取名片信息失败", Toast.LENGTH_SHORT);
					CustomLog.d(TAG, "查询失败,没有找到比配到信息 intentNube=" + mobile);
					finish();
				} else {
					if (contactInfo == null) {
						CustomLog.d(TAG, "searchUserInfo contactInfo");
						finish();
						return;
					}

					initView();

					initData();
					isInMyContactBook();
				}

			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				super.onFail(statusCode, statusInfo);
				removeLoadingView();
				CustomToast.show(getApplicationContext(), "获取名片信息失败", Toast.LENGTH_SHORT);
				CustomLog.d(TAG, "查询失败 statusCode=" + statusCode + " statusInfo=" + statusInfo);
				finish();
			}
		};
		List<String> accountList = new ArrayList<String>();
		accountList.add(mobile);
		showLoadingView("获取中", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				searchUserInfo.cancel();
			}
		});
		searchUserInfo.searchMobile(AccountManager.getInstance(MedicalApplication.shareInstance()).getToken(),
				accountList, accountList, SEARCH_INFO_BY_NUBE);

	}

	/**
	 * Loads the image asynchronously into imageHead, using the application's shared display
	 * options and the listener created in initData.
	 */
	private void show(String path) {
		CustomLog.v(TAG, "pathstr=" + path);
		ImageLoader.getInstance().displayImage(path, imageHead, MedicalApplication.shareInstance().options,
				mDisplayImageListener);
	}

	@Override
	public void todoClick(final int _nID) {
		super.todoClick(_nID);

		switch (_nID) {
		case R.id.btncontactcardback: {
			finish();
			break;
		}
		case R.id.communicate_btn: {
			// callType 2 is started from communicate_btn and 3 from btn_videocall; startCall picks
			// its failure toast from these numbers.
			startCall(2);
			break;
		}
		case R.id.btn_videocall: {
			startCall(3);
			break;
		}
		
		case R.id.btn_add_friend: {
			// Stores the contact, then opens HomeActivity without finishing this card.
			addContact(contactInfo);
			startActivity(new Intent(getApplicationContext(), HomeActivity.class));
			break;
		}
		case R.id.btn_sendmessage: {
			enterChatActivity();
			break;
		}
		case R.id.contactcardbtn: {
			// isExist, set by isInMyContactBook, decides whether the dialog offers deleting or
			// adding.
			if (isExist) {
				showDeleteDialog(contactInfo);
			}else {
				showAddContactDialog(contactInfo);
			}
			
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Chooses the insert method by comparing the type string with "1"; insertDBContact parses the
	 * type as a number instead.
	 */
	private void addContact(Contact item) {
		List<Contact> contacts = new ArrayList<Contact>();
		contacts.add(item);

		if (item.getType().equals(String.valueOf(TYPE_ENTERPRISE))) {
			EmergencyContactManager.getInstance(getApplicationContext()).insertContacts(contacts);
		} else {
			EmergencyContactManager.getInstance(getApplicationContext()).insertOutsideContacts(contacts);
		}

	}

	/**
	 * Builds a full-width bottom sheet with one action and a cancel entry. Cancel closes both the
	 * sheet and this card; confirm adds the contact and opens HomeActivity.
	 */
	private void showAddContactDialog(final Contact item) {
		final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.delete_dialog, null);
		TextView dyTv = (TextView) dialogView.findViewById(R.id.dy_tv);
		dyTv.setText("添加到个人通讯录");
		TextView cancleTv = (TextView) dialogView.findViewById(R.id.cancle_tv);
		cancleTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dialog.dismiss();
				finish();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		dyTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dialog.dismiss();
				addContact(item);
				Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
				startActivity(intent);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow();
		// Clearing the decor padding and setting a MATCH_PARENT width make the sheet span the
		// screen edge to edge at the bottom.
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		dialog.show();
	}
	
	/**
	 * Uses the same bottom-sheet layout as the add dialog, but the action text comes from the
	 * layout. Confirm removes the contact and its chat session by nube and closes the card; cancel
	 * only closes the sheet.
	 */
	private void showDeleteDialog(final Contact item) {

		final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.delete_dialog, null);
		TextView dyTv = (TextView) dialogView.findViewById(R.id.dy_tv);
		TextView cancleTv = (TextView) dialogView.findViewById(R.id.cancle_tv);
		cancleTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dialog.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		dyTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dialog.dismiss();

				EmergencyContactManager.getInstance(MedicalApplication.shareInstance()).deleteContact(item);
				EmergencyContactManager.getInstance(MedicalApplication.shareInstance())
						.deleteSession(item.getNubeNumber());
				finish();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		dialog.setContentView(dialogView);
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		dialog.show();
	}

	/**
	 * 进入聊天页面
	 */
	private void enterChatActivity() {

		// A null nube and an empty nube both show the nub_exit toast instead of opening chat.
		if (contactInfo.getNubeNumber() == null) {
			CustomToast.show(this, getString(R.string.nub_exit), Toast.LENGTH_LONG);
			return;
		}
		if (contactInfo.getNubeNumber().length() == 0) {
			CustomToast.show(this, getString(R.string.nub_exit), Toast.LENGTH_LONG);
			return;
		}

		// The extras pass the contact's nube, nickname and head URL, along with the fixed values 3
		// and 1.
		Intent i = new Intent(this, ChatActivity.class);
		i.putExtra("key_notice_frame_type", 3);
		i.putExtra("key_conversation_nubes", contactInfo.getNubeNumber());
		i.putExtra("key_conversation_shortname", contactInfo.getNickname());
		i.putExtra("KEY_CONVERSATION_HEAD", contactInfo.getHeadUrl());
		i.putExtra("key_conversation_type", 1);
		startActivity(i);

	}

	private void startCall(int callType) {
		CustomLog.i(TAG, "startCall()");

		// makeCall returns a result synchronously: 0 means success, and any other value shows a
		// failure toast chosen by callType.
		int ret = IMCommunicateManager.getInstance().makeCall(contactInfo.getNubeNumber(), contactInfo.getNickname(),
				contactInfo.getHeadUrl(),
				AccountManager.getInstance(getApplicationContext()).getStaffHeadUrl(), callType);

		if (ret == 0) {
			CustomLog.i(TAG, "makeCall sync return success");
		} else {
			CustomLog.i(TAG, "makeCall sync return fail | ret = " + ret);
			if (callType == 2) {
				CustomToast.show(this, getString(R.string.join_audio_call_failed), Toast.LENGTH_LONG);
			} else if (callType == 3) {
				CustomToast.show(this, getString(R.string.join_video_call_failed), Toast.LENGTH_LONG);
			} else {
				CustomToast.show(this, getString(R.string.call_failed), Toast.LENGTH_LONG);
			}
		}

	}

	/**
	 * Bottom dialog that offers video (3), voice (2) or dismiss. Its size is set after show: full
	 * screen width and 30 percent of screen height, so a 1920-pixel-high display gives a height of
	 * 576.
	 */
	private void showCommunicateDialog() {
		communicateDialog = new CommunicateDialog(this, R.style.contact_del_dialog);
		communicateDialog.setVideoClickListener(new CommunicateDialog.VideoClickListener() {

			@Override
			public void clickListener() {
				startCall(3);
				communicateDialog.dismiss();
			}
		});
		communicateDialog.setVoiceClickListener(new CommunicateDialog.VoiceClickListener() {

			@Override
			public void clickListener() {
				startCall(2);
				communicateDialog.dismiss();
			}
		});
		communicateDialog.setNoClickListener(new CommunicateDialog.NoClickListener() {

			@Override
			public void clickListener() {
				communicateDialog.dismiss();
			}
		});
		communicateDialog.getWindow().setGravity(Gravity.BOTTOM);
		communicateDialog.setCanceledOnTouchOutside(true);
		communicateDialog.show();

		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = communicateDialog.getWindow().getAttributes(); // 获取对话框当前的参值
		p.width = d.getWidth(); // 宽度设置为屏幕
		p.height = (int) (d.getHeight() * 0.30); // 高度设置为屏幕的0.3
		communicateDialog.getWindow().setAttributes(p); // 设置生效

	}

	/**
	 * 是否隐藏拨打电话按钮
	 * 
	 * @param reviewState
	 *            审核状态
	 * @return true：隐藏
	 */
	private boolean shouldHidePhoneCallBtn(String reviewState) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		// Each lifecycle override wraps its super call in matching NBS begin/end or
		// started/stopped calls.
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}

}
