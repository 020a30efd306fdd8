/*
 * Shows the enterprise contact directory as a checkable tree so the user can pick contacts to
 * store through EmergencyContactManager. onCreate sets up the widgets, then reqData clears old
 * top-level nodes, builds group and contact nodes recursively from the manager's enterprise data,
 * and shows the bottom bar. Each tick change calls back onNodeSelectedChanged, which rebuilds
 * selectedList from the ticked contact nodes and merges in contacts returned by
 * SearchContactActivity, matched by nube number. Confirm saves the merged list through
 * insertContacts; cancel, confirm and onDestroy all set result code 9 and finish.
 */
package cn.galnefen.rededu.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.contacts.contact.interfaces.Contact;
import cn.galnefen.rededu.contacts.contact.searchcontact.SearchContactActivity;
import cn.galnefen.rededu.contacts.contacttree.TreeNodeViewFactory;
import cn.galnefen.rededu.util.CustomToast;
import cn.obvolor.datacenter.JecCenter.data.ContactInfo;
import cn.obvolor.datacenter.JecCenter.data.EnterpriseAllContacts;
import cn.obvolor.datacenter.JecCenter.data.Groups;
import cn.obvolor.log.CustomLog;
import cn.obvolor.treeview.TreeNode;
import cn.obvolor.treeview.TreeView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the tree's selection listener, registered on the shared TreeNodeViewFactory singleton,
 * and as the click listener for both bottom-bar buttons.
 */
