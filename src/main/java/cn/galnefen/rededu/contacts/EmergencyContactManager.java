/*
 * Manages the friend address book stored in the t_nubefriend table, together with an in-memory
 * enterprise directory and a list of personal contacts. Adding or deleting a friend first calls
 * the server through AddPersonalContact or DelPersonalContact. Only the success callback changes
 * the local table, by batch insert or by logical delete. After an insert, a delete, or an insert
 * that fails without throwing, registered listeners get a fresh query of the non-deleted rows.
 * Enterprise data given to setEnterpriseContacts is flattened recursively into
 * enterpriseContactList, which the staff name and phone lookups scan. The same data then refreshes
 * the numbers of the personal contacts.
 */
package cn.galnefen.rededu.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.MedicalApplication;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.contacts.contact.StringHelper;
import cn.galnefen.rededu.contacts.contact.galnefenDataAdapter.ContactSetImp;
import cn.galnefen.rededu.contacts.contact.interfaces.Contact;
import cn.galnefen.rededu.contacts.contact.interfaces.ContactCallback;
import cn.galnefen.rededu.contacts.contact.interfaces.ResponseEntry;
import cn.galnefen.rededu.contacts.contact.manager.ContactDBOperater;
import cn.galnefen.rededu.contacts.contact.manager.ContactManager;
import cn.galnefen.rededu.contacts.contact.manager.CustomAsyncTask;
import cn.galnefen.rededu.contacts.contact.manager.IContactListChanged;
import cn.galnefen.rededu.contacts.contact.searchcontact.EnterpriseContact;
import cn.galnefen.rededu.im.bean.ThreadsBean;
import cn.galnefen.rededu.im.dao.ThreadsDao;
import cn.galnefen.rededu.util.CustomToast;
import cn.galnefen.rededu.util.StringUtil;
import cn.obvolor.datacenter.JecCenter.AddPersonalContact;
import cn.obvolor.datacenter.JecCenter.DelPersonalContact;
import cn.obvolor.datacenter.JecCenter.data.ContactInfo;
import cn.obvolor.datacenter.JecCenter.data.EnterpriseAllContacts;
import cn.obvolor.datacenter.JecCenter.data.Groups;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录管理
 */
public class EmergencyContactManager {
	private final String TAG = EmergencyContactManager.class.getSimpleName();

	/**
	 * Single shared instance, created lazily by getInstance and kept for the life of the process.
	 */
	private static EmergencyContactManager mInstance;

	/**
	 * Holds the application context, so the singleton never keeps an Activity alive.
	 */
	private Context context;

	/**
	 * 通讯录的表名
	 */
	private String table = "t_nubefriend";

	// 操作策略标识，用于调用后台提交联系人变更信息
	private static final int ADD_CONTACT_TO_SERVER = 1; // 添加联系人到服务器
	/**
	 * These codes choose the branch in uploadContactInfoToServer; any other value does nothing.
	 */
	private static final int DEL_SERVER_CONTACT = 2; // 删除服务器的联系人

	// 通讯录改变监听对象
	private List<IContactListChanged> iContactListChanged;

	/**
	 * Used only by deleteSession to find and remove chat threads.
	 */
	private final ThreadsDao dao;

	/**
	 * 构造函数
	 */
	public EmergencyContactManager() {
		dao = new ThreadsDao(MedicalApplication.shareInstance());
		context = MedicalApplication.shareInstance();
	}

	/**
	 * 获取单例类的对象
	 *
	 * @param context
	 * @return
	 */
	public static synchronized EmergencyContactManager getInstance(Context context) {
		// Because the method is synchronized, concurrent callers get one instance. The context
		// argument is ignored and the constructor uses the application instance.
		if (mInstance == null) {
			mInstance = new EmergencyContactManager();
		}
		return mInstance;
	}

	public void registerUpdateListener(IContactListChanged icontactlisteer) {
		CustomLog.i(TAG, "registerLoadListener");
		// The list is created on first registration, so notifyListner and unRegisterUpdateListener
		// must handle a null list.
		if (iContactListChanged == null) {
			iContactListChanged = new ArrayList();
		}
		// Null and already-registered listeners are ignored, so each listener is called once per
		// change.
		if (icontactlisteer != null && !iContactListChanged.contains(icontactlisteer)) {
			iContactListChanged.add(icontactlisteer);
		}
	}

