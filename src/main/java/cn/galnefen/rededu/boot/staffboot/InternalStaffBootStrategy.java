/*
 * Inside-staff start-up path: the constructor stores the context and runs init, which sets
 * isInsideStaff to true on the shared AccountManager. prepareEnterApp runs the base setup and then
 * calls configOutsideStaffMeetingRoomView with true.
 */
package cn.galnefen.rededu.boot.staffboot;

import android.content.Context;

import cn.galnefen.rededu.AccountManager;
import cn.galnefen.rededu.meeting.meetingManage.MedicalMeetingManage;
import cn.obvolor.log.CustomLog;

/**
 * @class describe app启动，行内策略
 */
public class InternalStaffBootStrategy extends BaseStaffBootStratrgy {
    private final String TAG = InternalStaffBootStrategy.class.getSimpleName();

    private Context mContext;

    public InternalStaffBootStrategy(Context context) {
        mContext = context;
        // init is called here because the base constructor does not call it, and mContext has to
        // be assigned first since init reads it.
        init();
    }

    /**
     * @describe 初始化
     */
    public void init() {
        CustomLog.i(TAG, "init()");
        //行内人员状态置为true
        AccountManager.getInstance(mContext).isInsideStaff = true;
    }


    /**
     * @describe app启动前准备
     */
    public void prepareEnterApp() {
        super.prepareEnterApp();
        MedicalMeetingManage meetingManage = MedicalMeetingManage.getInstance();

        //配置视频会议相关会议室
        meetingManage.configOutsideStaffMeetingRoomView(true);
    }


}
