/*
 * Shows one staff member's identity-verification record and lets the user act on it, in one of
 * four layouts picked by a page type. The type comes from the launching intent, or, when the
 * intent carries neither the internal-review type nor the outside-submit type, from the state code
 * of a user found by a phone-number search. All layouts share the same widgets and read from the
 * staffUserInfo field, so that field must be filled before a layout is shown. Button clicks then
 * either submit the member's own details or send a pass/refuse decision to the server, and the
 * success callbacks move on to other screens and close this one.
 */
package cn.galnefen.rededu.im.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.MedicalApplication;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.boot.bean.StaffUserInfo;
import cn.galnefen.rededu.boot.staffboot.StaffBootloader;
import cn.galnefen.rededu.contacts.EmergencyContactManager;
import cn.galnefen.rededu.contacts.contact.interfaces.Contact;
import cn.galnefen.rededu.contacts.contact.invite.InviteContactCardActivity;
import cn.galnefen.rededu.im.view.InputDialog;
import cn.galnefen.rededu.util.CustomToast;
import cn.obvolor.datacenter.JasCenter.InterUserExamine;
import cn.obvolor.datacenter.JasCenter.OuterSubmitInfo;
import cn.obvolor.datacenter.JasCenter.SearchUserInfo;
import cn.obvolor.datacenter.JasCenter.data.UserInfo;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.HttpErrorCode;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements its own click listener for the two action buttons, whose meaning changes with the
 * current page type.
 */