	public void unRegisterUpdateListener(IContactListChanged icontactlisteer) {
		// Unregistering before any registration, or unregistering an unknown listener, does
		// nothing.
		if (iContactListChanged != null && iContactListChanged.size() > 0) {
			if (icontactlisteer != null && iContactListChanged.contains(icontactlisteer)) {
				iContactListChanged.remove(icontactlisteer);
			}
		}
	}

	/**
	 * 个人联系人信息
	 */
	List<Contact> personalContacts = new ArrayList<>();

	/**
	 * Replaces the contents rather than the reference, so a list earlier returned by
	 * getPersonalContacts sees the new contacts.
	 */
	public void setPersonalContacts(List<Contact> list) {
		personalContacts.clear();
		personalContacts.addAll(list);
	}

	/**
	 * Returns the live list, not a copy; updatePersonalMemData later changes the Contact objects
	 * in it.
	 */
	public List<Contact> getPersonalContacts() {
		return personalContacts;
	}

	/**
	 * 企业通讯录信息
	 */
	EnterpriseAllContacts enterpriseContacts;

	public EnterpriseAllContacts getEnterpriseContacts() {
		return enterpriseContacts;
	}

	public void setEnterpriseContacts(EnterpriseAllContacts enterpriseContacts) {
		this.enterpriseContacts = enterpriseContacts;
		// The list is cleared before the rebuild, or each call would add the enterprise contacts
		// again. The rebuild must also finish before updatePersonalMemData, because its phone
		// lookups read this list.
		enterpriseContactList.clear();
		reBuildEnterpriseContact(enterpriseContacts.allContacts);
		updatePersonalMemData();
	}

	/**
	 * 把联系人信息插入到通讯录表
	 *
	 * @param flag （true表示添加好友成功,false表示添加好友失败）
	 * @param list
	 */
	public void insertContactsInternal(List<Contact> list, boolean flag) {
		// Each contact becomes one row with a fresh contactId, isDeleted 0, syncStat 1 and a save
		// timestamp. The code does not check whether a row with the same nubeNumber already
		// exists.
		List<ContentValues> insertList = new ArrayList<ContentValues>();
		for (int index = 0; index < list.size(); index++) {
			ContentValues cv = new ContentValues();
			// An empty or null nickname is stored as the unnamed placeholder with its pinyin
			// fields, but pym is left unset in that branch.
			if (TextUtils.isEmpty(list.get(index).getNickname())) {
				cv.put("nickname", context.getString(R.string.unnamed));
				cv.put("firstName", StringHelper.getHeadChar(context.getString(R.string.unnamed)));
				cv.put("fullPym", StringHelper.getAllPingYin(context.getString(R.string.unnamed)));
			} else {
				cv.put("nickname", list.get(index).getNickname());
				cv.put("firstName", StringHelper.getHeadChar(list.get(index).getNickname()));
				cv.put("fullPym", StringHelper.getAllPingYin(list.get(index).getNickname()));
				cv.put("pym", StringHelper.getPinYinHeadChar(list.get(index).getNickname()));
			}
			cv.put("headUrl", list.get(index).getHeadUrl());
			cv.put("number", list.get(index).getNumber());
			cv.put("contactId", StringUtil.getUUID());
			cv.put("isDeleted", 0);
			cv.put("syncStat", 1);
			cv.put("accountType", 0);
			// reserveStr5 records the flag as "1" or "0"; the server success path passes true.
			if (flag) {
				cv.put("reserveStr5", "1");
			} else {
				cv.put("reserveStr5", "0");
			}
			// A null nubeNumber is stored as an empty string.
			cv.put("nubeNumber", checkIsNull(list.get(index).getNubeNumber()));
			cv.put("saveToContactsTime", System.currentTimeMillis());
			insertList.add(cv);
		}
		try {
			// An empty input list writes nothing and does not notify listeners.
			if (insertList.size() > 0) {
				long result = ContactDBOperater.getInstance(context).applyInsertBatch("t_nubefriend", insertList);
				// Only a result of 0 counts as success and triggers a listener refresh; any other
				// value is only logged.
				if (result == 0) {
					CustomLog.d(TAG, "insertContacts result==0");
					notifyListner();
					CustomLog.i(TAG, "insertContactsInternal() | 添加好友成功");
				} else {
					CustomLog.i(TAG, "insertContactsInternal() | 添加好友失败");
				}
			} else {
				CustomLog.i(TAG, "insertContactsInternal() | 添加好友失败, insertList 为空");
			}
		} catch (Exception e) {
			// Exceptions are logged and swallowed, so callers get no signal and listeners are not
			// refreshed.
			CustomLog.e(TAG, "insertContacts Exception " + e);
		}

	}

