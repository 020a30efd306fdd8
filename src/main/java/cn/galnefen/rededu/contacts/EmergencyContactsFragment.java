/*
 * Shows the user's contacts as a list with a letter sidebar, a panel for when there are no
 * contacts, and invite count badges. onActivityCreated posts MSG_RESUMEDATA, which registers a
 * change listener and calls initContactsInfo. The contacts callback fills mContactSetImp and
 * letterInfoList, stores the contacts in EmergencyContactManager and posts MSG_UPDATAUI. The
 * handler then builds or refreshes the adapter, and switchLayout sets visibility and sidebar
 * jumping. onResume, the empty panel and the change listener all rerun the same load, and
 * getInviteListData separately updates the two badge buttons.
 */
package cn.galnefen.rededu.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.MedicalApplication;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseFragment;
import cn.galnefen.rededu.contacts.contact.EmergencyContactsAdapter;
import cn.galnefen.rededu.contacts.contact.StringHelper;
import cn.galnefen.rededu.contacts.contact.galnefenDataAdapter.ContactSetImp;
import cn.galnefen.rededu.contacts.contact.interfaces.Contact;
import cn.galnefen.rededu.contacts.contact.interfaces.ContactCallback;
import cn.galnefen.rededu.contacts.contact.interfaces.ResponseEntry;
import cn.galnefen.rededu.contacts.contact.invite.InvitePersonListActivity;
import cn.galnefen.rededu.contacts.contact.manager.ContactManager;
import cn.galnefen.rededu.contacts.contact.manager.IContactListChanged;
import cn.galnefen.rededu.im.manager.FriendsManager;
import cn.galnefen.rededu.util.CommonUtil;
import cn.galnefen.rededu.util.SideBar;
import cn.obvolor.datacenter.JasCenter.GetInviteList;
import cn.obvolor.datacenter.JasCenter.data.InviteUserInfo;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

public class EmergencyContactsFragment extends BaseFragment implements EmergencyContactsAdapter.SelectedChangeListener {

    private final String TAG = EmergencyContactsFragment.class.getSimpleName();

    /**
     * Static, so each createView replaces the sidebar and letter view that every instance and
     * outside class sees; the last inflated layout wins.
     */
    public static SideBar mSideBar;
    public static TextView tvSelect;
    private Button btn_add;
    private ListView lvContact;

    private EmergencyContactsAdapter contactAdapter;

    private FrameLayout fy_content;
    private LinearLayout ly_no_content;

    private ContactsTreeFragment.OnBottomDialogListener bottomDialogListener;

    private ContactSetImp mContactSetImp = null;

    private final int MSG_UPDATAUI = 0x66660000;

    private final int MSG_RESUMEDATA = 0x66660005;

    /**
     * Holds one entry per contact, in the set's order, so an index found in it is used directly as
     * a list row; it stays null until the first successful load.
     */
    private List<LetterInfo> letterInfoList = null;

    /**
     * The first MSG_UPDATAUI builds the adapter. Later ones reuse it through updateDataSet once it
     * is attached to the list.
     */
    private boolean isFirstResume = true;

    //添加联系人
    private RelativeLayout inviteBtn1;
    private RelativeLayout inviteBtn2;
    private RelativeLayout groupManageLayout;

    //tips
    private Button tipsBtn1;
    private Button tipsBtn2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

                case MSG_UPDATAUI:

                    // The adapter is rebuilt until a load attaches it to the list, for example
                    // when the first contact load had a null set.
                    if (isFirstResume || lvContact.getAdapter() == null) {
                        isFirstResume = false;
                        initContactAdapter();
                    } else {
                        if (contactAdapter != null && mContactSetImp != null) {
                            // The list already has an adapter here, so the new set is pushed into
                            // it instead of building a fresh one.
                            contactAdapter.updateDataSet(0, mContactSetImp);
                        }
                    }
                    // Runs on both paths, so visibility always follows the set just loaded.
                    switchLayout();
                    break;

                case MSG_RESUMEDATA:
                    CustomLog.d(TAG, "mHandler  MSG_RESUMEDATA 更新聯繫人數據");

                    // The listener is registered before loading, so a change reported while the
                    // load is running triggers another full reload.
                    registerListener();
                    initContactsInfo();

                    break;

