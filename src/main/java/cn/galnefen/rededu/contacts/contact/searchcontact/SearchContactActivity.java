/*
 * Provides a contact search screen that filters the user's personal contacts and a flattened copy
 * of the enterprise directory as the query text changes. Depending on the mode in the launching
 * intent, it only browses, picks people for a new meeting, or picks people to add as frequent
 * contacts. onCreate reads the mode and any already-selected contacts, initView wires the buttons
 * and text watcher, and initData loads the sources and starts a background thread that flattens
 * the enterprise group tree. Each text change calls searchContacts, which refills the two result
 * lists the adapters show. Checked items are merged by unionCheckedContacts and then
 * unionTotalContacts, which share checkedContactList and totalContactList, and that merge must run
 * before the count label, confirm button or back result reads totalContactList.
 */
package cn.galnefen.rededu.contacts.contact.searchcontact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.contacts.EmergencyContactManager;
import cn.galnefen.rededu.contacts.contact.interfaces.Contact;
import cn.galnefen.rededu.im.util.PinyinUtil;
import cn.galnefen.rededu.meeting.meetingManage.MedicalMeetingManage;
import cn.galnefen.rededu.util.CustomToast;
import cn.obvolor.datacenter.JecCenter.data.ContactInfo;
import cn.obvolor.datacenter.JecCenter.data.EnterpriseAllContacts;
import cn.obvolor.datacenter.JecCenter.data.Groups;
import cn.obvolor.jmeetingsdk.MeetingInfo;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述：通讯录搜索联系人页面
 */