	/**
	 * 把联系人信息插入到通讯录表
	 *
	 * @param list
	 */
	public void insertContacts(List<Contact> list) {
		CustomLog.i(TAG, "insertContacts()");
		// Nothing is written locally here; the row is inserted only if the server call succeeds.
		uploadContactInfoToServer(false, ADD_CONTACT_TO_SERVER, list);
	}


	/**
	 * 把外部好友添加到通讯录中，与insertContacts的区别是会携带“reserveStr1”字段标识外部好友
	 *
	 * @param list
	 */
	public void insertOutsideContacts(List<Contact> list) {
		CustomLog.i(TAG, "insertContacts()");
		// Same path as insertContacts, but the success callback writes rows marked as outside
		// friends.
		uploadContactInfoToServer(true, ADD_CONTACT_TO_SERVER, list);
	}

	/**
	 * 把外部好友添加到通讯录中，与insertContactsInternal的区别是会携带“reserveStr1”字段标识外部好友
	 *
	 * @param flag （true表示添加好友成功,false表示添加好友失败）
	 * @param list
	 */
	public void insertOutsideContactsInternal(List<Contact> list, boolean flag) {
		// Builds rows the same way as insertContactsInternal, plus the outside marker in
		// reserveStr1.
		List<ContentValues> insertList = new ArrayList<ContentValues>();
		for (int index = 0; index < list.size(); index++) {
			ContentValues cv = new ContentValues();
			if (TextUtils.isEmpty(list.get(index).getNickname())) {
				cv.put("nickname", context.getString(R.string.unnamed));
				cv.put("firstName", StringHelper.getHeadChar(context.getString(R.string.unnamed)));
				cv.put("fullPym", StringHelper.getAllPingYin(context.getString(R.string.unnamed)));
			} else {
				cv.put("nickname", list.get(index).getNickname());
				cv.put("firstName", StringHelper.getHeadChar(list.get(index).getNickname()));
				cv.put("fullPym", StringHelper.getAllPingYin(list.get(index).getNickname()));
				cv.put("pym", StringHelper.getPinYinHeadChar(list.get(index).getNickname()));
			}
			cv.put("headUrl", list.get(index).getHeadUrl());
			cv.put("number", list.get(index).getNumber());
			cv.put("contactId", StringUtil.getUUID());
			cv.put("isDeleted", 0);
			cv.put("syncStat", 1);
			cv.put("accountType", 0);
			cv.put("reserveStr1", "outside");
			if (flag) {
				cv.put("reserveStr5", "1");
			} else {
				cv.put("reserveStr5", "0");
			}
			cv.put("nubeNumber", checkIsNull(list.get(index).getNubeNumber()));
			cv.put("saveToContactsTime", System.currentTimeMillis());
			insertList.add(cv);
		}
		try {
			if (insertList.size() > 0) {
				long result = ContactDBOperater.getInstance(context).applyInsertBatch("t_nubefriend", insertList);
				if (result == 0) {
					CustomLog.d(TAG, "insertContacts result==0");
					notifyListner();
					CustomLog.i(TAG, "insertOutsideContactsInternal() | 添加好友成功");
				} else {
					CustomLog.i(TAG, "insertOutsideContactsInternal() | 添加好友失败");
				}
			} else {
				CustomLog.i(TAG, "insertOutsideContactsInternal() | 添加好友失败, insertList 为空");
			}
		} catch (Exception e) {
			CustomLog.e(TAG, "insertContacts Exception " + e);
		}
	}