@NBSInstrumented
public class EmergencyContactActivity extends BaseActivity implements TreeNodeViewFactory.OperateListener,
        View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private final String TAG = EmergencyContactActivity.class
            .getSimpleName();
    private TreeView treeView;
    private TreeNode root;
    private FrameLayout selectedPersonDialog;
    private TextView checkedPersonTxt;
    private Button cancelSelectedBtn, confirmBtn;
    /**
     * Scratch list that getDeSelectedList fills with each contact leaf under an unticked node; it
     * is cleared before every use.
     */
    private List<Contact> deSelectNodeList;
    /**
     * Both constants equal 2, and onActivityResult tests resultCode against CANCEL_ADD_CONTACTS
     * before it looks at requestCode, so a search that returns result 2 closes this screen instead
     * of merging results.
     */
    private final static int START_FOR_SEARCH_RESULT = 2;
    private final static int CANCEL_ADD_CONTACTS = 2;
    private List<Contact> selectedList; // 联系人组
    /**
     * Holds search results whose nube number is absent from selectedList; getPatch recomputes it
     * just before saving.
     */
    private List<Contact> patchList;
    /**
     * Contacts picked in SearchContactActivity, deduplicated by nube number; entries are dropped
     * when a matching tree node is unticked.
     */
    private List<Contact> searchResults;
    RelativeLayout treeViewContainer;
    private int currentNodeLevel = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_contact);
        // initWidget must run before reqData, because clearPreTreeData and buildTree use the
        // treeView and root created in initTreeView, and showBottomDialog uses the bar views.
        initWidget();
        initTitleBar();
        reqData();
        initListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initListener() {
        TreeNodeViewFactory.getInstance().setNodeChangedListener(this);
    }

    private void reqData() {
        // All four working lists are created here, so the selection callbacks and the search
        // launcher rely on reqData having run.
        selectedList = new ArrayList<Contact>();
        patchList = new ArrayList<Contact>();
        searchResults = new ArrayList<Contact>();
        deSelectNodeList = new ArrayList<Contact>();

        selectedList.clear();
        // Deletes every level-1 node so that a rebuild does not add a second copy of the top-level
        // groups.
        clearPreTreeData();
        recursionBuildTree();
        showBottomDialog();
    }

    private void recursionBuildTree() {
        EnterpriseAllContacts enterpriseContacts = EmergencyContactManager.getInstance(getApplicationContext()).getEnterpriseContacts();
        // With no enterprise data a toast is shown and the tree stays empty, but reqData still
        // shows the bottom bar.
        if (enterpriseContacts == null) {
            CustomToast.show(getApplicationContext(), "企业通讯录无数据，无法添加个人通讯录", Toast.LENGTH_SHORT);
            return;
        }
        buildTree(root, enterpriseContacts.allContacts);
        TreeNodeViewFactory.getInstance().showCheckBox();
        treeView.refreshTreeView();
    }

    /**
     * Depth-first walk in which each group becomes a node one level below its parent, e.g. a group
     * under a level-2 node gets level 3. A group without subgroups gets its contacts directly; a
     * group with subgroups gets its own contacts first, if it has any, and then its subgroup
     * nodes.
     */
    private void buildTree(TreeNode preTreeNode, List<Groups> groups) {
        for (Groups groupInfo : groups) {
            TreeNode treeNode = new TreeNode(groupInfo.name);
            treeNode.setLevel(preTreeNode.getLevel() + 1);
            preTreeNode.addChild(treeNode);
            if (!hasChild(groupInfo)) {
                insertContactNode(treeNode, groupInfo);
            } else {
                if (hasImmediateContactMember(groupInfo)) {
                    insertContactNode(treeNode, groupInfo);
                }
                buildTree(treeNode, groupInfo.groups);
            }
        }
    }

    private boolean hasImmediateContactMember(Groups groups) {
        return !groups.contacts.isEmpty();
    }

    /**
     * 插入联系人到联系人节点
     */
    private void insertContactNode(TreeNode contactNode, Groups groups) {
        for (ContactInfo contactInfo : groups.contacts) {
            // Skips the signed-in account's own nube number, so the current account never appears
            // as a selectable contact.
            if (contactInfo.nube.equals(AccountManager.getInstance(getApplicationContext()).getNube())) {
                continue;
            }
            Contact contact = new Contact();
            contact.setNickname(contactInfo.name);
            contact.setNubeNumber(contactInfo.nube);
            contact.setNumber(contactInfo.mobile);
            TreeNode actionNode = new TreeNode(contact);
            // Contact nodes get ten times their group's level, e.g. contacts of a level-2 group
            // get level 20, so they never match the level-1 check in clearPreTreeData.
            actionNode.setLevel(contactNode.getLevel() * 10);
            actionNode.setContact(true);
            contactNode.addChild(actionNode);
        }
    }


    private boolean hasChild(Groups groups) {
        return !groups.groups.isEmpty();

    }

    private void clearPreTreeData() {
        List<TreeNode> allNodes = treeView.getAllNodes();
        for (TreeNode node : allNodes) {
            if (node.getLevel() == 1) {
                treeView.deleteNode(node);
            }
        }
    }

    private void initWidget() {
        initContactDialogWidget();

        initTreeView();
    }

    private void initContactDialogWidget() {
        selectedPersonDialog = (FrameLayout) findViewById(R.id.contact_bottom_rl);
        checkedPersonTxt = (TextView) findViewById(R.id.checked_person_txt);
        cancelSelectedBtn = (Button) findViewById(R.id.cancel_selected_btn);
        cancelSelectedBtn.setOnClickListener(this);
        confirmBtn = (Button) findViewById(R.id.start_meeting_btn);
        confirmBtn.setText(getString(R.string.confirm));
        confirmBtn.setOnClickListener(this);
    }

    private void showBottomDialog() {
        selectedPersonDialog.setVisibility(View.VISIBLE);
    }

    private void initTreeView() {
        treeViewContainer = (RelativeLayout) findViewById(R.id.treeview_container);
        root = TreeNode.root();
        // The factory singleton renders the nodes; the same instance later receives showCheckBox
        // and the node-change listener.
        treeView = new TreeView(root, this, TreeNodeViewFactory.getInstance());
        View allChatView = treeView.getView();
        allChatView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        treeViewContainer.addView(allChatView);
    }

    /**
     * Empties the selection, resets the counter text, returns result code 9 and closes; onDestroy
     * also runs it.
     */
    public void cancelOperate() {
        selectedList.clear();
        checkedPersonTxt.setText("已勾选了" + selectedList.size() + "个联系人");
        setResult(9, null);
        finish();
    }

    private void initTitleBar() {
        RelativeLayout searchContactLayout = (RelativeLayout) findViewById(R.id.search_contact_layout);
        searchContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = new Intent();
                // Opens the search screen with type 2 and the current selection as a serializable
                // list; the picks come back in onActivityResult under START_FOR_SEARCH_RESULT.
                intent.putExtra("key_type", 2);
                intent.setClass(getApplicationContext(), SearchContactActivity.class);
                intent.putExtra("key_contact_data", (Serializable) selectedList);
                startActivityForResult(intent, START_FOR_SEARCH_RESULT);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Search results that are missing from the tree selection are appended, then the combined list
     * is passed to insertContacts. Example: selected [A,B] and searchResults [B,C] give a patch of
     * [C], so [A,B,C] is saved.
     */
    public void startAddContact(List<Contact> selectedList) {
        getPatch(searchResults);
        selectedList.addAll(patchList);
        EmergencyContactManager.getInstance(getApplicationContext()).insertContacts(selectedList);

        setResult(9, null);
        finish();
    }

    @Override
    public void onNodeSelectedChanged(TreeNode node, boolean isSelected) {
        // Rebuilds the selection from the tree, purges unticked contacts from searchResults, and
        // only then merges the search results back for the count; this order keeps an unticked
        // contact from coming back through searchResults.
        selectTreeContacts();
        if (!isSelected) {
            removeDataInSearchList(node);
        }
        showRealTimePerson();
    }

    /** Rebuilds selectedList from the tree's ticked contact nodes. */
    private void selectTreeContacts() {
        selectedList.clear();
        // Group nodes can be ticked too, but only nodes flagged as contacts are put into the
        // selection.
        for (TreeNode treeNode : treeView.getSelectedNodes()) {
            if (!treeNode.isContact()) {
                continue;
            }
            Contact contact = (Contact) treeNode.getValue();
            selectedList.add(contact);
        }
    }

    private void removeDataInSearchList(TreeNode node) {
        deSelectNodeList.clear();
        // Gathers every contact leaf under the unticked node, then deletes entries with matching
        // nube numbers from searchResults.
        getDeSelectedList(node);
        for (Contact value : deSelectNodeList) {
            for (int i = 0; i < searchResults.size(); i++) {
                if (value.getNubeNumber().equals(searchResults.get(i).getNubeNumber())) {
                    searchResults.remove(searchResults.get(i));
                    // Steps the index back so that the element shifted into the removed slot is
                    // still compared.
                    i--;
                }
            }
        }
    }

    private void getDeSelectedList(TreeNode node) {
        // Only leaves are tested, so unticking a group collects the contacts from all of its
        // nested subgroups.
        if (node.hasChild()) {
            for (TreeNode treeNode : node.getChildren()) {
                getDeSelectedList(treeNode);
            }
        } else {
            if (node.isContact()) {
                Contact contact = (Contact) node.getValue();
                deSelectNodeList.add(contact);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the selection and sets result 9 whenever the screen is destroyed. The shared
        // factory singleton then has its checkbox mode and listener reset, because it outlives
        // this activity.
        cancelOperate();
        TreeNodeViewFactory.getInstance().hideCheckBox();
        TreeNodeViewFactory.getInstance().unRegisterNodeChangedListener();
    }

    @Override
    public void onInviteMeeting(Contact contact) {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.cancel_selected_btn:
                cancelOperate();
                break;
            case R.id.start_meeting_btn:
                startAddContact(selectedList);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result is ignored and result codes 2 and 10 close this screen. Any other
        // result from the search request replaces searchResults, removes duplicates from it, and
        // recomputes the selection and the counter.
        if (Activity.RESULT_CANCELED == resultCode) {
            CustomLog.w(TAG, "Activity.RESULT_CANCELED == " + resultCode);
            return;
        } else if (resultCode == CANCEL_ADD_CONTACTS) {
            finish();
        } else if (resultCode == 10) {
            finish();
        } else if (requestCode == START_FOR_SEARCH_RESULT) {
            searchResults = (List<Contact>) data.getSerializableExtra("key_contact_data");
            searchResults = removeInternalDuplicate(searchResults);
            selectTreeContacts();
            showRealTimePerson();
        }
    }

    /**
     * 显示实时选中人数
     */
    public void showRealTimePerson() {
        // Appends the search results that are not already selected, so the count covers tree ticks
        // plus extra search picks. Example: tree [A,B] and search [B,C] give 3.
        filterDuplicate(searchResults);

        int count = selectedList.size();
        checkedPersonTxt.setText("已勾选了" + count + "个联系人");
    }

    /**
     * Compares nube numbers against selectedList as it stood on entry, then appends all new items
     * in one step.
     */
    private void filterDuplicate(List<Contact> searchResults) {
        List<Contact> capped = new ArrayList<Contact>();
        for (Contact searchItem : searchResults) {
            if (!containedInSubmit(searchItem)) {
                capped.add(searchItem);
            }
        }
        selectedList.addAll(capped);
    }

    private boolean containedInSubmit(Contact searchItem) {
        boolean isDulicate = false;
        for (Contact contact : selectedList) {
            if (contact.getNubeNumber().equals(searchItem.getNubeNumber())) {
                isDulicate = true;
                break;
            }
        }
        return isDulicate;
    }

    public List<Contact> removeInternalDuplicate(List<Contact> contacts) {
        // Changes the given list in place and keeps the first occurrence of each nube number. j
        // runs from the end so that removing index j never shifts entries still to be checked.
        // Example: [A,B,A,C,B] becomes [A,B,C].
        for (int i = 0; i < contacts.size() - 1; i++) {
            for (int j = contacts.size() - 1; j > i; j--) {
                if (contacts.get(j).getNubeNumber().equals(contacts.get(i).getNubeNumber())) {
                    contacts.remove(j);
                }
            }
        }

        return contacts;
    }

    private void getPatch(List<Contact> searchResults) {
        // Cleared first, so that repeated confirm attempts do not pile up earlier patches.
        patchList.clear();
        for (Contact searchItem : searchResults) {
            if (!containedInSelected(searchItem)) {
                patchList.add(searchItem);
            }
        }
    }

    /**
     * Uses the same nube-number match as containedInSubmit and stops at the first hit.
     */
    private boolean containedInSelected(Contact searchItem) {
        boolean isDulicate = false;
        for (Contact contact : selectedList) {
            if (contact.getNubeNumber().equals(searchItem.getNubeNumber())) {
                isDulicate = true;
                break;
            }
        }
        return isDulicate;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press with the tracing agent, then keeps the default key handling, so
        // back still closes the screen and reaches onDestroy.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The restart, resume and start overrides only wrap the superclass call with the tracing
        // agent's begin and end hooks.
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
        // Reports the stop to the app state monitor before the superclass call, matching
        // activityStarted in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
