package cn.obvolor.jmeetingsdk;

/** A meeting created for the app: its number and its host. */
public class MeetingInfo {
    public String meetingId;
    public String adminPhoneId;
    public String topic;
    public int meetingType;
}
