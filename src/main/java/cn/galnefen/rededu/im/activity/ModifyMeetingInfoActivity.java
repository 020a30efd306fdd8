/*
 * Lets the user set a meeting display name and pick a place in an organization tree up to five
 * levels deep, then saves both to the server. onCreate seeds the chosen path and the name from
 * AccountManager, and initWeight binds the views and enables the save button only while a path and
 * a non-blank name are present. Tapping the area row fetches the structure list, turns it into
 * CityNo nodes in mData and shows them in a tree dialog; the dialog's callbacks write the select_*
 * fields and the area label. Saving builds a "prefix-name" nickname and sends it with the path; on
 * success it updates the account and leaves the screen. Until the profile is complete, back only
 * shows a tip dialog.
 */
package cn.galnefen.rededu.im.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.HomeActivity;
import cn.galnefen.rededu.MedicalApplication;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.im.OrganizationConstant;
import cn.galnefen.rededu.im.adapter.TreeAdapter;
import cn.galnefen.rededu.im.adapter.TreeRecyclerViewAdapter;
import cn.galnefen.rededu.im.tree.CityNo;
import cn.galnefen.rededu.im.tree.Node;
import cn.galnefen.rededu.meeting.meetingManage.MedicalMeetingManage;
import cn.galnefen.rededu.util.CommonUtil;
import cn.galnefen.rededu.util.CustomDialog;
import cn.galnefen.rededu.util.CustomToast;
import cn.obvolor.datacenter.JecCenter.GetEnterpriseStructureList;
import cn.obvolor.datacenter.JecCenter.SetContactInfo;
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

/**
 * Function : 会议信息修改
 */
@NBSInstrumented
public class ModifyMeetingInfoActivity extends BaseActivity {
    public static final String TAG = "ModifyMeetingInfoActivity";
    public NBSTraceUnit _nbs_trace;
    private Button btn_back;
    private TextView areaName;
    private LinearLayout ll_area;
    private int selectPosition = 0;
    /**
     * Slash-joined path built in onCreate from the stored group names, or empty when none is
     * stored; it becomes the area label's first text and feeds completeFlag.
     */
    private String groupName = "";// 组织信息
    /**
     * The part after the first hyphen of the stored nickname, so "AB-Li" gives "Li"; it prefills
     * the name field.
     */
    private String personalName = "";// 个人名称

    private EditText et_participate_name;
    private Button btn_save;
    private String participateName;// 自己在会议中的名称
    /**
     * Computed in setContactInfo before the request and read again by its onSuccess, so it has to
     * outlive that call as a field.
     */
    private String newSetNickName = "";// 设置的新的昵称

    public final static String FROM_SPLASH_OR_LOGIN_ACTIVITY = "FROM_SPLASH_OR_LOGIN_ACTIVITY";
    /**
     * Read once from the launching Intent, defaulting to false; when true, the tip dialog opens at
     * once and a successful save starts HomeActivity before finishing.
     */
    private boolean isFromSplashOrLogin = false;// 是否从首页或者登录界面跳转过来
    /**
     * False when groupName or personalName came out empty in onCreate, and set true only after a
     * successful save; while it is false, both the back button and the back key show the tip
     * dialog instead of finishing.
     */
    private boolean completeFlag = true;// 是否完善信息的标识

    public static final String PARTICIPATE_NAME = "PARTICIPATE_NAME";

    /**
     * The area picker dialog, kept so updateUI can dismiss it after a selection; showTipDialog
     * uses its own local dialog of the same name.
     */
    AlertDialog dialog;
    RecyclerView mRecyclerView;
    private TreeAdapter adapter;
    /**
     * Currently chosen path and id: seeded from AccountManager in onCreate, overwritten by the
     * tree callbacks, passed to setContactInfo on save, and written back to the account only on
     * success.
     */
    private String select_groupId = "";
    private String select_firstGroup = "";
    private String select_secondGroup = "";
    private String select_thirdGroup = "";
    private String select_fourthGroup = "";
    private String select_fiveGroup = "";
    /**
     * Tree data for the picker, cleared and refilled on each successful structure request, then
     * handed to TreeAdapter.
     */
    List<CityNo> mData = new ArrayList<>();

