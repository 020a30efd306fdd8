/*
 * Stand-in for the PC link's callback interface (cn.obvolor.dep), part of a native library that
 * cannot be had. MeetingHostAgentJNI's stand-in never calls it back.
 */
package cn.obvolor.dep;

public interface P2PConnCBInterface {
    void OnRecvData(String srcAccountId, String data);

    void OnSendDataResult(String accountId, int rc, long context);
}
