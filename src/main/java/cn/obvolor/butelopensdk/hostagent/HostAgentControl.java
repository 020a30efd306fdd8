/*
 * Manages one process-wide peer-to-peer channel for the local account, through which the native
 * MeetingHostAgentJNI layer sends JSON commands to PC peers and reports back. Callers get the
 * singleton, call init once with their account id, then use queryPCState, invitePC,
 * notifyPCQuitMeeting or sendP2PMsg, and finally call release. Each send is tagged with an
 * operation code, which mSendIdMap stores against the listener to notify. The native
 * OnSendDataResult callback uses that code to find the listener, reports failures and removes the
 * entry. Replies arriving in OnRecvData are routed by cmdID to the invite, quit or query listener
 * last set, and other data goes to the P2P connect listener.
 */
package cn.obvolor.butelopensdk.hostagent;

import cn.obvolor.dep.MeetingHostAgentJNI;
import cn.obvolor.dep.P2PConnCBInterface;
import cn.obvolor.log.CustomLog;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现接口的单例类
 * 
 */
@NBSInstrumented
public class HostAgentControl {
    private final String TAG = getClass().getName();
    
    /**
     * Callback contract shared by every operation. The payload differs by operation: null for
     * invite and quit, a JSON string for queries, and for P2P messages either an Integer or a
     * "code,operationCode" string.
     */
    public interface HostAgentListener {
        public void onOperationSuc(Object object);

        public void onOperationFail(Object object);

        /**
         * Only called on the P2P connect listener, for received data whose cmdID is not 40002,
         * 40004 or 40006. This includes data that failed to parse.
         */
        public void onReceiveData(String accountId, String data);
    }

    /**
     * Only the latest listener of each kind is kept, so a new call replaces it for all pending
     * replies of that kind. OnSendDataResult matches listeners by identity in the order invite,
     * quit, query, P2P. If one object is used for several kinds, the first match wins.
     */
    private HostAgentListener mInviteListener;
    private HostAgentListener mQuitMeetingListener;
    private HostAgentListener mQueryListener;

    private HostAgentListener mP2PConnectListener;

    /**
     * Static, while the state it guards is per instance. It is reset when the singleton is
     * created, stops a repeated init, and stops release from uninitialising a connection that was
     * never set up.
     */
    private static boolean mInitFlag;

    private P2PConnCBInterface mP2PConnCBInterface;

    /**
     * Maps each operation code to the listener registered at send time. It is created in init, so
     * every send method needs init first, or it throws NullPointerException.
     */
    private Map<Long, Object> mSendIdMap;

    public static HostAgentControl mHostAgentControl;

    private String mAccountId;

    private HostAgentControl() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized HostAgentControl getInstance() {
        if (null == mHostAgentControl) {
            mHostAgentControl = new HostAgentControl();
            mInitFlag = false;
        }
        return mHostAgentControl;
    }

    /**
     * P2P-PC业务 初始化
     * 
     */
    public void init(String accountId) {
        // A second init is ignored even with a different account id, so the first id stays until
        // release.
        if (!mInitFlag) {
            CustomLog.d(TAG, "init accountId=" + accountId);
            mInitFlag = true;
            mAccountId = accountId;
            mSendIdMap = new HashMap<Long, Object>();
            initHostAgent();
        } else {
            CustomLog.d(TAG, "alreay init");
        }
    }

    /**
     * 释放资源
     * 
     */
    public void release() {
        CustomLog.d(TAG, "release");
        if (mInitFlag) {
            // Native teardown runs only if init completed. The reset below lets a later init run
            // again with a fresh map.
            MeetingHostAgentJNI.unInitP2PConn(mAccountId);
        }
        mInitFlag = false;
        mAccountId = "";

        if (null != mSendIdMap) {
            mSendIdMap.clear();
        }
    }