                case MSG_MESSAGE_NUMBER_CHANGED:
                    // Rebuilds the adapter so it picks up the current unread message count from
                    // FriendsManager.
                    initContactAdapter();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.contacts_fragment, null);

        mSideBar = (SideBar) view.findViewById(R.id.sidebar_contact_fragment);
        tvSelect = (TextView) view.findViewById(R.id.fragment_tvselect);
        tvSelect.setVisibility(View.INVISIBLE);

        lvContact = (ListView) view.findViewById(R.id.fragment_listView);

        // 有联系人界面
        fy_content = (FrameLayout) view.findViewById(R.id.fy_content);

        // 无联系人界面
        ly_no_content = (LinearLayout) view.findViewById(R.id.ly_no_content);
        // Tapping the empty panel retries the whole load, re-registering the listener first just
        // as MSG_RESUMEDATA does.
        ly_no_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                registerListener();
                initContactsInfo();
            }
        });

        btn_add = (Button) view.findViewById(R.id.btn_add);

        // The add screen is a separate activity; when it closes, onResume reloads the contacts, so
        // no result handling is needed here.
        btn_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), EmergencyContactActivity.class);
                startActivity(intent);

            }
        });

        inviteBtn1 = (RelativeLayout) view.findViewById(R.id.invite_person_rl);
        inviteBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InvitePersonListActivity.class);
                startActivity(intent);
            }
        });

        inviteBtn2 = (RelativeLayout) view.findViewById(R.id.invite_person_rl2);
        inviteBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InvitePersonListActivity.class);
                startActivity(intent);
            }
        });

        groupManageLayout = (RelativeLayout) view.findViewById(R.id.group_manage_layout);
        groupManageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tipsBtn1 = (Button) view.findViewById(R.id.tips_btn);
        tipsBtn2 = (Button) view.findViewById(R.id.tips_btn2);

        //调用接口，获取邀请列表并更新提示人数
        getInviteListData(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        CustomLog.d(TAG, "EmergencyContactsFragment onResume");
        // Every resume reloads the contacts and the invite count; isFirst is false, so a failed
        // request leaves the badges as they were.
        initContactsInfo();
        getInviteListData(false);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is posted rather than run inline, so it starts after onActivityCreated
        // has returned.
        mHandler.sendEmptyMessage(MSG_RESUMEDATA);
    }

    private IContactListChanged ic = null;

    private void registerListener() {
        // Each call unregisters the previous listener and replaces ic, so onDestroy unregisters the
        // only one left.
        if (ic != null) {
            EmergencyContactManager.getInstance(MedicalApplication.getContext()).unRegisterUpdateListener(ic);
        }
        // The listener ignores the set it is given and reloads everything through ContactManager,
        // which also resaves the list and posts MSG_UPDATAUI.
        ic = new IContactListChanged() {

            @Override
            public void onListChange(ContactSetImp set) {
                CustomLog.d(TAG, " IContactListChanged change");
                initContactsInfo();
            }
        };
        EmergencyContactManager.getInstance(MedicalApplication.getContext()).registerUpdateListener(ic);
    }

    /**
     * Each call makes a new adapter with the current unread count. It is attached to the list only
     * when mContactSetImp is non-null; otherwise the list keeps its old adapter or none, and the
     * getAdapter check in the handler retries on the next update.
     */
    private void initContactAdapter() {

        contactAdapter = new EmergencyContactsAdapter(MedicalApplication.getContext(), getActivity(), FriendsManager.getInstance().getNotReadMsgSize());
        contactAdapter.setSelectedChangedListener(this);

        if (null != mContactSetImp) {
            contactAdapter.addDataSet(mContactSetImp);
            lvContact.setAdapter(contactAdapter);
        } else {
            CustomLog.e(TAG, "mContactSetImp is null");
        }
        CustomLog.i(TAG, "initContactAdapter");
    }

    /**
     * Sets the sidebar listener again on every call. The list and sidebar are shown only when the
     * set exists and has at least one contact.
     */
    private void switchLayout() {
        CustomLog.i(TAG, "switchLayout");
        mSideBar.setTextView(tvSelect);
        mSideBar
                .setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                    @Override
                    public void onTouchingLetterChanged(String s) {

                        // A result of -1 means no row matches, and the scroll position is left
                        // unchanged.
                        int position = CommonUtil.getLetterPosition(letterInfoList, s);
                        if (position != -1) {
                            lvContact.setSelection(position);
                        }
                        // The sidebar background is set again on each letter change during a
                        // touch.
                        mSideBar.setBackgroundColor(Color.parseColor("#e3e4e5"));
                    }
                });
        if (mContactSetImp != null) {
            if (mContactSetImp.getCount() == 0) {
                lvContact.setVisibility(View.INVISIBLE);
                mSideBar.setVisibility(View.INVISIBLE);
            } else {
                lvContact.setVisibility(View.VISIBLE);
                mSideBar.setVisibility(View.VISIBLE);
            }
        } else {
            lvContact.setVisibility(View.INVISIBLE);
            mSideBar.setVisibility(View.INVISIBLE);
        }

        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }

    }

    /**
     * contactAdapter is used without a check, so this must only be called after MSG_UPDATAUI has
     * built the adapter.
     */
    public void enableMultiSelectedMode(boolean isEnable) {
        CustomLog.i(TAG, "showMulitSelectUI()");

        contactAdapter.enableMultiSelectedMode(isEnable);
    }

    /**
     * 初始化联系人数据
     */
    private void initContactsInfo() {
        CustomLog.i(TAG, "initContactsInfo");
        ContactManager.getInstance(MedicalApplication.getContext()).getAllContacts(new ContactCallback() {

            @Override
            public void onFinished(ResponseEntry entry) {
                CustomLog.i(TAG, "onFinish! status: " + entry.status + " | content: "
                        + entry.content);

                // A negative status changes nothing: no message is posted, and the views, set and
                // sidebar letters keep their previous state.
                if (entry.status >= 0) {

                    // A fresh list replaces the sidebar letters on every successful load.
                    letterInfoList = new ArrayList<LetterInfo>();
                    mContactSetImp = (ContactSetImp) entry.content;
                    List<Contact> contactList = new ArrayList<Contact>();
                    // A null or empty set shows the empty panel, and an empty contactList is still
                    // saved to the manager below.
                    if (mContactSetImp != null && mContactSetImp.getCount() > 0) {
                        fy_content.setVisibility(View.VISIBLE);
                        ly_no_content.setVisibility(View.GONE);

                        for (int i = 0; i < mContactSetImp.getCount(); i++) {

                            Contact contact = (Contact) mContactSetImp.getItem(i);

                            // Contacts with a null first name add an empty letter entry, so
                            // letterInfoList stays as long as the contact set.
                            LetterInfo info = new LetterInfo() {
                            };
                            info.setLetter(contact.getFirstName() != null ? contact.getFirstName() : "");
                            letterInfoList.add(info);
                            String nickname = contact.getNickname();
                            // Computes the full pinyin and the head-character pinyin from the
                            // nickname and stores both on the contact before it is added.
                            String pinyin = StringHelper.getAllPingYin(nickname);
                            contact.setFullPym(pinyin);
                            contact.setPinYin(StringHelper.getPinYinHeadChar(nickname));
                            // The phone number is looked up in EmergencyContactManager by the
                            // contact's nube number each time the contacts load.
                            contact.setNumber(EmergencyContactManager.getInstance(getActivity()).getStaffPhone(contact.getNubeNumber()));
                            contactList.add(contact);
                        }
                    } else {
                        fy_content.setVisibility(View.GONE);
                        ly_no_content.setVisibility(View.VISIBLE);
                    }

                    // 保存到 EmergencyContactManager
                    EmergencyContactManager.getInstance(MedicalApplication.shareInstance()).setPersonalContacts(contactList);
                    // Sent after the manager has been updated, so the adapter refresh sees the
                    // same set that was saved.
                    mHandler.sendEmptyMessage(MSG_UPDATAUI);
                }
            }
        }, true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CustomLog.i(TAG, "onDestroy");
        // Removes the one listener left by registerListener, so manager updates stop calling this
        // fragment once it is destroyed.
        if (ic != null) {
            EmergencyContactManager.getInstance(MedicalApplication.getContext()).unRegisterUpdateListener(
                    ic);
        }
    }

    private void getInviteListData(final boolean isFirst) {
        CustomLog.d(TAG, "getInviteListData()");
        new GetInviteList() {
            @Override
            protected void onSuccess(List<InviteUserInfo> infoList) {
                super.onSuccess(infoList);
                CustomLog.d(TAG, "getInviteListData() onSuccess");

                // Counts entries whose state parses to 3; for example, states "3", "1", "3" give
                // 2, and both badges show "2". A state that isn't numeric makes parseInt throw.
                int number = 0;
                for (int i = 0; i < infoList.size(); i++) {
                    int state = Integer.parseInt(infoList.get(i).getState());
                    if (state == 3) {
                        number++;
                    }
                }

                // With no matching entries the badges are hidden rather than showing 0.
                if (number == 0) {
                    tipsBtn1.setVisibility(View.INVISIBLE);
                    tipsBtn2.setVisibility(View.INVISIBLE);
                } else {
                    tipsBtn1.setVisibility(View.VISIBLE);
                    tipsBtn2.setVisibility(View.VISIBLE);
                    tipsBtn1.setText(String.valueOf(number));
                    tipsBtn2.setText(String.valueOf(number));
                }
            }

            @Override
            protected void onFail(int retCode, String error) {
                super.onFail(retCode, error);
                CustomLog.d(TAG, "getInviteListData() onFail isFirst=" + isFirst);
                // Only the call from createView hides the badges on failure; later calls keep
                // whatever count was last shown.
                if (isFirst) {
                    tipsBtn1.setVisibility(View.INVISIBLE);
                    tipsBtn2.setVisibility(View.INVISIBLE);
                }
            }
        }.getInviteList(AccountManager.getInstance(getActivity()).getToken());
    }

    private static final int MSG_MESSAGE_NUMBER_CHANGED = 0x000002bd;

    @Override
    public void onSelectedChanged(List<Contact> list, boolean isAdd, Contact item) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CustomLog.d(TAG, "resultfrom" + resultCode);

    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        try {
            // The cast succeeds only if the activity implements the listener; otherwise the
            // exception is logged and bottomDialogListener stays null.
            bottomDialogListener = (ContactsTreeFragment.OnBottomDialogListener) activity;
        } catch (ClassCastException e) {
            CustomLog.i(TAG, "onAttach()" + e.getMessage());
        }
    }

}