@NBSInstrumented
public class SearchContactActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();
    /**
     * Trace unit field read by the instrumentation agent; nothing in this class assigns or reads
     * it.
     */
    public NBSTraceUnit _nbs_trace;
    private Button backBtn;
    private Button clearBtn;
    private EditText searchContent;
    private MyListView compListView;
    private MyListView personalListView;
    private LinearLayout ll_no_contact;
    private LinearLayout personContactll;
    private LinearLayout compContactll;

    /**
     * Source of both the personal contact list and the enterprise directory, fetched once in
     * initData.
     */
    private EmergencyContactManager mContactManager;
    /**
     * Personal contacts searched by searchContacts; stays null in add-contacts mode, so that mode
     * never yields personal results.
     */
    private List<Contact> personalContacts;
    /**
     * Personal contacts loaded in every mode and handed to CompAdapter on each update, separately
     * from personalContacts.
     */
    private List<Contact> personalContactsList;
    /**
     * Result list owned here but also given to PersonalAdapter in initData, so searchContacts
     * clears and refills this same instance.
     */
    private List<Contact> resultContacts;
    /**
     * Enterprise result list shared with CompAdapter the same way as resultContacts.
     */
    private List<EnterpriseContact> resultEnterpriseContacts;

    //企业联系人
    private EnterpriseAllContacts enterpriseAllContacts;
    /**
     * Flat list of every enterprise contact, filled by a background thread; wrapped as
     * synchronized because searchContacts reads it on the UI thread while the thread is still
     * adding.
     */
    private List<EnterpriseContact> enterpriseContactList;
    
    /**
     * Intent extra key used both for the incoming list of already-selected contacts and for the
     * merged list returned by the back button.
     */
    public final static String KEY_CONTACT_DATA="key_contact_data";

    public final static String KEY_TYPE="key_type";
    public final static int TYPE_DIRECT=0;//直接跳到搜索联系人页面
    public final static int TYPE_CALL=1;//创建会议，返回值是3（取消勾选联系人），10（确定勾选联系人）
    public final static int TYPE_ADD_CONTACTS=2;//添加常用联系人，返回值2(取消勾选联系人) 10(确定勾选联系人)，-1(取消搜索联系人)
    public final static int CANCEL_ADD_CONTACTS=2;//取消勾选联系人
    public final static int CANCEL_CALL=3;//取消勾选联系人

    /**
     * Mode read from the intent in onCreate; -1 only until then.
     */
    private int keyType =-1;
    
    /**
     * Bottom bar with the selected count and cancel/confirm buttons, shown only in call and
     * add-contacts modes.
     */
    private FrameLayout buttomLayout;
    private Button cancelBtn;
    private Button sureBtn;

    //已选中了x个联系人
    private TextView checkedNumTextView;

    //原始联系人列表
    private List<Contact> origiContactList;
    //当前搜索页面已经选为发起会议状态的联系人，跟列表内的联系人不是一一对应的，是一系列合集
    private List<Contact> checkedContactList;
    //合并后的联系人列表
    private List<Contact> totalContactList;
    
    /**
     * 原始联系人数量
     */
    private int origiCount;
    
    private PersonalAdapter personalAdapter;
    private CompAdapter compAdapter;


    /**
     * Set to the newest instance in onCreate and cleared in onDestroy while it still refers to that activity.
     */
    public static SearchContactActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts the instrumentation trace before super.onCreate so the whole creation is timed.
        NBSTraceEngine.startTracing(getClass().getName());

        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_search_contact);

        // A missing extra defaults to TYPE_DIRECT, so a plain launch browses without selection.
        keyType =getIntent().getIntExtra(KEY_TYPE,TYPE_DIRECT);
        // The cast is unchecked; the caller must put a Serializable List of Contact under
        // KEY_CONTACT_DATA.
        origiContactList= (List<Contact>) getIntent().getSerializableExtra(KEY_CONTACT_DATA);
        if(null!=origiContactList){
            origiCount=origiContactList.size();
            CustomLog.d(TAG,"onCreate origiCount="+origiCount);
        }

        CustomLog.d(TAG,"onCreate keyType="+keyType);

        // Any mode other than the three supported ones finishes the activity before views or data
        // are set up; the create-end instrumentation call still runs before returning.
        if(keyType!=TYPE_DIRECT
                && keyType!=TYPE_CALL
                && keyType!=TYPE_ADD_CONTACTS){
            CustomLog.d(TAG,"onCreate 不支持的类型");
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        // initView must run before initData, because initData attaches adapters to list views that
        // initView looks up.
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initData() {
        mContactManager = EmergencyContactManager.getInstance(getApplicationContext());

        // Only browse and call modes search personal contacts; add-contacts mode leaves
        // personalContacts null.
        if(keyType==TYPE_DIRECT|| keyType ==TYPE_CALL) {
            //获取个人信息联系人列表
            personalContacts = mContactManager.getPersonalContacts();
        }

        personalContactsList = mContactManager.getPersonalContacts();

        //获取公司通讯录联系人列表
        enterpriseAllContacts = mContactManager.getEnterpriseContacts();

        // Created before asyncBuildData starts so the background thread always has a list to add
        // to.
        enterpriseContactList =Collections.synchronizedList(new ArrayList<EnterpriseContact>());
        checkedContactList=new ArrayList<>();
        totalContactList =new ArrayList<>();
        long time0=System.currentTimeMillis();
        // The flattening thread starts only when the directory has at least one top-level group;
        // otherwise enterpriseContactList stays empty and enterprise searches find nothing.
        if(null!= enterpriseAllContacts
                && null!= enterpriseAllContacts.allContacts
                &&  enterpriseAllContacts.allContacts.size()>0) {
            //重新构建一份只有联系人的数据
            asyncBuildData();
        }
        // This measures only the time to start the thread, not the time to build the list.
        long time1=System.currentTimeMillis();
        long time2=time1-time0;
        CustomLog.i(TAG,"time consume2 = "+time2);

        resultContacts = new ArrayList<>();

        // Both adapters take the mode so they can decide whether items are checkable; they are
        // created after the thread starts, so the first searches may see a partly built enterprise
        // list.
        personalAdapter = new PersonalAdapter(SearchContactActivity.this, resultContacts, keyType);
        personalListView.setAdapter(personalAdapter);

        resultEnterpriseContacts = new ArrayList<>();

        compAdapter = new CompAdapter(SearchContactActivity.this, resultEnterpriseContacts, keyType);
        compListView.setAdapter(compAdapter);
    }
    /**
     * Runs reBuildEnterpriseContact on a new thread so flattening a large directory does not block
     * the UI; nothing waits for it to finish.
     */
    private void asyncBuildData() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    reBuildEnterpriseContact(enterpriseAllContacts.allContacts);
                }
            }).start();
    }

    private void initView() {
        searchContent = findViewById(R.id.contact_search_edit);
        clearBtn = findViewById(R.id.clear_btn);
        backBtn = findViewById(R.id.btn_back);
        personContactll = findViewById(R.id.search_person_layout);
        compContactll = findViewById(R.id.search_comp_layout);
        ll_no_contact = findViewById(R.id.ll_no_contact);
        personalListView = findViewById(R.id.search_person_list);
        compListView = findViewById(R.id.search_comp_list);
        buttomLayout=findViewById(R.id.contact_bottom_rl);

        // In add-contacts mode there are no personal results, so the personal section is hidden.
        if (keyType==TYPE_ADD_CONTACTS){
            personContactll.setVisibility(View.GONE);
        }

        // Call and add-contacts modes share the selection bar; browse mode never shows it.
        if(keyType==TYPE_CALL
                || keyType==TYPE_ADD_CONTACTS){
            buttomLayout.setVisibility(View.VISIBLE);
            cancelBtn=findViewById(R.id.cancel_selected_btn);
            sureBtn=findViewById(R.id.start_meeting_btn);
            sureBtn.setText("确定");
            checkedNumTextView=findViewById(R.id.checked_person_txt);

            // The first count shows only the contacts passed in; later counts come from
            // totalContactList after a merge.
            checkedNumTextView.setText("已勾选了"+origiCount+"个联系人");

            // Cancel returns the mode-specific cancel code, CANCEL_CALL (3) or CANCEL_ADD_CONTACTS
            // (2), with no data.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if(keyType==TYPE_CALL){
                        setResult(CANCEL_CALL,null);
                    }
                    else if(keyType==TYPE_ADD_CONTACTS){
                        setResult(CANCEL_ADD_CONTACTS,null);
                    }
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Confirm merges the checked items from both adapters with the original selection,
            // then starts a meeting with every nube number or inserts every merged contact,
            // depending on mode.
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    List<Contact> checkedPersonalList=new ArrayList<>();
                    List<EnterpriseContact> checkedCompList=new ArrayList<>();
                    if(null!=personalAdapter){
                        checkedPersonalList=personalAdapter.getCheckedList();
                    }
                    if(null!=compAdapter) {
                        checkedCompList = compAdapter.getCheckedList();
                    }

                    // Must run before unionTotalContacts, which reads the checkedContactList
                    // rebuilt here.
                    unionCheckedContacts(checkedPersonalList,checkedCompList);

                    unionTotalContacts(origiContactList, checkedContactList);

                    CustomLog.d(TAG,"press surebtn totalContactList="+ totalContactList.size());
                    //确定
                    if(keyType==TYPE_CALL){
                        CustomLog.d(TAG,"press surebtn createMeeting");
                        // The meeting is created from nube numbers only, in totalContactList
                        // order: original contacts first, then newly checked ones.
                        ArrayList<String> numberList = new ArrayList<>();
                        for (int i = 0; i < totalContactList.size(); i++) {
                            numberList.add(totalContactList.get(i).getNubeNumber());
                        }
                        createMeeting(numberList);
                    }
                    else if(keyType==TYPE_ADD_CONTACTS){
                        CustomLog.d(TAG,"press surebtn add contacts");
                        EmergencyContactManager manager = EmergencyContactManager.getInstance(getApplicationContext());
                        manager.insertContacts(totalContactList);
                    }

                    // A later setResult replaces an earlier one, so the code the caller gets here
                    // is the 10 set just below.
                    if(keyType==TYPE_CALL){
                        setResult(CANCEL_CALL,null);
                    }
                    else if(keyType==TYPE_ADD_CONTACTS){
                        setResult(CANCEL_ADD_CONTACTS,null);
                    }
                    setResult(10,null);
                    // The activity finishes right after the meeting request is sent, while the
                    // create and join callbacks are still pending.
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        else {
            if(keyType==TYPE_DIRECT){
                buttomLayout.setVisibility(View.GONE);
            }
        }

        // Both result sections start invisible until the first search sets them VISIBLE or GONE;
        // this also replaces the GONE set above in add-contacts mode.
        personContactll.setVisibility(View.INVISIBLE);
        compContactll.setVisibility(View.INVISIBLE);
        clearBtn.setOnClickListener(mbtnHandleEventListener);
        backBtn.setOnClickListener(mbtnHandleEventListener);
        searchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Refreshing the count before each search keeps checks made in the previous
                // results, because the adapters get new lists in searchContacts.
                if (keyType==TYPE_CALL|| keyType ==TYPE_ADD_CONTACTS){//每次搜索前合并已勾选的联系人并刷新勾选数量
                    List<Contact> checkedPersonalList=personalAdapter.getCheckedList();
                    List<EnterpriseContact> checkedCompList=compAdapter.getCheckedList();
                    unionCheckedContacts(checkedPersonalList,checkedCompList);
                    unionTotalContacts(origiContactList, checkedContactList);
                    CustomLog.d(TAG,"onTextChanged totalContactList.size="+totalContactList.size());
                    checkedNumTextView.setText("已勾选了"+totalContactList.size()+"个联系人");
                }
                // The whole current text is searched on every change, so each keystroke rebuilds
                // both result lists from scratch.
                searchContacts(searchContent.getText().toString());

            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Asks the meeting manager to create a meeting for the given numbers, joins it on success, and
     * shows a network error toast when creation reports NETWORK_ERROR synchronously.
     */
    private void createMeeting(ArrayList<String> numberList) {
        int createMeetingRet= MedicalMeetingManage.getInstance().createMeeting(TAG, numberList, new MedicalMeetingManage.OnCreateMeetingListener() {
            @Override
            public void onCreateMeeting(int errorCode, MeetingInfo meetingInfo) {
                // Any nonzero errorCode ends the callback silently; only code 0 goes on to join.
                if (errorCode==0){
                    CustomLog.i(TAG,"meetingInfo=="+meetingInfo.meetingId);
                    //加入会议
                    MedicalMeetingManage.getInstance().joinMeeting(meetingInfo.meetingId, "", 1, true,
                            MedicalMeetingManage.OBEY_MIC_SETTINGS_PREF, new MedicalMeetingManage.OnJoinMeetingListener() {
                                @Override
                                public void onJoinMeeting(String meetingId, int errorCode) {
                                    // The toast is shown only when onJoinMeeting reports success.
                                    if (errorCode==0) {
                                        CustomToast.show(getApplicationContext(),"加入会议成功",Toast.LENGTH_SHORT);
                                    }
                                    // Finishes whether or not the join succeeded.
                                    finish();
                                }
                            });
                }
            }
        });

        // This checks the synchronous return of createMeeting, separate from the errorCode later
        // passed to the listener.
        if(createMeetingRet==MedicalMeetingManage.NETWORK_ERROR){
            CustomToast.show(getApplicationContext(),getApplicationContext().getString(R.string.login_checkNetworkError), Toast.LENGTH_LONG);
            return;
        }
    }
    
    /**
     * 合并并去重装有选中的联系人的列表
     * @param checkedPersonalList 个人界面搜索后勾选的子项
     * @param checkedCompList 企业界面搜索后勾选的子项
     */
    private void unionCheckedContacts(List<Contact> checkedPersonalList
            , List<EnterpriseContact> checkedCompList){
        // checkedContactList is rebuilt from scratch on every call, so items unchecked in an
        // adapter drop out.
        checkedContactList.clear();
        // With enterprise items checked, the personal items go in first, then each enterprise item
        // whose nube number matches none of them is converted to a Contact. For example, personal
        // [100] and enterprise [100, 200] give [100, 200]. Enterprise items are not compared with
        // each other.
        if(null!=checkedCompList && checkedCompList.size()>0) {
            checkedContactList.addAll(checkedPersonalList);
            for (int i = 0; i < checkedCompList.size(); i++) {
                // Enterprise entries without contact info are skipped.
                if(null!=checkedCompList.get(i).contactInfo) {
                    ContactInfo contactInfo = checkedCompList.get(i).contactInfo;

                    if (null != checkedPersonalList
                            && checkedPersonalList.size() > 0) {
                        boolean bFind = false;
                        for (int j = 0; j < checkedPersonalList.size(); j++) {
                            Contact contact = checkedPersonalList.get(j);
                            if (contact.getNubeNumber().equals(contactInfo.getNube())) {
                                bFind = true;
                                break;
                            }
                        }
                        if (!bFind) {
                            Contact contact = new Contact();
                            contact.setNickname(contactInfo.name);
                            contact.setNubeNumber(contactInfo.nube);
                            contact.setNumber(contactInfo.mobile);

                            checkedContactList.add(contact);
                        }
                    } else {
                        // With no personal items to compare against, every enterprise item with
                        // contact info is converted and added.
                        Contact contact = new Contact();
                        contact.setNickname(contactInfo.name);
                        contact.setNubeNumber(contactInfo.nube);
                        contact.setNumber(contactInfo.mobile);

                        checkedContactList.add(contact);
                    }
                }
            }
        }
        else{
            // With no enterprise items checked, the result is just the personal items, or empty
            // when that list is null.
            if(null!=checkedPersonalList){
                checkedContactList.addAll(checkedPersonalList);
            }
        }
    }

    /**
     * 合并并去重所有联系人
     * @param origiContactList 原始联系人
     * @param checkedContactList 新勾选的联系人
     */
    private void unionTotalContacts(List<Contact> origiContactList,List<Contact> checkedContactList){
        // totalContactList is rebuilt in place, so every reader sees the latest merge.
        totalContactList.clear();
        if(null!=checkedContactList && checkedContactList.size()>0) {
            // With no original selection, the result is exactly the checked list.
            if(null==origiContactList || origiContactList.size()==0){
                totalContactList.addAll(checkedContactList);
                return;
            }
            // Original contacts come first in their own order; checked contacts follow only if
            // their nube number is not among the originals. For example, original [100] and
            // checked [100, 200] give [100, 200].
            totalContactList.addAll(origiContactList);

            for(int i=0;i<checkedContactList.size();i++){
                Contact checkedContact=checkedContactList.get(i);

                boolean bFind=false;
                for(int j=0;j<origiContactList.size();j++){
                    Contact origiContact=origiContactList.get(j);
                    if(checkedContact.getNubeNumber().equals(origiContact.getNubeNumber())){
                        bFind=true;
                        break;
                    }
                }

                if(!bFind){
                    totalContactList.add(checkedContact);
                }
            }
        }
        else{
            // With nothing checked, the total is just the original selection, or empty.
            if(null!=origiContactList && origiContactList.size()>0) {
                totalContactList.addAll(origiContactList);
            }
        }
    }



    @Override
    public void todoClick(int viewID) {
        super.todoClick(viewID);
        switch (viewID) {
            // Back merges the current checks with the original selection and returns them with
            // result code -1, in every mode, including browse mode.
            case R.id.btn_back:
                List<Contact> checkedPersonalList=new ArrayList<>();
                List<EnterpriseContact> checkedCompList=new ArrayList<>();
                if(null!=personalAdapter){
                    checkedPersonalList=personalAdapter.getCheckedList();
                }
                if(null!=compAdapter) {
                    checkedCompList = compAdapter.getCheckedList();
                }
                unionCheckedContacts(checkedPersonalList,checkedCompList);
                unionTotalContacts(origiContactList, checkedContactList);
                CustomLog.d(TAG,"press clearbtn totalContactList="+ totalContactList.size());
                Intent intent = new Intent();
                // removeDuplicate3 edits totalContactList in place and returns the same list, so
                // the returned extra and the field are one object.
                intent.putExtra(KEY_CONTACT_DATA, (Serializable) removeDuplicate3(totalContactList));
                setResult(-1, intent);
                finish();
                break;
            case R.id.clear_btn:
                String content = searchContent.getText().toString();
                CustomLog.d(TAG,"todoClick clear_btn content="+content);
                // Clearing the text fires onTextChanged, which runs the empty-query path in
                // searchContacts and hides the results.
                searchContent.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 根据输入内容查找相关联系人
     */
    private void searchContacts(String content) {
        // Stays empty on the empty-input path, so the adapters get an empty highlight string.
        String upperContent = "";
        CustomLog.d(TAG,"searchContacts content="+content);

        resultContacts.clear();
        resultEnterpriseContacts.clear();

        //如果输入内容为空则不显示任何联系人
        if (content.equals("")) {
            personalAdapter.updateContactList(upperContent, resultContacts);
            personContactll.setVisibility(View.GONE);

            compAdapter.updateContactList(upperContent, resultEnterpriseContacts,personalContactsList);
            compContactll.setVisibility(View.GONE);
            clearBtn.setVisibility(View.GONE);
            return;
        }

        clearBtn.setVisibility(View.VISIBLE);

        upperContent = content.toUpperCase();

        // The signed-in user's own nube number, excluded from both result lists.
        String nube =  AccountManager.getInstance(getApplicationContext()).getNube();

        //用输入内容搜索个人联系人列表
        //先判断个人联系人列表有无联系人
        if (null != personalContacts
                && personalContacts.size() > 0 ) {
            //用输入的内容查找相关个人联系人
            if(isNumeric(upperContent)){
                for (int i = 0; i < personalContacts.size(); i++) {
                    if (personalContacts.get(i).getNubeNumber().contains(upperContent)
                            && !personalContacts.get(i).getNubeNumber().equals(nube)) {
                        resultContacts.add(personalContacts.get(i));
                    }
                }
            }
            else {
                for (int i = 0; i < personalContacts.size(); i++) {
                    if (personalContacts.get(i).getNickname().toUpperCase().contains(upperContent)
                            && !personalContacts.get(i).getNubeNumber().equals(nube)) {
                        resultContacts.add(personalContacts.get(i));
                    }
                }
                if(upperContent.length()>1) {
                    for (int i = 0; i < personalContacts.size(); i++) {
                        if (personalContacts.get(i).getPinYin().contains(upperContent)
                                && !personalContacts.get(i).getNubeNumber().equals(nube)) {
                            resultContacts.add(personalContacts.get(i));
                        }
                    }
                    for (int i = 0; i < personalContacts.size(); i++) {
                        if (personalContacts.get(i).getFullPym().contains(upperContent)
                                && !personalContacts.get(i).getNubeNumber().equals(nube)) {
                            resultContacts.add(personalContacts.get(i));
                        }
                    }
                }
            }
        }

        // A contact can match several of the name and pinyin passes and be added more than once;
        // the HashSet pass removes repeats by the element's equals and hashCode, and the list
        // order then follows the set, not the pass order.
        removeDuplicate(resultContacts);

        //用输入内容搜索企业联系人列表
        //先判断企业联系人列表有无联系人
        if (null != enterpriseContactList && enterpriseContactList.size() > 0) {
            CustomLog.d(TAG,"searchContacts enterpriseContactList.size="+ enterpriseContactList.size());
            if(isNumeric(upperContent)){
                for (int i = 0; i < enterpriseContactList.size(); i++) {
                    // Enterprise entries are read through contactInfo here, which
                    // reBuildEnterpriseContact always sets.
                    if (enterpriseContactList.get(i).contactInfo.getNube().contains(upperContent)
                            && !enterpriseContactList.get(i).contactInfo.getNube().equals(nube)) {
                        resultEnterpriseContacts.add(enterpriseContactList.get(i));
                    }
                }
            }
            else {
                 //用输入的内容查找企业联系人
                for (int i = 0; i < enterpriseContactList.size(); i++) {
                    if (enterpriseContactList.get(i).contactInfo.getName().toUpperCase().contains(upperContent)
                            && !enterpriseContactList.get(i).contactInfo.getNube().equals(nube)) {
                        resultEnterpriseContacts.add(enterpriseContactList.get(i));
                    }
                }
                if (upperContent.length()>1) {
                    for (int i = 0; i < enterpriseContactList.size(); i++) {
                        // pinyinHeadChar and pinyinFullChar were uppercased during the build, so
                        // they compare directly with the uppercased query.
                        if (enterpriseContactList.get(i).pinyinHeadChar.contains(upperContent)
                                && !enterpriseContactList.get(i).contactInfo.getNube().equals(nube)) {
                            resultEnterpriseContacts.add(enterpriseContactList.get(i));
                        }
                    }
                    for (int i = 0; i < enterpriseContactList.size(); i++) {
                        if (enterpriseContactList.get(i).pinyinFullChar.contains(upperContent)
                                && !enterpriseContactList.get(i).contactInfo.getNube().equals(nube)) {
                            resultEnterpriseContacts.add(enterpriseContactList.get(i));
                        }
                    }
                }
            }
        }

        removeDuplicate(resultEnterpriseContacts);

        //若个人联系人列表和企业联系人列表都没搜索到相关联系人，则显示无联系人
        if (resultContacts != null && resultContacts.size() == 0
                && resultEnterpriseContacts != null && resultEnterpriseContacts.size() == 0) {
            CustomLog.d(TAG,"未搜索到匹配联系人");
            ll_no_contact.setVisibility(View.VISIBLE);
        } else {
            //若有相关联系人，显示相应的个人联系人列表和企业联系人列表
            ll_no_contact.setVisibility(View.GONE);
        }

        //个人联系人列表
        if (null != resultContacts && resultContacts.size() > 0){
            // The adapter is updated in both branches so its list and highlight text always match
            // the latest query.
            personalAdapter.updateContactList(upperContent, resultContacts);
            personContactll.setVisibility(View.VISIBLE);
        } else {
                personalAdapter.updateContactList(upperContent, resultContacts);
                personContactll.setVisibility(View.GONE);
        }

        //企业联系人列表
        if (null != resultEnterpriseContacts
                && resultEnterpriseContacts.size() > 0) {
            CustomLog.d(TAG,"searchContacts resultEnterpriseContacts="+ resultEnterpriseContacts.size());
            compAdapter.updateContactList(upperContent, resultEnterpriseContacts,personalContactsList);
            compContactll.setVisibility(View.VISIBLE);
        } else {
            compAdapter.updateContactList(upperContent, resultEnterpriseContacts,personalContactsList);
            compContactll.setVisibility(View.GONE);
            // The bottom bar is hidden here only in direct mode.
            if (keyType==TYPE_DIRECT) {
                buttomLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Deduplicates in place through a HashSet; equality comes from the element class, and the
     * original order is not kept.
     */
    private void removeDuplicate(List list) {
        HashSet h = new HashSet(list);
        list.clear();
        list.addAll(h);
    }

    /**
     * Returns a new list with the first occurrence of each element by equals, keeping order; the
     * input is not modified.
     */
    private List<Contact> removeDuplicate2(List<Contact> list){

        List<Contact> unique= new ArrayList<>();

        for (Contact contact : list) {

            if (!unique.contains(contact)) {
                unique.add(contact);
            }

        }

        return unique;

    }

    /**
     * Keeps the first contact for each nube number and removes later ones in place. The inner loop
     * runs from the end down to i+1, so a removal never shifts an index still to be visited. For
     * example, [A:100, B:200, C:100] becomes [A:100, B:200].
     */
    public List<Contact> removeDuplicate3(List<Contact> list) {
        for (int i = 0; i < list.size()-1 ; i ++) {
            for (int j = list.size()-1 ; j > i; j --) {
                if (list.get(j).getNubeNumber().equals(list.get(i).getNubeNumber())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    /**
     * Reports whether any contact in the list has the member's nube number; an empty list gives
     * false.
     */
    private boolean containedInSubmit(Contact member,List<Contact> origiMemberList){
        boolean bFind=false;
        for(Contact contact:origiMemberList){
            if(contact.getNubeNumber().equals(member.getNubeNumber())){
                bFind=true;
                break;
            }
        }
        return bFind;
    }

    private boolean isNumeric(String str){
        // The pattern also matches an empty string, but searchContacts returns before calling this
        // for empty input. For example, "123" is numeric and "12a" is not.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if(!isNum.matches()){
            return false;
        }
        return true;
    }

    /**
     * Walks the group tree depth-first: each group's own contacts are added first, tagged with the
     * group name and uppercased pinyin, then its subgroups are visited recursively. A contact
     * listed in several groups gets one entry per group.
     */
    private void reBuildEnterpriseContact(List<Groups> groups) {
        for (int i = 0; i < groups.size(); i++) {
            String groupName = groups.get(i).getName();
            List<ContactInfo> contactInfoList = groups.get(i).getContacts();
            for (int j = 0; j < contactInfoList.size(); j++) {
                EnterpriseContact enterpriseContact = new EnterpriseContact();
                enterpriseContact.name=groupName;
                enterpriseContact.contactInfo = contactInfoList.get(j);
                enterpriseContact.pinyinFullChar = PinyinUtil.getPinYin(enterpriseContact.contactInfo.name).toUpperCase();
                enterpriseContact.pinyinHeadChar = PinyinUtil.getPinYinHeadChar(enterpriseContact.contactInfo.name).toUpperCase();
                enterpriseContactList.add(enterpriseContact);
            }
            // Recursion ends at groups whose subgroup list is empty, so getGroups must not return
            // null.
            reBuildEnterpriseContact(groups.get(i).getGroups());
        }
    }

    /**
     * Recomputes the merged selection and updates the count label; it uses checkedNumTextView,
     * which is only found in call and add-contacts modes.
     */
    public void notifyDataChanged(){
        List<Contact> checkedPersonalList=personalAdapter.getCheckedList();
        List<EnterpriseContact> checkedCompList=compAdapter.getCheckedList();

        unionCheckedContacts(checkedPersonalList,checkedCompList);
        unionTotalContacts(origiContactList, checkedContactList);
        CustomLog.d(TAG,"notifyDataChanged totalContactList.size="+totalContactList.size());

        checkedNumTextView.setText("已勾选了"+totalContactList.size()+"个联系人");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // These lifecycle overrides only report to the instrumentation agent around the call to
        // super.
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());

        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());

        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());

        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points to this activity, so a newer
        // instance set in its own onCreate is not cleared by an older one being destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