    private void initHostAgent() {
        CustomLog.d(TAG, "initHostAgent()");
        // The callback object must be built before initP2PConn, because it is passed in there. The
        // connection is uninitialised first and then initialised with it.
        initP2PConnInterface();
        MeetingHostAgentJNI.unInitP2PConn(mAccountId);
        MeetingHostAgentJNI.initP2PConn(mAccountId, mP2PConnCBInterface);
    }

    public void setP2PConnectListener(HostAgentListener listener) {
        CustomLog.d(TAG, "setP2PConnectListener()");
        mP2PConnectListener = listener;
    }

    /**
     * 查询PC状态
     * 
     * @param accountIdlist 被查询方accountId列表
     * @param listener 监听 listener.onOperationSuc(arg1) / listener.onOperationFail(arg1);
     *            arg1为json string 例如： { "accountId":"4000012", "state":1 }
     */
    public int queryPCState(List<String> accountIdlist, HostAgentListener listener) {
        CustomLog.d(TAG, "queryPCState");
        mQueryListener = listener;
        // Each target account gets its own operation code, and all of them share mQueryListener.
        // The method returns 0 whatever the send results are, and an empty list sends nothing and
        // calls nothing.
        for (int i = 0; i < accountIdlist.size(); i++) {
            long operationCode = getOperationCode();
            mSendIdMap.put(operationCode, mQueryListener);

            if (0 != MeetingHostAgentJNI.sendP2PConnData(mAccountId, accountIdlist.get(i),
                    getQueryJsonString(accountIdlist.get(i)), operationCode)) {
                // A non-zero native return is reported synchronously, with state 3. For example, a
                // failed send to "4000012" calls onOperationFail with
                // {"accountId":"4000012","state":3}.
                callBackQueryPCState(
                        false,
                        createQueryResponseJson(accountIdlist.get(i), 3));

                CustomLog.d(TAG, "queryPCState 发送失败，从mSendIdMap中删除记录");
            }
        }

        return 0;
    }

    /**
     * 邀请PC入会
     * 
     * @param accountId 被邀请方accountId
     * @param meetingId 要入会的会议id
     * @param listener 监听 listener.onOperationSuc(null) / listener.onOperationFail(null)
     */
    public int invitePC(String accountId, int meetingId, HostAgentListener listener) {
        CustomLog.d(TAG, "invitePC dstAccountId=" + accountId + " meetingId=" + meetingId);
        mInviteListener = listener;
        long operationCode = getOperationCode();
        mSendIdMap.put(operationCode, mInviteListener);

        // A failed send reports onOperationFail(null) at once. Success is only reported later,
        // when a 40002 reply with rc 0 arrives in OnRecvData.
        if (0 != MeetingHostAgentJNI.sendP2PConnData(mAccountId, accountId,
                getInviteJsonString(accountId, meetingId), operationCode)) {
            callBackInvitePC(false, null);
            CustomLog.d(TAG, "invitePC 发送失败，从mSendIdMap中删除记录");
        }

        return 0;
    }

    /**
     * 通知PC退会
     * 
     * @param accountId 被通知方accountId
     * @param listener 监听 listener.onOperationSuc(null) / listener.onOperationFail(null)
     */
    public int notifyPCQuitMeeting(String accountId, HostAgentListener listener) {
        CustomLog.d(TAG, "notifyPCQuitMeeting dstAccountId=" + accountId);
        mQuitMeetingListener = listener;
        long operationCode = getOperationCode();
        mSendIdMap.put(operationCode, mQuitMeetingListener);

        // As with invitePC, success comes only from a 40006 reply with rc 0.
        if (0 != MeetingHostAgentJNI.sendP2PConnData(mAccountId, accountId,
                getQuitMeetingJsonString(accountId), operationCode)) {
            callBackQuitMeeting(false, null);
            CustomLog.d(TAG, "notifyPCQuitMeeting 发送失败，从mSendIdMap中删除记录");
        }

        return 0;
    }

