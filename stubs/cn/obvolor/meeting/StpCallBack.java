/*
 * Stand-in for the meeting control agent's data-channel callback (cn.obvolor.meeting), part of a
 * native library that cannot be had. MeetingCtrlAgent's stand-in never calls it back.
 */
package cn.obvolor.meeting;

public interface StpCallBack {
    void OnEvent(int command, int rcSid, int pdtSid, int dataType, String userId, byte[] dataBuffer, int dataLength);
}