    // 1, 设置dialog中recycleView根据点击节点展开或者是折叠后回调
    private TreeRecyclerViewAdapter.OnTreeNodeClickListener mOnTreeNodeClickListener = new TreeRecyclerViewAdapter.OnTreeNodeClickListener() {
        // Records the node's name in the slot for its level (0 to 4) and takes its id as
        // select_groupId; ancestors go first through recursion, so the tapped node's id wins. Only
        // a node whose child list is empty, not null, finishes the selection. Nodes with children
        // just update the fields and leave the dialog open. Levels above 4 set nothing.
        @Override
        public void onClick(Node node, int position) {
            // The ancestors' names are recorded first, so the path is the tapped node's own branch.
            if (node.getParent() != null) {
                onClick(node.getParent(), position);
            }
            int level = node.getLevel();
            String clickName = node.getName();
            String clickId = node.getId();
            List<Node> children = node.getChildren();
            if (level == 0) {
                select_firstGroup = clickName;
                select_groupId = clickId;
            } else if (level == 1) {
                select_secondGroup = clickName;
                select_groupId = clickId;
            } else if (level == 2) {
                select_thirdGroup = clickName;
                select_groupId = clickId;
            } else if (level == 3) {
                select_fourthGroup = clickName;
                select_groupId = clickId;
            } else if (level == 4) {
                select_fiveGroup = clickName;
                select_groupId = clickId;
            }

            // Finishing a leaf clears the deeper slots and shows the joined path. For example,
            // leaf "C" at level 2 under "A"/"B" gives first "A", second "B", third "C", clears the
            // fourth and fifth slots, and sets the label to "A/B/C".
            if (children != null && children.size() == 0) {
                if (level == 0) {// 一级组织
                    select_secondGroup = "";
                    select_thirdGroup = "";
                    select_fourthGroup = "";
                    select_fiveGroup = "";
                    areaName.setText(select_firstGroup);
                } else if (level == 1) {// 二级组织
                    select_thirdGroup = "";
                    select_fourthGroup = "";
                    select_fiveGroup = "";
                    areaName.setText(select_firstGroup + "/" + select_secondGroup);
                } else if (level == 2) {// 三级组织
                    select_fourthGroup = "";
                    select_fiveGroup = "";
                    areaName.setText(select_firstGroup + "/" + select_secondGroup + "/" + select_thirdGroup);
                } else if (level == 3) {// 四级组织
                    select_fiveGroup = "";
                    areaName.setText(select_firstGroup + "/" + select_secondGroup + "/" + select_thirdGroup + "/" + select_fourthGroup);
                } else if (level == 4) {// 五级组织
                    areaName.setText(select_firstGroup + "/" + select_secondGroup + "/" + select_thirdGroup + "/" + select_fourthGroup + "/" + select_fiveGroup);
                }

                // updateUI also closes the picker, so a leaf tap ends the dialog.
                updateUI();
            }
        }
    };

    /**
     * Like the first listener, but it finishes the selection for whichever node is tapped, leaf or
     * not. It sets that node's slot and id, clears every deeper slot, shows the path down to that
     * node and runs updateUI. Ancestors are recorded through mOnTreeNodeClickListener.
     */
    private TreeRecyclerViewAdapter.OnTreeNodeClickListener2 mOnTreeNodeClickListener2 = new TreeRecyclerViewAdapter.OnTreeNodeClickListener2() {
        @Override
        public void onClick(Node node, int position) {
            // The ancestors' names are recorded first, so the path is the tapped node's own branch.
            if (node.getParent() != null) {
                mOnTreeNodeClickListener.onClick(node.getParent(), position);
            }
            int level = node.getLevel();
            String clickName = node.getName();
            String clickId = node.getId();

            if (level == 0) {// 一级组织
                select_firstGroup = clickName;
                select_secondGroup = "";
                select_thirdGroup = "";
                select_fourthGroup = "";
                select_fiveGroup = "";
                select_groupId = clickId;

                areaName.setText(select_firstGroup);
            } else if (level == 1) {// 二级组织
                select_secondGroup = clickName;
                select_thirdGroup = "";
                select_fourthGroup = "";
                select_fiveGroup = "";
                select_groupId = clickId;

                areaName.setText(select_firstGroup + "/" + select_secondGroup);
            } else if (level == 2) {// 三级组织
                select_thirdGroup = clickName;
                select_fourthGroup = "";
                select_fiveGroup = "";
                select_groupId = clickId;

                areaName.setText(select_firstGroup + "/" + select_secondGroup + "/" + select_thirdGroup);
            } else if (level == 3) {// 四级组织
                select_fourthGroup = clickName;
                select_fiveGroup = "";
                select_groupId = clickId;

                areaName.setText(select_firstGroup + "/" + select_secondGroup + "/" + select_thirdGroup + "/" + select_fourthGroup);
            } else if (level == 4) {// 五级组织
                select_fiveGroup = clickName;
                select_groupId = clickId;

                areaName.setText(select_firstGroup + "/" + select_secondGroup + "/" + select_thirdGroup + "/" + select_fourthGroup + "/" + select_fiveGroup);
            }

            // Runs even for a level above 4, which changes no field or label but still refreshes
            // the button and closes the dialog.
            updateUI();
        }
    };