    /**
     * 发送P2P消息
     * 
     * @param accountId 接收方accountId
     * @param data 要传输的数据
     */
    public int sendP2PMsg(String accountId, String data) {
        CustomLog.d(TAG, "sendP2PMsg dstAccountId=" + accountId + " data=" + data);
        long operationCode = getOperationCode();
        // The listener may be null. OnSendDataResult then finds null for this code and returns
        // without notifying. Success arrives there as "100,<code>".
        mSendIdMap.put(operationCode, mP2PConnectListener);

        if (0 != MeetingHostAgentJNI.sendP2PConnData(mAccountId, accountId, data,
                operationCode)) {
            if (null != mP2PConnectListener) {
                // This overload reports an immediate failure as the Integer 101, with no operation
                // code attached.
                mP2PConnectListener.onOperationFail(101);
            }

            CustomLog.d(TAG, "sendP2PMsg 发送失败，从mSendIdMap中删除记录");
            mSendIdMap.remove(operationCode);
        }

        return 0;
    }

    /**
     * 发送P2P消息
     * 
     * @param operationCode 本次操作的唯一标识，应用层可以用此标识匹配对应的成功和失败回调。
     * @param accountId 接收方accountId
     * @param data 要传输的数据
     */
    public int sendP2PMsg(long operationCode, String accountId, String data) {
        CustomLog.d(TAG, "sendP2PMsg msgId=" + operationCode + " dstAccountId=" + accountId
                + " data=" + data);
        // The caller's code is not checked against pending codes. Reusing one replaces that
        // entry's listener in the map.
        mSendIdMap.put(operationCode, mP2PConnectListener);

        if (0 != MeetingHostAgentJNI.sendP2PConnData(mAccountId, accountId, data,
                operationCode)) {
            if (null != mP2PConnectListener) {
                mP2PConnectListener.onOperationFail("101," + operationCode);
            }

            CustomLog.d(TAG, "sendP2PMsg 发送失败，从mSendIdMap中删除记录");
            mSendIdMap.remove(operationCode);
        }

        return 0;
    }

    /**
     * 查询PC状态 回调
     */
    private void callBackQueryPCState(boolean status, Object object) {
        // Needs a non-null object, for toString, and a non-null mQueryListener. Callers here
        // always pass a JSON string from createQueryResponseJson.
        CustomLog.i(TAG, "GalnefenOpenSDK::callBackQueryPCState() 查询PC状态回调。 | status: " + status
                + " obj=" + object.toString());
        if (status) {
            mQueryListener.onOperationSuc(object);
        } else {
            mQueryListener.onOperationFail(object);
        }
    }

    /**
     * 邀请PC入会 回调
     */
    private void callBackInvitePC(boolean status, Object object) {
        // Needs invitePC to have set a non-null listener. It serves both the immediate send
        // failure and the 40002 reply.
        CustomLog.i(TAG, "GalnefenOpenSDK::callBackInvitePC() 邀请PC回调 | status: " + status);
        if (status) {
            mInviteListener.onOperationSuc(object);
        } else {
            mInviteListener.onOperationFail(object);
        }
    }

    /**
     * 通知PC退会 回调
     */
    private void callBackQuitMeeting(boolean status, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callBackQuitMeeting() 通知PC退会回调 | status: " + status);
        if (status) {
            mQuitMeetingListener.onOperationSuc(object);
        } else {
            mQuitMeetingListener.onOperationFail(object);
        }
    }

    /**
     * 查询状态报文
     */
    private String getQueryJsonString(String accountId) {
        // Builds an object with cmdID 40003 and the queried accountId.
        JSONObject query = new JSONObject();
        try {
            query.put("cmdID", 40003);
            query.put("accountId", accountId);
        } catch (JSONException e) {
            CustomLog.e(TAG, e.getMessage());
        }
        return NBSJSONObjectInstrumentation.toString(query);
    }

