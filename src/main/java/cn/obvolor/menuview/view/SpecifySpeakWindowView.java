/*
 * Shows a popup list of the people currently speaking in a meeting and lets the local user pick
 * one to be replaced through the open SDK. SDK notifications become Messages posted to a private
 * HandlerThread. That thread's callback keeps three maps keyed by account id and rebuilds a
 * speaker list after each change. The list goes to a UI Handler, which copies it into the list the
 * adapter holds. A row click calls the SDK in master mode or free mode, and the isDoOperate flag
 * blocks further clicks until the SDK answers or the call returns a negative code.
 */
package cn.obvolor.menuview.view;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvolor.buteldataadapter.DataSet;
import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.jmeetingsdk.MeetingManager;
import cn.obvolor.jmeetingsdk.R;
import cn.obvolor.log.CustomLog;
import cn.obvolor.menuview.MenuView;
import cn.obvolor.menuview.vo.Person;
import cn.obvolor.redmeeting.interfaces.Contact;
import cn.obvolor.redmeeting.interfaces.ContactCallback;
import cn.obvolor.redmeeting.interfaces.ResponseEntry;
import cn.obvolor.util.CustomToast;
import cn.obvolor.util.MResource;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class SpecifySpeakWindowView extends BaseView {

	private final String TAG = "SpecifySpeakWindowView";
	private Context mContext;
	private GalnefenOpenSDK mGalnefenOpenSDK;
	private MenuView mMenuView;
	private String mAccountId;
	
	private TextView titleTv;
	private ListView MasterSetUserSpeakListView;
	/**
	 * -1 means no row has been selected yet; onItemSelected uses this to find the previous row
	 * whose selected flag must be cleared.
	 */
	private int preIndex = -1;
	private int curIndex = 0;
	private SpecifySpeakWindowAdapter listAdapter;
	/**
	 * Set when a row is clicked and read again by the SDK failure callbacks, so they clear the
	 * waiting flag on the same Person that was marked.
	 */
	private Person currPerson;
	/**
	 * Set from outside through setBeReplacedNube and passed as the first argument of
	 * masterSetUserStartSpeakOnMic, so it must be set before a click in master mode.
	 */
	private String pendingReplacedPersonNube;

	/**
	 * 工作线程
	 */
	private WorkHandlerThread mWorkHandlerThread = new WorkHandlerThread("MasterSetUserSpeakViewWorkHandlerThreaed");
	/**
	 * Bound to the work thread's looper with the WorkHandlerThread as its callback, so every SDK
	 * notification is handled one at a time on that thread.
	 */
	private Handler notifyWorkHandler;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * constructs this view.
	 */
	private Handler mUiRreashHandler;
	
	/**
	 * Entry for the local account; the worker updates its status and photo but never puts it into
	 * any of the three maps.
	 */
	private Person masterPerson;
	
	private GalnefenOpenSDK.GalnefenOpenSDKNotifyListener mGalnefenOpenSDKNotifyListener;

	/**
	 * Keeps listeners and the adapter from being attached twice if initView runs more than once.
	 */
	private boolean hasSetAdapter = false;
	
	/**
	 * The adapter is given this same list object, so its contents are replaced in place rather
	 * than the field being reassigned.
	 */
	private List<Person> mParticipatorsList = new ArrayList<Person>();
	
	public SpecifySpeakWindowView(GalnefenOpenSDK galnefenOpenSDK, Context context,	MenuView menuView, String accountId) {
		// The layout id is looked up by name at run time through MResource.
		super(context, MResource.getIdByName(context, "layout", "jmeetingsdk_menu_specify_user_speak_view"));

		mUiRreashHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case WorkHandlerThread.MAKE_PARTICIPATOR_MAP:
					mParticipatorsList.clear();
					// clear plus addAll keeps the adapter's reference valid; a new list object
					// would leave the adapter showing stale rows.
					mParticipatorsList.addAll((List<Person>) msg.obj);
					notifyDataSetChanged();
					if (!isShowing()) {//////状态判断，避免窗口已取消了 ，UI却在更新
						CustomLog.e(TAG, "ParticipatorsView not show, need dismiss!");
						dismiss();
					}
					break;
				default:
					break;
				}
			}
		};
		
		mGalnefenOpenSDKNotifyListener = new GalnefenOpenSDK.GalnefenOpenSDKNotifyListener() {
			@Override
			public void onNotify(int type, Object obj) {
				switch (type) {
				case 0: // 有人进入
					handlePersonOperation(obj, WorkHandlerThread.NOTIFY_PERSON_IN);
					break;
				case 1: // 有人退出
					handlePersonOperation(obj, WorkHandlerThread.NOTIFY_PERSON_OUT);
					break;
				case 13: // 有人举手
					handlePersonOperation(obj, WorkHandlerThread.NOTIFY_PERSON_HANG_UP);
					break;
				case 16: // 参会人员变化
					handleNotifyParticipantorChanged(obj);
					break;
				case 28: // 开始发言
					handlePersonOperation(obj, WorkHandlerThread.NOTIFY_PERSON_START_SPEAK);
					break;
				case 29: // 停止发言
				case 32:
					handlePersonOperation(obj, WorkHandlerThread.NOTIFY_PERSON_STOP_SPEAK);
					break;
				case 31: // 开始发言
					handlePersonOperation(obj, WorkHandlerThread.NOTIFY_PERSON_START_SPEAK);
					break;
				default:
					break;
				}
			}
		};

		mContext = context;
		Button hideMenuViewBtn = (Button) findViewById(MResource.getIdByName(mContext, "id","hide_view_btn"));
		hideMenuViewBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SpecifySpeakWindowView.this.onClick(v);
			}
		});
		mGalnefenOpenSDK = galnefenOpenSDK;
		mMenuView = menuView;
		mAccountId = accountId;
		// Must run before getParticipatorList and before the listener is registered, because both
		// post to notifyWorkHandler, which exists only after this call.
		initWorkHandlerThread();
		
		masterPerson = new Person();
		masterPerson.setAccountId(accountId);
		masterPerson.setName(getContext().getString(R.string.me));
		
		// The local user starts as a speaker only if the SDK already has speaker info for this
		// account.
		if (mGalnefenOpenSDK.getSpeakerInfoById(accountId)!= null) {
			masterPerson.setStatusType(UserType.USER_SPEAK);
		} else {
			masterPerson.setStatusType(UserType.USER_OTHERS);
		}
		
		// Posts the SDK's current participator JSON for a full rebuild; the result reaches
		// mParticipatorsList later through mUiRreashHandler, so the list can still be empty when
		// the adapter is built below.
		getParticipatorList(mGalnefenOpenSDK.getParticipatorList());
		
		mGalnefenOpenSDK.addGalnefenOpenSDKNotifyListener(mGalnefenOpenSDKNotifyListener);
		
		listAdapter = new SpecifySpeakWindowAdapter(mContext, mParticipatorsList, accountId);

		initView();
	}

	
	
	
	/**
	 * Refreshes the adapter first so the popup opens with the latest rows.
	 */
	@Override
	public void show() {
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
		super.show();
	}

	/**
	 * Turns a Cmd into a Person holding only account id and name and posts it with the given code
	 * as what. A null obj posts nothing.
	 */
	private void handlePersonOperation(Object obj, int type) {
		CustomLog.d(TAG, "handlePersonOperation type " + type);
		Message msg = Message.obtain();

		Cmd respModel = (Cmd) obj;
		if (null != respModel) {
			  Person person=new Person();
			  person.setAccountId(respModel.getAccountId());
			  CustomLog.i(TAG, "respModel.getAccountId() = "+respModel.getAccountId() + "respModel.getUserName() = "+respModel.getUserName());
			  person.setName(respModel.getUserName());
			   msg.obj = person;
			   msg.what = type;
			   notifyWorkHandler.sendMessage(msg);
		}
		CustomLog.d(TAG, "handlePersonOperation结束  type： " + type);
	}
	
	private void clearHandUpData() {
		CustomLog.d(TAG, "handleModelChanged 变到自由模式啦");
		Message msg = Message.obtain();

		 // 清空下麦用户
	     // 加入其他与会用户
		 msg.what = WorkHandlerThread.NOTIFY_MODE_CHANGE;
		 notifyWorkHandler.sendMessage(msg);
		 
	}

	/**
	 * obj is not used; the whole participant list is read again from the SDK and rebuilt from
	 * scratch.
	 */
	private void handleNotifyParticipantorChanged(Object obj) {
		CustomLog.d(TAG, "handleNotifyParticipantorChanged");
		getParticipatorList(mGalnefenOpenSDK.getParticipatorList());
		CustomLog.d(TAG, "handleNotifyParticipantorChanged结束");
	}
	
	/**
	 * A null array is ignored; otherwise the array itself is posted and parsed on the work thread.
	 */
	private void getParticipatorList(JSONArray arrayObj) {
		if (arrayObj != null) {
			CustomLog.d(TAG, "getParticipatorList size = " + arrayObj.length());
			Message msg = Message.obtain();
			msg.obj = arrayObj;
			msg.what = WorkHandlerThread.MAKE_PARTICIPATOR_MAP;
			notifyWorkHandler.sendMessage(msg);
			CustomLog.d(TAG, "getParticipatorList结束  " + arrayObj.toString());
		}
	}

	public void setBeReplacedNube(String nube) {
		pendingReplacedPersonNube = nube;
	}
	
	/**
	 * 初始化界面
	 */
	protected  void initView(){
	titleTv = (TextView) findViewById(MResource.getIdByName(mContext, "id","meeting_room_menu_set_speaker_view_title"));
	titleTv.setText(getResources().getString(R.string.specify_speak_window));
	MasterSetUserSpeakListView = (ListView) findViewById(MResource.getIdByName(mContext, "id","userListView"));
	if (hasSetAdapter==false) {
		hasSetAdapter=true;
		MasterSetUserSpeakListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Person prePerson = null;

				// Clamps an out-of-range previous index. Example: the list shrank to 2 entries
				// while preIndex was 2, so 2 + 1 > 2 and entry 0 is unselected instead.
				if (preIndex >= 0 && mParticipatorsList.size() > 0) {
					if ((preIndex + 1) > mParticipatorsList.size()) {
						preIndex = 0;
					}
					prePerson = mParticipatorsList.get(preIndex);
				}
				if (prePerson != null) {
					CustomLog.d(TAG, "prePerson.setSelected(false)");
					prePerson.setSelected(false);
				} else {
					CustomLog.d(TAG, "prePerson=null");
				}
				curIndex = position;
				mParticipatorsList.get(position).setSelected(true);
				preIndex = curIndex;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				CustomLog.d(TAG, "onNothingSelected");
			}
		});
		MasterSetUserSpeakListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CustomLog.d(TAG, "onItemClick");
				// The popup closes on every click, whether or not a request is sent.
				dismiss();
				
				// Cleared again by either SDK callback, or below at once when the call returns a
				// negative code.
				if (isDoOperate==false) {
					mParticipatorsList.get(position).setWaitingResult(true);
					isDoOperate=true;
					currPerson = mParticipatorsList.get(position);
					CustomLog.d(TAG, "指定窗口发言, 被替换成员信息："+currPerson.getAccountId());
					CustomLog.d(TAG, "新的发言人极讯号 =   "+pendingReplacedPersonNube);
					int ret  = -1;
					
					// When this account is the meeting master, the clicked speaker is replaced by
					// pendingReplacedPersonNube. Otherwise askForSpeak is sent with the clicked
					// person's account id.
					if (mAccountId.equals(mGalnefenOpenSDK.getMasterAccountId())) {
						ret = replaceInMasterMode();
					}else {
						ret = replaceInFreeMode( currPerson.getAccountId());
					}
					
					// A negative return means no callback will follow, so the guard and the row's
					// waiting flag are reset here.
					if (ret < 0) {
						CustomLog.d(TAG, "指定发言失败 ");
						isDoOperate = false;
						currPerson.setWaitingResult(false);
						CustomToast.show(mContext, R.string.command_speak_fail, Toast.LENGTH_SHORT);
					}
					notifyDataSetChanged();
				}else {
					CustomToast.show(mContext, getContext().getString(R.string.request_much_wait_try), Toast.LENGTH_SHORT);
				}
			}
		});

		MasterSetUserSpeakListView.setAdapter(listAdapter);
	}
	// Runs on every initView call, even when the adapter was already attached.
	listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Click guard shared by the item click handler and both operation listeners.
	 */
	private boolean isDoOperate = false;
	
	/**
	 * Returns askForSpeak's code unchanged. On success only the guard is released; the row is
	 * refreshed when the worker later publishes a rebuilt list.
	 */
	private int replaceInFreeMode( String accountId) {
		CustomLog.i(TAG, "replaceInFreeMode()");

		return mGalnefenOpenSDK.askForSpeak(new GalnefenOpenSDK.GalnefenOpenSDKOperationListener() {
			
			@Override
			public void onOperationSuc(Object obj) {
				isDoOperate = false;
				CustomLog.d(TAG, "指定发言 onOperationSuc ");
			}
			
			@Override
			public void onOperationFail(Object obj) {
				isDoOperate = false;
				CustomLog.d(TAG, "指定窗口发言失败 ");
				currPerson.setWaitingResult(false);
				notifyDataSetChanged();
				
				// -982：无网络连接
				if (obj != null  && ((Cmd) obj).getStatus() == -982) {
					CustomToast.show(mContext, R.string.no_internet_check_internet, Toast.LENGTH_LONG);
				}else {
					CustomToast.show(mContext, R.string.command_speak_fail, Toast.LENGTH_SHORT);
				}
			}
		}, 
		accountId);
	}

	
	/**
	 * Sends the pending number together with the clicked person's name and account id; the failure
	 * path mirrors free mode.
	 */
	private int replaceInMasterMode() {
		
		CustomLog.i(TAG, "replaceInMasterMode()");

		return mGalnefenOpenSDK.masterSetUserStartSpeakOnMic(pendingReplacedPersonNube, currPerson.getName(), currPerson.getAccountId(), 
				new GalnefenOpenSDK.GalnefenOpenSDKOperationListener() {
					@Override
					public void onOperationSuc(Object obj) {
						isDoOperate = false;
						CustomLog.d(TAG, "指定发言 onOperationSuc ");
					}

					@Override
					public void onOperationFail(Object obj) {
						isDoOperate = false;

						CustomLog.d(TAG, "指定发言失败 ");
						currPerson.setWaitingResult(false);
                        notifyDataSetChanged();

                        // -982：无网络连接
                        if (obj != null  && ((Cmd) obj).getStatus() == -982) {
    						CustomToast.show(mContext, R.string.no_internet_check_internet, Toast.LENGTH_LONG);
    					}else {
    						CustomToast.show(mContext, R.string.command_speak_fail, Toast.LENGTH_SHORT);
    					}
					}
				});
	}
	
	private void notifyDataSetChanged() {
			listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The thread must be started before getLooper, which waits until the thread's looper is ready.
	 */
	private void initWorkHandlerThread() {
		mWorkHandlerThread.start();
		notifyWorkHandler = new Handler(mWorkHandlerThread.getLooper(),mWorkHandlerThread) ;
	}
	
	
	/**
	 * Holds the meeting roster on a background looper. The int constants are the message codes
	 * used by the view's posting methods, and every change ends with notifyUpdate.
	 */
	private class WorkHandlerThread extends HandlerThread implements Handler.Callback{
		public static final int MAKE_PARTICIPATOR_MAP = 0;
		public static final int NOTIFY_PERSON_IN = 1;
		public static final int NOTIFY_PERSON_OUT = 2;
		public static final int NOTIFY_PERSON_START_SPEAK = 3;
		public static final int NOTIFY_PERSON_STOP_SPEAK = 4;
		public static final int NOTIFY_PERSON_HANG_UP = 5;
		public static final int NOTIFY_MODE_CHANGE = 6;
	
	
	/**
	 * Handlers move an entry between these maps by removing it from wherever it sits and then
	 * putting it into the target map.
	 */
	private HashMap<String, Person> speakers = new HashMap<String, Person>();
	private HashMap<String, Person> hangUpUsers = new HashMap<String, Person>();
	private HashMap<String, Person> others = new HashMap<String, Person>();
		public WorkHandlerThread(String name) {
			super(name);
			
		}

		/**
		 * Returning false lets the Handler also call its own handleMessage, which is not
		 * overridden for notifyWorkHandler.
		 */
		@Override
		public boolean handleMessage(Message msg) {
			CustomLog.d(TAG, "处理指定发言命令");
			
			switch (msg.what) {
			case MAKE_PARTICIPATOR_MAP:
				makeParticipatorMap((JSONArray) msg.obj);
				break;
			case NOTIFY_MODE_CHANGE:
				handleModelChanged();
				break;
			case NOTIFY_PERSON_IN:
				handlePersonIn((Person) msg.obj);
				
				break;
			case NOTIFY_PERSON_OUT:
				handlePersonOut((Person) msg.obj);

				break;
			case NOTIFY_PERSON_HANG_UP:
				handlePersonSpeakOrHangUp((Person) msg.obj, UserType.USER_HANG_UP);
				break;
				
			case NOTIFY_PERSON_START_SPEAK:
				handlePersonSpeakOrHangUp((Person)msg.obj, UserType.USER_SPEAK);

				break;
				
			case NOTIFY_PERSON_STOP_SPEAK:
				handlePersonStopSpeak((Person)msg.obj, UserType.USER_OTHERS);
				
				 break;
			default:
				break;
			}
			
			CustomLog.d(TAG, "处理指定发言命令结束");
			return false;
		}
		
		/**
		 * Every hand-raiser is copied into others as a fresh Person with status USER_OTHERS, and
		 * then hangUpUsers is emptied. It is reached only through a NOTIFY_MODE_CHANGE message.
		 */
		private void handleModelChanged(){
			 CustomLog.d(TAG, "handleModelChanged");
			 
			 // 清空下麦用户
		       // 加入其他与会用户
				for (Map.Entry<String, Person> entry : hangUpUsers.entrySet()) {
					Person personInfo = new Person();
					personInfo.setAccountId(entry.getValue().getAccountId());
					personInfo.setName(entry.getValue().getName());
					personInfo.setStatusType(UserType.USER_OTHERS);
					others.put(personInfo.getAccountId(), personInfo);
				}

				hangUpUsers.clear();
			 List<Person> ret = refreshPersonList();
			 notifyUpdate(ret);
			 CustomLog.d(TAG, "handleModelChangedEnd");
		}
		
		/**
		 * 说明：在工作线程中生成“成员信息”，处理“异常成员”的情况
		 * @param particitors
		 */
		private void makeParticipatorMap(final JSONArray particitors) {
			// The maps are emptied at once, but refilled only inside the contact callback below.
			CustomLog.d(TAG, "makeParticipatorMap  particitors " + particitors.length());
			speakers.clear();
			hangUpUsers.clear();
			others.clear();
			// Builds a lookup from account id to contact photo. If the status is negative or the
			// content is null, the lookup stays empty and no one gets a photo.
			MeetingManager.getInstance().getContactOperationImp().getAllContacts(new ContactCallback() {

				@Override
				public void onFinished(ResponseEntry entry) {
					Map<String, Person> nube_persons = new HashMap<String, Person>();
					if (entry.status >= 0) {
						DataSet dataSet = (DataSet) entry.content;
						if (dataSet == null) {
							CustomLog.d(TAG, "onContactLoaded 结果为空");
						}else {
							for (int i = 0; i < dataSet.getCount(); i++) {
								Contact item = (Contact) dataSet.getItem(i);
								Person person = new Person();
								person.setAccountId(item.getNubeNumber());
								person.setAccountName(item.getNickname());
								person.setPhoto(item.getHeadUrl());
								nube_persons.put(item.getNubeNumber(), person);
							}
						}
					}
			/*
			 * 1、构造参会人员的map数据结构，用于封装参会人员信息
			 */
			if (particitors != null && particitors.length() > 0) {
				for (int i = 0; i < particitors.length(); i ++) {
					try {
						JSONObject personObj = particitors.getJSONObject(i);
						if (personObj != null && personObj.optString("acountId") != null) {
							Person person = new Person();
							person.setAccountId(personObj.optString("acountId"));	// 用户极讯号
							person.setName(personObj.optString("userName"));
							person.setStatusType(UserType.USER_OTHERS);
							if (nube_persons.containsKey(person.getAccountId())) {
								person.setPhoto(nube_persons.get(person.getAccountId()).getPhoto());
								CustomLog.d(TAG, "dddddddddd"+person.getPhoto());
							}
							 
							// The local account is skipped here; its state lives in masterPerson.
							if (person.getAccountId().equals(mAccountId)) {
								continue;
							}
							// Current speakers are skipped because the speaker loop below adds
							// them to speakers.
							if (mGalnefenOpenSDK != null && mGalnefenOpenSDK.getSpeakerInfoById(person.getAccountId())!=null) {
								continue;
							}
							
							others.put(person.getAccountId(), person);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			if (mGalnefenOpenSDK != null) {
				if (mGalnefenOpenSDK.getSpeakers() != null && mGalnefenOpenSDK.getSpeakers().size() > 0) {
					for (int i = 0; i < mGalnefenOpenSDK.getSpeakers().size(); i++) {
						// A speaker entry for the local account updates masterPerson instead of
						// adding a map entry.
						if (mAccountId.equals(((SpeakerInfo)mGalnefenOpenSDK.getSpeakers().get(i)).getAccountId())) {
							if (nube_persons.containsKey(masterPerson.getAccountId())) {
								masterPerson.setPhoto(nube_persons.get(masterPerson.getAccountId()).getPhoto());
								CustomLog.d(TAG, "dddddddddd"+masterPerson.getPhoto());
							}
							masterPerson.setWaitingResult(false);
							masterPerson.setStatusType(UserType.USER_SPEAK);
							masterPerson.setAccountName(getContext().getString(R.string.me));
						}else {
							Person person = new Person();
							person.setAccountId(((SpeakerInfo)mGalnefenOpenSDK.getSpeakers().get(i)).getAccountId());
							person.setName(((SpeakerInfo)mGalnefenOpenSDK.getSpeakers().get(i)).getAccountName());
							
                            CustomLog.i(TAG,"昵称显示极讯号场景 1 nickName = "+((SpeakerInfo)mGalnefenOpenSDK.getSpeakers().get(i)).getAccountName());
							person.setStatusType(UserType.USER_SPEAK);
							person.setWaitingResult(false);
							 
							if (nube_persons.containsKey(person.getAccountId())) {
								person.setPhoto(nube_persons.get(person.getAccountId()).getPhoto());
								CustomLog.d(TAG, "dddddddddd"+person.getPhoto());
							}
							person.setStatusType(UserType.USER_SPEAK);
							speakers.put(person.getAccountId(), person);
						}
					}
				}
			}
		
			// The temporary lookup is only needed while building the maps.
			nube_persons.clear();
			
			notifyUpdate(refreshPersonList());
			
				}
			}, true);
		}
		
		/**
		 * 根据极讯号查询该用户是否在工作列表中
		 * @param person
		 * @return
		 */
		private boolean isPersonInWorkList(Person person) {
			// The local account always counts as present, so handlePersonIn never adds it to
			// others.
			if (mAccountId.equals(person.getAccountId())) {
				return true;
			}
			if (speakers.containsKey(person.getAccountId())) {
				return true;
			}
			
			if (hangUpUsers.containsKey(person.getAccountId())) {
				return true;
			}
			
			if (others.containsKey(person.getAccountId())) {
				return true;
			}
			
			return false;
		}
		
		
		/**
		 * 如果头像信息在其它list里面，则给缓存的person赋值
		 * @param person
		 * @return
		 */
		private Person setPersonPhoto(Person person) {
			
			// Checks speakers, then hangUpUsers, then others, and copies the first stored photo
			// onto the incoming Person. A Person built from a Cmd has no photo of its own.
			if (speakers.containsKey(person.getAccountId())) {
				person.setPhoto(speakers.get(person.getAccountId()).getPhoto());
				CustomLog.e("setPersonPhoto", "dddddddd "+person.getPhoto());
				return person;
			}
			
			if (hangUpUsers.containsKey(person.getAccountId())) {
				person.setPhoto(hangUpUsers.get(person.getAccountId()).getPhoto());
				CustomLog.e("setPersonPhoto", "dddddddd "+person.getPhoto());
				return person;
			}
			
			if (others.containsKey(person.getAccountId())) {
				person.setPhoto(others.get(person.getAccountId()).getPhoto());
				CustomLog.e("setPersonPhoto", "dddddddd "+person.getPhoto());
				return person;
			}
			return person;
			
		}
		
		
		/**
		 * 移除指定数据
		 * @param person
		 */
		private void removePerson(Person person) {
			CustomLog.d(TAG, "removePerson");
			
			// Removes the id from the first map that holds it and stops there.
			if (speakers.containsKey(person.getAccountId())) {
				speakers.remove(person.getAccountId());
				return;
			}
			
			if (hangUpUsers.containsKey(person.getAccountId())) {
				hangUpUsers.remove(person.getAccountId());
				return;
			}
			
			if (others.containsKey(person.getAccountId())) {
				others.remove(person.getAccountId());
				return;
			}
			CustomLog.d(TAG, "removePersoneND");
		}
		
		
		
		/**
		 * 刷新成员列表数据
		 * @return
		 */
		private List<Person> refreshPersonList() {
			// Only the speakers map is used, further filtered by status, so hand-raisers and
			// others never reach the shown list. Row order follows HashMap iteration order.
			CustomLog.d(TAG, "refreshPersonList");
			List<Person> ret = new ArrayList<Person>();

			ret.addAll(getNowSpeakerList(speakers.values()));
			return ret;
		}
		
		
		/**
		 * 有人进入房间
		 * @param person
		 */
		private void handlePersonIn(Person person) {
			CustomLog.d(TAG, "handlePersonIn");
			// Ignores a null person and anyone already tracked, so a repeated join notice adds no
			// duplicate.
			if (person == null || isPersonInWorkList(person)) {
				CustomLog.d(TAG, "handlePersonIn person==null or person aready in list");
				return;
			}
			
			Person personInfo = new Person();
			personInfo.setAccountId(person.getAccountId());
			personInfo.setName(person.getName());
			personInfo.setAccountName(person.getName());
			personInfo.setStatusType(UserType.USER_OTHERS);

			// The photo comes from the contact store, looked up by account id.
			personInfo.setPhoto(MeetingManager.getInstance().getContactOperationImp().getHeadUrlByNube(person.getAccountId()));
			personInfo.setWaitingResult(false);
			
			others.put(personInfo.getAccountId(), personInfo);
			
			List<Person> ret = refreshPersonList();
			notifyUpdate(ret);
			
			CustomLog.d(TAG, "handlePersonIn结束");
		}	
		
		
		/**
		 * 有人退出
		 * @param person
		 */
		private void handlePersonOut(Person person) {
			CustomLog.d(TAG, "handlePersonOut");
			
			// After a null check the person is removed from whichever map held them, and the list
			// is republished.
			if (person == null) {
				CustomLog.d(TAG, "handlePersonOut person==null");
				return;
			}
			
			removePerson(person);
			
			List<Person> ret = refreshPersonList();
			notifyUpdate(ret);
			
			CustomLog.d(TAG, "handlePersonOut结束");
			
		}	
		
		
		
		/**
		 * The local account only has masterPerson updated. Anyone else changes only if they are in
		 * speakers; otherwise nothing is published.
		 */
		private void handlePersonStopSpeak(Person person, int status) {
			CustomLog.d(TAG, "handlePersonOut");
			
			if (person == null) {
				CustomLog.d(TAG, "handlePersonStopSpeak person==null");
				return;
			}
			
			if (person.getAccountId().equals(mAccountId)) {
				masterPerson.setStatusType(UserType.USER_OTHERS);
				masterPerson.setWaitingResult(false);
				List<Person> ret =   refreshPersonList();
				notifyUpdate(ret);
				return;
			}
			
			if (speakers.containsKey(person.getAccountId())) {
				// The photo is copied from the stored entry before that entry is removed, so the
				// entry put into others keeps it. status is USER_OTHERS from the only caller.
				Person selectPerson = setPersonPhoto(person);	// 赋值后重新选择数据
				speakers.remove(selectPerson.getAccountId());
				selectPerson.setStatusType(status);
				selectPerson.setWaitingResult(false);
				others.put(selectPerson.getAccountId(), selectPerson);
				List<Person> ret =   refreshPersonList();
				notifyUpdate(ret);

			}
			
			CustomLog.d(TAG, "handlePersonStopSpeak结束");
			
		}
		
		
		
	    /**
	     * 有人举手或开始发言
	     * @param person
	     */
		private void handlePersonSpeakOrHangUp(Person person, int status) {
			CustomLog.d(TAG, "handlePersonSpeakOrHangUp");
			
			if (person == null) {
				CustomLog.d(TAG, "handlePersonSpeakOrHangUp person==null");
				return;
			}
			
			CustomLog.e(TAG, "handlePersonSpeakOrHangUp | accountId = "+ person.getAccountId() + "userName = " + person.getAccountName());
			
			
			// A speak notice for the local account updates masterPerson and returns. A hand-up for
			// that account goes on to the hang-up branch.
			if (person.getAccountId().equals(mAccountId) && status == UserType.USER_SPEAK) {
				masterPerson.setStatusType(UserType.USER_SPEAK);
				masterPerson.setWaitingResult(false);
				List<Person> ret =   refreshPersonList();
				notifyUpdate(ret);
				return;
			}
			
			Person selectPerson = null;
			// A repeated hand-up is ignored. Otherwise the person leaves any other map and enters
			// hangUpUsers with their stored photo.
			if (status == UserType.USER_HANG_UP) {
				if (hangUpUsers.containsKey(person.getAccountId())) {
					CustomLog.d(TAG, "handlePersonSpeakOrHangUp 已经在举手了 ");
					return;
				}
				selectPerson = person;
				selectPerson = setPersonPhoto(selectPerson);
				removePerson(selectPerson);	// 从工作列表中删除该数据
				selectPerson.setStatusType(UserType.USER_HANG_UP);
				selectPerson.setWaitingResult(false);
				hangUpUsers.put(selectPerson.getAccountId(), selectPerson);
			}
			
			// A repeated speak notice is ignored. Otherwise the person, including a former
			// hand-raiser, moves into speakers.
			if (status == UserType.USER_SPEAK) {
				if (speakers.containsKey(person.getAccountId())) {
					CustomLog.d(TAG, "handlePersonSpeakOrHangUp 已经在发言了 ");
					return;
				}
				selectPerson = person;
				selectPerson = setPersonPhoto(selectPerson);

				removePerson(selectPerson);	// 从工作列表中删除该数据
				selectPerson.setStatusType(UserType.USER_SPEAK);
				selectPerson.setWaitingResult(false);

                CustomLog.e(TAG,"handlePersonSpeakOrHangUp USER_SPEAK " + selectPerson.toString());
				speakers.put(selectPerson.getAccountId(), selectPerson);
			}
			
			List<Person> ret =   refreshPersonList();
			notifyUpdate(ret);
			CustomLog.d(TAG, "handlePersonSpeakOrHangUp结束");
			
		}
		
      
		/**
		 * Reuses MAKE_PARTICIPATOR_MAP as the code for the UI handler. That handler treats obj as
		 * a ready list of Person, not as JSON.
		 */
		private void notifyUpdate(List<Person> list) {
			Message msg = Message.obtain();
			msg.what = MAKE_PARTICIPATOR_MAP;
			msg.obj = list;
			mUiRreashHandler.sendMessage(msg);
		}
		
	}
		/**
		 * Status values stored on each Person and compared by the worker and by getNowSpeakerList.
		 */
		public class UserType {
		public static final int USER_SPEAK = 0;
		public static final int USER_HANG_UP = 1;
		public static final int USER_OTHERS = 2;// 其他

	}
	
	/**
	 * Copies the collection and keeps only entries whose status is USER_SPEAK. Example: {a:
	 * USER_SPEAK, b: USER_HANG_UP} yields [a].
	 */
	private List<Person> getNowSpeakerList(Collection<Person> personList) {
		List<Person> mAllPersonList = new ArrayList<Person>(personList);
		List<Person> mNowSpeakLsit = new ArrayList<Person>();
		for (Person person : mAllPersonList) {
			if (person.getStatusType() == UserType.USER_SPEAK) {
				mNowSpeakLsit.add(person);
			}
		}
		return mNowSpeakLsit;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}




	/**
	 * Pending messages are removed before the looper quits, so no queued notice is handled
	 * afterwards.
	 */
	@Override
	public void release() {
		super.release();
		notifyWorkHandler.removeCallbacksAndMessages(null);
		mUiRreashHandler.removeCallbacksAndMessages(null);
		// Any exception while quitting is logged, and the rest of the release still runs.
		try {
			notifyWorkHandler.getLooper().quit();
			mWorkHandlerThread.getLooper().quit();
		} catch (Exception e) {
			CustomLog.d(TAG, "线程退出异常："+e.toString());
		}
		mMenuView = null;
		
		// Unregistering stops the SDK from posting new notices to the handler whose looper has
		// just quit.
		mGalnefenOpenSDK.removeGalnefenOpenSDKNotifyListener(mGalnefenOpenSDKNotifyListener);
		mGalnefenOpenSDK = null;
	}

}
