/*
 * Stand-in for the PC link (cn.obvolor.dep.MeetingHostAgentJNI), a native peer-to-peer library
 * that cannot be had. Every call is accepted and answers success; nothing is sent.
 */
package cn.obvolor.dep;

public final class MeetingHostAgentJNI {
    private MeetingHostAgentJNI() {
    }

    public static int initP2PConn(String accountId, P2PConnCBInterface callBack) {
        return 0;
    }

    public static int unInitP2PConn(String accountId) {
        return 0;
    }

    public static int sendP2PConnData(String accountId, String targetAccountId, String data, long context) {
        return 0;
    }
}
