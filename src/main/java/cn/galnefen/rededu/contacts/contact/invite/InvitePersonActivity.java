/*
 * Screen for inviting a person by mobile number, either typed in or picked from the device
 * contacts. Tapping invite validates the number and then asks the server for that user. It
 * branches on the returned type and review state: it opens a contact card screen, shows a toast,
 * or calls the invite service, which has the backend text the invitee. An invite failure with code
 * -938 re-runs the lookup, so search and invite can call each other. The lifecycle overrides wrap
 * the base class calls with NBS tracing hooks.
 */
package cn.galnefen.rededu.contacts.contact.invite;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.MedicalApplication;
import cn.galnefen.rededu.R;
import cn.galnefen.rededu.base.BaseActivity;
import cn.galnefen.rededu.contacts.contact.interfaces.Contact;
import cn.galnefen.rededu.util.CommonUtil;
import cn.galnefen.rededu.util.CustomToast;
import cn.obvolor.datacenter.JasCenter.InterUserInvite;
import cn.obvolor.datacenter.JasCenter.SearchUserInfo;
import cn.obvolor.datacenter.JasCenter.data.UserInfo;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class InvitePersonActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private final String TAG = getClass().getName();
    private Button backBtn;
    private RelativeLayout mobileContactRl;
    private EditText mobileText;
    private Button inviteBtn;

    //联系人
    private static final int PICK_CONTACT = 0;
    /**
     * This is the contact-exist sign value that marks a person as already in the personal contact
     * list. It is compared with equals, so the server's string must match exactly.
     */
    private static final String IN_MY_CONTACT = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after initView, so the traced span covers
        // layout inflation and view binding.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_person);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.invitebackbtn);
        backBtn.setOnClickListener(mbtnHandleEventListener);
        mobileContactRl = (RelativeLayout) findViewById(R.id.mobile_contact_rl);
        mobileContactRl.setOnClickListener(mbtnHandleEventListener);
        mobileText = (EditText) findViewById(R.id.mobile_num_text);
        inviteBtn = (Button) findViewById(R.id.invite_person_btn);
        inviteBtn.setOnClickListener(mbtnHandleEventListener);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void todoClick(int id) {
        super.todoClick(id);
        // The invite path checks, in order, that the input is not empty, that it is exactly 11
        // characters and that it differs from the logged-in account's mobile. Any failed check
        // shows a toast and returns before a network call. The length counts characters, so a
        // 10-digit entry or one with a leading + is rejected.
        if (id == R.id.invite_person_btn) {
            String number = mobileText.getText().toString();
            if(number==null||number.equals("")){
                CustomToast.show(getApplicationContext(),"请先选择或输入手机号",Toast.LENGTH_SHORT);
                return;
            }
            if (number.length()!=11){
                CustomToast.show(getApplicationContext(),"请输入正确手机号",Toast.LENGTH_SHORT);
                return;
            }
            AccountManager accountManager = AccountManager.getInstance(MedicalApplication.shareInstance());
            String account = accountManager.getAccountInfo().getMobile();
            if(number.equals(account)){
                CustomToast.show(getApplicationContext(),"不能邀请自己",Toast.LENGTH_SHORT);
                return;
            }
            searchUserInfo(number);
        } else if (id == R.id.invitebackbtn) {
            finish();
        } else if (id == R.id.mobile_contact_rl) {
            // The picker opens only when READ_CONTACTS is already granted. This branch never asks
            // for the permission, so without the grant only a toast appears.
            if(requestContacts()){
                Intent i = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
                // Intent.setType clears the URI given to the constructor, so the pick is driven by
                // the phone content type alone. The returned URI points at a phone row, which
                // onActivityResult queries for name and number.
                i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(i, PICK_CONTACT);
            }else{
                CustomToast.show(getApplicationContext(),"无通讯录访问权限",Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Copies UserInfo fields into a Contact. The name fills both name and nickname, the head
     * thumbnail URL fills both picUrl and headUrl, and the mobile fills both number and mobile.
     * The equals call on getType() throws if the type is null.
     */
    private Contact transferToContact(UserInfo userInfo){
        Contact contact = new Contact();
        contact.setName(userInfo.getName());
        contact.setNickname(userInfo.getName());
        contact.setNubeNumber(userInfo.getNube());
        contact.setPicUrl(userInfo.getHeadThumUrl());
        contact.setHeadUrl(userInfo.getHeadThumUrl());
        contact.setNumber(userInfo.getMobile());
        contact.setMobile(userInfo.getMobile());
        contact.setType(userInfo.getType());
        contact.setCompany(userInfo.getCompany());
        contact.setGuarantorCompany(userInfo.getGuarantorCompany());
        contact.setGuarantorMobile(userInfo.getGuarantorMobile());
        contact.setGuarantorName(userInfo.getGuarantorName());
        contact.setGuarantorNube(userInfo.getGuarantorNube());
        contact.setContactExistSign(userInfo.getContactExistSign());
        // Type "1" always gets review state "4"; other types keep the state the server sent.
        if(userInfo.getType().equals(String.valueOf(1))){
            contact.setReviewState(String.valueOf(4));
        }else{
            contact.setReviewState(userInfo.getState());
        }

        return contact;
    }

    //查询用户信息
    private void searchUserInfo(final String inputMobile){
        // Callbacks on this anonymous request hold all the decision logic; the request itself is
        // sent at the end of the method.
        SearchUserInfo searchUserInfoTask = new SearchUserInfo() {
            @Override
            protected void onSuccess(List<UserInfo> userInfoList) {
                super.onSuccess(userInfoList);
                CustomLog.d(TAG,"searchUserInfo success");
             boolean bFindContact = false;
             int infoSize = userInfoList.size();
                // Only the first match is used, even if the server returns several users.
                if(infoSize>0){
                    bFindContact = true;
                    UserInfo userInfo = userInfoList.get(0);
                    final Contact contact = transferToContact(userInfo);

                    // A null exist sign would throw here, before any branch runs.
                    boolean isExist = contact.getContactExistSign().equals(IN_MY_CONTACT);
                    // A non-numeric type throws NumberFormatException. Types other than 1 and 2
                    // end with no toast at all, because bFindContact is already true.
                    int type = Integer.parseInt(userInfo.getType());
                    if(type == 1){//内部员工
                        CustomLog.d(TAG,"searchUserInfo success 内部员工，跳转到名片页面");
                        CustomLog.d(TAG,"searchUserInfo success isExist="+isExist);
                        if(!isExist){
                            Intent intent = new Intent(getApplicationContext(), InviteContactCardActivity.class);
                            // The extra keys and the key_type value 2 must match what
                            // InviteContactCardActivity reads; both card-opening branches send the
                            // same three extras.
                            intent.putExtra("key_type", 2);
                            intent.putExtra("KEY_DATA_NUBE", contact.getNubeNumber());
                            intent.putExtra("key_data", contact.getNumber());
                            startActivity(intent);
                        }else{
                            CustomToast.show(getApplicationContext(),"当前人员已在个人通讯录中",Toast.LENGTH_SHORT);
                        }
                    }else if(type == 2) {//外部员工
                        // The state is parsed only for type 2. For example, state "5" is neither 4
                        // nor 3, so it goes to inviteUser.
                        int reviewState = Integer.parseInt(userInfo.getState());
                        if(reviewState ==4){//审核状态为已通过，进入名片页面
                            CustomLog.d(TAG,"searchUserInfo success isExist="+isExist);
                            if(!isExist){
                                CustomLog.d(TAG,"searchUserInfo success 外部员工，审核状态为已通过，跳转到名片页面");
                                Intent intent = new Intent(getApplicationContext(), InviteContactCardActivity.class);
                                intent.putExtra("key_type", 2);
                                intent.putExtra("KEY_DATA_NUBE", contact.getNubeNumber());
                                intent.putExtra("key_data", contact.getNumber());
                                startActivity(intent);
                            }else{
                                CustomToast.show(getApplicationContext(),"当前人员已在个人通讯录中",Toast.LENGTH_SHORT);
                            }
                        }else if(reviewState == 3){//审核状态为待审核
                            CustomLog.d(TAG,"searchUserInfo success 外部员工，审核状态为待审核");
                            CustomToast.show(getApplicationContext(),"当前外部人员正在审核中，请等待",Toast.LENGTH_SHORT);
                        }else{//审核状态为未邀请、未提交审核资料、审核拒绝，则调用邀请接口，触发后台给被邀请人发送短信
                            CustomLog.d(TAG,"searchUserInfo success 外部员工，审核状态为未邀请、未提交审核资料、审核拒绝，则调用邀请接口，触发后台给被邀请人发送短信");
                            inviteUser(userInfo.getMobile());
                        }
                    }
                }
                // This is reached only when the result list is empty, and it shows the same toast
                // as a failed request.
                if(!bFindContact){
                    CustomToast.show(getApplicationContext(),"邀请失败请稍后再试",Toast.LENGTH_SHORT);
                    CustomLog.d(TAG,"查询失败,没有找到比配到信息 inputMobile="+inputMobile);
                }
            }
            @Override
            protected void onFail(int statusCode, String statusInfo) {
                super.onFail(statusCode, statusInfo);
                CustomToast.show(getApplicationContext(),"邀请失败请稍后再试",Toast.LENGTH_SHORT);
                CustomLog.d(TAG,"查询失败 statusCode="+statusCode+" statusInfo="+statusInfo);
            }
        };

        // The token is read when the search is sent, and the request carries a one-element list
        // holding the input number.
        AccountManager accountManager = AccountManager.getInstance(MedicalApplication.shareInstance());
        String token = accountManager.getToken();

        List<String> inputMobileList = new ArrayList<String>();
        inputMobileList.add(inputMobile);
        searchUserInfoTask.searchUserInfo(token,inputMobileList);
    }

    //给被邀请人发送短信
    private void inviteUser(final String mobile) {
        InterUserInvite inviteUserTask = new InterUserInvite() {
            @Override
            protected void onSuccess(String string) {
                super.onSuccess(string);
                CustomLog.d(TAG,"inviteUser mobile="+mobile+" success!");
                // A duration of 0 equals Toast.LENGTH_SHORT.
                CustomToast.show(getApplicationContext(),"邀请成功",0);
                // Closes the invite screen once the server accepts the invite.
                finish();
            }
            @Override
            protected void onFail(int statusCode, String statusInfo) {
                super.onFail(statusCode,statusInfo);

                CustomLog.d(TAG,"inviteUser fail statusCode="+statusCode+" statusInfo="+statusInfo);
                // Code -938 repeats searchUserInfo with the same mobile, and its result can lead
                // back to inviteUser.
                if(statusCode == -938){

                    searchUserInfo(mobile);

                }else if(statusCode == -937) {//被邀请人正在审核中

                    CustomToast.show(getApplicationContext(),"当前外部人员正在审核中，请等待",Toast.LENGTH_SHORT);

                }else{//邀请失败
                    // Any other failure shows the raw status code inside the toast text.
                    CustomToast.show(getApplicationContext(),"邀请失败("+statusCode+")",Toast.LENGTH_SHORT);
                }

            }
        };

        AccountManager accountManager = AccountManager.getInstance(MedicalApplication.shareInstance());
        String token = accountManager.getToken();
        inviteUserTask.invite(token, mobile);
    }

    //权限检查：通讯录
    private boolean requestContacts(){
        // This only checks the current grant and never prompts the user.
        return CommonUtil.selfPermissionGranted(getApplicationContext(),Manifest.permission.READ_CONTACTS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On request code 1006 the picker opens on the contacts URI without the phone type set,
        // and grantResults is not checked.
        if (requestCode == 1006) {
            //读联系人
            Intent i = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(i, PICK_CONTACT);
        }
    }

    /**
     * @function 选择联系人
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick for PICK_CONTACT is handled; a cancelled pick leaves the field
        // unchanged.
        if (requestCode == PICK_CONTACT && resultCode == Activity.RESULT_OK ) {
            String mobileNumber ;

            List<String> displayNameList = new ArrayList<String>();

            if(data==null){
                return;
            }
            Uri contactData = data.getData();

            if (contactData != null) {

                // Queries the picked URI for display name and number, which are read back by
                // column index 0 and 1 in that order.
                Cursor cursor =  getApplicationContext().getContentResolver().query(contactData,new String[]{
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                        }, null, null, null);
                if(cursor==null) return;


                // moveToFirst runs before the count check. With zero rows the do-while is skipped
                // and the cursor is still closed.
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    do {
                        String displayName = cursor.getString(0);//姓名
                        String phoneNumber = cursor.getString(1);//手机号
                        displayNameList.add(displayName);
                        displayNameList.add(phoneNumber);

                    } while (cursor.moveToNext());
                }
                cursor.close();

            }
            // The list is empty when the returned URI was null or the cursor had no rows. This
            // toast comes from a different CustomToast class than the rest of the screen.
            if(displayNameList.isEmpty()) {
                cn.obvolor.util.CustomToast.show(
                        getApplicationContext(), "当前联系人未添加手机号", 0);
                return;
            }
            // The list alternates name and number for each row, so index 1 is the first row's
            // number. For example, rows (A, 1) and (B, 2) give [A, 1, B, 2], and 1 is chosen.
            mobileNumber = displayNameList.get(1);

            //去除空格和-
            mobileNumber = mobileNumber.replace(" ","");
            // Stripping spaces and hyphens turns "138 0013-8000" into 11 digits that pass the
            // length check. Other characters, such as a leading +, remain.
            mobileNumber = mobileNumber.replace("-","");
            CustomLog.d(TAG,"realNumber="+mobileNumber);

            // This only fills the field; the user still has to tap invite.
            mobileText.setText(mobileNumber);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the tracing agent before the default key handling runs.
        NBSActionInstrumentation.onKeyDownAction(keyCode,  this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The begin and end hooks bracket the super call so the agent times the restart; onResume
        // below follows the same pattern.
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
        // Start and stop are reported to the state monitor so the agent can track when the
        // activity is in the foreground.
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
