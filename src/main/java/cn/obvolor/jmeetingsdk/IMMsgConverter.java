/*
 * Converts call-signalling messages between JSON strings and fields. serializeMsg clears the
 * previous values, parses the text, and copies the entries of its extendInfo object that match the
 * action, so the getters reflect only the last message parsed. The static make*Msg builders each
 * wrap an action-specific extendInfo in the same envelope, with subtype phone_msg and cmdID 40007,
 * and return an empty string if a JSON error occurs. makeRequestID supplies the compact IDs these
 * messages carry.
 */
package cn.obvolor.jmeetingsdk;

import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 解析IM消息的内容类
 */
@NBSInstrumented
public class IMMsgConverter {
    private static final String TAG = IMMsgConverter.class.getSimpleName();
    private String subtype;
    private String action;
    private String requestID;

    private String meetingID; // 呼叫会议ID
    // 呼叫类型："voice" 或 "video"
    private String callType;
    private String headUrl;//发送方头像
    private String nickName; //			发送方昵称
    private String senderNube;  // 发送方nube

    private int refuseCode; //拒接或退出原因

    private int hangUpCode;//挂断原因

    private String acceptType;

    public String getRequestID() {
        return requestID;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getAction() {
        return action;
    }

    public String getMeetingID() {
        return meetingID;
    }

    /**
     * Maps the parsed text back to the numeric code that makeCallMsg accepts: "voice" gives "2",
     * and anything else gives "3", including the empty value left by a non-call message.
     */
    public String getCallType() {
        if (callType.equals("voice")){
            return "2";
        }else {
            return "3";
        }
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSenderNube() {
        return senderNube;
    }

    public int getRefuseCode() {
        return refuseCode;
    }

    public int getHangUpCode() {
        return hangUpCode;
    }

    public String getAcceptType() {
        return acceptType;
    }

    public static final int TYPE_REFUSE_COMMUNICATE  = 485; // 拒绝与对方聊天
    public static final int TYPE_REFUSE_BUSY = 486; // 忙碌中
    public static final int TYPE_REFUSE_QUICK_NEWS_1 = 487; // 快捷拒绝语1
    public static final int TYPE_REFUSE_QUICK_NEWS_2 = 488; // 快捷拒绝语2
    public static final int TYPE_REFUSE_QUICK_NEWS_3 = 489; // 快捷拒绝语3
    public static final int TYPE_HANG_UP_NORMAL = 490; // 正常退出会议
    public static final int TYPE_HANG_UP_EXCEPTION = 491; // 异常挂断
    public static final int TYPE_HANG_UP_TIMEOUT = 492; // 超时挂断
    public static final int TYPE_ERROR_EVENT = 493; // 错误事件
    public static final int TYPE_REFUSE_IN_THE_LINE = 182;

    private static final int CMDID_HOST = 40007;

    /**
     * Fills this instance from an incoming message; a parse error or a missing extendInfo leaves
     * every field at its cleared default.
     */
    public void serializeMsg(String msg) {
        CustomLog.i(TAG, "serializeMsg() | content = "+msg);
        // 先清空之前的缓存
        clearPhoneDataCache();

        try {
            JSONObject cmdObject = NBSJSONObjectInstrumentation.init(msg);
            JSONObject extendInfo = cmdObject.optJSONObject("extendInfo");
            if (extendInfo != null) {
                // optString yields an empty string when action is absent, so the switch below
                // never sees null, and such a message matches no case.
                String action = extendInfo.optString("action");
                setCommunicateData(action, extendInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomLog.e(TAG, e.toString());
        }
    }

    /**
     * Sets action and requestID for every message, then only the fields that belong to that
     * action; e.g. a refuse message with refuseCode 486 sets refuseCode and leaves meetingID
     * empty.
     */
    private void setCommunicateData(String action, JSONObject info) {
        CustomLog.i(TAG, "setCommunicateData()");

        this.action = action;
        requestID = info.optString("requestID");
        switch (action) {
            case "call":
                meetingID = info.optString("meetingID");
                callType = info.optString("callType");
                headUrl = info.optString("headUrl");
                nickName = info.optString("nickName");
                senderNube = info.optString("nube");
                break;
            case "refuse":
                // optInt returns 0 when the key is missing or not numeric, which is the same value
                // the clear step uses.
                refuseCode = info.optInt("refuseCode");
                break;
            case "hangUp":
                hangUpCode = info.optInt("hangUpCode");
                break;
            case "accept":
                acceptType = info.optString("acceptType");
                break;
            // A cancel carries only requestID, which is already stored above; unknown actions
            // likewise keep just action and requestID.
            case "cancel":
                break;
        }
    }

    /**
     * Resets every field to an empty string or 0, so the getters never return values from an
     * earlier message and getCallType never meets a null.
     */
    private void clearPhoneDataCache() {
        requestID = "";
        subtype = "";
        action = "";
        meetingID = "";
        callType = "";
        headUrl = "";
        nickName = "";
        senderNube = "";
        refuseCode = 0;
        hangUpCode = 0;
        acceptType = "";
    }

    /**
     * 创建呼叫消息
     *
     * @param requestID 请求ID
     * @param meetingID 会议ID
     * @param callType  呼叫类型
     * @param headUrl   头像
     * @param nickName  昵称
     * @param onceID    发送方nube
     * @return 呼叫消息的json
     */
    public static String makeCallMsg(String requestID, String meetingID,
                                     String callType, String headUrl, String nickName, String onceID) {
        CustomLog.i(TAG, "makeCallMsg() | requestID = "+requestID
                +" | meetingID = "+meetingID
                +" | callType = "+callType
                +" | headUrl = "+headUrl
                +" | nickName = "+nickName
                +" | nube = "+onceID);

        String msg = "";
        try {
            JSONObject content = new JSONObject();
            content.put("requestID", requestID);
            content.put("action", "call");
            content.put("meetingID", meetingID);
            // callType must be decimal text such as "2" or "3", because Integer.parseInt throws
            // NumberFormatException on anything else. 2 becomes voice, 3 becomes video, and any
            // other number leaves the key out.
            if (Integer.parseInt(callType) == 2) {
                content.put("callType", "voice");
            } else if (Integer.parseInt(callType) == 3) {
                content.put("callType", "video");
            }
            content.put("headUrl", headUrl);
            content.put("nickName", nickName);
            // The sender ID goes out under the key "nube", the same key serializeMsg reads back
            // into senderNube.
            content.put("nube", onceID);

            JSONObject obj = new JSONObject();
            obj.put("subtype", "phone_msg");
            obj.put("cmdID", CMDID_HOST);
            obj.put("extendInfo", content);

            // obj is always a JSONObject, so the instrumentation helper's toString produces the
            // returned text; each builder below uses the same pattern.
            msg = !(obj instanceof  JSONObject) ? obj.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) obj);
        } catch (JSONException e) {
            e.printStackTrace();
            CustomLog.i(TAG, e.toString());
        }
        return msg;
    }

    /**
     * Builds an accept reply carrying requestID and acceptType, which the receiver's serializeMsg
     * exposes through getAcceptType.
     */
    public static String makeAcceptCallMsg(String requestID, String acceptType) {
        CustomLog.i(TAG, "makeAcceptCallMsg() | requestID = "+requestID
                +" | acceptType = "+acceptType);

        String msg = "";
        try {
            JSONObject content = new JSONObject();
            content.put("requestID", requestID);
            content.put("action", "accept");
            content.put("acceptType", acceptType);

            JSONObject obj = new JSONObject();
            obj.put("subtype", "phone_msg");
            obj.put("cmdID", CMDID_HOST);
            obj.put("extendInfo", content);

            msg = !(obj instanceof  JSONObject) ? obj.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) obj);
        } catch (JSONException e) {
            e.printStackTrace();
            CustomLog.i(TAG, e.toString());
        }
        return msg;
    }