	/**
	 * 上传联系人到云通讯录
	 *
	 * @param isOutSide
	 * @param action
	 * @param list
	 */
	private void uploadContactInfoToServer(boolean isOutSide, int action, List<Contact> list) {
		CustomLog.i(TAG, "uploadContactInfoToServer() | action = " + action);
		// Dispatches on the action code; add passes isOutSide through, while delete ignores it.
		if (action == ADD_CONTACT_TO_SERVER) {
			addPersonToServer(isOutSide, list);
		} else if (action == DEL_SERVER_CONTACT) {
			delServerContact(list);
		}
	}

	/**
	 * 
	 * 批量添加用户联系人
	 * 
	 * @param isOutSide
	 *            是否为外部好友
	 * @param contacts
	 */
	private void addPersonToServer(final boolean isOutSide, final List<Contact> contacts) {
		CustomLog.i(TAG, "addPersonToServer()  ");
		AddPersonalContact addPersonalContact = new AddPersonalContact() {

			@Override
			protected void onSuccess(String data) {
				super.onSuccess(data);
				CustomToast.show(context, "添加好友成功", Toast.LENGTH_SHORT);
				// The server accepted the add, so the same contacts are now written locally with
				// flag true. The local table changes only after the server agrees.
				if (isOutSide) {
					// 服务器添加成功后写入本地
					insertOutsideContactsInternal(contacts, true);
				} else {
					// 服务器添加成功后写入本地
					insertContactsInternal(contacts, true);
				}
			}

			@Override
			protected void onFail(int errorcode, String msg) {
				super.onFail(errorcode, msg);
				// On failure the user sees the server message and the local table is untouched.
				CustomToast.show(context, "添加好友失败，" + msg, Toast.LENGTH_LONG);
			}

		};
		// The request carries the account token and the contacts' nube numbers, combined into one
		// string with ',' as separator.
		addPersonalContact.addContact(AccountManager.getInstance(context).getToken(), StringUtil.list2String(StringUtil.contacts2Nubes(contacts), ','));
	}

	/**
	 * 上传通讯录到云
	 * 
	 * @param list
	 */
	private void uploadContactToServer(List<Contact> list) {
		// Sends local contacts in bulk for fetchAndUploadLocalContacts, without toasts or local
		// inserts on either outcome.
		CustomLog.i(TAG, "addPersonToServer()  ");
		AddPersonalContact addPersonalContact = new AddPersonalContact() {

			@Override
			protected void onSuccess(String data) {
				super.onSuccess(data);
				deleteContactTableData();
			}

			@Override
			protected void onFail(int errorcode, String msg) {
				super.onFail(errorcode, msg);
			}

		};
		addPersonalContact.addContact(AccountManager.getInstance(context).getToken(), StringUtil.list2String(StringUtil.contacts2Nubes(list), ','));
	}

	private void deleteContactTableData() {

	}

	/**
	 * 批量删除用户联系人
	 * 
	 * @param contacts
	 */
	private void delServerContact(final List<Contact> contacts) {
		// The string is built once so the log line and the request use the same value.
		String nubeString = StringUtil.list2String(StringUtil.contacts2Nubes(contacts), ',');
		CustomLog.i(TAG, "addPersonToServer() | " + nubeString);
		DelPersonalContact delPersonalContact = new DelPersonalContact() {

			@Override
			protected void onSuccess(String data) {
				super.onSuccess(data);
				CustomToast.show(context, "删除好友成功", Toast.LENGTH_SHORT);
				// Each contact is deleted locally one at a time. Each deletion has its own
				// callback, so listeners are refreshed once per contact.
				for (int i = 0; i < contacts.size(); i++) {
					deleteContactInternal(contacts.get(i));
				}
			}

			@Override
			protected void onFail(int errorcode, String msg) {
				super.onFail(errorcode, msg);
				CustomToast.show(context, "删除好友失败，" + msg, Toast.LENGTH_SHORT);
			}

		};
		delPersonalContact.delContact(AccountManager.getInstance(context).getToken(), nubeString);
	}

