/*
 * Shared string keys: a broadcast action for ending a meeting, plus the preferences file and entry
 * names used to store an intercepted meeting.
 */
package cn.obvolor.jmeetingsdk;

public class Constant {
    public static final String END_MEETING_BROADCAST = "cn.obvolor.jmeetingsdk.meetingroom.endmeeting";
    public static final String PREFS_INTERCEPTED_MEETING = "PREFS_INTERCEPTED_MEETING";
    public static final String PREFS_NAME_INTERCEPTED_MEETING_ID = "PREFS_NAME_INTERCEPTED_MEETING_ID";
    public static final String PREFS_NAME_INTERCEPTED_CODE_ID = "PREFS_NAME_INTERCEPTED_CODE_ID";
}