    /**
     * Builds a refuse reply; refuseCode travels as a JSON number, which serializeMsg reads back
     * with optInt.
     */
    public static String makeRefuseCallMsg(String requestID, int refuseCode) {
        CustomLog.i(TAG, "makeRefuseCallMsg() | requestID = "+requestID
                +" | refuseCode = "+refuseCode);

        String msg = "";
        try {
            JSONObject content = new JSONObject();
            content.put("requestID", requestID);
            content.put("action", "refuse");
            content.put("refuseCode", refuseCode);

            JSONObject obj = new JSONObject();
            obj.put("subtype", "phone_msg");
            obj.put("cmdID", CMDID_HOST);
            obj.put("extendInfo", content);

            msg = !(obj instanceof  JSONObject) ? obj.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) obj);
        } catch (JSONException e) {
            e.printStackTrace();
            CustomLog.i(TAG, e.toString());
        }
        return msg;
    }

    /**
     * Uses the same envelope as the refuse builder, with action hangUp and the numeric hangUpCode
     * that getHangUpCode later returns on the parsing side.
     */
    public static String makeHangUpCallMsg(String requestID, int hangUpCode) {
        CustomLog.i(TAG, "makeHangUpCallMsg() | requestID = "+requestID
                +" | hangUpCode = "+hangUpCode);
        String msg = "";
        try {
            JSONObject content = new JSONObject();
            content.put("requestID", requestID);
            content.put("action", "hangUp");
            content.put("hangUpCode", hangUpCode);

            JSONObject obj = new JSONObject();
            obj.put("subtype", "phone_msg");
            obj.put("cmdID", CMDID_HOST);
            obj.put("extendInfo", content);

            msg = !(obj instanceof  JSONObject) ? obj.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) obj);
        } catch (JSONException e) {
            e.printStackTrace();
            CustomLog.i(TAG, e.toString());
        }

        return msg;
    }

    /**
     * A cancel carries only requestID; the envelope keys are put in a different order, which does
     * not change the meaning of a JSON object.
     */
    public static String makeCancelCallMsg(String requestID) {
        CustomLog.i(TAG, "makeCancelCallMsg() | requestID = "+requestID);
        String msg = "";
        try {
            JSONObject content = new JSONObject();
            content.put("requestID", requestID);
            content.put("action", "cancel");

            JSONObject obj = new JSONObject();
            obj.put("cmdID", CMDID_HOST);
            obj.put("subtype", "phone_msg");
            obj.put("extendInfo", content);

            msg = !(obj instanceof  JSONObject) ? obj.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) obj);
        } catch (JSONException e) {
            e.printStackTrace();
            CustomLog.i(TAG, e.toString());
        }

        return msg;
    }

    // 生成去掉连字符的UUID作为请求ID
    public static String makeRequestID() {
        String requestID = "";
        UUID uuid = UUID.randomUUID();
        String word = uuid.toString();
        // Hyphens in a UUID string sit at positions 8, 13, 18 and 23. Joining the substrings
        // between them turns the 36-character form into 32 hex characters, in groups of
        // 8+4+4+4+12.
        int indexOfFirst = 8;
        int indexOfSecond = 13;
        int indexOfThird = 18;
        int indexOfForth = 23;


        requestID = word.substring(0, indexOfFirst) + word.substring(indexOfFirst+1, indexOfSecond)
                + word.substring(indexOfSecond+1, indexOfThird) + word.substring(indexOfThird+1, indexOfForth)
                + word.substring(indexOfForth+1);
        return requestID;
    }

}
