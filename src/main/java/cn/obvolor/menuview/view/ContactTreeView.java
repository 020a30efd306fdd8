/*
 * Presents an invite picker as a popup. It shows a contact tree built from enterprise groups plus
 * the personal contacts, and a search panel that lists matches from both. Construction builds the
 * widgets, registers with the shared node-view factory and starts the enterprise request. That
 * request's success path appends the personal group, builds the tree and flattens every group on a
 * background thread into the list the search reads. Tree picks go into checkedListA and
 * search-list checks into checkedListB; the start button merges them, drops duplicates and current
 * participants, and hands the invitee numbers to onNotify.
 */
package cn.obvolor.menuview.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.obvolor.buteldataadapter.DataSet;
import cn.obvolor.datacenter.JecCenter.GetEnterpriseContactList;
import cn.obvolor.datacenter.JecCenter.data.ContactInfo;
import cn.obvolor.datacenter.JecCenter.data.EnterpriseAllContacts;
import cn.obvolor.datacenter.JecCenter.data.Groups;
import cn.obvolor.jmeetingsdk.MeetingManager;
import cn.obvolor.jmeetingsdk.R;
import cn.obvolor.jmeetingsdk.contacttree.TreeNodeViewFactory;
import cn.obvolor.log.CustomLog;
import cn.obvolor.menuview.vo.ContactsData;
import cn.obvolor.menuview.vo.EnterpriseContact;
import cn.obvolor.menuview.vo.Person;
import cn.obvolor.redmeeting.data.DataChangedListener;
import cn.obvolor.redmeeting.data.ParticipantorList;
import cn.obvolor.redmeeting.interfaces.Contact;
import cn.obvolor.redmeeting.interfaces.ContactCallback;
import cn.obvolor.treeview.TreeNode;
import cn.obvolor.treeview.TreeView;
import cn.obvolor.util.CustomToast;
import cn.obvolor.util.ExpandHeightListView;
import cn.obvolor.util.MResource;
import cn.obvolor.util.PinyinUtil;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Abstract, with onNotify as the outlet for the failure notice and the final invitee list. dismiss
 * resets every selection and the search box, so the next showing starts with nothing checked.
 */
