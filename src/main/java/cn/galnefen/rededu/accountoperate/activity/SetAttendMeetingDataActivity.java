/*
 * Collects a meeting participant's display name, organization path and optional avatar, then
 * submits them and opens the home screen. Tapping the area row fetches the enterprise structure,
 * rebuilds mData as a five-level CityNo tree and shows it in a dialog. That dialog's two node
 * listeners write the select_* fields and the area label. Submit sends the name and path through
 * setContactInfo, prefixing the name with a short group tag. The avatar runs camera or gallery,
 * then ClipPictureActivity cropping, a thumbnail, an UploadManager upload and an account update,
 * with request codes routed through onActivityResult and file paths kept across recreation through
 * the saved instance state. Whether submit is enabled is recomputed by two text watchers and by
 * updateUI whenever the name or area changes.
 */
package cn.galnefen.rededu.accountoperate.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.HomeActivity;
import cn.galnefen.rededu.MedicalApplication;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.cdnmanager.UploadManager;
import cn.galnefen.rededu.config.SettingData;
import cn.galnefen.rededu.im.OrganizationConstant;
import cn.galnefen.rededu.im.adapter.TreeAdapter;
import cn.galnefen.rededu.im.adapter.TreeRecyclerViewAdapter;
import cn.galnefen.rededu.im.tree.CityNo;
import cn.galnefen.rededu.im.tree.Node;
import cn.galnefen.rededu.meeting.meetingManage.MedicalMeetingManage;
import cn.galnefen.rededu.profiles.activity.ClipPictureActivity;
import cn.galnefen.rededu.profiles.helper.DocumentsHelper;
import cn.galnefen.rededu.util.BitmapUtils;
import cn.galnefen.rededu.util.CommonUtil;
import cn.galnefen.rededu.util.CustomToast;
import cn.obvolor.datacenter.JecCenter.GetEnterpriseStructureList;
import cn.obvolor.datacenter.JecCenter.SetContactInfo;
import cn.obvolor.datacenter.JecCenter.data.EnterpriseAllStructures;
import cn.obvolor.datacenter.JecCenter.data.Groups;
import cn.obvolor.datacenter.cdnuploadimg.CdnUploadDataInfo;
import cn.obvolor.datacenter.jhycenter.JHYappJIUpdateUser;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.HttpErrorCode;
import cn.galnefen.rededu.im.view.RoundImageView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设置与会人资料
 */
@NBSInstrumented
public class SetAttendMeetingDataActivity extends BaseActivity
{

    /**
     * Log tag for every log call here except the one in onSaveInstanceState, which uses the
     * separate tag field.
     */
    public final static String TAG = "SetAttendMeetingDataAct";

    public NBSTraceUnit _nbs_trace;

    /**
     * Shows the current account's nube value, set once in initWidget.
     */
    private TextView nubeTv = null;

    /**
     * 选择图片的请求码
     */
    private final int IMAGE_CODE = 0;

    /**
     * 相机的Camera
     */
    private final int CAMERA = 1;

    /**
     * 添加图片
     */
    private final String IMAGE_TYPE = "image/*";

    /**
     * 裁剪图片的请求码
     */
    private static final int PHOTO_PICKED_WITH_DATA = 5;

    /**
     * 存放头像文件夹 /ipNetPhone/headIcon
     */
    public static final String HEAD_ICON_DIC = Environment.getExternalStorageDirectory()
            + File.separator + "ipNetPhone" + File.separator + "headIcon";

    /**
     * The camera icon and the round avatar image both open the same picture-source dialog.
     */
    private ImageView setattendiv = null;

    /**
     * 日志的tag
     */
    private String tag = SetAttendMeetingDataActivity.class.getName();

    private EditText nameEdit = null;

    private Button submit = null;

    RecyclerView mRecyclerView;

    private LinearLayout selectArea;

    private TextView areaName;

    /**
     * Kept as a field so the watcher can detach and reattach itself while it trims the name.
     */
    private watcher wt = null;

    private Button backBtn;

    /**
     * Shows the avatar, loaded by show() after the server accepts the new image URL.
     */
    private RoundImageView image = null;

    /**
     * 拍照和选择图片保持的地址名字
     */
    private File headIconFile;

    /**
     * Bundle key for headIconFile's path, so a camera result that arrives after the activity is
     * recreated can still find the photo to crop.
     */
    public static final String KEY_FILE_ABSOLUTELY = "key_file_absolutely";

    /**
     * Bundle key for croppedIconFilepath, the thumbnail path made after cropping; onCreate
     * restores it into croppedIconFile.
     */
    public static final String KEY_FILE_CROPPEDICON_PATH = "key_file_croppedicon_path";

    /**
     * 裁剪后头像文件名
     */
    public static final String CROPPED_ICON_FILE = "cropped_head_icon.jpg";

    /**
     * ipNetPhone头像文件
     */
    private File croppedIconFile = null;

    private TextView timeTv = null;

    /**
     * The picture-source dialog, rebuilt on every showDialog call and dismissed in onPause and
     * after a successful upload.
     */
    private CameraImageDialog cid = null;

    private RegistDisplayImageListener mRegistDisplayImageListener = null;

    /**
     * 裁剪完后文件的地址名字
     */
    private String croppedIconFilepath = null;

    /**
     * 裁剪图片用户选择的图片
     */
    private File mcroppedIconFile = null;

    /**
     * Rebuilt in initDialogView each time the area picker is opened.
     */
    private TreeAdapter adapter;// 树形视图的适配器

    private int selectPosition = 0;