    /**
     * selector区域名称信息
     * 1, et_participate_name中有内容的称之为true
     * 2, 区域信息的不为请选择区域并且不为空的称之为true
     * 否则为false
     */
    private void updateUI() {
        CustomLog.i(TAG, "updateUI()");

        // Resets the label to the normal text colour, replacing the light grey that initWeight
        // uses for the placeholder.
        areaName.setTextColor(Color.parseColor("#FF666666"));

        // Same enabling rule as in initWeight and its TextWatcher. The label must be non-empty and
        // differ from the please_select_area placeholder, and the name must be non-blank after
        // trimming. A change to one copy of the rule needs the others changed too.
        if (!TextUtils.isEmpty(areaName.getText().toString()) &&
                !getString(R.string.please_select_area).equals(areaName.getText().toString()) &&
                !TextUtils.isEmpty(et_participate_name.getText().toString().trim())) {
            btn_save.setBackgroundResource(R.drawable.button_selector);
            btn_save.setClickable(true);
        } else {
            btn_save.setBackgroundResource(R.drawable.button_btn_notclick);
            btn_save.setClickable(false);
        }

        // dialog is null until the picker has been shown once, so this is skipped before then.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_meeting_info);

        Intent intent = getIntent();
        isFromSplashOrLogin = intent.getBooleanExtra(FROM_SPLASH_OR_LOGIN_ACTIVITY, false);

        String accountInfoGroup = AccountManager.getInstance(this).getFirstGroup();
        String accountInfoGroup2 = AccountManager.getInstance(this).getSecondGroup();
        String accountInfoGroup3 = AccountManager.getInstance(this).getThirdGroup();// third
        String accountInfoGroup4 = AccountManager.getInstance(this).getFourthGroup();// four
        String accountInfoGroup5 = AccountManager.getInstance(this).getFiveGroup();// five
        String groupId = AccountManager.getInstance(this).getGroupId();

        // Each stored level is copied into its select_* slot and appended to groupName, with a
        // slash before every part after the first. For example, "A", "B", "" gives "A/B" and
        // leaves the third slot at "". An empty level is skipped, so a blank first level with a
        // set second gives "/B".
        if (!TextUtils.isEmpty(accountInfoGroup)) {
            select_firstGroup = accountInfoGroup;
            groupName += accountInfoGroup;
        }
        if (!TextUtils.isEmpty(accountInfoGroup2)) {
            select_secondGroup = accountInfoGroup2;
            groupName += "/" + accountInfoGroup2;
        }
        if (!TextUtils.isEmpty(accountInfoGroup3)) {
            select_thirdGroup = accountInfoGroup3;
            groupName += "/" + accountInfoGroup3;
        }
        if (!TextUtils.isEmpty(accountInfoGroup4)) {
            select_fourthGroup = accountInfoGroup4;
            groupName += "/" + accountInfoGroup4;
        }
        if (!TextUtils.isEmpty(accountInfoGroup5)) {
            select_fiveGroup = accountInfoGroup5;
            groupName += "/" + accountInfoGroup5;
        }

        // With no stored id, select_groupId stays "" until a tree node is tapped.
        if (!TextUtils.isEmpty(groupId)) {
            select_groupId = groupId;
        }

        String nickName = AccountManager.getInstance(this).getAccountInfo().getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            // A nickname without a hyphen, or with nothing after it (for "AB-", split drops the
            // trailing empty string and leaves length 1), leaves personalName empty, which marks
            // the profile incomplete.
            if (nickName.contains("-")) {
                String[] temp = nickName.split("-");
                if (temp != null) {
                    if (temp.length >= 2) {
                        personalName = temp[1];
                    }
                }
            }
        }

