/*
 * Outside-staff start-up path: the constructor stores the context and runs init, which sets
 * isInsideStaff to false on the shared AccountManager. Each review-state hook opens one screen in
 * a new task. Uninvited goes to InvitedWaitingAcitivity, refused and submitted both go to
 * AuthenticateVerifyActivity, and unsubmitted goes to PerfectInfoActivity with the guarantor and
 * staff phone details as extras. handlePassedExmainState is not overridden, so it keeps the base
 * no-op, and prepareEnterApp ends by calling configOutsideStaffMeetingRoomView with false.
 */
package cn.galnefen.rededu.boot.staffboot;

import android.content.Context;
import android.content.Intent;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.MedicalApplication;
import cn.galnefen.rededu.boot.activity.PerfectInfoActivity;
import cn.galnefen.rededu.im.activity.AuthenticateVerifyActivity;
import cn.galnefen.rededu.im.activity.InvitedWaitingAcitivity;
import cn.galnefen.rededu.meeting.meetingManage.MedicalMeetingManage;
import cn.obvolor.log.CustomLog;

/**
 * @class describe app启动，行外流程
 */
public class OutsideStaffBootStrategy extends BaseStaffBootStratrgy {
    private final String TAG = OutsideStaffBootStrategy.class.getSimpleName();

    private Context mContext;

    public OutsideStaffBootStrategy(Context context) {
        mContext = context;
        // mContext is set before init because init reads it; the base constructor never calls init
        // itself.
        init();
    }

    /**
     * @describe 初始化
     */
    public void init() {
        CustomLog.i(TAG, "init()");
        //行外人员状态置为false
        AccountManager.getInstance(mContext).isInsideStaff = false;
    }


    /**
     * @describe 准备未邀请页面
     */
    public void handleUninviteState() {
        CustomLog.i(TAG, "handleUninviteState()");
        Intent intent2InvitedWaitingBack = new Intent(MedicalApplication.shareInstance(), InvitedWaitingAcitivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the Application.
        intent2InvitedWaitingBack.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MedicalApplication.shareInstance().startActivity(intent2InvitedWaitingBack);
    }

    /**
     * @describe 准备已被拒绝页面
     */
    public void handleBeRefusedState() {
        CustomLog.i(TAG, "handleBeRefusedState()");
        // The refused and submitted states launch the same screen with no extras, so the intent
        // alone does not tell the two apart.
        Intent intent2AuthenticateBack = new Intent(MedicalApplication.shareInstance(), AuthenticateVerifyActivity.class);
        intent2AuthenticateBack.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MedicalApplication.shareInstance().startActivity(intent2AuthenticateBack);
    }
    /**
     * @describe 准备已提交页面
     */
    public void handleHadSubmitState(){
        CustomLog.i(TAG, "handleHadSubmitState()");
        Intent intent2AuthenticateBack = new Intent(MedicalApplication.shareInstance(), AuthenticateVerifyActivity.class);
        intent2AuthenticateBack.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MedicalApplication.shareInstance().startActivity(intent2AuthenticateBack);
    }


    /**
     * @param guarantorName
     * @param guarantorMobile
     * @param staffPhone
     * @describe 准备未提交页面
     */
    public void handleUnsubmitState(String guarantorName, String guarantorMobile, String staffPhone) {
        CustomLog.i(TAG, "handleUninviteState() | guarantorName = " + guarantorName + " | guarantorMobile = " + guarantorMobile);

        // Unlike the other hooks, this one uses the stored context; the new-task flag lets it work
        // whether that context is an Activity or not.
        Intent intent = new Intent(mContext, PerfectInfoActivity.class);
        // These extra keys are literal strings, so any reader has to use them exactly as written,
        // including "GUARANTOR_PHOEN".
        intent.putExtra("GUARANTOR_NAME", guarantorName);
        intent.putExtra("GUARANTOR_PHOEN", guarantorMobile);
        intent.putExtra("STAFF_PHONE", staffPhone);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * @describe app启动前准备
     */
    public void prepareEnterApp() {
        // The base setup (IM manager instance and current meeting user) runs before the room view
        // is configured.
        super.prepareEnterApp();

        MedicalMeetingManage meetingManage = MedicalMeetingManage.getInstance();
        //配置视频会议相关会议室
        meetingManage.configOutsideStaffMeetingRoomView(false);
    }
}
