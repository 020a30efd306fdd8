/*
 * Stand-in for the meeting control agent (cn.obvolor.meeting.MeetingCtrlAgent), a native library
 * that talks to the meeting server and cannot be had. It is a plain stand-in of the meeting server:
 * Start opens a UDP socket on 127.0.0.1 and answers each JSON command sent to it with the reply
 * the client takes as success (cmdID + 1, status 0), built from the command's own fields. A join
 * makes the joiner the meeting's master, asking to speak or to stop is followed by the start or
 * stop notice for that account, and chat messages for everyone or for the sender come back as the
 * meeting's broadcast. One member at a time may share the screen or whiteboard: a request while
 * another shares is refused, and the start and stop of a share are noticed to the meeting. The
 * whiteboard pipe takes its data and drops it; data-channel calls are accepted and send nothing.
 */
package cn.obvolor.meeting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MeetingCtrlAgent {
    private static DatagramSocket agentSocket;
    private static DatagramSocket pipeSocket;
    private static InetSocketAddress client;
    /** accountId to userName of everyone who joined and has not left */
    private static final Map<String, String> members = new LinkedHashMap<String, String>();
    /** accountId of the member who shares the screen or whiteboard, "" while nobody does */
    private static String sharer = "";

    private MeetingCtrlAgent() {
    }

    public static synchronized int Start(String rcUrl, String agentServerIp, int agentServerPort,
            String agentClientIp, int agentClientPort, String localIp, int rcPort) {
        Stop();
        try {
            agentSocket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            return -1;
        }
        client = new InetSocketAddress(agentClientIp, agentClientPort);
        final DatagramSocket socket = agentSocket;
        Thread thread = new Thread("MeetingCtrlAgent") {
            @Override
            public void run() {
                byte[] buffer = new byte[65536];
                while (!socket.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                        String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                        for (JSONObject reply : answer(new JSONObject(text.replace("\0", "")))) {
                            byte[] data = reply.toString().getBytes(StandardCharsets.UTF_8);
                            socket.send(new DatagramPacket(data, data.length, client));
                        }
                    } catch (IOException | JSONException e) {
                        // a closed socket ends the loop; a datagram that is not JSON gets no answer
                    }
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
        return agentSocket.getLocalPort();
    }

    /** The meeting server's answers to one command. */
    static List<JSONObject> answer(JSONObject cmd) throws JSONException {
        List<JSONObject> replies = new ArrayList<JSONObject>();
        int cmdId = cmd.optInt("cmdID");
        String accountId = cmd.optString("accountId");
        if (cmdId == 8052 || cmdId == 100) {
            String target = cmdId == 8052 ? cmd.optString("touserid") : cmd.optString("targetId");
            String from = cmdId == 8052 ? cmd.optString("fromuserid") : cmd.optString("fromId");
            if (target.isEmpty() || target.equals(from)) {
                replies.add(cmd);
            }
            return replies;
        }
        JSONObject reply = new JSONObject(cmd.toString());
        reply.put("cmdID", cmdId + 1);
        reply.put("status", 0);
        replies.add(reply);
        synchronized (members) {
            if (cmdId == 7001) {
                members.put(accountId, cmd.optString("userName"));
                reply.put("meetingState", 2);
                reply.put("masterId", accountId);
                reply.put("masterName", cmd.optString("userName"));
                reply.put("userType", 2);
                reply.put("speakers", new JSONArray());
            } else if (cmdId == 7003) {
                members.remove(accountId);
            } else if (cmdId == 4013) {
                JSONArray participators = new JSONArray();
                for (Map.Entry<String, String> member : members.entrySet()) {
                    participators.put(new JSONObject().put("acountId", member.getKey()).put("userName", member.getValue()));
                }
                reply.put("paticipators", participators);
            } else if (cmdId == 8249) {
                String newMasterId = cmd.optString("newMasterId");
                reply.put("newMasterName", members.containsKey(newMasterId) ? members.get(newMasterId) : "");
            }
        }
        share(cmd, reply, replies);
        if (cmdId == 8007 || cmdId == 8031) {
            JSONObject notice = new JSONObject();
            notice.put("cmdID", cmdId == 8007 ? 8019 : 8021);
            notice.put("meetingId", cmd.optInt("meetingId"));
            notice.put("accountId", accountId);
            notice.put("status", 0);
            replies.add(notice);
        }
        return replies;
    }

    /**
     * The share answers: a start request (8101) while another member shares is refused; else its
     * sender shares, noticed to the meeting (8103). A stop request (8105) or leaving (7003) ends the
     * sender's share, noticed as 8107.
     */
    private static void share(JSONObject cmd, JSONObject reply, List<JSONObject> replies) throws JSONException {
        int cmdId = cmd.optInt("cmdID");
        String accountId = cmd.optString("accountId");
        synchronized (members) {
            if (cmdId == 8101 && !sharer.isEmpty() && !sharer.equals(accountId)) {
                reply.put("status", 1);
                return;
            }
            if (cmdId != 8101 && (cmdId != 8105 && cmdId != 7003 || !sharer.equals(accountId))) {
                return;
            }
            sharer = cmdId == 8101 ? accountId : "";
        }
        if (cmdId != 7003) {
            replies.add(new JSONObject().put("cmdID", cmdId == 8101 ? 8103 : 8107)
                    .put("meetingId", cmd.optInt("meetingId")).put("accountId", accountId).put("status", 0));
        }
    }

    public static synchronized void Stop() {
        if (agentSocket != null) {
            agentSocket.close();
            agentSocket = null;
        }
        synchronized (members) {
            members.clear();
            sharer = "";
        }
    }

    public static int SetInitParam(String param1, String param2) {
        return 0;
    }

    public static int SetChipInParam(String param, int length) {
        return 0;
    }

    public static int GetMCAgentChipInPort() {
        return 0;
    }

    public static int RegisterStpCallback(StpCallBack callBack) {
        return 0;
    }

    public static int PostData(int stpSid, int relayId, int channel, int sType, int dataFlag, String rcPath,
            byte[] data, int length) {
        return 0;
    }

    public static int SetProxyListInfo(String proxyList) {
        return 0;
    }

    public static int UpdateIPPortMap(String ipPortMap) {
        return 0;
    }

    public static synchronized int StartBlackPipe(String localIp, int localPort) {
        StopBlackPipe();
        try {
            pipeSocket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            return -1;
        }
        final DatagramSocket socket = pipeSocket;
        Thread thread = new Thread("MeetingCtrlAgentPipe") {
            @Override
            public void run() {
                byte[] buffer = new byte[65536];
                while (!socket.isClosed()) {
                    try {
                        socket.receive(new DatagramPacket(buffer, buffer.length));
                    } catch (IOException e) {
                        // closed by StopBlackPipe
                    }
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
        return pipeSocket.getLocalPort();
    }

    public static synchronized void StopBlackPipe() {
        if (pipeSocket != null) {
            pipeSocket.close();
            pipeSocket = null;
        }
    }
}