        if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(personalName)) {
            completeFlag = false;
        } else {
            completeFlag = true;
        }

        CustomLog.i(TAG, "groupName =" + groupName + ", nickName =" + nickName + ", isFromSplashOrLogin =" + isFromSplashOrLogin);

        // Must come after the fields above are set, because initWeight reads groupName,
        // personalName and isFromSplashOrLogin.
        initWeight();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 初始化控件;
     */
    private void initWeight() {
        CustomLog.i(TAG, "initWeight()");
        btn_back = (Button) findViewById(R.id.btn_back);
        ll_area = (LinearLayout) findViewById(R.id.ll_area);
        areaName = (TextView) findViewById(R.id.tv_area_name);
        et_participate_name = (EditText) findViewById(R.id.et_participate_name);
        btn_save = (Button) findViewById(R.id.btn_save);

        btn_back.setOnClickListener(mbtnHandleEventListener);
        ll_area.setOnClickListener(mbtnHandleEventListener);
        btn_save.setOnClickListener(mbtnHandleEventListener);

        // Shows the stored path in normal colour, or the placeholder in light grey; the save rule
        // compares the label against that placeholder text.
        if (!TextUtils.isEmpty(groupName)) {
            areaName.setText(groupName);
            areaName.setTextColor(Color.parseColor("#FF666666"));
        } else {
            areaName.setText(getResources().getString(R.string.please_select_area));
            areaName.setTextColor(Color.parseColor("#c8cacc"));
        }

        if (!TextUtils.isEmpty(personalName)) {
            et_participate_name.setText(personalName);
            // The cursor is moved to the end only for names of at most four characters; longer
            // names keep the cursor wherever setText leaves it.
            if (personalName.length() <= 4) {
                et_participate_name.setSelection(personalName.length());
            }
            et_participate_name.setTextColor(Color.parseColor("#FF666666"));
        }

        // Re-checks the save rule after every edit, since typing or clearing the name can change
        // it; changes to the area are re-checked by updateUI instead.
        et_participate_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(areaName.getText().toString()) &&
                        !getString(R.string.please_select_area).equals(areaName.getText().toString()) &&
                        !TextUtils.isEmpty(et_participate_name.getText().toString().trim())) {
                    btn_save.setBackgroundResource(R.drawable.button_selector);
                    btn_save.setClickable(true);
                } else {
                    btn_save.setBackgroundResource(R.drawable.button_btn_notclick);
                    btn_save.setClickable(false);
                }
            }
        });

        // Sets the button's first state, because the watcher fires only on later edits and the
        // prefilled values may already satisfy the rule.
        if (!TextUtils.isEmpty(areaName.getText().toString()) &&
                !getString(R.string.please_select_area).equals(areaName.getText().toString()) &&
                !TextUtils.isEmpty(et_participate_name.getText().toString().trim())) {
            btn_save.setBackgroundResource(R.drawable.button_selector);
            btn_save.setClickable(true);
        } else {
            btn_save.setBackgroundResource(R.drawable.button_btn_notclick);
            btn_save.setClickable(false);
        }

        // Arriving from splash or login shows the tip at once, whatever completeFlag is.
        if (isFromSplashOrLogin) {
            showTipDialog();
        }
    }

    @Override
    public void todoClick(int viewId) {
        super.todoClick(viewId);

        // Dispatches on the ids of the three views that initWeight gives mbtnHandleEventListener.
        switch (viewId) {
            case R.id.btn_back:
                if (!completeFlag) {
                    showTipDialog();
                } else {
                    finish();
                }
                break;
            case R.id.ll_area:// 所在区域
                // The picker is built only after this request succeeds, so every opening fetches
                // the structure again.
                getEnterpriseStructureList();
                break;
            case R.id.btn_save:
                // The raw, untrimmed text is sent; the trimmed check only decides whether the
                // button is clickable.
                setContactInfo(et_participate_name.getText().toString(), select_groupId, select_firstGroup, select_secondGroup, select_thirdGroup, select_fourthGroup, select_fiveGroup);
                break;
        }
    }

    /**
     * Its OK button, labelled with my_setting, only closes the tip, so the user stays on this
     * screen. Its cancel button, labelled quit, closes it and exits the application through
     * MedicalApplication.
     */
    private void showTipDialog() {
        CustomLog.i(TAG, "showTipDialog()");
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setOkBtnOnClickListener(new CustomDialog.OKBtnOnClickListener() {
            @Override
            public void onClick(CustomDialog clickedDialog) {
                dialog.dismiss();
            }
        });

        dialog.setCancelBtnOnClickListener(new CustomDialog.CancelBtnOnClickListener() {
            @Override
            public void onClick(CustomDialog clickedDialog) {
                dialog.dismiss();
                MedicalApplication.shareInstance().exit();
            }
        });
        dialog.setTip(getString(R.string.please_set_personal_information_first));
        dialog.setOkBtnText(getString(R.string.my_setting));
        dialog.setCancelBtnText(getString(R.string.quit));
        dialog.show();
    }

    private void showSelectAreaDialog() {
        CustomLog.i(TAG, "showSelectAreaDialog()");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.tree_view_dialog, null);
        builder.setView(view);
        // mRecyclerView must be found here before initDialogView, which configures it.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);

        initDialogView();

        dialog = builder.create();
        dialog.show();

        // The size is applied after show(). For example, a 1080x1920 display gives a window of
        // 1026 by 1248 pixels.
        Window dialogWindow = dialog.getWindow();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = (int) (display.getHeight() * 0.65);// 高度设置为屏幕的0.65
        p.width = (int) (display.getWidth() * 0.95);// 宽度设置为屏幕的0.95
        dialogWindow.setAttributes(p);
    }

    private void initDialogView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.getItemAnimator().setChangeDuration(300);
        mRecyclerView.getItemAnimator().setMoveDuration(300);
        // If TreeAdapter throws IllegalAccessException, the trace is printed and no adapter or
        // click listeners are attached; the dialog still opens, with an empty list.
        try {
            adapter = new TreeAdapter(mRecyclerView, this, mData, mData.size());
            mRecyclerView.setAdapter(adapter);
            adapter.setOnTreeNodeClickListener(mOnTreeNodeClickListener);
            adapter.setOnTreeNodeClickListener2(mOnTreeNodeClickListener2);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Function : 请求组织架构数据列表
     */
    private void getEnterpriseStructureList() {
        CustomLog.i(TAG, "getEnterpriseStructureList()");
        // Declared final so the loading view's cancel listener can cancel this request.
        final GetEnterpriseStructureList getEnterpriseStructureList = new GetEnterpriseStructureList() {
            @Override
            protected void onSuccess(EnterpriseAllStructures enterpriseAllStructures) {
                super.onSuccess(enterpriseAllStructures);
                removeLoadingView();
                CustomLog.d(TAG, "getStructureListByGzip, onSuccess, size =" + enterpriseAllStructures.allStructures.size());
                removeLoadingView();
                // Clearing first stops repeated openings from stacking copies of the tree.
                mData.clear();

                // Copies the response into CityNo nodes five levels deep: each top structure plus
                // four nested Groups levels. Groups below that are not copied.
                for (int i = 0; i < enterpriseAllStructures.allStructures.size(); i++) {
                    CityNo mCity = new CityNo();
                    // A top-level structure with an empty id gets the fixed code "11"; lower
                    // levels with an empty id skip setCode and keep CityNo's default.
                    if (enterpriseAllStructures.allStructures.get(i).getId().equals("")) {
                        mCity.setCode("11");
                    } else {
                        mCity.setCode(enterpriseAllStructures.allStructures.get(i).getId());
                    }

                    mCity.setRegion(enterpriseAllStructures.allStructures.get(i).getName());
                    // 构造下级组织数据
                    List<CityNo> mRegionList = new ArrayList<>();
                    List<Groups> mgroups1 = enterpriseAllStructures.allStructures.get(i).getGroups();
                    for (int j = 0; j < mgroups1.size(); j++) {
                        CityNo mRegion = new CityNo();
                        if (!mgroups1.get(j).getId().equals("")) {
                            mRegion.setCode(mgroups1.get(j).getId());
                        }
                        mRegion.setRegion(mgroups1.get(j).getName());
                        mRegionList.add(mRegion);

                        List<CityNo> mRegionList2 = new ArrayList<>();
                        List<Groups> mgroups2 = mgroups1.get(j).getGroups();
                        for (int k = 0; k < mgroups2.size(); k++) {
                            CityNo mRegion2 = new CityNo();
                            if (!mgroups2.get(k).getId().equals("")) {
                                mRegion2.setCode(mgroups2.get(k).getId());
                            }
                            mRegion2.setRegion(mgroups2.get(k).getName());
                            mRegionList2.add(mRegion2);

                            List<CityNo> mRegionList3 = new ArrayList<>();
                            List<Groups> mgroups3 = mgroups2.get(k).getGroups();
                            for (int m = 0; m < mgroups3.size(); m++) {
                                CityNo mRegion3 = new CityNo();
                                if (!mgroups3.get(m).getId().equals("")) {
                                    mRegion3.setCode(mgroups3.get(m).getId());
                                }
                                mRegion3.setRegion(mgroups3.get(m).getName());
                                mRegionList3.add(mRegion3);

                                List<CityNo> mRegionList4 = new ArrayList<>();
                                List<Groups> mgroups4 = mgroups3.get(m).getGroups();
                                for (int n = 0; n < mgroups4.size(); n++) {
                                    CityNo mRegion4 = new CityNo();
                                    if (!mgroups4.get(n).getId().equals("")) {
                                        mRegion4.setCode(mgroups4.get(n).getId());
                                    }
                                    mRegion4.setRegion(mgroups4.get(n).getName());
                                    mRegionList4.add(mRegion4);
                                }
                                // mRegionList3.get(m) is the node added earlier in this same pass,
                                // so its child list attaches to it; the k and j lookups below work
                                // the same way.
                                mRegionList3.get(m).setRegionEntitys(mRegionList4);
                            }
                            mRegionList2.get(k).setRegionEntitys(mRegionList3);

                        }
                        mRegionList.get(j).setRegionEntitys(mRegionList2);
                    }
                    mCity.setRegionEntitys(mRegionList);
                    mData.add(mCity);
                }

                showSelectAreaDialog();
            }

            @Override
            protected void onFail(int statusCode, String statusInfo) {
                super.onFail(statusCode, statusInfo);
                CustomLog.e(TAG, "getStructureListByGzip, onFail, statusCode =" + statusCode + ", statusInfo =" + statusInfo);
                removeLoadingView();
                // Both network checks show the same message; only other failures show the failure
                // text followed by the status code.
                if (HttpErrorCode.checkNetworkError(statusCode)) {
                    CustomToast.show(ModifyMeetingInfoActivity.this, "网络不给力，请检查网络！", 1);
                    return;
                }

                if (CommonUtil.getNetWorkType(getApplicationContext()) == -1) {
                    CustomToast.show(ModifyMeetingInfoActivity.this, "网络不给力，请检查网络！", 1);
                    return;
                }
                CustomToast.show(ModifyMeetingInfoActivity.this, "组织架构数据获取失败=" + statusCode, 1);
            }
        };
        // Cancelling the loading view cancels the request.
        showLoadingView("请求中", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getEnterpriseStructureList.cancel();
            }
        });

        AccountManager account = AccountManager.getInstance(getApplicationContext());
        // Sent with the account token and the fixed "RedEdu" tag, which the save call also uses.
        getEnterpriseStructureList.getStructureListByGzip(account.getToken(), "RedEdu");
    }

    /**
     * The caller passes the select_* fields, which onSuccess below also reads directly when
     * storing the organization info.
     */
    private void setContactInfo(final String name, String groupId,String firstGroup, String secondGroup, String thirdGroup, String fourthGroup, String fiveGroup) {
        CustomLog.i(TAG, "setContactInfo(), name =" + name + ", groupId =" + groupId + ", firstGroup =" + firstGroup +
                ", secondGroup =" + secondGroup + ", thirdGroup =" + thirdGroup);

        final SetContactInfo sc = new SetContactInfo() {
            @Override
            protected void onSuccess(String userId) {
                super.onSuccess(userId);
                CustomLog.d(TAG, "setContactInfo, onSuccess");
                String nube = AccountManager.getInstance(ModifyMeetingInfoActivity.this).getAccountInfo().getNube();
                String token = AccountManager.getInstance(ModifyMeetingInfoActivity.this).getToken();
                // The meeting manager gets the new nickname along with the account's nube and
                // token, so later meetings use the saved name.
                MedicalMeetingManage.getInstance().setCurrentUser(nube, newSetNickName, token);
                removeLoadingView();
                CustomToast.show(ModifyMeetingInfoActivity.this, "修改成功", 1);
                AccountManager.getInstance(getApplicationContext()).updateAccountName(newSetNickName);
                AccountManager.getInstance(getApplicationContext()).setOrganizationInfo(select_firstGroup, select_secondGroup, select_thirdGroup, select_fourthGroup, select_fiveGroup, select_groupId);
                // Only a successful save marks the profile complete; after that, back simply
                // finishes.
                completeFlag = true;

                // HomeActivity is started before finish(), so a user who came from splash or login
                // lands on the home screen.
                if (isFromSplashOrLogin) {
                    Intent intent = new Intent(ModifyMeetingInfoActivity.this, HomeActivity.class);
                    startActivity(intent);
                }

                sendUpdateContactsBroadCast();

                finish();
            }

            @Override
            protected void onFail(int statusCode, String statusInfo) {
                super.onFail(statusCode, statusInfo);
                CustomLog.e(TAG, "setContactInfo, onFail, statusInfo =" + statusInfo + ", statusCode =" + statusCode);
                // A failed save leaves completeFlag as it was, since the stored profile has not
                // changed.
                removeLoadingView();
                if (HttpErrorCode.checkNetworkError(statusCode)) {
                    CustomToast.show(ModifyMeetingInfoActivity.this, "网络不给力，请检查网络！", 1);
                    return;
                }

                if (CommonUtil.getNetWorkType(getApplicationContext()) == -1) {
                    CustomToast.show(ModifyMeetingInfoActivity.this, "网络不给力，请检查网络！", 1);
                    return;
                }
                CustomToast.show(ModifyMeetingInfoActivity.this, "参会名称设置失败=" + statusCode, 1);
            }
        };
        showLoadingView("提交中", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                sc.cancel();
            }
        });

        AccountManager account = AccountManager.getInstance(getApplicationContext());
        String token = account.getToken();

        // newSetNickName——朋友用来显示的name
        int index = -1;
        // Builds the nickname as prefix-name. If firstGroup is listed in firstGroups, the prefix
        // is the brief at the same index in firstGroup_briefs; otherwise it is the first two
        // characters of firstGroup, or all of it when shorter. For example, an unlisted "ABCDE"
        // with "Li" gives "AB-Li", and "A" gives "A-Li". onCreate reads back only the part after
        // the first hyphen, so a name "Li-Wei" returns as "Li".
        for (int i = 0; i < OrganizationConstant.firstGroups.length; i++) {
            if (OrganizationConstant.firstGroups[i].equals(firstGroup)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            newSetNickName = OrganizationConstant.firstGroup_briefs[index] + "-" + name;
        } else {
            if (firstGroup.length() > 2) {
                newSetNickName = firstGroup.substring(0, 2) + "-" + name;
            } else {
                newSetNickName = firstGroup + "-" + name;
            }
        }

        // newSetNickName is already set here, before the request goes out, because onSuccess reads
        // it.
        sc.setContactInfo(token, newSetNickName, groupId, firstGroup, secondGroup, thirdGroup, fourthGroup, fiveGroup, "RedEdu");
    }

    private void sendUpdateContactsBroadCast() {
        // Broadcasts the bare action with no extras, once, after a successful save.
        Intent intent = new Intent("RE_REQUEST_DATA");
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        // The back key follows the same rule as the back button.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!completeFlag) {
                    showTipDialog();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
        // Returns false for every key without calling super.onKeyDown.
        return false;
    }

    @Override
    protected void onRestart() {
        // This override and the lifecycle overrides below only wrap the super calls with NBS
        // tracing and state-monitor calls; they add nothing to the screen's own logic.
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
