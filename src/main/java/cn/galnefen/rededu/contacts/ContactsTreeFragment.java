/*
 * Shows the organization address book as a tree inside a pull-to-refresh layout and lets the user
 * pick several contacts to start a meeting. reqData fetches the enterprise contact list, stores
 * the raw data in EmergencyContactManager, deletes the previous top-level nodes and rebuilds the
 * tree recursively; a pull-to-refresh or a "RE_REQUEST_DATA" broadcast repeats the request.
 * Selections come from three sources: tree checkboxes, the host's personal list and search
 * results. submitDataToHome merges them into submitList, de-duplicated by nube number, and reports
 * it through OnBottomDialogListener. createMeeting checks the merged invitees against the
 * server-supplied limit, creates and joins a meeting, then leaves multi-select.
 */
package cn.galnefen.rededu.contacts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseFragment;
import cn.galnefen.rededu.contacts.contact.interfaces.Contact;
import cn.galnefen.rededu.contacts.contact.invite.InviteContactCardActivity;
import cn.galnefen.rededu.contacts.contact.searchcontact.SearchContactActivity;
import cn.galnefen.rededu.contacts.contacttree.TreeNodeViewFactory;
import cn.galnefen.rededu.im.agent.IMCommunicateManager;
import cn.galnefen.rededu.meeting.meetingManage.MedicalMeetingManage;
import cn.galnefen.rededu.util.CommonUtil;
import cn.galnefen.rededu.util.CustomToast;
import cn.obvolor.datacenter.JecCenter.GetEnterpriseContactList;
import cn.obvolor.datacenter.JecCenter.data.ContactInfo;
import cn.obvolor.datacenter.JecCenter.data.EnterpriseAllContacts;
import cn.obvolor.datacenter.JecCenter.data.Groups;
import cn.obvolor.jmeetingsdk.MeetingInfo;
import cn.obvolor.log.CustomLog;
import cn.obvolor.treeview.TreeNode;
import cn.obvolor.treeview.TreeView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactsTreeFragment extends BaseFragment implements TreeNodeViewFactory.OperateListener,
        OnRefreshListener {

    /**
     * Runtime class's simple name, used as the log tag and passed as the first argument to
     * createMeeting.
     */
    private final String TAG = getClass().getSimpleName();
    private SmartRefreshLayout smartRefreshLayout;
    //用于显示组织通讯录的树形控件
    private TreeNode root;
    private TreeView treeView;
    RelativeLayout treeViewContainer;
    private View contentView;

    /**
     * Contacts added from search results; entries leave it when their tree node is unchecked or
     * the same contact is added to the personal list.
     */
    private List<Contact> searchSelectedList;
    // 最终提交的联系人列表
    private List<Contact> submitList;
    /**
     * Rebuilt from every selected contact node of the tree on each checkbox change, not just from
     * the node that changed.
     */
    private List<Contact> enterSelectedList;
    /**
     * Replaced wholesale on each onPersonalSelectedChanged call.
     */
    private List<Contact> personalSelectedList;
    /**
     * Request code for the search screen; onActivityResult acts only on result codes and does not
     * check it.
     */
    private static final int START_FOR_SEARCH_RESULT = 1;
    private static final int CANCEL_ADD_CONTACT = 2;
    /**
     * Comes from the server's limit, or 50 when that is empty; it stays 0 until a non-empty
     * response arrives.
     */
    private int maxSelectContact;
    /**
     * Scratch list that getDeSelectedList fills for one unchecked node; it is cleared before each
     * use.
     */
    private List<Contact> deSelectNodeList;

    /**
     * Registered in initListener and unregistered in onDestroy; any other action is ignored.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("RE_REQUEST_DATA")) {
                reqData();
            }
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated and initWidget run before reqData, because the request
        // callbacks use smartRefreshLayout and treeView.
        contentView = View.inflate(getActivity(), R.layout.activity_contact_member, null);

        initWidget();
        // 请求组织通讯录
        reqData();

        initListener();
        return contentView;
    }

    /**
     * Makes this fragment the node-change listener of the shared factory so checkbox and invite
     * events arrive here; onDestroy undoes both registrations.
     */
    private void initListener() {

        // 节点选择接口的回调
        TreeNodeViewFactory treeNodeFactory = TreeNodeViewFactory.getInstance();
        treeNodeFactory.setNodeChangedListener(this);
        //注册广播接收器
        registerReceiver();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {

    }

    /**
     * Every call replaces all selection lists with new empty ones, so a refresh drops any pending
     * selection. Tree nodes are replaced only when the request succeeds.
     */
    private void reqData() {
        enterSelectedList = new ArrayList<>();
        personalSelectedList = new ArrayList<>();
        searchSelectedList = new ArrayList<>();
        submitList = new ArrayList<>();
        deSelectNodeList = new ArrayList<>();
        enterSelectedList.clear();

        GetEnterpriseContactList getEnterpriseContactList = new GetEnterpriseContactList() {
            @Override
            protected void onSuccess(EnterpriseAllContacts repData) {
                super.onSuccess(repData);
                CustomLog.i(TAG, "接口请求成功");
                // 全部的源数据
                EmergencyContactManager.getInstance(getActivity()).setEnterpriseContacts(repData);

                //递归构建树之前，保证清空树上之前的节点
                clearPreTreeData();

                smartRefreshLayout.finishRefresh();
                if (repData.allContacts.isEmpty()) {
                    CustomLog.e(TAG, "数据异常，repDataList.isEmpty()");
                    return;
                }

                handleMaxSelectedLimit(repData.limit);
                //递归构建树
                recursionBuildTree(repData.allContacts);
            }

            @Override
            protected void onFail(int errorCode, String description) {
                super.onFail(errorCode, description);
                CustomLog.i(TAG, "接口请求失败");
                // Passing false ends the refresh as failed; the old tree stays as it was.
                smartRefreshLayout.finishRefresh(false);
            }
        };

        // Uses the current account token; the outcome arrives later through onSuccess or onFail.
        getEnterpriseContactList.getContactListByGzip(AccountManager.getInstance(getActivity()).getToken());
    }

    /**
     * Builds the whole tree under root first, then refreshes the view once.
     */
    private void recursionBuildTree(List<Groups> repDataList) {
        buildTree(root, repDataList);
        treeView.refreshTreeView();
    }

    /**
     * Each group gets its parent's level plus one. Direct members are inserted before the
     * recursion, so they sit above subgroups. Example: group A with contacts x, y and subgroup B
     * gives A at level 1 holding x, y at level 10 and B at level 2.
     */
    private void buildTree(TreeNode preNode, List<Groups> repDataList) {
        for (Groups subData : repDataList) {
            // 不管下一层级有没有组织，组织节点一定要添加
            TreeNode subNode = new TreeNode(subData.name);
            subNode.setLevel(preNode.getLevel() + 1);
            preNode.addChild(subNode);
            // 没有下一组织的情况
            if (!hasChild(subData)) {
                // 插入联系人
                insertContactNode(subNode, subData);
                continue;
            }

            // 有下一组织机构，同时可能有直属联系人的情况
            if (hasImmediateContactMember(subData)) {
                insertContactNode(subNode, subData);
            }

            buildTree(subNode, subData.groups);
        }
    }

    private boolean hasImmediateContactMember(Groups subData) {
        return !subData.contacts.isEmpty();
    }

    /**
     * Each member becomes a contact node, except the signed-in user's own nube. The node's level
     * is the parent level times ten, so members of a level-2 group sit at 20. The isContact flag
     * is what selection handling filters on.
     */
    private void insertContactNode(TreeNode preNode, Groups subData) {
        for (ContactInfo child : subData.contacts) {
            // 是自己本人的号码，跳过
            if (child.nube.equals(AccountManager.getInstance(getActivity()).getNube())) {
                continue;
            }
            Contact value = new Contact();
            value.setNickname(child.name);
            value.setNubeNumber(child.nube);
            value.setNumber(child.mobile);
            TreeNode subNode = new TreeNode(value);
            subNode.setLevel(preNode.getLevel() * 10);
            subNode.setContact(true);
            preNode.addChild(subNode);
        }
    }

    private boolean hasChild(Groups subData) {
        return !subData.groups.isEmpty();
    }

    /**
     * Removes only level-1 nodes, which buildTree uses for top-level groups.
     */
    private void clearPreTreeData() {
        //删除第一级的所有节点
        List<TreeNode> allNodes = treeView.getAllNodes();
        for (TreeNode node : allNodes) {
            if (node.getLevel() == 1) {
                treeView.deleteNode(node);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        initRefreshLayout();

        // 初始化树形控件
        initTreeView();

    }

    /**
     * 初始化下拉刷新布局
     */
    private void initRefreshLayout() {
        smartRefreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.request_smart_refresh);
        smartRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 初始化树形控件
     */
    private void initTreeView() {
        // The factory singleton renders the nodes; the tree's view is stretched to fill the
        // container.
        treeViewContainer = (RelativeLayout) contentView.findViewById(R.id.treeview_container);
        root = TreeNode.root();
        treeView = new TreeView(root, getActivity(), TreeNodeViewFactory.getInstance());
        View nodeView = treeView.getView();
        nodeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        treeViewContainer.addView(nodeView);

    }

    /**
     * 取消多选
     */
    public void cancelOperate() {
        releaseList();
        // 隐藏CheckBox编辑状态
        TreeNodeViewFactory.getInstance().hideCheckBox();
        // 取消之前选中的所有节点
        treeView.deselectAll();
        // 下拉刷新功能打开
        smartRefreshLayout.setEnableRefresh(true);
    }

    /**
     * The host activity implements this. onSelectedPersonChanged receives submitList itself, the
     * same list that is cleared and refilled on each change.
     */
    public interface OnBottomDialogListener {
        void onCancelGroupCall();
        void onShowBottomDialog();
        void onSelectedPersonChanged(List<Contact> submitList);
    }

    private void showBottomConfirmView() {
        bottomDialogListener.onShowBottomDialog();
    }

    /**
     * 展示编辑(多选)框
     */
    public void showMulitSelectUI() {
        // Refresh is disabled while selecting because reqData would discard the selection lists.
        CustomLog.i(TAG, "showMulitSelectUI()");
        smartRefreshLayout.setEnableRefresh(false);
        // 显示CheckBox编辑状态
        TreeNodeViewFactory.getInstance().showCheckBox();
        treeView.refreshTreeView();

        // 显示底部确认视图
        showBottomConfirmView();

    }

    private OnBottomDialogListener bottomDialogListener;

    /**
     * Hands the current merged selection to the search screen as a Serializable extra, with
     * key_type 1.
     */
    public void startSearchActivityForResult() {
        CustomLog.i(TAG, "startSearchActivityForResult()");
        Intent intent = new Intent();
        intent.putExtra("key_type", 1);
        intent.setClass(getActivity(), SearchContactActivity.class);
        intent.putExtra("key_contact_data", (Serializable) submitList);
        startActivityForResult(intent, START_FOR_SEARCH_RESULT);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            CustomLog.w(TAG, "Activity.RESULT_CANCELED == " + resultCode);
            return;
        }
        if (resultCode == 3) {
            bottomDialogListener.onCancelGroupCall();
            submitList.clear();
            return;
        }
        if (resultCode == 10) {
            releaseList();
            return;
        }

    }

    /**
     * Adds each contact not already present in enterSelectedList, compared with equals rather than
     * by nube number.
     */
    private void unionContactList(List<Contact> recycleList) {
        for (Contact data : recycleList) {
            if (!enterSelectedList.contains(data)) {
                enterSelectedList.add(data);
            }
        }
    }

    /**
     * Collects nube numbers in list order without removing duplicates; createMeeting compares the
     * count to the limit.
     */
    public void startMeeting(List<Contact> selectList) {
        ArrayList<String> nubeNumberList = new ArrayList<>();
        for (Contact value : selectList) {
            nubeNumberList.add(value.getNubeNumber());
        }

        createMeeting(nubeNumberList);
    }

    private void createMeeting(ArrayList<String> nubeNumberList) {

        CustomLog.i(TAG, "被邀请者极讯号列表 = " + nubeNumberList.toString());
        // The limit is checked against the full invitee list. Exceeding it cancels the whole
        // multi-select instead of trimming the list.
        if (nubeNumberList.size() > maxSelectContact) {
            CustomToast.show(getActivity(), "最多选择" + maxSelectContact + "人", 0);
            cancelOperate();
            return;
        }
        // ret gives the immediate outcome of the request; the listener runs later with the
        // creation result.
        int ret = MedicalMeetingManage.getInstance()
                .createMeeting(TAG, nubeNumberList, new MedicalMeetingManage.OnCreateMeetingListener() {
                    @Override
                    public void onCreateMeeting(int resultCode, MeetingInfo meetingInfo) {
                        // Only result 0 joins. The success toast appears only when the join
                        // callback reports result 0.
                        if (resultCode == 0) {
                            CustomLog.i(TAG, "meetingInfo==" + meetingInfo.meetingId);
                            MedicalMeetingManage.getInstance().joinMeeting(meetingInfo.meetingId,
                                    "",
                                    1,
                                    true,
                                    MedicalMeetingManage.OBEY_MIC_SETTINGS_PREF,
                                    new MedicalMeetingManage.OnJoinMeetingListener() {
                                        @Override
                                        public void onJoinMeeting(String meetingId, int resultCode) {
                                            if (resultCode == 0) {
                                                CustomToast.show(getActivity(), "加入会议成功", 0);
                                            }
                                        }
                                    });
                        }
                    }
                });
        // On NETWORK_ERROR the network-error string is shown and multi-select stays active, so the user
        // can retry with the same selection.
        if (ret == MedicalMeetingManage.NETWORK_ERROR) {
            CustomToast.show(getActivity(), getString(R.string.login_checkNetworkError), 1);
            return;
        }
        // 每次多选发起会议后取消多选
        cancelOperate();
    }

    @Override
    public void onNodeSelectedChanged(TreeNode node, boolean checkStatus) {
        enterSelectedList.clear();
        List<TreeNode> selectedNodes = treeView.getSelectedNodes();
        for (TreeNode subNode : selectedNodes) {
            if (!subNode.isContact()) {
                continue;
            }
            Contact value = (Contact) subNode.getValue();
            enterSelectedList.add(value);
        }

        if (!checkStatus) {
            // 当节点成取消状态，从已经搜索添加的联系人中移除
            removeDataInSearchList(node);

        }
        submitDataToHome();
    }

    /**
     * Gathers the contacts under node, then removes every search entry with a matching nube
     * number. The i-- after each removal keeps the next element from being skipped when several
     * entries match.
     */
    private void removeDataInSearchList(TreeNode node) {
        deSelectNodeList.clear();
        getDeSelectedList(node);
        for (Contact deSelectContact : deSelectNodeList) {
            for (int i = 0; i < searchSelectedList.size(); i++) {
                if (deSelectContact.getNubeNumber().equals(searchSelectedList.get(i).getNubeNumber())) {
                    searchSelectedList.remove(searchSelectedList.get(i));
                    i--;
                }
            }
        }

    }

    /**
     * Recurses into nodes with children and collects leaf contact nodes. A leaf group with no
     * members adds nothing; an unchecked single contact adds itself.
     */
    private void getDeSelectedList(TreeNode node) {
        if (node.hasChild()) {
            for (TreeNode subNode : node.getChildren()) {
                getDeSelectedList(subNode);
            }
        } else if (node.isContact()) {
            //联系人状态
            Contact value = (Contact) node.getValue();
            deSelectNodeList.add(value);
        }
    }

    /**
     * Appends without checking for duplicates; submitDataToHome removes them.
     */
    public void onSearchResultChanged(List<Contact> selectContact) {
        searchSelectedList.addAll(selectContact);
        submitDataToHome();
    }

    /**
     * Replaces the personal list. When isAdd is true, addedContact is removed from the search list
     * so it counts once; addedContact is read only in that case.
     */
    public void onPersonalSelectedChanged(List<Contact> selectContact, boolean isAdd, Contact addedContact) {
        personalSelectedList.clear();
        personalSelectedList.addAll(selectContact);

        // 从搜索选择联系人的列表中删除该联系人
        if (isAdd) {
            for (int i = 0; i < searchSelectedList.size(); i++) {
                if (addedContact.getNubeNumber().equals(searchSelectedList.get(i).getNubeNumber())) {
                    searchSelectedList.remove(searchSelectedList.get(i));
                    i--;
                }
            }

        }
        submitDataToHome();
    }

    /**
     * Merge order sets priority: tree, then personal, then search. Each list is first
     * de-duplicated in place, then entries already in submitList are skipped. Example: tree {A},
     * personal {A,B}, search {B,C} gives [A,B,C].
     */
    private void submitDataToHome() {
        submitList.clear();
        filterDuplicate(removeDuplicate3(enterSelectedList));
        filterDuplicate(removeDuplicate3(personalSelectedList));
        filterDuplicate(removeDuplicate3(searchSelectedList));

        bottomDialogListener.onSelectedPersonChanged(submitList);
    }

    private void filterDuplicate(List<Contact> enterSelectedList) {
        List<Contact> filteredList = new ArrayList<>();
        for (Contact contact : enterSelectedList) {
            if (!containedInSubmit(contact)) {
                filteredList.add(contact);
            }
        }
        submitList.addAll(filteredList);
    }

    /**
     * Modifies the given list in place and keeps the first occurrence of each nube number. The
     * inner loop runs from the end so removals do not shift unvisited indices. Example: [A,B,A,A]
     * loses indices 3 and 2, leaving [A,B].
     */
    public List<Contact> removeDuplicate3(List<Contact> list) {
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
     * Linear scan comparing nube numbers, so the merge is quadratic in the number of selected
     * contacts.
     */
    private boolean containedInSubmit(Contact contact) {
        for (Contact submitContact : submitList) {
            if (submitContact.getNubeNumber().equals(contact.getNubeNumber())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends to enterSelectedList the given contacts whose nube numbers are not yet in
     * submitList.
     */
    private void combineLists(List<Contact> personalSelectedList) {
        List<Contact> ret = new ArrayList<>();

        for (Contact personalContact : personalSelectedList) {
            if (!containedInSubmit(personalContact)) {
                ret.add(personalContact);
            }
        }
        enterSelectedList.addAll(ret);
    }

    /**
     * An empty limit falls back to 50. The parsed value is also given to the tree view so it can
     * cap checkbox selection.
     */
    private void handleMaxSelectedLimit(String limit) {
        CustomLog.i(TAG, "handleMaxSelectedLimit()" + limit);
        if (limit.isEmpty()) {
            limit = "50";
            CustomLog.i(TAG, "max limit 未返回");
        }
        maxSelectContact = Integer.parseInt(limit);
        treeView.setMaxSelected(maxSelectContact);
        CustomLog.i(TAG, "maxSelectContact" + maxSelectContact);
    }

    @Override
    public void onInviteMeeting(Contact contact) {
        // 防止快速点击，连续发起多次通话
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(getActivity(), InviteContactCardActivity.class);

        intent.putExtra("key_type", 2);
        intent.putExtra("key_data", contact.getNumber());
        intent.putExtra("KEY_DATA_NUBE", contact.getNubeNumber());
        // 邀请界面
        getActivity().startActivity(intent);

    }

    /**
     * Falls back to a fixed default avatar when the contact has no head URL. The caller's own
     * avatar comes from AccountManager, and 3 is passed as the call type.
     */
    private void startP2PCall(Contact contact) {
        // 默认的头像地址
        String defaultUrl = "http://media.example/d76c91ace2b640c19d1ba71671e49181.jpg";
        String contactHeadUrl =
                TextUtils.isEmpty(contact.getHeadUrl()) ? defaultUrl : contact.getHeadUrl();
        IMCommunicateManager.getInstance().makeCall(contact.getNubeNumber(), contact.getNickname(),
                AccountManager.getInstance(getContext()).getStaffHeadUrl(), contactHeadUrl, 3);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            bottomDialogListener = (OnBottomDialogListener) activity;
        } catch (ClassCastException e) {
            CustomLog.i(TAG, "onAttach()" + e.getMessage());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelOperate();
        // 注销广播接收器
        getActivity().unregisterReceiver(mReceiver);
        // 注销回调接口
        TreeNodeViewFactory treeNodeFactory = TreeNodeViewFactory.getInstance();
        treeNodeFactory.unRegisterNodeChangedListener();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("RE_REQUEST_DATA");
        getActivity().registerReceiver(mReceiver, filter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        reqData();
    }

    /**
     * 清空集合中选择的联系人
     */
    public void releaseList() {
        submitList.clear();
        enterSelectedList.clear();
        searchSelectedList.clear();
        personalSelectedList.clear();
    }
}
