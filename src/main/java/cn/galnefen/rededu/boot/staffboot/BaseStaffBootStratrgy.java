package cn.galnefen.rededu.boot.staffboot;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.MedicalApplication;
import cn.galnefen.rededu.im.agent.IMCommunicateManager;
import cn.galnefen.rededu.meeting.meetingManage.MedicalMeetingManage;

/**
 * @class describe app启动，行内外策略父类
 */
public class BaseStaffBootStratrgy {
    private final String TAG = BaseStaffBootStratrgy.class.getSimpleName();


    private static final String PAGE_TYPE = "PAGE_TYPE";

    private static final String PAGE_TYPE_FACE_AUTH = "FACE_AUTH";

    /**
     * Every hook but prepareEnterApp is an empty default, so subclasses override only the states they handle. States
     * left alone silently do nothing. The constructor does not call init; subclasses do.
     */
    public BaseStaffBootStratrgy() {
    }

    /**
     * @describe 初始化
     */
    public void init() {
    }

    /**
     * @describe 准备未邀请页面
     */
    public void handleUninviteState() {
    }

    /**
     * @param guarantorName
     * @param guarantorMobile
     * @param staffPhone
     * @describe 准备未提交页面
     */
    public void handleUnsubmitState(String guarantorName, String guarantorMobile, String staffPhone) {
    }


    /**
     * @describe 准备已被拒绝页面
     */
    public void handleBeRefusedState() {
    }


    /**
     * @describe 准备已提交页面
     */
    public void handleHadSubmitState() {
    }


    /**
     * @describe app启动前准备
     */
    public void prepareEnterApp() {
        // the call and IM-notice side: registers its receivers for the incoming calls
        IMCommunicateManager.getInstance();
        // meetings are created and joined under the logged-in account
        AccountManager account = AccountManager.getInstance(MedicalApplication.getContext());
        MedicalMeetingManage.getInstance().setCurrentUser(account.getNube(), account.getName(), account.getToken());
    }


    /**
     * @describe 准备人脸认证状态(已审核已通过)
     */
    public void handlePassedExmainState() {
    }
}
