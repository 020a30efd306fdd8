/*
 * Stand-in for the meeting control agent (cn.obvolor.meeting.MeetingCtrlAgent), a native library
 * that talks to the meeting server and cannot be had. It is a plain stand-in of the meeting server:
 * Start opens a UDP socket on 127.0.0.1 and answers each JSON command sent to it with the reply
 * the client takes as success (cmdID + 1, status 0), built from the command's own fields, to the
 * address the command came from. The first to join an empty meeting becomes its master; each join
 * or leave is told to the other members. Asking to speak or to stop is followed by the start or
 * stop notice for that account; a change of chat, lock or mode by the master, and a transfer of
 * the host, are told to every member; only the master removes an account, one that is in the
 * meeting, and the removed account is told where it has an address. Chat messages for everyone or for the sender come back as the
 * meeting's broadcast. Another device's account joining or leaving (otherDevice) is listed and
 * told to the members. One member at a time may share the screen or whiteboard: a request while
 * another shares is refused, and the start and stop of a share are noticed to the meeting. A member
 * who asks to speak is told to the others as a new speaker (8025); the streams it publishes or
 * unpublishes (8117) are told to them (8119), and when it stops speaking or leaves, its streams
 * end (8119) and it is no longer a speaker (8027). The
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
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MeetingCtrlAgent {
    private static DatagramSocket agentSocket;
    private static DatagramSocket pipeSocket;
    /** accountId to userName of everyone who joined and has not left */
    private static final Map<String, String> members = new LinkedHashMap<String, String>();
    /** accountId to the address its commands come from */
    private static final Map<String, SocketAddress> addresses = new LinkedHashMap<String, SocketAddress>();
    /** the meeting's state: master, mode (1 free, 2 host), lock and chat */
    private static String masterId = "";
    private static int meetingStyle = 1;
    private static int lockInfo;
    private static int chatStatus = 1;
    /** accountId to the streams it published (8117), by resourceId */
    private static final Map<String, Map<String, JSONObject>> streams = new LinkedHashMap<String, Map<String, JSONObject>>();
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
                        for (Object[] reply : answer(new JSONObject(text.replace("\0", "")), packet.getSocketAddress())) {
                            byte[] data = reply[1].toString().getBytes(StandardCharsets.UTF_8);
                            socket.send(new DatagramPacket(data, data.length, (SocketAddress) reply[0]));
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

    /** The meeting server's answers to one command from the address: each an address and its message. */
    static List<Object[]> answer(JSONObject cmd, SocketAddress from) throws JSONException {
        List<Object[]> replies = new ArrayList<Object[]>();
        int cmdId = cmd.optInt("cmdID");
        String accountId = cmd.optString("accountId");
        if (cmdId == 8052 || cmdId == 100) {
            String target = cmdId == 8052 ? cmd.optString("touserid") : cmd.optString("targetId");
            String sender = cmdId == 8052 ? cmd.optString("fromuserid") : cmd.optString("fromId");
            if (target.isEmpty() || target.equals(sender)) {
                replies.add(new Object[]{from, cmd});
            }
            return replies;
        }
        JSONObject reply = new JSONObject(cmd.toString());
        reply.put("cmdID", cmdId + 1);
        reply.put("status", 0);
        replies.add(new Object[]{from, reply});
        JSONObject notice = new JSONObject().put("meetingId", cmd.optInt("meetingId")).put("status", 0);
        synchronized (members) {
            if (cmdId == 7001) {
                if (members.isEmpty() || !members.containsKey(masterId)) {
                    masterId = accountId;
                }
                members.put(accountId, cmd.optString("userName"));
                addresses.put(accountId, from);
                reply.put("meetingState", 2);
                reply.put("masterId", masterId);
                reply.put("masterName", members.get(masterId));
                reply.put("userType", masterId.equals(accountId) ? 2 : 1);
                reply.put("speakers", new JSONArray());
                reply.put("speakersNum", 4);
                reply.put("meetingStyle", meetingStyle).put("lockInfo", lockInfo).put("ChatStatus", chatStatus);
                tellOthers(replies, accountId, notice.put("cmdID", 9015).put("accountId", accountId)
                        .put("userName", cmd.optString("userName")));
            } else if (cmdId == 7003) {
                members.remove(accountId);
                addresses.remove(accountId);
                tellOthers(replies, accountId, notice.put("cmdID", 9017).put("accountId", accountId));
            } else if (cmdId == 8121) {
                String kicked = cmd.optString("beKickedUserId");
                if (!accountId.equals(masterId) || !members.containsKey(kicked)) {
                    reply.put("status", accountId.equals(masterId) ? -902 : -908);
                } else {
                    if (addresses.containsKey(kicked)) { // another device's account (otherDevice) has no address here
                        replies.add(new Object[]{addresses.get(kicked), new JSONObject(notice.toString())
                                .put("cmdID", 8123).put("accountId", kicked)});
                    }
                    members.remove(kicked);
                    addresses.remove(kicked);
                    tellOthers(replies, kicked, notice.put("cmdID", 9017).put("accountId", kicked));
                }
            } else if (cmdId == 8037 || cmdId == 8085 || cmdId == 8237) {
                if (cmdId == 8037) {
                    lockInfo = cmd.optInt("lockInfo");
                } else if (cmdId == 8085) {
                    meetingStyle = cmd.optInt("meetingStyle");
                } else {
                    chatStatus = cmd.optInt("ChatStatus");
                }
                tellOthers(replies, "", notice.put("cmdID", cmdId == 8037 ? 8039 : cmdId == 8085 ? 8087 : 8239)
                        .put("lockInfo", lockInfo).put("meetingStyle", meetingStyle).put("ChatStatus", chatStatus));
            } else if (cmdId == 8007) {
                streams.put(accountId, new LinkedHashMap<String, JSONObject>());
                tellOthers(replies, accountId, new JSONObject(notice.toString()).put("cmdID", 8025)
                        .put("accountId", accountId).put("userName", members.get(accountId)));
            } else if (cmdId == 8117) {
                JSONArray list = cmd.optJSONArray("streams");
                for (int i = 0; list != null && i < list.length(); i++) {
                    streamChanged(replies, cmd, cmd.optInt("operatorType"), list.getJSONObject(i));
                }
            } else if (cmdId == 4013) {
                reply.put("paticipators", participators());
            } else if (cmdId == 8249) {
                String newMasterId = cmd.optString("newMasterId");
                reply.put("newMasterName", members.containsKey(newMasterId) ? members.get(newMasterId) : "");
                if (members.containsKey(newMasterId)) {
                    masterId = newMasterId;
                    tellOthers(replies, accountId, notice.put("cmdID", 8251).put("newMasterId", newMasterId)
                            .put("newMasterName", members.get(newMasterId)));
                }
            }
        }
        synchronized (members) {
            if ((cmdId == 8031 || cmdId == 7003) && streams.containsKey(accountId)) { // a speaker's streams end with it
                for (JSONObject stream : new ArrayList<JSONObject>(streams.get(accountId).values())) {
                    streamChanged(replies, cmd, 2, stream);
                }
                tellOthers(replies, accountId, new JSONObject(notice.toString()).put("cmdID", 8027).put("accountId", accountId));
                streams.remove(accountId);
            }
        }
        share(cmd, reply, replies);
        if (cmdId == 8007 || cmdId == 8031) {
            notice.put("cmdID", cmdId == 8007 ? 8019 : 8021);
            notice.put("accountId", accountId);
            replies.add(new Object[]{from, notice});
        }
        return replies;
    }

    /**
     * Another device's account joins (true) or leaves the meeting: the server lists or drops it and
     * tells the members (9015 or 9017).
     */
    public static synchronized void otherDevice(String accountId, String userName, boolean joins)
            throws IOException, JSONException {
        List<Object[]> replies = new ArrayList<Object[]>();
        synchronized (members) {
            if (joins) {
                members.put(accountId, userName);
            } else {
                members.remove(accountId);
            }
            tellOthers(replies, accountId, new JSONObject().put("cmdID", joins ? 9015 : 9017)
                    .put("accountId", accountId).put("userName", userName).put("status", 0));
        }
        for (Object[] reply : replies) {
            byte[] data = reply[1].toString().getBytes(StandardCharsets.UTF_8);
            agentSocket.send(new DatagramPacket(data, data.length, (SocketAddress) reply[0]));
        }
    }

    private static JSONArray participators() throws JSONException {
        JSONArray participators = new JSONArray();
        for (Map.Entry<String, String> member : members.entrySet()) {
            participators.put(new JSONObject().put("acountId", member.getKey()).put("userName", member.getValue()));
        }
        return participators;
    }

    /** A member's stream published (1) or unpublished (2): kept, and told to the other members (8119). */
    private static void streamChanged(List<Object[]> replies, JSONObject cmd, int operatorType, JSONObject stream)
            throws JSONException {
        String accountId = cmd.optString("accountId");
        if (!streams.containsKey(accountId)) {
            streams.put(accountId, new LinkedHashMap<String, JSONObject>());
        }
        if (operatorType == 1) {
            streams.get(accountId).put(stream.optString("resourceId"), stream);
        } else {
            streams.get(accountId).remove(stream.optString("resourceId"));
        }
        tellOthers(replies, accountId, new JSONObject(stream.toString()).put("cmdID", 8119)
                .put("meetingId", cmd.optInt("meetingId")).put("accountId", accountId)
                .put("userName", members.get(accountId)).put("operatorType", operatorType).put("status", 0));
    }

    /** The notice to every member but the one named (to all for ""). */
    private static void tellOthers(List<Object[]> replies, String except, JSONObject notice) {
        for (Map.Entry<String, SocketAddress> member : addresses.entrySet()) {
            if (!member.getKey().equals(except) && members.containsKey(member.getKey())) {
                replies.add(new Object[]{member.getValue(), notice});
            }
        }
    }

    /**
     * The share answers: a start request (8101) while another member shares is refused; else its
     * sender shares, noticed to the meeting (8103). A stop request (8105) or leaving (7003) ends the
     * sender's share, noticed as 8107.
     */
    private static void share(JSONObject cmd, JSONObject reply, List<Object[]> replies) throws JSONException {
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
            if (cmdId != 7003) {
                tellOthers(replies, "", new JSONObject().put("cmdID", cmdId == 8101 ? 8103 : 8107)
                        .put("meetingId", cmd.optInt("meetingId")).put("accountId", accountId).put("status", 0));
            }
        }
    }

    public static synchronized void Stop() {
        if (agentSocket != null) {
            agentSocket.close();
            agentSocket = null;
        }
        synchronized (members) {
            members.clear();
            addresses.clear();
            streams.clear();
            masterId = "";
            meetingStyle = 1;
            lockInfo = 0;
            chatStatus = 1;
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