    /**
     * Set true by updateUI and never reset in this class; the name watcher and onKeyDown read it.
     */
    private boolean hasSelectArea = false;

    /**
     * Id of the last node recorded by the tree listeners, sent as groupId on submit; stays ""
     * until an area is chosen.
     */
    private String select_groupId = "";
    /**
     * Names for path levels 0 to 4, filled from the root down by the tree listeners, which blank
     * every level below the chosen node; choosing a level-1 leaf, for example, leaves the third to
     * fifth names as "".
     */
    private String select_firstGroup = "";
    private String select_secondGroup = "";
    private String select_thirdGroup = "";
    private String select_fourthGroup = "";
    private String select_fiveGroup = "";

    /**
     * Prefixed name built in setContactInfo before the request is sent; the success callback reads
     * this field to update the meeting user and the account name, so it must be assigned before
     * the request goes out.
     */
    private String newSetNickName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The tracing start and activityCreateEndIns bracket the whole create, including restoring
        // state and building widgets.
        NBSTraceEngine.startTracing(getClass().getName());
        CustomLog.d(TAG, "onCreate:" + this.toString());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setattendmeetingdata);
        if (savedInstanceState != null)
        {
            String path = savedInstanceState.getString(KEY_FILE_ABSOLUTELY);
            String filepath = savedInstanceState.getString(KEY_FILE_CROPPEDICON_PATH);
            // Rebuilt on every restore because the crop-result branch of onActivityResult reads
            // this file's path; without it, a crop result that arrives after recreation would have
            // no target file.
            mcroppedIconFile = new File(HEAD_ICON_DIC, CROPPED_ICON_FILE);
            if (!TextUtils.isEmpty(path))
            {
                headIconFile = new File(path);
            }
            if (!TextUtils.isEmpty(filepath))
            {
                croppedIconFile = new File(filepath);
            }
        }

        initWidget();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 初始化控件
     */
    private void initWidget()
    {
        // Finds the views and points the five clickable ones at the same listener. It attaches two
        // watchers to the name field: the first only toggles submit, while wt also trims the name
        // to width 16.
        CustomLog.i(TAG, "initWidget");
        wt = new watcher();

        backBtn = (Button)findViewById(R.id.back);

        nubeTv = (TextView)findViewById(R.id.setattend_nube_tv);
        nubeTv.setText(AccountManager.getInstance(getApplicationContext()).getAccountInfo().getNube());

        selectArea = (LinearLayout)findViewById(R.id.ll_select_area);
        areaName = (TextView)findViewById(R.id.tv_area_name);
        nameEdit = (EditText)findViewById(R.id.setattend_name_edit);
        image = (RoundImageView)findViewById(R.id.setattend_image_iv);
        setattendiv = (ImageView)findViewById(R.id.setattend_camera_iv);
        submit = (Button)findViewById(R.id.setattend_submit_btn);

        image.setOnClickListener(mbtnHandleEventListener);
        setattendiv.setOnClickListener(mbtnHandleEventListener);
        selectArea.setOnClickListener(mbtnHandleEventListener);
        submit.setOnClickListener(mbtnHandleEventListener);
        backBtn.setOnClickListener(mbtnHandleEventListener);

        nameEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {

                // Submit needs an area label that is neither empty nor the please_select_area
                // placeholder, and a name that is not blank after trimming; a name of only spaces
                // keeps it disabled.
                if (TextUtils.isEmpty(areaName.getText().toString())
                        || getString(R.string.please_select_area).equals(areaName.getText().toString())
                        || TextUtils.isEmpty(nameEdit.getText().toString().trim()))
                {
                    submit.setBackgroundResource(R.drawable.button_btn_notclick);
                    submit.setClickable(false);
                }
                else
                {
                    submit.setBackgroundResource(R.drawable.button_selector);
                    submit.setClickable(true);
                }
            }
        });
        // Added second; after trimming it recomputes submit from hasSelectArea rather than from
        // the label text.
        nameEdit.addTextChangedListener(wt);
        // Submit starts disabled. Only the name listeners and updateUI enable it.
        submit.setClickable(false);
        submit.setBackgroundResource(R.drawable.button_btn_notclick);
    }

    @Override
    public void todoClick(final int id)
    {
        super.todoClick(id);
        // Routes clicks by view id. The area row first fetches the structure, and the picker opens
        // only if that fetch succeeds. Submit sends the untrimmed name text with the current
        // select_* values. R.id.back has no case here, so it gets only the base handling.
        switch (id)
        {
            case R.id.ll_select_area:
                getEnterpriseStructureList();
                break;
            case R.id.setattend_camera_iv:
                showDialog();
                break;
            case R.id.setattend_image_iv:
                showDialog();
                break;
            case R.id.setattend_submit_btn:
                setContactInfo(nameEdit.getText().toString(), select_groupId, select_firstGroup,
                        select_secondGroup, select_thirdGroup, select_fourthGroup, select_fiveGroup);
                break;
        }

    }

    /**
     * The area picker, kept so updateUI can close it once a choice is made.
     */
    AlertDialog dialog;

    private void showSelectAreaDialog()
    {

        // Inflates the tree layout, binds mData through initDialogView, then shows the dialog and
        // resizes its window.
        CustomLog.i(TAG, "showSelectAreaDialog()");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.tree_view_dialog, null);
        builder.setView(view);

        mRecyclerView = (RecyclerView)view.findViewById(R.id.mRecyclerView);

        // initDialogView reads mRecyclerView, so it must be assigned first.
        initDialogView();

        dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        Display d = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // Height is 70% and width 85% of the display; a 1920 by 1080 display gives a 1344 by 918
        // window.
        p.height = (int) (d.getHeight() * 0.7);
        p.width = (int)(d.getWidth() * 0.85);
        window.setAttributes(p);
    }

    /**
     * Records every node from the root down to the tapped one, but finishes the pick only when the
     * tapped node has an empty child list. A node with children, or with a null child list,
     * updates the recorded names and id without touching the label.
     */
    private TreeRecyclerViewAdapter.OnTreeNodeClickListener mOnTreeNodeClickListener = new TreeRecyclerViewAdapter.OnTreeNodeClickListener()
    {
        @Override
        public void onClick(Node node, int position)
        {
            // The ancestors' names are recorded first, so the path is the tapped node's own branch.
            if (node.getParent() != null)
            {
                // The root is recorded first and the tapped node last, so select_groupId ends up
                // holding the tapped node's id.
                onClick(node.getParent(), position);
            }
            int nodeLevel = node.getLevel();
            String nodeName = node.getName();
            String nodeId = node.getId();
            List<Node> firstNodeChildren = node.getChildren();

            // Levels 0 to 4 each write their own name slot; a level outside that range changes no
            // field here.
            if (nodeLevel == 0)
            {
                select_firstGroup = nodeName;
                select_groupId = nodeId;
            }
            else if (nodeLevel == 1)
            {
                select_secondGroup = nodeName;
                select_groupId = nodeId;
            }
            else if (nodeLevel == 2)
            {
                select_thirdGroup = nodeName;
                select_groupId = nodeId;
            }
            else if (nodeLevel == 3)
            {
                select_fourthGroup = nodeName;
                select_groupId = nodeId;
            }
            else if (nodeLevel == 4)
            {
                select_fiveGroup = nodeName;
                select_groupId = nodeId;
            }
            if (firstNodeChildren != null)
            {
                // Only an empty child list finishes the pick; tapping a level-2 leaf C under A/B
                // blanks the fourth and fifth names and shows "A/B/C".
                if (firstNodeChildren.size() == 0)
                {
                    if (nodeLevel == 0)
                    {
                        select_secondGroup = "";
                        select_thirdGroup = "";
                        select_fourthGroup = "";
                        select_fiveGroup = "";
                        areaName.setText(select_firstGroup);
                    }
                    else if (nodeLevel == 1)
                    {
                        select_thirdGroup = "";
                        select_fourthGroup = "";
                        select_fiveGroup = "";
                        areaName.setText(select_firstGroup + "/" + select_secondGroup);
                    }
                    else if (nodeLevel == 2)
                    {
                        select_fourthGroup = "";
                        select_fiveGroup = "";
                        areaName.setText(select_firstGroup + "/" + select_secondGroup + "/" + select_thirdGroup);
                    }
                    else if (nodeLevel == 3)
                    {
                        select_fiveGroup = "";
                        areaName.setText(select_firstGroup + "/" + select_secondGroup + "/" + select_thirdGroup + "/"
                                + select_fourthGroup);
                    }
                    else if (nodeLevel == 4)
                    {
                        areaName.setText(select_firstGroup + "/" + select_secondGroup + "/" + select_thirdGroup + "/"
                                + select_fourthGroup + "/" + select_fiveGroup);
                    }
                    // Marks the area as chosen, recomputes submit and closes the picker.
                    updateUI();
                }
            }

        }
    };
    /**
     * Finishes the pick on the tapped node whatever its children. The ancestors are recorded
     * through the first listener; then the tapped level's name and id are set, every deeper level
     * is blanked, and the label is updated. A level-1 node B under A therefore gives "A/B" with
     * B's id as the group id.
     */
    private TreeRecyclerViewAdapter.OnTreeNodeClickListener2 mOnTreeNodeClickListener2 = new TreeRecyclerViewAdapter.OnTreeNodeClickListener2()
    {
        @Override
        public void onClick(Node node, int position)
        {
            // The ancestors' names are recorded first, so the path is the tapped node's own branch.
            if (node.getParent() != null)
            {
                mOnTreeNodeClickListener.onClick(node.getParent(), position);
            }
            int nodeLevel = node.getLevel();
            String nodeName = node.getName();
            String nodeId = node.getId();

            if (nodeLevel == 0)
            {
                select_firstGroup = nodeName;
                select_secondGroup = "";
                select_thirdGroup = "";
                select_fourthGroup = "";
                select_fiveGroup = "";
                select_groupId = nodeId;
                areaName.setText(select_firstGroup);
            }
            else if (nodeLevel == 1)
            {
                select_secondGroup = nodeName;
                select_thirdGroup = "";
                select_fourthGroup = "";
                select_fiveGroup = "";
                select_groupId = nodeId;
                areaName.setText(select_firstGroup + "/" + select_secondGroup);
            }
            else if (nodeLevel == 2)
            {
                select_thirdGroup = nodeName;
                select_fourthGroup = "";
                select_fiveGroup = "";
                select_groupId = nodeId;
                areaName.setText(select_firstGroup + "/" + select_secondGroup + "/" + select_thirdGroup);
            }
            else if (nodeLevel == 3)
            {
                select_fourthGroup = nodeName;
                select_fiveGroup = "";
                select_groupId = nodeId;
                areaName.setText(select_firstGroup + "/" + select_secondGroup + "/" + select_thirdGroup + "/"
                        + select_fourthGroup);
            }
            else if (nodeLevel == 4)
            {
                select_fiveGroup = nodeName;
                select_groupId = nodeId;
                areaName.setText(select_firstGroup + "/" + select_secondGroup + "/" + select_thirdGroup + "/"
                        + select_fourthGroup + "/" + select_fiveGroup);
            }
            // Unlike the first listener, updateUI runs for any level, including one outside 0 to 4
            // where nothing else changed.
            updateUI();
        }
    };

    private void updateUI()
    {
        // Called by both tree listeners: applies the same submit rule as the first name watcher
        // and closes the picker if it is showing.
        CustomLog.i(TAG, "updateUI()");
        hasSelectArea = true;
        // #FF666666 is an opaque grey for a chosen area, replacing the placeholder's look.
        areaName.setTextColor(Color.parseColor("#FF666666"));
        if (TextUtils.isEmpty(areaName.getText().toString())
                || getString(R.string.please_select_area).equals(areaName.getText().toString())
                || TextUtils.isEmpty(nameEdit.getText().toString().trim()))
        {
            submit.setBackgroundResource(R.drawable.button_btn_notclick);
            submit.setClickable(false);
        }
        else
        {
            submit.setBackgroundResource(R.drawable.button_selector);
            submit.setClickable(true);
        }
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    private void initDialogView()
    {
        // A vertical list with auto-measure so the RecyclerView can size itself inside the dialog,
        // with 300 ms change and move animations.
        LinearLayoutManager mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.getItemAnimator().setChangeDuration(300);
        mRecyclerView.getItemAnimator().setMoveDuration(300);

        try
        {
            // TreeAdapter's constructor declares IllegalAccessException; if it is thrown, only the
            // stack trace is printed and the list gets no adapter or listeners.
            adapter = new TreeAdapter<>(mRecyclerView, this, mData, mData.size());
            mRecyclerView.setAdapter(adapter);
            adapter.setOnTreeNodeClickListener(mOnTreeNodeClickListener);
            adapter.setOnTreeNodeClickListener2(mOnTreeNodeClickListener2);
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Top-level entries built by getEnterpriseStructureList, cleared and refilled on every
     * successful fetch, then read by initDialogView.
     */
    List<CityNo> mData = new ArrayList<CityNo>();

    private int calculateLength(String s)
    {
        // Measures width in half-width units: each char at or above 0x80 counts 2 and every other
        // char counts 1. All three tested ranges lie above 0x80, so any non-ASCII char counts 2.
        // "ab中文" gives 1 + 1 + 2 + 2 = 6, and an emoji stored as a surrogate pair counts 4.
        char[] c = s.toCharArray();
        int len = 0;
        for (int i = 0; i < c.length; i++)
        {
            int fullUpper = 0x2E80;
            int fullLower = 0xFE4F;
            int halfPunct = 0xA13F;
            int x = 0xAA40;

            int fullByte = 0x80;

            if ((c[i] >= fullUpper && c[i] <= fullLower) || // fullUpper --- fullLower
                    (c[i] >= halfPunct && c[i] <= x) || // 形式标点
                    c[i] >= fullByte)
            { // 全角
                len += 2;
            }
            else
            {
                len += 1;
            }
        }
        return len;
    }

    private void getEnterpriseStructureList()
    {
        // Fetches the organization tree with the account token behind a cancellable loading view.
        // On success mData is rebuilt and the picker opens; on failure only a toast appears.
        CustomLog.i(TAG, "getEnterpriseStructureList()");
        final GetEnterpriseStructureList request = new GetEnterpriseStructureList()
        {
            @Override
            protected void onSuccess(EnterpriseAllStructures responseInfo)
            {
                super.onSuccess(responseInfo);
                CustomLog.d(TAG, "getStructureListByGzip, onSuccess, size =" + responseInfo.allStructures.size());

                removeLoadingView();

                // Clearing first makes a repeated fetch replace the tree instead of appending to
                // it.
                mData.clear();
                for (int i = 0; i < responseInfo.allStructures.size(); i++)
                {
                    CityNo firstGroup = new CityNo();
                    // A top-level group with an empty id gets the fixed code "11"; at lower levels
                    // an empty id means setCode is skipped, leaving CityNo's default. A null id
                    // would throw at equals.
                    if (responseInfo.allStructures.get(i).getId().equals(""))
                    {
                        firstGroup.setCode("11");
                    }
                    else
                    {
                        firstGroup.setCode(responseInfo.allStructures.get(i).getId());
                    }
                    firstGroup.setRegion(responseInfo.allStructures.get(i).getName());
                    List<CityNo> secGroups = new ArrayList<CityNo>();
                    List<Groups> allSecGroups = responseInfo.allStructures.get(i).getGroups();
                    // The nested loops copy the server's Groups down to five levels and ignore
                    // anything deeper. Each child list is attached through get(index), which
                    // returns the CityNo appended in that same iteration.
                    for (int j = 0; j < allSecGroups.size(); j++)
                    {
                        CityNo secGroup = new CityNo();
                        if (!allSecGroups.get(j).getId().equals(""))
                            secGroup.setCode(allSecGroups.get(j).getId());
                        secGroup.setRegion(allSecGroups.get(j).getName());
                        secGroups.add(secGroup);

                        // 第三级组织结构
                        List<CityNo> thirdGroups = new ArrayList<CityNo>();
                        List<Groups> allthirdGroups = allSecGroups.get(j).getGroups();
                        for (int k = 0; k < allthirdGroups.size(); k++)
                        {
                            CityNo thirdGroup = new CityNo();
                            if (!allthirdGroups.get(k).getId().equals(""))
                                thirdGroup.setCode(allthirdGroups.get(k).getId());
                            thirdGroup.setRegion(allthirdGroups.get(k).getName());
                            thirdGroups.add(thirdGroup);

                            // 第四级组织结构
                            List<CityNo> fourthGroups = new ArrayList<CityNo>();
                            List<Groups> allfourthGroups = allthirdGroups.get(k).getGroups();
                            for (int l = 0; l < allfourthGroups.size(); l++)
                            {
                                CityNo fourthGroup = new CityNo();
                                if (!allfourthGroups.get(l).getId().equals(""))
                                    fourthGroup.setCode(allfourthGroups.get(l).getId());
                                fourthGroup.setRegion(allfourthGroups.get(l).getName());
                                fourthGroups.add(fourthGroup);

                                // 第五级组织结构
                                List<CityNo> fiveGroups = new ArrayList<CityNo>();
                                List<Groups> allFivegroups = allfourthGroups.get(l).getGroups();
                                for (int m = 0; m < allFivegroups.size(); m++)
                                {
                                    CityNo fiveGroup = new CityNo();
                                    if (!allFivegroups.get(m).getId().equals(""))
                                        fiveGroup.setCode(allFivegroups.get(m).getId());
                                    fiveGroup.setRegion(allFivegroups.get(m).getName());
                                    fiveGroups.add(fiveGroup);
                                }
                                fourthGroups.get(l).setRegionEntitys(fiveGroups);
                            }
                            thirdGroups.get(k).setRegionEntitys(fourthGroups);
                        }
                        secGroups.get(j).setRegionEntitys(thirdGroups);
                    }
                    firstGroup.setRegionEntitys(secGroups);
                    mData.add(firstGroup);
                }
                // This is the only place the picker opens, so it always shows a freshly filled
                // mData.
                showSelectAreaDialog();
            }

            @Override
            protected void onFail(int statusCode, String statusInfo)
            {
                super.onFail(statusCode, statusInfo);
                CustomLog.e(TAG, "getStructureListByGzip, onFail, statusCode =" + statusCode + ", statusInfo ="
                        + statusInfo);
                removeLoadingView();

                // A network error code, or no network (getNetWorkType returning -1), shows the
                // network message; any other failure shows the failure text followed by the status
                // code.
                if (HttpErrorCode.checkNetworkError(statusCode))
                {
                    CustomToast.show(SetAttendMeetingDataActivity.this, "网络不给力，请检查网络！", 1);
                    return;
                }

                if (CommonUtil.getNetWorkType(getApplicationContext()) == -1)
                {
                    CustomToast.show(SetAttendMeetingDataActivity.this, "网络不给力，请检查网络！", 1);
                    return;
                }

                CustomToast.show(SetAttendMeetingDataActivity.this, "组织架构数据获取失败=" + statusCode, 1);
            }
        };
        // The loading view's cancel listener cancels this request.
        showLoadingView("请求中", new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                request.cancel();
            }
        });
        request.getStructureListByGzip(AccountManager.getInstance(getApplicationContext()).getToken(), "RedEdu");
    }

    private void setContactInfo(final String name, final String groupId, final String firstGroup,
            final String secondGroup, final String thirdGroup, final String fourthGroup, final String fiveGroup)
    {
        // Sends the prefixed name with the group id and five level names. On success it pushes the
        // name to the meeting manager and the account, stores the organization path and replaces
        // this screen with HomeActivity.
        CustomLog.i(TAG, "name =" + name + ", groupId =" + groupId + ", firstGroup =" + firstGroup
                + ", secondGroup =" + secondGroup + ", thirdGroup =" + thirdGroup + ",fourthGroup=" + fourthGroup
                + ",fiveGroup=" + fiveGroup);
        final SetContactInfo request = new SetContactInfo()
        {

            @Override
            protected void onSuccess(String responseInfo)
            {
                super.onSuccess(responseInfo);
                CustomLog.d(TAG, "setContactInfo, onSuccess");
                String nubeStr = AccountManager.getInstance(SetAttendMeetingDataActivity.this).getAccountInfo().getNube();
                String token = AccountManager.getInstance(SetAttendMeetingDataActivity.this).getToken();
                MedicalMeetingManage.getInstance().setCurrentUser(nubeStr,newSetNickName,token);
                removeLoadingView();
                CustomToast.show(SetAttendMeetingDataActivity.this, "参会名称设置成功", 1);
                AccountManager.getInstance(getApplicationContext()).updateAccountName(newSetNickName);
                // Reads the select_* fields as they are when the response arrives, not the
                // parameters that were sent.
                AccountManager.getInstance(getApplicationContext()).setOrganizationInfo(select_firstGroup,
                        select_secondGroup, select_thirdGroup, select_fourthGroup, select_fiveGroup, select_groupId);
                Intent intent = new Intent();
                intent.setClass(SetAttendMeetingDataActivity.this, HomeActivity.class);
                // Tags the launch with this screen's name under the key "from".
                intent.putExtra("from", "SetAttendMeetingDataActivity");
                startActivity(intent);
                // finish removes this screen, so backing out of the home screen does not return
                // here.
                finish();
            }

            @Override
            protected void onFail(int statusCode, String statusInfo)
            {
                super.onFail(statusCode, statusInfo);
                CustomLog.e(TAG, "setContactInfo, onFail, statusInfo =" + statusInfo + ", statusCode ="
                        + statusCode);
                removeLoadingView();
                if (HttpErrorCode.checkNetworkError(statusCode))
                {
                    CustomToast.show(SetAttendMeetingDataActivity.this, "网络不给力，请检查网络！", 1);
                    return;
                }

                if (CommonUtil.getNetWorkType(getApplicationContext()) == -1)
                {
                    CustomToast.show(SetAttendMeetingDataActivity.this, "网络不给力，请检查网络！", 1);
                    return;
                }

                CustomToast.show(SetAttendMeetingDataActivity.this, "参会名称设置失败=" + statusCode, 1);
            }
        };
        showLoadingView("提交中", new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                request.cancel();
            }
        });
        String token = AccountManager.getInstance(getApplicationContext()).getToken();

        // Prefix rule: if firstGroup matches an entry in OrganizationConstant.firstGroups, the
        // brief at the same index is used. Otherwise the prefix is the first two chars of
        // firstGroup, or all of it when it is shorter. "ABCDE" not in the table with name "Li"
        // gives "AB-Li"; an empty firstGroup gives "-Li".
        int groupIndex = -1;
        for (int i = 0; i < OrganizationConstant.firstGroups.length; i++)
        {
            if (OrganizationConstant.firstGroups[i].equals(firstGroup))
            {
                groupIndex = i;
                break;
            }
        }
        if (groupIndex != -1)
            newSetNickName = OrganizationConstant.firstGroup_briefs[groupIndex] + "-" + name;
        else
        {
            if (firstGroup.length() > 2)
            {
                newSetNickName = firstGroup.substring(0, 2) + "-" + name;
            }
            else
            {
                newSetNickName = firstGroup + "-" + name;
            }
        }
        request.setContactInfo(token, newSetNickName, groupId, firstGroup, secondGroup, thirdGroup, fourthGroup,
                fiveGroup, "RedEdu");
    }

    /**
     * 显示选择图片对话框
     */
    private void showDialog()
    {
        // Builds a fresh dialog with camera, gallery and cancel actions and pins it to the bottom
        // of the screen.
        CustomLog.i(TAG, "showDialog()");
        cid = new CameraImageDialog(this, R.style.contact_del_dialog);
        cid.setCameraClickListener(new CameraImageDialog.CameraClickListener()
        {

            @Override
            public void clickListener()
            {
                // A missing camera permission only shows a toast; camera() runs either way.
                if (!CommonUtil.selfPermissionGranted(SetAttendMeetingDataActivity.this, Manifest.permission.CAMERA))
                {
                    CustomToast.show(SetAttendMeetingDataActivity.this,
                            getString(R.string.open_camera_per), 0);
                }

                camera();
            }
        });
        cid.setPhoneClickListener(new CameraImageDialog.PhoneClickListener()
        {

            @Override
            public void clickListener()
            {
                photoFile();
            }
        });
        cid.setNoClickListener(new CameraImageDialog.NoClickListener()
        {

            @Override
            public void clickListener()
            {
                cid.dismiss();
            }
        });
        cid.getWindow().setGravity(Gravity.BOTTOM); // 设置窗口显示位置
        cid.show();
        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        // 设置窗口宽度为屏幕宽度即可
        WindowManager.LayoutParams p = cid.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();
        // Full display width and 30% of its height, so a display 1920 px tall gives a window 576
        // px tall.
        p.height = (int) (d.getHeight() * 0.3);
        cid.getWindow().setAttributes(p);
    }

    @Override
    protected void onPause()
    {
        // Dismisses the picture dialog whenever the screen pauses, including when the camera or
        // gallery opens on top of it.
        super.onPause();
        if (cid != null)
            cid.dismiss();
    }

    /**
     * 启动相机
     */
    private void camera()
    {
        // Requires mounted external storage because the photo is written under HEAD_ICON_DIC;
        // otherwise only a toast appears.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            initHeadIconFile();
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            Uri imgUri = null;
            // Up to API 23 a file Uri is handed to the camera app. Later versions use a content
            // Uri from the app's FileProvider authority, because Android 7 and later reject file
            // Uris passed to other apps.
            if (Build.VERSION.SDK_INT <= 23) {
                imgUri = Uri.fromFile(headIconFile);
            } else {
                imgUri = FileProvider.getUriForFile(this, "cn.galnefen.rededu.fileprovider", headIconFile);
            }

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);

            // The photo lands in headIconFile, and the CAMERA result branch crops it from there.
            startActivityForResult(intent, CAMERA);
        } else {
            CustomToast.show(getApplicationContext(), getString(R.string.open_save_per), 0);
        }
    }

    /**
     * 初始化存放头像文件夹 /ipNetPhone/headIcon
     */
    private void initHeadIconFile()
    {
        // headIconFile is used first as the directory, which is created if absent. It is then
        // reassigned to a new file named "nube_photo" plus the current millisecond time and
        // ".jpg", so each capture gets its own name.
        headIconFile = new File(HEAD_ICON_DIC);
        if (!headIconFile.exists())
        {
            headIconFile.mkdirs();
        }
        headIconFile = new File(HEAD_ICON_DIC, "nube_photo" + System.currentTimeMillis() + ".jpg");

    }

    /**
     * 选择本地图片
     */
    private void photoFile()
    {
        // 使用相册应用选择
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            // The picked image comes back through the IMAGE_CODE branch of onActivityResult.
            Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
            getImage.setType(IMAGE_TYPE);
            startActivityForResult(getImage, IMAGE_CODE);
        } else {
            CustomToast.show(getApplicationContext(), getString(R.string.open_save_per), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result other than RESULT_OK, such as a cancelled camera, gallery or crop, is ignored
        // and leaves the current files as they are.
        if (resultCode != RESULT_OK)
        {
            return;
        }

        switch (requestCode)
        {
            case IMAGE_CODE:
                CustomLog.d(TAG, "相册返回");

                // Any earlier cropped file is deleted so none is left at the crop output path
                // before the new crop.
                mcroppedIconFile = new File(HEAD_ICON_DIC, CROPPED_ICON_FILE);
                if (mcroppedIconFile.exists())
                {
                    mcroppedIconFile.delete();
                }

                String picPath = "";
                // Path resolution order: DocumentsHelper on the Uri first, then the raw data
                // string if that gives nothing.
                Uri uri = data.getData();
                if (uri != null)
                {
                    picPath = DocumentsHelper.getPath(SetAttendMeetingDataActivity.this, uri);
                }

                if (TextUtils.isEmpty(picPath))
                {
                    picPath = data.getDataString();
                    if (!TextUtils.isEmpty(picPath) && picPath.startsWith("file:///"))
                    {
                        picPath = picPath.replace("file://", "");
                        try
                        {
                            // 解决中文路径出错的问题
                            picPath = URLDecoder.decode(picPath, "UTF-8");
                        }
                        catch (UnsupportedEncodingException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                if (TextUtils.isEmpty(picPath))
                {
                    CustomToast.show(getApplicationContext(), getString(R.string.can_not_get_pic_path), 0);
                    return;
                }

                // Stops with a toast when BitmapUtils.isImageType rejects the path.
                if (!BitmapUtils.isImageType(picPath))
                {
                    CustomToast.show(getApplicationContext(), getString(R.string.file_type_error), 0);
                    return;
                }

                doCropPhoto(new File(picPath));
                break;
            case PHOTO_PICKED_WITH_DATA:
                CustomLog.d(TAG, "裁剪照片返回");
                // The cropped file is reduced by getThumPath with size 400. The returned path is
                // kept for onSaveInstanceState and is the file that gets uploaded.
                croppedIconFilepath = getThumPath(mcroppedIconFile.getPath(), 400);
                upLoad(croppedIconFilepath);
                break;
            case CAMERA:
                CustomLog.d(TAG, "拍照返回");
                mcroppedIconFile = new File(HEAD_ICON_DIC, CROPPED_ICON_FILE);
                if (mcroppedIconFile.exists())
                {
                    mcroppedIconFile.delete();
                }
                // headIconFile must be the same file given to the camera; onCreate restores it if
                // the activity was recreated while the camera was open.
                doCropPhoto(headIconFile);
                break;
            default:
                break;
        }
    }

    /**
     * 压缩图片
     * 
     * @param Path
     *            图片路径
     * @param size
     *            压缩尺寸
     * */
    private String getThumPath(String Path, int size)
    {
        return BitmapUtils.getThumPath(Path, size);
    }

    // 裁剪图片的方法
    private void doCropPhoto(File f)
    {
        // ClipPictureActivity gets the source path and mcroppedIconFile as the output path, so
        // mcroppedIconFile must be set before this call; both branches that call it set it first.
        CustomLog.d(TAG, "去剪辑这个照片");
        Intent intent = new Intent(this, ClipPictureActivity.class);
        intent.putExtra("image_path_original", f.getAbsolutePath());
        intent.putExtra("image_path_after_crop", mcroppedIconFile.getAbsolutePath());
        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
    }

    /**
     * 上传图片
     *
     * @param path
     *            文件的路径
     **/
    private void upLoad(String path)
    {
        // Uploads the thumbnail. If the upload succeeds and returns a file path, the picture
        // dialog closes and setAccountIma saves that path as the avatar; a null path only shows a
        // toast.
        CustomLog.i(TAG, "upLoad(), path =" + path);
        final UploadManager.UploadImageListener listener = new UploadManager.UploadImageListener()
        {
            @Override
            public void onSuccess(CdnUploadDataInfo cdnUploadDataInfo)
            {
                removeLoadingView();
                String filepath = cdnUploadDataInfo.getFilepath();
                if (filepath == null)
                {
                    CustomToast.show(getApplicationContext(), getString(R.string.load_pic_fail), 0);
                    return;
                }
                CustomToast.show(getApplicationContext(), getString(R.string.load_pic_suc), 0);
                cid.dismiss();
                setAccountIma(filepath);

            }

            @Override
            public void onFailed(int statusCode, String statusInfo)
            {
                removeLoadingView();
                if (HttpErrorCode.checkNetworkError(statusCode))
                {
                    CustomToast.show(SetAttendMeetingDataActivity.this, getString(R.string.login_checkNetworkError), 1);
                    return;
                }
                // A missing or invalid token also shows the token message and calls tokenAuthFail,
                // and the generic upload-failure toast with the status code still follows.
                if (statusCode == SettingData.getInstance().tokenUnExist
                        || statusCode == SettingData.getInstance().tokenInvalid)
                {
                    CustomToast.show(getApplicationContext(), getString(R.string.token_fail), 0);
                    AccountManager.getInstance(getApplicationContext()).tokenAuthFail(statusCode);
                }
                CustomToast.show(getApplicationContext(), getString(R.string.upload_pic_fail) + "=" + statusCode, 0);
            }

            @Override
            public void onProgress(int progress)
            {
            }
        };
        // The upload starts before the loading view appears; cancelling the loading view dismisses
        // it and cancels the UploadManager upload.
        UploadManager.getInstance().uploadImage(new File(path), listener);
        showLoadingView(getString(R.string.upload_pic_ing), new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                dialog.dismiss();
                UploadManager.getInstance().cancel();
                CustomToast.show(getApplicationContext(), getString(R.string.upload_pic_cacel), 0);
            }
        });
    }

    private void setAccountIma(final String url)
    {
        // Saves url as the user's avatar on the server. On success show() loads it into the round
        // image, and the account's head and thumbnail URLs are both set to that same url.
        CustomLog.i(TAG, "setAccountIma(), url =" + url);
        final JHYappJIUpdateUser request = new JHYappJIUpdateUser()
        {
            @Override
            protected void onSuccess(JSONObject responseInfo)
            {
                show(url);
                AccountManager.getInstance(getApplicationContext()).getAccountInfo().setHeadThumUrl(url);
                AccountManager.getInstance(getApplicationContext()).getAccountInfo().setHeadUrl(url);
            }

            @Override
            protected void onFail(int statusCode, String statusInfo)
            {
                removeLoadingView();
                if (HttpErrorCode.checkNetworkError(statusCode))
                {
                    CustomToast.show(SetAttendMeetingDataActivity.this, "网络不给力，请检查网络！", 1);
                    return;
                }

                if (CommonUtil.getNetWorkType(getApplicationContext()) == -1)
                {
                    CustomToast.show(SetAttendMeetingDataActivity.this, "网络不给力，请检查网络！", 1);
                    return;
                }

                CustomToast.show(getApplicationContext(), "保存头像失败", 0);
            }
        };
        String token = AccountManager.getInstance(getApplicationContext()).getToken();
        request.appJIUpdateUser(token, "", url);
        // On success the loading view is removed inside show(), and on failure by onFail.
        showLoadingView("上传头像中", new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                dialog.dismiss();
                request.cancel();
                CustomToast.show(getApplicationContext(), "上传头像取消", 0);
            }
        });
    }

    /**
     * 显示头像
     *
     * @param urlString
     *            图片地址
     */
    private void show(String urlString)
    {
        CustomLog.i(TAG, "show(), urlString =" + urlString);
        // Uses the application's shared display options and removes the loading view once
        // displayImage returns.
        ImageLoader.getInstance().displayImage(urlString, image, MedicalApplication.shareInstance().options,
                mRegistDisplayImageListener);
        removeLoadingView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key shows a reminder when no area has been chosen or the name is blank; the
        // method returns false in every case, reporting the key as not handled.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // 未完成个人信息设置时提示用户
        if (keyCode == KeyEvent.KEYCODE_BACK
                && (!hasSelectArea || TextUtils.isEmpty(nameEdit.getText().toString().trim())))
        {
            CustomToast.show(this, "请设置个人信息", 1);
        }
        return false;
    }

    /**
     * TextWatcher.
     */
    class watcher implements TextWatcher
    {
        /**
         * Cursor positions captured on each change and used as the point where trimming deletes.
         */
        private int editStart;

        private int editEnd;

        /**
         * Measured in calculateLength units, so 16 ASCII chars or 8 CJK chars fit.
         */
        private int MAX_COUNT = 16;

        public watcher()
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        /**
         * Trims the text from the cursor backwards until its width fits MAX_COUNT, then re-enables
         * submit only when an area is chosen and the trimmed name is not blank.
         */
        @Override
        public void afterTextChanged(Editable s)
        {
            /** 得到光标开始和结束位置 ,超过最大数后记录刪除 **/
            editStart = nameEdit.getSelectionStart();
            editEnd = nameEdit.getSelectionEnd();
            // A text set whole (setText) leaves the cursor at 0; a too long one is trimmed from its end.
            if (editStart == 0 && calculateLength(s.toString()) > MAX_COUNT)
            {
                editStart = editEnd = s.length();
            }
            // The watcher detaches itself while trimming because each s.delete fires the text
            // watchers again.
            nameEdit.removeTextChangedListener(wt);
            // With 8 CJK chars (width 16) and the cursor at the end, typing "a" gives width 17, so
            // one pass deletes the char before the cursor and moves both positions back by one.
            while (calculateLength(s.toString()) > MAX_COUNT)
            {
                // 当输入字符个数超过限制的大小时，进行截断操作
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            // Puts the cursor where the last deletion ended, or leaves it where it was when
            // nothing was trimmed.
            nameEdit.setSelection(editStart);
            nameEdit.addTextChangedListener(wt);
            // Decides from hasSelectArea, while the other watcher decides from the label text.
            if (nameEdit.getText().toString().trim().equals("") || !hasSelectArea)
            {
                submit.setClickable(false);
                submit.setBackgroundResource(R.drawable.button_btn_notclick);
            }
            else
            {
                submit.setClickable(true);
                submit.setBackgroundResource(R.drawable.button_selector);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the camera photo path and the thumbnail path so onCreate can rebuild headIconFile
        // and croppedIconFile; a null or empty value is not stored.
        CustomLog.e(tag, "onSaveInstanceState");
        if (headIconFile != null)
        {
            String path = headIconFile.getAbsolutePath();
            if (!TextUtils.isEmpty(path))
            {
                outState.putString(KEY_FILE_ABSOLUTELY, path);
            }
        }
        if (croppedIconFilepath != null && !croppedIconFilepath.equalsIgnoreCase(""))
        {
            outState.putString(KEY_FILE_CROPPEDICON_PATH, croppedIconFilepath);
        }
    }

    @Override
    protected void onRestart()
    {
        // These instrumentation calls surround each super call to report lifecycle timing for this
        // activity.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart()
    {
        // Reports the start to NBSApplicationStateMonitor before super.onStart, and onStop reports
        // the stop the same way.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