    /**
     * 邀请入会报文
     */
    private String getInviteJsonString(String accountId, int meetingId) {
        JSONObject invite = new JSONObject();
        try {
            invite.put("cmdID", 40001);
            invite.put("accountId", accountId);
            invite.put("meetingId", meetingId);
            // monitorId is the local account id from init, while accountId is the invited PC.
            invite.put("monitorId", mAccountId);
        } catch (JSONException e) {
            CustomLog.e(TAG, e.getMessage());
        }
        return NBSJSONObjectInstrumentation.toString(invite);
    }

    /**
     * 通知PC退会报文
     */
    private String getQuitMeetingJsonString(String accountId) {
        JSONObject invite = new JSONObject();
        try {
            // The quit command carries only cmdID 40005 and the target accountId.
            invite.put("cmdID", 40005);
            invite.put("accountId", accountId);
        } catch (JSONException e) {
            CustomLog.e(TAG, e.getMessage());
        }
        return NBSJSONObjectInstrumentation.toString(invite);
    }

    /**
     * 创建查询状态回调返回json
     */
    private String createQueryResponseJson(String accountId, int state) {
        // Builds the same shape as shown in queryPCState's javadoc. State 0 or 1 comes from
        // replies, state 2 from send rc -2, and state 3 from send rc -1 or from an immediate send
        // failure.
        JSONObject json = new JSONObject();
        try {
            json.put("accountId", accountId);
            json.put("state", state);
        } catch (JSONException e) {
            CustomLog.e(TAG, e.getMessage());
        }
        return NBSJSONObjectInstrumentation.toString(json);
    }

    private long getOperationCode() {
        long operationCode;
        do {
            // The offset is (int)(random*900+100), which lies in 100..999. Example: at 1,000,000
            // ms, a random value of 0.5 gives 0.5*900+100 = 550, so the code is 1,000,550. The
            // loop draws again whenever the code is still pending in the map.
            operationCode = System.currentTimeMillis()
                    + ((int) (Math.random() * (999 - 100 + 1) + 100));
        } while (mSendIdMap.containsKey(operationCode));
        CustomLog.i(TAG, "getOperationCode operationCode=" + operationCode);
        return operationCode;
    }