@NBSInstrumented
public class IdentityVerifyActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Extra keys that callers put on the launching intent: a phone number to search by, one of the
     * PAGE_TYPE values, and a serialized StaffUserInfo.
     */
    public static String INTENT_KEY_PHONE = "INTENT_KEY_PHONE";
    public static  String INTENT_KEY_PAGE_TYPE = "INTENT_KEY_PAGE_TYPE";
    public static String INTENT_KEY_DATA_STAFF_INFO = "INTENT_KEY_DATA_STAFF_INFO";

    /**
     * Page-type values; they are compared with equals, so a caller must pass these exact strings.
     */
    public static String PAGE_TYPE_OUTSIDE_STAFF_SUBMIT = "PAGE_TYPE_OUTSIDE_STAFF_SUBMIT";
    public static String PAGE_TYPE_REVIEW_PASSED = "PAGE_TYPE_REVIEW_PASSED";
    public static String PAGE_TYPE_REVIEW_REFUSED = "PAGE_TYPE_REVIEW_REFUSED";
    public static String PAGE_TYPE_INSIDE_STAFF_REVIEW = "PAGE_TYPE_INSIDE_STAFF_REVIEW";
    public static String PAGE_TYPE_SEARCH_BY_PHONE = "PAGE_TYPE_SEARCH_BY_PHONE";

    /**
     * Trace handle for the NBS instrumentation agent; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Widgets bound once in initWidget and reused by every layout, each of which toggles
     * visibility and relabels them.
     */
    private TextView avatarSectionTitle;
    private ImageView avatarIv;
    private RelativeLayout applySectionTitle;
    private RelativeLayout reviewSectionTitle;
    private LinearLayout reviewSectionLayout;
    private TextView applyNameTV;
    private TextView applyOrgTV;
    private RelativeLayout refuseReasonLayout;
    private TextView thirdContentTv;
    private TextView thirdTitleTv;
    private TextView fourthTitleTv;
    private TextView fourthEdittext;
    private Button reviewPassBtn;
    private Button reviewRefuseBtn;

    /**
     * Current page type. Each startFrom check overwrites it with the intent extra, the search
     * callback may replace it, and onClick reads it to decide what the pass button does.
     */
    private String pageType;
    /**
     * Application context. It is assigned only after the page is chosen, so the synchronous layout
     * paths in onCreate do not read it; the toasts, token lookups and company lookup that use it
     * run later, from callbacks or clicks.
     */
    private Context context;
    /**
     * Record of the member being shown. It is taken from the intent for the internal-review and
     * submit types, or built from the search result otherwise, and later edited locally when a
     * decision is made.
     */
    private StaffUserInfo staffUserInfo;


    /**
     * Builds the layout and binds the widgets before any show method runs, because every layout
     * touches those widgets. The internal-review type is checked first, then the submit type, and
     * any other type falls back to an asynchronous search by phone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_verify);
        initWidget();
        if(startFromIM()){
            staffUserInfo = (StaffUserInfo) this.getIntent().getSerializableExtra(INTENT_KEY_DATA_STAFF_INFO);
            showPageByType(PAGE_TYPE_INSIDE_STAFF_REVIEW);
        }else if(startFromSubmitInfo()){
            staffUserInfo = (StaffUserInfo) this.getIntent().getSerializableExtra(INTENT_KEY_DATA_STAFF_INFO);
            showPageByType(PAGE_TYPE_OUTSIDE_STAFF_SUBMIT);
        }else{
            String phone = this.getIntent().getStringExtra(INTENT_KEY_PHONE);
            getOutsideStaffInfo(phone);
        }
        context = IdentityVerifyActivity.this.getApplicationContext();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * setIntent must come first, because the startFrom checks and the extra reads go through
     * getIntent; without it a reused instance would redraw from the old intent's extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if(startFromIM()){
            staffUserInfo = (StaffUserInfo) this.getIntent().getSerializableExtra(INTENT_KEY_DATA_STAFF_INFO);
            showPageByType(PAGE_TYPE_INSIDE_STAFF_REVIEW);
        }else if(startFromSubmitInfo()){
            staffUserInfo = (StaffUserInfo) this.getIntent().getSerializableExtra(INTENT_KEY_DATA_STAFF_INFO);
            showPageByType(PAGE_TYPE_OUTSIDE_STAFF_SUBMIT);
        }else{
            String phone = this.getIntent().getStringExtra(INTENT_KEY_PHONE);
            getOutsideStaffInfo(phone);
        }
        context = IdentityVerifyActivity.this.getApplicationContext();
    }

    /**
     * True only for the submit type. As a side effect it stores the intent's page type in
     * pageType.
     */
    private boolean startFromSubmitInfo(){
        pageType = getIntent().getStringExtra(INTENT_KEY_PAGE_TYPE);
        if(pageType.equals(PAGE_TYPE_OUTSIDE_STAFF_SUBMIT)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * True only for the internal-review type, and it also stores the intent's page type in
     * pageType. onCreate calls it before startFromSubmitInfo.
     */
    private boolean startFromIM(){
        pageType = getIntent().getStringExtra(INTENT_KEY_PAGE_TYPE);
        if(pageType.equals(PAGE_TYPE_INSIDE_STAFF_REVIEW)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Searches the server for a single user by phone, sending a one-element list with the account
     * token. The loading view is shown before the request goes out, and both callbacks remove it.
     * On success the result is copied into staffUserInfo and its state code picks the page.
     */
    private void getOutsideStaffInfo(String phone){
        CustomLog.i(TAG,"getOutsideStaffInfo() | phone = " + phone);
        List userNames = new ArrayList<String>();
        userNames.add(phone);
        SearchUserInfo request = new SearchUserInfo(){
            @Override
            protected void onSuccess(List<UserInfo> userInfos) {
                super.onSuccess(userInfos);
                removeLoadingView();
                // Only the first result is used. A search that finds no user gives an empty one,
                // whose empty state closes the screen below.
                UserInfo user = userInfos.isEmpty() ? new UserInfo() : userInfos.get(0);
                // A fresh record replaces any earlier one, so fields the search does not return,
                // such as the guarantor details and groupId, are left unset.
                staffUserInfo = new StaffUserInfo();
                staffUserInfo.outsideStaffNube = user.getNube();
                staffUserInfo.headUrl = user.getHeadThumUrl();
                staffUserInfo.staffName = user.getName();
                staffUserInfo.company = user.getCompany();
                staffUserInfo.reviewState = user.getState();
                staffUserInfo.refuseReason = user.getReason();
                staffUserInfo.mobile = user.getMobile();

                if(TextUtils.isEmpty(user.getState())){
                    CustomToast.show(IdentityVerifyActivity.this.getApplicationContext(), "数据不合法", 0);
                    IdentityVerifyActivity.this.finish();
                    return;
                }

                // Maps the server state code to a page: 3 is internal review, 2 is outside submit,
                // 4 is passed and 5 is refused. For example, state "4" sets
                // PAGE_TYPE_REVIEW_PASSED and draws the passed layout. Any other number leaves
                // pageType as the intent set it.
                if(Integer.valueOf(user.getState())==3){
                    pageType = PAGE_TYPE_INSIDE_STAFF_REVIEW;
                }else if(Integer.valueOf(user.getState())==2){
                    pageType = PAGE_TYPE_OUTSIDE_STAFF_SUBMIT;
                }else if(Integer.valueOf(user.getState())==4){
                    pageType = PAGE_TYPE_REVIEW_PASSED;
                }else if(Integer.valueOf(user.getState())==5){
                    pageType = PAGE_TYPE_REVIEW_REFUSED;
                }
                showPageByType(pageType);
            }

            // Network errors get a check-network toast and any other failure gets a load-failed
            // toast. The screen stays open with whatever the widgets held before.
            @Override
            protected void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                removeLoadingView();
                if (HttpErrorCode.checkNetworkError(errorCode)) {
                    CustomToast.show(IdentityVerifyActivity.this.getApplicationContext(),  IdentityVerifyActivity.this.getString(R.string.login_checkNetworkError), 1);
                } else {
                    CustomToast.show(IdentityVerifyActivity.this.getApplicationContext(), IdentityVerifyActivity.this.getString(R.string.toast_load_failed), 1);
                }
            }
        };
        this.showLoadingView(this.getResources().getString(R.string.defalt_loading));
        request.searchUserInfo(AccountManager.getInstance(this.getApplicationContext()).getToken(),userNames);
    }

    /**
     * The first three types are matched exactly, and any other string, including one outside the
     * PAGE_TYPE constants, draws the refused layout.
     */
    private void showPageByType(String type){
        CustomLog.i(TAG,"showPageByType() | " + type);
        if(type.equals(PAGE_TYPE_OUTSIDE_STAFF_SUBMIT)){
            showOutSideStaffSubmitPage();
        }else if(type.equals(PAGE_TYPE_INSIDE_STAFF_REVIEW)){
            showInsideStaffReviewPage();
        }else if(type.equals(PAGE_TYPE_REVIEW_PASSED)){
            showReviewPassedPage();
        }else{
            showReviewRefusedPage();
        }
    }

    /**
     * Read-only result view: both review sections are visible, the refuse-reason row is hidden and
     * neither action button is shown.
     */
    private void showReviewPassedPage() {
        this.getTitleBar().setTitle(this.getResources().getString(R.string.id_auth_review));
        this.avatarSectionTitle.setText(this.getResources().getString(R.string.identity_pic));
        this.applySectionTitle.setVisibility(View.VISIBLE);
        this.reviewSectionTitle.setVisibility(View.VISIBLE);
        this.reviewSectionLayout.setVisibility(View.VISIBLE);
        this.thirdTitleTv.setText(this.getResources().getString(R.string.state));
        this.refuseReasonLayout.setVisibility(View.GONE);
        this.reviewPassBtn.setVisibility(View.GONE);
        this.reviewRefuseBtn.setVisibility(View.GONE);

        // Loads the avatar from headUrl with a default name-card placeholder and caches the source
        // image on disk. The same call is repeated in every layout.
        Glide.with(IdentityVerifyActivity.this.getApplicationContext())
                .load(this.staffUserInfo.headUrl)
                .placeholder(R.drawable.contact_namecard_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .into(this.avatarIv);

        this.applyNameTV.setText(this.staffUserInfo.staffName);
        this.applyOrgTV.setText(this.staffUserInfo.company);
        // The third row becomes the decision text, drawn in the enabled-text colour.
        this.thirdContentTv.setText(getReviewStateDesc(staffUserInfo.reviewState));
        this.thirdContentTv.setTextColor(this.getResources().getColor(R.color.img_choose_text_enable_color));
    }

    /**
     * Only the exact string "4" yields the passed text; any other state, including "5", yields the
     * refused text.
     */
    private String getReviewStateDesc(String state){
        if(state.equals(String.valueOf(4))){
            return this.getString(R.string.has_passed);
        }else{
            return this.getString(R.string.have_refused);
        }
    }

    /**
     * Read-only refused view: the same as the passed view, but the refuse-reason row is shown and
     * filled from staffUserInfo.refuseReason.
     */
    private void showReviewRefusedPage() {
        this.getTitleBar().setTitle(this.getResources().getString(R.string.id_auth_review));
        this.avatarSectionTitle.setText(this.getResources().getString(R.string.identity_pic));
        this.applySectionTitle.setVisibility(View.VISIBLE);
        this.reviewSectionTitle.setVisibility(View.VISIBLE);
        this.reviewSectionLayout.setVisibility(View.VISIBLE);
        this.refuseReasonLayout.setVisibility(View.VISIBLE);
        this.thirdTitleTv.setText(this.getResources().getString(R.string.state));
        this.fourthTitleTv.setText(this.getResources().getString(R.string.refuse_reason));
        this.reviewPassBtn.setVisibility(View.GONE);
        this.reviewRefuseBtn.setVisibility(View.GONE);

        Glide.with(IdentityVerifyActivity.this.getApplicationContext())
                .load(this.staffUserInfo.headUrl)
                .placeholder(R.drawable.contact_namecard_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .into(this.avatarIv);

        this.applyNameTV.setText(this.staffUserInfo.staffName);
        // The organisation line here comes from AccountManager's company, not from
        // staffUserInfo.company as in the other layouts.
        this.applyOrgTV.setText(AccountManager.getInstance(context).getCompany());
        this.thirdContentTv.setText(getReviewStateDesc(staffUserInfo.reviewState));
        // The state text is drawn in red here, unlike the passed layout.
        this.thirdContentTv.setTextColor(this.getResources().getColor(R.color.color_del_red));
        this.fourthEdittext.setText(this.staffUserInfo.refuseReason);
    }

    /**
     * Decision view for a reviewer: the review-result section is hidden, and both buttons are
     * shown, with the pass button relabelled to approve.
     */
    private void showInsideStaffReviewPage() {
        this.getTitleBar().setTitle(this.getResources().getString(R.string.id_auth_review));
        this.avatarSectionTitle.setText(this.getResources().getString(R.string.identity_pic));
        this.applySectionTitle.setVisibility(View.VISIBLE);
        this.reviewSectionLayout.setVisibility(View.GONE);
        this.reviewPassBtn.setVisibility(View.VISIBLE);
        this.reviewPassBtn.setText(this.getResources().getString(R.string.pass_review));
        this.reviewRefuseBtn.setVisibility(View.VISIBLE);

        Glide.with(IdentityVerifyActivity.this.getApplicationContext())
                .load(this.staffUserInfo.headUrl)
                .placeholder(R.drawable.contact_namecard_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .into(this.avatarIv);

        this.applyNameTV.setText(this.staffUserInfo.staffName);
        this.applyOrgTV.setText(this.staffUserInfo.company);
    }

    /**
     * Lets the member submit their own details: the apply and review headers and the refuse button
     * are hidden, and the pass button becomes a submit button with its own background. The third
     * and fourth rows show the guarantor's name and phone.
     */
    private void showOutSideStaffSubmitPage() {
        this.getTitleBar().setTitle(this.getResources().getString(R.string.id_auth));
        this.applySectionTitle.setVisibility(View.GONE);
        this.reviewSectionTitle.setVisibility(View.GONE);
        this.thirdTitleTv.setText(this.getResources().getString(R.string.guarantor));
        this.fourthTitleTv.setText(this.getResources().getString(R.string.guarantor_phone));
        this.reviewPassBtn.setText(this.getResources().getString(R.string.submit_auth));
        this.reviewPassBtn.setBackgroundResource(R.drawable.reserve_treatment_btn_selector);
        this.reviewRefuseBtn.setVisibility(View.GONE);
        this.avatarSectionTitle.setText(this.getResources().getString(R.string.identity_info));

        Glide.with(IdentityVerifyActivity.this.getApplicationContext())
                .load(this.staffUserInfo.headUrl)
                .placeholder(R.drawable.contact_namecard_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .into(this.avatarIv);

        this.applyNameTV.setText(this.staffUserInfo.staffName);
        this.applyOrgTV.setText(this.staffUserInfo.company);
        this.thirdContentTv.setText(this.staffUserInfo.guarantorName);
        this.fourthEdittext.setText(this.staffUserInfo.guarantorPhone);
        // Makes the guarantor-phone field non-focusable, so it can only be read.
        this.fourthEdittext.setFocusable(false);
        this.fourthEdittext.setFocusableInTouchMode(false);
    }

    /**
     * Binds every widget and registers this activity as the listener for both buttons. It must run
     * before any show method, which dereferences these fields.
     */
    private void initWidget(){
        this.getTitleBar().enableBack();
        this.avatarIv = (ImageView)this.findViewById(R.id.auth_pic_iv);

        this.reviewSectionLayout = (LinearLayout)this.findViewById(R.id.review_section_layout);
        this.applyNameTV = (TextView)this.findViewById(R.id.apply_name_txt);
        this.applyOrgTV = (TextView)this.findViewById(R.id.apply_org_tv);
        this.refuseReasonLayout = (RelativeLayout)this.findViewById(R.id.refuse_reason_layout);
        this.avatarSectionTitle =  (TextView)this.findViewById(R.id.identity_section_tittle_tv);
        this.reviewPassBtn = (Button)this.findViewById(R.id.review_pass_btn);
        this.reviewPassBtn.setOnClickListener(this);
        this.reviewRefuseBtn = (Button)this.findViewById(R.id.review_refuse_btn);
        this.reviewRefuseBtn.setOnClickListener(this);

        this.applySectionTitle = (RelativeLayout)this.findViewById(R.id.apply_section_divider);
        this.reviewSectionTitle = (RelativeLayout)this.findViewById(R.id.review_section_divider);

        this.thirdTitleTv = (TextView)this.findViewById(R.id.third_item_tv);
        this.thirdContentTv = (TextView)this.findViewById(R.id.third_item_content_tv);
        this.fourthTitleTv = (TextView)this.findViewById(R.id.fourth_item_tv);
        this.fourthEdittext = (TextView)this.findViewById(R.id.fourth_item_content_tv);

    }
    /**
     * The pass button submits the member's details on the submit page and sends an approval (state
     * "4") on every other page. The refuse button opens a reason-entry dialog.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.review_pass_btn:
                if(this.pageType.equals(PAGE_TYPE_OUTSIDE_STAFF_SUBMIT)){
                    submitIdentifyInfo();
                    break;
                }else{
                    this.reviewIdentity(this.staffUserInfo.outsideStaffNube,String.valueOf(4) ,"");
                    // The local state is set to "4" as soon as the request is sent, before the
                    // server answers, and it stays "4" even if the request fails.
                    this.staffUserInfo.reviewState = String.valueOf(4);
                    break;
                }
            case R.id.review_refuse_btn:
                showRefuseDialogActivity();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Opens the input dialog for a result; request code 200 is matched in onActivityResult to pick
     * up the entered reason.
     */
    private void showRefuseDialogActivity() {
        Intent intent = new Intent(IdentityVerifyActivity.this ,InputDialog.class);
        startActivityForResult(intent,200);
    }

    /**
     * Sends a review decision with the account token. state is final so the success callback can
     * pass it on to onReviewSucc; a failure removes the loading view and toasts the server's
     * message unchanged.
     */
    private void reviewIdentity( String userId ,final String state ,String reason) {
        InterUserExamine userExamine = new InterUserExamine(){
            @Override
            protected void onSuccess(String s) {
                super.onSuccess(s);
                IdentityVerifyActivity.this.removeLoadingView();
                CustomToast.show(IdentityVerifyActivity.this.context,IdentityVerifyActivity.this.getResources().getString(R.string.submit_success),1);
                IdentityVerifyActivity.this.onReviewSucc(state);
            }

            @Override
            protected void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                IdentityVerifyActivity.this.removeLoadingView();
                CustomToast.show(IdentityVerifyActivity.this.context,msg,1);
            }
        };
        this.showLoadingView(this.getResources().getString(R.string.submiting));
        userExamine.examine(AccountManager.getInstance(context).getToken(),userId ,state ,reason);
    }

    /**
     * Redraws the page for the decided state. For an approval ("4") it also saves the member as a
     * contact, opens the invite-contact-card screen for them and closes this activity.
     */
    private void onReviewSucc(String state){
        showPageByType(String.valueOf(state));
        if (state.equals(String.valueOf(4))) {
            CustomLog.i(TAG, "内部员工通过外部员工审核");
            Contact deviceContact = new Contact();
            deviceContact.setNumber(this.staffUserInfo.mobile);
            deviceContact.setNickname(this.staffUserInfo.staffName);
            deviceContact.setNubeNumber(this.staffUserInfo.outsideStaffNube);
            deviceContact.setHeadUrl(this.staffUserInfo.headUrl);
            List<Contact> contacts = new ArrayList<Contact>();
            contacts.add(deviceContact);
            // Stores the approved member, with mobile, name, number and avatar, as a one-item list
            // through EmergencyContactManager.
            EmergencyContactManager.getInstance(this.getApplicationContext()).insertOutsideContacts(contacts);
            Intent intent = new Intent(IdentityVerifyActivity.this, InviteContactCardActivity.class);
            // The invite screen receives type 2, the member's mobile and the member's number under
            // these literal keys, so they must match what that screen reads.
            intent.putExtra("key_type", 2);
            intent.putExtra("key_data", this.staffUserInfo.mobile);
            intent.putExtra("KEY_DATA_NUBE", this.staffUserInfo.outsideStaffNube);
            startActivity(intent);
            IdentityVerifyActivity.this.finish();
        }
    }

    /**
     * Submits the member's avatar, name, company and groupId with the account token. The loading
     * view can be cancelled, which cancels the request and shows a cancel toast; a failure shows a
     * generic failure toast.
     */
    private void submitIdentifyInfo(){
        CustomLog.i(TAG,"submitIdentifyInfo()");
        final OuterSubmitInfo httpClient = new OuterSubmitInfo() {
            @Override
            protected void onSuccess(String s) {
                super.onSuccess(s);
                IdentityVerifyActivity.this.removeLoadingView();
                CustomToast.show(IdentityVerifyActivity.this.context, IdentityVerifyActivity.this.getString(R.string.submit_success), 0);
                IdentityVerifyActivity.this.onSubmitSuccss();
            }

            @Override
            protected void onFail(int errorCode, String msg) {
                super.onFail(errorCode, msg);
                IdentityVerifyActivity.this.removeLoadingView();
                CustomToast.show(IdentityVerifyActivity.this.context, IdentityVerifyActivity.this.getString(R.string.submit_failed), 0);
            }
        };

        this.showLoadingView(this.getResources().getString(R.string.submiting), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                httpClient.cancel();
                CustomToast.show(IdentityVerifyActivity.this.context, IdentityVerifyActivity.this.getString(R.string.cancel_submit), 0);
            }
        });
        // The final argument is a fixed literal, not taken from staffUserInfo.
        httpClient.submit(AccountManager.getInstance(this.getApplicationContext()).getToken(),staffUserInfo.headUrl,staffUserInfo.staffName,staffUserInfo.company,staffUserInfo.groupId,"RedEdu");
    }

    /**
     * In project mode it starts the staff boot sequence; otherwise it opens the waiting-for-review
     * screen. This activity finishes in both cases.
     */
    private void onSubmitSuccss(){
        if(projectMode()){
            StaffBootloader.getInstance(this.getApplicationContext()).startStaffBoot();
        }else{
            startWaitReviewActivity();
        }
        this.finish();
    }

    /**
     * Project mode means AccountManager's guarantee mode equals "1"; any other value gives false.
     */
    private boolean projectMode(){
        String mode = AccountManager.getInstance(this.getApplicationContext()).getGuaranteeMode();
        CustomLog.i(TAG,"mode = " + mode);
        boolean isProjectMode =  mode.equals(String.valueOf(1));
        CustomLog.i(TAG,"当前是否为项目模式 = " + isProjectMode);
        return isProjectMode;
    }

    private void startWaitReviewActivity(){
        CustomLog.i(TAG,"startWaitReviewActivity()");
        // The intent is built with the application instance as its context, but it is started from
        // this activity.
        Intent intentAuth = new Intent(MedicalApplication.shareInstance(), AuthenticateVerifyActivity.class);
        startActivity(intentAuth);
    }

    /**
     * A null data intent means no reason came back, so nothing is sent. For request 200 the reason
     * is read from the dialog's result key and the refusal is sent at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data==null){
            return;
        }
        if (requestCode == 200) {
            String refuseReason = data.getExtras().getString("EDIT_DIALOG_RESULT_INTENT_KEY");
            this.showBeRefusedPage(refuseReason);
        }
    }
    /**
     * Records the reason and state "5" locally before the request goes out, then sends a refusal
     * with that same reason. The local values stay set if the request fails.
     */
    private void showBeRefusedPage(String reason) {
        this.staffUserInfo.refuseReason = reason;
        this.staffUserInfo.reviewState = String.valueOf(5);
        this.reviewIdentity(this.staffUserInfo.outsideStaffNube,String.valueOf(5) ,this.staffUserInfo.refuseReason);
    }

    /**
     * Reports key presses to the instrumentation agent, then keeps the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restart and resume are wrapped in the agent's begin/end markers around the default lifecycle
     * call.
     */
    @Override
    protected void onRestart() {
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

    /**
     * Start and stop notify the agent's state monitor before the default lifecycle call, so it can
     * track whether the app is in the foreground.
     */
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