	/**
	 *根据nubeNumber 更新员工通讯录中的头像和姓名
	 * @param nubeNumber
	 * @param headUrl
	 * @param nickName
	 */
	public void updateStaffInfo(String nubeNumber, String headUrl, String nickName) {
		CustomLog.i(TAG, "nube = " + nubeNumber + " | headUrl = " + headUrl + " | nickName = " + nickName);
		// The callback only logs, and only when the entry is non-null with status 0.
		ContactCallback callback = new ContactCallback() {

			@Override
			public void onFinished(ResponseEntry entry) {
				if (entry != null && entry.status == 0) {
					CustomLog.d(TAG, "update onFinished ");
					CustomLog.i(TAG, "员工姓名和头像更新成功");
				}
			}
		};
		CustomAsyncTask asyncTask = new CustomAsyncTask();
		asyncTask.setCallback(callback);
		// Null values become empty strings, so a null headUrl or nickname clears the stored value
		// instead of skipping it.
		ContentValues cv = new ContentValues();
		cv.put("headUrl", checkIsNull(headUrl));
		cv.put("nickname", checkIsNull(nickName));
		asyncTask.setTable("t_nubefriend");
		asyncTask.setContentValues(cv);
		// Every row whose nubeNumber matches is updated, not just the first.
		asyncTask.setWhereClause("nubeNumber = ? ");
		asyncTask.setWhereArgs(new String[] {checkIsNull(nubeNumber)});
		asyncTask.setOpertionStatus(3);
		asyncTask.setContext(context);
		// Runs on the shared thread pool rather than AsyncTask's serial default executor, so it
		// does not wait behind other queued tasks.
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	}

