package cn.galnefen.rededu.meeting.meetingManage;

import cn.obvolor.log.CustomLog;

/**
 * The app's meeting facade: the account that meetings run under, and whether the meeting rooms
 * show the panels of inside staff.
 */
public class MedicalMeetingManage {
    private static final String TAG = MedicalMeetingManage.class.getSimpleName();
    private static MedicalMeetingManage instance;

    private String nube = "";
    private String nickName = "";
    private String token = "";
    private boolean insideStaffMeetingRoomView;

    public static synchronized MedicalMeetingManage getInstance() {
        if (instance == null) {
            instance = new MedicalMeetingManage();
        }
        return instance;
    }

    /** The account that meetings are created and joined under. */
    public void setCurrentUser(String nube, String nickName, String token) {
        CustomLog.i(TAG, "setCurrentUser() | nube = " + nube + " | nickName = " + nickName);
        this.nube = nube;
        this.nickName = nickName;
        this.token = token;
    }

    /** True for inside staff, whose meeting rooms show the staff panels; false for outside staff. */
    public void configOutsideStaffMeetingRoomView(boolean insideStaff) {
        CustomLog.i(TAG, "configOutsideStaffMeetingRoomView() | " + insideStaff);
        insideStaffMeetingRoomView = insideStaff;
    }
}