    /**
     * 初始化P2P 接口
     * 
     */
    private void initP2PConnInterface() {
        mP2PConnCBInterface = new P2PConnCBInterface() {

            @Override
            public void OnRecvData(String srcAccountId, String data) {
                CustomLog.d(TAG, "OnRecvData accountId=" + srcAccountId + " data=" + data);
                // Each key that is missing keeps its default. If parsing throws, fields read
                // before the error keep their values, and cmdId stays -1 unless it was already
                // read, so the data falls through to pass-through.
                String accountId = "";
                int cmdId = -1;
                String meetingId = "";
                int rc = -1;
                int shareStatus = -1;
                JSONObject info;
                try {
                    info = NBSJSONObjectInstrumentation.init(data);
                    if (info.has("cmdID")) {
                        cmdId = info.getInt("cmdID");
                    }
                    if (info.has("accountId")) {
                        accountId = info.getString("accountId");
                    }
                    if (info.has("meetingId")) {
                        meetingId = "" + info.getInt("meetingId");
                    }
                    if (info.has("rc")) {
                        rc = info.getInt("rc");
                    }
                    if (info.has("shareStatus")) {
                        shareStatus = info.getInt("shareStatus");
                    }
                } catch (JSONException e) {
                    CustomLog.e(TAG, "OnRecvData e=" + e.getMessage());
                }
                // For 40002 and 40006, only rc 0 counts as success. Any other rc, including a
                // missing one (-1), is reported as failure.
                if (cmdId == 40002) {
                    // 邀请结果
                    if (0 == rc) {
                        // 邀请PC入会成功
                        callBackInvitePC(true, null);
                    } else {
                        // 失败
                        callBackInvitePC(false, null);
                    }
                } else if (cmdId == 40006) {
                    // 通知PC退会回调
                    if (0 == rc) {
                        // 退会成功
                        callBackQuitMeeting(true, null);
                    } else {
                        // 失败
                        callBackQuitMeeting(false, null);
                    }
                } else if (cmdId == 40004) {
                    // 查询状态结果
                    if (0 == shareStatus) {
                        // For 40004, only shareStatus 0 or 1 reaches the query listener, as
                        // success with that state. Any other or missing shareStatus gives no
                        // callback. The accountId comes from the reply body, not from
                        // srcAccountId.
                        callBackQueryPCState(true,
                                createQueryResponseJson(accountId, 0));
                    } else if (1 == shareStatus) {
                        callBackQueryPCState(true,
                                createQueryResponseJson(accountId, 1));
                    }
                } else {// 应用层透传数据

                    CustomLog.d(TAG, "OnRecvData 透传消息");
                    if (null != mP2PConnectListener) {
                        // Passes the sender id and the raw, unparsed data string unchanged.
                        mP2PConnectListener.onReceiveData(srcAccountId, data);
                    }
                }

            }

            @Override
            public void OnSendDataResult(String accountId, int rc, long context) {
                CustomLog.d(TAG, "OnSendDataResult accountId=" + accountId + " rc=" + rc
                        + " context=" + context);

                // context is the operation code given to sendP2PConnData for this send.
                HostAgentListener object = (HostAgentListener) mSendIdMap.get(context);

                // Unknown codes, codes already handled, and codes stored with a null listener end
                // here. Returning early leaves the map unchanged.
                if (null == object) {
                    CustomLog.d(TAG, "OnSendDataResult 没有对应的listener 不做处理");
                    return;
                }

                // For query and P2P listeners, only rc -1 and -2 cause a callback. For example, rc
                // -2 on a query gives state 2, and rc -1 on a P2P send gives "101,<context>".
                // Other non-zero values are dropped.
                if (0 != rc) {
                    if (object == mInviteListener) {
                        CustomLog.d(TAG, "OnSendDataResult callBackInvitePC");
                        // 邀请PC入会回调
                        callBackInvitePC(false, null);
                    } else if (object == mQuitMeetingListener) {
                        CustomLog.d(TAG, "OnSendDataResult callBackQuitMeeting");
                        // 通知PC退会回调
                        callBackQuitMeeting(false, null);
                    } else if (object == mQueryListener) {
                        CustomLog.d(TAG, "OnSendDataResult callBackQueryPCState");
                        // 查询PC状态回调
                        if (-1 == rc) {
                            callBackQueryPCState(false,
                                    createQueryResponseJson(accountId, 3));
                        } else if (-2 == rc) {
                            callBackQueryPCState(false,
                                    createQueryResponseJson(accountId, 2));
                        }

                    } else if (object == mP2PConnectListener) {
                        CustomLog.d(TAG, "OnSendDataResult mP2PConnectListener onOperationFail");
                        if (-1 == rc) {
                            mP2PConnectListener.onOperationFail("101," + context);
                        } else if (-2 == rc) {
                            mP2PConnectListener.onOperationFail("102," + context);
                        }
                    } else {
                        CustomLog.w(TAG, "OnSendDataResult 没有对应的Listener与之匹配，不做处理!");
                    }

                } else {
                    // A zero rc is reported only for P2P messages. Invite, quit and query
                    // successes come from peer replies in OnRecvData instead.
                    if (object == mP2PConnectListener) {
                        CustomLog.d(TAG, "OnSendDataResult mP2PConnectListener onOperationSuc");
                        mP2PConnectListener.onOperationSuc("100," + context);
                    }
                }

                CustomLog.d(TAG, "OnSendDataResult 收到发送结果回调，从mSendIdMap中删除记录");
                // Removing the entry after a matched result means each code's send result is
                // handled at most once.
                mSendIdMap.remove(context);
            }
        };
    }
}