	/**
	 * 逻辑删除通讯录好友
	 * 
	 * @param contact
	 */
	public void deleteContactInternal(final Contact contact) {
		// Marks the row by nube number instead of building a delete statement here;
		// notifyListner's query keeps only rows with isDeleted = 0.
		ContactManager.getInstance(context).logicDeleteContactByNubeNumber(contact.getNubeNumber(), new ContactCallback() {

			@Override
			public void onFinished(ResponseEntry entry) {
				CustomLog.i(TAG, "onFinish! status: " + entry.status);
				// Listeners are refreshed whatever the status; the toast below appears only for a
				// non-negative status.
				notifyListner();
				List<Contact> deleted = new ArrayList<Contact>();
				deleted.add(contact);
				if (entry.status >= 0) {
					CustomToast.show(context, "删除好友成功", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	/**
	 * 删除已选择中的联系人
	 * 
	 * @param contact
	 */
	public void deleteContact(Contact contact) {
		final List<Contact> list = new ArrayList<Contact>();
		list.add(contact);
		// A single contact is wrapped in a list so it goes through the same server-first delete
		// path.
		uploadContactInfoToServer(false, DEL_SERVER_CONTACT, list);
	}

	private void notifyListner() {
		// With no listeners registered, no query is run.
		if (iContactListChanged != null && iContactListChanged.size() > 0) {
			CustomLog.d(TAG, "notify ContactList Changed");
			// 通知通讯录页面
			if (AccountManager.getInstance(context).getLoginState() == AccountManager.LoginState.ONLINE) {
				// Each listener gets its own query and cursor, so no two listeners share a
				// ContactSetImp.
				for (final IContactListChanged loadLister : iContactListChanged) {
					String sql = "select * from " + table + " where isDeleted= 0 order by fullPym ";
					Cursor cursor = ContactDBOperater.getInstance(context).rawQuery(sql, table);
					if (cursor != null) {
						ContactSetImp contactSet = new ContactSetImp();
						contactSet.setSrcData(cursor);
						loadLister.onListChange(contactSet);
					} else {
						// If the query yields no cursor, listeners receive null and must handle
						// it.
						loadLister.onListChange(null);
					}
				}
			}
		}
	}

	/**
	 * 获取员工名字
	 *
	 * @param nube
	 * @return
	 */
	public String getStaffName(String nube) {
		// Scans in list order, and the first match by exact nube equality wins. Example: with no
		// match the result stays "".
		String name = "";
		for (EnterpriseContact enterpriseContact : enterpriseContactList) {
			ContactInfo contactInfo = enterpriseContact.contactInfo;
			if (contactInfo.nube.equals(nube)) {
				name = contactInfo.name;
				break;
			}
		}
		return name;
	}

	/**
	 * 获取员工电话
	 *
	 * @param nube
	 * @return
	 */
	public String getStaffPhone(String nube) {
		// Same scan as getStaffName but returns the mobile. An unknown nube gives "".
		String mobile = "";
		for (EnterpriseContact enterpriseContact : enterpriseContactList) {
			ContactInfo contactInfo = enterpriseContact.contactInfo;
			if (contactInfo.nube.equals(nube)) {
				mobile = contactInfo.mobile;
				break;
			}
		}
		CustomLog.i(TAG, "nube = " + nube);
		return mobile;
	}

	/**
	 * 获取员工头像
	 *
	 * @param nube
	 * @return
	 */
	public String getStaffAvatar(String nube) {
		return "";
	}

	/**
	 * Flat view of all enterprise groups; filled only by setEnterpriseContacts.
	 */
	private List<EnterpriseContact> enterpriseContactList = new ArrayList<EnterpriseContact>();

	/**
	 * 递归展开分组，把各分组下的联系人合并到企业联系人列表
	 *
	 * @param groups
	 */
	private void reBuildEnterpriseContact(List<Groups> groups) {
		// Depth-first: a group's own contacts are added before its subgroups, and each entry takes
		// its group's name. Example: group A with contact x and subgroup B holding y gives [x
		// under A, y under B].
		for (int i = 0; i < groups.size(); i++) {
			String groupName = groups.get(i).getName();
			List<ContactInfo> contacts = groups.get(i).getContacts();
			for (int j = 0; j < contacts.size(); j++) {
				EnterpriseContact enterpriseContact = new EnterpriseContact();
				enterpriseContact.name = groupName;
				enterpriseContact.contactInfo = contacts.get(j);
				enterpriseContactList.add(enterpriseContact);
			}
			// Recursion stops at groups whose subgroup list is empty.
			reBuildEnterpriseContact(groups.get(i).getGroups());
		}
	}

	/**
	 * 获取并上传所有本地好友到云
	 */
	public void fetchAndUploadLocalContacts() {
		CustomLog.i(TAG, "fetchAndUploadLocalContacts()");
		// Only a non-negative status with at least one local contact starts an upload; an empty
		// set or a negative status sends nothing.
		ContactCallback callback = new ContactCallback() {

			@Override
			public void onFinished(ResponseEntry entry) {
				CustomLog.i(TAG, "获取本地个人通讯录完成。onFinish! status: " + entry.status + " | content: " + entry.content);
				if (entry.status >= 0) {
					ContactSetImp localContacts = (ContactSetImp) (entry.content);
					List<Contact> contacts = new ArrayList<Contact>();
					if (localContacts != null && localContacts.getCount() > 0) {
						for (int i = 0; i < localContacts.getCount(); i++) {
							contacts.add((Contact) (localContacts.getItem(i)));
						}
						// 上传本地的联系人到服务器
						uploadContactToServer(contacts);
					}
				}
			}
		};
		ContactManager.getInstance(MedicalApplication.getContext()).getNeedUploadAllContacts(callback, false);
	}

	private void updatePersonalMemData() {
		CustomLog.i(TAG, "updatePersonalMemData()");
		// Overwrites each personal contact's number with the enterprise mobile; a contact not
		// found in the directory gets "".
		for (Contact contact : personalContacts) {
			contact.setNumber(getStaffPhone(contact.getNubeNumber()));
		}
	}

	/**
	 * 删除会话
	 *
	 * @param recipientIds
	 */
	public void deleteSession(String recipientIds) {
		// A thread is deleted only if one matches the given recipient ids; otherwise nothing
		// happens.
		ThreadsBean thread = dao.getThreadByRecipentIds(recipientIds);
		if (thread != null) {
			dao.deleteThread(thread.getId());
		}
	}

	/**
	 * Converts null to "" so ContentValues and where-arguments never get null.
	 */
	private String checkIsNull(String value) {
		if (value == null) {
			return "";
		} else {
			return value;
		}
	}

}