@NBSInstrumented
public abstract class ContactTreeView extends BaseView implements View.OnClickListener,
        TreeNodeViewFactory.OperateListener, PersonalAdapter.OnCheckedChangedListener
{
    private final String TAG = ContactTreeView.class.getSimpleName();

    private Context mContext;

    private TreeView treeView;

    /**
     * Invisible root of the tree; top-level groups are added under it at its level plus one.
     */
    private TreeNode root;

    RelativeLayout treeViewContainer;

    private Button cancelSelectedBtn;

    private Button startMeetingBtn;

    /**
     * Group list from the last successful request. The personal group is appended to it in place,
     * and both the tree build and the background flatten read it.
     */
    private List<Groups> treeDataList;

    /**
     * Upper bound on invitees, taken from the server limit in handleMaxSelectedLimit and checked
     * in createMeeting.
     */
    private int maxSelectContact;

    private EditText searchContent;

    private LinearLayout personContactll;
    private LinearLayout compContactll;
    private LinearLayout ll_no_contact;

    private LinearLayout searchResultContainer;

    private ExpandHeightListView personalListView;
    private ExpandHeightListView compListView;

    private PersonalAdapter personalAdapter;
    private CompAdapter compAdapter;


    /**
     * Contacts selected in the tree, rebuilt from the tree's whole selection on every node change.
     */
    private List<Contact> checkedListA;
    /**
     * Contacts checked in the search result lists, rebuilt from both adapters on each check
     * change.
     */
    private List<Contact> checkedListB;
    /**
     * Merge of both selection lists; it is filled only inside startMeeting and emptied before that
     * method dismisses the view.
     */
    private List<Contact> totalCheckedList;

    private Button clearBtn;

    /**
     * Number of the logged-in user; that contact is left out of the tree and out of every search
     * result.
     */
    private final String loginNube;

    /**
     * Current meeting participants, replaced wholesale by the data-changed listener and compared
     * by account id.
     */
    private final List<Person> participators;

    String loadingMsg;

    /**
     * Personal contacts with uppercased full and head-char pinyin, refilled each time the personal
     * query returns data.
     */
    private List<ContactsData> personalContactList;

    /**
     * Every contact of every group, paired with its group name. It is a synchronized list because
     * a background thread fills it while searches read it.
     */
    private List<EnterpriseContact> flattenEnterpriseList;

    /**
     * These two lists are handed to the adapters at creation; searchContacts clears and refills
     * them on each query.
     */
    private List<Contact> resultPersonalContacts;
    private List<EnterpriseContact> resultEnterpriseContacts;
    private String token;

    /**
     * initWidget must run before initListener and reqData, because their callbacks use the tree
     * view and adapters it creates. participators starts empty and is filled only by the listener
     * registered at the end.
     */
    public ContactTreeView(Context context,String loginNube, ParticipantorList participantorList,String token) {
        super(context, MResource.getIdByName(context, "layout", "meeting_room_menu_invite_person_tree_view"));
        CustomLog.i(TAG,"ContactTreeView 初始化");
        this.token  = token;
        mContext = context;
        this.loginNube = loginNube;
        loadingMsg = getResources().getString(R.string.defalt_loading);
        this.participators = new ArrayList<>();
        treeDataList = new ArrayList<>();
        checkedListA = new ArrayList<>();
        checkedListB = new ArrayList<>();
        totalCheckedList = new ArrayList<>();
        personalContactList = new ArrayList<>();
        flattenEnterpriseList = Collections.synchronizedList(new ArrayList<EnterpriseContact>());
        resultPersonalContacts =new ArrayList<>();
        resultEnterpriseContacts = new ArrayList<>();
        initWidget();
        initListener();
        reqData();
        participantorList.setDataChangedListener(new DataChangedListener() {

            @Override
            public void onDataChanged(List<Person> newdata, List<Person> old) {
                // The old snapshot is ignored; the list is replaced so it mirrors the newest data.
                participators.clear();
                participators.addAll(newdata);
            }
        });
    }

    private void initListener() {
        // Registers on the shared factory instance for node selection changes; release removes the
        // registration.
        TreeNodeViewFactory.getInstance().setNodeChangedListener(this);
    }

    /**
     * 判断该联系人是否在会
     *
     * @param nube 联系人nube
     * @return true nube 是与会者          false nube 未与会者
     */
    private boolean personInMeetingRoom(String nube) {
        // Linear scan comparing the number with each participant's account id; nube must not be
        // null.
        for (Person info : participators) {
            if (nube.equals(info.getAccountId())) {
                return true;
            }
        }
        return false;
    }

    private void reqData() {
        CustomLog.i(TAG, "reqData()");
        // The request is asynchronous. The tree is rebuilt only in the success callback, and a
        // failure leaves the previous tree in place.
        new GetEnterpriseContactList( ) {
            @Override
            protected void onSuccess(final EnterpriseAllContacts allContacts) {
                super.onSuccess(allContacts);
                CustomLog.i(TAG,"接口请求成功");
                // An empty group list is treated as a server error: a toast is shown, and the
                // existing tree, limit and search data stay unchanged.
                if (allContacts.allContacts.isEmpty()) {
                    CustomLog.e(TAG,"数据异常，repDataList.isEmpty()");
                    CustomToast.show(mContext, getResources().getString(R.string.server_connect_error_wait_try),0);
                    return;

                }
                //每次重新拉去数据的时候都要重新建树 先清空旧树
                clearPreTreeData();
                // The limit reaches the tree view before the new tree is built.
                handleMaxSelectedLimit(allContacts.limit);
                // Replaces the list, so the personal group appended by an earlier load is not
                // carried over.
                treeDataList = allContacts.allContacts;
                // The tree is not built here; unionPersonalContacts builds it once the personal
                // query answers.
                unionPersonalContacts();

            }
            @Override
            protected void onFail(final int errorCode, final String errorMsg) {
                super.onFail(errorCode, errorMsg);
                CustomLog.i(TAG,"接口请求失败");
                CustomToast.show(mContext, getResources().getString(R.string.server_connect_error_wait_try),0);
                // Passes the loading text with id 20 to the onNotify hook.
                onNotify(20,loadingMsg);

            }
        }.getContactList(token);

        // Only logged; the value changes nothing in this view.
        boolean isEnableInviteBtn =  MeetingManager.getInstance().isEnableInviteBtn();
        CustomLog.i(TAG,"isEnableInviteBtn = " + isEnableInviteBtn);
    }

    private void unionPersonalContacts() {

        MeetingManager.getInstance().getContactOperationImp().getAllContacts(new ContactCallback() {
            @Override
            public void onFinished(cn.obvolor.redmeeting.interfaces.ResponseEntry result) {
                // A negative status or null content skips the personal group, leaving only
                // enterprise groups in the tree and the search data.
                if (result.status >= 0) {//查询联系人成功
                    if ((DataSet) result.content == null) {
                        CustomLog.d(TAG, "onContactLoaded 结果为空");
                    } else {
                        personalContactList.clear();
                        DataSet ds = (DataSet) result.content;
                        for (int i = 0; i < ds.getCount(); i++) {
                            Contact contact = (Contact) ds.getItem(i);
                            ContactsData contactsData = new ContactsData();
                            contactsData.nube = contact.getNubeNumber();
                            contactsData.name = contact.getNickname();
                            contactsData.setFullPym(PinyinUtil.getPinYin(contact.getNickname()).toUpperCase());
                            contactsData.setPinYin(PinyinUtil.getPinYinHeadChar(contact.getNickname()).toUpperCase());
                            personalContactList.add(contactsData);
                        }
                        // The personal contacts become one extra top-level group named 个人通讯录,
                        // placed last in treeDataList after the enterprise groups.
                        Groups personalContactGroup = new Groups();
                        personalContactGroup.name = "个人通讯录";
                        personalContactGroup.contacts.clear();
                        personalContactGroup.contacts.addAll(personalContactList);
                        treeDataList.add(personalContactGroup);
                        // The data set is released only after every item has been copied into a
                        // ContactsData.
                        ds.release();
                    }
                }
                // The tree is built once the personal contact query finishes, whether or not it
                // succeeded, so the enterprise data is shown either way.
                recursionBuildTree(treeDataList);
                // When the query succeeded, treeDataList holds the personal group at this point, so
                // the flattened search list also contains personal contacts, with "个人通讯录" as
                // their group name.
                asyncFlattenData();
            }
        }, false);

    }

    /**
     * Works depth-first: each group becomes a node one level below its parent. Its direct contacts
     * are attached before its subgroups, so within a group the contacts come ahead of child
     * groups. A group with neither subgroups nor contacts still gets an empty node.
     */
    private void buildTree(TreeNode parent, List<Groups> tree) {


        for (Groups children : tree) {
            TreeNode node = new TreeNode(children.getName());
            node.setLevel(parent.getLevel() + 1);
            parent.addChild(node);
            if (!hasChild(children)) {
                insertContactNode(node, children);
            } else {
                if (hasImmediateContactMember(children)) {
                    insertContactNode(node, children);
                }
                buildTree(node, children.getGroups());
            }
        }
    }

    /**
     * The clear button is not touched here; searchContacts hides it on an empty query.
     */
    private void showDefaultView() {

        if (treeViewContainer != null) {
            treeViewContainer.setVisibility(View.VISIBLE);
            //每次展示默认树 其余两种view 不可见
            searchResultContainer.setVisibility(View.GONE);
            ll_no_contact.setVisibility(View.GONE);


        }
    }

    /**
     * The personal and enterprise sections inside the result container are shown or hidden later
     * by searchContacts, according to their hit counts.
     */
    private void showSearchingView() {
        treeViewContainer.setVisibility(View.GONE);
        ll_no_contact.setVisibility(View.GONE);
        searchResultContainer.setVisibility(View.VISIBLE);
        clearBtn.setVisibility(VISIBLE);
    }

    private boolean hasImmediateContactMember(Groups children) {
        return !children.getContacts().isEmpty();
    }

    /**
     * Skips the logged-in user and anyone in the meeting at build time. Each contact node wraps a
     * new Contact with nickname and number and is marked as a contact for onNodeSelectedChanged.
     * Its level is the group's level times ten, e.g. a group at level 1 gives 10 and level 2 gives
     * 20.
     */
    private void insertContactNode(TreeNode parent, Groups children) {

        List<ContactInfo> contacts = children.getContacts();
        for (ContactInfo info : contacts) {

            if (info.nube.equals(loginNube)) {
                continue;
            }
            //判断联系人是否在会，如果在会则不显示
            if (!personInMeetingRoom(info.nube)) {
                Contact contact = new Contact();
                contact.setNickname(info.name);
                contact.setNubeNumber(info.nube);
                TreeNode node = new TreeNode(contact);
                node.setLevel(parent.getLevel() * 10);
                node.setContact(true);
                parent.addChild(node);
            }
        }
    }

    private boolean hasChild(Groups children) {
        return !children.getGroups().isEmpty();
    }

    /**
     * Adds the groups under root, then redraws the tree once.
     */
    private void recursionBuildTree(List<Groups> list) {
        buildTree(root, list);
        treeView.refreshTreeView();
    }



    private void clearPreTreeData() {
        List<TreeNode> nodes = treeView.getAllNodes();
        for (TreeNode node : nodes) {
            if (node.getLevel() == 1)//第一层移除的话，下面子树也会一起移除
            {
                treeView.deleteNode(node);
            }
        }

    }

    /**
     * An empty limit means none was returned and falls back to 99999999; otherwise it is parsed,
     * e.g. "50" gives 50. The same value feeds the tree view and createMeeting.
     */
    private void handleMaxSelectedLimit(String limit) {
        CustomLog.i(TAG, "handleMaxSelectedLimit() | limit = " + limit);
        if (limit.isEmpty()) {
            maxSelectContact = 99999999;
            CustomLog.i(TAG, "max limit 未返回");
        } else {
            maxSelectContact = Integer.parseInt(limit);
        }
        treeView.setMaxSelected(maxSelectContact);
        CustomLog.i(TAG, "maxSelectContact" + maxSelectContact);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        CustomLog.i(TAG, "dismiss()");
        if (treeView != null) {
            treeView.deselectAll();
            treeView.collapseAll();
        }

        if (checkedListA != null) {
            checkedListA.clear();
        }
        if (checkedListB != null) {
            checkedListB.clear();
        }
        if (totalCheckedList != null) {
            totalCheckedList.clear();
        }
        if (searchContent != null) {
            searchContent.setText("");
        }
        clearCheckState();
        hideSoftInputFromWindow();
        //关闭展示默认树
        showDefaultView();

    }

    @Override
    public void release() {
        super.release();
        TreeNodeViewFactory.getInstance().removeNodeChangedListener(this);
    }

    private void clearCheckState() {
        if (personalAdapter != null) {
            personalAdapter.clearCheckedView();
        }
        if (compAdapter != null) {
            compAdapter.clearCheckedView();
        }
    }

    /**
     * The common widgets must exist first: initSearchEditText attaches to searchContent, and
     * showDefaultView touches containers found there and in initTreeView.
     */
    private void initWidget() {
        initCommonWidget();
        initTreeView();
        initSearchEditText();
        showDefaultView();
    }

    private void initSearchEditText() {
        // The search runs on every text change, including programmatic ones such as the clearing
        // done by dismiss and the clear button.
        searchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchContacts(searchContent.getText().toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initCommonWidget() {
        findViewById(R.id.area_clickable).setOnClickListener(this);
        cancelSelectedBtn = (Button) findViewById(R.id.cancel_selected_btn);
        cancelSelectedBtn.setOnClickListener(this);
        startMeetingBtn = (Button) findViewById(R.id.start_meeting_btn);
        startMeetingBtn.setOnClickListener(this);

        searchContent = (EditText) findViewById(R.id.contact_search_edit);
        clearBtn = (Button) findViewById(R.id.clear_btn);
        clearBtn.setOnClickListener(this);
        personContactll = (LinearLayout) findViewById(R.id.search_person_layout);
        compContactll = (LinearLayout) findViewById(R.id.search_comp_layout);
        ll_no_contact = (LinearLayout) findViewById(R.id.ll_no_contact);
        searchResultContainer = (LinearLayout) findViewById(R.id.search_result_container);
        personalListView = (ExpandHeightListView) findViewById(R.id.search_person_list);
        compListView = (ExpandHeightListView) findViewById(R.id.search_comp_list);
        // Each adapter gets its result list and this view as the check listener that leads to
        // onCheckedChanged.
        personalAdapter = new PersonalAdapter(mContext, resultPersonalContacts,this);
        personalListView.setAdapter(personalAdapter);

        compAdapter = new CompAdapter(mContext, resultEnterpriseContacts,this);
        compListView.setAdapter(compAdapter);

    }

    private void initTreeView() {

        treeViewContainer = (RelativeLayout) findViewById(R.id.treeview_container);
        // A fresh root; the tree view renders its nodes through the shared factory.
        root = TreeNode.root();
        treeView = new TreeView(root, mContext, TreeNodeViewFactory.getInstance());
        View view = treeView.getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        treeViewContainer.addView(view);
    }

    /**
     * dismiss deselects the tree again, so the first deselect is repeated.
     */
    private void cancelOperate() {
        treeView.deselectAll();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.cancel_selected_btn) {
            cancelOperate();
        } else if (id == R.id.start_meeting_btn) {
            startMeeting(checkedListA, checkedListB);
        } else if (id == R.id.area_clickable) {
            dismiss();
        } else if (id == R.id.clear_btn) {
            searchContent.setText("");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Rebuilds both result lists on each query. An empty query hides both sections and the clear
     * button and returns to the tree. An all-digit query matches by number substring, e.g. "138"
     * matches any nube containing 138. Any other query matches uppercased names and, from two
     * characters up, also head-char and full pinyin. One contact can be added by several passes,
     * so each list is deduplicated afterwards.
     */
    private void searchContacts(String content) {
        CustomLog.d(TAG, "searchContacts content=" + content);
        resultPersonalContacts.clear();
        resultEnterpriseContacts.clear();
        if (content.equals("")) {
            personalAdapter.updateContactList(content, resultPersonalContacts);
            personContactll.setVisibility(View.GONE);

            compAdapter.updateContactList(content, resultEnterpriseContacts);
            compContactll.setVisibility(View.GONE);
            clearBtn.setVisibility(INVISIBLE);
            showDefaultView();

            return;
        }
        showSearchingView();

        // The stored pinyin strings are uppercased, so the query is uppercased to match them. Names
        // are uppercased as well before they are compared with it.
        content = content.toUpperCase();
        boolean isNumeric;

        isNumeric = isNumeric(content);
        if (personalContactList != null && personalContactList.size() > 0) {
            // 如果等于登陆人的nube则不显示
            if (isNumeric) {
                for (int i = 0; i < personalContactList.size(); i++) {
                    if (personalContactList.get(i).getNube().contains(content) && !personalContactList.get(i).getNube().equals(loginNube)) {
                        resultPersonalContacts.add(convert(personalContactList.get(i)));
                    }
                }
            } else {
                for (int i = 0; i < personalContactList.size(); i++) {
                    if (personalContactList.get(i).getName().toUpperCase().contains(content) && !personalContactList.get(i).getNube().equals(loginNube)) {
                        resultPersonalContacts.add(convert(personalContactList.get(i)));
                    }
                }

                // E.g. "Z" is checked against names only, while "ZS" is also checked against the
                // head-char and full pinyin strings.
                if (content.length() > 1) {
                    for (int i = 0; i < personalContactList.size(); i++) {
                        if (personalContactList.get(i).getPinYin().contains(content) && !personalContactList.get(i).getNube().equals(loginNube)) {
                            resultPersonalContacts.add(convert(personalContactList.get(i)));
                        }
                    }

                    for (int i = 0; i < personalContactList.size(); i++) {
                        if (personalContactList.get(i).getFullPym().contains(content) && !personalContactList.get(i).getNube().equals(loginNube)) {
                            resultPersonalContacts.add(convert(personalContactList.get(i)));
                        }
                    }
                }
            }
        }
        // Deduplication goes through a HashSet, so it relies on the element type's equals and
        // hashCode and does not keep the matching order.
        removeDuplicate(resultPersonalContacts);
        // The list is read while the flatten thread may still be filling it, so a search that
        // early sees only part of the contacts.
        if (flattenEnterpriseList != null && flattenEnterpriseList.size() > 0) {
            // 如果等于登陆人的nube则不显示
            if (isNumeric) {
                for (int i = 0; i < flattenEnterpriseList.size(); i++) {
                    if (flattenEnterpriseList.get(i).contactInfo.getNube().contains(content) && !flattenEnterpriseList.get(i).contactInfo.getNube().equals(loginNube)) {
                        resultEnterpriseContacts.add(flattenEnterpriseList.get(i));
                    }
                }
            } else {
                for (int i = 0; i < flattenEnterpriseList.size(); i++) {
                    if (flattenEnterpriseList.get(i).contactInfo.getName().toUpperCase().contains(content) && !flattenEnterpriseList.get(i).contactInfo.getNube().equals(loginNube)) {
                        resultEnterpriseContacts.add(flattenEnterpriseList.get(i));
                    }
                }

                if (content.length() > 1) {
                    for (int i = 0; i < flattenEnterpriseList.size(); i++) {
                        if (flattenEnterpriseList.get(i).pinyinHeadChar.contains(content) && !flattenEnterpriseList.get(i).contactInfo.getNube().equals(loginNube)) {

                            resultEnterpriseContacts.add(flattenEnterpriseList.get(i));
                        }
                    }

                    for (int i = 0; i < flattenEnterpriseList.size(); i++) {
                        if (flattenEnterpriseList.get(i).pinyinFullChar.contains(content) && !flattenEnterpriseList.get(i).contactInfo.getNube().equals(loginNube)) {
                            resultEnterpriseContacts.add(flattenEnterpriseList.get(i));
                        }
                    }
                }
            }
        }
        removeDuplicate(resultEnterpriseContacts);

        // Both branches refresh the adapter and only visibility differs: a section with no hits is
        // hidden, but its adapter still receives the empty list.
        if (resultPersonalContacts != null && resultPersonalContacts.size() > 0) {
            personalAdapter.updateContactList(content, resultPersonalContacts);
            personContactll.setVisibility(View.VISIBLE);

        } else {
            personalAdapter.updateContactList(content, resultPersonalContacts);
            personContactll.setVisibility(View.GONE);
        }

        if (resultEnterpriseContacts != null && resultEnterpriseContacts.size() > 0) {
            CustomLog.d(TAG, "searchContacts resultEnterpriseContacts=" + resultEnterpriseContacts.size());
            compAdapter.updateContactList(content, resultEnterpriseContacts);
            compContactll.setVisibility(View.VISIBLE);

        } else {
            compAdapter.updateContactList(content, resultEnterpriseContacts);
            compContactll.setVisibility(View.GONE);
        }
    }


    /**
     * Copies number, nickname and both pinyin strings into a new Contact for the personal result
     * adapter.
     */
    private Contact convert(ContactsData contactsData) {
        Contact contact = new Contact();
        contact.setNubeNumber(contactsData.getNube());
        contact.setNickname(contactsData.getName());
        contact.setFullPym(contactsData.getFullPym());
        contact.setPinYin(contactsData.getPinYin());
        return contact;
    }

    /**
     * Accepts only strings made wholly of digits, e.g. "123" but not "12a". The pattern also
     * accepts an empty string, but searchContacts has already returned on that.
     */
    private boolean isNumeric(String path) {
        String regx = "[0-9]*";
        Pattern pat = Pattern.compile(regx);
        Matcher mat = pat.matcher(path);
        if (!mat.matches()) {

            return false;
        }

        return true;
    }


    /**
     * Replaces the list's contents with the set's, in the set's iteration order.
     */
    private void removeDuplicate(List list) {
        HashSet h = new HashSet(list);
        list.clear();
        list.addAll(h);

    }

    /**
     * Keeps the first contact for each number and removes the later ones, comparing by
     * getNubeNumber. j counts down so a removal never shifts an index still to be checked. E.g.
     * [A:1, B:2, C:1] becomes [A:1, B:2]. The list is changed in place and returned.
     */
    public List<Contact> removeDuplicate2(List<Contact> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getNubeNumber().equals(list.get(i).getNubeNumber())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }


    /**
     * Tree picks come before search picks, so on a shared number the tree's contact is the one
     * kept. An empty merge shows a toast and returns without dismissing.
     */
    private void startMeeting(List<Contact> checkedListA, List<Contact> checkedListB) {
        CustomLog.i(TAG, "startMeeting()");
        totalCheckedList.addAll(checkedListA);
        totalCheckedList.addAll(checkedListB);
        // 去重


        totalCheckedList = removeDuplicate2(totalCheckedList);

        if (totalCheckedList.isEmpty()) {
            CustomToast.show(mContext, getResources().getString(R.string.not_select_person),0);
            return;
        }

        ArrayList<String> contactList = new ArrayList<>();
        for (Contact contact : totalCheckedList) {
            contactList.add(contact.getNubeNumber());
        }

        // Drops numbers found among the participants at this moment, which may differ from those
        // present when the tree was built.
        ArrayList<String> pendingInviteeList = filterInvitee(contactList);

        CustomLog.i(TAG, "pending invitee list = " + pendingInviteeList.toString());

        createMeeting(pendingInviteeList);

        // The selections are cleared and the view dismissed after createMeeting returns, whether
        // or not it passed the invitees on.
        checkedListA.clear();
        checkedListB.clear();
        totalCheckedList.clear();
        dismiss();
    }


    private void createMeeting(ArrayList<String> pendingInviteeList) {
        // The limit counts invitees after participants are filtered out; e.g. with a limit of 5,
        // six picks pass when one of them is already in the meeting.
        if (pendingInviteeList.size() > maxSelectContact) {
            CustomToast.show(mContext, "最多选择"+maxSelectContact+"人",0);
            return;
        }

        // Hands the invitee numbers to onNotify with id 21.
        onNotify(21, pendingInviteeList);

    }

    /**
     * Keeps the list order; e.g. [1, 2, 3] with 2 in the meeting gives [1, 3].
     */
    private ArrayList<String> filterInvitee(ArrayList<String> list) {
        ArrayList<String> pending = new ArrayList<>();
        for (String nube : list) {
            if (!personInMeetingRoom(nube)) {
                pending.add(nube);
            }
        }
        return pending;
    }


    /**
     * Each call starts its own thread, so the pinyin conversion of every contact runs off the
     * calling thread.
     */
    private void asyncFlattenData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                flattenEnterpriseContact(treeDataList);
            }
        }).start();
    }

    /**
     * Walks the groups depth-first and stores each contact with its immediate group name and
     * uppercased pinyin. Unlike the tree, it keeps participants and the logged-in user; the search
     * filters out the latter itself.
     */
    private void flattenEnterpriseContact(List<Groups> list) {
        for (int i = 0; i < list.size(); i++) {
            String name =  list.get(i).getName();
            List<ContactInfo> infoList  =   list.get(i).getContacts();
            for(int j = 0; j< infoList.size(); j++ ){
                EnterpriseContact ec = new EnterpriseContact();
                ec.name = name;
                ec.contactInfo = infoList.get(j);
                ec.pinyinFullChar = PinyinUtil.getPinYin(ec.contactInfo.name).toUpperCase();
                ec.pinyinHeadChar = PinyinUtil.getPinYinHeadChar(ec.contactInfo.name).toUpperCase();
                flattenEnterpriseList.add(ec);
            }
            flattenEnterpriseContact( list.get(i).getGroups());
        }
    }


    @Override
    public void onNodeSelectedChanged(boolean isSelected) {
        checkedListA.clear();
        List<TreeNode> list = treeView.getSelectedNodes();
        startMeetingBtn.setBackgroundResource(R.drawable.round_blue_rectangle_btn_selector);
        if (list.size() == 0) {
            checkedListA.clear();
            return;
        }

        for (TreeNode node : list) {
            if (!node.isContact()) {
                continue;
            }
            Contact contact = (Contact) node.getValue();
            checkedListA.add(contact);
        }
    }

    @Override
    public void onInviteMeeting(String nube) {
    }

    @Override
    public void onNotify(int msgId, Object param) {
    }

    @Override
    public void onCheckedChanged() {
        // Rebuilds checkedListB from both adapters' checked lists, then deduplicates it through a
        // HashSet.
        unionCheckedContacts(personalAdapter.getCheckedList(), compAdapter.getCheckedList());

        removeDuplicate(checkedListB);

    }

    /**
     * 将个人通讯录和企业通讯录中选中的联系人合并到 checkedListB
     */
    private void unionCheckedContacts(List<Contact> personList, List<EnterpriseContact> cmpList) {

        // Personal checks go in first. An enterprise check is added as a new Contact with name,
        // number and mobile only when no personal check has the same number. E.g. personal [1] and
        // enterprise [1, 2] give [1, 2], with 1 taken from the personal side.
        checkedListB.clear();

        if (cmpList == null || cmpList.size() <= 0) {
            if (personList != null) {

                checkedListB.addAll(personList);
            }
            return;
        } else {
            checkedListB.addAll(personList);
            for (int i = 0; i < cmpList.size(); i++) {
                if (cmpList.get(i).contactInfo != null) {
                    ContactInfo info = cmpList.get(i).contactInfo;
                    if (personList != null && personList.size() > 0) {
                        boolean isExsit = false;
                        for (int j = 0; j < personList.size(); j++) {
                            if (personList.get(j).getNubeNumber().equals(info.getNube())) {
                                isExsit = true;
                                break;
                            }
                        }
                        if (!isExsit) {
                            Contact contact = new Contact();
                            contact.setNickname(info.name);
                            contact.setNubeNumber(info.nube);
                            contact.setNumber(info.mobile);

                            checkedListB.add(contact);
                        }
                    } else {
                        Contact contact = new Contact();
                        contact.setNickname(info.name);
                        contact.setNubeNumber(info.nube);
                        contact.setNumber(info.mobile);

                        checkedListB.add(contact);
                    }
                }
            }
        }

    }

    /***
     * 隐藏软键盘
     */
    private void hideSoftInputFromWindow() {
        // Hides the keyboard for this view's window token; without a context or an input manager
        // nothing happens.
        if (mContext == null)
            return;

        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
    }
}
